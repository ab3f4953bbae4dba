/*
 * Static read-only access to the enabled and available flags kept in FeatureState.
 */
package com.zendalor.core;

public class Features {

    public static boolean isEnabled() {
        return FeatureState.enabled;
    }

    public static boolean isAvailable() {
        return FeatureState.available;
    }

}
