/*
 * Base checked exception of the image layer, extended by this package's other exceptions; it
 * carries a shared static verbose flag.
 */
package com.zendalor.core;

public class ImageException extends Exception {

    public ImageException() {
    }

    public ImageException(String message) {
        super(message);
    }

    public static boolean verbose;

}
