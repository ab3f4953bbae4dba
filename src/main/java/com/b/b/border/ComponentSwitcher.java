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
  private int selection;
  private transient CellEditor first;
  private transient CellEditor second;
  private transient PaintContext layoutContext;
  private transient Object data;
  private transient CellEditor active;
  private int mode;
  private transient KeyDispatcher keyDispatcher;

  public ComponentSwitcher(PairLayout paramPairLayout, CellEditor paramCellEditor1, CellEditor paramCellEditor2, int paramInt)
  {
    this(paramPairLayout, paramCellEditor1, paramCellEditor2);
    this.selection = paramInt;
  }

  public ComponentSwitcher(PairLayout paramPairLayout, CellEditor paramCellEditor1, CellEditor paramCellEditor2)
  {
    this.mode = 0;

    this.keyDispatcher = new KeyDispatcher();

    this.handler = paramPairLayout;
    this.first = paramCellEditor1;
    this.second = paramCellEditor2;
    if (this.first != null) this.first.addKeyListener(this.keyDispatcher);
    if (this.second != null) this.second.addKeyListener(this.keyDispatcher);

    // the first editor is preferred when both are present
    if (this.first != null)
      this.selection = 1;
    else if (this.second != null)
      this.selection = 2;
  }

  public ComponentSwitcher(PairLayout paramPairLayout) {
    this(paramPairLayout, null, null);
  }

  public ComponentSwitcher() {
    this.mode = 0;

    this.keyDispatcher = new KeyDispatcher();
  }

  public void setHandler(PairLayout paramPairLayout) {
    this.handler = paramPairLayout;
  }

  public PairLayout getHandler() {
    return this.handler;
  }

  public void setFirst(CellEditor paramCellEditor) {
    if (this.first != null) this.first.removeKeyListener(this.keyDispatcher);
    this.first = paramCellEditor;
    if (this.first != null) this.first.addKeyListener(this.keyDispatcher);
  }

  public CellEditor getFirst() {
    return this.first;
  }

  public void setSecond(CellEditor paramCellEditor) {
    if (this.second != null) this.second.removeKeyListener(this.keyDispatcher);
    this.second = paramCellEditor;
    if (this.second != null) this.second.addKeyListener(this.keyDispatcher);
  }

  public CellEditor getSecond() {
    return this.second;
  }

  public int getSelection() {
    return this.selection;
  }

  public void setSelection(int paramInt) {
    if ((paramInt <= 0) || (paramInt > 2)) throw new IllegalArgumentException();
    this.selection = paramInt;
  }

  public Object getValue()
  {
    Object localObject;
    if ((this.mode == 1) && (this.first != null))
      localObject = this.first.getValue();
    else if ((this.mode == 2) && (this.second != null))
      localObject = this.second.getValue();
    else {
      localObject = null;
    }
    return localObject;
  }

  public Component getComponent() {
    Component localObject;
    if (this.active != null)
      localObject = this.active.getComponent();
    else if ((this.first == null) || (this.second == null))
    {
      if ((this.mode == 1) && (this.first != null))
        localObject = this.first.getComponent();
      else if ((this.mode == 2) && (this.second != null))
        localObject = this.second.getComponent();
      else if ((this.selection == 1) && (this.first != null))
        localObject = this.first.getComponent();
      else if ((this.selection == 2) && (this.second != null))
        localObject = this.second.getComponent();
      else
        localObject = null;
    }
    else
      localObject = null;
    return localObject;
  }

  public void attach(Object paramObject, Rectangle paramRectangle, PaintContext paramPaintContext) {
    this.data = paramObject;
    this.layoutContext = paramPaintContext;
    Rectangle localRectangle1 = new Rectangle();
    Rectangle localRectangle2 = new Rectangle();
    this.handler.layoutComponents(paramObject, paramPaintContext.getGraphics2(), paramRectangle, 0, paramPaintContext, localRectangle1, localRectangle2);

    Rectangle localRectangle3 = null;
    int i = locate(paramPaintContext.getClickPoint(), localRectangle1, localRectangle2);

    this.mode = i == 0 ? (this.first != null) ? 1 : 2 : i;
    this.active = null;

    if ((this.mode == 1) && (this.first != null)) {
      this.active = this.first;
      localRectangle3 = localRectangle1;
    }
    else if ((this.mode == 2) && (this.second != null)) {
      this.active = this.second;
      localRectangle3 = localRectangle2;
    }
    else if ((this.selection == 1) && (this.first != null))
    {
      this.active = this.first;
      localRectangle3 = localRectangle1;
    }
    else if ((this.selection == 2) && (this.second != null))
    {
      this.active = this.second;
      localRectangle3 = localRectangle2;
    }

    if ((this.first != null) && (this.second != null) && (this.active.getComponent() != null)) {
      this.active.getComponent().setVisible(false);
      try {
        ((Container)paramPaintContext.getSiteComponent()).add(this.active.getComponent());
      }
      catch (ClassCastException localClassCastException)
      {
        paramPaintContext.getSiteComponent().getParent().add(this.active.getComponent());
      }
    }
    this.active.attach(paramObject, localRectangle3, paramPaintContext);
  }

  public void ensureVisible(Rectangle paramRectangle)
  {
    Rectangle localRectangle1 = new Rectangle();
    Rectangle localRectangle2 = new Rectangle();
    if (this.layoutContext != null) {
      this.handler.layoutComponents(this.data, this.layoutContext.getGraphics2(), paramRectangle, 0, this.layoutContext, localRectangle1, localRectangle2);
    }
    else {
      localRectangle1 = paramRectangle;
      localRectangle2 = paramRectangle;
    }
    if ((this.mode == 1) && (this.first != null)) this.first.ensureVisible(localRectangle1); else if ((this.mode == 2) && (this.second != null)) this.second.ensureVisible(localRectangle2);
  }

  public boolean isEditing()
  {
    boolean bool;
    if ((this.mode == 1) && (this.first != null))
      bool = this.first.isEditing();
    else if ((this.mode == 2) && (this.second != null))
      bool = this.second.isEditing(); else
      bool = false;
    return bool;
  }

  public void stopEditing(boolean paramBoolean)
  {
    if ((this.mode == 1) && (this.first != null))
    {
      this.first.stopEditing(paramBoolean);
    } else if ((this.mode == 2) && (this.second != null))
    {
      this.second.stopEditing(paramBoolean);
    }
    this.active = null;
    this.mode = 0;
    this.data = null;
  }

  public boolean canEdit(Object paramObject, Rectangle paramRectangle, PaintContext paramPaintContext)
  {
    if ((!(this.first instanceof EditorValidator)) && (!(this.second instanceof EditorValidator))) return false;
    this.data = paramObject;

    this.layoutContext = paramPaintContext;
    Rectangle localRectangle1 = new Rectangle();
    Rectangle localRectangle2 = new Rectangle();
    this.handler.layoutComponents(paramObject, paramPaintContext.getGraphics2(), paramRectangle, 0, paramPaintContext, localRectangle1, localRectangle2);
    int i = locate(paramPaintContext.getClickPoint(), localRectangle1, localRectangle2);
    if (i == 1) {
      if (this.first instanceof EditorValidator) {
        if (((EditorValidator)this.first).canEdit(paramObject, localRectangle1, this.layoutContext)) {
          return true;
        }

      }

    }

    if (i == 2) {
      if (this.second instanceof EditorValidator) {
        if (((EditorValidator)this.second).canEdit(paramObject, localRectangle2, this.layoutContext)) {
          return true;
        }

      }

    }

    return false;
  }

  public void addKeyListener(KeyListener paramKeyListener)
  {
    this.keyDispatcher.add(paramKeyListener);
  }

  public void removeKeyListener(KeyListener paramKeyListener) {
    this.keyDispatcher.remove(paramKeyListener);
  }

  // 1 for the first area, 2 for the second, 0 for neither; the selection when nothing can be tested
  public int locate(Point paramPoint, Rectangle paramRectangle1, Rectangle paramRectangle2)
  {
    int i = this.selection;
    if ((paramPoint != null) && (paramRectangle1 != null) && (paramRectangle2 != null))
    {
      if (paramRectangle1.contains(paramPoint)) i = 1;
      else if (paramRectangle2.contains(paramPoint)) i = 2;
      else i = 0;
    }
    return i;
  }

  private void writeObject(ObjectOutputStream paramObjectOutputStream) throws IOException {
    paramObjectOutputStream.defaultWriteObject();
    Hashtable localHashtable = new Hashtable(2);
    if ((this.first instanceof Serializable)) localHashtable.put("1", this.first);
    if ((this.second instanceof Serializable)) localHashtable.put("2", this.second);
    paramObjectOutputStream.writeObject(localHashtable);
  }

  private void readObject(ObjectInputStream paramObjectInputStream) throws IOException, ClassNotFoundException {
    paramObjectInputStream.defaultReadObject();
    Hashtable localHashtable = (Hashtable)paramObjectInputStream.readObject();
    Object localObject = localHashtable.get("1");
    if ((localObject instanceof CellEditor)) this.first = ((CellEditor)localObject);
    localObject = localHashtable.get("2");
    if ((localObject instanceof CellEditor)) this.second = ((CellEditor)localObject); 
    this.keyDispatcher = new KeyDispatcher();
    if (this.first != null) this.first.addKeyListener(this.keyDispatcher);
    if (this.second != null) this.second.addKeyListener(this.keyDispatcher);
  }
}
