package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class ByteUtil {
    public static final String[] sizeUnits;

    private static final String[] messages = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };
    public static boolean toggleFlag;

    static {
        sizeUnits = new String[]{
                "",
                decodeString(decodeChars("")),
                decodeString(decodeChars("")),
                decodeString(decodeChars("")),
                decodeString(decodeChars("")),
                decodeString(decodeChars(""))
        };
    }

    /**
     * Reads len bytes as an integer, little endian when littleEndian is set (stopping at the end
     * of the data), big endian otherwise; signed values are sign-extended from the top bit.
     */
    public static int readInt(byte[] data, int offset, int len, boolean signed, boolean littleEndian) {
        int val = 0;
        if (littleEndian) {
            for (int i = offset, shift = 0; i < len + offset && i < data.length; i++, shift += 8)
                val += (data[i] & 0xff) << shift;
        } else {
            for (int i = 0; i < len; i++)
                val = (val << 8) + (data[offset + i] & 0xff);
        }
        if (!signed) return val;
        int signBit = 1 << 8 * len - 1;
        return (val & signBit) > 0 ? val - (signBit << 1) : val;
    }

    public static void writeLittleEndian(byte[] data, int offset, int value, int length) {
        for (int i = 0; i < length; i++, value >>= 8)
            data[i + offset] = (byte) (value & 0xff);
    }

    public static void writeBigEndian(byte[] data, int offset, int value, int length) {
        for (int i = 0; i < length; i++, value >>= 8)
            data[offset + length - i - 1] = (byte) (value & 0xff);
    }

    public static byte[] toBigEndianBytes(int value, int length) {
        byte[] dst = new byte[length];
        writeBigEndian(dst, 0, value, length);
        return dst;
    }

    public static boolean matchesAt(byte[] data, int offset, String value) {
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) != (data[i + offset] & 0xff)) return false;
        }
        return true;
    }

    /**
     * Skips up to the given number of bytes and returns how many were skipped.
     */
    public static long skipFully(InputStream input, long bytes) throws IOException {
        long remaining = bytes;
        if (remaining > 0) {
            long skipped;
            do {
                skipped = input.skip(remaining);
                if (skipped < 1) {
                    // skip() made no progress, so read a single byte instead
                    if (input.read() != -1) skipped = 1;
                }
                remaining -= skipped;
            } while (remaining > 0 && skipped > 0);
        }
        return bytes - remaining;
    }

    /**
     * Reads into the buffer, asking for up to area bytes, until at least length bytes have
     * arrived or the stream ends. Returns the number of bytes read. An exception is thrown
     * when area is negative or smaller than length.
     */
    public static int readFully(InputStream input, byte[] buffer, int offset, int length, int area) throws IOException {
        if (area < 0 || length > area)
            throw new IOException(messages[3] + length + messages[4] + area);
        int available = area;
        if (area > 0) {
            int needed = length;
            int read;
            do {
                read = input.read(buffer, offset, available);
                if (read > 0) {
                    offset += read;
                    available -= read;
                    needed -= read;
                }
            } while (needed > 0 && read >= 0);
        }
        return area - available;
    }

    public static int readAll(InputStream input, byte[] buffer) throws IOException {
        int length = buffer.length;
        return readFully(input, buffer, 0, length, length);
    }

    public static String formatSize(long fileSize) {
        int i = 0;
        for (; fileSize >= 1024; ++i)
            fileSize /= 1024;
        return "" + fileSize + sizeUnits[i];
    }

    public static int charsToInt(String chars) {
        try {
            return ((ByteBuffer) ByteBuffer.allocate(4).put(chars.getBytes(messages[1])).order(ByteOrder.LITTLE_ENDIAN).flip())
                    .getInt();
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(messages[2] + chars + messages[0]);
        }
    }

    /**
     * Create little endian representation, so same character order as a string
     */
    public static String intToString(int value) {
        return Charset.forName(messages[1]).decode(
                (ByteBuffer) ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).flip()).toString();
    }

    private static char[] decodeChars(final String encoded) {
        final char[] chars = encoded.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x71;
        return chars;
    }

    private static String decodeString(final char[] chars) {
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= new int[]{0x50, 0x32, 0x5a, 0x49, 0x71}[i % 5];
        return new String(chars).intern();
    }
}
