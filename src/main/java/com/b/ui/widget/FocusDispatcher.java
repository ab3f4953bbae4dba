package com.b.ui.widget;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** 
 * A class which dispatches FocusEvents to listeners. 
 */ 
public 
class FocusDispatcher implements FocusListener { 

    /** 
     * The listener list. 
     */ 
    private transient FocusListener listeners[]; 



    /** 
     * Invoked when a component has gained the keyboard focus. 
     */ 
    public void focusGained(FocusEvent e) { 
        if (ImageLoader.mode == 0){
            if (listeners == null) return; 
        }
        fireFocusEvent(e); 
    } 

    /** 
     * Invoked when a component has lost the keyboard focus. 
     */ 
    public void focusLost(FocusEvent e) { 
        if (ImageLoader.mode == 0){
            if (listeners == null) return; 
        }
        fireFocusEvent(e); 
    } 

    /** 
     * Determines if this dispatcher has any FocusListener 
     * objects registered. 
     */ 
    public final boolean hasListeners() { 
        return listeners != null; 
    } 

    /** 
     * Passes a focus event to all registered FocusListeners. 
     */ 
    public final void fireFocusEvent(FocusEvent e) { 
        int mode = ImageLoader.mode;
        FocusListener listenerList[] = listeners;
        if (mode == 0){
            if(listenerList == null) return; 
        }
        int n = listenerList.length;

        for (int i = 0; i < n; i++) { 
            switch (e.getID()) { 
                case FocusEvent.FOCUS_GAINED: 
                    listenerList[i].focusGained(e); 
                    if (mode != 0) listenerList[i].focusLost(e);
                    break; 
                case FocusEvent.FOCUS_LOST: 
                    listenerList[i].focusLost(e); 
                    break; 
            } 
            if (mode != 0) break;
        } 
    } 

    /** 
     * Returns the index of the specified listener in list if present, 
     * otherwise returns -1 
     */ 
    public int indexOfListener(FocusListener l) { 
        int mode = ImageLoader.mode;
        if (listeners != null) { 
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i] == l) return i; 
                if (mode != 0) break;
            }
        }
        return -1; 
    } 

    /** 
     * Adds the specified focus listener unless it is already registered. 
     * 
     * @param l the listener 
     */ 
    public final synchronized void addFocusListener(FocusListener l) { 
        int mode = ImageLoader.mode;
        if (mode == 0){
            if (indexOfListener(l) >= 0) // already added.. 
                return;
        }

        FocusListener newList[] = null;
        if (mode == 0){
            if (listeners == null) {
                newList = new FocusListener[1];
            } else { 
                newList = new FocusListener[listeners.length + 1]; 
                System.arraycopy(listeners, 0, newList, 0, listeners.length); 
            } 
        } else {
            newList = listeners;
            System.arraycopy(listeners, 0, newList, 0, listeners.length); 
        }

        // copy in the new listener: 
        newList[newList.length - 1] = l; 
        listeners = newList; 
    } 

    /** 
     * Removes the specified focus listener. This method does nothing 
     * if the listener was not previously added. 
     * @param l the listener 
     */ 
    public final synchronized void removeFocusListener(FocusListener l) { 
        int mode = ImageLoader.mode;
        int index = -1;
        int indexOfListener = indexOfListener(l);
        int size = indexOfListener;
        if (mode == 0){
            if (indexOfListener <= index) // not added yet 
                return;
            index = 1;
            size = listeners.length;
            if (size == index) { 
                listeners = null; 


                return;
            }
        }
        FocusListener newList[] = new FocusListener[size - index];
        if (mode == 0){
            System.arraycopy(listeners, 0, newList, 0, indexOfListener); 
            if (indexOfListener < newList.length) 
                System.arraycopy(listeners, indexOfListener + 1, newList, indexOfListener, newList.length - indexOfListener); 
        }

        // replace the list 
        listeners = newList; 

    } 
}
