/*
 * Tests two models over one text column of a StorageDataSet: DataSetColumnModel, which reads and
 * writes the value of the current row, and DataAwareModel, which shows the column as an indexed
 * list. Both tests share a two-row data set built in the constructor and the seen list, where
 * their listeners record each event so that order can be checked.
 */
package com.app.cache;

import static org.junit.jupiter.api.Assertions.*;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DataAwareModelTest {
	final List<String> seen = new ArrayList<>();
	final Column name = new Column("name", Variant.STRING);
	final StorageDataSet dataSet = new StorageDataSet(new Column[] { name });

	/**
	 * Inserts rows "a" and "b", then goes back to row 0 so that a new model starts on "a".
	 */
	DataAwareModelTest() throws Exception {
		for (String s : new String[] { "a", "b" }) {
			Variant value = new Variant();
			value.setString(s);
			dataSet.insertRow(false);
			dataSet.setVariant(0, value);
		}
		dataSet.goToRow(0);
	}

	@Test
	void columnModelReadsAndWritesTheCurrentRowAndFollowsNavigation() throws Exception {
		DataSetColumnModel model = new DataSetColumnModel(dataSet, name);
		model.addListener(e -> seen.add(e.getDataSource().getValue().toString()));
		assertEquals("a", model.getValue().toString());
		dataSet.goToRow(1);
		assertTrue(model.canSetState(false));
		model.setValue("c");
		Variant stored = new Variant();
		dataSet.getDisplayVariant(0, 1, stored);
		assertEquals("c", stored.toString());
		// One entry comes from moving to row 1 and two from the single setValue, both reading the
		// new value.
		assertEquals(List.of("b", "c", "c"), seen);
		// Once the column is not editable, the model must refuse edits.
		name.setEditable(false);
		assertFalse(model.canSetState(false));
	}

	@Test
	void listModelListsTheColumnAndFollowsInsertedAndDeletedRows() {
		DataAwareModel list = new DataAwareModel(dataSet, name);
		list.addListener(new IndexModelListener() {
			public void contentsChanged(IndexModelEvent e) {
				seen.add("c" + e.getEventType() + ":" + e.getIndex());
			}

			public void structureChanged(IndexModelEvent e) {
				seen.add("s" + e.getEventType() + ":" + e.getIndex());
			}
		});
		assertEquals("b", list.getValueAt(1).toString());
		list.addValue("z");
		list.removeIndex(0);
		list.setValueAt(0, "y");
		assertEquals(2, list.getRowCount());
		assertEquals("y", list.getValueAt(0).toString());
		assertEquals("z", list.getValueAt(1).toString());
		// addValue at index 2 is expected to give a structure event of type 18, then a contents
		// event of type 17. removeIndex(0) gives type 34 at index 0, and contents events at index
		// 0 follow from the removal and setValueAt.
		assertEquals(List.of("s18:2", "c17:2", "s34:0", "c17:0", "c17:0"), seen);
	}
}
