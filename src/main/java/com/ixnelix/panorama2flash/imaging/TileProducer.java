package com.ixnelix.panorama2flash.imaging;

import com.ixnelix.panorama2flash.util.MemoryHelper;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Vector;

class TileProducer
  implements ImageProducer
{
  private Vector consumers;
  private ToolbarController source;
  private ColorModel colorModel;
  private int width;
  private int height;
  private boolean wideLayout;
  private boolean overlay;
  final ToolbarController owner;

  public TileProducer(ToolbarController paramToolbarController, ToolbarController paramController)
  {
    this.owner = paramToolbarController;
    this.colorModel = ColorModel.getRGBdefault();
    this.consumers = new Vector();
    this.wideLayout = false;
    this.overlay = true;
    this.source = paramController;
    BufferedImage localBufferedImage = paramController.getImage();

    if (!Flags.alternate)
    {
      if (localBufferedImage == null) {
        return;
      }
      this.width = localBufferedImage.getWidth();
    }
    this.height = localBufferedImage.getHeight();
  }

  public void setWideLayout(boolean paramBoolean)
  {
    this.wideLayout = paramBoolean;
  }

  public void setOverlay(boolean paramBoolean)
  {
    this.overlay = paramBoolean;
  }

  public void addConsumer(ImageConsumer paramImageConsumer)
  {
    boolean bool = Flags.alternate;
    if (!bool)
    {
      if (paramImageConsumer == null) {
        return;
      }
      this.consumers.add(paramImageConsumer);
    }
    if (!bool)
    {
      paramImageConsumer.setColorModel(this.colorModel);
      if (this.wideLayout)
      {
        switch (this.source.getLayout())
        {
        case 2:
           paramImageConsumer.setDimensions(this.height * 4, this.height);
           break;
        }
      }
      else
      {
        paramImageConsumer.setDimensions(this.width, this.height);
      }
    }
    else {
        paramImageConsumer.setDimensions(this.width, this.height);
    }
    paramImageConsumer.setHints(30);
    deliverToAll();
  }

  public void removeConsumer(ImageConsumer paramImageConsumer)
  {
    this.consumers.remove(paramImageConsumer);
  }

  public void requestTopDownLeftRightResend(ImageConsumer paramImageConsumer)
  {
  }

  public void startProduction(ImageConsumer paramImageConsumer)
  {
    addConsumer(paramImageConsumer);
  }

  public boolean isConsumer(ImageConsumer paramImageConsumer)
  {
    return this.consumers.contains(paramImageConsumer);
  }

  public void deliverToAll()
  {
    int k = this.consumers.size();
    for (int j = 0; j < k; j++)
    {
      deliverTo((ImageConsumer)this.consumers.get(j));
    }
  }

  public void deliverTo(ImageConsumer paramImageConsumer)
  {
    if (paramImageConsumer != null)
    {
      if (this.width <= 0) {
        return;
      }
      if (this.height <= 0) {
        return;
      }
      int m = this.width;

      if (this.wideLayout)
      {
        switch (this.source.getLayout())
        {
        case 2:
           m = this.height * 4;
           break;
        }
      }

      // Rendering is done in horizontal strips of at most 2000000 pixels each.
      int j;
      int i2;
      if (this.width > 2000000)
      {
        j = this.height;
        i2 = 1;
      }
      else
      {
        i2 = 2000000 / m;
        j = this.height / i2;
        if (j == 0)
          i2 = this.height;
      }
      int i1 = 0;
      BufferedImage localBufferedImage1 = this.source.getImage();

      if (j > 0)
      {
        BufferedImage localBufferedImage2 = new BufferedImage(m, i2, 2);

        int[] arrayOfInt = new int[m * i2];
        Graphics2D localGraphics = localBufferedImage2.createGraphics();
        try
        {
          System.currentTimeMillis();

          for (int i4 = 0; i4 < j; i4++)
          {
            localGraphics.drawImage(localBufferedImage1, 0, 0, m, i2, 0, i1, m, i1 + i2, ToolbarController.observerOf(this.owner));

            localGraphics.translate(0, -i1);
            this.source.paint(localGraphics);

            if (this.overlay)
            {
              this.source.paintOverlay(localGraphics, this.height);
            }

            localGraphics.translate(0, i1);
            try
            {
              localBufferedImage2.getRGB(0, 0, m, i2, arrayOfInt, 0, m);
              paramImageConsumer.setPixels(0, i1, m, i2, this.colorModel, arrayOfInt, 0, m);
            }
            catch (Exception localException1)
            {
              localException1.printStackTrace();
            }
            finally
            {
              i1 += i2;
            }
          }
        }
        finally
        {
          localGraphics.dispose();
          localGraphics = null;
          MemoryHelper.collect();
        }
      }

      // remaining rows that do not fill a whole strip
      if (j != 0)
      {
        i2 = this.height % i2;
      }

      if (i2 != 0)
      {
        BufferedImage localBufferedImage3 = new BufferedImage(m, i2, 2);

        int[] arrayOfInt2 = new int[m * i2];
        Graphics2D localGraphics = localBufferedImage3.createGraphics();
        try
        {
          localGraphics.drawImage(localBufferedImage1, 0, 0, m, i2, 0, i1, m, i1 + i2, ToolbarController.observerOf(this.owner));

          localGraphics.translate(0, -i1);
          this.source.paint(localGraphics);

          if (this.overlay)
          {
            this.source.paintOverlay(localGraphics, this.height);
          }

          localGraphics.translate(0, i1);
          try
          {
            localBufferedImage3.getRGB(0, 0, m, i2, arrayOfInt2, 0, m);
            paramImageConsumer.setPixels(0, i1, m, i2, this.colorModel, arrayOfInt2, 0, m);
          }
          catch (Exception localException3)
          {
            localException3.printStackTrace();
          }
        }
        finally {
          localGraphics.dispose();
          localGraphics = null;
          MemoryHelper.collect();
        }
      }

      paramImageConsumer.imageComplete(2);
    }
  }
}
