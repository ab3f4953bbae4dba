/*
 * Fans one data source event out to its registered listeners and is itself a listener, so lists
 * can be chained. The array is copy-on-write: add and remove build a new array under the lock and
 * swap it in, while notification walks whichever array it read. An empty list is held as null.
 */
package com.app.cache;

public class ListenerList implements DataSourceListener {
	private transient DataSourceListener[] listeners;
	static Class classCache;

	public void handleEvent(DataSourceEvent dsEvent) {
		if (this.listeners != null) {
			this.notifyListeners(dsEvent);
		}

	}

	public final boolean hasListeners() {
		return this.listeners != null;
	}

	public final void notifyListeners(DataSourceEvent dsEvent) {
		if (this.listeners != null) {
			// The local copy keeps the loop on one array even if another thread swaps the field
			// mid-dispatch.
			DataSourceListener[] listeners2 = this.listeners;

			for (int i = 0; i < listeners2.length; ++i) {
				listeners2[i].handleEvent(dsEvent);
			}
		}

	}

	/**
	 * Matches by identity, not equals; returns -1 when absent or when the list is empty.
	 */
	public int indexOf(DataSourceListener listener) {
		if (this.listeners != null) {
			for (int i = 0; i < this.listeners.length; ++i) {
				if (this.listeners[i] == listener) {
					return i;
				}
			}
		}

		return -1;
	}

	public final synchronized void addListener(DataSourceListener listener) {
		// A listener that is already registered is ignored, so it is called once per event.
		if (this.indexOf(listener) < 0) {
			DataSourceListener[] newlist;
			if (this.listeners == null) {
				newlist = new DataSourceListener[1];
			} else {
				newlist = new DataSourceListener[this.listeners.length + 1];
				System.arraycopy(this.listeners, 0, newlist, 0, this.listeners.length);
			}

			int index = newlist.length - 1;
			newlist[index] = listener;
			this.listeners = newlist;
		}

	}

	public final synchronized void removeListener(DataSourceListener listener) {
		int index = this.indexOf(listener);
		if (index > -1) {
			// Removing the last listener returns the field to null rather than to an empty array.
			if (this.listeners.length - 1 == 0) {
				this.listeners = null;
			} else {
				DataSourceListener[] newlist = new DataSourceListener[this.listeners.length - 1];
				System.arraycopy(this.listeners, 0, newlist, 0, index);
				if (index < newlist.length) {
					// Example: removing B from [A, B, C] gives index 1, copies A, then copies C
					// from slot 2 into slot 1, yielding [A, C].
					System.arraycopy(this.listeners, index + 1, newlist, index,
							newlist.length - index);
				}

				this.listeners = newlist;
			}
		}

	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// The checked exception becomes an Error, so callers need no catch.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
