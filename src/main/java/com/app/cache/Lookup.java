package com.app.cache;

public interface Lookup {

	public Renderer resolveFirst(Object value, int type);

	public CellEditor resolveSecond(Object value, int type);
}
