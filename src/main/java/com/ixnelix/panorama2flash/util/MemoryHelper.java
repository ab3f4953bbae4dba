package com.ixnelix.panorama2flash.util;

public class MemoryHelper {

    /**
     * Frees memory after a large image operation.
     */
    public static void collect() {
        System.gc();
    }
}
