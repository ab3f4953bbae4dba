/*
 * Shows one value from a value holder, painted by a renderer looked up from a cell factory, and
 * edits it in place by adding an editor from the same factory as a child component. Key presses,
 * typed characters and mouse presses open the editor when the bound EditableValue allows a state
 * change. Enter, Escape, focus loss, a model change or a new model or factory close it, either
 * writing the editor's value back or dropping it. The stateFlags bits record disabled, focus,
 * commit-request, hover and focus-lost state and go to each renderer and editor lookup; custom
 * paint listeners, when present, adjust a wrapping site first.
 */
package com.b.b.border;

import com.app.cache.BindingPair;
import com.app.cache.CellEditor;
import com.app.cache.DataSourceListener;
import com.app.cache.DataSourceEvent;
import com.app.cache.EditableValue;
import com.app.cache.EditorValidator;
import com.app.cache.ListenerList;
import com.app.cache.Lookup;
import com.app.cache.PaintContext;
import com.app.cache.Renderer;
import com.app.cache.ValueHolder;
import com.app.cache.DefaultValueHolder;
import com.b.ui.widget.KeyDispatcher;
import com.borland.dx.dataset.CustomPaintSite;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class DataValueControl
    extends ActionComponent implements DataAwareControl, DataSourceListener,
    PaintContext, KeyListener, FocusListener, Serializable {
  private static final long serialVersionUID = 200L;
  /**
   * The source of the shown value; dataNavigator is this same object when it is an EditableValue,
   * and edits are written back through it.
   */
  private transient ValueHolder dataSource;
  private transient EditableValue dataNavigator;
  private transient Lookup cellFactory;
  /**
   * Set by setDisabled; while true, getBinding returns null and isUnbound is true, so no path
   * opens an editor.
   */
  private boolean nullState;
  /**
   * Non-null from openEditor until a closeEditor that accepts or discards; its component, if any,
   * is a child of this control.
   */
  private CellEditor activeEditor;
  /**
   * The press that opened the editor, readable through getClickPoint while the editor's attach
   * runs; openEditor clears it afterwards.
   */
  private Point pressPoint;

  private boolean autoAccept = false;
  private boolean acceptOnExit = true;
  private boolean typeToEdit = true;
  private boolean autoSize = true;
  private boolean dataLoadable = true;
  private boolean repaintOnChange = true;

  private boolean armed = false;

  private DataToolTip toolTip = new DataToolTip(this);

  private boolean borderless = false;
  /**
   * Bit 1 is set while disabled, 2 while focused (if repaintOnChange), 4 for a commit request
   * under autoAccept, 0x40 while an armed control is hovered, and 0x80 after focus is lost.
   */
  private int stateFlags;

  private Insets itemMargins = new Insets(2, 2, 2, 2);
  private int alignment = 33;
  private int minHeight = 20;
  private int minWidth = 100;

  private boolean failed = false;

  /**
   * Listeners given to addKeyListener are kept here; the dispatcher itself is registered with the
   * component and with each opened editor, so they hear keys from both.
   */
  private transient KeyDispatcher keyListeners = new KeyDispatcher();
  private transient ListenerList changeListeners = new ListenerList();

  /**
   * One wrapper of each kind is reused, so every wrapped renderer or editor handed out is the same
   * site object, re-pointed on each lookup.
   */
  private transient RendererSite rendererSite = new RendererSite();
  private transient EditorSite editorSite = new EditorSite();
  /**
   * Stays null while no custom paint listener is registered; getRenderer and createEditor test for
   * null to skip the wrapping.
   */
  private transient Vector customPaintListeners;

  protected boolean autoSave = true;

  /**
   * The model and cell factory come from overridable create methods, so a subclass override runs
   * before the subclass's own constructor body.
   */
  public DataValueControl() {
    super(null);
    super.setBackground(UIManager.getColor(strings[4]));
    super.setForeground(UIManager.getColor(strings[3]));
    super.setBorder(UIManager.getBorder(strings[2]));
    super.addKeyListener(keyListeners);
    setModel(createDataSource());
    setCellFactory(createCellFactory());
  }

  /**
   * Applies the same look-and-feel entries again after the UI delegate is replaced.
   */
  public void updateUI() {
    super.updateUI();
    super.setBackground(UIManager.getColor(strings[4]));
    super.setForeground(UIManager.getColor(strings[3]));
    super.setBorder(UIManager.getBorder(strings[2]));
  }

  protected ValueHolder createDataSource() {
    return new DefaultValueHolder();
  }

  protected Lookup createCellFactory() {
    return new BindingPair(new FocusHighlighter(new DecoratedRenderer(new DefaultFormat())), new FormattedTextField());
  }

  public ValueHolder getModel() {
    return dataSource;
  }

  /**
   * Ending the edit first settles the old value (kept or dropped per acceptOnExit) before the
   * source changes. Both this control and the changeListeners list are registered on the source,
   * so listeners from addListener hear the source directly; a null source leaves no listeners and
   * no navigator.
   */
  public void setModel(ValueHolder data) {
    endEditQuietly();
    if (this.dataSource != null) {
      this.dataSource.removeListener(this);
      this.dataSource.removeListener(changeListeners);
    }
    this.dataSource = data;
    if (this.dataSource != null) {
      this.dataSource.addListener(this);
      this.dataSource.addListener(changeListeners);
    }
    if (this.dataSource instanceof EditableValue) {
      dataNavigator = (EditableValue)this.dataSource;
    }
    else {
      dataNavigator = null;
    }
    repaint(100);
  }

  public EditableValue getBinding() {
    return nullState ? null : dataNavigator;
  }

  public void addListener(DataSourceListener listener) {
    changeListeners.addListener(listener);
  }

  public void removeListener(DataSourceListener listener) {
    changeListeners.removeListener(listener);
  }

  public void setDisabled(boolean nullState) {
    this.nullState = nullState;
  }

  public boolean isUnbound() {
    return nullState || dataNavigator == null;
  }

  public void setDataLoadable(boolean dataLoadable) {
    this.dataLoadable = dataLoadable;
  }

  public boolean getDataLoadable() {
    return dataLoadable;
  }

  public boolean getAcceptOnExit() {
    return acceptOnExit;
  }

  public void setAcceptOnExit(boolean acceptOnExit) {
    this.acceptOnExit = acceptOnExit;
  }

  public void setTypeToEdit(boolean typeToEdit) {
    this.typeToEdit = typeToEdit;
  }

  public boolean getTypeToEdit() {
    return typeToEdit;
  }

  public void setAutoSize(boolean autoSize) {
    this.autoSize = autoSize;
  }

  public boolean getAutoSize() {
    return autoSize;
  }

  public boolean hasActiveEditor() {
    return activeEditor != null;
  }

  public CellEditor getActiveEditor() {
    return activeEditor;
  }

  public boolean getAutoSave() {
    return autoSave;
  }

  public void setAutoSave(boolean autoSave) {
    this.autoSave = autoSave;
  }

  /**
   * Repaints only on a real change; the flag also decides whether gaining focus sets bit 2.
   */
  public void setRepaintOnChange(boolean value) {
    if (repaintOnChange != value) {
      repaintOnChange = value;
      repaint(100);
    }
  }

  public boolean getRepaintOnChange() {
    return repaintOnChange;
  }

  /**
   * Turning the border back on restores the look-and-feel border, not one set earlier through
   * setBorder.
   */
  public void setBorderless(boolean borderless) {
    if (borderless == this.borderless) {
      return;
    }
    else {
      this.borderless = borderless;
    }

    if (borderless == true) {
      setBorder(null);
    }
    else {
      setBorder(UIManager.getBorder(strings[2]));
    }
    invalidate();
    repaint(100);
  }

  public boolean getBorderless() {
    return borderless;
  }

  public Insets getItemMargins() {
    return itemMargins;
  }

  public void setItemMargins(Insets insets) {
    itemMargins = insets;
    repaint(100);
  }

  public int getAlignment() {
    return alignment;
  }

  public void setAlignment(int alignment) {
    this.alignment = alignment;
  }

  public void setCellFactory(Lookup factory) {
    endEditQuietly();
    this.cellFactory = factory;
    repaint();
  }

  public Lookup getCellFactory() {
    return cellFactory;
  }

  public boolean getAutoAccept() {
    return autoAccept;
  }

  /**
   * Turning autoAccept off also clears the commit-request bit; turning it on leaves the flags as
   * they are.
   */
  public void setAutoAccept(boolean autoAccept) {
    this.autoAccept = autoAccept;
    if (this.autoAccept) {
      return;
    }
    stateFlags &= ~4;
    repaint(100);
  }

  /**
   * On disable the component stays registered while it still has tool tip text.
   */
  public void setToolTipEnabled(boolean b) {
    toolTip.enabled = b;
    ToolTipManager manager = ToolTipManager.sharedInstance();
    if (toolTip.enabled) {
      manager.registerComponent(this);
    }
    else if (getToolTipText() == null) {
      manager.unregisterComponent(this);
    }
  }

  public boolean getToolTipEnabled() {
    return toolTip.enabled;
  }

  /**
   * Bit 4 counts only while autoAccept is on; e.g. with autoAccept off, setCommitRequested(true)
   * clears the bit.
   */
  public boolean isCommitRequested() {
    return autoAccept && (stateFlags & 4) != 0;
  }

  public void setCommitRequested(boolean commitRequest) {
    if (autoAccept && commitRequest) {
      stateFlags |= 4;
    }
    else {
      stateFlags &= ~4;
    }
    repaint(100);
  }

  /**
   * Default is false
   *
   * @param armed sets the armed property
   */
  public void setArmed(boolean armed) {
    this.armed = armed;
  }

  /**
   * Get method for the Armed property
   *
   * @return the armed property
   */
  public boolean getArmed() {
    return armed;
  }

  protected String paramString() {
    return super.paramString() + strings[1] + autoAccept + strings[0] + stateFlags;
  }

  public void update(Graphics g) {
    paint(g);
  }

  public Point getClickPoint() {
    return pressPoint;
  }

  /**
   * True when the inherited image is set or the component is not opaque.
   */
  public boolean isTransparent() {
    return image != null || !isOpaque();
  }

  /**
   * Null while the component is not displayable; the font is set so renderers measure text with
   * this control's font.
   */
  public Graphics getGraphics2() {
    Graphics g = getGraphics();
    if (g != null) {
      g.setFont(getFont());
    }
    return g;
  }

  public Component getSiteComponent() {
    return this;
  }

  /**
   * Returns without an editor when there is no source, factory or loadable data, when unbound, or
   * when the navigator refuses canSetState(true). The component is added hidden and the key
   * listeners are attached before attach receives the value and the full bounds;
   * updateEditorBounds then applies any height grown by autoSize. The focus listener lets
   * focusLost close the editor when the editor component loses focus.
   */
  public void openEditor() {
    if (dataSource == null || cellFactory == null || !dataLoadable ||
        isUnbound() || !dataNavigator.canSetState(true)) {
      return;
    }
    Object value = dataSource.getValue();
    activeEditor = createEditor(value);
    if (activeEditor == null) {
      return;
    }
    Component component = activeEditor.getComponent();
    if (component != null) {
      component.setVisible(false);
      add(component);
    }
    Rectangle contentBounds = getEditorBounds();
    activeEditor.addKeyListener(this);
    activeEditor.addKeyListener(keyListeners);
    activeEditor.attach(value, contentBounds, this);
    updateEditorBounds();
    if (activeEditor != null && activeEditor.getComponent() != null) {
      activeEditor.getComponent().addFocusListener(this);
    }
    pressPoint = null;
  }

  /**
   * Starts from the full component rectangle, not the content bounds; with autoSize only the
   * height grows. E.g. a 100x18 control with an editor preferring 22 high gives 0,0,100,22.
   */
  protected Rectangle getEditorBounds() {
    if (activeEditor == null) {
      return null;
    }
    Rectangle s = getFullBounds();
    if (s != null && autoSize) {
      Component comp = activeEditor.getComponent();
      if (comp != null) {
        Dimension dimm = comp.getPreferredSize();
        if (dimm.height > s.height) {
          s.height = dimm.height;
        }
      }
    }
    return s;
  }

  protected void updateEditorBounds() {
    if (activeEditor == null) {
      return;
    }
    Rectangle bounds = getEditorBounds();
    activeEditor.ensureVisible(bounds != null ? bounds : new Rectangle());
  }

  /**
   * Builds a throwaway editor only to ask it; true only when it is an EditorValidator, the control
   * is bound, canEdit accepts the whole size and canSetState(false) agrees. Each call also
   * notifies custom paint listeners through createEditor.
   */
  private boolean validateEditor() {
    boolean valid = false;
    if (dataSource == null || cellFactory == null || !dataLoadable) {
      return valid;
    }
    Object value = dataSource.getValue();
    CellEditor compEditor = createEditor(value);
    if (compEditor instanceof EditorValidator) {
      valid = isUnbound() ? false :
          ( (EditorValidator) compEditor).canEdit(
          value, new Rectangle(0, 0, getSize().width, getSize().height),
          this);
      valid = (valid && dataNavigator.canSetState(false));
    }
    return valid;
  }

  public void endEdit() throws Exception {
    closeEditor(acceptOnExit);
  }

  /**
   * activeEditor is cleared first, so a re-entrant close, such as from the focus loss that
   * requestFocus may cause, finds no editor. With accept true the editor's value is written only
   * if it is still editing; an editor that is not stays active, e.g. accept true and isEditing
   * false keeps it open. An exception sets failed, is rethrown, and the finally block keeps the
   * editor active.
   */
  public void closeEditor(boolean accept) throws Exception {
    failed = false;
    CellEditor editor = activeEditor;
    activeEditor = null;
    if (editor != null) {
      boolean accepted = true;
      try {
        if (accept) {
          accepted = editor.isEditing();
        }
        if (accept) {
          // accept the pending changes by assigning the new editor value
          // to the data navigator
          if (accepted) {
            dataNavigator.setValue(editor.getValue());
          }
        }
        if (accepted) {
          Component component = editor.getComponent();
          editor.stopEditing(accept);
          editor.removeKeyListener(this);
          editor.removeKeyListener(keyListeners);
          if (component != null) {
            remove(component);
            component.removeFocusListener(this);
          }
          pressPoint = null;
          editor = null;
          requestFocus();
        }
      }
      catch (Exception e) {
        failed = true;
        throw e;
      }
      finally {
        activeEditor = editor;
      }
    }
  }

  /**
   * Exceptions are swallowed here; callers check failed to learn whether the close went wrong.
   */
  public void endEditQuietly() {
    closeEditorSilently(acceptOnExit);
  }

  public void closeEditorSilently(boolean acceptOnFocusLost) {
    try {
      closeEditor(acceptOnFocusLost);
    }
    catch (Exception e) {
    };
  }

  public Rectangle getPaintBounds(Graphics g) {
    return getContentBounds();
  }

  /**
   * The size minus border insets; e.g. 100x20 with a 2-pixel border on every side gives 2,2,96,16.
   * Borderless controls use the full rectangle.
   */
  public Rectangle getContentBounds() {
    if (borderless) {
      return getFullBounds();
    }
    Dimension size = getSize();
    Insets i = getBorder() == null ? new Insets(0, 0, 0, 0) :
        getBorder().getBorderInsets(this);
    Dimension d = new Dimension(size.width - i.left - i.right,
                                size.height - i.top - i.bottom);
    return new Rectangle(i.left, i.top, d.width, d.height);
  }

  private Rectangle getFullBounds() {
    Dimension size = getSize();
    return new Rectangle(0, 0, size.width, size.height);
  }

  /**
   * Only the Renderer gets activated to paint the contents.
   *
   * @param g graphic context
   */
  public void paintComponent(Graphics g) {
    // The renderer paints into the content bounds with stateFlags; with no renderer from the
    // factory the content area is filled red instead.
    super.paintComponent(g);
    Dimension s = getSize();
    Object value = dataSource != null ? dataSource.getValue() : null;
    Renderer r = getRenderer(value);
    Rectangle b = getContentBounds();
    if (r != null) {
      g.setColor(getBackground());
      g.setFont(getFont());
      r.paint(value, g, b, stateFlags, this);
    }
    else {
      g.setColor(Color.red);
      g.fillRect(b.x, b.y, b.width, b.height);
    }
  }

  public void keyTyped(KeyEvent e) {
  }

  /**
   * Registered on the editor by openEditor. Enter commits and fires the action only if the commit
   * did not fail; Escape discards. Tab leaves the editor open and, unless consumed, moves focus
   * on, where focusLost closes the editor if autoSave is set.
   */
  public void keyPressed(KeyEvent e) {
    if (activeEditor == null) {
      return;
    }
    switch (e.getKeyCode()) {
      case KeyEvent.VK_TAB:
        break;
      case KeyEvent.VK_ENTER:
        closeEditorSilently(true);
        if (failed) {
          return;
        }
        e.consume();
        fireAction();
        return;
      case KeyEvent.VK_ESCAPE:
        closeEditorSilently(false);
        e.consume();
        return;
      default:
        return;
    }
    if (!e.isConsumed()) {
      Component nextItem = getNextFocusableComponent();
      if (nextItem == null) {
        return;
      }
      nextItem.requestFocus();
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  /**
   * Keys pressed on the control itself: Ctrl+Enter, F2 and the input-method keys open the editor
   * when none is open, the control is bound and the navigator allows it; Space opens it when
   * validateEditor agrees.
   */
  protected void onKeyPressed(KeyEvent e) {
    switch (e.getKeyCode()) {
      case KeyEvent.VK_ENTER:
        if (!e.isControlDown()) {
          return;
        }
        if (activeEditor != null || isUnbound()) {
          return;
        }
        if (dataNavigator.canSetState(false)) {
          openEditor();
        }
        break;
      case KeyEvent.VK_F2:
        if (activeEditor != null || validateEditor() || isUnbound()) {
          return;
        }
        if (dataNavigator.canSetState(false)) {
          openEditor();
        }
        break;
      case KeyEvent.VK_SPACE:
        // activate the editor if availble
        if (validateEditor()) {
          openEditor();
          e.consume();
        }
        break;
      case KeyEvent.VK_KANJI:
      case KeyEvent.VK_INPUT_METHOD_ON_OFF:
        if (activeEditor != null || isUnbound()) {
          return;
        }
        if (dataNavigator.canSetState(false)) {
          openEditor();
        }
        break;
    }
  }

  /**
   * Type-to-edit opens the editor and re-dispatches the typed event to the editor component, so
   * the first character reaches it.
   */
  protected void onKeyTyped(KeyEvent e) {
    char c = e.getKeyChar();
    if (activeEditor != null) {
      return;
    }
    boolean enabled = typeToEdit;
    if (!enabled) {
      return;
    }
    enabled = !e.isConsumed();
    if (!enabled) {
      return;
    }
    enabled = !isUnbound();
    if (!enabled) {
      return;
    }
    if (c == 0 ||
        c == KeyEvent.VK_TAB ||
        c == '\r' ||
        c == KeyEvent.VK_ENTER ||
        c == KeyEvent.VK_SPACE ||
        c == KeyEvent.VK_ESCAPE ||
        validateEditor()) {
      return;
    }
    // Exactly one of Alt and Ctrl held blocks editing; neither, or both together, still lets the
    // character open the editor.
    enabled = !(e.isAltDown() ^ e.isControlDown());
    if (enabled) {
      enabled = dataNavigator.canSetState(false);
    }
    if (!enabled) {
      return;
    }
    openEditor();
    Component component = activeEditor != null ?
        activeEditor.getComponent() : null;
    if (component == null) {
      return;
    }
    component.dispatchEvent(e);
  }

  public void focusGained(FocusEvent e) {
  }

  /**
   * Clears the focus bit and, only when autoSave is set, closes the editor, accepting per
   * acceptOnExit.
   */
  public void focusLost(FocusEvent e) {
    stateFlags = (stateFlags & ~2);
    if (!autoSave) {
      return;
    }
    closeEditorSilently(acceptOnExit);
  }

  /**
   * Focus gained hands focus on to an open editor's component and clears 0x80; focus lost clears
   * bit 2 and sets 0x80, then both repaint.
   */
  protected void processFocusEvent(FocusEvent e) {
    super.processFocusEvent(e);

    switch (e.getID()) {
      case FocusEvent.FOCUS_GAINED:
        if (repaintOnChange) {
          stateFlags |= 2;
        }
        if (activeEditor != null && activeEditor.getComponent() != null) {
          activeEditor.getComponent().requestFocus();
          stateFlags &= ~0x80;
        }
        else {
          stateFlags &= ~0x80;
        }
        repaint();
        break;
      case FocusEvent.FOCUS_LOST:
        stateFlags = (stateFlags & ~2);
        stateFlags |= 0x80;
        repaint();
    }
  }

  /**
   * A meta (right) press only repaints. Under autoAccept each press toggles the commit request.
   */
  protected void onMousePressed(MouseEvent e) {
    super.onMousePressed(e);

    if (e.isConsumed()) {
      return;
    }

    stateFlags &= ~0x40;
    if (e.isMetaDown()) {
      repaint();
      return;
    }
    boolean openEditor = false;
    if (autoAccept) {
      // Clear the commit-request bit if a commit was requested, otherwise request one
      if ( isCommitRequested()) {
        stateFlags &= ~4;
      }
      else {
        stateFlags |= 4;
      }
    }
    // When the control already has the focus bit, a press opens the editor if the navigator
    // allows; otherwise this press only sets the bit, e.g. the first click on an unfocused control
    // marks it and a second click opens the editor.
    if ((stateFlags & 2) != 0) {
      if (activeEditor != null || isUnbound()) {
        openEditor = false;
      }
      else {
        openEditor = dataNavigator.canSetState(false);
        if (openEditor) {
          pressPoint = new Point(e.getX(), e.getY());
          openEditor();
          return;
        }
      }
      stateFlags |= 2;
    }
    else {
      stateFlags |= 2;
    }
    openEditor = validateEditor();
    if (openEditor) {
      pressPoint = new Point(e.getX(), e.getY());
      openEditor();
    }
    repaint();
  }

  /**
   * The renderer's preferred size for the value, or 0x0 when there is no renderer.
   */
  protected Dimension getValueSize(Object value) {
    Graphics g = getGraphics2();
    Renderer r = getRenderer(value);
    Dimension size = new Dimension(0, 0);
    if (r != null) {
      size = r.getPreferredSize(value, g, stateFlags, this);
    }
    return size;
  }

  public JToolTip createToolTip() {
    return toolTip;
  }

  /**
   * The tool tip is armed only when the value does not fit: the test is whether the point at the
   * preferred width and height lies in the content bounds. E.g. content 2,2,96,16 and a value 120
   * wide fails, so the text and renderer are set; a null value shows ImageMessages.nullText.
   */
  protected void onMouseEntered(MouseEvent e) {
    if (armed) {
      stateFlags |= 0x40;
      repaint();
    }
    if (!toolTip.enabled) {
      return;
    }
    Object value = dataSource != null ? dataSource.getValue() : null;
    Dimension itemSize = getValueSize(value);
    Rectangle b = getContentBounds();
    if (!b.contains(itemSize.width, itemSize.height)) {
      String text = (value == null ? ImageMessages.nullText :
                     value.toString());
      setToolTipText(text);
      toolTip.value = value;
      toolTip.renderer = getRenderer(value);
      toolTip.state = stateFlags;
    }
    else {
      toolTip.renderer = null;
      setToolTipText(null);
    }
  }

  /**
   * Puts the tip at the content origin so it lies over the cut-off value, refreshing value,
   * renderer and state at show time; a cleared renderer makes DataToolTip fall back to plain text.
   */
  public Point getToolTipLocation(MouseEvent event) {
    if (!toolTip.enabled || getToolTipText(event) == null) {
      toolTip.renderer = null;
      return null;
    }
    Rectangle b = getContentBounds();
    if (b == null) {
      toolTip.renderer = null;
      return null;
    }
    if (dataSource != null) {
      Object value = dataSource.getValue();
      toolTip.value = value;
      toolTip.renderer = getRenderer(value);
      toolTip.state = stateFlags;
      return new Point(b.x, b.y);
    }
    toolTip.renderer = null;
    return null;
  }

  protected void onMouseExited(MouseEvent e) {
    if (!armed) {
      return;
    }
    stateFlags &= ~0x40;
    repaint();
  }

  /**
   * Reads bit 1, which setEnabled keeps in step before passing the change to the superclass.
   */
  public boolean isEnabled() {
    return (stateFlags & 1) == 0;
  }

  public void setEnabled(boolean enable) {
    if (enable) {
      stateFlags &= ~1;
    }
    else {
      stateFlags |= 1;
    }
    super.setEnabled(enable);
  }

  /**
   * With custom paint listeners, the resolved renderer is wrapped in the shared site after the
   * listeners have adjusted it.
   */
  protected Renderer getRenderer(Object value) {
    Renderer renderer = cellFactory == null ? null :
        cellFactory.resolveRenderer(value, stateFlags);
    if (renderer != null) {
      if (customPaintListeners != null) {
        rendererSite.setRenderer(renderer);
        notifyCustomPaint(value, stateFlags, rendererSite);
        renderer = rendererSite;
      }
    }
    return renderer;
  }

  protected CellEditor createEditor(Object value) {
    CellEditor editor = cellFactory == null ? null :
        cellFactory.resolveEditor(value, stateFlags);
    if (editor != null) {
      if (customPaintListeners != null) {
        editorSite.setEditor(editor);
        notifyCustomPaint(value, stateFlags, editorSite);
        editor = editorSite;
      }
    }
    return editor;
  }

  /**
   * Any event from the source drops an open edit without writing it back, then repaints.
   */
  public void handleEvent(DataSourceEvent e) {
    if (activeEditor != null) {
      closeEditorSilently(false);
    }
    repaint();
  }

  /**
   * Renderer size plus border insets, raised to the minimums; e.g. 40x14 with 2-pixel insets gives
   * 44x18, then 100x20 with the default minimums.
   */
  public Dimension getPreferredSize() {
    Graphics g = getGraphics2();
    Object value = dataSource != null ? dataSource.getValue() : null;
    Renderer r = getRenderer(value);
    Dimension size = r != null ? r.getPreferredSize(value, g, stateFlags, this) :
        new Dimension(0, 0);
    Insets i = getBorder() == null ? new Insets(0, 0, 0, 0) :
        getBorder().getBorderInsets(this);
    size.width += i.left + i.right;
    size.height += i.top + i.bottom;
    if (minHeight > size.height) {
      size.height = minHeight;
    }
    if (minWidth > size.width) {
      size.width = minWidth;
    }
    return size;
  }

  /**
   * Moves the active editor to the full bounds of this component.
   */
  public void doLayout() {
    // Uses the full bounds without the autoSize height growth that getEditorBounds applies.
    if (activeEditor == null) {
      return;
    }
    Rectangle contentBounds = getFullBounds();
    activeEditor.ensureVisible(contentBounds);
  }

  public void setMinHeight(int minHeight) {
    this.minHeight = minHeight;
  }

  public int getMinHeight() {
    return minHeight;
  }

  public void setMinWidth(int minWidth) {
    this.minWidth = minWidth;
  }

  public int getMinWidth() {
    return minWidth;
  }

  /**
   * Not passed to the superclass; the dispatcher registered in the constructor relays to these
   * listeners.
   */
  public void addKeyListener(KeyListener listener) {
    keyListeners.add(listener);
  }

  public void removeKeyListener(KeyListener listener) {
    keyListeners.remove(listener);
  }

  /**
   * The action command is the value's text, empty for a null value.
   */
  private void fireAction() {
    Object dataValue = dataSource != null ? dataSource.getValue() : null;
    String textValue = dataValue == null ? "" : dataValue.toString();
    ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                    textValue);
    fireActionPerformed(e);
  }

  /**
   * The site is reset before each round; listeners run in the order added and receive a null row.
   */
  protected void notifyCustomPaint(Object value, int state, CustomPaintSite site) {
    if (customPaintListeners != null) {
      site.reset();
      for (int i = 0; i < customPaintListeners.size(); ++i) {
        CustomPaintListener l = (CustomPaintListener)customPaintListeners.
            elementAt(i);
        l.onPaintCell(null, value, state, site);
      }
    }
  }

  /**
   * Created on first add; removing the last listener sets it back to null so lookups skip the
   * wrapping.
   */
  public synchronized void addCustomPaintListener(CustomPaintListener l) {
    if (customPaintListeners == null) {
      customPaintListeners = new Vector();
    }
    customPaintListeners.addElement(l);
  }

  public synchronized void removeCustomPaintListener(CustomPaintListener l) {
    if (customPaintListeners != null) {
      customPaintListeners.removeElement(l);
      if (customPaintListeners.size() == 0) {
        customPaintListeners = null;
      }
    }
  }

  /**
   * The transient source and factory are written after the default fields, each only when it is
   * Serializable.
   */
  private void writeObject(ObjectOutputStream s) throws IOException {
    s.defaultWriteObject();

    Hashtable t = new Hashtable(2);
    if (dataSource instanceof Serializable) {
      t.put("", dataSource);
    }
    if (cellFactory instanceof Serializable) {
      t.put("", cellFactory);
    }

    s.writeObject(t);
  }

  /**
   * Recreates every transient helper and registers the dispatcher on the component again, as the
   * constructor does.
   */
  private void readObject(java.io.ObjectInputStream s) throws IOException,
      ClassNotFoundException {
    s.defaultReadObject();
    Hashtable t = (Hashtable) s.readObject();

    Object o = (Object) t.get("");
    if (o instanceof ValueHolder) {
      dataSource = (ValueHolder) o;
    }
    keyListeners = new KeyDispatcher();
    changeListeners = new ListenerList();
    rendererSite = new RendererSite();
    editorSite = new EditorSite();
    super.addKeyListener(keyListeners);
    // Registered on the restored data source as setModel does.
    if (dataSource != null) {
      dataSource.addListener(this);
      dataSource.addListener(changeListeners);
    }
    if (dataSource instanceof EditableValue) {
      dataNavigator = (EditableValue) dataSource;
    }

    // The cell factory is read from the same table after the source has been restored.
    o = (Object) t.get("");
    if (o instanceof Lookup) {
      cellFactory = (Lookup) o;
    }
  }

  // Decodes the XOR-encoded string table.
  static {
    // Runs once when the class loads, so the table is filled before any constructor or updateUI
    // reads it.
    String[] encoded = {"", "", "", "", ""};
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
          case 0:
            key = 6;
            break;
          case 1:
            key = 103;
            break;
          case 2:
            key = 33;
            break;
          case 3:
            key = 35;
            break;
          default:
            key = 65;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      // Each decoded entry is interned; the constructor, updateUI, setBorderless and paramString
      // read entries 0 to 4 by index.
      encoded[n] = new String(chars).intern();
    }
    strings = encoded;
  }

  /**
   * Assigned by the static block above; Java allows that block to assign it although it is
   * declared later.
   */
  private static String[] strings;
}
