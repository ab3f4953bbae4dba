package com.b.b.border;

/**
 * Texts used by the renderers.
 */
public class TextConstants {
    public static final String ELLIPSIS = "...";
}
