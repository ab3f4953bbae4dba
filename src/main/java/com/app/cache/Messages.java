/*
 * Holds fixed English error texts: two plain ones for rejected row or column edits, and patterns
 * whose {0}, {1} and {2} slots take their arguments in order.
 */
package com.app.cache;

/**
 * Texts of this package's errors; the patterns are for MessageFormat.
 */
class Messages {
	/**
	 * These are compile-time constants, so classes that read them have the text compiled in and
	 * must be rebuilt to pick up a change.
	 */
	static final String ROWS_NOT_EDITABLE = "Rows are not editable";
	static final String COLUMNS_NOT_EDITABLE = "Columns are not editable";
	static final String childHasOtherParent = "Child {0} of {1} has another parent {2}";
	static final String circularChildList = "Circular child list in {0} at {1}";
	static final String childAlreadyLinked = "Child list of {0} already links {1}";
	static final String siblingHasParent = "Sibling {0} has a parent {1}";
	static final String siblingPointsBack = "Siblings of {0} point back to {1}";
	static final String childNotFound = "Child {0} not found in {1}";
	static final String wrongParent = "Child {0} has a wrong parent, not {1}";
	static final String missingAccessor = "Missing accessor";
	static final String errorTitle = "Error";
}
