/*
 * Turns one panorama into a tile file. init must run before run, because run uses the projector
 * that init creates. run takes the image from the toolbar controller when one is set, and
 * otherwise reads it from the input path. Spherical images go through the projector's toCubeStrip
 * and are then sliced. Cylindrical images go straight to a TileWriter. Any other mode first
 * stitches an image whose height is six times its width, then slices it. dispose cancels the
 * projector and asks for a collection.
 */
package com.ixnelix.panorama2flash.tiles;

import com.ixnelix.panorama2flash.imaging.PanoramaConverter;
import com.ixnelix.panorama2flash.imaging.ToolbarController;
import com.ixnelix.panorama2flash.util.MemoryHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Converts a panorama image into a tile file: mode 1 spherical, 2 cylindrical, 3 cubic
 * (the order of the <code>ViewerSettings</code> MODE_ constants).
 */
public class FlashConverter extends Converter {
    private int mode;
    private int quality = 75;
    private int faceSize;
    private ConversionListener listener;
    private ToolbarController toolbarController;
    private File outputFile;
    private String inputPath;
    private PanoramaConverter projector;

    public FlashConverter() {
        this(MODE_SPHERICAL);
    }

    FlashConverter(int mode) {
        this.mode = mode;
    }

    public void setListener(ConversionListener listener) {
        this.listener = listener;
    }

    public void setToolbarController(ToolbarController tc) {
        toolbarController = tc;
    }

    public void setOutputFile(File file) {
        outputFile = file;
    }

    public void setInputPath(String path) {
        inputPath = path;
    }

    /**
     * Sets the JPEG quality of the tiles, 0..100.
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Sets the edge of a cube face made from a spherical panorama; 0 takes a quarter of its width.
     */
    public void setFaceSize(int faceSize) {
        this.faceSize = faceSize;
    }

    public void init() {
        projector = new PanoramaConverter();
    }

    public boolean run() throws OutOfMemoryError, IOException, Exception {
        // An output file that DirectoryFilter accepts is refused with an IOException naming it,
        // before any image is read.
        if (new DirectoryFilter(this).accept(outputFile)) {
            throw new IOException(outputFile.getPath());
        }
        BufferedImage image = toolbarController != null ? toolbarController.getImage() : ImageIO.read(new File(inputPath));
        // A null image becomes an IOException naming the input path. ImageIO.read returns null
        // when no reader handles the file.
        if (image == null) {
            throw new IOException(inputPath);
        }
        switch (mode) {
        case MODE_SPHERICAL:
            projector.setListener(new ScaledProgressListener(this, listener, 0, 0.8f));
            // A face size of 0 or less falls back to a quarter of the width, so a 4096-wide
            // panorama gives 1024-pixel faces.
            image = projector.toCubeStrip(image, faceSize > 0 ? faceSize : image.getWidth() / 4);
            // A null projection result is reported to the listener as a cancel, and run returns
            // false without writing anything.
            if (image == null) {
                if (listener != null) {
                    listener.onCancel();
                }
                return false;
            }
            new PanoramaSlicer().convert(image, outputFile, quality);
            break;
        case MODE_CYLINDRICAL:
            new TileWriter(image, 1, 1).convert(image, outputFile, quality);
            break;
        default:
            // Example: a 512 by 3072 image is stitched before slicing, while any other shape is
            // sliced as it is.
            if (image.getHeight() == 6 * image.getWidth()) {
                image = projector.stitchStrips(image);
            }
            new PanoramaSlicer().convert(image, outputFile, quality);
        }
        if (listener != null) {
            // The listener is optional. When set, it gets 100 and the output path before
            // onComplete.
            listener.onProgress(100, outputFile.getPath(), 0);
            listener.onComplete();
        }
        return true;
    }

    /**
     * Cancels a running projection and frees its memory.
     */
    public void dispose() {
        // projector is still null if init was never called.
        if (projector != null) {
            projector.cancel();
        }
        MemoryHelper.collect();
    }
}
