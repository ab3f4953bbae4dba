package com.ixnelix.panorama2flash.imaging;

import com.ixnelix.panorama2flash.tiles.FlashConverter;
import com.ixnelix.panorama2flash.tiles.ProgressListener;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BandedSampleModel;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferUShort;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class PanoramaConverter
{
  int width;
  int height;
  int stripWidth;
  int faceSize;
  double angleScale;
  boolean cancelled = false;
  FlashConverter buffer = new FlashConverter();
  ProgressListener listener;
  boolean highDepth = false;

  private static String nullImageMessage = decode("");

  public void setListener(ProgressListener listener)
  {
    this.listener = listener;
  }

  // Lays the six vertically stacked square faces out side by side.
  public BufferedImage stitchStrips(BufferedImage image)
  {
    boolean bool = Flags.alternate;
    int j = image.getWidth(); int k = image.getHeight();

    BufferedImage localBufferedImage = new BufferedImage(image.getColorModel(), image.getColorModel().createCompatibleWritableRaster(k, j), image.isAlphaPremultiplied(), null);
    Graphics2D localGraphics2D = (Graphics2D)localBufferedImage.getGraphics();
    BufferedImage[] arrayOfBufferedImage = new BufferedImage[6];
    try
    {
      for (int m = 0; m < arrayOfBufferedImage.length; m++)
      {
        arrayOfBufferedImage[m] = image.getSubimage(0, m * j, j, j);
        localGraphics2D.drawImage(arrayOfBufferedImage[m], m * j, 0, j, j, null);
      }
    }
    finally
    {
      localGraphics2D.dispose();
      localGraphics2D = null;
    }
    if (!bool)
    {
      if (localBufferedImage != null) {
        return localBufferedImage;
      }
      System.out.println(nullImageMessage);
    }
    return null;
  }

  public BufferedImage toCubeStrip(BufferedImage image, int faceSize)
  {
    boolean bool = Flags.alternate;
    this.highDepth = Rgb16Buffer.isHighDepth(image);
    Rgb16Buffer source = new Rgb16Buffer();
    BufferedImage strip = null;

    Rgb16Buffer target = new Rgb16Buffer();
    this.width = image.getWidth();
    this.height = image.getHeight();
    this.angleScale = (this.height / Math.PI);
    this.faceSize = faceSize;
    this.stripWidth = (6 * this.faceSize);

    if ((!bool) && (this.highDepth))
    {
      source = new Rgb16Buffer(image);
      target = new Rgb16Buffer(this.stripWidth, this.faceSize);
    }
    else
    {
      strip = new BufferedImage(this.stripWidth, this.faceSize, BufferedImage.TYPE_INT_RGB);
    }

    for (int y = 0; y < this.faceSize; y++)
    {
      reportProgress(y * 100 / this.faceSize, "", 0);

      for (int x = 0; x < this.stripWidth; x++)
      {
        // sample at the pixel centre, in half-pixel units
        SphericalCoord angles = stripPixelToAngles((x << 1) + 1, (y << 1) + 1);

        double sourceX = (6.283185307179586D - angles.getLongitude()) * this.angleScale - 1.0D;
        double sourceY = angles.getLatitude() * this.angleScale;

        if (!this.highDepth)
        {
          strip.setRGB(x, y, PixelSampler.sampleRgb(image, sourceX, sourceY));
        }
        else
        {
          target.setPixel(x, y, PixelSampler.sampleRgb16(source, sourceX, sourceY));
        }
      }

      if (this.cancelled)
      {
        source = null;
        target = null;
        System.gc();
        return null;
      }
    }
    if (this.highDepth)
    {
      return createRgb16Image(target.getData(), this.stripWidth, this.faceSize);
    }
    return strip;
  }

  public SphericalCoord stripPixelToAngles(int x, int y)
  {
    boolean bool = Flags.alternate;
    SphericalCoord localSphericalCoord = new SphericalCoord();
    int k = this.faceSize * 2;
    int j = x / k;

    x %= k;
    y %= k;
    double d = this.faceSize;

    if (!bool)
    {
      // j selects the cube face within the strip
      switch (j)
      {
      case 0:
        localSphericalCoord =
          rayToSpherical(d, x - d, y - d);
        localSphericalCoord.setLatitude(localSphericalCoord.getLatitude() + 1.5707963267948966D);
        break;
      case 1:
        localSphericalCoord =
          rayToSpherical(d, x - d, y - d);
        localSphericalCoord.setLongitude(localSphericalCoord.getLongitude() + 1.5707963267948966D);
        localSphericalCoord.setLatitude(localSphericalCoord.getLatitude() + 1.5707963267948966D);
        break;
      case 2:
        localSphericalCoord =
          rayToSpherical(d, x - d, y - d);
        localSphericalCoord.setLongitude(localSphericalCoord.getLongitude() + Math.PI);
        localSphericalCoord.setLatitude(localSphericalCoord.getLatitude() + 1.5707963267948966D);
        break;
      case 3:
        localSphericalCoord =
          rayToSpherical(d, x - d, y - d);
        localSphericalCoord.setLongitude(localSphericalCoord.getLongitude() + 4.71238898038469D);
        localSphericalCoord.setLatitude(localSphericalCoord.getLatitude() + 1.5707963267948966D);
        break;
      case 4:
        localSphericalCoord =
          rayToSphericalAlt(d, x - d, y - d);
        localSphericalCoord.setLatitude(-localSphericalCoord.getLatitude() + 1.5707963267948966D);
        break;
      case 5:
        localSphericalCoord =
          rayToSphericalAlt(d, x - d, d - y);
        localSphericalCoord.setLatitude(localSphericalCoord.getLatitude() + 1.5707963267948966D);
        break;
      }
      localSphericalCoord.setLongitude(wrapAngle(-localSphericalCoord.getLongitude(), 6.283185307179586D));
      localSphericalCoord.setLatitude(wrapAngle(localSphericalCoord.getLatitude(), Math.PI));
    }
    return localSphericalCoord;
  }

  private SphericalCoord rayToSpherical(double paramDouble1, double paramDouble2, double paramDouble3)
  {
    double d1 = Math.atan2(paramDouble2, paramDouble1);
    double d2 = Math.atan(Math.cos(d1) * paramDouble3 / paramDouble1);
    return new SphericalCoord(d1, d2);
  }

  private SphericalCoord rayToSphericalAlt(double paramDouble1, double paramDouble2, double paramDouble3)
  {
    double d1 = Math.atan2(paramDouble2, paramDouble3);
    double d2 = 1.5707963267948966D - Math.atan(Math.sqrt(paramDouble2 * paramDouble2 + paramDouble3 * paramDouble3) / paramDouble1);
    return new SphericalCoord(d1, d2);
  }

  private double wrapAngle(double paramDouble1, double paramDouble2)
  {
    boolean bool = Flags.alternate;
    double d = paramDouble2;
    if (!bool)
    {
      if (d != 0.0D)
      {
        if (paramDouble1 >= 0.0D)
          return paramDouble1 - (int)(paramDouble1 / paramDouble2) * paramDouble2;
        int j = (int)(paramDouble1 / paramDouble2) - 1;
        return paramDouble1 - j * paramDouble2;
      }
      d = paramDouble1;
    }
    return d;
  }

  // Builds a 16-bit banded image over the given sample rows.
  public static BufferedImage createRgb16Image(short[][] samples, int width, int height)
  {
    BufferedImage localObject = null;
    if ((Flags.alternate) || (samples != null))
    {
      int j = samples.length;
      DataBufferUShort localDataBuffer = new DataBufferUShort(samples, j * samples[0].length);

      BandedSampleModel localSampleModel = new BandedSampleModel(DataBuffer.TYPE_USHORT, width, height, j);

      WritableRaster localWritableRaster = Raster.createWritableRaster(localSampleModel, localDataBuffer, new Point(0, 0));

      ColorSpace localColorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
      ComponentColorModel localColorModel = new ComponentColorModel(localColorSpace, false, false, Transparency.OPAQUE, DataBuffer.TYPE_USHORT);

      localObject = new BufferedImage(localColorModel, localWritableRaster, false, null);
    }
    return localObject;
  }

  public void cancel()
  {
    this.cancelled = true;
  }

  public void reportProgress(int progress, String currentTile, int totalTiles)
  {
    if ((Flags.alternate) || (this.listener != null))
      this.listener.onProgress(progress, currentTile, totalTiles);
  }

  // Strings are stored XOR-masked with a five-value key.
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int j = 0; j < arrayOfChar.length; j++)
    {
      char c = arrayOfChar[j];
      int k;
      switch (j % 5)
      {
      case 0:
         k = 62;
         break;
      case 1:
         k = 126;
         break;
      case 2:
         k = 102;
         break;
      case 3:
         k = 13;
         break;
      default:
         k = 96;
      }
      arrayOfChar[j] = ((char)(c ^ k));
    }
    return new String(arrayOfChar).intern();
  }
}
