package com.app.cache;

/**
 * Selection of the items of a tree; the batch forms take arrays of items.
 */
public abstract interface RowModel extends ItemContainer {
	public abstract void setItems(Item[] items);

	public abstract void select(Item item);

	public abstract void selectItems(Item[] items);

	public abstract void deselect(Item item);

	public abstract void deselectItems(Item[] items);

	public abstract void clearAll();

	public abstract void setEnabled(boolean enable);
}
