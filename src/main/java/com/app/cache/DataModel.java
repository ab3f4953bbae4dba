/*
 * A minimal list contract: a value by index, a row count, a reverse lookup from value to index,
 * and registration of IndexModelListeners.
 */
package com.app.cache;

/**
 * Интерфейс хранения данных списка
 */

public interface DataModel{
    public Object getValueAt(int index);
    public int getRowCount();
    public int indexOf(Object object);
    public void addListener(IndexModelListener listener);
    public void removeListener(IndexModelListener listener);
}
