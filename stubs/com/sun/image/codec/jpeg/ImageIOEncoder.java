// Stand-in encoder behind JPEGCodec: writes a whole JPEG stream (SOI ... EOI) through javax.imageio.
package com.sun.image.codec.jpeg;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

class ImageIOEncoder implements JPEGImageEncoder {

    private final OutputStream dest;
    private JPEGEncodeParam param = new JPEGEncodeParam();

    ImageIOEncoder(OutputStream dest) {
        this.dest = dest;
    }

    /**
     * Ignores the image and always gives the stub's 0.75 quality, unlike the JDK 1.x encoder,
     * which derived its default settings from the image's color model.
     */
    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
        return new JPEGEncodeParam();
    }

    public void setJPEGEncodeParam(JPEGEncodeParam param) {
        this.param = param;
    }

    public void encode(BufferedImage image) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam writeParam = writer.getDefaultWriteParam();
        writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        writeParam.setCompressionQuality(param.quality);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(dest)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(toRgb(image), null, null), writeParam);
        } finally {
            writer.dispose();
        }
    }

    // The JPEG writer refuses alpha and more than 8 bits per sample: draw those into plain RGB.
    private static BufferedImage toRgb(BufferedImage image) {
        int type = image.getType();
        if (type == BufferedImage.TYPE_INT_RGB || type == BufferedImage.TYPE_3BYTE_BGR
                || type == BufferedImage.TYPE_BYTE_GRAY) {
            return image;
        }
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        try {
            g.drawImage(image, 0, 0, null);
        } finally {
            g.dispose();
        }
        return rgb;
    }
}
