/*
 * Tests a colour chooser panel through private parts reached by reflection: three slider rows of
 * label, scroll bar, text field and swatch, plus the large swatch and the name combo box. Setting
 * a colour must update every part without marking the panel changed. Moving a slider or typing a
 * value changes the colour.
 */
package com.app.gui.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class ColorChooserPanelTest {

	/**
	 * Reads a private field by name; renaming that field makes these tests fail with
	 * NoSuchFieldException.
	 */
	static Object part(ColorChooserPanel p, String name) throws Exception {
		Field f = ColorChooserPanel.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(p);
	}

	@Test
	void colourShowsInSlidersFieldsAndSwatchAndSlidersChangeIt() throws Exception {
		ColorChooserPanel p = new ColorChooserPanel();
		SliderRow[] rows = (SliderRow[]) part(p, "sliderRows");
		p.setColor(Color.white);
		assertEquals("255", rows[0].textField.getText());
		assertEquals(Color.white, ((SwatchLabel) part(p, "swatch")).getForeground());
		p.setColor(new Color(10, 20, 30));
		assertEquals("20", rows[1].textField.getText());
		assertEquals(30, rows[2].scrollBar.getValue());
		assertEquals(new Color(10, 20, 30), ((SwatchLabel) part(p, "swatch")).getForeground());
		assertEquals(new Color(235, 255, 235), rows[1].swatch.getForeground());
		assertFalse(p.isChanged());
		rows[0].scrollBar.setValue(200);
		assertEquals(new Color(200, 20, 30), p.getColor());
		assertEquals("200", rows[0].textField.getText());
		assertTrue(p.isChanged());
	}

	@Test
	void typedValuesAndHsbModeAndPresetNames() throws Exception {
		ColorChooserPanel p = new ColorChooserPanel();
		SliderRow[] rows = (SliderRow[]) part(p, "sliderRows");
		p.setColor(Color.red);
		assertEquals(Messages.colorRed, ((javax.swing.JComboBox) part(p, "nameCombo")).getSelectedItem());
		// 300 lies above the 0 to 255 range and leaves the colour red, while 255 in the blue row
		// turns red into magenta.
		rows[2].textField.setText("300");
		p.keyReleased(null);
		assertEquals(Color.red, p.getColor());
		rows[2].textField.setText("255");
		p.keyReleased(null);
		assertEquals(Color.magenta, p.getColor());
		p.setHsbMode(true);
		assertEquals(Messages.hueLabel, rows[0].label.getText());
		// Color.RGBtoHSB gives magenta a hue of about 0.833 and a saturation of 1.0, which the
		// row's text and scroll bar are expected to show as 83 and 100.
		assertEquals("83", rows[0].textField.getText());
		assertEquals(100, rows[1].scrollBar.getValue());
		assertFalse(rows[0].swatch.isVisible());
		assertEquals(Messages.defaultColorName, ColorChooserPanel.nameOf(new Color(1, 2, 3), true));
		assertEquals(Color.yellow, ColorChooserPanel.colorOf(Messages.colorYellow, true));
	}
}
