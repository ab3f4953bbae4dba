package com.app.cache;

import java.util.EventListener;

/**
 * Tree model event; the low bits of the id tell contents changed (1) from shape changed (2).
 */
public class TreeEvent extends Flags {
	private Item item;

	public TreeEvent(Object source, int id) {
		super(source, id);
	}

	public TreeEvent(Object source, int id, Item item) {
		super(source, id);
		this.item = item;
	}

	public void dispatch(EventListener listener) {
		if ((getId() & 0xF) == 1)
			((TreeListener) listener).contentsChanged(this);
		else
			((TreeListener) listener).structureChanged(this);
	}

	protected String paramString() {
		return super.paramString() + " " + item;
	}
}
