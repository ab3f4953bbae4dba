package com.zendalor.core;

import com.lanvitec.toolkit.core.transform.ImageTransform;

import java.awt.image.ImageProducer;

// An image as its users see it: where its pixel stores come from, its producer and its transform.
public interface ImageDescriptor {

    public ImageFactory getFactory();

    public ImageProducer getProducer();

    public ImageTransform getImage();

    public boolean isAvailable();

    public void addObserver(ImageTransform transform);

    public void reset();
}
