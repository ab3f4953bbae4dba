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

    protected static long counter;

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

    public PixelWriter createIndexedImage(int param, int param0, ColorModel param1) throws ImageException {
        try {
            int i = param * param0 / 8;
            if(!ImageLoadException.debugMode){
                if(i < CacheConfig.threshold) {
                    return delegate.createIndexedImage(param, param0, param1);
                }
                i = param1.getRGB(0);
            }
            int rgb1 = i;
            int rgb2 = param1.getRGB(1);
            
            // get the transparency values for 2 indexes
            byte[] trans = new byte[] {(byte)((rgb1 >> 24) & 0xFF), (byte)((rgb2 >> 24) & 0xFF)};
            
            // get the red values for the 2 indexes
            byte[] reds = new byte[] {(byte)((rgb1 >> 16) & 0xFF), (byte)((rgb2 >> 16) & 0xFF)};

            // get the green values for the 2 indexes
            byte[] greens = new byte[] {(byte)((rgb1 >> 8) & 0xFF), (byte)((rgb2 >> 8) & 0xFF)};

            // get the blue values for the 2 indexes
            byte[] blues = new byte[] {(byte)(rgb1 & 0xFF), (byte)(rgb2 & 0xFF)};
            
            IndexColorModel model = new IndexColorModel(8, 2, reds, greens, blues, trans);
            
            return (PixelWriter) createByteImage(param, param0, model);
        } catch (Exception e) {
            throw new ImageException(e.getMessage());
        }
    }

    public BytePixels createByteImage(int param, int param0, ColorModel param1) throws ImageException {
        try {
            if(param * param0 < CacheConfig.threshold) {
                return delegate.createByteImage(param, param0, param1);
            }
            return new FileByteRaster(nextTempFile(CacheConfig.getTempDirectory()), param, param0, param1);
        } catch (Exception e) {
            throw new ImageException(e.getMessage());
        }
    }

    public ByteRasterWriter createShortImage(int param, int param0, ColorModel param1) throws ImageException {
        try {
            if(param * param0 * 4 < CacheConfig.threshold) {
                return delegate.createShortImage(param, param0, param1);
            }
            return new FileIntRaster(nextTempFile(CacheConfig.getTempDirectory()), param, param0, param1);
        } catch (Exception e) {
            throw new ImageException(e.getMessage());
        }
    }

    public IntPixels createIntImage(int param, int param0, ColorModel param1) throws ImageException {
        try {
            if(param * param0 * 4 < CacheConfig.threshold) {
                return delegate.createIntImage(param, param0, param1);
            }
            return new FileIntRaster(nextTempFile(CacheConfig.getTempDirectory()), param, param0, param1);
        } catch (Exception e) {
            throw new ImageException(e.getMessage());
        }
    }

    protected static synchronized Storage nextTempFile(File param) throws IOException {
        boolean flag = ImageLoadException.debugMode;
        // Try successive counter values until a name is free or its old file can be deleted.
        retry:
        while (true) {

            counter++;

            Storage storage;
            do {
                StringBuffer tmpName = new StringBuffer("").append(suffix).append(counter);

                File localFile = new File(param + tmpName.toString());
                if(localFile.exists() && !localFile.delete()) {
                    continue retry;
                }
                storage = new FileStorage(localFile);
            } while (flag);

            return storage;
        }
    }

}
