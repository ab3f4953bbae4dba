/*
 * Ignores actions whose source is not the given style host; for the rest it calls repaint(100L) on
 * the ruler, first invalidating the ruler when the event's modifiers equal 7.
 */
package com.b.b.border;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

class RepaintListener implements ActionListener, Serializable {

    private StyleHost source;
	private ItemRuler cr;
	
	public RepaintListener(StyleHost source, ItemRuler owner) {
		this.source = source;
		cr = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() != source)
			return;
		if(e.getModifiers() == 7)
			cr.invalidate();
		cr.repaint(100L);
	}
}
