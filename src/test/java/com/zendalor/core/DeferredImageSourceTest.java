/*
 * Checks that a DeferredImageSource's producer can be given to a consumer before any source
 * exists, and that it delivers the pixels once setSource is called. It also checks that a codec
 * registry and null properties built with no entries behave as empty.
 */
package com.zendalor.core;

import com.a.a.b.imageproducer.ColorModelChecks;
import com.a.a.b.imageproducer.ImageLoader;
import org.junit.jupiter.api.Test;

import java.awt.image.ImageObserver;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import static org.junit.jupiter.api.Assertions.*;

class DeferredImageSourceTest {

    @Test
    void producerHandedOutBeforeTheSourceDeliversOnceItIsSet() throws Exception {
        // A two-entry palette, black and magenta, indexed by the six samples of a 3 × 2 image.
        IndexColorModel pal = new IndexColorModel(8, 2, new byte[] {0, -1}, new byte[] {0, 0}, new byte[] {0, -1});
        byte[] bits = {0, 1, 1, 0, 1, 0};
        DeferredImageSource deferred = new DeferredImageSource();
        int[] pixels = new int[6];
        PixelGrabber grabber = new PixelGrabber(deferred.getProducer(), 0, 0, 3, 2, pixels, 0, 3);
        // Grabbing starts before any source is set, so the ALLBITS status has not arrived yet.
        grabber.startGrabbing();
        assertEquals(0, grabber.getStatus() & ImageObserver.ALLBITS);

        // Once the decoded store is set, the waiting grab completes within 5 seconds, and each
        // pixel is the palette colour of its index.
        deferred.setSource(ImageLoader.decode(new MemoryImageSource(3, 2, pal, bits, 0, 3), new MemoryImageFactory()));
        assertTrue(grabber.grabPixels(5000));
        for (int i = 0; i < 6; i++) {
            assertEquals(pal.getRGB(bits[i]), pixels[i]);
        }
        assertTrue(ColorModelChecks.isBinaryPalette(deferred));
    }

    @Test
    void classesWithEmptyMaskedConstantsLoad() throws Exception {
        // Each object is built from empty data: no handlers or adapters, an empty base name, no
        // property names, and a property lookup that throws.
        CodecRegistry registry = new CodecRegistry();
        assertEquals(0, registry.getHandlers().length);
        assertEquals(0, registry.getAdapters().length);
        assertEquals("", registry.getBaseName());
        NullProperties properties = new NullProperties();
        assertFalse(properties.getNames().hasMoreElements());
        assertThrows(ResourceException.class, () -> properties.getProperty("a"));
    }
}
