/*
 * Extends ValueHolder with setting, resetting and switching editability of one value.
 */
package com.app.cache;

public interface EditableValue extends ValueHolder
{
  boolean canSetState(boolean rowChange);
  void setValue(Object value);
  void reset();
  void setEditable(boolean editable);
}
