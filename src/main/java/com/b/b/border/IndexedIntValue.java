package com.b.b.border;

import java.io.Serializable;

/**
 * Holds one value for every index; the index is ignored. With value 4, getTotalSize(3) gives 12.
 */
public class IndexedIntValue implements IndexedValues, Serializable {
    public IndexedIntValue(int value) {
        this.value = value;
    }

    public int getItemSize(int index) {
        return this.value;
    }

    public void setItemSize(int index, int value) {
        this.value = value;
    }

    public int getTotalSize(int value) {
        return value * this.value;
    }

    private int value = 0;
}
