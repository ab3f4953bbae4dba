// Stand-in for com.borland.dx.dataset.ReadRow (no registry serves it): a row of values under named columns.
package com.borland.dx.dataset;

public abstract class ReadRow {
	protected final Column[] columns;

	protected ReadRow(Column[] columns) {
		this.columns = columns;
	}

	/**
	 * The value of the row's column at the ordinal.
	 */
	protected abstract Variant variantAt(int ordinal);

	public int getOrdinal(String columnName) {
		for (int i = 0; i < columns.length; i++)
			if (columns[i].getColumnName().equalsIgnoreCase(columnName))
				return i;
		throw new IllegalArgumentException(columnName);
	}

	/**
	 * Copies the named columns of source into the named columns of the current row of dest.
	 */
	public static void copyTo(String[] sourceColumns, ReadRow source, String[] destColumns, DataSet dest) {
		for (int i = 0; i < sourceColumns.length; i++)
			dest.setVariant(dest.getOrdinal(destColumns[i]), source.variantAt(source.getOrdinal(sourceColumns[i])));
	}
}
