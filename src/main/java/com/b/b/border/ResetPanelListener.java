/*
 * On any action event, whatever its source, moves the grid host to position (0, 0).
 */
package com.b.b.border;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetPanelListener
  implements ActionListener
{
  private final GridHost owner;

  ResetPanelListener(GridHost grid)
  {
    owner = grid;
  }

  public void actionPerformed(ActionEvent ev) {
    owner.moveTo(0, 0);
  }
}
