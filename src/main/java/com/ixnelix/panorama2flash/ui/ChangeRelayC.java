package com.ixnelix.panorama2flash.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ChangeRelayC
  implements ChangeListener
{
  final MainPanel owner;

  ChangeRelayC(MainPanel mainpanel)
  {
    owner = mainpanel;
  }

  public void stateChanged(ChangeEvent e)
  {
    MainPanel.handleChangeC(owner, e);
  }
}
