/*
 * Declares what a view host must expose: getters and setters for its cell model, factory model,
 * cell index and selection model, a read-only index data model, visibility, and enabled state. It
 * also declares add and remove pairs for grid-model listeners, action handlers and element
 * listeners, and each pair takes the same type.
 */
package com.b.b.border;

import com.app.cache.ActionHandler;
import com.app.cache.CellIndex;
import com.app.cache.CellModel;
import com.app.cache.GridModelListener;
import com.app.cache.GridFactory;
import com.app.cache.ElementListener;
import com.app.cache.IndexDataModel;
import com.app.cache.SelectionModel;

public abstract interface ViewHost
{
  public abstract CellModel getPrimary();

  public abstract void setPrimary(CellModel model);

  /**
   * This is the only getter without a matching setter, so callers can read this model but cannot
   * replace it through this interface.
   */
  public abstract IndexDataModel getLayout();

  public abstract void addListener(GridModelListener listener);

  public abstract void removeListener(GridModelListener listener);

  public abstract boolean isVisible();

  public abstract void setEnabled(boolean enabled);

  public abstract GridFactory getModel();

  public abstract void setModel(GridFactory model);

  public abstract CellIndex getRenderer();

  public abstract void setRenderer(CellIndex cell);

  public abstract void addHandler(ActionHandler handler);

  public abstract void removeHandler(ActionHandler handler);

  public abstract SelectionModel getPainter();

  public abstract void setPainter(SelectionModel selection);

  public abstract void addObserver(ElementListener listener);

  public abstract void removeObserver(ElementListener listener);
}
