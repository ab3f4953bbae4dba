/*
 * Exposes one DataSet column as an editable value, handing reading, writing, editor and renderer
 * lookup and error reporting to a ColumnBinding. It subscribes to the DataSet's data-change and
 * navigation events only while at least one DataSourceListener is registered, and turns each such
 * event, and each local change, into a dispatch of the same DataSourceEvent.
 */
package com.app.cache;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import com.borland.jb.util.EventMulticaster;
import com.borland.jb.util.ExceptionHandler;

import java.awt.Component;

public class DataSetColumnModel 
implements EditableValue, Lookup, NavigationListener, DataChangeListener, ExceptionHandler
{
	private DataSet dataSet;
	private ColumnBinding bind;
	private boolean enabled = true;

	/**
	 * Built once and dispatched for every change, so listeners receive the same object each time.
	 */
	private DataSourceEvent evt = new DataSourceEvent(this);
	private transient EventMulticaster listeners = new EventMulticaster();

	public DataSetColumnModel(DataSet ds, Column c) {
		this(ds, c, null);
	}

	public DataSetColumnModel(DataSet ds, Column c, Component componentToClean) {
		dataSet = ds;
		bind = new ColumnBinding(ds, c, componentToClean);
	}

	public Object getValue() {
		return bind.getDisplayValue();
	}

	public void addListener(DataSourceListener listener) {
		listeners.add(listener);
		// A count of one right after adding means this is the first listener, so the DataSet
		// subscription starts here; removeListener drops it when the count reaches zero.
		if(listeners.getListenerCount() == 1) {
			dataSet.addDataChangeListener(this);
			dataSet.addNavigationListener(this);
		}
	}

	public void removeListener(DataSourceListener listener) {
		listeners.remove(listener);
		if(listeners.getListenerCount() == 0) {
			dataSet.removeDataChangeListener(this);
			dataSet.removeNavigationListener(this);
		}
	}

	public boolean canSetState(boolean startAfterNextTimeClick) {
		return bind.startEditing(startAfterNextTimeClick);
	}

	public void setValue(Object value) {
		bind.setValue(value);
		fireChange();
	}

	public void reset() {
		fireChange();
	}

	/**
	 * Re-enabling fires one change so listeners catch up on anything that changed while dispatch
	 * was off.
	 */
	public void setEditable(boolean enable) {
		if(enabled != enable) {
			enabled = enable;
			if(enabled)
				fireChange();
		}
	}

	/**
	 * The int argument is ignored here and in resolveEditor, which ignores the value as well.
	 */
	public Renderer resolveRenderer(Object value, int n) {
		return bind.getPainter(value);
	}

	public CellEditor resolveEditor(Object value, int n) {
		return bind.getEditor();
	}

	private void fireChange() {
		if(enabled && listeners.hasListeners())
			listeners.dispatch(evt);
	}

	public void dataChanged(DataChangeEvent event) {
		fireChange();
	}

	public void postRow(DataChangeEvent event) throws Exception {
	}

	public void navigated(NavigationEvent event) {
		fireChange();
	}

	public void handleException(Exception x) {
		bind.reportError(x);
	}
}
