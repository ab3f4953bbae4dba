package com.lanvitec.core.image.storage;

import com.zendalor.media.io.Storage;

import java.awt.Dimension;
import java.io.IOException;

/**
 * A raster of size.width by size.height bytes kept in a Storage, row after row. The third
 * constructor argument is not used.
 */
public class RasterStore {

    protected Storage storage;

    protected Dimension size;

    public RasterStore(Storage storage, Dimension size, int blockSize) {
        this.storage = storage;
        this.size = size;
    }

    public Dimension getSize() {
        return size;
    }

    // Row r of the region goes to bytes[offset + r * scansize].
    public void readRegion(int x, int y, int w, int h, byte[] bytes, int offset, int scansize) throws IOException {
        for (int row = 0; row < h; row++) {
            storage.read((long) (y + row) * size.width + x, bytes, offset + row * scansize, w);
        }
    }

    public void writeRegion(int x, int y, int w, int h, byte[] bytes, int offset, int scansize) throws IOException {
        for (int row = 0; row < h; row++) {
            storage.write((long) (y + row) * size.width + x, bytes, offset + row * scansize, w);
        }
    }
}
