package com.app.cache;

import java.util.EventListener;

/**
 * Listener of a grid selection: one cell, a range, or the whole set changed.
 */
public interface ElementListener extends EventListener
{
    public abstract void selectionCellChanged(ElementEvent elementevent);

    public abstract void selectionRangeChanged(ElementEvent elementevent);

    public abstract void selectionChanged(ElementEvent elementevent);
}
