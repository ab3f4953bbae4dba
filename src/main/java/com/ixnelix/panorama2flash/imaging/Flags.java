package com.ixnelix.panorama2flash.imaging;

/**
 * Control flag read by the imaging classes; left at its default.
 */
public class Flags
{
    public static boolean alternate;
}
