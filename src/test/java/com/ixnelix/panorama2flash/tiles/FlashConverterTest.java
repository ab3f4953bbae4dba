/*
 * Writes synthetic PNG panoramas to a temporary directory, runs a Converter through setListener,
 * setInputPath, setOutputFile, init, run and dispose, and parses the little-endian tile file it
 * writes. readTileFile both checks the file layout and returns the header and index so tests can
 * compare face counts, sizes and tile positions, and Recorder keeps the listener callbacks. Other
 * tests cover 16-bit input, cancelling from a listener, missing input, unwritable outputs and the
 * face size passed through ExportSession.
 */
package com.ixnelix.panorama2flash.tiles;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnelix.panorama2flash.config.ExportItem;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlashConverterTest {
    @TempDir
    Path dir;

    /**
     * Red ramps across x, green ramps down y and blue stays 0x40; x * 255 / w stays below 255, for
     * example 199 * 255 / 200 = 253.
     */
    static BufferedImage image(int w, int h, int type) {
        BufferedImage img = new BufferedImage(w, h, type);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                img.setRGB(x, y, (x * 255 / w) << 16 | (y * 255 / h) << 8 | 0x40);
        return img;
    }

    File input(String name, BufferedImage img) throws IOException {
        File f = dir.resolve(name + ".png").toFile();
        ImageIO.write(img, "png", f);
        return f;
    }

    /** Reads a tile file, checks its layout, and returns {header..., index entries...}. */
    static int[][] readTileFile(File f) throws IOException {
        // Layout read here: a 12-int (48-byte) header, n index entries of 6 ints (24 bytes) each,
        // then the data blobs.
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int[] header = new int[12];
        for (int i = 0; i < 12; i++) header[i] = b.getInt();
        assertEquals(20, header[0]);
        // In the spherical case n = 6 faces × 3 × 3 = 54, and header ints 6 to 11 must each repeat
        // n.
        int n = header[1] * header[4] * header[5];
        for (int i = 6; i < 12; i++) assertEquals(n, header[i]);
        // Slot 0 holds the header, so file entry k is out[k + 1].
        int[][] out = new int[n + 1][];
        out[0] = header;
        int data = 0;
        for (int i = 1; i <= n; i++) {
            out[i] = new int[6];
            for (int k = 0; k < 6; k++) out[i][k] = b.getInt();
            // The sixth int of an entry is its blob length, and the lengths together must cover
            // every byte after the index.
            data += out[i][5];
        }
        // With n = 54 the index ends at 48 + 24 × 54 = 1344 bytes.
        assertEquals(48 + 24 * n + data, b.capacity(), "index lengths match the data");
        // An absolute get peeks at each blob's first byte, then the position jumps by the recorded
        // length, so a wrong length lands on a byte other than 0xFF.
        for (int i = 1; i <= n; i++) { // each blob is a JPEG stream without SOI and EOI
            assertEquals((byte) 0xFF, b.get(b.position()));
            b.position(b.position() + out[i][5]);
        }
        return out;
    }

    /**
     * The test reads these fields after run returns; step callbacks are ignored.
     */
    static class Recorder implements ConversionListener {
        final List<Integer> progress = new ArrayList<>();
        boolean completed, cancelled;
        public void onProgress(int step, String path, int total) { progress.add(step); }
        public void onStep(int step) { }
        public void onComplete() { completed = true; }
        public void onCancel() { cancelled = true; }
    }

    /**
     * Each mode writes its own out<mode>.bin; run must return true, and dispose runs before the
     * file is read back.
     */
    int[][] convert(int mode, File in, Recorder rec) throws Exception {
        File out = dir.resolve("out" + mode + ".bin").toFile();
        Converter c = Converter.create(mode);
        c.setListener(rec);
        c.setInputPath(in.getPath());
        c.setOutputFile(out);
        c.init();
        assertTrue(c.run());
        c.dispose();
        return readTileFile(out);
    }

    @Test
    void sphericalBecomesSixCubeFacesWithTheLastColumnAndRowTakingTheRest() throws Exception {
        Recorder rec = new Recorder();
        int[][] t = convert(Converter.MODE_SPHERICAL, input("sphere", image(200, 100, BufferedImage.TYPE_INT_RGB)), rec);
        // Index entries are face, width, height, x, y: the 50x50 faces are cut 16 + 16 + 18, so
        // the first tile is 16x16 at 0, 0 and entry 54 is face 5's bottom-right tile, 18x18 at 32,
        // 32.
        assertArrayEquals(new int[] {20, 6, 50, 50, 3, 3}, java.util.Arrays.copyOf(t[0], 6));
        assertArrayEquals(new int[] {0, 16, 16, 0, 0}, java.util.Arrays.copyOf(t[1], 5));
        assertArrayEquals(new int[] {5, 18, 18, 32, 32}, java.util.Arrays.copyOf(t[54], 5));
        assertTrue(rec.completed);
        // Progress must end at exactly 100, never go down, and include a value strictly between 50
        // and 100.
        assertEquals(100, rec.progress.get(rec.progress.size() - 1));
        for (int i = 1; i < rec.progress.size(); i++) assertTrue(rec.progress.get(i) >= rec.progress.get(i - 1));
        assertTrue(rec.progress.stream().anyMatch(p -> p > 50 && p < 100), "projection reports a percentage");
    }

    @Test
    void cubicFacesStackedVerticallyAreStitchedIntoOneStrip() throws Exception {
        int[][] t = convert(Converter.MODE_CUBIC, input("cube", image(30, 180, BufferedImage.TYPE_INT_RGB)), new Recorder());
        // The 30x180 input is six 30-pixel faces in a column; the result has 3x3 tiles per face,
        // and the last entry belongs to face 5.
        assertArrayEquals(new int[] {20, 6, 30, 30, 3, 3}, java.util.Arrays.copyOf(t[0], 6));
        assertEquals(5, t[54][0]);
    }

    @Test
    void cylindricalBecomesTwelveStrips() throws Exception {
        int[][] t = convert(Converter.MODE_CYLINDRICAL, input("cyl", image(250, 40, BufferedImage.TYPE_INT_RGB)), new Recorder());
        // The 250x40 input gives 12 strips of 20x40, each one tile, so entry 12 is strip 11 at 0,
        // 0.
        assertArrayEquals(new int[] {20, 12, 20, 40, 1, 1}, java.util.Arrays.copyOf(t[0], 6));
        assertArrayEquals(new int[] {11, 20, 40, 0, 0}, java.util.Arrays.copyOf(t[12], 5));
    }

    @Test
    void sixteenBitInputsConvertToo() throws Exception {
        BufferedImage gray = new BufferedImage(80, 40, BufferedImage.TYPE_USHORT_GRAY);
        // Only row 7 gets samples, up to 79 × 800 = 63200, inside the unsigned 16-bit range.
        for (int x = 0; x < 80; x++) gray.getRaster().setSample(x, 7, 0, x * 800);
        // The header plus one entry for each of 9 tiles on 6 faces.
        assertEquals(6 * 9 + 1, convert(Converter.MODE_SPHERICAL, input("deep", gray), new Recorder()).length);
        // createRgb16Image is given three short arrays of 20 × 120 samples, six stacked 20-pixel
        // faces; the cubic result must still have 6 faces.
        BufferedImage deepCube = com.ixnelix.panorama2flash.imaging.PanoramaConverter.createRgb16Image(new short[3][20 * 120], 20, 120);
        assertEquals(6, convert(Converter.MODE_CUBIC, input("deepcube", deepCube), new Recorder())[0][1]);
    }

    @Test
    void cancelledConversionReturnsFalse() throws Exception {
        File out = dir.resolve("cancel.bin").toFile();
        Converter c = Converter.create(Converter.MODE_SPHERICAL);
        // The listener disposes the converter from inside a progress callback, so run must return
        // false, report cancel instead of complete and leave no output file.
        Recorder rec = new Recorder() {
            public void onProgress(int step, String path, int total) { c.dispose(); }
        };
        c.setListener(rec);
        c.setInputPath(input("sphere", image(80, 40, BufferedImage.TYPE_INT_RGB)).getPath());
        c.setOutputFile(out);
        c.init();
        assertFalse(c.run());
        assertTrue(rec.cancelled);
        assertFalse(rec.completed);
        assertFalse(out.exists());
    }

    @Test
    void missingInputFailsWithoutWritingATileFile() {
        File out = dir.resolve("none.bin").toFile();
        Converter c = Converter.create(Converter.MODE_CYLINDRICAL);
        c.setInputPath(dir.resolve("missing.png").toString());
        c.setOutputFile(out);
        c.init();
        // run throws for the missing input before anything is written; Converter.create returns
        // null for 4, none of the tested modes.
        assertThrows(IOException.class, c::run);
        assertFalse(out.exists());
        assertNull(Converter.create(4));
    }

    @Test
    void tileFilesThatCannotBeWrittenFailTheConversion() throws Exception {
        File sphere = input("wide", image(240, 120, BufferedImage.TYPE_INT_RGB));
        // Each row is mode, output file and expected exception: a missing directory gives
        // FileNotFoundException, /dev/full accepts the open but fails writes, and cubic mode must
        // reject the 240x120 input with an IOException.
        Object[][] cases = {
            {Converter.MODE_CYLINDRICAL, dir.resolve("missing/out.bin").toFile(), FileNotFoundException.class},
            {Converter.MODE_CUBIC, dir.resolve("missing/out.bin").toFile(), FileNotFoundException.class},
            {Converter.MODE_CYLINDRICAL, new File("/dev/full"), IOException.class},
            {Converter.MODE_CUBIC, dir.resolve("notCubic.bin").toFile(), IOException.class},
        };
        for (Object[] t : cases) {
            Recorder rec = new Recorder();
            Converter c = Converter.create((Integer) t[0]);
            c.setListener(rec);
            c.setInputPath(sphere.getPath());
            c.setOutputFile((File) t[1]);
            c.init();
            // The table stores classes as Object, hence the cast; completed must stay false
            // whichever way run fails.
            assertThrows((Class<? extends Throwable>) t[2], c::run);
            assertFalse(rec.completed);
        }
    }

    @Test
    void faceSizeReachesTheTileFile() throws Exception {
        ExportItem item = new ExportItem();
        item.setSourceFile(input("sphere", image(200, 100, BufferedImage.TYPE_INT_RGB)));
        item.setOutputFile(dir.resolve("face.bin").toFile());
        // ExportSession gets 75 and 30, and header int 2 must read 30 rather than the 50 the same
        // 200x100 input gave through convert.
        new ExportSession(Converter.MODE_SPHERICAL, 75, 30, (v, r, c) -> { }).export(item, 0);
        assertEquals(30, readTileFile(item.getOutputFile())[0][2]);
    }
}
