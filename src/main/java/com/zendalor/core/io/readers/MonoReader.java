/*
 * Reads the whole stream into a string, finds the first width and height defines and the first
 * '{', and parses the numbers after that brace into one int per packed byte. readBitmap must run
 * before the getters return data. It returns false when a part is missing, a number won't parse or
 * too few values follow. After a false result, the getters hold whatever was set before it
 * stopped.
 */
package com.zendalor.core.io.readers;

import com.zendalor.core.ImageException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a 1-bit bitmap in C source form: "#define name_width w", "#define name_height h"
 * and an array "{ 0x.., ... }" of packed bytes, (w + 7) / 8 a row, lowest bit first.
 */
public class MonoReader {

    private static final Pattern WIDTH = Pattern.compile("#define\\s+\\S*width\\s+(\\d+)");
    private static final Pattern HEIGHT = Pattern.compile("#define\\s+\\S*height\\s+(\\d+)");
    private static final Pattern NUMBER = Pattern.compile("0[xX][0-9a-fA-F]+|\\d+");

    private InputStream input;
    private int width;
    private int height;
    private int[] pixels;

    public MonoReader(InputStream input) {
        this.input = input;
    }

    /** Reads the bitmap; returns false when the text holds no whole bitmap. */
    public boolean readBitmap() throws ImageException {
        String text;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads to the end of the stream; the stream is not closed here.
            for (int n; (n = input.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            // ISO-8859-1 maps every byte to exactly one char, so no input fails to decode.
            text = out.toString("ISO-8859-1");
        } catch (IOException e) {
            throw new ImageException(e.getMessage());
        }
        Matcher w = WIDTH.matcher(text);
        Matcher h = HEIGHT.matcher(text);
        // Only the first '{' in the text counts. Numbers before it, such as the define values, are
        // never read as pixels.
        int start = text.indexOf('{');
        if (!w.find() || !h.find() || start < 0) {
            return false;
        }
        try {
            // The patterns allow digits only, so this exception means the value is beyond int
            // range.
            width = Integer.parseInt(w.group(1));
            height = Integer.parseInt(h.group(1));
        } catch (NumberFormatException e) {
            return false;
        }
        // Example: width 10 and height 3 give (10 + 7) / 8 = 2 bytes a row, so 6 values. The long
        // keeps the product from overflowing. A width or height of 0 gives an empty array, and the
        // method returns true without reading any number.
        long count = ((long) width + 7) / 8 * height;
        if (count > Integer.MAX_VALUE) {
            return false;
        }
        pixels = new int[(int) count];
        Matcher number = NUMBER.matcher(text);
        number.region(start, text.length());
        int n = 0;
        try {
            // Numbers beyond the needed count are ignored.
            while (n < pixels.length && number.find()) {
                String s = number.group();
                // Neither form is limited to 0..255, and "007" is read as decimal 7. A value too
                // large for an int throws, and the method returns false.
                pixels[n++] = s.length() > 1 && (s.charAt(1) == 'x' || s.charAt(1) == 'X')
                        ? Integer.parseInt(s.substring(2), 16) : Integer.parseInt(s);
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return n == pixels.length;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int[] getPixels() {
        return pixels;
    }
}
