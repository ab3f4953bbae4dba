package com.app.cache;

/**
 * The source of grid selection events.
 */
public interface EventSource {
}
