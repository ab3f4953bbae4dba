package com.app.cache;

import java.io.Serializable;

/**
 * Index selection model that holds no index (size zero, an empty array). It ignores listener
 * registration and every index or range change.
 */
public class NullIndexSelectionModel implements IntSelectionModel, Serializable {
	public boolean contains(int index) {
		return false;
	}

	public int size() {
		return 0;
	}

	public int[] getIndices() {
		return new int[0];
	}

	public void addSelectionListener(IntSelectionListener l) {
	}

	public void removeSelectionListener(IntSelectionListener l) {
	}

	public void setIndices(int[] indexes) {
	}

	public void select(int index) {
	}

	public void selectIndices(int[] indexes) {
	}

	public void addRange(int start, int end) {
	}

	public void deselect(int index) {
	}

	public void deselectIndices(int[] indexes) {
	}

	public void removeRange(int start, int end) {
	}

	public void clearAll() {
	}

	public void setEnabled(boolean enabled) {
	}
}
