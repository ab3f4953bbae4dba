/*
 * Builds, once when the class loads, the codec handlers and adapters available at runtime and
 * exposes them through the CodecCatalog getters. The static initializer computes the class names,
 * then tries to create each listed class by reflection with Class.forName(...).newInstance(). Any
 * class that fails to load, cast or construct is silently dropped. The arrays are static, so every
 * instance returns the same shared arrays directly.
 */
package com.zendalor.core;

import java.util.Vector;

public class CodecRegistry implements CodecCatalog {

    private static final String primaryName = decode(unmask(""));

    private static final String baseName;

    private static final String tertiaryName = decode(unmask(""));

    private static CodecHandler[] handlers;

    private static String classNames[];

    private static CodecAdapter[] adapters;

    private static String adapterClassNames[];

    static {
        baseName = decode(unmask(""));
        classNames = new String[] {
                decode(unmask("")), decode(unmask("")), decode(unmask("")),
                decode(unmask("")), decode(unmask("")), decode(unmask("")),
                decode(unmask("")), decode(unmask("")), decode(unmask("")),
                decode(unmask("")), decode(unmask("")), decode(unmask("")),
                decode(unmask("")), decode(unmask(""))
        };
        adapterClassNames = new String[] {
                decode(unmask("")), decode(unmask("")), decode(unmask("")),
                decode(unmask("")), decode(unmask("")), decode(unmask("")),
                decode(unmask("")), decode(unmask("")), decode(unmask("")),
                null
        };
        // Fills the null placeholder in the final slot, so the adapter loop below sees a class
        // name there as well.
        adapterClassNames[adapterClassNames.length - 1] = decode(unmask(""));

        // Instantiate every handler class that can be loaded; missing ones are skipped.
        Vector vector = new Vector();
        for (int i = 0; i < classNames.length; i++) {
            try {
                vector.addElement((CodecHandler) Class.forName(classNames[i]).newInstance());
            }
            catch(Exception exception) {
            }
        }
        // The array is sized to exactly the handlers that loaded, so its order follows classNames
        // with the failed entries left out.
        handlers = new CodecHandler[vector.size()];
        vector.copyInto(handlers);

        Vector vector1 = new Vector();
        for (int i = 0; i < adapterClassNames.length; i++) {
            try {
                vector1.addElement((CodecAdapter) Class.forName(adapterClassNames[i]).newInstance());
            }
            catch(Exception exception1) {
            }
        }
        // Same sizing as for handlers: only adapters that were created are kept, in list order.
        adapters = new CodecAdapter[vector1.size()];
        vector1.copyInto(adapters);
    }

    public CodecRegistry() {	   
        return;      
    }

    public CodecHandler[] getHandlers() {
        return handlers;
    }

    public String getBaseName() {
        return baseName;
    }

    public CodecAdapter[] getAdapters() {
        return adapters;
    }

    public String getPrimaryName() {
        return primaryName;
    }

    public String getTertiaryName() {
        return tertiaryName;
    }

    /**
     * Arrays of length 0, or of 2 or more, come back unchanged; only a one-character array has
     * that character XORed in place before return.
     */
    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2 || length == 0) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x68;
        return chars;
    }

    /**
     * XORs each character in place with a key that repeats every five positions, then interns the
     * result so equal names share one String instance.
     */
    private static String decode(char[] chars) {
		int _len = chars.length;
		boolean _b = _len > 1;
		for (int _i = 0; _i < _len; ++_i) {
			chars[_i] ^= (_i % 5 == 0) ? 80 : (_i % 5 == 1) ? 80
					: (_i % 5 == 2) ? 83 : (_i % 5 == 3) ? 91 : 104;

			if (!_b)
				break;
		}
		return new String(chars).intern();
    }

}
