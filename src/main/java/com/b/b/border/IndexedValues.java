package com.b.b.border;

/**
 * A size for each item, as the ruler lays its items out.
 */
public interface IndexedValues {
    int getItemSize(int index);

    void setItemSize(int index, int size);

    /**
     * The sum of the sizes of the first count items.
     */
    int getTotalSize(int count);
}
