package com.app.cache;

/**
 * Base of the vetoable current-index and current-cell events.
 */
public abstract class BaseEvent2 extends Flags {
	public BaseEvent2(Object source, int id) {
		super(source, id);
	}
}
