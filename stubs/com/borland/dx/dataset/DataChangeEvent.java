// Stand-in for com.borland.dx.dataset.DataChangeEvent (no registry serves it): a row added (1), deleted (2) or changed (3).
package com.borland.dx.dataset;

import com.borland.jb.util.DispatchableEvent;

import java.util.EventListener;

public class DataChangeEvent extends DispatchableEvent {
	public static final int ROW_ADDED = 1;
	public static final int ROW_DELETED = 2;
	public static final int ROW_CHANGED = 3;

	private final int id;
	private final int row;

	public DataChangeEvent(Object source, int id, int row) {
		super(source);
		this.id = id;
		this.row = row;
	}

	public int getID() {
		return id;
	}

	public int getRowAffected() {
		return row;
	}

	public void dispatch(EventListener listener) {
		((DataChangeListener) listener).dataChanged(this);
	}
}
