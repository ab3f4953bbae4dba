package com.a.a.b.imageproducer;

import com.zendalor.core.ImageException;
import com.zendalor.core.ImageLoadException;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;

/**
 * Forwards pixels to consumers without keeping them: allocatePixels does nothing, so pixels stays
 * null here.
 */
public class ReadOnlyIntRaster extends IntRaster {
    protected int[] scratch = new int[1];

    public ReadOnlyIntRaster(int i, int i2, ColorModel colorModel) {
        super(i, i2, colorModel);
        try {
            // Both this call and the one in IntRaster's constructor reach the empty override.
            allocatePixels();
        } catch (ImageException unused) {
            markFinished();
        }
    }

    protected void allocatePixels() throws ImageException {
    }

    /**
     * Nothing is stored to replay, so a region or full image can never be produced.
     */
    protected void produceRegion(ImageConsumer imageConsumer, Rectangle rectangle) throws ImageLoadException {
        throw new ImageLoadException();
    }

    protected void produceImage(ImageConsumer imageConsumer) throws ImageLoadException {
        throw new ImageLoadException();
    }

    /**
     * With pixels null this throws NullPointerException, not ImageLoadException.
     */
    public void fillByte(int i, int i2, int i3, byte b) throws ImageLoadException {
        beginDelivery();
        int i5 = i2 + (i3 * getWidth());
        int[] iArr = this.pixels;
        iArr[i5] = iArr[i5] | ((b & 255) << i);
    }

    /**
     * The bytes are dropped once delivery has begun.
     */
    public void setBlock(int i, int i2, int i3, int i4, int i5, byte[] bArr, int i6, int i7) throws ImageLoadException {
        beginDelivery();
    }

    public void setRowBytes(int i, int i2, byte[] bArr, int i3) throws ImageLoadException {
        setBlock(i, 0, i2, getWidth(), 1, bArr, i3, 0);
    }

    public void setPixel(int i, int i2, int i3) throws ImageLoadException {
        beginDelivery();
        // Sent as given: unlike IntRaster, no conversion to RGB and nothing stored.
        sendPixel(i, i2, i3);
    }

    public void putIntsRegion(int i, int i2, int i3, int i4, int[] iArr, int i5, int i6) throws ImageLoadException {
        beginDelivery();
        // iArr is neither converted nor stored.
        sendPixels(i, i2, i3, i4, iArr, i5, i6);
    }

    public void putIntsRow(int i, int[] iArr, int i2) throws ImageLoadException {
        putIntsRegion(0, i, getWidth(), 1, iArr, i2, 0);
    }

    /**
     * Any touch of the null pixels is rethrown as ImageLoadException; an empty block returns
     * without touching it.
     */
    public void orBytes(int i, int i2, int i3, int i4, int i5, byte[] bArr, int i6, int i7) throws ImageLoadException {
        int i8 = BaseImageProducer.state;
        try {
            int i9 = 0;
            boolean z = i8 != 0 ? false : true;
            rows:
            while (true) {
                if (!z) {
                    int i10 = 0;
                    boolean z2 = i8 != 0 ? false : true;
                    while (true) {
                        if (z2) {
                            if (i10 < i4) {
                                z2 = false;
                                continue;
                            }
                            if (i8 == 0) {
                                i9++;
                                z = true;
                                continue rows;
                            }
                        } else {
                            int[] iArr = this.pixels;
                            int i11 = i2 + i10 + ((i3 + i9) * getWidth());
                            iArr[i11] = iArr[i11] | ((bArr[i6 + i10 + (i9 * i7)] & 255) << i);
                        }
                        i10++;
                        z2 = true;
                    }
                }
                if (i9 >= i5) {
                    return;
                }
                z = false;
            }
        } catch (RuntimeException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    /**
     * Nothing is kept.
     */
    public void storePixel(int i, int i2, int i3) throws ImageLoadException {
    }

    /**
     * Any row copied fails with ImageLoadException, since pixels is null.
     */
    public void writePixels(int i, int i2, int i3, int i4, int[] iArr, int i5, int i6) throws ImageLoadException {
        int i7 = BaseImageProducer.state;
        try {
            int i8 = 0;
            boolean z = i7 != 0 ? false : true;
            while (true) {
                if (z) {
                    if (i8 < i4) {
                        z = false;
                        continue;
                    }
                    if (i7 == 0) {
                        return;
                    }
                } else {
                    System.arraycopy(iArr, i5 + (i8 * i6), this.pixels, i + ((i2 + i8) * getWidth()), i3);
                }
                i8++;
                z = true;
            }
        } catch (RuntimeException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    /**
     * Discards the row, while writePixels would fail.
     */
    public void writePixelRow(int i, int[] iArr, int i2) throws ImageLoadException {
    }
}
