/*
 * Button showing an optional image and an optional rollover image inside a raised bevel, with
 * focus painting, focus requests and focus traversal all turned off.
 */
package com.b.b.border;

import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

class IconButton extends JButton {

	public IconButton(Image image, Image rimage) {
		if(image != null)
			setIcon(new ImageIcon(image));
		
		if(rimage != null)
			setRolloverIcon(new ImageIcon(rimage));
		setFocusPainted(false);
		setRequestFocusEnabled(false);
		setBorder(BorderFactory.createRaisedBevelBorder());
	}

	public boolean isFocusTraversable() {
		return false;
	}
}
