/*
 * Forwards face-size spinner changes to MainPanel, which stores the spinner's value as the export
 * face size.
 */
package com.ixnelix.panorama2flash.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FaceSizeChangeRelay
  implements ChangeListener
{
  final MainPanel owner;

  FaceSizeChangeRelay(MainPanel mainpanel)
  {
    owner = mainpanel;
  }

  public void stateChanged(ChangeEvent e)
  {
    MainPanel.handleFaceSizeChange(owner, e);
  }
}
