/*
 * Checks a BMP decoder by building BMP files byte by byte in memory. It compares the decoder's
 * ARGB pixels with what javax.imageio reads from the same bytes, or, for run-length data, with
 * palette colors worked out by hand. bmp lays out headers, masks, palette and pixel data, and rows
 * supplies padded pixel rows. decode runs a decoder to the end through the example's sink and
 * reads the stored pixels back top row first.
 */
package com.zendalor.lib.core.formats.bmp;

import com.a.a.b.imageproducer.ImageSource;
import com.a.examples.ImageExample.StoreSink;
import com.zendalor.core.ImageException;
import com.zendalor.lib.core.ImageDecoder;
import org.junit.jupiter.api.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class BmpImageDecoderTest {

    /** A BMP file with a 40-byte info header; masks only for bit fields (compression 3). */
    static byte[] bmp(int w, int h, int bpp, int compression, int[] masks, int colors, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Pixel data follows the 14-byte file header, the 40-byte info header, 12 bytes of masks
        // when given, and 4 bytes per palette entry; 8 bits with 256 colors gives 54 + 1024 =
        // 1078.
        int offset = 54 + (masks == null ? 0 : 12) + colors * 4;
        out.write('B'); out.write('M');
        le(out, offset + data.length, 4); le(out, 0, 4); le(out, offset, 4);
        le(out, 40, 4); le(out, w, 4); le(out, h, 4); le(out, 1, 2); le(out, bpp, 2);
        le(out, compression, 4); le(out, data.length, 4); le(out, 2835, 4); le(out, 2835, 4);
        le(out, colors, 4); le(out, 0, 4);
        for (int i = 0; masks != null && i < 3; i++) le(out, masks[i], 4);
        // Written little-endian, a small index's red-green-blue int lands as blue, green, red and
        // a zero byte, the BMP palette order.
        for (int i = 0; i < colors; i++) le(out, palette(i), 4);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    /**
     * Index 2 gives red 0x20, green 0xdf and blue 0x10, so the small indices the RLE tests use get
     * distinct colors.
     */
    static int palette(int i) { return (i * 16) << 16 | (255 - i * 16) << 8 | i * 8; }

    static void le(ByteArrayOutputStream out, int v, int n) {
        // Low byte first; write keeps only the low 8 bits of each shifted value, so 1078 becomes
        // 0x36, 0x04, 0, 0.
        for (int i = 0; i < n; i++) out.write(v >> (8 * i));
    }

    /** Decodes through the example's sink into a pixel store; gives its ARGB pixels. */
    static int[] decode(ImageDecoder d, byte[] file) throws ImageException {
        StoreSink sink = new StoreSink();
        d.setInput(new ByteArrayInputStream(file), sink);
        while (d.decode()) { }
        // Bit 4 of the status must be set and bit 1 clear; the truncation test shows bit 1 is set
        // after a failure.
        assertEquals(4, d.getStatus() & 5);
        d.release();
        ImageSource store = sink.getSource();
        int[] argb = new int[store.getWidth() * store.getHeight()];
        store.getPixels(0, 0, store.getWidth(), store.getHeight(), argb, 0, store.getWidth());
        return argb;
    }

    /** Rows of varying bytes, each padded to 4 bytes. */
    static byte[] rows(int w, int h, int bpp) {
        // Row bits round up to a multiple of 32: width 5 at 24 bits is 120 bits, so (120 + 31) /
        // 32 * 4 = 16 bytes, one of them padding.
        int rowSize = (w * bpp + 31) / 32 * 4;
        byte[] data = new byte[rowSize * h];
        for (int y = 0; y < h; y++)
            for (int i = 0; i < (w * bpp + 7) / 8; i++)
                data[y * rowSize + i] = (byte) (bpp < 8 ? 0x1b * (y + 1) + i * 0x35 : y * 40 + i * 7 + 3);
        return data;
    }

    @Test
    void decodesThroughItsFormatAsImageIoDoes() throws Exception {
        // width 5 needs row padding in every depth; 16 bits with 5-6-5 bit fields
        int w = 5, h = 3;
        int[][] cases = {{1, 0, 2}, {4, 0, 16}, {8, 0, 16}, {16, 3, 0}, {24, 0, 0}, {32, 0, 0}};
        for (int[] c : cases) {
            int[] masks = c[1] == 3 ? new int[] {0xf800, 0x7e0, 0x1f} : null;
            byte[] file = bmp(w, h, c[0], c[1], masks, c[2], rows(w, h, c[0]));
            int[] got = decode(new FormatDescriptor().createReader(), file);
            BufferedImage expected = ImageIO.read(new ByteArrayInputStream(file));
            int[] want = expected.getRGB(0, 0, w, h, null, 0, w);
            assertArrayEquals(want, got, c[0] + " bits");
        }
    }

    @Test
    void pixelDataStartsAtTheDataOffsetAfterAGap() throws Exception {
        byte[] plain = bmp(13, 5, 8, 0, null, 256, rows(13, 5, 8));
        byte[] file = new byte[plain.length + 4];
        System.arraycopy(plain, 0, file, 0, 54 + 256 * 4);
        System.arraycopy(plain, 54 + 256 * 4, file, 58 + 256 * 4, plain.length - 54 - 256 * 4);
        // Byte 10 is the low byte of the data offset: 1078 is 0x436, so 0x36 becomes 0x3a, giving
        // 1082 with no carry into byte 11.
        file[10] += 4;
        BufferedImage expected = ImageIO.read(new ByteArrayInputStream(file));
        assertArrayEquals(expected.getRGB(0, 0, 13, 5, null, 0, 13), decode(new BmpImageDecoder(), file));
    }

    @Test
    void rle8DeltaMovesUpAndTheLastRowNeedsNoEndOfLine() throws Exception {
        byte[] data = {
            4, 5, 0, 0,                 // bottom row: 5 5 5 5, end of line
            0, 3, 7, 8, 7, 0,           // absolute run 7 8 7 and its pad byte
            0, 2, 0, 1,                 // delta: 0 right, 1 up
            1, 9, 0, 1};                // 9 at (3, 0), end of bitmap without end of line
        // Rows are stored bottom up but compared top down. The bottom row is 5 5 5 5, and 7 8 7
        // fills the middle row to x = 3. The delta keeps x = 3 and moves up to the top row, where
        // the 9 goes; unreached pixels are palette index 0.
        assertArrayEquals(colors(0, 0, 0, 9, 7, 8, 7, 0, 5, 5, 5, 5), decode(new BmpImageDecoder(), bmp(4, 3, 8, 1, null, 16, data)));
    }

    @Test
    void rle4AlternatesNibbles() throws Exception {
        // The run of 3 gives nibbles 1 2 1 on the bottom row, and the absolute run of 4 gives 3 4
        // 5 6 on the top row; its two bytes need no pad.
        byte[] data = {3, 0x12, 0, 0, 0, 4, 0x34, 0x56, 0, 1};
        assertArrayEquals(colors(3, 4, 5, 6, 1, 2, 1, 0), decode(new BmpImageDecoder(), bmp(4, 2, 4, 2, null, 16, data)));
    }

    static int[] colors(int... index) {
        return Arrays.stream(index).map(i -> 0xff000000 | palette(i)).toArray();
    }

    @Test
    void truncatedFileSetsTheErrorStatus() throws Exception {
        byte[] file = bmp(5, 3, 24, 0, null, 0, rows(5, 3, 24));
        byte[] rle = bmp(4, 3, 8, 1, null, 16, new byte[] {4, 5, 0, 0, 2});
        // Inputs are 24-bit data missing its last 10 bytes, a file cut right after the bit depth
        // field, and an RLE8 stream ending on a count with no color byte.
        for (byte[] cut : new byte[][] {Arrays.copyOf(file, file.length - 10), Arrays.copyOf(file, 30), rle}) {
            ImageDecoder d = new BmpImageDecoder();
            assertThrows(ImageException.class, () -> decode(d, cut));
            assertEquals(1, d.getStatus() & 1);
        }
    }
}
