/*
 * Holds a byte array and reads or writes multi-byte integers and strings inside it at offsets the
 * caller gives. writeIntLE and readIntLE always put the lowest byte first. writeInt and toBytes
 * follow the bigEndian field. readInt and readValue pass the array and both sign flags to the
 * inherited ByteUtil.readInt. The static strictMode flag is shared by every instance and by
 * TagNames, and when set it limits the byte loops to one pass.
 */
package app.exif;

import app.util.ByteUtil;

import java.io.UnsupportedEncodingException;

public class OrderedByteBuffer extends ByteUtil {
    static final byte BYTE_C0 = (byte) 192;
    static final byte BYTE_C1 = (byte) 193;
    static final byte BYTE_C2 = (byte) 194;
    static final byte BYTE_C3 = (byte) 195;
    public final byte BYTE_C4 = (byte) 196;
    static final byte BYTE_C5 = (byte) 197;
    static final byte BYTE_C6 = (byte) 198;
    static final byte BYTE_C7 = (byte) 199;
    static final byte BYTE_C8 = (byte) 200;
    static final byte BYTE_C9 = (byte) 201;
    static final byte BYTE_CA = (byte) 202;
    static final byte BYTE_CB = (byte) 203;
    static final byte BYTE_CD = (byte) 205;
    static final byte BYTE_CE = (byte) 206;
    static final byte BYTE_CF = (byte) 207;
    static final byte BYTE_D0 = (byte) 208;
    static final byte BYTE_D1 = (byte) 209;
    static final byte BYTE_D2 = (byte) 210;
    static final byte BYTE_D3 = (byte) 211;
    static final byte BYTE_D4 = (byte) 212;
    static final byte BYTE_D5 = (byte) 213;
    static final byte BYTE_D6 = (byte) 214;
    static final byte BYTE_D7 = (byte) 215;
    static final byte BYTE_D8 = (byte) 216;
    static final byte BYTE_D9 = (byte) 217;
    static final byte BYTE_DA = (byte) 218;
    public final byte BYTE_DB = (byte) 219;
    public final byte BYTE_DC = (byte) 220;
    public final byte BYTE_DD = (byte) 221;
    public final byte BYTE_DE = (byte) 222;
    public final byte BYTE_DF = (byte) 223;
    static final byte BYTE_E0 = (byte) 224;
    static final byte BYTE_EC = (byte) 236;
    static final byte BYTE_FE = (byte) 254;
    static final byte BYTE_FF = (byte) 255;
    /**
     * Passed as the last argument of ByteUtil.readInt on every readValue and readInt call, next to
     * the per-call signedValue flag.
     */
    boolean signed;
    /**
     * Read only by writeInt, and through it by toBytes; the LE methods ignore it.
     */
    boolean bigEndian;
    /**
     * No method here allocates it or checks bounds, so it must be set before any read or write,
     * and an offset past its end throws ArrayIndexOutOfBoundsException.
     */
    protected byte[] buffer;
    public static boolean strictMode;
    private static String charsetName;

    // Decodes the charset name used by readString.
    static {
        // Each char is XORed with a key chosen by its position modulo 5, so the five keys repeat
        // along the string, and the result is interned once when the class loads.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        while (pos < length) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[pos] ^= key;
            pos++;
        }
        charsetName = new String(chars).intern();
    }

    /**
     * Writes the low count bytes of value, lowest first: 0x1234 with count 2 at offset 10 stores
     * 0x34 at 10 and 0x12 at 11, then returns 12 for a following write. The return is offset +
     * count even when strictMode stops the loop after one byte.
     */
    int writeIntLE(int offset, int value, int count) {
        boolean strict = strictMode;
        int shift = 0;
        int index = 0;
        while (index < count) {
            buffer[offset + index] = (byte) (value >> shift);
            shift += 8;
            ++index;
            if (strict) {
                break;
            }
        }
        return offset + count;
    }

    /**
     * Each byte is masked with 255 so it is not sign-extended, then shifted by 8 per position, so
     * bytes 0x34, 0x12 give 0x1234. With a count above 4 the shift reaches 32, which Java reduces
     * to 0.
     */
    int readIntLE(int offset, int count) {
        int value = 0;
        boolean strict = strictMode;
        int index = 0;
        while (index < count) {
            value += (buffer[offset + index] & 255) << (index * 8);
            ++index;
            if (!strict) continue;
            break;
        }
        return value;
    }

    /**
     * Passes false for the per-call flag, while the signed field still reaches ByteUtil.readInt
     * through readValue.
     */
    int readInt(int offset, int count) {
        return readValue(offset, count, false);
    }

    int readValue(int offset, int count, boolean signedValue) {
        return readInt(buffer, offset, count, signedValue, signed);
    }

    void writeInt(byte[] target, int offset, int value, int count) {
        boolean strict = strictMode;
        int index = bigEndian ? 1 : 0;
        if (!strict) {
            if (index != 0) {
                // Most significant byte first.
                int written = 0;
                while (written < count) {
                    // With count 2, value 0x1234 puts 0x34 at offset + 1 and 0x12 at offset.
                    target[offset + count - written - 1] = (byte) (value & 255);
                    value >>= 8;
                    ++written;
                }
                return;
            }
            index = 0;
        }
        // In strict mode the branch above is skipped, and this loop writes one byte, starting at
        // index 1 or 0 depending on bigEndian.
        while (index < count) {
            target[offset + index] = (byte) (value & 255);
            value >>= 8;
            ++index;
            if (!strict) continue;
            break;
        }
    }

    /**
     * Allocates exactly count bytes, so a value wider than count loses its high bytes.
     */
    byte[] toBytes(int value, int count) {
        byte[] bytes = new byte[count];
        writeInt(bytes, 0, value, count);
        return bytes;
    }

    /**
     * Decodes length bytes from offset, and returns null when the JVM does not support
     * charsetName, so callers must handle null.
     */
    String readString(int offset, int length) {
        String string = null;
        try {
            string = new String(buffer, offset, length, charsetName);
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset yields null.
        }

        return string;
    }

    /**
     * Compares text with buffer at offset, using the inherited ByteUtil overload.
     */
    boolean matchesAt(int offset, String text) {
        return matchesAt(buffer, offset, text);
    }
}
