package com.lanvitec.kit.core.format.tiff;

/**
 * Source of the coded bytes of one strip or tile.
 */
abstract class Source {

  /**
   * Reads the next byte.
   *
   * @return the byte, 0 to 255, or -1 past the end
   */
  abstract int read();

}
