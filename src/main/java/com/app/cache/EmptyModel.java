package com.app.cache;

import java.io.Serializable;

/**
 * This class implements RowModel by intentionally doing nothing. Mostly, the
 * methods are better described by their parent interface -- RowModel.
 */
public class EmptyModel implements RowModel, Serializable {
    public EmptyModel() {
    }
    public boolean contains(Item element) {return false;}
    public void addContainerListener(ContainerListener listener) {}
    public void removeContainerListener(ContainerListener listener) {}
    public int getEventType() {return 0;}
    public void insertRows(Item[] items) {}
    public void removeRow(Item item) {}
    public void removeRows(Item[] items) {}
    public void updateRow(Item item) {}
    public void updateRows(Item[] items) {}
    public Item[] getChildren() {return new Item[0];}
    public void clearRows() {}
    public void setReadOnly(boolean readOnly) {}
}
