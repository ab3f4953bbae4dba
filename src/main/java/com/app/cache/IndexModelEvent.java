package com.app.cache;

import java.util.EventListener;

/**
 * List model event with the row it concerns (-1 for none); the low bits of the id tell contents
 * changed (1) from shape changed (2).
 */
public class IndexModelEvent extends Flags {
	private int index;

	public IndexModelEvent(Object source, int id) {
		this(source, id, -1);
	}

	public IndexModelEvent(Object source, int id, int index) {
		super(source, id);
		this.index = index;
	}

	public int getEventType() {
		return getId();
	}

	public int getIndex() {
		return index;
	}

	public void dispatch(EventListener listener) {
		if ((getId() & 0xF) == 1)
			((IndexModelListener) listener).contentsChanged(this);
		else
			((IndexModelListener) listener).structureChanged(this);
	}

	protected String paramString() {
		return super.paramString() + " " + index;
	}
}
