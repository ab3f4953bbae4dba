package com.b.b.border;

import com.app.cache.TreeListener;
import com.app.cache.ContainerListener;
import com.app.cache.Item;
import com.app.cache.ItemModel;
import com.app.cache.NodeFactory;
import com.app.cache.RowListener;
import com.app.cache.RowModel;
import com.app.cache.ValueModel;

/**
 * Accessors and listener registration for a control's editor, renderer, highlighter, border,
 * selection model and data; each add method has a matching remove.
 */
public abstract interface EditableControl2
{
  public abstract ValueModel getEditor();

  public abstract void setEditor(ValueModel paramValueModel);

  public abstract ItemModel getRenderer();

  public abstract void addValueListener(TreeListener paramChangeListener3);

  public abstract void removeValueListener(TreeListener paramChangeListener3);

  public abstract boolean isEditable();

  public abstract void setEditable(boolean paramBoolean);

  public abstract NodeFactory getHighlighter();

  public abstract void setHighlighter(NodeFactory paramNodeFactory);

  public abstract Item getCurrentItem();

  public abstract void setCurrentItem(Item paramItem);

  public abstract void addSelectionListener(RowListener paramListSelectionListener);

  public abstract void removeSelectionListener(RowListener paramListSelectionListener);

  public abstract RowModel getModel();

  public abstract void setModel(RowModel paramListSelectionModel);

  public abstract void addDataListener(ContainerListener paramListDataListener);

  public abstract void removeDataListener(ContainerListener paramListDataListener);
}
