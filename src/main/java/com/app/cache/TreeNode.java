/*
 * Keeps a tree as parent links plus singly linked sibling chains, where each node points to its
 * first child and next sibling and caches its child count. Insertion methods splice whole chains
 * at once, adopting unparented nodes and rejecting ones owned elsewhere, while removal and
 * detachment unlink a node and clear its links. printTree and validate walk the same links for
 * debugging and consistency checks.
 */
package com.app.cache;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;

public class TreeNode implements Item, Serializable {
	protected TreeNode parent;
	protected TreeNode nextSibling;
	protected TreeNode firstChild;
	/**
	 * Kept up by the link and remove methods rather than recomputed; getChildren raises it if the
	 * enumeration finds more children.
	 */
	protected int childCount;
	private static String label;

	// Decodes the label text with a rotating XOR key.
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 43;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 91;
					break;
				default:
					key = 64;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		label = new String(chars).intern();
	}

	public TreeNode() {
	}

	public TreeNode(TreeNode myParent) {
		this.parent = myParent;
	}

	public Item getParent() {
		return this.parent;
	}

	public boolean hasFirstChild() {
		return this.firstChild != null;
	}

	public int getChildCount() {
		return this.childCount;
	}

	/**
	 * Sizes the array from the cached count, then grows it by one for each extra element the
	 * enumeration yields and updates the count, so a count that is too low is repaired; a count
	 * that is too high leaves trailing null slots.
	 */
	public Item[] getChildren() {
		Item[] result = new Item[this.childCount];
		int i = 0;
		
		Enumeration e = this.childEnumeration();
		do {	
			if(!e.hasMoreElements())
				break;
			
			if (i >= result.length) {
				this.childCount = i + 1;
				Item[] larger = new Item[this.childCount];
				System.arraycopy(result, 0, larger, 0, this.childCount - 1);
				result = larger;
			}
			result[i++] = (Item) e.nextElement();
		} while(true);

		return result;
	}

	public TreeNode getFirstChild() {
		return this.firstChild;
	}

	public Enumeration childEnumeration() {
		return new NodeCursor(this.firstChild);
	}

	public TreeNode getNextSibling() {
		return this.nextSibling;
	}

	public void appendChild(TreeNode child) {
		this.linkChildren(child, (TreeNode) null);
	}

	public void prependChild(TreeNode child) {
		this.linkChildren(child, this.firstChild);
	}

	public void insertChild(TreeNode child, TreeNode nextChild) {
		this.linkChildren(child, nextChild);
	}

	/**
	 * First walks the chain starting at first, adopting unparented nodes and counting them, and
	 * leaves c on the chain's last node. It then splices the chain before nextChild, or at the end
	 * when nextChild is null or not found. Example: children A, B with insertChild(X, B) gives A,
	 * X, B and a count of 3.
	 */
	protected void linkChildren(TreeNode first, TreeNode nextChild) {
			TreeNode c;
			c = first;
		do {
			if (c.parent == null) {
				c.setParent(this);
				++this.childCount;
			} else if (c.parent != this) {
				throw new IllegalArgumentException(MessageFormat.format(Messages.childHasOtherParent,
						String.valueOf(c), String.valueOf(this), String.valueOf(c.parent)));
			}

			if (c.nextSibling == null) {
				break;
			}
			c = c.nextSibling;
		} while (true);

		// With an empty list, or when inserting before the head, the chain becomes the new head.
		if (this.firstChild == null || this.firstChild == nextChild) {
			c.nextSibling = this.firstChild;
			this.firstChild = first;
			return;
		}

		TreeNode n = this.firstChild;

		do {
			// These checks stop the walk from looping forever on a circular list and stop a chain
			// that is already present from being linked again.
			if (n.nextSibling == this.firstChild) {
				throw new IllegalStateException(MessageFormat.format(Messages.circularChildList, this, n));
			}

			if (n.nextSibling == first) {
				throw new IllegalStateException(MessageFormat.format(Messages.childAlreadyLinked, this, first));
			}

			if (n.nextSibling == null || n.nextSibling == nextChild) {
				c.nextSibling = n.nextSibling;
				break;
			}

			n = n.nextSibling;
		} while (true);

		n.nextSibling = first;
	}

	/**
	 * Inserts a chain of parentless nodes right after this node under the same parent, bumping
	 * that parent's count once per node; the chain's tail is joined to this node's old next
	 * sibling.
	 */
	public void attachSiblings(TreeNode first) {
		TreeNode c = first;

		do {
			if (c.parent != null) {
				throw new IllegalArgumentException(MessageFormat.format(Messages.siblingHasParent, c,
						c.parent));
			}

			if (c.nextSibling == this) {
				throw new IllegalStateException(MessageFormat.format(Messages.siblingPointsBack, this,
						first));
			}

			c.setParent(this.parent);
			if (this.parent != null)
				++this.parent.childCount;

			if (c.nextSibling == null) {
				c.nextSibling = this.nextSibling;
				break;
			}

			c = c.nextSibling;
		} while (true);

		this.nextSibling = first;
	}

	public void removeChild(TreeNode child) {
		// Removing the head needs no search; otherwise the predecessor is found and bypassed, and
		// an exception is thrown if the child is not in the list.
		if (this.firstChild == child) {
			this.firstChild = child.nextSibling;
			child.setParent(null);
			child.nextSibling = null;
		} else {
			if (this.firstChild != null) {
				TreeNode n;
				n = this.firstChild;
				do {
					if (n.nextSibling == child) {
						n.nextSibling = child.nextSibling;
						break;
					}

					if (n.nextSibling == null) {
						throw new IllegalArgumentException(MessageFormat.format(Messages.childNotFound, child,
								this));
					}

					n = n.nextSibling;
				} while (true);
			}
			child.setParent(null);
			child.nextSibling = null;
		}

		--this.childCount;
	}

	/**
	 * With a parent, this node is removed from it and the argument is returned unchanged. Without
	 * one, the argument is taken as the head of a parentless sibling chain containing this node,
	 * and the result is that chain's head after this node is cut out.
	 */
	public TreeNode detachChild(TreeNode child) {
		if (this.parent != null) {
			this.parent.removeChild(this);
			this.nextSibling = null;
			return child;
		}
		
		TreeNode n;
		if (this == child) {
			child = this.nextSibling;
			this.nextSibling = null;
			return child;
		}
		
		for (n = child; n.nextSibling != this; n = n.nextSibling) {
		}

		n.nextSibling = this.nextSibling;
		this.nextSibling = null;
		return child;
	}

	protected void setParent(TreeNode newParent) {
		this.parent = newParent;
	}

	public void dump() {
		this.printTree(0);
	}

	/**
	 * Writes 2 * indent spaces, then the node, the label and the depth to standard error, then
	 * recurses into the children one level deeper and into the next sibling at the same depth.
	 */
	public void printTree(int indent) {
		int i = 0;

		do {
			if (i >= 2 * indent) {
				System.err.println(this + label + indent);
				break;
			}

			System.err.print(" ");
			++i;
		} while (true);

		if (this.firstChild != null) {
			this.firstChild.printTree(indent + 1);
		}

		if (this.nextSibling == null) {
			return;
		}

		this.nextSibling.printTree(indent);
	}

	/**
	 * Checks only direct children: each must point back to this node, and the chain must not loop
	 * back to the first child.
	 */
	public void validate() {
		for (TreeNode c = this.firstChild; c != null; c = c.nextSibling) {
			if (c.parent != this) {
				throw new IllegalStateException(MessageFormat.format(Messages.wrongParent, c, this));
			}

			if (c.nextSibling == this.firstChild) {
				throw new IllegalStateException(MessageFormat.format(Messages.circularChildList, this, c));
			}
		}

	}
}
