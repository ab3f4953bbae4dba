/*
 * Decodes small XBM-style text bitmaps with the mono format's reader, and compares the ARGB pixels
 * against hand-built arrays.
 */
package com.velnenia.mono;

import com.a.a.b.imageproducer.ImageSource;
import com.a.examples.ImageExample.StoreSink;
import com.zendalor.core.ImageException;
import com.zendalor.lib.core.ImageDecoder;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;

import static org.junit.jupiter.api.Assertions.*;

class MonoDecoderTest {

    /** Decodes through the example's sink into a pixel store; gives its ARGB pixels. */
    static int[] decode(String text) throws ImageException {
        // decode is called until it returns false; the status must then be 4, and release follows.
        ImageDecoder d = new MonoFormat().createReader();
        StoreSink sink = new StoreSink();
        d.setInput(new ByteArrayInputStream(text.getBytes()), sink);
        while (d.decode()) { }
        assertEquals(4, d.getStatus());
        d.release();
        ImageSource store = sink.getSource();
        int[] argb = new int[store.getWidth() * store.getHeight()];
        store.getPixels(0, 0, store.getWidth(), store.getHeight(), argb, 0, store.getWidth());
        return argb;
    }

    @Test
    void rowsOfAWidthNotAMultipleOf8KeepTheirPartialByte() throws Exception {
        // Width 10 needs two bytes per row, so 0x01 0x02 is row 0 and 0xff 0x03 is row 1. The low
        // bit comes first: 0x01 sets pixel 0 and 0x02 sets pixel 9, and the six unused bits of
        // each row's second byte are skipped.
        int[] got = decode("#define t_width 10\n#define t_height 2\n"
                + "static unsigned char t_bits[] = {\n   0x01, 0x02, 0xff, 0x03};\n");
        int b = 0xff000000, w = 0x00ffffff;   // 1 is black, 0 transparent white
        assertArrayEquals(new int[] {b, w, w, w, w, w, w, w, w, b, b, b, b, b, b, b, b, b, b, b}, got);
    }

    @Test
    void truncatedBitmapEndsInImageException() {
        // Only three of the four bytes arrive, and the closing brace is missing.
        assertThrows(ImageException.class, () -> decode("#define t_width 10\n#define t_height 2\n"
                + "static unsigned char t_bits[] = {\n   0x01, 0x02, 0xff"));
    }
}
