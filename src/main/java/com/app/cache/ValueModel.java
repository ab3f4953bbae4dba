package com.app.cache;

public interface ValueModel
{

    public abstract Item getDescriptor();

    public abstract Object getValue(Item item);

    public abstract Item getDescriptorFor(Object obj);

    public abstract void addListener(ChangeListener3 changelistener);

    public abstract void removeListener(ChangeListener3 changelistener);
}
