/*
 * Reads a palette from a ByteReader, using the entry count and version taken from a BmpHeader, and
 * splits each entry into separate red, green and blue byte arrays. The reader must sit on the
 * first entry, and afterwards it sits just past the last entry read.
 */
package com.zendalor.lib.core.formats.bmp;

import com.zendalor.lib.core.io.ByteReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ColorTable {
    int entryCount;
    byte[] blues;
    byte[] greens;
    byte[] reds;

    /**
     * Each entry supplies red, then green, then blue, so array index i in all three arrays
     * describes entry i.
     */
    public ColorTable(ByteReader reader, BmpHeader header) throws IOException {
        this.entryCount = header.colorCount;
        // A negative count is rejected, while a count of zero leaves all three arrays empty.
        if (this.entryCount < 0) {
            throw new IOException("Invalid color count: " + this.entryCount);
        }
        // Entries are collected as they are read, so storage grows only with the data actually present
        int initialCapacity = Math.min(this.entryCount, 256);
        ByteArrayOutputStream blueBytes = new ByteArrayOutputStream(initialCapacity);
        ByteArrayOutputStream greenBytes = new ByteArrayOutputStream(initialCapacity);
        ByteArrayOutputStream redBytes = new ByteArrayOutputStream(initialCapacity);

        // Each entry consumes 3 bytes, or 4 for versions 3 and 4, so 16 entries under version 3
        // take 64 bytes.
        for(int index = 0; index < this.entryCount; ++index) {
            redBytes.write(reader.readByte());
            greenBytes.write(reader.readByte());
            blueBytes.write(reader.readByte());
            // Header versions 3 and 4 store a fourth byte per entry, which is skipped
            if (header.version != 3) {
                if (header.version == 4) {
                    reader.readByte();
                }
            } else {
                reader.readByte();
            }
        }

        this.blues = blueBytes.toByteArray();
        this.greens = greenBytes.toByteArray();
        this.reds = redBytes.toByteArray();
    }
}
