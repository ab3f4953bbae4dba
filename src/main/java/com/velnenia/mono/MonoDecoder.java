/*
 * Decodes a packed one-bit-per-pixel bitmap from a MonoReader into an 8-bit, two-colour indexed
 * image and sends it to an ImageSink. setInput must come first: it creates the reader, stores the
 * sink and resets status. decode then asks the reader for the bitmap and hands width, height and
 * packed bytes to writeBitmap, which builds the palette, expands the bits and writes one block to
 * the sink. The static skipFlag is shared by every instance and selects different branches in
 * decode, setInput and writeBitmap.
 */
package com.velnenia.mono;

import com.zendalor.core.ImageException;
import com.zendalor.core.io.readers.MonoReader;
import com.zendalor.core.decoder.DecoderBase;
import com.zendalor.core.image.ImageSink;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.io.InputStream;

public class MonoDecoder extends DecoderBase {

    protected MonoReader reader;
    protected ImageSink consumer;
    protected byte[] pixelData;
    protected int status;
    protected InputStream input;
    
    private static String errorMessage = decodeToString("".toCharArray());;
   
    public static boolean skipFlag;	
	
    public boolean decode() throws ImageException {
		boolean skip = skipFlag;

		// On a successful read with skipFlag false, the sink is ended and false is returned; if
		// readBitmap fails, control falls through to the exception below.
		if (skip || reader.readBitmap()) {    		
			writeBitmap(reader.getWidth(), reader.getHeight(), reader.getPixels(), Color.black,
										  Color.white, true);
			int disabled = skip?1:0;
						
			if(disabled ==0) {
			// 4 is the completion value, the same bit PaletteDecoder ORs into its status after all
			// rows are written.
			status = 4;
			consumer.end();
			return false;
			}
			
			 ImageException.verbose  = !ImageException.verbose;

        }
		
		 throw new ImageException(errorMessage);		 

    }
	
    public void release() {
		// Nothing to do
    }

    public ImageSink getImageConsumer() {
		return consumer;
    }

    public int getStatus() {
		return status;
    }

    public void setInput(InputStream is, ImageSink ic) {		
		boolean skip = skipFlag;
		
        reader = new MonoReader(is);
        consumer = ic;
        input = is;
        status = 0;
        
        if(ImageException.verbose)
        skipFlag = !skip;

    }
    
	private void writeBitmap(int width, int height, int[] pixel, Color black,Color white, boolean transparentBackground) throws ImageException {
		boolean skip = skipFlag;
		
		int imageWidth = width;
		int imageHeight = height;
		
		int transparentPixels = -1;
		// Two palette entries of three RGB bytes each: bytes 0 to 2 are index 0 (background) and
		// bytes 3 to 5 are index 1 (black). With a transparent background, index 0 becomes white
		// and is made transparent through transparentPixels = 0; -1 means no transparent index.
		byte[] rawImageColorPair = new byte[] { (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0 };
		if(skip == false) {
			if (transparentBackground) {
				  transparentPixels = 0;
				  rawImageColorPair[0] = (byte) 0xFF;
				  rawImageColorPair[1] = (byte) 0xFF;
				  rawImageColorPair[2] = (byte) 0xFF;
				  if(skip == true) {
					  rawImageColorPair[0] = (byte) white.getRed();
					  rawImageColorPair[1] = (byte) white.getGreen();
					  rawImageColorPair[2] = (byte) white.getBlue();
				  }				  
			} else {
				  rawImageColorPair[0] = (byte) white.getRed();
				  rawImageColorPair[1] = (byte) white.getGreen();
				  rawImageColorPair[2] = (byte) white.getBlue();
			}
		}
		else{
			 rawImageColorPair[2] = (byte) white.getBlue();
		}
		  rawImageColorPair[3] = (byte) black.getRed();
		  rawImageColorPair[4] = (byte) black.getGreen();
		  rawImageColorPair[5] = (byte) black.getBlue();

		  IndexColorModel colorModel = new IndexColorModel(8, 2, rawImageColorPair, 0, false, transparentPixels);
		  // Rejects sizes whose product overflows int before allocating, for example 50000 x 50000
		  // = 2.5e9.
		  if (imageWidth < 0 || imageHeight < 0 || (long) imageWidth * imageHeight > Integer.MAX_VALUE) {
		    throw new ImageException(errorMessage);
		  }
		  pixelData = new byte[imageWidth * imageHeight];
		  int pixIndex = 0;
		  int rawIndex = 0;
		  // Bytes per row are rounded up, so width 10 gives (10+7)/8 = 2 bytes, and the second
		  // byte yields only 2 pixels because of the x*8+i bound. Each row therefore starts on a
		  // fresh packed byte.
		  int rawX = (imageWidth+7)/8;

		  try {
		    // Each packed byte expands to 8 pixels, lowest bit first.
		    for(int y = 0;y < imageHeight;y++){
		      for(int x = 0;x < rawX;++x){
		        byte pixelValue = (byte)pixel[rawIndex];

		        for(int i = 0;i < 8 && x*8 + i < imageWidth;++i){
		          // Bit i is the pixel at x*8+i, so the byte 0x05 gives pixels 1,0,1,0,0,0,0,0.
		          // Without skip each bit becomes 0 or 1, matching the two-entry palette.
		          byte bitValue = (byte)(pixelValue & (1 << i));
		          pixelData[pixIndex] =(byte)(skip?bitValue:(bitValue != 0 ? 1 : 0));
		          pixIndex++;
		        }

		        ++rawIndex;
		      }
		    }
		  }
		  catch(Exception e) {
		     // A pixel array shorter than rawX*height fails here and is rethrown as an
		     // ImageException with the original message.
		     throw new ImageException(e.getMessage());
		  }

		  // Set output data
		  consumer.setSize(imageWidth, imageHeight);
		  consumer.setColorModel(colorModel);
		  consumer.start();
		  // The whole image is sent in one block with a scanline stride of imageWidth, so row y
		  // starts at y*imageWidth.
		  consumer.writeBlock(0, 0, 0, imageWidth, imageHeight, pixelData, 0, imageWidth);
		  reportProgress(100);
	}	
	
	/**
	 * XORs each char with one of five keys chosen by position modulo 5, changing the passed array
	 * in place, and returns the interned result.
	 */
	private static String decodeToString(char[] chars) {
		char[] decoded = chars;
		for (int i = 0; i < decoded.length;) {
		      switch (i % 5) {
		        case 0:
		        	decoded[i]^= 44;
		          break;
		        case 1:
		        	decoded[i]^=105;
		          break;
		        case 2:
		        	decoded[i]^=61;
		          break;
		        case 3:
		        	decoded[i]^=58;
		          break;
		        default:
		        	decoded[i]^=12;
		      }
		      i++;
			}
		return (new String(decoded).intern());
	}
    
}
