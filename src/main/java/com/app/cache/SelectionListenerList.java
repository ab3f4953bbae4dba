package com.app.cache;

/**
 * Relays the events of one model to many CommandListener listeners.
 */
public class SelectionListenerList implements CommandListener {
	private transient CommandListener[] listeners;

	public void nodeAdded(IntSelectionEvent event) {
		CommandListener[] l = this.listeners;
		if (l != null)
			for (int i = 0; i < l.length; ++i)
				l[i].nodeAdded(event);
	}

	public void nodeRemoved(IntSelectionEvent event) {
		CommandListener[] l = this.listeners;
		if (l != null)
			for (int i = 0; i < l.length; ++i)
				l[i].nodeRemoved(event);
	}

	public void nodeChanged(IntSelectionEvent event) {
		CommandListener[] l = this.listeners;
		if (l != null)
			for (int i = 0; i < l.length; ++i)
				l[i].nodeChanged(event);
	}


	public int indexOf(CommandListener listener) {
		if (this.listeners != null)
			for (int i = 0; i < this.listeners.length; ++i)
				if (this.listeners[i] == listener)
					return i;
		return -1;
	}

	public final synchronized void addListener(CommandListener listener) {
		if (this.indexOf(listener) < 0) {
			int n = this.listeners == null ? 0 : this.listeners.length;
			CommandListener[] newlist = new CommandListener[n + 1];
			if (n > 0)
				System.arraycopy(this.listeners, 0, newlist, 0, n);
			newlist[n] = listener;
			this.listeners = newlist;
		}
	}

	public final synchronized void removeListener(CommandListener listener) {
		int index = this.indexOf(listener);
		if (index > -1) {
			if (this.listeners.length == 1) {
				this.listeners = null;
			} else {
				CommandListener[] newlist = new CommandListener[this.listeners.length - 1];
				System.arraycopy(this.listeners, 0, newlist, 0, index);
				System.arraycopy(this.listeners, index + 1, newlist, index, newlist.length - index);
				this.listeners = newlist;
			}
		}
	}
}
