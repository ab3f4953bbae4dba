/*
 * Describes a change to a grid selection held by an EventSource. The change covers a single cell,
 * a range between two CellIndex values, or the selection as a whole, and the event id tells these
 * apart. dispatch turns the id into a call on an ElementListener, and ElementMulticaster does the
 * same switch when it fans an event out. The CellIndex fields use default serialization. The
 * transient group is written by hand, so a source that is not Serializable becomes null instead of
 * failing the write.
 */
package com.app.cache;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;

public class ElementEvent extends BaseEvent implements Serializable
{
    private static final long serialVersionUID = 200L;
    private transient EventSource group;
    private CellIndex part;
    private CellIndex fromPart;
    private CellIndex toPart;

    public ElementEvent(EventSource eventsource, int i)
    {
        super(eventsource, i);
        group = eventsource;
    }

    /**
     * For a single cell, part, fromPart and toPart all refer to the same CellIndex, so range-based
     * code can treat it as a range of one.
     */
    public ElementEvent(EventSource eventsource, int i, CellIndex cellindex)
    {
        this(eventsource, i);
        part = cellindex;
        fromPart = cellindex;
        toPart = cellindex;
    }

    /**
     * Here part equals the start of the range, so getPart and getFromPart return the same value;
     * toPart is the end.
     */
    public ElementEvent(EventSource eventsource, int i, CellIndex cellindex, CellIndex cellindex1)
    {
        this(eventsource, i);
        fromPart = cellindex;
        part = cellindex;
        toPart = cellindex1;
    }

    public EventSource getGroup()
    {
        return group;
    }

    public CellIndex getPart()
    {
        return part;
    }

    public CellIndex getFromPart()
    {
        return fromPart;
    }

    public CellIndex getToPart()
    {
        return toPart;
    }

    /**
     * When Flags.mode is 0, each id gives exactly one call: 4096 goes to selectionCellChanged,
     * 8192 to selectionRangeChanged and 12288 to selectionChanged. Other ids are dropped. The cast
     * throws ClassCastException for a listener of another type.
     */
    public void dispatch(EventListener eventlistener)
    {
        int i = Flags.mode;
        switch(getId())
        {
        case 4096: 
            ((ElementListener)eventlistener).selectionCellChanged(this);
            if(i == 0)
            {
                break;
            }
            // fall through

        case 8192: 
            ((ElementListener)eventlistener).selectionRangeChanged(this);
            if(i == 0)
            {
                break;
            }
            // fall through

        case 12288: 
            ((ElementListener)eventlistener).selectionChanged(this);
            break;
        }
    }

    protected String paramString()
    {
        return (new StringBuffer()).append(super.paramString()).append(strings[1]).append(group).append(strings[0]).append(part).append(strings[3]).append(fromPart).append(strings[2]).append(toPart).toString();
    }

    /**
     * Writes the group after the default fields; readObject reads it back from the same position.
     */
    private void writeObject(ObjectOutputStream objectoutputstream)
        throws IOException
    {
        objectoutputstream.defaultWriteObject();
        EventSource eventsource = group;
        if(Flags.mode == 0)
        {
            eventsource = group instanceof Serializable ? group : null;
        }
        objectoutputstream.writeObject(eventsource);
    }

    private void readObject(ObjectInputStream objectinputstream)
        throws IOException, ClassNotFoundException
    {
        objectinputstream.defaultReadObject();
        Object obj = objectinputstream.readObject();
        // A null or mismatched object leaves group null, so getGroup can return null after
        // deserialization.
        if(obj instanceof EventSource)
        {
            group = (EventSource)obj;
        }
    }

    // XOR-decodes an encoded string constant, character by character.
    private static String decode(String s)
    {
        // Uses the same cycling five-value XOR as ContainerEvent, but with its own key values;
        // results are interned.
        char ac[] = s.toCharArray();
        int i = 0;
        while(i < ac.length)
        {
            int j;
            switch(i % 5)
            {
            case 0:
                j = 123;
                break;

            case 1:
                j = 66;
                break;

            case 2:
                j = 24;
                break;

            case 3:
                j = 83;
                break;

            default:
                j = 100;
                break;
            }
            ac[i] = (char)(ac[i] ^ j);
            i++;
        }
        return (new String(ac)).intern();
    }

    private static String strings[];

    /**
     * paramString uses these out of order: index 1 before group, 0 before part, 3 before fromPart
     * and 2 before toPart.
     */
    static
    {
        String as[] = new String[4];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        strings = as;
    }
}
