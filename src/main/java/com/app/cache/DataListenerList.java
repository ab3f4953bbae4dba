/*
 * Passes each list model event on to every registered listener in the order they were added. Each
 * add or remove replaces the array instead of changing it in place, so firing reads a snapshot
 * without locking.
 */
package com.app.cache;

/**
 * Relays the events of one model to many IndexModelListener listeners.
 */
public class DataListenerList implements IndexModelListener {
	private transient IndexModelListener[] listeners;

	public void contentsChanged(IndexModelEvent event) {
		IndexModelListener[] l = this.listeners;
		if (l != null)
			for (int i = 0; i < l.length; ++i)
				l[i].contentsChanged(event);
	}

	public void structureChanged(IndexModelEvent event) {
		IndexModelListener[] l = this.listeners;
		if (l != null)
			for (int i = 0; i < l.length; ++i)
				l[i].structureChanged(event);
	}


	public int indexOf(IndexModelListener listener) {
		if (this.listeners != null)
			for (int i = 0; i < this.listeners.length; ++i)
				if (this.listeners[i] == listener)
					return i;
		return -1;
	}

	public final synchronized void addListener(IndexModelListener listener) {
		// A listener that is already present, compared by identity, is not added a second time.
		if (this.indexOf(listener) < 0) {
			int n = this.listeners == null ? 0 : this.listeners.length;
			IndexModelListener[] newlist = new IndexModelListener[n + 1];
			if (n > 0)
				System.arraycopy(this.listeners, 0, newlist, 0, n);
			newlist[n] = listener;
			this.listeners = newlist;
		}
	}

	public final synchronized void removeListener(IndexModelListener listener) {
		int index = this.indexOf(listener);
		if (index > -1) {
			// Removing the last listener sets the array back to null, the same state as before the
			// first add.
			if (this.listeners.length == 1) {
				this.listeners = null;
			} else {
				IndexModelListener[] newlist = new IndexModelListener[this.listeners.length - 1];
				// Copies around the gap: removing index 1 of three keeps slot 0 and moves slot 2
				// into slot 1.
				System.arraycopy(this.listeners, 0, newlist, 0, index);
				System.arraycopy(this.listeners, index + 1, newlist, index, newlist.length - index);
				this.listeners = newlist;
			}
		}
	}
}
