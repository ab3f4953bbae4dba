package com.a.a.b.imageproducer;

import com.zendalor.core.ImageLoadException;

// Byte pixel image that also accepts region and row writes.
public interface PixelWriter extends BytePixels
{

    // Writes a rectangular region of this image from bytes
    // laid out as given by offset and scansize.

    public void writeRegion(int x, int y, int w, int h,
                             byte[] bytes, int offset, int scansize)
        throws ImageLoadException;



    // Writes a row of pixel data into this image.

    public void writeRow(int y, byte[] bytes, int offset)
        throws ImageLoadException;


    // Masked variant of writeRegion.

    public void writeRegionMasked(int x, int y, int w, int h,
                                   byte[] bytes, int offset, int scansize)
        throws ImageLoadException;



    // Masked variant of writeRow.

    public void writeRowMasked(int y, byte[] bytes, int offset)
        throws ImageLoadException;

}
