package com.app.gui.widgets;

import com.b.b.border.TypeAheadComboBox;

/**
 * The cell editor of a column with a pick list: a combo box whose value is one of its items; in
 * pick mode only an item can be chosen, no other text typed.
 */
public class PickListEditor extends TypeAheadComboBox {
	public void setPickMode(boolean pickMode) {
		setEditable(!pickMode);
	}
}
