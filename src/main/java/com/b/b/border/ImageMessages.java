/*
 * Fixed display and error strings; the two alignment errors hold a {0} slot for the rejected
 * value.
 */
package com.b.b.border;

/**
 * Texts shown by the renderers and editors.
 */
public class ImageMessages {
    public static final String nullText = "(null)";
    public static final String INVALID_ARGUMENT = "Invalid argument";
    public static final String FILE_DIALOG_TITLE = "Open file";
    public static final String NO_FRAME_MESSAGE = "No frame found for the file dialog";
    public static final String HORIZONTAL_ERROR = "Invalid horizontal alignment: {0}";
    public static final String VERTICAL_ERROR = "Invalid vertical alignment: {0}";
    public static final String LOAD_FAILED_TEXT = "Image not loaded";
}
