/*
 * Decodes an AWT ImageProducer into an ImageSource through PixelConsumer. It makes at most two
 * passes over the producer and blocks until each pass finishes.
 */
package com.a.a.b.imageproducer;

import com.zendalor.core.ImageException;
import com.zendalor.core.ImageFactory;

import java.awt.image.ImageProducer;

public class ImageLoader
{

    private static String errorMessage;
    
    static
	{
		// Builds errorMessage by XORing each character with one of five keys chosen by index
		// modulo 5, so the sixth character reuses the first key.
		char string[] = "".toCharArray();
		{
			for(int index = 0, length = string.length, c;; index++)
			{
				if(index >= length) 
					break;
				c = string[index];
				switch(index%5)
				{
				case 0 : c ^= 115; 
					break;
				case 1 : c ^= 74; 
					break;
				case 2 : c ^= 113; 
					break;
				case 3 : c ^= 89; 
					break;
				case 4 : c ^= 126; 
					break;
				}
				string[index] = (char) c;
			}
		}
		errorMessage = new String(string).intern();
	}



    // Tries the producer's own color model first, then retries with direct RGB.
    public static ImageSource decode(ImageProducer producer, ImageFactory context)
        throws ImageException
    {
        PixelConsumer unforced = new PixelConsumer(context, producer, false);
        unforced.requestPixels();
        unforced.awaitComplete();
        // If the first pass fails, for example because pixels arrive with a color model other than
        // the one announced, a second pass runs in direct mode. Direct mode converts every pixel
        // to RGB and accepts any model.
        if (unforced.isAborted())
        {
            PixelConsumer forced = new PixelConsumer(context, producer, true);
            forced.requestPixels();
            forced.awaitComplete();
            if (forced.isAborted())
            {
                throw new ImageException(errorMessage);
            }
            return forced.getOutput();
        }
        return unforced.getOutput();
    }
    

}
