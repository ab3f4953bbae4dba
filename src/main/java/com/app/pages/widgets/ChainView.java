package com.app.pages.widgets;

import com.app.cache.CellAppearance;
import com.app.cache.TreeListener;
import com.app.cache.ContainerEvent;
import com.app.cache.ContainerListener;
import com.app.cache.Item;
import com.app.cache.ItemModel;
import com.app.cache.NodeFactory;
import com.app.cache.NodeTreeMap;
import com.app.cache.Renderer;
import com.app.cache.RowEvent;
import com.app.cache.RowListener;
import com.app.cache.RowModel;
import com.app.cache.SingleSelectionModel;
import com.app.cache.TreeEvent;
import com.app.cache.ValueModel;
import com.b.b.border.TreeControl;
import com.borland.jb.util.EventMulticaster;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree ("chain") view of the Items of a tree model, shown in a JTree. It keeps a current item,
 * whose change its row listeners may veto and are told of, and a selection of items; it appends,
 * inserts and deletes items through the model when the model is an ItemModel. A node factory, when
 * set, paints the items; otherwise their values are shown as text.
 */
public class ChainView extends JComponent implements TreeControl
{
	private ValueModel model;
	private RowModel selection;
	private NodeFactory factory;
	private Item current;
	private Object shownRoot;
	private boolean refreshing;
	private final EventMulticaster rowListeners = new EventMulticaster();
	private final EventMulticaster valueListeners = new EventMulticaster();
	private final EventMulticaster dataListeners = new EventMulticaster();
	private final Vector treeListeners = new Vector();
	private final Adapter adapter = new Adapter();
	private final JTree tree = new JTree((TreeModel) null)
	{
		public String convertValueToText(Object node, boolean sel, boolean exp, boolean leaf, int row, boolean focus)
		{
			Object value = node instanceof Item ? model.getValue((Item) node) : null;
			return value == null ? "" : value.toString();
		}
	};

	public ChainView()
	{
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setCellRenderer(new Cell());
		tree.addTreeSelectionListener(adapter);
		setLayout(new BorderLayout());
		add(new JScrollPane(tree), BorderLayout.CENTER);
		setSelectionModel(new SingleSelectionModel());
		setModel(new NodeTreeMap());
		tree.setModel(adapter);
	}

	/**
	 * Whether the tree shows the handles that expand and collapse its items.
	 */
	public void setExpandable(boolean expandable)
	{
		tree.setShowsRootHandles(expandable);
	}

	public ValueModel getModel()
	{
		return model;
	}

	public void setModel(ValueModel newModel)
	{
		if (model != null)
			model.removeListener(adapter);
		model = newModel;
		model.addListener(adapter);
		refresh();
		if (pathTo(current) == null)
			moveTo(null);
	}

	/**
	 * The model as an ItemModel, through which items are added and deleted; null if it is not one.
	 */
	public ItemModel getItemModel()
	{
		return model instanceof ItemModel ? (ItemModel) model : null;
	}

	public void addValueListener(TreeListener listener)
	{
		valueListeners.add(listener);
	}

	public void removeValueListener(TreeListener listener)
	{
		valueListeners.remove(listener);
	}

	/**
	 * Whether the user may edit an item's value in place.
	 */
	public boolean isEditable()
	{
		return tree.isEditable();
	}

	public void setEditable(boolean editable)
	{
		tree.setEditable(editable);
	}

	public NodeFactory getNodeFactory()
	{
		return factory;
	}

	public void setNodeFactory(NodeFactory factory)
	{
		this.factory = factory;
		tree.repaint();
	}

	public Item getCurrentItem()
	{
		return current;
	}

	public void setCurrentItem(Item item)
	{
		moveTo(item);
	}

	public Item getHeadItem()
	{
		return model.getDescriptor();
	}

	/**
	 * Row listeners may veto a change of the current item and are told of it.
	 */
	public void addSelectionListener(RowListener listener)
	{
		rowListeners.add(listener);
	}

	public void removeSelectionListener(RowListener listener)
	{
		rowListeners.remove(listener);
	}

	public RowModel getSelectionModel()
	{
		return selection;
	}

	public void setSelectionModel(RowModel newSelection)
	{
		if (selection != null)
			selection.removeContainerListener(adapter);
		selection = newSelection;
		selection.addContainerListener(adapter);
	}

	/**
	 * Data listeners are told of the changes of the selection.
	 */
	public void addDataListener(ContainerListener listener)
	{
		dataListeners.add(listener);
	}

	public void removeDataListener(ContainerListener listener)
	{
		dataListeners.remove(listener);
	}

	/**
	 * Makes the item current and the only one selected.
	 */
	public void selectItem(Item item)
	{
		if (moveTo(item) && item != null)
			selection.setItems(new Item[] { item });
	}

	/**
	 * Adds a child with the value after the parent's last child (with no parent, as the head) and
	 * makes it current.
	 */
	public Item appendItem(Item parent, Object value)
	{
		Item added = getItemModel().insertItem(parent, value);
		moveTo(added);
		return added;
	}

	/**
	 * Adds a child with the value before the child given and makes it current.
	 */
	public Item insertItemBefore(Item parent, Item before, Object value)
	{
		Item added = getItemModel().replaceItem(parent, before, value);
		moveTo(added);
		return added;
	}

	/**
	 * Deletes the item with its children. If the current item is among them, its next sibling,
	 * else its previous sibling, else its parent becomes current first; if that is vetoed, nothing
	 * is deleted.
	 */
	public void deleteItem(Item item)
	{
		for (Item i = current; i != null; i = i.getParent())
		{
			if (i == item)
			{
				if (!moveTo(neighbour(item)))
					return;
				break;
			}
		}
		selection.deselect(item);
		getItemModel().updateItem(item);
	}

	private static Item neighbour(Item item)
	{
		Item parent = item.getParent();
		if (parent == null)
			return null;
		Item[] siblings = parent.getChildren();
		for (int k = 0; k < siblings.length; k++)
		{
			if (siblings[k] != item)
				continue;
			if (k + 1 < siblings.length)
				return siblings[k + 1];
			if (k > 0)
				return siblings[k - 1];
		}
		return parent;
	}

	private boolean moveTo(Item item)
	{
		if (item != current)
		{
			if (!rowListeners.vetoableDispatch(new RowEvent(this, 1, item)))
			{
				showCurrent();
				return false;
			}
			current = item;
			showCurrent();
			rowListeners.dispatch(new RowEvent(this, 2, item));
		}
		return true;
	}

	private TreePath pathTo(Item item)
	{
		Vector path = new Vector();
		for (Item i = item; i != null; i = i.getParent())
			path.insertElementAt(i, 0);
		if (path.isEmpty() || path.elementAt(0) != getHeadItem())
			return null;
		return new TreePath(path.toArray());
	}

	private void showCurrent()
	{
		refreshing = true;
		try
		{
			TreePath path = pathTo(current);
			if (path == null)
			{
				tree.clearSelection();
				return;
			}
			tree.setSelectionPath(path);
			tree.scrollPathToVisible(path);
		} finally
		{
			refreshing = false;
		}
	}

	/**
	 * Shows the model again after a change, keeping the items that were open open.
	 */
	private void refresh()
	{
		Object root = getHeadItem();
		Enumeration open = shownRoot == null ? null : tree.getExpandedDescendants(new TreePath(shownRoot));
		TreeModelEvent e = new TreeModelEvent(adapter, root == null ? null : new Object[] { root });
		Object[] listeners = treeListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((TreeModelListener) listeners[i]).treeStructureChanged(e);
		while (open != null && root == shownRoot && open.hasMoreElements())
			tree.expandPath((TreePath) open.nextElement());
		shownRoot = root;
		showCurrent();
	}

	/**
	 * The JTree's model over the tree model, and the view's listener of the tree model, the
	 * selection and the JTree's selection.
	 */
	private class Adapter implements TreeModel, TreeListener, ContainerListener, TreeSelectionListener
	{
		public Object getRoot()
		{
			return getHeadItem();
		}

		public Object getChild(Object parent, int index)
		{
			return ((Item) parent).getChildren()[index];
		}

		public int getChildCount(Object parent)
		{
			return ((Item) parent).getChildCount();
		}

		public boolean isLeaf(Object node)
		{
			return ((Item) node).getChildCount() == 0;
		}

		public void valueForPathChanged(TreePath path, Object newValue)
		{
			getItemModel().setValue((Item) path.getLastPathComponent(), newValue);
		}

		public int getIndexOfChild(Object parent, Object child)
		{
			Item[] children = ((Item) parent).getChildren();
			for (int i = 0; i < children.length; i++)
				if (children[i] == child)
					return i;
			return -1;
		}

		public void addTreeModelListener(TreeModelListener l)
		{
			treeListeners.addElement(l);
		}

		public void removeTreeModelListener(TreeModelListener l)
		{
			treeListeners.removeElement(l);
		}

		public void contentsChanged(TreeEvent event)
		{
			refresh();
			valueListeners.dispatch(event);
		}

		public void structureChanged(TreeEvent event)
		{
			refresh();
			valueListeners.dispatch(event);
		}

		public void selectionItemChanged(ContainerEvent event)
		{
			dataListeners.dispatch(event);
		}

		public void selectionChanged(ContainerEvent event)
		{
			dataListeners.dispatch(event);
		}

		public void valueChanged(TreeSelectionEvent e)
		{
			if (refreshing)
				return;
			TreePath path = tree.getSelectionPath();
			if (path == null)
				showCurrent();
			else
				selectItem((Item) path.getLastPathComponent());
		}
	}

	/**
	 * Shows an item as text, or through the node factory's renderer when there is one.
	 */
	private class Cell extends DefaultTreeCellRenderer implements CellAppearance
	{
		private Renderer view;
		private Object value;
		private int state;

		public Component getTreeCellRendererComponent(JTree t, Object node, boolean sel, boolean exp,
				boolean leaf, int row, boolean focus)
		{
			super.getTreeCellRendererComponent(t, node, sel, exp, leaf, row, focus);
			value = model.getValue((Item) node);
			view = factory == null ? null : factory.createView((Item) node, value, 0);
			state = (t.isEnabled() ? 0 : 1) | (sel ? 4 : 0) | (focus ? 2 : 0);
			return this;
		}

		public Dimension getPreferredSize()
		{
			Graphics g = tree.getGraphics();
			if (view == null || g == null)
				return super.getPreferredSize();
			try
			{
				return view.getPreferredSize(value, g, state, this);
			} finally
			{
				g.dispose();
			}
		}

		public void paint(Graphics g)
		{
			if (view == null)
				super.paint(g);
			else
				view.paint(value, g, new Rectangle(0, 0, getWidth(), getHeight()), state, this);
		}

		public boolean isTransparent()
		{
			return !isOpaque();
		}

		public int getAlignment()
		{
			return 0;
		}

		public Insets getItemMargins()
		{
			return getInsets();
		}

		public Component getSiteComponent()
		{
			return tree;
		}
	}
}
