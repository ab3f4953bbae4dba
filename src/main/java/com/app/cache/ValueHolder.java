package com.app.cache;

/**
 * A value whose changes are reported to DataSourceListener listeners.
 */
public interface ValueHolder
{
  public Object getValue();
  public void addListener(DataSourceListener listener);
  public void removeListener(DataSourceListener listener);
}
