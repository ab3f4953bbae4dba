/*
 * IntRaster variant whose sendHeaders only passes the consumer on to deliverCompletedImage.
 */
package com.a.a.b.imageproducer;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;

public class IntRasterProducer extends IntRaster {
    public IntRasterProducer(int width, int height, ColorModel colorModel) {
        super(width, height, colorModel);
    }

    public void sendHeaders(ImageConsumer imageConsumer) {
        deliverCompletedImage(imageConsumer);
    }
}
