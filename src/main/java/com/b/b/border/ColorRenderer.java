/*
 * Paints a cell by filling its whole rectangle with one color taken from the data value, falling
 * back to the style background and then to white. The preferred size is the stored size, whatever
 * the data, and defaults to 10 by 10.
 */
package com.b.b.border;

import com.app.cache.CellAppearance;
import com.app.cache.Renderer;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

public class ColorRenderer implements Renderer, Serializable {

	Dimension size;

	public ColorRenderer(Dimension size) {
		this.size = size;
	}

	public ColorRenderer() {
		this.size = new Dimension(10, 10);
	}

	public Dimension getSize() {
		return size;
	}

	public void setSize(Dimension size) {
		this.size = size;
	}

	@Override
	public Dimension getPreferredSize(Object object, Graphics g, int state,
								 CellAppearance style) {
		return getSize();
	}

	@Override
	public void paint(Object object, Graphics g, Rectangle rect, int state,
						  CellAppearance style) {
		g.setColor(resolveColor(object, g, style));
		g.fillRect(rect.x, rect.y, rect.width, rect.height);
	}

	/**
	 * Color given by the data value, else the style background, else white.
	 */
	protected Color resolveColor(Object data, Graphics g, CellAppearance style) {
		Color c = null;
		if (data instanceof Color) {
			c = (Color) data;
		} else if (data instanceof Integer) {
			// The int is read as packed RGB, so for example 0xFF0000 gives opaque red.
			c = new Color(((Integer) data).intValue());
		} else if (data instanceof String) {
			try {
				// Only decimal text parses; text that does not parse leaves c null, so the style
				// background is used.
				c = new Color(Integer.valueOf((String) data).intValue());
			} catch (NumberFormatException e) {
			}
		}
		if (c == null) {
			c = (style == null) ? null : style.getBackground();
			if (c == null) {
				c = Color.white;
			}
		}
		return c;
	}

}
