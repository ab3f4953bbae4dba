package com.b.b.border;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetPanelListener
  implements ActionListener
{
  private final DataSet2 owner;

  ResetPanelListener(DataSet2 panel2)
  {
    owner = panel2;
  }

  /**
   * Any action moves owner to 0, 0; the event is ignored.
   */
  public void actionPerformed(ActionEvent ev) {
    owner.moveTo(0, 0);
  }
}
