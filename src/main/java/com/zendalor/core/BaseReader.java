/*
 * Declares an empty interface; implementing it adds no methods.
 */
package com.zendalor.core;

public interface BaseReader {
}
