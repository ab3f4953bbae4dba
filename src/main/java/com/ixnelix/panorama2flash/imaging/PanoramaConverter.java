/*
 * Converts an equirectangular panorama into a horizontal strip of six cube faces. toCubeStrip
 * walks every output pixel, turns its position into longitude and latitude through
 * stripPixelToAngles, and samples the source there. It samples either as 8-bit RGB or, for
 * high-depth input, through Rgb16Buffer and createRgb16Image. toCubeStrip sets the sizes and scale
 * that stripPixelToAngles reads, so those values must be in place first. Progress goes to the
 * optional listener once per row, and cancel stops the work after the current row.
 */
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
  /**
   * Source panorama size, set by toCubeStrip.
   */
  int width;
  int height;
  int stripWidth;
  /**
   * faceSize is the edge of one cube face; stripWidth holds six of them side by side.
   */
  int faceSize;
  /**
   * Source pixels per radian, height / π; a 1000-pixel-tall source gives about 318.3.
   */
  double angleScale;
  /**
   * Set by cancel and never cleared here, so once it is set every later toCubeStrip call returns
   * null after its first row.
   */
  boolean cancelled = false;
  FlashConverter buffer = new FlashConverter();
  ProgressListener listener;
  boolean highDepth = false;

  /**
   * Message that stitchStrips prints before returning null.
   */
  private static String nullImageMessage = decode("");

  public void setListener(ProgressListener listener)
  {
    this.listener = listener;
  }

  // Lays the six vertically stacked square faces out side by side.
  public BufferedImage stitchStrips(BufferedImage image)
  {
    boolean bool = Flags.alternate;
    // The input must be at least six faces tall. A 512×3072 input yields a 3072×512 result,
    // because the new raster takes the old height as its width.
    int edge = image.getWidth(); int k = image.getHeight();

    BufferedImage localBufferedImage = new BufferedImage(image.getColorModel(), image.getColorModel().createCompatibleWritableRaster(k, edge), image.isAlphaPremultiplied(), null);
    Graphics2D localGraphics2D = (Graphics2D)localBufferedImage.getGraphics();
    BufferedImage[] faces = new BufferedImage[6];
    try
    {
      for (int face = 0; face < faces.length; face++)
      {
        // Face n is the square at y = n·edge in the input and lands at x = n·edge in the output.
        faces[face] = image.getSubimage(0, face * edge, edge, edge);
        localGraphics2D.drawImage(faces[face], face * edge, 0, edge, edge, null);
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

    // High-depth input is sampled through 16-bit buffers; all other input goes into a plain RGB
    // strip.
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
      // Progress runs from 0 up to 99 by row; row 256 of 512 reports 50.
      reportProgress(y * 100 / this.faceSize, "", 0);

      for (int x = 0; x < this.stripWidth; x++)
      {
        // sample at the pixel centre, in half-pixel units
        SphericalCoord angles = stripPixelToAngles((x << 1) + 1, (y << 1) + 1);

        // Longitude is mirrored and scaled to source columns, so with a 1000-pixel-tall source a
        // longitude of π gives 1000 − 1 = 999. Latitude maps 0..π onto rows 0..height.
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

      // Cancellation is checked once per finished row, and the buffers are dropped before null is
      // returned.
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
    // Inputs arrive in half-pixel units, so a face spans 2·faceSize and its centre sits at
    // faceSize. For faceSize 512 and strip column 700, x = 1401 gives face 1 and local x 377, so
    // the ray offset is 377 − 512 = −135.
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
      // Faces 0 to 3 are the sides, turned by 0, π/2, π and 3π/2. Adding π/2 moves latitude from
      // −π/2..π/2 to 0..π.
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
      // Faces 4 and 5 are the poles. At a pole face's centre the alternate ray gives π/2, so face
      // 4 maps there to latitude 0 and face 5, with y flipped, to π.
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
      // Longitude is negated and both angles are wrapped by wrapAngle; a j beyond 5 matches no
      // case and keeps the zero coordinate.
      localSphericalCoord.setLongitude(wrapAngle(-localSphericalCoord.getLongitude(), 6.283185307179586D));
      localSphericalCoord.setLatitude(wrapAngle(localSphericalCoord.getLatitude(), Math.PI));
    }
    return localSphericalCoord;
  }

  /**
   * The longitude is the horizontal angle off the face centre. cos(longitude)·y/depth equals y /
   * √(x²+depth²), so the latitude is the ray's elevation; at x = 0 it is atan(y/depth).
   */
  private SphericalCoord rayToSpherical(double depth, double x, double y)
  {
    double longitude = Math.atan2(x, depth);
    double latitude = Math.atan(Math.cos(longitude) * y / depth);
    return new SphericalCoord(longitude, latitude);
  }

  /**
   * Treats the face as seen from its pole. Longitude is the azimuth atan2(x, y) and latitude is
   * π/2 minus the angle off the face centre, so the centre gives π/2 and a point at distance r =
   * depth gives π/4.
   */
  private SphericalCoord rayToSphericalAlt(double depth, double x, double y)
  {
    double longitude = Math.atan2(x, y);
    double latitude = 1.5707963267948966D - Math.atan(Math.sqrt(x * x + y * y) / depth);
    return new SphericalCoord(longitude, latitude);
  }

  /**
   * With Flags.alternate false and a nonzero range, a non-negative angle loses whole ranges (7
   * with range 2π gives about 0.717) and a negative one gains them (−1 gives about 5.283). A range
   * of 0 returns the angle unchanged.
   */
  private double wrapAngle(double angle, double range)
  {
    boolean bool = Flags.alternate;
    double d = range;
    if (!bool)
    {
      if (d != 0.0D)
      {
        if (angle >= 0.0D)
          return angle - (int)(angle / range) * range;
        int j = (int)(angle / range) - 1;
        return angle - j * range;
      }
      d = angle;
    }
    return d;
  }

  // Builds a 16-bit banded image over the given sample rows.
  public static BufferedImage createRgb16Image(short[][] samples, int width, int height)
  {
    BufferedImage localObject = null;
    // Null samples give null. samples.length sets the band count, which must match the three
    // components of the opaque sRGB colour model or the BufferedImage constructor rejects the
    // raster.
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
    // Without a listener nothing is reported.
    if ((Flags.alternate) || (this.listener != null))
      this.listener.onProgress(progress, currentTile, totalTiles);
  }

  // Strings are stored XOR-masked with a five-value key.
  private static String decode(String paramString)
  {
    // Each character is combined with key slot j % 5, and the result is interned so that equal
    // texts share one String instance.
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
