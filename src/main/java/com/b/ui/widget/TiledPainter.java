/*
 * Fills a rectangle with copies of an image laid on a grid anchored at (ox, oy). Each copy is
 * scaled to tw by th, or to the image's own size when those are zero or negative. The shorter
 * overloads pass -1 sizes and/or a (0, 0) origin to the full method. Drawing is clipped to the
 * rectangle, and the earlier clip bounds are put back afterwards when there were any.
 */
package com.b.ui.widget;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.Serializable;

public class TiledPainter implements Serializable {
    public static void drawTiled(Image image,
                                 Graphics g, int x, int y, int width, int height) {
        drawTiled(image, -1, -1, g, 0, 0, x, y, width, height);
    }

    public static void drawTiled(Image image,
                                 Graphics g, int ox, int oy, int x, int y, int width, int height) {
        drawTiled(image, -1, -1, g, ox, oy, x, y, width, height);
    }

    public static void drawTiled(Image image, int tw, int th,
                                 Graphics g, int x, int y, int width, int height) {
        drawTiled(image, tw, th, g, 0, 0, x, y, width, height);
    }

    public static void drawTiled(Image image, int tw, int th,
                                 Graphics g,
                                 int ox, int oy, int x, int y, int width, int height) {
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        // An image whose size is not yet known reports -1, so nothing is drawn until it has
        // loaded.
        if (w < 1 || h < 1)
            return;
        if (tw <= 0)
            tw = w;
        if (th <= 0)
            th = h;
        Rectangle savedClip = g.getClipBounds();
        g.clipRect(x, y, width, height);
        int frameStartX, frameStartY;
        // The origin is only moved left or up by whole tiles. Example: x=10, ox=25, tw=20 gives
        // ox=5, firstColumn=0, and with width 50 framesRight=55/20=2. Columns start at 5, 25 and
        // 45, covering up to 65, past the right edge at 60.
        while (x < ox)
            ox -= tw;
        frameStartX = ox;
        while (y < oy)
            oy -= th;
        frameStartY = oy;
        int framesRight = (int)Math.ceil((x - ox + width) / tw);
        int framesDown = (int)Math.ceil((y - oy + height) / th);
        int firstColumn = (x - ox) / tw;
        int row = (y - oy) / th;
        for (; row <= framesDown; row++) {
            for (int column = firstColumn; column <= framesRight; column++) {
                g.drawImage(image,
                        frameStartX + column * tw,
                        frameStartY + row * th,
                        frameStartX + (column + 1) * tw,
                        frameStartY + (row + 1) * th,
                        0, 0, w, h, null);
            }
        }
        if (savedClip != null) {
            g.setClip(savedClip.x, savedClip.y,
                    savedClip.width, savedClip.height);
        }
    }
}
