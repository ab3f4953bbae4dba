/*
 * Enables or disables the owner panel's selection control according to whether the table has any
 * selected rows. Events from the row selection model and from the column model's selection model
 * are both handled.
 */
package com.ixnelix.panorama2flash.ui;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener
{
  JTable table;
  final ParentPanel owner;

  TableSelectionListener(ParentPanel owner, JTable table)
  {
    this.owner = owner;
    this.table = table;
  }

  public void valueChanged(ListSelectionEvent e) {
    // Events from any other source, or where the matching kind of selection is not allowed, leave
    // the control unchanged.
    Object o = e.getSource();
    // The control is only enabled while at least one row is selected.
    if ((o == this.table.getSelectionModel()) && (this.table.getRowSelectionAllowed()))
    {
      if (this.table.getSelectedRows().length > 0)
        ParentPanel.getSelectionControl(this.owner).setEnabled(true);
      else
        ParentPanel.getSelectionControl(this.owner).setEnabled(false);
    }
    else if ((o == this.table.getColumnModel().getSelectionModel()) && (this.table.getColumnSelectionAllowed()))
    {
      if (this.table.getSelectedRows().length > 0)
        ParentPanel.getSelectionControl(this.owner).setEnabled(true);
      else
        ParentPanel.getSelectionControl(this.owner).setEnabled(false);
    }
    e.getValueIsAdjusting();
  }
}
