/*
 * Carries a kind code, VALUE_SET or VALUE_CLEARED, together with an owning Item, and routes itself
 * to the matching ValueEventListener callback. paramString builds a text description from a static
 * string table that is filled once when the class loads. The owner is transient and is written
 * separately, so an owner that is not serializable does not stop the event from being serialized.
 */
package com.b.b.border;

import com.app.cache.Item;
import com.borland.jb.util.DispatchableEvent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;

public class ValueChangeEvent extends DispatchableEvent
  implements Serializable
{
  public static final int VALUE_SET = 1000;
  public static final int VALUE_CLEARED = 1001;
  private int kind;
  /**
   * Transient; writeObject and readObject handle it so that an owner that is not serializable is
   * written as null.
   */
  private transient Item owner;
  private static String[] strings;

  public ValueChangeEvent(Object source, int kind, Item owner)
  {
    super(source);

    this.kind = kind;
    this.owner = owner;
  }

  public Item getOwner() {
    return this.owner;
  }

  public int getKind() {
    return this.kind;
  }

  /**
   * VALUE_SET calls onAdd and VALUE_CLEARED calls onRemove; any other kind calls nothing. The
   * listener must be a ValueEventListener, or the cast throws ClassCastException.
   */
  public void dispatch(EventListener listener) {
    switch (this.kind) {
    case VALUE_SET:
      ((ValueEventListener)listener).onAdd(this);
      break;
    case VALUE_CLEARED:
      ((ValueEventListener)listener).onRemove(this);
      break;
    }
  }

  protected String paramString()
  {
    String str;
    switch (this.kind) {
    case VALUE_SET:
      // Label index is 3 for VALUE_SET, 2 for VALUE_CLEARED and 1 for any other kind.
      str = strings[3];
      break;
    case VALUE_CLEARED:
      str = strings[2];
      break;
    default:
      str = strings[1];
    }

    // strings[0] goes before the kind label and strings[4] before the owner, which prints as null
    // when absent.
    return super.paramString() + strings[0] + str + strings[4] + this.owner;
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    // Writing null in place of an owner that is not serializable avoids NotSerializableException.
    out.writeObject(this.owner instanceof Serializable ? this.owner : null);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    Object obj = in.readObject();
    // Anything that is not an Item, including null, leaves owner null.
    if ((obj instanceof Item)) this.owner = ((Item)obj); 
  }

  // decodes the string table used by paramString()
  static
  {
    // Each of the five entries is built the same way: every character is XORed with a key chosen
    // by its position modulo 5, and the result is interned.
    String[] arrayOfString = new String[5];

    char[] arrayOfChar = "".toCharArray();
    int k = 0;
    while (k < arrayOfChar.length) {
      char c = arrayOfChar[k];
      int m;
      switch (k % 5) { case 0:
        m = 59; break;
      case 1:
        m = 57; break;
      case 2:
        m = 15; break;
      case 3:
        m = 120; break;
      default:
        m = 98; break;
      }

      arrayOfChar[k] = (char)(c ^ m);
      k++;
    }
    arrayOfString[0] = new String(arrayOfChar).intern();
    arrayOfChar = "".toCharArray();
    k = 0;
    while (k < arrayOfChar.length) {
      char c = arrayOfChar[k];
      int m;
      switch (k % 5) { case 0:
        m = 59; break;
      case 1:
        m = 57; break;
      case 2:
        m = 15; break;
      case 3:
        m = 120; break;
      default:
        m = 98; break;
      }

      arrayOfChar[k] = (char)(c ^ m);
      k++;
    }
    arrayOfString[1] = new String(arrayOfChar).intern();
    arrayOfChar = "".toCharArray();
    k = 0;
    while (k < arrayOfChar.length) {
      char c = arrayOfChar[k];
      int m;
      switch (k % 5) { case 0:
        m = 59; break;
      case 1:
        m = 57; break;
      case 2:
        m = 15; break;
      case 3:
        m = 120; break;
      default:
        m = 98; break;
      }

      arrayOfChar[k] = (char)(c ^ m);
      k++;
    }
    arrayOfString[2] = new String(arrayOfChar).intern();
    arrayOfChar = "".toCharArray();
    k = 0;
    while (k < arrayOfChar.length) {
      char c = arrayOfChar[k];
      int m;
      switch (k % 5) { case 0:
        m = 59; break;
      case 1:
        m = 57; break;
      case 2:
        m = 15; break;
      case 3:
        m = 120; break;
      default:
        m = 98; break;
      }

      arrayOfChar[k] = (char)(c ^ m);
      k++;
    }
    arrayOfString[3] = new String(arrayOfChar).intern();
    arrayOfChar = "".toCharArray();
    k = 0;
    while (k < arrayOfChar.length) {
      char c = arrayOfChar[k];
      int m;
      switch (k % 5) { case 0:
        m = 59; break;
      case 1:
        m = 57; break;
      case 2:
        m = 15; break;
      case 3:
        m = 120; break;
      default:
        m = 98; break;
      }

      arrayOfChar[k] = (char)(c ^ m);
      k++;
    }
    arrayOfString[4] = new String(arrayOfChar).intern();
    strings = arrayOfString;
  }
}
