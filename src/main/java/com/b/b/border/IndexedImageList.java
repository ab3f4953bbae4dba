package com.b.b.border;

import com.app.cache.CellAppearance;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Image list with images mapped to keys by setImageAt().
 * 
 */
public class IndexedImageList extends ImageList implements Serializable {

	KeyValueDelegate indexMap;

	public IndexedImageList(Component comp, int margin) {
		super(comp, margin, new Image[0]);
		indexMap = new KeyValueDelegate();
		scaled = false;
	}

	public IndexedImageList(Component comp) {
		// The margin defaults to 1.
		this(comp, 1);
	}

	/**
	 * Constructor.
	 */
	public IndexedImageList() {
		this.indexMap = new KeyValueDelegate();
	}

	/**
	 * Place image mapped to specified key.
	 */
	public void setImageAt(int key, Image image) {
		// An image already in the list is reused, so several keys can map to one index.
		int index = indexOf(image);
		if (index < 0) {
			index = add(image);
		}
		indexMap.addMapping(key, index);
	}

	public Dimension getPreferredSize(Object data, Graphics g, int state,
			CellAppearance style) {
		// The state, not data, is the key looked up in indexMap.
		return super.getPreferredSize(indexMap.lookup(state), g, state, style);
	}

	public void paint(Object data, Graphics g, Rectangle rect, int state,
			CellAppearance style) {
		super.paint(indexMap.lookup(state), g, rect, state, style);
	}

}
