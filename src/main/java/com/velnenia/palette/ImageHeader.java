package com.velnenia.palette;

import com.zendalor.core.ImageException;
import com.zendalor.core.io.ImageInput;

import java.awt.image.ColorModel;
import java.io.IOException;

public class ImageHeader{   
	 
	public static byte TAG_ZERO = 0;
	public static byte TAG_ONE = 1;
	public static byte TAG_TWO = 2;
	public static byte TAG_THREE = 3;
	public static byte TAG_LEAD = 10;
	public static byte TAG_FIVE = 5;
	
	private byte manufacturer; // Manufacturer byte, TAG_LEAD.
	private byte version; // Image file format version number.
	private byte encoding; // Type of encoding used.
	private byte bitsPerPixel; // Number of bits to form a pixel.
	private int width;   // The image width.
	private int height;  // The image height.
	private int xMin;    // X min and max specifies the dimensions of the image.
	private int yMin;    // Y min and max specifies the dimensions of the image.
	private int xMax;    // X min and max specifies the dimensions of the image.
	private int yMax; // Y min and max specifies the dimensions of the image.
	private int hDpi; // Horizontal and vertical have the 
	                                 //dimensions of the drawing medium.
	private int vDpi; // Horizontal and vertical have the 
	                                 //dimensions of the drawing medium.
	private int planes;   // Number of color planes.
	private int bytesPerLine;   // Length of scan line in bytes.
	private int extraFlags;     // How to intepret extra data in header
	private ColorMapReader colorMapReader;//Reads the 16 or 256 color palette.
	
    public static int disabledFlag;
	/**
	 * Construct a header reader from the ImageInput
	 *
	 * @param in   Input device on which image data must be supplied.
	 * @param dataLength unsignedInt that tells how much data there is totally.
	 *
	 */

	public ImageHeader(ImageInput in,int dataLength) throws IOException {
	    int disabled = disabledFlag;
	
	    manufacturer = (byte)in.readUnsignedByte();
	    version = (byte)in.readUnsignedByte();
	    encoding = (byte)in.readUnsignedByte();
	    bitsPerPixel = (byte)in.readUnsignedByte();
	    xMin = (int)in.readShort();
	    yMin = (int)in.readShort();
	    xMax = (int)in.readShort();
	    yMax = (int)in.readShort();
	    hDpi = (int)in.readShort();
	    vDpi = (int)in.readShort();
	    width = (xMax - xMin) + 1;
	    height = (yMax - yMin) + 1;
	    if (width <= 0 || height <= 0 || (long) (width + 1) * height > Integer.MAX_VALUE) {
	        throw new IOException();
	    }
	    colorMapReader = new ColorMapReader(in,dataLength,version);
	    in.skip(1);
	    planes = in.readByte();
	    bytesPerLine = (int)in.readShort();
	    extraFlags = (int)in.readShort();

	    // Skip to 128
	    in.skip(58);
	    
	    if(disabled != 0) {
	   	 ImageException.verbose  = !ImageException.verbose;
	    }

	    }

	/**
	 * Get the number of bytes in a scanline.
	 *
	 * @return Number of bytes in a scanline of the logical image.
	 *
	 */
	public int getBytesPerLine() {
        return bytesPerLine;
	}

	/**
	 * Get the ColorModel of the image
	 *
	 * @return  Color model of the image
	 */
	public ColorModel getColorModel() {
	    return colorMapReader.getColorModel();
	}

	public int getBitsPerPixel() {
	    return bitsPerPixel;
	}

	/**
	 * Get the height.
	 *
	 * @return Height of the logical image in pixels.
	 *
	 */
	public int getHeight() {
        return height;
	}

	public int getWidth() {
        return width;
	}

	public int getPlanes() {
        return planes;
	}

	public int getPaddedWidth() {
		
	    int odd = width%2;
	    int disabled = disabledFlag;
	       
	    if(disabled == 0) {
	    	if(odd == 0) {
		    	   return width;
		       }else {
		    	   return width+1;
		     }
	    }
	    
	    return odd;
	
	}
	

}
