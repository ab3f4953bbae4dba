/*
 * Holds a copy-on-write array of ItemListeners and forwards each ItemEvent to them in registration
 * order. The list is itself an ItemListener, so it can be registered on a source to fan events
 * out. A null array means no listeners. Add and remove are synchronized and replace the whole
 * array, so fireItemStateChanged iterates the array it read even if listeners change during
 * dispatch.
 */
package com.b.ui.widget;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ItemListenerList implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
        if (listeners == null)
            return;
        fireItemStateChanged(e);
    }

    public final boolean hasListeners() {
        return listeners != null;
    }

    public final void fireItemStateChanged(ItemEvent e) {
        // iterate over a snapshot so listeners may add or remove themselves
        ItemListener[] current = listeners;
        if (current == null)
            return;
        for (int i = 0; i < current.length; ++i)
            current[i].itemStateChanged(e);
    }

    public int indexOf(ItemListener lsnr) {
        if (listeners != null)
            for (int i = 0; i < listeners.length; ++i)
                if (listeners[i] == lsnr)
                    return i;
        return -1;
    }

    public final synchronized void addItemListener(ItemListener lsnr) {
        // Listeners are compared by identity, and adding one already present does nothing.
        if (indexOf(lsnr) >= 0)
            return;
        ItemListener[] tmp;
        if (listeners == null) {
            tmp = new ItemListener[1];
        } else {
            tmp = new ItemListener[listeners.length + 1];
            System.arraycopy(listeners, 0, tmp, 0, listeners.length);
        }
        tmp[tmp.length - 1] = lsnr;
        listeners = tmp;
    }

    public final synchronized void removeItemListener(ItemListener lsnr) {
        int pos = indexOf(lsnr);
        if (pos <= -1)
            return;
        int count = listeners.length;
        if (count == 1) {
            listeners = null;
            return;
        }
        ItemListener[] tmp = new ItemListener[count - 1];
        // Example: removing B from [A,B,C] gives pos 1. A is copied, then C moves from index 2 to
        // index 1. Removing the only listener sets the array to null instead.
        System.arraycopy(listeners, 0, tmp, 0, pos);
        if (pos < tmp.length)
            System.arraycopy(listeners, pos + 1, tmp, pos, tmp.length - pos);
        listeners = tmp;
    }

    private transient ItemListener[] listeners;
    static Class resolvedClass;

    static Class loadClass(String clsName) {
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
