package com.b.b.border;

import com.app.cache.IndexModelListener;
import com.app.cache.IntSelectionListener;
import com.app.cache.DataModel;
import com.app.cache.IndexListener;
import com.app.cache.IndexedValueList;
import com.app.cache.IntSelectionModel;
import com.app.cache.ItemFactory;

/**
 * Accessors and listener registration for a control's cell editor, renderer, style, length and
 * handler; each add method has a matching remove.
 */
public abstract interface ControlModel
{
  public abstract DataModel getCellEditor();

  public abstract void setCellEditor(DataModel paramItemEditor);

  public abstract IndexedValueList getRenderer();

  public abstract void addItemListener(IndexModelListener paramItemListener);

  public abstract void removeItemListener(IndexModelListener paramItemListener);

  public abstract boolean isEnabled();

  public abstract void setEnabled2(boolean paramBoolean);

  public abstract ItemFactory getStyle();

  public abstract void setStyle(ItemFactory paramStyle);

  public abstract int getLength();

  public abstract void setLength(int paramInt);

  public abstract void addStateListener(IndexListener paramStateListener);

  public abstract void removeStateListener(IndexListener paramStateListener);

  public abstract IntSelectionModel getHandler();

  public abstract void setHandler(IntSelectionModel paramModel);

  public abstract void addCommandListener(IntSelectionListener paramCommandListener);

  public abstract void removeCommandListener(IntSelectionListener paramCommandListener);
}
