/*
 * Keeps an array of AdjustmentListeners and forwards each adjustment event to them in the order
 * they were added. When ImageLoader.mode is 0, add and remove build a replacement array instead of
 * editing the current one. A null array stands for no listeners, and removing the last one
 * restores null.
 */
package com.b.ui.widget;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * An AdjustmentListener that forwards each event to a list of listeners.
 */
public class AdjustmentListenerList implements AdjustmentListener {
    public void adjustmentValueChanged(AdjustmentEvent evt) {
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
     * Works on a local copy of the field, so an array swapped in by a concurrent add or remove
     * does not affect an iteration already under way.
     */
    public final void fire(AdjustmentEvent evt) {
	AdjustmentListener current[];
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
	    AdjustmentListener listener = current[k];

	    listener.adjustmentValueChanged(evt);
	    if( ImageLoader.mode != 0 )
		break;
	}
    }

    /**
     * Matches by reference identity and returns the first matching index, or -1 if the array is
     * null or the listener is absent.
     */
    public int indexOf(AdjustmentListener al) {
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

    public final synchronized void add(AdjustmentListener listener)
    {
	// A listener that is already registered is not added a second time.
	if( ImageLoader.mode == 0 ) {
	    if(indexOf(listener) >= 0)
		{
		    return;
		}
	}
	AdjustmentListener newList[];
	if( ImageLoader.mode == 0 )
	{
	    if(listeners == null)
	    {
		newList = new AdjustmentListener[1];
	    } else
	    {
		// The copy is one slot longer; for example, three listeners give a four-slot array, and
		// the new listener fills index 3.
		newList = new AdjustmentListener[listeners.length + 1];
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

    public final synchronized void remove(AdjustmentListener listener)
    {
	int i = indexOf(listener);
	AdjustmentListener newList[];
	if( ImageLoader.mode == 0 ) {
	    if( i <= -1 )
		return;
	    // When the sole listener is removed, the field becomes null instead of an empty array, so
	    // hasListeners returns false.
	    if(listeners.length == 1)
		{
		    listeners = null;
		    return;
		}
	    newList = new AdjustmentListener[listeners.length - 1];
	    // Keeps the entries before i, then shifts the entries after i down by one; removing index
	    // 0 of [a,b] gives [b]. The second copy is skipped when i was the last slot.
	    System.arraycopy(listeners, 0, newList, 0, i);
	    if(i < newList.length)
		System.arraycopy(listeners, i + 1, newList, i, newList.length - i);
	}
	else {
	    newList = new AdjustmentListener[i + 1];
	}
	listeners = newList;
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError, so callers do not handle a checked
     * exception.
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
     * Transient, so the listeners are not serialized and a deserialized copy has none.
     */
    private transient AdjustmentListener listeners[];
    static Class listenerClass;
}
