/*
 * Keeps an image as a row-major int array, with pixel (x, y) at x + y * width, and hands its
 * pixels to ImageConsumers. Writers either replace whole pixels (setPixel, putIntsRegion,
 * writePixels) or OR an 8-bit channel into them at a bit shift (fillByte, setBlock, orBytes), so
 * channels can be built up one at a time from zeroed pixels. When BaseImageProducer.state is 0,
 * setPixel and putIntsRegion first push the data to registered consumers, converting it through
 * originalColorModel when colorModelChanged is set. Readers return raw ints or color-model RGB,
 * and produceImage and produceRegion give consumers the backing array itself.
 */
package com.a.a.b.imageproducer;

import com.zendalor.core.ImageException;
import com.zendalor.core.ImageLoadException;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.IndexColorModel;

public class IntRaster extends BaseImageProducer implements ByteRasterWriter {
    /**
     * Row-major storage with index x + y * width, filled by allocatePixels from the constructor.
     */
    protected int[] pixels;
    /**
     * One-element buffer that sendPixel reuses for each pixel it sends.
     */
    protected int[] singlePixel = new int[1];

    public IntRaster(int width, int height, ColorModel colorModel) {
        super(width, height, colorModel);
        try {
            allocatePixels();
        } catch (ImageException unused) {
            // If allocation fails, the producer is marked finished instead of the constructor
            // throwing.
            markFinished();
        }
    }

    public int[] getPixelData() {
        // Returns the live array, not a copy, so writes to it change the image.
        return this.pixels;
    }

    // Index models and standard 24-bit RGB layouts are kept; other direct models
    // without alpha become plain 24-bit RGB, everything else the default RGB model
    protected ColorModel convertColorModel(ColorModel colorModel) {
        int flag = BaseImageProducer.state;
        boolean matches = colorModel instanceof IndexColorModel;
        if (flag == 0) {
            if (matches) {
                return colorModel;
            }
            if (flag != 0) {
                return colorModel;
            }
            matches = colorModel instanceof DirectColorModel;
        }
        if (matches) {
            DirectColorModel directColorModel = (DirectColorModel) colorModel;
            int redMask = directColorModel.getRedMask();
            if (flag == 0) {
                // The masks 0xFF0000, 0xFF00 and 0xFF are kept as they are, even with an alpha
                // mask present. A model with masks 0xF800, 0x7E0 and 0x1F and no alpha instead
                // falls through to a new 24-bit RGB model.
                if (redMask == 16711680) {
                    redMask = directColorModel.getGreenMask();
                    if (redMask == 65280) {
                        redMask = directColorModel.getBlueMask();
                        if (redMask == 255) {
                            return colorModel;
                        }
                    }
                }
                redMask = directColorModel.getAlphaMask();
            }
            if (redMask == 0) {
                return new DirectColorModel(24, 16711680, 65280, 255);
            }
        }
        // Any other model, including a direct model with alpha in a nonstandard layout, maps to
        // the default ARGB model.
        return ColorModel.getRGBdefault();
    }

    /**
     * Extracts one 8-bit channel: each pixel is shifted right by shift and cut to its low byte, so
     * shift 16 turns 0xFF336699 into 0x33. Byte (col, row) lands at offset + col + row * scansize.
     */
    public void getBytesRegion(int shift, int x, int y, int w, int h, byte[] bytes, int offset, int scansize) throws ImageLoadException {
        int flag = BaseImageProducer.state;
        try {
            // Holds one row of the region.
            int[] rowPixels = new int[w];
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
                    // Rows come through getPixels, so the bytes come from color-model RGB values,
                    // starting at column x.
                    getPixels(x, y + row, w, 1, rowPixels, 0, 0);
                }
                int col = 0;
                boolean colDone = flag == 0;
                while (true) {
                    if (colDone) {
                        if (col < w) {
                            colDone = false;
                            continue;
                        }
                        if (flag == 0) {
                            row++;
                            rowDone = true;
                            break;
                        }
                    } else {
                        // Because getPixels yields default ARGB, shift 0 picks blue, 8 green, 16
                        // red and 24 alpha.
                        bytes[offset + col + (row * scansize)] = (byte) (rowPixels[col] >>> shift);
                    }
                    col++;
                    colDone = true;
                }
            }
        } catch (RuntimeException e) {
            // Out-of-range coordinates or a too-short array surface as ImageLoadException carrying
            // the exception text.
            throw new ImageLoadException(e.toString());
        }
    }

    public void getBytesRow(int shift, int y, byte[] bytes, int offset) throws ImageLoadException {
        // Scansize 0 is harmless here because only row 0 is written.
        getBytesRegion(shift, 0, y, getWidth(), 1, bytes, offset, 0);
    }

    public int getPixel(int x, int y) throws ImageLoadException {
        try {
            // There is no per-axis bounds check: with width 10, (12, 0) reads the pixel at (2, 1).
            // Only indices outside the whole array raise ImageLoadException.
            return this.pixels[x + (y * getWidth())];
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    public int getRGB(int x, int y) throws ImageLoadException {
        // Unlike getPixel, an out-of-range index here throws ArrayIndexOutOfBoundsException
        // directly.
        return getColorModel().getRGB(this.pixels[x + (y * getWidth())]);
    }

    /**
     * Copies rows out of pixels into values without conversion; scansize is the row stride in values.
     */
    public void getIntsRegion(int x, int y, int w, int h, int[] values, int offset, int scansize) throws ImageLoadException {
        int flag = BaseImageProducer.state;
        try {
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
                    // One arraycopy of w ints per row: the source starts at x + (y + row) * width
                    // and the destination at offset + row * scansize.
                    System.arraycopy(this.pixels, x + ((y + row) * getWidth()), values, offset + (row * scansize), w);
                }
                row++;
                rowDone = true;
            }
        } catch (RuntimeException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    /**
     * Like getIntsRegion, but each value goes through the color model and comes out as default
     * RGB.
     */
    public void getPixels(int x, int y, int w, int h, int[] values, int offset, int scansize) throws ImageLoadException {
        int flag = BaseImageProducer.state;
        ColorModel colorModel = getColorModel();
        try {
            int row = 0;
            boolean rowDone = flag == 0;
            rows:
            while (true) {
                if (!rowDone) {
                    int col = 0;
                    boolean colDone = flag == 0;
                    while (true) {
                        if (colDone) {
                            if (col < w) {
                                colDone = false;
                                continue;
                            }
                            if (flag == 0) {
                                row++;
                                rowDone = true;
                                continue rows;
                            }
                        } else {
                            // Each raw pixel is looked up in getColorModel(), so the output is
                            // default ARGB whatever the storage format.
                            values[offset + col + (row * scansize)] = colorModel.getRGB(this.pixels[x + col + ((y + row) * getWidth())]);
                        }
                        col++;
                        colDone = true;
                    }
                }
                if (row >= h) {
                    return;
                }
                rowDone = false;
            }
        } catch (RuntimeException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    public void getIntsRow(int y, int[] values, int offset) throws ImageLoadException {
        // Scansize 0 covers a single full-width row starting at column 0.
        getIntsRegion(0, y, getWidth(), 1, values, offset, 0);
    }

    public void getPixelRow(int y, int[] values, int offset) throws ImageLoadException {
        // Same single-row form as getIntsRow, but with color-model conversion.
        getPixels(0, y, getWidth(), 1, values, offset, 0);
    }

    protected void allocatePixels() throws ImageException {
        // Sized width * height. ReadOnlyIntRaster overrides this to allocate nothing, and that
        // override is also what this class's constructor calls.
        this.pixels = new int[(getWidth() * getHeight())];
    }

    /**
     * Synchronized, so concurrent callers cannot overwrite singlePixel before setPixels reads it.
     * With state 0 it returns early when there are no consumers.
     */
    protected synchronized void sendPixel(int x, int y, int pixel) {
        int flag = BaseImageProducer.state;
        if (flag == 0) {
            if (!hasConsumers()) {
                return;
            }
        }
        ImageConsumer consumers = getConsumers();
        this.singlePixel[0] = pixel;
        // Scansize 1 with a one-element array, so only index 0 is read.
        consumers.setPixels(x, y, 1, 1, getColorModel(), this.singlePixel, 0, 1);
    }

    protected void sendPixels(int x, int y, int w, int h, int[] values, int offset, int scansize) {
        int flag = BaseImageProducer.state;
        if (flag == 0) {
            if (!hasConsumers()) {
                return;
            }
        }
        ImageConsumer consumers = getConsumers();
        consumers.setPixels(x, y, w, h, getColorModel(), values, offset, scansize);
    }

    protected void produceRegion(ImageConsumer imageConsumer, Rectangle rectangle) throws ImageLoadException {
        // The offset points at the rectangle's top-left pixel: rectangle (3, 2) in a width-10
        // image gives 23. The consumer gets coordinates relative to the rectangle and reads rows
        // with the full image width as stride.
        int offset = rectangle.x + (rectangle.y * getWidth());
        imageConsumer.setPixels(0, 0, rectangle.width, rectangle.height, getColorModel(), this.pixels, offset, getWidth());
    }

    protected void sendRow(int y, int[] values, int offset) {
        int flag = BaseImageProducer.state;
        if (flag == 0) {
            if (!hasConsumers()) {
                return;
            }
        }
        ImageConsumer consumers = getConsumers();
        // Scansize 0 is enough for a single row.
        consumers.setPixels(0, y, getWidth(), 1, getColorModel(), values, offset, 0);
    }

    protected void produceImage(ImageConsumer imageConsumer) throws ImageLoadException {
        // The whole backing array goes out in one call, with the image width as stride.
        imageConsumer.setPixels(0, 0, getWidth(), getHeight(), getColorModel(), this.pixels, 0, getWidth());
    }

    /**
     * ORs b into the channel at the given bit shift of pixel (x, y). Bits already set stay set, so the
     * channel must start at zero; shift 8 with byte 0x80 adds 0x8000.
     */
    public void fillByte(int shift, int x, int y, byte b) throws ImageLoadException {
        beginDelivery();
        int index = x + (y * getWidth());
        this.pixels[index] |= (b & 255) << shift;
    }

    public void setBlock(int shift, int x, int y, int w, int h, byte[] bytes, int offset, int scansize) throws ImageLoadException {
        // No conversion and no consumer delivery: the bytes are only ORed into pixels.
        beginDelivery();
        orBytes(shift, x, y, w, h, bytes, offset, scansize);
    }

    public void setRowBytes(int shift, int y, byte[] bytes, int offset) throws ImageLoadException {
        setBlock(shift, 0, y, getWidth(), 1, bytes, offset, 0);
    }

    public void setPixel(int x, int y, int pixel) throws ImageLoadException {
        beginDelivery();
        // Consumers are sent the pixel only when state is 0. The converted value is also what gets
        // stored, so pixels holds RGB once colorModelChanged is set.
        if (BaseImageProducer.state == 0) {
            if (this.colorModelChanged) {
                pixel = toRGB(pixel);
            }
            sendPixel(x, y, pixel);
        }
        storePixel(x, y, pixel);
    }

    public void putIntsRegion(int x, int y, int w, int h, int[] values, int offset, int scansize) throws ImageLoadException {
        beginDelivery();
        if (BaseImageProducer.state == 0) {
            if (this.colorModelChanged) {
                // Converts the caller's array in place, so it holds RGB afterwards.
                convertToRGB(values, w, h, offset, scansize);
            }
            // Values are sent first and then copied into pixels by writePixels, so the stored data
            // matches what consumers received.
            sendPixels(x, y, w, h, values, offset, scansize);
        }
        writePixels(x, y, w, h, values, offset, scansize);
    }

    public void putIntsRow(int y, int[] values, int offset) throws ImageLoadException {
        // Scansize 0 covers one full-width row.
        putIntsRegion(0, y, getWidth(), 1, values, offset, 0);
    }

    /**
     * Block form of fillByte: the source byte for (col, row) is at offset + col + row * scansize.
     */
    public void orBytes(int shift, int x, int y, int w, int h, byte[] bytes, int offset, int scansize) throws ImageLoadException {
        int flag = BaseImageProducer.state;
        try {
            int row = 0;
            boolean rowDone = flag == 0;
            rows:
            while (true) {
                if (!rowDone) {
                    int col = 0;
                    boolean colDone = flag == 0;
                    while (true) {
                        if (colDone) {
                            if (col < w) {
                                colDone = false;
                                continue;
                            }
                            if (flag == 0) {
                                row++;
                                rowDone = true;
                                continue rows;
                            }
                        } else {
                            // As in getPixel, columns are not bounded per row, so x + col past the
                            // width spills into the next row.
                            int index = x + col + ((y + row) * getWidth());
                            this.pixels[index] |= (bytes[offset + col + (row * scansize)] & 255) << shift;
                        }
                        col++;
                        colDone = true;
                    }
                }
                if (row >= h) {
                    return;
                }
                rowDone = false;
            }
        } catch (RuntimeException e) {
            // Pixels ORed before a failure stay changed.
            throw new ImageLoadException(e.toString());
        }
    }

    public void storePixel(int x, int y, int pixel) throws ImageLoadException {
        try {
            // Replaces every bit of the pixel, unlike fillByte and orBytes, which only add bits.
            this.pixels[x + (y * getWidth())] = pixel;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    /**
     * Copies rows of values into pixels; scansize is the stride in values and may be 0 for one row.
     */
    public void writePixels(int x, int y, int w, int h, int[] values, int offset, int scansize) throws ImageLoadException {
        int flag = BaseImageProducer.state;
        try {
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
                    // Rows already copied stay written if a later row fails.
                    System.arraycopy(values, offset + (row * scansize), this.pixels, x + ((y + row) * getWidth()), w);
                }
                row++;
                rowDone = true;
            }
        } catch (RuntimeException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    public void writePixelRow(int y, int[] values, int offset) throws ImageLoadException {
        writePixels(0, y, getWidth(), 1, values, offset, 0);
    }

    // Converts a block of pixels in place from the original color model to RGB
    protected void convertToRGB(int[] values, int w, int h, int offset, int scansize) {
        int flag = BaseImageProducer.state;
        // The gap skips the unused tail of each row: scansize 8 and w 5 advance offset by 3 after
        // every row.
        int gap = scansize - w;
        int row = 0;
        boolean rowDone = flag == 0;
        while (true) {
            if (rowDone) {
                if (row >= h) {
                    return;
                }
                rowDone = false;
                continue;
            }
            int col = 0;
            boolean colDone = flag == 0;
            while (true) {
                if (colDone) {
                    if (col < w) {
                        colDone = false;
                        continue;
                    }
                    offset += gap;
                    if (flag == 0) {
                        row++;
                        rowDone = true;
                        break;
                    }
                } else {
                    // Each value is overwritten with its RGB form from originalColorModel.
                    values[offset] = this.originalColorModel.getRGB(values[offset]);
                    offset++;
                }
                col++;
                colDone = true;
            }
        }
    }

    protected int toRGB(int pixel) {
        // Single-pixel form of convertToRGB, used by setPixel.
        return this.originalColorModel.getRGB(pixel);
    }
}
