/*
 * Contract that exposes a description plus an array of keys and an array of values.
 */
package com.zendalor.core;

public interface NamedResourceSet {

    public abstract String[] getKeys();

    public abstract String getDescription();

    public abstract String[] getValues();
}
