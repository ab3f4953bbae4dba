package com.ixnelix.panorama2flash.tiles;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * Interface for converting AWT Image to JPEG image.
 */
public interface TileConverter {
    void convert(BufferedImage image, File outputFile, int quality) throws IOException;
}
