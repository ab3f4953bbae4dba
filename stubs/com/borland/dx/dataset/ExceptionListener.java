// Stand-in for com.borland.dx.dataset.ExceptionListener (no registry serves it): takes over the reporting of data errors.
package com.borland.dx.dataset;

import java.util.EventListener;

public interface ExceptionListener extends EventListener {
	void exceptionOccurred(ExceptionEvent event);
}
