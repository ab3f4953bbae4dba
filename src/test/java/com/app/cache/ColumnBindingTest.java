/*
 * Tests that ColumnBinding shows, edits and refuses values through its column's formatter. JUnit
 * creates one instance per test method by default, and each constructor inserts a single row
 * holding abc. CAPITALS uppercases for display, lowercases on parsing and throws on bad, so the
 * case of a value shows which way it went.
 */
package com.app.cache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.app.gui.widgets.MaskedEditor;
import com.b.b.border.DecoratedRenderer;
import com.b.b.border.DefaultFormat;
import com.b.b.border.FocusHighlighter;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ExceptionListener;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.ItemFormatter;

/**
 * A column's binding paints and edits its values through the column's formatter and reports
 * what the formatter refuses.
 */
class ColumnBindingTest {
	/** Shows text in capitals, reads it back in small letters, and refuses "bad". */
	static final ItemFormatter CAPITALS = new ItemFormatter(Variant.STRING) {
		public String format(Object value) {
			return value.toString().toUpperCase();
		}

		// Throwing here is what the refusal test relies on; accepted text is stored in lowercase.
		public void parse(String text, Variant into) throws InvalidFormatException {
			if (text.equals("bad"))
				throw new InvalidFormatException(text);
			into.setString(text.toLowerCase());
		}
	};
	/**
	 * Overriding getFormatter ties CAPITALS to this column.
	 */
	final Column name = new Column("name", Variant.STRING) {
		public ItemFormatter getFormatter() {
			return CAPITALS;
		}
	};
	final StorageDataSet dataSet = new StorageDataSet(new Column[] { name });
	final ColumnBinding binding = new ColumnBinding(dataSet, name, null);

	ColumnBindingTest() {
		Variant value = new Variant();
		value.setString("abc");
		// insertRow makes the new row current, so setVariant puts abc in column 0 of that row.
		dataSet.insertRow(false);
		dataSet.setVariant(0, value);
	}

	@Test
	void paintsAndEditsThroughTheColumnsFormatter() throws Exception {
		Variant value = binding.getDisplayValue();
		// The binding's painter must draw exactly the pixels that the reference renderer chain
		// draws for the already formatted ABC, which shows the value went through CAPITALS.
		assertArrayEquals(paint(binding.getPainter(value), value),
				paint(new FocusHighlighter(new DecoratedRenderer(new DefaultFormat())), "ABC"));

		MaskedEditor editor = (MaskedEditor) binding.getEditor();
		editor.attach(value, new Rectangle(0, 0, 80, 20), null);
		assertEquals("ABC", editor.getText());
		editor.setText("XYZ");
		binding.setValue(editor.getValue());
		// XYZ is parsed through CAPITALS, so the stored value is lowercase.
		assertEquals("xyz", binding.getValueAt(0).toString());
	}

	@Test
	void aValueTheFormatterRefusesIsReportedAndNotStored() {
		List<Exception> reported = new ArrayList<>();
		ExceptionListener listener = e -> reported.add(e.getException());
		// The listener is registered globally and collects every exception a data set reports; the
		// finally block removes it so other tests are unaffected.
		DataSetException.addExceptionListener(listener);
		try {
			MaskedEditor editor = (MaskedEditor) binding.getEditor();
			editor.setText("bad");
			Object unparsed = editor.getValue();
			// The editor hands back the raw text it could not parse.
			assertEquals("bad", unparsed);
			assertThrows(IllegalArgumentException.class, () -> binding.setValue(unparsed));
		} finally {
			DataSetException.removeExceptionListener(listener);
		}
		assertEquals(1, reported.size());
		assertTrue(reported.get(0) instanceof InvalidFormatException);
		// The refused edit leaves row 0 unchanged.
		assertEquals("abc", binding.getValueAt(0).toString());
	}

	@Test
	void editingAnotherRowMovesToIt() {
		dataSet.insertRow(false);
		// The inserted row becomes current, at index 1.
		assertEquals(1, dataSet.getRow());
		assertTrue(binding.startEditingRow(0, false));
		// startEditingRow moves the current row back to 0.
		assertEquals(0, dataSet.getRow());
	}

	/**
	 * Paints into a 60 by 20 RGB image and returns its pixels row by row, so two paintings can be
	 * compared pixel by pixel.
	 */
	private static int[] paint(Renderer r, Object value) {
		BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
		r.paint(value, image.getGraphics(), new Rectangle(0, 0, 60, 20), 0, null);
		return image.getRGB(0, 0, 60, 20, null, 0, 60);
	}
}
