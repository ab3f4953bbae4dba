/*
 * Implements all three IntSelectionListener methods as no-ops, so a subclass overrides only the
 * ones it needs.
 */
package com.app.cache;

public class IntSelectionAdapter
    implements IntSelectionListener
{
    public IntSelectionAdapter()
    {
    }

    public void selectionIndexChanged(IntSelectionEvent intselectionevent)
    {
    }

    public void selectionRangeChanged(IntSelectionEvent intselectionevent)
    {
    }

    public void selectionChanged(IntSelectionEvent intselectionevent)
    {
    }
}
