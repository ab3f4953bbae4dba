package com.app.cache;

import com.borland.jb.util.VetoException;

import java.util.EventListener;

/**
 * This interface defines the cell events. A listener may veto a change by
 * throwing a VetoException from vetoCellChange().
 */
public interface ActionHandler extends EventListener {
	public void vetoCellChange(CellEvent event) throws VetoException;
	public void cellChanged(CellEvent event);
}
