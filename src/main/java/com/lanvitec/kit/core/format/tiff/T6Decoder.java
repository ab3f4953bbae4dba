package com.lanvitec.kit.core.format.tiff;

import com.zendalor.core.ImageException;

/**
 * CCITT T.6 decoder (compression 4): each row is coded in two dimensions
 * against the row above it; the row above the first is white.
 */
class T6Decoder extends ModifiedHuffmanDecoder {

  /** Colour changes of the row above, and their count. */
  int[] reference;
  int referenceCount;

  T6Decoder(Source source, int fillOrder) {
    super(source, fillOrder);
  }

  public void onStart() {
    super.onStart();
    reference = null;
    referenceCount = 0;
  }

  public void decodeRow(byte[] data, int width) throws ImageException {
    startRow(width);
    if (reference == null) {
      reference = new int[changes.length];
    }
    decodeModes(width);
    writeRow(data, width);
    int[] above = reference;
    reference = changes;
    referenceCount = changeCount;
    changes = above;
  }

  /**
   * Decodes a row coded in two dimensions.
   */
  void decodeModes(int width) throws ImageException {
    int a0 = -1;
    boolean black = false;
    while (a0 < width) {
      // b1: the first change above, right of a0, to the colour opposite to a0's
      int i = 0;
      while (i < referenceCount && (reference[i] <= a0 || (i & 1) != (black ? 1 : 0))) {
        i++;
      }
      int b1 = i < referenceCount ? reference[i] : width;
      int b2 = i + 1 < referenceCount ? reference[i + 1] : width;
      int start = Math.max(a0, 0);
      if (peek(1) == 1) {
        skip(1);
        a0 = vertical(b1, width);
        black = !black;
      } else if (peek(3) == 1) {
        skip(3);
        int a1 = start + readRun(black);
        addChange(a1, width);
        a0 = a1 + readRun(!black);
        addChange(a0, width);
      } else if (peek(3) == 3 || peek(3) == 2) {
        a0 = vertical(b1 + (peek(3) == 3 ? 1 : -1), width);
        skip(3);
        black = !black;
      } else if (peek(4) == 1) {
        skip(4);
        a0 = b2;
      } else if (peek(6) == 3 || peek(6) == 2) {
        a0 = vertical(b1 + (peek(6) == 3 ? 2 : -2), width);
        skip(6);
        black = !black;
      } else if (peek(7) == 3 || peek(7) == 2) {
        a0 = vertical(b1 + (peek(7) == 3 ? 3 : -3), width);
        skip(7);
        black = !black;
      } else {
        throw new ImageException("Invalid CCITT mode code");
      }
    }
  }

  int vertical(int a1, int width) {
    addChange(a1, width);
    return a1;
  }

}
