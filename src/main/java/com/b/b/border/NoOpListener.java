/*
 * ValueEventListener whose add and remove handlers both ignore every event.
 */
package com.b.b.border;

public class NoOpListener implements ValueEventListener
{
  public void onAdd(ValueChangeEvent event)
  {
  }

  public void onRemove(ValueChangeEvent event)
  {
  }
}
