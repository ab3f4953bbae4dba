package com.ixnelix.panorama2flash.tiles;

/**
 * Shows the progress of an export, one row per exported item.
 */
public interface ExportMonitor {
    void setProgress(int value, int row, int column);
}
