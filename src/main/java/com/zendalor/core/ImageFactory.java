/*
 * Contract for allocating pixel buffers from a width, a height and a color model, with one method
 * each for indexed, byte, short and int storage. Implementations such as FileBackedImageFactory
 * decide where the pixels live and report allocation failure with ImageException.
 */
package com.zendalor.core;

import com.a.a.b.imageproducer.ByteRasterWriter;
import com.a.a.b.imageproducer.BytePixels;
import com.a.a.b.imageproducer.IntPixels;
import com.a.a.b.imageproducer.PixelWriter;

import java.awt.image.ColorModel;

public interface ImageFactory {

    public abstract PixelWriter createIndexedImage(int width, int height, ColorModel model)
        throws ImageException;

    public abstract BytePixels createByteImage(int width, int height, ColorModel model)
        throws ImageException;

    public abstract ByteRasterWriter createShortImage(int width, int height, ColorModel model)
        throws ImageException;

    public abstract IntPixels createIntImage(int width, int height, ColorModel model)
        throws ImageException;

}
