// Stand-in for com.borland.jb.util.EventMulticaster (no registry serves it): a listener list that dispatches events.
package com.borland.jb.util;

import java.util.EventListener;

public class EventMulticaster {
	private EventListener[] listeners = new EventListener[0];

	public synchronized void add(EventListener listener) {
		EventListener[] grown = new EventListener[listeners.length + 1];
		System.arraycopy(listeners, 0, grown, 0, listeners.length);
		grown[listeners.length] = listener;
		listeners = grown;
	}

	public synchronized void remove(EventListener listener) {
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == listener) {
				EventListener[] shrunk = new EventListener[listeners.length - 1];
				System.arraycopy(listeners, 0, shrunk, 0, i);
				System.arraycopy(listeners, i + 1, shrunk, i, shrunk.length - i);
				listeners = shrunk;
				return;
			}
		}
	}

	public boolean hasListeners() {
		return listeners.length > 0;
	}

	public int getListenerCount() {
		return listeners.length;
	}

	public void dispatch(DispatchableEvent event) {
		EventListener[] current = listeners;
		for (int i = 0; i < current.length; i++)
			event.dispatch(current[i]);
	}

	/**
	 * Asks every listener; the first veto stops the round and answers false.
	 */
	public boolean vetoableDispatch(DispatchableEvent event) {
		EventListener[] current = listeners;
		try {
			for (int i = 0; i < current.length; i++)
				((VetoableDispatch) event).vetoableDispatch(current[i]);
		} catch (VetoException e) {
			return false;
		}
		return true;
	}
}
