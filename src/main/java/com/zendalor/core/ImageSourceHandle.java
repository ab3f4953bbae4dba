package com.zendalor.core;

import com.a.a.b.imageproducer.ImageSource;
import com.zendalor.media.core.support.BitCopy;

public class ImageSourceHandle {

    public ImageSourceHandle(ImageProvider param) {
        eager = false;
        source = param;
    }

    public ImageSourceHandle(ImageProvider param, boolean flag) {
        this(param);
        eager = flag;
    }

    public int getCount() {
        return source.getCount();
    }

    public ImageSource openStream()
        throws ImageException {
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
