/*
 * Declares the calls that change a selection of grid cells: selecting one cell, an array of cells
 * or a range between two cells, deselecting in the same ways, clearing it, and switching event
 * delivery.
 */
package com.app.cache;

public interface SelectionModel extends EventSource {

    void setSelectedIndexes(CellIndex[] selections);

    void setSelectedIndex(CellIndex row);

    void setSelectedIndex(int row, int column);

    void applySelectedIndexes(CellIndex[] selections);

    void setSelectionRange(CellIndex start, CellIndex end);

    void setSelectionRange(int r1, int c1, int r2, int c2);

    void deselect(CellIndex row);

    void deselect(int row, int column);

    void deselectIndexes(CellIndex[] selections);

    void deselectRange(CellIndex start, CellIndex end);

    void deselectRange(int r1, int c1, int r2, int c2);

    void clearSelection();

    void setEventsEnabled(boolean appLock);
}
