/*
 * Wraps one source image with a target origin, size and kind, which is MODE_NORMAL or MODE_DOUBLE.
 * resize returns the image itself when its width and height already match the target, and
 * otherwise draws a scaled copy. release drops the image, so resize must be called before it.
 */
package com.ixnelix.panorama2flash.imaging;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class ImageTile
  implements Tile
{
  private BufferedImage image;
  public static final int MODE_NORMAL = 1;
  public static final int MODE_DOUBLE = 2;
  private int kind;
  private int originX;
  private int originY;
  private int width;
  private int height;

  public ImageTile(BufferedImage image, int x, int y, int width, int height, int mode)
  {
    boolean bool = Flags.alternate;

    this.image = image;
    this.originX = x;
    this.originY = y;
    this.width = width;
    int j = height;
    if (!bool)
    {
      this.height = height;
      switch (mode)
      {
      case MODE_DOUBLE:
         this.kind = mode;
         return;
      }
      // any other mode falls back to MODE_NORMAL
      j = MODE_NORMAL;
    }
    this.kind = j;
  }

  /**
   * A 400×300 image with a 400×300 target is returned as is, not copied. A 400×300 image with a
   * 200×150 target is scaled into a new ARGB image, with an ImageTileHost on this tile as the
   * observer.
   */
  public BufferedImage resize()
  {
    int imageWidth = this.image.getWidth(); int imageHeight = this.image.getHeight();

    if ((imageWidth == this.width) && (
      (Flags.alternate) || (imageHeight == this.height))) {
      return this.image;
    }
    ImageTileHost observer = new ImageTileHost(this);
    BufferedImage localBufferedImage = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D localGraphics2D = localBufferedImage.createGraphics();
    try
    {
      localGraphics2D.drawImage(this.image, 0, 0, this.width, this.height, observer);
    }
    finally
    {
      localGraphics2D.dispose();
      localGraphics2D = null;
    }
    return localBufferedImage;
  }

  public int getKind()
  {
    return this.kind;
  }

  public void release()
  {
    this.image = null;
  }

  public Point getOrigin()
  {
    // Each call builds a new Point, so callers may change it without affecting the tile.
    return new Point(this.originX, this.originY);
  }

  public Dimension getSize()
  {
    // Each call builds a new Dimension from the target size, not the image's own size.
    return new Dimension(this.width, this.height);
  }
}
