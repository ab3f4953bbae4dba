/*
 * Keeps one selected column index, -1 for none, and reports it as a full column of size cells,
 * pairing rows 0 to size - 1 with that column. Setters take the column of the single index, the
 * first array entry or the range end, and fire ElementEvent 12290 when it changes; clearSelection
 * fires 12289. Events go out through a transient multicaster only while enabled, and
 * deserialization builds a fresh, empty one.
 */
package com.app.cache;

import com.borland.jb.util.EventMulticaster;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Holds at most one selected column, with -1 meaning none. Row arguments never affect the outcome.
 */
public class SingleColumnSelection implements SelectionModel, Serializable {
	private int selectedIndex = -1;
	/**
	 * This is the row count reported for the selected column; it bounds neither selectedIndex nor
	 * any argument.
	 */
	private int size;
	private transient EventMulticaster listeners = new EventMulticaster();
	private boolean enabled = true;

	public SingleColumnSelection() {
	}

	public SingleColumnSelection(int size) {
		this.size = size;
	}

	/**
	 * selectedIndex is stored without a range check, and -1 starts the model with nothing
	 * selected.
	 */
	public SingleColumnSelection(int size, int selectedIndex) {
		this.size = size;
		this.selectedIndex = selectedIndex;
	}

	public int getSize() {
		return this.size;
	}

	/**
	 * Fires even when the size is unchanged, and keeps the selected column.
	 */
	public void setSize(int newSize) {
		this.size = newSize;
		this.fireEvent(new ElementEvent(this, 12290));
	}

	public boolean isSelected(CellIndex cell) {
		return this.selectedIndex != -1 && cell.column == this.selectedIndex;
	}

	public boolean isSelectedAt(int row, int column) {
		return this.selectedIndex != -1 && column == this.selectedIndex;
	}

	public int getSelectionCount() {
		return this.selectedIndex == -1 ? 0 : this.size;
	}

	/**
	 * With size 3 and column 2 selected the result is (0,2), (1,2), (2,2). With size 0 it is
	 * empty, and getSelectionCount is 0, even while a column is selected.
	 */
	public CellIndex[] getSelection() {
		CellIndex[] list = new CellIndex[this.selectedIndex == -1 ? 0 : this.size];
		if (this.selectedIndex == -1) {
			return list;
		} else {
			for (int i = 0; i < this.size; ++i) {
				list[i] = new CellIndex(i, this.selectedIndex);
			}

			return list;
		}
	}

	public void addChangeListener(ElementListener l) {
		this.listeners.add(l);
	}

	public void removeChangeListener(ElementListener l) {
		this.listeners.remove(l);
	}

	public void setSelectedIndexes(CellIndex[] indexes) {
		this.applySelectedIndexes(indexes);
	}

	public void setSelectedIndex(CellIndex cell) {
		// A cell in column -1 clears the selection through this path and still fires 12290.
		if (cell.column != this.selectedIndex) {
			this.selectedIndex = cell.column;
			this.fireEvent(new ElementEvent(this, 12290));
		}

	}

	public void setSelectedIndex(int row, int column) {
		if (column != this.selectedIndex) {
			this.selectedIndex = column;
			this.fireEvent(new ElementEvent(this, 12290));
		}

	}

	public void applySelectedIndexes(CellIndex[] indexes) {
		if (indexes.length > 0 && indexes[0].column != this.selectedIndex) {
			this.selectedIndex = indexes[0].column;
			this.fireEvent(new ElementEvent(this, 12290));
		}

	}

	public void setSelectionRange(CellIndex startCell, CellIndex endCell) {
		if (endCell.column != this.selectedIndex) {
			this.selectedIndex = endCell.column;
			this.fireEvent(new ElementEvent(this, 12290));
		}

	}

	public void setSelectionRange(int startRow, int startColumn, int endRow, int endColumn) {
		if (this.selectedIndex != endColumn) {
			this.selectedIndex = endColumn;
			this.fireEvent(new ElementEvent(this, 12290));
		}

	}

	public void deselectRange(CellIndex startCell, CellIndex endCell) {
		this.deselectRange(startCell.row, startCell.column, endCell.row, endCell.column);
	}

	/**
	 * Only the column bounds count, both inclusive: columns 1 to 3 clear a selection at column 3
	 * but not at 4, whatever the rows.
	 */
	public void deselectRange(int startRow, int startColumn, int endRow, int endColumn) {
		if (this.selectedIndex != -1 && this.selectedIndex >= startColumn
				&& this.selectedIndex <= endColumn) {
			this.selectedIndex = -1;
			this.fireEvent(new ElementEvent(this, 12290));
		}

	}

	public void clearSelection() {
		if (this.selectedIndex != -1) {
			this.selectedIndex = -1;
			this.fireEvent(new ElementEvent(this, 12289));
		}

	}

	public void setEventsEnabled(boolean enabled) {
		// Assigns the flag and tests the new value, so every call with true fires, even if events
		// were already on.
		if (this.enabled = enabled) {
			this.fireEvent(new ElementEvent(this, 12290));
		}

	}

	public void deselect(int row, int column) {
		if (this.selectedIndex != -1 && column == this.selectedIndex) {
			this.selectedIndex = -1;
			this.fireEvent(new ElementEvent(this, 12290));
		}

	}

	public void deselect(CellIndex cell) {
		if (this.selectedIndex != -1 && cell.column == this.selectedIndex) {
			this.selectedIndex = -1;
			this.fireEvent(new ElementEvent(this, 12290));
		}

	}

	/**
	 * Stops at the first entry in the selected column, so at most one event fires.
	 */
	public void deselectIndexes(CellIndex[] list) {
		if (this.selectedIndex != -1) {
			for (int i = 0; i < list.length; ++i) {
				if (list[i].column == this.selectedIndex) {
					this.selectedIndex = -1;
					this.fireEvent(new ElementEvent(this, 12290));
					return;
				}
			}

		}
	}

	protected void fireEvent(ElementEvent msEvent) {
		if (this.enabled && this.listeners.hasListeners()) {
			this.listeners.dispatch(msEvent);
		}

	}

	/**
	 * Listeners are not saved and must register again after deserialization.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		this.listeners = new EventMulticaster();
	}
}
