/*
 * Wraps two cell editors that share one cell and sends each edit session to one of them. A
 * PairLayout splits the cell's bounds into two rectangles. attach and canEdit lay the cell out,
 * pass the click point to locate, and pick the editor whose rectangle holds it, falling back to
 * the stored selection. The chosen side is kept in mode until stopEditing resets it, and getValue,
 * isEditing and ensureVisible forward only to that side. Key events from both editors reach
 * outside listeners through one shared KeyDispatcher, which the editor setters and readObject
 * re-register.
 */
package com.b.b.border;

import com.app.cache.CellEditor;
import com.app.cache.EditorValidator;
import com.app.cache.PaintContext;
import com.b.ui.widget.KeyDispatcher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

public class ComponentSwitcher
  implements EditorValidator, Serializable {
  private static final long serialVersionUID = 200L;
  private PairLayout handler;
  /**
   * Preferred side, 1 for first and 2 for second, used when locate cannot test the click point; it
   * is 0 after the no-argument constructor or when both editors passed in are null.
   */
  private int selection;
  /**
   * Editors are transient; writeObject and readObject carry them separately and keep only those
   * that are Serializable.
   */
  private transient CellEditor first;
  private transient CellEditor second;
  /**
   * Context and value saved by attach or canEdit, so that ensureVisible can redo the same layout
   * later.
   */
  private transient PaintContext layoutContext;
  private transient Object data;
  private transient CellEditor active;
  /**
   * Side of the current session: 1 for first, 2 for second, 0 for none; attach sets it and
   * stopEditing clears it.
   */
  private int mode;
  /**
   * Shared listener list that both editors report key events to; it is transient, so listeners
   * added before serialization are not restored.
   */
  private transient KeyDispatcher keyDispatcher;

  public ComponentSwitcher(PairLayout layout, CellEditor first, CellEditor second, int selection)
  {
    this(layout, first, second);
    // Overrides the default choice made by the three-argument constructor, without the range check
    // that setSelection applies.
    this.selection = selection;
  }

  public ComponentSwitcher(PairLayout layout, CellEditor first, CellEditor second)
  {
    this.mode = 0;

    this.keyDispatcher = new KeyDispatcher();

    this.handler = layout;
    this.first = first;
    this.second = second;
    // Registering the dispatcher on each editor lets listeners added through addKeyListener hear
    // keys typed in either editor.
    if (this.first != null) this.first.addKeyListener(this.keyDispatcher);
    if (this.second != null) this.second.addKeyListener(this.keyDispatcher);

    // the first editor is preferred when both are present
    if (this.first != null)
      this.selection = 1;
    else if (this.second != null)
      this.selection = 2;
  }

  public ComponentSwitcher(PairLayout layout) {
    this(layout, null, null);
  }

  /**
   * Leaves the handler and both editors null and selection 0, so setHandler and at least one
   * editor setter must run before attach.
   */
  public ComponentSwitcher() {
    this.mode = 0;

    this.keyDispatcher = new KeyDispatcher();
  }

  public void setHandler(PairLayout layout) {
    this.handler = layout;
  }

  public PairLayout getHandler() {
    return this.handler;
  }

  public void setFirst(CellEditor editor) {
    // Moves the dispatcher from the old editor to the new one, so the replaced editor stops
    // forwarding keys; passing null just detaches.
    if (this.first != null) this.first.removeKeyListener(this.keyDispatcher);
    this.first = editor;
    if (this.first != null) this.first.addKeyListener(this.keyDispatcher);
  }

  public CellEditor getFirst() {
    return this.first;
  }

  public void setSecond(CellEditor editor) {
    if (this.second != null) this.second.removeKeyListener(this.keyDispatcher);
    this.second = editor;
    if (this.second != null) this.second.addKeyListener(this.keyDispatcher);
  }

  public CellEditor getSecond() {
    return this.second;
  }

  public int getSelection() {
    return this.selection;
  }

  public void setSelection(int selection) {
    // Only 1 and 2 are accepted; for example, 0 or 3 throws.
    if ((selection <= 0) || (selection > 2)) throw new IllegalArgumentException();
    this.selection = selection;
  }

  public Object getValue()
  {
    Object value;
    // Reads only from the side of the current session; with mode 0, as before attach or after
    // stopEditing, the result is null.
    if ((this.mode == 1) && (this.first != null))
      value = this.first.getValue();
    else if ((this.mode == 2) && (this.second != null))
      value = this.second.getValue();
    else {
      value = null;
    }
    return value;
  }

  public Component getComponent() {
    Component component;
    // During a session the active editor's component is returned. Otherwise a component is given
    // only when at most one editor exists, chosen by mode and then by selection. With both editors
    // present and no session the result is null, because the side is not known until attach sees
    // the click.
    if (this.active != null)
      component = this.active.getComponent();
    else if ((this.first == null) || (this.second == null))
    {
      if ((this.mode == 1) && (this.first != null))
        component = this.first.getComponent();
      else if ((this.mode == 2) && (this.second != null))
        component = this.second.getComponent();
      else if ((this.selection == 1) && (this.first != null))
        component = this.first.getComponent();
      else if ((this.selection == 2) && (this.second != null))
        component = this.second.getComponent();
      else
        component = null;
    }
    else
      component = null;
    return component;
  }

  public void attach(Object value, Rectangle bounds, PaintContext context) {
    this.data = value;
    this.layoutContext = context;
    Rectangle firstBounds = new Rectangle();
    Rectangle secondBounds = new Rectangle();
    // The layout fills firstBounds and secondBounds in place, so handler must already be set.
    this.handler.layoutComponents(value, context.getGraphics2(), bounds, 0, context, firstBounds, secondBounds);

    Rectangle activeBounds = null;
    int i = locate(context.getClickPoint(), firstBounds, secondBounds);

    // A click in neither rectangle (0) goes to the first editor if present, otherwise the second;
    // for example, with first set and a click outside both, mode becomes 1. With no testable
    // click, locate returns selection and mode takes that value.
    this.mode = i == 0 ? (this.first != null) ? 1 : 2 : i;
    this.active = null;

    // If the editor for mode is null, selection picks the fallback; at least one editor must be
    // set, because active is used below.
    if ((this.mode == 1) && (this.first != null)) {
      this.active = this.first;
      activeBounds = firstBounds;
    }
    else if ((this.mode == 2) && (this.second != null)) {
      this.active = this.second;
      activeBounds = secondBounds;
    }
    else if ((this.selection == 1) && (this.first != null))
    {
      this.active = this.first;
      activeBounds = firstBounds;
    }
    else if ((this.selection == 2) && (this.second != null))
    {
      this.active = this.second;
      activeBounds = secondBounds;
    }

    // With two editors, the active component is added hidden to the site component, or to its
    // parent when the site is not a Container, before the editor's own attach runs.
    if ((this.first != null) && (this.second != null) && (this.active.getComponent() != null)) {
      this.active.getComponent().setVisible(false);
      try {
        ((Container)context.getSiteComponent()).add(this.active.getComponent());
      }
      catch (ClassCastException e)
      {
        context.getSiteComponent().getParent().add(this.active.getComponent());
      }
    }
    this.active.attach(value, activeBounds, context);
  }

  public void ensureVisible(Rectangle bounds)
  {
    Rectangle firstBounds = new Rectangle();
    Rectangle secondBounds = new Rectangle();
    if (this.layoutContext != null) {
      // Repeats the layout from the last attach or canEdit with the new bounds; with no saved
      // context, both editors get the whole bounds.
      this.handler.layoutComponents(this.data, this.layoutContext.getGraphics2(), bounds, 0, this.layoutContext, firstBounds, secondBounds);
    }
    else {
      firstBounds = bounds;
      secondBounds = bounds;
    }
    // Nothing happens when mode is 0.
    if ((this.mode == 1) && (this.first != null)) this.first.ensureVisible(firstBounds); else if ((this.mode == 2) && (this.second != null)) this.second.ensureVisible(secondBounds);
  }

  public boolean isEditing()
  {
    boolean editing;
    if ((this.mode == 1) && (this.first != null))
      editing = this.first.isEditing();
    else if ((this.mode == 2) && (this.second != null))
      editing = this.second.isEditing(); else
      editing = false;
    return editing;
  }

  public void stopEditing(boolean keepValue)
  {
    if ((this.mode == 1) && (this.first != null))
    {
      this.first.stopEditing(keepValue);
    } else if ((this.mode == 2) && (this.second != null))
    {
      this.second.stopEditing(keepValue);
    }
    // The session is cleared whether or not an editor was told to stop; layoutContext is kept.
    this.active = null;
    this.mode = 0;
    this.data = null;
  }

  public boolean canEdit(Object value, Rectangle bounds, PaintContext context)
  {
    // Returns false at once when neither editor can vet edits; otherwise it stores the value and
    // context as attach does, which ensureVisible later uses.
    if ((!(this.first instanceof EditorValidator)) && (!(this.second instanceof EditorValidator))) return false;
    this.data = value;

    this.layoutContext = context;
    Rectangle firstBounds = new Rectangle();
    Rectangle secondBounds = new Rectangle();
    this.handler.layoutComponents(value, context.getGraphics2(), bounds, 0, context, firstBounds, secondBounds);
    // Only the editor whose area holds the click is asked, and a 0 result returns false; with no
    // click point, the side given by selection is asked.
    int i = locate(context.getClickPoint(), firstBounds, secondBounds);
    if (i == 1) {
      if (this.first instanceof EditorValidator) {
        if (((EditorValidator)this.first).canEdit(value, firstBounds, this.layoutContext)) {
          return true;
        }

      }

    }

    if (i == 2) {
      if (this.second instanceof EditorValidator) {
        if (((EditorValidator)this.second).canEdit(value, secondBounds, this.layoutContext)) {
          return true;
        }

      }

    }

    return false;
  }

  public void addKeyListener(KeyListener listener)
  {
    // Listeners go into the shared dispatcher rather than onto the editors, so they stay in place
    // across setFirst and setSecond.
    this.keyDispatcher.add(listener);
  }

  public void removeKeyListener(KeyListener listener) {
    this.keyDispatcher.remove(listener);
  }

  // 1 for the first area, 2 for the second, 0 for neither; the selection when nothing can be tested
  public int locate(Point point, Rectangle firstBounds, Rectangle secondBounds)
  {
    // Example: point (5,5) with firstBounds (0,0,10,10) gives 1; if the point or either rectangle
    // is null, selection is returned.
    int i = this.selection;
    if ((point != null) && (firstBounds != null) && (secondBounds != null))
    {
      if (firstBounds.contains(point)) i = 1;
      else if (secondBounds.contains(point)) i = 2;
      else i = 0;
    }
    return i;
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    // Editors that are not Serializable are left out of the table, so they come back null after
    // reading.
    Hashtable editors = new Hashtable(2);
    if ((this.first instanceof Serializable)) editors.put("1", this.first);
    if ((this.second instanceof Serializable)) editors.put("2", this.second);
    out.writeObject(editors);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    Hashtable editors = (Hashtable)in.readObject();
    Object editor = editors.get("1");
    if ((editor instanceof CellEditor)) this.first = ((CellEditor)editor);
    editor = editors.get("2");
    if ((editor instanceof CellEditor)) this.second = ((CellEditor)editor); 
    // The transient dispatcher is rebuilt and hooked onto whichever editors were restored.
    this.keyDispatcher = new KeyDispatcher();
    if (this.first != null) this.first.addKeyListener(this.keyDispatcher);
    if (this.second != null) this.second.addKeyListener(this.keyDispatcher);
  }
}
