package com.app.cache;

import java.io.Serializable;

/**
 * Index selection model that reports no event types (zero, or an empty array). It ignores listener
 * registration and every index or range change.
 */
public class NullIndexSelectionModel implements IntSelectionModel, Serializable {
	public boolean hasEventType(int type) {
		return false;
	}

	public int getEventType() {
		return 0;
	}

	public int[] getEventTypes() {
		return new int[0];
	}

	public void addNodeListener(CommandListener l) {
	}

	public void removeNodeListener(CommandListener l) {
	}

	public void addIndices(int[] indexes) {
	}

	public void removeIndex(int index) {
	}

	public void removeIndices(int[] indexes) {
	}

	public void addRange(int start, int end) {
	}

	public void flipIndex(int index) {
	}

	public void flipIndices(int[] indexes) {
	}

	public void removeRange(int start, int end) {
	}

	public void clearAll() {
	}

	public void setEnabled(boolean enabled) {
	}
}
