/*
 * Interface that adds no members to BaseReader, so implementing it means meeting BaseReader's
 * contract alone.
 */
package com.zendalor.core;

public interface ExtendedReader
    extends BaseReader {
}
