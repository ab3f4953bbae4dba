package com.velnenia.palette;

import com.a.a.b.imageproducer.ImageSource;
import com.a.examples.ImageExample.StoreSink;
import com.zendalor.core.ImageException;
import com.zendalor.lib.core.ImageDecoder;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class PaletteDecoderTest {

    /** A PCX file: 128-byte header (16-colour palette i -> (16i, 255-16i, 8i)), the rows, the 256-colour palette. */
    static byte[] pcx(int version, int bits, int planes, int w, int h, int bytesPerLine, byte[] rows, boolean palette256) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(10); out.write(version); out.write(1); out.write(bits);
        int[] shorts = {0, 0, w - 1, h - 1, 72, 72};
        for (int s : shorts) { out.write(s); out.write(s >> 8); }
        for (int i = 0; i < 16; i++) { out.write(i * 16); out.write(255 - i * 16); out.write(i * 8); }
        out.write(0); out.write(planes); out.write(bytesPerLine); out.write(bytesPerLine >> 8);
        out.write(1); out.write(0);
        out.write(new byte[58], 0, 58);
        out.write(rows, 0, rows.length);
        if (palette256) {
            out.write(12);
            for (int i = 0; i < 256; i++) { out.write(i); out.write(255 - i); out.write(i / 2); }
        }
        return out.toByteArray();
    }

    /** Decodes through the example's sink into a pixel store. */
    static ImageSource decode(ImageDecoder d, byte[] file) throws ImageException {
        StoreSink sink = new StoreSink();
        // a stream that gives at most 100 bytes a read, as a network stream may
        d.setInput(new FilterInputStream(new ByteArrayInputStream(file)) {
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 100));
            }
            public int available() { return 0; }
        }, sink);
        while (d.decode()) { }
        d.release();
        return sink.getSource();
    }

    @Test
    void version5With256ColoursDecodesItsRunsAtTheHeadersWidth() throws Exception {
        // width 3, lines of 4 bytes whose pad byte is dropped; 0xc3 0x05 is a run of three 5s, 0xc1 0xc7 a single 0xc7
        byte[] rows = {(byte) 0xc3, 5, 0, (byte) 0xc1, (byte) 0xc7, 2, 3, 4};
        ImageSource store = decode(new PaletteFormat().createReader(), pcx(5, 8, 1, 3, 2, 4, rows, true));
        assertEquals(3, store.getWidth());
        int[] want = Arrays.stream(new int[] {5, 5, 5, 0xc7, 2, 3})
                .map(i -> 0xff000000 | i << 16 | (255 - i) << 8 | i / 2).toArray();
        assertArrayEquals(want, argb(store));
    }

    static int[] argb(ImageSource store) throws ImageException {
        int[] argb = new int[store.getWidth() * store.getHeight()];
        store.getPixels(0, 0, store.getWidth(), store.getHeight(), argb, 0, store.getWidth());
        return argb;
    }

    @Test
    void otherVersionsJoinFourPlanesThroughTheHeaderPalette() throws Exception {
        // version 2, 1 bit in 4 planes: pixel x holds the value x
        byte[] rows = {0x55, 0, 0x33, 0, 0x0f, 0, 0, 0};
        ImageSource store = decode(new PaletteDecoder(), pcx(2, 1, 4, 8, 1, 2, rows, false));
        int[] want = new int[8];
        for (int i = 0; i < 8; i++) want[i] = 0xff000000 | i * 16 << 16 | (255 - i * 16) << 8 | i * 8;
        assertArrayEquals(want, argb(store));
    }

    @Test
    void truncatedFileSetsTheErrorStatus() {
        byte[] file = pcx(5, 8, 1, 3, 2, 4, new byte[] {(byte) 0xc3, 5, 0}, false);
        ImageDecoder d = new PaletteDecoder();
        assertThrows(ImageException.class, () -> decode(d, file));
        assertEquals(1, d.getStatus() & 1);
    }
}
