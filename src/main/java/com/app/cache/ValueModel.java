package com.app.cache;

/**
 * Converts between Item descriptors and values in both directions, supplies a descriptor through a
 * no-argument call, and registers TreeListeners for change notification.
 */
public interface ValueModel
{

    public abstract Item getDescriptor();

    public abstract Object getValue(Item item);

    public abstract Item getDescriptorFor(Object obj);

    public abstract void addListener(TreeListener changelistener);

    public abstract void removeListener(TreeListener changelistener);
}
