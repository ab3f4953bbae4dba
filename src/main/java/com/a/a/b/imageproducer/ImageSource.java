package com.a.a.b.imageproducer;

import com.zendalor.core.ImageDescriptor;
import com.zendalor.core.ImageLoadException;

import java.awt.image.ColorModel;
import java.awt.image.ImageProducer;
import java.util.Hashtable;

public interface ImageSource extends ImageDescriptor
{

    public static final int NO_VALUE = -1;
    public final int ALPHA_SHIFT = 24;
    public final int RED_SHIFT = 16;
    public final int GREEN_SHIFT = 8;
    public final int BLUE_SHIFT = 0;


    // Copies one 8-bit channel (pixels shifted right by the first argument) of a region into bytes.
    public void getBytesRegion(int shift, int x1, int y1, int w,
                            int h, byte[] bytes, int offset, int scanline)
        throws ImageLoadException;


    // Colormap for this image.
    public ColorModel getColorModel();

    // Gets a producer for this image starting at (x,y) with
    // a width w and height h.
    public ImageProducer createCroppedProducer(int x, int y, int w, int h);


    public int getHeight();


    // The pixel at (x,y) as default RGB, through the color model.
    public int getRGB(int x, int y)
        throws ImageLoadException;

    public Hashtable getProperties();

    public void convertArgbToBytes(int x1, int y1,int w, int h,
                            byte[] bytes, int offset, int scanline) throws ImageLoadException;

    public void getPixels(int x1, int y1,int w, int h,
                          int[] ints, int offset, int scanline) throws ImageLoadException;

    // Reads a rectangular region of this image as A, R, G, B bytes (convertArgbToBytes),
    // R, G, B, A bytes (convertRgbaToBytes) or R, G, B bytes (convertRgbToBytes).
    public void convertRgbaToBytes(int x, int y, int w, int h, byte[] bytes,
                    int offset, int scansize) throws ImageLoadException;

    public void convertRgbToBytes(int x, int y, int w, int h, byte[] bytes,
                    int offset, int scansize) throws ImageLoadException;



    public void getPixelRow(int y, int[] ints, int offset) throws ImageLoadException;



    public int getWidth();


    public void completeImage();

    public void waitForCompletion();
}
