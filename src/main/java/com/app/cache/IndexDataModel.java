package com.app.cache;

/**
 * Cell model extended with index editing and selection, plus dirty tracking that commit and
 * rollback act on.
 */
public abstract interface IndexDataModel extends CellModel {
	public abstract boolean isAllowed(int row, int column, boolean flag);

	public abstract void setValueAt(int row, int column, Object value);

	public abstract void moveIndex(int from, int to);

	public abstract boolean isEmpty();

	public abstract void clearSelection();

	public abstract void addIndex(int index);

	public abstract void removeIndex(int index);

	public abstract void reset();

	public abstract boolean isDirty();

	public abstract void commit();

	public abstract void selectIndex(int index);

	public abstract void unselectIndex(int index);

	public abstract void rollback();

	public abstract void setLocked(boolean locked);
}
