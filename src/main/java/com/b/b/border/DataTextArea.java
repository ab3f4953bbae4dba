package com.b.b.border;

import com.app.cache.DataSourceListener;
import com.app.cache.DataSourceEvent;
import com.app.cache.EditableValue;
import com.app.cache.ListenerList;
import com.app.cache.ValueHolder;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.TextArea;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This component follows following routes:
 * - value -> TextArea    [ on data source events and attach ]
 * - TextArea -> value    [ when focus is lost or on Ctrl+Enter ]
 *
 */
public class DataTextArea extends TextArea implements DataAwareControl, DataSourceListener, Serializable {
	/**
	 * adapter is the same object as dataLink when the link is an EditableValue, else null; both
	 * are written by writeObject.
	 */
	protected transient ValueHolder dataLink;
	protected transient EditableValue adapter;
	protected boolean forceReadOnly;
	protected boolean enabled = true;
	/**
	 * This list is also registered on the link, so listeners added here receive the link's events.
	 */
	protected transient ListenerList listeners = new ListenerList();
	protected int minHeight; // min size used in the getPreferredSize
	protected int minWidth;
	private static final long serialVersionUID = 200;

	/**
	 * Create new uninitialized component.
	 */
	public DataTextArea() {
		// Enabling these masks makes AWT call processKeyEvent and processFocusEvent even when no
		// key or focus listener is registered.
		this.enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
	}

	/**
	 * Get current data link.
	 *
	 * @return current data link
	 */
	public ValueHolder getModel() {
		return this.dataLink;
	}

	/**
	 * Set new data link.
	 */
	public void setModel(ValueHolder it) {
		// Detach from the old link first so it no longer drives this component or forwards to our
		// listeners.
		if(this.dataLink!=null) {
			this.dataLink.removeListener(this);
			this.dataLink.removeListener(this.listeners);
		}
		this.dataLink = it;
		this.adapter = (this.dataLink instanceof EditableValue) ? (EditableValue) this.dataLink : null;
		// Editability depends on adapter, so it is recomputed after every link change.
		this.setEditable(!isUnbound());
		
		if(this.dataLink!=null) {
			this.dataLink.addListener(this);
			this.dataLink.addListener(this.listeners);
		}
		// Shows the new link's value straight away.
		refreshText();
	}

	/**
	 * Get current edit binding instance.
	 *
	 * @return null or current edit binding
	 */
	public EditableValue getBinding() {
		// Returns null while forced read-only, even when a binding exists.
		return this.forceReadOnly? null : this.adapter;
	}

	public void addListener(DataSourceListener l) {
		this.listeners.addListener(l);
	}

	public void removeListener(DataSourceListener l) {
	    this.listeners.removeListener(l);
	}

	/**
	 * Is not bound to an {@link com.app.cache.EditableValue} or forced read-only.
	 *
	 * @return true if the text cannot be edited.
	 */
	public boolean isUnbound() {
		return this.forceReadOnly? true : this.adapter==null;
	}

	/**
	 * Override enable/disable logic.
	 *
	 * @param truth Force disabled state.
	 */
	public void setDisabled(boolean truth) {
		this.forceReadOnly = truth;
    	setEditable(!isUnbound());
	}

	/**
	 * Check sync flag.
	 *
	 * @return true if sync enabled.
	 */
	public boolean isSyncEnabled() {
		return this.enabled;
	}

	/**
	 * Set sync flag. While the flag is set, changed text is committed
	 * when focus is lost.
	 *
	 * @param truth Flag state.
	 */
	public void setSyncEnabled(boolean truth) {
		this.enabled = truth;
	}

	/////////////////////////////////////////////////
	// setText/getText logic
	
	protected void refreshText() {
		// With no link, the current text is left unchanged.
		if(this.dataLink==null)
			return;	
		//
		// remember selection
		//
		Object it = this.dataLink.getValue();
		// The selection is kept as offsets; TextComponent clamps them if the new text is shorter.
		int start = getSelectionStart();
		int end = getSelectionEnd();
		//
		// set through super to bypass the bound setText.
		//
		super.setText(it==null? "" : it.toString());
		//
		// restore selection
		//
		setSelectionStart(start);
		setSelectionEnd(end);
	}

	protected void setTextSilently(String text) {
		super.setText(text);
	}

	/**
	 * Set text component content.
	 *
	 * @param text New content
	 */
	public void setText(String text) {
		// The text goes to the bound value, not to the component; the display changes only when
		// handleEvent refreshes it.
		if(this.isUnbound())
			return;
		if(!this.adapter.canSetState(true))
			return;
		//
		// retrieve current text
		//
		String s = getText();
		//
		// this trick avoids forwarding spurious null change event
		//
		if(s==null && text==null)
			return;
		if(s==null) {
			this.adapter.setValue(text);
		} else if(s.equals(text)) {
			return;
		} else {
			this.adapter.setValue(text);
		}
	}
	
	/**
	 * Append to text content.
	 *
	 * @param s New content
	 */
	public void append(String s) {
		if(this.isUnbound())
			return;
		if(!this.adapter.canSetState(true))
			return;
		super.append(s);
		// The whole text after appending is written, not just the appended part.
		this.adapter.setValue(super.getText());
	}
	
	protected void commitText() {
		// Unlike setText and append, this tests only for a binding, not for forceReadOnly.
		if(this.adapter==null)
			return;
		if(!this.adapter.canSetState(true))
			return;
		String text = super.getText();
		this.adapter.setValue(text);
	}

	/////////////////////////////////////////////////
	// linkage implementation
	
	public void handleEvent(DataSourceEvent evt) {
		refreshText();
	}
	
	/////////////////////////////////////////////////
	// key and focus commit logic
	
	protected void processKeyEvent(KeyEvent e) {
		//
		// tag to flag if must commit
		//
		boolean doCommit = false;
		// The key is processed by the superclass before any commit.
		super.processKeyEvent(e);
		if(!isUnbound())
			this.adapter.canSetState(true); // set edit state to begin.
		//
		// watch for keys
		//
		if(e.getID()==KeyEvent.KEY_PRESSED) {
			//
			// trap key codes of interest
			//
			switch(e.getKeyCode()) {
			// Escape drops unsaved edits by reloading the text from the link.
			case KeyEvent.VK_ESCAPE: refreshText();	break;
			// A plain Enter only inserts a newline; only Ctrl+Enter commits.
			case KeyEvent.VK_ENTER: doCommit = e.isControlDown(); break;
			}
		}
		//
		// proceed to commit ...
		//
		if(doCommit) {
			commitText();
		}
	}

	protected void processFocusEvent(FocusEvent e) {
		super.processFocusEvent(e);
		if(e.getID()!=FocusEvent.FOCUS_LOST)
			return;
    	//
    	// retrieve current text
    	//
    	String text = super.getText();
    	Object value = this.dataLink == null ? null : this.dataLink.getValue();
    	if(this.enabled) {
	    	// A value that is not a String never equals the text, so it is committed on every
	    	// focus loss.
	    	if(text.equals(value))
	    		;
	    	else
	    		commitText();
    	}
	}	

	/////////////////////////////////////////////////
	// appearance vars
	
	public Dimension getPreferredSize() {
		// The preferred size is only ever enlarged. For example, 120x40 with minHeight 60 becomes
		// 120x60.
		Dimension lv = super.getPreferredSize();
		int n0 = this.minHeight;
		int n1 = lv.height;
		if(n0>n1) lv = new Dimension(lv.width, this.minHeight);
		n0 = this.minWidth;
		n1 = lv.width;
		if(n0>n1) lv = new Dimension(this.minWidth, lv.height);
		return lv;
	}
	
	/**
	 * Set min height of this component.
	 *
	 * @param value Minimum Height
	 */	
	public void setMinHeight(int value) {
		this.minHeight = value;
	}
	
	/**
	 * Get min height of this component.
	 *
	 * @return Min height
	 */
	public int getMinHeight() {
		return this.minHeight;
	}
	
	/**
	 * Set min width of this component.
	 *
	 * @param v Minimum width
	 */	
	public void setMinWidth(int v) {
		this.minWidth = v;
	}
	
	/**
	 * Get min width of this component.
	 *
	 * @return Min width
	 */
	public int getMinWidth() {
		return this.minWidth;
	}	
	
	//
	// serialization
	//
	
	private void writeObject(ObjectOutputStream p) throws IOException {
		p.defaultWriteObject();
		// A link that is not Serializable is written as null, and the restored area then has no
		// link.
		p.writeObject((this.dataLink instanceof Serializable) ? this.dataLink : null);
	}

	private void readObject(ObjectInputStream p) throws IOException, ClassNotFoundException {
		p.defaultReadObject();
		Object it = p.readObject();
		if(it instanceof ValueHolder)
			this.dataLink = (ValueHolder) it;
		this.listeners = new ListenerList();
		// Registered on the restored link as setModel does.
		if(this.dataLink!=null) {
			this.dataLink.addListener(this);
			this.dataLink.addListener(this.listeners);
		}
		// adapter is restored only when the link is an EditableValue.
		if(!(this.dataLink instanceof EditableValue))
			return;
		this.adapter = (EditableValue) this.dataLink;
	}
}
