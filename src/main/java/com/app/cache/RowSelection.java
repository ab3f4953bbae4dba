/*
 * Keeps the selected rows as distinct Integer row numbers in insertion order, ignoring the column
 * part of every CellIndex, and expands each selected row into span CellIndex entries. The add and
 * remove methods change the Vector and then fire one ElementEvent through fireChange only if an
 * element was actually added or removed; clearSelection uses id 12289 and the others 12290.
 * fireChange drops events while disabled or with no listener. The transient multicaster is rebuilt
 * empty by readObject.
 */
package com.app.cache;

import com.borland.jb.util.EventMulticaster;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

public class RowSelection implements SelectionModel, Serializable {
    /**
     * Rows held as Integer objects; contains uses equals, so a row is stored at most once and
     * every lookup is a linear scan.
     */
    private Vector selected = new Vector();
    /**
     * Cells per selected row; 0 after the no-arg constructor, which makes selectedCount 0 and
     * getSelected empty.
     */
    private int span;
    /**
     * Transient, so after deserialization it is null until readObject replaces it.
     */
    private transient EventMulticaster listeners = new EventMulticaster();
    private boolean enabled = true;
    
    public RowSelection() {
    }
    public RowSelection(int span) {
        this.span = span;
    }
    /**
     * Repeated rows are stored once, e.g. {6, 1, 6} keeps 6 then 1; no event fires since no
     * listener exists yet.
     */
    public RowSelection(int span, int[] rows) {
        this.span = span;
        for (int i=0; i < rows.length; i++) {
            Integer row = new Integer(rows[i]);
            if (! selected.contains(row)) selected.addElement(row);
        }
    }
    /**
     * Only each cell's row is kept, so cells in the same row collapse to one entry.
     */
    public RowSelection(int span, CellIndex[] cells) {
        this.span = span;
        for (int i=0; i < cells.length; i++) {
            Integer row = new Integer(cells[i].row);
            if (! selected.contains(row)) selected.addElement(row);
        }
    }
    
    public int getSpan() {return span;}
    /**
     * Fires a change even if the span did not change.
     */
    public void setSpan(int span) {
        this.span = span;
        fireChange(new ElementEvent(this, 12290));
    }
    
    public boolean isSelected(CellIndex cell) {
        return isSelected(cell.column, cell.row);
    }
    /**
     * The column is ignored, so (0, 7) and (42, 7) both test row 7.
     */
    public boolean isSelected(int column, int row) {
        Integer iRow = new Integer(row);
        return selected.contains(iRow);
    }
    /**
     * Counts cells: 3 selected rows with span 5 give 15.
     */
    public int selectedCount() {
        return selected.size() * span;
    }
    /**
     * Fills the array row by row in selection order, with j from 0 to span-1 as the constructor's
     * second argument; rows {1, 4} with span 2 give new CellIndex(1, 0), (1, 1), (4, 0), (4, 1).
     */
    public CellIndex[] getSelected() {
        CellIndex[] cells = new CellIndex[selected.size() * span];
        for (int i=0, k=0; i < selected.size(); i++) {
            for (int j=0; j < span; j++) {
                int row = ((Integer)selected.elementAt(i)).intValue();
                cells[k++] = new CellIndex(row, j);
            }
        }
        return cells;
    }
    
    public void addSelectionListener(ElementListener listener) {
        listeners.add(listener);
    }
    public void removeSelectionListener(ElementListener listener) {
        listeners.remove(listener);
    }
    
    /**
     * An empty array clears through clearSelection and fires id 12289; otherwise old rows are
     * dropped silently and applySelectedIndexes fires one 12290 event, since its first row is
     * always new to the emptied Vector.
     */
    public void setSelectedIndexes(CellIndex[] cells) {
        if (cells.length == 0) clearSelection();
        selected.removeAllElements();
        applySelectedIndexes(cells);
    }
    public void setSelectedIndex(CellIndex cell) {
        setSelectedIndex(cell.column, cell.row);
    }
    public void setSelectedIndex(int column, int row) {
        Integer index = new Integer(row);
        if (! selected.contains(index)) {
            selected.addElement(index);
            fireChange(new ElementEvent(this, 12290));
        }
    }
    public void applySelectedIndexes(CellIndex[] cells) {
        boolean changed = false;
        for (int i=0; i < cells.length; i++) {
            Integer index = new Integer(cells[i].row);
            if (! selected.contains(index)) {
                changed = true;
                selected.addElement(index);
            }
        }
        if (changed) fireChange(new ElementEvent(this, 12290));
    }
    public void setSelectionRange(CellIndex index0, CellIndex index1) {
        setSelectionRange(index0.column, index0.row, index1.column,
                          index1.row);
    }
    /**
     * Column arguments are ignored and the row ends are ordered first, so rows 8 and 3 add rows 3
     * to 8 inclusive.
     */
    public void setSelectionRange(int index0C, int index0R, int index1C, int index1R) {
        int i0 = index0R < index1R ? index0R : index1R;
        int i1 = index0R > index1R ? index0R : index1R;
        boolean changed = false;
        for (int i = i0 ; i <= i1; ++i) {
            Integer index = new Integer(i);
            if (! selected.contains(index)) {
                changed = true;
                selected.addElement(index);
            }
        }
        if (changed) fireChange(new ElementEvent(this, 12290));
    }
    public void deselect(CellIndex cell) {
        deselect(cell.column, cell.row);
    }
    public void deselect(int column, int row) {
        Integer index = new Integer(row);
        if (selected.contains(index)) {
            selected.removeElement(index);
            fireChange(new ElementEvent(this, 12290));
        }
    }
    /**
     * One event after the whole loop, and none if no listed row was selected.
     */
    public void deselectIndexes(CellIndex[] cells) {
        boolean changed = false;
        for (int i=0; i < cells.length; i++) {
            Integer index = new Integer(cells[i].row);
            if (selected.contains(index)) {
                changed = true;
                selected.removeElement(index);
            }
        }
        if (changed) fireChange(new ElementEvent(this, 12290));
    }
    public void deselectRange(CellIndex index0, CellIndex index1) {
        deselectRange(index0.column, index0.row, index1.column,
                      index1.row);
    }
    /**
     * Ends are ordered as in setSelectionRange; rows not selected are skipped, and the event fires
     * only if something was removed.
     */
    public void deselectRange(int index0C, int index0R, int index1C, int index1R) {
        int i0 = index0R < index1R ? index0R : index1R;
        int i1 = index0R > index1R ? index0R : index1R;
        boolean changed = false;
        for (int i = i0 ; i <= i1; ++i) {
            Integer index = new Integer(i);
            if (selected.contains(index)) {
                changed = true;
                selected.removeElement(index);
            }
        }
        if (changed) fireChange(new ElementEvent(this, 12290));
    }
    /**
     * Fires id 12289, unlike the 12290 of other changes, and nothing when already empty.
     */
    public void clearSelection() {
        if (selected.size() > 0) {
            selected.removeAllElements();
            fireChange(new ElementEvent(this, 12289));
        }
    }
    /**
     * Events raised while disabled are lost, not queued; enabling fires one 12290 event each time
     * it is called, even if already enabled.
     */
    public void setEventsEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) fireChange(new ElementEvent(this, 12290));
    }
    
    protected void fireChange(ElementEvent event) {
        if (! enabled) return;
        if (listeners.hasListeners()) listeners.dispatch(event);
    }

    /**
     * Default serialization restores selected, span and enabled, but previously registered
     * listeners are gone.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        listeners = new EventMulticaster();
    }
}
