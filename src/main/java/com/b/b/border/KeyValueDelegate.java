/*
 * A renderer that ignores the value it is given and instead passes a delegate renderer an Integer
 * chosen from the cell's state flags. addMapping builds the key/value table, and lookup resolves a
 * state against it on every paint and size request. The delegate is written out by hand during
 * serialization and is kept only if it is Serializable.
 */
package com.b.b.border;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class KeyValueDelegate implements com.app.cache.Renderer, Serializable {
	transient com.app.cache.Renderer delegate;
	Vector values = new Vector();
	Vector keys = new Vector();
	Integer defaultValue;

	public KeyValueDelegate() {
	}

	public KeyValueDelegate(com.app.cache.Renderer delegate) {
		this.delegate = delegate;
	}

	public void addMapping(int key, int value) {
		// Key 0 is never stored as a mapping; it only sets the value returned when no key matches.
		if (key == 0) {
			defaultValue = new Integer(value);
			return;
		}

		// New mappings go to the front, so later ones win; with addMapping(1,10) then
		// addMapping(2,20), state 3 yields 20 and state 4 yields the default.
		keys.insertElementAt(new Integer(key), 0);
		values.insertElementAt(new Integer(value), 0);
	}

	public Dimension getPreferredSize(Object value, Graphics g, int state, com.app.cache.CellAppearance site) {
		// Without a delegate the size is 0x0 and paint draws nothing.
		return (delegate == null ? new Dimension() : delegate.getPreferredSize(lookup(state), g, state, site));
	}

	public void paint(Object value, Graphics g, Rectangle bounds, int state,
			com.app.cache.CellAppearance site) {
		if (delegate != null)
			delegate.paint(lookup(state), g, bounds, state, site);
	}

	// Returns the value of the newest key that equals state or shares a bit with it,
	// otherwise the default value.
	public Integer lookup(int state) {
		for (int i = 0; i < keys.size(); ++i) {
			if (state == ((Integer) keys.elementAt(i)).intValue())
				return (Integer) values.elementAt(i);

			if ((state & ((Integer) keys.elementAt(i)).intValue()) != 0) {
				return (Integer) values.elementAt(i);
			}
		}

		// Null if no mapping with key 0 was ever added.
		return defaultValue;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// The delegate follows the default fields as one extra object, or null when it is not
		// Serializable, in which case a deserialized copy has no delegate.
		out.writeObject((delegate instanceof Serializable ? delegate : null));
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		Object obj = in.readObject();
		if (obj instanceof com.app.cache.Renderer)
			delegate = (com.app.cache.Renderer) obj;
	}
}
