/*
 * Tests three listener-driven models by routing each model's notifications through a relay
 * listener list into seen, then comparing the recorded strings. The value holder test records
 * values. The item model test records each event's kind, type and index. The selection test
 * records single-index, range and whole-set notifications.
 */
package com.app.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ListModelsTest {
	/**
	 * JUnit creates a new test instance for each test method by default, so seen starts empty in
	 * every test.
	 */
	final List<String> seen = new ArrayList<>();

	@Test
	void valueHolderNotifiesItsListenersUntilDisabled() {
		DefaultValueHolder holder = new DefaultValueHolder("a");
		ListenerList relay = new ListenerList();
		holder.addListener(relay);
		relay.addListener(e -> seen.add(String.valueOf(e.getDataSource().getValue())));
		holder.setValue("b");
		holder.setEditable(false);
		holder.setValue("c");
		holder.setEditable(true);
		// Expects both "b" and "c" to reach the listener, so the setEditable(false) between the
		// two writes does not hold back the second notification.
		assertEquals(List.of("b", "c"), seen);
	}

	@Test
	void listModelEditsReachListenersWithTheirIds() {
		DefaultItemModel model = new DefaultItemModel();
		DataListenerList relay = new DataListenerList();
		model.addListener(relay);
		relay.addListener(new IndexModelListener() {
			public void contentsChanged(IndexModelEvent e) {
				seen.add("c" + e.getEventType() + ":" + e.getIndex());
			}

			public void structureChanged(IndexModelEvent e) {
				seen.add("s" + e.getEventType() + ":" + e.getIndex());
			}
		});
		model.addValue("x");
		model.insertAt(0, "w");
		model.setValueAt(1, "y");
		model.touchAt(1);
		model.removeIndex(0);
		assertEquals(List.of("y"), List.of(model.getValueAt(0)));
		assertEquals(0, model.indexOf("y"));
		model.clear();
		assertEquals(0, model.getRowCount());
		// Trace: addValue("x") gives s18:0, insertAt(0, "w") s18:0, setValueAt(1, "y") c17:1,
		// touchAt(1) c33:1, removeIndex(0) s34:0 and clear() s2:-1.
		assertEquals(List.of("s18:0", "s18:0", "c17:1", "c33:1", "s34:0", "s2:-1"), seen);
	}

	@Test
	void rowSelectionNotifiesSingleRangeAndWholeChanges() {
		IntSelectionSet sel = new IntSelectionSet();
		SelectionListenerList relay = new SelectionListenerList();
		sel.addSelectionListener(relay);
		relay.addListener(new IntSelectionListener() {
			public void selectionIndexChanged(IntSelectionEvent e) {
				seen.add("one" + e.getIndex());
			}

			public void selectionRangeChanged(IntSelectionEvent e) {
				seen.add("range" + e.getStart() + "-" + e.getEnd());
			}

			public void selectionChanged(IntSelectionEvent e) {
				seen.add("all" + e.getSelection().size());
			}
		});
		sel.select(3);
		sel.select(3);
		assertTrue(sel.contains(3));
		sel.deselect(3);
		assertFalse(sel.contains(3));
		sel.addRange(6, 4);
		assertArrayEquals(new int[] { 4, 5, 6 }, sel.getIndices());
		sel.removeRange(5, 9);
		sel.setIndices(new int[] { 1, 2 });
		sel.clearAll();
		// addRange(6, 4) is reported with its bounds in the order given, although the stored
		// indices come back ascending; removeRange(5, 9) is reported even though it reaches past
		// the selection.
		assertEquals(List.of("one3", "one3", "range6-4", "range5-9", "all2", "all0"), seen);
	}
}
