/*
 * Text-field cell editor that widens itself to fit its text, capped by the room left in the
 * visible area of its enclosing scroll pane or parent. attach adds gap to the given width and
 * keeps those bounds as the floor width. It then lets the superclass fill and place the field, and
 * calls fitWidth to size it. Each key press the superclass has handled triggers another fitWidth,
 * as does ensureVisible after moving the field; both rely on attach having set savedBounds first.
 */
package com.b.b.border;

import com.app.cache.PaintContext;
import com.borland.dx.text.ItemFormatter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.KeyEvent;
import java.io.Serializable;

import javax.swing.JScrollPane;

public class AutoSizeTextField extends FormattedTextField
  implements Serializable
{
  /**
   * Extra pixels added both to the attached width and to the preferred width when fitting.
   */
  private int gap = 5;
  private Rectangle savedBounds;

  public AutoSizeTextField(int columns, ItemFormatter formatter)
  {
    super(columns, formatter);
  }

  public AutoSizeTextField(int columns)
  {
    super(columns);
  }

  public AutoSizeTextField()
  {
  }

  public int getGap() {
    return gap;
  }

  public void setGap(int gap) {
    this.gap = gap;
  }

  public void attach(Object value, Rectangle rectangle, PaintContext p)
  {
    // This changes the caller's Rectangle in place, so the caller also sees the widened bounds.
    rectangle.width += gap;
    savedBounds = new Rectangle(rectangle);
    super.attach(value, rectangle, p);
    fitWidth();

    int ss = getSelectionStart();
    int se = getSelectionEnd();
    int position = getCaretPosition();
    // The caret and selection read just above are set back in this order, with the caret first
    // passing through 0, so the field keeps the state it had after attach and fitWidth.
    setCaretPosition(0);
    setCaretPosition(position);
    setSelectionStart(ss);
    setSelectionEnd(se);
  }

  /**
   * The field moves first and is then refitted, because the room available depends on the field's
   * x within the viewport.
   */
  public void ensureVisible(Rectangle rect) {
    setLocation(rect.x, rect.y);
    fitWidth();
  }

  protected void processKeyEvent(KeyEvent keyEvent) {
    AutoSizeTextField invoker = this;
    if (ActionComponent.flag == 0)
    {
      super.processKeyEvent(keyEvent);
      int val = keyEvent.getID();
      // Only presses trigger a refit, after super has handled the event.
      if (val != KeyEvent.KEY_PRESSED) {
        return;
      }
      invoker = this;
    }
    invoker.fitWidth();
  }

  // Widens the field to its preferred width plus the gap, limited by the visible area
  private void fitWidth() {
    Dimension pref = getPreferredSize();
    Dimension size = getSize();

    int width = size.width;
    int limit = pref.width;
    if (ActionComponent.flag == 0)
    {
      // If the field already has its preferred width, there is nothing to do. Below, if the
      // preferred width does not exceed the attached width, the field keeps its attached size.
      if (width == limit) {
        return;
      }
      width = pref.width;
      limit = savedBounds.width;
    }
    if (width <= limit)
    {
      return;
    }
    Dimension newSize = new Dimension(0, size.height);

    Rectangle vRectangle = getViewportBounds();

    int amount;
    // The width is the smaller of pref+gap and the room from the field's x to the viewport's right
    // edge. For example, pref 120, gap 5, a viewport at x 0 with width 100 and a field at x 10
    // give min(125, 90) = 90.
    if (ActionComponent.flag == 0)
      amount = 
        pref.width + gap < 
        vRectangle.width + vRectangle.x - getLocation().x ? pref.width + gap : 
        vRectangle.width + vRectangle.x - getLocation().x;
    else
      amount = pref.width + gap - (vRectangle.width + vRectangle.x - getLocation().x);

    newSize.width = amount;
    setSize(newSize);
  }

  /**
   * Returns the visible rectangle: scroll position and viewport size for an AWT ScrollPane
   * grandparent, the view rectangle for a JScrollPane grandparent, otherwise the parent's bounds
   * moved to 0,0. The field must have a parent when this runs.
   */
  private Rectangle getViewportBounds()
  {
    Component parent = getParent();
    Component gParent = parent.getParent();
    boolean isInstance = gParent instanceof ScrollPane;
    if (ActionComponent.flag == 0) {
      if (isInstance) {
        Point pos = ((ScrollPane)gParent).getScrollPosition();
        Dimension dim = ((ScrollPane)gParent).getViewportSize();
        return new Rectangle(pos.x, pos.y, dim.width, dim.height);
      }
      isInstance = gParent instanceof JScrollPane;
    }
    if (isInstance) {
      Rectangle r = ((JScrollPane)gParent).getViewport().getViewRect();
      return new Rectangle(r);
    }
    Rectangle bounds = parent.getBounds();

    if (ActionComponent.flag == 0)
    {
      if (bounds != null)
      {
        bounds.y = (bounds.x = 0);
        return bounds;
      }
      bounds = new Rectangle();
    }
    return bounds;
  }
}
