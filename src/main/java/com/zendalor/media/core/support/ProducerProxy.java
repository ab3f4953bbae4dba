/*
 * Lets an ImageProducer be handed out before the real one is known, by parking consumers in a list
 * until setProducer supplies it. Every forwarding method reads the producer field under the
 * proxy's lock and then calls the producer outside it, so producer code never runs while the proxy
 * is locked. Consumers parked through addConsumer or startProduction are started with
 * startProduction once the producer arrives.
 */
package com.zendalor.media.core.support;

import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Vector;

/**
 * An ImageProducer that can be handed out before the real one exists. Consumers that come earlier
 * wait here and are started when setProducer is called; after that every call goes to the producer.
 */
public class ProducerProxy implements ImageProducer {

    protected ImageProducer producer;

    protected Vector waiting = new Vector();

    public void setProducer(ImageProducer producer) {
        Object[] early;
        // Setting the producer and taking the parked list happen in one locked step, so a consumer
        // arriving at the same time is either parked and started here or forwarded directly by
        // current.
        synchronized (this) {
            this.producer = producer;
            early = waiting.toArray();
            waiting.removeAllElements();
        }
        for (int i = 0; i < early.length; i++) {
            producer.startProduction((ImageConsumer) early[i]);
        }
    }

    /**
     * Parks the consumer only while no producer is set, and only once even if it calls several
     * times; it returns null while there is no producer.
     */
    protected synchronized ImageProducer current(ImageConsumer consumer) {
        if (producer == null && !waiting.contains(consumer)) {
            waiting.addElement(consumer);
        }
        return producer;
    }

    public void addConsumer(ImageConsumer consumer) {
        ImageProducer p = current(consumer);
        if (p != null) {
            p.addConsumer(consumer);
        }
    }

    public void startProduction(ImageConsumer consumer) {
        ImageProducer p = current(consumer);
        if (p != null) {
            p.startProduction(consumer);
        }
    }

    public boolean isConsumer(ImageConsumer consumer) {
        ImageProducer p;
        synchronized (this) {
            // Before a producer exists, being a consumer means being parked.
            if (producer == null) {
                return waiting.contains(consumer);
            }
            p = producer;
        }
        return p.isConsumer(consumer);
    }

    public void removeConsumer(ImageConsumer consumer) {
        ImageProducer p;
        synchronized (this) {
            waiting.removeElement(consumer);
            p = producer;
        }
        if (p != null) {
            p.removeConsumer(consumer);
        }
    }

    public void requestTopDownLeftRightResend(ImageConsumer consumer) {
        ImageProducer p;
        synchronized (this) {
            p = producer;
        }
        // Without a producer the resend request is dropped rather than parked.
        if (p != null) {
            p.requestTopDownLeftRightResend(consumer);
        }
    }
}
