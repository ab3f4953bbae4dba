/*
 * Listener contract with one callback for values added and one for values removed, each receiving
 * a ValueChangeEvent.
 */
package com.b.b.border;

import java.util.EventListener;

public abstract interface ValueEventListener extends EventListener
{
  public abstract void onAdd(ValueChangeEvent event);

  public abstract void onRemove(ValueChangeEvent event);
}
