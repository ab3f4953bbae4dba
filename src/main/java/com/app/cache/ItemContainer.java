package com.app.cache;

/**
 * The items selected in a tree, with listeners told as items join or leave.
 */
public interface ItemContainer
{
    public abstract boolean contains(Item item);

    public abstract int size();

    public abstract Item[] getItems();

    public abstract void addContainerListener(ContainerListener containerlistener);

    public abstract void removeContainerListener(ContainerListener containerlistener);
}
