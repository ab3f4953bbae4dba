/*
 * A TreeListener whose two callbacks do nothing, so a subclass overrides only the one it needs.
 */
package com.app.cache;

public class RowChangeAdapter implements TreeListener{
    public void contentsChanged(TreeEvent event){
    }
    public void structureChanged(TreeEvent event){
    }
}
