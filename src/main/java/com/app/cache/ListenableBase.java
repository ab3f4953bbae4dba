/*
 * Holds a Vector of items and an event multicaster that subclasses use to notify listeners. The
 * add, remove and clear helpers report whether the contents changed, so callers can decide whether
 * to fire an event. Custom serialization keeps only Serializable items, and a read object always
 * starts with an empty listener set.
 */
package com.app.cache;

import com.borland.jb.util.EventMulticaster;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public abstract class ListenableBase implements Serializable
{
  private static final long serialVersionUID = 200L;

  /**
   * Transient so writeObject can filter out non-Serializable elements instead of default
   * serialization failing on them.
   */
  protected transient Vector items = new Vector();
  protected transient EventMulticaster listeners = new EventMulticaster();
  protected boolean enabled = true;

  public int size()
  {
    return items.size();
  }

  protected boolean addItem(Object item)
  {
    // The equals-based check keeps duplicates out, and adding an equal item again returns false.
    boolean changed = !items.contains(item);
    if (changed)
      items.addElement(item);
    return changed;
  }

  protected boolean removeItem(Object item)
  {
    int index = items.indexOf(item);
    boolean changed = index >= 0;
    if (changed)
      items.removeElementAt(index);
    return changed;
  }

  protected boolean clearItems()
  {
    boolean changed = items.size() > 0;
    if (changed)
      items.removeAllElements();
    return changed;
  }

  public final String toString()
  {
    String clsName = getClass().getName();
    return clsName.substring(clsName.lastIndexOf('.') + 1) + "" + describe() +
      "";
  }

  protected String describe() { return "" + items.size(); }

  private void writeObject(ObjectOutputStream out)
    throws java.io.IOException
  {
    out.defaultWriteObject();
    Vector v = new Vector();
    for (int i = 0; i < items.size(); i++)
      if (items.elementAt(i) instanceof Serializable)
        v.addElement(items.elementAt(i));
    out.writeObject(v);
  }

  private void readObject(ObjectInputStream in)
    throws java.io.IOException, java.lang.ClassNotFoundException
  {
    in.defaultReadObject();
    // Listeners are not restored, so any registered before serialization must register again.
    items = (Vector)in.readObject();
    listeners = new EventMulticaster();
  }
}
