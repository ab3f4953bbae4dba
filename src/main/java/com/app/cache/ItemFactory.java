package com.app.cache;

/**
 * This interface provides views (renderers) and editors for cells.
 */
public interface ItemFactory {
    /**
     * Returns a renderer for the specified cell.
     * @param row int The row for this cell.
     * @param value Object The value to be rendered.
     * @param column int The column number for this cell.
     * @return Returns the renderer (view) for this cell.
     */
    abstract Renderer createView(int row,Object value,int column);
    /**
     * Returns an editor for the specified cell.
     * @param row int The row for this cell.
     * @param value Object The value to be edited.
     * @param column int The column number for this cell.
     * @return Returns the editor for this cell.
     */
    abstract CellEditor createEditor(int row,Object value,int column);
}
