/*
 * On any action, moves the grid host to position 0 and the last column index of its cell model. It
 * does nothing while the host has no cell model, and a model with zero columns gives column -1.
 */
package com.b.b.border;

import com.app.cache.CellModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TopRightListener
  implements ActionListener
{
  private final GridHost owner;

  TopRightListener(GridHost grid)
  {
    owner = grid;
  }

  public void actionPerformed(ActionEvent ev) {
    CellModel model = owner.getCellModel();
    if (model != null) {
      owner.moveTo(0, model
        .getColumnCount() - 1);
    }
  }
}
