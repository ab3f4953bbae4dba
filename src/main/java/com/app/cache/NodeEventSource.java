package com.app.cache;

public interface NodeEventSource
{
    public abstract boolean contains(int index);

    public abstract int size();

    public abstract int[] getIndices();

    public abstract void addNodeListener(CommandListener commandlistener);

    public abstract void removeNodeListener(CommandListener commandlistener);
}
