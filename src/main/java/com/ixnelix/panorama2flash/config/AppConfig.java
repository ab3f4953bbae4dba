package com.ixnelix.panorama2flash.config;

import java.util.Locale;

/**
 * Application configuration.
 */
public class AppConfig
{
    public static boolean IGNORE_MODE;

    private static Locale locale;

    /**
     * Sets the interface language; <code>null</code> goes back to the language the system started with.
     */
    public static void setLocale(Locale l)
    {
        locale = l;
    }

    public static Locale getLocale()
    {
        return locale != null ? locale : new Locale(System.getProperty("user.language", "en"));
    }
}
