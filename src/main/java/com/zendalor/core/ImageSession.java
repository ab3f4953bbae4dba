package com.zendalor.core;

import java.io.IOException;

// A sequence of images read one after another.
public interface ImageSession {

    public ImageEntry nextEntry();

    public boolean hasNext();

    public void close() throws IOException;

    public void shutdown();
}
