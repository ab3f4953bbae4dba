/*
 * Cuts an image holding six equal faces side by side into a grid of tiles per face, JPEG-encodes
 * each tile and writes them all into one little-endian binary file. Either writeToPath or
 * writeToFile first fixes the tile size, then walks every face, row and column, calling subImage
 * and encodeTile to fill tileTable, and finally calls writeContainer. writeContainer emits a
 * header, then one record per tile, then the tile bodies, and closes the stream. The shared fields
 * (face size, grid, tile size, output stream, table) must be set in that order, because encodeTile
 * reads the tile size and writeContainer reads the table and stream.
 */
package com.ixnelix.panorama2flash.tiles;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.imageio.ImageIO;

/**
 * <code>PanoramaSlicer</code> is an implementation of conversion that slices panorama images into tiles.
 */
public class PanoramaSlicer implements TileConverter {
    /**
     * Source image whose width holds six faces laid out horizontally, so face f starts at x = f *
     * faceWidth.
     */
    private BufferedImage sourceImage;
    private int faceWidth;
    private int faceHeight;
    private int columns;
    private int rows;
    private int tileWidth;
    private int tileHeight;
    /**
     * Opened by writeToPath or writeToFile and closed at the end of writeContainer; it is null
     * before either is called.
     */
    private FileOutputStream outputStream = null;
    /**
     * Maps an Integer tile index to its TileEntry; writeContainer reads it back with keys 0 to
     * size - 1, so the indices must be contiguous.
     */
    private Hashtable tileTable = new Hashtable();
    /**
     * Percent quality handed to the JPEG encoder as quality / 100, for example 75 becomes 0.75;
     * convert overwrites it.
     */
    private int quality = 75;

    /**
     * Create a new <code>PanoramaSlicer</code>.
     */
    public PanoramaSlicer() {
    }

    /**
     * Create a new <code>PanoramaSlicer</code> that loads specified image.
     * @param path Full qualified file name of the image to be loaded.
     * @param columns Number of columns of the target pack.
     * @param rows Number of rows of the target pack.
     */
    public PanoramaSlicer(String path, int columns, int rows) {
        loadSource(path);
        this.columns = columns;
        this.rows = rows;
    }

    private void loadSource(String path) {
        try {
            // Any read failure is printed and swallowed, leaving the image and face size unset.
            sourceImage = ImageIO.read(new File(path));
            faceHeight = sourceImage.getHeight();
            // Integer division, so a 6000 pixel wide image gives faceWidth 1000 and any leftover
            // columns of pixels are ignored.
            faceWidth = sourceImage.getWidth() / 6;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new image from the specified image area.
     * 
     * @param offsetX Left edge of the area.
     * @param offsetY Top edge of the area.
     * @param width Width of the area.
     * @param height Height of the area.
     * @return The new created image, or <code>null</code> if the area is invalid.
     */
    public BufferedImage subImage(int offsetX, int offsetY, int width, int height) {
        try {
            // getSubimage shares pixels with the source rather than copying them; an area outside
            // the image throws, and that is reported here as null.
            return sourceImage.getSubimage(offsetX, offsetY, width, height);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Encodes the given image with specific index.
     * 
     * @param image Image to be encoded.
     * @param rowIndex Row index of the tile.
     * @param colIndex Column index of the tile.
     * @param faceIndex Face index of the tile.
     */
    public void encodeTile(BufferedImage image, int rowIndex, int colIndex, int faceIndex) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        JPEGImageEncoder jpegEncoder = JPEGCodec.createJPEGEncoder(jpeg);

        try {
            // The second argument of setQuality forces a baseline JPEG.
            JPEGEncodeParam param = jpegEncoder.getDefaultJPEGEncodeParam(image);
            param.setQuality(quality / 100.0f, true);
            jpegEncoder.setJPEGEncodeParam(param);
            jpegEncoder.encode(image);
            jpeg.flush();

            // Face-major, then row-major order: with a 3 by 3 grid, face 2, row 1, column 0 gives
            // 2*9 + 1*3 + 0 = 21.
            int index = faceIndex * columns * rows + rowIndex * columns + colIndex;
            int width = tileWidth;
            int height = tileHeight;

            // The last column absorbs the remainder of the integer division, for example faceWidth
            // 1000 with tileWidth 333 gives 1000 - 666 = 334 for column 2.
            if (colIndex == columns - 1)
                width = faceWidth - colIndex * tileWidth;
            // Same remainder rule vertically for the last row.
            if (rowIndex == rows - 1)
                height = faceHeight - rowIndex * tileHeight;

            int offsetX = colIndex * tileWidth;
            int offsetY = rowIndex * tileHeight;
            int dataLength = jpeg.size();

            // The first argument stored in the index field is the face index, not the table key.
            TileEntry tileData = new TileEntry(faceIndex, 
                                               width, 
                                               height,
                                               offsetX, 
                                               offsetY, 
                                               dataLength, 
                                               jpeg);
            tileTable.put(new Integer(index), tileData);
        } catch (IOException ex) {
            // Any failure is only printed, and no entry is stored for that index.
            ex.printStackTrace();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Makes the int value in little endian byte order.
     * 
     * @param i Int value to convert.
     * @return Little endian byte array of the original value.
     */
    public byte[] toLittleEndian(int i) {
        byte[] bs = new byte[4];
        // Lowest byte first, so 0x01020304 becomes the bytes 04, 03, 02, 01; the unsigned shift
        // keeps the top byte in range even for negative values.
        bs[0] = (byte) ((0x000000ff & i));
        bs[1] = (byte) ((0x0000ff00 & i) >>> 8);
        bs[2] = (byte) ((0x00ff0000 & i) >>> 16);
        bs[3] = (byte) ((0xff000000 & i) >>> 24);
        return bs;
    }

    /**
     * Writes the tile data to the specified file.
     * @param destPath The text representing the full qualified name of the destination file.
     */
    public void writeToPath(String destPath) throws IOException {
        try {
            outputStream = new FileOutputStream(destPath);
        } catch (FileNotFoundException ex) {
            System.out.println("");
            // The caller still receives the exception after the printed line.
            throw ex;
        }
        // Must be set before any encodeTile call, since encodeTile uses these sizes for offsets
        // and edge widths.
        tileWidth = faceHeight / columns;
        tileHeight = faceHeight / rows;

        for (int faceIndex = 0; faceIndex < 6; faceIndex++) {
            int rowIndex;
            // Rows 0 to rows - 2 use the regular tile height; inside each, columns 0 to columns -
            // 2 use the regular width and the right-edge tile takes what is left of the face
            // width.
            for (rowIndex = 0; rowIndex < rows - 1; rowIndex++) {
                for (int colIndex = 0; colIndex < columns - 1; colIndex++) {
                    BufferedImage tile = subImage(faceIndex * faceWidth + colIndex * tileWidth,
                                                  rowIndex * tileHeight, 
                                                  tileWidth, 
                                                  tileHeight);
                    encodeTile(tile, rowIndex, colIndex, faceIndex);
                }

                // Right-edge tile of a regular row, its width being faceWidth minus the width
                // already covered by the other columns.
                BufferedImage tile = subImage(faceIndex * faceWidth + (columns - 1) * tileWidth,
                                              rowIndex * tileHeight,
                                              faceWidth - tileWidth * (columns - 1), 
                                              tileHeight);
                encodeTile(tile, rowIndex, columns - 1, faceIndex);
            }

            // last row takes the remaining height
            rowIndex = rows - 1;
            for (int colIndex = 0; colIndex < columns - 1; colIndex++) {
                // The last row's height is the remainder, for example faceHeight 1000 with 3 rows
                // gives 1000 - 2*333 = 334.
                BufferedImage tile = subImage(faceIndex * faceWidth + colIndex * tileWidth,
                                              rowIndex * tileHeight,
                                              tileWidth, 
                                              faceHeight - tileHeight * (rows - 1));
                encodeTile(tile, rowIndex, colIndex, faceIndex);
            }

            // Bottom-right tile of the face takes both the width and the height remainders.
            BufferedImage tile = subImage(faceIndex * faceWidth + (columns - 1) * tileWidth, 
                                          rowIndex * tileHeight,
                                          faceWidth - tileWidth * (columns - 1), 
                                          faceHeight - tileHeight * (rows - 1));
            encodeTile(tile, rowIndex, columns - 1, faceIndex);
        }

        // Runs only after all six faces are in tileTable.
        writeContainer();
    }

    /**
     * Writes the tile data to the specified file.
     * 
     * @param file The <code>File</code> describing the destination file.
     */
    public void writeToFile(File file) throws IOException {
        try {
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException ex) {
            System.out.println("");
            throw ex;
        }
        tileWidth = faceHeight / columns;
        tileHeight = faceHeight / rows;

        // Same traversal as writeToPath, differing only in how the output stream is opened.
        for (int faceIndex = 0; faceIndex < 6; faceIndex++) {
            int rowIndex;
            for (rowIndex = 0; rowIndex < rows - 1; rowIndex++) {
                for (int colIndex = 0; colIndex < columns - 1; colIndex++) {
                    BufferedImage tile =
                        subImage(faceIndex * faceWidth + colIndex * tileWidth,
                                 rowIndex * tileHeight,
                                 tileWidth, 
                                 tileHeight);
                    encodeTile(tile, rowIndex, colIndex, faceIndex);
                }

                BufferedImage tile =
                    subImage(faceIndex * faceWidth + (columns - 1) * tileWidth,
                             rowIndex * tileHeight, 
                             faceWidth - tileWidth *
                             (columns - 1), 
                             tileHeight);
                encodeTile(tile, rowIndex, columns - 1, faceIndex);
            }

            // last row takes the remaining height
            rowIndex = rows - 1;
            for (int colIndex = 0; colIndex < columns - 1; colIndex++) {
                BufferedImage tile =
                    subImage(faceIndex * faceWidth + colIndex * tileWidth,
                             rowIndex * tileHeight, 
                             tileWidth,
                             faceHeight - tileHeight * (rows - 1));
                encodeTile(tile, rowIndex, colIndex, faceIndex);
            }

            BufferedImage tile =
                subImage(faceIndex * faceWidth + (columns - 1) * tileWidth, rowIndex * tileHeight, faceWidth - tileWidth *
                                                                                                              (columns -
                                                                                                              1),
                         faceHeight - tileHeight * (rows - 1));
            encodeTile(tile, rowIndex, columns - 1, faceIndex);
        }
        writeContainer();
    }

    private void writeContainer() throws IOException {
        try {
            // Header of twelve little-endian ints: a constant 20, the face count 6, face width and
            // height, columns, rows, then the total tile count 6 * columns * rows written six
            // times.
            outputStream.write(toLittleEndian(20));
            outputStream.write(toLittleEndian(6));
            outputStream.write(toLittleEndian(faceWidth));
            outputStream.write(toLittleEndian(faceHeight));
            outputStream.write(toLittleEndian(columns));
            outputStream.write(toLittleEndian(rows));
            outputStream.write(toLittleEndian(6 * columns * rows));
            outputStream.write(toLittleEndian(6 * columns * rows));
            outputStream.write(toLittleEndian(6 * columns * rows));
            outputStream.write(toLittleEndian(6 * columns * rows));
            outputStream.write(toLittleEndian(6 * columns * rows));
            outputStream.write(toLittleEndian(6 * columns * rows));
                                    
            for (int i = 0, size = tileTable.size(); i < size; i++) {
                // The int key is autoboxed to an Integer, matching the keys stored by encodeTile,
                // so records come out in index order.
                TileEntry tileData = (TileEntry) tileTable.get(i);
                outputStream.write(toLittleEndian(tileData.index));
                outputStream.write(toLittleEndian(tileData.width));
                outputStream.write(toLittleEndian(tileData.height));
                outputStream.write(toLittleEndian(tileData.offsetX));
                outputStream.write(toLittleEndian(tileData.offsetY));
                // Four is subtracted because the body written below drops four bytes of each JPEG
                // stream.
                outputStream.write(toLittleEndian(tileData.dataLength -
                                                  4));
                                    
            }

            for (int i = 0, size = tileTable.size(); i < size; i++) {
                TileEntry tileData = (TileEntry) tileTable.get(i);
                ByteArrayOutputStream jpeg = tileData.data;
                ByteArrayOutputStream body =
                    new ByteArrayOutputStream(jpeg.size() - 4);
                // Skips the first two and last two bytes, which in a JPEG stream are the
                // start-of-image and end-of-image markers, leaving only the data in between.
                body.write(jpeg.toByteArray(), 2, jpeg.size() - 4);
                body.writeTo(outputStream);
            }

            outputStream.close();
        } catch (Exception ex) {
            // Any failure while writing is wrapped so callers see only IOException.
            throw new IOException(ex);
        }
    }

    /**
     * Implements <code>TileConverter</code> interface.
     * 
     * @see com.ixnelix.panorama2flash.tiles.TileConverter
     */
    public void convert(BufferedImage src, File dest, int quality) throws IOException {
        sourceImage = src;
        // Same face-size derivation as loadSource, since this route skips loading from a path.
        faceHeight = sourceImage.getHeight();
        faceWidth = sourceImage.getWidth() / 6;
        // This route always uses a 3 by 3 grid per face, 54 tiles in total.
        columns = 3;
        rows = 3;
        this.quality = quality;
        writeToFile(dest);
    }

    public static void main(String[] args) throws IOException {
        // Reads the image from strings[1], slices it 2 by 2 per face and writes to strings[0].
        new PanoramaSlicer(strings[1], 2, 2).writeToPath(strings[0]);
    }

    // Restores a XOR-masked string constant.
    private static String decode(String encoded) {
                char[] chars = encoded.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    char c = chars[i];
                                // The XOR key cycles with period five over the character
                                // positions; applying the same XOR twice gives back the input.
                                switch (i % 5) {
                        case 0:
                            chars[i] = (char) (c ^ 'e');
                            break;
                        case 1:
                            chars[i] = (char) (c ^ '7');
                            break;
                        case 2:
                            chars[i] = (char) (c ^ 'U');
                            break;
                        case 3:
                            chars[i] = (char) (c ^ 'y');
                            break;
                        default:
                            chars[i] = (char) (c ^ 'v');
                            break;
                                }
                }
                // Interned, so equal decoded constants share one String instance.
                return new String(chars).intern();
    }
    
    private static String[] strings;
    
    static {
        // Filled once when the class loads, before main can read it.
        strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
    }
}
