/*
 * Holds one public static int counter, which starts at zero.
 */
package com.jt.dog.protocol;

public class CallCounter {
    public static int count;
}
