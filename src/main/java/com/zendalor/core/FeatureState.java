/*
 * Package-private holder of two static flags, false until assigned.
 */
package com.zendalor.core;

class FeatureState {

    static boolean enabled;

    static boolean available;
}
