package com.zendalor.core;

import com.a.a.b.imageproducer.ImageSource;
import com.zendalor.media.core.support.ProducerProxy;
import com.lanvitec.toolkit.core.transform.ImageTransform;

import java.awt.image.ImageProducer;

public class DeferredImageSource implements ImageDescriptor {

    protected ImageDescriptor source;

    protected boolean ready;

    protected ProducerProxy producer;

    public DeferredImageSource() {
        producer = new ProducerProxy();
        return;
    }

    public ImageFactory getFactory() {
        ImageDescriptor localb = source;
        if(!ImageLoadException.debugMode) {
            if(localb == null) {
                return new MemoryImageFactory();
            }
            localb = source;
        }
        return localb.getFactory();
    }

    public ImageProducer getProducer() {
        return producer;
    }

    public ImageTransform getImage() {
        waitForSource();
        ImageDescriptor localb = source;
        if(!ImageLoadException.debugMode) {
            if(localb instanceof ImageSource) {
                ((ImageSource)source).waitForCompletion();
            }
            localb = source;
        }
        return localb.getImage();
    }

    public ImageDescriptor requireSource()
        throws ImageException {
        waitForSource();
        ImageDescriptor localb = source;
        if(!ImageLoadException.debugMode) {
            if(localb == null) {
                throw new ImageException();
            }
            localb = source;
        }
        return localb;
    }

    public boolean isAvailable() {
        waitForSource();
        return source.isAvailable();
    }

    public boolean hasSource() {
        return source != null;
    }

    public synchronized void setSource(ImageDescriptor source) {
        this.source = source;
        producer.setProducer(source.getProducer());
        notifyAll();
    }

    public void addObserver(ImageTransform imagetransform) {
        waitForSource();
        source.addObserver(imagetransform);
    }

    public void reset() {
        waitForSource();
        source.reset();
        return;
    }

    // Blocks until a source has been set.
    protected synchronized void waitForSource() {
        boolean flag = ImageLoadException.debugMode;
        boolean flag1 = !flag;
        while(true) {
            if(flag1) {
                if(source != null) {
                    if(!flag) {
                        return;
                    }
                    continue;
                }
                flag1 = false;
                continue;
            }
            try {
                wait();
            } catch(InterruptedException interruptedexception) {
            }
            flag1 = true;
        }
    }

    public void awaitReady() {
        waitForSource();
    }
}
