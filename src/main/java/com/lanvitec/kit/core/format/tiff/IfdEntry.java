package com.lanvitec.kit.core.format.tiff;

import com.lanvitec.kit.core.io.DataReader;
import java.io.IOException;

/**
 * TIFF entry.
 */
class IfdEntry {

  /**
   * Entry tag.
   */
  short tag;

  /**
   * Entry type.
   */
  short type;

  /**
   * Number of values.
   */
  int count;

  /**
   * Entry value, or offset of the values.
   */
  int value;

  /**
   * Checks whether the entry has the given tag.
   *
   * @param key tag to check
   * @return whether entry has the tag
   */
  public final boolean hasTag(int key) {
    return (tag & 0xffff) == key;
  }

  /** Entry types. */
    public static final int TYPE_BYTE = 1;
    public static final int TYPE_ASCII = 2;
    public static final int TYPE_SHORT = 3;
    public static final int TYPE_LONG = 4;
    public static final int TYPE_RATIONAL = 5;
    public static final int TYPE_SBYTE = 6;
    public static final int TYPE_UNDEFINED = 7;
    public static final int TYPE_SSHORT = 8;
    public static final int TYPE_SLONG = 9;
    public static final int TYPE_SRATIONAL = 10;
    public static final int TYPE_FLOAT = 11;
    public static final int TYPE_DOUBLE = 12;

    // type 13 is an IFD offset (4 bytes), as the Exif directory pointer is written
    public static final int[] TYPE_SIZES = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8, 4};

    public static final String[] TYPE_NAMES = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

  static private String[] labels = {
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars(""))
  };

  /**
   * Read bytes from entry.
   *
   * @param input input data stream
   * @return array of bytes corresponding to the entry
   * @throws IOException if an error occurs during input
   */
  public byte[] readBytes(DataReader input) throws IOException {
    byte[] result = new byte[count];
    switch (type) {
    case TYPE_BYTE:
    case TYPE_SBYTE:
    case TYPE_ASCII:
      if (count <= 4) {
        if (count >= 1) {
          result[0] = (byte) ((value >> 24) & 0xff);
        }
        if (count >= 2) {
          result[1] = (byte) ((value >> 16) & 0xff);
        }
        if (count >= 3) {
          result[2] = (byte) ((value >> 8) & 0xff);
        }
        if (count == 4) {
          result[3] = (byte) (value & 0xff);
        }
        return result;
      }
      input.seek(value);
      for (int i = 0; i < count; i++) {
        result[i] = input.readByte();
      }
      return result;
    default:
      throw new RuntimeException(labels[0] + toString());
    }
  }

  /**
   * Read integer from entry.
   *
   * @param input input data stream
   * @return integer corresponding to the entry
   * @throws IOException if an error occurs during input
   */
  public int readInt(DataReader input) throws IOException {
    if (count == 1) {
      switch (type) {
      case TYPE_BYTE:
        return (value >> 24) & 0xff;
      case TYPE_SBYTE:
        return (byte) ((value >> 24) & 0xff);
      case TYPE_SHORT:
        return (value >> 16) & 0xffff;
      case TYPE_SSHORT:
        return (short) ((value >> 16) & 0xffff);
      case TYPE_LONG:
      case TYPE_SLONG:
        return value;
      }
    }
    throw new RuntimeException(labels[0] + toString());
  }

  /**
   * Read integers from entry.
   *
   * @param input input data stream
   * @return array of integers corresponding to the entry
   * @throws IOException if an error occurs during input
   */
  public int[] readInts(DataReader input) throws IOException {
    int[] result = new int[count];
    if (type == TYPE_BYTE || type == TYPE_SBYTE || type == TYPE_SHORT
        || type == TYPE_SSHORT) {
      short[] ss = readShorts(input);
      for (int i = 0; i < count; i++) {
        result[i] = type == TYPE_SHORT ? ss[i] & 0xffff : ss[i];
      }
    } else if (type == TYPE_LONG || type == TYPE_SLONG) {
      if (count == 1) {
        result[0] = value;
        return result;
      }
      input.seek(value);
      for (int i = 0; i < count; i++) {
        result[i] = input.readInt();
      }
    } else {
      throw new RuntimeException(labels[0] + toString());
    }
    return result;
  }

  /**
   * Read rational from entry.
   *
   * @param input input data stream
   * @return quotient of the two integers of the entry
   * @throws IOException if an error occurs during input
   */
  public float readRational(DataReader input) throws IOException {
    input.seek(value);
    long a = 0;
    long b = 1;
    if (type == TYPE_RATIONAL) {
      // Unsigned
      a = input.readInt();
      if (a < 0) {
        a = a & 0xffffffffL;
      }
      b = input.readInt();
      if (b < 0) {
        b = b & 0xffffffffL;
      }
    } else {
      a = input.readInt();
      b = input.readInt();
    }
    return (float) a / b;
  }

  /**
   * Read rationals from entry.
   *
   * @param input input data stream
   * @return quotients of the integer pairs of the entry
   * @throws IOException if an error occurs during input
   */
  public float[] readRationals(DataReader input) throws IOException {
    float[] result = new float[count];
    input.seek(value);
    for (int i = 0; i < count; i++) {
        long a=0l, b=0l;
        if (type != TYPE_RATIONAL) {
            a = input.readInt();
            b = input.readInt();
        } else {
            // Unsigned
            a = input.readInt();
            if (a < 0)
                a = 0xffffffffl & a;
            b = input.readInt();
            if (b < 0) {
                b = 0xffffffffl & b;
            }
        }
        result[i] = (float) a / b;
    }
    return result;
  }

  /**
   * Read shorts from entry.
   *
   * @param input input data stream
   * @return array of shorts corresponding to the entry
   * @throws IOException if an error occurs during input
   */
  public short[] readShorts(DataReader input) throws IOException {
    short[] result = new short[count];
    if (type == TYPE_BYTE || type == TYPE_SBYTE) {
      byte[] bytes = readBytes(input);
      for (int i = 0; i < count; i++) {
        result[i] = bytes[i];
      }
    } else if (type == TYPE_SHORT || type == TYPE_SSHORT) {
      if (count <= 2) {
        if (count >= 1) {
          result[0] = (short) ((value >> 16) & 0xffff);
        }
        if (count < 2) {
          return result;
        }
        result[1] = (short) ((value) & 0xffff);
        return result;
      }
      input.seek(value);
      for (int i = 0; i < count; i++) {
        result[i] = input.readShort();
      }
      return result;
    } else {
      throw new RuntimeException(labels[0] + toString());
    }
    return result;
  }

  /**
   * Read string from entry.
   *
   * @param input input data stream
   * @return string corresponding to the entry bytes, without the last one
   * @throws IOException if an error occurs during input
   */
  String readAscii(DataReader input) throws IOException {
    byte[] bytes = readBytes(input);
    return new String(bytes, 0, 0, bytes.length - 1);
  }

  /**
   * Read entry from IFD.
   *
   * @param input input data stream
   * @throws IOException if an error occurs during input
   */
  public final void readFrom(DataReader input)
          throws IOException {
      tag = input.readShort();
      type = input.readShort();
      count = input.readInt();
      if (count * TYPE_SIZES[type] > 4) {
          value = input.readInt();
          return;
      }
      switch (type) {
      case TYPE_BYTE:
      case TYPE_SBYTE:
      case TYPE_UNDEFINED:
      case TYPE_ASCII:
          value  = (input.readUnsignedByte() << 24);
          value += (input.readUnsignedByte() << 16);
          value += (input.readUnsignedByte() << 8);
          value += (input.readUnsignedByte());
          break;
      case TYPE_SHORT:
      case TYPE_SSHORT:
          value  = (input.readUnsignedShort() << 16);
          value += (input.readUnsignedShort());
          break;
      default:
          value  = input.readInt();
      }
  }

  /**
   * Converts entry to string.
   *
   * @return String representation of the entry
   */
  public String toString() {
    return labels[5] + tag
        + labels[3] + count
        + labels[2] + TYPE_NAMES[type]
        + labels[4] + type
        + labels[1] + value;
  }

    private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      int length;
      // a single character gets an extra mask; empty input comes back as it is
      do {
        length = chars.length;
        if (length >= 2 || length == 0) {
          return chars;
        }
      } while (length == 0);
      chars[0] ^= 's';
      return chars;
    }

    private static String decodeString(final char[] chars) {
      int charPos = 0;
      if (chars.length == 0) return "";
      do {
        int key;
        switch (charPos % 5) {
          case 0:
            key = 53;
            break;
          case 1:
            key = 0x6b;
            break;
          case 2:
            key = 0x56;
            break;
          case 3:
            key = 0x16;
            break;
          default:
            key = 0x73;
            break;
        }
        chars[charPos] = (char) (chars[charPos] ^ key);
        charPos++;
      } while (charPos < chars.length);
      return new String(chars).intern();
    }

}
