/*
 * Extends DataModel with index-based editing, insertion, removal and clearing of values, plus an
 * active flag.
 */
package com.app.cache;

public interface IndexedValueList extends DataModel
{
  boolean canEditAt(int index, boolean flag);
  void setValueAt(int index, Object value);
  void touchAt(int index);
  boolean isVariableSize();
  void addValue(Object aValue);
  void insertAt(int index, Object value);
  void removeIndex(int index);
  void clear();
  void setActive(boolean value);
}
