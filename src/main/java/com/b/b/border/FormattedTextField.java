/*
 * AWT text field used as a cell editor. attach turns the value into text, using the formatter only
 * when one is set and the value is a Variant. It then copies colours and font from the paint
 * context, places and shows the field, selects all text or puts the caret where the user clicked,
 * and takes focus. getValue parses the text back through the formatter, falling back to the plain
 * text.
 */
package com.b.b.border;

import com.app.cache.CellEditor;
import com.app.cache.PaintContext;
import com.borland.dx.dataset.Variant;
import com.borland.dx.text.InvalidFormatException;
import com.borland.dx.text.ItemFormatter;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.io.Serializable;

public class FormattedTextField extends TextField
  implements CellEditor, Serializable
{
  private static final long serialVersionUID = 200L;
  ItemFormatter formatter;
  int columns;

  public FormattedTextField(int columns, ItemFormatter formatter)
  {
    this.formatter = formatter;
    this.columns = columns;
  }

  public FormattedTextField(int columns) {
    this(columns, null);
  }

  public FormattedTextField() {
    this(1, null);
  }

  public void attach(Object value, Rectangle rect, PaintContext p) {
    String strValue;
    try {
      boolean useFormatter = formatter != null;
      if (ActionComponent.flag == 0)
      {
        useFormatter = useFormatter ? value instanceof Variant : false;
        // Values that are not Variants bypass the formatter and show their toString(); null shows
        // as empty text.
        if (useFormatter)
          strValue = formatter.format(value);
        else
          strValue = 
            value == null ? "" : value.toString();
      }
      else
      {
        formatter.toString();
        strValue = "";
      }
    }
    catch (InvalidFormatException e) {
      // A formatting failure leaves the field empty instead of passing the exception on.
      strValue = "";
    }
    setText(strValue);

    if (ActionComponent.flag == 0) {
      if (p != null) {
        setBackground(p.getBackground());
        setForeground(p.getForeground());
        setFont(p.getFont());
      }

      setBounds(rect.x, rect.y, rect.width, rect.height);
      setVisible(true);
    }
    Point clickLocation;
    if (ActionComponent.flag == 0)
      clickLocation = p == null ? null :
        p.getClickPoint();
    else
      clickLocation = p.getClickPoint();
    // Without a click location the whole text is selected
    if (clickLocation == null && ActionComponent.flag == 0) {
      if (strValue != null) {
        select(0, strValue.length());
        requestFocus();
        return;
      }
    }

    // Reached only with a click point, since the null case returned above. The click's x offset
    // within rect is turned into a character index by TextFitter, and the caret is placed there
    // with an empty selection.
    if (strValue != null) {
      int pos = 
        com.b.ui.widget.TextFitter.fitTextWidth(clickLocation.x - rect.x, 
        strValue, 
        clickLocation, 
        getFont());
      select(pos, pos);
    }
    requestFocus();
  }

  public void stopEditing(boolean value)
  {
  }

  public void ensureVisible(Rectangle rect) {
    setBounds(rect.x, rect.y, rect.width, rect.height);
  }

  public Object getValue() {
    FormattedTextField invoker = this;
    if (ActionComponent.flag == 0)
    {
      if (invoker.formatter != null)
        try {
          return formatter.parse(getText());
        }
        catch (InvalidFormatException e)
        {
          // Text the formatter cannot parse comes back as a String, so callers may receive either
          // a parsed value or raw text.
          return getText();
        }
      invoker = this;
    }
    return invoker.getText();
  }

  public Component getComponent()
  {
    return this;
  }

  public boolean isEditing() {
    return true;
  }
}
