/*
 * Tracks at most one selected item and reports changes to ContainerListeners, offering the same
 * calls as MultiSelectionModel. Selecting a different item fires 12290 and clearing fires 12289,
 * while selecting an equal item again fires nothing. Bulk selection uses only the first element,
 * and bulk deselection acts on any match. Only a Serializable selection survives serialization,
 * and listeners are rebuilt empty.
 */
package com.app.cache;

import com.borland.jb.util.EventMulticaster;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SingleSelectionModel implements RowModel, java.io.Serializable
{
  private static final long serialVersionUID = 200L;

  /**
   * Transient so writeObject can write null in place of a non-Serializable item.
   */
  private transient Item selected;
  private transient EventMulticaster listeners = new EventMulticaster();
  private boolean enabled = true;

  public SingleSelectionModel()
  {
  }

  public SingleSelectionModel(Item selected)
  {
    this.selected = selected;
  }

  public boolean contains(Item item)
  {
    // item must not be null, since equals is called on it. A null selection makes the result
    // false.
    return item.equals(selected);
  }

  public int size()
  {
    return selected != null ? 1 : 0;
  }

  public Item[] getItems()
  {
    Item[] children = new Item[selected != null ? 1 : 0];
    if (selected != null)
      children[0] = selected;
    return children;
  }

  public void addContainerListener(ContainerListener listener)
  {
    listeners.add(listener);
  }

  public void removeContainerListener(ContainerListener listener)
  {
    listeners.remove(listener);
  }

  public void setItems(Item[] items)
  {
    // Only items[0] is taken, so an empty array leaves the current selection in place rather than
    // clearing it.
    selectItems(items);
  }

  public void select(Item item)
  {
    if (!item.equals(selected))
    {
      selected = item;
      fireEvent(new ContainerEvent(this, 12290));
    }
  }

  public void selectItems(Item[] items)
  {
    if (items.length > 0 && !items[0].equals(selected))
    {
      selected = items[0];
      fireEvent(new ContainerEvent(this, 12290));
    }
  }

  public void deselect(Item item)
  {
    if (item.equals(selected))
    {
      selected = null;
      fireEvent(new ContainerEvent(this, 12289));
    }
  }

  public void deselectItems(Item[] items)
  {
    // Stops at the first match, since once selected is null no later element can equal it.
    for (int i = 0; i < items.length; i++)
      if (items[i].equals(selected))
      {
        selected = null;
        fireEvent(new ContainerEvent(this, 12289));
        break;
      }
  }

  public void clearAll()
  {
    if (selected != null)
    {
      selected = null;
      fireEvent(new ContainerEvent(this, 12289));
    }
  }

  public void setEnabled(boolean enable)
  {
    // Fires 12290 on every enable call, even when already enabled.
    this.enabled = enable;
    if (!enable)
      return;
    fireEvent(new ContainerEvent(this, 12290));
  }

  protected void fireEvent(ContainerEvent ce)
  {
    if (!enabled)
      return;
    if (listeners.hasListeners())
      listeners.dispatch(ce);
  }

  public final String toString()
  {
    String clsName = getClass().getName();
    return clsName.substring(clsName.lastIndexOf('.') + 1) + "" + describe() +
      "";
  }

  protected String describe() { return "" + selected; }

  private void writeObject(ObjectOutputStream out)
    throws java.io.IOException
  {
    out.defaultWriteObject();
    Item item = selected instanceof Serializable ? selected : null;
    out.writeObject(item);
  }

  private void readObject(ObjectInputStream in)
    throws java.io.IOException, java.lang.ClassNotFoundException
  {
    in.defaultReadObject();
    Object obj = in.readObject();
    // A null or non-Item object leaves selected at its default null.
    if (obj instanceof Item)
      selected = (Item)obj;
    listeners = new EventMulticaster();
  }
}
