package com.app.cache;

/**
 * A value whose changes are reported to ChangeListener5 listeners.
 */
public interface ValueHolder
{
  public Object getValue();
  public void addListener(ChangeListener5 listener);
  public void removeListener(ChangeListener5 listener);
}
