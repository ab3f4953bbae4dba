package com.b.b.border;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class EdgeBorder implements
   com.app.cache.Renderer, Serializable {
  
  /**
   * Changing this value makes streams written earlier unreadable.
   */
  private static final long serialVersionUID = 200L;
  
  /*
   * Style bits: bits 8-9 describe the inner bevel, bits 10-11 the outer bevel.
   */
  
  public static final int INNER_RAISED = 0400;
  public static final int INNER_LOWERED = 01000;
  public static final int OUTER_RAISED = 02000;
  public static final int OUTER_LOWERED = 04000;
  /**
   * Combined styles pair one outer and one inner bit. Example: RAISED = 02000 | 01000 = 03000.
   */
  public static final int RAISED = OUTER_RAISED | INNER_LOWERED;
  public static final int LOWERED = OUTER_LOWERED | INNER_RAISED;
  public static final int ETCHED_RAISED = OUTER_LOWERED | INNER_LOWERED;
  public static final int ETCHED_LOWERED = OUTER_RAISED | INNER_RAISED;
  /** Mask of the inner bevel bits. */
  public static final int INNER_BEVEL = INNER_RAISED | INNER_LOWERED;
  /** Mask of the outer bevel bits. */
  public static final int OUTER_BEVEL = OUTER_RAISED | OUTER_LOWERED;
  /**
   * BEVEL_MASK = 07400. A style with none of these bits is read as a TYPE_* index.
   */
  public static final int BEVEL_MASK = OUTER_BEVEL | INNER_BEVEL;
  
  /*
   * Style types; a style without any bevel bit is looked up in STYLE_BITS.
   */
  public static final int TYPE_EMPTY = 0;
  /**
   * TYPE_EMPTY and TYPE_LINE both map to style 0, so their insets are zero and only the background
   * can be painted.
   */
  public static final int TYPE_LINE = 1;
  public static final int TYPE_RAISED_BEVEL = 2;
  public static final int TYPE_LOWERED_BEVEL = 3;
  public static final int TYPE_ETCHED = 4;
  public static final int TYPE_BEVEL_INNER = 5;
  public static final int TYPE_BEVEL_OUTER = 6;
  public static final int TYPE_SHADOW = 7;
  public static final int TYPE_SHADED = 8;
  public static final int TYPE_FRAME = 9;
  public static final int TYPE_CUSTOM = 10;
  
  /**
   * Flag values indicating the sides for which the border has to be painted.
   */
  public static final int SIDE_LEFT = 1;
  public static final int SIDE_TOP = 2;
  public static final int SIDE_RIGHT = 4;
  public static final int SIDE_BOTTOM = 8;
  
  /** Sides value indicating that the border has to be painted on the left and top edges */
  public static final int SIDES_TOP_LEFT = 3;
  /** Sides value indicating that the border has to be painted on the top and right edges */
  public static final int SIDES_TOP_RIGHT = 6;
  /** Sides value indicating that the border has to be painted on the left and bottom edges */
  public static final int SIDES_BOTTOM_LEFT = 9;
  /** Sides value indicating that the border has to be painted on the right and bottom edges */
  public static final int SIDES_BOTTOM_RIGHT = 12;
  /** Sides value indicating that the border has to be painted on all edges */
  public static final int SIDES_ALL = 15;
  
  /** Flag indicating that the background needs to be painted. */
  public static final int FILL_BACKGROUND = 04000;
  /** Flag selecting the alternate bevel color set */
  public static final int ALTERNATE_SHADING = 010000;
  /** Flag selecting flat painting in the control shadow color */
  public static final int FLAT_INNER = 040000;
  /** Flag selecting flat painting in the window border color */
  public static final int FLAT_OUTER = 0100000;
  
  /** The bevel bits of the border, see INNER_* and OUTER_*. */
  private int style;
  
  /**
   * The sides where the border has to be painted.
   * The possible values are defined by the SIDE_* and SIDES_* constants.
   */
  private int sides;
  /** The additional flags, see FILL_BACKGROUND and following. */
  private int flags;
  /**
   * Transient because a Renderer need not be Serializable; writeObject and readObject handle it.
   */
  private transient com.app.cache.Renderer innerBorder;
  
  /** Style bits for each style type. */
  private static int[] STYLE_BITS = new int[]{
      0, 0,
      OUTER_RAISED,
      OUTER_LOWERED,
      LOWERED,
      RAISED,
      ETCHED_LOWERED,
      ETCHED_RAISED,
      ETCHED_LOWERED,
      ETCHED_RAISED,
      RAISED
  };
  
  /** Additional flags for each style type. */
  private static int[] STYLE_FLAGS = new int[]{
      0, 0,
      0,
      0,
      0,
      0,
      ALTERNATE_SHADING,
      ALTERNATE_SHADING,
      0,
      0,
      0
  };
  
  /**
   * A style with no bevel bits is treated as a TYPE_* index and must be 0 to 10; other values
   * throw ArrayIndexOutOfBoundsException. The type's flags are OR'ed into the given flags, so
   * TYPE_BEVEL_OUTER and TYPE_SHADOW always get ALTERNATE_SHADING.
   */
  public EdgeBorder(int style, int sides, int flags) {
    /*
     * Complete the bits if a style type is given.
     * Otherwise interpret the bits unchanged.
     */
    if ((style & BEVEL_MASK) == 0) {
      this.style = STYLE_BITS[style];
      this.flags = STYLE_FLAGS[style] | flags;
    } else {
      this.style = style;
      this.flags = flags;
    }
    this.sides = sides;
  }
  
  public EdgeBorder(int style, int sides) {
    this(style, sides, 0);
  }
  
  public EdgeBorder(int style) {
    this(style, SIDES_ALL, 0);
  }
  
  public EdgeBorder() {
    this(TYPE_EMPTY, SIDES_ALL, 0);
  }
  
  public EdgeBorder(com.app.cache.Renderer innerBorder, int style, int sides, int flags) {
    this(style, sides, flags);
    this.innerBorder = innerBorder;
  }
  
  public EdgeBorder(com.app.cache.Renderer innerBorder, int style, int sides) {
    this(style, sides);
    this.innerBorder = innerBorder;
  }
  
  public EdgeBorder(com.app.cache.Renderer innerBorder, int style) {
    this(style);
    this.innerBorder = innerBorder;
  }
  
  public EdgeBorder(com.app.cache.Renderer innerBorder) {
    this();
    this.innerBorder = innerBorder;
  }
  
  public int getStyle() {
    return style;
  }
  
  /**
   * Same lookup as the constructor, but the type's flags are added to the current flags and never
   * removed here. Explicit bevel bits leave the flags unchanged.
   */
  public void setStyle(int style) {
    if ((style & BEVEL_MASK) == 0) {
      this.style = STYLE_BITS[style];
      this.flags |= STYLE_FLAGS[style];
    } else {
      this.style = style;
    }
  }
  
  public int getSides() {
    return sides;
  }
  
  public void setSides(int sides) {
    this.sides = sides;
  }
  
  public int getFlags() {
    return flags;
  }
  
  public void setFlags(int flags) {
    this.flags = flags;
  }
  
  public com.app.cache.Renderer getInnerBorder() {
    return innerBorder;
  }
  
  public void setInnerBorder(com.app.cache.Renderer innerBorder) {
    this.innerBorder = innerBorder;
  }
  
  public Insets computeInsets() {
    // one pixel for each bevel present, applied to the painted sides
    int c = (style & INNER_BEVEL) != 0 ? 1 : 0;
    // Example: RAISED has both bevels, so margin is 2. With SIDES_TOP_LEFT this gives Insets(2, 2,
    // 0, 0).
    int margin = ((style & OUTER_BEVEL) != 0 ? 1 : 0) + c;
    return new Insets(
      margin * (((sides & SIDE_TOP) != 0 ? 1 : 0)),
      margin * (((sides & SIDE_LEFT) != 0 ? 1 : 0)),
      margin * (((sides & SIDE_BOTTOM) != 0 ? 1 : 0)),
      margin * (((sides & SIDE_RIGHT) != 0 ? 1 : 0))
    );
  }
  
  public Dimension getPreferredSize( Object component, Graphics g, int flags,
                                  com.app.cache.CellAppearance info) {
    Insets insets = computeInsets();
    // Without an inner border the size is just the sum of the insets.
    if (innerBorder == null) {
      return new Dimension(insets.left + insets.right, insets.top + insets.bottom);
    }
    
    // The inner border's size is grown by this border's insets.
    Dimension size = innerBorder.
            getPreferredSize(component, g, flags, info);
    return new Dimension(size.width + insets.left + insets.right,
                         size.height + insets.top + insets.bottom);
  }
  
  public void paint(Object component, Graphics g, Rectangle r, int flags,
                          com.app.cache.CellAppearance info) {
    // The saved clip is needed to restore it at the end; without a clip nothing is painted.
    Rectangle clip = g.getClipBounds();
    /* Nothing is painted without a clip */
    if (clip == null) {
      return;
    }
    // Intersects the current clip with r, so edges never paint outside the border bounds.
    g.clipRect(r.x, r.y, r.width, r.height);
    /*
     * A transparent appearance suppresses the background fill.
     */
    boolean isTransparent = info != null && info.isTransparent();
    int paintFlags = this.flags;
    if (isTransparent) {
      paintFlags &= ~FILL_BACKGROUND;
    }
    paintEdges(g, r, style, sides, paintFlags);
    
    /*
     * Paint the inner border inside the area left by the edges.
     */
    if (innerBorder != null) {
      Insets insets = computeInsets();
      int c = (style & INNER_BEVEL) != 0 ? 1 : 0;
      int margin = ((style & OUTER_BEVEL) != 0 ? 1 : 0) + c;
      
      /*
       * Compute the pseudo bounds
       */
      r.x += insets.left;
      // Shrinks r by the insets so the inner border paints inside the edges. Example: insets of 2
      // on every side turn a width of 20 into 16.
      r.width -= insets.left + insets.right;
      r.y += insets.top;
      r.height -= insets.top + insets.bottom;
      
      // setClip replaces the clip rather than intersecting it.
      g.setClip(r.x, r.y, r.width, r.height);
      // The inner border receives the caller's flags argument, not this border's flags.
      innerBorder.paint(component, g, r, flags, info);
    }
    // Restores the clip saved on entry, as its bounding rectangle.
    g.setClip(clip.x, clip.y, clip.width, clip.height);
  }
  
  /**
   * Paints the edges of a border.
   * The bounds passed in are not changed.
   * 
   * @param g the graphics to paint into
   * @param bounds the area in which the border has to be painted
   * @param style the style bits, e.g. INNER_* OUTER_* flags
   * @param sides the sides to paint the borders
   * @param flags the additional flags
   * @return always true
   */
  public static boolean paintEdges( Graphics g, Rectangle bounds,
                                    int style, int sides, int flags) {
    // Works on a copy so the caller's bounds stay untouched while each ring shrinks r.
    Rectangle r = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
    // FLAT_OUTER wins over FLAT_INNER, and both return before any bevel is painted.
    if ((flags & FLAT_OUTER) != 0) {
      if ((style & (INNER_RAISED | INNER_LOWERED)) != 0) {
        drawEtchedEdge(g, r, sides, SystemColor.windowBorder, SystemColor.windowBorder);
        r.grow(-1, -1);
      }
      if ((flags & FILL_BACKGROUND) != 0) {
        g.setColor(SystemColor.window);
        g.fillRect(r.x, r.y, r.width, r.height);
      }
      return true;
    }
    
    if ((flags & FLAT_INNER) != 0) {
      if ((style & (INNER_RAISED | INNER_LOWERED)) != 0) {
        drawEtchedEdge(g, r, sides, SystemColor.controlShadow, SystemColor.controlShadow);
        r.grow(-1, -1);
      }
      if ((flags & FILL_BACKGROUND) != 0) {
        g.setColor(SystemColor.control);
        g.fillRect(r.x, r.y, r.width, r.height);
      }
      return true;
    }
    
    /* The bevel types
     */
    if ((style & INNER_BEVEL) != 0) {
      Color[] lightColors = new Color[]{
        SystemColor.controlHighlight,
        SystemColor.controlLtHighlight,
        SystemColor.controlShadow,
        SystemColor.controlDkShadow
      };
      Color[] darkColors = new Color[]{
        SystemColor.controlDkShadow,
        SystemColor.controlDkShadow,
        SystemColor.controlLtHighlight,
        SystemColor.controlLtHighlight
      };
      
      // Bit 1 of the index is the lowered bit and bit 0 is the alternate flag. For example,
      // INNER_LOWERED with ALTERNATE_SHADING gives index 3: controlDkShadow on the left and top,
      // controlLtHighlight on the right and bottom.
      int index = (((style & INNER_LOWERED) != 0 ? 1
              : 0) <<
          1) |
        (((flags & ALTERNATE_SHADING) != 0 ? 1 :
            0));
      drawEtchedEdge(g, r, sides, lightColors[index], darkColors[index]);
      // Shrinks by one pixel on each side, so the next ring nests inside this one.
      r.grow(-1, -1);
    }
    
    if ((style & OUTER_BEVEL) != 0) {
      Color[] lightColors = new Color[]{
        SystemColor.controlLtHighlight,
        SystemColor.controlHighlight,
        SystemColor.controlDkShadow,
        SystemColor.controlShadow
      };
      Color[] darkColors = new Color[]{
        SystemColor.controlShadow,
        SystemColor.controlShadow,
        SystemColor.controlHighlight,
        SystemColor.controlHighlight
      };
      
      int index = (((style & OUTER_LOWERED) != 0 ? 1
              : 0) <<
          1) |
        (((flags & ALTERNATE_SHADING) != 0 ? 1 :
            0));
      drawEtchedEdge(g, r, sides, lightColors[index], darkColors[index]);
      r.grow(-1, -1);
    }
    
    /*
     * Draw the background if needed.
     */
    if ((flags & FILL_BACKGROUND) != 0) {
      g.setColor(SystemColor.control);
      g.fillRect(r.x, r.y, r.width, r.height);
    }
    
    return true;
  }
  
  /**
   * Draw a one pixel edge without painting the middle.
   * The left and top lines are painted in light, the right and bottom lines in dark.
   * 
   * @param g the graphics to paint into
   * @param bounds the area in which the border has to be painted
   * @param sides the bits defining the sides which are supposed be painted
   * @param light the color for the left and top lines
   * @param dark the color for the right and bottom lines
   */
  static void drawEtchedEdge( Graphics g, Rectangle bounds, int sides,
                              Color light, Color dark) {
    if ((sides & (SIDE_LEFT | SIDE_TOP)) != 0) {
      g.setColor(light);
      if ((sides & SIDE_LEFT) != 0) {
        // The left line starts at y + 1 because the top line already covers the top-left pixel.
        // Example: for bounds (0,0,10,5), the top line spans x 0..9 at y 0.
        g.drawLine(bounds.x, bounds.y + 1, bounds.x, bounds.y + bounds.height - 1);
      }
      if ((sides & SIDE_TOP) != 0) {
        g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width - 1, bounds.y);
      }
    } else if ((sides & (SIDE_RIGHT | SIDE_BOTTOM)) == 0) {
      // No side bit is set, so nothing is drawn.
      return;
    }
    
    if ((sides & (SIDE_RIGHT | SIDE_BOTTOM)) != 0) {
      g.setColor(dark);
      if ((sides & SIDE_RIGHT) != 0) {
        // The right line runs the full height, from the top-right to the bottom-right pixel.
        g.drawLine(bounds.x + bounds.width - 1, bounds.y,
                   bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
      }
      if ((sides & SIDE_BOTTOM) != 0) {
        g.drawLine(bounds.x, bounds.y + bounds.height - 1,
                   bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
      }
    }
  }
  
  /**
   * Draw a one pixel edge without painting the middle.
   * The left and top lines are painted in light, the right and bottom lines in dark,
   * the top-right and bottom-left corner pixels in corner.
   * 
   * @param g the graphics to paint into
   * @param bounds the area in which the border has to be painted
   * @param sides the bits defining the sides which are supposed be painted
   * @param light the color for the left and top lines
   * @param dark the color for the right and bottom lines
   * @param corner the color for the corner pixels
   */
  static void drawBevelEdge( Graphics g, Rectangle bounds, int sides,
                             Color light, Color dark, Color corner) {
    if ((sides & (SIDE_LEFT | SIDE_TOP)) != 0) {
      g.setColor(light);
      if ((sides & SIDE_LEFT) != 0) {
        g.drawLine(bounds.x, bounds.y + 1, bounds.x, bounds.y + bounds.height - 1);
      }
      if ((sides & SIDE_TOP) != 0) {
        // Stops one pixel short so that the top-right corner can take corner.
        g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width - 2, bounds.y);
        g.setColor(corner);
        g.drawLine(bounds.x + bounds.width - 1, bounds.y,
                   bounds.x + bounds.width - 1, bounds.y);
      }
    } else if ((sides & (SIDE_RIGHT | SIDE_BOTTOM)) == 0) {
      return;
    }
    
    if ((sides & (SIDE_RIGHT | SIDE_BOTTOM)) != 0) {
      g.setColor(dark);
      if ((sides & SIDE_RIGHT) != 0) {
        g.drawLine(bounds.x + bounds.width - 1, bounds.y,
                   bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
      }
      if ((sides & SIDE_BOTTOM) != 0) {
        // Spans x + 1 to x + width - 2. The bottom-left pixel is painted separately in corner.
        g.drawLine(bounds.x + 1, bounds.y + bounds.height - 1,
                   bounds.x + bounds.width - 2, bounds.y + bounds.height - 1);
        g.setColor(corner);
        g.drawLine(bounds.x, bounds.y + bounds.height - 1,
                   bounds.x, bounds.y + bounds.height - 1);
      }
    }
  }
  
  /**
   * Stores the inner border.
   * A non-serializable inner border is written as null.
   * 
   * @param os the stream to write into
   * @see #readObject(ObjectInputStream)
   */
  private void writeObject(ObjectOutputStream os) throws IOException {
    // The inner border is written after the default fields; readObject must read in the same
    // order.
    os.defaultWriteObject();
    com.app.cache.Renderer errorBorder = null;
    if (innerBorder instanceof Serializable) {
      errorBorder = innerBorder;
    }
    // Writing null keeps the stream readable when the inner border is not Serializable.
    os.writeObject(errorBorder);
  }
  
  /**
   * Reads back the inner border.
   * All other fields are primitive values
   * and will be read by the default reader.
   * 
   * @param is the stream to read from
   * @see #writeObject(ObjectOutputStream)
   */
  private void readObject(ObjectInputStream is) throws IOException,
      ClassNotFoundException {
    is.defaultReadObject();
    Object inner = is.readObject();
    // A null or non-Renderer value leaves innerBorder null.
    if (inner instanceof com.app.cache.Renderer) {
      innerBorder = (com.app.cache.Renderer) inner;
    }
  }
  
}
