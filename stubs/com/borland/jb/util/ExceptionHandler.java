// Stand-in for com.borland.jb.util.ExceptionHandler (no registry serves it): receives an exception to report.
package com.borland.jb.util;

public interface ExceptionHandler {
	void handleException(Exception exception);
}
