package com.app.gui.widgets;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

/**
 * One colour channel of the chooser: its name, a field for the value, a slider and a sample of the channel.
 */
public class SliderRow extends JPanel {

	public JLabel label = new JLabel();
	public JTextField textField = new JTextField(3);
	public JScrollBar scrollBar = new JScrollBar(JScrollBar.VERTICAL);
	public SwatchLabel swatch = new SwatchLabel(1);

	public SliderRow() {
		setLayout(new BorderLayout(2, 2));
		JPanel top = new JPanel(new GridLayout(2, 1));
		top.add(label);
		top.add(textField);
		add(top, BorderLayout.NORTH);
		add(scrollBar, BorderLayout.WEST);
		add(swatch, BorderLayout.CENTER);
	}
}
