package com.b.ui.widget;

/**
 * An empty marker interface.
 */
public interface Marker{
	
}
