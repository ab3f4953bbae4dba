// Stand-in for com.borland.dx.text.ItemFormatter (no registry serves it): turns a column's values into text and back.
package com.borland.dx.text;

import com.borland.dx.dataset.Variant;

public class ItemFormatter {
	private final int dataType;

	/**
	 * @param dataType the Variant type that parse produces
	 */
	public ItemFormatter(int dataType) {
		this.dataType = dataType;
	}

	public String format(Object value) throws InvalidFormatException {
		return value == null ? "" : value.toString();
	}

	/**
	 * Answers a Variant of the formatter's type.
	 */
	public Object parse(String text) throws InvalidFormatException {
		Variant value = new Variant();
		parse(text, value);
		return value;
	}

	public void parse(String text, Variant into) throws InvalidFormatException {
		if (text == null || text.length() == 0 && dataType != Variant.STRING)
			into.setAssignedNull();
		else if (dataType == Variant.BOOLEAN) {
			if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false"))
				throw new InvalidFormatException(text);
			into.setBoolean(Boolean.valueOf(text).booleanValue());
		} else
			into.setString(text);
	}
}
