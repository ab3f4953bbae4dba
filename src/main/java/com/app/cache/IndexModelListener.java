package com.app.cache;

import java.util.EventListener;

/**
 * Listener of a list model: contents changed, then shape changed.
 */
public interface IndexModelListener extends EventListener {
	public void contentsChanged(IndexModelEvent event);
	public void structureChanged(IndexModelEvent event);
}
