package com.b.b.border;

import com.app.cache.ActionHandler;
import com.app.cache.CellIndex;
import com.app.cache.CellModel;
import com.app.cache.ChangeListener2;
import com.app.cache.DataModel2;
import com.app.cache.ElementListener;
import com.app.cache.IndexDataModel;
import com.app.cache.SelectionModel;

public abstract interface ViewHost
{
  public abstract CellModel getPrimary();

  public abstract void setPrimary(CellModel model);

  public abstract IndexDataModel getLayout();

  public abstract void addListener(ChangeListener2 listener);

  public abstract void removeListener(ChangeListener2 listener);

  public abstract boolean isVisible();

  public abstract void setEnabled(boolean enabled);

  public abstract DataModel2 getModel();

  public abstract void setModel(DataModel2 model);

  public abstract CellIndex getRenderer();

  public abstract void setRenderer(CellIndex cell);

  public abstract void addHandler(ActionHandler handler);

  public abstract void removeHandler(ActionHandler handler);

  public abstract SelectionModel getPainter();

  public abstract void setPainter(SelectionModel selection);

  public abstract void addObserver(ElementListener listener);

  public abstract void removeObserver(ElementListener listener);
}
