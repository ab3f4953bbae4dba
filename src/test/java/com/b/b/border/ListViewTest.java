package com.b.b.border;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.function.Function;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.app.cache.BindingPair;
import com.app.cache.DefaultItemModel;
import com.app.cache.IntSelectionSet;

/**
 * The list core (GridView, as CustomScrollPane wraps it) and its repeat RowListView: selection by
 * click, Shift and Ctrl, in-place editing committed with Enter, cancelled with Escape.
 */
class ListViewTest {
	private JFrame frame;
	private DefaultItemModel model;
	private IntSelectionSet selection;

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	@Test
	void gridViewSelectsEditsAndCancels() throws Exception {
		ActionComponent view = show(sp -> {
			CustomScrollPane pane = new CustomScrollPane();
			pane.setCellEditor(model);
			pane.setHandler(selection);
			return pane;
		});
		selectEditAndCancel(view, ((GridView) view)::getRowBounds, () -> ((GridView) view).getActiveEditor());
	}

	@Test
	void rowListViewDoesWhatGridViewDoes() throws Exception {
		ActionComponent view = show(sp -> {
			RowListView rows = new RowListView(sp);
			sp.setViewportView(rows);
			rows.setDataModel(model);
			rows.setStyle(new BindingPair(new DefaultFormat(), new FormattedTextField()));
			rows.setHandler(selection);
			return sp;
		});
		selectEditAndCancel(view, ((RowListView) view)::getRowBounds, () -> ((RowListView) view).getEditor());
	}

	@Test
	void aFocusedListPaints() throws Exception {
		ActionComponent view = show(sp -> {
			CustomScrollPane pane = new CustomScrollPane();
			pane.setCellEditor(model);
			return pane;
		});
		SwingUtilities.invokeAndWait(() -> {
			view.dispatchEvent(new FocusEvent(view, FocusEvent.FOCUS_GAINED));
			assertTrue((view.focusFlags & 2) != 0);
			BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
			view.paint(image.getGraphics());
		});
	}

	private ActionComponent show(Function<JScrollPane, JScrollPane> make) throws Exception {
		model = new DefaultItemModel();
		for (String s : new String[] { "one", "two", "three", "four", "five" })
			model.removeValue(s); // appends
		selection = new IntSelectionSet();
		ActionComponent[] view = new ActionComponent[1];
		SwingUtilities.invokeAndWait(() -> {
			JScrollPane sp = make.apply(new JScrollPane());
			view[0] = (ActionComponent) sp.getViewport().getView();
			frame = new JFrame();
			frame.add(sp);
			frame.setSize(200, 200);
			frame.setVisible(true);
		});
		return view[0];
	}

	private void selectEditAndCancel(ActionComponent view, Function<Integer, Rectangle> bounds,
			java.util.function.Supplier<Object> editor) throws Exception {
		click(view, bounds.apply(1), 0);
		assertArrayEquals(new int[] { 1 }, selection.getEventTypes());
		click(view, bounds.apply(3), InputEvent.SHIFT_DOWN_MASK);
		assertArrayEquals(new int[] { 1, 2, 3 }, sorted(selection.getEventTypes()));
		click(view, bounds.apply(2), InputEvent.CTRL_DOWN_MASK);
		assertArrayEquals(new int[] { 1, 3 }, sorted(selection.getEventTypes()));

		TextField field = edit(view, editor, "Changed");
		key(field, KeyEvent.VK_ENTER);
		assertEquals("Changed", model.getValueAt(2));
		assertEquals(null, editor.get());

		field = edit(view, editor, "Dropped");
		key(field, KeyEvent.VK_ESCAPE);
		assertEquals("Changed", model.getValueAt(2));
		assertEquals(null, editor.get());

		field = edit(view, editor, "Again");
		assertTrue(field.isEditable());
		key(field, KeyEvent.VK_ENTER);
		assertEquals("Again", model.getValueAt(2));

		key(view, KeyEvent.VK_DOWN);
		assertArrayEquals(new int[] { 3 }, selection.getEventTypes());
	}

	private TextField edit(ActionComponent view, java.util.function.Supplier<Object> editor, String text)
			throws Exception {
		key(view, KeyEvent.VK_F2);
		TextField[] field = new TextField[1];
		SwingUtilities.invokeAndWait(() -> {
			field[0] = (TextField) ((com.app.cache.CellEditor) editor.get()).getComponent();
			field[0].setText(text);
		});
		return field[0];
	}

	private static void click(Component c, Rectangle r, int modifiers) throws Exception {
		int x = r.x + 5, y = r.y + r.height / 2;
		SwingUtilities.invokeAndWait(() -> {
			long t = System.currentTimeMillis();
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, t, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
		});
	}

	private static void key(Component c, int code) throws Exception {
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	private static int[] sorted(int[] a) {
		java.util.Arrays.sort(a);
		return a;
	}
}
