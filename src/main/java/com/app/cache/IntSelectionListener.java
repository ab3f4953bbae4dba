package com.app.cache;

import java.util.EventListener;

/**
 * Listener of a list selection: one index, a range, or the whole set changed.
 */
public interface IntSelectionListener extends EventListener {
	public void selectionIndexChanged(IntSelectionEvent event);
	public void selectionRangeChanged(IntSelectionEvent event);
	public void selectionChanged(IntSelectionEvent event);
}
