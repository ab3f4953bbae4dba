/*
 * Tests vetoable dispatch for index, cell and row events, and renderer lookup by the class of a
 * value. The change helper fires each event in two phases, so any listener can refuse it before
 * anything is delivered. The registry test checks per-class answers, default answers, and what
 * survives a copy.
 */
package com.app.cache;

import static org.junit.jupiter.api.Assertions.*;

import com.borland.jb.util.EventMulticaster;
import com.borland.jb.util.VetoException;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class VetoAndRegistryTest {
	final List<Object> seen = new ArrayList<>();

	/** Fires like the views do: asks first, delivers only what nobody vetoed. */
	void change(EventMulticaster listeners, PositionEvent event) {
		// Delivery is skipped whenever vetoableDispatch returns false, which the expected results
		// tie to a listener throwing VetoException.
		if (listeners.vetoableDispatch(event))
			listeners.dispatch(event);
	}

	@Test
	void vetoedCurrentRowCellOrNodeChangeIsRefused() {
		EventMulticaster rows = new EventMulticaster();
		rows.add(new IndexListener() {
			public void vetoIndexChange(IndexEvent e) throws VetoException {
				if (e.getIndex() < 0)
					throw new VetoException();
			}

			public void indexChanged(IndexEvent e) {
				seen.add(e.getIndex());
			}
		});
		change(rows, new IndexEvent(this, 1, -1));
		change(rows, new IndexEvent(this, 1, 4));

		EventMulticaster cells = new EventMulticaster();
		cells.add(new ActionHandler() {
			public void vetoCellChange(CellEvent e) throws VetoException {
				if (e.getCell().column > 2)
					throw new VetoException();
			}

			public void cellChanged(CellEvent e) {
				seen.add(e.getCell());
			}
		});
		change(cells, new CellEvent(this, 1, new CellIndex(0, 3)));
		change(cells, new CellEvent(this, 1, new CellIndex(1, 2)));

		TreeNode refused = new TreeNode();
		EventMulticaster nodes = new EventMulticaster();
		nodes.add(new RowAdapter() {
			public void vetoRowChange(RowEvent e) throws VetoException {
				if (e.getSource() == refused)
					throw new VetoException();
			}

			public void rowChanged(RowEvent e) {
				seen.add("node");
			}
		});
		change(nodes, new RowEvent(refused, 1, refused));
		change(nodes, new RowEvent(this, 1, refused));
		// Trace: index -1, column 3 and the event whose source is the refused node are vetoed,
		// which leaves index 4, cell (1, 2) and a single "node".
		assertEquals(List.of(4, new CellIndex(1, 2), "node"), seen);
	}

	/**
	 * A renderer that draws nothing; its instances serve only as identities for assertSame.
	 */
	static class Painter implements Renderer {
		public Dimension getPreferredSize(Object value, Graphics g, int state, CellAppearance site) {
			return null;
		}

		public void paint(Object value, Graphics g, Rectangle bounds, int state, CellAppearance site) {
		}
	}

	@Test
	void registryAnswersPerClassWithItsDefault() throws Exception {
		Renderer numbers = new Painter(), plain = new Painter();
		PainterEditorRegistry registry = new PainterEditorRegistry();
		registry.register(Number.class, numbers, null);
		// A null class registers the fallback used for values that match no registered class, such
		// as "text" and null.
		registry.register(null, plain, null);
		// 7 boxes to Integer and 2.5 to Double; both are subclasses of Number, so both resolve to
		// numbers.
		assertSame(numbers, registry.resolveRenderer(7, 0));
		assertSame(numbers, registry.createView(0, 2.5, 0));
		assertSame(plain, registry.createView(new TreeNode(), "text", 0));
		assertNull(registry.resolveEditor("text", 0));
		assertSame(plain, registry.resolveRenderer(null, 0));
		PainterEditorRegistry copy = GridModelsTest.readBack(registry);
		assertSame(numbers, registry.resolveRenderer(7, 0));
		// The copy read back answers null for 7, so the per-class registration does not carry
		// over, while the original keeps it.
		assertNull(copy.resolveRenderer(7, 0));

		BindingPair pair = new BindingPair(plain);
		assertSame(plain, pair.resolveRenderer(7, 0));
	}
}
