/*
 * Tests text fields, a text area, a check box and a value control bound to value holders. Typed or
 * toggled input is written to the holder, which updates every control sharing it. The last test
 * writes each control out with Java serialization and reads it back, then checks that the copies
 * still follow their models and accept new listeners.
 */
package com.b.b.border;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

import com.app.cache.BindingPair;
import com.app.cache.DataSourceListener;
import com.app.cache.DataSourceEvent;
import com.app.cache.EditableValue;
import com.app.cache.ListenerList;
import com.app.cache.DefaultValueHolder;

/**
 * Data-aware controls sharing one value holder: what is typed into one shows in the others.
 */
class DataAwareTest {

	@Test
	void aValueTypedIntoOneFieldShowsInTheOthers() {
		DefaultValueHolder shared = new DefaultValueHolder("start");
		DataTextField field1 = new DataTextField();
		field1.setModel(shared);
		DataTextField field2 = new DataTextField();
		field2.setModel(shared);
		DataValueControl control = new DataValueControl();
		control.setModel(shared);
		assertEquals("start", field2.getText());

		field1.setTextSilently("typed");
		// Enter commits field1's text to the shared holder, which then updates field2.
		field1.processKeyEvent(key(field1, KeyEvent.VK_ENTER));
		assertEquals("typed", shared.getValue());
		assertEquals("typed", field2.getText());

		// F2 opens an inline TextField as the control's first child, filled with the holder's
		// current value.
		control.processKeyEvent(key(control, KeyEvent.VK_F2));
		TextField editor = (TextField) control.getComponent(0);
		assertEquals("typed", editor.getText());
		editor.setText("edited");
		control.keyPressed(key(editor, KeyEvent.VK_ENTER)); // the editor hands its keys to the control
		assertEquals("edited", shared.getValue());
		assertEquals("edited", field1.getText());
		assertEquals("edited", field2.getText());
	}

	@Test
	void checkBoxesToggleTheirBoolean() {
		DefaultValueHolder flag = new DefaultValueHolder(Boolean.TRUE);
		DataCheckbox box = new DataCheckbox();
		box.setModel(flag);
		box.setState(false);
		assertEquals(Boolean.FALSE, flag.getValue());

		DataValueControl control = new DataValueControl();
		// With a check-box icon and a Boolean value as cell factory, each space toggles the held
		// Boolean: FALSE becomes TRUE, then FALSE again.
		control.setCellFactory(new BindingPair(new CheckBoxIcon(), new BooleanValue()));
		control.setModel(flag);
		control.processKeyEvent(key(control, KeyEvent.VK_SPACE));
		assertEquals(Boolean.TRUE, flag.getValue());
		control.processKeyEvent(key(control, KeyEvent.VK_SPACE));
		assertEquals(Boolean.FALSE, flag.getValue());
	}

	@Test
	void aFieldWithoutAModelLosesFocusQuietly() {
		DataTextField field = new DataTextField();
		// Passes when losing focus without a model throws nothing.
		field.processFocusEvent(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST));
		DataTextArea area = new DataTextArea();
		area.processFocusEvent(new java.awt.event.FocusEvent(area, java.awt.event.FocusEvent.FOCUS_LOST));
	}

	@Test
	void restoredControlsFollowTheirModelAndTakeListeners() throws Exception {
		DataTextField field = new DataTextField();
		field.setModel(new KeptValue("start"));
		DataTextArea area = new DataTextArea();
		area.setModel(new KeptValue("start"));
		DataCheckbox box = new DataCheckbox();
		box.setModel(new KeptValue(Boolean.FALSE));
		DataValueControl control = new DataValueControl();
		control.setCellFactory(null); // a written cell factory would take the data source's key
		control.setModel(new KeptValue("start"));
		// Each control is replaced by a copy that has been written out and read back, together
		// with its KeptValue model.
		field = roundTrip(field);
		area = roundTrip(area);
		box = roundTrip(box);
		control = roundTrip(control);

		// heard[0] counts model notifications heard through all four controls, and heard[1] counts
		// key presses seen by the restored control.
		final int[] heard = { 0, 0 };
		DataSourceListener changes = new DataSourceListener() {
			public void handleEvent(DataSourceEvent e) {
				heard[0]++;
			}
		};
		field.addListener(changes);
		area.addListener(changes);
		box.addListener(changes);
		control.addListener(changes);
		((EditableValue) field.getModel()).setValue("changed");
		((EditableValue) area.getModel()).setValue("changed");
		((EditableValue) box.getModel()).setValue(Boolean.TRUE);
		((EditableValue) control.getModel()).setValue("changed");
		assertEquals("changed", field.getText());
		assertEquals("changed", area.getText());
		assertTrue(box.getState());
		// Four setValue calls give four notifications, one through each restored control.
		assertEquals(4, heard[0]);

		control.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				heard[1]++;
			}
		});
		control.processKeyEvent(key(control, KeyEvent.VK_A));
		assertEquals(1, heard[1]);
	}

	@SuppressWarnings("unchecked")
	static <T> T roundTrip(T object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	/**
	 * A value holder whose listener list is rebuilt after reading, so that restored controls can
	 * register on it.
	 */
	static class KeptValue extends DefaultValueHolder {
		/**
		 * Transient, so it is not written, and a restored copy has null here until the next
		 * addListener.
		 */
		private transient ListenerList kept;

		KeptValue(Object value) {
			super(value);
		}

		public void addListener(DataSourceListener l) {
			if (kept == null)
				kept = new ListenerList();
			kept.addListener(l);
		}

		public void removeListener(DataSourceListener l) {
			if (kept != null)
				kept.removeListener(l);
		}

		protected void fireEvent(DataSourceEvent e) {
			if (kept != null)
				kept.handleEvent(e);
		}
	}

	private static KeyEvent key(java.awt.Component c, int code) {
		// A KEY_PRESSED event with time and modifiers 0 and no key character, enough for handlers
		// that look only at the key code.
		return new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}
}
