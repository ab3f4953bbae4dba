/*
 * Supplies default grid cell model behaviour and the event plumbing that subclasses use to report
 * changes. Listeners live in a transient EventMulticaster. Each protected fire method drops the
 * event while the model is disabled, then builds a GridEvent with a numeric code. For cell, range,
 * row and column events it also builds a CellIndex with the row first, using -1 for the axis that
 * does not apply. setEnabled switches the state, and readObject rebuilds the listener holder after
 * deserialization.
 */
package com.app.cache;

import com.borland.jb.util.EventMulticaster;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public abstract class AbstractGridModel implements CellModel, Serializable {
	private transient EventMulticaster listeners = new EventMulticaster();
	/**
	 * Serialized with the model, unlike listeners, and checked first by every fire method below.
	 */
	private boolean enabled = true;

	public CellIndex getColumnRenderer(Object dataItem) {
		return null;
	}

	/**
	 * The arguments are passed on swapped, so changeRange(3, 5) dispatches a range event with
	 * CellIndex(5, 3), row first as in fireCellUpdated.
	 */
	public void changeRange(int col, int row) {
		fireRangeChanged(row, col);
	}

	public boolean allowEdit(int col, int row, boolean load) {
		return true;
	}

	public boolean isActive() {
		return true;
	}

	public boolean isReady() {
		return true;
	}

	public void addListener(GridModelListener l) {
		listeners.add(l);
	}

	public void removeListener(GridModelListener l) {
		listeners.remove(l);
	}

	/**
	 * Only when Flags.value is zero does this change the state, and an unchanged value returns
	 * without firing. Otherwise enabled stays as it was and structure-changed is re-sent if enabled.
	 * Disabling never fires an event.
	 */
	public void setEnabled(boolean b) {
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
		// The event is only allocated and dispatched when Flags.value is nonzero or at least one
		// listener is registered; every fire method repeats this guard.
		if ((Flags.value != 0) || (this.listeners.hasListeners())) {
			this.listeners.dispatch(new GridEvent(this, 1));
		}
	}

	protected void fireStructureChanged() {
		if (!this.enabled) {
			return;
		}
		if ((Flags.value != 0) || (this.listeners.hasListeners())) {
			this.listeners.dispatch(new GridEvent(this, 2));
		}
	}

	protected void fireCellUpdated(int col, int row) {
		if (!this.enabled) {
			return;
		}
		if ((Flags.value != 0) || (this.listeners.hasListeners())) {
			this.listeners.dispatch(new GridEvent(this, 17, new CellIndex(row, col)));
		}
	}

	protected void fireRangeChanged(int from, int to) {
		if (!this.enabled) {
			return;
		}
		if ((Flags.value != 0) || (this.listeners.hasListeners())) {
			this.listeners.dispatch(new GridEvent(this, 33, new CellIndex(from, to)));
		}
	}

	protected void fireRowUpdated(int row) {
		if (!this.enabled) {
			return;
		}
		if ((Flags.value != 0) || (this.listeners.hasListeners())) {
			// Row events carry -1 as the column of the CellIndex; the column events below carry -1
			// as the row.
			this.listeners.dispatch(new GridEvent(this, 49, new CellIndex(row, -1)));
		}
	}

	protected void fireRowInserted(int row) {
		if (!this.enabled) {
			return;
		}
		if ((Flags.value != 0) || (this.listeners.hasListeners())) {
			this.listeners.dispatch(new GridEvent(this, 18, new CellIndex(row, -1)));
		}
	}

	protected void fireRowDeleted(int row) {
		if (!this.enabled) {
			return;
		}
		if ((Flags.value != 0) || (this.listeners.hasListeners())) {
			this.listeners.dispatch(new GridEvent(this, 34, new CellIndex(row, -1)));
		}
	}

	protected void fireColumnUpdated(int col) {
		if (!this.enabled) {
			return;
		}
		if ((Flags.value != 0) || (this.listeners.hasListeners())) {
			this.listeners.dispatch(new GridEvent(this, 65, new CellIndex(-1, col)));
		}
	}

	protected void fireColumnInserted(int col) {
		if (!this.enabled) {
			return;
		}
		if ((Flags.value != 0) || (this.listeners.hasListeners())) {
			this.listeners.dispatch(new GridEvent(this, 50, new CellIndex(-1, col)));
		}
	}

	protected void fireColumnDeleted(int col) {
		if (!this.enabled) {
			return;
		}
		if ((Flags.value != 0) || (this.listeners.hasListeners())) {
			this.listeners.dispatch(new GridEvent(this, 66, new CellIndex(-1, col)));
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// defaultReadObject leaves the transient listener field null, so a fresh empty multicaster
		// is created here; listeners registered before serialization are not restored.
		this.listeners = new EventMulticaster();
	}
}
