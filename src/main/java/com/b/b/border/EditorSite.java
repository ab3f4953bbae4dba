/*
 * Forwards every CellEditor call to the wrapped editor and stores the colours and font a
 * custom-paint listener sets, pushing them onto the editor's component during attach. Callers
 * reset the overrides before each cell so one cell's settings do not carry into the next.
 */
package com.b.b.border;

import com.app.cache.CellEditor;
import com.app.cache.EditorValidator;
import com.app.cache.PaintContext;
import com.borland.dx.dataset.CustomPaintSite;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyListener;

/**
 * Wraps an editor for a custom-paint listener: the colours and font the listener sets are given
 * to the editor's component when it is attached; reset() clears them before each cell.
 */
public class EditorSite implements EditorValidator, CustomPaintSite {
    /**
     * Null until set through the constructor or setEditor; every forwarding method dereferences it
     * directly, so an editor must be set first.
     */
    private CellEditor delegate;
    private Color background;
    private Color foreground;
    private Font font;

    public EditorSite() {
    }

    public EditorSite(CellEditor delegate) {
        this.delegate = delegate;
    }

    public void setEditor(CellEditor delegate) {
        this.delegate = delegate;
    }

    public void reset() {
        background = foreground = null;
        font = null;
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

    public Object getValue() {
        return delegate.getValue();
    }

    public Component getComponent() {
        return delegate.getComponent();
    }

    public void attach(Object value, Rectangle bounds, PaintContext context) {
        // The delegate attaches first and the overrides are applied afterwards, so they replace
        // whatever colours or font its attach puts on the component.
        delegate.attach(value, bounds, context);
        Component c = delegate.getComponent();
        // A delegate without a component gets no overrides, and a null override leaves the
        // component's own value alone.
        if (c != null) {
            if (background != null)
                c.setBackground(background);
            if (foreground != null)
                c.setForeground(foreground);
            if (font != null)
                c.setFont(font);
        }
    }

    public void ensureVisible(Rectangle bounds) {
        delegate.ensureVisible(bounds);
    }

    public boolean isEditing() {
        return delegate.isEditing();
    }

    public void stopEditing(boolean keepValue) {
        delegate.stopEditing(keepValue);
    }

    public void addKeyListener(KeyListener l) {
        delegate.addKeyListener(l);
    }

    public void removeKeyListener(KeyListener l) {
        delegate.removeKeyListener(l);
    }

    public boolean canEdit(Object value, Rectangle bounds, PaintContext context) {
        // False when the delegate is null or does not implement EditorValidator.
        return delegate instanceof EditorValidator
                && ((EditorValidator) delegate).canEdit(value, bounds, context);
    }
}
