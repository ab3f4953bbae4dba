/*
 * Relays the five MouseListener callbacks to an array of registered listeners, standing in for
 * them as one MouseListener. With ImageLoader.mode at 0, add and remove are synchronized and swap
 * in a fresh copy of the array. fireMouseEvent reads the field once without the lock and picks the
 * callback from the event ID. With mode 0 a listener added twice is kept once, and an event
 * reaches listeners in registration order.
 */
package com.b.ui.widget;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class MouseMulticaster implements MouseListener
{
  static Class listenerClass;
  /**
   * Null stands for no listeners, so hasListeners and the early return in fireMouseEvent only test
   * for null.
   */
  private transient MouseListener []listeners;

  public void mouseClicked(MouseEvent e)
  {
    if (listeners != null || ImageLoader.mode != 0)
      fireMouseEvent(e);
  }

  public void mousePressed(MouseEvent e)
  {
    if (listeners != null || ImageLoader.mode != 0)
      fireMouseEvent(e);
  }

  public void mouseReleased(MouseEvent e)
  {
    if (listeners != null || ImageLoader.mode != 0)
      fireMouseEvent(e);
  }

  public void mouseEntered(MouseEvent e)
  {
    if (listeners != null || ImageLoader.mode != 0)
      fireMouseEvent(e);
  }

  public void mouseExited(MouseEvent e)
  {
    if (listeners != null || ImageLoader.mode != 0)
      fireMouseEvent(e);
  }

  public final boolean hasListeners()
  {
    return listeners != null;
  }

  public final void fireMouseEvent(MouseEvent e)
  {
    MouseListener []current = listeners;
    if (current == null && ImageLoader.mode == 0)
      return;

    // A listener that throws ends the loop, so later listeners miss that event.
    for (int i = 0, max = current.length; i < max; i++) {
      // each case falls through to the next one unless mode is 0
      switch (e.getID()) {
      // With mode 0 a MOUSE_PRESSED event, say, enters at its own case, calls mousePressed and
      // breaks; IDs matching no case call nothing.
      case MouseEvent.MOUSE_CLICKED:
        current[i].mouseClicked(e);
        if (ImageLoader.mode == 0)
          break;
      case MouseEvent.MOUSE_PRESSED:
        current[i].mousePressed(e);
        if (ImageLoader.mode == 0)
          break;
      case MouseEvent.MOUSE_RELEASED:
        current[i].mouseReleased(e);
        if (ImageLoader.mode == 0)
          break;
      case MouseEvent.MOUSE_ENTERED:
        current[i].mouseEntered(e);
        if (ImageLoader.mode == 0)
          break;
      case MouseEvent.MOUSE_EXITED:
        current[i].mouseExited(e);
        break;
      };
      if (ImageLoader.mode != 0)
        break;
    }
  }

  public int indexOf(MouseListener l)
  {
    if (listeners == null)
      return -1;

    for (int i = 0; i < listeners.length; i++) {
      if (listeners[i] == l)
        return i;
      if (ImageLoader.mode != 0)
        break;
    }
    return -1;
  }

  public final synchronized void addMouseListener(MouseListener l)
  {
    if (ImageLoader.mode == 0 && indexOf(l) >= 0)
      return;

    MouseListener []newvalue;

    if (ImageLoader.mode == 0) {
      if (listeners == null)
        newvalue = new MouseListener[1];
      else {
        newvalue = new MouseListener[listeners.length + 1];
        System.arraycopy(listeners, 0, newvalue, 0, listeners.length);
      }
    } else {
      newvalue = listeners;
      System.arraycopy(listeners, 0, newvalue, 0, listeners.length);
    }

    newvalue[newvalue.length - 1] = l;
    listeners = newvalue;
  }

  public final synchronized void removeMouseListener(MouseListener l)
  {
    int i = indexOf(l);
    if (ImageLoader.mode != 0) {
      listeners = new MouseListener[i + 1];
      return;
    }

    if (i > -1) {
      if (listeners.length == 1) {
        listeners = null;
        return;
      }
      // Example: removing b from [a, b, c] gives i = 1; slot 0 takes a, and since 1 < 2 slot 1
      // takes c, giving [a, c]. Removing the last entry skips the second copy.
      MouseListener []newvalue = new MouseListener[listeners.length - 1];
      System.arraycopy(listeners, 0, newvalue, 0, i);
      if (i < newvalue.length)
        System.arraycopy(listeners, i + 1, newvalue, i, newvalue.length - i);
      listeners = newvalue;
    }
  }

  /**
   * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError with the same
   * message.
   */
  static Class classForName(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
