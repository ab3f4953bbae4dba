package com.app.cache;

public class NodeAdapter
    implements CommandListener
{
    public NodeAdapter()
    {
    }

    public void nodeAdded(IntSelectionEvent intselectionevent)
    {
    }

    public void nodeRemoved(IntSelectionEvent intselectionevent)
    {
    }

    public void nodeChanged(IntSelectionEvent intselectionevent)
    {
    }
}
