package com.app.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A modal dialog that shows an exception's message, and with details its stack trace; it counts
 * the dialogs open so that callers show only one at a time.
 */
public class ErrorDialog extends JDialog {
	private static int openCount;

	public ErrorDialog(Frame owner, String title, Exception ex, boolean details) {
		super(owner, title, true);
		String message = ex.getMessage();
		getContentPane().add(new JLabel(message == null ? ex.toString() : message), BorderLayout.NORTH);
		if (details) {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			JTextArea text = new JTextArea(trace.toString(), 12, 60);
			text.setEditable(false);
			getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		}
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				openCount++;
			}

			public void windowClosed(WindowEvent e) {
				openCount--;
			}
		});
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * The number of error dialogs open now.
	 */
	public static int getOpenCount() {
		return openCount;
	}
}
