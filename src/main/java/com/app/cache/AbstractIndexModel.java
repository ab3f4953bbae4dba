/*
 * Supplies default behaviour for an index-based data model and the events that subclasses fire
 * when it changes. Each protected fire method returns while the model is inactive. Otherwise it
 * dispatches an IndexModelEvent carrying a numeric code and, where given, the affected index, but
 * only when Flags.value is nonzero or a listener is registered. setActive controls the flag, and
 * readObject restores an empty listener holder after deserialization.
 */
package com.app.cache;

import com.borland.jb.util.EventMulticaster;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public abstract class AbstractIndexModel implements DataModel, Serializable {
	private transient EventMulticaster listeners = new EventMulticaster();
	private boolean enabled = true;

	public int indexOf(Object dataItem) {
		// The default finds no item and returns -1.
		return -1;
	}

	/**
	 * Only sends an index-touched event; no state changes here.
	 */
	public void touchIndex(int index) {
		fireIndexTouched(index);
	}

	public boolean allowSelect(int index, boolean load) {
		return true;
	}

	public boolean isEditable() {
		return true;
	}

	public void addListener(IndexModelListener l) {
		listeners.add(l);
	}

	public void removeListener(IndexModelListener l) {
		listeners.remove(l);
	}

	/**
	 * Works like AbstractGridModel.setEnabled: when Flags.value is zero, an unchanged value
	 * returns at once and a new one is stored; otherwise the stored value is kept. A
	 * structure-changed event follows whenever the resulting state is active, so turning the model
	 * off never fires.
	 */
	public void setActive(boolean b) {
		if (Flags.value == 0) {
			if (this.enabled == b) {
				return;
			}
			this.enabled = b;
		}
		if (this.enabled) {
			fireStructureChanged();
		}
	}

	protected void fireContentChanged() {
		if (!this.enabled) {
			return;
		}
		if ((Flags.value != 0) || (this.listeners.hasListeners())) {
			this.listeners.dispatch(new IndexModelEvent(this, 1));
		}
	}

	protected void fireStructureChanged() {
		if (!this.enabled) {
			return;
		}
		if ((Flags.value != 0) || (this.listeners.hasListeners())) {
			this.listeners.dispatch(new IndexModelEvent(this, 2));
		}
	}

	protected void fireIndexChanged(int index) {
		if (!this.enabled) {
			return;
		}
		if ((Flags.value != 0) || (this.listeners.hasListeners())) {
			this.listeners.dispatch(new IndexModelEvent(this, 17, index));
		}
	}

	protected void fireIndexTouched(int index) {
		if (!this.enabled) {
			return;
		}
		if ((Flags.value != 0) || (this.listeners.hasListeners())) {
			this.listeners.dispatch(new IndexModelEvent(this, 33, index));
		}
	}

	protected void fireIndexAdded(int index) {
		if (!this.enabled) {
			return;
		}
		if ((Flags.value != 0) || (this.listeners.hasListeners())) {
			this.listeners.dispatch(new IndexModelEvent(this, 18, index));
		}
	}

	protected void fireIndexRemoved(int index) {
		if (!this.enabled) {
			return;
		}
		if ((Flags.value != 0) || (this.listeners.hasListeners())) {
			this.listeners.dispatch(new IndexModelEvent(this, 34, index));
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// As in AbstractGridModel, the transient listener field is null after defaultReadObject,
		// so an empty multicaster replaces it and earlier listeners are dropped.
		this.listeners = new EventMulticaster();
	}
}
