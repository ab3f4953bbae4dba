/*
 * Looks up Items in a tree by comparing a value read from each node through a ValueModel against
 * wanted values. The accessor supplies both the per-node value and the root returned by
 * getDescriptor. Every search calls ensureAccessor first, so an accessor must be set before
 * searching. findIn is the core recursive search; the path, prefix and descendant searches walk an
 * array of wanted values one level at a time, each starting from the previous match. exact
 * defaults to false and recursive to true; the accessor is transient and serialized by hand.
 */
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

    /**
     * exact is assigned twice, first to its default and then to the argument, so the argument
     * wins.
     */
    public Searcher(ValueModel valuemodel, boolean exactMatch)
    {
        exact = false;
        recursive = true;
        accessor = valuemodel;
        exact = exactMatch;
    }

    public Searcher(ValueModel valuemodel, boolean exactMatch, boolean recursiveSearch)
    {
        exact = false;
        recursive = true;
        accessor = valuemodel;
        exact = exactMatch;
        recursive = recursiveSearch;
    }

    public void setAccessor(ValueModel valuemodel)
    {
        accessor = valuemodel;
    }

    public ValueModel getAccessor()
    {
        return accessor;
    }

    public void setExact(boolean exact)
    {
        this.exact = exact;
    }

    public boolean isExact()
    {
        return exact;
    }

    public void setRecursive(boolean recursive)
    {
        this.recursive = recursive;
    }

    public boolean isRecursive()
    {
        return recursive;
    }

    /**
     * An Item argument is returned unchanged without searching; any other value is searched for
     * from the accessor's root. The accessor is checked first, so a missing accessor throws even
     * for an Item.
     */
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

    /**
     * Tests the node itself before its children. Unless exact is set, all direct children are
     * scanned before descending, so a match nearer the top wins. Example: with children [A, B],
     * where only B and A's child X match, the search returns B. With exact set, the depth-first
     * walk reaches X first.
     */
    public Item findIn(Item item, Object value)
    {
        int i = Flags.mode;
        ensureAccessor();
        int j = matches(accessor.getValue(item), value) ? 1 : 0;
        if(i == 0)
        {
            if(j != 0)
            {
                return item;
            }
            // A leaf that does not match ends this branch with null.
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
        Item children[] = item.getChildren();
        Item found;
        if(i == 0)
        {
            found = exact ? null : findChild(children, value);
        } else
        {
            found = findChild(children, value);
        }
        if(i == 0)
        {
            if(found != null)
            {
                return found;
            }
            // Each child is searched depth-first in array order, and the first non-null result
            // ends the loop.
            for(int m = 0; m < children.length; m++)
            {
                Item inChild = findIn(children[m], value);
                if(inChild != null)
                {
                    return inChild;
                }
                if(i != 0)
                {
                    break;
                }
            }

            return null;
        } else
        {
            return found;
        }
    }

    /**
     * A null or empty path gives null instead of the root.
     */
    public Item findPath(Object path[])
    {
        ensureAccessor();
        if(Flags.mode == 0)
        {
            if(path == null)
            {
                return null;
            }
        }
        if(path.length > 0)
        {
            return findPathFrom(accessor.getDescriptor(), path);
        } else
        {
            return null;
        }
    }

    /**
     * Each element is searched with findIn below the previous match. findIn also tests the node
     * itself, so an element equal to the current node's value matches that same node again. Any
     * miss returns null.
     */
    public Item findPathFrom(Item item, Object path[])
    {
        int i = Flags.mode;
        ensureAccessor();
        Item current = item;
        for(int j = 0; j < path.length; j++)
        {
            Item next = findIn(current, path[j]);
            if(i != 0)
            {
                return next;
            }
            if(i == 0 && next == null)
            {
                return null;
            }
            current = next;
        }

        return current;
    }

    public Item findPrefix(Object path[])
    {
        ensureAccessor();
        if(Flags.mode == 0)
        {
            if(path == null)
            {
                return null;
            }
        }
        if(path.length > 0)
        {
            return findPrefixFrom(accessor.getDescriptor(), path);
        } else
        {
            return null;
        }
    }

    /**
     * Unlike findPathFrom, a miss returns the deepest node matched so far. Example: for path [a,
     * b, z] where a and b match but z does not, the node for b is returned. If a misses, the
     * starting item is returned.
     */
    public Item findPrefixFrom(Item item, Object path[])
    {
        int i = Flags.mode;
        ensureAccessor();
        Item current = item;
        for(int j = 0; j < path.length; j++)
        {
            Item next = findIn(current, path[j]);
            if(i != 0)
            {
                return next;
            }
            if(i == 0)
            {
                if(next != null)
                {
                    current = next;
                } else
                {
                    return current;
                }
            }
        }

        return current;
    }

    public Item findDescendant(Object path[])
    {
        ensureAccessor();
        if(Flags.mode == 0)
        {
            if(path == null)
            {
                return null;
            }
        }
        if(path.length > 0)
        {
            return findDescendantFrom(accessor.getDescriptor(), path);
        } else
        {
            return null;
        }
    }

    /**
     * Stricter than findPathFrom: path[0] must match the starting item itself. Each later element
     * must match a direct child of the previous match through findChild, with no deeper search. An
     * empty path, a mismatch, or a node without children before the path ends gives null.
     */
    public Item findDescendantFrom(Item item, Object path[])
    {
        int i = Flags.mode;
        ensureAccessor();
        int j = path.length;
        if(i == 0)
        {
            if(j < 1)
            {
                return null;
            }
            j = matches(accessor.getValue(item), path[0]) ? 1 : 0;
        }
        if(j == 0)
        {
            return null;
        }
        Item current = item;
        for(int k = 1; k < path.length; k++)
        {
            if(i != 0)
            {
                return current;
            }
            int l = current.getChildCount();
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
            Item next = findChild(current.getChildren(), path[k]);
            if(i == 0 && next == null)
            {
                return null;
            }
            current = next;
        }
        return current;
    }

    /**
     * Every search calls this guard; the exception message comes from Messages.missingAccessor.
     */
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

    /**
     * The same reference, including two nulls, counts as a match, and a null value never matches a
     * non-null wanted value. Otherwise the node value's own equals decides, so the direction
     * matters when equals is asymmetric.
     */
    protected boolean matches(Object value, Object wanted)
    {
        int i = Flags.mode;
        if(i == 0)
        {
            if(value == wanted)
            {
                return true;
            }
        }
        if(i == 0)
        {
            if(value == null)
            {
                return false;
            }
        }
        boolean flag = value.equals(wanted);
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

    /**
     * Scans only the given array, not deeper levels, and returns the first match in index order,
     * or null.
     */
    protected Item findChild(Item children[], Object value)
    {
        int i = Flags.mode;
        ensureAccessor();
        for(int j = 0; j < children.length; j++)
        {
            if(matches(accessor.getValue(children[j]), value))
            {
                return children[j];
            }
            if(i != 0)
            {
                return null;
            }
        }

        return null;
    }

    /**
     * An accessor that is not Serializable is written as null so the write does not fail;
     * readObject reads this object back from the same position.
     */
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
        // Anything but a ValueModel leaves accessor null. Searches then throw
        // IllegalStateException until setAccessor is called.
        if(obj instanceof ValueModel)
        {
            accessor = (ValueModel)obj;
        }
    }
}
