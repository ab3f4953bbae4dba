/*
 * Fans one ElementEvent out to a list of ElementListeners while itself acting as a single
 * ElementListener, so it can stand where one listener is expected. The listener array is
 * copy-on-write: addListener and removeListener are synchronized and build a new array before
 * assigning it. fireEvent reads the field once into a local and loops over that snapshot, so a
 * listener added or removed during delivery affects only later events.
 */
package com.app.cache;

public class ElementMulticaster
    implements ElementListener
{
    /**
     * This is null, not an empty array, when no listener is registered, and hasListeners relies on
     * that.
     */
    private transient ElementListener listeners[];

    public ElementMulticaster()
    {
    }

    /**
     * Delivery goes through fireEvent, which switches on the event id, not on which method was
     * called: an event with id 8192 passed here still reaches selectionRangeChanged on each
     * listener.
     */
    public void selectionCellChanged(ElementEvent elementevent)
    {
        if(Flags.mode == 0 && listeners == null)
        {
            return;
        } else
        {
            fireEvent(elementevent);
            return;
        }
    }

    public void selectionRangeChanged(ElementEvent elementevent)
    {
        if(Flags.mode == 0 && listeners == null)
        {
            return;
        } else
        {
            fireEvent(elementevent);
            return;
        }
    }

    public void selectionChanged(ElementEvent elementevent)
    {
        if(Flags.mode == 0 && listeners == null)
        {
            return;
        } else
        {
            fireEvent(elementevent);
            return;
        }
    }

    public final boolean hasListeners()
    {
        return listeners != null;
    }

    /**
     * When Flags.mode is 0, each listener in order gets one call chosen by the id: 4096 for a
     * cell, 8192 for a range, 12288 for the whole selection. Other ids reach nobody. An exception
     * thrown by a listener stops delivery to the listeners after it.
     */
    public final void fireEvent(ElementEvent elementevent)
    {
        int i = Flags.mode;
        ElementListener aelementlistener[] = listeners;
        if(i == 0 && aelementlistener == null)
        {
            return;
        }
        int j = aelementlistener.length;
        for(int k = 0; k < j; k++)
        {
            switch(elementevent.getId())
            {
            case 4096: 
                aelementlistener[k].selectionCellChanged(elementevent);
                if(i == 0)
                {
                    break;
                }
                // fall through

            case 8192: 
                aelementlistener[k].selectionRangeChanged(elementevent);
                if(i == 0)
                {
                    break;
                }
                // fall through

            case 12288: 
                aelementlistener[k].selectionChanged(elementevent);
                break;
            }
            if(i != 0)
            {
                break;
            }
        }
    }

    /**
     * Compares with ==, so a listener is found only as the same instance, never through equals.
     * Returns -1 when no listener is registered.
     */
    public int indexOf(ElementListener elementlistener)
    {
        int j = Flags.mode;
        if(listeners != null)
        {
            int i = 0;
            do
            {
                if(i >= listeners.length)
                {
                    return -1;
                }
                if(listeners[i] == elementlistener)
                {
                    return i;
                }
                i++;
            } while(j == 0);
        }
        return -1;
    }

    /**
     * When Flags.mode is 0, adding the same instance twice is ignored. Example: with [A, B],
     * adding C builds a length-3 array, copies A and B into it, and puts C in the last slot.
     */
    public final synchronized void addListener(ElementListener elementlistener)
    {
        int i = Flags.mode;
        if(i == 0 && indexOf(elementlistener) >= 0)
        {
            return;
        }
        ElementListener obj[] = listeners;
        if(i == 0)
        {
            if(obj == null)
            {
                obj = new ElementListener[1];
                if(i != 0)
                {
                    obj = new ElementListener[listeners.length + 1];
                    System.arraycopy(listeners, 0, obj, 0, listeners.length);
                }
            } else
            {
                obj = new ElementListener[listeners.length + 1];
                System.arraycopy(listeners, 0, obj, 0, listeners.length);
            }
        } else
        {
            System.arraycopy(listeners, 0, obj, 0, listeners.length);
        }
        obj[obj.length - 1] = elementlistener;
        listeners = obj;
    }

    /**
     * An unregistered listener leaves the list unchanged. Removing the only listener resets the
     * field to null rather than to an empty array.
     */
    public final synchronized void removeListener(ElementListener elementlistener)
    {
        int i = Flags.mode;
        int j = indexOf(elementlistener);
        int k = j;
        int l = -1;
        if(i == 0)
        {
            if(k <= l)
            {
                return;
            }
            k = listeners.length;
            l = 1;
        }
        if(i == 0)
        {
            if(k == l)
            {
                listeners = null;
                if(i == 0)
                {
                    return;
                }
            }
            k = listeners.length;
            l = 1;
        }
        // Example: removing B from [A, B, C] gives j = 1 and a length-2 array. The first copy
        // takes A, and the second copies one element from index 2, giving [A, C].
        ElementListener aelementlistener[] = new ElementListener[k - l];
        ElementMulticaster elementmulticaster = this;
        if(i == 0)
        {
            System.arraycopy(elementmulticaster.listeners, 0, aelementlistener, 0, j);
            if(j < aelementlistener.length)
            {
                System.arraycopy(listeners, j + 1, aelementlistener, j, aelementlistener.length - j);
            }
            elementmulticaster = this;
        }
        elementmulticaster.listeners = aelementlistener;
    }

    static Class classCache;

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no
     * throws clause.
     */
    static Class classForName(String s)
    {
        Class class1;
        try
        {
            class1 = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class1;
    }

}
