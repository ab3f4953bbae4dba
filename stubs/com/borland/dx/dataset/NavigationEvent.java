// Stand-in for com.borland.dx.dataset.NavigationEvent (no registry serves it): the current row of a DataSet moved.
package com.borland.dx.dataset;

import com.borland.jb.util.DispatchableEvent;

import java.util.EventListener;

public class NavigationEvent extends DispatchableEvent {
	public NavigationEvent(Object source) {
		super(source);
	}

	public void dispatch(EventListener listener) {
		((NavigationListener) listener).navigated(this);
	}
}
