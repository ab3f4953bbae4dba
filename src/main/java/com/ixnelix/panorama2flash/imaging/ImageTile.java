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

  public ImageTile(BufferedImage paramBufferedImage, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    boolean bool = Flags.alternate;

    this.image = paramBufferedImage;
    this.originX = paramInt1;
    this.originY = paramInt2;
    this.width = paramInt3;
    int j = paramInt4;
    if (!bool)
    {
      this.height = paramInt4;
      switch (paramInt5)
      {
      case 2:
         this.kind = paramInt5;
         return;
      }
      // any other mode falls back to MODE_NORMAL
      j = 1;
    }
    this.kind = j;
  }

  public BufferedImage resize()
  {
    int j = this.image.getWidth(); int k = this.image.getHeight();

    if ((j == this.width) && (
      (Flags.alternate) || (k == this.height))) {
      return this.image;
    }
    MenuHost localObject = new MenuHost(this);
    BufferedImage localBufferedImage = new BufferedImage(this.width, this.height, 2);
    Graphics2D localGraphics2D = localBufferedImage.createGraphics();
    try
    {
      localGraphics2D.drawImage(this.image, 0, 0, this.width, this.height, localObject);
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
    return new Point(this.originX, this.originY);
  }

  public Dimension getSize()
  {
    return new Dimension(this.width, this.height);
  }
}
