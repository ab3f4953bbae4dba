/*
 * Holds two public, mutable object references, first and second, and is serializable; the copy
 * constructor copies both references, not the objects they point to.
 */
package com.b.ui.widget;

import java.io.Serializable;

public class Pair implements Serializable
{
  private static final long serialVersionUID = 200L;

  public Object first;
  public Object second;
  
  public Pair(Object left, Object right) {
    this.first = left;
    this.second = right;
  }

  public Pair(Pair pair) {
    this.first = pair.first;
    this.second = pair.second;
  }

  public Pair() {
  }
}
