/*
 * Declares access to a grid of cells by row and column, its row and column counts, a CellIndex per
 * value, and GridModelListener registration.
 */
package com.app.cache;

public abstract interface CellModel
{
    public abstract Object getCell(int row, int column);

    public abstract CellIndex getColumnRenderer(Object value);

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract void addListener(GridModelListener listener);

    public abstract void removeListener(GridModelListener listener);
}
