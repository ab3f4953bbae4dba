/*
 * Decodes a BMP stream into an ImageSink. setInput wraps the stream in a buffered ImageInput and
 * resets the status. decode then reads the header and color table, skips the gap before the pixel
 * data, picks a color model and row buffers, and feeds rows to the sink. Uncompressed and
 * bit-field images are read one stored row at a time from the bottom row up, while compressions 1
 * and 2 go through run decoders that write spans with writeBlock. Progress and outcome are kept as
 * bit flags in state, and setInput must come before decode because decode uses dataStream, header
 * and consumer.
 */
package com.zendalor.lib.core.formats.bmp;

import com.zendalor.core.io.ImageInput;
import com.zendalor.media.core.support.BitCopy;
import com.zendalor.core.ImageException;
import com.zendalor.core.decoder.DecoderBase;
import com.zendalor.core.image.ImageSink;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class BmpImageDecoder extends DecoderBase {

    /**
     * Receives the size, color model, pixel rows and end call; release clears it.
     */
    private ImageSink consumer;

    private InputStream input;

    /**
     * Buffered view over input; the header, color table and pixel data are all read through it in
     * that order.
     */
    private ImageInput dataStream;

    /**
     * Bit set of the FLAG_ constants; setInput resets it to 0 and decode only ORs flags into it.
     */
    private int state;

    private BmpHeader header;

    private ColorTable colorTable;

    private ColorModel colorModel;

    /**
     * Holds one stored row of header.rowSize bytes and is reused for every row that decodeRows
     * reads.
     */
    byte[] rowBytes;

    /**
     * Pixel values for one row at 16, 24 and 32 bits, filled by the unpack methods and handed to
     * putIntRow.
     */
    int[] rowPixels;

    /**
     * One byte per pixel, header.width long, filled by BitCopy.unpack for depths below 8.
     */
    byte[] expandedRow;

    /**
     * Returns false once the whole image has been delivered. ColorTable reads directly after
     * BmpHeader, and skipping header.gap puts the stream at the first pixel row, so these steps
     * must stay in this order.
     */
    public boolean decode() throws ImageException {
        try {
            header = new BmpHeader(dataStream);
            colorTable = new ColorTable(dataStream, header);
            dataStream.skip(header.gap);
            prepareBuffers();
            // Set before any row is read, so a caller polling getStatus can tell that the header
            // stage succeeded even if row decoding fails later.
            state |= FLAG_FILE_HEADER_LOADED;
            decodeRows(dataStream);
            consumer.end();
            state |= FLAG_COMPLETE;
            return false;
        } catch (IOException ioe) {
            // I/O failures, including EOFException from truncated run data, reach the caller as an
            // ImageException after the error flag is set.
            state |= FLAG_ERROR;
            throw new ImageException(BmpImageDecoder.errorMessages[1]);
        } catch (ImageException ie) {
            state |= FLAG_ERROR;
            throw ie;
        }
    }

    /**
     * Drops only the stream and sink references; dataStream, header and the buffers remain until
     * the next setInput.
     */
    public void release() throws ImageException {
        input = null;
        consumer = null;
    }

    public boolean isEnabled() {
        return true;
    }

    public ImageSink getImageConsumer() {
        return consumer;
    }

    public int getStatus() {
        return state;
    }

    /**
     * Clears the previous header, color table and status, so one decoder can be reused for another
     * stream.
     */
    public void setInput(InputStream input, ImageSink consumer) throws ImageException {
        header = null;
        colorTable = null;
        this.input = input;
        dataStream = new ImageInput(new BufferedInputStream(this.input));
        this.consumer = consumer;
        state = 0;
    }

    /**
     * Chooses the color model by depth: 32 bits uses the default ARGB model, 24 bits a fixed RGB
     * mask, 16 bits the header's masks, and any other depth an 8-bit indexed model built from the
     * color table. The sink is sized, given the model and started before the buffers are
     * allocated.
     */
    private void prepareBuffers() throws ImageException {
        consumer.setSize(header.width, header.height);
        if (header.bitsPerPixel == 32) {
            colorModel = ColorModel.getRGBdefault();
        } else if (header.bitsPerPixel == 24) {
            colorModel = new DirectColorModel(24, 0xff0000, 0xff00, 0xff);
        } else if (header.bitsPerPixel == 16) {
            colorModel = new DirectColorModel(16,
                    header.redMask,
                    header.greenMask,
                    header.blueMask,
                    header.alphaMask);
        } else {
            // Indexed depths need at least one palette entry, so an empty table is rejected before
            // IndexColorModel is built.
            if (colorTable.entryCount <= 0) {
                throw new ImageException(BmpImageDecoder.errorMessages[2]);
            }
            colorModel = new IndexColorModel(8,
                    colorTable.entryCount,
                    colorTable.blues,
                    colorTable.greens,
                    colorTable.reds);
        }
        consumer.setColorModel(colorModel);
        consumer.start();
        if (header.bitsPerPixel == 32) {
            // Divides the stored row size by the bytes per pixel, for example rowSize 400 at 32
            // bits gives 100 ints.
            rowPixels = new int[header.rowSize / 4];
        }
        if (header.bitsPerPixel == 24) {
            // Integer division rounds down, for example rowSize 32 at 24 bits gives 10 ints.
            rowPixels = new int[header.rowSize / 3];
        }
        if (header.bitsPerPixel == 16) {
            rowPixels = new int[header.rowSize / 2];
        } else {
            expandedRow = new byte[header.width];
        }
        // Sized to one full stored row, so each readFully in decodeRows consumes exactly one row.
        rowBytes = new byte[header.rowSize];
    }

    /**
     * Dispatches on header.compression: 0 and 3 read fixed-size rows, 1 and 2 read run-length
     * data, and any other value fails with the compression number appended to the message.
     */
    private void decodeRows(ImageInput dataStream) throws ImageException, IOException {
        switch (header.compression) {
            default: {
                throw new ImageException(BmpImageDecoder.errorMessages[0] + header.compression);
            }
            case 2: {
                // Clears the image first because run data can skip pixels with deltas and early
                // line ends, leaving them unwritten.
                consumer.fill(0L);
                decodeRle4(dataStream);
                return;
            }
            case 1: {
                consumer.fill(0L);
                decodeRle8(dataStream);
                return;
            }
            case 0:
            case 3: {
                // rows are stored bottom-up
                for (int y = header.height - 1; y >= 0; y--) {
                    // readFully blocks until rowSize bytes have arrived, so any bytes past the
                    // pixels are consumed along with the row.
                    dataStream.readFully(rowBytes, 0, header.rowSize);
                    if (header.bitsPerPixel == 32) {
                        unpack32Bit(rowBytes, 0, rowPixels, 0, header.width);
                        consumer.putIntRow(y, rowPixels);
                    } else
                    if (header.bitsPerPixel == 24) {
                        unpack24Bit(rowBytes, 0, rowPixels, 0, header.width);
                        consumer.putIntRow(y, rowPixels);
                    } else
                    if (header.bitsPerPixel == 16) {
                        unpack16Bit(rowBytes, 0, rowPixels, 0, header.width);
                        consumer.putIntRow(y, rowPixels);
                    } else
                    if (header.bitsPerPixel < 8) {
                        // Depths below 8 are spread to one byte per pixel before the sink gets
                        // them.
                        BitCopy.unpack(header.bitsPerPixel, rowBytes, expandedRow, header.width);
                        consumer.putRows(0, y, expandedRow);
                    } else {
                        // For 8 bits per pixel the stored bytes are already palette indices, so
                        // the first width bytes go straight to the sink.
                        consumer.setByteRowRange(0, y, rowBytes, 0, header.width);
                    }
                    // Percentage of rows done: with height 5 it reports 0 after y=4, 50 after y=2
                    // and 100 after y=0. Height 1 reports 100 directly, which avoids dividing by
                    // zero.
                    reportProgress(header.height > 1
                            ? 100 * (header.height - y - 1) / (header.height - 1)
                            : 100);
                }
            }
        }
    }

    /**
     * Builds each 16-bit pixel from two bytes, low byte first: bytes 0x1F, 0x7C give 0x7C1F, which
     * the DirectColorModel masks then split into channels.
     */
    private void unpack16Bit(byte[] rowBytes, int offset, int[] rowPixels, int startIndex, int pixelCount) {
        int rowPixelsIndex = startIndex;
        int rowBytesIndex = offset;
        int pixel = 0;
        int index = 0;
        while (index < pixelCount) {
            pixel = rowBytes[rowBytesIndex++] & 0xff;
            pixel |= (rowBytes[rowBytesIndex++] & 0xff) << 8;
            rowPixels[rowPixelsIndex] = pixel;
            rowPixelsIndex++;
            index++;
        }
    }

    /**
     * Reads three bytes per pixel, with the first byte in bits 0-7 (blue under the 24-bit model's
     * 0xff mask), and forces the top byte to 0xff.
     */
    private void unpack24Bit(byte[] rowBytes, int offset, int[] rowPixels, int startIndex, int pixelCount) {
        int rowPixelsIndex = startIndex;
        int rowBytesIndex = offset;
        int pixel = 0;
        int index = 0;
        while (index < pixelCount) {
            pixel = 0xff000000 |
                    (rowBytes[rowBytesIndex++] & 0xff) |
                    ((rowBytes[rowBytesIndex++] & 0xff) << 8) |
                    ((rowBytes[rowBytesIndex++] & 0xff) << 16);
            rowPixels[rowPixelsIndex] = pixel;
            rowPixelsIndex++;
            index++;
        }
    }

    /**
     * Packs four bytes per pixel into one int, first byte in the lowest bits.
     */
    private void unpack32Bit(byte[] rowBytes, int offset, int[] rowPixels, int startIndex, int pixelCount) {
        int rowPixelsIndex = startIndex;
        int rowBytesIndex = offset;
        int pixel = 0;
        int index = 0;
        while (index < pixelCount) {
            pixel = 0xff000000 |
                (rowBytes[rowBytesIndex++] & 0xff) |
                ((rowBytes[rowBytesIndex++] & 0xff) << 8) |
                ((rowBytes[rowBytesIndex++] & 0xff) << 16) |
                ((rowBytes[rowBytesIndex++] & 0xff) << 24);
            rowPixels[rowPixelsIndex] = pixel;
            rowPixelsIndex++;
            index++;
        }
    }

    /**
     * Decodes RLE4 data into the bottom-up image. row buffers the current line, x marks where
     * unflushed pixels start and xPos where the next pixel goes, so writeBlock sends only the span
     * from x to xPos. Escape 0,0 ends a line, 0,1 ends the bitmap, 0,2 moves by a delta and 0,n
     * copies n literal pixels; any other first byte is a run count.
     */
    void decodeRle4(InputStream input) throws ImageException, IOException {
        int x = 0;
        int y = header.height - 1;
        byte[] row = new byte[header.width];
        int xPos = 0;
        decoderLoop:
        for (; ; ) {
            int b1 = input.read();
            if (b1 < 0) {
                throw new EOFException();
            } else if (b1 == 0) {
                int b2 = input.read();
                if (b2 < 0) {
                    throw new EOFException();
                }
                switch (b2) {
                    case 0: {
                        // Flushes only when pixels were added since the last flush or delta.
                        if (xPos > x) {
                            consumer.writeBlock(0, x, y, xPos - x, 1, row, x, row.length);
                        }
                        x = 0;
                        xPos = 0;
                        y--;
                        break;
                    }
                    case 1: {
                        if (xPos > x) {
                            consumer.writeBlock(0, x, y, xPos - x, 1, row, x, row.length);
                        }
                        // End of bitmap is the only normal exit; a stream that ends earlier throws
                        // EOFException.
                        break decoderLoop;
                    }
                    case 2: {
                        if (xPos > x) {
                            consumer.writeBlock(0, x, y, xPos - x, 1, row, x, row.length);
                        }
                        int dx = input.read();
                        int dy = input.read();
                        if (dx < 0 || dy < 0) {
                            throw new EOFException();
                        }
                        // Rejects deltas that would run past the row or leave the image; a
                        // positive dy moves up the picture because y counts down.
                        if (xPos + dx > row.length || y - dy < 0 || y - dy >= header.height) {
                            throw new ImageException(BmpImageDecoder.errorMessages[1]);
                        }
                        // x and xPos move together, so the skipped pixels are never flushed and
                        // keep the cleared fill value.
                        xPos = x = xPos + dx;
                        y -= dy;
                        break;
                    }
                    default: {
                        // absolute run of b2 pixels, followed by a pad byte when its byte count is odd
                        boolean odd = (b2 & 0x03) == 1 || (b2 & 0x03) == 2;
                        boolean even = true;
                        byte[] tmpRow = new byte[2];
                        for (int i = b2; --i >= 0;) {

                            // A new byte is read only for every other pixel; its high nibble is
                            // the first pixel and its low nibble the second.
                            if (even) {
                                b1 = input.read();
                                if (b1 < 0) {
                                    throw new EOFException();
                                }
                                tmpRow[0] = (byte) ((b1 & 0xf0) >> 4);
                                tmpRow[1] = (byte) (b1 & 0x0f);
                            }
                            // A run that reaches the end of the row wraps to the next line up
                            // after the finished span is flushed.
                            if (xPos == row.length) {
                                if (xPos > x) {
                                    consumer.writeBlock(0, x, y, xPos - x, 1, row, x, row.length);
                                }
                                x = 0;
                                xPos = 0;
                                y--;
                            }
                            row[xPos++] = tmpRow[even ? 0 : 1];
                            even = !even;
                        }
                        if (odd) input.read();
                    }
                }
                continue;
            }
            // encoded run: b1 pixels alternating the two nibbles of the next byte
            int b2 = input.read();
            if (b2 < 0) {
                throw new EOFException();
            }
            // An encoded run alternates the high and low nibble: b1=5 with byte 0x12 gives pixels
            // 1,2,1,2,1.
            byte[] tmpRow = new byte[2];
            tmpRow[0] = (byte) ((b2 & 0xf0) >> 4);
            tmpRow[1] = (byte) (b2 & 0x0f);
            boolean even = true;
            for (int i = b1; --i >= 0;) {
                if (xPos == row.length) {
                    if (xPos > x) {
                        consumer.writeBlock(0, x, y, xPos - x, 1, row, x, row.length);
                    }
                    x = 0;
                    xPos = 0;
                    y--;
                }
                row[xPos++] = tmpRow[even ? 0 : 1];
                even = !even;
            }
        }
    }

    /**
     * Uses the same position state and escapes as decodeRle4 but with one byte per pixel. Progress
     * is reported at each end-of-line escape and at wraps inside literal runs.
     */
    void decodeRle8(InputStream input) throws ImageException, IOException {
        int x = 0;
        int y = header.height - 1;
        byte[] row = new byte[header.width];
        int xPos = 0;
        decoderLoop:
        for (; ; ) {
            int b1 = input.read();
            if (b1 < 0) {
                throw new EOFException();
            } else if (b1 == 0) {
                int b2 = input.read();
                if (b2 < 0) {
                    throw new EOFException();
                }
                switch (b2) {
                    case 0: {
                        if (xPos > x) {
                            consumer.writeBlock(0, x, y, xPos - x, 1, row, x, row.length);
                        }
                        x = 0;
                        xPos = 0;
                        y--;
                        // y has just been decremented, so height-1-y counts finished lines: with
                        // height 11, the first end of line gives 10 percent.
                        reportProgress(header.height > 1
                                ? 100 * (header.height - 1 - y) / (header.height - 1)
                                : 100);
                        break;
                    }
                    case 1: {
                        if (xPos > x) {
                            consumer.writeBlock(0, x, y, xPos - x, 1, row, x, row.length);
                        }
                        break decoderLoop;
                    }
                    case 2: {
                        consumer.writeBlock(0, x, y, xPos - x, 1, row, x, row.length);
                        int dx = input.read();
                        int dy = input.read();
                        if (dx < 0 || dy < 0) {
                            throw new EOFException();
                        }
                        if (xPos + dx > row.length || y - dy < 0 || y - dy >= header.height) {
                            throw new ImageException(BmpImageDecoder.errorMessages[1]);
                        }
                        xPos = x = xPos + dx;
                        y -= dy;
                        break;
                    }
                    default: {
                        // absolute run of b2 pixels, followed by a pad byte when b2 is odd
                        boolean odd = (b2 & 0x01) != 0;
                        for (int i = b2; --i >= 0;) {
                            int t = input.read();
                            if (t < 0) {
                                throw new EOFException();
                            }
                            if (xPos == row.length) {
                                consumer.writeBlock(0, x, y, xPos - x, 1, row, x, row.length);
                                x = 0;
                                xPos = 0;
                                y--;
                                reportProgress(header.height > 1
                                        ? 100 * (header.height - 1 - y) / (header.height - 1)
                                        : 100);
                            }
                            row[xPos++] = (byte) t;
                        }
                        if (odd) input.read();
                    }
                }
                continue;
            }
            // encoded run: b1 copies of the next byte
            int t = input.read();
            if (t < 0) {
                throw new EOFException();
            }
            // b1 is 1 to 255 here because 0 takes the escape branch; each copy of t goes to the
            // current row and wraps upward at the row end.
            for (int i = b1; --i >= 0;) {
                if (xPos == row.length) {
                    consumer.writeBlock(0, x, y, xPos - x, 1, row, x, row.length);
                    x = 0;
                    xPos = 0;
                    y--;
                }
                row[xPos++] = (byte) t;
            }
        }
    }

    /**
     * The flags are distinct bits, so they combine: a successful decode ends with 0x6, and a
     * failure after the header with 0x3.
     */
    private static final int FLAG_FILE_HEADER_LOADED = 0x00000002;

    private static final int FLAG_ERROR = 0x00000001;

    private static final int FLAG_COMPLETE = 0x00000004;

    /**
     * Key that reveal cycles over the message characters, so character i is XORed with MASK[i %
     * 5].
     */
    private static final int[] MASK = {65, 125, 3, 62, 33};

    /**
     * Entry 0 prefixes an unsupported compression number, entry 1 is used for I/O failures and
     * out-of-range deltas, and entry 2 for an empty color table.
     */
    private static String[] errorMessages = new String[]{
            reveal(""),
            reveal(""),
            reveal("")
    };

    /** Undoes the XOR masking applied to the stored message texts. */
    private static String reveal(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ MASK[i % MASK.length]);
        }
        // Interning makes equal message texts share one String instance.
        return new String(chars).intern();
    }
}
