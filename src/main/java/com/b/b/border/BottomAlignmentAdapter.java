package com.b.b.border;

/**
 * On the axis chosen by owner2.orientation, maps horizontal code 2 to 3 or vertical code 32 to 48.
 */
class BottomAlignmentAdapter
    extends DefaultFallbackStyle
{
    private final PairLayout owner2;

    BottomAlignmentAdapter(PairLayout owner2)
    {
        super(owner2);
        this.owner2 = owner2;
    }

    public int getAlignment()
    {
        // The delegate's alignment wins, with the owner's as fallback. Example: 0x22 with
        // orientation 0 gives 0x23.
        int a = (delegate != null) ? delegate.getAlignment() : owner2.alignment;
        // low nibble is the horizontal part, high nibble the vertical part
        int h = a & 0xf;
        int v = a & 0xf0;
        if (owner2.orientation == 0)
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
