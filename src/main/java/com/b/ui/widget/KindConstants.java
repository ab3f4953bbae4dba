/*
 * Defines five int kind codes: KIND_NONE is 0, and the others run 1 through 4.
 */
package com.b.ui.widget;

public interface KindConstants {
	static final int KIND_NONE = 0;
	static final int KIND_FIRST = 1;
	static final int KIND_SECOND = 2;
	static final int KIND_THIRD = 3;
	static final int KIND_FOURTH = 4;
}
