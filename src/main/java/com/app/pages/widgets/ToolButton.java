package com.app.pages.widgets;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A push button of an editor's tool column.
 */
public class ToolButton extends JButton
{
	public ToolButton()
	{
	}

	public void setCaption(String caption)
	{
		setText(caption);
	}

	public void addClickListener(ActionListener listener)
	{
		addActionListener(listener);
	}
}
