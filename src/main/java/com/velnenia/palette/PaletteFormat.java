/*
 * Describes the palette format to the framework, with a name, a null signature, one MIME type and
 * one extension, each built by passing a literal through decodeToChars and then decodeToString.
 * createReader returns a new PaletteDecoder on each call, so each decode keeps its own buffered
 * input, header and status.
 */
package com.velnenia.palette;

import com.zendalor.lib.core.ImageDecoder;
import com.zendalor.lib.core.ImageFormat;

public class PaletteFormat extends ImageFormat {

    public static final String NAME = decodeToString(decodeToChars(""));

    /**
     * null, not an empty array as in MonoFormat, so callers get no signature bytes to match
     * against.
     */
    public static final byte[] SIGNATURE = null;

    public static final String[] MIME_TYPES = new String[] {decodeToString(decodeToChars(""))};

    public static final String[] EXTENSIONS = new String[] {decodeToString(decodeToChars(""))};

    /**
     * Create ImageDecoder that can decode this format.
     *
     */
	public ImageDecoder createReader() {
		return new PaletteDecoder();
	}

	public String[] getExtensions() {
		return EXTENSIONS;
	}

	public String getName() {
		return NAME;
	}

	public byte[] getSignature() {
        return SIGNATURE;
	}

	public String[] getMimeTypes() {
		return MIME_TYPES;
	}
	
	/**
	 * Only strings shorter than two characters are XORed with 33. Longer ones pass through
	 * unchanged.
	 */
	private static char[] decodeToChars(String text) {
		char[] chars = text.toCharArray();
	    int i;

	    if(chars.length < 2) {
	        for(i = 0;i < chars.length;i++)
	        	chars[i] ^= 33;
	    }
	    return chars;
	}
	
	/**
	 * XORs each char in place with one of five keys chosen by position and interns the string.
	 */
	private static String decodeToString(char[] chars) {
		char[] decoded = chars;
		for (int i = 0; i < decoded.length;) {
		      switch (i % 5) {
		        case 0:
		        	decoded[i]^= 117;
		          break;
		        case 1:
		        	decoded[i]^=125;
		          break;
		        case 2:
		        	decoded[i]^=14;
		          break;
		        case 3:
		        	decoded[i]^=72;
		          break;
		        default:
		        	decoded[i]^=33;
		      }
		      i++;
			}
		return (new String(decoded).intern());
	}
}
