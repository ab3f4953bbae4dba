/*
 * Implements ImageFactory by building a new raster of the requested width, height and colour model
 * on each call. It keeps no state between calls.
 */
package com.zendalor.core;

import com.a.a.b.imageproducer.BitPackedRaster;
import com.a.a.b.imageproducer.BytePixels;
import com.a.a.b.imageproducer.ByteRaster;
import com.a.a.b.imageproducer.ByteRasterWriter;
import com.a.a.b.imageproducer.IntPixels;
import com.a.a.b.imageproducer.IntRaster;
import com.a.a.b.imageproducer.PixelWriter;

import java.awt.image.ColorModel;

// The in-memory ImageFactory: one bit, one byte or one int a pixel.
public class MemoryImageFactory implements ImageFactory {

    public PixelWriter createIndexedImage(int width, int height, ColorModel model) {
        return new BitPackedRaster(width, height, model);
    }

    public BytePixels createByteImage(int width, int height, ColorModel model) {
        return new ByteRaster(width, height, model);
    }

    /**
     * Builds the same IntRaster class that createIntImage uses, returned here as a
     * ByteRasterWriter.
     */
    public ByteRasterWriter createShortImage(int width, int height, ColorModel model) {
        return new IntRaster(width, height, model);
    }

    public IntPixels createIntImage(int width, int height, ColorModel model) {
        return new IntRaster(width, height, model);
    }
}
