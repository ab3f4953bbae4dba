/*
 * Callback for DataSourceEvent notifications; DefaultValueHolder accepts these listeners.
 */
package com.app.cache;

import java.util.EventListener;

public interface DataSourceListener extends EventListener {

	public void handleEvent(DataSourceEvent dsEvent);
	
}
