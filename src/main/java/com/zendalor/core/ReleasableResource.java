package com.zendalor.core;

// Something that frees what it holds when released.
public interface ReleasableResource {

    public void release();
}
