/*
 * Wraps an InputStream and builds little-endian numbers from single bytes, which all come through
 * readUnsignedByte. A stream that runs out therefore throws EOFException instead of giving -1.
 * readFully loops until the requested count is filled. skip loops too, falling back to single-byte
 * reads when the underlying skip makes no progress.
 */
package com.zendalor.core.io;

import com.zendalor.lib.core.io.ByteReader;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads little-endian numbers from a stream. The end of the data throws EOFException.
 */
public class ImageInput extends FilterInputStream implements ByteReader {

    public ImageInput(InputStream in) {
        super(in);
    }

    public int readUnsignedByte() throws IOException {
        int b = read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    public byte readByte() throws IOException {
        return (byte) readUnsignedByte();
    }

    public int readUnsignedShort() throws IOException {
        // Java evaluates the left operand first, so the first byte read is the low one: bytes 0x34
        // 0x12 give 0x1234.
        return readUnsignedByte() | (readUnsignedByte() << 8);
    }

    public short readShort() throws IOException {
        return (short) readUnsignedShort();
    }

    public int readInt() throws IOException {
        // Bytes 78 56 34 12 give 0x12345678. If the top bit of the high half is set, the int comes
        // out negative.
        return readUnsignedShort() | (readUnsignedShort() << 16);
    }

    public void readFully(byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int n = read(b, off, len);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
            len -= n;
        }
    }

    /** Skips n bytes, or up to the end of the data. */
    public long skip(long n) throws IOException {
        long left = n;
        while (left > 0) {
            long s = super.skip(left);
            // When skip moves nothing, one read() tells the end of the data from a stall, and a
            // byte read that way counts as one skipped.
            if (s <= 0) {
                if (read() < 0) {
                    break;
                }
                s = 1;
            }
            left -= s;
        }
        // Less than n only when the data ended first; zero or negative n returns 0.
        return n - left;
    }
}
