/*
 * Builds a scrolling table whose columns the caller chooses. For each index i, the table column
 * shows model column ids[i], with header titles[i] and identifier keys[i], and the model gets a
 * column named keys[i].
 */
package com.pages.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * A panel showing a table with the given columns: model index, title and key of each.
 */
public class ColumnBasePanel extends JPanel
{
	JTable table = new JTable();
	DefaultTableModel model = new DefaultTableModel();

	public ColumnBasePanel(int[] ids, String[] titles, String[] keys)
	{
		DefaultTableColumnModel columnModel = new DefaultTableColumnModel();
		// The three arrays are read in step, so titles and keys must be at least as long as ids.
		for (int i = 0; i < ids.length; i++)
		{
			TableColumn column = new TableColumn(ids[i]);
			column.setHeaderValue(titles[i]);
			column.setIdentifier(keys[i]);
			columnModel.addColumn(column);
			model.addColumn(keys[i]);
		}
		// Turned off so that neither setModel nor later structure changes in the model replace the
		// column model built here.
		table.setAutoCreateColumnsFromModel(false);
		table.setModel(model);
		table.setColumnModel(columnModel);
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
	}
}
