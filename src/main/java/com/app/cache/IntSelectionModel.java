package com.app.cache;

/**
 * Set of int indices changed one at a time, in bulk or by range.
 */
public interface IntSelectionModel 
  extends NodeEventSource
{
  public void addIndices(int[] indices);
  public void removeIndex(int index);
  public void removeIndices(int[] indices);
  public void addRange(int firstIndex, int endIndex);
  public void flipIndex(int index);
  public void flipIndices(int[] indices);
  public void removeRange(int firstIndex, int endIndex);
  public void clearAll();
  public void setEnabled(boolean enable);
}
