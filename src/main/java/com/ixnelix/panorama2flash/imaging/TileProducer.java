/*
 * Serves a ToolbarController's image as an AWT ImageProducer. Each added consumer is told the
 * default RGB colour model, its dimensions and scan hints, and then deliverTo renders again to
 * every registered consumer. deliverTo draws the source image band by band and lets the source
 * paint, and optionally overlay, onto each band. It passes each band's pixels to the consumer
 * before signalling the finished frame. Width and height are read once, from the source image at
 * construction.
 */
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
  /**
   * Registered consumers; duplicates are kept, so a consumer added twice is served twice.
   */
  private Vector consumers;
  private ToolbarController source;
  private ColorModel colorModel;
  private int width;
  private int height;
  /**
   * wideLayout widens the output to four times the height when the source layout is 2; overlay
   * adds paintOverlay to each band.
   */
  private boolean wideLayout;
  private boolean overlay;
  final ToolbarController owner;

  public TileProducer(ToolbarController owner, ToolbarController source)
  {
    this.owner = owner;
    this.colorModel = ColorModel.getRGBdefault();
    this.consumers = new Vector();
    this.wideLayout = false;
    this.overlay = true;
    this.source = source;
    BufferedImage image = source.getImage();

    // With Flags.alternate false, a null source image leaves width and height at 0, and deliverTo
    // then sends nothing.
    if (!Flags.alternate)
    {
      if (image == null) {
        return;
      }
      this.width = image.getWidth();
    }
    this.height = image.getHeight();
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
    // A null consumer is ignored.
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
        // For layout 2, a 500-pixel-tall source is announced as 2000×500.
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
    // 30 combines TOPDOWNLEFTRIGHT, COMPLETESCANLINES, SINGLEPASS and SINGLEFRAME, matching how
    // deliverTo sends whole rows from top to bottom in one frame.
    paramImageConsumer.setHints(30);
    // Every registered consumer, not only the new one, receives the image again.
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
    // Production goes through addConsumer, so the consumer also stays registered afterwards.
    addConsumer(paramImageConsumer);
  }

  public boolean isConsumer(ImageConsumer paramImageConsumer)
  {
    return this.consumers.contains(paramImageConsumer);
  }

  public void deliverToAll()
  {
    // The size is read once, before the loop.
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
      // A zero size returns early, without calling imageComplete.
      if (this.width <= 0) {
        return;
      }
      if (this.height <= 0) {
        return;
      }
      int outputWidth = this.width;

      if (this.wideLayout)
      {
        switch (this.source.getLayout())
        {
        case 2:
           outputWidth = this.height * 4;
           break;
        }
      }

      // Rendering is done in horizontal strips of at most 2000000 pixels each.
      int stripCount;
      int stripHeight;
      // Rows wider than the limit are sent one row at a time.
      if (this.width > 2000000)
      {
        stripCount = this.height;
        stripHeight = 1;
      }
      else
      {
        // With an output width of 4000 and a height of 1200 this gives strips of 500 rows, 2 full
        // strips and a 200-row remainder. With a height of 300 no full strip fits, and the whole
        // image becomes the single remaining band.
        stripHeight = 2000000 / outputWidth;
        stripCount = this.height / stripHeight;
        if (stripCount == 0)
          stripHeight = this.height;
      }
      int stripTop = 0;
      BufferedImage image = this.source.getImage();

      if (stripCount > 0)
      {
        BufferedImage stripImage = new BufferedImage(outputWidth, stripHeight, BufferedImage.TYPE_INT_ARGB);

        // One strip image and one pixel array are reused for every full strip.
        int[] pixels = new int[outputWidth * stripHeight];
        Graphics2D localGraphics = stripImage.createGraphics();
        try
        {
          System.currentTimeMillis();

          for (int strip = 0; strip < stripCount; strip++)
          {
            // Copies source rows stripTop to stripTop + stripHeight into the top of the strip
            // image.
            localGraphics.drawImage(image, 0, 0, outputWidth, stripHeight, 0, stripTop, outputWidth, stripTop + stripHeight, ToolbarController.observerOf(this.owner));

            // The shift lets paint and paintOverlay draw in whole-image coordinates, so only their
            // part for this band lands in the strip. Translating back restores the origin for the
            // next band.
            localGraphics.translate(0, -stripTop);
            this.source.paint(localGraphics);

            if (this.overlay)
            {
              this.source.paintOverlay(localGraphics, this.height);
            }

            localGraphics.translate(0, stripTop);
            try
            {
              stripImage.getRGB(0, 0, outputWidth, stripHeight, pixels, 0, outputWidth);
              paramImageConsumer.setPixels(0, stripTop, outputWidth, stripHeight, this.colorModel, pixels, 0, outputWidth);
            }
            catch (Exception localException1)
            {
              localException1.printStackTrace();
            }
            finally
            {
              // stripTop advances even when delivering a band fails, so later bands keep their own
              // rows.
              stripTop += stripHeight;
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
      if (stripCount != 0)
      {
        // After the full strips, height modulo stripHeight rows remain; when stripCount is 0,
        // stripHeight already equals the whole height.
        stripHeight = this.height % stripHeight;
      }

      if (stripHeight != 0)
      {
        BufferedImage stripImage = new BufferedImage(outputWidth, stripHeight, BufferedImage.TYPE_INT_ARGB);

        int[] pixels = new int[outputWidth * stripHeight];
        Graphics2D localGraphics = stripImage.createGraphics();
        try
        {
          localGraphics.drawImage(image, 0, 0, outputWidth, stripHeight, 0, stripTop, outputWidth, stripTop + stripHeight, ToolbarController.observerOf(this.owner));

          localGraphics.translate(0, -stripTop);
          this.source.paint(localGraphics);

          if (this.overlay)
          {
            this.source.paintOverlay(localGraphics, this.height);
          }

          localGraphics.translate(0, stripTop);
          try
          {
            stripImage.getRGB(0, 0, outputWidth, stripHeight, pixels, 0, outputWidth);
            paramImageConsumer.setPixels(0, stripTop, outputWidth, stripHeight, this.colorModel, pixels, 0, outputWidth);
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

      // Sent once, after all bands.
      paramImageConsumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
    }
  }
}
