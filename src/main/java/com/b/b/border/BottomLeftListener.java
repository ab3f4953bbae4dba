package com.b.b.border;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BottomLeftListener implements ActionListener {
    private final GridHost target;

    BottomLeftListener(GridHost target) {
        this.target = target;
    }

    // Selects the first column of the last row, if a model is present.
    public void actionPerformed(ActionEvent e) {
        com.app.cache.CellModel m = this.target.getModel();
        if (null == m) {
            return;
        }
        // With zero rows the row index passed is -1.
        this.target.selectCell(m.getRowCount() - 1, 0);
	}

}
