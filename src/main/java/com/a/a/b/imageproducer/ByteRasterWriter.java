/*
 * Adds byte-valued fill, block and row writes to an image that otherwise stores one packed int per
 * pixel.
 */
package com.a.a.b.imageproducer;

import com.zendalor.core.ImageLoadException;

public interface ByteRasterWriter extends IntPixels
{

    public void fillByte(int x1, int y1, int x2,
			    byte v) throws ImageLoadException;


    public void setBlock(int x, int y, int w, int h,
			   int scansize, byte[] bytes, int offset,
			   int c) throws ImageLoadException;


    public void setRowBytes(int x, int y, byte[] bytes, int offset)
        throws ImageLoadException;

}
