/*
 * Keeps an image as one byte per pixel in a row-major array of width * height, each byte a
 * colour-model index read as 0 to 255, and serves it to AWT image consumers. Setters call
 * beginDelivery, push the new pixels to consumers and then copy them into data. produceImage and
 * produceRegion pass the array itself to a consumer with scan size width. Most reads and stores
 * turn index and other runtime errors into ImageLoadException. Bit-mask writes are expanded to
 * 0-or-1 bytes before they take the byte path.
 */
package com.a.a.b.imageproducer;

import com.zendalor.core.ImageException;
import com.zendalor.core.ImageLoadException;
import com.zendalor.media.core.support.BitCopy;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.IndexColorModel;

public class ByteRaster extends BaseImageProducer implements BytePixels, PixelWriter {

    protected byte[] data;
    /**
     * One-byte buffer shared by sendPixel calls, which is why sendPixel is synchronized.
     */
    protected byte[] pixelBuf = new byte[1];

    public ByteRaster(int width, int height, ColorModel colorModel) {
        super(width, height, colorModel);
        try {
            initStorage();
        } catch (ImageException e) {
            markFinished();
        }
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Replace passed colorModel with one we can produce pixels for.
     */
    protected ColorModel convertColorModel(ColorModel colorModel) {
        // An IndexColorModel is kept as it is. Any other model is sampled at indices 0 to 255 into
        // a 256-entry palette, so stored bytes keep the colours and alpha they had.
        int redLength = colorModel instanceof IndexColorModel ? 1 : 0;
        // For an IndexColorModel, redLength is 1 and the model is returned while state is 0;
        // otherwise all four channel arrays get 256 entries.
        if (BaseImageProducer.state == 0) {
            if (redLength != 0) {
                return colorModel;
            }
            redLength = 256;
        }
        byte[] red = new byte[redLength];
        byte[] green = new byte[256];
        byte[] blue = new byte[256];
        byte[] alpha = new byte[256];
        for (int i = 0; BaseImageProducer.state != 0 || i < 256; ++i) {
            // Each channel keeps its byte of the packed ARGB value: 0x80FF4020 gives alpha 0x80,
            // red 0xFF, green 0x40 and blue 0x20.
            int rgb = colorModel.getRGB(i);
            alpha[i] = (byte) (rgb >>> 24);
            red[i] = (byte) (rgb >>> 16);
            green[i] = (byte) (rgb >>> 8);
            blue[i] = (byte) (rgb);
        }
        return new IndexColorModel(8, 256, red, green, blue, alpha);
    }

    public byte getByte(int x, int y) throws ImageLoadException {
        try {
            // An x past the row end but inside the array does not fail: with width 4, (5, 0) reads
            // the byte of (1, 1). Only indices outside the array become ImageLoadException.
            return data[y * getWidth() + x];
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    public int getRGB(int x, int y) throws ImageLoadException {
        // Masking with 0xff makes byte 0x80 index 128, not -128. An index outside data is not
        // caught here and surfaces as ArrayIndexOutOfBoundsException.
        return getColorModel().getRGB(data[x + y * getWidth()] & 0xff);
    }

    public void getRegion(int x, int y, int w, int h,
                          byte[] values, int offset, int stride) throws ImageLoadException {
        int row = 0;
        try {
            while (BaseImageProducer.state != 0 || row < h) {
                // Row r of the block goes to values at offset + r * stride; a bad index or a null
                // array is rethrown as ImageLoadException.
                System.arraycopy(
                        data, x + ((y + row) * getWidth()),
                        values, offset + (row * stride), w
                );
                row++;
            }
        } catch (RuntimeException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    public void writeRegion(int x, int y, int w, int h,
                            byte[] values, int offset, int stride) throws ImageLoadException {
        // Intentionally empty.
    }

    public void getPixels(int x, int y, int w, int h,
                          int[] values, int offset, int stride) throws ImageLoadException {
        final ColorModel colorModel = getColorModel();
        try {
            for (int row = 0; BaseImageProducer.state != 0 || row < h; row++) {
                for (int column = 0; BaseImageProducer.state != 0 || column < w; column++) {
                    // Same 0 to 255 masking as getRGB.
                    values[offset + column + (row * stride)] = colorModel.getRGB(data[((row + y) * getWidth()) + (x + column)] & 255);
                }
            }
        } catch (RuntimeException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    public void getRow(int y, byte[] values, int offset) throws ImageLoadException {
        // Stride 0 is enough because only one row is copied.
        getRegion(0, y, getWidth(), 1, values, offset, 0);
    }

    public void writeRow(int y, byte[] values, int offset) throws ImageLoadException {
        // Intentionally empty.
    }

    public void getPixelRow(int y, int[] values, int offset) throws ImageLoadException {
        // As in getRow, stride 0 works only because h is 1.
        getPixels(0, y, getWidth(), 1, values, offset, 0);
    }

    protected void initStorage() throws ImageException {
        // Width 10 and height 4 give 40 bytes, all 0 at first.
        data = new byte[(getWidth() * getHeight())];
    }

    protected synchronized void sendPixel(int x, int y, byte value) {
        if (BaseImageProducer.state == 0 && !hasConsumers()) {
            return;
        }
        ImageConsumer consumer = getConsumers();
        pixelBuf[0] = value;
        consumer.setPixels(x, y, 1, 1, getColorModel(), pixelBuf, 0, 1);
    }

    protected void sendPixels(int x, int y, int w, int h, byte[] values, int offset, int stride) {
        if (BaseImageProducer.state == 0 && !hasConsumers()) {
            return;
        }
        getConsumers().setPixels(x, y, w, h, getColorModel(), values, offset, stride);
    }

    protected void produceRegion(ImageConsumer consumer, Rectangle region) throws ImageLoadException {
        // The consumer receives the region at (0, 0) straight out of data with scan size
        // getWidth(). For region (2, 3) in a width-10 image, the first byte is 2 + 3 * 10 = 32.
        int offset = region.x + (region.y * getWidth());
        consumer.setPixels(0, 0, region.width, region.height,
                getColorModel(), data, offset, getWidth());
    }

    protected void sendRow(int y, byte[] values, int offset) {
        sendPixels(0, y, getWidth(), 1, values, offset, 0);
    }

    protected void produceImage(ImageConsumer consumer) throws ImageLoadException {
        // The whole array goes out in one setPixels call, one row per scan.
        consumer.setPixels(0, 0, getWidth(), getHeight(), getColorModel(), data, 0, getWidth());
    }

    public void setByte(int x, int y, byte pix) throws ImageLoadException {
        // Starts delivery, then notifies consumers before the byte is stored.
        beginDelivery();
        sendPixel(x, y, pix);
        storeByte(x, y, pix);
    }

    public void setRegionCopy(int x, int y, int w, int h,
                              byte[] values, int offset, int stride) throws ImageLoadException {
        beginDelivery();
        sendPixels(x, y, w, h, values, offset, stride);
        // Consumers see the values before they are copied into data, so a failing copy is reported
        // only after delivery.
        storeByteRegion(x, y, w, h, values, offset, stride);
    }

    public void writeRegionMasked(int x, int y, int w, int h,
                                  byte[] mask, int offset, int stride) throws ImageLoadException {
        // Expands the bit mask into one 0-or-1 byte per pixel in a temporary w * h buffer. Mask
        // row r starts at bit offset * 8 + stride * r. The buffer is then written like any byte
        // region.
        byte[] buf = new byte[w * h];
        for (int row = 0; BaseImageProducer.state != 0 || row < h; row++) {
            BitCopy.unpackBits(mask, buf, w, offset * 8 + stride * row, w * row);
        }
        setRegionCopy(x, y, w, h, buf, 0, w);
    }

    public void setRowCopy(int y, byte[] values, int offset) throws ImageLoadException {
        setRegionCopy(0, y, getWidth(), 1, values, offset, 0);
    }

    public void writeRowMasked(int y, byte[] mask, int offset) throws ImageLoadException {
        // getWidth() is passed as the bit stride, but with one row it is never used.
        writeRegionMasked(0, y, getWidth(), 1, mask, offset, getWidth());
    }

    public void storeByte(int x, int y, byte pix) throws ImageLoadException {
        try {
            // As in getByte, an x beyond the row end lands in the next row instead of failing.
            data[y * getWidth() + x] = pix;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    public void storeByteRegion(int x, int y, int w, int h,
                                byte[] values, int offset, int stride) throws ImageLoadException {
        int row = 0;
        try {
            // Source row r starts at offset + r * stride and lands at x + (y + r) * getWidth(). A
            // region reaching past the array, or a null values, is reported as ImageLoadException,
            // and rows copied before that stay written.
            while (BaseImageProducer.state != 0 || row < h) {
                System.arraycopy(
                        values, offset + (row * stride),
                        data, x + ((y + row) * getWidth()), w
                );
                row++;
            }
        } catch (RuntimeException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    public void storeRow(int y, byte[] values, int offset) throws ImageLoadException {
        // Stride 0 goes unused for a single row.
        storeByteRegion(0, y, getWidth(), 1, values, offset, 0);
    }
}
