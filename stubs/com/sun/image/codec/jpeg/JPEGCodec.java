// Stand-in for the JDK 1.x JPEG codec factory (com.sun.image.codec.jpeg), no longer in the JDK: hands the work on to javax.imageio.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
        return new ImageIOEncoder(dest);
    }
}
