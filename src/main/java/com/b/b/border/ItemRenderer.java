/*
 * A DecoratedRenderer whose delegate is a DefaultFormat built from the constructor's arguments:
 * columns, margins and an ItemFormatter, or none of them for the no-argument constructor.
 */
package com.b.b.border;

import com.borland.dx.text.ItemFormatter;

import java.awt.Insets;
import java.io.Serializable;

public class ItemRenderer extends DecoratedRenderer
                          implements Serializable
{

  public ItemRenderer()
  {
      super(new DefaultFormat());
  }

  public ItemRenderer(int columns)
  {
      super(new DefaultFormat(columns));
  }

  public ItemRenderer(int columns, Insets margins)
  {
      super(new DefaultFormat(columns, margins));
  }

  public ItemRenderer(int columns, Insets margins, ItemFormatter formatter)
  {
      super(new DefaultFormat(columns, margins, formatter));
  }

}
