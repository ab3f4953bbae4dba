/*
 * Event carrying an int index, delivered to an IndexListener either through vetoIndexChange, which
 * may throw VetoException to refuse the change, or through indexChanged.
 */
package com.app.cache;

import com.borland.jb.util.VetoException;
import com.borland.jb.util.VetoableDispatch;

import java.io.Serializable;
import java.util.EventListener;

/**
 * This class defines an index change event.  In addition, the veto mechanism
 * described in IndexListener is supported by this class.
 */

public class IndexEvent extends PositionEvent implements VetoableDispatch, Serializable {
    private int index;
    private static String label="".intern();
    public IndexEvent(Object source, int id, int index) {
        super(source, id);
        this.index=index;
    }
    
    public int getIndex() {
        return index;
    }
    /**
     * The cast means only IndexListener instances may receive this event; any other listener type
     * raises ClassCastException.
     */
    public void vetoableDispatch(EventListener listener) throws VetoException {
        IndexListener indexListener = (IndexListener)listener;
        indexListener.vetoIndexChange(this);
    }
    public void dispatch(EventListener listener) {
        IndexListener indexListener = (IndexListener)listener;
        indexListener.indexChanged(this);
    }
    /**
     * Appends the label and the index to the base parameter string.
     */
    protected String paramString() {
        return super.paramString() + IndexEvent.label + index;
    }
}
