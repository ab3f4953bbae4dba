package com.zendalor.core.decoder;

import com.zendalor.lib.core.ImageDecoder;

/**
 * Base of the decoders: keeps the progress they report.
 */
public abstract class DecoderBase implements ImageDecoder {

    /** The last progress reported, 0..100. */
    protected int progress;

    protected void reportProgress(int percent) {
        progress = percent;
    }
}
