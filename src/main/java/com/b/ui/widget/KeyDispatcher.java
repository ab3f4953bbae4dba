package com.b.ui.widget;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * A class which dispatches KeyEvents to listeners.
 */
public class KeyDispatcher implements KeyListener {

    /**
     * The listener list.
     */
    private transient KeyListener listeners[];

    public void keyTyped(KeyEvent e) {
        KeyListener list[] = listeners;
        if (list == null) return;
        for (int i = 0; i < list.length; i++)
            list[i].keyTyped(e);
    }

    public void keyPressed(KeyEvent e) {
        KeyListener list[] = listeners;
        if (list == null) return;
        for (int i = 0; i < list.length; i++)
            list[i].keyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
        KeyListener list[] = listeners;
        if (list == null) return;
        for (int i = 0; i < list.length; i++)
            list[i].keyReleased(e);
    }

    /**
     * Returns the index of the specified listener in list if present,
     * otherwise returns -1
     */
    public int indexOfListener(KeyListener l) {
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++)
                if (listeners[i] == l) return i;
        }
        return -1;
    }

    /**
     * Adds the specified key listener unless it is already registered.
     */
    public final synchronized void add(KeyListener l) {
        if (l == null || indexOfListener(l) >= 0) return;
        int n = listeners == null ? 0 : listeners.length;
        KeyListener newList[] = new KeyListener[n + 1];
        if (n > 0) System.arraycopy(listeners, 0, newList, 0, n);
        newList[n] = l;
        listeners = newList;
    }

    /**
     * Removes the specified key listener. This method does nothing
     * if the listener was not previously added.
     */
    public final synchronized void remove(KeyListener l) {
        int index = indexOfListener(l);
        if (index < 0) return;
        if (listeners.length == 1) {
            listeners = null;
            return;
        }
        KeyListener newList[] = new KeyListener[listeners.length - 1];
        System.arraycopy(listeners, 0, newList, 0, index);
        System.arraycopy(listeners, index + 1, newList, index, newList.length - index);
        listeners = newList;
    }
}
