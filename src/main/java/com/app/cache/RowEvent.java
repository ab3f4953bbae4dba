package com.app.cache;

import com.borland.jb.util.VetoException;
import com.borland.jb.util.VetoableDispatch;

import java.io.Serializable;
import java.util.EventListener;

/**
 * This class defines a current-node change event of a tree; it is dispatched to a RowListener
 * and supports the veto mechanism.
 */
public class RowEvent extends PositionEvent implements VetoableDispatch, Serializable {
	private transient Item item;

	public RowEvent(Object source, int id, Item item) {
		super(source, id);
		this.item = item;
	}

	public void vetoableDispatch(EventListener listener) throws VetoException {
		((RowListener) listener).vetoRowChange(this);
	}

	public void dispatch(EventListener listener) {
		((RowListener) listener).rowChanged(this);
	}

	protected String paramString() {
		return super.paramString() + " " + item;
	}
}
