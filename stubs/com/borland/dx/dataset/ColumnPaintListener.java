// Stand-in for com.borland.dx.dataset.ColumnPaintListener (no registry serves it): told before a column's value is painted or edited.
package com.borland.dx.dataset;

import java.util.EventListener;

public interface ColumnPaintListener extends EventListener {
	void painting(DataSet dataSet, Column column, Variant columnVariant, Variant value, CustomPaintSite site);

	void editing(DataSet dataSet, Column column, CustomPaintSite site);
}
