/*
 * Tests HuffmanTableWriter by counting symbol frequencies into one table and reading back the
 * written bytes: a class-and-id byte, then 16 counts of codes per length, then the symbols.
 */
package app.exif;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

class HuffmanTableWriterTest {
    /** Writes one DC table from the given counts and returns {id, 16 BITS counts, symbols...}. */
    static byte[] table(int[] counts) throws Exception {
        HuffmanTableWriter w = new HuffmanTableWriter(new SymbolTable(new int[] {1}, new int[0]));
        w.allocate();
        // Counting a symbol counts[sym] times gives it that frequency in table 0.
        for (int sym = 0; sym < counts.length; sym++)
            for (int n = 0; n < counts[sym]; n++) w.countPrimary(0, sym);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HuffmanTableWriter.writeTo(w, out);
        return out.toByteArray();
    }

    @Test
    void frequentSymbolsGetShorterCodes() throws Exception {
        byte[] t = table(new int[] {8, 4, 2, 1});
        assertEquals(1, t[0], "table id");
        // lengths 1, 2, 3, 4 (the reserved code point takes the second 4-bit code and is removed)
        assertArrayEquals(new byte[] {1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, java.util.Arrays.copyOfRange(t, 1, 17));
        assertArrayEquals(new byte[] {0, 1, 2, 3}, java.util.Arrays.copyOfRange(t, 17, t.length));
    }

    @Test
    void codeLengthsAreLimitedTo16Bits() throws Exception {
        int[] counts = new int[20];
        for (int i = 0; i < counts.length; i++) counts[i] = 1 << i; // doubling counts make a tree 20 codes deep
        byte[] t = table(counts);
        int codes = 0;
        // The 16 length counts must add up to one code per symbol even though the lengths were
        // capped.
        for (int i = 1; i <= 16; i++) codes += t[i];
        assertEquals(20, codes);
        assertEquals(20, t.length - 17);
        double kraft = 0;
        // Kraft sum over the capped lengths; a total of exactly 1 would use every code, including
        // the all-ones one.
        for (int i = 1; i <= 16; i++) kraft += t[i] / Math.pow(2, i);
        assertTrue(kraft < 1.0, "a prefix code that leaves the all-ones code free");
    }

    @Test
    void secondaryTablesAreWrittenWithTheAcClass() throws Exception {
        HuffmanTableWriter w = new HuffmanTableWriter(new SymbolTable(new int[0], new int[] {1}));
        w.allocate();
        w.countSecondary(0, 5);
        w.countSecondary(0, 9);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HuffmanTableWriter.writeTo(w, out);
        // 0x11 holds class 1 in the high nibble and table id 1 in the low nibble, the layout of a
        // JPEG DHT table header.
        assertEquals(0x11, out.toByteArray()[0]);
    }
}
