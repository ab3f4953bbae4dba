/*
 * Edits an ordered chain of items in a ChainView, with tool buttons to insert, delete and move the
 * current item up or down. actionPerformed finds which button fired, changes the view through its
 * item methods and then calls updateButtons, which enables delete and move up only when the
 * current item is not the head. rowChanged repeats that refresh on each row event.
 */
package com.pages.ui;

import com.app.pages.widgets.ToolButton;
import com.app.pages.widgets.ChainView;
import com.app.cache.NodeTreeMap;
import com.app.cache.RowListener;
import com.app.cache.RowEvent;
import com.app.cache.Item;
import com.borland.jb.util.VetoException;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class PageChainEditor extends JComponent implements ActionListener, RowListener
{
	ChainView graph = new ChainView();
	JPanel buttonPanel = new JPanel();
	ToolButton insertButton = new ToolButton();
	ToolButton deleteButton = new ToolButton();
	ToolButton moveUpButton = new ToolButton();
	ToolButton moveDownButton = new ToolButton();

	private static String[] labels;

	public PageChainEditor()
	{
		buttonPanel.setLayout(new com.app.pages.layout.ButtonPanelLayout());
		buttonPanel.add(this.insertButton);
		buttonPanel.add(this.deleteButton);
		buttonPanel.add(this.moveUpButton);
		buttonPanel.add(this.moveDownButton);

		this.setLayout(new BorderLayout(10, 10));
		// labels is filled by the static initializer when the class loads, so both entries exist
		// before any constructor runs; they serve as the BorderLayout constraints for the view and
		// the button panel.
		this.add(this.graph, PageChainEditor.labels[0]);
		this.add(this.buttonPanel, PageChainEditor.labels[1]);

		this.graph.setExpandable(true);
		this.graph.setEditable(true);
		this.graph.addSelectionListener(this);

		this.moveUpButton.setCaption(UiStrings.moveUpLabel);
		this.moveUpButton.addClickListener(this);
		this.moveDownButton.setCaption(UiStrings.moveDownLabel);
		this.moveDownButton.addClickListener(this);
		this.insertButton.setCaption(UiStrings.insertLabel);
		this.insertButton.addClickListener(this);
		this.deleteButton.setCaption(UiStrings.deleteLabel);
		this.deleteButton.addClickListener(this);

		updateButtons();
	}

	/**
	 * While UiStrings.guard is false, the source is compared in turn with the delete, insert, move
	 * down and move up buttons; the first match makes its change, refreshes the buttons and
	 * returns.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();
		Object compared = source;
		ToolButton candidate = this.deleteButton;
		if (!UiStrings.guard)
		{
			if (compared == candidate)
			{
				// The head item is never deleted; the button refresh still runs.
				if (this.graph.getCurrentItem() != this.graph.getHeadItem())
				{
					this.graph.deleteItem(this.graph.getCurrentItem());
				}
				updateButtons();
				return;
			}
			compared = source;
			candidate = this.insertButton;
		}
		if (!UiStrings.guard)
		{
			if (compared == candidate)
			{
				this.graph.appendItem(this.graph.getCurrentItem(), UiStrings.newItemText);
				updateButtons();
				return;
			}
			compared = source;
			candidate = this.moveDownButton;
		}
		if (!UiStrings.guard)
		{
			if (compared == candidate)
			{
				Item item = this.graph.getCurrentItem().getParent();
				Item[] items = item.getChildren();
				// The current item's descriptor is captured before deleteItem runs and is handed
				// to the insert call that places the item at its new position.
				NodeTreeMap ntm = new NodeTreeMap(this.graph.getCurrentItem());
				for (int i = 0; i < items.length; i++)
				{
					if (items[i] == this.graph.getCurrentItem())
					{
						this.graph.deleteItem(this.graph.getCurrentItem());
						// items is the sibling list taken before deletion, so indexes refer to the
						// old order. With A, B, C, D and B current (i = 1), B goes before D,
						// giving A, C, B, D; with C current (i = 2) it is appended, giving A, B,
						// D, C; with D current it goes before A.
						if ((i > 0) && (i == items.length - 1))
						{
							// the last entry wraps around to the front
							this.graph.insertItemBefore(item, items[0], ntm.getDescriptor());
						} else if (i >= items.length - 2)
						{
							this.graph.appendItem(item, ntm.getDescriptor());
						} else if (i < items.length - 2)
						{
							this.graph.insertItemBefore(item, items[(i + 2)], ntm.getDescriptor());
						}
					}
				}
				this.graph.selectItem(this.graph.getCurrentItem());
				updateButtons();
				return;
			}
			compared = source;
			candidate = this.moveUpButton;
		}
		if (compared == candidate)
		{
			Item item = this.graph.getCurrentItem().getParent();
			Item[] items = item.getChildren();
			NodeTreeMap ntm = new NodeTreeMap(this.graph.getCurrentItem());
			for (int i = 0; i < items.length; i++)
			{
				if (UiStrings.guard)
				{
					return;
				}
				if (items[i] == this.graph.getCurrentItem())
				{
					this.graph.deleteItem(this.graph.getCurrentItem());
					if (i > 0)
					{
						// Inserting before the previous sibling moves the item up one place: with
						// A, B, C and B current, the result is B, A, C.
						this.graph.insertItemBefore(item, items[(i - 1)], ntm.getDescriptor());
					} else
					{
						// the first entry wraps around to the end
						this.graph.appendItem(item, ntm.getDescriptor());
					}
				}
			}
			this.graph.selectItem(this.graph.getCurrentItem());
		}
		updateButtons();
	}

	/**
	 * Get the editor's insets
	 */
	public Insets getInsets()
	{
		return new Insets(10, 10, 5, 10);
	}

	/**
	 * Update the disable/enable status of the toolbar buttons
	 */
	void updateButtons()
	{
		Item selectedItem = graph.getCurrentItem();
		Item head = graph.getHeadItem();

		deleteButton.setEnabled(selectedItem != head);
		moveUpButton.setEnabled(selectedItem != head);
	}

	/**
	 * RowListener to update buttons
	 */
	public void vetoRowChange(RowEvent e) throws VetoException
	{
	}

	/**
	 * vetoRowChange never throws, so no row change is refused; each change that arrives here only
	 * refreshes the buttons.
	 */
	public void rowChanged(RowEvent e)
	{
		updateButtons();
	}

	// Strings are stored XOR-encoded
	private static String decode(String encoded)
	{
		// Each character is XORed with one of five values chosen by its index modulo 5, so
		// applying the method twice returns the input; the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 111;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 97;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static
	{
		// Initialize labels
		PageChainEditor.labels = new String[]
		{
				decode(""),
				decode("")
		};
	}

}
