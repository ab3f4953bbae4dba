package com.app.cache;

import java.util.EventListener;

/**
 * Listener of a tree item selection: one item, or the whole set changed.
 */
public interface ContainerListener extends EventListener {
	public void selectionItemChanged(ContainerEvent event);
	public void selectionChanged(ContainerEvent event);
}
