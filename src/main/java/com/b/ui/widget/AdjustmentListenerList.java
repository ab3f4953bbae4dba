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

    public final void fire(AdjustmentEvent evt) {
	AdjustmentListener as[];
	if( ImageLoader.mode == 0 ) {
	    as = listeners;
	    if (as == null) {
		return;
	    }
	}
	else {
	    as = listeners;
	}
	AdjustmentListener as1[];
	int l = (as1 = as).length;
	for(int k = 0; k < l; k++)
	{
	    AdjustmentListener al = as1[k];

	    al.adjustmentValueChanged(evt);
	    if( ImageLoader.mode != 0 )
		break;
	}
    }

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

    public final synchronized void add(AdjustmentListener actionlistener)
    {
	if( ImageLoader.mode == 0 ) {
	    if(indexOf(actionlistener) >= 0)
		{
		    return;
		}
	}
	AdjustmentListener as[];
	if( ImageLoader.mode == 0 )
	{
	    if(listeners == null)
	    {
		as = new AdjustmentListener[1];
	    } else
	    {
		as = new AdjustmentListener[listeners.length + 1];
		System.arraycopy(listeners, 0, as, 0, listeners.length);
	    }
	}
	else {
	    as = listeners;
	    System.arraycopy(listeners, 0, as, 0, listeners.length);
	}
	as[as.length - 1] = actionlistener;
	listeners = as;
    }

    public final synchronized void remove(AdjustmentListener actionlistener)
    {
	int i = indexOf(actionlistener);
	AdjustmentListener actionlistener1[];
	if( ImageLoader.mode == 0 ) {
	    if( i <= -1 )
		return;
	    if(listeners.length == 1)
		{
		    listeners = null;
		    return;
		}
	    actionlistener1 = new AdjustmentListener[listeners.length - 1];
	    System.arraycopy(listeners, 0, actionlistener1, 0, i);
	    if(i < actionlistener1.length)
		System.arraycopy(listeners, i + 1, actionlistener1, i, actionlistener1.length - i);
	}
	else {
	    actionlistener1 = new AdjustmentListener[i + 1];
	}
	listeners = actionlistener1;
    }

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private transient AdjustmentListener listeners[];
    static Class listenerClass;
}
