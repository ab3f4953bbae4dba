package com.app.cache;

import java.util.EventListener;

/**
 * Grid model event. The low bits of the id tell contents changed (1) from shape changed (2);
 * getId answers those bits only.
 */
public class GridEvent extends Flags {
	private CellIndex cell;

	public GridEvent(Object source, int id) {
		super(source, id);
	}

	public GridEvent(Object source, int id, CellIndex cell) {
		super(source, id);
		this.cell = cell;
	}

	public int getId() {
		return super.getId() & 0xF;
	}

	public void dispatch(EventListener listener) {
		if (getId() == 1)
			((GridModelListener) listener).contentsChanged(this);
		else
			((GridModelListener) listener).structureChanged(this);
	}

	protected String paramString() {
		return super.paramString() + " " + cell;
	}
}
