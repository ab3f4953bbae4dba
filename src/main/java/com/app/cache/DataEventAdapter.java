/*
 * A no-op IndexModelListener, so a subclass overrides only the callback it needs.
 */
package com.app.cache;

public class DataEventAdapter implements IndexModelListener{
    public void contentsChanged(IndexModelEvent ev){}
    public void structureChanged(IndexModelEvent ev){}
}
