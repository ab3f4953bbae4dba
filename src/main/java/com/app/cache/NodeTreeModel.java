/*
 * Exposes a tree of TreeNode objects as a model whose items are the nodes themselves, and tells
 * TreeListener listeners of changes through TreeEvent ids sent by a shared multicaster. Editing
 * methods relink nodes through their parent's child list and then call fireEvent, which drops
 * events while the model is disabled. The tree hangs from root and is walked through the
 * firstChild and nextSibling links.
 */
package com.app.cache;

import com.borland.jb.util.EventMulticaster;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A tree model over TreeNodes, each node being its own value.
 */
public class NodeTreeModel implements ItemModel, java.io.Serializable
{
  protected TreeNode root;
  /**
   * Transient, so readObject rebuilds it; listeners are not saved and must register again after
   * deserialization.
   */
  protected transient EventMulticaster listeners = new EventMulticaster();
  protected boolean enabled = true;

  public NodeTreeModel()
  {
  }

  public NodeTreeModel(TreeNode root)
  {
    this.root = root;
  }

  public Item getDescriptor()
  {
    return root;
  }

  /**
   * Nodes are their own values, so getValue and getDescriptorFor only pass the object back, and
   * getDescriptorFor returns null for anything that is not an Item.
   */
  public Object getValue(Item desc)
  {
    return desc;
  }

  public Item getDescriptorFor(Object obj)
  {
    if (obj instanceof Item)
      return (Item)obj;
    return null;
  }

  public void addListener(TreeListener listener)
  {
    listeners.add(listener);
  }

  public void removeListener(TreeListener listener)
  {
    listeners.remove(listener);
  }

  public Item findItem(Object obj)
  {
    root = (TreeNode)obj;
    fireEvent(new TreeEvent(this, 2));
    return root;
  }

  public boolean contains(Item item)
  {
    return true;
  }

  /**
   * A different new value takes the old node's place under the same parent: insertChild puts it in
   * with the old node as reference, the old node is removed, and id 50 fires (50 & 0xF is 2, so
   * structureChanged). The same object fires only id 17, which reaches contentsChanged.
   */
  public void setValue(Item oldItem, Object newValue)
  {
    if (oldItem != newValue)
    {
      TreeNode node = (TreeNode)oldItem;
      TreeNode newNode = (TreeNode)newValue;
      node.parent.insertChild(newNode, node);
      node.parent.removeChild(node);
      fireEvent(new TreeEvent(this, 50, oldItem));
      return;
    }
    fireEvent(new TreeEvent(this, 17, oldItem));
  }

  public void removeItem(Item item)
  {
    // Only notifies, with id 33 (33 & 0xF is 1, so contentsChanged); the tree is not changed.
    fireEvent(new TreeEvent(this, 33, item));
  }

  public boolean isEnabled()
  {
    return true;
  }

  public Item insertItem(Item item, Object newItem)
  {
    ((TreeNode)item).appendChild((TreeNode)newItem);
    fireEvent(new TreeEvent(this, 18, (TreeNode)newItem));
    return (TreeNode)newItem;
  }

  public Item replaceItem(Item item, Item aChild, Object childItem)
  {
    ((TreeNode)item).insertChild((TreeNode)childItem, (TreeNode)aChild);
    fireEvent(new TreeEvent(this, 18,
      (TreeNode)childItem));
    return (TreeNode)childItem;
  }

  public void addItem(Item item)
  {
    Enumeration children = ((TreeNode)item).childEnumeration();
    while (children.hasMoreElements())
    {
      TreeNode child = (TreeNode)children.nextElement();
      child.parent.removeChild(child);
    }
    fireEvent(new TreeEvent(this, 50, item));
  }

  /**
   * A node with a parent is unlinked and id 34 reaches structureChanged. A parentless node empties
   * the model only if it is the root, and any other detached node fires nothing.
   */
  public void updateItem(Item item)
  {
    TreeNode node = (TreeNode)item;
    if (node.parent != null)
    {
      node.parent.removeChild(node);
      fireEvent(new TreeEvent(this, 34, item));
      return;
    }
    if (node == root)
    {
      root = null;
      fireEvent(new TreeEvent(this, 2));
    }
  }

  public void clear()
  {
    root = null;
    fireEvent(new TreeEvent(this, 2));
  }

  /**
   * A repeated value is ignored. Re-enabling fires one structure event, because changes made while
   * disabled were dropped, not queued.
   */
  public void setEnabled(boolean enabled)
  {
    if (this.enabled == enabled)
      return;
    this.enabled = enabled;
    if (enabled)
      fireEvent(new TreeEvent(this, 2));
  }

  public Enumeration enumerateNodes()
  {
    Vector v = new Vector();
    collectNodes(root, v);
    return v.elements();
  }

  /**
   * This is a pre-order walk: each node is added before its children, siblings are looped and
   * children recursed, so recursion depth follows tree depth. A null root yields an empty
   * enumeration.
   */
  protected void collectNodes(TreeNode node, Vector v)
  {
    while (node != null)
    {
      v.addElement(node);
      if (node.firstChild != null)
        collectNodes(node.firstChild, v);
      node = node.nextSibling;
    }
  }

  public void fireEvent(TreeEvent te)
  {
    if (!enabled)
      return;
    if (listeners.hasListeners())
      listeners.dispatch(te);
  }

  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    listeners = new EventMulticaster();
  }
}
