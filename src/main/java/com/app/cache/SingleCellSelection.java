/*
 * Keeps a selection of one cell in range, or none when range is null, behind the selection-model
 * methods that also serve multi-cell selections. Every array or range call is narrowed to one
 * cell: the first index of an array, or the end of a range. Each change fires an ElementEvent
 * through the multicaster unless events are disabled, with id 12289 for clearSelection and 12290
 * otherwise. Calls that change nothing fire nothing.
 */
package com.app.cache;

import com.borland.jb.util.EventMulticaster;

/**
 * Holds at most one selected cell; a range selects its end cell.
 */
public class SingleCellSelection implements SelectionModel, java.io.Serializable
{
  private CellIndex range;
  private transient EventMulticaster listeners = new EventMulticaster();
  private boolean enabled = true;

  public SingleCellSelection()
  {
  }

  public SingleCellSelection(CellIndex range)
  {
    this.range = range;
  }

  public boolean isRange(CellIndex index)
  {
    return index.equals(range);
  }

  public boolean containsCell(int row, int column)
  {
    return (range == null) ? false :
      (range.row == row && range.column == column);
  }

  public int getRangeCount()
  {
    return range != null ? 1 : 0;
  }

  /**
   * The array holds the stored instance itself, so a later change to that object shows in the
   * selection without an event.
   */
  public CellIndex[] getRanges()
  {
    CellIndex[] ranges = new CellIndex[range != null ? 1 : 0];
    if (range != null)
      ranges[0] = range;
    return ranges;
  }

  public void addListener(ElementListener listener)
  {
    listeners.add(listener);
  }

  public void removeListener(ElementListener listener)
  {
    listeners.remove(listener);
  }

  public void setSelectedIndexes(CellIndex[] indexes)
  {
    applySelectedIndexes(indexes);
  }

  public void setSelectedIndex(CellIndex index)
  {
    if (!index.equals(range))
    {
      range = new CellIndex(index);
      fireEvent(new ElementEvent(this, 12290));
    }
  }

  /**
   * An existing range is updated in place rather than replaced, so a CellIndex obtained earlier
   * from getRanges follows the new cell.
   */
  public void setSelectedIndex(int row, int column)
  {
    if (range != null)
    {
      if (range.row == row && range.column == column)
        return;
      else
      {
        range.row = row;
        range.column = column;
        fireEvent(new ElementEvent(this, 12290));
        return;
      }
    }
    else
      range = new CellIndex(row, column);
    fireEvent(new ElementEvent(this, 12290));
  }

  public void applySelectedIndexes(CellIndex[] indexes)
  {
    // An empty array leaves the selection as it is and never clears it.
    if (indexes.length > 0 && !indexes[0].equals(range))
    {
      range = new CellIndex(indexes[0]);
      fireEvent(new ElementEvent(this, 12290));
    }
  }

  /**
   * Only to is stored and from is ignored, so (1,1) to (4,2) selects just (4,2).
   */
  public void setSelectionRange(CellIndex from, CellIndex to)
  {
    if (!to.equals(range))
    {
      range = new CellIndex(to);
      fireEvent(new ElementEvent(this, 12290));
    }
  }

  /**
   * Uses only the end cell, updating an existing range in place as setSelectedIndex(int, int)
   * does.
   */
  public void setSelectionRange(int startRow, int startColumn,
    int endRow, int endColumn)
  {
    if (range != null)
    {
      if (range.row == endRow && range.column == endColumn)
        return;
      else
      {
        range.row = endRow;
        range.column = endColumn;
        fireEvent(new ElementEvent(this, 12290));
        return;
      }
    }
    else
      range = new CellIndex(endRow, endColumn);
    fireEvent(new ElementEvent(this, 12290));
  }

  public void deselect(CellIndex index)
  {
    if (index.equals(range))
    {
      range = null;
      fireEvent(new ElementEvent(this, 12290));
    }
  }

  public void deselect(int row, int column)
  {
    if (range == null || range.row != row || range.column != column)
      return;
    range = null;
    fireEvent(new ElementEvent(this, 12290));
  }

  public void deselectIndexes(CellIndex[] indexes)
  {
    if (range == null)
      return;
    for (int i = 0; i < indexes.length; i++)
      if (indexes[i].equals(range))
      {
        range = null;
        fireEvent(new ElementEvent(this, 12290));
        break;
      }
  }

  public void deselectRange(CellIndex from, CellIndex to)
  {
    deselectRange(from.row, from.column, to.row, to.column);
  }

  /**
   * Bounds are inclusive on both axes: with rows 2 to 5 and columns 0 to 4, a cell at (5,4) is
   * cleared and one at (5,5) is kept.
   */
  public void deselectRange(int startRow, int startColumn,
    int endRow, int endColumn)
  {
    if (range == null)
      return;
    if (range.row < startRow)
      return;
    else if (range.row > endRow)
      return;
    else if (range.column < startColumn)
      return;
    else if (range.column > endColumn)
      return;
    range = null;
    fireEvent(new ElementEvent(this, 12290));
  }

  public void clearSelection()
  {
    if (range != null)
    {
      range = null;
      fireEvent(new ElementEvent(this, 12289));
    }
  }

  /**
   * Fires on every call with true, even when events were already on; events sent while disabled
   * were dropped, not queued.
   */
  public void setEventsEnabled(boolean enabled)
  {
    this.enabled = enabled;
    if (enabled)
      fireEvent(new ElementEvent(this, 12290));
  }

  protected void fireEvent(ElementEvent re)
  {
    if (!enabled)
      return;
    if (listeners.hasListeners())
      listeners.dispatch(re);
  }

  /**
   * The simple name is the part after the last dot, followed by the cell; with nothing selected
   * the result ends in null.
   */
  public final String toString()
  {
    String clsName = getClass().getName();
    return clsName.substring(clsName.lastIndexOf('.') + 1) +
      "" + describe() + "";
  }

  protected String describe() { return "" + range; }
}
