// Stand-in for com.borland.jb.util.DispatchableEvent (no registry serves it): an event that delivers itself to a listener.
package com.borland.jb.util;

import java.util.EventListener;
import java.util.EventObject;

public abstract class DispatchableEvent extends EventObject {
	public DispatchableEvent(Object source) {
		super(source);
	}

	public abstract void dispatch(EventListener listener);

	protected String paramString() {
		return "";
	}

	public String toString() {
		return getClass().getName() + "[" + paramString() + "]";
	}
}
