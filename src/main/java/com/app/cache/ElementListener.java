package com.app.cache;

import java.util.EventListener;

public interface ElementListener extends EventListener
{
    public abstract void onAdded(ElementEvent elementevent);

    public abstract void onChanged(ElementEvent elementevent);

    public abstract void onRemoved(ElementEvent elementevent);
}
