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

/**
 * Byte-per-pixel raster whose pixels live in a RasterStore instead of an in-memory array, so every
 * read and write goes through the store.
 */
public class FileByteRaster extends ByteRaster {
    protected byte[] rowBuffer;
    protected RasterStore store;
    /**
     * Shared by getByte and setByte, so each call overwrites the value left by the last one.
     */
    protected byte[] singleByte = new byte[1];

    public FileByteRaster(Storage dataSource, int i, int i2, ColorModel colorModel) throws ImageException {
        super(i, i2, colorModel);
        this.store = new RasterStore(dataSource, new Dimension(i, i2), 2048);
    }

    /**
     * There is no backing array, so this always returns null; read through getByte or getRegion.
     */
    public byte[] getData() {
        return null;
    }

    public byte getByte(int i, int i2) throws ImageLoadException {
        // One row of one byte, so the stride of 0 is never applied.
        getRegion(i, i2, 1, 1, this.singleByte, 0, 0);
        return this.singleByte[0];
    }

    // Reads a block of bytes from the backing store
    public void getRegion(int i, int i2, int i3, int i4, byte[] bArr, int i5, int i6) throws ImageLoadException {
        try {
            this.store.readRegion(i, i2, i3, i4, bArr, i5, i6);
        } catch (IOException e) {
            // Only the message of the IOException is carried over.
            throw new ImageLoadException(e.getMessage());
        }
    }

    public int getRGB(int i, int i2) throws ImageLoadException {
        return getColorModel().getRGB(getByte(i, i2) & 255);
    }

    public void getPixels(int i, int i2, int i3, int i4, int[] iArr, int i5, int i6) throws ImageLoadException {
        int i7 = BaseImageProducer.state;
        ColorModel colorModel = getColorModel();
        if (i7 == 0) {
            FileByteRaster raster = this;
            // Allocated once at full image width and then reused, so i3 must not exceed
            // getWidth().
            if (raster.rowBuffer == null) {
                raster = this;
                raster.rowBuffer = new byte[getWidth()];
            }
        } else {
            this.rowBuffer = new byte[getWidth()];
        }
        int i8 = 0;
        // While BaseImageProducer.state is 0 these flag loops run as ordinary counted loops over
        // rows and columns.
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
                getRegion(i, i2 + i8, i3, 1, this.rowBuffer, 0, 0);
            }
            int i9 = 0;
            boolean z2 = i7 != 0 ? false : true;
            while (true) {
                if (z2) {
                    if (i9 < i3) {
                        z2 = false;
                        continue;
                    }
                    // Moves to the start of the next output row: with stride 100 and width 40, i5
                    // jumps 60 after each row.
                    i5 += i6 - i3;
                    if (i7 == 0) {
                        i8++;
                        z = true;
                        break;
                    }
                } else {
                    // The mask keeps bytes 128..255 positive, so they reach the color model as
                    // 128..255 and not as negative values.
                    iArr[i5++] = colorModel.getRGB(255 & this.rowBuffer[i9]);
                }
                i9++;
                z2 = true;
            }
        }
    }

    protected void initStorage() throws ImageException {
    }

    protected void produceRegion(ImageConsumer imageConsumer, Rectangle rectangle) throws ImageLoadException {
        int i = BaseImageProducer.state;
        try {
            int i2 = this.store.getSize().height;
            int i3 = rectangle.x;
            int i4 = rectangle.y;
            int i5 = rectangle.width;
            int i6 = rectangle.height;
            ColorModel colorModel = getColorModel();
            // The region is delivered in strips of at most this many rows
            int rowsPerStrip = Math.max(1, 5);
            // Holds up to five rows of the region; a 300-wide region needs 1500 bytes.
            byte[] bArr = new byte[(i5 * rowsPerStrip)];
            int i7 = 0;
            boolean z = i != 0 ? false : true;
            while (true) {
                if (z) {
                    if (i7 >= i6) {
                        return;
                    }
                    z = false;
                } else {
                    // The last strip may be shorter: 12 rows go out as 5, 5 and 2.
                    int min = Math.min(rowsPerStrip, i6 - i7);
                    getRegion(i3, i4 + i7, i5, min, bArr, 0, i5);
                    // Consumer coordinates are relative to the region, so rows start at y 0, not
                    // at rectangle.y.
                    imageConsumer.setPixels(0, i7, i5, min, colorModel, bArr, 0, i5);
                    i7 += min;
                    z = true;
                }
            }
        } catch (Exception unused) {
            // Any failure, including one thrown by the consumer, is reported without a message.
            throw new ImageLoadException();
        }
    }

    protected void produceImage(ImageConsumer imageConsumer) throws ImageLoadException {
        int i = BaseImageProducer.state;
        int i2 = this.store.getSize().height;
        // Sized for a strip as tall as the store, so one read fills at most that many rows.
        byte[] bArr = new byte[(getWidth() * i2)];
        int height = getHeight();
        int width = getWidth();
        int i3 = 0;
        getColorModel();
        boolean z = i != 0 ? false : true;
        while (true) {
            if (z) {
                if (i3 >= height) {
                    return;
                }
                z = false;
                continue;
            }
            // If the store is as tall as the image, the whole image goes out in a single strip.
            int min = Math.min(i2, height - i3);
            getRegion(0, i3, width, min, bArr, 0, width);
            imageConsumer.setPixels(0, i3, width, min, this.colorModel, bArr, 0, width);
            i3 += min;
            z = true;
        }
    }

    public void setByte(int i, int i2, byte b) throws ImageLoadException {
        this.singleByte[0] = b;
        setRegionCopy(i, i2, 1, 1, this.singleByte, 0, 0);
    }

    public void storeByteRegion(int i, int i2, int i3, int i4, byte[] bArr, int i5, int i6) throws ImageLoadException {
        try {
            this.store.writeRegion(i, i2, i3, i4, bArr, i5, i6);
        } catch (IOException e) {
            throw new ImageLoadException(e.getMessage());
        }
    }
}
