/*
 * Holds process-wide static settings for caching images on disk: a temp directory and a size
 * threshold. The static initializer computes a system property name and sets the threshold to
 * 1048576. FileBackedImageFactory compares image size estimates against threshold and asks
 * getTempDirectory where to put the files.
 */
package com.zendalor.core;

import java.io.File;
import java.io.IOException;

public class CacheConfig {

    protected static File tempDirectory;

    protected static int threshold;

    private static String key;
    static {
        char[] _c = "".toCharArray();
		int _len = _c.length;
		boolean _b = _len > 1;
		for (int _i = 0; _i < _len; ++_i) {
			_c[_i] ^= (_i % 5 == 0) ? 60 : (_i % 5 == 1) ? 95
					: (_i % 5 == 2) ? 58 : (_i % 5 == 3) ? 55 : 13;

			if (!_b)
				break;
		}
		key = String.valueOf(_c).intern();
        threshold = 1048576;
    }

    protected CacheConfig() {
    }

    public static File getTempDirectory() {
        File fl = tempDirectory;
        if(!ImageLoadException.debugMode){
            if(fl == null){
                // While no directory has been set, the first call builds one from the system
                // property; later calls return that same File until setTempDirectory replaces it.
                tempDirectory = new File(System.getProperty(key));
            }
            fl = tempDirectory;
        }
        return fl;
    }

    public static void setTempDirectory(File directory) {
        CacheConfig.tempDirectory = directory;
    }

    public static void setTempDirectory(String path) throws IOException {
        if(path == null) {
            return;
        }
        setTempDirectory(new File(path));
    }

    public static void setThreshold(int threshold) {
        CacheConfig.threshold = threshold;
    }

}
