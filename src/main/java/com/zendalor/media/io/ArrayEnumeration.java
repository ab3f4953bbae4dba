/*
 * Hands out the array's elements from index 0 upward, one per nextElement call, with index
 * counting those already returned; past the end it throws NoSuchElementException.
 */
package com.zendalor.media.io;

import java.util.Enumeration;
import java.util.NoSuchElementException;

// Enumerates the elements of an array in order.
public class ArrayEnumeration implements Enumeration {

    protected Object[] elements;

    protected int index;

    public ArrayEnumeration(Object[] elements) {
        this.elements = elements;
    }

    public boolean hasMoreElements() {
        return index < elements.length;
    }

    public Object nextElement() {
        if (index >= elements.length) {
            throw new NoSuchElementException();
        }
        return elements[index++];
    }
}
