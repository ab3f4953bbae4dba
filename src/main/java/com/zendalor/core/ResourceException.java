/*
 * ImageException subtype with no added state, thrown by property sources such as NullProperties.
 */
package com.zendalor.core;

public class ResourceException extends ImageException {

    public ResourceException() {
    }

    public ResourceException(String message) {
        super(message);
    }
}
