package com.lanvitec.kit.core.format.tiff;

import com.zendalor.core.ImageException;
import com.zendalor.media.core.support.BitCopy;

/**
 * Run-length (PackBits) decoder. Used for 1-bit, 4-bit and 8-bit
 * images.
 */
class RleDecoder extends BaseCodec {
  /** BitsPerSample value. */
  int bitsPerSample;

  /** Buffer for packed 4-bit data. */
  byte[] buffer = null;

  RleDecoder(Source source, int fillOrder, int bitsPerSample) {
    super(source, fillOrder);
    this.bitsPerSample = bitsPerSample;
  }

  /**
   * Start processing an image.
   */
  public void onStart() {
  }

  /**
   * Finish processing an image.
   */
  public void onEnd() {
  }

  /**
   * Decode a row. Bit depths other than 1, 4 and 8 are ignored.
   *
   * @param data decoded data
   * @param width decoded image width
   * @throws ImageException if data can not be processed
   */
  public void decodeRow(byte[] data, int width) throws ImageException {
    switch (bitsPerSample) {
    case 4:
      if (buffer == null) {
        buffer = new byte[(width + 1) / 2];
      }

      if (inverted) {
        decodeInvertedRuns(buffer);
      } else {
        decodeRuns(buffer);
      }
      BitCopy.unpack(bitsPerSample, buffer, data, width);
      break;
    case 1:
    case 8:
      if (inverted) {
        decodeInvertedRuns(data);
      } else {
        decodeRuns(data);
      }
      break;
    }
  }

  /**
   * Decode runs.
   *
   * @param data result data array
   */
  public void decodeRuns(byte[] data) {
    int count = 0;
    while (count < data.length) {
      int level = nextByte();
      if (level >= 0) { // 00 hex - 7F hex: copy the next level + 1 bytes literally
        level++;
        for (int i = 0; i < level; i++) {
          byte b = nextByte();
          if (count + i < data.length) {
            data[count + i] = b;
          }
        }
        count += level;
      } else if (level == -128) { // 80 hex: skipped
      } else { // 81 hex - FF hex: repeat the next byte 1 - level times
        byte value = nextByte();
        int end = Math.min(count - level + 1, data.length);
        while (count < end) {
          data[count] = value;
          count++;
        }
      }
    }
  }

  /**
   * Decode runs, inverting every byte.
   *
   * @param data result data array
   */
  public void decodeInvertedRuns(byte[] data) {
    int dataPos = 0;
    while (dataPos < data.length) {
      int c = nextByte();
      if (c >= 0) {
        c++;
        for (int i = 0; i < c; i++) {
          byte b = (byte) (~ nextByte());
          if (dataPos + i < data.length) {
            data[dataPos + i] = b;
          }
        }
        dataPos += c;
      } else if (c == -128) {
        // skipped
      } else {
        byte value = nextByte();
        int lineEnd = Math.min(dataPos - c + 1, data.length);
        byte fill = (byte) (~value);
        while (dataPos < lineEnd) {
          data[dataPos] = fill;
          dataPos++;
        }
      }
    }
  }

}
