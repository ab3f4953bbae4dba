/*
 * Paints borders and painters into small BufferedImages and reads pixels back, measures wrapped
 * text against the default toolkit's font metrics, serialises an image list in memory and types
 * into a combo box. The appearance helper builds a CellAppearance that differs only in its
 * transparency answer, so the border test can switch that one flag.
 */
package com.b.b.border;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

import com.app.cache.CellAppearance;

/**
 * Renderer and editor rules: a transparent cell leaves a border's background fill for later
 * cells, a flat border fills its background, painters with no appearance fill only when opaque, an
 * image load failure shows only for its own value, wrapped text counts each line once, image lists
 * serialise their images, and type-ahead finds items whatever their first letter's case.
 */
class RenderersTest {

	@Test
	void aTransparentCellDoesNotTurnOffTheFillForLaterCells() {
		EdgeBorder border = new EdgeBorder(EdgeBorder.TYPE_LINE, EdgeBorder.SIDES_ALL, EdgeBorder.FILL_BACKGROUND);
		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setClip(0, 0, 20, 20);
		// The transparent appearance must leave the new image's black pixel unpainted; the opaque
		// call that follows on the same border must still fill with SystemColor.control.
		border.paint(null, g, new Rectangle(0, 0, 20, 20), 0, appearance(true));
		// The mask drops the alpha byte that getRGB adds for a TYPE_INT_RGB image.
		assertEquals(0, image.getRGB(10, 10) & 0xFFFFFF);
		border.paint(null, g, new Rectangle(0, 0, 20, 20), 0, appearance(false));
		assertEquals(SystemColor.control.getRGB(), image.getRGB(10, 10));
	}

	@Test
	void aFlatBorderFillsItsBackground() {
		EdgeBorder border = new EdgeBorder(EdgeBorder.TYPE_LINE, EdgeBorder.SIDES_ALL,
				EdgeBorder.FLAT_INNER | EdgeBorder.FILL_BACKGROUND);
		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setClip(0, 0, 20, 20);
		// The test expects the fill with a null appearance when FLAT_INNER is combined with
		// FILL_BACKGROUND.
		border.paint(null, g, new Rectangle(0, 0, 20, 20), 0, null);
		assertEquals(SystemColor.control.getRGB(), image.getRGB(10, 10));
	}

	@Test
	void paintersWithoutAppearanceFillOnlyWhenOpaque() {
		ImagePainter painter = new ImagePainter();
		PairLayout pair = new PairLayout(new EdgeBorder(), new EdgeBorder());
		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		// Red is the current graphics colour; the transparent painter and the default pair must
		// leave the black pixel, while the opaque ones are expected to fill with red.
		g.setColor(Color.red);
		painter.setTransparent(true);
		painter.paint(null, g, new Rectangle(0, 0, 20, 20), 0, null);
		pair.paint(null, g, new Rectangle(0, 0, 20, 20), 0, null);
		assertEquals(0, image.getRGB(10, 10) & 0xFFFFFF);
		painter.setTransparent(false);
		// Each opaque painter gets its own half, columns 0 to 9 and 10 to 19, so the checks at x =
		// 5 and x = 15 test them separately.
		painter.paint(null, g, new Rectangle(0, 0, 10, 20), 0, null);
		pair.setTransparent(false);
		pair.paint(null, g, new Rectangle(10, 0, 10, 20), 0, null);
		assertEquals(Color.red.getRGB(), image.getRGB(5, 10));
		assertEquals(Color.red.getRGB(), image.getRGB(15, 10));
	}

	@Test
	void anImagePainterShowsTheLoadFailureOnlyForTheValueThatFailed() {
		ImagePainter painter = new ImagePainter();
		BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 100, 40);
		// Snapshot of the all-white image, compared after each paint.
		int[] blank = image.getRGB(0, 0, 100, 40, null, 0, 100);
		Rectangle cell = new Rectangle(0, 20, 100, 20);
		InputStream unreadable = new InputStream() { // reset() fails
			public int read() {
				return -1;
			}
		};
		// Painting the unreadable stream must change some pixel; after the image is restored,
		// painting null must leave it white, so the failure does not carry over to another value.
		painter.paint(unreadable, g, cell, 0, null);
		assertEquals(false, java.util.Arrays.equals(blank, image.getRGB(0, 0, 100, 40, null, 0, 100)));
		image.setRGB(0, 0, 100, 40, blank, 0, 100);
		painter.paint(null, g, cell, 0, null);
		assertArrayEquals(blank, image.getRGB(0, 0, 100, 40, null, 0, 100));
	}

	@Test
	void wrappedTextCountsEachLineOnce() {
		Font font = new Font(Font.DIALOG, Font.PLAIN, 12);
		// Heights are whole font lines: "one\n\ntwo" in 300 pixels is three lines, the empty
		// middle line included, and with room only for "one" the two lines of the second text are
		// still expected to take two line heights.
		int line = Toolkit.getDefaultToolkit().getFontMetrics(font).getHeight();
		int narrow = Toolkit.getDefaultToolkit().getFontMetrics(font).stringWidth("one");
		assertEquals(3 * line, new WrappedText(font, "one\n\ntwo", 0, 300).getSize(null).height);
		assertEquals(2 * line, new WrappedText(font, "one\nlongword", 0, narrow).getSize(null).height);
	}

	@Test
	void anImageListWithSpareRoomSerialisesItsImages() throws Exception {
		// The array holds two slots but only the first image; the copy is expected to report count
		// 1.
		ImageList list = new ImageList(new Image[] { new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), null });
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(list);
		ImageList copy = (ImageList) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(1, copy.count);
	}

	@Test
	void typeAheadFindsAnItemBeginningWithACapital() {
		// Typing lowercase 'a' must select "Apple" and not "banana", which contains an 'a' but
		// does not begin with one.
		TypeAheadComboBox box = new TypeAheadComboBox(new String[] { "banana", "Apple" });
		box.keyTyped(new KeyEvent(box, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a'));
		assertEquals("Apple", box.getSelectedItem());
	}

	/**
	 * Every property other than transparency answers null or 0.
	 */
	private static CellAppearance appearance(boolean transparent) {
		return new CellAppearance() {
			public Color getBackground() { return null; }
			public Color getForeground() { return null; }
			public boolean isTransparent() { return transparent; }
			public Font getFont() { return null; }
			public int getAlignment() { return 0; }
			public Insets getItemMargins() { return null; }
			public Component getSiteComponent() { return null; }
		};
	}
}
