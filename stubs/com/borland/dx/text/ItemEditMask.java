// Stand-in for com.borland.dx.text.ItemEditMask (no registry serves it): the edit mask of a column.
package com.borland.dx.text;

public interface ItemEditMask {
}
