package com.ixnelix.panorama2flash.imaging;

import com.ixnelix.panorama2flash.tiles.FlashConverter;
import com.ixnelix.panorama2flash.tiles.ProgressListener;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.color.ColorSpace;
import java.awt.image.BandedSampleModel;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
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
  boolean prefiltered = false;

  private static String nullImageMessage = decode("");

  public void setListener(ProgressListener paramProgressListener)
  {
    this.listener = paramProgressListener;
  }

  // Lays the six vertically stacked square faces out side by side.
  public BufferedImage stitchStrips(BufferedImage paramBufferedImage)
  {
    boolean bool = Flags.alternate;
    int j = paramBufferedImage.getWidth(); int k = paramBufferedImage.getHeight();

    BufferedImage localBufferedImage = new BufferedImage(paramBufferedImage.getColorModel(), paramBufferedImage.getColorModel().createCompatibleWritableRaster(k, j), paramBufferedImage.isAlphaPremultiplied(), null);
    Graphics2D localGraphics2D = (Graphics2D)localBufferedImage.getGraphics();
    BufferedImage[] arrayOfBufferedImage = new BufferedImage[6];
    try
    {
      for (int m = 0; m < arrayOfBufferedImage.length; m++)
      {
        arrayOfBufferedImage[m] = paramBufferedImage.getSubimage(0, m * j, j, j);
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

  public BufferedImage toCubeStrip(BufferedImage paramBufferedImage, int paramInt)
  {
    boolean bool = Flags.alternate;
    this.prefiltered = GrayBuffer.isHighDepth(paramBufferedImage);
    GrayBuffer localObject1 = new GrayBuffer();
    BufferedImage localBufferedImage = null;

    GrayBuffer localObject2 = new GrayBuffer();
    this.width = paramBufferedImage.getWidth();
    this.height = paramBufferedImage.getHeight();
    this.angleScale = (this.height / 3.141592653589793D);
    this.faceSize = paramInt;
    this.stripWidth = (6 * this.faceSize);

    if ((!bool) && (this.prefiltered))
    {
      localObject1 = new GrayBuffer(paramBufferedImage);
      localObject2 = new GrayBuffer(this.stripWidth, this.faceSize);
    }
    else
    {
      localBufferedImage = new BufferedImage(this.stripWidth, this.faceSize, 1);
    }

    for (int j = 0; j < this.faceSize; j++)
    {
      reportProgress(j * 100 / this.faceSize, "", 0);

      for (int k = 0; k < this.stripWidth; k++)
      {
        // sample at the pixel centre, in half-pixel units
        SphericalCoord localSphericalCoord = stripPixelToAngles((k << 1) + 1, (j << 1) + 1);

        double d1 = (6.283185307179586D - localSphericalCoord.getLongitude()) * this.angleScale - 1.0D;
        double d2 = localSphericalCoord.getLatitude() * this.angleScale;

        if (!this.prefiltered)
        {
          localBufferedImage.setRGB(k, j, PixelSampler.sampleRgb(paramBufferedImage, d1, d2));
        }
        else
        {
          localObject2.setPixel(k, j, PixelSampler.sampleGray(localObject1, d1, d2));
        }
      }

      if (this.cancelled)
      {
        localObject1 = null;
        localObject2 = null;
        System.gc();
        return null;
      }
    }
    if (this.prefiltered)
    {
      return createGrayImage(localObject2.getData(), this.stripWidth, this.faceSize);
    }
    return localBufferedImage;
  }

  public SphericalCoord stripPixelToAngles(int paramInt1, int paramInt2)
  {
    boolean bool = Flags.alternate;
    SphericalCoord localSphericalCoord = new SphericalCoord();
    int k = this.faceSize * 2;
    int j = paramInt1 / k;

    paramInt1 %= k;
    paramInt2 %= k;
    double d = this.faceSize;

    if (!bool)
    {
      // j selects the cube face within the strip
      switch (j)
      {
      case 0:
        localSphericalCoord =
          rayToSpherical(d, paramInt1 - d, paramInt2 - d);
        localSphericalCoord.setLatitude(localSphericalCoord.getLatitude() + 1.5707963267948966D);
        break;
      case 1:
        localSphericalCoord =
          rayToSpherical(d, paramInt1 - d, paramInt2 - d);
        localSphericalCoord.setLongitude(localSphericalCoord.getLongitude() + 1.5707963267948966D);
        localSphericalCoord.setLatitude(localSphericalCoord.getLatitude() + 1.5707963267948966D);
        break;
      case 2:
        localSphericalCoord =
          rayToSpherical(d, paramInt1 - d, paramInt2 - d);
        localSphericalCoord.setLongitude(localSphericalCoord.getLongitude() + 3.141592653589793D);
        localSphericalCoord.setLatitude(localSphericalCoord.getLatitude() + 1.5707963267948966D);
        break;
      case 3:
        localSphericalCoord =
          rayToSpherical(d, paramInt1 - d, paramInt2 - d);
        localSphericalCoord.setLongitude(localSphericalCoord.getLongitude() + 4.71238898038469D);
        localSphericalCoord.setLatitude(localSphericalCoord.getLatitude() + 1.5707963267948966D);
        break;
      case 4:
        localSphericalCoord =
          rayToSphericalAlt(d, paramInt1 - d, paramInt2 - d);
        localSphericalCoord.setLatitude(-localSphericalCoord.getLatitude() + 1.5707963267948966D);
        break;
      case 5:
        localSphericalCoord =
          rayToSphericalAlt(d, paramInt1 - d, d - paramInt2);
        localSphericalCoord.setLatitude(localSphericalCoord.getLatitude() + 1.5707963267948966D);
        break;
      }
      localSphericalCoord.setLongitude(wrapAngle(-localSphericalCoord.getLongitude(), 6.283185307179586D));
      localSphericalCoord.setLatitude(wrapAngle(localSphericalCoord.getLatitude(), 3.141592653589793D));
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
  public static BufferedImage createGrayImage(short[][] paramArrayOfShort, int paramInt1, int paramInt2)
  {
    BufferedImage localObject = null;
    if ((Flags.alternate) || (paramArrayOfShort != null))
    {
      int j = paramArrayOfShort.length;
      DataBufferUShort localDataBuffer = new DataBufferUShort(paramArrayOfShort, j * paramArrayOfShort[0].length);

      BandedSampleModel localSampleModel = new BandedSampleModel(1, paramInt1, paramInt2, j);

      WritableRaster localWritableRaster = Raster.createWritableRaster(localSampleModel, localDataBuffer, new Point(0, 0));

      ColorSpace localColorSpace = ColorSpace.getInstance(1000);
      ComponentColorModel localColorModel = new ComponentColorModel(localColorSpace, false, false, 1, 1);

      localObject = new BufferedImage(localColorModel, localWritableRaster, false, null);
    }
    return localObject;
  }

  public void cancel()
  {
    this.cancelled = true;
  }

  public void reportProgress(int paramInt1, String paramString, int paramInt2)
  {
    if ((Flags.alternate) || (this.listener != null))
      this.listener.onProgress(paramInt1, paramString, paramInt2);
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
