package com.lanvitec.kit.core.format.tiff;

import com.zendalor.core.ImageException;
import java.io.IOException;
import java.io.InputStream;

/**
 * LZW decoder (compression 5). Codes of 9 to 12 bits, most significant bit
 * first; the code width grows one code early, as TIFF writes it.
 */
class LzwDecoder extends BaseCodec {

  static final int CLEAR = 256;
  static final int END = 257;

  /** Coded input of the current strip or tile. */
  InputStream input;

  /** Predictor value; the caller undoes the differencing. */
  int predictor;

  /** String table: code of the prefix, last byte and length of each string. */
  int[] prefixes = new int[4096];
  byte[] suffixes = new byte[4096];
  int[] lengths = new int[4096];

  /** Next free code, current code width, previous code. */
  int nextCode;
  int codeWidth;
  int oldCode;

  /** Input bits not yet used. */
  int bitBuffer;
  int bitCount;

  /** Decoded bytes not yet handed out. */
  byte[] output = new byte[8192];
  int outStart;
  int outEnd;

  /** Whether the end code was read. */
  boolean ended;

  LzwDecoder(InputStream input, int fillOrder, int bits, int predictor) {
    super(null, fillOrder, bits);
    this.predictor = predictor;
    for (int i = 0; i < 256; i++) {
      suffixes[i] = (byte) i;
      lengths[i] = 1;
    }
    setInput(input);
  }

  /**
   * Starts on the coded data of another strip or tile.
   *
   * @param input coded data
   */
  void setInput(InputStream input) {
    this.input = input;
    onStart();
  }

  public void onStart() {
    clearTable();
    bitCount = 0;
    outStart = 0;
    outEnd = 0;
    ended = false;
  }

  void clearTable() {
    nextCode = 258;
    codeWidth = 9;
    oldCode = -1;
  }

  void decode(byte[] row, int n) throws ImageException, IOException {
    int needed = bits == 4 ? (n + 1) / 2 : row.length;
    while (outEnd - outStart < needed && !ended) {
      decodeCode();
    }
    super.decode(row, n);
  }

  byte nextByte() {
    return outStart < outEnd ? output[outStart++] : 0;
  }

  int readCode() throws IOException {
    while (bitCount < codeWidth) {
      int b = input.read();
      if (b < 0) {
        return END;
      }
      if (fillOrder == 2) {
        b = Integer.reverse(b) >>> 24;
      }
      bitBuffer = (bitBuffer << 8) | b;
      bitCount += 8;
    }
    bitCount -= codeWidth;
    return (bitBuffer >>> bitCount) & ((1 << codeWidth) - 1);
  }

  /**
   * Decodes one code into the output.
   */
  void decodeCode() throws ImageException, IOException {
    int code = readCode();
    if (code == CLEAR) {
      clearTable();
      code = readCode();
    }
    if (code == END) {
      ended = true;
      return;
    }
    if (oldCode < 0) {
      if (code > 255) {
        throw new ImageException("Invalid LZW code " + code);
      }
      write(code);
    } else if (code < nextCode) {
      write(code);
      addString(oldCode, output[outEnd - lengths[code]]);
    } else if (code == nextCode) {
      addString(oldCode, firstByte(oldCode));
      write(code);
    } else {
      throw new ImageException("Invalid LZW code " + code);
    }
    oldCode = code;
  }

  byte firstByte(int code) {
    while (code > 255) {
      code = prefixes[code];
    }
    return (byte) code;
  }

  void addString(int prefix, byte last) {
    if (nextCode < 4096) {
      prefixes[nextCode] = prefix;
      suffixes[nextCode] = last;
      lengths[nextCode] = lengths[prefix] + 1;
      nextCode++;
      if (nextCode + 1 >= (1 << codeWidth) && codeWidth < 12) {
        codeWidth++;
      }
    }
  }

  // Appends the string of a code to the output.
  void write(int code) {
    int length = lengths[code];
    if (outEnd + length > output.length) {
      System.arraycopy(output, outStart, output, 0, outEnd - outStart);
      outEnd -= outStart;
      outStart = 0;
      if (outEnd + length > output.length) {
        byte[] larger = new byte[2 * (outEnd + length)];
        System.arraycopy(output, 0, larger, 0, outEnd);
        output = larger;
      }
    }
    outEnd += length;
    for (int i = outEnd - 1; i >= outEnd - length; i--) {
      output[i] = suffixes[code];
      code = prefixes[code];
    }
  }

}
