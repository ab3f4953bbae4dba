package com.app.cache;

import java.util.EventListener;

/**
 * Listener of a tree item selection.
 */
public interface ContainerListener extends EventListener {
	public void childAdded(ContainerEvent event);
	public void childRemoved(ContainerEvent event);
}
