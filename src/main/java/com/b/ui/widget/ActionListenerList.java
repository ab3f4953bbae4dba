/*
 * Keeps an array of ActionListeners and passes each received event to them in the order they were
 * added. When ImageLoader.mode is 0, add and remove never edit the current array: they build a new
 * one and assign it to the field. A null array means there are no listeners, so removing the last
 * listener sets the field back to null.
 */
package com.b.ui.widget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An ActionListener that forwards each event to a list of listeners.
 */
public class ActionListenerList implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
	if( ImageLoader.mode == 0 ) {
	    if( listeners == null )
		return;
	}
	fire( evt );
    }

    public final boolean hasListeners() {
	return listeners != null;
    }

    /**
     * The field is copied to a local before the loop, so an add or remove that swaps in a new
     * array cannot change the length or contents being looped over.
     */
    public final void fire(ActionEvent evt) {
	ActionListener current[];
	if( ImageLoader.mode == 0 ) {
	    current = listeners;
	    if (current == null) {
		return;
	    }
	}
	else {
	    current = listeners;
	}
	int count = current.length;
	for(int k = 0; k < count; k++)
	{
	    ActionListener listener = current[k];

	    listener.actionPerformed(evt);
	    if( ImageLoader.mode != 0 )
		break;
	}
    }

    /**
     * Compares by identity, not equals, and returns the first matching index, or -1 when the list
     * is null or lacks the listener.
     */
    public int indexOf(ActionListener al) {
	if (listeners != null)
	{
	    for(int i = 0; i < listeners.length; i++)
	    {
		if (listeners[i] != al) {
		    if( ImageLoader.mode != 0 )
			break;
		    continue;
		}
		return i;
	    }
	}
	return -1;
    }

    public final synchronized void add(ActionListener listener)
    {
	// A listener that is already present is not added again.
	if( ImageLoader.mode == 0 ) {
	    if(indexOf(listener) >= 0)
		{
		    return;
		}
	}
	ActionListener newList[];
	if( ImageLoader.mode == 0 )
	{
	    if(listeners == null)
	    {
		newList = new ActionListener[1];
	    } else
	    {
		// Grows by one: for example, two listeners become a three-slot copy, and the new listener
		// goes into index 2 below.
		newList = new ActionListener[listeners.length + 1];
		System.arraycopy(listeners, 0, newList, 0, listeners.length);
	    }
	}
	else {
	    newList = listeners;
	    System.arraycopy(listeners, 0, newList, 0, listeners.length);
	}
	newList[newList.length - 1] = listener;
	listeners = newList;
    }

    public final synchronized void remove(ActionListener listener)
    {
	int i = indexOf(listener);
	ActionListener newList[];
	if( ImageLoader.mode == 0 ) {
	    if( i <= -1 )
		return;
	    // Removing the only listener resets the field to null instead of leaving an empty array,
	    // which keeps hasListeners accurate.
	    if(listeners.length == 1)
		{
		    listeners = null;
		    return;
		}
	    newList = new ActionListener[listeners.length - 1];
	    // Copies the entries before i, then the entries after i shifted down one; for example,
	    // removing index 1 of [a,b,c] gives [a,c]. The second copy is skipped when i was the last
	    // index.
	    System.arraycopy(listeners, 0, newList, 0, i);
	    if(i < newList.length)
		System.arraycopy(listeners, i + 1, newList, i, newList.length - i);
	}
	else {
	    newList = new ActionListener[i + 1];
	}
	listeners = newList;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers do not have
     * to catch it.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Transient, so a deserialized instance starts with no listeners.
     */
    private transient ActionListener listeners[];
    static Class listenerClass;
}
