/*
 * Holds two global debug switches, both starting as false.
 */
package com.b.ui.widget;

public class DebugFlags {

    public static boolean traceEnabled = false;
    public static final boolean DEBUG = false;
}
