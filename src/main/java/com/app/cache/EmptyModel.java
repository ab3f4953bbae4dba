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
    public int size() {return 0;}
    public void setItems(Item[] items) {}
    public void select(Item item) {}
    public void selectItems(Item[] items) {}
    public void deselect(Item item) {}
    public void deselectItems(Item[] items) {}
    public Item[] getItems() {return new Item[0];}
    public void clearAll() {}
    public void setEnabled(boolean enable) {}
}
