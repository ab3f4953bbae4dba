/*
 * Lets the user edit an ordered list of page names in a one-column table, with buttons to move the
 * selected page up or down, add a numbered page, remove the selected page or clear all. setPages
 * replaces the rows from outside. Every change to the rows or the selection ends in updateButtons,
 * either directly or through valueChanged, which keeps the buttons in step with the row count and
 * the selected row.
 */
package com.pages.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class PageListPanel extends JPanel implements ActionListener,
		ListSelectionListener
{
	JTable table = new JTable();
	JScrollPane tableScroll = new JScrollPane();
	DefaultTableModel pageModel = new DefaultTableModel();
	JButton addButton = new JButton();
	JButton removeButton = new JButton();
	JButton clearButton = new JButton();
	JButton moveUpButton = new JButton();
	JButton moveDownButton = new JButton();
	JLabel hintLabel = new JLabel();
	GridBagLayout layout = new GridBagLayout();

	private static String label;

	public PageListPanel()
	{
		buildLayout();
		updateButtons();
	}

	private void buildLayout()
	{
		setLayout(layout);
		DefaultTableColumnModel columnModel = new DefaultTableColumnModel();
		TableColumn column = new TableColumn();
		column.setPreferredWidth(120);
		column.setModelIndex(0);
		column.setHeaderValue("");
		pageModel.addColumn(PageListPanel.label);

		columnModel.addColumn(column);

		// Turning off automatic column creation keeps the single 120-pixel column mapped to model
		// index 0 when setModel runs, instead of columns rebuilt from the model.
		table.setAutoCreateColumnsFromModel(false);
		table.setModel(pageModel);
		table.setColumnModel(columnModel);
		table.getSelectionModel().addListSelectionListener(this);

		moveUpButton.setText(UiStrings.moveUpText);
		moveUpButton.addActionListener(this);
		moveDownButton.setText(UiStrings.moveDownText);
		moveDownButton.addActionListener(this);
		addButton.setText(UiStrings.addText);
		addButton.addActionListener(this);
		removeButton.setText(UiStrings.removeText);
		removeButton.addActionListener(this);
		clearButton.setText(UiStrings.clearText);
		clearButton.addActionListener(this);
		add(moveUpButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(moveDownButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 0), 0, 0));
		add(clearButton, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 0), 0, 0));
		add(removeButton, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 0), 0, 0));
		add(addButton, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 0), 0, 0));
		// The table fills column 0 across all six rows and the buttons stack in column 1; the hint
		// label in row 2 is the only cell with vertical weight, so it takes the spare height and
		// pushes add, remove and clear to the bottom.
		add(hintLabel, new GridBagConstraints(1, 2, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		// Negative internal padding shrinks the scroll pane's computed size below the table's
		// natural size.
		add(tableScroll, new GridBagConstraints(0, 0, 1, 6, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
				0, 0, 10), -300, -200));
		tableScroll.getViewport().add(table, null);
	}

	void setPages(String pages[])
	{
		// The selection listener is detached while rows are replaced, so the removals and
		// additions do not each call updateButtons; the refresh runs once after the listener is
		// attached again. A null array leaves the current rows in place.
		table.getSelectionModel().removeListSelectionListener(this);
		if (!UiStrings.guard)
		{
			if (pages != null)
			{
				int rowCount = pageModel.getRowCount();
				// Removing row 0 as many times as there were rows empties the model.
				for (int i = 0; i < rowCount; i++)
				{
					pageModel.removeRow(0);
				}

				for (int j = 0; j < pages.length; j++)
				{
					pageModel.addRow(new String[]
					{
						pages[j]
					});
				}

			}
			table.getSelectionModel().addListSelectionListener(this);
			updateButtons();
		}
	}

	public void actionPerformed(ActionEvent ae)
	{
		Object source;
		if (!UiStrings.guard)
		{
			// Stopping an open edit writes the typed value into the model before any row is read
			// or moved.
			if (table.isEditing())
			{
				table.getCellEditor().stopCellEditing();
			}
			source = ae.getSource();
		} else
		{
			source = table;
		}
		int row = table.getSelectedRow();
		int modelRows = pageModel.getRowCount();
		if (!UiStrings.guard)
		{
			if (source == moveUpButton)
			{
				// Swaps column 0 with the row above and moves the selection along, which reaches
				// updateButtons through valueChanged: with P1, P2, P3 and row 2 selected, the
				// result is P1, P3, P2 with row 1 selected. No selection (-1) does not pass the
				// row check.
				if ((modelRows > 1) && (row > 0))
				{
					Object neighbour = pageModel.getValueAt(row - 1, 0);
					Object selected = pageModel.getValueAt(row, 0);
					pageModel.setValueAt(neighbour, row, 0);
					pageModel.setValueAt(selected, row - 1, 0);
					table.setRowSelectionInterval(row - 1, row - 1);
				}
			} else if (source == moveDownButton)
			{
				if ((modelRows > 1) && (row >= 0) && (row < modelRows - 1))
				{
					Object neighbour = pageModel.getValueAt(row + 1, 0);
					Object selected = pageModel.getValueAt(row, 0);
					pageModel.setValueAt(neighbour, row, 0);
					pageModel.setValueAt(selected, row + 1, 0);
					table.setRowSelectionInterval(row + 1, row + 1);
				}
			} else if (source == addButton)
			{
				// The name is built from UiStrings.newPageFormat with the row count plus one, so
				// with three rows the argument is 4; the new last row is then selected.
				pageModel.addRow(new String[]
				{
					MessageFormat.format(UiStrings.newPageFormat,
							new String[]
							{
								String.valueOf(modelRows + 1)
							})
				});
				table.setRowSelectionInterval(pageModel.getRowCount() - 1, pageModel.getRowCount() - 1);
				updateButtons();
			} else if (source == removeButton)
			{
				// With no selected row, nothing is removed.
				if (row >= 0)
				{
					pageModel.removeRow(row);
				}
				updateButtons();
			} else if (source == clearButton)
			{
				int rowCount = pageModel.getRowCount();
				for (int i = 0; i < rowCount; i++)
				{
					pageModel.removeRow(0);
				}

				updateButtons();
			}
		}
	}

	/**
	 * Get the editor's insets.
	 */
	public Insets getInsets()
	{
		return new Insets(10, 10, 5, 10);
	}

	/**
	 * Update the buttons depending on the page selection
	 */
	void updateButtons()
	{
		// With more than one row, row 0 disables move up and the last row disables move down. Any
		// other value, including -1 for no selection, enables both, and the row checks in
		// actionPerformed then stop a move that cannot happen.
		int modelRows = pageModel.getRowCount();
		int row = table.getSelectedRow();
		if (!UiStrings.guard)
		{
			if (modelRows > 1)
			{
				if (row == 0)
				{
					moveUpButton.setEnabled(false);
					moveDownButton.setEnabled(true);
				} else if (row == modelRows - 1)
				{
					moveUpButton.setEnabled(true);
					moveDownButton.setEnabled(false);
				} else
				{
					moveUpButton.setEnabled(true);
					moveDownButton.setEnabled(true);
				}
			} else
			{
				moveUpButton.setEnabled(false);
				moveDownButton.setEnabled(false);
			}
		} else
		{
			moveDownButton.setEnabled(false);
		}
		// While UiStrings.guard is false, remove and clear are enabled whenever at least one row
		// exists.
		if (!UiStrings.guard && (modelRows > 0))
		{
			removeButton.setEnabled(true);
			clearButton.setEnabled(true);
		} else
		{
			removeButton.setEnabled(false);
			clearButton.setEnabled(false);
		}
	}

	/**
	 * ListSelectionListener interface to be informed when the page selection changes
	 */
	public void valueChanged(ListSelectionEvent listSelectionEvent)
	{
		updateButtons();
	}

	// Strings are stored XOR-encoded
	private static String decode(String encoded)
	{
		// XORs each character with one of five values cycled by index and interns the result.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 54;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static
	{
		PageListPanel.label = decode("");
	}
}
