package com.app.pages.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays a panel's visible buttons out in a column from the top, each as wide as the widest one
 * and as high as it prefers, with a gap between them.
 */
public class ButtonPanelLayout implements LayoutManager
{
	private int gap = 5;

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets in = parent.getInsets();
		int width = 0;
		int height = 0;
		int count = 0;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			Dimension d = c.getPreferredSize();
			width = Math.max(width, d.width);
			height += d.height;
			count++;
		}
		if (count > 1)
			height += gap * (count - 1);
		return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		Insets in = parent.getInsets();
		int width = preferredLayoutSize(parent).width - in.left - in.right;
		int y = in.top;
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			int h = c.getPreferredSize().height;
			c.setBounds(in.left, y, width, h);
			y += h + gap;
		}
	}
}
