package com.zendalor.core.image;

import java.awt.image.ColorModel;

/** Test sink: keeps the decoded image as ARGB ints, through the decoder's colour model. */
public class ArgbSink implements ImageSink {

    public int width, height;
    public int[] argb;
    public ColorModel model;
    public boolean started, ended;

    public void setSize(int w, int h) { width = w; height = h; argb = new int[w * h]; }
    public void setColorModel(ColorModel m) { model = m; }
    public void setBands(int bands) { }
    public void setProperty(String name, Object value) { }
    public void start() { started = true; }
    public void end() { ended = true; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public void fill(long value) {
        java.util.Arrays.fill(argb, model.getRGB((int) value));
    }

    public void putIntRow(int y, int[] pixels) { writeIntBlock(0, y, width, 1, pixels, 0, width); }

    public void putRows(int band, int y, byte[] row) { writeBlock(band, 0, y, width, 1, row, 0, width); }

    public void setByteRowRange(int band, int y, byte[] data, int off, int len) {
        writeBlock(band, 0, y, len, 1, data, off, len);
    }

    public void writeBlock(int band, int x, int y, int w, int h, byte[] data, int off, int scan) {
        for (int j = 0; j < h; j++)
            for (int i = 0; i < w; i++)
                argb[(y + j) * width + x + i] = model.getRGB(data[off + j * scan + i] & 0xff);
    }

    public void writeIntBlock(int x, int y, int w, int h, int[] data, int off, int scan) {
        for (int j = 0; j < h; j++)
            for (int i = 0; i < w; i++)
                argb[(y + j) * width + x + i] = model.getRGB(data[off + j * scan + i]);
    }

    public void putRow(int y, byte[] packed) {
        for (int i = 0; i < width; i++)
            argb[y * width + i] = model.getRGB((packed[i / 8] >> (7 - i % 8)) & 1);
    }
}
