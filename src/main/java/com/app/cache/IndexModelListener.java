package com.app.cache;

import java.util.EventListener;

/**
 * Listener of a list model: contents changed, then shape changed.
 */
public interface IndexModelListener extends EventListener {
	public void beforeEvent(IndexModelEvent event);
	public void afterEvent(IndexModelEvent event);
}
