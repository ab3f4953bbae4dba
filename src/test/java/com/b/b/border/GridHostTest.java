/*
 * Runs each navigation listener against a GridHost over a 3-row, 4-column ObjectGrid and checks
 * the public row and column fields it leaves, then repeats a move on an empty grid.
 */
package com.b.b.border;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.junit.jupiter.api.Test;

import com.app.cache.ObjectGrid;

/**
 * The grid host moves its current cell for the navigation listeners.
 */
class GridHostTest {

	@Test
	void theNavigationListenersMoveTheCurrentCell() {
		GridHost grid = new GridHost(new ObjectGrid(3, 4));
		// With 3 rows and 4 columns the bottom-right cell is row 2, column 3; each later step
		// starts from wherever the previous listener left the host.
		assertCell(grid, new BottomRightListener(grid), 2, 3);
		assertCell(grid, new TopRightListener(grid), 0, 3);
		assertCell(grid, new BottomLeftListener(grid), 2, 0);
		assertCell(grid, new ResetPanelListener(grid), 0, 0);
		// Moving off the origin first gives the value reset something to undo, since the panel
		// reset already left the host at 0, 0.
		grid.moveTo(1, 1);
		assertCell(grid, new ResetValueListener(grid), 0, 0);
		assertEquals(3, new ItemModel(grid).getRowCount());

		GridHost empty = new GridHost(new ObjectGrid());
		// An empty grid has no cells to reach, so both fields are expected to end at -1.
		assertCell(empty, new BottomRightListener(empty), -1, -1);
	}

	/**
	 * The host is the event source and the command is empty; only the listener's effect on the two
	 * fields is checked.
	 */
	private static void assertCell(GridHost grid, ActionListener l, int row, int column) {
		l.actionPerformed(new ActionEvent(grid, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(row, grid.row);
		assertEquals(column, grid.column);
	}
}
