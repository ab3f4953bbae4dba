package com.app.cache;

import java.util.EventListener;

/**
 * Listener of a tree model: contents changed, then shape changed.
 */
public interface TreeListener extends EventListener {
	public void contentsChanged(TreeEvent event);
	public void structureChanged(TreeEvent event);
}
