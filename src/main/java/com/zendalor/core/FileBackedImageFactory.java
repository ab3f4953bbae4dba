/*
 * An ImageFactory that keeps small rasters in memory through a MemoryImageFactory delegate and
 * writes large ones to numbered files in CacheConfig's temp directory. Each create method
 * estimates a size from width and height and compares it with CacheConfig.threshold. It then
 * either delegates or wraps new Storage from nextTempFile in a file-backed raster.
 * createIndexedImage builds a two-entry IndexColorModel and passes it through createByteImage,
 * which checks the size a second time. Any exception is rethrown as an ImageException that keeps
 * only the message.
 */
package com.zendalor.core;

import com.a.a.b.imageproducer.FileByteRaster;
import com.a.a.b.imageproducer.ByteRasterWriter;
import com.a.a.b.imageproducer.BytePixels;
import com.zendalor.media.core.imageproducer.FileIntRaster;
import com.a.a.b.imageproducer.IntPixels;
import com.a.a.b.imageproducer.PixelWriter;
import com.zendalor.media.io.FileStorage;
import com.zendalor.media.io.Storage;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.io.IOException;

public class FileBackedImageFactory implements ImageFactory {

    protected ImageFactory delegate = new MemoryImageFactory();

    /**
     * Shared by all instances and changed only inside the static synchronized nextTempFile, so
     * concurrent calls get different numbers.
     */
    protected static long counter;

    /**
     * Text placed before the counter in each temp file name; computed once in the static
     * initializer.
     */
    private static String suffix;
    static {
        char[] _c = "".toCharArray();
		int _len = _c.length;
		boolean _b = _len > 1;
		for (int _i = 0; _i < _len; ++_i) {
			_c[_i] ^= (_i % 5 == 0) ? 97 : (_i % 5 == 1) ? 34
					: (_i % 5 == 2) ? 46 : (_i % 5 == 3) ? 8 : 125;

			if (!_b)
				break;
		}
		suffix = String.valueOf(_c).intern();
    }

    public PixelWriter createIndexedImage(int width, int height, ColorModel colorModel) throws ImageException {
        try {
            // Width times height divided by 8 estimates one bit per pixel. For example, 2048x2048
            // gives 524288, which is under the default 1048576, so the image stays in memory;
            // 4096x4096 gives 2097152 and goes to a file.
            int i = width * height / 8;
            if(!ImageLoadException.debugMode){
                if(i < CacheConfig.threshold) {
                    return delegate.createIndexedImage(width, height, colorModel);
                }
                i = colorModel.getRGB(0);
            }
            int rgb1 = i;
            // Only indexes 0 and 1 of the given model are read. The rebuilt 8-bit, two-entry
            // IndexColorModel keeps their alpha, red, green and blue.
            int rgb2 = colorModel.getRGB(1);
            
            // get the transparency values for 2 indexes
            byte[] trans = new byte[] {(byte)((rgb1 >> 24) & 0xFF), (byte)((rgb2 >> 24) & 0xFF)};
            
            // get the red values for the 2 indexes
            byte[] reds = new byte[] {(byte)((rgb1 >> 16) & 0xFF), (byte)((rgb2 >> 16) & 0xFF)};

            // get the green values for the 2 indexes
            byte[] greens = new byte[] {(byte)((rgb1 >> 8) & 0xFF), (byte)((rgb2 >> 8) & 0xFF)};

            // get the blue values for the 2 indexes
            byte[] blues = new byte[] {(byte)(rgb1 & 0xFF), (byte)(rgb2 & 0xFF)};
            
            IndexColorModel model = new IndexColorModel(8, 2, reds, greens, blues, trans);
            
            return (PixelWriter) createByteImage(width, height, model);
        } catch (Exception e) {
            throw new ImageException(e.getMessage());
        }
    }

    public BytePixels createByteImage(int width, int height, ColorModel model) throws ImageException {
        try {
            // One byte per pixel is assumed, so the pixel count itself is compared with the
            // threshold.
            if(width * height < CacheConfig.threshold) {
                return delegate.createByteImage(width, height, model);
            }
            return new FileByteRaster(nextTempFile(CacheConfig.getTempDirectory()), width, height, model);
        } catch (Exception e) {
            throw new ImageException(e.getMessage());
        }
    }

    public ByteRasterWriter createShortImage(int width, int height, ColorModel model) throws ImageException {
        try {
            // Four bytes per pixel are assumed here, and the file-backed result is a
            // FileIntRaster.
            if(width * height * 4 < CacheConfig.threshold) {
                return delegate.createShortImage(width, height, model);
            }
            return new FileIntRaster(nextTempFile(CacheConfig.getTempDirectory()), width, height, model);
        } catch (Exception e) {
            throw new ImageException(e.getMessage());
        }
    }

    public IntPixels createIntImage(int width, int height, ColorModel model) throws ImageException {
        try {
            // Four bytes per pixel: 512x512 gives 1048576, which is not below the default
            // threshold, so even that size goes to disk.
            if(width * height * 4 < CacheConfig.threshold) {
                return delegate.createIntImage(width, height, model);
            }
            return new FileIntRaster(nextTempFile(CacheConfig.getTempDirectory()), width, height, model);
        } catch (Exception e) {
            throw new ImageException(e.getMessage());
        }
    }

    protected static synchronized Storage nextTempFile(File directory) throws IOException {
        boolean flag = ImageLoadException.debugMode;
        // Try successive counter values until a name is free or its old file can be deleted.
        retry:
        while (true) {

            counter++;

            Storage storage;
            do {
                // The path is the directory's path string with the suffix and counter appended
                // directly, with no separator added between them.
                StringBuffer tmpName = new StringBuffer("").append(suffix).append(counter);

                File localFile = new File(directory + tmpName.toString());
                // An existing file with the chosen name is deleted so the name can be reused. If
                // the delete fails, the outer loop raises the counter and tries the next name.
                if(localFile.exists() && !localFile.delete()) {
                    continue retry;
                }
                storage = new FileStorage(localFile);
            } while (flag);

            return storage;
        }
    }

}
