/*
 * Callback contract for per-tile progress: the current count, tile name and total.
 */
package com.ixnelix.panorama2flash.tiles;

public interface ProgressListener {
    void onProgress(int progress, String currentTile, int totalTiles);
}
