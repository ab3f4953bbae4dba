/*
 * When the watched host fires an action, the ruler panel is asked to repaint within 100 ms;
 * actions from other sources are ignored. An event whose modifiers equal exactly 7 also
 * invalidates the panel first.
 */
package com.b.b.border;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

class RepaintActionListener
  implements ActionListener, Serializable
{
  private StyleHost source;
  private ItemRuler panel;

  public RepaintActionListener(StyleHost source, ItemRuler panel)
  {
    this.source = source;
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent ev) {
    if (ActionComponent.flag == 0)
      if (ev.getSource() != source)
        return;

    if (ev.getModifiers() == 7) {
      panel.invalidate();
    }
    panel.repaint(100L);
  }
}
