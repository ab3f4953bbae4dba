package com.zendalor.core;

// Told to start producing an image's pixels once a consumer wants them.
public interface ProductionNotifier {

    public void signal();
}
