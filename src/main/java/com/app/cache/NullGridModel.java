/*
 * Selection model that never holds a cell: every query answers false or zero, and every selection,
 * range, listener and event-enable call does nothing, so it never sends a selection event.
 */
package com.app.cache;

import java.io.Serializable;

public class NullGridModel implements SelectionModel, Serializable {
	public boolean containsCell(CellIndex cell) {
		return false;
	}

	public boolean isSelected(int col, int row) {
		return false;
	}

	public int getCount() {
		return 0;
	}

	public CellIndex[] getSelectedCells() {
		// Returns a new zero-length array rather than null, so callers can loop over the result
		// without a null check.
		return new CellIndex[0];
	}

	public void addGridSelectionListener(ElementListener l) {
	}

	public void removeGridSelectionListener(ElementListener l) {
	}

	public void setSelectedIndexes(CellIndex[] indexes) {
	}

	public void setSelectedIndex(CellIndex index) {
	}

	public void setSelectedIndex(int col, int row) {
	}

	public void applySelectedIndexes(CellIndex[] indexes) {
	}

	public void setSelectionRange(CellIndex index1, CellIndex index2) {
	}

	public void setSelectionRange(int col1, int row1, int col2, int row2) {
	}

	public void deselect(CellIndex index) {
	}

	public void deselect(int col, int row) {
	}

	public void deselectIndexes(CellIndex[] indexes) {
	}

	public void deselectRange(CellIndex index1, CellIndex index2) {
	}

	public void deselectRange(int col1, int row1, int col2, int row2) {
	}

	public void clearSelection() {
	}

	public void setEventsEnabled(boolean enabled) {
	}
}
