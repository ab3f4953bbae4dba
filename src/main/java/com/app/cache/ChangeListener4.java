package com.app.cache;

import java.util.EventListener;

/**
 * Listener of a list model: contents changed, then shape changed.
 */
public interface ChangeListener4 extends EventListener {
	public void beforeEvent(ChangeEvent2 event);
	public void afterEvent(ChangeEvent2 event);
}
