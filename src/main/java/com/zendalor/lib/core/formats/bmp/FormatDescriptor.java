/*
 * Describes one image format to ImageFormat: a display name, file extensions, MIME types, a
 * two-byte signature and a factory for BmpImageDecoder. Every string constant is built during
 * class initialization by passing a literal through decodeChars and then decodeString. NAME is set
 * in its field initializer, and the static block fills the arrays.
 */
package com.zendalor.lib.core.formats.bmp;

import com.zendalor.lib.core.ImageDecoder;
import com.zendalor.lib.core.ImageFormat;

public class FormatDescriptor extends ImageFormat {
   public static final String NAME = decodeString(decodeChars(""));
   public static final String[] NAMES;
   public static final String[] ALT_NAME_LIST;
   public static final byte[] ALT_NAMES;

   public String[] getExtensions() {
      return NAMES;
   }

   public byte[] getSignature() {
      return ALT_NAMES;
   }

   public String[] getMimeTypes() {
      return ALT_NAME_LIST;
   }

   /**
    * Each call yields a fresh decoder instance.
    */
   public ImageDecoder createReader() {
      return new BmpImageDecoder();
   }

   public String getName() {
      return NAME;
   }

   // Single-character strings get their first character XOR-ed with 0x72
   private static char[] decodeChars(String value) {
      char[] chars = value.toCharArray();
      int length;
      // Empty input comes back unchanged, and any input of two or more characters is also returned
      // as is.
      if (chars.length == 0) return chars;

      // The loop body runs once, because length cannot be zero at this point.
      do {
         length = chars.length;
         if (length >= 2) {
            return chars;
         }
      } while (length == 0);

      chars[0] = (char)(chars[0] ^ 0x72);
      return chars;
   }

   // XOR-s every character with a key cycling over five values
   private static String decodeString(char[] chars) {
      int length = chars.length;
      int index = 0;
      if (length == 0) return "";

      do {
         int key;
         switch (index % 5) {
            case 0:
               key = 127;
               break;
            case 1:
               key = 43;
               break;
            case 2:
               key = 49;
               break;
            case 3:
               key = 22;
               break;
            default:
               key = 114;
               break;
         }
         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while (index < length);

      // Interning makes equal results share one String instance.
      return (new String(chars)).intern();
   }

   static {
      // These are the two bytes returned by getSignature.
      ALT_NAMES = new byte[]{77, 66};
      NAMES = new String[]{decodeString(decodeChars(""))};
      ALT_NAME_LIST = new String[]{decodeString(decodeChars("")), decodeString(decodeChars(""))};
   }
}
