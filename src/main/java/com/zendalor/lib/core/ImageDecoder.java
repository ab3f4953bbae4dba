package com.zendalor.lib.core;

import com.zendalor.core.ImageException;
import com.zendalor.core.image.ImageSink;

import java.io.InputStream;

/**
 * Decodes one image from a stream into a caller-supplied sink.
 * Status bits: 1 error, 2 header read, 4 complete.
 */
public interface ImageDecoder {

    /** Decodes the whole image; returns false when done. */
    boolean decode() throws ImageException;

    /** Drops the input and the sink. */
    void release() throws ImageException;

    ImageSink getImageConsumer();

    int getStatus();

    void setInput(InputStream input, ImageSink sink) throws ImageException;
}
