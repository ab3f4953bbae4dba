/*
 * Checks that FileBackedImageFactory gives 1 MB of pixel data a file-backed store and smaller
 * images an in-memory one. Each store must give back the same pixels through getPixels, getRGB and
 * a replay through its own producer. The temporary location is set through CacheConfig before
 * decoding; the second test points it at a path whose parent folders do not exist, and there
 * decoding fails.
 */
package com.zendalor.core;

import com.a.a.b.imageproducer.ByteRaster;
import com.a.a.b.imageproducer.FileByteRaster;
import com.a.a.b.imageproducer.ImageLoader;
import com.a.a.b.imageproducer.ImageSource;
import com.zendalor.media.core.imageproducer.FileIntRaster;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.image.ColorModel;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

class FileBackedImageFactoryTest {

    @Test
    void imagesFromOneMegabyteOnAreKeptInTemporaryFiles(@TempDir File dir) throws Exception {
        // The final listing finds the store files directly inside dir.
        CacheConfig.setTempDirectory(new File(dir, "img"));
        byte[] grey = new byte[256];
        for (int i = 0; i < 256; i++) {
            grey[i] = (byte) i;
        }
        IndexColorModel pal = new IndexColorModel(8, 256, grey, grey, grey);
        int[][] sizes = {{1024, 1024}, {512, 512}, {100, 100}};
        // Per size: 1024 × 1024 indexed bytes (1 MB) go to a byte file, 512 × 512 ARGB ints (4 ×
        // 262144 bytes, also 1 MB) go to an int file, and 100 × 100 bytes stay in memory.
        Class[] stores = {FileByteRaster.class, FileIntRaster.class, ByteRaster.class};
        for (int m = 0; m < sizes.length; m++) {
            int w = sizes[m][0], h = sizes[m][1];
            int[] expected = new int[w * h];
            int[] ints = new int[w * h];
            byte[] bytes = new byte[w * h];
            for (int i = 0; i < w * h; i++) {
                // Bytes vary with the row as well as the column, and ints carry full alpha. The
                // second size uses direct ARGB, while the others look up the grey palette.
                bytes[i] = (byte) (i * 31 + i / w);
                ints[i] = 0xff000000 | i * 977;
                expected[i] = m == 1 ? ints[i] : pal.getRGB(bytes[i] & 255);
            }
            ImageProducer producer = m == 1 ? new MemoryImageSource(w, h, ColorModel.getRGBdefault(), ints, 0, w)
                    : new MemoryImageSource(w, h, pal, bytes, 0, w);

            ImageSource source = ImageLoader.decode(producer, new FileBackedImageFactory());
            assertEquals(stores[m], source.getClass());
            int[] all = new int[w * h];
            source.getPixels(0, 0, w, h, all, 0, w);
            assertArrayEquals(expected, all);
            // getRGB(7, 3) reads row 3, column 7, which is index w × 3 + 7.
            assertEquals(expected[w * 3 + 7], source.getRGB(7, 3));
            int[] replay = new int[w * h];
            // The store is also an ImageProducer, and grabbing from it replays the same pixels.
            assertTrue(new PixelGrabber((ImageProducer) source, 0, 0, w, h, replay, 0, w).grabPixels(5000));
            assertArrayEquals(expected, replay);
        }
        File[] files = dir.listFiles();
        // Only the two file-backed stores leave files: 1024 × 1024 bytes plus 512 × 512 × 4 bytes,
        // 2 MB together.
        assertEquals(2, files.length);
        assertEquals(1024 * 1024 + 512 * 512 * 4, files[0].length() + files[1].length());
    }

    @Test
    void aTemporaryFileThatCannotBeMadeFailsTheDecode(@TempDir File dir) throws Exception {
        // The folder named missing does not exist, so a store file cannot be made there.
        CacheConfig.setTempDirectory(new File(dir, "missing/img"));
        // a pixel store in memory, replayed through its own producer
        ImageProducer producer = (ImageProducer) ImageLoader.decode(
                new MemoryImageSource(1024, 1024, new int[1024 * 1024], 0, 1024), new MemoryImageFactory());
        // The producer delivers 1024 × 1024 ints, which is large enough for a file store, and the
        // failure to create that file surfaces as ImageException.
        assertThrows(ImageException.class, () -> ImageLoader.decode(producer, new FileBackedImageFactory()));
    }
}
