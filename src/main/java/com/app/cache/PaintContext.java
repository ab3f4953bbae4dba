/*
 * Adds to CellAppearance a silent editor close, the click point and a Graphics.
 */
package com.app.cache;

import java.awt.Graphics;
import java.awt.Point;

public abstract interface PaintContext extends CellAppearance {
	public abstract void closeEditorSilently(boolean keepValue);

	public abstract Point getClickPoint();

	public abstract Graphics getGraphics2();
}
