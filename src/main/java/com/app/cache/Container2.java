package com.app.cache;

public interface Container2
{
    public abstract boolean contains(Item item);

    public abstract int getEventType();

    public abstract Item[] getChildren();

    public abstract void addContainerListener(ContainerListener containerlistener);

    public abstract void removeContainerListener(ContainerListener containerlistener);
}
