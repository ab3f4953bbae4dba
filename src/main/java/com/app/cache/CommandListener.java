package com.app.cache;

import java.util.EventListener;

/**
 * Listener of a list selection: one index, a range, or the whole set changed.
 */
public interface CommandListener extends EventListener {
	public void nodeAdded(IntSelectionEvent event);
	public void nodeRemoved(IntSelectionEvent event);
	public void nodeChanged(IntSelectionEvent event);
}
