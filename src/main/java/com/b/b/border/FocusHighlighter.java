/*
 * Renderer decorator that paints a cell through an optional delegate and then outlines it
 * according to the state bits. If state bit 0x2 is set, it draws an XOR box and stops there.
 * Otherwise, when enabled and bit 0x40 is set, it draws a rectangle in the highlight colour. The
 * colour of the Graphics is restored on each path. Preferred size comes from the delegate, and
 * custom serialization writes the delegate only when it is itself Serializable.
 */
package com.b.b.border;

import com.app.cache.CellAppearance;
import com.app.cache.Renderer;
import com.b.ui.widget.BorderPainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FocusHighlighter implements Renderer, Serializable
{
  private static final long serialVersionUID = 200L;
  /**
   * Transient because writeObject and readObject handle it by hand. It may be null, in which case
   * nothing is painted under the outline and the preferred size is 0 by 0.
   */
  protected transient Renderer delegate;
  protected boolean enabled = true;
  protected Color highlight = SystemColor.textHighlight;

  public FocusHighlighter()
  {
    delegate = null;
  }

  public FocusHighlighter(Renderer delegate) 
  {
    this.delegate = delegate;
  }

  public FocusHighlighter(Renderer delegate, boolean enabled) 
  {
    this.delegate = delegate;
    this.enabled = enabled;
  }

  public void setDelegate(Renderer delegate) 
  {
    this.delegate = delegate;
  }

  public Renderer getDelegate() {
    return delegate;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setHighlight(Color highlight) {
    this.highlight = highlight;
  }

  public Color getHighlight() {
    return highlight;
  }

  public Dimension getPreferredSize(Object value,
                                    Graphics g,
                                    int state,
                                    CellAppearance appearance) 
  {
    Renderer rend = delegate;
    if (ActionComponent.flag == 0)
    {
      if (rend == null) {
        return new Dimension(0,0);
      }
      rend = delegate;
    }
    return rend.getPreferredSize(value, g, state, appearance);
  }

  public void paint(Object value,
                    Graphics g,
                    Rectangle rect,
                    int state,
                    CellAppearance appearance) 
  {
    Color oldColor = g.getColor();
    Renderer rend = delegate;
    if (ActionComponent.flag == 0)
    {
      if (rend != null) {
        rend = delegate;
        rend.paint(value, g, rect, state, appearance);
      }
    }
    else rend.paint(value, g, rect, state, appearance);

    int val2 = state & 0x2;
    if (ActionComponent.flag == 0)
    {
      if (val2 != 0) {
        g.setColor(Color.black);
        // In XOR mode, drawing the same box twice erases it; setPaintMode returns to normal
        // drawing before the colour is restored.
        g.setXORMode(Color.white);
        BorderPainter.drawBox(g, rect.x, rect.y, rect.width, rect.height);
        g.setPaintMode();
        if (ActionComponent.flag == 0)
        {
          g.setColor(oldColor);
          return;
        }
      }
      val2 = enabled ? 1 : 0;
    }
    if (ActionComponent.flag == 0)
    {
      if (val2 == 0)
      {
        g.setColor(oldColor);
        return;
      }
      val2 = state & 0x40;
    }
    if (val2 != 0) {
      g.setColor(highlight);
      // Width and height minus one keep the outline inside rect, because drawRect covers one pixel
      // more than the given width and height.
      g.drawRect(rect.x, rect.y, rect.width-1, rect.height-1);
    }
    g.setColor(oldColor);
  }

  private void writeObject (ObjectOutputStream out) throws IOException
  {
    out.defaultWriteObject();
    Renderer ser = delegate;
    if (ActionComponent.flag == 0)
    {
      if ((ser instanceof Serializable)) {
        ser = delegate;
      }
      else
        ser = null;
    }
    // A delegate that is not Serializable is written as null, so a deserialized highlighter then
    // paints only its outline until setDelegate is called.
    out.writeObject(ser);
  }

  private void readObject (ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    Object delegate = in.readObject();
    // If the object read back is not a Renderer, null included, delegate stays null as the
    // transient default.
    if ((delegate instanceof Renderer))
      this.delegate = ((Renderer)delegate);
  }
}
