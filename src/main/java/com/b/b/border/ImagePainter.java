package com.b.b.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;
import com.app.cache.CellAppearance;
import com.app.cache.Renderer;
import com.b.ui.widget.ImageLoader;

/**
 * Renderer that draws an image value into a cell rectangle. It aligns or stretches the image and
 * can show a disabled version of it.
 */
public class ImagePainter implements Renderer, Serializable
{
   /**
    * The observer.
    */
   protected Component observer;

   /**
    * The alignment.
    */
   protected int alignment;

   /**
    * Specifies whether the image painter is transparent or not.
    */
   protected boolean transparent = true;
   
   /**
    * Specifies whether the image painter is scaled or not.
    */
   protected boolean scaled = true;

   /**
    * Specifies the image load is failed or not.
    */
   protected boolean loadFailed;

   /**
    * Constructs the ImagePainter with specified observer
    * and default alignment.
    *
    * @param observer watches the image loading
    */
   public ImagePainter(Component observer)
   {
      // 68 is 64 | 4. In paint the high nibble 64 stretches the image to the height and the
      // low nibble 4 stretches it to the width.
      this(observer, 68);
   }

   /**
    * Constructs the ImagePainter with specified observer
    * and alignment.
    *
    * @param observer watches the image loading
    * @param alignment specifies the alignent
    */
   public ImagePainter(Component observer, int alignment)
   {
      this.observer = observer;
      this.alignment = alignment;
   }

   /**
    * Constructs the ImagePainter with specified observer,
    * alignment and transparent flag.
    *
    * @param observer watches the image loading
    * @param alignment specifies the alignent
    * @param transparent specifies this image is transparent
    */
   public ImagePainter(Component observer, int alignment, boolean transparent)
   {
      this.observer = observer;
      this.alignment = alignment;
      this.transparent = transparent;
   }

   /**
    * Constructs the ImagePainter without any observer.
    */
   public ImagePainter()
   {
   }

   /**
    * Sets the alignment for this cell.
    */
   public void setAlignment(int alignment)
   {
      // When ActionComponent.flag is 0, the vertical part (alignment & 0xf0) must be at most 64
      // and the horizontal part (alignment & 0xf) at most 4. For example, 0x22 passes and 0x54
      // fails the vertical check.
      if (ActionComponent.flag!=0 ||
          ((alignment&0xf0) >= 0 && (alignment&0xf0) <= 64))
      {
         if (ActionComponent.flag==0 ?
               ((alignment&0xf) >= 0 && (alignment&0xf) <= 4)
               : (alignment&64) <= 4)
         {
            this.alignment = alignment;
         }
         else
         {
            throw new IllegalArgumentException(MessageFormat.format(ImageMessages.
               HORIZONTAL_ERROR, new Object[] { new Integer(alignment&0xf) }));
         }
      }
      else
      {
         throw new IllegalArgumentException(MessageFormat.format(ImageMessages.
            VERTICAL_ERROR, new Object[] { new Integer(alignment&0xf0) }));
      }         
   }
   
   /**
    * Gets the alignment of this cell.
    */
   public int getAlignment()
   {
      return alignment;
   }

   /**
    * Sets the transparent setting, used when painting without
    * an appearance.
    *
    * @param transparent the transparent setting
    * @see #isTransparent
    */
   public void setTransparent(boolean transparent)
   {
      this.transparent = transparent;
   }

   /**
    * Returns the transparent setting.
    *
    * @return the transparent setting
    * @see #setTransparent
    */
   public boolean isTransparent()
   {
      return transparent;
   }

   /**
    * Sets if the disabled styled image will be scaled.
    * If set true, the disabled styled image will be scaled
    * else the original image will be returned.
    *
    * @param scaled set if the disabled styled image will be scaled
    * @see #isScaled
    */
   public void setScaled(boolean scaled)
   {
      this.scaled = scaled;
   }

   /**
    * Return whether the disabled styled image is scaled or not.
    *
    * @return a boolean indicating whether the disabled styled image is scaled
    * @see #setScaled
    */
   public boolean isScaled()
   {
      return scaled;
   }

   /**
    * Returns the preferred dimensions for this component.
    *
    * @param value the value of this renderer
    * @param gc the graphics context
    * @param state describes the status of the renderer
    * @return the dimensions of this painter
    */
   public Dimension getPreferredSize(Object value, Graphics gc,
      int state, CellAppearance appearance)
   {
      if(ActionComponent.flag!=0 || appearance!=null)
      {
         // A site component from the appearance replaces the observer and stays in place for later
         // calls.
         if(appearance.getSiteComponent()!=null)
            observer = appearance.getSiteComponent();
      }
      Image image = loadImage(value, state);
      // No image yields a 0 x 0 size. An image that is still loading may report -1 for its width
      // or height.
      return (image==null) ? new Dimension() :
         new Dimension(image.getWidth(observer),
            image.getHeight(observer));
   }

   /**
    * Paints a image into the graphics context with given value,
    * location, flag and appearance.
    *
    * @param value the value of this renderer
    * @param gc the graphics context of this renderer
    * @param target the location of the renderer
    * @param flags describes the status of the renderer
    * @param appearance it allows an application to transparently
    *                   set/lookup the properties of a cell
    */
   public void paint(Object value, Graphics gc, Rectangle target, 
      int flags, CellAppearance appearance)
   {
      if(ActionComponent.flag!=0 || appearance!=null)
      {
         if(appearance.getSiteComponent()!=null)
            observer = appearance.getSiteComponent();
      }
      Image image = loadImage(value, flags);
      // The caller's colour is saved here and restored on every return path.
      Color c = gc.getColor();
      Color b = ActionComponent.flag==0 ? (appearance==null
         ? gc.getColor() : appearance.getBackground())
         : appearance.getBackground();
      if(ActionComponent.flag==0 && b==null)
         b = gc.getColor();
      if(ActionComponent.flag==0)
         gc.setColor(b);
      boolean transparent = ActionComponent.flag==0 ? (appearance==null
         ? this.transparent : appearance.isTransparent())
         : appearance.isTransparent();
      // An opaque cell is filled across the whole target before anything else is drawn. The fill
      // uses the background, or the current colour when none is set.
      if(ActionComponent.flag==0 && !transparent)
         gc.fillRect(target.x, target.y, target.width, target.height);
      // After a failed load only the failure text is drawn, and no image is attempted.
      if(ActionComponent.flag==0 ? loadFailed : transparent)
      {
         gc.setColor(SystemColor.windowText);
         gc.drawString(ImageMessages.LOAD_FAILED_TEXT, target.x, target.y);
         if(ActionComponent.flag==0)
         {
            gc.setColor(c);
            return;
         }
      }
      if(image==null && ActionComponent.flag==0)
      {
         gc.setColor(c);
         return;
      }
      int w = image.getWidth(observer), h = image.getHeight(observer);
      int alignment = ActionComponent.flag==0 ? (appearance==null ?
         this.alignment : appearance.getAlignment()) 
         : appearance.getAlignment();
      // An appearance alignment of 0 falls back to this painter's own alignment.
      if(ActionComponent.flag==0 && alignment==0)
         alignment = this.alignment;
      int x, y;
      if(ActionComponent.flag==0)
      {
         // horizontal part: 2 centers, 3 aligns right, 4 stretches to the width
         switch (alignment & 0xf)
         {
            case 2:
               // Integer division applies here: a target width of 101 and an image width of 40
               // give an offset of 30.
               x = target.x + (target.width - w) / 2;
               break;
            case 3:
               x = target.x + target.width - w;
               break;
            case 4:
               x = target.x;
               w = target.width;
               break;
            default:
               x = target.x;
         }
         // vertical part: 32 centers, 48 aligns bottom, 64 stretches to the height
         switch (alignment & 0xf0)
         {
            case 32:
               y = target.y + (target.height - h) / 2;
               break;
            case 48:
               y = target.y + target.height - h;
               break;
            case 64:
               y = target.y;
               h = target.height;
               break;
            default:
               y = target.y;
         }
      }
      else
      {
         x = alignment;
         w = target.width;
         y = alignment & 0xf0;
         h = target.height;
      }
      gc.drawImage(image, x, y, w, h, observer);
      gc.setColor(c);
   }

   /**
    * Loads the image, based on the specified value.
    *
    * @param value the value of this renderer
    * @param flags describes the status of the renderer
    * @return a loaded image
    */
   protected Image loadImage(Object value, int flags)
   {
      if(ActionComponent.flag==0)
      {
         // Cleared on each load so that one failed value does not mark later ones, null included.
         loadFailed = false;
         if(value==null)
            return null;
      }
      Image image;
      try 
      {
         // Image values are used as they are. Anything else is handed to ImageLoader.
         image = ActionComponent.flag==0 && value instanceof Image ? (Image) value :
            ImageLoader.loadImage(value, observer, true);
      }
      catch (IOException ioe) 
      {
         image = null;
         // paint checks this right after loading, so the failure text belongs to the current
         // value.
         loadFailed = true;
      }
      if(image==null)
         return null;
      // With scaling off, the original image is returned even when status bit 1 asks for the
      // disabled look.
      if(ActionComponent.flag==0 && !scaled)
         return image;
      else if(ActionComponent.flag==0 ? (flags&1)!=0 : scaled)
         return ImageLoader.getDisabledImage(observer, image);
      else return image;
   }  
}
