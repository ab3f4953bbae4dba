package com.app.cache;

import com.borland.jb.util.EventMulticaster;

import java.io.Serializable;

/**
 * This class implements the change notification services for a ValueModel.
 * Extend this class for a data source that needs to notify listeners of changes.
 */

public abstract class AbstractNotifier implements ValueModel, Serializable {
    private transient EventMulticaster listeners=new EventMulticaster();
    private boolean enabled=true;
    //ValueModel Interface
/**
 * Returns the item described by the key.
 * @param key Object The descriptor object.
 * @return Returns null in this implementation.
 */
    public Item getDescriptorFor(Object key) {
        //intentionally does nothing
        return null;
    }
    
/**
 * Notifies dependent objects that this item's contents have changed.
 * @param item Item The item that has changed.
 */
    public void updateItem(Item item) {
        fireItemUpdated(item);
    }
    
/**
 * This method accepts (or refuses to accept) a given item as suitable for
 * the data source.
 * @param item Item The item to verify.
 * @return Returns true; this implementation accepts every item.
 */
    public boolean accepts(Item item) {
        return true;
    }
    
/**
 * This method returns the current state of the ValueModel, true being enabled (editable).
 * Returns true unless overridden.
 * @return Returns the current state of the ValueModel.
 */
    public boolean isEnabled() {
        return true;
    }
    
/**
 * This method adds the listener to the multicaster class.  To remove it again,
 * call removeListener().
 * @param listener TreeListener The listener to be added to the list
 * of listeners managed by this class.
 */
    public void addListener(TreeListener listener) {
        listeners.add(listener);
    }

/**
 * This method removes the listener from the multicaster class that was added
 * by the addListener() method.
 * @param listener TreeListener The listener to be removed from the list
 * of listeners managed by this class.
 */
    public void removeListener(TreeListener listener) {
        listeners.remove(listener);
    }

/**
 * Use this method to set the state of this model.  Set the state to false to prevent
 * the model from issuing notification events. Turning it back on issues a refresh event.
 * @param enabled boolean The new state value -- true for on, false for off.
 */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled=enabled;
        if (! enabled) return;
        fireRefreshed();
    }
//Support
/**
 * Issues a change event without an item.
 */
    protected void fireChanged() {
        if (! enabled) return;
        if (listeners.hasListeners())
            listeners.dispatch(new TreeEvent(this,1));
    }

/**
 * Issues a refresh event without an item. Used when the model is turned
 * back on.
 */
    protected void fireRefreshed() {
        if (! enabled) return;
        if (listeners.hasListeners())
            listeners.dispatch(new TreeEvent(this,2));
    }
    
/**
 * Issues an event notification that the item was added.
 * @param item Item The item added.
 */
    protected void fireItemAdded(Item item) {
        if (! enabled) return;
        if (listeners.hasListeners())
            listeners.dispatch(new TreeEvent(this,17,item));
    }

/**
 * Issues an event notification that the item was updated.
 * @param item Item The item changed.
 */
    protected void fireItemUpdated(Item item) {
        if (! enabled) return;
        if (listeners.hasListeners())
            listeners.dispatch(new TreeEvent(this,33,item));
    }

/**
 * Issues an event notification that the item was removed.
 */
    protected void fireItemRemoved(Item item) {
        if (! enabled) return;
        if (listeners.hasListeners())
            listeners.dispatch(new TreeEvent(this,18,item));
    }
    /**
     * Issues an event notification that the item is changing.
     */
    protected void fireItemChanging(Item item) {
        if (! enabled) return;
        if (listeners.hasListeners())
            listeners.dispatch(new TreeEvent(this,34,item));
    }
    /**
     * Issues an event notification that the item is being deleted.
     */
    protected void fireItemDeleted(Item item) {
        if (! enabled) return;
        if (listeners.hasListeners())
            listeners.dispatch(new TreeEvent(this,50,item));
    }
}
