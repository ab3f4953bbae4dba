package com.zendalor.lib.core;

/**
 * An image file format: its name, its magic bytes, its name lists and a decoder for it.
 */
public abstract class ImageFormat {

    public abstract String getName();

    public abstract byte[] getSignature();

    public abstract ImageDecoder createReader();

    public abstract String[] getExtensions();

    public abstract String[] getMimeTypes();
}
