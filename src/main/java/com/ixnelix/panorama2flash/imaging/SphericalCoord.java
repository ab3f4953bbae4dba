/*
 * Mutable pair of doubles, longitude and latitude, which PanoramaConverter fills with angles in
 * radians. The setters and swapAxes change the instance in place, while the copy constructor and
 * clone give independent copies. equals compares both values bit for bit.
 */
package com.ixnelix.panorama2flash.imaging;

public final class SphericalCoord
  implements Cloneable
{
  private double longitude;
  private double latitude;
  /**
   * Pieces of toString, placed in the order 0, 2, 1 around the two values.
   */
  private static String[] labels = { decode(""), decode(""), decode("") };

  public SphericalCoord()
  {
  }

  public SphericalCoord(SphericalCoord other)
  {
    this.longitude = other.getLongitude();
    this.latitude = other.getLatitude();
  }

  public SphericalCoord(double longitude, double latitude)
  {
    this.longitude = longitude;
    this.latitude = latitude;
  }

  public String toString()
  {
    return labels[0] + this.longitude + labels[2] + this.latitude + labels[1];
  }

  /**
   * The class implements Cloneable, so super.clone succeeds, and copying the two primitive fields
   * makes the clone fully independent.
   */
  public Object clone()
  {
    Object localObject = null;
    try
    {
      localObject = super.clone();
    }
    catch (CloneNotSupportedException localCloneNotSupportedException)
    {
      localCloneNotSupportedException.printStackTrace();
    }
    return localObject;
  }

  public double getLongitude()
  {
    return this.longitude;
  }

  public double getLatitude()
  {
    return this.latitude;
  }

  /**
   * Truncates toward zero: 2.9 gives 2 and −2.9 gives −2.
   */
  public int toIntLongitude()
  {
    return (int)this.longitude;
  }

  public int toIntLatitude()
  {
    return (int)this.latitude;
  }

  public void setLongitude(double longitude)
  {
    this.longitude = longitude;
  }

  public void setLatitude(double latitude)
  {
    this.latitude = latitude;
  }

  /**
   * Swaps in place and returns this for chaining; no new object is made.
   */
  public SphericalCoord swapAxes()
  {
    double d = this.longitude;
    this.longitude = this.latitude;
    this.latitude = d;

    return this;
  }

  /**
   * With Flags.alternate false, only another SphericalCoord with identical bit patterns matches,
   * so NaN equals NaN but 0.0 and −0.0 differ. Null is never equal.
   */
  public boolean equals(Object paramObject)
  {
    boolean bool = Flags.alternate;
    int j = paramObject instanceof SphericalCoord ? 1 : 0;
    if (!bool)
    {
      if (j != 0)
      {
        long l1 = Double.doubleToLongBits(this.longitude);
        long l2 = Double.doubleToLongBits(((SphericalCoord)paramObject).getLongitude());
        if (l1 == l2)
        {
          long l3 = Double.doubleToLongBits(this.latitude);
          long l4 = Double.doubleToLongBits(((SphericalCoord)paramObject).getLatitude());
          if (l3 == l4)
            return true;
        }
      }
      j = 0;
    }
    return j != 0;
  }

  // Strings are stored XOR-masked with a five-value key.
  private static String decode(String paramString)
  {
    // Same scheme as the decode in PanoramaConverter but with its own key values; the result is
    // interned.
    char[] arrayOfChar = paramString.toCharArray();
    for (int j = 0; j < arrayOfChar.length; j++)
    {
      char c = arrayOfChar[j];
      int k;
      switch (j % 5)
      {
      case 0:
         k = 98;
         break;
      case 1:
         k = 28;
         break;
      case 2:
         k = 83;
         break;
      case 3:
         k = 76;
         break;
      default:
         k = 86;
      }
      arrayOfChar[j] = ((char)(c ^ k));
    }
    return new String(arrayOfChar).intern();
  }
}
