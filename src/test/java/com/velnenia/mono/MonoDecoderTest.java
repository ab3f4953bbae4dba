package com.velnenia.mono;

import com.zendalor.core.ImageException;
import com.zendalor.core.image.ArgbSink;
import com.zendalor.lib.core.ImageDecoder;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;

import static org.junit.jupiter.api.Assertions.*;

class MonoDecoderTest {

    static ArgbSink decode(String text) throws ImageException {
        ImageDecoder d = new MonoFormat().createReader();
        ArgbSink sink = new ArgbSink();
        d.setInput(new ByteArrayInputStream(text.getBytes()), sink);
        while (d.decode()) { }
        d.release();
        return sink;
    }

    @Test
    void rowsOfAWidthNotAMultipleOf8KeepTheirPartialByte() throws Exception {
        ArgbSink sink = decode("#define t_width 10\n#define t_height 2\n"
                + "static unsigned char t_bits[] = {\n   0x01, 0x02, 0xff, 0x03};\n");
        int b = 0xff000000, w = 0x00ffffff;   // 1 is black, 0 transparent white
        assertArrayEquals(new int[] {b, w, w, w, w, w, w, w, w, b, b, b, b, b, b, b, b, b, b, b}, sink.argb);
        assertTrue(sink.ended);
    }

    @Test
    void truncatedBitmapEndsInImageException() {
        assertThrows(ImageException.class, () -> decode("#define t_width 10\n#define t_height 2\n"
                + "static unsigned char t_bits[] = {\n   0x01, 0x02, 0xff"));
    }
}
