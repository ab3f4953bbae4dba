/*
 * Package-private class whose only member is its package-private constructor.
 */
package com.zendalor.core;

class ImageConstants {

    ImageConstants() {
    }
}
