/*
 * Stands between a renderer and the real cell appearance: paint and getPreferredSize record the
 * caller's appearance in site and hand the wrapped renderer this object instead. Each appearance
 * getter then returns the listener's override when one is set, otherwise the recorded appearance's
 * value. The overrides therefore take effect without changing the real appearance.
 */
package com.b.b.border;

import com.app.cache.CellAppearance;
import com.app.cache.Renderer;
import com.borland.dx.dataset.CustomPaintSite;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Wraps a renderer for a custom-paint listener: the colours, font, alignment and margins the
 * listener sets override the cell's appearance while the wrapped renderer paints; reset() clears
 * them before each cell.
 */
public class RendererSite implements Renderer, CustomPaintSite, CellAppearance {
    private Renderer delegate;
    /**
     * Replaced on every paint or getPreferredSize call; the getters read whichever appearance came
     * last, and before the first call they return the bare override, possibly null.
     */
    private CellAppearance site;
    private Color background;
    private Color foreground;
    private Font font;
    private int alignment;
    private Insets margins;

    public RendererSite() {
    }

    public RendererSite(Renderer delegate) {
        this.delegate = delegate;
    }

    public void setRenderer(Renderer delegate) {
        this.delegate = delegate;
    }

    public void reset() {
        background = foreground = null;
        font = null;
        // 0 is the unset marker for alignment, matching DefaultFormat, which falls back to its own
        // alignment on 0.
        alignment = 0;
        margins = null;
    }

    public void setBackground(Color c) {
        background = c;
    }

    public void setForeground(Color c) {
        foreground = c;
    }

    public void setFont(Font f) {
        font = f;
    }

    public void setAlignment(int a) {
        alignment = a;
    }

    public void setItemMargins(Insets m) {
        margins = m;
    }

    public Dimension getPreferredSize(Object value, Graphics g, int state, CellAppearance site) {
        this.site = site;
        // Passing this rather than site is what lets the overrides reach the wrapped renderer;
        // with no renderer the size is 0 by 0.
        return delegate == null ? new Dimension() : delegate.getPreferredSize(value, g, state, this);
    }

    public void paint(Object value, Graphics g, Rectangle bounds, int state, CellAppearance site) {
        this.site = site;
        if (delegate != null)
            delegate.paint(value, g, bounds, state, this);
    }

    public Color getBackground() {
        return background != null || site == null ? background : site.getBackground();
    }

    public Color getForeground() {
        return foreground != null || site == null ? foreground : site.getForeground();
    }

    public boolean isTransparent() {
        // A background override makes the cell count as opaque even when the real appearance is
        // transparent.
        return background == null && site != null && site.isTransparent();
    }

    public Font getFont() {
        return font != null || site == null ? font : site.getFont();
    }

    public int getAlignment() {
        return alignment != 0 || site == null ? alignment : site.getAlignment();
    }

    public Insets getItemMargins() {
        return margins != null || site == null ? margins : site.getItemMargins();
    }

    public Component getSiteComponent() {
        return site == null ? null : site.getSiteComponent();
    }
}
