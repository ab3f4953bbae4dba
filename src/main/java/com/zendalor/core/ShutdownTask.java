/*
 * Runnable that calls shutdown on the ImageSession it was given whenever it is run.
 */
package com.zendalor.core;

class ShutdownTask implements Runnable {

    public ShutdownTask(ImageSession owner) {
        this.owner = owner;
    }

    public void run() {
        owner.shutdown();
    }

    ImageSession owner;

}
