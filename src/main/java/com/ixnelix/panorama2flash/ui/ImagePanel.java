/*
 * Holds one Image and paints it at offset x,y, scaled to a stored width and height. The image is
 * either decoded from a stream by ImageIO or passed in ready. loadImage fetches another image by
 * URL and returns it without storing it. Width and height change only through the five-argument
 * constructor or the setters, and paintComponent reads them on every repaint.
 */
package com.ixnelix.panorama2flash.ui;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class ImagePanel extends JPanel
{
  Image image = null;
  int x;
  int y;
  int width;
  int height;
  private static String widthPrefix;

  // Decodes the obfuscated string constant.
  static
  {
    String s = "".intern();
    int i = s.length();
    int k = 0;
    char ac[] = s.toCharArray();
    // Each char is XORed with a key chosen by its index mod 5; for index 7, 7 % 5 = 2 picks key 5.
    while (i > k) {
      char c = ac[k];
      int key;
      switch (k % 5)
      {
        case 0:
          key = 84;
          break;
        case 1:
          key = 46;
          break;
        case 2:
          key = 5;
          break;
        case 3:
          key = 62;
          break;
        default:
          key = 52;
          break;
      }
      ac[k] = (char)(c ^ key); k++;
    }
    widthPrefix = new String(ac).intern();
  }

  public ImagePanel(InputStream is, int x, int y)
  {
    try
    {
      // On IOException the trace is printed and image stays null; ImageIO.read also returns null
      // when no reader handles the stream.
      this.image = ImageIO.read(is);
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    }

    this.x = x;
    this.y = y;
  }

  public ImagePanel(InputStream is, int x, int y, int width, int height)
  {
    try
    {
      this.image = ImageIO.read(is);
    }
    catch (IOException ioe) {
      ioe.printStackTrace();
    }

    this.width = width;
    this.height = height;
    this.x = x;
    this.y = y;
  }

  public ImagePanel(Image image, int x, int y)
  {
    this.x = x;
    this.y = y;

    this.image = image;
  }

  public int getImageWidth()
  {
    // With a null observer, a width that is not yet known comes back as -1 and is not waited for.
    return this.image.getWidth(null);
  }

  public int getImageHeight()
  {
    return this.image.getHeight(null);
  }

  public void setWidth(int width)
  {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public Image loadImage(URL pictURL) {
    MediaTracker media = new MediaTracker(this);
    Image loadedImg = Toolkit.getDefaultToolkit().getImage(pictURL);
    media.addImage(loadedImg, 0);
    // Toolkit.getImage loads asynchronously, and checkAll without a load flag only polls that
    // load. The width is therefore printed only if the image was already complete and controlFlag
    // is 0.
    if (media.checkAll() && (MainPanel.controlFlag == 0) && 
      (loadedImg != null)) System.out.println(widthPrefix + loadedImg.getWidth(null));

    return loadedImg;
  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    g.drawImage(this.image, this.x, this.y, this.width, this.height, null);
  }

  public static void main(String[] args) {
  }
}
