// Stand-in for com.borland.dx.dataset.Column (no registry serves it): a named, typed column of a DataSet and how to show and edit it.
package com.borland.dx.dataset;

import com.borland.dx.text.ItemEditMask;
import com.borland.dx.text.ItemFormatter;

public class Column {
	private final String name;
	private final int dataType;
	int ordinal = -1;
	private boolean editable = true;
	private ItemFormatter formatter;
	private Object itemEditor;
	private Object itemPainter;
	private ColumnPaintListener paintListener;
	private PickListDescriptor pickList;
	private ItemEditMask editMask;
	private int precision = -1;

	public Column(String name, int dataType) {
		this.name = name;
		this.dataType = dataType;
		this.formatter = new ItemFormatter(dataType);
	}

	public String getColumnName() {
		return name;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public int getDataType() {
		return dataType;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public ItemFormatter getFormatter() {
		return formatter;
	}

	public Object getItemEditor() {
		return itemEditor;
	}

	public void setItemEditor(Object editor) {
		itemEditor = editor;
	}

	public Object getItemPainter() {
		return itemPainter;
	}

	public void setItemPainter(Object painter) {
		itemPainter = painter;
	}

	public ColumnPaintListener getColumnPaintListener() {
		return paintListener;
	}

	public void setColumnPaintListener(ColumnPaintListener listener) {
		paintListener = listener;
	}

	public PickListDescriptor getPickList() {
		return pickList;
	}

	public void setPickList(PickListDescriptor pickList) {
		this.pickList = pickList;
	}

	public ItemEditMask getEditMasker() {
		return editMask;
	}

	public void setEditMasker(ItemEditMask mask) {
		editMask = mask;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}
}
