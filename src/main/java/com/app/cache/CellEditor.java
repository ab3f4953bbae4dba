/*
 * Declares what a cell editor offers: its value and AWT component, attaching to a value with
 * bounds and a PaintContext, ensureVisible, stopping an edit with or without the value, and key
 * listeners.
 */
package com.app.cache;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyListener;

public abstract interface CellEditor {
	public abstract Object getValue();

	public abstract Component getComponent();

	public abstract void attach(Object value, Rectangle bounds, PaintContext context);

	public abstract void ensureVisible(Rectangle bounds);

	public abstract boolean isEditing();

	public abstract void stopEditing(boolean keepValue);

	public abstract void addKeyListener(KeyListener listener);

	public abstract void removeKeyListener(KeyListener listener);
}
