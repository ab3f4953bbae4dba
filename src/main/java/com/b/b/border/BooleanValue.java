/*
 * Cell editor that toggles a boolean at once. attach reads the incoming value, stores its inverse
 * and closes the editor through the paint context, and getComponent returns null. getValue returns
 * the toggled value in the same kind it arrived as: Boolean, Variant, String or Integer. type
 * records that kind and flag holds the toggled boolean.
 */
package com.b.b.border;

import com.app.cache.EditorValidator;
import com.app.cache.PaintContext;
import com.borland.dx.dataset.Variant;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.io.Serializable;

public class BooleanValue 
  implements EditorValidator, Serializable
{
  private static final long serialVersionUID = 200L;
  /**
   * Kind of the last value set: 1 Boolean, 2 Variant, 3 String, 4 Integer. Because the default is
   * 1 and flag starts false, an editor that was never attached returns Boolean false.
   */
  protected int type = 1;
  protected boolean flag = false;

  public Object getValue() {
    switch (type)
    {
    case 1:
      return new Boolean(flag);
    case 2:
      Variant var = new Variant();
      var.setBoolean(flag);
      return var;
    case 3:
      return String.valueOf(flag);
    case 4:
      return new Integer(flag ? 1 : 0);
    default:
      return new Boolean(false);
    }
  }

  public Component getComponent() {
    return null;
  }

  /**
   * The editor closes right after the value is toggled, so one attach call is the whole edit.
   */
  public void attach(Object value, Rectangle cb, PaintContext context) {
    setValueFrom(value);
    context.closeEditorSilently(true);
  }

  public void ensureVisible(Rectangle bounds) {
  }

  public boolean isEditing() {
    return true;
  }

  public void stopEditing(boolean selected) {
  }

  public boolean canEdit(Object value, Rectangle bounds, PaintContext context) {
    return true;
  }

  public void addKeyListener(KeyListener listener) {
  }

  public void removeKeyListener(KeyListener listener) {
  }

  // Stores the inverse of the given value and remembers its kind for getValue()
  protected void setValueFrom(Object value) {
    boolean cond = value instanceof Boolean;
    if (ActionComponent.flag == 0)
    {
      if (cond) {
        type = 1;
        boolean newv = ((Boolean)value).booleanValue();
        if (ActionComponent.flag == 0) {
          newv = !newv;
        }
        flag = newv;
        if (ActionComponent.flag == 0)
          return;
      }
      cond = value instanceof Variant;
    }
    if (ActionComponent.flag == 0)
    {
      if (cond)
      {
        int result = 2;
        if (ActionComponent.flag == 0)
        {
          type = result;
          if (((Variant)value).getType() == Variant.BOOLEAN)
          {
            boolean newv = ((Variant)value).getBoolean();
            if (ActionComponent.flag == 0) {
              newv = !newv;
            }
            flag = newv;
            if (ActionComponent.flag == 0)
              return;
          }
          // A Variant not of type BOOLEAN is toggled from its text read as a boolean; e.g. text "true"
          // stores false.
          result = Boolean.valueOf(value.toString()).booleanValue() ? 1 : 0;
        }
        if (ActionComponent.flag == 0) {
          result = result == 0 ? 1 : 0;
        }
        flag = result != 0;
        if (ActionComponent.flag == 0)
          return;
      }
      cond = value instanceof String;
    }
    if (ActionComponent.flag == 0)
    {
      if (cond) {
        // Text is read with Boolean.valueOf, so only a case-insensitive "true" reads as true and
        // is stored as false; any other text, such as "yes", is stored as true.
        type = 3;
        boolean newv = Boolean.valueOf((String)value).booleanValue();
        if (ActionComponent.flag == 0) {
          newv = !newv;
        }
        flag = newv;
        if (ActionComponent.flag == 0)
          return;
      }
      cond = value instanceof Integer;
    }
    // Integer 0 becomes true and every other integer becomes false. A value of none of the four
    // kinds, null included, leaves type and flag unchanged.
    if (cond) {
      type = 4;
      flag = value.equals(new Integer(0));
    }
  }
}
