package com.zendalor.media.io;

import java.io.IOException;

// Bytes read and written at a position.
public interface Storage {

    public void read(long position, byte[] bytes, int offset, int length) throws IOException;

    public void write(long position, byte[] bytes, int offset, int length) throws IOException;
}
