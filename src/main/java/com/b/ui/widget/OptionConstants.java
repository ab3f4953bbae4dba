package com.b.ui.widget;

/**
 * Symbolic constants for options.
 */
public interface OptionConstants {
	/**Represents the "none" state.*/
	public final static int OPTION_NONE = 0;
	/**Represents the first option*/
	public final static int OPTION_FIRST = 1;
	/**Represents the second option*/
	public final static int OPTION_SECOND = 2;
}
