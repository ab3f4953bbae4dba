/*
 * Builds a list view inside a JScrollPane in a visible JFrame on the event thread, keeps the model
 * and selection set bound to it in fields, and dispatches mouse and key events through
 * invokeAndWait so each step completes before its assertions. GridView and RowListView go through
 * the same helpers, which receive each view's row-bounds, scroll and editor accessors as
 * functions, so both classes must pass one selection, editing and scrolling sequence. The frame is
 * disposed after each test.
 */
package com.b.b.border;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.KeyAdapter;
import java.awt.image.BufferedImage;
import java.util.function.Function;
import java.util.function.IntConsumer;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.app.cache.BindingPair;
import com.app.cache.DefaultItemModel;
import com.app.cache.IntSelectionSet;

/**
 * The list core (GridView, as CustomScrollPane wraps it) and its repeat RowListView: selection by
 * click, Shift and Ctrl, in-place editing committed with Enter, cancelled with Escape; scrolling to a
 * row, and use after serialisation.
 */
class ListViewTest {
	/**
	 * Set by show; stays null in tests that never open a window, which close checks.
	 */
	private JFrame frame;
	private DefaultItemModel model;
	private IntSelectionSet selection;

	/**
	 * Also called in the middle of a test, before a second show replaces the frame field.
	 */
	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			if (frame != null)
				frame.dispose();
		});
	}

	@Test
	void gridViewSelectsEditsAndCancels() throws Exception {
		// The CustomScrollPane is returned in place of the supplied JScrollPane; the view in its
		// viewport is the GridView the test casts to.
		ActionComponent view = show(sp -> {
			CustomScrollPane pane = new CustomScrollPane();
			pane.setModel(model);
			pane.setSelectionModel(selection);
			return pane;
		});
		selectEditAndCancel(view, ((GridView) view)::getRowBounds, () -> ((GridView) view).getActiveEditor());
	}

	@Test
	void rowListViewDoesWhatGridViewDoes() throws Exception {
		ActionComponent view = show(sp -> {
			// The RowListView is given the pane it lives in and then set as that pane's viewport
			// view; the BindingPair of a DefaultFormat and a FormattedTextField is its cell
			// factory.
			RowListView rows = new RowListView(sp);
			sp.setViewportView(rows);
			rows.setDataModel(model);
			rows.setCellFactory(new BindingPair(new DefaultFormat(), new FormattedTextField()));
			rows.setSelectionModel(selection);
			return sp;
		});
		selectEditAndCancel(view, ((RowListView) view)::getRowBounds, () -> ((RowListView) view).getEditor());
	}

	@Test
	void aFocusedListPaints() throws Exception {
		ActionComponent view = show(sp -> {
			CustomScrollPane pane = new CustomScrollPane();
			pane.setModel(model);
			return pane;
		});
		SwingUtilities.invokeAndWait(() -> {
			// The focus event is dispatched directly and is expected to set bit 2 of focusFlags;
			// painting into an offscreen 200x200 image then only has to finish without an
			// exception.
			view.dispatchEvent(new FocusEvent(view, FocusEvent.FOCUS_GAINED));
			assertTrue((view.focusFlags & 2) != 0);
			BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
			view.paint(image.getGraphics());
		});
	}

	@Test
	void rowsOfTheirOwnHeightScrollToTheTop() throws Exception {
		ActionComponent grid = show(sp -> {
			CustomScrollPane pane = new CustomScrollPane();
			pane.setModel(model);
			pane.setUniformHeight(false); // rows of their own height
			return pane;
		});
		scrollTo(grid, ((GridView) grid)::getRowBounds, ((GridView) grid)::scrollToRow);
		close();
		ActionComponent rows = show(sp -> {
			RowListView view = new RowListView(sp);
			sp.setViewportView(view);
			view.setDataModel(model);
			view.setCellFactory(new BindingPair(new DefaultFormat(), new FormattedTextField()));
			view.setFixedHeight(false);
			return sp;
		});
		scrollTo(rows, ((RowListView) rows)::getRowBounds, ((RowListView) rows)::scrollToRow);
	}

	@Test
	void listViewsWorkAfterSerialisation() throws Exception {
		// No frame is opened here, so the model is built directly instead of by show.
		model = new DefaultItemModel();
		model.addValue("one");
		JScrollPane sp = new JScrollPane();
		sp.setViewportView(new GridView(sp));
		// The whole scroll pane is round-tripped and the GridView is taken from the restored
		// viewport; never displayed, it is expected to give an all-zero rectangle for row 0.
		GridView grid = (GridView) DataAwareTest.roundTrip(sp).getViewport().getView();
		grid.setModel(model);
		assertEquals(new Rectangle(0, 0, 0, 0), grid.getRowBounds(0));
		// One counter is shared by both key listeners, so the RowListView check expects 2.
		int[] keys = new int[1];
		grid.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				keys[0]++;
			}
		});
		// processKeyEvent is called directly, so a key listener added after the round trip must
		// still be reached by the restored view.
		grid.processKeyEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
		assertEquals(1, keys[0]);

		sp = new JScrollPane();
		sp.setViewportView(new RowListView(sp));
		RowListView rows = (RowListView) DataAwareTest.roundTrip(sp).getViewport().getView();
		rows.setDataModel(model);
		assertEquals(new Rectangle(0, 0, 0, 0), rows.getRowBounds(0));
		rows.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				keys[0]++;
			}
		});
		rows.processKeyEvent(new KeyEvent(rows, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
		assertEquals(2, keys[0]);
	}

	@Test
	void aFixedSizeRowListViewWithoutRenderersHasNoSize() {
		model = new DefaultItemModel();
		model.addValue("one");
		// Without a cell factory there is nothing to measure, and a fixed-width view is expected
		// to prefer 0 by 0.
		RowListView rows = new RowListView(new JScrollPane());
		rows.setDataModel(model);
		rows.setFixedWidth(true);
		assertEquals(new Dimension(0, 0), rows.getPreferredSize());
	}

	/**
	 * Adding 30 rows to the 5 from show makes 35, and validate lets the layout take in the new
	 * rows. Scrolling runs in a second invokeAndWait so that layout has happened; row 20 must lie
	 * below the top (y > 0) and the viewport must end with that row's top at its own top.
	 */
	private void scrollTo(ActionComponent view, Function<Integer, Rectangle> bounds, IntConsumer scroll)
			throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < 30; i++)
				model.addValue("more " + i);
			frame.validate();
		});
		SwingUtilities.invokeAndWait(() -> {
			scroll.accept(20);
			assertTrue(bounds.apply(20).y > 0);
			assertEquals(bounds.apply(20).y, ((JViewport) view.getParent()).getViewPosition().y);
		});
	}

	/**
	 * A fresh five-row model and empty selection set are created before the factory runs; the
	 * factory gets a new JScrollPane and may return it or another pane. The view comes out of the
	 * event-thread lambda through a one-element array.
	 */
	private ActionComponent show(Function<JScrollPane, JScrollPane> make) throws Exception {
		model = new DefaultItemModel();
		for (String s : new String[] { "one", "two", "three", "four", "five" })
			model.addValue(s);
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

	/**
	 * Clicking row 1 selects it alone, Shift-clicking row 3 extends to 1 through 3, and
	 * Ctrl-clicking row 2 toggles it off, leaving 1 and 3; indices are sorted so their order does
	 * not matter. The edits then act on row 2, the row last clicked, so Enter writes model index 2
	 * and Escape keeps the earlier value; the editor accessor must give null once editing ends.
	 * Down from row 2 then selects row 3 alone.
	 */
	private void selectEditAndCancel(ActionComponent view, Function<Integer, Rectangle> bounds,
			java.util.function.Supplier<Object> editor) throws Exception {
		click(view, bounds.apply(1), 0);
		assertArrayEquals(new int[] { 1 }, selection.getIndices());
		click(view, bounds.apply(3), InputEvent.SHIFT_DOWN_MASK);
		assertArrayEquals(new int[] { 1, 2, 3 }, sorted(selection.getIndices()));
		click(view, bounds.apply(2), InputEvent.CTRL_DOWN_MASK);
		assertArrayEquals(new int[] { 1, 3 }, sorted(selection.getIndices()));

		TextField field = edit(view, editor, "Changed");
		key(field, KeyEvent.VK_ENTER);
		assertEquals("Changed", model.getValueAt(2));
		assertEquals(null, editor.get());

		field = edit(view, editor, "Dropped");
		key(field, KeyEvent.VK_ESCAPE);
		assertEquals("Changed", model.getValueAt(2));
		assertEquals(null, editor.get());

		field = edit(view, editor, "Again");
		// A third edit, after a cancel, must still get an editable field.
		assertTrue(field.isEditable());
		key(field, KeyEvent.VK_ENTER);
		assertEquals("Again", model.getValueAt(2));

		key(view, KeyEvent.VK_DOWN);
		assertArrayEquals(new int[] { 3 }, selection.getIndices());
	}

	/**
	 * F2 starts editing; the editor is read after the key has been handled, and its component is
	 * expected to be an AWT TextField whose text is set directly.
	 */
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
		// Aims 5 pixels in from the row's left edge at its vertical middle. Only the press carries
		// BUTTON1_DOWN_MASK, as AWT reports while the button is held; release and click carry just
		// the modifier keys.
		int x = r.x + 5, y = r.y + r.height / 2;
		SwingUtilities.invokeAndWait(() -> {
			long t = System.currentTimeMillis();
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, t, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
		});
	}

	private static void key(Component c, int code) throws Exception {
		// Only KEY_PRESSED is sent, with no character, so the views must act on the pressed key
		// rather than on a typed character.
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	/**
	 * Sorts in place and returns the same array.
	 */
	private static int[] sorted(int[] a) {
		java.util.Arrays.sort(a);
		return a;
	}
}
