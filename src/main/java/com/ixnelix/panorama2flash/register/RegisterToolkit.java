package com.ixnelix.panorama2flash.register;

import java.util.Locale;

/**
 * The registration module's hook: it keeps the language of its own texts.
 */
public class RegisterToolkit {
    private static Locale language = Locale.getDefault();

    public static void initMLanguage(Locale locale) {
        language = locale;
    }
}
