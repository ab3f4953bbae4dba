/*
 * Keeps images in a growable array whose first count slots are in use, and paints a cell by
 * reading the data as an index into that array and passing the chosen image to the parent painter.
 * Adding, inserting and removing keep the used slots packed at the front. Serialization writes the
 * used images as PixelImage values and reads them back into an array of exactly that length.
 */
package com.b.b.border;

import com.app.cache.CellAppearance;
import com.b.ui.widget.PixelImage;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Repeater painter for an array of images. The data model contains index numbers to specify the image
 * to paint for the data item.
 * 
 */
public class ImageList extends ImagePainter implements Serializable {

	private static final long serialVersionUID = 200L;

	protected transient Image[] images;

	protected transient int count;

	/**
	 * Constructor.
	 */
	public ImageList() {
		images = new Image[0];
	}

	/**
	 * Constructor.
	 */
	public ImageList(Image[] images) {
		this.images = images;
		this.count = 0;
		// count is the number of leading non-null entries, so {a, b, null, c} gives 2, and the
		// next add overwrites c.
		while (this.count < images.length && images[this.count] != null) {
			this.count++;
		}
	}

	/**
	 * Constructor.
	 */
	public ImageList(Component comp, int margin, Image[] images) {
		super(comp, margin);
		this.images = images;
		this.count = 0;
		while (this.count < images.length && images[this.count] != null) {
			this.count++;
		}
	}

	/**
	 * Add image.
	 */
	public int add(Image image) {
		ensureCapacity(count + 1);
		images[count] = image;
		// Returns the slot just filled, then advances count.
		return count++;
	}

	/**
	 * Insert image.
	 */
	public int insert(Image image, int index) {
		// index equal to count is accepted and appends.
		if (index < 0 || index > count) {
			return -1;
		}
		ensureCapacity(count + 1);
		if (index < count) {
			// Shifts the tail right by one; with count 3 and index 1, slots 1..2 move to 2..3.
			System.arraycopy(images, index, images, index + 1, count - index);
		}
		count++;
		images[index] = image;
		return index;
	}

	/**
	 * Remove image.
	 */
	public boolean remove(Image image) {
		return removeAt(indexOf(image));
	}

	/**
	 * Remove image at specified location.
	 */
	public boolean removeAt(int index) {
		if (index < 0 || index >= count) {
			return false;
		}
		if (index < count - 1) {
			System.arraycopy(images, index + 1, images, index, count - index - 1);
			// Clears the vacated last slot.
			images[count - 1] = null;
		} else {
			images[index] = null;
		}
		count--;
		return true;
	}

	/**
	 * Locate specified image.
	 */
	public int indexOf(Image image) {
		for (int i = 0; i < count; i++) {
			// Identity is tested before equals, and the first match wins.
			if (image == images[i] || image.equals(images[i])) {
				return i;
			}
		}
		return -1;
	}

	public Dimension getPreferredSize(Object data, Graphics g, int state,
			CellAppearance style) {
		// data is read as an index into images.
		return super.getPreferredSize(images[((Number) data).intValue()], g, state, style);
	}

	public void paint(Object data, Graphics g, Rectangle rect, int state,
			CellAppearance style) {
		super.paint(images[((Number) data).intValue()], g, rect, state, style);
	}

	protected void ensureCapacity(int capacity) {
		if (capacity < images.length) {
			return;
		}
		// Grows to at least double the length; from length 0 a request for 1 gives max(0, 5) = 5
		// slots.
		capacity = Math.max(images.length * 2, capacity + 4);
		Image[] temp = new Image[capacity];
		System.arraycopy(images, 0, temp, 0, images.length);
		images = temp;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		Vector v = new Vector();
		for (int i = 0; i < count; i++) {
			// Only the first count images are written, since the array itself is transient.
			v.addElement(PixelImage.fromImage(images[i]));
		}
		out.writeObject(v);
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		Vector v = (Vector) in.readObject();
		images = new Image[v.size()];
		for (int i = 0; i < images.length; i++) {
			PixelImage pimg = (PixelImage) v.elementAt(i);
			images[i] = pimg.getImage();
		}
		// The array is now full, so the next add grows it.
		count = images.length;
	}

}
