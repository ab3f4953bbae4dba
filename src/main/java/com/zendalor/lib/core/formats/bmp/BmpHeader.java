package com.zendalor.lib.core.formats.bmp;

import com.zendalor.core.ImageException;
import com.zendalor.core.io.ImageInput;

import java.io.IOException;

/**
 * Reads the BMP file header and info header (12, 40, 108 or 124 bytes) and the bit field masks.
 * Leaves the stream at the colour table; the pixel data starts {@code gap} bytes after it.
 */
class BmpHeader {
    int width;
    int height;
    int bitsPerPixel;
    int compression;
    /** Bytes per stored row, padded to 4. */
    int rowSize;
    int colorCount;
    /** 2 for the 12-byte header (3-byte palette entries), 3 for 40 bytes, 4 for 108 bytes and more. */
    int version;
    int redMask;
    int greenMask;
    int blueMask;
    int alphaMask;
    /** Bytes between the end of the colour table and the pixel data. */
    int gap;

    BmpHeader(ImageInput in) throws IOException, ImageException {
        if (in.readUnsignedShort() != 0x4d42) {
            throw new ImageException();
        }
        in.skip(8);
        int dataOffset = in.readInt();
        int headerSize = in.readInt();
        int read = 4;
        if (headerSize == 12) {
            version = 2;
            width = in.readUnsignedShort();
            height = in.readUnsignedShort();
            in.readShort();
            bitsPerPixel = in.readUnsignedShort();
            read = 12;
        } else {
            version = headerSize < 108 ? 3 : 4;
            width = in.readInt();
            height = in.readInt();
            in.readShort();
            bitsPerPixel = in.readUnsignedShort();
            compression = in.readInt();
            in.skip(12);
            colorCount = in.readInt();
            in.readInt();
            read = 40;
            if (headerSize >= 108 || compression == 3) {
                redMask = in.readInt();
                greenMask = in.readInt();
                blueMask = in.readInt();
                read += 12;
                if (headerSize >= 108) {
                    alphaMask = in.readInt();
                    read += 4;
                }
            }
        }
        if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
            throw new ImageException();
        }
        in.skip(Math.max(headerSize, read) - read);
        if (compression != 3) {
            redMask = 0x7c00;
            greenMask = 0x3e0;
            blueMask = 0x1f;
            alphaMask = 0;
        }
        rowSize = ((width * bitsPerPixel + 31) / 32) * 4;
        if (bitsPerPixel > 8) {
            colorCount = 0;
        } else if (colorCount == 0) {
            colorCount = 1 << bitsPerPixel;
        }
        gap = dataOffset - 14 - Math.max(headerSize, read) - colorCount * (version == 2 ? 3 : 4);
    }
}
