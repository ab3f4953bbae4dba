package com.b.ui.widget;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Toolkit;

public class TextFitter {
    // Returns the index of the character found at the horizontal pixel
    // offset (size) of the string (value) drawn in (font). An offset within
    // the first third of a character yields the previous index; an offset
    // past the end yields the string length.
    public static int fitTextWidth(int size, String value, Point point,
                         Font font) {
        FontMetrics metrics =
                Toolkit.getDefaultToolkit().getFontMetrics(font);
        int[] widths = metrics.getWidths();
        int position = 0;
        for (int i = 0; i < value.length(); ++i) {
            int width = (value.charAt(i) < 256)
                    ? widths[value.charAt(i)]
                    : metrics.charWidth(value.charAt(i));
            int separator = (width <= 3) ? 1 : width / 3;
            if (position + separator >= size)
                return i - 1;
            if (position + width - separator >= size)
                return i;
            position += width;
        }
        return value.length();
    }
}
