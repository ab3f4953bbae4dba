package com.app.cache;

/**
 * The read side of a list selection: the selected indices, and listeners told of their changes.
 */
public interface IndexEventSource
{
    public abstract boolean contains(int index);

    public abstract int size();

    public abstract int[] getIndices();

    public abstract void addSelectionListener(IntSelectionListener listener);

    public abstract void removeSelectionListener(IntSelectionListener listener);
}
