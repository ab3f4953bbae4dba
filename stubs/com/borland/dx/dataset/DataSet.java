// Stand-in for com.borland.dx.dataset.DataSet (no registry serves it): rows of Variants with a current row; reports row changes and moves.
package com.borland.dx.dataset;

import com.borland.jb.util.EventMulticaster;

import java.io.InputStream;
import java.util.Vector;

public abstract class DataSet extends ReadRow {
	private final Vector rows = new Vector();
	private int row;
	private boolean displayErrors = true;
	private final EventMulticaster dataListeners = new EventMulticaster();
	private final EventMulticaster navigationListeners = new EventMulticaster();

	protected DataSet(Column[] columns) {
		super(columns);
		for (int i = 0; i < columns.length; i++)
			columns[i].ordinal = i;
	}

	public int getRow() {
		return row;
	}

	public int getRowCount() {
		return rows.size();
	}

	public void goToRow(int newRow) throws DataSetException {
		checkRow(newRow);
		moveTo(newRow);
	}

	public boolean atLast() {
		return row >= rows.size() - 1;
	}

	public void last() {
		moveTo(Math.max(rows.size() - 1, 0));
	}

	/**
	 * Inserts an empty row before or after the current one and makes it current.
	 */
	public void insertRow(boolean before) {
		Variant[] values = new Variant[columns.length];
		for (int i = 0; i < values.length; i++)
			values[i] = new Variant();
		int at = before || rows.isEmpty() ? row : row + 1;
		rows.insertElementAt(values, at);
		fire(DataChangeEvent.ROW_ADDED, at);
		this.row = -1;
		moveTo(at);
	}

	public void deleteRow() throws DataSetException {
		checkRow(row);
		rows.removeElementAt(row);
		fire(DataChangeEvent.ROW_DELETED, row);
		int at = Math.min(row, Math.max(rows.size() - 1, 0));
		this.row = -1;
		moveTo(at);
	}

	public void getDisplayVariant(int ordinal, int atRow, Variant into) throws DataSetException {
		checkRow(atRow);
		into.setVariant(((Variant[]) rows.elementAt(atRow))[ordinal]);
	}

	public void setDisplayVariant(int ordinal, Variant value) throws DataSetException {
		startEditCheck(columns[ordinal]);
		setVariant(ordinal, value);
	}

	public void setVariant(int ordinal, Variant value) {
		variantAt(ordinal).setVariant(value);
		fire(DataChangeEvent.ROW_CHANGED, row);
	}

	public void setInputStream(int ordinal, InputStream in) {
		Variant value = new Variant();
		value.setInputStream(in);
		setVariant(ordinal, value);
	}

	/**
	 * Makes sure there is a row to edit, appending one to an empty DataSet.
	 */
	public void startEdit(Column column) throws DataSetException {
		if (rows.isEmpty())
			insertRow(false);
		startEditCheck(column);
	}

	public void startEditCheck(Column column) throws DataSetException {
		checkRow(row);
		if (!column.isEditable())
			throw new DataSetException("Column " + column.getColumnName() + " is read-only");
	}

	/**
	 * Casts the data set itself, so a DataSet that is not a StorageDataSet throws
	 * ClassCastException here; in the library, view data sets return the storage they read from.
	 */
	public StorageDataSet getStorageDataSet() {
		return (StorageDataSet) this;
	}

	public boolean isDisplayErrors() {
		return displayErrors;
	}

	public void setDisplayErrors(boolean displayErrors) {
		this.displayErrors = displayErrors;
	}

	public void addDataChangeListener(DataChangeListener listener) {
		dataListeners.add(listener);
	}

	public void removeDataChangeListener(DataChangeListener listener) {
		dataListeners.remove(listener);
	}

	public void addNavigationListener(NavigationListener listener) {
		navigationListeners.add(listener);
	}

	public void removeNavigationListener(NavigationListener listener) {
		navigationListeners.remove(listener);
	}

	protected Variant variantAt(int ordinal) {
		return ((Variant[]) rows.elementAt(row))[ordinal];
	}

	private void checkRow(int atRow) throws DataSetException {
		if (atRow < 0 || atRow >= rows.size())
			throw new DataSetException("No row " + atRow);
	}

	private void moveTo(int newRow) {
		if (newRow != row) {
			row = newRow;
			navigationListeners.dispatch(new NavigationEvent(this));
		}
	}

	private void fire(int id, int atRow) {
		dataListeners.dispatch(new DataChangeEvent(this, id, atRow));
	}
}
