package com.zendalor.core;

class ShutdownTask implements Runnable {

    public ShutdownTask(ImageSession _owner) {
        owner = _owner;
    }

    public void run() {
        owner.shutdown();
    }

    ImageSession owner;

}
