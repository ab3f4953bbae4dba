package com.lanvitec.kit.core.format.tiff;

import com.lanvitec.kit.core.io.DataReader;
import java.io.IOException;
import java.util.Enumeration;

/**
 * TIFF entry table.
 */
public class EntryTable {

  /** Number of entries in the table. */
  int count;

  /** The entries. */
  IfdEntry[] entries;

  /** Offset of the next directory, read after the entries. */
  int nextDirectoryOffset;

  /**
   * Look up the entry with given tag in the table.
   *
   * @param key required tag
   * @return the corresponding entry, or null if there is none
   */
  IfdEntry findEntry(int key) {
    for (int i = 0; i < count; i++) {
      if (entries[i].hasTag(key)) {
        return entries[i];
      }
    }
    return null;
  }

  /**
   * Creates an enumeration of the entry table.
   *
   * @return enumeration of the table
   */
  Enumeration elements() {
    return new EntryEnumeration(this);
  }

  /**
   * Read entry table from ImageFileDirectory.
   *
   * @param offset input data offset
   * @param input input data stream
   * @throws IOException if an error occurs during input
   */
  public void read(int offset, DataReader input) throws IOException {
    input.seek(offset);
    count = input.readUnsignedShort();
    entries = new IfdEntry[count];
    for (int i = 0; i < count; i++) {
      entries[i] = new IfdEntry();
      entries[i].readFrom(input);
    }
    nextDirectoryOffset = input.readInt();
  }

}
