package com.velnenia.palette;

import com.zendalor.core.ImageException;
import com.zendalor.core.io.ImageInput;

import java.io.IOException;

/**
 * Reads the run-length coded scan lines that follow the 128-byte header and
 * gives the image one byte a pixel, row after row. The planes of a line are
 * joined into one value: plane p holds the bits at p * bits per pixel.
 */
public class PaletteRows {

	private int rowWidth;
	private int rowCount;
	private byte[] pixels;

	public PaletteRows(ImageInput in, ImageHeader header) throws IOException, ImageException {
		int bits = header.getBitsPerPixel();
		int planes = header.getPlanes();
		int bytesPerLine = header.getBytesPerLine();
		rowWidth = header.getWidth();
		rowCount = header.getHeight();
		if (bits <= 0 || planes <= 0 || bits * planes > 8 || bytesPerLine <= 0
				|| (long) planes * bytesPerLine * rowCount > Integer.MAX_VALUE) {
			throw new ImageException();
		}
		int lineSize = planes * bytesPerLine;
		byte[] lines = new byte[lineSize * rowCount];
		// a byte with both top bits set counts the repeats of the next byte
		for (int n = 0; n < lines.length;) {
			int b = in.readUnsignedByte();
			int count = 1;
			if ((b & 0xc0) == 0xc0) {
				count = b & 0x3f;
				b = in.readUnsignedByte();
			}
			while (count-- > 0 && n < lines.length) {
				lines[n++] = (byte) b;
			}
		}
		int mask = (1 << bits) - 1;
		pixels = new byte[rowWidth * rowCount];
		for (int y = 0; y < rowCount; y++) {
			for (int x = 0; x < rowWidth; x++) {
				int bit = x * bits;
				if (bit / 8 >= bytesPerLine) {
					break;
				}
				int value = 0;
				for (int p = 0; p < planes; p++) {
					int b = lines[y * lineSize + p * bytesPerLine + bit / 8] & 0xff;
					value |= ((b >> (8 - bits - bit % 8)) & mask) << (p * bits);
				}
				pixels[y * rowWidth + x] = (byte) value;
			}
		}
	}

	public int getRowWidth() {
		return rowWidth;
	}

	public int getRowCount() {
		return rowCount;
	}

	public byte[] getPixels() {
		return pixels;
	}
}
