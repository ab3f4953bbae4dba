package com.b.b.border;

import com.app.cache.DataSourceListener;
import com.app.cache.DataSourceEvent;
import com.app.cache.EditableValue;
import com.app.cache.ListenerList;
import com.app.cache.ValueHolder;

import java.awt.AWTEvent;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This component follows following routes:
 * - value -> TextField    [ on data source events and attach ]
 * - TextField -> value    [ when focus is lost or on Enter ]
 *
 */
public class DataTextField extends TextField implements DataAwareControl, DataSourceListener, Serializable {
	/**
	 * The link, adapter and listener list are transient; only a Serializable link is kept, through
	 * writeObject.
	 */
	private static final long serialVersionUID = 200;
	protected transient ValueHolder dataLink;
	protected transient EditableValue adapter;
	protected boolean forceReadOnly;
	protected boolean enabled = true;
	protected transient ListenerList listeners = new ListenerList();
	protected boolean editing = false; // while set, text is not committed

	/**
	 * Create new uninitialized component.
	 */
	public DataTextField() {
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
	 *
	 * @param it new data link
	 */
	public void setModel(ValueHolder it) {
		// Detach from the old link before swapping so it stops updating this field and our
		// listeners.
		if (this.dataLink != null) {
			this.dataLink.removeListener(this);
			this.dataLink.removeListener(this.listeners);
		}
		this.dataLink = it;
		this.adapter = ((this.dataLink instanceof EditableValue) ? (EditableValue) this.dataLink : null);

		// Editability depends on adapter, so it is recomputed after every link change.
		setEditable(!isUnbound());

		if (this.dataLink != null) {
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
		return this.forceReadOnly ? null : this.adapter;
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
		return this.forceReadOnly ? true : this.adapter == null;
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
		if (this.dataLink == null)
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
		super.setText(it == null ? "" : it.toString());
		//
		// restore selection
		//
		setSelectionStart(start);
		setSelectionEnd(end);
	}

	protected void setTextSilently(String text) {
		super.setText(text);
	}

	public boolean checkEditable(boolean error) {
		// While editing this is true without asking the binding; unbound gives false; otherwise
		// the binding decides.
		return this.editing ? true : isUnbound() ? false : this.adapter.canSetState(error);
	}

	/**
	 * Set text component content.
	 *
	 * @param text New content
	 */
	public void setText(String text) {
		if (!checkEditable(true)) {
			return;
		} else if (this.editing) {
			return;
		}
		//
		// retrieve current text
		//
		String s = getText();
		//
		// this trick avoids forwarding spurious null change event
		//
		if (s == null && text == null) {
			return;
		}

		// Text goes to the bound value, not to the field; the display changes only when
		// handleEvent refreshes it.
		if (s == null) {
			this.adapter.setValue(text);
		} else if (s.equals(text)) {
			return;
		} else {
			this.adapter.setValue(text);
		}
	}

	protected void commitText() {
		if (!checkEditable(true)) {
			return;
		} else if (this.editing) {
			return;
		}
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
		super.processKeyEvent(e);
		// The result is not used; the call only asks the binding for edit state.
		checkEditable(true);
		//
		// watch for keys
		//
		if (e.getID() == KeyEvent.KEY_PRESSED) {
			//
			// trap key codes of interest
			//
			switch (e.getKeyCode()) {
				case KeyEvent.VK_ESCAPE:
					refreshText();
					break;
				// A single-line field commits on plain Enter.
				case KeyEvent.VK_ENTER:
					commitText();
					break;
			}
		}
	}

	protected void processFocusEvent(FocusEvent e) {
		super.processFocusEvent(e);
		if (e.getID() != FocusEvent.FOCUS_LOST)
			return;
		String text = super.getText();
		Object value = this.dataLink == null ? null : this.dataLink.getValue();
		if (this.enabled) {
			// A value that is not a String never equals the text, so it is committed on every
			// focus loss.
			if (text.equals(value))
				;
			else
				commitText();
		}
	}	
	
	//
	// serialization
	//
	
	private void writeObject(ObjectOutputStream p) throws IOException {
		p.defaultWriteObject();
		// A link that is not Serializable is written as null, and the restored field then has no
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
