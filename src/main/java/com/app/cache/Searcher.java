package com.app.cache;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Searcher implements Serializable
{
    protected boolean exact;
    protected boolean recursive;
    protected transient ValueModel accessor;

    public Searcher()
    {
        exact = false;
        recursive = true;
    }

    public Searcher(ValueModel valuemodel)
    {
        exact = false;
        recursive = true;
        accessor = valuemodel;
    }

    public Searcher(ValueModel valuemodel, boolean flag)
    {
        exact = false;
        recursive = true;
        accessor = valuemodel;
        exact = flag;
    }

    public Searcher(ValueModel valuemodel, boolean flag, boolean flag1)
    {
        exact = false;
        recursive = true;
        accessor = valuemodel;
        exact = flag;
        recursive = flag1;
    }

    public void setAccessor(ValueModel valuemodel)
    {
        accessor = valuemodel;
    }

    public ValueModel getAccessor()
    {
        return accessor;
    }

    public void setExact(boolean flag)
    {
        exact = flag;
    }

    public boolean isExact()
    {
        return exact;
    }

    public void setRecursive(boolean flag)
    {
        recursive = flag;
    }

    public boolean isRecursive()
    {
        return recursive;
    }

    public Item find(Object obj)
    {
        if(Flags.mode == 0)
        {
            ensureAccessor();
            if(obj instanceof Item)
            {
                return (Item)obj;
            }
        }
        return findIn(accessor.getDescriptor(), obj);
    }

    public Item findIn(Item item, Object obj)
    {
        int i = Flags.mode;
        ensureAccessor();
        int j = matches(accessor.getValue(item), obj) ? 1 : 0;
        if(i == 0)
        {
            if(j != 0)
            {
                return item;
            }
            j = item.getChildCount();
        }
        int k = j;
        int l = k;
        if(i == 0)
        {
            if(l == 0)
            {
                return null;
            }
            l = recursive ? 1 : 0;
        }
label0:
        {
            if(i == 0)
            {
                if(l != 0)
                {
                    break label0;
                }
                l = k;
            }
            if(l == -1)
            {
                return null;
            }
        }
        Item titem[] = item.getChildren();
        Item item1;
        if(i == 0)
        {
            item1 = exact ? null : findChild(titem, obj);
        } else
        {
            item1 = findChild(titem, obj);
        }
        if(i == 0)
        {
            if(item1 != null)
            {
                return item1;
            }
            for(int m = 0; m < titem.length; m++)
            {
                Item item2 = findIn(titem[m], obj);
                if(item2 != null)
                {
                    return item2;
                }
                if(i != 0)
                {
                    break;
                }
            }

            return null;
        } else
        {
            return item1;
        }
    }

    public Item findPath(Object aobj[])
    {
        Object aobj1[] = aobj;
        ensureAccessor();
        if(Flags.mode == 0)
        {
            if(aobj1 == null)
            {
                return null;
            }
            aobj1 = aobj;
        }
        if(aobj1.length > 0)
        {
            return findPathFrom(accessor.getDescriptor(), aobj);
        } else
        {
            return null;
        }
    }

    public Item findPathFrom(Item item, Object aobj[])
    {
        int i = Flags.mode;
        ensureAccessor();
        Item titem = item;
        for(int j = 0; j < aobj.length; j++)
        {
            Item item1 = findIn(titem, aobj[j]);
            if(i != 0)
            {
                return item1;
            }
            if(i == 0 && item1 == null)
            {
                return null;
            }
            titem = item1;
        }

        return titem;
    }

    public Item findPrefix(Object aobj[])
    {
        Object aobj1[] = aobj;
        ensureAccessor();
        if(Flags.mode == 0)
        {
            if(aobj1 == null)
            {
                return null;
            }
            aobj1 = aobj;
        }
        if(aobj1.length > 0)
        {
            return findPrefixFrom(accessor.getDescriptor(), aobj);
        } else
        {
            return null;
        }
    }

    public Item findPrefixFrom(Item item, Object aobj[])
    {
        int i = Flags.mode;
        ensureAccessor();
        Item titem = item;
        for(int j = 0; j < aobj.length; j++)
        {
            Item item1 = findIn(titem, aobj[j]);
            if(i != 0)
            {
                return item1;
            }
            if(i == 0)
            {
                if(item1 != null)
                {
                    titem = item1;
                } else
                {
                    return titem;
                }
            }
        }

        return titem;
    }

    public Item findDescendant(Object aobj[])
    {
        Object aobj1[] = aobj;
        ensureAccessor();
        if(Flags.mode == 0)
        {
            if(aobj1 == null)
            {
                return null;
            }
            aobj1 = aobj;
        }
        if(aobj1.length > 0)
        {
            return findDescendantFrom(accessor.getDescriptor(), aobj);
        } else
        {
            return null;
        }
    }

    public Item findDescendantFrom(Item item, Object aobj[])
    {
        int i = Flags.mode;
        ensureAccessor();
        int j = aobj.length;
        if(i == 0)
        {
            if(j < 1)
            {
                return null;
            }
            j = matches(accessor.getValue(item), aobj[0]) ? 1 : 0;
        }
        if(j == 0)
        {
            return null;
        }
        Item titem = item;
        for(int k = 1; k < aobj.length; k++)
        {
            if(i != 0)
            {
                return titem;
            }
            int l = titem.getChildCount();
            int i1 = l;
            if(i == 0)
            {
                if(i1 == 0)
                {
                    return null;
                }
                i1 = recursive ? 1 : 0;
            }
label0:
            {
                if(i == 0)
                {
                    if(i1 != 0)
                    {
                        break label0;
                    }
                    i1 = l;
                }
                if(i1 == -1)
                {
                    return null;
                }
            }
            Item item1 = findChild(titem.getChildren(), aobj[k]);
            if(i == 0 && item1 == null)
            {
                return null;
            }
            titem = item1;
        }
        return titem;
    }

    protected void ensureAccessor()
    {
        if(accessor == null)
        {
            throw new IllegalStateException(Messages.missingAccessor);
        } else
        {
            return;
        }
    }

    protected boolean matches(Object obj, Object obj1)
    {
        int i = Flags.mode;
        Object obj2 = obj;
        if(i == 0)
        {
            if(obj2 == obj1)
            {
                return true;
            }
            obj2 = obj;
        }
        if(i == 0)
        {
            if(obj2 == null)
            {
                return false;
            }
            obj2 = obj;
        }
        boolean flag = ((Object) (obj2)).equals(obj1);
        if(i != 0)
        {
            return flag;
        }
        if(!flag)
        {
            return false;
        }
        flag = true;
        return flag;
    }

    protected Item findChild(Item aitem[], Object obj)
    {
        int i = Flags.mode;
        ensureAccessor();
        for(int j = 0; j < aitem.length; j++)
        {
            if(matches(accessor.getValue(aitem[j]), obj))
            {
                return aitem[j];
            }
            if(i != 0)
            {
                return null;
            }
        }

        return null;
    }

    private void writeObject(ObjectOutputStream objectoutputstream)
        throws IOException
    {
        objectoutputstream.defaultWriteObject();
        ValueModel valuemodel = accessor;
        if(Flags.mode == 0)
        {
            valuemodel = accessor instanceof Serializable ? accessor : null;
        }
        objectoutputstream.writeObject(valuemodel);
    }

    private void readObject(ObjectInputStream objectinputstream)
        throws IOException, ClassNotFoundException
    {
        objectinputstream.defaultReadObject();
        Object obj = objectinputstream.readObject();
        if(obj instanceof ValueModel)
        {
            accessor = (ValueModel)obj;
        }
    }
}
