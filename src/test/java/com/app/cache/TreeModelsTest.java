/*
 * Tests a tree model, two selection models, a searcher and direct node linking. The tree helper
 * builds root with children a and b, puts c under a, and records each structure or content
 * notification in seen. The tests then check values, selection notifications, lookup by value and
 * by path, and the exceptions that node linking throws.
 */
package com.app.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TreeModelsTest {
	final List<String> seen = new ArrayList<>();

	NodeTreeMap tree() {
		NodeTreeMap tree = new NodeTreeMap("root");
		tree.addListener(new TreeListener() {
			public void contentsChanged(TreeEvent e) {
				seen.add("value");
			}

			public void structureChanged(TreeEvent e) {
				seen.add("shape");
			}
		});
		Item a = tree.insertItem(tree.getDescriptor(), "a");
		tree.insertItem(tree.getDescriptor(), "b");
		tree.insertItem(a, "c");
		return tree;
	}

	@Test
	void treeModelNotifiesAndItemSelectionsNotify() {
		NodeTreeMap tree = tree();
		Item c = tree.getDescriptorFor("c");
		tree.setValue(c, "d");
		assertEquals("d", tree.getValue(c));
		assertEquals(2, tree.getDescriptor().getChildCount());
		// The three inserts in tree() each give "shape", and renaming c to d gives "value".
		assertEquals(List.of("shape", "shape", "shape", "value"), seen);

		ContainerListener listener = new ContainerListener() {
			public void selectionItemChanged(ContainerEvent e) {
				seen.add("added " + tree.getValue(e.getChild()));
			}

			public void selectionChanged(ContainerEvent e) {
				seen.add("set " + e.getContainer().size());
			}
		};
		seen.clear();
		MultiSelectionModel many = new MultiSelectionModel();
		many.addContainerListener(listener);
		many.select(c);
		many.selectItems(tree.getDescriptor().getChildren());
		assertTrue(many.contains(c));
		SingleSelectionModel one = new SingleSelectionModel();
		one.addContainerListener(listener);
		one.select(c);
		one.deselect(c);
		assertEquals(0, one.getItems().length);
		// Trace: selecting c gives "added d", and adding root's children a and b to that selection
		// gives "set 3". The single selection model reports set sizes 1 and 0 for its select and
		// deselect.
		assertEquals(List.of("added d", "set 3", "set 1", "set 0"), seen);
	}

	@Test
	void treeIsSearchedByValueAndByPath() {
		NodeTreeMap tree = tree();
		Searcher searcher = new Searcher(tree);
		Item c = searcher.find("c");
		assertEquals("c", tree.getValue(c));
		assertEquals("a", tree.getValue(c.getParent()));
		assertSame(c, searcher.findPath(new Object[] { "root", "a", "c" }));
		// Null because c hangs under a, not under b.
		assertNull(searcher.findPath(new Object[] { "root", "b", "c" }));
		assertThrows(IllegalStateException.class, () -> new Searcher().find("c"));
	}

	@Test
	void nodesLinkedTwiceOrInACycleAreRefused() {
		TreeNode p = new TreeNode(), q = new TreeNode(), c = new TreeNode(), d = new TreeNode();
		p.appendChild(c);
		p.appendChild(d);
		assertThrows(IllegalArgumentException.class, () -> q.appendChild(c));
		// d already belongs to p, so appending it to p again throws a different exception from
		// linking c to another parent.
		assertThrows(IllegalStateException.class, () -> p.appendChild(d));
		d.attachSiblings(new TreeNode());
		assertEquals(3, p.getChildCount());
		// Points d back at its earlier sibling c, which makes a sibling loop that validate must
		// detect.
		d.nextSibling = c;
		assertThrows(IllegalStateException.class, p::validate);
	}
}
