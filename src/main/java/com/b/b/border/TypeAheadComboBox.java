/*
 * Combo box used as a cell editor. attach selects the cell's value, places and styles the box over
 * the cell, shows and focuses it, and opens the popup with a synthetic mouse press when a click
 * point is known; stopEditing hides the box and shrinks it to nothing. The Up and Down keys move
 * the selection one item at a time. Typed characters jump between items by their first letter.
 */
package com.b.b.border;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Date;

import javax.swing.JComboBox;

import com.app.cache.CellEditor;
import com.app.cache.PaintContext;

public class TypeAheadComboBox extends JComboBox implements CellEditor,
		KeyListener, Serializable {

	/**
	 * Starts hidden with zero bounds and listens to its own key events.
	 */
	public TypeAheadComboBox() {
		setLightWeightPopupEnabled(false);
		setBounds(0, 0, 0, 0);
		setVisible(false);
		addKeyListener(this);
	}

	public TypeAheadComboBox(String values[]) {
		this();
		// Replaces any existing items with the given strings, in order.
		removeAllItems();
		for(int i = 0; i < values.length; i++)
			addItem(values[i]);

	}

	public Object getValue() {
		return getSelectedItem();
	}

	public Component getComponent() {
		return this;
	}

	public void attach(Object renderedObject, Rectangle coordinate, PaintContext mc) {
		if(renderedObject != null)
			setSelectedItem(renderedObject.toString());
		// Sizing runs before the styling below, so the height is measured with the font in use
		// before mc's font is applied.
		ensureVisible(coordinate);
		
		if(mc != null) {
			setBackground(mc.getBackground());
			setForeground(mc.getForeground());
			setFont(mc.getFont());
		}
		
		setVisible(true);
		requestFocus();
		
		Point location = mc == null ? null : mc.getClickPoint();
		
		if(location != null)
		{
			// open the popup as if the site component had been clicked
			MouseEvent pressEvent = new MouseEvent(mc.getSiteComponent(),
					MouseEvent.MOUSE_PRESSED, (new Date()).getTime(), 0, 0, 0, 1, false);
			dispatchEvent(pressEvent);
		}
	}

	public void ensureVisible(Rectangle coordinate) {
		// The height stays 0 when there is no font or no graphics, so the box is then laid out
		// zero pixels tall.
		int h = 0;
		Font font = getFont();
		Graphics g = getGraphics();
		FontMetrics fmt = null;
		
		if(font != null)
			fmt = g == null ? null : g.getFontMetrics(font);
		
		// at most six rows high
		if(fmt != null)
		{
			int cnt = fmt.getHeight();
			cnt *= getItemCount() < 6 ? getItemCount() : 6;
			h = cnt;
		}
		
		// Example: a 16-pixel font height and 10 items give 16*6 = 96, which is then capped by the
		// cell height, so a 20-pixel cell gets 20.
		setBounds(coordinate.x, coordinate.y, coordinate.width,
				coordinate.height < h ? coordinate.height : h);
	}

	public boolean isEditing() {
		return true;
	}

	public void stopEditing(boolean flag) {
		setBounds(0, 0, 0, 0);
		setVisible(false);
	}

	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		int pos = getSelectedIndex();
		switch(keyCode) {
		case KeyEvent.VK_DOWN:
			// Alt+Down returns without consuming the event, leaving it to other key handling.
			if(e.isAltDown())
				return;
			// Stops at the last item instead of wrapping; the event is consumed either way.
			if(pos < (getItemCount() - 1))
				setSelectedIndex(pos + 1);
			e.consume();
			return;

		case KeyEvent.VK_UP:
			if(pos > 0)
				setSelectedIndex(pos - 1);
			e.consume();
			return;
		}
	}

	public void keyReleased(KeyEvent keyevent) {
	}

	public void keyTyped(KeyEvent e) {
		Object so = getSelectedItem();
		if(!(so instanceof String))	
			return;
		String ss = so.toString();
		char c = e.getKeyChar();
		// The selection's and the items' first letters are lower-cased before comparing.
		char cs = ss.length() > 0 ? ss.toLowerCase().charAt(0) : '\0';
		// Collects, in index order, every item whose first letter matches the typed character,
		// growing the array by one slot for each match.
		int prev[] = new int[0];
		if(c == KeyEvent.CHAR_UNDEFINED)
			return;
		for(int i = 0; i < getItemCount(); i++) {
			Object ti = getItemAt(i);
			if(!(ti instanceof String)) {
				continue;
			}
			String si = ti.toString();
			if(!(si.length() > 0)) continue;
			char ci = Character.toLowerCase(si.charAt(0));
			// The typed character is compared as-is, while each item's first letter is
			// lower-cased.
			if(ci != c)
				continue;
			// the selection starts with another letter: jump to the first match
			if(cs != c) {
				setSelectedIndex(i);
				return;
			}
	        int[] tmp = prev;
	        prev = new int[tmp.length + 1];
			System.arraycopy(tmp, 0, prev, 0, tmp.length);
	        prev[prev.length - 1] = i;
	    }

	    // Returns with the selection unchanged when no item matched.
	    if(prev.length <= 0)
	        return;
	    // cycle to the next match after the selection, wrapping around after the last one
	    int spos = getSelectedIndex();
	    for(int i = 0; i < prev.length; i++)
	    {
	        if(prev[i] > spos)
	        {
	        	setSelectedIndex(prev[i]);
	        	return;
	        }
	        // Example: with matches at 2, 5 and 7 and selection 7, there is no later match, so the
	        // last pass wraps to 2; with selection 5, the loop picks 7.
	        if(i == prev.length - 1 && prev[i] == spos)
	        {
	        	setSelectedIndex(prev[0]);
	        	return;
	        }
	    }
	}
}
