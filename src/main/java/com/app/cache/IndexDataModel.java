package com.app.cache;

/**
 * Cell model whose rows and columns may be added, inserted and removed, each only while editable.
 */
public abstract interface IndexDataModel extends CellModel {
	public abstract boolean isAllowed(int row, int column, boolean flag);

	public abstract void setValueAt(int row, int column, Object value);

	public abstract void touchAt(int from, int to);

	public abstract boolean isRowsEditable();

	public abstract void addRow();

	public abstract void insertRow(int index);

	public abstract void removeRow(int index);

	public abstract void removeAllRows();

	public abstract boolean isColumnsEditable();

	public abstract void addColumn();

	public abstract void insertColumn(int index);

	public abstract void removeColumn(int index);

	public abstract void removeAllColumns();

	public abstract void setEventsEnabled(boolean enabled);
}
