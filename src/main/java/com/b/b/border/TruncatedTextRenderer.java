/*
 * Draws an item's text on one line, shortened to fit its cell. When the formatted text plus the
 * side margins is wider than the bounds, characters are removed from the end until the text, the
 * ellipsis and the margins fit together. The ellipsis is then appended and the result is handed to
 * the base class to paint.
 */
package com.b.b.border;

import com.app.cache.CellAppearance;
import com.borland.dx.text.ItemFormatter;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;

public class TruncatedTextRenderer extends DefaultFormat implements Serializable {
    public TruncatedTextRenderer() {
    }

    public TruncatedTextRenderer(int alignment) {
        super(alignment);
    }

    public TruncatedTextRenderer(int alignment, Insets margins) {
        super(alignment, margins);
    }

    public TruncatedTextRenderer(int alignment, Insets margins, ItemFormatter formatter) {
        super(alignment, margins, formatter);
    }

    public void paint(Object item, Graphics g, Rectangle bounds, int state, CellAppearance ca) {
        Font f = ca == null ? null : ca.getFont();
        if (f == null) {
            f = g.getFont();
        }

        Insets m = ca == null ? null : ca.getItemMargins();
        if (m == null) {
            m = getMargins();
        }

        String s = formatItem(item);

        // shorten the text and append the ellipsis when it does not fit
        FontMetrics fm = g.getFontMetrics(f);
        int w = fm.stringWidth(s);
        // For example, with bounds 100 wide, margins of 2 and 2, and text 120 wide, 124 exceeds
        // 100, so the text is shortened.
        if (w + m.left + m.right > bounds.width) {
            String ellipsis = TextConstants.ELLIPSIS;
            int ew = fm.stringWidth(ellipsis);
            // The empty-string check ends the loop when even the ellipsis alone cannot fit,
            // leaving just the ellipsis.
            while ((!"".equals(s)) && (fm.stringWidth(s) + ew + m.left + m.right > bounds.width)) {
                s = s.substring(0, s.length() - 1);
            }
            s = s + ellipsis;
        }
        super.paint(s, g, bounds, state, ca);
    }
}
