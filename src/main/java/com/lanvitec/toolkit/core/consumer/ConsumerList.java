/*
 * Passes image production calls out to a set of ImageConsumers. add keeps each consumer once, in
 * the order it was added. Every ImageConsumer method copies the member list while holding the
 * lock, then calls each copied member after releasing it. Because the loop runs over the copy, a
 * member can remove itself or others during a call without disturbing it. Adds and removes made
 * during a call take effect from the next call.
 */
package com.lanvitec.toolkit.core.consumer;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An ordered list of image consumers, each at most once, that is itself an ImageConsumer passing
 * every call on to its members. Members may remove themselves while being called.
 */
public class ConsumerList implements ImageConsumer {

    /**
     * Guarded by this object's lock. Callbacks never run while that lock is held, because each
     * dispatch works on a snapshot copy.
     */
    protected Vector members = new Vector();

    public synchronized void add(ImageConsumer consumer) {
        // Vector.contains compares with equals, so a consumer equal to one already listed is not
        // added again. The existing entry keeps its position.
        if (!members.contains(consumer)) {
            members.addElement(consumer);
        }
    }

    public synchronized boolean contains(ImageConsumer consumer) {
        return members.contains(consumer);
    }

    public synchronized void remove(ImageConsumer consumer) {
        members.removeElement(consumer);
    }

    public synchronized boolean isEmpty() {
        return members.isEmpty();
    }

    public synchronized void clear() {
        members.removeAllElements();
    }

    // Nothing is buffered: every call has already gone to the members.
    public void flush() {
    }

    /**
     * An empty list gives an empty array, so a dispatch then calls nothing. A consumer removed
     * during a dispatch still receives the rest of that dispatch, because it is in the copy.
     */
    protected synchronized ImageConsumer[] snapshot() {
        ImageConsumer[] list = new ImageConsumer[members.size()];
        members.copyInto(list);
        return list;
    }

    public void setDimensions(int width, int height) {
        ImageConsumer[] list = snapshot();
        for (int i = 0; i < list.length; i++) {
            list[i].setDimensions(width, height);
        }
    }

    public void setProperties(Hashtable props) {
        ImageConsumer[] list = snapshot();
        for (int i = 0; i < list.length; i++) {
            list[i].setProperties(props);
        }
    }

    public void setColorModel(ColorModel model) {
        ImageConsumer[] list = snapshot();
        for (int i = 0; i < list.length; i++) {
            list[i].setColorModel(model);
        }
    }

    public void setHints(int hints) {
        ImageConsumer[] list = snapshot();
        for (int i = 0; i < list.length; i++) {
            list[i].setHints(hints);
        }
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize) {
        ImageConsumer[] list = snapshot();
        for (int i = 0; i < list.length; i++) {
            list[i].setPixels(x, y, w, h, model, pixels, off, scansize);
        }
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) {
        ImageConsumer[] list = snapshot();
        for (int i = 0; i < list.length; i++) {
            list[i].setPixels(x, y, w, h, model, pixels, off, scansize);
        }
    }

    public void imageComplete(int status) {
        ImageConsumer[] list = snapshot();
        for (int i = 0; i < list.length; i++) {
            list[i].imageComplete(status);
        }
    }
}
