package com.ixnelix.panorama2flash.tiles;

import com.ixnelix.panorama2flash.imaging.ToolbarController;

import java.io.File;
import java.io.IOException;

/**
 * Abstract converter.
 */
public abstract class Converter {

    public static final int MODE_SPHERICAL = 1;
    public static final int MODE_CYLINDRICAL = 2;
    public static final int MODE_CUBIC = 3;

    public static boolean debug;

    /**
     * Returns a converter for the given mode.
     * @param mode - FlashConverter modes (one of the MODE_ constants)
     * @return the converter for the given mode.
     */
    public static Converter create(int mode) {
        switch (mode) {
        case MODE_SPHERICAL:
        case MODE_CYLINDRICAL:
        case MODE_CUBIC:
            return new FlashConverter(mode);
        }
        return null;
    }

    /**
     * Sets the listener for this converter.
     * @param listener a listener for listening for conversion events.
     */
    public abstract void setListener(ConversionListener listener);

    public abstract void setToolbarController(ToolbarController tc);

    public abstract void setOutputFile(File file);

    public abstract void setInputPath(String path);

    /**
     * Runs the converter (executes the conversion operation).
     */
    public abstract boolean run() throws OutOfMemoryError, IOException, Exception;

    public abstract void init();

    public abstract void dispose();
}
