package com.app.cache;

public interface NodeEventSource
{
    public abstract boolean hasEventType(int i);

    public abstract int getEventType();

    public abstract int[] getEventTypes();

    public abstract void addNodeListener(CommandListener commandlistener);

    public abstract void removeNodeListener(CommandListener commandlistener);
}
