/*
 * Exercises the page list panel through its buttons and setPages. After each step it reads the
 * first column of the table model as a comma-joined string and checks which buttons are enabled
 * for the selected row.
 */
package com.pages.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PageListPanelTest {

	/**
	 * Joins column 0 of every row with commas; an empty table gives the empty string.
	 */
	static String pages(PageListPanel p) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < p.pageModel.getRowCount(); i++) {
			sb.append(i > 0 ? "," : "").append(p.pageModel.getValueAt(i, 0));
		}
		return sb.toString();
	}

	@Test
	void pagesAreAddedMovedRemovedAndCleared() {
		PageListPanel p = new PageListPanel();
		assertFalse(p.removeButton.isEnabled() || p.clearButton.isEnabled() || p.moveUpButton.isEnabled());
		for (int i = 0; i < 3; i++) {
			// Each add appends a numbered page and selects it, so the third add leaves row 2
			// selected: up is enabled, and down is not at the last row.
			p.addButton.doClick();
		}
		assertEquals("New page 1,New page 2,New page 3", pages(p));
		assertEquals(2, p.table.getSelectedRow());
		assertTrue(p.moveUpButton.isEnabled());
		assertFalse(p.moveDownButton.isEnabled());
		// Two moves up carry page 3 from row 2 to row 0, where up becomes disabled.
		p.moveUpButton.doClick();
		p.moveUpButton.doClick();
		assertEquals("New page 3,New page 1,New page 2", pages(p));
		assertFalse(p.moveUpButton.isEnabled());
		assertTrue(p.moveDownButton.isEnabled());
		// Moving down swaps page 3 with page 1; in the middle row both directions are enabled.
		p.moveDownButton.doClick();
		assertEquals("New page 1,New page 3,New page 2", pages(p));
		assertTrue(p.moveUpButton.isEnabled() && p.moveDownButton.isEnabled());
		// Remove drops the selected row, page 3 at row 1.
		p.removeButton.doClick();
		assertEquals("New page 1,New page 2", pages(p));
		p.clearButton.doClick();
		assertEquals("", pages(p));
		assertFalse(p.removeButton.isEnabled() || p.clearButton.isEnabled() || p.moveDownButton.isEnabled());
	}

	@Test
	void setPagesReplacesTheListAndNewPagesCountOn() {
		PageListPanel p = new PageListPanel();
		// After setPages(null) the list still holds a and b, and the next added page is New page
		// 3.
		p.setPages(new String[] {"a", "b"});
		p.setPages(null);
		p.addButton.doClick();
		assertEquals("a,b,New page 3", pages(p));
		// A new array replaces all rows; the single row is at the top, so up is disabled while
		// clear is enabled.
		p.setPages(new String[] {"c"});
		assertEquals("c", pages(p));
		assertFalse(p.moveUpButton.isEnabled());
		assertTrue(p.clearButton.isEnabled());
	}

	@Test
	void pageColumnsShowTheirTitles() {
		// Three columns: view column 2 reads model column 2, and column 1's header is the
		// description title.
		PageColumns c = new PageColumns();
		assertEquals(3, c.table.getColumnCount());
		assertEquals(UiStrings.descriptionColumnTitle, c.table.getColumnModel().getColumn(1).getHeaderValue());
		assertEquals(2, c.table.getColumnModel().getColumn(2).getModelIndex());
	}
}
