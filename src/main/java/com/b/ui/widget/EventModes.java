/*
 * Declares two int constants: MOUSE_INSIDE equal to 0 and MOUSE_OUTSIDE equal to 1.
 */
package com.b.ui.widget;

public interface EventModes {
  public final static int MOUSE_INSIDE = 0;
  public final static int MOUSE_OUTSIDE = 1;
}
