/*
 * Empty RowListener for subclassing; its vetoRowChange never throws, so nothing is vetoed.
 */
package com.app.cache;

import com.borland.jb.util.VetoException;

public class RowAdapter implements RowListener {
    public RowAdapter() {
    }
    public void vetoRowChange(RowEvent e) throws VetoException {}
    public void rowChanged(RowEvent e) {}
}
