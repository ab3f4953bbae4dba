// Stand-in for com.borland.dx.dataset.StorageDataSet (no registry serves it): a DataSet that holds all its rows in memory.
package com.borland.dx.dataset;

public class StorageDataSet extends DataSet {
	public StorageDataSet(Column[] columns) {
		super(columns);
	}

	/**
	 * Every row is already in memory, so there is never more to provide.
	 */
	public boolean provideMoreData() {
		return false;
	}
}
