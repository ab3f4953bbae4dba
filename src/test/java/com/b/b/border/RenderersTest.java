package com.b.b.border;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

import com.app.cache.CellAppearance;

/**
 * Renderer and editor rules: a transparent cell leaves a border's background fill for later
 * cells, a painter with no appearance fills only when opaque, image lists serialise their images,
 * and type-ahead finds items whatever their first letter's case.
 */
class RenderersTest {

	@Test
	void aTransparentCellDoesNotTurnOffTheFillForLaterCells() {
		EdgeBorder border = new EdgeBorder(EdgeBorder.TYPE_LINE, EdgeBorder.SIDES_ALL, EdgeBorder.FILL_BACKGROUND);
		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setClip(0, 0, 20, 20);
		border.paint(null, g, new Rectangle(0, 0, 20, 20), 0, appearance(true));
		assertEquals(0, image.getRGB(10, 10) & 0xFFFFFF);
		border.paint(null, g, new Rectangle(0, 0, 20, 20), 0, appearance(false));
		assertEquals(SystemColor.control.getRGB(), image.getRGB(10, 10));
	}

	@Test
	void anImagePainterWithoutAppearanceFillsOnlyWhenOpaque() {
		ImagePainter painter = new ImagePainter();
		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.red);
		painter.setTransparent(true);
		painter.paint(null, g, new Rectangle(0, 0, 20, 20), 0, null);
		assertEquals(0, image.getRGB(10, 10) & 0xFFFFFF);
		painter.setTransparent(false);
		painter.paint(null, g, new Rectangle(0, 0, 20, 20), 0, null);
		assertEquals(Color.red.getRGB(), image.getRGB(10, 10));
	}

	@Test
	void anImageListWithSpareRoomSerialisesItsImages() throws Exception {
		ImageList list = new ImageList(new Image[] { new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), null });
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(list);
		ImageList copy = (ImageList) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(1, copy.count);
	}

	@Test
	void typeAheadFindsAnItemBeginningWithACapital() {
		TypeAheadComboBox box = new TypeAheadComboBox(new String[] { "banana", "Apple" });
		box.keyTyped(new KeyEvent(box, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a'));
		assertEquals("Apple", box.getSelectedItem());
	}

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
