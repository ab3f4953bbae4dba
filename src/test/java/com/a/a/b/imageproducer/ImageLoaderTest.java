/*
 * Tests ImageLoader.decode and the raster classes it produces. It covers the raster type chosen
 * for direct, 256-entry and two-entry palette input, pixel reads and byte conversions of regions,
 * and cropped and replayed producers. It also covers bit packing at odd offsets, live delivery to
 * consumers that start before pixels are written, retrying as direct RGB when the colour model
 * changes mid-image, and masked writes of packed rows. Expected colours come from the same colour
 * models the images were built with, and PixelGrabber collects what consumers receive.
 */
package com.a.a.b.imageproducer;

import com.zendalor.core.MemoryImageFactory;
import com.zendalor.core.ImageException;
import com.zendalor.media.io.FileStorage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

class ImageLoaderTest {

    /**
     * Entry i has red i, green 255 - i and blue 7i (wrapping at a byte), so each index has its own
     * red and a wrong index shows as a wrong colour.
     */
    static IndexColorModel palette(int size) {
        byte[] r = new byte[size], g = new byte[size], b = new byte[size];
        for (int i = 0; i < size; i++) {
            r[i] = (byte) i;
            g[i] = (byte) (255 - i);
            b[i] = (byte) (i * 7);
        }
        return new IndexColorModel(8, size, r, g, b);
    }

    static int[] grab(ImageProducer producer, int w, int h) throws InterruptedException {
        int[] pixels = new int[w * h];
        // Waits up to five seconds; a false result means grabbing did not finish, and the test
        // fails.
        assertTrue(new PixelGrabber(producer, 0, 0, w, h, pixels, 0, w).grabPixels(5000));
        return pixels;
    }

    @Test
    void decodeKeepsDirectPaletteAndTwoColourImages() throws Exception {
        // A width of 13 is not a multiple of 8, so two-colour rows end part way into a byte.
        int w = 13, h = 7;
        ColorModel[] models = {ColorModel.getRGBdefault(), palette(256), palette(2)};
        Class[] stores = {IntRaster.class, ByteRaster.class, BitPackedRaster.class};
        for (int m = 0; m < models.length; m++) {
            int[] expected = new int[w * h];
            int[] ints = new int[w * h];
            byte[] bytes = new byte[w * h];
            for (int i = 0; i < w * h; i++) {
                ints[i] = 0xff000000 | (i * 0x010307);
                // Because 37 is odd, the two-colour case alternates 0 and 1 (i % 2), while the
                // 256-entry case spreads values over 0 to 255.
                bytes[i] = (byte) (i * 37 % (m == 2 ? 2 : 256));
                // The & 0xff turns indexes of 128 and up, which are negative as bytes, back into
                // 128 to 255 before the palette lookup.
                expected[i] = m == 0 ? ints[i] : models[m].getRGB(bytes[i] & 0xff);
            }
            ImageProducer producer = m == 0 ? new MemoryImageSource(w, h, ints, 0, w)
                    : new MemoryImageSource(w, h, models[m], bytes, 0, w);

            ImageSource source = ImageLoader.decode(producer, new MemoryImageFactory());
            // Direct RGB input should give an IntRaster, the 256-entry palette a ByteRaster, and
            // the two-entry palette a BitPackedRaster.
            assertEquals(stores[m], source.getClass());
            assertEquals(m == 0, ColorModelChecks.isStandardRgb(source));
            // Pixel (3, 5) is expected[68] because rows are 13 wide.
            assertEquals(expected[3 + 5 * w], source.getRGB(3, 5));
            // The region conversions run before the full-width one below, on the crop's region
            byte[] red = new byte[20], argb = new byte[80], rgba = new byte[80], rgbPart = new byte[60];
            // A shift of 16 picks the red byte of each pixel, as the check of red below confirms;
            // the 5 by 4 crop at (2, 1) fills 20 bytes, 5 per row.
            source.getBytesRegion(16, 2, 1, 5, 4, red, 0, 5);
            // ARGB and RGBA take 4 bytes a pixel, a 20-byte row stride for 5 pixels, while RGB
            // takes 3 bytes, a 15-byte stride.
            source.convertArgbToBytes(2, 1, 5, 4, argb, 0, 20);
            source.convertRgbaToBytes(2, 1, 5, 4, rgba, 0, 20);
            source.convertRgbToBytes(2, 1, 5, 4, rgbPart, 0, 15);
            int[] all = new int[w * h];
            source.getPixels(0, 0, w, h, all, 0, w);
            assertArrayEquals(expected, all);
            byte[] rgb = new byte[3 * w * h];
            // Full-image RGB conversion with a stride of 3w bytes; alpha is dropped, so only the
            // low 24 bits are compared.
            source.convertRgbToBytes(0, 0, w, h, rgb, 0, 3 * w);
            for (int i = 0; i < w * h; i++) {
                assertEquals(expected[i] & 0xffffff, (rgb[3 * i] & 255) << 16 | (rgb[3 * i + 1] & 255) << 8 | rgb[3 * i + 2] & 255);
            }
            // The cropped producer delivers only the 5 by 4 region, grabbed at its own origin.
            int[] part = grab(source.createCroppedProducer(2, 1, 5, 4), 5, 4);
            for (int y = 0; y < 4; y++) {
                for (int x = 0; x < 5; x++) {
                    // p is the full image's pixel under crop position (x, y), and i is its index
                    // in the 5-wide crop buffers.
                    int p = expected[(1 + y) * w + 2 + x], i = y * 5 + x;
                    assertEquals(p, part[i]);
                    assertEquals((byte) (p >> 16), red[i]);
                    assertEquals(p, (argb[4 * i] & 255) << 24 | (argb[4 * i + 1] & 255) << 16 | (argb[4 * i + 2] & 255) << 8 | argb[4 * i + 3] & 255);
                    // RGBA puts alpha last, so alpha is read from byte 3 and shifted to the top to
                    // compare with the ARGB pixel.
                    assertEquals(p, (rgba[4 * i + 3] & 255) << 24 | (rgba[4 * i] & 255) << 16 | (rgba[4 * i + 1] & 255) << 8 | rgba[4 * i + 2] & 255);
                    assertEquals(p & 0xffffff, (rgbPart[3 * i] & 255) << 16 | (rgbPart[3 * i + 1] & 255) << 8 | rgbPart[3 * i + 2] & 255);
                }
            }
            // The source must also work as an ImageProducer through the toolkit, and the image it
            // replays must match pixel for pixel.
            ImageProducer replay = Toolkit.getDefaultToolkit().createImage((ImageProducer) source).getSource();
            assertArrayEquals(expected, grab(replay, w, h));
        }
    }

    @Test
    void twoColourRasterPacksAndUnpacksAtBitOffsets() throws Exception {
        IndexColorModel pal = palette(2);
        // 12 pixels a row fill one and a half bytes of packed bits.
        BitPackedRaster raster = new BitPackedRaster(12, 3, pal);
        // 5 pixels from x 6 (across a byte boundary), rows 6 apart from offset 2; 9s are outside
        byte[] bits = {9, 9, 1, 0, 1, 1, 0, 9, 0, 1, 1, 0, 1, 9};
        // Row r is read from bits[2 + 6r], so row 0 takes 1 0 1 1 0 and row 1 takes 0 1 1 0 1;
        // pixels 6 and 7 sit in the first byte and pixels 8 to 10 in the second.
        raster.setRegionCopy(6, 1, 5, 2, bits, 2, 6);
        int[] out = new int[20];
        // Output rows land at out[4] and out[12] (offset 4, stride 8), leaving the rest of out at
        // 0.
        raster.getPixels(6, 1, 5, 2, out, 4, 8);
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 5; x++) {
                assertEquals(pal.getRGB(bits[2 + y * 6 + x]), out[4 + y * 8 + x]);
                assertEquals(pal.getRGB(bits[2 + y * 6 + x]), raster.getRGB(6 + x, 1 + y));
            }
        }
        // Pixels beside the written region are still index 0.
        assertEquals(pal.getRGB(0), raster.getRGB(5, 1));
        assertEquals(pal.getRGB(0), raster.getRGB(11, 2));
        // out[3], just before the offset, must be left untouched.
        assertEquals(0, out[3]);
    }

    @Test
    void liveConsumersGetRowsWrittenWithStrideOtherThanWidth() throws Exception {
        IndexColorModel pal = palette(256);
        ByteRaster bytes = new ByteRaster(4, 2, pal);
        IntRaster ints = new IntRaster(4, 2, ColorModel.getRGBdefault());
        // Grabbing starts before any pixels are written, so both grabbers see only data pushed to
        // live consumers.
        PixelGrabber byteGrabber = new PixelGrabber(bytes, 0, 0, 4, 2, new int[8], 0, 4);
        PixelGrabber intGrabber = new PixelGrabber(ints, 0, 0, 4, 2, new int[8], 0, 4);
        byteGrabber.startGrabbing();
        intGrabber.startGrabbing();
        // Offset 1 and stride 6 take row 0 from elements 1 to 4 and row 1 from elements 7 to 10,
        // skipping the 0 0 between, so the rows hold 1 to 4 and 5 to 8.
        bytes.setRegionCopy(0, 0, 4, 2, new byte[] {0, 1, 2, 3, 4, 0, 0, 5, 6, 7, 8}, 1, 6);
        int[] values = {0, 1, 2, 3, 4, 0, 0, 5, 6, 7, 8};
        for (int i = 0; i < values.length; i++) {
            // Makes each value opaque, so the default RGB grabber reads 0xff000000 | n.
            values[i] |= 0xff000000;
        }
        ints.putIntsRegion(0, 0, 4, 2, values, 1, 6);
        // Completing the image lets grabPixels return.
        bytes.completeImage();
        ints.completeImage();
        assertTrue(byteGrabber.grabPixels(5000));
        assertTrue(intGrabber.grabPixels(5000));
        int[] order = {1, 2, 3, 4, 5, 6, 7, 8};
        for (int i = 0; i < 8; i++) {
            assertEquals(pal.getRGB(order[i]), ((int[]) byteGrabber.getPixels())[i]);
            assertEquals(0xff000000 | order[i], ((int[]) intGrabber.getPixels())[i]);
            assertEquals(order[i], bytes.getByte(i % 4, i / 4));
        }
    }

    // A 16-bit palette does not mask a negative index to 0..255 itself
    static IndexColorModel widePalette() {
        IndexColorModel pal = palette(256);
        byte[] r = new byte[256], g = new byte[256], b = new byte[256];
        pal.getReds(r);
        pal.getGreens(g);
        pal.getBlues(b);
        // Same 256 colours as palette(256), but with a 16-bit pixel size.
        return new IndexColorModel(16, 256, r, g, b);
    }

    @Test
    void colourModelChangeMidStreamRetriesAsDirectRgb() throws Exception {
        IndexColorModel pal = palette(256);
        for (IndexColorModel model : new IndexColorModel[] {pal, widePalette()}) {
            // TestProducer switches from the palette to default RGB after row 0, so decode must
            // end with an IntRaster holding both rows as RGB.
            ImageSource source = ImageLoader.decode(new TestProducer(model, false), new MemoryImageFactory());
            assertEquals(IntRaster.class, source.getClass());
            int[] all = new int[4];
            source.getPixels(0, 0, 2, 2, all, 0, 2);
            // Byte 200 is negative in Java, yet both models must still yield entry 200; since both
            // share palette(256)'s colours, pal gives the expectation for each.
            assertArrayEquals(new int[] {pal.getRGB(1), pal.getRGB(200), 0xff112233, 0xff445566}, all);
        }

        // An IMAGEERROR after the first row makes decode throw instead of returning a partial
        // image.
        assertThrows(ImageException.class, () -> ImageLoader.decode(new TestProducer(pal, true), new MemoryImageFactory()));
    }

    @Test
    void byteStoresGiveEachByteItsModelsColourAndAlpha(@TempDir File dir) throws Exception {
        // Two bits each of alpha, red, green and blue
        DirectColorModel argb = new DirectColorModel(8, 0x30, 0x0c, 0x03, 0xc0);
        // With alpha in bits 0xc0, 0x3f has alpha 0 with full colour, 0x80 has alpha bits 10 and
        // no colour, and 0xff is full everywhere.
        byte[] bytes = {0, 0x3f, (byte) 0x80, (byte) 0xff};
        ImageSource source = ImageLoader.decode(new MemoryImageSource(4, 1, argb, bytes, 0, 4), new MemoryImageFactory());
        assertEquals(ByteRaster.class, source.getClass());
        for (int x = 0; x < 4; x++) {
            // The & 255 is needed because 0x80 and 0xff are negative as Java bytes.
            assertEquals(argb.getRGB(bytes[x] & 255), source.getRGB(x, 0));
        }

        IndexColorModel wide = widePalette();
        // A file-backed byte raster, 2 by 1, stored in the test's temporary directory and using
        // the 16-bit palette.
        FileByteRaster stored = new FileByteRaster(new FileStorage(new File(dir, "pixels")), 2, 1, wide);
        // 200 is stored as a negative byte and must still read as palette entry 200.
        stored.setByte(1, 0, (byte) 200);
        assertEquals(wide.getRGB(200), stored.getRGB(1, 0));
    }

    @Test
    void maskedWritesUnpackRowsFromTheirOffsetAndStride() throws Exception {
        IndexColorModel pal = palette(2);
        // Rows of 12 pixels: bytes 1-2 and 4-5 (offset 1, stride 3 bytes); 9s are outside
        byte[] packed = {9, (byte) 0xb3, (byte) 0x50, 9, (byte) 0xca, (byte) 0xe0};
        BitPackedRaster bits = new BitPackedRaster(12, 3, pal);
        PixelGrabber grabber = new PixelGrabber(bits, 0, 0, 12, 3, new int[36], 0, 12);
        grabber.startGrabbing();
        // Offset 1 and stride 3 put row 0 at bytes 1 and 2 (B3 50) and row 1 at bytes 4 and 5 (CA
        // E0); only the top 4 bits of each row's second byte are pixels.
        bits.writeRegionMasked(0, 0, 12, 2, packed, 1, 3);
        // Row 2 is taken from byte 4, so it repeats row 1.
        bits.writeRowMasked(2, packed, 4);
        bits.completeImage();
        assertTrue(grabber.grabPixels(5000));
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 12; x++) {
                // Pixel x of a row is bit 7 - x % 8 of byte x / 8, counted from the row's first
                // byte.
                int bit = (packed[(y == 0 ? 1 : 4) + x / 8] >> (7 - x % 8)) & 1;
                assertEquals(pal.getRGB(bit), ((int[]) grabber.getPixels())[y * 12 + x]);
                assertEquals(pal.getRGB(bit), bits.getRGB(x, y));
            }
        }
        byte[] row = new byte[2];
        // Copies row 1 out in packed form; the trailing bits of E0 are 0, so an exact match with
        // the source bytes is expected.
        bits.writeRow(1, row, 0);
        assertArrayEquals(new byte[] {packed[4], packed[5]}, row);

        // Offset in bytes, stride in bits: rows from bit 8 and bit 12
        byte[] mask = {9, (byte) 0xa5};
        ByteRaster bytes = new ByteRaster(4, 2, pal);
        // On a ByteRaster each bit becomes a byte of 0 or 1.
        bytes.writeRegionMasked(0, 0, 4, 2, mask, 1, 4);
        BinaryRaster sent = new BinaryRaster(4, 2, pal, true);
        grabber = new PixelGrabber(sent, 0, 0, 4, 2, new int[8], 0, 4);
        grabber.startGrabbing();
        sent.writeRegionMasked(0, 0, 4, 2, mask, 1, 4);
        sent.completeImage();
        assertTrue(grabber.grabPixels(5000));
        for (int i = 0; i < 8; i++) {
            // 0xa5 is 1010 0101, so row 0 reads 1 0 1 0 and row 1 reads 0 1 0 1.
            int bit = (0xa5 >> (7 - i)) & 1;
            assertEquals(bit, bytes.getByte(i % 4, i / 4));
            assertEquals(pal.getRGB(bit), ((int[]) grabber.getPixels())[i]);
        }
    }

    // Sends a palette row, then a row in default RGB (or an error), at once on start.
    static class TestProducer implements ImageProducer {
        final IndexColorModel pal;
        final boolean fail;

        TestProducer(IndexColorModel pal, boolean fail) {
            this.pal = pal;
            this.fail = fail;
        }

        /**
         * Row 0 arrives as palette bytes 1 and 200, then row 1 as default RGB ints, a colour model
         * change within one image.
         */
        public void startProduction(ImageConsumer c) {
            c.setDimensions(2, 2);
            c.setColorModel(pal);
            c.setPixels(0, 0, 2, 1, pal, new byte[] {1, (byte) 200}, 0, 2);
            if (fail) {
                c.imageComplete(ImageConsumer.IMAGEERROR);
                return;
            }
            c.setPixels(0, 1, 2, 1, ColorModel.getRGBdefault(), new int[] {0xff112233, 0xff445566}, 0, 2);
            c.imageComplete(ImageConsumer.STATICIMAGEDONE);
        }

        public void addConsumer(ImageConsumer c) {
            // Production runs to the end inside startProduction, so adding a consumer simply runs
            // it once.
            startProduction(c);
        }

        public boolean isConsumer(ImageConsumer c) {
            // Nothing is kept between calls, so there are no consumers to report, remove or resend
            // to.
            return false;
        }

        public void removeConsumer(ImageConsumer c) {
        }

        public void requestTopDownLeftRightResend(ImageConsumer c) {
        }
    }
}
