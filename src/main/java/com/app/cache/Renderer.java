package com.app.cache;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Measures and paints a value in a cell.
 */
public interface Renderer {
	public Dimension getPreferredSize(Object value, Graphics g, int state, CellAppearance site);
	public void paint(Object value, Graphics g, Rectangle bounds, int state, CellAppearance site);
}
