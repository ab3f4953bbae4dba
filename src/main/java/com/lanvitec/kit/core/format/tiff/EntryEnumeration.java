package com.lanvitec.kit.core.format.tiff;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumeration of the entries of an entry table.
 */
class EntryEnumeration implements Enumeration {

  /** The table enumerated. */
  EntryTable table;

  /** Index of the next entry. */
  int index;

  EntryEnumeration(EntryTable table) {
    this.table = table;
  }

  public boolean hasMoreElements() {
    return index < table.count;
  }

  public Object nextElement() {
    if (index >= table.count) {
      throw new NoSuchElementException();
    }
    return table.entries[index++];
  }

}
