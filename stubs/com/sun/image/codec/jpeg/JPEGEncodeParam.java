// Stand-in for the JDK 1.x JPEG encoding parameters (com.sun.image.codec.jpeg): only the quality is kept.
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

    float quality = 0.75f;

    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }
}
