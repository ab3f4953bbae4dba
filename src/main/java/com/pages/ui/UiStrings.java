/*
 * Holds the fixed texts of the page panels as compile-time constants. Java inlines such constants
 * into the classes that use them, so changing one means recompiling its users.
 */
package com.pages.ui;

/**
 * Texts of the page panels.
 */
public class UiStrings
{
	// Flow guard read by the page panels; stays false
	static boolean guard;

	/**
	 * moveUpText and moveUpLabel hold the same text but are separate constants, so changing one
	 * leaves the other unchanged. The same holds for the move down pair.
	 */
	public static final String moveUpText = "Move up";
	public static final String moveDownText = "Move down";
	public static final String addText = "Add";
	public static final String removeText = "Remove";
	public static final String clearText = "Clear";
	public static final String newPageFormat = "New page {0}";
	public static final String nameColumnTitle = "Name";
	public static final String descriptionColumnTitle = "Description";
	public static final String idColumnTitle = "ID";
	public static final String moveUpLabel = "Move up";
	public static final String moveDownLabel = "Move down";
	public static final String insertLabel = "Insert";
	public static final String deleteLabel = "Delete";
	public static final String newItemText = "New item";
}
