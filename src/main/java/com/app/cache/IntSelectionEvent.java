/*
 * Carries a selection change, the model it came from and an index range. It routes itself to the
 * matching IntSelectionListener method according to its kind.
 */
package com.app.cache;

import java.util.EventListener;

/**
 * List selection event: one index (4096), a range (8192) or the whole set (12288) changed.
 */
public class IntSelectionEvent extends BaseEvent {
	private transient IntSelectionModel selection;
	private int start = -1;
	private int end = -1;

	public IntSelectionEvent(IntSelectionModel selection, int id) {
		super(selection, id);
		this.selection = selection;
	}

	public IntSelectionEvent(IntSelectionModel selection, int id, int index) {
		// A single index is stored as a range of one, with start and end both equal to it.
		this(selection, id, index, index);
	}

	public IntSelectionEvent(IntSelectionModel selection, int id, int start, int end) {
		this(selection, id);
		this.start = start;
		this.end = end;
	}

	public IntSelectionModel getSelection() {
		return selection;
	}

	public int getIndex() {
		return start;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public void dispatch(EventListener listener) {
		IntSelectionListener l = (IntSelectionListener) listener;
		// getId keeps only the high kind bits, so id 8195 still reaches selectionRangeChanged; any
		// kind other than these three calls nothing.
		switch (getId()) {
		case 4096:
			l.selectionIndexChanged(this);
			break;
		case 8192:
			l.selectionRangeChanged(this);
			break;
		case 12288:
			l.selectionChanged(this);
			break;
		}
	}

	protected String paramString() {
		return super.paramString() + " " + start + ".." + end;
	}
}
