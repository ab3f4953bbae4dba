package com.a.a.b.imageproducer;

import com.zendalor.core.ImageLoadException;

// A byte analog of IntPixels
public interface BytePixels extends ImageSource
{

    // Obtains an array of bytes containing all pixel, sample, or index
    // data held by this image.
    public byte[] getData();

    // Obtains the pixel, sample, or index at a specific location in this
    // image.
    public byte getByte(int x, int y) throws ImageLoadException;


    // Sets a rectangular region of this image from an array of pixel, sample,
    // or index data.
    public void setRegion(int x, int y, int w, int h, byte[] bytes,
				int offset, int scansize) throws ImageLoadException;

    // Sets a row of pixel, sample, or index data in this image.
    public void setRow(int y, byte[] bytes, int offset)
        throws ImageLoadException;

    // Sets a pixel, sample, or index in this image.
    public void setByte(int x, int y, byte v ) throws ImageLoadException;


    // Copying variant of setRegion.
    public void setRegionCopy(int x, int y, int w, int h, byte[] bytes,
			int offset, int scansize) throws ImageLoadException;

    // Copying variant of setRow.
    public void setRowCopy(int y, byte[] bytes, int offset)
        throws ImageLoadException;


}
