/*
 * Declares an image stored as one packed int per pixel. It offers single-pixel, row and region
 * reads and writes, plus reads that extract one 8-bit channel into bytes.
 */
package com.a.a.b.imageproducer;

import com.zendalor.core.ImageLoadException;

public interface IntPixels extends ImageSource
{

    /**
     * These hold the same values as in ImageSource. Used as the shift argument, RED_SHIFT turns
     * pixel 0x11223344 into channel byte 0x22.
     */
    public final int ALPHA_SHIFT = 24;
    public final int RED_SHIFT = 16;
    public final int GREEN_SHIFT = 8;
    public final int BLUE_SHIFT = 0;

    public int[] getPixelData();


    public void getBytesRegion(int shift, int x1, int y1, int w,
                            int h, byte[] values, int offval, int length)
        throws ImageLoadException;
    public void getBytesRow(int shift, int y1, byte[] values, int offval)
        throws ImageLoadException;


    public int getPixel(int x1, int y1) throws ImageLoadException;


    public void getIntsRegion(int x1, int y1,int w, int h,
                            int[] values, int offval, int length)
        throws ImageLoadException;
    public void getIntsRow(int y1, int[] values, int offval)
        throws ImageLoadException;
    public void setPixel(int x1, int y1, int value) throws ImageLoadException;

    public void putIntsRegion(int x1, int y1,int w, int h,
                          int[] values, int off, int scansize)
        throws ImageLoadException;
    public void putIntsRow(int y, int[] values, int offval)
        throws ImageLoadException;

}
