/*
 * Tests the package's grid, selection, list and tree models: edits land in the right cells, shape
 * changes can be refused, each selection kind reports the cells it covers, and each model notifies
 * its listeners in a set order. The listeners append to the shared seen list, so each final
 * assertEquals checks both which events fired and their order. The last test first passes each
 * model through Java serialization, so a copy read back must still accept listeners and notify
 * them.
 */
package com.app.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GridModelsTest {
	final List<String> seen = new ArrayList<>();

	/**
	 * Records only the kind of grid event, not its position.
	 */
	final GridModelListener gridListener = new GridModelListener() {
		public void contentsChanged(GridEvent e) {
			seen.add("cells");
		}

		public void structureChanged(GridEvent e) {
			seen.add("shape");
		}
	};

	/**
	 * Cell-level changes record their part, range changes record "changed", and whole-selection
	 * changes record "set".
	 */
	final ElementListener selectionListener = new ElementListener() {
		public void selectionCellChanged(ElementEvent e) {
			seen.add("added " + e.getPart());
		}

		public void selectionRangeChanged(ElementEvent e) {
			seen.add("changed");
		}

		public void selectionChanged(ElementEvent e) {
			seen.add("set");
		}
	};

	@Test
	void gridCellChangesAndInsertsNotify() {
		ObjectGrid grid = new ObjectGrid(2, 2);
		// The grid notifies the dispatcher, and the dispatcher forwards to gridListener, so the
		// expected events pass through both.
		ChangeDispatcher relay = new ChangeDispatcher();
		grid.addListener(relay);
		relay.addListener(gridListener);
		grid.setValueAt(1, 0, "v");
		grid.insertRow(1);
		grid.addColumn();
		// Inserting row 1 moves the value set at row 1 down to row 2.
		assertEquals("v", grid.getCell(2, 0));
		assertEquals(3, grid.getColumnCount());
		// One cell event from setValueAt, then one shape event each from insertRow and addColumn.
		assertEquals(List.of("cells", "shape", "shape"), seen);
	}

	@Test
	void gridThatIsNotEditableRefusesShapeChanges() {
		ObjectGrid grid = new ObjectGrid(1, 1);
		grid.setRowsEditable(false);
		grid.setColumnsEditable(false);
		assertThrows(IllegalStateException.class, () -> grid.insertRow(0));
		assertThrows(IllegalStateException.class, () -> grid.addColumn());
		// Locking rows and columns blocks shape changes only; cell values can still be set.
		grid.setValueAt(0, 0, "still");
		assertEquals("still", grid.getCell(0, 0));
	}

	@Test
	void cellSelectionsReportAndNotify() {
		CellSelection cells = new CellSelection();
		cells.addSelectionListener(selectionListener);
		cells.setSelectedIndex(2, 3);
		cells.setSelectionRange(0, 0, 0, 1);
		assertTrue(cells.containsCellAt(2, 3));
		// One cell from setSelectedIndex plus the two cells of the range (0,0)..(0,1) makes three.
		assertEquals(3, cells.getCells().length);

		SingleCellSelection cell = new SingleCellSelection();
		cell.addListener(selectionListener);
		cell.setSelectedIndex(4, 1);
		assertArrayEquals(new CellIndex[] { new CellIndex(4, 1) }, cell.getRanges());
		assertTrue(cell.isRange(new CellIndex(4, 1)));

		NullGridModel none = new NullGridModel();
		// The null model ignores selection, so its count stays 0.
		none.setSelectedIndex(1, 1);
		assertEquals(0, none.getCount());
		assertEquals(List.of("added (2,3)", "changed", "set"), seen);
	}

	@Test
	void rowAndColumnSelectionsReportAndNotify() {
		RowSelection rows = new RowSelection(2);
		rows.addSelectionListener(selectionListener);
		rows.setSelectedIndex(new CellIndex(5, 0));
		// A RowSelection over 2 columns turns a selected cell in row 5 into every cell of that
		// row.
		assertArrayEquals(new CellIndex[] { new CellIndex(5, 0), new CellIndex(5, 1) }, rows.getSelected());
		assertTrue(rows.isSelected(rows.getSelected()[1]));

		ColumnSelection columns = new ColumnSelection(2);
		columns.addSelectionListener(selectionListener);
		columns.setSelectedIndex(new CellIndex(0, 7));
		assertArrayEquals(new CellIndex[] { new CellIndex(0, 7), new CellIndex(1, 7) }, columns.getSelected());
		assertTrue(columns.isSelected(columns.getSelected()[1]));
		rows.setSelectedIndexes(new CellIndex[0]);
		columns.setSelectedIndexes(new CellIndex[0]);
		// Setting an empty array clears each selection.
		assertEquals(0, rows.selectedCount() + columns.selectedCount());

		SingleRowSelection row = new SingleRowSelection(3);
		row.addSelectionListener(selectionListener);
		row.setSelectedIndex(1, 0);
		// Selecting (1,0) in a row selection 3 columns wide covers (1,0), (1,1) and (1,2).
		assertTrue(row.isSelected(new CellIndex(1, 2)));
		assertEquals(3, row.getSelectedIndexes().length);

		SingleColumnSelection column = new SingleColumnSelection(2);
		column.addChangeListener(selectionListener);
		column.setSelectedIndex(0, 1);
		assertTrue(column.isSelected(new CellIndex(1, 1)));
		assertEquals(new CellIndex(1, 1), column.getSelection()[1]);
		column.clearSelection();
		assertEquals(0, column.getSelectionCount());
		// Seven whole-selection events: two for rows, two for columns, one for the single row, and
		// two for the single column, counting its clearSelection.
		assertEquals(List.of("set", "set", "set", "set", "set", "set", "set"), seen);
	}

	/**
	 * A minimal 9 by 9 grid with empty cells, so only the event firing of the base class is under
	 * test.
	 */
	static class Grid extends AbstractGridModel {
		public Object getCell(int row, int column) {
			return null;
		}

		public int getRowCount() {
			return 9;
		}

		public int getColumnCount() {
			return 9;
		}
	}

	@Test
	void gridModelReportsACellRowFirst() {
		Grid grid = new Grid();
		grid.addListener(new GridModelListener() {
			public void contentsChanged(GridEvent e) {
				seen.add(e.toString());
			}

			public void structureChanged(GridEvent e) {
			}
		});
		grid.fireCellUpdated(2, 5);
		grid.changeRange(2, 5);
		// Both calls take 2 and 5, and both events must print the position as (5,2), with id 17
		// for an updated cell and 33 for a range.
		assertEquals(List.of(GridEvent.class.getName() + "[id=17 (5,2)]", GridEvent.class.getName() + "[id=33 (5,2)]"),
				seen);
	}

	@SuppressWarnings("unchecked")
	static <T> T readBack(T model) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(model);
		return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	void modelsReadBackFromAStreamTakeListenersAndNotify() throws Exception {
		// One proxy implements all seven listener interfaces and records only the name of the
		// method called, so one list captures every model's events.
		Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { GridModelListener.class, TreeListener.class, IndexModelListener.class, DataSourceListener.class,
						IntSelectionListener.class, ContainerListener.class, ElementListener.class },
				(proxy, method, args) -> seen.add(method.getName()));
		Grid grid = readBack(new Grid());
		grid.addListener((GridModelListener) listener);
		grid.fireCellUpdated(0, 0);
		DefaultItemModel list = readBack(new DefaultItemModel());
		list.addListener((IndexModelListener) listener);
		list.addValue("appended");
		DefaultValueHolder holder = readBack(new DefaultValueHolder("a"));
		holder.addListener((DataSourceListener) listener);
		holder.setValue("b");
		IntSelectionSet indexes = readBack(new IntSelectionSet(new int[] { 1 }));
		indexes.addSelectionListener((IntSelectionListener) listener);
		indexes.select(2);
		SingleSelectionModel item = readBack(new SingleSelectionModel());
		item.addContainerListener((ContainerListener) listener);
		item.select(new TreeNode());
		NodeTreeModel tree = readBack(new NodeTreeModel(new TreeNode()));
		tree.addListener((TreeListener) listener);
		tree.clear();
		RowSelection rows = readBack(new RowSelection(1));
		rows.addSelectionListener((ElementListener) listener);
		rows.setSelectedIndex(new CellIndex(1, 1));
		ColumnSelection columns = readBack(new ColumnSelection(1));
		columns.addSelectionListener((ElementListener) listener);
		columns.setSelectedIndex(new CellIndex(1, 1));
		SingleRowSelection row = readBack(new SingleRowSelection(3));
		row.addSelectionListener((ElementListener) listener);
		row.setSelectedIndex(new CellIndex(1, 1));
		SingleColumnSelection column = readBack(new SingleColumnSelection(3));
		column.addChangeListener((ElementListener) listener);
		column.setSelectedIndex(new CellIndex(1, 1));
		// In order: the grid's cell update, the list's append, the holder's value change, the
		// index set's select, the item select, and the tree clear. After these come one
		// selectionChanged from each of the four row and column selections.
		assertEquals(List.of("contentsChanged", "structureChanged", "handleEvent", "selectionIndexChanged", "selectionChanged", "structureChanged",
				"selectionChanged", "selectionChanged", "selectionChanged", "selectionChanged"), seen);
	}
}
