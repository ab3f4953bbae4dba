package com.a.a.b.imageproducer;

import java.awt.Rectangle;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Vector;

/*
 * Produces one rectangular region of an image held by a BaseImageProducer.
 */

public class RegionProducer implements ImageProducer {

    protected Rectangle bounds;
    protected Vector consumers;
    protected BaseImageProducer source;

    public RegionProducer(BaseImageProducer source,
                          int x, int y, int w, int h) {
        consumers = new Vector();
        this.source = source;
        this.bounds = new Rectangle(x, y, w, h);
    }

    /**
     * Adds an ImageConsumer to the list of consumers interested in
     * data for this image, and sends it the region.
     */
    public void addConsumer(ImageConsumer ic) {
        if (! consumers.contains(ic)) {
            consumers.addElement(ic);
        }
        source.sendRegion(ic, bounds);
    }

    /**
     * Determine if an ImageConsumer is on the list of consumers currently
     * interested in data for this image.
     * @return <code>true</code> if the ImageConsumer is on the list;
     *         <code>false</code> otherwise
     */
    public boolean isConsumer(ImageConsumer ic) {
        return consumers.contains(ic);
    }

    /**
     * Removes an ImageConsumer from the list of consumers
     * interested in data for this image.
     */
    public void removeConsumer(ImageConsumer ic) {
        consumers.removeElement(ic);
    }

    /**
     * Requests that a given ImageConsumer be given the image data
     * again; same as addConsumer.
     */
    public void requestTopDownLeftRightResend(ImageConsumer ic) {
        addConsumer(ic);
    }

    /**
     * Adds an ImageConsumer to the list
     * of consumers interested in data for
     * this image, and immediately start
     * delivery of the image data through the
     * ImageConsumer interface.
     */
    public void startProduction(ImageConsumer ic) {
        addConsumer(ic);
    }

}
