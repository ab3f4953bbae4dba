package com.zendalor.core;

public class ImageException extends Exception {

    public ImageException() {
    }

    public ImageException(String param) {
        super(param);
    }

    public static boolean verbose;

}
