package com.b.b.border;

import com.borland.dx.dataset.CustomPaintSite;

import java.util.EventListener;

/**
 * Told before each cell is painted or edited; it may change the cell's look through the site.
 */
public interface CustomPaintListener extends EventListener {
    void onPaintCell(Object row, Object value, int state, CustomPaintSite site);
}
