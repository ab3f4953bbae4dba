package com.lanvitec.kit.core.io;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Random access reader over a file, reading numbers in the file's byte order.
 */
public class DataReader {

  /** The file read. */
  RandomAccessFile file;

  /** Whether numbers are stored most significant byte first. */
  boolean bigEndian;

  /**
   * Creates a reader.
   *
   * @param file file to read
   * @param bigEndian true for most significant byte first (TIFF "MM"), false for "II"
   */
  public DataReader(RandomAccessFile file, boolean bigEndian) {
    this.file = file;
    this.bigEndian = bigEndian;
  }

  /**
   * Moves to an absolute position.
   *
   * @param offset position from the start of the file
   * @throws IOException if an error occurs during input
   */
  public void seek(int offset) throws IOException {
    file.seek(offset & 0xffffffffL);
  }

  public byte readByte() throws IOException {
    return file.readByte();
  }

  public int readUnsignedByte() throws IOException {
    return file.readUnsignedByte();
  }

  public short readShort() throws IOException {
    short s = file.readShort();
    return bigEndian ? s : Short.reverseBytes(s);
  }

  public int readUnsignedShort() throws IOException {
    return readShort() & 0xffff;
  }

  public int readInt() throws IOException {
    int i = file.readInt();
    return bigEndian ? i : Integer.reverseBytes(i);
  }

  /**
   * Reads bytes as they stand in the file.
   *
   * @param data array to fill
   * @param offset first index filled
   * @param length number of bytes
   * @throws IOException if an error occurs during input, or the file ends first
   */
  public void readFully(byte[] data, int offset, int length) throws IOException {
    file.readFully(data, offset, length);
  }

}
