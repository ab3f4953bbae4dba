/*
 * Declares access to named properties. getProperty, getString and setProperty declare
 * ResourceException, while findProperty declares no checked exception.
 */
package com.zendalor.core;

import java.util.Enumeration;

// Named properties.
public interface PropertySource {

    public void reset();

    public Object getProperty(String name) throws ResourceException;

    public Object findProperty(String name);

    public String getString(String name) throws ResourceException;

    public Enumeration getNames();

    public void setProperty(String name, Object value) throws ResourceException;
}
