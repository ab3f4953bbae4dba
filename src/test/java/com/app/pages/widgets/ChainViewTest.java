/*
 * Tests a tree view of items through its JTree and through a row listener that records the current
 * item on each change and refuses changes while refuse is set. Appending, inserting, selecting and
 * deleting must keep the model, the tree rows, the selection model and the current item in step.
 */
package com.app.pages.widgets;

import static org.junit.jupiter.api.Assertions.*;

import com.app.cache.Item;
import com.app.cache.RowEvent;
import com.app.cache.RowListener;
import com.borland.jb.util.VetoException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

class ChainViewTest
{
	private final ChainView view = new ChainView();
	/**
	 * Takes the JTree from the viewport of the scroll pane that is the view's first child; a
	 * different layout breaks these casts.
	 */
	private final JTree tree = (JTree) ((JScrollPane) view.getComponent(0)).getViewport().getView();
	private final List<Item> told = new ArrayList<>();
	private boolean refuse;

	ChainViewTest()
	{
		view.addSelectionListener(new RowListener()
		{
			public void vetoRowChange(RowEvent e) throws VetoException
			{
				if (refuse)
					throw new VetoException();
			}

			public void rowChanged(RowEvent e)
			{
				told.add(view.getCurrentItem());
			}
		});
	}

	@Test
	void appendsInsertsDeletesAndSelectsItemsAndTellsRowListeners()
	{
		Item head = view.appendItem(null, "head");
		Item b = view.appendItem(head, "b");
		Item a = view.insertItemBefore(head, b, "a");
		Item c = view.appendItem(head, "c");
		assertSame(head, view.getHeadItem());
		assertArrayEquals(new Item[] { a, b, c }, head.getChildren());
		assertEquals("a", view.getModel().getValue(a));
		assertEquals(4, tree.getRowCount());

		view.selectItem(b);
		assertArrayEquals(new Item[] { b }, view.getSelectionModel().getItems());
		assertSame(b, tree.getSelectionPath().getLastPathComponent());

		view.deleteItem(b);
		assertArrayEquals(new Item[] { a, c }, head.getChildren());
		assertSame(c, view.getCurrentItem());
		assertSame(c, tree.getSelectionPath().getLastPathComponent());
		assertEquals(0, view.getSelectionModel().getItems().length);
		// Trace: each append or insert makes the new item current (head, b, a, c). Selecting b
		// then records b, and deleting b moves the current item to c.
		assertEquals(List.of(head, b, a, c, b, c), told);
	}

	@Test
	void vetoKeepsTheCurrentItemAgainstClicksAndDeletion()
	{
		Item head = view.appendItem(null, "head");
		Item a = view.appendItem(head, "a");
		tree.setSelectionRow(0);
		assertSame(head, view.getCurrentItem());

		view.selectItem(a);
		refuse = true;
		tree.setSelectionRow(0);
		// The refused click leaves a current and puts the tree's selection back on a.
		assertSame(a, view.getCurrentItem());
		assertSame(a, tree.getSelectionPath().getLastPathComponent());
		view.deleteItem(a);
		assertArrayEquals(new Item[] { a }, head.getChildren());
	}
}
