/*
 * Holds a grid cell's row and column as public fields, compared by value; hashCode combines them
 * as row*31+column, so (1,2) hashes to 33.
 */
package com.app.cache;

import java.io.Serializable;

/**
 * The row and column of a grid cell.
 */
public class CellIndex implements Serializable {
	public int row;
	public int column;

	public CellIndex(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public CellIndex(CellIndex cell) {
		this(cell.row, cell.column);
	}

	public boolean equals(Object o) {
		return o instanceof CellIndex && ((CellIndex) o).row == row && ((CellIndex) o).column == column;
	}

	public int hashCode() {
		return row * 31 + column;
	}

	public String toString() {
		return "(" + row + "," + column + ")";
	}
}
