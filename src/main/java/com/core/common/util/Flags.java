package com.core.common.util;

/**
 * Flow guard read by the painters; stays false.
 */
public class Flags {
	public static boolean enabled;
}
