/*
 * IntRaster variant that forwards whole pixels to consumers without keeping them. allocatePixels
 * is empty and is what both constructors call, so no pixel array is allocated. setPixel and
 * putIntsRegion only send values, without the colorModelChanged conversion IntRaster applies.
 * storePixel and writePixelRow do nothing, and setBlock ignores its bytes. With nothing stored,
 * produceImage and produceRegion always throw ImageLoadException.
 */
package com.a.a.b.imageproducer;

import com.zendalor.core.ImageException;
import com.zendalor.core.ImageLoadException;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;

public class ReadOnlyIntRaster extends IntRaster {
    protected int[] scratch = new int[1];

    public ReadOnlyIntRaster(int width, int height, ColorModel colorModel) {
        super(width, height, colorModel);
        try {
            // Calls the empty override below, just as the IntRaster constructor already did.
            allocatePixels();
        } catch (ImageException unused) {
            markFinished();
        }
    }

    /**
     * Allocates nothing, so no pixel array exists for this class.
     */
    protected void allocatePixels() throws ImageException {
    }

    protected void produceRegion(ImageConsumer imageConsumer, Rectangle rectangle) throws ImageLoadException {
        // There is no stored image to replay, so every region request fails.
        throw new ImageLoadException();
    }

    protected void produceImage(ImageConsumer imageConsumer) throws ImageLoadException {
        throw new ImageLoadException();
    }

    public void fillByte(int shift, int x, int y, byte b) throws ImageLoadException {
        beginDelivery();
        int index = x + (y * getWidth());
        this.pixels[index] |= (b & 255) << shift;
    }

    public void setBlock(int shift, int x, int y, int w, int h, byte[] bytes, int offset, int scansize) throws ImageLoadException {
        // Only beginDelivery runs; the bytes are ignored rather than ORed in as IntRaster does.
        beginDelivery();
    }

    public void setRowBytes(int shift, int y, byte[] bytes, int offset) throws ImageLoadException {
        setBlock(shift, 0, y, getWidth(), 1, bytes, offset, 0);
    }

    public void setPixel(int x, int y, int pixel) throws ImageLoadException {
        beginDelivery();
        // Sends the raw pixel as given, with no conversion and no store.
        sendPixel(x, y, pixel);
    }

    public void putIntsRegion(int x, int y, int w, int h, int[] values, int offset, int scansize) throws ImageLoadException {
        beginDelivery();
        // values are neither converted nor stored.
        sendPixels(x, y, w, h, values, offset, scansize);
    }

    public void putIntsRow(int y, int[] values, int offset) throws ImageLoadException {
        putIntsRegion(0, y, getWidth(), 1, values, offset, 0);
    }

    /**
     * Same OR logic as IntRaster.orBytes; runtime failures become ImageLoadException.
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
            throw new ImageLoadException(e.toString());
        }
    }

    /**
     * Ignores the pixel.
     */
    public void storePixel(int x, int y, int pixel) throws ImageLoadException {
    }

    /**
     * Same row copy as IntRaster.writePixels, although writePixelRow below does not call it.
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
                    System.arraycopy(values, offset + (row * scansize), this.pixels, x + ((y + row) * getWidth()), w);
                }
                row++;
                rowDone = true;
            }
        } catch (RuntimeException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    /**
     * Empty: the row is dropped without calling writePixels.
     */
    public void writePixelRow(int y, int[] values, int offset) throws ImageLoadException {
    }
}
