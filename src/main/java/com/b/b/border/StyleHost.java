package com.b.b.border;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;

/**
 * The component that hosts cell styles: a style's change repaints it, and a style reads its
 * transparency, graphics and click point from it.
 */
public class StyleHost extends JComponent {
    private transient Point origin;

    public StyleHost() {
        enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Draws an outline of the given area (the debug outline of the views).
     */
    public static void paintFocusRing(Graphics g, int x, int y, int w, int h) {
        Color c = g.getColor();
        g.setColor(Color.red);
        g.drawRect(x, y, w - 1, h - 1);
        g.setColor(c);
    }

    /**
     * A style's property changed: the cells painted with it are painted again.
     */
    void fireChange(CellStyle style, int event) {
        repaint();
    }

    public boolean isTransparent() {
        return !isOpaque();
    }

    public Graphics getGraphics2() {
        Graphics g = getGraphics();
        if (g != null)
            g.setFont(getFont());
        return g;
    }

    /**
     * Where the mouse was last pressed, or null.
     */
    public Point getOrigin() {
        return origin;
    }

    /**
     * No cell is edited in place here, so there is no editor to close; the cells are repainted.
     */
    public void setFocused(boolean keepValue) {
        origin = null;
        repaint();
    }

    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED)
            origin = e.getPoint();
        super.processMouseEvent(e);
    }
}
