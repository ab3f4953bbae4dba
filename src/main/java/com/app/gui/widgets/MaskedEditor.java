package com.app.gui.widgets;

import com.b.b.border.FormattedTextField;
import com.borland.dx.text.ItemEditMask;
import com.borland.dx.text.ItemFormatter;

/**
 * The text cell editor of a column: edits the value through the column's formatter. The edit mask
 * offers nothing to call, so the text is not masked.
 */
public class MaskedEditor extends FormattedTextField {
	public MaskedEditor(ItemFormatter formatter, ItemEditMask editMask) {
		super(1, formatter);
	}
}
