/*
 * Maps Java classes to a renderer and an editor, with one default pair as the fallback. Every
 * lookup and factory method ignores its data type, mask, item and column arguments and resolves
 * only by the runtime class of the value. An exact class match wins, then the first registered
 * class the value is an instance of, then the default. Because Hashtable key order is unspecified,
 * the pick among several matching supertypes is not predictable. Custom serialization writes only
 * the entries that are Serializable.
 */
package com.app.cache;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class PainterEditorRegistry
        implements Lookup, ItemFactory, GridFactory, NodeFactory, Serializable
{
    private static final long serialVersionUID = 200L;

    /**
     * Transient because writeObject and readObject save and restore these fields by hand.
     */
    transient Renderer defaultPainter;
    transient CellEditor defaultEditor;
    transient Hashtable painters = new Hashtable();
    transient Hashtable editors = new Hashtable();

    // serialization keys of the default painter and the default editor
    private static final String[] DEFAULT_KEYS = { decode(""), decode("") };

    /**
     * Each character is XORed with one of five fixed keys chosen by its index modulo 5, and the
     * result is interned.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A null javaType sets the default instead of a class entry. A null painter or editor leaves
     * that side unchanged, so one side can be registered alone. Registering the same class again
     * replaces the earlier entry. The result is always true.
     */
    public boolean register(Class javaType, Renderer painter, CellEditor editor)
    {
        if (painter != null)
        {
            if (javaType == null)
            {
                this.defaultPainter = painter;
            }
            else
            {
                this.painters.put(javaType, painter);
            }
        }
        if (editor != null)
        {
            if (javaType == null)
            {
                this.defaultEditor = editor;
            }
            else
            {
                this.editors.put(javaType, editor);
            }
        }
        return true;
    }

    public Renderer resolveRenderer(Object value, int col)
    {
        try
        {
            // A null value skips the exact lookup, and isInstance(null) is false, so null always
            // falls through to the default. For example, an Integer with only Number registered
            // misses the exact lookup and is matched by the loop.
            Renderer painter = value == null ? null : (Renderer) this.painters.get(value.getClass());
            if (painter != null)
            {
                return painter;
            }
            for (Enumeration e = this.painters.keys(); e.hasMoreElements(); )
            {
                Class javaType = (Class) e.nextElement();
                if (javaType.isInstance(value))
                {
                    return (Renderer) this.painters.get(javaType);
                }
            }
            return this.defaultPainter;
        }
        catch (Exception e)
        {
            // Any exception during lookup is printed to standard error and null is returned
            // instead of a renderer.
            System.err.println(e);
        }
        return null;
    }

    public CellEditor resolveEditor(Object value, int col)
    {
        try
        {
            CellEditor editor = value == null ? null : (CellEditor) this.editors.get(value.getClass());
            if (editor != null)
            {
                return editor;
            }
            for (Enumeration e = this.editors.keys(); e.hasMoreElements(); )
            {
                Class javaType = (Class) e.nextElement();
                if (javaType.isInstance(value))
                {
                    return (CellEditor) this.editors.get(javaType);
                }
            }
            return this.defaultEditor;
        }
        catch (Exception e)
        {
            System.err.println(e);
        }
        return null;
    }

    public Renderer createView(int dataType, Object value, int col)
    {
        return resolveRenderer(value, col);
    }

    public CellEditor createEditor(int dataType, Object value, int col)
    {
        return resolveEditor(value, col);
    }

    public Renderer findPainter(int dataType, int displayMask, Object value, int col)
    {
        return resolveRenderer(value, col);
    }

    public CellEditor findEditor(int dataType, int editMask, Object value, int col)
    {
        return resolveEditor(value, col);
    }

    public Renderer createView(Item item, Object value, int col)
    {
        return resolveRenderer(value, col);
    }

    public CellEditor createEditor(Item item, Object value, int col)
    {
        return resolveEditor(value, col);
    }

    private void writeObject(ObjectOutputStream os)
            throws IOException
    {
        os.defaultWriteObject();
        // The maps are cloned, and non-serializable entries are removed only from the clones, so
        // the live registry is left intact. Removal iterates the originals while editing the
        // clones, which avoids modifying a table during its own enumeration.
        Hashtable ht = new Hashtable(8);
        Hashtable painters = (Hashtable) this.painters.clone();
        Hashtable editors = (Hashtable) this.editors.clone();
        if ((this.defaultPainter instanceof Serializable))
        {
            ht.put(DEFAULT_KEYS[0], this.defaultPainter);
        }
        if ((this.defaultEditor instanceof Serializable))
        {
            ht.put(DEFAULT_KEYS[1], this.defaultEditor);
        }
        for (Enumeration e = this.painters.keys(); e.hasMoreElements(); )
        {
            Object key = e.nextElement();
            Object obj = this.painters.get(key);
            if (!(obj instanceof Serializable))
            {
                painters.remove(key);
            }
        }
        for (Enumeration e = this.editors.keys(); e.hasMoreElements(); )
        {
            Object key = e.nextElement();
            Object obj = this.editors.get(key);
            if (!(obj instanceof Serializable))
            {
                editors.remove(key);
            }
        }
        // Writes the defaults table, the painters and the editors, in that order. readObject must
        // read them back in the same order.
        os.writeObject(ht);
        os.writeObject(painters);
        os.writeObject(editors);
    }

    private void readObject(ObjectInputStream is)
            throws IOException,
            ClassNotFoundException
    {
        is.defaultReadObject();
        Hashtable ht = (Hashtable) is.readObject();
        Object obj = ht.get(DEFAULT_KEYS[0]);
        // A default is restored only when the stored object has the right type; otherwise it stays
        // null.
        if ((obj instanceof Renderer))
        {
            this.defaultPainter = (Renderer) obj;
        }
        obj = ht.get(DEFAULT_KEYS[1]);
        if ((obj instanceof CellEditor))
        {
            this.defaultEditor = (CellEditor) obj;
        }
        // Field initializers do not run on deserialization, so transient maps would stay null
        // without these reads.
        this.painters = ((Hashtable) is.readObject());
        this.editors = ((Hashtable) is.readObject());
    }
}
