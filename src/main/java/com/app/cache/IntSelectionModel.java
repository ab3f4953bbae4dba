/*
 * Declares int-index selection operations, implemented by IntSelectionSet: replace, add or remove
 * single indices, arrays or ranges, clear, and switch event delivery.
 */
package com.app.cache;

public interface IntSelectionModel 
  extends IndexEventSource
{
  public void setIndices(int[] indices);
  public void select(int index);
  public void selectIndices(int[] indices);
  public void addRange(int firstIndex, int endIndex);
  public void deselect(int index);
  public void deselectIndices(int[] indices);
  public void removeRange(int firstIndex, int endIndex);
  public void clearAll();
  public void setEnabled(boolean enable);
}
