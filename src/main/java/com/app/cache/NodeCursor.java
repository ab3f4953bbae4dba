/*
 * Walks a chain of TreeNode siblings from a fixed head through nextSibling links, with a null
 * current meaning past the end. It serves both as an Enumeration and as a positioned cursor that
 * can skip, compare, measure distance and insert nodes relative to its position.
 */
package com.app.cache;

import java.io.Serializable;
import java.util.Enumeration;

public class NodeCursor implements Enumeration, Serializable
{
  protected TreeNode head;
  protected TreeNode current;

  public NodeCursor(TreeNode head) {
    this.head = head;
    current = head;
  }

  /**
   * Returns the node under the cursor and then moves on, so once past the end it returns null.
   */
  public Object nextElement()
  {
    TreeNode node = current;
    advance();
    return node;
  }

  public boolean hasMoreElements() {return current != null;}

  public boolean isFirst() {return current == head;}

  public boolean isAfterLast() {return current == null;}

  public Object getCurrent() {return current;}

  public void advance() {
    if (current == null) return;
    current = current.nextSibling;
  }

  public void skip(int count)
  {
    for (int i = 0; i < count; i++) {
      if (current == null)
        break;
      advance();
    }
  }

  public Object clone() {
    NodeCursor out = new NodeCursor(head);
    out.current = current;
    return out;
  }

  public boolean isSamePosition(NodeCursor p) {
    return (p.current != current) || (p.head != head) ? false : true;
  }

  public void insert(Object item) {
    if (current == null) {
      head.appendChild((TreeNode)item);
      return;
    }

    head.insertChild((TreeNode)item, current);
  }

  /**
   * Counts forward steps from p's position to this one, for example 2 when p is at head and this
   * cursor two siblings later; gives -1 if the chain ends first.
   */
  public int distanceTo(NodeCursor p)
  {
    int count = 0;
    TreeNode node = p.current;
    while ((node != current) && (node != null)) {
      node = node.nextSibling;
      count++;
    }

    return (node == current) ? count : -1;
  }

  public void insertAt(int pos, Object item)
  {
    skip(pos);
    insert(item);
  }

  public Object advanceAndGet(int count) {
    skip(count);
    return getCurrent();
  }
}
