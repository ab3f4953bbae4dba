package com.lanvitec.kit.core.format.tiff;

/**
 * Source over a byte array.
 */
class ByteSource extends Source {

  /** The bytes. */
  byte[] data;

  /** Index of the next byte. */
  int position;

  ByteSource(byte[] data) {
    this.data = data;
  }

  int read() {
    return position < data.length ? data[position++] & 0xff : -1;
  }

}
