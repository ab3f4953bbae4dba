package com.b.b.border;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.app.cache.CellModel;

class CursorStepListener implements ActionListener {

    private final DataSet2 ds2;

    CursorStepListener(DataSet2 dataSet2) {
        ds2 = dataSet2;
    }

    /**
     * Moves the cursor to the last row and column, and does nothing without a model. An empty
     * model passes -1, -1.
     */
    public void actionPerformed(ActionEvent e) 
    {
        CellModel model = ds2.getCellModel();
        if(model != null)
            ds2.moveCursor(model.getRowCount() - 1, model.getColumnCount() - 1);
    }
}
