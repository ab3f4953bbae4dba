package com.zendalor.core;

import java.io.InputStream;

// Holds the stream an image is read from, so that StreamCloser can close it.
public class StreamHandle {

    protected InputStream stream;
}
