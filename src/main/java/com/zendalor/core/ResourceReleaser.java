/*
 * Runnable that calls release on the ReleasableResource it was built with, so the release can be
 * handed to anything that runs a Runnable.
 */
package com.zendalor.core;

final class ResourceReleaser implements Runnable {

    ResourceReleaser(ReleasableResource resource) {
        owner = resource;
    }

    public void run() {
        owner.release();
    }

	private final ReleasableResource owner;
}
