package com.zendalor.media.core.support;

import com.a.a.b.imageproducer.ImageLoader;
import com.a.a.b.imageproducer.ImageSource;
import com.zendalor.core.MemoryImageFactory;
import com.zendalor.core.DeferredImageSource;
import com.zendalor.core.ImageDescriptor;
import com.zendalor.core.ImageException;

import java.awt.image.ImageProducer;

/**
 * Bit packing helpers and image source helpers. Packed pixels are stored most significant bit
 * first: pixel 0 is bit 7 of byte 0.
 */
public class BitCopy {

    // Bit srcBitOffset + i of src becomes dst[dstOffset + i], 0 or 1.
    public static void unpackBits(byte[] src, byte[] dst, int count, int srcBitOffset, int dstOffset) {
        for (int i = 0; i < count; i++) {
            int bit = srcBitOffset + i;
            dst[dstOffset + i] = (byte) ((src[bit >> 3] >> (7 - (bit & 7))) & 1);
        }
    }

    // Packs count values of src into bits of dst from bit dstBitOffset of byte dstByteOffset on;
    // a non-zero value sets its bit and zero clears it.
    public static void packBits(byte[] src, int srcOffset, byte[] dst, int dstByteOffset, int dstBitOffset, int count) {
        for (int i = 0; i < count; i++) {
            int bit = dstBitOffset + i;
            int index = dstByteOffset + (bit >> 3);
            int mask = 0x80 >>> (bit & 7);
            if (src[srcOffset + i] != 0) {
                dst[index] |= mask;
            } else {
                dst[index] &= ~mask;
            }
        }
    }

    // Spreads count pixels of bitsPerPixel bits (1, 2, 4 or 8) each into one byte a pixel.
    public static void unpack(int bitsPerPixel, byte[] src, byte[] dst, int count) {
        int mask = (1 << bitsPerPixel) - 1;
        for (int i = 0; i < count; i++) {
            int bit = i * bitsPerPixel;
            dst[i] = (byte) (((src[bit >> 3] & 0xff) >> (8 - bitsPerPixel - (bit & 7))) & mask);
        }
    }

    public static void expand(byte[] src, byte[] dst, int count) {
        unpack(1, src, dst, count);
    }

    // The ImageSource behind a descriptor: itself, or the source a DeferredImageSource waits for.
    public static ImageSource asSource(ImageDescriptor desc) {
        while (desc instanceof DeferredImageSource) {
            try {
                desc = ((DeferredImageSource) desc).requireSource();
            } catch (ImageException e) {
                return null;
            }
        }
        return (ImageSource) desc;
    }

    // Decodes a producer's image into an in-memory ImageSource.
    public static ImageSource createSource(ImageProducer producer) throws ImageException {
        return ImageLoader.decode(producer, new MemoryImageFactory());
    }
}
