package com.b.ui.widget;

/**
 * Constants for the off, on and unknown states.
 */
public interface StateConstants {
	/**
	 * This is the constant that represents a "False" state.
	 */
	public static final int STATE_OFF = 0;
	/**
	 * This is the constant that represents the "True" state.
	 */
	public static final int STATE_ON = 1;		
	/**
	 * This is the constant that represents an "Indeterminate" state.
	 */
	public static final int STATE_UNKNOWN = -1;	
}
