package com.b.b.border;

/**
 * On the axis chosen by layout.orientation, maps horizontal code 2 to 1 or vertical code 32 to 16.
 */
class TopAlignmentAdapter
    extends DefaultFallbackStyle
{
    private final PairLayout layout;

    TopAlignmentAdapter(PairLayout layout)
    {
        super(layout);
        this.layout = layout;
    }

    public int getAlignment()
    {
        // The delegate's alignment wins, with the owner's as fallback. Example: 0x22 with
        // orientation 1 gives 0x12.
        int a = (delegate != null) ? delegate.getAlignment() : layout.alignment;
        // low nibble is the horizontal part, high nibble the vertical part
        int h = a & 0xf;
        int v = a & 0xf0;
        if (layout.orientation == 0)
        {
            h = (h == 2 ? 1 : h);
        }
        else
        {
            v = (v == 32 ? 16 : v);
        }
        return h | v;
    }
}
