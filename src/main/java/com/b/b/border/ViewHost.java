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

  public abstract void setPrimary(CellModel paramDataModel);

  public abstract IndexDataModel getLayout();

  public abstract void addListener(GridModelListener paramChangeListenerEx);

  public abstract void removeListener(GridModelListener paramChangeListenerEx);

  public abstract boolean isVisible();

  public abstract void setEnabled(boolean paramBoolean);

  public abstract GridFactory getModel();

  public abstract void setModel(GridFactory paramBasicDataModel);

  public abstract CellIndex getRenderer();

  public abstract void setRenderer(CellIndex paramDataRenderer);

  public abstract void addHandler(ActionHandler paramActionHandlerEx);

  public abstract void removeHandler(ActionHandler paramActionHandlerEx);

  public abstract SelectionModel getPainter();

  public abstract void setPainter(SelectionModel paramActivePainterEx);

  public abstract void addObserver(ElementListener paramActiveEventListener);

  public abstract void removeObserver(ElementListener paramActiveEventListener);
}
