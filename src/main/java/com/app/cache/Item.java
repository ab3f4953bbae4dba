package com.app.cache;

/**
 * A node of a tree.
 */
public interface Item {
	public Item getParent();
	public Item[] getChildren();
	public int getChildCount();
}
