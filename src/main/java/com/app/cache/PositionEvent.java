package com.app.cache;

/**
 * Base of the vetoable current-index and current-cell events.
 */
public abstract class PositionEvent extends Flags {
	public PositionEvent(Object source, int id) {
		super(source, id);
	}
}
