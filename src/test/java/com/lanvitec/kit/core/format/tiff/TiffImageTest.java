/*
 * Round-trips images through the JDK's TIFF writer and this library's TIFF decoder, then compares
 * pixels. write builds a file from a BufferedImage with a chosen compression, byte order, strip or
 * square-tile layout and extra directory fields. decode repeats a caller's steps on that file, and
 * check reads the sink's pixel store back as row-major ARGB and compares it with the expected
 * array. decode keeps its sink and entry table in fields, so check and the assertions after it see
 * the latest decode. Images are seeded from their size, so each run writes the same files.
 */
package com.lanvitec.kit.core.format.tiff;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanvitec.kit.core.io.DataReader;
import com.zendalor.core.ImageException;
import com.a.examples.ImageExample.StoreSink;
import com.a.a.b.imageproducer.ImageSource;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Random;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.ExifParentTIFFTagSet;
import javax.imageio.plugins.tiff.ExifTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.plugins.tiff.TIFFTagSet;
import javax.imageio.stream.ImageOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** TIFF files written by the JDK's TIFF writer, decoded the way a caller of the library does. */
class TiffImageTest {

  /**
   * JUnit supplies this temporary directory, and decode overwrites one file in it on every call.
   */
  @TempDir
  File dir;

  /**
   * Set by each decode and read afterwards for the decoded pixels and width.
   */
  StoreSink sink;

  /**
   * Entries of the first directory from the latest decode, searched by tag in the entries test.
   */
  EntryTable table;

  /** The caller's part: header, first directory, TiffImage with a sink, its entries. */
  TiffImage decode(byte[] tiff) throws Exception {
    // The reader works on a RandomAccessFile, so the bytes are put on disk first.
    File file = new File(dir, "t.tif");
    Files.write(file.toPath(), tiff);
    try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
      // The first header byte is 'M' in a big-endian file and 'I' in a little-endian one, so the
      // flag is true only for MM files.
      DataReader reader = new DataReader(raf, raf.read() == 'M');
      // Skips the two order bytes and the 16-bit magic number; the next four bytes hold the first
      // directory's offset.
      reader.seek(4);
      table = new EntryTable();
      table.read(reader.readInt(), reader);
      sink = new StoreSink();
      // The progress callback ignores the percentage it is given.
      TiffImage image = new TiffImage(percent -> { }, sink, reader);
      // The directory entries are read first and the pixels second, into the sink; end is called
      // last, before check reads the sink's store.
      image.readDirectory(table);
      image.readImage();
      sink.end();
      return image;
    }
  }

  /**
   * A null compression keeps the writer's default, a tile of 0 writes strips, and any larger tile
   * writes square tiles of that side.
   */
  static byte[] write(BufferedImage image, String compression, ByteOrder order, int tile,
      TIFFField... fields) throws Exception {
    ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
    ImageWriteParam param = writer.getDefaultWriteParam();
    if (compression != null) {
      param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
      param.setCompressionType(compression);
    }
    if (tile > 0) {
      param.setTilingMode(ImageWriteParam.MODE_EXPLICIT);
      param.setTiling(tile, tile, 0, 0);
    }
    // The directory starts from the writer's default metadata for this image and these parameters,
    // so the added fields sit beside the ones the writer makes.
    TIFFDirectory directory = TIFFDirectory.createFromMetadata(
        writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), param));
    for (TIFFField field : fields) {
      directory.addTIFFField(field);
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
      // The stream's byte order decides whether the file header is MM or II.
      out.setByteOrder(order);
      writer.setOutput(out);
      writer.write(null, new IIOImage(image, null, directory.getAsMetadata()), param);
    }
    return bytes.toByteArray();
  }

  /**
   * Builds a one-value field for a baseline tag: TIFF_LONG values go into a long[], and any other
   * type goes into a char[], which holds unsigned 16-bit values. The cast to Object gives the
   * conditional one type for both arrays.
   */
  static TIFFField field(int tag, int type, int value) {
    return new TIFFField(BaselineTIFFTagSet.getInstance().getTag(tag), type, 1,
        type == TIFFTag.TIFF_LONG ? (Object) new long[] {value} : new char[] {(char) value});
  }

  /** Blocks of random colours and sizes, so that runs of many lengths occur. */
  static BufferedImage image(int type, int w, int h, int colours) {
    return image(new BufferedImage(w, h, type), colours);
  }

  /**
   * Fills each row with runs that stop at the row's end. A run is 1 to 3000 pixels one time in
   * four and 1 to 40 otherwise. With colours 2 each run is black or white; otherwise it is any
   * 24-bit colour, which setRGB maps into the image's own colour model.
   */
  static BufferedImage image(BufferedImage image, int colours) {
    int w = image.getWidth();
    int h = image.getHeight();
    // The seed comes from the size: a 37 × 23 image uses 37 × 31 + 23 = 1170, so images of equal
    // size are equal.
    Random random = new Random(w * 31 + h);
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; ) {
        int run = 1 + random.nextInt(random.nextInt(4) == 0 ? 3000 : 40);
        int colour = colours == 2 ? random.nextInt(2) * 0xffffff : random.nextInt(0x1000000);
        for (; run > 0 && x < w; run--, x++) {
          image.setRGB(x, y, colour);
        }
      }
    }
    return image;
  }

  /**
   * Grey images take their expected values from the raster's stored samples, each repeated into R,
   * G and B with full alpha: sample 0x80 becomes 0xff808080. Other types use getRGB, row by row.
   */
  static int[] pixels(BufferedImage image) {
    if (image.getType() == BufferedImage.TYPE_BYTE_GRAY) {
      int[] samples = image.getRaster().getPixels(0, 0, image.getWidth(), image.getHeight(), (int[]) null);
      for (int i = 0; i < samples.length; i++) {
        samples[i] = 0xff000000 | samples[i] * 0x10101;
      }
      return samples;
    }
    return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
  }

  /**
   * what labels a failing assertion with the image type, compression, byte order and tile size.
   * Comparing lengths first reports a wrong pixel count before any pixel contents.
   */
  void check(BufferedImage image, int[] expected, String compression, ByteOrder order, int tile,
      TIFFField... fields) throws Exception {
    decode(write(image, compression, order, tile, fields));
    String what = image.getType() + " " + compression + " " + order + " tile " + tile;
    ImageSource store = sink.getSource();
    int[] argb = new int[store.getWidth() * store.getHeight()];
    store.getPixels(0, 0, store.getWidth(), store.getHeight(), argb, 0, store.getWidth());
    assertEquals(expected.length, argb.length, what);
    assertArrayEquals(expected, argb, what);
  }

  /**
   * Expects the image unchanged, so it also checks that the decoded width equals the source width.
   */
  void check(BufferedImage image, String compression, ByteOrder order, int tile, TIFFField... fields)
      throws Exception {
    check(image, pixels(image), compression, order, tile, fields);
    assertEquals(image.getWidth(), sink.getWidth());
  }

  /**
   * Named after the byte-order marks of a TIFF header.
   */
  static final ByteOrder MM = ByteOrder.BIG_ENDIAN;
  static final ByteOrder II = ByteOrder.LITTLE_ENDIAN;

  @Test
  void decodesStripsAndTilesOfEachKind() throws Exception {
    // A 4-bit palette of 16 entries whose channels follow different ramps, so its colours are not
    // grey.
    IndexColorModel sixteen = new IndexColorModel(4, 16, ramp(0), ramp(5), ramp(11));
    BufferedImage[] images = {
      image(BufferedImage.TYPE_BYTE_BINARY, 37, 23, 2),
      image(BufferedImage.TYPE_BYTE_GRAY, 37, 23, 256),
      image(new BufferedImage(37, 23, BufferedImage.TYPE_BYTE_BINARY, sixteen), 256),
      image(BufferedImage.TYPE_3BYTE_BGR, 37, 23, 256)
    };
    // At 37 × 23, each row ends in a partial byte. With 16-pixel tiles the image becomes a 3 × 2
    // grid whose last column is 5 wide and whose last row is 7 high. Each image is written as
    // strips and as tiles, in both byte orders and with three compressions.
    for (BufferedImage image : images) {
      check(image, null, MM, 0);
      check(image, "PackBits", II, 16);
      check(image, "LZW", MM, 16);
      check(image, "LZW", II, 0);
    }
  }

  /**
   * Entry i is i × 17 + shift × i², kept to its low byte: shift 0 runs from 0 to 255 in steps of
   * 17, while shift 5 at i = 15 gives 255 + 1125 = 1380, stored as 100.
   */
  static byte[] ramp(int shift) {
    byte[] ramp = new byte[16];
    for (int i = 0; i < 16; i++) {
      ramp[i] = (byte) (i * 17 + shift * i * i);
    }
    return ramp;
  }

  @Test
  void lzwPredictorAddsEachSampleToTheOneBefore() throws Exception {
    // Tag 317 with value 2 is added to LZW files with one and with three samples per pixel, once
    // in strips and once in tiles.
    TIFFField predictor = field(317, TIFFTag.TIFF_SHORT, 2);
    check(image(BufferedImage.TYPE_BYTE_GRAY, 37, 23, 256), "LZW", II, 0, predictor);
    check(image(BufferedImage.TYPE_3BYTE_BGR, 37, 23, 256), "LZW", MM, 16, predictor);
  }

  @Test
  void decodesCcittModifiedHuffmanT4AndT6() throws Exception {
    // wider than 2560 pixels: runs need the extended make-up codes
    BufferedImage fax = image(BufferedImage.TYPE_BYTE_BINARY, 2700, 40, 2);
    // Tag 292 as a LONG: value 0 sets no option bits, and value 4 sets only bit 2.
    TIFFField oneDimension = field(292, TIFFTag.TIFF_LONG, 0);
    TIFFField fillBits = field(292, TIFFTag.TIFF_LONG, 4);
    // With strips of 7 rows, the 40 rows make five full strips and a last strip of 5 rows.
    TIFFField sevenRows = field(278, TIFFTag.TIFF_SHORT, 7);
    check(fax, "CCITT RLE", MM, 0, sevenRows);
    check(fax, "CCITT T.4", II, 0, oneDimension);
    check(fax, "CCITT T.4", MM, 0, fillBits, sevenRows);
    check(fax, "CCITT T.6", II, 0, sevenRows);
    // A small image in 16-pixel tiles takes T.6 through the tiled path.
    check(image(BufferedImage.TYPE_BYTE_BINARY, 37, 23, 2), "CCITT T.6", MM, 16);
  }

  @Test
  void orientationTurnsTheImage() throws Exception {
    BufferedImage rgb = image(BufferedImage.TYPE_3BYTE_BGR, 37, 23, 256);
    int w = rgb.getWidth();
    int h = rgb.getHeight();
    int[] source = pixels(rgb);
    // halfTurn keeps w × h and reverses the pixel order, so source (0, 0) lands at index w × h −
    // 1. quarterTurn is h wide and w high: source (x, y) lands in row x, column h − 1 − y, so (0,
    // 0) goes to index 22, the end of the first row.
    int[] halfTurn = new int[w * h];
    int[] quarterTurn = new int[w * h];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        halfTurn[(h - 1 - y) * w + (w - 1 - x)] = source[y * w + x];
        // orientation 6: row 0 is the right-hand column, column 0 the top row
        quarterTurn[x * h + (h - 1 - y)] = source[y * w + x];
      }
    }
    check(rgb, halfTurn, null, MM, 0, field(274, TIFFTag.TIFF_SHORT, 3));
    check(rgb, quarterTurn, "LZW", II, 16, field(274, TIFFTag.TIFF_SHORT, 6));
    // After the quarter turn, the decoded width is the source height, 23.
    assertEquals(h, sink.getWidth());
    BufferedImage bw = image(BufferedImage.TYPE_BYTE_BINARY, 37, 23, 2);
    int[] bwSource = pixels(bw);
    // The black-and-white image has the same size, so every entry of quarterTurn is overwritten.
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        quarterTurn[x * h + (h - 1 - y)] = bwSource[y * w + x];
      }
    }
    check(bw, quarterTurn, "PackBits", MM, 0, field(274, TIFFTag.TIFF_SHORT, 6));
  }

  @Test
  void rationalKeepsItsFraction() throws Exception {
    // A single value of 1/3, stored as numerator 1 and denominator 3.
    TIFFField third = new TIFFField(BaselineTIFFTagSet.getInstance().getTag(282),
        TIFFTag.TIFF_RATIONAL, 1, new long[][] {{1, 3}});
    TiffImage image = decode(write(image(BufferedImage.TYPE_BYTE_GRAY, 8, 2, 256), null, II, 0, third));
    assertEquals(1 / 3f, image.xResolution, 1e-6);
  }

  @Test
  void directoryOffsetThatPointsAtNoDirectoryFails() throws Exception {
    // The pixels are all zero, so half the file length points into zero bytes rather than at a
    // directory.
    byte[] tiff = write(new BufferedImage(64, 64, BufferedImage.TYPE_BYTE_GRAY), null, MM, 0);
    int zeros = tiff.length / 2;
    // The new offset is written big-endian into bytes 4 to 7, matching the MM header.
    tiff[4] = (byte) (zeros >> 24);
    tiff[5] = (byte) (zeros >> 16);
    tiff[6] = (byte) (zeros >> 8);
    tiff[7] = (byte) zeros;
    assertThrows(ImageException.class, () -> decode(tiff));
  }

  @Test
  void unhandledCompressionOfAGreyImageFails() throws Exception {
    // The JDK writer can write Deflate, but decoding a grey image with it ends in ImageException.
    byte[] tiff = write(image(BufferedImage.TYPE_BYTE_GRAY, 8, 2, 256), "Deflate", MM, 0);
    assertThrows(ImageException.class, () -> decode(tiff));
  }

  @Test
  void entriesOfEachTypeAreReadAndFoundByUnsignedTag() throws Exception {
    // the writer gives the Exif directory's pointer type 13 (IFD)
    TIFFField exif = new TIFFField(ExifParentTIFFTagSet.getInstance().getTag(34665), TIFFTag.TIFF_IFD_POINTER, 8L,
        new TIFFDirectory(new TIFFTagSet[] {ExifTIFFTagSet.getInstance()}, null));
    TIFFField copyright = new TIFFField(BaselineTIFFTagSet.getInstance().getTag(33432),
        TIFFTag.TIFF_ASCII, 1, new String[] {"Ann"});
    TIFFField hints = new TIFFField(BaselineTIFFTagSet.getInstance().getTag(321),
        TIFFTag.TIFF_SHORT, 2, new char[] {40000, 65535});
    // Tags 33432 and 34665 exceed 32767, so findEntry has to treat tag numbers as unsigned 16-bit
    // values. The values 40000 and 65535 likewise test unsigned reading of SHORT data.
    decode(write(image(BufferedImage.TYPE_BYTE_GRAY, 8, 2, 256), null, II, 0, copyright, hints, exif));
    // up to four bytes of values sit in the entry itself, so no reading is needed
    assertEquals("Ann", table.findEntry(33432).readAscii(null));
    // The ASCII value with its closing zero takes 4 bytes, and two SHORTs take 2 × 2 = 4, so both
    // readers are given a null reader.
    assertArrayEquals(new int[] {40000, 65535}, table.findEntry(321).readInts(null));
  }
}
