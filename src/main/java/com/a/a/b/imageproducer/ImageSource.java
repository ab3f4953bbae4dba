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


    // Writes a rectangular region of this image from an array of bytes.
    public void writeBytesRegionAt(int x1, int y1,int w, int h,
                            int scansize, byte[] bytes, int offset, int scanline)
        throws ImageLoadException;


    // Colormap for this image.
    public ColorModel getColorModel();

    // Gets a producer for this image starting at (x,y) with
    // a width w and height h.
    public ImageProducer createProducer(int x, int y, int w, int h);


    public int getKind();


    // Get the value of the pixel at (x,y).
    public int getSample(int x, int y)
        throws ImageLoadException;

    public Hashtable getProperties();

    public void writeBytesBlock(int x1, int y1,int w, int h,
                            byte[] bytes, int offset, int scanline) throws ImageLoadException;

    public void writeIntsBlock(int x1, int y1,int w, int h,
                          int[] ints, int offset, int scanline) throws ImageLoadException;

    // Writes a rectangular region of this image from an array of bytes.
    public void writeBytesRect(int x, int y, int w, int h, byte[] bytes,
                    int offset, int scansize) throws ImageLoadException;

    // Alternate form of writeBytesRect.
    public void writeBytesRectAlt(int x, int y, int w, int h, byte[] bytes,
                    int offset, int scansize) throws ImageLoadException;



    public void writeIntsRow(int y, int[] ints, int offset) throws ImageLoadException;



    public int getDepth();


    public void finish();
}
