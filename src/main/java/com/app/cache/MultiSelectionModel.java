/*
 * Keeps a set of selected items and tells ContainerListeners of changes through ContainerEvents,
 * using ListenableBase's duplicate-rejecting helpers. Single select and deselect fire an event
 * carrying the item. Bulk calls fire one 12290 event without an item, and clearAll fires 12289.
 * While disabled, no events reach listeners.
 */
package com.app.cache;

public class MultiSelectionModel extends ListenableBase
  implements RowModel, java.io.Serializable
{
  public MultiSelectionModel()
  {
  }

  public MultiSelectionModel(Item[] items)
  {
    setItems(items);
  }

  public boolean contains(Item item)
  {
    // A null item is reported as not selected.
    if (item != null)
      return items.contains(item);
    return false;
  }

  public Item[] getItems()
  {
    Item[] children = new Item[size()];
    items.copyInto(children);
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
    clearItems();
    // Appends each element as given, then fires 12290 whether or not the contents changed.
    for (int i = 0; i < items.length; i++)
      this.items.addElement(items[i]);
    fireEvent(new ContainerEvent(this, 12290));
  }

  public void select(Item item)
  {
    if (addItem(item))
      fireEvent(new ContainerEvent(this, 4097, item));
  }

  public void selectItems(Item[] items)
  {
    boolean changed = false;
    // Uses |= rather than || so every element is still added after the first change is found, and
    // a single event covers the whole batch.
    for (int i = 0; i < items.length; i++)
      changed |= addItem(items[i]);
    if (changed)
      fireEvent(new ContainerEvent(this, 12290));
  }

  public void deselect(Item item)
  {
    if (removeItem(item))
      fireEvent(new ContainerEvent(this, 4098, item));
  }

  public void deselectItems(Item[] items)
  {
    boolean changed = false;
    for (int i = 0; i < items.length; i++)
      changed |= removeItem(items[i]);
    if (changed)
      fireEvent(new ContainerEvent(this, 12290));
  }

  public void clearAll()
  {
    if (clearItems())
      fireEvent(new ContainerEvent(this, 12289));
  }

  public void setEnabled(boolean enable)
  {
    // Events raised while disabled are dropped, not queued. Re-enabling fires one 12290 event, and
    // disabling fires none.
    if (enabled == enable)
      return;
    this.enabled = enable;
    if (enabled)
      fireEvent(new ContainerEvent(this, 12290));
  }

  protected void fireEvent(ContainerEvent ce)
  {
    if (!enabled)
      return;
    if (listeners.hasListeners())
      listeners.dispatch(ce);
  }
}
