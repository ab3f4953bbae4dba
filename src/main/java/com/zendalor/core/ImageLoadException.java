/*
 * ImageException subtype; its static debugMode flag is read throughout this package to switch
 * several methods onto other paths.
 */
package com.zendalor.core;

public class ImageLoadException extends ImageException {
    public ImageLoadException() {
    }

    public ImageLoadException(String s) {
        super(s);
    }

    public static boolean debugMode;
}
