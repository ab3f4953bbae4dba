/*
 * Contract only; the interface holds no state, and implementations decide how the model, value
 * list, factory, row and selection relate. Each property with a getter and setter is read and
 * replaced as a whole object.
 */
package com.b.b.border;

import com.app.cache.IndexModelListener;
import com.app.cache.IntSelectionListener;
import com.app.cache.DataModel;
import com.app.cache.IndexListener;
import com.app.cache.IndexedValueList;
import com.app.cache.IntSelectionModel;
import com.app.cache.ItemFactory;

/**
 * Accessors and listener registration for a list control's model, cell factory, current row and
 * selection model; each add method has a matching remove.
 */
public abstract interface ControlModel
{
  public abstract DataModel getModel();

  public abstract void setModel(DataModel model);

  public abstract IndexedValueList getValueList();

  public abstract void addItemListener(IndexModelListener listener);

  public abstract void removeItemListener(IndexModelListener listener);

  public abstract boolean isEnabled();

  /**
   * Read-only is set here, but the paired query is isEnabled rather than a read-only getter, and
   * this interface does not say how the two relate.
   */
  public abstract void setReadOnly(boolean readOnly);

  public abstract ItemFactory getCellFactory();

  public abstract void setCellFactory(ItemFactory factory);

  public abstract int getCurrentRow();

  public abstract void setCurrentRow(int row);

  public abstract void addStateListener(IndexListener listener);

  public abstract void removeStateListener(IndexListener listener);

  public abstract IntSelectionModel getSelectionModel();

  public abstract void setSelectionModel(IntSelectionModel selection);

  public abstract void addCommandListener(IntSelectionListener listener);

  public abstract void removeCommandListener(IntSelectionListener listener);
}
