/*
 * A file filter that accepts only directories and keeps a reference to the FlashConverter that
 * created it.
 */
package com.ixnelix.panorama2flash.tiles;

import java.io.File;
import java.io.FileFilter;

/**
 * FileFilter for directories ONLY.
 */
final class DirectoryFilter implements FileFilter {

    final FlashConverter owner;

    DirectoryFilter(FlashConverter fc) {
        owner = fc;
    }

    public boolean accept(File path) {
        // File.isDirectory is false for a path that does not exist, so missing paths are rejected
        // along with plain files.
        return path.isDirectory();
    }
}
