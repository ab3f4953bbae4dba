// Stand-in for com.borland.dx.dataset.ColumnVariant (no registry serves it): a Variant that belongs to one column of a DataSet.
package com.borland.dx.dataset;

public class ColumnVariant extends Variant {
	private final Column column;
	private final DataSet dataSet;

	public ColumnVariant(Column column, DataSet dataSet) {
		this.column = column;
		this.dataSet = dataSet;
	}
}
