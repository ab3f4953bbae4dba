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
		DataSet2 grid = new DataSet2(new ObjectGrid(3, 4));
		assertCell(grid, new CursorStepListener(grid), 2, 3);
		assertCell(grid, new LastRowListener(grid), 0, 3);
		assertCell(grid, new PreviousItemListener(grid), 2, 0);
		assertCell(grid, new ResetPanelListener(grid), 0, 0);
		grid.moveTo(1, 1);
		assertCell(grid, new ResetValueListener(grid), 0, 0);
		assertEquals(3, new ItemModel(grid).getRowCount());

		DataSet2 empty = new DataSet2(new ObjectGrid());
		assertCell(empty, new CursorStepListener(empty), -1, -1);
	}

	private static void assertCell(DataSet2 grid, ActionListener l, int row, int column) {
		l.actionPerformed(new ActionEvent(grid, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(row, grid.row);
		assertEquals(column, grid.column);
	}
}
