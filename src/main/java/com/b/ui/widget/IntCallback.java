package com.b.ui.widget;

/**
 * Callback interface for callbacks that take an integer as their
 * lone argument.
 */
public interface IntCallback {
    /**
     * Run the callback.
     *
     * @param arg the argument given to this callback
     */
    void run(int arg);
}
