package com.b.b.border;

import com.app.cache.CellModel;
import com.app.cache.GridModelListener;

/**
 * The grid host: a cell model with a current cell that the navigation actions move.
 */
public class GridHost extends StyleHost {
    private CellModel model;
    int row = -1;
    int column = -1;

    public GridHost(CellModel model) {
        this.model = model;
    }

    public CellModel getModel() {
        return model;
    }

    public CellModel getCellModel() {
        return model;
    }

    /**
     * Makes (row, column) the current cell; a cell outside the model is ignored.
     */
    public void moveTo(int row, int column) {
        if (row < 0 || column < 0 || row >= model.getRowCount() || column >= model.getColumnCount())
            return;
        this.row = row;
        this.column = column;
        repaint();
    }

    public void selectCell(int row, int column) {
        moveTo(row, column);
    }

    public void moveCursor(int row, int column) {
        moveTo(row, column);
    }

    public void addListener(GridModelListener l) {
        model.addListener(l);
    }

    public void removeListener(GridModelListener l) {
        model.removeListener(l);
    }
}
