/*
 * Tests ByteUtil's integer reads and writes in both byte orders, with and without sign, and
 * Fraction's text forms and conversions.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ByteUtilTest {
    @Test
    void numbersInEitherByteOrder() {
        byte[] data = {0x12, 0x34, (byte) 0xFE, (byte) 0xFF};
        // As the pairs of cases show, the last flag selects little endian and the one before it
        // selects signed reading.
        assertEquals(0x3412, ByteUtil.readInt(data, 0, 2, false, true));
        assertEquals(0x1234, ByteUtil.readInt(data, 0, 2, false, false));
        // FE FF read big-endian is 0xFEFF, which as a signed 16-bit value is -257.
        assertEquals(-257, ByteUtil.readInt(data, 2, 2, true, false));
        assertEquals(-2, ByteUtil.readInt(new byte[] {(byte) 0xFE, (byte) 0xFF}, 0, 2, true, true));
        // Only byte 3 exists from offset 3, so a 4-byte read yields just 0xFF.
        assertEquals(0xFF, ByteUtil.readInt(data, 3, 4, false, true), "little endian stops at the end");
        byte[] out = new byte[6];
        ByteUtil.writeLittleEndian(out, 0, 0x010203, 3);
        ByteUtil.writeBigEndian(out, 3, 0x010203, 3);
        assertArrayEquals(new byte[] {3, 2, 1, 1, 2, 3}, out);
        assertArrayEquals(new byte[] {0, 0, 1, 0}, ByteUtil.toBigEndianBytes(256, 4));
        assertTrue(ByteUtil.matchesAt(new byte[] {0, 'E', 'x'}, 1, "Ex"));
    }

    @Test
    void fractions() {
        Fraction f = new Fraction(1, 250);
        assertEquals("1/250", f.toString());
        assertEquals(0.004f, f.toFloat(), 1e-7);
        assertTrue(Fraction.formatValue(f).endsWith("250"));
        assertEquals("7", Fraction.formatValue(7));
        // toInt of 2.5 gives 2, and the next line shows that 2.5 is held as 2500 over 1000.
        assertEquals(2, new Fraction(2.5f).toInt());
        assertEquals("2500/1000", new Fraction(2.5f).toString());
        // A zero numerator gives an empty inverse string.
        assertEquals("", new Fraction(0, 5).toInverseString());
    }
}
