/*
 * An AWT Choice used as a cell editor. It stays hidden at zero size until attach selects the
 * cell's value, lays it over the cell, takes the context's colours and font, shows it and asks for
 * focus; stopEditing hides it again. Up and Down move the selection, and a typed letter jumps to
 * the first item starting with it, or cycles among those items when the selected item already
 * starts with it. Mouse presses left of the dropdown square are handled here: a double click moves
 * to the next item, wrapping from the last to the first.
 */
package com.b.b.border;

import com.app.cache.CellEditor;
import com.app.cache.PaintContext;

import java.awt.AWTEvent;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;

public class ListChoice extends Choice implements CellEditor, KeyListener, Serializable{

    public ListChoice() {
        super();

setBounds(0,0,0,0);
setVisible(false);

        // The choice listens to its own keys for the arrow and letter handling below.
        addKeyListener(this);
        // Mouse events are delivered to processMouseEvent even with no MouseListener attached.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);

    }

    public ListChoice(String[] items) {
        this();
        for (int i=0;i<items.length;i++) {
            add(items[i]);
        }
    }

    // end constructors

    public Object getValue() {
       // The selected item's text, or null when nothing is selected.
       return getSelectedItem();
    }

    // ////////////////////////////////////////////////////////////////////////
    // public methods
    // ////////////////////////////////////////////////////////////////////////

    public Component getComponent() { // CellEditor
       return this;
    }

    public void attach(Object value, Rectangle bounds,
                        PaintContext context) {
       // select picks the first item whose text equals the value's string.
       if (value != null)
          select(value.toString());

       ensureVisible(bounds);
       // With no context the current colours and font are kept.
       if (context != null) {
          setBackground(context.getBackground());
          setForeground(context.getForeground());
          setFont(context.getFont());
       }
       setVisible(true);
       requestFocus();
    }

    public void ensureVisible(Rectangle bounds) {
       // h stays 0 when there is no font or no Graphics, and the height then comes out as 0.
       int h = 0;

       Font f = getFont();
       Graphics g = getGraphics();
       FontMetrics fm = ( (f != null && g != null) ? g.getFontMetrics(f) : null);
       if (fm != null) {
          h = fm.getHeight();
          int max = 6;

          // The list is at most six rows tall: with a font height of 15, ten items give 90 and
          // three give 45.
          h *= (getItemCount() < max ? getItemCount() : max);
       }

       // The height is the smaller of the cell's and h, so a 20-pixel cell with h of 90 gives 20.
       setBounds(bounds.x, bounds.y, bounds.width,
                 bounds.height < h ? bounds.height : h);
    }

  public boolean isEditing()
  {
    return true;
  }
  public void stopEditing(boolean b)
  {
    // The flag is ignored; the editor is collapsed and hidden either way.
    setBounds(0,0,0,0);
    setVisible(false);

  }

  // KeyListener implementation


  public void keyPressed(KeyEvent e)
  {
    int k = e.getKeyCode();

    int index = getSelectedIndex();

    switch (k)
    {
      case KeyEvent.VK_DOWN :
        // Alt+Down is left unconsumed for the default handling.
        if (e.isAltDown())
          break;
        // At the last item the selection stays put, but the key is still consumed.
        if (index < getItemCount()-1)
          select(index+1);
        e.consume();
        break;
      case KeyEvent.VK_UP :
        if (index > 0)
          select(index-1);
        e.consume();
        break;
    }
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
    char k = (char)e.getKeyChar();
    String selected = getSelectedItem();
    char l = (selected != null && selected.length() > 0)
        ? selected.toLowerCase().charAt(0) : KeyEvent.CHAR_UNDEFINED;
    // Collects, in list order, the indexes of items that start with the typed letter when it is
    // also the selected item's letter.
    int m[] = new int[0];
    // Keys that produce no character are ignored.
    if (k == KeyEvent.CHAR_UNDEFINED)
      return;
    for(int i=0; i < getItemCount(); i++)
    {
      String s = getItem(i).toLowerCase();
      if (s.length() > 0)
      {
        char c = s.charAt(0);
        // Item letters are compared in lower case against the typed character.
        if (c != k)
          continue;
        // a letter other than the selected item's jumps to its first item
        if (l != k)
        {
          select(i);
          return;
        }
        // The array grows by one slot per match.
        int [] prev = m;
        m = new int[prev.length+1];
        System.arraycopy(prev,0,m,0,prev.length);
        m[m.length-1] = i;
      }
    }

    // cycle through the items starting with the selected item's letter
    if (m.length >0)
    {
      int y = getSelectedIndex();
      // With matches at 2, 5 and 8: selected 5 moves to 8, and selected 8 wraps to 2.
      for(int k1 = 0; k1 < m.length; k1++)
      {
        if (m[k1] > y)
        {
          select(m[k1]);
          break;
        }

        if (k1 == m.length-1 && m[k1] == y)
        {
          select(m[0]);
          break;
        }
      }
    }
  }

  // MouseEvent

  protected void processMouseEvent(MouseEvent mouseevent) {

    // Only presses get the special handling; releases, clicks and the rest go straight to Choice.
    if (mouseevent.getID() != MouseEvent.MOUSE_PRESSED)
    {
    super.processMouseEvent(mouseevent);
    return;
    }

    int x = mouseevent.getX();
    // The button is taken as a square as wide as the control is tall: width 120 and height 20 give
    // 100.
    int buttonX = getSize().width - getSize().height;
    // presses within the rightmost square keep the default handling
    if (x >= buttonX)
    {
      super.processMouseEvent(mouseevent);
      return;
    }
        // Even click counts advance: in five items (last index 4) index 3 moves to 4, and 4 wraps
        // to 0.
        if (mouseevent.getClickCount() % 2 == 0)
    {
      int selected = getSelectedIndex();
      int last = getItemCount()-1;
      if (selected < last)
      {
        select(selected+1);
        // The consumed event is still passed to Choice so MouseListeners see it.
        mouseevent.consume();
        super.processMouseEvent(mouseevent);
        return;
      }
      else if (selected == last)
      select(0);
    }
    // Single presses left of the button are consumed as well.
    mouseevent.consume();
    super.processMouseEvent(mouseevent);
    return;
      }
}
