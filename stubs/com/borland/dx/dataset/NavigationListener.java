// Stand-in for com.borland.dx.dataset.NavigationListener (no registry serves it): told when the current row moves.
package com.borland.dx.dataset;

import java.util.EventListener;

public interface NavigationListener extends EventListener {
	void navigated(NavigationEvent event);
}
