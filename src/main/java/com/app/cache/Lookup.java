/*
 * Picks the renderer and cell editor to use for a value of a given type.
 */
package com.app.cache;

public interface Lookup {

	public Renderer resolveRenderer(Object value, int type);

	public CellEditor resolveEditor(Object value, int type);
}
