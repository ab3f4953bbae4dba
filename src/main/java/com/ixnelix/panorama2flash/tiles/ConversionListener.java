/*
 * Callback contract through which a conversion reports progress, individual steps, completion and
 * cancellation.
 */
package com.ixnelix.panorama2flash.tiles;

/**
 * Conversion event listener.
 */
public interface ConversionListener {
    void onProgress(int step, String currentPath, int totalSteps);

    void onStep(int step);

    void onComplete();

    void onCancel();
}
