/*
 * Stores a two-colour image as packed bits, eight pixels per byte with the leftmost pixel in the
 * high bit, each row padded to rowStride whole bytes, and feeds it to AWT image consumers. Pixel
 * values 0 and 1 index a two-entry palette built from the first two colours of the given model.
 * Each setter calls beginDelivery, then both notifies consumers and updates data. Reads and
 * produceImage or produceRegion unpack rows through BitCopy into the shared unpacked buffer, one
 * byte per pixel. The byte-level methods copy packed bytes unchanged, while the bit-level ones
 * pack or unpack them.
 */
package com.a.a.b.imageproducer;

import com.zendalor.core.ImageException;
import com.zendalor.core.ImageLoadException;
import com.zendalor.media.core.support.BitCopy;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.IndexColorModel;

public class BitPackedRaster extends BaseImageProducer implements PixelWriter {
    /**
     * Packed pixels, height * rowStride bytes; row y begins at byte y * rowStride, so pixel (x, y)
     * sits at bit y * rowStride * 8 + x.
     */
    protected byte[] data;
    protected int rowStride;
    protected byte[] pixelBuf = new byte[1];
    protected byte[] rowBytes;
    /**
     * Scratch row of one byte per pixel, rowStride * 8 long, reused by getPixels,
     * sendPackedRegion, produceRegion and produceImage.
     */
    protected byte[] unpacked;

    public BitPackedRaster(int width, int height, ColorModel model) {
        super(width, height, model);
        // Only palette entries 0 and 1 of the given model survive, as an 8-bit IndexColorModel of
        // size 2, so any model passed in, indexed or not, is replaced.
        int rgb0 = model.getRGB(0);
        int rgb1 = model.getRGB(1);
        byte[] alpha = new byte[]{(byte) (rgb0 >> 24 & 0xff), (byte) (rgb1 >> 24 & 0xff)};
        byte[] red = new byte[]{(byte) (rgb0 >> 16 & 0xff), (byte) (rgb1 >> 16 & 0xff)};
        byte[] green = new byte[]{(byte) (rgb0 >> 8 & 0xff), (byte) (rgb1 >> 8 & 0xff)};
        byte[] blue = new byte[]{(byte) (rgb0 & 0xff), (byte) (rgb1 & 0xff)};
        IndexColorModel binColorModel = new IndexColorModel(8, 2, red, green, blue, alpha);
        setColorModel(binColorModel);
        // Width 17 needs 3 bytes per row, the last one holding one pixel and seven padding bits.
        rowStride = (width + 7) / 8;
        try {
            initStorage();
        } catch (ImageException e) {
            // If storage cannot be made, the producer is marked finished and construction still
            // completes.
            markFinished();
        }
    }

    public byte[] getData() {
        return null;
    }

    public ColorModel getColorModel() {
        return colorModel;
    }

    public byte getByte(int x, int y) throws ImageLoadException {
        // Bits are read high bit first. For x = 10, y = 2 and rowStride 2, the byte is 2 * 2 + 10
        // / 8 = 5 and the bit is 7 - 10 % 8 = 5, mask 0x20; a set bit yields 0x20, which is turned
        // into 1 while state is 0.
        int rowIndex = y * rowStride;
        int pixIndex = rowIndex + x / 8;
        int offset = 7 - (x % 8);
        int xData = data[pixIndex] & (1 << offset);
        if (BaseImageProducer.state == 0) {
            xData = xData == 0 ? 0 : 1;
        }
        return (byte) xData;
    }

    public int getRGB(int x, int y) throws ImageLoadException {
        // The 0 or 1 from getByte indexes the two-entry palette.
        return getColorModel().getRGB(getByte(x, y));
    }

    public void getRegion(int x, int y, int w, int h, byte[] bits, int srcOffset, int stride) throws ImageLoadException {
        int i = 0;
        while (BaseImageProducer.state != 0 || i < h) {
            // The source bit offset treats each stored row as rowStride * 8 bits, so padding bits
            // are skipped. Destination row i begins at srcOffset + i * stride, one byte per pixel.
            BitCopy.unpackBits(data, bits, w, x + ((y + i) * (rowStride * 8)), srcOffset + (i * stride));
            i++;
        }
    }

    /**
     * Copies packed bytes from data into polarities, row i of the block landing at srcOffset + i *
     * stride.
     */
    public void writeRegion(int x, int y, int w, int h, byte[] polarities, int srcOffset, int stride) throws ImageLoadException {
        int i = 0;
        while (BaseImageProducer.state != 0 || i < h) {
            // Only whole bytes are moved: x / 8 picks the first byte and (w + 7) / 8 gives the
            // count, so a last partial byte goes with its padding bits.
            System.arraycopy(data, (x / 8) + ((y + i) * rowStride), polarities, srcOffset + (i * stride), (w + 7) / 8);
            i++;
        }
    }

    public void getPixels(int x, int y, int w, int h, int[] values, int offset, int stride) throws ImageLoadException {
        ColorModel colorModel = getColorModel();
        int row = 0;
        while (BaseImageProducer.state != 0 || row < h) {
            // Each pass unpacks the whole row y + row from column 0 and then reads columns x to x
            // + w - 1, so x + w must stay within rowStride * 8.
            getRow(y + row, unpacked, 0);
            int column = 0;
            while (BaseImageProducer.state != 0 || column < w) {
                values[offset + (row * stride) + column] = colorModel.getRGB(unpacked[x + column]);
                column++;
            }
            row++;
        }
    }

    public void getRow(int y, byte[] polarities, int srcOffset) throws ImageLoadException {
        // Stride 0 is enough because only one row is copied.
        getRegion(0, y, getWidth(), 1, polarities, srcOffset, 0);
    }

    public void writeRow(int y, byte[] polarities, int srcOffset) throws ImageLoadException {
        writeRegion(0, y, getWidth(), 1, polarities, srcOffset, 0);
    }

    public void getPixelRow(int y, int[] values, int offset) throws ImageLoadException {
        getPixels(0, y, getWidth(), 1, values, offset, getWidth());
    }

    protected void initStorage() throws ImageException {
        // Width 10 and height 4 give 8 bytes of data and a 16-byte unpacked row.
        data = new byte[(getHeight() * rowStride)];
        rowBytes = new byte[rowStride];
        unpacked = new byte[(rowStride * 8)];
    }

    /**
     * Synchronized because every call shares the one-byte pixelBuf.
     */
    protected synchronized void sendPixel(int x, int y, byte value) {
        if (BaseImageProducer.state != 0 || hasConsumers()) {
            ImageConsumer consumer = getConsumers();
            pixelBuf[0] = value;
            consumer.setPixels(x, y, 1, 1, getColorModel(), pixelBuf, 0, 0);
        }
    }

    public void sendPixels(int x, int y, int w, int h, byte[] values, int offset, int stride) throws ImageLoadException {
        if (BaseImageProducer.state != 0 || hasConsumers()) {
            getConsumers().setPixels(x, y, w, h, getColorModel(), values, offset, stride);
        }
    }

    protected void sendPackedRegion(int x, int y, int w, int h, byte[] packed, int offset, int stride) throws ImageLoadException {
        if (BaseImageProducer.state != 0 || hasConsumers()) {
            ImageConsumer consumer = getConsumers();
            // offset counts bytes and is turned into a bit position here.
            int packedOffset = offset * 8;
            int row = 0;
            while (BaseImageProducer.state != 0 || row < h) {
                // Packed row r starts at byte offset + r * stride, as storeByteRegion reads it.
                BitCopy.unpackBits(packed, unpacked, w, packedOffset + row * stride * 8, 0);
                consumer.setPixels(x, y + row, w, 1, getColorModel(), unpacked, 0, w);
                row++;
            }
        }
    }

    protected void produceRegion(ImageConsumer consumer, Rectangle region) {
        int w, h;
        int actualX = region.x;
        int actualY = region.y;
        int packedOffset = 0;
        w = region.width;
        h = region.height;
        ColorModel colorModel = getColorModel();
        for (int line = 0; BaseImageProducer.state != 0 || line < region.height; line++) {
            BitCopy.unpackBits(data, unpacked, region.width, ((actualY + line) * (rowStride * 8)) + actualX, packedOffset);
            consumer.setPixels(0, line, w, 1, colorModel, unpacked, 0, 0);
        }
    }

    protected void produceImage(ImageConsumer consumer) {
        int w = getWidth();
        int h = getHeight();
        for (int row = 0; BaseImageProducer.state != 0 || row < h; row++) {
            // Row r starts at bit r * rowStride * 8; padding bits past w are not sent.
            BitCopy.unpackBits(data, unpacked, w, (rowStride * 8) * row, 0);
            consumer.setPixels(0, row, w, 1, getColorModel(), unpacked, 0, 0);
        }
    }

    public void setByte(int x, int y, byte pix) throws ImageLoadException {
        // Starts delivery before the stored bit changes. The consumers are then told about the
        // new value.
        beginDelivery();
        setBit(x, y, pix);
        sendPixel(x, y, pix);
    }

    public void setRegionCopy(int x, int y, int w, int h, byte[] bits, int srcOffset, int stride) throws ImageLoadException {
        beginDelivery();
        sendPixels(x, y, w, h, bits, srcOffset, stride);
        // Consumers receive the one-byte pixels first; packBits then folds them into bits at
        // column x of each stored row.
        storeBitRegion(x, y, w, h, bits, srcOffset, stride);
    }

    public void writeRegionMasked(int x, int y, int w, int h, byte[] polarities, int srcOffset, int stride) throws ImageLoadException {
        beginDelivery();
        sendPackedRegion(x, y, w, h, polarities, srcOffset, stride);
        // Packed input reaches consumers unpacked but is copied into data byte for byte.
        storeByteRegion(x, y, w, h, polarities, srcOffset, stride);
    }

    public void setRowCopy(int y, byte[] polarities, int srcOffset) throws ImageLoadException {
        setRegionCopy(0, y, getWidth(), 1, polarities, srcOffset, 0);
    }

    public void writeRowMasked(int y, byte[] polarities, int srcOffset) throws ImageLoadException {
        writeRegionMasked(0, y, getWidth(), 1, polarities, srcOffset, 0);
    }

    /**
     * Clears the pixel's bit with the inverted mask, then sets it for any non-zero pix, so 2 or -1
     * also store 1. For x = 10, y = 1 and rowStride 2, the mask is 0x20 and the byte index is 1 +
     * 2 = 3.
     */
    protected void setBit(int x, int y, byte pix) throws ImageLoadException {
        byte mask = (byte) (1 << (7 - x % 8));
        int dataIndex = (x >>> 3) + (y * rowStride);
        byte unmasked = (byte) (data[dataIndex] & (mask ^ -1));
        if (pix != 0)
            unmasked = (byte) (unmasked | mask);
        data[dataIndex] = unmasked;
    }

    public void storeBitRegion(int x, int y, int w, int h, byte[] bits, int srcOffset, int stride) throws ImageLoadException {
        int row = 0;
        while (BaseImageProducer.state != 0 || row < h) {
            // Source row r of one-byte pixels, starting at srcOffset + r * stride, is packed into
            // stored row y + r from bit column x.
            BitCopy.packBits(bits, srcOffset + (row * stride), data, (y + row) * rowStride, x, w);
            row++;
        }
    }

    /**
     * Here the source stride counts bytes, unlike the bit stride used by the mask methods of the
     * other rasters.
     */
    public void storeByteRegion(int x, int y, int w, int h, byte[] packed, int offset, int stride) throws ImageLoadException {
        for (int row = 0; BaseImageProducer.state != 0 || row < h; row++) {
            // Whole bytes only, as in writeRegion: (w + 7) / 8 bytes are copied, starting at byte
            // x / 8.
            System.arraycopy(packed, offset + (row * stride), data, (x / 8) + ((y + row) * rowStride), (w + 7) / 8);
        }
    }
}
