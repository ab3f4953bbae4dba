/*
 * Wraps an ImageProvider and opens ImageSource streams over its data through BitCopy.createSource.
 * If the handle was built as eager, openStream waits for the stream to complete before returning
 * it; otherwise it returns at once. The count and readiness checks are passed straight to the
 * provider.
 */
package com.zendalor.core;

import com.a.a.b.imageproducer.ImageSource;
import com.zendalor.media.core.support.BitCopy;

public class ImageSourceHandle {

    public ImageSourceHandle(ImageProvider provider) {
        eager = false;
        source = provider;
    }

    public ImageSourceHandle(ImageProvider provider, boolean eager) {
        this(provider);
        this.eager = eager;
    }

    public int getCount() {
        return source.getCount();
    }

    public ImageSource openStream()
        throws ImageException {
        // Each call creates a new source from the data the provider holds at that moment.
        ImageSource imagestream = BitCopy.createSource(source.getData());
        if(eager) {
            imagestream.waitForCompletion();
        }
        return imagestream;
    }

    public boolean isReady() {
        return source.isReady();
    }

    protected ImageProvider source;

    protected boolean eager;
}
