/*
 * ImageException subtype with no state beyond the inherited message.
 */
package com.zendalor.core;

public class ImageSizeException extends ImageException {

    public ImageSizeException() {
    }

    public ImageSizeException(String message) {
        super(message);
    }
}
