package com.lanvitec.kit.core.format.tiff;

import com.zendalor.core.ImageException;
import java.util.Arrays;
import java.util.HashMap;

/**
 * CCITT modified Huffman decoder (compression 2): each row is coded in one
 * dimension as alternating white and black runs and starts on a byte.
 * Black pixels are decoded as 1 bits.
 */
class ModifiedHuffmanDecoder extends BaseCodec {

  /** Terminating codes of runs 0 to 63, then make-up codes of 64 to 1728. */
  static final String[] WHITE_CODES = {
    "00110101", "000111", "0111", "1000", "1011", "1100", "1110", "1111",
    "10011", "10100", "00111", "01000", "001000", "000011", "110100", "110101",
    "101010", "101011", "0100111", "0001100", "0001000", "0010111", "0000011", "0000100",
    "0101000", "0101011", "0010011", "0100100", "0011000", "00000010", "00000011", "00011010",
    "00011011", "00010010", "00010011", "00010100", "00010101", "00010110", "00010111", "00101000",
    "00101001", "00101010", "00101011", "00101100", "00101101", "00000100", "00000101", "00001010",
    "00001011", "01010010", "01010011", "01010100", "01010101", "00100100", "00100101", "01011000",
    "01011001", "01011010", "01011011", "01001010", "01001011", "00110010", "00110011", "00110100",
    "11011", "10010", "010111", "0110111", "00110110", "00110111", "01100100", "01100101",
    "01101000", "01100111", "011001100", "011001101", "011010010", "011010011", "011010100",
    "011010101", "011010110", "011010111", "011011000", "011011001", "011011010", "011011011",
    "010011000", "010011001", "010011010", "011000", "010011011"
  };

  static final String[] BLACK_CODES = {
    "0000110111", "010", "11", "10", "011", "0011", "0010", "00011",
    "000101", "000100", "0000100", "0000101", "0000111", "00000100", "00000111", "000011000",
    "0000010111", "0000011000", "0000001000", "00001100111", "00001101000", "00001101100",
    "00000110111", "00000101000", "00000010111", "00000011000", "000011001010", "000011001011",
    "000011001100", "000011001101", "000001101000", "000001101001", "000001101010", "000001101011",
    "000011010010", "000011010011", "000011010100", "000011010101", "000011010110", "000011010111",
    "000001101100", "000001101101", "000011011010", "000011011011", "000001010100", "000001010101",
    "000001010110", "000001010111", "000001100100", "000001100101", "000001010010", "000001010011",
    "000000100100", "000000110111", "000000111000", "000000100111", "000000101000", "000001011000",
    "000001011001", "000000101011", "000000101100", "000001011010", "000001100110", "000001100111",
    "0000001111", "000011001000", "000011001001", "000001011011", "000000110011", "000000110100",
    "000000110101", "0000001101100", "0000001101101", "0000001001010", "0000001001011",
    "0000001001100", "0000001001101", "0000001110010", "0000001110011", "0000001110100",
    "0000001110101", "0000001110110", "0000001110111", "0000001010010", "0000001010011",
    "0000001010100", "0000001010101", "0000001011010", "0000001011011", "0000001100100",
    "0000001100101"
  };

  /** Make-up codes of 1792 to 2560, the same for both colours. */
  static final String[] EXTENDED_CODES = {
    "00000001000", "00000001100", "00000001101", "000000010010", "000000010011",
    "000000010100", "000000010101", "000000010110", "000000010111", "000000011100",
    "000000011101", "000000011110", "000000011111"
  };

  /** Run lengths by code length and code: (length << 16) | code. */
  static final HashMap<Integer, Integer> WHITE_RUNS = createRuns(WHITE_CODES);
  static final HashMap<Integer, Integer> BLACK_RUNS = createRuns(BLACK_CODES);

  /** Source bits not yet used, the newest lowest. */
  int bitBuffer;
  int bitCount;

  /** Positions where the colour changes in the current row, starting white. */
  int[] changes;
  int changeCount;

  ModifiedHuffmanDecoder(Source source, int fillOrder) {
    super(source, fillOrder);
  }

  static HashMap<Integer, Integer> createRuns(String[] codes) {
    HashMap<Integer, Integer> runs = new HashMap<Integer, Integer>();
    for (int i = 0; i < codes.length; i++) {
      runs.put(key(codes[i]), i < 64 ? i : (i - 63) * 64);
    }
    for (int i = 0; i < EXTENDED_CODES.length; i++) {
      runs.put(key(EXTENDED_CODES[i]), 1792 + i * 64);
    }
    return runs;
  }

  static Integer key(String code) {
    return (code.length() << 16) | Integer.parseInt(code, 2);
  }

  public void onStart() {
    bitCount = 0;
    changes = null;
  }

  public void decodeRow(byte[] data, int width) throws ImageException {
    startRow(width);
    decodeRuns(width);
    bitCount -= bitCount % 8;
    writeRow(data, width);
  }

  void startRow(int width) {
    if (changes == null) {
      changes = new int[2 * width + 4];
    }
    changeCount = 0;
  }

  /**
   * Returns the next bits without using them.
   *
   * @param n number of bits, at most 16
   * @return the bits, the first the highest
   */
  int peek(int n) {
    while (bitCount < n) {
      bitBuffer = (bitBuffer << 8) | (nextByte() & 0xff);
      bitCount += 8;
    }
    return (bitBuffer >>> (bitCount - n)) & ((1 << n) - 1);
  }

  void skip(int n) {
    bitCount -= n;
  }

  /**
   * Reads one run: make-up codes and the terminating code.
   *
   * @param black colour of the run
   * @return run length
   * @throws ImageException for a code that is no run
   */
  int readRun(boolean black) throws ImageException {
    HashMap<Integer, Integer> runs = black ? BLACK_RUNS : WHITE_RUNS;
    int total = 0;
    for (;;) {
      Integer run = null;
      int length = black ? 2 : 4;
      for (; run == null && length <= 13; length++) {
        run = runs.get((length << 16) | peek(length));
      }
      if (run == null) {
        throw new ImageException("Invalid CCITT run code");
      }
      skip(length - 1);
      total += run;
      if (run < 64) {
        return total;
      }
    }
  }

  void addChange(int position, int width) {
    changes[changeCount++] = Math.min(position, width);
  }

  /**
   * Decodes a row coded in one dimension.
   */
  void decodeRuns(int width) throws ImageException {
    boolean black = false;
    for (int x = 0; x < width; black = !black) {
      x += readRun(black);
      addChange(x, width);
    }
  }

  /**
   * Writes the pixels of the current row: 1 bits for black.
   */
  void writeRow(byte[] data, int width) {
    Arrays.fill(data, (byte) (inverted ? 0xff : 0));
    for (int i = 0; i < changeCount; i += 2) {
      int end = i + 1 < changeCount ? changes[i + 1] : width;
      for (int x = changes[i]; x < end; x++) {
        data[x >> 3] ^= 0x80 >> (x & 7);
      }
    }
  }

}
