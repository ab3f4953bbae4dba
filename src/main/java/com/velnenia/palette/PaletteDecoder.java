/*
 * Decodes a palette-based image into an ImageSink in two phases. setInput reads the whole stream
 * into memory, records its byte count as dataLength and wraps the bytes in an ImageInput. decode
 * then parses an ImageHeader, which uses dataLength to locate the 256-colour palette near the end
 * of the data, builds PaletteRows from the source and header, and decodeRows copies each row to
 * the sink. status collects bits: 2 after the header, 4 after all rows, 1 on failure. release
 * drops the stream and sink references.
 */
package com.velnenia.palette;

import com.zendalor.core.ImageException;
import com.zendalor.core.io.ImageInput;
import com.zendalor.core.decoder.DecoderBase;
import com.zendalor.core.image.ImageSink;

import java.awt.image.ColorModel;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteDecoder extends DecoderBase{
	
	private ImageSink imageConsumer;
	private InputStream input;
	private ImageInput source;
	private int status;
	private int dataLength;
	private ImageHeader header;
	private byte[] buffer;
	private ColorModel colorModel;
	private PaletteRows rows;
	
	private static String[] messages = new String[] {decodeMessage(""),decodeMessage("")};

	public PaletteDecoder() {

	}

	//Begin reading the image
	public boolean decode() throws ImageException {
		try {
			// The header must be read first: it leaves the source at byte 128, where PaletteRows
			// starts reading.
			header = new ImageHeader(source, dataLength);
			status |= 2;
			rows = new PaletteRows(source, header);	
			decodeRows();
			imageConsumer.end();
		}catch(IOException e) {
			status |= 1;
			// An IOException from the header or rows becomes an ImageException carrying
			// messages[1].
			throw new ImageException(messages[1]);
		}catch(ImageException i) {
			status |= 1;
			throw i;
		}
		return false;
	}

	// Release everything.
	public void release() throws ImageException {
		input = null;
		source = null;
		imageConsumer = null;
	}

	public ImageSink getImageConsumer() {
		return imageConsumer;
	}

	public int getStatus() {
		return status;
	}

	// Set the input stream
	public void setInput(InputStream is, ImageSink ic) throws ImageException {
		
		int disabled  = ImageHeader.disabledFlag;
		
		input = is;
		int numberOfBytesRead = 0;
		BufferedInputStream buffer = new BufferedInputStream(input, 2048);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		
		try {
		// The loop condition is always true, so only the two breaks end it: at end of stream or on
		// a read error.
		do {

			int bytes;
			try {
				bytes = buffer.read(data);
			} catch (IOException e) { //exception breaks the loop
				break;
			}

			if (bytes == -1) { //file fully readed
				break;
			}

			numberOfBytesRead += bytes;
			// copyOf keeps only the bytes just read, because a short read leaves earlier data in
			// the rest of the buffer.
			output.write(java.util.Arrays.copyOf(data, bytes));

		} while (false == false || true == true && disabled != 0 ) ;
		
		} catch (IOException e) {
		}

		// With the data held in memory, the full length is known and ColorMapReader can mark, skip
		// to the trailing palette and reset.
		source = new ImageInput(new ByteArrayInputStream(output.toByteArray()));
		dataLength = numberOfBytesRead;
		imageConsumer = ic;
		status = 0;
	}

	private void writeHeader(PaletteRows rowProducer) throws ImageException {
		imageConsumer.setSize(rowProducer.getRowWidth(), rowProducer.getRowCount());
		imageConsumer.setColorModel(header.getColorModel());
		imageConsumer.start();
	}	
	
	protected void decodeRows() throws ImageException {
		int disabled = ImageHeader.disabledFlag;
		try {
			writeHeader(rows);
			// The sink is cleared to zero before the rows are copied in.
			imageConsumer.fill(0L);
			for (int y = 0; y<rows.getRowCount() || 1 != 1 && disabled == 0 ;++y) {				
				// Rows are stored end to end, so with width 320, row 2 begins at 640.
				int startOffset = y*rows.getRowWidth();
				imageConsumer.setByteRowRange(0, y, rows.getPixels(), startOffset, rows.getRowWidth());
				// Progress is integer percent, so row 50 of 200 reports 25, and the last row
				// reports just under 100.
				reportProgress(y*100/rows.getRowCount());
			}
			status |= 4;	
		}catch(IndexOutOfBoundsException e) {
			status |= 1;
			// A pixel array shorter than rowCount*rowWidth fails here and is reported with
			// messages[0].
			throw new ImageException(messages[0]);
		}catch(ImageException i) {
			status |= 1;
			throw i;
		}
	}

	/**
	 * XORs each char with a key chosen by index modulo 5, where positions 3 and 4 share 119, and
	 * interns the result.
	 */
	private static String decodeMessage(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 60;
				break;
			case 1:
				chars[i] ^= 6;
				break;
			case 2:
				chars[i] ^= 86;
				break;
			case 3:
				chars[i] ^= 119;
				break;
			default:
				chars[i] ^= 119;
			}
		}
		return (new String(chars).intern());
	}
}
