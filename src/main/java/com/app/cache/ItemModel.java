package com.app.cache;

/**
 * This interface defines the methods needed to find, insert, replace and
 * remove the items of a ValueModel.
 */

public interface ItemModel extends ValueModel {
/**
 * Returns the Item object that identifies the element parameter.
 * @param element Object The element to use when searching for the Item to return.
 * @return Returns an Item object whose reference is the element parameter.
 */
    public Item findItem(Object element);
    
/**
 * Returns true if the item appears in the model.
 * @param item Item The element to check.
 * @return Returns true if the item is in the collection of elements handled by this
 * object.
 * Returns false otherwise.
 */
   public boolean contains(Item item);
   
/**
 * Use this method to assign a new value to an Item.
 * @param element Item The item to be changed.
 * @param value Object The new value for the item.
 */
    public void setValue(Item element,Object value);
    
/**
 * Removes the item from the model.
 * @param item Item The item to erase.
 */
    public void removeItem(Item item);
    
/**
 * This method returns the current state of the model.
 * @return Returns the current state of the model.
 */
    public boolean isEnabled();

/**
 * Use this method to insert a new item under the parent item.
 * @param parent Item The item that should serve as the parent item for the new item.
 * @param value Object A new object to insert.
 * @return Returns the item created by the data source.
 */
    public Item insertItem(Item parent, Object value);
    
/**
 * Use this method to replace an item with a new item.
 * @param item Item The item to replace.
 * @param ref Item The reference item.
 * @param value Object The new object to insert in place of the old.
 * @return Returns the item created by the data source.
 */
    public Item replaceItem(Item item, Item ref, Object value);
    
/**
 * Adds the supplied node to the model.
 * @param subject Item The node to insert.
 */
    public void addItem(Item subject);
    
/**
 * Notifies dependent objects that this item's contents have changed.
 * @param item Item The item that has changed.
 */
    public void updateItem(Item item);
    
/**
 * Removes all items from the model.
 */
    public void clear();
    
/**
 * Sets the state of the model.
 * @param enabled boolean The state of the model -- true for on, false for off.
 */
    public void setEnabled(boolean enabled);
}
