/*
 * Moves the grid host's cursor to the last row and last column when an action fires, and does
 * nothing while the host has no cell model.
 */
package com.b.b.border;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.app.cache.CellModel;

class BottomRightListener implements ActionListener {

    private final GridHost owner;

    BottomRightListener(GridHost grid) {
        owner = grid;
    }

    public void actionPerformed(ActionEvent e) 
    {
        CellModel model = owner.getCellModel();
        if(model != null)
            owner.moveCursor(model.getRowCount() - 1, model.getColumnCount() - 1);
    }
}
