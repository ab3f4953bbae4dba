// Stand-in for com.borland.dx.dataset.ExceptionEvent (no registry serves it): a data error to report.
package com.borland.dx.dataset;

import com.borland.jb.util.DispatchableEvent;

import java.awt.Component;
import java.util.EventListener;

public class ExceptionEvent extends DispatchableEvent {
	private final Component component;
	private final Exception exception;

	public ExceptionEvent(DataSet dataSet, Component component, Exception exception) {
		super(dataSet == null ? (Object) exception : dataSet);
		this.component = component;
		this.exception = exception;
	}

	public Component getComponent() {
		return component;
	}

	public Exception getException() {
		return exception;
	}

	public void dispatch(EventListener listener) {
		((ExceptionListener) listener).exceptionOccurred(this);
	}
}
