/*
 * Runnable that closes the stream field of its StreamHandle. An IOException from close is
 * swallowed, so run never reports a failed close.
 */
package com.zendalor.core;

import java.io.IOException;

class StreamCloser implements Runnable {

    StreamCloser(StreamHandle handle) {
        owner = handle;
    }

    public void run() {
        try {
            owner.stream.close();
        } catch(IOException e) {
            return;
        }
        return;
    }

    private final StreamHandle owner;
}
