/*
 * Wraps an inner Renderer in a 3-pixel frame. paint fills the area with the control colour unless
 * the appearance is transparent, draws a bevel or shadow edge chosen from the state bits, and then
 * passes an inset rectangle to the inner painter. getPreferredSize grows the inner size by the
 * same inset. The inner painter is transient and is written separately during serialization.
 */
package com.b.b.border;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import com.app.cache.CellAppearance;
import com.app.cache.Renderer;

public class PainterBorder implements Renderer, Serializable {

    private static final long serialVersionUID = 200L;
    
    /**
     * Gap on each side between the frame and the inner painter; the literal 6 in paint equals
     * twice this value.
     */
    static final int BORDER_INSET = 3;
    
    
	/**
	 * Transient because it may not be serializable; writeObject and readObject carry it by hand.
	 */
	protected transient Renderer painter;
	protected boolean opaque;
	protected EdgeBorder normalPainter;
	protected EdgeBorder pressedPainter;
	
	/**
	 * empty constructor
	 */
	public PainterBorder() {
		opaque = false;
		normalPainter = new EdgeBorder(EdgeBorder.TYPE_BEVEL_OUTER, EdgeBorder.SIDES_ALL, EdgeBorder.FILL_BACKGROUND);
		pressedPainter = new EdgeBorder(EdgeBorder.TYPE_SHADOW, EdgeBorder.SIDES_ALL, EdgeBorder.FILL_BACKGROUND);
	}

	public PainterBorder(Renderer painter) {
		opaque = false;
		normalPainter = new EdgeBorder(EdgeBorder.TYPE_BEVEL_OUTER, EdgeBorder.SIDES_ALL, EdgeBorder.FILL_BACKGROUND);
		pressedPainter = new EdgeBorder(EdgeBorder.TYPE_SHADOW, EdgeBorder.SIDES_ALL, EdgeBorder.FILL_BACKGROUND);
		this.painter = painter;
	}

	public PainterBorder(Renderer painter, boolean opaque) {
		this.opaque = false;
		normalPainter = new EdgeBorder(EdgeBorder.TYPE_BEVEL_OUTER, EdgeBorder.SIDES_ALL, EdgeBorder.FILL_BACKGROUND);
		pressedPainter = new EdgeBorder(EdgeBorder.TYPE_SHADOW, EdgeBorder.SIDES_ALL, EdgeBorder.FILL_BACKGROUND);
		this.painter = painter;
		this.opaque = opaque;
	}

	public Renderer getPainter() {
		return painter;
	}

	public void setPainter(Renderer painter) {
		this.painter = painter;
	}

	public void setOpaque(boolean opaque) {
		this.opaque = opaque;
	}

	public boolean isOpaque() {
		return opaque;
	}

	public Dimension getPreferredSize(Object value, Graphics g, int state, CellAppearance style) {
		// With no inner painter, the size is just the two insets on each axis.
		if(painter == null)
			return new Dimension(6, 6);
		
		Dimension d = painter.getPreferredSize(value, g, state, style);
		// Example: an inner size of 20x10 gives 26x16.
		return new Dimension(d.width + BORDER_INSET + BORDER_INSET, d.height + BORDER_INSET + BORDER_INSET);
	}

	public void paint(Object value, Graphics g, Rectangle r, int state, CellAppearance view) {
	    boolean transparent = (view == null) ? false : view.isTransparent();
		if(!transparent) {
			g.setColor(SystemColor.control);
			g.fillRect(r.x, r.y, r.width, r.height);
		}
		// When opaque, an unpressed cell without bit 0x40 gets no edge at all; when not opaque,
		// every state gets one of the two edges.
		if(opaque) {
			// only the pressed (0x4) and 0x40 states get an edge
			if((state & 0x4) != 0)
				pressedPainter.paint(null, g, r, 0, view);
			else if((state & 0x40) != 0)
				normalPainter.paint(null, g, r, 0, view);
		} else
		if((state & 0x4) != 0)
			pressedPainter.paint(null, g, r, 0, view);
		else
			normalPainter.paint(null, g, r, 0, view);
		if(painter == null)
			return;
		// Pressed content shifts one pixel right and down and shrinks by one pixel, so a 50x20
		// cell paints at (4,4) with size 43x13 instead of (3,3) with size 44x14.
		if((state & 0x4) != 0)
			painter.paint(value, g, new Rectangle((r.x + BORDER_INSET) + 1, (r.y + BORDER_INSET) + 1, (r.width - 6) - 1, (r.height - 6) - 1), state, view);
		else
			painter.paint(value, g, new Rectangle(r.x + BORDER_INSET, r.y + BORDER_INSET, r.width - 6, r.height - 6), state, view);
	}

	private void writeObject(ObjectOutputStream stream) throws IOException 
	{
		stream.defaultWriteObject();
		// A non-serializable painter is written as null, so the stream write does not fail on it.
		stream.writeObject(painter instanceof Serializable? painter : null);
	}

	private void readObject(ObjectInputStream stream)
			throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		Object obj = stream.readObject();
		// A null or non-Renderer object leaves painter null after reading.
		if((obj instanceof Renderer))
			painter = (Renderer)obj;
	}

}
