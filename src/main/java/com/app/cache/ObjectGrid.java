package com.app.cache;

import com.borland.jb.util.EventMulticaster;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A grid of objects that notifies its listeners when its contents change.
 */
public class ObjectGrid implements IndexDataModel, Serializable {

    /**
     * Fixed so that streams written by this class stay readable. Changing it makes older streams
     * fail to deserialize.
     */
    private static final long serialVersionUID = 200L;

    /**
     * Transient because writeObject writes a copy of it separately, with non-serializable cells
     * set to null. It starts as 0 by 0 so the default constructor agrees with rowCount and
     * columnCount of 0.
     */
    private transient Object[][] data = new Object[0][0];
    private int rowCount;
    private int columnCount;
    private boolean rowsEditable = true;
    private boolean columnsEditable = true;
    /**
     * Transient and rebuilt in readObject, so listeners never travel with a serialized grid.
     */
    private transient EventMulticaster listeners = new EventMulticaster();
    /**
     * While this is false, fireEvent drops events; nothing is queued for later delivery.
     */
    private boolean eventsEnabled = true;

    /**
     * Creates an empty grid.
     */
    public ObjectGrid() {
    }

    /**
     * Creates a grid with the given number of rows and columns.
     */
    public ObjectGrid(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        // Every cell starts as null. A negative count throws NegativeArraySizeException.
        data = new Object[rowCount][columnCount];
    }

    /**
     * Keeps the given array itself, so later writes to it change the grid without firing events.
     * The column count comes from the first row only; an empty array gives a 0 by 0 grid.
     */
    public ObjectGrid(Object[][] data) {
        rowCount = data.length;
        columnCount = (rowCount > 0 ? data[0].length : 0);
        this.data = data;
    }

    /**
     * Returns the live array; writing into it fires no event.
     */
    public Object[][] getData() {
        return data;
    }

    /**
     * Not gated by rowsEditable or columnsEditable. It replaces the whole grid and fires the same
     * event 2 as the resize methods.
     */
    public void setData(Object[][] newData) {
        rowCount = newData.length;
        columnCount = (rowCount > 0 ? newData[0].length : 0);
        data = newData;
        fireEvent(new GridEvent(this, 2));
    }

    /**
     * Out-of-range indexes return null, which callers cannot tell apart from an empty cell.
     */
    public Object getCell(int row, int col) {
        if(row >= 0)
        if(row < rowCount)
        if(col >= 0)
        if(col < columnCount)
        return data[row][col];
        return null;
    }

    /**
     * Returns the index of the first cell holding the given object,
     * or null if no cell holds it.
     */
    public CellIndex getColumnRenderer(Object rendered) {
        // Scans row by row, so with the object at (0,1) and (1,0) the result is (0,1). Matching
        // uses identity or equals, and a null argument finds the first null cell.
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < data[i].length; j++) {
                Object value = data[i][j];
                if(value == rendered || (value != null && value.equals(rendered)))
                return new CellIndex(i, j);
            }
        }
        return null;
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * Resizes the grid to the given number of rows; throws also when
     * the count is unchanged.
     */
    public void setRowCount(int newRowCount) {
        // A non-editable grid and an unchanged count both throw.
        if(rowsEditable && newRowCount!=rowCount)
        {
            Object[][] newData =
                new Object[newRowCount][columnCount];
            // Only rows present in both sizes are copied. Going from 5 rows to 3 copies rows 0 to
            // 2 and drops rows 3 and 4. Going from 3 to 5 leaves rows 3 and 4 full of null.
            int newLength = newRowCount<rowCount?newRowCount:rowCount;
            for (int i = 0; i < newLength; i++) {
                System.arraycopy(data[i], 0, newData[i], 0,
                                 data[i].length);
            }
            // Fields change before the event so listeners read the new size.
            rowCount = newRowCount;
            data = newData;
            fireEvent(new GridEvent(this, 2));
        } else {
            throw new IllegalStateException(Messages.ROWS_NOT_EDITABLE);
        }
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Resizes the grid to the given number of columns; throws also when
     * the count is unchanged.
     */
    public void setColumnCount(int newColumnCount) {
        if(columnsEditable && newColumnCount!=columnCount)
        {
            Object[][] newData = new Object[rowCount][newColumnCount];
            // Each row keeps its leading cells. From 4 columns to 2, columns 0 and 1 survive. From
            // 2 to 4, columns 2 and 3 start as null.
            int newLength = newColumnCount<columnCount?newColumnCount:columnCount;
            for (int i = 0; i < rowCount; i++) {
                System.arraycopy(data[i], 0, newData[i], 0, newLength);
            }
            columnCount = newColumnCount;
            data = newData;
            fireEvent(new GridEvent(this, 2));
        } else {
            throw new IllegalStateException(Messages.COLUMNS_NOT_EDITABLE);
        }
    }

    /**
     * Adds the given change listener to the list of listeners.
     * These listeners are notified whenever the contents
     * of this grid change.
     */
    public void addListener(GridModelListener l) {
        listeners.add(l);
    }

    /**
     * Removes the given change listener from the list
     * of listeners.
     * @see #addListener
     */
    public void removeListener(GridModelListener l) {
        listeners.remove(l);
    }

    /**
     * Returns whether the given cell lies inside the grid.
     */
    public boolean isAllowed(int row, int column, boolean selected) {
        // The selected flag does not affect the result.
        return row >= 0 && row < rowCount &&
            column >= 0 && column < columnCount;
    }

    /**
     * Out-of-range indexes are ignored with no event or exception. This works even when rows and
     * columns are not editable.
     */
    public void setValueAt(int row, int column, Object
                           newValue) {
        if(row >= 0)
        if(row < rowCount)
        if(column >= 0)
        if(column < columnCount) {
            data[row][column] = newValue;
            fireEvent(new GridEvent(this, 17,
                                    new CellIndex(row, column)));
        }
    }

    /**
     * Leaves the data untouched and only fires event 33 for an in-range cell.
     */
    public void touchAt(int row, int column) {
        if(row >= 0)
        if(row < rowCount)
        if(column >= 0)
        if(column < columnCount) {
            fireEvent(new GridEvent(this, 33,
                                    new CellIndex(row, column)));
        }
    }

    // ROW modeling support follows

    /**
     * Returns whether rows may be added, removed or resized.
     */
    public boolean isRowsEditable() {
        return (rowsEditable);
    }

    /**
     * Flag will control whether the row-changing methods will
     * execute or throw an exception.
     */
    public void setRowsEditable(boolean rowsEditable) {
        this.rowsEditable = rowsEditable;
    }

    /**
     * When the rows are editable, this method appends an empty row.
     */
    public void addRow() {
        if(rowsEditable) {
            Object[][] newData =
                new Object[rowCount+1][columnCount];
            for (int i = 0; i < rowCount; i++) {
                System.arraycopy(data[i], 0, newData[i], 0,
                                 data[i].length);
            }
            // Data and count change before the event, so the index built from the new count points
            // at the added row: with 3 rows it reports row 3.
            data = newData;
            rowCount++;
            fireEvent(new GridEvent(this, 18,
                                    new CellIndex(rowCount - 1, 0)));
        } else {
            throw new IllegalStateException(Messages.ROWS_NOT_EDITABLE);
        }
    }

    /**
     * When the rows are editable, this method will insert a new row at the
     * index, the rows from the index on will be shifted down.  An index
     * outside the existing rows (other than 0) is ignored.
     */
    public void insertRow(int position) {
        if(rowsEditable) {
            Object[][] newData =
                new Object[rowCount+1][columnCount];
            // Position 0 is accepted even on an empty grid and shifts every row down.
            if(position == 0) {
                for (int i = 0; i < rowCount; i++) {
                    System.arraycopy(data[i], 0, newData[i+1], 0,
                                     data[i].length);
                }
            }
            else {
                // A position equal to rowCount is rejected, so appending goes through
                // addRow. A rejected position returns with no event.
                if(position < 0 || position >= rowCount)
                    return;
                // Inserting at 1 into rows A, B, C gives A, empty, B, C; the new row holds
                // columnCount nulls.
                for (int i = 0 ; i < position; i++) {
                    System.arraycopy(data[i], 0, newData[i], 0,
                                     data[i].length);
                }
                // rows from the position on move down by one
                for (int i = position ; i < rowCount; i++) {
                    System.arraycopy(data[i], 0, newData[i+1], 0,
                                     data[i].length);
                }
            }
            data = newData;
            rowCount++;
            fireEvent(new GridEvent(this, 18,
                                    new CellIndex(position, 0)));
        } else {
            throw new IllegalStateException(Messages.ROWS_NOT_EDITABLE);
        }
    }

    /**
     * When the rows are editable, this method will remove the row at
     * the index, the rows after it will be shifted up.  An index outside
     * the existing rows (other than 0) is ignored.
     */
    public void removeRow(int position) {
        if(rowsEditable) {
            Object[][] newData =
                new Object[rowCount-1][columnCount];
            if(position == 0) {
                for (int i = 0; i < rowCount - 1; i++) {
                    System.arraycopy(data[i + 1], 0, newData[i], 0,
                                     data[i + 1].length);
                }
            }
            else {
                // A rejected position returns with the grid unchanged and no event.
                if(position < 0 || position >= rowCount)
                    return;
                for (int i = 0 ; i < position; i++) {
                    System.arraycopy(data[i], 0, newData[i], 0,
                                     data[i].length);
                }
                // rows after the position move up by one
                for (int i = position ; i < rowCount - 1; i++) {
                    System.arraycopy(data[i + 1], 0, newData[i], 0,
                                     data[i + 1].length);
                }
            }
            data = newData;
            rowCount--;
            fireEvent(new GridEvent(this, 34,
                                    new CellIndex(position, 0)));
        } else {
            throw new IllegalStateException(Messages.ROWS_NOT_EDITABLE);
        }
    }

    public void removeAllRows() {
        if(rowsEditable) {
            // Keeps columnCount, so rows added later have the old width.
            Object[][] newData =
                new Object[0][columnCount];
            data = newData;
            rowCount = 0;
            fireEvent(new GridEvent(this, 2));
        } else {
            throw new IllegalStateException(Messages.ROWS_NOT_EDITABLE);
        }
    }


    // Column modeling support follows

    /**
     * Returns whether columns may be added, removed or resized.
     */
    public boolean isColumnsEditable() {
        return columnsEditable;
    }

    /**
     * Flag will control whether the column-changing methods will
     * execute or throw an exception.
     */
    public void setColumnsEditable(boolean columnsEditable) {
        this.columnsEditable = columnsEditable;
    }

    /**
     * When the columns are editable, this method appends an empty column.
     */
    public void addColumn() {
        if(columnsEditable) {
            Object[][] newData =
                new Object[rowCount][columnCount+1];
            for (int i = 0; i < rowCount; i++) {
                // Each row gets one trailing null cell.
                newData[i] = expandArray(data[i]);
            }
            data = newData;
            columnCount++;
            // Reports the new column's index, computed after the increment: 3 columns grow to 4
            // and index 3 is reported.
            fireEvent(new GridEvent(this, 50,
                                    new CellIndex(0, columnCount - 1)));
        } else {
            throw new IllegalStateException(Messages.COLUMNS_NOT_EDITABLE);
        }
    }


    /**
     * When the columns are editable, this method will insert a new column at the
     * index specified.  Currently, it lengthens the array.
     */
    public void insertColumn(int position) {
        if(columnsEditable) {
            // Out-of-range positions are ignored with no event, but a non-editable grid throws
            // whatever the position. A position equal to columnCount is not accepted, so appending
            // is left to addColumn.
            if(position >= 0)
            if(position < columnCount) {
                Object[][] newData =
                    new Object[rowCount][columnCount+1];
                for (int i = 0; i < rowCount; i++) {
                    // With row [a, b, c] and position 1, each row becomes [a, null, b, c].
                    newData[i] = insertElement(data[i], position);
                }
                data = newData;
                columnCount++;
                fireEvent(new GridEvent(this, 50,
                                        new CellIndex(0, position)));
            }
        }
        else
            throw new IllegalStateException(Messages.COLUMNS_NOT_EDITABLE);
    }

    /**
     * When the columns are editable, this method will remove a column at
     * the index specified.  Currently, it shortens the array.
     */
    public void removeColumn(int position) {
        if(columnsEditable) {
            // Same rules as insertColumn: out-of-range positions are ignored, and a non-editable
            // grid throws.
            if(position >= 0)
            if(position < columnCount) {
                Object[][] newData =
                    new Object[rowCount][columnCount-1];
                for (int i = 0; i < rowCount; i++) {
                    // Removing position 1 from [a, b, c] gives [a, c].
                    newData[i] = removeElement(data[i], position);
                }
                data = newData;
                columnCount--;
                fireEvent(new GridEvent(this, 66,
                                        new CellIndex(0, position)));
            }
        } else {
            throw new IllegalStateException(Messages.COLUMNS_NOT_EDITABLE);
        }
    }

    public void removeAllColumns() {
        if(columnsEditable)
        {
            // Rows are kept as empty arrays, so rowCount stays valid.
            Object[][] newData =
                new Object[rowCount][0];
            data = newData;
            columnCount = 0;
            fireEvent(new GridEvent(this, 2));
        } else {
            throw new IllegalStateException(Messages.COLUMNS_NOT_EDITABLE);
        }
    }

    /**
     * Turns event delivery on or off; turning it on fires a change event.
     */
    public void setEventsEnabled(boolean enabled) {
        // Only a real change acts, so two calls with true fire once. Passing true sends the
        // whole-grid event 2 that setData also fires, since changes made while disabled were
        // dropped.
        if(eventsEnabled!=enabled) {
            eventsEnabled = enabled;
            if(eventsEnabled)
            fireEvent(new GridEvent(this, 2));
        }
    }

    // implementation support methods

    protected void fireEvent(GridEvent ev) {
        // Checks delivery first, then listeners, so an empty listener list costs no dispatch.
        if(eventsEnabled)
        if(listeners.hasListeners())
        listeners.dispatch(ev);
    }

    /**
     * Position runs from 0 to the array length. 0 shifts every element right, the length appends,
     * and any other position splits around it.
     */
    private Object[] insertElement(Object[] prevArray, int position) {
        Object[] newArray = new Object[prevArray.length + 1];
        if(position == 0) {
            System.arraycopy(prevArray, 0, newArray, 1, prevArray.length);
        }
        else
            if(position == prevArray.length) {
                System.arraycopy(prevArray, 0, newArray, 0, prevArray.length);
            }
            else {
                System.arraycopy(prevArray, 0, newArray, 0, position);
                System.arraycopy(prevArray, position, newArray, position + 1,
                                 prevArray.length - position);
            }

        return newArray;
    }

    /**
     * Copies all cells and leaves the new last cell null.
     */
    private Object[] expandArray(Object[] prevArray) {
        Object[] newArray = new Object[prevArray.length + 1];
        System.arraycopy(prevArray, 0, newArray, 0, prevArray.length);

        return newArray;
    }

    /**
     * The array must be non-empty. A position equal to newArray.length is the last element:
     * removing 2 from [a, b, c] keeps [a, b].
     */
    private Object[] removeElement(Object[] prevArray, int position) {
        Object[] newArray = new Object[prevArray.length - 1];
        if(position == 0) {
            System.arraycopy(prevArray, 1, newArray, 0, prevArray.length - 1);
        }
        else
            if(position == newArray.length) {
                System.arraycopy(prevArray, 0, newArray, 0, newArray.length);
            }
            else {
                System.arraycopy(prevArray, 0, newArray, 0, position);
                // Elements after the position move back by one.
                System.arraycopy(prevArray, position + 1, newArray, position,
                                 newArray.length - position);
            }

        return newArray;
    }

    /**
    * Writes only the serializable cell values; the other cells are
    * written as null.
    */
    private void writeObject(ObjectOutputStream s) 
    throws IOException {
        // Default fields go first and the cell array after them; readObject reads them in the same
        // order.
        s.defaultWriteObject();
        Object [][] tempObjs = new Object[rowCount][columnCount];
        for (int i=0; i<rowCount; i++) {
            for (int j=0; j<columnCount; j++) {
                if(data[i][j] instanceof Serializable)                 
                tempObjs[i][j] = data[i][j];
            }
        }
        s.writeObject(tempObjs);
    }

    private void readObject(ObjectInputStream s) 
    throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        // data is transient, so it is restored from the array written after the defaults. Field
        // initializers do not run on deserialization, so the multicaster is created here, and a
        // restored grid starts with no listeners.
        data = (Object[][])s.readObject();
        listeners = new EventMulticaster();
    }
}
