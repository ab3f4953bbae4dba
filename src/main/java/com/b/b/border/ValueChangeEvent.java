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
  private transient Item owner;
  private static String[] strings;

  public ValueChangeEvent(Object paramObject, int paramInt, Item paramItem)
  {
    super(paramObject);

    this.kind = paramInt;
    this.owner = paramItem;
  }

  public Item getOwner() {
    return this.owner;
  }

  public int getKind() {
    return this.kind;
  }

  public void dispatch(EventListener paramEventListener) {
    switch (this.kind) {
    case 1000:
      ((ValueEventListener)paramEventListener).onAdd(this);
      break;
    case 1001:
      ((ValueEventListener)paramEventListener).onRemove(this);
      break;
    }
  }

  protected String paramString()
  {
    String str;
    switch (this.kind) {
    case 1000:
      str = strings[3];
      break;
    case 1001:
      str = strings[2];
      break;
    default:
      str = strings[1];
    }

    return super.paramString() + strings[0] + str + strings[4] + this.owner;
  }

  private void writeObject(ObjectOutputStream paramObjectOutputStream) throws IOException {
    paramObjectOutputStream.defaultWriteObject();
    Item localItem = this.owner;
    if ((localItem instanceof Serializable)) localItem = this.owner; else
      localItem = null;
    paramObjectOutputStream.writeObject(localItem);
  }

  private void readObject(ObjectInputStream paramObjectInputStream) throws IOException, ClassNotFoundException {
    paramObjectInputStream.defaultReadObject();
    Object localObject = paramObjectInputStream.readObject();
    if ((localObject instanceof Item)) this.owner = ((Item)localObject); 
  }

  // decodes the string table used by paramString()
  static
  {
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
