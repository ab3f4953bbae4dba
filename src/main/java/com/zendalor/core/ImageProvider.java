package com.zendalor.core;

import java.awt.image.ImageProducer;

// Supplies the data of an image for ImageSourceHandle.
public interface ImageProvider {

    public int getCount();

    public ImageProducer getData();

    public boolean isReady();
}
