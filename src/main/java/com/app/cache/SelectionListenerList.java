/*
 * Sends each selection event on to a list of registered listeners, kept in an array that add and
 * remove replace as a whole rather than edit. The relay methods read the array once into a local,
 * so a listener added or removed during delivery takes effect from the next event. A null array
 * means no listeners.
 */
package com.app.cache;

/**
 * Relays the events of one model to many IntSelectionListener listeners.
 */
public class SelectionListenerList implements IntSelectionListener {
	/**
	 * Transient, so it comes back null after deserialization, which the relays treat as an empty
	 * list.
	 */
	private transient IntSelectionListener[] listeners;

	public void selectionIndexChanged(IntSelectionEvent event) {
		IntSelectionListener[] l = this.listeners;
		if (l != null)
			for (int i = 0; i < l.length; ++i)
				l[i].selectionIndexChanged(event);
	}

	public void selectionRangeChanged(IntSelectionEvent event) {
		IntSelectionListener[] l = this.listeners;
		if (l != null)
			for (int i = 0; i < l.length; ++i)
				l[i].selectionRangeChanged(event);
	}

	public void selectionChanged(IntSelectionEvent event) {
		IntSelectionListener[] l = this.listeners;
		if (l != null)
			for (int i = 0; i < l.length; ++i)
				l[i].selectionChanged(event);
	}


	public int indexOf(IntSelectionListener listener) {
		if (this.listeners != null)
			for (int i = 0; i < this.listeners.length; ++i)
				if (this.listeners[i] == listener)
					return i;
		return -1;
	}

	/**
	 * A listener already present by identity is ignored; otherwise the array grows by one with the
	 * new listener last.
	 */
	public final synchronized void addListener(IntSelectionListener listener) {
		if (this.indexOf(listener) < 0) {
			int n = this.listeners == null ? 0 : this.listeners.length;
			IntSelectionListener[] newlist = new IntSelectionListener[n + 1];
			if (n > 0)
				System.arraycopy(this.listeners, 0, newlist, 0, n);
			newlist[n] = listener;
			this.listeners = newlist;
		}
	}

	public final synchronized void removeListener(IntSelectionListener listener) {
		int index = this.indexOf(listener);
		if (index > -1) {
			if (this.listeners.length == 1) {
				this.listeners = null;
			} else {
				IntSelectionListener[] newlist = new IntSelectionListener[this.listeners.length - 1];
				System.arraycopy(this.listeners, 0, newlist, 0, index);
				// Shifts the tail left over the removed slot: with three listeners and index 1,
				// slot 2 moves to slot 1.
				System.arraycopy(this.listeners, index + 1, newlist, index, newlist.length - index);
				this.listeners = newlist;
			}
		}
	}
}
