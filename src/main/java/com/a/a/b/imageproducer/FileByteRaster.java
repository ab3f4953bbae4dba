/*
 * Holds an 8-bit indexed image in a RasterStore built over a Storage source, with no in-memory
 * pixel array, and maps each byte through the color model to get RGB. All reads go through
 * getRegion, which wraps store I/O errors in ImageLoadException, and storeByteRegion writes a
 * block straight to the store. getPixels converts one row at a time through a reusable row buffer.
 * produceRegion and produceImage instead hand ImageConsumers raw bytes plus the color model in
 * multi-row strips, so the consumer does the color lookup.
 */
package com.a.a.b.imageproducer;

import com.zendalor.core.ImageException;
import com.zendalor.core.ImageLoadException;
import com.lanvitec.core.image.storage.RasterStore;
import com.zendalor.media.io.Storage;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.io.IOException;

public class FileByteRaster extends ByteRaster {
    /**
     * Scratch row for getPixels, sized to the full image width.
     */
    protected byte[] rowBuffer;
    /**
     * Backing store for every pixel byte, created in the constructor from the image size and 2048
     * as its last argument.
     */
    protected RasterStore store;
    /**
     * Shared by getByte and setByte, so each call overwrites the value left by the last one.
     */
    protected byte[] singleByte = new byte[1];

    public FileByteRaster(Storage dataSource, int width, int height, ColorModel colorModel) throws ImageException {
        super(width, height, colorModel);
        this.store = new RasterStore(dataSource, new Dimension(width, height), 2048);
    }

    /**
     * There is no backing array, so this always returns null; read through getByte or getRegion.
     */
    public byte[] getData() {
        return null;
    }

    public byte getByte(int x, int y) throws ImageLoadException {
        // Scansize 0 is enough because a 1x1 region has a single row.
        getRegion(x, y, 1, 1, this.singleByte, 0, 0);
        return this.singleByte[0];
    }

    // Reads a block of bytes from the backing store
    public void getRegion(int x, int y, int w, int h, byte[] bytes, int offset, int scansize) throws ImageLoadException {
        try {
            // Only IOException is wrapped; any other exception from the store passes through
            // unchanged.
            this.store.readRegion(x, y, w, h, bytes, offset, scansize);
        } catch (IOException e) {
            throw new ImageLoadException(e.getMessage());
        }
    }

    public int getRGB(int x, int y) throws ImageLoadException {
        // Masking to 0..255 keeps bytes above 127 from becoming negative indices: byte -1 becomes
        // index 255.
        return getColorModel().getRGB(getByte(x, y) & 255);
    }

    public void getPixels(int x, int y, int w, int h, int[] values, int offset, int scansize) throws ImageLoadException {
        // When BaseImageProducer.state is 0, the loops below walk rows and then columns in order.
        // Each row is read into rowBuffer with scansize 0 and then converted pixel by pixel.
        int flag = BaseImageProducer.state;
        ColorModel colorModel = getColorModel();
        if (flag == 0) {
            // Allocated once at full image width and then reused, so w must not exceed
            // getWidth().
            if (this.rowBuffer == null) {
                this.rowBuffer = new byte[getWidth()];
            }
        } else {
            // With a nonzero state, a fresh buffer is allocated on every call.
            this.rowBuffer = new byte[getWidth()];
        }
        int row = 0;
        boolean rowDone = flag == 0;
        while (true) {
            if (rowDone) {
                if (row < h) {
                    rowDone = false;
                    continue;
                }
                if (flag == 0) {
                    return;
                }
            } else {
                getRegion(x, y + row, w, 1, this.rowBuffer, 0, 0);
            }
            int col = 0;
            boolean colDone = flag == 0;
            while (true) {
                if (colDone) {
                    if (col < w) {
                        colDone = false;
                        continue;
                    }
                    // Moves to the start of the next output row: with stride 100 and width 40, offset
                    // jumps 60 after each row.
                    offset += scansize - w;
                    if (flag == 0) {
                        row++;
                        rowDone = true;
                        break;
                    }
                } else {
                    // Converted values go out consecutively, so values needs offset + (h - 1) *
                    // scansize + w entries.
                    values[offset++] = colorModel.getRGB(255 & this.rowBuffer[col]);
                }
                col++;
                colDone = true;
            }
        }
    }

    /**
     * No-op, since the store already exists once the constructor returns.
     */
    protected void initStorage() throws ImageException {
    }

    protected void produceRegion(ImageConsumer imageConsumer, Rectangle rectangle) throws ImageLoadException {
        // Coordinates sent to the consumer are relative to the rectangle: consumer row 0 is
        // rectangle.y.
        int flag = BaseImageProducer.state;
        try {
            int x = rectangle.x;
            int y = rectangle.y;
            int w = rectangle.width;
            int h = rectangle.height;
            ColorModel colorModel = getColorModel();
            // The region is delivered in strips of at most this many rows
            int rowsPerStrip = Math.max(1, 5);
            // One strip buffer, reused for every strip, with row stride w.
            byte[] bytes = new byte[(w * rowsPerStrip)];
            int row = 0;
            boolean rowDone = flag == 0;
            while (true) {
                if (rowDone) {
                    if (row >= h) {
                        return;
                    }
                    rowDone = false;
                } else {
                    // The last strip may be shorter: h 12 gives strips of 5, 5 and 2 rows.
                    int min = Math.min(rowsPerStrip, h - row);
                    getRegion(x, y + row, w, min, bytes, 0, w);
                    imageConsumer.setPixels(0, row, w, min, colorModel, bytes, 0, w);
                    row += min;
                    rowDone = true;
                }
            }
        } catch (Exception unused) {
            // Any failure, including a store read error, surfaces as an ImageLoadException without
            // the original message.
            throw new ImageLoadException();
        }
    }

    protected void produceImage(ImageConsumer imageConsumer) throws ImageLoadException {
        int flag = BaseImageProducer.state;
        // Strips are as tall as the store's reported height, and the buffer holds that many
        // full-width rows.
        int storeHeight = this.store.getSize().height;
        byte[] bytes = new byte[(getWidth() * storeHeight)];
        int height = getHeight();
        int width = getWidth();
        int row = 0;
        boolean rowDone = flag == 0;
        while (true) {
            if (rowDone) {
                if (row >= height) {
                    return;
                }
                rowDone = false;
                continue;
            }
            // The final strip is cut to the rows that remain.
            int min = Math.min(storeHeight, height - row);
            getRegion(0, row, width, min, bytes, 0, width);
            // Uses the colorModel field directly, where produceRegion calls getColorModel().
            imageConsumer.setPixels(0, row, width, min, this.colorModel, bytes, 0, width);
            row += min;
            rowDone = true;
        }
    }

    public void setByte(int x, int y, byte b) throws ImageLoadException {
        this.singleByte[0] = b;
        // Writes through setRegionCopy as a 1x1 region with scansize 0.
        setRegionCopy(x, y, 1, 1, this.singleByte, 0, 0);
    }

    public void storeByteRegion(int x, int y, int w, int h, byte[] bytes, int offset, int scansize) throws ImageLoadException {
        try {
            // IOException is rethrown as ImageLoadException carrying only its message; other
            // exceptions pass through.
            this.store.writeRegion(x, y, w, h, bytes, offset, scansize);
        } catch (IOException e) {
            throw new ImageLoadException(e.getMessage());
        }
    }
}
