/*
 * Encodes a 3x2 PNG with ImageIO, loads it through ImageLoader with no component, then puts two
 * Toolkit images into an ImageCache built with 1 and reads the newer one back.
 */
package com.b.ui.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ImageLoaderTest {

	@Test
	void imagesAreWaitedForAndCachedWithoutAComponent() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		byte[] bytes = png.toByteArray();

		// getWidth(null) gives -1 while an AWT image is still loading, so a width of 3 shows the
		// load finished before returning.
		Image loaded = ImageLoader.loadImage(new ByteArrayInputStream(bytes), null, true);
		assertEquals(3, loaded.getWidth(null));

		// Only the later entry is checked, and it must come back as the same instance.
		ImageCache cache = new ImageCache(1);
		cache.putImage("first", Toolkit.getDefaultToolkit().createImage(bytes), null);
		Image second = Toolkit.getDefaultToolkit().createImage(bytes);
		cache.putImage("second", second, null);
		assertSame(second, cache.getImage("second"));
	}
}
