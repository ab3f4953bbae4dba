package com.b.b.border;

import com.app.cache.PaintContext;
import com.app.cache.Renderer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import javax.swing.JComponent;
import javax.swing.JToolTip;

/**
 * Tool tip that shows a whole cell, painted by the cell's renderer, when the cell is cut off.
 * Without a renderer it shows its text as a plain tool tip does.
 */
class DataToolTip extends JToolTip {
    private final PaintContext owner;
    boolean enabled;
    Object value;
    Renderer renderer;
    int state;

    DataToolTip(PaintContext owner) {
        this.owner = owner;
        if (owner instanceof JComponent)
            setComponent((JComponent) owner);
    }

    public Dimension getPreferredSize() {
        Graphics g = owner.getGraphics2();
        if (renderer == null || g == null)
            return super.getPreferredSize();
        Dimension d = renderer.getPreferredSize(value, g, state, owner);
        Insets i = getInsets();
        return new Dimension(d.width + i.left + i.right, d.height + i.top + i.bottom);
    }

    public void paint(Graphics g) {
        if (renderer == null) {
            super.paint(g);
            return;
        }
        Insets i = getInsets();
        g.setColor(owner.getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        renderer.paint(value, g, new Rectangle(i.left, i.top, getWidth() - i.left - i.right,
                getHeight() - i.top - i.bottom), state, owner);
        paintBorder(g);
    }
}
