/*
 * Adapts one DataSet column, accessed through ColumnBinding, to the indexed list and item-factory
 * interfaces. Reads, edits and row changes are delegated to ColumnBinding, and DataSet change
 * notifications are translated into numeric IndexModelEvents. The model subscribes to the DataSet
 * only while it has at least one IndexModelListener. setActive(false) suppresses events;
 * re-enabling it sends a single id 2 event with param 0.
 */
package com.app.cache;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.jb.util.EventMulticaster;
import com.borland.jb.util.ExceptionHandler;

import java.awt.Component;

public class DataAwareModel implements IndexedValueList,ItemFactory,DataChangeListener,ExceptionHandler{
    private DataSet dataSet;
    private ColumnBinding model;
    private boolean enabled = true;
    private transient EventMulticaster listeners = new EventMulticaster();

    public DataAwareModel(DataSet ds, Column column){
        this(ds,column,null);
    }
    public DataAwareModel(DataSet ds, Column col, Component comp){
        dataSet = ds;
        model = new ColumnBinding(ds,col,comp);
    }
    public Object getValueAt(int index){
      return model.getValueAt(index);
    }
    public int indexOf(Object object){
      return -1;
    }
    public int getRowCount(){
      return model.getRowCount();
    }
    public void addListener(IndexModelListener listener){
      listeners.add(listener);
      // The model subscribes to the DataSet once, when the listener count reaches one; later
      // listeners reuse that subscription.
      if (listeners.getListenerCount() == 1)
        dataSet.addDataChangeListener(this);
    }
    public void removeListener(IndexModelListener listener){
      listeners.remove(listener);
      // When the last listener leaves, the model unsubscribes, so the DataSet no longer calls
      // dataChanged.
      if (listeners.getListenerCount() == 0)
        dataSet.removeDataChangeListener(this);
    }
    public boolean canEditAt(int index, boolean flag){
      return model.startEditingRow(index,flag);
    }
    public void setValueAt(int index, Object object){
      model.setValueAt(index,object);
      // After ColumnBinding stores the value, id 17 is sent for that row, the same id that
      // dataChanged uses for DataSet events 3 and 4.
      fireEvent(17,index);
    }
    public void touchAt(int index){
      fireEvent(33,index);
    }
    public boolean isVariableSize(){
      return true;
    }
    public void insertAt(int index, Object object){
      // setValue takes no index, so it writes to whichever row ColumnBinding treats as current
      // after insertRowAt; the same applies after appendRow in addValue.
      model.insertRowAt(index);
      model.setValue(object);
    }
    public void addValue(Object object){
      model.appendRow();
      model.setValue(object);
    }
    public void removeIndex(int index){
      model.deleteRowAt(index);
    }
    public void clear(){

    }
    public void setActive(boolean active){
      // The "&true" does not change the result; the method returns when the requested state equals
      // the current one.
      if ((enabled == active)&true) return;
      enabled = active;
      if (enabled)
        fireEvent(2,0);
    }
    public Renderer createView(int index, Object object, int flags){
      return model.resolvePainter(index,object);
    }
    public CellEditor createEditor(int index, Object object, int flags){
      return model.getEditor();
    }
    private void fireEvent(int id, int param){
      // Events raised while disabled are dropped, not queued; setActive(true) then sends id 2.
      if (!enabled) return;
      if (!(listeners.hasListeners()&true)) return;
      listeners.dispatch(new IndexModelEvent(this,id,param));
    }
    public void dataChanged(DataChangeEvent ev){
      // Mapping: DataSet id 1 becomes 18, id 2 becomes 34, ids 3 and 4 become 17, each carrying
      // the affected row, and id 5 becomes 2 with row 0. Other ids are ignored.
      switch(ev.getID()){
      case 1 :
          fireEvent(18,ev.getRowAffected());
          break;
      case 2 :
          fireEvent(34,ev.getRowAffected());
          break;
      case 3 :
      case 4 :
          fireEvent(17,ev.getRowAffected());
          break;
      case 5 :
          fireEvent(2,0);
          break;
      }
    }
    public void postRow(DataChangeEvent ev) throws Exception{

    }
    /**
     * Exceptions reported to this handler are passed to ColumnBinding.reportError.
     */
    public void handleException(Exception ex){
      model.reportError(ex);
    }
}
