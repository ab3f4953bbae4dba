/*
 * Draws one-pixel-wide border lines and rectangular frames by tiling a slice of a shared edge
 * image along each line. The public draw methods either take a level or use the static current
 * level set through setLevel, and every path ends in drawEdgeStrip. drawEdgeStrip loads the
 * vertical or horizontal edge image on first use, caches it in a static field, and copies a source
 * strip chosen by the level. Every step reads ImageLoader.mode: drawing happens only while it is
 * 0, and drawFrame can advance it when Flags.enabled is set.
 */
package com.b.ui.widget;

import com.core.common.util.Flags;
import java.awt.Graphics;
import java.awt.Image;
import java.io.Serializable;

/**
 * Draws horizontal and vertical border edges by tiling edge images,
 * at one of the levels LEVEL_MIN to LEVEL_MAX.
 */
public class BorderPainter implements Serializable {

    /**
     * A level picks which row (horizontal) or column (vertical) of the edge image is copied; level
     * n reads source pixels n to n + 1.
     */
    public final static int LEVEL_0 = 0;
    public final static int LEVEL_1 = 1;
    public final static int LEVEL_2 = 2;

    public final static int LEVEL_3 = 3;
    public final static int LEVEL_4 = 4;
    public final static int LEVEL_5 = 5;

    public final static int LEVEL_6 = 6;
    public final static int LEVEL_7 = 7;
    public final static int LEVEL_8 = 8;

    final static public int LEVEL_9 = 9;
    final static public int LEVEL_10 = 10;
    final static public int LEVEL_11 = 11;

    final static public int LEVEL_12 = 12;
    public final static int LEVEL_13 = 13;
    public final static int LEVEL_14 = 14;

    public final static int LEVEL_MIN = LEVEL_0;
    public final static int LEVEL_MAX = LEVEL_14;

    /**
     * Edge images are loaded lazily by drawEdgeStrip and shared by all callers; a null entry means
     * the next strip of that orientation tries to load it again.
     */
    static Image verticalEdgeImage;
    static Image horizontalEdgeImage;
    /**
     * Indexed by level in drawEdgeStrip to give the longest piece copied per drawImage call.
     */
    static int[] tileSizes;
    /**
     * Level used by drawBox, drawHorizontal and drawVertical; changed only through setLevel, which
     * validates it first.
     */
    static int currentLevel;
    static int drawState;

    private static String[] strings ;
    /**
     * Fills strings first, since drawEdgeStrip reads strings[0] and strings[1] as edge image names
     * and strings[2] as the class to load them through.
     */
    static
    {
        int NUM_STRINGS = 3;
        {
            String[] data = new String[NUM_STRINGS];
            data[0] = decode("");
            data[1] = decode("");
            data[2] = decode("");
            strings = data;
        }
        tileSizes = new int[] {};
        currentLevel = LEVEL_0;
        drawState = 1;
    }

    /**
     * Throws for a level above LEVEL_MAX in any mode, and for one below LEVEL_MIN only while
     * ImageLoader.mode is 0, because && binds tighter than ||; the message is the level itself.
     */
    static void checkLevel(int level){
        if (ImageLoader.mode == 0 && level < LEVEL_MIN || level > LEVEL_MAX)
            throw new IllegalArgumentException("" + level);
    }

    public static void setLevel(int level){
        checkLevel(level);
        currentLevel = level;
    }

    public static int getLevel(){
        return currentLevel;
    }

    public static void drawBox(Graphics g, int x, int y, int w, int h){
        drawFrame(g, x, y, w, h, currentLevel);
    }

    /**
     * Draws the top and bottom edges across columns x to x + width - 1, then the left and right
     * edges from row y + 1 to y + height - 1; for x = 0 and width = 10 the right edge is column 9.
     * No level check is made here.
     */
    public static void drawFrame(Graphics g, int x, int y, int width, int height, int level){
        int mode = ImageLoader.mode;
        drawEdgeStrip(g, false, y, x, x + width - 1, level);
        drawEdgeStrip(g, false, y + height - 1, x, x + width - 1, level);
        drawEdgeStrip(g, true, x, y + 1, y + height - 1, level);
        drawEdgeStrip(g, true, x + width - 1, y + 1, y + height - 1, level);
        // With Flags.enabled set, every frame raises ImageLoader.mode by one, and a nonzero mode
        // stops all later drawing in this class.
        if (Flags.enabled){
            mode++;
            ImageLoader.mode = mode;
        }
    }

    public static void drawHorizontal(Graphics g, int x1, int x2, int y){
        drawHorizontalWithLevel(g, x1, x2, y, currentLevel);
    }

    public static void drawHorizontalWithLevel(Graphics g, int x1, int x2, int y, int level){
        int mode = ImageLoader.mode;
        checkLevel(level);
        // Only mode 0 orders the ends, so (9, 3) becomes 3 to 9; in any other mode drawEdgeStrip
        // returns without drawing.
        if (mode == 0){
            if (x2 < x1){ // swap
                int t = x1; x1 = x2; x2 = t;
            }
            drawEdgeStrip(g, false, y, x1, x2, level);
            return;
        }
        drawEdgeStrip(g, false, y, x2, x1, level);
    }

    public static void drawVertical(Graphics g, int x, int y1, int y2){
        drawVerticalWithLevel(g, x, y1, y2, currentLevel);
    }

    public static void drawVerticalWithLevel(Graphics g, int x, int y1, int y2, int level){
        int mode = ImageLoader.mode;
        checkLevel(level);
        // Same ordering as drawHorizontalWithLevel, applied to the y ends.
        if (mode == 0){
            if (y2 < y1){ // swap
                int t = y1; y1 = y2; y2 = t;
            }
            drawEdgeStrip(g, true, x, y1, y2, level);
            return;
        }
        drawEdgeStrip(g, true, x, y2, y1, level);
    }

    static void drawEdgeStrip(Graphics g, boolean vertical, int pos, int start, int end, int level){
        int mode = ImageLoader.mode;
        if (mode != 0){
            // nothing is loaded or drawn in this mode
            drawState = 1;
            return;
        }

        // Start 5 with end 12 becomes 6 to 12, a length of 7.
        if (start % 2 != 0){
            start++; // round up
        }

        // True only when the image for this orientation is still null; the other orientation's
        // image is left alone.
        if ((!vertical || verticalEdgeImage == null) && (vertical || horizontalEdgeImage == null)){
            ShadowComponent shadowComponent = new ShadowComponent();
            String edgeName = vertical ? strings[0] : strings[1];

            // The class is resolved from strings[2] once and kept in resourceClass; classForName
            // falls back to BorderPainter.class when the name is not found.
            Class cl = resourceClass;
            if (mode == 0){
                if (cl == null){
                    String cln = strings[2];
                    cl = classForName(cln);
                    resourceClass = cl;
                } else {
                    cl = resourceClass;
                }
            }

            Image edgeImage = ImageLoader.loadResourceImage(
                    edgeName,
                    shadowComponent,
                    cl
            );

            if (vertical)
                verticalEdgeImage = edgeImage;
            else
                horizontalEdgeImage = edgeImage;
        }

        // Draws only if the load above left a non-null image, so a failed load skips this strip.
        if ((!vertical || verticalEdgeImage != null) && (vertical || horizontalEdgeImage != null)){
            int length = end - start + 1;
            int drawn = 0;
            
            drawState = 1;

            // tile the edge image along the strip
            while (length > drawn){
                // Each pass copies at most tileSizes[level] pixels; a strip of length 40 with a
                // tile size of 16 is drawn as 16, 16 and 8.
                int lenToDraw = Math.min(tileSizes[level], length - drawn);

                if (vertical){
                    // Destination is a one-pixel column at pos; the source is column level of the
                    // vertical edge image, starting at row 0 and as long as the piece.
                    g.drawImage(
                        verticalEdgeImage,
                        pos,
                        start + drawn,
                        pos + 1,
                        start + drawn + lenToDraw - 1,
                        level,
                        0,
                        level + 1,
                        lenToDraw - 1,
                        null
                    );
                } else {
                    // Mirror of the vertical case: a one-pixel row at pos, copied from row level
                    // of the horizontal edge image.
                    g.drawImage(
                        horizontalEdgeImage,
                        start + drawn,
                        pos,
                        start + drawn + lenToDraw - 1,
                        pos + 1,
                        0,
                        level,
                        lenToDraw - 1,
                        level + 1,
                        null
                    );
                }
                drawn +=lenToDraw;
            }
        }
    }

    /**
     * Calls Class.forName(className); a class not found gives this class,
     * under which no edge image is found.
     * @param className the name of the class to find in the classpath
     */
    static Class classForName(String className)
    {
        try { return Class.forName(className); }
        catch (ClassNotFoundException ex) { return BorderPainter.class; }
    }

    /**
     * Reverses the character masking of a stored string.
     */
    private static String decode(String value)
    {
        // The mask repeats every five positions, so masking the same text twice returns it.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 22;
                    break;
                case 1:
                    mask = 45;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 87;
                    break;
                default:
                    mask = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Cached class for edge image lookups, filled by drawEdgeStrip only while ImageLoader.mode is
     * 0.
     */
    static Class resourceClass;
}
