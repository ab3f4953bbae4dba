package com.app.gui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * A colour sample: fills itself with its foreground colour inside a frame of the given width.
 */
public class SwatchLabel extends JComponent {

	public SwatchLabel(int frame) {
		if (frame > 0) {
			setBorder(BorderFactory.createLineBorder(Color.black, frame));
		}
		setPreferredSize(new Dimension(24, 24));
	}

	protected void paintComponent(Graphics g) {
		Insets in = getInsets();
		g.setColor(getForeground());
		g.fillRect(in.left, in.top, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
	}
}
