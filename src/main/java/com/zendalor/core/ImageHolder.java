/*
 * Base for holders that hand out ImageEntry objects built by the subclass's create method. Each
 * call to get finishes the entry it returned last time, then creates and stores a new one, so
 * every call moves on to a new entry. getProducer and getSource go through get and so also move
 * on, and getSource finishes the new entry before returning its descriptor. getIndex always
 * returns -1, the same value as NO_INDEX.
 */
package com.zendalor.core;

import java.awt.image.ImageProducer;

public abstract class ImageHolder {

    public static final int NO_INDEX = -1;

    protected ImageEntry current;

    public ImageHolder() {
    }

    protected abstract ImageEntry create();

    public ImageEntry get() {
        ImageEntry cur = current;
        if(!ImageLoadException.debugMode){
            if(cur != null) {
                current.finish();
            }
            current = create();
            cur = current;            
        }
        return cur;
    }

    public ImageProducer getProducer() {
        return get().getDescriptor().getProducer();
    }

    public ImageDescriptor getSource() {
        ImageEntry cur = get();
        cur.finish();
        return cur.getDescriptor();
    }

    public int getIndex() {
        return -1;
    }

    public abstract boolean isAvailable();

    public abstract void release()
        throws ImageException;
}
