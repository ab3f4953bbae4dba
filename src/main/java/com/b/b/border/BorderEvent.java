package com.b.b.border;

import com.borland.jb.util.DispatchableEvent;

import java.util.EventListener;

/**
 * A ruler event: 0 item clicked, 1 drag starts, 2 dragging, 3 dropped, 4 resize starts,
 * 5 resizing, 6 resize finished. A click goes to onFire, a finished drag or resize to onReset,
 * the others to onChange.
 */
public class BorderEvent extends DispatchableEvent {
    private final int id;
    private final int index;
    private final int x;
    private final int y;

    public BorderEvent(Object source, int id, int index, int x, int y) {
        super(source);
        this.id = id;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public int getID() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void dispatch(EventListener listener) {
        ComponentEventListener l = (ComponentEventListener) listener;
        if (id == 0)
            l.onFire(this);
        else if (id == 3 || id == 6)
            l.onReset(this);
        else
            l.onChange(this);
    }

    protected String paramString() {
        return id + " " + index + " " + x + "," + y;
    }
}
