/*
 * Tests OrderedByteBuffer's little-endian default, its bigEndian switch, and reading back from a
 * buffer set directly.
 */
package app.exif;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class OrderedByteBufferTest {
    @Test
    void writesInTheChosenByteOrder() {
        OrderedByteBuffer b = new OrderedByteBuffer();
        assertArrayEquals(new byte[] {0x34, 0x12, 0}, b.toBytes(0x1234, 3));
        b.bigEndian = true;
        assertArrayEquals(new byte[] {0, 0x12, 0x34}, b.toBytes(0x1234, 3));
        b.buffer = new byte[] {0x12, 0x34};
        // bigEndian is still true here, so the bytes 12 34 read as 0x1234.
        assertEquals(0x1234, b.readInt(0, 2));
    }

    @Test
    void littleEndianValuesReadBackAsWritten() {
        OrderedByteBuffer b = new OrderedByteBuffer();
        b.buffer = new byte[4];
        // The returned 3 equals both the byte count and the position just after the write.
        assertEquals(3, b.writeIntLE(0, 0x123456, 3));
        assertEquals(0x123456, b.readIntLE(0, 3));
    }
}
