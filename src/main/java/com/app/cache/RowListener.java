package com.app.cache;

import com.borland.jb.util.VetoException;

import java.util.EventListener;

/**
 * This interface defines the row events. A listener may veto a change by
 * throwing a VetoException from vetoRowChange().
 */
public interface RowListener extends EventListener {
    public void vetoRowChange(RowEvent e) throws VetoException;
    public void rowChanged(RowEvent e);
}
