package com.app.cache;

import java.util.Vector;

/**
 * A list of values kept in a Vector; each edit notifies the listeners: 17 value set, 33 value
 * touched, 18 value inserted or appended, 34 value removed, 2 all removed.
 */
public class DefaultItemModel extends AbstractIndexModel implements IndexedValueList {
	private Vector items = new Vector();

	public Object getValueAt(int index) {
		return items.elementAt(index);
	}

	public int getRowCount() {
		return items.size();
	}

	public int indexOf(Object value) {
		return items.indexOf(value);
	}

	public boolean canEditAt(int index, boolean flag) {
		return allowSelect(index, flag);
	}

	public void setValueAt(int index, Object value) {
		items.setElementAt(value, index);
		fireIndexChanged(index);
	}

	public void touchAt(int index) {
		touchIndex(index);
	}

	public boolean isVariableSize() {
		return isEditable();
	}

	/**
	 * Appends the value.
	 */
	public void addValue(Object value) {
		items.addElement(value);
		fireIndexAdded(items.size() - 1);
	}

	public void insertAt(int index, Object value) {
		items.insertElementAt(value, index);
		fireIndexAdded(index);
	}

	public void removeIndex(int index) {
		items.removeElementAt(index);
		fireIndexRemoved(index);
	}

	public void clear() {
		items.removeAllElements();
		fireStructureChanged();
	}
}
