package com.app.cache;

import java.util.EventListener;

/**
 * Listener of a tree model: contents changed, then shape changed.
 */
public interface TreeListener extends EventListener {
	public void beforeChange(TreeEvent event);
	public void afterChange(TreeEvent event);
}
