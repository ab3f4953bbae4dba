/*
 * Carries a change to an ItemContainer's selection, and optionally the Item involved, and routes
 * itself to a ContainerListener by its numeric id. The container and child fields are transient,
 * so writeObject and readObject carry them in a Hashtable instead. On write, each is kept only
 * when it is Serializable; on read, each is kept only when it has the right type. paramString
 * builds debug text from the base class text, two static strings and both references.
 */
package com.app.cache;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;
import java.util.Hashtable;

public class ContainerEvent extends BaseEvent implements Serializable
{
    private static final long serialVersionUID = 200L;
    /**
     * Also passed to the base constructor as the event source; it is kept here with its
     * ItemContainer type so getContainer needs no cast.
     */
    private transient ItemContainer container;
    private transient Item child;

    public ContainerEvent(ItemContainer source, int id)
    {
        super(source, id);
        container = source;
    }

    /**
     * Chains to the two-argument constructor first, so the container is set before the child.
     */
    public ContainerEvent(ItemContainer source, int id, Item item)
    {
        this(source, id);
        child = item;
    }

    public ItemContainer getContainer()
    {
        return container;
    }

    public Item getChild()
    {
        return child;
    }

    /**
     * The listener must be a ContainerListener, or the cast throws ClassCastException. Id 4096
     * calls selectionItemChanged and, when Flags.mode is 0, stops there. Id 12288 calls
     * selectionChanged. Any other id notifies nothing.
     */
    public void dispatch(EventListener eventlistener)
    {
        switch(getId())
        {
        case 4096: 
            ((ContainerListener)eventlistener).selectionItemChanged(this);
            if(Flags.mode != 0)
            {
                break;
            }
            return;

        case 12288: 
            break;

        default:
            return;
        }
        ((ContainerListener)eventlistener).selectionChanged(this);
    }

    protected String paramString()
    {
        return (new StringBuffer()).append(super.paramString()).append(strings[0]).append(container).append(strings[1]).append(child).toString();
    }

    /**
     * Default serialization skips both transient fields, so they follow as one Hashtable written
     * after the default fields, and readObject must read them back in that same order.
     */
    private void writeObject(ObjectOutputStream objectoutputstream)
        throws IOException
    {
        int i = Flags.mode;
        objectoutputstream.defaultWriteObject();
        Hashtable hashtable = new Hashtable(2);
        // A container that is not Serializable is left out of the table, so the write does not
        // fail with NotSerializableException.
        boolean flag = container instanceof Serializable;
        if(i == 0)
        {
            if(flag)
            {
                hashtable.put("", container);
            }
            Item item = child;
            if(i != 0)
            {
                objectoutputstream.writeObject(hashtable);
                return;
            }
            flag = item instanceof Serializable;
        }
        if(flag)
        {
            hashtable.put("", child);
        }
        objectoutputstream.writeObject(hashtable);
    }

    private void readObject(ObjectInputStream objectinputstream)
        throws IOException, ClassNotFoundException
    {
        objectinputstream.defaultReadObject();
        // This read matches the extra writeObject call above; a stored value of the wrong type is
        // ignored and its field stays null.
        Hashtable hashtable = (Hashtable)objectinputstream.readObject();
        Object obj = hashtable.get("");
        boolean flag = obj instanceof ItemContainer;
        if(Flags.mode == 0)
        {
            if(flag)
            {
                container = (ItemContainer)obj;
            }
            obj = hashtable.get("");
            flag = obj instanceof Item;
        }
        if(flag)
        {
            child = (Item)obj;
        }
    }

    // XOR-decodes an encoded string constant, character by character.
    private static String decode(String s)
    {
        // Each char is XORed with a key that cycles through five values by index modulo 5, and the
        // result is interned so equal constants share one instance.
        char ac[] = s.toCharArray();
        int i = 0;
        while(i < ac.length)
        {
            int j;
            switch(i % 5)
            {
            case 0:
                j = 19;
                break;

            case 1:
                j = 68;
                break;

            case 2:
                j = 31;
                break;

            case 3:
                j = 2;
                break;

            default:
                j = 42;
                break;
            }
            ac[i] = (char)(ac[i] ^ j);
            i++;
        }
        return (new String(ac)).intern();
    }

    private static String strings[];

    /**
     * Fills strings once at class load; paramString puts index 0 before the container and index 1
     * before the child.
     */
    static
    {
        String as[] = new String[2];
        as[0] = decode("");
        as[1] = decode("");
        strings = as;
    }
}
