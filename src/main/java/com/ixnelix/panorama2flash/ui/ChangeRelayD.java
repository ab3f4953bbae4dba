package com.ixnelix.panorama2flash.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ChangeRelayD
  implements ChangeListener
{
  final MainPanel owner;

  ChangeRelayD(MainPanel mainpanel)
  {
    owner = mainpanel;
  }

  public void stateChanged(ChangeEvent e)
  {
    MainPanel.handleChangeD(owner, e);
  }
}
