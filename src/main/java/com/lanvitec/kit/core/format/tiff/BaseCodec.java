package com.lanvitec.kit.core.format.tiff;

import com.zendalor.core.ImageException;
import com.zendalor.media.core.support.BitCopy;
import java.io.IOException;

/**
 * Row decoder of one strip or tile. Decodes uncompressed data (compression 1);
 * the other compressions override the hooks.
 */
class BaseCodec {

  /** Source of the coded bytes. */
  Source source;

  /** FillOrder value; 2 means the bits of each byte come lowest first. */
  int fillOrder;

  /** BitsPerSample value. */
  int bits;

  /** RowsPerStrip value. */
  int rowsPerStrip;

  /** Whether decoded bits are inverted (WhiteIsZero). */
  boolean inverted;

  /** Buffer for packed 4-bit data. */
  byte[] packed;

  BaseCodec(Source source, int fillOrder) {
    this(source, fillOrder, 1);
  }

  BaseCodec(Source source, int fillOrder, int bits) {
    this.source = source;
    this.fillOrder = fillOrder;
    this.bits = bits;
  }

  void setRowsPerStrip(int rows) {
    rowsPerStrip = rows;
  }

  void setReversed(boolean reversed) {
    inverted = reversed;
  }

  /**
   * Starts a strip or tile.
   */
  void reset() {
    onStart();
  }

  /**
   * Called after reset() on the first strip or tile only.
   */
  void finish() {
    onEnd();
  }

  /**
   * Decodes one row.
   *
   * @param row decoded row
   * @param n pixels in the row
   * @throws ImageException if data can not be processed
   * @throws IOException if an error occurs during input
   */
  void decode(byte[] row, int n) throws ImageException, IOException {
    decodeRow(row, n);
  }

  /**
   * Reads the next source byte, in fill order 1.
   *
   * @return the byte
   */
  byte nextByte() {
    int b = source.read();
    if (fillOrder == 2) {
      b = Integer.reverse(b) >>> 24;
    }
    return (byte) b;
  }

  public void onStart() {
  }

  public void onEnd() {
  }

  /**
   * Copies one row: a packed row of 1-bit pixels, 4-bit pixels spread to a
   * byte each, or 8-bit samples.
   *
   * @param data decoded data
   * @param width pixels in the row
   * @throws ImageException if data can not be processed
   */
  public void decodeRow(byte[] data, int width) throws ImageException {
    byte[] target = data;
    int count = data.length;
    if (bits == 4) {
      count = (width + 1) / 2;
      if (packed == null) {
        packed = new byte[count];
      }
      target = packed;
    }
    for (int i = 0; i < count; i++) {
      byte b = nextByte();
      target[i] = inverted ? (byte) ~b : b;
    }
    if (bits == 4) {
      BitCopy.unpack(bits, packed, data, width);
    }
  }

}
