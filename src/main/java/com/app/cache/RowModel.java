package com.app.cache;

/**
 * Selection of the items of a tree; the batch forms take arrays of items.
 */
public abstract interface RowModel extends ItemContainer {
	public abstract void insertRows(Item[] items);

	public abstract void removeRow(Item item);

	public abstract void removeRows(Item[] items);

	public abstract void updateRow(Item item);

	public abstract void updateRows(Item[] items);

	public abstract void clearRows();

	public abstract void setReadOnly(boolean readOnly);
}
