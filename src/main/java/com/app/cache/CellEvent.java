/*
 * Event carrying a CellIndex, delivered to an ActionHandler either as a vetoable notice before the
 * change or as a notice after it.
 */
package com.app.cache;

import com.borland.jb.util.VetoException;
import com.borland.jb.util.VetoableDispatch;

import java.io.Serializable;
import java.util.EventListener;

/**
 * This class defines a cell event. It is dispatched to an ActionHandler and
 * supports the veto mechanism.
 */
public class CellEvent extends PositionEvent implements VetoableDispatch, Serializable {
    private CellIndex cell;
    private static String label="".intern();
    /**
     * Stores a new CellIndex built from the argument rather than the caller's own instance.
     */
    public CellEvent(Object source, int id, CellIndex cell) {
        super(source, id);
        this.cell=new CellIndex(cell);
    }
    
    public CellIndex getCell() {
        return cell;
    }
    /**
     * The cast means a listener of another type raises ClassCastException, and a VetoException
     * thrown by vetoCellChange passes straight back to the dispatcher.
     */
    public void vetoableDispatch(EventListener listener) throws VetoException {
        ActionHandler handler = (ActionHandler)listener;
        handler.vetoCellChange(this);
    }
    public void dispatch(EventListener listener) {
        ActionHandler handler = (ActionHandler)listener;
        handler.cellChanged(this);
    }
    protected String paramString() {
        return super.paramString() + CellEvent.label + cell;
    }
}
