package com.ixnelix.panorama2flash.language;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The interface texts in the current language (<code>Locale.getDefault()</code>).
 */
public class LanguageBundle {
    private static final String NAME = "com.ixnelix.panorama2flash.language.Messages";
    private static final ResourceBundle.Control EXACT = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    /**
     * @return 1 when no texts exist for that language, 0 otherwise.
     */
    public static int getLocaleStatus(Locale locale) {
        try {
            ResourceBundle.getBundle(NAME, new Locale(locale.getLanguage()), EXACT);
            return 0;
        } catch (MissingResourceException e) {
            return 1;
        }
    }

    /**
     * Returns the text for the key; an unknown language falls back to English, an unknown key to itself.
     */
    public static String getString(String key) {
        Locale locale = Locale.getDefault();
        ResourceBundle bundle = ResourceBundle.getBundle(NAME, getLocaleStatus(locale) == 1 ? Locale.ENGLISH : new Locale(locale.getLanguage()), EXACT);
        return bundle.containsKey(key) ? bundle.getString(key) : key;
    }
}
