/*
 * Only declares the contract: every member is abstract, so an implementing class supplies the
 * state behind each getter and setter pair and keeps the value, selection and data listener lists.
 */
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
 * Accessors and listener registration for a tree control's model, item model, node factory,
 * current item, selection model and data; each add method has a matching remove.
 */
public abstract interface TreeControl
{
  public abstract ValueModel getModel();

  public abstract void setModel(ValueModel model);

  public abstract ItemModel getItemModel();

  /**
   * Value listeners are TreeListener, selection listeners RowListener and data listeners
   * ContainerListener; each kind is removed through its own remove method.
   */
  public abstract void addValueListener(TreeListener listener);

  public abstract void removeValueListener(TreeListener listener);

  public abstract boolean isEditable();

  public abstract void setEditable(boolean editable);

  public abstract NodeFactory getNodeFactory();

  public abstract void setNodeFactory(NodeFactory factory);

  public abstract Item getCurrentItem();

  public abstract void setCurrentItem(Item item);

  public abstract void addSelectionListener(RowListener listener);

  public abstract void removeSelectionListener(RowListener listener);

  /**
   * Typed as RowModel, unlike the ValueModel returned by getModel.
   */
  public abstract RowModel getSelectionModel();

  public abstract void setSelectionModel(RowModel selection);

  public abstract void addDataListener(ContainerListener listener);

  public abstract void removeDataListener(ContainerListener listener);
}
