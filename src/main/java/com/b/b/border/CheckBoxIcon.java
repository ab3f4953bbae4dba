/*
 * Paints a boolean cell value as a small box through the Renderer interface. paint places a box of
 * the configured size inside the cell bounds, using margins and alignment from CellAppearance,
 * draws the frame with paintFrame, and then draws a check or a cross with paintMark only when
 * isCheckedValue returns true. The selected flag chooses between a flat one-pixel frame and an
 * EdgeBorder frame and changes how far the mark is inset. paint restores the caller's Graphics
 * colour on both of its return paths.
 */
package com.b.b.border;

import com.app.cache.CellAppearance;
import com.app.cache.Renderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.Serializable;

/**
 * Renderer for boolean values. Depending on the set style, an X or a checkmark
 * is painted.
 */
public class CheckBoxIcon implements Renderer, Serializable {

    public static final int STYLE_CHECK = 1;
    public static final int STYLE_CROSS = 2;

    /**
     * Draws the sunken frame when the icon is not selected. paintFrame resets its flags on every
     * call, so one instance serves every paint.
     */
    protected EdgeBorder renderer;
    protected boolean transparent;

    /**
     * Size of the box itself; getOuterSize adds two pixels, and getPreferredSize returns a copy so
     * callers cannot change this field.
     */
    protected Dimension size;
    protected int style;
    protected boolean selected;

    public CheckBoxIcon() {
        renderer = new EdgeBorder(EdgeBorder.TYPE_FRAME);
        size = new Dimension(13, 13);
        style = STYLE_CHECK;
        selected = false;
        transparent = true;
    }

    /**
     * A null size keeps the default of 13 by 13 instead of being stored.
     */
    public CheckBoxIcon(Dimension size) {
        this();
        if (ActionComponent.flag == 0) {
            if (size == null)
                return;
        }
        this.size = size;
    }

    /**
     * The style is stored as given, without the check that setStyle makes.
     */
    public CheckBoxIcon(Dimension size, int style) {
        this(size);
        this.style = style;
    }

    public CheckBoxIcon(Dimension size, int style, boolean selected) {
        this(size, style);
        this.selected = selected;
    }

    public CheckBoxIcon(Dimension size, int style, boolean selected,
            boolean transparent) {
        this(size, style, selected);
        this.transparent = transparent;
    }

    public void setSize(Dimension size) {
        if (size == null)
            throw new IllegalArgumentException();
        this.size = size;
    }

    /**
     * Returns the size of this icon, enlarged by two pixels in each direction.
     */
    public Dimension getOuterSize() {
        return new Dimension(size.width + 2, size.height + 2);
    }

    /**
     * Accepts only STYLE_CHECK or STYLE_CROSS and throws IllegalArgumentException for any other
     * value.
     */
    public void setStyle(int style) {
        if (ActionComponent.flag == 0) {
            if (style == STYLE_CHECK || style == STYLE_CROSS)
                this.style = style;
            else
                throw new IllegalArgumentException();
        }
    }

    public int getStyle() {
        return style;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public boolean isTransparent() {
        return transparent;
    }

    /**
     * For the renderer, this is a fixed size.
     */
    public Dimension getPreferredSize(Object value, Graphics g, int state,
            CellAppearance ca) {
        return new Dimension(size);
    }

    /**
     * A Boolean is used directly. A Variant uses getBoolean when typed BOOLEAN and otherwise
     * parses its text. A String is parsed with Boolean.valueOf, so only "true" in any letter case
     * counts. An Integer is true when non-zero. Null and other types give false.
     */
    protected boolean isCheckedValue(Object value, int state, CellAppearance ca) {
        boolean b = false;
        if (ActionComponent.flag == 0) {
            if (value instanceof Boolean)
                return ((Boolean) value).booleanValue();
            if (value instanceof com.borland.dx.dataset.Variant) {
                if (((com.borland.dx.dataset.Variant) value).getType() == com.borland.dx.dataset.Variant.BOOLEAN)
                    return ((com.borland.dx.dataset.Variant) value).getBoolean();
                else
                    return Boolean.valueOf(value.toString()).booleanValue();
            }
            if (value instanceof String)
                return Boolean.valueOf((String) value).booleanValue();
            if (value instanceof Integer) {
                return !value.equals(new Integer(0));
            }
        }
        return b;
    }

    public void paint(Object value, Graphics g, Rectangle bounds, int state,
            CellAppearance ca) {
        Color color = g.getColor();

        // Without a CellAppearance, or with null margins, a one-pixel inset is used on each side.
        Insets insets = (ActionComponent.flag == 0 ? ca == null
                ? new Insets(1, 1, 1, 1) : ca.getItemMargins() : ca
                .getItemMargins());
        if (ActionComponent.flag == 0) {
            if (insets == null)
                insets = new Insets(1, 1, 1, 1);
        }
        Insets margin = insets;
        // Starts at the top-left inside the margins; the alignment switches below may move or
        // stretch it.
        Rectangle rect = new Rectangle(bounds.x + margin.left, bounds.y
                + margin.top, size.width, size.height);
        // No appearance, or alignment 0, becomes 34 (0x22): low nibble 2 and high nibble 32, which
        // centre the box both ways.
        int alignment = (ActionComponent.flag == 0 ? ca == null ? 34
                : ca.getAlignment() : ca.getAlignment());
        if (ActionComponent.flag == 0) {
            if (alignment == 0)
                alignment = 34;
        }
        if (ActionComponent.flag == 0) {
            // low nibble: horizontal placement
            switch (alignment & 0xf) {
            // Case 2 centres the box, 3 aligns it to the right margin and 4 stretches it between
            // the margins; other values keep the left position. For example, with bounds.x 0,
            // width 40 and size 13, centring gives x 13, and right alignment with a right margin
            // of 1 gives 26.
            case 2:
                rect.x = (bounds.x + (bounds.width - size.width) / 2);
                break;
            case 3:
                rect.x = (bounds.x + bounds.width - size.width - margin.right);
                break;
            case 4:
                rect.width = bounds.width - margin.left - margin.right;
                break;
            }
        }
        if (ActionComponent.flag == 0) {
            // high nibble: vertical placement
            switch (alignment & 0xf0) {
            // Same scheme vertically: 32 centres, 48 aligns to the bottom margin and 64 stretches
            // between the top and bottom margins.
            case 32:
                rect.y = (bounds.y + (bounds.height - size.height) / 2);
                break;
            case 48:
                rect.y = (bounds.y + bounds.height - size.height
                        - margin.bottom);
                break;
            case 64:
                rect.height = bounds.height - margin.top - margin.bottom;
                break;
            }
        }

        // An appearance that is not transparent first fills the whole cell with its background;
        // either way, the frame decision then uses this icon's own transparent field.
        boolean transp;
        if (ca == null) {
            transp = transparent;
        } else {
            transp = ca.isTransparent();
            if (!transp) {
                g.setColor(ca.getBackground());
                g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            }
            transp = transparent;
        }
        if (transp)
            paintFrame(g, rect.x, rect.y, rect.width, rect.height, state);
        // An unchecked value gets only the frame, and the caller's colour is restored.
        if (!isCheckedValue(value, state, ca)) {
            g.setColor(color);
            return;
        }
        // Selected uses a one-pixel inset to match the flat frame; unselected uses two pixels to
        // stay inside the EdgeBorder frame.
        if (selected) {
            paintMark(g, rect.x + 1, rect.y + 1, rect.width - 2,
                    rect.height - 2, state);
        } else {
            paintMark(g, rect.x + 2, rect.y + 2, rect.width - 4,
                    rect.height - 4, state);
        }
        g.setColor(color);
    }

    /**
     * Bit 1 of state switches the frame and the interior to the muted control colours, and the
     * interior fill covers everything inside the frame's thickness.
     */
    protected void paintFrame(Graphics g, int x, int y, int w, int h, int state) {
        if (selected) {
            g.setColor((state & 1) != 0 ? SystemColor.controlShadow
                    : Color.black);
            g.drawRect(x, y, w - 1, h - 1);
        } else {
            // The colour currently set on the Graphics chooses the shading: ALTERNATE_SHADING when
            // it equals SystemColor.control.
            boolean controlColor = SystemColor.control.equals(g.getColor());
            if (controlColor)
                renderer.setFlags(EdgeBorder.ALTERNATE_SHADING);
            else
                renderer.setFlags(0);
            renderer.paint(null, g, new Rectangle(x, y, w, h), 0, null);
        }

        g.setColor((state & 1) != 0 ? SystemColor.control
                : SystemColor.window);

        if (ActionComponent.flag == 0) {
            if (!selected)
                g.fillRect(x + 2, y + 2, w - 4, h - 4);
            else
                g.fillRect(x + 1, y + 1, w - 2, h - 2);
        }
        if (ActionComponent.flag == 0)
            return;

        g.fillRect(x + 2, y + 2, w - 4, h - 4);
    }

    /**
     * Shifts the origin in by one pixel and uses controlShadow when bit 1 of state is set. The
     * check is made of h/3 pairs of lines that meet about a third of the way across, each pair one
     * pixel higher; for example, size 13 unselected gives h 9 and 3 pairs. The cross is two
     * diagonals, each thickened by one line on either side.
     */
    protected void paintMark(Graphics g, int x, int y, int w, int h, int state) {
        x++;
        y++;
        g.setColor((state & 1) != 0 ? SystemColor.controlShadow
                : SystemColor.windowText);

        if (ActionComponent.flag == 0) {
            if (style == STYLE_CHECK) {
                int l = h / 3;
                int cx = x + (w / 3) - 1;
                for (int i = 1; i <= l; ++i) {
                    g.drawLine(cx, y + h - i - 2, x, y
                            + ((h / 2) + l - i - 2));
                    g.drawLine(cx, y + h - i - 2, x + w - 3, y + l - i);
                }
                if (ActionComponent.flag == 0)
                    return;
            }
        }
        if (style == STYLE_CROSS) {
            g.drawLine(x, y, x + w - 3, y + h - 3);
            g.drawLine(x + 1, y, x + w - 3, y + h - 4);
            g.drawLine(x, y + 1, x + w - 4, y + h - 3);
            g.drawLine(x, y + h - 3, x + w - 3, y);
            g.drawLine(x + 1, y + h - 3, x + w - 3, y + 1);
            g.drawLine(x, y + h - 4, x + w - 4, y);
        }
    }

}
