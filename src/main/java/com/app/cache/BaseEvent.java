package com.app.cache;

/**
 * Event whose id carries its kind in the high bits (4096, 8192, 12288) and a detail in the low
 * bits; getId answers the kind only.
 */
public abstract class BaseEvent extends Flags {
	public BaseEvent(Object source, int id) {
		super(source, id);
	}

	public int getId() {
		return super.getId() & 0xF000;
	}
}
