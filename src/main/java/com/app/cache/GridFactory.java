package com.app.cache;

/**
 * Provides views (renderers) and editors for the cells of a grid.
 */
public interface GridFactory {
}
