package com.b.ui.widget;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.Serializable;

/**
 * A PixelImage is an image backed by an array of pixels.  The pixels are
 * serialized with the object; the AWT image is not, and is rebuilt from
 * the pixels through a MemoryImageSource when it is requested.
 */
public class PixelImage implements Serializable {
    /**
     * The array of pixels that backs the PixelImage.  This array is arranged
     * in row-major order.  The top-left pixel is pixels[0], the pixel to the
     * right of pixel zero is pixels[1], etc.  Pixel width+x in the image is
     * pixel x in row one, 2*width+x is in row two, and so on.
     */
    protected int[] pixels;

    /**
     * The width of the PixelImage.
     */
    protected int width;

    /**
     * The height of the PixelImage.
     */
    protected int height;

    /**
     * The AWT image of this PixelImage.  It is set by loadImage, or created
     * from the pixels by getImage when it is still null.
     */
    protected transient Image image;

    /**
     * Construct a new, empty PixelImage with zero width, zero height and
     * no pixels.
     *
     * @see PixelImage#fromImage
     */
    public PixelImage() {
    }

    /**
     * Construct a new PixelImage from an existing AWT image.
     *
     * @param img the AWT image that serves as the basis for this PixelImage
     * @see PixelImage#fromImage
     */
    public PixelImage(Image img) throws InterruptedException {
        loadImage( img );
    }

    /**
     * Load the PixelImage from an existing AWT Image.  An InterruptedException
     * may be thrown during the process since a PixelGrabber is used internally.
     * The Image reference is stored as well.
     *
     * @param img the AWT Image to load
     */
    public void loadImage(Image img) throws InterruptedException {
	PixelGrabber pg = new PixelGrabber( img, 0, 0, -1, -1, true );
	pg.grabPixels();
	this.pixels = (int[])pg.getPixels();
	this.width = pg.getWidth();
	this.height = pg.getHeight();
	this.image = img;
    }

    /**
     * Return the AWT Image referenced by this instance.  If there is none
     * yet, one is created from the pixels and kept for later calls.
     *
     * @return the AWT Image associated with this PixelImage
     */
    public Image getImage() {
	if( ImageLoader.mode == 0 ) {
	    Image img = image;
	    if( img == null ) {
		img = Toolkit.getDefaultToolkit().createImage( new MemoryImageSource(width, height, pixels, 0, width) );
		this.image = img;
	    }
	    return img;
	}
	return image;

    }

    /**
     * Create a PixelImage object from an AWT Image.
     *
     * @param image the AWT image to store as a PixelImage
     * @return a PixelImage object backed by the given AWT image, or null if
     *	the image is null or grabbing its pixels was interrupted
     */
    public static final PixelImage fromImage(Image image) {
	if( image == null ) {
	    return null;
	}
	try {
	    return new PixelImage( image );
	}
	catch( InterruptedException ex ) {
	}
	return null;
    }
}
