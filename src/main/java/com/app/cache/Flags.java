package com.app.cache;

import com.borland.jb.util.DispatchableEvent;

/**
 * Base of this package's events: a source and an id. Also holds the flow guards mode and value,
 * which stay 0.
 */
public abstract class Flags extends DispatchableEvent {
	public static int mode;
	public static int value;
	private int id;

	public Flags(Object source, int id) {
		super(source);
		this.id = id;
	}

	public int getId() {
		return id;
	}

	protected String paramString() {
		return "id=" + id;
	}
}
