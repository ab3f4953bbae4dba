/*
 * GridEvent calls contentsChanged for id 1 and structureChanged for any other id.
 */
package com.app.cache;

import java.util.EventListener;

public interface GridModelListener extends EventListener{
    public void contentsChanged(GridEvent ev);
    public void structureChanged(GridEvent ev);
}
