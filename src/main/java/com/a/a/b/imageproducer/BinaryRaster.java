/*
 * Presents a two-colour image to AWT image consumers without storing pixels in this class: its
 * setters only forward data. setByte, setRegionCopy and writeRegionMasked each call beginDelivery
 * and then a send method. Packed mask rows are expanded one at a time into the shared unpacked
 * buffer, which is sized from rowStride. writeRegion and writeRow do nothing, produceImage and
 * produceRegion always throw, and sendComplete reports an error status.
 */
package com.a.a.b.imageproducer;

import com.zendalor.core.ImageException;
import com.zendalor.core.ImageLoadException;
import com.zendalor.media.core.support.BitCopy;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.IndexColorModel;

public class BinaryRaster extends ByteRaster {
    /**
     * Bytes per packed row, the width rounded up to whole bytes: width 10 gives (10 + 7) / 8 = 2.
     */
    protected int rowStride;
    /**
     * One byte per pixel for a single unpacked row, rowStride * 8 long, so width 10 leaves room
     * for 16 values; sendPackedRows refills it for each row.
     */
    protected byte[] unpacked;
    /**
     * Single-byte buffer reused by every sendPixel call; sendPixel is synchronized so callers
     * cannot overwrite it between the fill and the consumer call.
     */
    protected byte[] pixelBuf = new byte[1];

    public BinaryRaster(int width, int height, ColorModel colorModel, boolean bitIndexed) {
        super(width, height, colorModel);
        // The ByteRaster constructor has already called initStorage, which dispatches to this
        // override while rowStride is still 0, so unpacked starts empty and is allocated again
        // below.
        rowStride = (width + 7) / 8;
        if (BaseImageProducer.state == 0) {
            if (bitIndexed) {
                boolean alreadyIndexed = colorModel instanceof IndexColorModel;
                // A non-indexed model becomes a 1-bit, two-entry IndexColorModel copied from its
                // entries 0 and 1. For rgb0 = 0xFF000000, entry 0 is opaque black. An
                // IndexColorModel passed in is kept as it is.
                if (BaseImageProducer.state == 0 && !alreadyIndexed) {
                    int rgb0 = colorModel.getRGB(0);
                    int rgb1 = colorModel.getRGB(1);
                    byte[] alpha = new byte[]{(byte) (rgb0 >> 24 & 0xff), (byte) (rgb1 >> 24 & 0xff)};
                    byte[] red = new byte[]{(byte) (rgb0 >> 16 & 0xff), (byte) (rgb1 >> 16 & 0xff)};
                    byte[] green = new byte[]{(byte) (rgb0 >> 8 & 0xff), (byte) (rgb1 >> 8 & 0xff)};
                    byte[] blue = new byte[]{(byte) (rgb0 & 0xff), (byte) (rgb1 & 0xff)};
                    IndexColorModel binColorModel = new IndexColorModel(1, 2, red, green, blue, alpha);
                    setColorModel(binColorModel);
                }
            }
            try {
                // Second allocation, now sized from the real rowStride; a failure marks the
                // producer finished instead of escaping the constructor.
                initStorage();
            } catch (ImageException e) {
                markFinished();
            }
        }
    }

    protected void sendComplete(ImageConsumer consumer) {
        // The consumer is always told that an error occurred while producing the image.
        consumer.imageComplete(ImageConsumer.IMAGEERROR);
    }

    public void writeRegion(int x, int y, int w, int h,
                            byte[] mask, int offset, int stride) throws ImageLoadException {
        // Intentionally empty.
    }

    public void writeRow(int y, byte[] mask, int offset) throws ImageLoadException {
        // Intentionally empty.
    }

    protected void initStorage() throws ImageException {
        unpacked = new byte[(rowStride * 8)];
    }

    protected synchronized void sendPixel(int x, int y, byte value) {
        if (BaseImageProducer.state != 0 || hasConsumers()) {
            ImageConsumer consumer = getConsumers();
            pixelBuf[0] = value;
            consumer.setPixels(x, y, 1, 1, getColorModel(), pixelBuf, 0, 1);
        }
    }

    protected void sendPixels(int x, int y, int w, int h, byte[] values, int offset, int stride) {
        if (BaseImageProducer.state != 0 || hasConsumers()) {
            getConsumers().setPixels(x, y, w, h, getColorModel(), values, offset, stride);
        }
    }

    /**
     * Mask rows are addressed with a stride counted in bits: row r starts at bit offset * 8 +
     * stride * r, so offset 2, stride 16 and row 1 start at bit 32. Each row is unpacked to index
     * 0 of unpacked, so w must not exceed rowStride * 8.
     */
    protected void sendPackedRows(int x, int y, int w, int h, byte[] values, int offset, int stride) throws ImageLoadException {
        if (BaseImageProducer.state != 0 || hasConsumers()) {
            ImageConsumer consumer = getConsumers();
            for (int row = 0; BaseImageProducer.state != 0 || row < h; row++) {
                BitCopy.unpackBits(values, unpacked, w, offset * 8 + stride * row, 0);
                consumer.setPixels(x, y + row, w, 1, getColorModel(), unpacked, 0, w);
            }
        }
    }

    protected void produceRegion(ImageConsumer consumer, Rectangle region) throws ImageLoadException {
        // Always throws, because nothing is kept from which a region could be replayed.
        throw new ImageLoadException();
    }

    protected void sendRow(int y, byte[] values, int offset) {
        if (BaseImageProducer.state != 0 || hasConsumers()) {
            // Scan size 0 does no harm for a single row.
            getConsumers().setPixels(0, y, getWidth(), 1, getColorModel(), values, offset, 0);
        }
    }

    protected void produceImage(ImageConsumer consumer) throws ImageLoadException {
        // Always throws as well; pixels reach consumers only while they are being written.
        throw new ImageLoadException();
    }

    public void setByte(int x, int y, byte pix) throws ImageLoadException {
        // The value is only delivered; this class keeps no copy of it.
        beginDelivery();
        sendPixel(x, y, pix);
    }

    public void setRegionCopy(int x, int y, int w, int h,
                              byte[] values, int offset, int stride) throws ImageLoadException {
        beginDelivery();
        sendPixels(x, y, w, h, values, offset, stride);
    }

    public void writeRegionMasked(int x, int y, int w, int h,
                                  byte[] values, int offset, int stride) throws ImageLoadException {
        beginDelivery();
        sendPackedRows(x, y, w, h, values, offset, stride);
    }

    public void writeRowMasked(int y, byte[] values, int offset) throws ImageLoadException {
        // getWidth() goes in as the bit stride, but with one row it is multiplied by 0.
        writeRegionMasked(0, y, getWidth(), 1, values, offset, getWidth());
    }
}
