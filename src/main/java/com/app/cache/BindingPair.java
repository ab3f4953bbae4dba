/*
 * Holds one fixed renderer and one fixed cell editor and hands them out through several lookup and
 * factory interfaces, so one object can serve wherever any of those interfaces is expected. Every
 * resolve, create and get method ignores its row, column, item, value and type arguments and
 * returns the stored instance, which may be null. Both fields are transient and are carried by
 * custom serialization instead.
 */
package com.app.cache;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

public class BindingPair implements Lookup, ItemFactory, GridFactory, NodeFactory, Serializable {
	private static final long serialVersionUID = 200L;
	/**
	 * Returned by every renderer-producing method; it stays null until set through a constructor
	 * or setFirst.
	 */
	protected transient Renderer first;
	protected transient CellEditor second;

	public BindingPair() {
	}

	public BindingPair(Renderer viewInstance) {
		this.first = viewInstance;
	}

	public BindingPair(Renderer viewInstance, CellEditor editorInstance) {
		this.first = viewInstance;
		this.second = editorInstance;
	}

	public void setFirst(Renderer viewInstance) {
		this.first = viewInstance;
	}

	public Renderer getFirst() {
		return this.first;
	}

	public void setSecond(CellEditor editorInstance) {
		this.second = editorInstance;
	}

	public CellEditor getSecond() {
		return this.second;
	}

	/**
	 * Because the arguments are ignored, each call for any value or type yields the same shared
	 * renderer instance.
	 */
	public Renderer resolveRenderer(Object value, int type) {
		return this.first;
	}

	public CellEditor resolveEditor(Object value, int type) {
		return this.second;
	}

	public Renderer createView(int row, Object value, int type) {
		return this.first;
	}

	public CellEditor createEditor(int row, Object value, int type) {
		return this.second;
	}

	public Renderer getFirstIn(int row, int column, Object value, int type) {
		return this.first;
	}

	public CellEditor getSecondIn(int row, int column, Object value, int type) {
		return this.second;
	}

	public Renderer createView(Item item, Object value, int mode) {
		return this.first;
	}

	public CellEditor createEditor(Item item, Object value, int mode) {
		return this.second;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Only collaborators that implement Serializable go into the Hashtable written after the
		// default fields; any other is left out of the stream.
		out.defaultWriteObject();
		Hashtable hashtable = new Hashtable(2);
		if (this.first instanceof Serializable) {
			hashtable.put("", this.first);
		}

		if (this.second instanceof Serializable) {
			hashtable.put("", this.second);
		}

		out.writeObject(hashtable);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// A field is restored only when the stored object has the matching type; otherwise it
		// keeps its transient default of null.
		Hashtable hashtable = (Hashtable) in.readObject();
		Object value = hashtable.get("");
		if (value instanceof Renderer) {
			this.first = (Renderer) value;
		}

		value = hashtable.get("");
		if (value instanceof CellEditor) {
			this.second = (CellEditor) value;
		}

	}
}
