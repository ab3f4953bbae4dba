/*
 * Presents each row of the owner grid as an item whose value is the row number written as text.
 * Every row shares one renderer, and no row has an editor. The row count is read from the owner's
 * model on each call. The model subscribes to the owner grid only while it has at least one
 * listener of its own. A structure change on the grid is passed on to those listeners as a new
 * event.
 */
package com.b.b.border;

import com.app.cache.CellEditor;
import com.app.cache.IndexModelEvent;
import com.app.cache.GridModelListener;
import com.app.cache.IndexModelListener;
import com.app.cache.DataModel;
import com.app.cache.GridEvent;
import com.app.cache.ItemFactory;
import com.app.cache.Renderer;
import com.borland.jb.util.EventMulticaster;

import java.awt.Insets;
import java.io.Serializable;

public class ItemModel implements ItemFactory, DataModel, GridModelListener, Serializable {
    /**
     * One renderer instance is built per model and handed out for every row, item and index, so
     * changing it changes all rows at once.
     */
    private Renderer renderer = new PainterBorder(new FocusHighlighter(new DefaultFormat(35, new Insets(0, 2, 0, 2))));

    private transient EventMulticaster listeners;

    public ItemModel(GridHost grid) {
        this.listeners = new EventMulticaster();
        this.owner = grid;
    }

    public Renderer createView(int row, Object item, int index) {
        return this.renderer;
    }

    public CellEditor createEditor(int row, Object item, int index) {
        return null;
    }

    /**
     * The value is the index in decimal, so index 7 gives "7".
     */
    public Object getValueAt(int i) {
        return Integer.toString(i);
    }

    /**
     * Reads the count from the owner's current model on every call rather than caching it, so it
     * follows the grid as rows are added or removed.
     */
    public int getRowCount() {
        return this.owner.getModel().getRowCount();
    }

    /**
     * No item can be looked up, so every lookup reports -1, even for a string this model produced.
     */
    public int indexOf(Object item) {
        return -1;
    }

    public void addListener(IndexModelListener l) {
        this.listeners.add(l);
        // register with the owner once the first listener arrives
        if (this.listeners.getListenerCount() == 1) {
            this.owner.addListener(this);
        }
    }

    public void removeListener(IndexModelListener l) {
        this.listeners.remove(l);
        // unregister from the owner once the last listener is gone
        if (this.listeners.getListenerCount() == 0) {
            this.owner.removeListener(this);
        }
    }

    protected void fireEvent(IndexModelEvent e) {
        this.listeners.dispatch(e);
    }

    public void contentsChanged(GridEvent e) {
    }

    /**
     * Only a structure change of the owner grid is passed on to this model's listeners; a contents
     * change sends nothing.
     */
    public void structureChanged(GridEvent e) {
        fireEvent(new IndexModelEvent(this, 18, 0));
    }

    private GridHost owner;
}
