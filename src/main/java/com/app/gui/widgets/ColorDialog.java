package com.app.gui.widgets;

import javax.swing.JDialog;

/**
 * The dialog that hosts a {@link ColorChooserPanel}; the panel tells it when it has been added.
 */
public class ColorDialog extends JDialog {

	boolean hasChooser;
	boolean chooserReady;

	public void setHasChooser(boolean hasChooser) {
		this.hasChooser = hasChooser;
	}

	public void setChooserReady(boolean chooserReady) {
		this.chooserReady = chooserReady;
	}
}
