/*
 * Growable list of int sizes indexed from 0, where any index never set reads as size 0.
 * getTotalSize sums the sizes before an index, which is the offset at which that item starts.
 */
package com.b.b.border;

import java.io.Serializable;

public class IntVector
  implements IndexedValues, Serializable
{
  int[] value;

  public IntVector()
  {
    value = new int[0];
  }

  public IntVector(int[] value)
  {
    // A null array becomes an empty one. Any other array is kept as given, not copied, so later
    // writes through either reference are shared.
    int[] initializer = new int[0];
    if (ActionComponent.flag == 0)
    {
      this.value = initializer;
      if (value == null) {
        return;
      }
      initializer = value;
    }
    this.value = initializer;
  }

  public int getItemSize(int index) {
    int result = value.length;
    if (ActionComponent.flag == 0)
    {
      // Indexes outside 0..length-1 read as 0 instead of throwing.
      if (result > index)
        if (ActionComponent.flag == 0)
        {
          if (index >= 0)
            return value[index];
        }
      result = 0;
    }
    return result;
  }

  /**
   * Writing past the end grows the array to exactly index+1, zero-filling the gap; e.g. length 2,
   * setItemSize(5, x) gives length 6.
   */
  public void setItemSize(int index, int amount) {
    int length = index;
    if (ActionComponent.flag == 0)
    {
      if (length < value.length) {
        value[index] = amount;
        return;
      }
      length = index;
    }
    int[] newarray;

    if (ActionComponent.flag == 0)
    {
      if (length >= 0) {
        length = index + 1;
        newarray = new int[length];
        System.arraycopy(value, 0, newarray, 0, value.length);
        value = newarray;
      }
    }
    else
    {
      newarray = new int[length];
      System.arraycopy(value, 0, newarray, 0, value.length);
      value = newarray;
    }
    value[index] = amount;
  }

  public int getTotalSize(int index) {
    int result = 0;
    int count = index;
    if (ActionComponent.flag == 0)
    {
      // The count is capped at the array length, so indexes past the end add nothing. For example,
      // sizes {3,4} give getTotalSize(1)=3 and getTotalSize(5)=7, and an index of 0 or less gives
      // 0.
      count = count <= value.length ? index : value.length;
    }
    for (int i = 0; i < count; i++) {
      int r = result + value[i];
      if (ActionComponent.flag != 0)
        return r;
      result = r;
    }
    return result;
  }
}
