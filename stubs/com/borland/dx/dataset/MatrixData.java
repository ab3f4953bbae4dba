// Stand-in for com.borland.dx.dataset.MatrixData (no registry serves it): whether a DataSet's errors are shown to the user.
package com.borland.dx.dataset;

public class MatrixData {
	/**
	 * False for a DataSet that keeps its errors quiet.
	 */
	public static boolean displayError(DataSet dataSet, Exception ex) {
		return dataSet.isDisplayErrors();
	}
}
