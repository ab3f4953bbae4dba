/*
 * Holds an image's red, green and blue as three row-major short planes, where a pixel sits at
 * index y * width + x. Samples are shifted up to 16 bits when the planes are filled from a
 * BufferedImage, and PixelSampler reads the planes by that same index.
 */
package com.ixnelix.panorama2flash.imaging;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;

/**
 * Three 16-bit sample planes (red, green, blue), row-major, for images with more than 8 bits per sample.
 */
class Rgb16Buffer
{
    int width;
    int height;
    short[][] data;

    Rgb16Buffer()
    {
    }

    Rgb16Buffer(int width, int height)
    {
        this.width = width;
        this.height = height;
        this.data = new short[3][width * height];
    }

    Rgb16Buffer(BufferedImage image)
    {
        this(image.getWidth(), image.getHeight());
        Raster raster = image.getRaster();
        int bands = raster.getNumBands();
        // A 12-bit component size gives a shift of 4, so sample 4095 becomes 65520. Stored in a
        // short, any value over 32767 reads as negative.
        int shift = 16 - image.getColorModel().getComponentSize(0);
        int[] pixel = new int[bands];
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                raster.getPixel(x, y, pixel);
                for (int b = 0; b < 3; b++)
                {
                    // With fewer than three bands, as in a grey image, band 0 fills all three
                    // planes.
                    data[b][y * width + x] = (short) (pixel[bands < 3 ? 0 : b] << shift);
                }
            }
        }
    }

    static boolean isHighDepth(BufferedImage image)
    {
        return image.getColorModel().getComponentSize(0) > 8;
    }

    void setPixel(int x, int y, short[] samples)
    {
        for (int b = 0; b < 3; b++)
        {
            data[b][y * width + x] = samples[b];
        }
    }

    short[][] getData()
    {
        return data;
    }
}
