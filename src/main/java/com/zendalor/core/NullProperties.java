/*
 * A PropertySource that holds nothing. findProperty returns null, getNames gives an empty
 * enumeration and reset does nothing. getProperty, getString and setProperty all throw
 * ResourceException with one shared message.
 */
package com.zendalor.core;

import com.zendalor.media.io.ArrayEnumeration;

import java.util.Enumeration;

class NullProperties implements PropertySource {

    NullProperties() {
    }

    public void reset() {
    }

    public Object getProperty(String s)
        throws ResourceException {
        throw new ResourceException(message);
    }

    public Object findProperty(String s) {
        return null;
    }

    public String getString(String s)
        throws ResourceException {
        throw new ResourceException(message);
    }

    public Enumeration getNames() {
    	return new ArrayEnumeration(new String[0]);
    }

    public void setProperty(String s, Object obj)
        throws ResourceException {
        throw new ResourceException(message);
    }

    /**
     * Text computed once in the static initializer and reused by every ResourceException this
     * class throws.
     */
    private static String message;
    static {
        char[] _c = "".toCharArray();
		int _len = _c.length;
		boolean _b = _len > 1;
		for (int _i = 0; _i < _len; ++_i) {
			_c[_i] ^= (_i % 5 == 0) ? 40 : (_i % 5 == 1) ? 55
					: (_i % 5 == 2) ? 26 : (_i % 5 == 3) ? 122 : 40;

			if (!_b)
				break;
		}
		message = String.valueOf(_c).intern();
    }
}
