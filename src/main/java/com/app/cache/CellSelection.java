/*
 * Holds a set of selected CellIndex cells in the items store inherited from ListenableBase and
 * reports changes to ElementListener listeners as ElementEvent objects. Single-cell calls fire
 * 4097 or 4098 with the cell, rectangles fire 8193 or 8194 with two corner cells, and bulk calls
 * fire 12290 with no cell. All dispatch goes through fireEvent, which drops events while events
 * are disabled or no listener is registered.
 */
package com.app.cache;

import java.io.Serializable;

public class CellSelection extends ListenableBase 
implements SelectionModel, Serializable
{
	public CellSelection() {
	}
	public CellSelection(CellIndex[] cells) {
		setSelectedIndexes(cells);
	}

	public boolean containsCell(CellIndex p) {
		return items.contains(p);
	}

	public boolean containsCellAt(int row, int col) {
		return containsCell(new CellIndex(row, col));
	}

	/**
	 * Returns a new array sized by size() and filled from items, holding the cells in stored
	 * order.
	 */
	public CellIndex[] getCells() {
		CellIndex out[] = new CellIndex[size()];
		items.copyInto(out);
		return out;
	}

	public void addSelectionListener(ElementListener l) {
		listeners.add(l);
	}

	public void removeSelectionListener(ElementListener l) {
		listeners.remove(l);
	}

	/**
	 * Replaces the selection by adding straight to items without using addItem's result, so it
	 * fires 12290 even when the new cells equal the old ones or the array is empty.
	 */
	public void setSelectedIndexes(CellIndex indices[]) {
		clearItems();
		for (int i = 0; i < indices.length; i++) {
			items.addElement(indices[i]);
		}

		fireEvent(new ElementEvent(this, 12290));
	}

	public void setSelectedIndex(CellIndex index) {
		if (addItem(index))
			fireEvent(new ElementEvent(this, 4097, index));
	}

	public void setSelectedIndex(int row, int col) {
		if (addItem(new CellIndex(row, col)))
			fireEvent(new ElementEvent(this, 4097, new CellIndex(row, col)));
	}

	/**
	 * Adds to the current selection; each addItem result is OR-ed into dirty, so one 12290 event
	 * fires only if at least one add reported a change.
	 */
	public void applySelectedIndexes(CellIndex indices[]) {
		boolean dirty = false;
		for (int i = 0; i < indices.length; i++) {
			dirty |= addItem(indices[i]);
		}

		if (dirty) {
			fireEvent(new ElementEvent(this, 12290));
		}
	}

	public void setSelectionRange(CellIndex begin, CellIndex end) {
		setSelectionRange(begin.row, begin.column, end.row, end.column);
	}

	/**
	 * Corners may come in any order: begin (5,3) and end (2,7) select rows 2 to 5 and columns 3 to
	 * 7, twenty cells, and the 8193 event carries (2,3) and (5,7).
	 */
	public void setSelectionRange(int beginRow, int beginCol, int endRow, int endCol) {
		int startRow = (beginRow < endRow) ? beginRow : endRow;
		int lastRow = (beginRow > endRow) ? beginRow : endRow;
		int startCol = (beginCol < endCol) ? beginCol : endCol;
		int lastCol = (beginCol > endCol) ? beginCol : endCol;

		boolean dirty = false;

		for (int row = startRow; row <= lastRow; row++) {
			for (int col = startCol; col <= lastCol; col++) {
				dirty |= addItem(new CellIndex(row, col));
			}
		}

		if (dirty) {
			fireEvent(new ElementEvent(
				this, 8193,
				new CellIndex(startRow, startCol),
				new CellIndex(lastRow, lastCol)));
		}
	}

	public void deselect(CellIndex index) {
		if (removeItem(index))
			fireEvent(new ElementEvent(this, 4098, index));
	}

	public void deselect(int row, int col) {
		if (removeItem(new CellIndex(row, col)))
			fireEvent(new ElementEvent(this, 4098, new CellIndex(row, col)));
	}

	public void deselectIndexes(CellIndex indices[]) {
		boolean dirty = false;
		for (int i = 0; i < indices.length; i++) {
			dirty |= removeItem(indices[i]);
		}

		if (dirty) {
			fireEvent(new ElementEvent(this, 12290));
		}
	}

	public void deselectRange(CellIndex begin, CellIndex end) {
		deselectRange(begin.row, begin.column, end.row, end.column);
	}

	/**
	 * Normalises corners exactly like setSelectionRange but removes each cell and reports 8194
	 * with the sorted corners.
	 */
	public void deselectRange(int beginRow, int beginCol, int endRow, int endCol) {
		int startRow = (beginRow < endRow) ? beginRow : endRow;
		int lastRow = (beginRow > endRow) ? beginRow : endRow;
		int startCol = (beginCol < endCol) ? beginCol : endCol;
		int lastCol = (beginCol > endCol) ? beginCol : endCol;

		boolean dirty = false;

		for (int row = startRow; row <= lastRow; row++) {
			for (int col = startCol; col <= lastCol; col++) {
				dirty |= removeItem(new CellIndex(row, col));
			}
		}

		if (dirty) {
			fireEvent(new ElementEvent(
				this, 8194,
				new CellIndex(startRow, startCol),
				new CellIndex(lastRow, lastCol)));
		}
	}

	public void clearSelection() {
		if (clearItems())
			fireEvent(new ElementEvent(this, 12289));
	}

	/**
	 * Turning events back on fires one 12290 event, because changes made while disabled reached no
	 * listener.
	 */
	public void setEventsEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled)
				fireEvent(new ElementEvent(this, 12290));
		}
	}

  protected void fireEvent(ElementEvent e) {
		if (enabled && listeners.hasListeners())
			listeners.dispatch(e);
	}
}
