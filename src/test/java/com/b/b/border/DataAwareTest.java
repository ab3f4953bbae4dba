package com.b.b.border;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.TextField;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import com.app.cache.BindingPair;
import com.app.cache.ValueHolder2;

/**
 * Data-aware controls sharing one value holder: what is typed into one shows in the others.
 */
class DataAwareTest {

	@Test
	void aValueTypedIntoOneFieldShowsInTheOthers() {
		ValueHolder2 shared = new ValueHolder2("start");
		DataTextField field1 = new DataTextField();
		field1.setModel(shared);
		DataTextField field2 = new DataTextField();
		field2.setModel(shared);
		DataAwareControl2 control = new DataAwareControl2();
		control.setModel(shared);
		assertEquals("start", field2.getText());

		field1.setTextSilently("typed");
		field1.processKeyEvent(key(field1, KeyEvent.VK_ENTER));
		assertEquals("typed", shared.getValue());
		assertEquals("typed", field2.getText());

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
		ValueHolder2 flag = new ValueHolder2(Boolean.TRUE);
		DataCheckbox box = new DataCheckbox();
		box.setModel(flag);
		box.setState(false);
		assertEquals(Boolean.FALSE, flag.getValue());

		DataAwareControl2 control = new DataAwareControl2();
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
		field.processFocusEvent(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST));
		DataTextArea area = new DataTextArea();
		area.processFocusEvent(new java.awt.event.FocusEvent(area, java.awt.event.FocusEvent.FOCUS_LOST));
	}

	private static KeyEvent key(java.awt.Component c, int code) {
		return new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}
}
