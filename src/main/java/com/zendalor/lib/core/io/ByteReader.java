package com.zendalor.lib.core.io;

import java.io.IOException;

/**
 * A source of single bytes.
 */
public interface ByteReader {

    byte readByte() throws IOException;
}
