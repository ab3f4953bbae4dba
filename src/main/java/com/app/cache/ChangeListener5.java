package com.app.cache;

import java.util.EventListener;

public interface ChangeListener5 extends EventListener {

	public void handleEvent(DataSourceEvent dsEvent);
	
}
