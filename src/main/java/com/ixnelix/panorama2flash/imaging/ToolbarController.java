package com.ixnelix.panorama2flash.imaging;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

/**
 * Holds the panorama image being worked on and paints onto it.
 */
public class ToolbarController
{
    private final BufferedImage image;
    private int layout;
    private final ToolbarHost observer = new ToolbarHost(this);

    public ToolbarController(BufferedImage image)
    {
        this.image = image;
    }

    public BufferedImage getImage()
    {
        return image;
    }

    public int getLayout()
    {
        return layout;
    }

    /**
     * Paints what lies on the image; the image itself is drawn by the producer.
     */
    public void paint(Graphics2D g)
    {
    }

    public void paintOverlay(Graphics2D g, int height)
    {
    }

    /**
     * Returns a producer of the image with its painting and overlay.
     */
    public ImageProducer getProducer()
    {
        return new TileProducer(this, this);
    }

    static ImageObserver observerOf(ToolbarController controller)
    {
        return controller.observer;
    }
}
