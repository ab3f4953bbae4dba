/*
 * Drives the page chain editor only through its action handler, sending button presses as action
 * events, and checks how insert, move and delete reshape the item graph. It builds a head item
 * with three children, x[0] to x[2], and a grandchild under x[2]. It then traces the move order,
 * including wrap-around at both ends, an only child that does not move, and which item is current
 * after a delete.
 */
package com.pages.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.app.cache.Item;

import java.awt.Component;
import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

class PageChainEditorTest
{
	@Test
	void movesItemsUpAndDownWithWrapAndKeepsAnOnlyChild()
	{
		// places both parts without the hidden constraints, so the editor's own code can be reached
		PageChainEditor ed = new PageChainEditor()
		{
			protected void addImpl(Component c, Object constraints, int index)
			{
				super.addImpl(c, null, index);
			}
		};
		assertSame(ed.buttonPanel, ed.moveUpButton.getParent());
		assertSame(ed.buttonPanel, ed.moveDownButton.getParent());
		// The first insert makes the head item; with only the head present, delete stays disabled.
		press(ed, ed.insertButton);
		Item head = ed.graph.getHeadItem();
		assertFalse(ed.deleteButton.isEnabled());
		Item[] x = new Item[3];
		// Selecting the head before each insert makes x[0], x[1] and x[2] its children, in that
		// order.
		for (int i = 0; i < 3; i++)
		{
			ed.graph.selectItem(head);
			press(ed, ed.insertButton);
			x[i] = ed.graph.getCurrentItem();
		}
		// x[2] is current, so this insert adds y as its only child.
		press(ed, ed.insertButton);
		Item y = ed.graph.getCurrentItem();
		assertArrayEquals(new Item[] { y }, x[2].getChildren());
		press(ed, ed.moveDownButton); // an only child moved down stays
		assertArrayEquals(new Item[] { y }, x[2].getChildren());

		ed.graph.selectItem(x[2]);
		// Moving x[2] up from last place gives [x0, x2, x1], then [x2, x0, x1], and the third move
		// wraps to the end, giving [x0, x1, x2].
		press(ed, ed.moveUpButton);
		assertArrayEquals(new Item[] { x[0], x[2], x[1] }, head.getChildren());
		press(ed, ed.moveUpButton);
		press(ed, ed.moveUpButton);
		assertArrayEquals(new Item[] { x[0], x[1], x[2] }, head.getChildren());
		// Moving down from the end wraps to the front, [x2, x0, x1]; once more gives [x0, x2, x1],
		// and x[2] keeps its child through all the moves.
		press(ed, ed.moveDownButton);
		assertArrayEquals(new Item[] { x[2], x[0], x[1] }, head.getChildren());
		press(ed, ed.moveDownButton);
		assertArrayEquals(new Item[] { x[0], x[2], x[1] }, head.getChildren());
		assertSame(x[2], ed.graph.getCurrentItem());
		assertArrayEquals(new Item[] { y }, x[2].getChildren());
		assertTrue(ed.deleteButton.isEnabled());

		// Deleting x[2] leaves [x0, x1] and makes x[1], the sibling that followed it, current.
		press(ed, ed.deleteButton);
		assertArrayEquals(new Item[] { x[0], x[1] }, head.getChildren());
		assertSame(x[1], ed.graph.getCurrentItem());
	}

	/**
	 * Sends the event the button itself would send, with the button as source, straight to
	 * actionPerformed.
	 */
	private static void press(PageChainEditor ed, Object button)
	{
		ed.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
	}
}
