/*
 * Feeds raw mouse events straight into ItemRuler's process methods and records each fire, change
 * and reset callback as text with its id and index, so a whole sequence is compared as one list.
 * The first test works on three 80-pixel items, the second relies on the ruler's own model and the
 * third on a ruler read back by DataAwareTest.roundTrip.
 */
package com.b.b.border;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.app.cache.DefaultItemModel;

/**
 * The ruler reports a click on an item and the resize of an item dragged by its edge, also after
 * serialisation, and sizes itself to the items of the model it creates.
 */
class ItemRulerTest {

	@Test
	void reportsAClickAndAResize() {
		DefaultItemModel model = new DefaultItemModel();
		for (String s : new String[] { "a", "b", "c" })
			model.addValue(s);
		ItemRuler ruler = new ItemRuler(0);
		ruler.setModel(model);
		ruler.setSizes(new IntVector(new int[] { 80, 80, 80 }));
		ruler.setSize(240, 20);
		List<String> seen = listen(ruler);

		// x = 100 falls in the second item (80 to 159), so the click reports index 1 with id 0.
		mouse(ruler, MouseEvent.MOUSE_PRESSED, 100);
		mouse(ruler, MouseEvent.MOUSE_RELEASED, 100);
		mouse(ruler, MouseEvent.MOUSE_CLICKED, 100);
		assertEquals(List.of("fire 0 1"), seen);

		seen.clear();
		// x = 78 is two pixels left of item 0's right edge at 80, which the test expects to start
		// a resize of item 0 rather than a click; ids 4, 5 and 6 are expected on press, drag and
		// release.
		mouse(ruler, MouseEvent.MOUSE_PRESSED, 78);
		mouse(ruler, MouseEvent.MOUSE_DRAGGED, 120);
		mouse(ruler, MouseEvent.MOUSE_RELEASED, 120);
		assertEquals(List.of("change 4 0", "change 5 0", "reset 6 0"), seen);
		// The drag moves the edge 42 pixels (78 to 120), so item 0 grows from 80 to 122, and item
		// 1 keeps width 80 but now starts at x = 122.
		assertEquals(122, ruler.getSizes().getItemSize(0));
		assertEquals(80, ruler.getItemBounds(1).width);
		assertEquals(122, ruler.getItemBounds(1).x);
	}

	@Test
	void sizesItselfToTheItemsOfItsOwnModel() {
		ItemRuler ruler = new ItemRuler(0);
		ruler.setSizes(new IntVector(new int[] { 80, 80, 80 }));
		// No model was set, so the ruler's own model is cast and filled; two items give a width of
		// 2 × 80 = 160, and the third size is not counted.
		DefaultItemModel model = (DefaultItemModel) ruler.getModel();
		model.addValue("a");
		model.addValue("b");
		assertEquals(160, ruler.getSize().width);
	}

	@Test
	void reportsAClickAfterSerialisation() throws Exception {
		// The listener and model are attached only after the round trip, and x = 40 lies inside
		// the single 80-pixel item, away from its edge.
		ItemRuler ruler = DataAwareTest.roundTrip(new ItemRuler(0));
		DefaultItemModel model = new DefaultItemModel();
		model.addValue("a");
		ruler.setModel(model);
		ruler.setSizes(new IntVector(new int[] { 80 }));
		List<String> seen = listen(ruler);
		mouse(ruler, MouseEvent.MOUSE_PRESSED, 40);
		mouse(ruler, MouseEvent.MOUSE_RELEASED, 40);
		mouse(ruler, MouseEvent.MOUSE_CLICKED, 40);
		assertEquals(List.of("fire 0 0"), seen);
	}

	private static List<String> listen(ItemRuler ruler) {
		List<String> seen = new ArrayList<>();
		// EmptyBorderListener lets the anonymous class override just the three callbacks the tests
		// compare.
		ruler.addListener(new EmptyBorderListener() {
			public void onFire(BorderEvent e) {
				seen.add("fire " + e.getID() + " " + e.getIndex());
			}

			public void onChange(BorderEvent e) {
				seen.add("change " + e.getID() + " " + e.getIndex());
			}

			public void onReset(BorderEvent e) {
				seen.add("reset " + e.getID() + " " + e.getIndex());
			}
		});
		return seen;
	}

	/**
	 * Drag events go to processMouseMotionEvent and every other id to processMouseEvent; y is
	 * fixed at 10 and each event is a single button-1 click.
	 */
	private static void mouse(ItemRuler ruler, int id, int x) {
		MouseEvent e = new MouseEvent(ruler, id, 0, 0, x, 10, 1, false, MouseEvent.BUTTON1);
		if (id == MouseEvent.MOUSE_DRAGGED)
			ruler.processMouseMotionEvent(e);
		else
			ruler.processMouseEvent(e);
	}
}
