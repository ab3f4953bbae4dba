package com.b.b.border;

import com.app.cache.CellEditor;
import com.app.cache.EditorValidator;
import com.app.cache.PaintContext;
import com.b.ui.widget.Pair;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/* Wraps an editor so that it edits one element of a pair:
   the first element in mode 1, the second element in mode 2.
   Values that are not pairs are passed to the wrapped
   editor unchanged. */
public class PairSelectorWrapper implements EditorValidator, Serializable{
private static final long serialVersionUID = 200L;
protected transient CellEditor delegate;
/**
 * Set by attach and kept until the next attach or stopEditing, so getValue writes into the last
 * attached pair.
 */
protected transient Pair pair;
protected int mode = 1;
	
	/** Constructs the wrapper; a mode other than 1 or 2 falls back to 1. */
	
	public PairSelectorWrapper(CellEditor delegate, int mode){
		this.delegate = delegate;
		this.mode = mode;
		if (this.mode < 1 || this.mode > 2)
			this.mode = 1;
	}
	
	/** Returns the edited value. If a pair was passed to <code>attach</code>,
		the value of the wrapped editor is stored into the first element
		(<code>mode=1</code>) or the second element (<code>mode=2</code>)
		of that pair and the pair is returned. */
	
	public Object getValue(){
		// The editor's value is stored into the attached Pair itself, and that same instance is
		// returned.
		if (delegate != null && pair != null){
			Object value = delegate.getValue();
			if (mode == 1)
				pair.first = value;
			else
				pair.second = value;
			return pair;
		}
		// With no editor, the attached pair is returned unchanged.
		return delegate != null ? delegate.getValue() : pair;
	} 
	
	public Component getComponent(){
		return delegate == null ? null : delegate.getComponent();
	}
	
	public boolean canEdit(Object value, Rectangle actual_visualizing_area, 
	      PaintContext view_context){
		return delegate == null ? false : delegate instanceof EditorValidator ? ((EditorValidator)delegate).canEdit(value, actual_visualizing_area, view_context) : 
		    false;
	}
	 	
	public void attach(Object cell_value, Rectangle actual_visualizing_area,
	      PaintContext view_context){
		// A value that is not a Pair sets pair to null, so getValue passes the editor's value
		// through instead of writing into an earlier pair.
		final Object
		    rval = (pair = cell_value instanceof Pair ? (Pair)cell_value : null) == null ?
		        cell_value :
		        mode == 1 ?
		            pair.first :
		            	pair.second;
		// Unlike the other methods, this one needs an editor; with none it throws
		// NullPointerException.
		delegate.attach(rval, actual_visualizing_area, view_context);
	}
	
	public void ensureVisible(Rectangle actual_visualizing_area){
		if (delegate == null)
			return;
		delegate.ensureVisible(actual_visualizing_area);
	}
	
	public boolean isEditing(){
		return delegate == null ? false : delegate.isEditing();
	}
	
	public void stopEditing(boolean keepValue){
		if (delegate != null)
		    delegate.stopEditing(keepValue);
		// The pair is dropped so that a later getValue no longer writes into it.
		pair = null;
	}
	
	public void addKeyListener(KeyListener key_observer){
		if (delegate == null)
			return;
		delegate.addKeyListener(key_observer);
	}
	
	public void removeKeyListener(KeyListener key_observer){
		if (delegate == null)
			return;
		delegate.removeKeyListener(key_observer);
	}
	
	private void writeObject(ObjectOutputStream output) throws IOException{
		output.defaultWriteObject();
		// The editor is written only when it is Serializable, and null otherwise. The pair is
		// never stored.
		output.writeObject(delegate == null ? null : delegate instanceof Serializable ? delegate : null);
	}
	
	private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException{
		input.defaultReadObject();
		Object rend = input.readObject();
		if(rend instanceof CellEditor){
			delegate = (CellEditor) rend;
		}
	}
	
}
