// Stand-in for com.borland.dx.dataset.DataSetException (no registry serves it): a refused DataSet operation; also holds who reports such errors.
package com.borland.dx.dataset;

import com.borland.jb.util.EventMulticaster;

public class DataSetException extends Exception {
	private static EventMulticaster exceptionListeners;

	public DataSetException(String message) {
		super(message);
	}

	/**
	 * Answers null while nobody has taken over the reporting.
	 */
	public static EventMulticaster getExceptionListeners() {
		return exceptionListeners;
	}

	public static synchronized void addExceptionListener(ExceptionListener listener) {
		if (exceptionListeners == null)
			exceptionListeners = new EventMulticaster();
		exceptionListeners.add(listener);
	}

	public static synchronized void removeExceptionListener(ExceptionListener listener) {
		exceptionListeners.remove(listener);
		if (!exceptionListeners.hasListeners())
			exceptionListeners = null;
	}
}
