/*
 * Window listener that sets its ActionComponent to ignore focus while the window is active, and
 * clears that when it deactivates.
 */
package com.b.b.border;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowFocusAdapter extends WindowAdapter {
	private final ActionComponent owner;

	WindowFocusAdapter(ActionComponent btn) {
		owner = btn;
	}

	public void windowActivated(WindowEvent e) {
		owner.setIgnoreFocus(true);
	}

	public void windowDeactivated(WindowEvent e) {
		owner.setIgnoreFocus(false);
	}
}
