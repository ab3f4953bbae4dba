package com.ixnelix.panorama2flash.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ChangeRelayE
  implements ChangeListener
{
  final MainPanel owner;

  ChangeRelayE(MainPanel mainpanel)
  {
    owner = mainpanel;
  }

  public void stateChanged(ChangeEvent e)
  {
    MainPanel.handleChangeE(owner, e);
  }
}
