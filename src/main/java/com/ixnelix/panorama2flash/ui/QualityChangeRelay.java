/*
 * Forwards quality slider changes to MainPanel, which stores the slider's value as the JPEG
 * quality for new sessions.
 */
package com.ixnelix.panorama2flash.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class QualityChangeRelay
  implements ChangeListener
{
  final MainPanel owner;

  QualityChangeRelay(MainPanel mainpanel)
  {
    owner = mainpanel;
  }

  public void stateChanged(ChangeEvent e)
  {
    MainPanel.handleQualityChange(owner, e);
  }
}
