package com.b.b.border;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetValueListener
  implements ActionListener
{
  private final DataSet2 owner;

  ResetValueListener(DataSet2 panel)
  {
    owner = panel;
  }

  /**
   * Any action moves owner to 0, 0; the event is ignored.
   */
  public void actionPerformed(ActionEvent ev) {
    owner.moveTo(0, 0);
  }
}
