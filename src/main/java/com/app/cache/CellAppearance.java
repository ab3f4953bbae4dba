/*
 * Declares read-only access to a cell's colors, transparency, font, alignment, margins and site
 * component.
 */
package com.app.cache;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

public interface CellAppearance
{
  Color getBackground();
  Color getForeground();
  boolean isTransparent();
  Font getFont();
  int getAlignment();
  Insets getItemMargins();
  Component getSiteComponent();
}
