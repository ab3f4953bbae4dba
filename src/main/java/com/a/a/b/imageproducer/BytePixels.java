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


    // Reads a rectangular region of this image into an array of pixel, sample,
    // or index data.
    public void getRegion(int x, int y, int w, int h, byte[] bytes,
				int offset, int scansize) throws ImageLoadException;

    // Reads a row of pixel, sample, or index data of this image.
    public void getRow(int y, byte[] bytes, int offset)
        throws ImageLoadException;

    // Sets a pixel, sample, or index in this image.
    public void setByte(int x, int y, byte v ) throws ImageLoadException;


    // Writes a rectangular region of this image and sends it to the consumers.
    public void setRegionCopy(int x, int y, int w, int h, byte[] bytes,
			int offset, int scansize) throws ImageLoadException;

    // Writes a row of this image, as setRegionCopy does.
    public void setRowCopy(int y, byte[] bytes, int offset)
        throws ImageLoadException;


}
