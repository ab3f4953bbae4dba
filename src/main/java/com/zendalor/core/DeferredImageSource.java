/*
 * An ImageDescriptor placeholder that stands in until the real descriptor is supplied through
 * setSource. A ProducerProxy is created up front, so getProducer can be handed out at once;
 * setSource points that proxy at the real producer and wakes any waiting threads. getImage,
 * isAvailable, addObserver, reset and requireSource first block in waitForSource until a source
 * exists, then delegate to it. getFactory and hasSource never block; while no source is set,
 * getFactory returns a fresh MemoryImageFactory.
 */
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
        ImageDescriptor current = source;
        if(!ImageLoadException.debugMode) {
            if(current == null) {
                return new MemoryImageFactory();
            }
            current = source;
        }
        return current.getFactory();
    }

    public ImageProducer getProducer() {
        return producer;
    }

    public ImageTransform getImage() {
        waitForSource();
        ImageDescriptor current = source;
        if(!ImageLoadException.debugMode) {
            // When the source is an ImageSource, getImage waits until it has finished producing
            // before delegating.
            if(current instanceof ImageSource) {
                ((ImageSource)source).waitForCompletion();
            }
            current = source;
        }
        return current.getImage();
    }

    public ImageDescriptor requireSource()
        throws ImageException {
        waitForSource();
        ImageDescriptor current = source;
        if(!ImageLoadException.debugMode) {
            if(current == null) {
                throw new ImageException();
            }
            current = source;
        }
        return current;
    }

    public boolean isAvailable() {
        waitForSource();
        return source.isAvailable();
    }

    public boolean hasSource() {
        return source != null;
    }

    /**
     * Synchronized so the assignment and notifyAll run under the same monitor that waitForSource
     * waits on. A null argument throws from source.getProducer() before any waiter is woken.
     */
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
        boolean checkSource = !flag;
        // Checks source and, while it is still null, waits on this object's monitor. wait releases
        // the lock so setSource can enter, and an interrupt just loops back to check again.
        while(true) {
            if(checkSource) {
                if(source != null) {
                    if(!flag) {
                        return;
                    }
                    continue;
                }
                checkSource = false;
                continue;
            }
            try {
                wait();
            } catch(InterruptedException interruptedexception) {
            }
            checkSource = true;
        }
    }

    public void awaitReady() {
        waitForSource();
    }
}
