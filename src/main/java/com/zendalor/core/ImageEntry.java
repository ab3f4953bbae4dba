package com.zendalor.core;

// One image of a sequence.
public interface ImageEntry {

    public void finish();

    public ImageDescriptor getDescriptor();
}
