// Stand-in for com.borland.dx.dataset.PickListDescriptor (no registry serves it): which columns of a picked row fill which columns of the row edited.
package com.borland.dx.dataset;

public class PickListDescriptor {
	private final String[] pickListColumns;
	private final String[] destinationColumns;

	public PickListDescriptor(String[] pickListColumns, String[] destinationColumns) {
		this.pickListColumns = pickListColumns;
		this.destinationColumns = destinationColumns;
	}

	public String[] getPickListColumns() {
		return pickListColumns;
	}

	public String[] getDestinationColumns() {
		return destinationColumns;
	}
}
