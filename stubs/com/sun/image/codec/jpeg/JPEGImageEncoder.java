// Stand-in for the JDK 1.x JPEG encoder interface (com.sun.image.codec.jpeg): called members only.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {

    JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image);

    void setJPEGEncodeParam(JPEGEncodeParam param);

    void encode(BufferedImage image) throws IOException;
}
