// Stand-in for com.borland.dx.dataset.DataChangeListener (no registry serves it): told of rows added, deleted and changed.
package com.borland.dx.dataset;

import java.util.EventListener;

public interface DataChangeListener extends EventListener {
	void dataChanged(DataChangeEvent event);

	void postRow(DataChangeEvent event) throws Exception;
}
