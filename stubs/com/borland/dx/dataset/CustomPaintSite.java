// Stand-in for com.borland.dx.dataset.CustomPaintSite (no registry serves it): where a ColumnPaintListener changes how a cell looks.
package com.borland.dx.dataset;

public interface CustomPaintSite {
	void reset();
}
