/*
 * Declares what a model-bound control offers: getting and setting its ValueHolder, adding and
 * removing DataSourceListeners, reading its EditableValue binding, asking whether it is unbound,
 * and disabling it.
 */
package com.b.b.border;

import com.app.cache.DataSourceListener;
import com.app.cache.EditableValue;
import com.app.cache.ValueHolder;

public interface DataAwareControl {
  public ValueHolder getModel() ;
  public void setModel(ValueHolder model) ;
  public void addListener(DataSourceListener l) ;
  public void removeListener(DataSourceListener l) ;
  public EditableValue getBinding() ;
  public boolean isUnbound() ;

    /**
     * setDisabled
     *
     * @param disabled boolean
     * @return void
     */
    public void setDisabled(boolean disabled);
}
