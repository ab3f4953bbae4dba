/*
 * Stores selected int indices as Integer objects in the items store inherited from ListenableBase
 * and reports changes to IntSelectionListener listeners as IntSelectionEvent objects, using the
 * same 4097, 4098, 8193, 8194, 12289 and 12290 codes as CellSelection. Every event goes through
 * fireEvent, which drops it while disabled or when no listener is registered.
 */
package com.app.cache;

import java.io.Serializable;

/**
 * Set of boxed int indices; bulk and range changes fire a single event, and only when something
 * changed, except setIndices.
 */
public class IntSelectionSet 
  extends ListenableBase
  implements IntSelectionModel, Serializable
{
  public IntSelectionSet() {}
  public IntSelectionSet(int[] indices) {setIndices(indices);}
  
  public boolean contains(int index) {
    return items.contains(new Integer(index));
  }
  
  /**
   * Unboxes each stored Integer, in stored order, into a new int array.
   */
  public int[] getIndices() {    
    int[] out = new int[items.size()];
    for (int i = 0; i < items.size(); i++)
      out[i] = ((Integer)items.elementAt(i)).intValue();

    return out;
  }
  
  public void addSelectionListener(IntSelectionListener listener) {
    listeners.add(listener);
  }
  
  public void removeSelectionListener(IntSelectionListener listener) {
    listeners.remove(listener);
  }
    
  /**
   * Always fires 12290, even when the indices match the current selection or the array is empty.
   */
  public void setIndices(int[] indices) {
    clearItems();
    for (int i = 0; i < indices.length; i++) {
      items.addElement(new Integer(indices[i]));
    }
    
    fireEvent(new IntSelectionEvent(this, 12290));
  }
  
  public void select(int index) {
    if (addItem(new Integer(index)))
      fireEvent(new IntSelectionEvent(this, 4097, index));
  }
  
  public void selectIndices(int[] indices) {
    boolean dirty = false;
    for (int i = 0; i < indices.length; i++) {
      dirty |= addItem(new Integer(indices[i]));
    }

    if (dirty) {
      fireEvent(new IntSelectionEvent(this, 12290));
    }
  }
  
  /**
   * The span is walked from the smaller to the larger bound, but the 8193 event reports the
   * arguments as passed: addRange(9, 4) adds 4 through 9, six indices, and the event carries 9 and
   * 4.
   */
  public void addRange(int firstIndex, int endIndex) {
    int startIndex = (firstIndex < endIndex) ? firstIndex : endIndex;
    int lastIndex = (firstIndex > endIndex) ? firstIndex : endIndex;
    
//    plus this element
    boolean dirty = false;
    for (int i = startIndex; i <= lastIndex; i++) {
      dirty |= addItem(new Integer(i));
    }

    if (dirty) {
      fireEvent(new IntSelectionEvent(this, 8193, 
        firstIndex, endIndex));
    }
  }
  
  public void deselect(int index) {
    if (removeItem(new Integer(index)))
      fireEvent(new IntSelectionEvent(this, 4098, index));
  }
  
  public void deselectIndices(int[] indices) {
    boolean dirty = false;
    for (int i = 0; i < indices.length; i++) {
      dirty |= removeItem(new Integer(indices[i]));
    }

    if (dirty) {
      fireEvent(new IntSelectionEvent(this, 12290));
    }
  }
  
  /**
   * Removes the same inclusive span as addRange and likewise reports the unsorted arguments, with
   * code 8194.
   */
  public void removeRange(int firstIndex, int endIndex) {
    int startIndex = (firstIndex < endIndex) ? firstIndex : endIndex;
    int lastIndex = (firstIndex > endIndex) ? firstIndex : endIndex;

  //plus this element
    boolean dirty = false;
    for (int i = startIndex; i <= lastIndex; i++) {
      dirty |= removeItem(new Integer(i));
    }

    if (dirty) {
      fireEvent(new IntSelectionEvent(this, 8194, 
        firstIndex, endIndex));
    }
  }
  
  public void clearAll() {
    if (clearItems())
      fireEvent(new IntSelectionEvent(this, 12289));
  }
  
  /**
   * Re-enabling fires one 12290 event, since changes made while disabled were dispatched to no
   * one.
   */
  public void setEnabled(boolean enable) {
    if (enabled != enable) {
      enabled = enable;
      if (enabled)
        fireEvent(new IntSelectionEvent(this, 12290));
    }
  }
  
  protected void fireEvent(IntSelectionEvent event){
    if (enabled && listeners.hasListeners())
      listeners.dispatch(event);
  }
}
