/*
 * Forwards mode slider changes to MainPanel, which copies the slider's value into the mode used by
 * new export sessions.
 */
package com.ixnelix.panorama2flash.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ModeChangeRelay
  implements ChangeListener
{
  final MainPanel owner;

  ModeChangeRelay(MainPanel mainpanel)
  {
    owner = mainpanel;
  }

  public void stateChanged(ChangeEvent e)
  {
    MainPanel.handleModeChange(owner, e);
  }
}
