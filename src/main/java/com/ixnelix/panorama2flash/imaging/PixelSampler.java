/*
 * Samples a panorama at the nearest pixel, from a BufferedImage or from the 16-bit planes of an
 * Rgb16Buffer; x wraps around the width, and y is held inside the rows.
 */
package com.ixnelix.panorama2flash.imaging;

import java.awt.image.BufferedImage;

/**
 * Nearest-pixel sampling of a panorama: x is a longitude and wraps around, y is clamped.
 */
class PixelSampler
{

    static int sampleRgb(BufferedImage image, double x, double y)
    {
        return image.getRGB(wrap(x, image.getWidth()), clamp(y, image.getHeight()));
    }

    static short[] sampleRgb16(Rgb16Buffer buffer, double x, double y)
    {
        int i = clamp(y, buffer.height) * buffer.width + wrap(x, buffer.width);
        short[][] data = buffer.getData();
        return new short[] {data[0][i], data[1][i], data[2][i]};
    }

    private static int wrap(double x, int width)
    {
        // Example with width 100: x = -3.4 rounds to -3, and -3 % 100 is -3, so the result is 97;
        // x = 100.2 gives 0.
        int i = (int) Math.round(x) % width;
        return i < 0 ? i + width : i;
    }

    private static int clamp(double y, int height)
    {
        return (int) Math.max(0, Math.min(height - 1, Math.round(y)));
    }
}
