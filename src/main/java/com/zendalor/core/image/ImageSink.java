package com.zendalor.core.image;

import com.zendalor.core.ImageException;

import java.awt.image.ColorModel;

/**
 * Receives the image a decoder produces. The decoder's caller supplies it.
 * The first int argument of the byte writes is the band (always 0).
 */
public interface ImageSink {

    void setSize(int width, int height) throws ImageException;

    void setColorModel(ColorModel model) throws ImageException;

    void setBands(int bands) throws ImageException;

    void setProperty(String name, Object value) throws ImageException;

    /** Pixels follow. */
    void start() throws ImageException;

    /** Fills the whole image with one value. */
    void fill(long value) throws ImageException;

    void putIntRow(int y, int[] pixels) throws ImageException;

    void putRows(int band, int y, byte[] row) throws ImageException;

    void setByteRowRange(int band, int y, byte[] data, int offset, int length) throws ImageException;

    void writeBlock(int band, int x, int y, int w, int h, byte[] data, int offset, int scan)
        throws ImageException;

    void writeIntBlock(int x, int y, int w, int h, int[] data, int offset, int scan)
        throws ImageException;

    /** One row of 1-bit pixels, packed 8 to a byte, most significant bit first. */
    void putRow(int y, byte[] packed) throws ImageException;

    int getWidth();

    int getHeight();

    /** All pixels are delivered. */
    void end() throws ImageException;
}
