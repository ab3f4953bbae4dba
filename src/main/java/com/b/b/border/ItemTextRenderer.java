/*
 * Draws an item's formatted text wrapped over several lines. getPreferredSize wraps the text at
 * maxWidth, or at 300 pixels when maxWidth is 0, and adds the margins to the measured size. paint
 * takes the font, alignment, margins and colours from the cell appearance where it supplies them,
 * and otherwise from this renderer. When opaque it fills the cell first, then wraps the text at
 * whichever is wider, maxWidth or the space inside the margins. It restores the caller's font and
 * colour before returning.
 */
package com.b.b.border;

import com.app.cache.CellAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.Serializable;

public class ItemTextRenderer extends DefaultFormat implements Serializable {
    /**
     * Zero means no limit is set.
     */
    protected int maxWidth = 0;

    public ItemTextRenderer() {
    }

    public ItemTextRenderer(int alignment) {
        super(alignment);
    }

    public ItemTextRenderer(int alignment, Insets margins) {
        super(alignment, margins);
    }

    public ItemTextRenderer(Insets margins, int alignment, int maxWidth) {
        super(alignment, margins);
        this.maxWidth = maxWidth;
    }

    public void setMaxWidth(int value) {
        this.maxWidth = value;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public Dimension getPreferredSize(Object source, Graphics g, int state, CellAppearance ca) {
        // without a maximum width the text wraps at 300 pixels
        WrappedText wt = new WrappedText(g.getFont(), formatItem(source), alignment, this.maxWidth == 0 ? 300 : this.maxWidth);
        Dimension size = wt.getSize(g);

        // Margins from the cell appearance win over this renderer's own margins.
        Insets m = ca == null ? null : ca.getItemMargins();
        if (m == null) {
            m = this.margins;
        }

        // With measured text of 120 by 30 and margins of 2 left, 2 right, 0 top and 0 bottom, the
        // result is 124 by 30.
        return new Dimension(size.width + m.left + m.right, size.height + m.top + m.bottom);
    }

    public void paint(Object source, Graphics g, Rectangle bounds, int state, CellAppearance ca) {
        // These are saved so the font and colour changes below do not leak into later painting on
        // the same Graphics.
        Font oldFont = g.getFont();
        Color oldColor = g.getColor();

        Font f = ca == null ? null : ca.getFont();
        if (f == null) {
            f = g.getFont();
        }
        g.setFont(f);

        // An alignment of 0 from the appearance counts as unset and falls back to this renderer's
        // alignment.
        int align = ca == null ? 0 : ca.getAlignment();
        if (align == 0) {
            align = getAlignment();
        }

        Insets m = ca == null ? null : ca.getItemMargins();
        if (m == null) {
            m = getMargins();
        }

        Color back = ca == null ? null : ca.getBackground();
        if (back == null) {
            back = getBackground();
        }

        // A renderer that is not opaque leaves the existing background showing.
        if (opaque) {
            g.setColor(back);
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        }

        Color front = ca == null ? null : ca.getForeground();
        if (front == null) {
            front = getForeground();
        }

        int effw = bounds.width - m.left - m.right;
        // For a 100-pixel-wide cell with 2-pixel side margins, effw is 96, so the wrap width is 96
        // when maxWidth is 0 and 150 when maxWidth is 150.
        WrappedText wt = new WrappedText(f, formatItem(source), align, this.maxWidth > effw ? this.maxWidth : effw);
        wt.getSize(g);
        // When bit 0 of state is set, the text is drawn in controlShadow over a controlLtHighlight
        // copy offset one pixel right and down.
        if ((state & 0x1) != 0) {
            // draw an offset highlight copy under the shadow-coloured text
            g.setColor(SystemColor.controlLtHighlight);
            wt.paint(g, bounds.x + m.left + 1, bounds.y + m.top + 1, bounds.width - m.left - m.right, bounds.height - m.top - m.bottom);

            g.setColor(SystemColor.controlShadow);
        } else {
            g.setColor(front);
        }
        // This main pass draws at the unshifted position, either in the foreground colour or in
        // the shadow colour over the highlight copy.
        wt.paint(g, bounds.x + m.left, bounds.y + m.top, bounds.width - m.left - m.right, bounds.height - m.top - m.bottom);

        g.setFont(oldFont);
        g.setColor(oldColor);
    }
}
