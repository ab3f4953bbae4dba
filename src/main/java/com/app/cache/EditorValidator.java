package com.app.cache;

import java.awt.Rectangle;

/**
 * An editor that decides by itself whether to start editing the value.
 */
public interface EditorValidator extends CellEditor {
	public boolean canEdit(Object value, Rectangle bounds, PaintContext context);
}
