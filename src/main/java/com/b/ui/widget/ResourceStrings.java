/*
 * Exposes BASE_NAME and FALLBACK_NAME, read from a single instance built when the class
 * initializes, and looks up string constants by reflection. loadBundle asks
 * ResourceBundle.getBundle for the name in strings[0] and falls back to a new instance on any
 * exception; each instance takes baseName and fallbackName from strings[2] and strings[1].
 * lookupString resolves a class from strings[0], reads a static field named by the key and returns
 * null on any exception.
 */
package com.b.ui.widget;

import java.util.Enumeration;
import java.util.ResourceBundle;

public class ResourceStrings extends ResourceBundle {

    public static final String BASE_NAME;
    public static final String FALLBACK_NAME;
    private final static ResourceStrings instance;

    protected String baseName = strings[2];
    protected String fallbackName = strings[1];

    /**
     * Holds no entries of its own: every key gives null.
     */
    @Override
    protected Object handleGetObject(String key) {
        return null;
    }

    @Override
    public Enumeration<String> getKeys() {
        return null;
    }

    private static ResourceStrings loadBundle(){
        try {
            return (ResourceStrings)getBundle(strings[0]);
        } catch (Exception ex){
            return new ResourceStrings();
        }
    }

static Class bundleClass;
    public static String lookupString(String key){
        try {
            Class cl = bundleClass;
            if (ImageLoader.mode == 0){
                if (cl == null){
                    String cln = strings[0];
                    cl = classForName(cln);
                    bundleClass = cl;
                } else {
                    cl = bundleClass;
                }
            }
            // f.get(null) reads only a static field, and a non-String value fails the cast; both
            // end in null through the catch below.
            java.lang.reflect.Field f = cl.getDeclaredField("" + key);
            return (String) f.get(null);
        } catch (Exception ex){
            // a missing class or field yields null
        }
        return null;
    }
    static {
        int NUM_STRINGS = 3;
        int BUNDLECLASS = 0;
        int FALLBACK = 1;
        int BASENAME = 2;
        String[] data = new String[NUM_STRINGS];
        data[BUNDLECLASS] = decode("");
        data[FALLBACK] = decode("");
        data[BASENAME] = decode("");
        strings = data;
    }

    /**
     * Declared without an initializer, so the value set by the earlier static block is kept.
     */
    private static String[] strings ;

    /**
     * Unlike BorderPainter.classForName, a missing class raises NoClassDefFoundError, an Error
     * that escapes lookupString's catch of Exception.
     */
    static Class classForName(String className)
    {
        try { return Class.forName(className); }
        catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
    }

    /**
     * Reverses the character masking of a stored string.
     */
    private static String decode(String value)
    {
        // Each character is XORed with a mask that repeats every five positions.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 91;
                    break;
                default:
                    mask = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Must stay after the block that fills strings: building the instance runs the field
     * initializers that read strings[1] and strings[2].
     */
    static
    {
        instance = loadBundle();
        BASE_NAME = instance.baseName;
        FALLBACK_NAME = instance.fallbackName;
    }
}
