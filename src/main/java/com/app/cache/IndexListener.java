package com.app.cache;

import com.borland.jb.util.VetoException;

import java.util.EventListener;

/**
 * This interface defines the index events. A listener may veto a change by
 * throwing a VetoException from vetoIndexChange().
 */
public interface IndexListener extends EventListener {
    public void vetoIndexChange(IndexEvent e) throws VetoException;
    public void indexChanged(IndexEvent e);
}
