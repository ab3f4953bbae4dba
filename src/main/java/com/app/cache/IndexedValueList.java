package com.app.cache;

public interface IndexedValueList extends DataModel
{
  boolean setFlagAt(int index, boolean flag);
  void setValueAt(int index, Object value);
  void removeAt(int index);
  boolean isEmpty();
  void removeValue(Object aValue);
  void insertAt(int index, Object value);
  void removeIndex(int index);
  void clear();
  void setActive(boolean value);
}
