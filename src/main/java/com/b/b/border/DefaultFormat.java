/*
 * Turns a value into text with formatItem, then either measures that text (getPreferredSize) or
 * draws it (paint). Both take each setting from the CellAppearance first. They fall back to this
 * object's own field or a system colour when the appearance is null or returns null, or returns 0
 * for alignment. paint changes the Graphics font and colour as it works and restores both before
 * it returns.
 */
package com.b.b.border;

import com.app.cache.CellAppearance;
import com.app.cache.Renderer;
import com.borland.dx.text.ItemFormatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.Serializable;

/**
 * Paints a value as one line of text, aligned inside the cell margins. Font, alignment, margins and
 * colours come from the appearance when it gives them, otherwise from this renderer.
 */
public class DefaultFormat implements Renderer, Serializable {
    /**
     * Low nibble: 1 left, 2 centre, 3 right; high nibble: 16 top, 32 middle, 48 bottom.
     */
    protected int alignment = 33;
    /**
     * Default gaps are 2 pixels left and right and none above or below; the constructor taking
     * margins stores the caller's Insets object itself rather than a copy.
     */
    protected Insets margins = new Insets(0, 2, 0, 2);
    /**
     * When false, paint never fills the background, whatever the appearance says.
     */
    protected boolean opaque = true;
    /**
     * Being transient, the formatter is not serialized, so a deserialized instance formats through
     * toString until a formatter is set again.
     */
    protected transient ItemFormatter formatter;

    public DefaultFormat() {
    }

    public DefaultFormat(int alignment) {
        this.alignment = alignment;
    }

    public DefaultFormat(int alignment, Insets margins) {
        this.alignment = alignment;
        this.margins = margins;
    }

    public DefaultFormat(int alignment, Insets margins, ItemFormatter formatter) {
        this(alignment, margins);
        this.formatter = formatter;
    }

    public DefaultFormat(ItemFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * The value's text: through the formatter when there is one, otherwise toString; null gives "".
     */
    public String formatItem(Object value) {
        if (value == null)
            return "";
        if (formatter != null) {
            try {
                String s = formatter.format(value);
                // A formatter that returns null gives an empty string rather than falling back to
                // toString.
                return s == null ? "" : s;
            } catch (Exception e) {
                // an unformattable value shows as its plain text
            }
        }
        return value.toString();
    }

    public int getAlignment() {
        return alignment;
    }

    public Insets getMargins() {
        return margins;
    }

    public Color getBackground() {
        return SystemColor.window;
    }

    public Color getForeground() {
        return SystemColor.windowText;
    }

    public Dimension getPreferredSize(Object value, Graphics g, int state, CellAppearance ca) {
        if (g == null)
            return new Dimension(); // a view that is not displayable has no graphics to measure with
        Font f = ca == null ? null : ca.getFont();
        FontMetrics fm = g.getFontMetrics(f == null ? g.getFont() : f);
        Insets m = ca == null ? null : ca.getItemMargins();
        if (m == null)
            m = margins;
        // Example: text 40 pixels wide in a font 16 pixels high, with the default margins, gives
        // 44 by 16.
        return new Dimension(fm.stringWidth(formatItem(value)) + m.left + m.right,
                fm.getHeight() + m.top + m.bottom);
    }

    public void paint(Object value, Graphics g, Rectangle bounds, int state, CellAppearance ca) {
        // Saved here and restored at the end so the caller's Graphics is left as it was.
        Font oldFont = g.getFont();
        Color oldColor = g.getColor();
        Font f = ca == null ? null : ca.getFont();
        if (f == null)
            f = g.getFont();
        g.setFont(f);
        // An appearance alignment of 0 means none was set, so the renderer's own value is used.
        int align = ca == null ? 0 : ca.getAlignment();
        if (align == 0)
            align = getAlignment();
        Insets m = ca == null ? null : ca.getItemMargins();
        if (m == null)
            m = getMargins();
        // The cell is filled only when this renderer is opaque and the appearance is not
        // transparent.
        if (opaque && (ca == null || !ca.isTransparent())) {
            Color back = ca == null ? null : ca.getBackground();
            g.setColor(back == null ? getBackground() : back);
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        }
        String s = formatItem(value);
        FontMetrics fm = g.getFontMetrics(f);
        int w = bounds.width - m.left - m.right;
        int h = bounds.height - m.top - m.bottom;
        int x = bounds.x + m.left;
        // Example with alignment 34 (0x22: centre, middle): w of 96 and text 40 wide move x right
        // by 28.
        if ((align & 0xF) == 2)
            x += (w - fm.stringWidth(s)) / 2;
        else if ((align & 0xF) == 3)
            x += w - fm.stringWidth(s);
        // drawString takes the baseline, so the ascent is added to put the top of the text at the
        // top margin.
        int y = bounds.y + m.top + fm.getAscent();
        // Middle example: h of 20 and font height 16 move the baseline down by 2; bottom alignment
        // would move it by 4.
        if ((align & 0xF0) == 32)
            y += (h - fm.getHeight()) / 2;
        else if ((align & 0xF0) == 48)
            y += h - fm.getHeight();
        if ((state & 1) != 0) {
            // disabled: an offset highlight copy under the shadow-coloured text
            g.setColor(SystemColor.controlLtHighlight);
            g.drawString(s, x + 1, y + 1);
            g.setColor(SystemColor.controlShadow);
        } else {
            Color front = ca == null ? null : ca.getForeground();
            g.setColor(front == null ? getForeground() : front);
        }
        g.drawString(s, x, y);
        g.setFont(oldFont);
        g.setColor(oldColor);
    }
}
