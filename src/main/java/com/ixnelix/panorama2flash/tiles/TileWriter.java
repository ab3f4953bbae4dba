/*
 * Cuts a panorama into levelCount vertical strips, splits each strip into a columns-by-rows grid
 * of JPEG tiles held in memory, and writes them all to one binary file of little-endian ints. An
 * image comes in through a constructor or through convert. writeFlash or writeFlashPath then opens
 * the output stream and sets the tile size, and crop and storeTile encode every tile into the
 * tiles table under a flat index. writeTiles finally writes a header, an index table and the tile
 * bytes in index order, then closes the stream. The image, cellWidth, imageHeight, grid size and
 * output fields are shared by these steps, so their order matters.
 */
package com.ixnelix.panorama2flash.tiles;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.imageio.ImageIO;

public class TileWriter implements TileConverter {
    private BufferedImage image;

    private int cellWidth;

    private int imageHeight;

    private int columns;

    private int rows;

    private int tileWidth;

    private int tileHeight;

    private FileOutputStream output = null;

    /**
     * Maps an Integer flat index to its TileEntry; writeTiles looks entries up by the keys 0 to
     * size-1 in order.
     */
    private Hashtable tiles = new Hashtable();

    /**
     * Number of strips the width is divided into; the header also writes it as the layer count.
     */
    private int levelCount = 12;

    /**
     * JPEG quality as a percentage; storeTile divides it by 100.
     */
    private int quality = 75;

    private static String[] strings;

    static {
        // Decoded once at class load: index 0 is printed when the output file cannot be opened,
        // and indexes 1 and 2 are the input and output paths main uses.
        strings = new String[] {decode(""), decode(""), decode("")};
    }

    public TileWriter(String inputFile, int columns, int rows) {
        // A failed read is only printed, so image can stay null here while the grid is still set.
        loadImage(inputFile);
        this.columns = columns;
        this.rows = rows;
    }

    public TileWriter(BufferedImage panorama, int columns, int rows) {
        // Outside debug mode a null panorama returns before any field is set; otherwise the image,
        // grid and height are stored.
        if (!Converter.debug) {
            if (panorama == null) {
                return;
            }
            this.image = panorama;
            this.columns = columns;
            this.rows = rows;
            imageHeight = image.getHeight();
        }
        // Integer division drops any remainder: a 2405-pixel width gives a cellWidth of 2405 / 12
        // = 200.
        cellWidth = image.getWidth() / levelCount;
    }

    private void loadImage(String inputFile) {
        try {
            // Read an image
            image = ImageIO.read(new File(inputFile));
            imageHeight = image.getHeight();
            cellWidth = image.getWidth() / levelCount;
        } catch (Exception exc) {
            // ImageIO.read returns null when no reader fits, which then fails on getHeight and
            // lands here as well.
            exc.printStackTrace();
        }
    }

    public BufferedImage crop(int x, int y, int width, int height) {
        try {
            // The sub-image shares pixel data with the panorama, and any out-of-bounds region
            // returns null instead of throwing.
            return image.getSubimage(x, y, width, height);
        } catch (Exception err) {
            return null;
        }
    }

    /**
     * Encodes one tile as JPEG into memory and records its size and offset within the level under
     * a flat index; tileWidth and tileHeight must already be set by writeFlash or writeFlashPath.
     */
    public void storeTile(BufferedImage img, int row, int col, int level) {
        ByteArrayOutputStream tempOutput = new ByteArrayOutputStream();
        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(tempOutput);
        try {
            JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(img);
            // The default quality of 75 becomes 0.75, and the second argument forces baseline JPEG
            // tables.
            param.setQuality(quality / 100.0f, true);
            encoder.setJPEGEncodeParam(param);
            encoder.encode(img);
            tempOutput.flush();
            // Rows are laid out one after another inside each level. For a 4-column, 2-row grid,
            // level 2, row 1, column 3 gives 2*8 + 1*4 + 3 = 23.
            int currentIndex = (level * columns * rows) + (row * columns) + col;
            int currentWidth, currentHeight, currentOffsetX, currentOffsetY, length;
            // The last column takes whatever width is left in the strip. With cellWidth 200, three
            // columns and tileWidth 60, column 2 is 200 - 120 = 80 wide.
            if (col == columns - 1) {
                currentWidth = cellWidth - (col * tileWidth);
            } else {
                currentWidth = tileWidth;
            }
            // The last row likewise takes the remaining height, so the rows cover the full
            // imageHeight.
            if (row == rows - 1) {
                currentHeight = imageHeight - (row * tileHeight);
            } else {
                currentHeight = tileHeight;
            }
            currentOffsetX = col * tileWidth;
            currentOffsetY = row * tileHeight;
            length = tempOutput.size();
            TileEntry entry =
                    new TileEntry(level, currentWidth, currentHeight, currentOffsetX, currentOffsetY, length,
                                  tempOutput);
            // A second tile with the same index replaces the earlier entry.
            tiles.put(new Integer(currentIndex), entry);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The least significant byte comes first: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}, and
     * 0x14 becomes {0x14, 0, 0, 0}.
     */
    public byte[] toLittleEndian(int value) {
        byte[] buf = new byte[4];
        buf[0] = (byte) (0xFF & value);
        buf[1] = (byte) ((0xFF00 & value) >>> 8);
        buf[2] = (byte) ((0xFF0000 & value) >>> 16);
        buf[3] = (byte) ((0xFF000000 & value) >>> 24);
        return buf;
    }

    public void writeFlashPath(String outputFile) throws IOException {
        try {
            output = new FileOutputStream(outputFile);
        } catch (FileNotFoundException fex) {
            System.out.println(strings[0]);
            throw fex;
        }
        // Both sizes are derived from imageHeight. With a 1x1 grid each tile is imageHeight tall
        // and, through the last-column rule, cellWidth wide.
        tileWidth = imageHeight / columns;
        tileHeight = imageHeight / rows;
        // Per level, the inner loops store (rows-1)*(columns-1) interior tiles, then the last
        // column, then the last row and the corner. That makes rows*columns tiles, so the keys
        // fill 0 to levelCount*columns*rows-1.
        for (int currentLevel = 0; currentLevel < levelCount; currentLevel++) {
            // all rows but the last
            for (int currentRow = 0; currentRow < (rows - 1); currentRow++) {
                for (int currentColumn = 0; currentColumn < (columns - 1); currentColumn++) {
                    storeTile(crop((currentLevel * cellWidth) + (currentColumn * tileWidth), currentRow * tileHeight,
                                   tileWidth, tileHeight), currentRow, currentColumn,
                              currentLevel);
                }
                storeTile(crop((currentLevel * cellWidth) + ((columns - 1) * tileWidth), currentRow * tileHeight,
                               cellWidth - (tileWidth * (columns - 1)), tileHeight), currentRow, (columns - 1),
                          currentLevel);
            }
            // Tiles in the last row are cropped to the leftover height, imageHeight -
            // tileHeight*(rows-1).
            int lastRow = rows - 1;
            for (int col = 0; col < (columns - 1); col++) {
                storeTile(crop((currentLevel * cellWidth) + (col * tileWidth), lastRow * tileHeight, tileWidth,
                               imageHeight - (tileHeight * (rows - 1))), lastRow, col, currentLevel);
            }
            storeTile(crop((currentLevel * cellWidth) + ((columns - 1) * tileWidth), lastRow * tileHeight,
                           cellWidth - (tileWidth * (columns - 1)), imageHeight - (tileHeight * (rows - 1))), lastRow,
                      (columns - 1), currentLevel);
        }

        writeTiles();
    }

    /**
     * Writes the whole file in one pass and closes it. It must run after every tile has been
     * stored, because it reads the tiles table by contiguous index.
     */
    private void writeTiles() throws IOException {
        try {
            // header
            output.write(toLittleEndian(0x14));
            // total number of layers
            output.write(toLittleEndian(levelCount));
            //width of image layer 0
            output.write(toLittleEndian(cellWidth));
            //height of image layer 0
            output.write(toLittleEndian(imageHeight));
            //numColumns on layer 0
            output.write(toLittleEndian(columns));
            //numRows on layer 0
            output.write(toLittleEndian(rows));

            // The total tile count is written six times. With levelCount 12 and a 1x1 grid, each
            // of these ints is 12.
            output.write(toLittleEndian((levelCount * columns * rows)));
            output.write(toLittleEndian((levelCount * columns * rows)));
            output.write(toLittleEndian((levelCount * columns * rows)));
            output.write(toLittleEndian((levelCount * columns * rows)));
            output.write(toLittleEndian((levelCount * columns * rows)));
            output.write(toLittleEndian((levelCount * columns * rows)));

            //write index table
            for (int i = 0, max = tiles.size(); i < max; i++) {
                TileEntry entry = (TileEntry) tiles.get(i);
                output.write(toLittleEndian(entry.index));
                output.write(toLittleEndian(entry.width));
                output.write(toLittleEndian(entry.height));
                output.write(toLittleEndian(entry.offsetX));
                output.write(toLittleEndian(entry.offsetY));
                // The length is reduced by 4 to match the bytes actually written for each tile in
                // the loop below.
                output.write(toLittleEndian(entry.dataLength - 4));
            }

            //write tiles
            for (int i = 0, max = tiles.size(); i < max; i++) {
                TileEntry entry = (TileEntry) tiles.get(i);
                ByteArrayOutputStream data = entry.data;
                ByteArrayOutputStream os = new ByteArrayOutputStream(data.size() - 4);
                // Skips the first two and last two bytes of each encoded stream, which in JPEG are
                // the start-of-image and end-of-image markers.
                os.write(data.toByteArray(), 2, data.size() - 4);
                os.writeTo(output);
            }

            output.close();
        } catch (Exception exception) {
            // Any failure, including a missing entry, is rethrown as an IOException with the cause
            // kept.
            throw new IOException(exception);
        }
    }

    /**
     * Trims the image width to a multiple of levelCount, fixes a 1x1 grid so each strip becomes
     * one tile, then writes the file.
     */
    public void convert(BufferedImage image, File outputFile, int quality) throws IOException {
        int width = image.getWidth();
        int size = width / levelCount;
        // A width of 2400 divides evenly (size 200) and is used as is; a width of 2405 gives a
        // 2400-wide copy.
        if (size * levelCount - width == 0) {
            this.image = image;
        } else {
            // trim the width down to a multiple of the level count
            BufferedImage img = new BufferedImage(size * levelCount, image.getHeight(), BufferedImage.TYPE_INT_RGB);
            this.image = img;
            Graphics2D g2d = img.createGraphics();
            try {
                // Drawing the full image into the narrower buffer clips the rightmost columns, 5
                // pixels in the 2405 example.
                g2d.drawImage(image, 0, 0, image.getWidth(), image.getHeight(), null);
            } finally {
                g2d.dispose();
            }
        }
        imageHeight = this.image.getHeight();
        cellWidth = this.image.getWidth() / levelCount;
        columns = 1;
        rows = 1;
        this.quality = quality;
        writeFlash(outputFile);
    }

    /**
     * Does the same work as writeFlashPath, but takes a File instead of a path string.
     */
    public void writeFlash(File outputFile) throws IOException {
        try {
            output = new FileOutputStream(outputFile);
        } catch (FileNotFoundException fex) {
            System.out.println(strings[0]);
            throw fex;
        }
        tileWidth = imageHeight / columns;
        tileHeight = imageHeight / rows;
        for (int currentLevel = 0; currentLevel < levelCount; currentLevel++) {
            // all rows but the last
            for (int currentRow = 0; currentRow < (rows - 1); currentRow++) {
                for (int currentColumn = 0; currentColumn < (columns - 1); currentColumn++) {
                    storeTile(crop((currentLevel * cellWidth) + (currentColumn * tileWidth), currentRow * tileHeight,
                                   tileWidth, tileHeight), currentRow, currentColumn,
                              currentLevel);
                }
                storeTile(crop((currentLevel * cellWidth) + ((columns - 1) * tileWidth), currentRow * tileHeight,
                               cellWidth - (tileWidth * (columns - 1)), tileHeight), currentRow, (columns - 1),
                          currentLevel);
            }
            int lastRow = rows - 1;
            for (int col = 0; col < (columns - 1); col++) {
                storeTile(crop((currentLevel * cellWidth) + (col * tileWidth), lastRow * tileHeight, tileWidth,
                               imageHeight - (tileHeight * (rows - 1))), lastRow, col, currentLevel);
            }
            storeTile(crop((currentLevel * cellWidth) + ((columns - 1) * tileWidth), lastRow * tileHeight,
                           cellWidth - (tileWidth * (columns - 1)), imageHeight - (tileHeight * (rows - 1))), lastRow,
                      (columns - 1), currentLevel);
        }

        writeTiles();
    }

    // strings are stored XOR-ed with a repeating five-step key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 28;
                    break;
            }
            // XOR with the same key restores the input, so this routine both encodes and decodes.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical shared instance of the decoded text.
        return new String(chars).intern();
    }

    public static void main(String args[]) throws IOException {
        // Reads the panorama from strings[1] with a 1x1 grid and writes the tile file to
        // strings[2].
        new TileWriter(strings[1], 1, 1).writeFlashPath(strings[2]);
    }
}
