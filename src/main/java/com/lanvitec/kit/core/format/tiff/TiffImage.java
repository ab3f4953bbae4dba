/*
 * Decodes one TIFF image directory into an ImageSink. The constructor sets TIFF defaults,
 * readDirectory copies each recognised tag into a field, and readImage then validates those
 * fields, derives the strip or tile layout, sizes the sink for the orientation, sets the colour
 * model and resolution properties, and decodes the data. Each strip or tile is read into one
 * reusable buffer and handed to a codec chosen by the compression value. Decoded rows go through
 * write helpers that remap positions for orientations other than 1, while the LZW decoder and the
 * expansion scratch buffer are kept across strips.
 */
package com.lanvitec.kit.core.format.tiff;

import com.zendalor.core.ImageException;
import com.zendalor.core.image.ImageSink;
import com.zendalor.media.core.support.BitCopy;
import com.lanvitec.kit.core.io.DataReader;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;

public class TiffImage {

  /**
   * Error and property-name strings built once by the static initialiser; readImage and
   * createDecoder pick them by index.
   */
  private static String[] messages;
  ImageSink sink;
  EntryTable directory;
  DataReader input;
  int subfileType;
  int width;
  int height;
  /**
   * Bits per sample; decoding and buffer sizing use only the first value.
   */
  short[] bitDepths;
  int codec;
  int photometric;
  int[] stripOffsets;
  int channels;
  /**
   * Default -1 has the sign bit set, so readImage turns it into the image height, giving one
   * strip.
   */
  int rowsPerStrip;
  int[] stripByteCounts;
  float xResolution;
  float yResolution;
  int resolutionUnit;
  short[] palette;
  int planarConfig;
  int extraSamples;
  float yCbCrCoefficient;
  int yCbCrPositioning;
  int[] yCbCrSubSampling;
  int badFaxLines;
  int cleanFaxData;
  int consecutiveBadFaxLines;
  int tileWidth;
  int tileHeight;
  int[] tileLengths;
  int[] tileOffsets;
  int fillOrder;
  int orientation;
  int t4Options;
  int t6Options;
  int predictor;
  /**
   * Created by the first LZW strip and reused afterwards; setInput restarts its table and buffers
   * for each strip or tile.
   */
  LzwDecoder lzw;
  /**
   * Derived by readImage from the size, rows per strip and tile size; not read from tags.
   */
  int stripCount;
  int tilesAcross;
  int tilesDown;
  int tileCount;
  ProgressListener progress;
  /**
   * One byte per pixel for expanding packed 1-bit rows, allocated at eight times the first packed
   * row length and kept for the whole image.
   */
  byte[] scratch;

  public TiffImage(ProgressListener l, ImageSink s, DataReader i) throws IOException {
    // Defaults go in first so tags absent from the directory keep their TIFF default values when
    // readDirectory overwrites the rest.
    setDefaults();
    this.sink = s;
    this.input = i;
    this.progress = l;
  }

  ColorModel createColorModel() throws ImageException {
    // Photometric 0 and 1 get the same grey model; the inverted sense of 0 is handled by
    // setReversed on the decoder instead. For 8-bit samples the mask is 255 for each of red, green
    // and blue.
    switch(photometric) {
      case 0:
        int n = (1 << bitDepths[0]) - 1;
        return new DirectColorModel(bitDepths[0], n, n, n);

      case 1:
        n = (1 << bitDepths[0]) - 1;
        return new DirectColorModel(bitDepths[0], n, n, n);

      case 2:
        // RGB rows are repacked into opaque ARGB ints before writing, so only three 8-bit channels
        // fit the default RGB model.
        if (channels != 3 || bitDepths.length < 3 || bitDepths[0] != 8 || bitDepths[1] != 8 || bitDepths[2] != 8)
          throw new ImageException(messages[0]);
        return ColorModel.getRGBdefault();

      case 3:
        return createIndexColorModel();

      // Other photometric values give null, but readImage has already thrown for every value
      // outside 0 to 3.
      default:
        return null;
    }
  }

  BaseCodec createDecoder(byte[] data) throws ImageException {
    BaseCodec decoder = null;
    // A fresh byte source per strip or tile, so every decoder except LZW starts at the buffer's
    // first byte.
    ByteSource source = new ByteSource(data);
    switch(codec) {
      case 1:
        decoder = new BaseCodec(source, fillOrder, bitDepths[0]);
        break;

      case 2:
        decoder = new ModifiedHuffmanDecoder(source, fillOrder);
        break;

      case 3:
        decoder = new T4Decoder(source, fillOrder, (t4Options & 4) != 0);
        break;

      case 4:
        decoder = new T6Decoder(source, fillOrder);
        break;

      case 5:
        // Predictor 2 is undone later by adding whole bytes, which only matches 8-bit samples.
        if(predictor == 2 && bitDepths[0] != 8)
          throw new ImageException(messages[12]);
        if(lzw == null) {
          // The stream ends two bytes before the buffer end, leaving out the two spare bytes that
          // decodeStrips and decodeTiles add to their buffers.
          ByteArrayInputStream bais = new ByteArrayInputStream(data, 0, data.length - 2);
          lzw = new LzwDecoder(bais, fillOrder, bitDepths[0], predictor);
        } else {
          ByteArrayInputStream bais = new ByteArrayInputStream(data, 0, data.length - 2);
          lzw.setInput(bais);
        }
        decoder = lzw;
        break;

      case 32773:
        decoder = new RleDecoder(source, fillOrder, bitDepths[0]);
        break;

      default:
        throw new ImageException(messages[9] + codec);
    }
    return decoder;
  }

  ColorModel createIndexColorModel() throws ImageException {
    if(palette == null || palette.length < 3)
      throw new ImageException("Missing color map");
    // The map holds all reds, then all greens, then all blues, so a 768-entry map gives 256
    // colours.
    int size = palette.length / 3;
    byte r[] = new byte[size];
    byte g[] = new byte[size];
    byte b[] = new byte[size];
    for(int i = 0; i < size; i++) {
      // Keeps the high byte of each 16-bit value: 0xFF00 becomes 0xFF.
      r[i] = (byte)(palette[i] >> 8);
      g[i] = (byte)(palette[i + size] >> 8);
      b[i] = (byte)(palette[i + size * 2] >> 8);
    }

    return new IndexColorModel(8, size, r, g, b);
  }

  void readEntry(IfdEntry entry)
    throws IOException {
    // Tags are the standard TIFF numbers; unknown tags are ignored, and a tag that appears twice
    // keeps its last value.
    switch(entry.tag) {
    case 254:
      subfileType = entry.readInt(input);
      break;
    case 256:
      width = entry.readInt(input);
      break;
    case 257:
      height = entry.readInt(input);
      break;
    case 258:
      bitDepths = entry.readShorts(input);
      break;
    case 259:
      codec = entry.readInt(input);
      break;
    case 262:
      photometric = entry.readInt(input);
      break;
    case 266:
      // Fill order 2 makes the codecs take bits of each byte lowest first.
      fillOrder = entry.readInt(input);
      break;
    case 273:
      stripOffsets = entry.readInts(input);
      break;
    case 274:
      orientation = entry.readInt(input);
      break;
    case 277:
      channels = entry.readInt(input);
      break;
    case 278:
      rowsPerStrip = entry.readInt(input);
      break;
    case 279:
      stripByteCounts = entry.readInts(input);
      break;
    case 282:
      xResolution = entry.readRational(input);
      break;
    case 283:
      yResolution = entry.readRational(input);
      break;
    case 284:
      planarConfig = entry.readInt(input);
      break;
    case 292:
      t4Options = entry.readInt(input);
      break;
    case 293:
      t6Options = entry.readInt(input);
      break;
    case 296:
      resolutionUnit = entry.readInt(input);
      break;
    case 317:
      predictor = entry.readInt(input);
      break;
    case 320:
      palette = entry.readShorts(input);
      break;
    case 322:
      tileWidth = entry.readInt(input);
      break;
    case 323:
      tileHeight = entry.readInt(input);
      break;
    case 324:
      tileOffsets = entry.readInts(input);
      break;
    case 325:
      tileLengths = entry.readInts(input);
      break;
    case 326:
      badFaxLines = entry.readInt(input);
      break;
    case 327:
      cleanFaxData = entry.readInt(input);
      break;
    case 328:
      consecutiveBadFaxLines = entry.readInt(input);
      break;
    case 338:
      // Only one value is read, even when several extra samples are listed.
      extraSamples = entry.readInt(input);
      break;
    case 529:
      yCbCrCoefficient = entry.readRational(input);
      break;
    case 530:
      yCbCrSubSampling = entry.readInts(input);
      break;
    case 531:
      yCbCrPositioning = entry.readInt(input);
      break;
    default:
      break;
    }
    return;
  }

  public void readDirectory(EntryTable directory)
    throws IOException {
    IfdEntry entry;
    // The update part calls readEntry after the body has fetched the element, so each entry is
    // read once, in directory order.
    for(Enumeration entries = directory.elements(); entries.hasMoreElements(); readEntry(entry))
      entry = (IfdEntry)entries.nextElement();

    return;
  }

  public void readImage()
    throws ImageException, IOException {
    // Planar configuration 2 stores each channel separately, but the row loops expect samples
    // interleaved per pixel.
    if(planarConfig == 2)
      throw new ImageException(messages[6]);
    if(codec == 6 || codec == 7)
      throw new ImageException(messages[2]);
    if(width <= 0 || height <= 0)
      throw new ImageException("Invalid image dimensions: " + width + "x" + height);
    if(bitDepths == null || bitDepths.length == 0)
      throw new ImageException("Missing bits per sample");
    if(channels < 1 || channels == 2)
      throw new ImageException("Invalid samples per pixel: " + channels);
    // a negative rows-per-strip value means the whole image is one strip
    if((rowsPerStrip & 0x80000000) != 0)
      rowsPerStrip = height;
    // A tile width of zero selects the strip layout.
    if(tileWidth == 0) {
      if(rowsPerStrip <= 0)
        throw new ImageException("Invalid rows per strip: " + rowsPerStrip);
      // Guards the width times channels row buffer allocated in decodeStrips against int overflow.
      if((long)width * channels > Integer.MAX_VALUE)
        throw new ImageException("Image row too large");
      // Ceiling division in long: height 100 with 30 rows per strip gives 4 strips.
      stripCount = (int)(((long)height + rowsPerStrip - 1) / rowsPerStrip);
    } else {
      if(tileWidth <= 0 || tileHeight <= 0)
        throw new ImageException("Invalid tile size: " + tileWidth + "x" + tileHeight);
      if((long)tileWidth * channels > Integer.MAX_VALUE)
        throw new ImageException("Tile row too large");
      // Same ceiling division per axis: width 1000 with 256-wide tiles gives 4 tiles across.
      tilesAcross = (int)(((long)width + tileWidth - 1) / tileWidth);
      tilesDown = (int)(((long)height + tileHeight - 1) / tileHeight);
      if((long)tilesAcross * tilesDown > Integer.MAX_VALUE)
        throw new ImageException("Too many tiles");
      tileCount = tilesAcross * tilesDown;
      // Tiled files that carry only strip tags have their strip arrays used as the tile arrays.
      if(tileOffsets == null) {
        tileOffsets = stripOffsets;
        tileLengths = stripByteCounts;
      }
    }
    switch(photometric) {
      case 0:
      case 1:
      case 2:
      case 3:
        break;

      case 4:
        throw new ImageException(messages[7]);

      case 5:
        throw new ImageException(messages[1]);

      case 8:
        throw new ImageException(messages[8]);

      case 6:
        throw new ImageException(messages[5]);

      default:
        throw new ImageException(messages[3] + photometric);
    }
    // Ensures every strip or tile index used by the decode loops has an offset and a size.
    if(tileWidth == 0)
      checkEntries(stripOffsets, stripByteCounts, stripCount);
    else
      checkEntries(tileOffsets, tileLengths, tileCount);
    // Orientations 5 to 8 swap the axes, so the sink gets height by width; any other value leaves
    // setSize uncalled.
    switch(orientation) {
      case 1:
      case 2:
      case 3:
      case 4:
        sink.setSize(width, height);
        break;

      case 5:
      case 6:
      case 7:
      case 8:
        sink.setSize(height, width);
        sink.setBands(1);
        sink.setProperty(messages[11], Boolean.TRUE);
        break;
    }
    // Resolution values are passed on as Float properties, without the unit.
    sink.setProperty(messages[4], new Float(xResolution));
    sink.setProperty(messages[10], new Float(yResolution));
    ColorModel model = createColorModel();
    sink.setColorModel(model);
    sink.start();
    // One-channel grey or palette images decode with any codec; other layouts are accepted only
    // with codecs 1, 5 and 32773.
    if((photometric == 0 || photometric == 1 || photometric == 3) && channels == 1
        || codec == 1 || codec == 32773 || codec == 5) {
      if(tileWidth == 0)
        decodeStrips();
      else
        decodeTiles();
    } else {
      throw new ImageException(messages[9] + codec);
    }
  }

  /**
   * Sizes are capped at Integer.MAX_VALUE - 2 so the two spare bytes added to each read buffer
   * cannot overflow its length.
   */
  private static void checkEntries(int[] offsets, int[] sizes, int count)
    throws ImageException {
    if(offsets == null || sizes == null || offsets.length < count || sizes.length < count)
      throw new ImageException("Missing strip or tile entries");
    for(int i = 0; i < count; i++)
      if(offsets[i] < 0 || sizes[i] < 0 || sizes[i] > Integer.MAX_VALUE - 2)
        throw new ImageException("Invalid strip or tile entry " + i);
  }

  // Reads all strips into one contiguous buffer; the buffer is not kept.
  void loadStripData()
    throws ImageException, IOException {
    // Summed in long so many large strips cannot wrap before the size check.
    long totalBytes = 0;
    for(int strip = 0; strip < stripCount; strip++)
      totalBytes += stripByteCounts[strip];
    if(totalBytes > Integer.MAX_VALUE)
      throw new ImageException("Strip data too large");

    int pos = 0;
    byte bits[] = new byte[(int)totalBytes];
    for(int strip = 0; strip < stripCount; strip++) {
      byte inp[] = new byte[stripByteCounts[strip]];
      input.seek(stripOffsets[strip]);
      input.readFully(inp, 0, stripByteCounts[strip]);
      System.arraycopy(inp, 0, bits, pos, stripByteCounts[strip]);
      pos += stripByteCounts[strip];
    }

    return;
  }

  void decodeStrips()
    throws ImageException, IOException {
    // Packed 1-bit rows take (width + 7) / 8 bytes, so width 10 needs 2; other one-channel rows
    // take one byte per pixel; multichannel rows take width times channels bytes plus one ARGB int
    // per pixel.
    int maxSize = 0;
    int row = 0;
    int length = 0;
    byte bits[] = null;
    int argb[] = null;
    boolean first = true;
    short bitDepth = bitDepths[0];
    if(channels != 1) {
      argb = new int[width];
      bits = new byte[width * channels];
    } else
    if(bitDepth == 1) {
      bits = new byte[(width + 7) / 8];
    } else {
      bits = new byte[width];
    }
    for(int strip = 0; strip < stripCount; strip++) {
      length = stripByteCounts[strip];
      if(length > maxSize)
        maxSize = length;
    }
    // Sized for the largest strip plus two spare bytes, so one buffer serves every strip.
    byte inp[] = new byte[maxSize + 2];
    for(int strip = 0; strip < stripCount; strip++) {
      input.seek(stripOffsets[strip]);
      input.readFully(inp, 0, stripByteCounts[strip]);
      BaseCodec decoder = createDecoder(inp);
      decoder.setRowsPerStrip(rowsPerStrip);
      // Photometric 0 means 0 is white, so the decoder reverses sample values for single-channel
      // images.
      if(photometric == 0 && channels == 1)
        decoder.setReversed(true);
      decoder.reset();
      // only the first strip's decoder gets this call
      if(first)
        decoder.finish();
      first = false;
      // Every strip but the last has rowsPerStrip rows; getStripHeight gives the last its
      // remainder.
      length = getStripHeight(strip);
      if(channels == 1 && bitDepth == 1) {
        for(int y = 0; y < length; y++) {
          decoder.decode(bits, width);
          writeRow(row++, bits);
          // Integer percent of the image height: row 50 of 200 reports 25.
          progress.update((row * 100) / height);
        }

      } else if(channels == 1) {
        for(int y = 0; y < length; y++) {
          decoder.decode(bits, bits.length);
          // Horizontal differencing is undone by adding each byte to the decoded one before it, so
          // 10, 5, 3 become 10, 15, 18, wrapping modulo 256.
          if(codec == 5 && predictor == 2)
            for(int b = 0; b < bits.length - 1; b++)
              bits[b + 1] += bits[b];

          writeByteRow(0, row++, bits);
          progress.update((row * 100) / height);
        }

      } else {
        for(int y = 0; y < length; y++) {
          decoder.decode(bits, bits.length);
          if(codec == 5 && predictor == 2) {
            // The same running sum per channel in steps of three bytes: a 12-byte row runs 3
            // times, fixing pixels 1 to 3 from their left neighbours.
            for(int b = 0; b < (bits.length - 1) / 3; b++)
            {
              bits[(b + 1) * 3] += bits[b * 3];
              bits[(b + 1) * 3 + 1] += bits[b * 3 + 1];
              bits[(b + 1) * 3 + 2] += bits[b * 3 + 2];
            }

          }
          // -16777216 is 0xFF000000, an opaque alpha; the first three bytes of each group become
          // red, green and blue.
          for(int j = 0; j < argb.length; j++)
            argb[j] = -16777216 | (bits[j * 3] & 0xff) << 16 | (bits[j * 3 + 1] & 0xff) << 8 | bits[j * 3 + 2] & 0xff;

          writeIntRow(row++, argb);
          progress.update((row * 100) / height);
        }

      }
    }
    return;
  }

  void decodeTiles()
    throws ImageException, IOException {
    // Top-left corner of the current tile; tiles run left to right, then down.
    int x = 0;
    int y = 0;
    int maxSize = 0;
    int argb[] = null;
    int length = 0;
    boolean first = true;
    byte bits[] = null;
    short bitDepth = bitDepths[0];
    if(channels != 1) {
      argb = new int[tileWidth];
      bits = new byte[tileWidth * channels];
    } else
    if(bitDepth == 1) {
      bits = new byte[(tileWidth + 7) / 8];
    } else {
      bits = new byte[tileWidth];
    }
    for(int tile = 0; tile < tileCount; tile++) {
      length = tileLengths[tile];
      if(length > maxSize)
        maxSize = length;
    }
    // Same buffer scheme as decodeStrips: largest tile plus two spare bytes.
    byte inp[] = new byte[maxSize + 2];
    for(int tile = 0; tile < tileCount; tile++) {
      input.seek(tileOffsets[tile]);
      input.readFully(inp, 0, tileLengths[tile]);
      BaseCodec decoder = createDecoder(inp);
      if(photometric == 0)
        decoder.setReversed(true);
      decoder.reset();
      if(first)
        decoder.finish();
      first = false;
      int row = y;
      // Every tile decodes tileHeight rows, even where it extends past the image.
      for(int rows = tileHeight; --rows >= 0;) {
        decoder.decode(bits, channels == 1 && bitDepth == 1 ? tileWidth : bits.length);
        // Tiles on the right edge are clipped: width 1000, 256-wide tiles and x 768 leave 232
        // pixels.
        int width = x + tileWidth <= this.width ? tileWidth : this.width - x;
        // rows below the image end the tile
        if(row >= height)
          break;
        if(channels == 1) {
          if(bitDepth == 1) {
            expandRow(x, row, width, bits);
          } else {
            if(codec == 5 && predictor == 2)
              for(int b = 0; b < bits.length - 1; b++)
                bits[b + 1] += bits[b];

            writeBytes(x, row, width, bits);
          }
        } else {
          if(codec == 5 && predictor == 2) {
            for(int b = 0; b < (bits.length - 1) / 3; b++)
            {
              bits[(b + 1) * 3] += bits[b * 3];
              bits[(b + 1) * 3 + 1] += bits[b * 3 + 1];
              bits[(b + 1) * 3 + 2] += bits[b * 3 + 2];
            }

          }
          for(int j = 0; j < width; j++)
            argb[j] = -16777216 | (bits[j * 3] & 0xff) << 16 | (bits[j * 3 + 1] & 0xff) << 8 | bits[j * 3 + 2] & 0xff;

          writeInts(x, row, width, argb);
        }
        row++;
      }

      x += tileWidth;
      // After the last tile in a row, x passes the last tile start, so it wraps: with 4 tiles of
      // 256, x becomes 1024, beyond 768, and moves down a tile row.
      if(x > (tilesAcross - 1) * tileWidth) {
        x = 0;
        y += tileHeight;
      }
    }
  }

  void setDefaults() {
    subfileType = 0;
    bitDepths = new short[1];
    bitDepths[0] = 1;
    codec = 1;
    channels = 1;
    // All bits set, which readImage reads as one strip covering the whole image.
    rowsPerStrip = -1;
    resolutionUnit = 2;
    planarConfig = 1;
    tileHeight = 0;
    tileWidth = 0;
    fillOrder = 1;
    orientation = 1;
    t6Options = 0;
    t4Options = 0;
    predictor = 1;
  }

  int getStripHeight(int strip) {
    // The last strip takes the remainder: height 100 with 30 rows per strip leaves 10; height 90
    // gives a full 30.
    if(strip == stripCount - 1) {
      int rows = height % rowsPerStrip;
      rows = rows != 0 ? rows : rowsPerStrip;
      return rows;
    } else {
      return rowsPerStrip;
    }
  }

  public int getRowBytes() {
    // Bytes per packed row, rounded up; planar configuration other than 1 counts one sample. A
    // 1-bit row 10 wide needs 2 bytes, an 8-bit RGB row 10 wide needs 30.
    return (bitDepths[0] * width * (planarConfig != 1 ? 1 : channels) + 7) / 8;
  }

  // Writes a run of bytes, applying the orientation.
  void writeBytes(int x, int y, int nBytes, byte data[])
    throws ImageException {
    // Orientation 1 writes as is, 2 mirrors horizontally, 3 mirrors both ways, 4 mirrors
    // vertically, and 5 to 8 write the row as a sink column through writeBytesReversed. Any other
    // value drops the data.
    switch(orientation) {
      case 1:
        sink.writeBlock(0, x, y, nBytes, 1, data, 0, 0);
        break;

      case 2: {
        int rowWidth = sink.getWidth();
        byte outp[] = new byte[nBytes];
        for(int j = 0; j < nBytes; j++)
          outp[(nBytes - j) - 1] = data[j];

        // Mirrored placement: sink width 100, x 0 and 10 bytes lands the reversed run at columns
        // 90 to 99.
        sink.writeBlock(0, rowWidth - x - nBytes, y, nBytes, 1, outp, 0, 0);
        break;
      }

      case 3: {
        y = sink.getHeight() - y - 1;
        int rowWidth = sink.getWidth();
        byte outp[] = new byte[nBytes];
        for(int j = 0; j < nBytes; j++)
          outp[(nBytes - j) - 1] = data[j];

        sink.writeBlock(0, rowWidth - x - nBytes, y, nBytes, 1, outp, 0, 0);
        break;
      }

      case 4:
        y = sink.getHeight() - y - 1;
        sink.writeBlock(0, x, y, nBytes, 1, data, 0, 0);
        break;

      case 5:
        y = sink.getWidth() - y - 1;
        writeBytesReversed(x, y, nBytes, data);
        break;

      case 6:
        writeBytesReversed(x, y, nBytes, data);
        break;

      case 7: {
        int rowWidth = sink.getHeight();
        byte outp[] = new byte[nBytes];
        for(int j = 0; j < nBytes; j++)
          outp[(nBytes - j) - 1] = data[j];

        writeBytesReversed(rowWidth - x - nBytes, y, nBytes, outp);
        break;
      }

      case 8: {
        // The image row becomes a sink column counted from the right edge, and the reversed run
        // starts rowWidth - x - nBytes down it.
        int column = sink.getWidth() - y - 1;
        int rowWidth = sink.getHeight();
        byte outp[] = new byte[nBytes];
        for(int j = 0; j < nBytes; j++)
          outp[(nBytes - j) - 1] = data[j];

        writeBytesReversed(rowWidth - x - nBytes, column, nBytes, outp);
        break;
      }

      default:
        break;
    }
  }

  // Writes a run of ARGB pixels, applying the orientation.
  void writeInts(int x, int y, int count, int data[])
    throws ImageException {
    // Same orientation mapping as writeBytes, for ARGB ints written through writeIntBlock.
    switch(orientation) {
      case 1:
        sink.writeIntBlock(x, y, count, 1, data, 0, 0);
        break;

      case 2: {
        int rowWidth = sink.getWidth();
        int outp[] = new int[count];
        for(int j = 0; j < count; j++)
          outp[(count - j) - 1] = data[j];

        sink.writeIntBlock(rowWidth - x - count, y, count, 1, outp, 0, 0);
        break;
      }

      case 3: {
        y = sink.getHeight() - y - 1;
        int rowWidth = sink.getWidth();
        int outp[] = new int[count];
        for(int j = 0; j < count; j++)
          outp[(count - j) - 1] = data[j];

        sink.writeIntBlock(rowWidth - x - count, y, count, 1, outp, 0, 0);
        break;
      }

      case 4:
        y = sink.getHeight() - y - 1;
        sink.writeIntBlock(x, y, count, 1, data, 0, 0);
        break;

      case 5:
        y = sink.getWidth() - y - 1;
        writeIntsReversed(x, y, count, data);
        break;

      case 6:
        writeIntsReversed(x, y, count, data);
        break;

      case 7: {
        int rowWidth = sink.getHeight();
        int outp[] = new int[count];
        for(int j = 0; j < count; j++)
          outp[(count - j) - 1] = data[j];

        writeIntsReversed(rowWidth - x - count, y, count, outp);
        break;
      }

      case 8: {
        int column = sink.getWidth() - y - 1;
        int rowWidth = sink.getHeight();
        int outp[] = new int[count];
        for(int j = 0; j < count; j++)
          outp[(count - j) - 1] = data[j];

        writeIntsReversed(rowWidth - x - count, column, count, outp);
        break;
      }

      default:
        break;
    }
  }

  void writeByteRow(int x, int y, byte data[])
    throws ImageException {
    // Orientation 1 hands the row straight to putRows; the others write a full row through
    // writeBytes, whose length is the sink width or, when the axes are swapped, the sink height.
    switch(orientation) {
      default:
        break;

      case 8:
      case 5:
      case 6:
      case 7:
        writeBytes(0, y, sink.getHeight(), data);
        break;

      case 4:
      case 2:
      case 3:
        writeBytes(0, y, sink.getWidth(), data);
        break;

      case 1:
        sink.putRows(x, y, data);
        break;
    }
  }

  void writeIntRow(int y, int inp[])
    throws ImageException {
    // Same dispatch as writeByteRow, for ARGB rows; orientation 1 uses putIntRow.
    switch(orientation) {
      default:
        break;

      case 8:
      case 5:
      case 6:
      case 7:
        writeInts(0, y, sink.getHeight(), inp);
        break;

      case 4:
      case 2:
      case 3:
        writeInts(0, y, sink.getWidth(), inp);
        break;

      case 1:
        sink.putIntRow(y, inp);
        break;
    }
  }

  final void writeBytesReversed(int x, int y, int nBytes, byte data[])
    throws ImageException {
    // The width and height arguments are the reverse of the row writes, 1 by nBytes, so the run is
    // placed at sink column width - y - 1 starting at row x.
    sink.writeBlock(0, sink.getWidth() - y - 1, x, 1, nBytes, data, 0, 1);
  }

  final void writeIntsReversed(int x, int y, int count, int data[])
    throws ImageException {
    // ARGB counterpart of writeBytesReversed, with the same column placement.
    sink.writeIntBlock(sink.getWidth() - y - 1, x, 1, count, data, 0, 1);
  }

  // Expands packed 1-bit pixels to one byte each before writing.
  void expandRow(int x, int y, int nBytes, byte data[])
    throws ImageException {
    // Eight bytes per packed byte, so each bit gets a byte of its own.
    if(scratch == null)
      scratch = new byte[data.length * 8];
    BitCopy.expand(data, scratch, nBytes);
    writeBytes(x, y, nBytes, scratch);
  }

  void writeRow(int y, byte data[])
    throws ImageException {
    // Only orientation 1 can take the packed row directly; remapped orientations need one byte per
    // pixel, so the row is expanded first.
    if(orientation == 1) {
      sink.putRow(y, data);
      return;
    }
    if(scratch == null)
      scratch = new byte[data.length * 8];
    BitCopy.expand(data, scratch, width);
    writeByteRow(0, y, scratch);
  }

  static
  {
    // Thirteen slots, matching the highest index used by the error and property paths.
    String x[] = new String[13];
    x[0] = decode("");
    x[1] = decode("");
    x[2] = decode("");
    x[3] = decode("");
    x[4] = decode("");
    x[5] = decode("");
    x[6] = decode("");
    x[7] = decode("");
    x[8] = decode("");
    x[9] = decode("");
    x[10] = decode("");
    x[11] = decode("");
    x[12] = decode("");
    messages = x;
  }

  // XOR-decodes a stored string with a repeating five-value key.
  private static String decode(String s) {
    char xc[] = s.toCharArray();
    if(xc.length == 0) return "";
    int i = 0;
    do {
      char key;
      // The key depends only on position modulo 5, so characters 0, 5 and 10 share one key value.
      switch(i % 5) {
        case 0:
          key = 120;
          break;
        case 1:
          key = 23;
          break;
        case 2:
          key = 125;
          break;
        case 3:
          key = 63;
          break;
        default:
          key = 80;
          break;
      }
      xc[i] = (char)(xc[i] ^ key);
      i++;
    } while(i < xc.length);
    // Interning makes equal results share one String instance.
    return (new String(xc)).intern();
  }
}
