package com.app.gui.widgets;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Panel with a border style and inner margins that its insets include.
 */
public class ColorPanelBase extends JPanel {

	int style;
	Insets margins = new Insets(0, 0, 0, 0);

	/**
	 * Sets the border style: 0 draws no border, any other style an etched one.
	 */
	public void setStyle(int style) {
		this.style = style;
		setBorder(style == 0 ? null : BorderFactory.createEtchedBorder());
	}

	public void setMargins(Insets margins) {
		this.margins = margins;
		revalidate();
	}

	public Insets getInsets() {
		Insets in = super.getInsets();
		return new Insets(in.top + margins.top, in.left + margins.left, in.bottom + margins.bottom,
				in.right + margins.right);
	}
}
