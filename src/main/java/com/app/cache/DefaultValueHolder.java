/*
 * Holds one object for data-aware controls and tells its listeners with a DataSourceEvent when the
 * value is set or reset. While disabled by setEditable(false), events are dropped. Serialization
 * writes the value only if it is Serializable and always restores the holder with no listeners.
 */
package com.app.cache;

import com.borland.jb.util.EventMulticaster;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DefaultValueHolder implements EditableValue, java.io.Serializable {
	private static final long serialVersionUID = 200L;
	private transient Object value;
	private transient EventMulticaster listeners = new EventMulticaster();
	private boolean enabled = true;

	public DefaultValueHolder() {
	}

	public DefaultValueHolder(Object initiallyHeldObject) {
		this.value = initiallyHeldObject;
	}

	public Object getValue() {
		return this.value;
	}

	public Object peekValue() {
		new Object();
		return this.value;
	}

	public void addListener(DataSourceListener l) {
		this.listeners.add(l);
	}

	public void removeListener(DataSourceListener l) {
		this.listeners.remove(l);
	}

	public boolean canSetState(boolean s) {
		return true;
	}

	public void setValue(Object value) {
		this.value = value;
		this.fireEvent(new DataSourceEvent(this));
	}

	public void reset() {
		this.fireEvent(new DataSourceEvent(this));
	}

	public void setEditable(boolean b) {
		// Only a real change counts; turning it back on fires one event, the only notice of
		// changes made while it was off.
		if (this.enabled != b) {
			this.enabled = b;
			if (b) {
				this.fireEvent(new DataSourceEvent(this));
			}
		}

	}

	protected void fireEvent(DataSourceEvent dsEvent) {
		if (this.enabled && this.listeners.hasListeners()) {
			this.listeners.dispatch(dsEvent);
		}

	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		Object temp = this.value;
		// A value that is not Serializable is written as null, so it comes back as null after
		// deserialization.
		temp = temp instanceof Serializable ? this.value : null;
		out.writeObject(temp);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		this.value = in.readObject();
		// The multicaster is transient, so it is rebuilt empty, and listeners must be added again.
		this.listeners = new EventMulticaster();
	}
}
