/*
 * Keeps an int-per-pixel image in a RasterStore rather than in an array, with each pixel taking
 * four bytes of a store row, so the store is four times as wide in bytes as the image is in
 * pixels. All reads go through readInts and all writes through writeInts, which move one image row
 * per store call. The public getters and setters, the bitwise orBytes, and the methods that feed
 * an ImageConsumer are thin layers over those two.
 */
package com.zendalor.media.core.imageproducer;

import com.a.a.b.imageproducer.IntRaster;
import com.lanvitec.core.image.storage.RasterStore;
import com.zendalor.core.ImageException;
import com.zendalor.core.ImageLoadException;
import com.zendalor.media.io.Storage;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.io.IOException;

/**
 * Int-per-pixel raster whose pixels live in a RasterStore, four bytes a pixel (high byte first),
 * instead of an in-memory array, so every read and write goes through the store.
 */
public class FileIntRaster extends IntRaster {
    protected RasterStore store;

    public FileIntRaster(Storage storage, int width, int height, ColorModel colorModel) {
        super(width, height, colorModel);
        // Pixel column x maps to byte columns 4x to 4x+3 of the same store row; for example pixel
        // (3, 2) is bytes 12 to 15 of row 2.
        this.store = new RasterStore(storage, new Dimension(width * 4, height), 2048);
    }

    /**
     * Does nothing, since the pixels are kept in the store and there is no array to allocate.
     */
    protected void allocatePixels() throws ImageException {
    }

    // Reads h rows of w pixels at (x, y) into ints; row r starts at offset + r * scansize.
    protected void readInts(int x, int y, int w, int h, int[] ints, int offset, int scansize) throws ImageLoadException {
        // One buffer is reused for every row: each store read fills it, and it is split into ints
        // before the next row overwrites it.
        byte[] row = new byte[w * 4];
        try {
            for (int r = 0; r < h; r++) {
                store.readRegion(x * 4, y + r, w * 4, 1, row, 0, 0);
                for (int c = 0, p = 0; c < w; c++, p += 4) {
                    // Rebuilds the big-endian int. The top byte needs no mask because shifting by
                    // 24 drops its sign-extended bits, while the lower three are masked so their
                    // sign bits do not spill over; bytes 80 01 02 03 give 0x80010203.
                    ints[offset + r * scansize + c] = (row[p] << 24) | ((row[p + 1] & 255) << 16)
                            | ((row[p + 2] & 255) << 8) | (row[p + 3] & 255);
                }
            }
        } catch (IOException e) {
            // Only the message of the store's IOException is carried into the ImageLoadException.
            throw new ImageLoadException(e.getMessage());
        }
    }

    protected void writeInts(int x, int y, int w, int h, int[] ints, int offset, int scansize) throws ImageLoadException {
        byte[] row = new byte[w * 4];
        try {
            for (int r = 0; r < h; r++) {
                for (int c = 0, p = 0; c < w; c++, p += 4) {
                    int v = ints[offset + r * scansize + c];
                    // Unsigned shifts followed by byte casts keep just the wanted 8 bits, the
                    // inverse of the packing in readInts.
                    row[p] = (byte) (v >>> 24);
                    row[p + 1] = (byte) (v >>> 16);
                    row[p + 2] = (byte) (v >>> 8);
                    row[p + 3] = (byte) v;
                }
                // Each row is written as soon as it is filled, so a failure part way through
                // leaves the earlier rows already in the store.
                store.writeRegion(x * 4, y + r, w * 4, 1, row, 0, 0);
            }
        } catch (IOException e) {
            throw new ImageLoadException(e.getMessage());
        }
    }

    public int getPixel(int x, int y) throws ImageLoadException {
        int[] value = new int[1];
        readInts(x, y, 1, 1, value, 0, 1);
        return value[0];
    }

    public int getRGB(int x, int y) throws ImageLoadException {
        // Converts the stored raw value through the raster's colour model.
        return getColorModel().getRGB(getPixel(x, y));
    }

    public void getIntsRegion(int x, int y, int w, int h, int[] ints, int offset, int scansize) throws ImageLoadException {
        readInts(x, y, w, h, ints, offset, scansize);
    }

    public void getPixels(int x, int y, int w, int h, int[] ints, int offset, int scansize) throws ImageLoadException {
        ColorModel colorModel = getColorModel();
        // Raw values are read first and then converted in place to default RGB, so the caller's
        // array serves as both buffer and result.
        readInts(x, y, w, h, ints, offset, scansize);
        for (int r = 0; r < h; r++) {
            for (int c = 0; c < w; c++) {
                ints[offset + r * scansize + c] = colorModel.getRGB(ints[offset + r * scansize + c]);
            }
        }
    }

    public void storePixel(int x, int y, int value) throws ImageLoadException {
        writeInts(x, y, 1, 1, new int[] {value}, 0, 1);
    }

    public void writePixels(int x, int y, int w, int h, int[] ints, int offset, int scansize) throws ImageLoadException {
        writeInts(x, y, w, h, ints, offset, scansize);
    }

    public void fillByte(int shift, int x, int y, byte b) throws ImageLoadException {
        beginDelivery();
        orBytes(shift, x, y, 1, 1, new byte[] {b}, 0, 1);
    }

    /**
     * Read-modify-write per row: each pixel's raw value is ORed with its byte shifted left by
     * shift. For example, shift 8 with byte 0x12 sets bits 0x1200 and leaves the bits already set
     * as they were.
     */
    public void orBytes(int shift, int x, int y, int w, int h, byte[] bytes, int offset, int scansize) throws ImageLoadException {
        int[] row = new int[w];
        for (int r = 0; r < h; r++) {
            // With h of 1 the scansize of 0 is never used, because only row 0 is addressed.
            readInts(x, y + r, w, 1, row, 0, 0);
            for (int c = 0; c < w; c++) {
                row[c] |= (bytes[offset + c + r * scansize] & 255) << shift;
            }
            writeInts(x, y + r, w, 1, row, 0, 0);
        }
    }

    // The region goes out one row at a time, at the consumer's origin.
    protected void produceRegion(ImageConsumer consumer, Rectangle region) throws ImageLoadException {
        int[] row = new int[region.width];
        for (int r = 0; r < region.height; r++) {
            readInts(region.x, region.y + r, region.width, 1, row, 0, 0);
            // Raw values go out with the raster's colour model, leaving the conversion to RGB to
            // the consumer.
            consumer.setPixels(0, r, region.width, 1, getColorModel(), row, 0, region.width);
        }
    }

    protected void produceImage(ImageConsumer consumer) throws ImageLoadException {
        produceRegion(consumer, new Rectangle(0, 0, getWidth(), getHeight()));
    }
}
