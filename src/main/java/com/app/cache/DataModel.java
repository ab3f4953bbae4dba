package com.app.cache;

/**
 * Интерфейс хранения данных списка
 */

public interface DataModel{
    public Object getValueAt(int index);
    public int getRowCount();
    public int indexOf(Object object);
    public void addListener(ChangeListener4 listener);
    public void removeListener(ChangeListener4 listener);
}
