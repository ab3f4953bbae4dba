package com.a.a.b.imageproducer;

import com.zendalor.core.ImageException;
import com.zendalor.core.ImageLoadException;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.IndexColorModel;

/**
 * In-memory raster with one int per pixel in row-major order: pixel (x, y) is at x + y *
 * getWidth().
 */
public class IntRaster extends BaseImageProducer implements ByteRasterWriter {
    protected int[] pixels;
    protected int[] singlePixel = new int[1];

    public IntRaster(int i, int i2, ColorModel colorModel) {
        super(i, i2, colorModel);
        try {
            // allocatePixels is overridable and runs here, before any subclass field initializers.
            allocatePixels();
        } catch (ImageException unused) {
            // If allocation fails, the raster is marked finished and pixels stays null.
            markFinished();
        }
    }

    /**
     * Returns the live array, so writes to it change the raster.
     */
    public int[] getPixelData() {
        return this.pixels;
    }

    // Index models and standard 24-bit RGB layouts are kept; other direct models
    // without alpha become plain 24-bit RGB, everything else the default RGB model
    protected ColorModel convertColorModel(ColorModel colorModel) {
        int i = BaseImageProducer.state;
        boolean z = colorModel instanceof IndexColorModel;
        if (i == 0) {
            if (z) {
                return colorModel;
            }
            if (i != 0) {
                return colorModel;
            }
            z = colorModel instanceof DirectColorModel;
        }
        if (z) {
            DirectColorModel directColorModel = (DirectColorModel) colorModel;
            int redMask = directColorModel.getRedMask();
            if (i == 0) {
                // The exact 0xFF0000/0xFF00/0xFF layout is kept as is, even when the model also
                // has alpha.
                if (redMask == 16711680) {
                    redMask = directColorModel.getGreenMask();
                    if (redMask == 65280) {
                        redMask = directColorModel.getBlueMask();
                        if (redMask == 255) {
                            return colorModel;
                        }
                    }
                }
                // Any other mask layout is decided by its alpha mask alone.
                redMask = directColorModel.getAlphaMask();
            }
            if (redMask == 0) {
                return new DirectColorModel(24, 16711680, 65280, 255);
            }
        }
        return ColorModel.getRGBdefault();
    }

    /**
     * Extracts one 8-bit channel: each pixel is shifted right by i and cut to its low byte, so
     * shift 16 turns 0xFF336699 into 0x33. Byte (col, row) lands at i6 + col + row * i7.
     */
    public void getBytesRegion(int i, int i2, int i3, int i4, int i5, byte[] bArr, int i6, int i7) throws ImageLoadException {
        int i8 = BaseImageProducer.state;
        try {
            // Holds one row of the region.
            int[] iArr = new int[i4];
            int i9 = 0;
            // While BaseImageProducer.state is 0 these flag loops run as ordinary counted loops.
            boolean z = i8 != 0 ? false : true;
            while (true) {
                if (z) {
                    if (i9 < i5) {
                        z = false;
                        continue;
                    }
                    if (i8 == 0) {
                        return;
                    }
                } else {
                    // Rows come through getPixels, so the bytes come from color-model RGB values,
                    // starting at column i2.
                    getPixels(i2, i3 + i9, i4, 1, iArr, 0, 0);
                }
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
                            break;
                        }
                    } else {
                        bArr[i6 + i10 + (i9 * i7)] = (byte) (iArr[i10] >>> i);
                    }
                    i10++;
                    z2 = true;
                }
            }
        } catch (RuntimeException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    public void getBytesRow(int i, int i2, byte[] bArr, int i3) throws ImageLoadException {
        getBytesRegion(i, 0, i2, getWidth(), 1, bArr, i3, 0);
    }

    public int getPixel(int i, int i2) throws ImageLoadException {
        try {
            // Only the flat index is checked: x equal to getWidth() with y 0 reads pixel (0, 1).
            return this.pixels[i + (i2 * getWidth())];
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    public int getRGB(int i, int i2) throws ImageLoadException {
        // Unlike getPixel, an out-of-range index escapes here as ArrayIndexOutOfBoundsException.
        return getColorModel().getRGB(this.pixels[i + (i2 * getWidth())]);
    }

    /**
     * Copies rows out of pixels into iArr without conversion; i6 is the row stride in iArr.
     */
    public void getIntsRegion(int i, int i2, int i3, int i4, int[] iArr, int i5, int i6) throws ImageLoadException {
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
                    System.arraycopy(this.pixels, i + ((i2 + i8) * getWidth()), iArr, i5 + (i8 * i6), i3);
                }
                i8++;
                z = true;
            }
        } catch (RuntimeException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    /**
     * Like getIntsRegion, but each value goes through the color model and comes out as default
     * RGB.
     */
    public void getPixels(int i, int i2, int i3, int i4, int[] iArr, int i5, int i6) throws ImageLoadException {
        int i7 = BaseImageProducer.state;
        ColorModel colorModel = getColorModel();
        try {
            int i8 = 0;
            boolean z = i7 != 0 ? false : true;
            rows:
            while (true) {
                if (!z) {
                    int i9 = 0;
                    boolean z2 = i7 != 0 ? false : true;
                    while (true) {
                        if (z2) {
                            if (i9 < i3) {
                                z2 = false;
                                continue;
                            }
                            if (i7 == 0) {
                                i8++;
                                z = true;
                                continue rows;
                            }
                        } else {
                            iArr[i5 + i9 + (i8 * i6)] = colorModel.getRGB(this.pixels[i + i9 + ((i2 + i8) * getWidth())]);
                        }
                        i9++;
                        z2 = true;
                    }
                }
                if (i8 >= i4) {
                    return;
                }
                z = false;
            }
        } catch (RuntimeException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    public void getIntsRow(int i, int[] iArr, int i2) throws ImageLoadException {
        // A single row never uses the stride, so 0 is passed.
        getIntsRegion(0, i, getWidth(), 1, iArr, i2, 0);
    }

    public void getPixelRow(int i, int[] iArr, int i2) throws ImageLoadException {
        getPixels(0, i, getWidth(), 1, iArr, i2, 0);
    }

    protected void allocatePixels() throws ImageException {
        this.pixels = new int[(getWidth() * getHeight())];
    }

    /**
     * Synchronized because every call shares singlePixel.
     */
    protected synchronized void sendPixel(int i, int i2, int i3) {
        int i4 = BaseImageProducer.state;
        // Consumers are checked only while state is 0.
        if (i4 == 0) {
            if (!hasConsumers()) {
                return;
            }
        }
        ImageConsumer consumers = getConsumers();
        this.singlePixel[0] = i3;
        consumers.setPixels(i, i2, 1, 1, getColorModel(), this.singlePixel, 0, 1);
    }

    protected void sendPixels(int i, int i2, int i3, int i4, int[] iArr, int i5, int i6) {
        int i7 = BaseImageProducer.state;
        if (i7 == 0) {
            if (!hasConsumers()) {
                return;
            }
        }
        ImageConsumer consumers = getConsumers();
        consumers.setPixels(i, i2, i3, i4, getColorModel(), iArr, i5, i6);
    }

    protected void produceRegion(ImageConsumer imageConsumer, Rectangle rectangle) throws ImageLoadException {
        // Offset of the rectangle's corner in pixels: width 100 and corner (10, 5) give 510.
        int i2 = rectangle.x + (rectangle.y * getWidth());
        // The region is sent with its own origin at 0, 0.
        imageConsumer.setPixels(0, 0, rectangle.width, rectangle.height, getColorModel(), this.pixels, i2, getWidth());
    }

    protected void sendRow(int i, int[] iArr, int i2) {
        int i3 = BaseImageProducer.state;
        if (i3 == 0) {
            if (!hasConsumers()) {
                return;
            }
        }
        ImageConsumer consumers = getConsumers();
        consumers.setPixels(0, i, getWidth(), 1, getColorModel(), iArr, i2, 0);
    }

    protected void produceImage(ImageConsumer imageConsumer) throws ImageLoadException {
        imageConsumer.setPixels(0, 0, getWidth(), getHeight(), getColorModel(), this.pixels, 0, getWidth());
    }

    /**
     * ORs b into the channel at bit shift i of pixel (i2, i3). Bits already set stay set, so the
     * channel must start at zero; shift 8 with byte 0x80 adds 0x8000.
     */
    public void fillByte(int i, int i2, int i3, byte b) throws ImageLoadException {
        beginDelivery();
        int i5 = i2 + (i3 * getWidth());
        int[] iArr = this.pixels;
        iArr[i5] = iArr[i5] | ((b & 255) << i);
    }

    public void setBlock(int i, int i2, int i3, int i4, int i5, byte[] bArr, int i6, int i7) throws ImageLoadException {
        beginDelivery();
        orBytes(i, i2, i3, i4, i5, bArr, i6, i7);
    }

    public void setRowBytes(int i, int i2, byte[] bArr, int i3) throws ImageLoadException {
        setBlock(i, 0, i2, getWidth(), 1, bArr, i3, 0);
    }

    public void setPixel(int i, int i2, int i3) throws ImageLoadException {
        beginDelivery();
        if (BaseImageProducer.state == 0) {
            if (this.colorModelChanged) {
                // When the model has changed, the value is converted before it is both sent and
                // stored, so pixels holds RGB.
                i3 = toRGB(i3);
            }
            sendPixel(i, i2, i3);
        }
        storePixel(i, i2, i3);
    }

    public void putIntsRegion(int i, int i2, int i3, int i4, int[] iArr, int i5, int i6) throws ImageLoadException {
        beginDelivery();
        if (BaseImageProducer.state == 0) {
            if (this.colorModelChanged) {
                // Converts the caller's array in place, so iArr holds RGB afterwards.
                convertToRGB(iArr, i3, i4, i5, i6);
            }
            sendPixels(i, i2, i3, i4, iArr, i5, i6);
        }
        writePixels(i, i2, i3, i4, iArr, i5, i6);
    }

    public void putIntsRow(int i, int[] iArr, int i2) throws ImageLoadException {
        putIntsRegion(0, i, getWidth(), 1, iArr, i2, 0);
    }

    /**
     * Block form of fillByte: the source byte for (col, row) is at i6 + col + row * i7.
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

    public void storePixel(int i, int i2, int i3) throws ImageLoadException {
        try {
            this.pixels[i + (i2 * getWidth())] = i3;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ImageLoadException(e.toString());
        }
    }

    /**
     * Copies rows of iArr into pixels; i6 is the stride in iArr and may be 0 for one row.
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

    public void writePixelRow(int i, int[] iArr, int i2) throws ImageLoadException {
        writePixels(0, i, getWidth(), 1, iArr, i2, 0);
    }

    // Converts a block of pixels in place from the original color model to RGB
    protected void convertToRGB(int[] iArr, int i, int i2, int i3, int i4) {
        int i5 = BaseImageProducer.state;
        // Gap from the end of one row to the start of the next: stride 100 and width 40 give 60.
        int i6 = i4 - i;
        int i7 = 0;
        boolean z = i5 != 0 ? false : true;
        while (true) {
            if (z) {
                if (i7 >= i2) {
                    return;
                }
                z = false;
                continue;
            }
            int i8 = 0;
            boolean z2 = i5 != 0 ? false : true;
            while (true) {
                if (z2) {
                    if (i8 < i) {
                        z2 = false;
                        continue;
                    }
                    i3 += i6;
                    if (i5 == 0) {
                        i7++;
                        z = true;
                        break;
                    }
                } else {
                    iArr[i3] = this.originalColorModel.getRGB(iArr[i3]);
                    i3++;
                }
                i8++;
                z2 = true;
            }
        }
    }

    protected int toRGB(int i) {
        return this.originalColorModel.getRGB(i);
    }
}
