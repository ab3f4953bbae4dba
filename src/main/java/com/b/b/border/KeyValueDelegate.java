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

	public KeyValueDelegate(com.app.cache.Renderer p_delegate) {
		delegate = p_delegate;
	}

	public void addMapping(int p_key, int p_value) {
		if (p_key == 0) {
			defaultValue = new Integer(p_value);
			return;
		}

		keys.insertElementAt(new Integer(p_key), 0);
		values.insertElementAt(new Integer(p_value), 0);
	}

	public Dimension getPreferredSize(Object p_value, Graphics p_city, int p_index, com.app.cache.CellAppearance p_style) {
		return (delegate == null ? new Dimension() : delegate.getPreferredSize(lookup(p_index), p_city, p_index, p_style));
	}

	public void paint(Object p_value, Graphics p_city, Rectangle p_bounds, int p_index,
			com.app.cache.CellAppearance p_style) {
		if (delegate != null)
			delegate.paint(lookup(p_index), p_city, p_bounds, p_index, p_style);
	}

	// Returns the value of the newest key that equals p_value or shares a bit with it,
	// otherwise the default value.
	public Integer lookup(int p_value) {
		for (int i = 0; i < keys.size(); ++i) {
			if (p_value == ((Integer) keys.elementAt(i)).intValue())
				return (Integer) values.elementAt(i);

			if ((p_value & ((Integer) keys.elementAt(i)).intValue()) != 0) {
				return (Integer) values.elementAt(i);
			}
		}

		return defaultValue;
	}

	private void writeObject(ObjectOutputStream p_out) throws IOException {
		p_out.defaultWriteObject();
		p_out.writeObject((delegate instanceof Serializable ? delegate : null));
	}

	private void readObject(ObjectInputStream p_in) throws IOException, ClassNotFoundException {
		p_in.defaultReadObject();
		Object obj = p_in.readObject();
		if (obj instanceof com.app.cache.Renderer)
			delegate = (com.app.cache.Renderer) obj;
	}
}
