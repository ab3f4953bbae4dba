package com.app.cache;

import com.borland.jb.util.EventMulticaster;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Holds at most one selected row, with -1 meaning none. Column arguments never affect the outcome.
 */
public class SingleRowSelection implements SelectionModel, Serializable {

    private int selectedRow = -1;
    private int rowCount;
    private transient EventMulticaster listeners = new
        EventMulticaster();
    private boolean eventsEnabled = true;

    /**
     * Creates an empty selection model with no data.
     */
    public SingleRowSelection() {
    }


    /**
     * Creates a selection model over the given number of rows.
     */
    public SingleRowSelection(int rowCount) {
        this.rowCount = rowCount;
    }


    /**
     * Creates a selection model over the given number of rows,
     * and selects the given row.
     */
    public SingleRowSelection(int rowCount, int selectedRow) {
        this.rowCount = rowCount;
        // Stored without a range check; -1 here means nothing is selected.
        this.selectedRow = selectedRow;
    }


    public int getRowCount() {
        return rowCount;
    }

 
    /**
     * Fires even when the count is unchanged, and keeps the selected row as is.
     */
    public void setRowCount(int newRowCount) {
        rowCount = newRowCount;
        fireEvent(new ElementEvent(this, 12290));
    }

    public boolean isSelected(CellIndex ci) {
        return selectedRow != -1 &&
            ci.row == selectedRow;
    }

   
    public boolean isSelected(int row, int column) {
        return selectedRow != -1 &&
            row == selectedRow;
    }

   
    public int getSelectedCount() {
        // rowCount is the number of cells reported for the selected row. With rowCount 4 and row 2
        // selected, the count is 4 and getSelectedIndexes returns (2,0) to (2,3).
        return (selectedRow != -1 ? rowCount : 0);
    }

  
    public CellIndex[] getSelectedIndexes() {
        CellIndex[] result = new
            CellIndex[(selectedRow != -1 ? rowCount : 0)];
        if(selectedRow == -1)
            return result;
        for (int i = 0; i < result.length; i++) {
            result[i] = new CellIndex(selectedRow, i);
        }
        return result;
    }

    public void addSelectionListener(ElementListener l) {
        listeners.add(l);
    }

   
    public void removeSelectionListener(ElementListener l) {
        listeners.remove(l);
    }


    public void setSelectedIndexes(CellIndex[] selecteds) {
        applySelectedIndexes(selecteds);
    }


    public void setSelectedIndex(CellIndex selected) {
        if(selected.row != selectedRow) {
            selectedRow = selected.row;
            fireEvent(new ElementEvent(this, 12290));
        }
    }

  
    public void setSelectedIndex(int row, int column) {
        if(row != selectedRow) {
            selectedRow = row;
            fireEvent(new ElementEvent(this, 12290));
        }
    }

  
    public void applySelectedIndexes(CellIndex[] selecteds) {
        // Only the first index counts; an empty array changes nothing.
        if(selecteds.length > 0)
        if(selecteds[0].row != selectedRow) {
            selectedRow = selecteds[0].row;
            fireEvent(new ElementEvent(this, 12290));
        }
    }


    public void setSelectionRange(CellIndex start, CellIndex end) {
        // Only the end row is selected; the start is not consulted.
        if(end.row != selectedRow) {
            selectedRow = end.row;
            fireEvent(new ElementEvent(this, 12290));
        }
    }

   
    public void setSelectionRange(int startRow, int startColumn, int endRow,
                                  int endColumn) {
        if(endRow != selectedRow)
        {
            selectedRow = endRow;
            fireEvent(new ElementEvent(this, 12290));
        }
    }

    /**
    * Clears selection if this element is selected, otherwise does nothing.
    */
    public void deselect(CellIndex index) {
        if(selectedRow != -1)
        if(index.row == selectedRow)
        {
            selectedRow = -1;
            fireEvent(new ElementEvent(this, 12290));
        }
    }


    /**
     * Clears selection if this element is selected, otherwise does nothing.
     */
    public void deselect(int row, int column) {
        if(selectedRow != -1)
        if(row == selectedRow)
        {
            selectedRow = -1;
            fireEvent(new ElementEvent(this, 12290));
        }
    }

    /**
     * Clears the selection if one of these indexes lies in the selected
     * row.  Otherwise does nothing.
     */

    public void deselectIndexes(CellIndex[] selecteds) {
        if(selectedRow != -1)
        for (int i = 0; i < selecteds.length; i++) {
            if(selecteds[i].row == selectedRow)
            {
                selectedRow = -1;
                fireEvent(new ElementEvent(this, 12290));
                break;
            }
        }
    }

    /**
     * Clears the selection if the selected row lies between the rows
     * of these indexes.
     */

    public void deselectRange(CellIndex start, CellIndex end) {
        deselectRange(start.row, start.column, end.row, end.column);
    }

    /**
     * Clears the selection if the selected row lies between startRow
     * and endRow.
     * @see #deselectRange(CellIndex, CellIndex)
     */
    public void deselectRange(int startRow, int startColumn, int endRow,
                              int endColumn) {
        // Both ends are inclusive: start 2 and end 5 clear a selection at row 2 or row 5. If
        // startRow exceeds endRow, nothing is cleared.
        if(selectedRow != -1 &&
        selectedRow >= startRow)
        if(selectedRow <= endRow)
        {
            selectedRow = -1;
            fireEvent(new ElementEvent(this, 12290));
        }
    }


    /**
     * Clears all selections if there is a selection.
     */

    public void clearSelection() {
        if(selectedRow != -1)
        {
            selectedRow = -1;
            // Clearing here fires 12289, while deselect fires 12290.
            fireEvent(new ElementEvent(this, 12289));
        }
    }

    /**
     * Turns event delivery on or off; turning it on fires a change event.
     */
    public void setEventsEnabled(boolean enabled) {
        // Unlike ObjectGrid.setEventsEnabled, every call with true fires, even if events were
        // already enabled.
        eventsEnabled = enabled;
        if(enabled)
        {
            fireEvent(new ElementEvent(this, 12290));
        }
    }

    /**
     * Used to issue events after the state of the model has been
     * modified.
     */
    protected void fireEvent(ElementEvent ev) {
        if(eventsEnabled)
        if(listeners.hasListeners())
        listeners.dispatch(ev);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        listeners = new EventMulticaster();
    }

}
