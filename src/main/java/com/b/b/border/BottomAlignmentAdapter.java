package com.b.b.border;

/**
 * On the axis chosen by layout.orientation, maps horizontal code 2 to 3 or vertical code 32 to 48.
 */
class BottomAlignmentAdapter
    extends DefaultFallbackStyle
{
    private final PairLayout layout;

    BottomAlignmentAdapter(PairLayout layout)
    {
        super(layout);
        this.layout = layout;
    }

    public int getAlignment()
    {
        // The delegate's alignment wins, with the owner's as fallback. Example: 0x22 with
        // orientation 0 gives 0x23.
        int a = (delegate != null) ? delegate.getAlignment() : layout.alignment;
        // low nibble is the horizontal part, high nibble the vertical part
        int h = a & 0xf;
        int v = a & 0xf0;
        if (layout.orientation == 0)
        {
            h = (h == 2 ? 3 : h);
        }
        else
        {
            v = (v == 32 ? 48 : v);
        }
        return h | v;
    }
}
