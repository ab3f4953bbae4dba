/*
 * Lets a NodeTreeModel hold arbitrary objects by wrapping any value that is not already a TreeNode
 * in an EntryNode and unwrapping it again in getValue. Lookup by value searches the tree
 * depth-first from root, while setValue, insertItem and replaceItem fire TreeEvent codes 17 and 18
 * after changing nodes.
 */
package com.app.cache;

import java.io.Serializable;

public class NodeTreeMap extends NodeTreeModel implements Serializable
{
	private static final long serialVersionUID = 200L;

  public NodeTreeMap() {
  }

  public NodeTreeMap(Object rootObject) {
		TreeNode rootNode = (rootObject instanceof TreeNode) ? (TreeNode)rootObject : new EntryNode(rootObject);
		findItem(rootNode);
  }

  public Object getValue(Item item) {
    return (item instanceof EntryNode) ? ((EntryNode)item).value : super.getValue(item);
  }

  public Item getDescriptorFor(Object value) {
    return findNode(root, value);
  }

  /**
   * Pre-order search: a node matches when its value is the same reference as value, which covers
   * two nulls, or equals it; the first match found down the first children wins, and null means no
   * match.
   */
  private TreeNode findNode(TreeNode node, Object value){
    Object nodeValue = getValue(node);

		if (nodeValue == value) 
			return node; 
			
		if (nodeValue != null && nodeValue.equals(value)) 
			return node;

    if (!node.hasFirstChild())
      return null;

    TreeNode child = node.getFirstChild();
    while (child != null) {
      TreeNode res = findNode(child, value);

      if (res != null)
        return res;

      child = child.getNextSibling();
    }
    return null;
  }
  
  public Item findItem(Object descriptorObj) {
    return (descriptorObj instanceof TreeNode) ? 
      super.findItem(descriptorObj) :
      super.findItem(new EntryNode(descriptorObj));
  }
  
  public void setValue(Item item, Object value) {
    if (!(item instanceof EntryNode)) {
      super.setValue(item, value);
      return;
    }

    ((EntryNode)item).value = value;
    fireEvent(new TreeEvent(this, 17, item));
  }
  
  public Item insertItem(Item parent, Object descriptorObj) {
    TreeNode child = (descriptorObj instanceof TreeNode) ? (TreeNode)descriptorObj : new EntryNode(descriptorObj);

    // With no parent the node is passed to findItem and the model's root is returned rather than
    // the new node; replaceItem does the same.
    if (parent == null) {
			findItem(child);
      return root;
    }

    ((TreeNode)parent).appendChild(child);
    fireEvent(new TreeEvent(this, 18, child));
    return child;
  }
  
  public Item replaceItem(Item parent, Item sibling, Object descriptorObj) {
    TreeNode child = (descriptorObj instanceof TreeNode) ? (TreeNode)descriptorObj : new EntryNode(descriptorObj);

    if (parent == null) {
			findItem(child);
      return root;
    }

    ((TreeNode)parent).insertChild(child, (TreeNode)sibling);
    fireEvent(new TreeEvent(this, 18, child));
    return child;
  }
}
