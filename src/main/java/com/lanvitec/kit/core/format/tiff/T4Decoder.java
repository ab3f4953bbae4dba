package com.lanvitec.kit.core.format.tiff;

import com.zendalor.core.ImageException;

/**
 * CCITT T.4 decoder (compression 3) for rows coded in one dimension: each row
 * may start with an end-of-line code, which fill bits may precede.
 */
class T4Decoder extends ModifiedHuffmanDecoder {

  /** T4Options bit 2: fill bits align each end-of-line code to end on a byte. */
  boolean fillBits;

  T4Decoder(Source source, int fillOrder, boolean fillBits) {
    super(source, fillOrder);
    this.fillBits = fillBits;
  }

  public void decodeRow(byte[] data, int width) throws ImageException {
    startRow(width);
    skipEndOfLine();
    decodeRuns(width);
    writeRow(data, width);
  }

  /**
   * Skips an end-of-line code (eleven or more 0 bits, then a 1) if one comes next.
   */
  void skipEndOfLine() {
    if (peek(11) == 0) {
      while (peek(1) == 0) {
        skip(1);
      }
      skip(1);
    }
  }

}
