/*
 * ImageException subtype with no added state, offering the same no-argument and message
 * constructors.
 */
package com.zendalor.core;

public class ImageFormatException extends ImageException {

    public ImageFormatException() {
    }

    public ImageFormatException(String message) {
        super(message);
    }

}
