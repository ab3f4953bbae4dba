/*
 * Shows the values of a DataModel as a vertical list of rows inside a JScrollPane. Each row is
 * drawn by a Renderer from an ItemFactory, and one row at a time can be edited with a CellEditor.
 * Row geometry is either one fixed height (set, or measured from row 0) or the sum of each row's
 * preferred height; getRowAtY, findRowAtY, getRowBounds, paintComponent and getPreferredSize all
 * branch on that choice. Mouse and key handlers go through moveCurrentRow, whose bit flags decide
 * how the IntSelectionModel changes. Edits close only through endEdit, which writes back through
 * the IndexedValueList navigator.
 */
package com.b.b.border;

import com.app.cache.IndexModelEvent;
import com.app.cache.IndexModelListener;
import com.app.cache.IntSelectionListener;
import com.app.cache.DataListenerList;
import com.app.cache.DataModel;
import com.app.cache.IndexEvent;
import com.app.cache.IndexListener;
import com.app.cache.IndexedValueList;
import com.app.cache.IntSelectionEvent;
import com.app.cache.IntSelectionModel;
import com.app.cache.IntSelectionSet;
import com.app.cache.ItemFactory;
import com.app.cache.CellEditor;
import com.app.cache.EditorValidator;
import com.app.cache.NullIndexSelectionModel;
import com.app.cache.PaintContext;
import com.app.cache.Renderer;
import com.app.cache.SelectionListenerList;
import com.b.ui.widget.KeyDispatcher;
import com.b.ui.widget.TiledPainter;
import com.borland.dx.dataset.CustomPaintSite;
import com.borland.jb.util.EventMulticaster;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * The instance registers itself as listener on its data model, its selection model, and the
 * editor's keys and focus. setDataModel and setSelectionModel move those registrations when a
 * model is swapped.
 */
class RowListView extends ActionComponent implements PaintContext, KeyListener,FocusListener,IndexModelListener,IntSelectionListener,Serializable{
	private static final long serialVersionUID=200L;
	/**
	 * Set by onMousePressed when a plain press on the already focused current row is refused by
	 * canEditRow but allowed by requestEdit. The matching onMouseClicked then starts editing
	 * anyway and clears the flag.
	 */
	boolean	suppressClick=false;
	/**
	 * True after endEdit kept the editor open or threw. While it is set, moveCurrentRow refuses to
	 * move and Enter in keyPressed fires no action.
	 */
	private boolean editFailed=false;

	private transient DataModel		dataSet;
	private transient IndexedValueList		navigator;
	private transient ItemFactory renderers;

	/**
	 * Starts as a NullIndexSelectionModel, so selection calls made before setSelectionModel still
	 * have a model to act on.
	 */
	private transient IntSelectionModel selection=new NullIndexSelectionModel();
		/**
		 * Indices selected as of the last selection event. selectionChanged compares the new
		 * selection against it so that only rows whose state changed are repainted.
		 */
		private transient int[] selectedRows=new int[]{};

	/**
	 * Set by setReadOnly. While true, getNavigator returns null and isReadOnly is true even for an
	 * editable model, which blocks edits, inserts and deletes.
	 */
	private boolean detached=false;
	private boolean active=true;
	/**
	 * Set on press and on focus gain, and cleared on focus loss only while no editor is open.
	 * onMousePressed reads its earlier value to spot a press on an already focused list, and
	 * getCellFlags adds bit 128 while it is false.
	 */
	private boolean mouseDown=false;
	/**
	 * Set by a press and cleared by the click. onMouseDragged changes the selection only while it
	 * is set.
	 */
	private boolean dragging=false;

	/**
	 * Set whenever moveCurrentRow applies a range extension (flag 0x10).
	 */
	private boolean selectionDirty=false;
	private boolean autoSave=true;


	private boolean	fixedWidth=false;
	private	boolean	fixedHeight=true;
	/**
	 * Zero or less means the width comes from row 0's renderer.
	 */
	private	int				columnWidth=0;
	/**
	 * Zero means the fixed height is measured from row 0 by updateRowHeight, which then stores the
	 * measured value here.
	 */
	private	int				rowHeight=0;

	private int	currentRow		=0;
	private boolean autoScroll		=true;
	/**
	 * Start row for shift ranges. It stays -1 until a move, press or focus gain seeds it from the
	 * current row.
	 */
	private int		anchorRow		=-1;
	/**
	 * Row drawn with hover flag 64; -1 means none.
	 */
	private int		hoverRow			=-1;
	/**
	 * Row under the last press. A click acts only when released on the same row, and the field is
	 * reset to -1 afterwards.
	 */
	private int		pressedRow		=-1;
	private transient CellEditor editor;
	/**
	 * Row whose value the open editor holds. endEdit sets it to -1 after a successful close.
	 */
	private int 					editRow;

	/**
	 * Click location returned by getClickPoint. startEditing clears it once the editor has
	 * attached.
	 */
	private Point					lastPoint;

	private JScrollPane scrollPane;

	private Insets itemMargins = new Insets(2, 2, 2, 2);
	private int    alignment   = 33;
	private boolean editable   = true;

	private boolean clickSelects     = true;
	private boolean fitEditorHeight  = true;
	private boolean commitOnEnter    = false;
	private boolean selectable       = true;

	/**
	 * Toggled by Ctrl+Shift+Alt+J. When true, paintComponent ends by calling
	 * StyleHost.paintFocusRing over the clip box.
	 */
	private boolean flipped        = false;
	/**
	 * While true, repaintRow, repaintLater and paintComponent do nothing, and the layout setters
	 * skip scrollPane.validate. setFrozen(false) repaints and validates once.
	 */
	private boolean frozen         = false;
	private boolean hoverEnabled   = false;

	/**
	 * Shared tooltip that getToolTipText and getToolTipLocation load with the hovered row's value,
	 * renderer and flags.
	 */
	private DataToolTip toolTip		= new DataToolTip(this);
	/**
	 * A single wrapper reused by every getCellRenderer call while paint listeners exist. Each
	 * returned renderer is only good until the next call.
	 */
	private transient RendererSite rendererProxy = new RendererSite();
	private transient EditorSite   editorProxy   = new EditorSite();
	/**
	 * Null whenever no paint listener is registered, which lets getCellRenderer and getCellEditor
	 * return the raw objects.
	 */
	private transient Vector	   paintListeners;
	private transient EventMulticaster    rowListeners      = new EventMulticaster();
	/**
	 * Receives keys both from this component and from the open editor, so outside key listeners
	 * hear both.
	 */
	private transient KeyDispatcher       keyListeners      = new KeyDispatcher();
	private transient DataListenerList    dataListeners     = new DataListenerList();
	private transient SelectionListenerList selectionListeners = new SelectionListenerList();
	/**
	 * Two UIManager color keys filled by the static block: index 0 is used for the foreground,
	 * index 1 for the background.
	 */
	private static String[] uiKeys;

	public RowListView(JScrollPane sp){
		super();
		// Null layout, since the only child ever added is the editor component, whose bounds are
		// handed to the editor from the row rectangle.
		setLayout(null);
		this.scrollPane=sp;
		// addKeyListener is overridden to feed this dispatcher, so the dispatcher itself must be
		// attached through super.
		super.addKeyListener(this.keyListeners);

		// These increments are only initial values. ensureCurrentVisible, scrollToRow and
		// getPreferredSize later replace the vertical one with a row height.
		this.scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		this.scrollPane.getHorizontalScrollBar().setUnitIncrement(10);
		// the arrow and page keys move the current row rather than scroll the pane
		SwingUtilities.replaceUIInputMap(this.scrollPane, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
		// Uses super, because this class's setBackground and setForeground would call repaintLater
		// during construction.
		super.setBackground(UIManager.getColor(uiKeys[1]));
		super.setForeground(UIManager.getColor(uiKeys[0]));
	}
	public void updateUI() {
		// A look-and-feel change resets the colors, so they are read again from the same UIManager
		// keys.
		super.updateUI();
		setBackground(UIManager.getColor(uiKeys[1]));
		setForeground(UIManager.getColor(uiKeys[0]));
	}
	 public boolean getAutoSave() { return this.autoSave; }

	  public void setAutoSave(boolean w) { this.autoSave = w; }

	  public void setClickSelects(boolean z) {
	    this.clickSelects = z;
	  }

	  public boolean getClickSelects() {
	    return this.clickSelects;
	  }

	  public void setFitEditorHeight(boolean z) {
	    this.fitEditorHeight = z;
	  }

	  public boolean getFitEditorHeight() {
	    return this.fitEditorHeight;
	  }

	  public void setCommitOnEnter(boolean z) {
	    this.commitOnEnter = z;
	  }

	  public boolean getCommitOnEnter() {
	    return this.commitOnEnter;
	  }

	  // data model implementation

	  public DataModel getDataModel() { return this.dataSet; }

	  public IndexedValueList getNavigator() {
	    // A read-only list hides its navigator, so callers cannot edit through it.
	    if (this.detached) return null;
	    return this.navigator;
	  }

	  public void setDataModel(DataModel m) {
	    // Both this view and dataListeners are attached to the model, so listeners added via
	    // addItemListener hear model events straight from the model.
	    if (this.dataSet != null) {
	      this.dataSet.removeListener(this);
	      this.dataSet.removeListener(this.dataListeners);
	    }
	    this.dataSet = m;
	    if (this.dataSet != null) {
	      this.dataSet.addListener(this);
	      this.dataSet.addListener(this.dataListeners);
	    }
	    // Only an IndexedValueList can be edited. With any other model, navigator is null and
	    // isReadOnly reports true.
	    if (this.dataSet instanceof IndexedValueList)
	      this.navigator = (IndexedValueList)this.dataSet;
	    else
	      this.navigator = null;
	    invalidate();
	    repaintLater();
	    // While frozen, the scroll pane is not validated; setFrozen(false) does it later.
	    if (isShowing()) {
	      if (this.frozen) {
	        return;
	      }
	      this.scrollPane.validate();
	    }
	  }

	  public void addItemListener(IndexModelListener l) {
	    // Events reach these listeners from the data model, through the dataListeners list
	    // registered in setDataModel.
	    this.dataListeners.addListener(l);
	  }

	  public void removeItemListener(IndexModelListener l) {
	    this.dataListeners.removeListener(l);
	  }

	  // control model implementation

	  public boolean isReadOnly() {
	    // Read-only when detached or when the model is not an IndexedValueList.
	    if (this.detached) return true;
	    return (this.navigator == null);
	  }

	  public void setReadOnly(boolean r) {
	    this.detached = r;
	  }

	  public boolean getActive() { return this.active; }

	  public void setActive(boolean s) {
	    // getCellFlags adds the current-row bit 2 only while active, so the current row must be
	    // redrawn.
	    this.active = s;
	    repaintRow(this.currentRow);
	  }

	  public void setHoverEnabled(boolean z) {
	    this.hoverEnabled = z;
	  }

	  public boolean getHoverEnabled() {
	    return this.hoverEnabled;
	  }

	  public void setToolTipEnabled(boolean e) {
	    this.toolTip.enabled = e;
	    // Disabling unregisters from the shared ToolTipManager only when no plain tooltip text is
	    // set, so such text keeps showing.
	    ToolTipManager mgr = ToolTipManager.sharedInstance();
	    if (this.toolTip.enabled) mgr.registerComponent(this);
	    else if (getToolTipText() == null) mgr.unregisterComponent(this);
	  }

	  public boolean getToolTipEnabled() {
	    return this.toolTip.enabled;
	  }

	  // edit support

	  public boolean getAutoScroll() { return this.autoScroll; }

	  public void setAutoScroll(boolean z) {
	    this.autoScroll = z;
	  }

	  public boolean getEditable() { return this.editable; }

	  public void setEditable(boolean z) {
	    this.editable = z;
	  }

	  public boolean hasEditor() {
	    return (this.editor != null);
	  }

	  public CellEditor getEditor() { return this.editor; }

	  public void setFrozen(boolean z) {
	    // Only a real change acts. Freezing returns at once; unfreezing repaints and, if showing,
	    // validates the scroll pane.
	    if ((this.frozen != z)) {
		      this.frozen = z;
	    if (this.frozen) return;
	    repaintLater();
	    if (isShowing())
	      this.scrollPane.validate();
	    }
	  }

	  public boolean getFrozen() { return this.frozen; }

	  public void setSelectable(boolean z) {
	    this.selectable = z;
	  }

	  public boolean getSelectable() {
	    return this.selectable;
	  }

	  public boolean getFixedWidth() { return this.fixedWidth; }

	  public void setFixedWidth(boolean x) {
	    // Changes the preferred size, so the layout is invalidated and, unless frozen, the scroll
	    // pane is validated.
	    this.fixedWidth = x;
	    invalidate();
	    if (this.scrollPane.isShowing())
	      if (!this.frozen) this.scrollPane.validate();
	  }

	  public int getColumnWidth() { return this.columnWidth; }
	  public void setColumnWidth(int z) {
	    // A positive width turns fixed width on; for example setColumnWidth(120) makes
	    // getPreferredSize report width 120. Zero or a negative value turns it off.
	    this.fixedWidth = (z > 0);
	    this.columnWidth = z;
	    invalidate();
	    if (this.scrollPane.isShowing())
	      if (!this.frozen) this.scrollPane.validate();
	  }

	  public boolean getFixedHeight() { return this.fixedHeight; }

	  public void setFixedHeight(boolean y) {
	    this.fixedHeight = y;
	    invalidate();
	    if (this.scrollPane.isShowing())
	      if (!this.frozen) this.scrollPane.validate();
	  }

	  public int getRowHeight() { return this.rowHeight; }

	  public void setRowHeight(int i) {
	    // A positive height fixes it. setRowHeight(0) turns fixed height off; to measure from row
	    // 0 instead, use setFixedHeight(true) with rowHeight 0.
	    this.fixedHeight = (i > 0);
	    this.rowHeight = i;
	    invalidate();
	    if (this.scrollPane.isShowing())
	      if (!this.frozen) this.scrollPane.validate();
	  }

	  public ItemFactory getCellFactory() { return this.renderers; }

	  public void setCellFactory(ItemFactory o) {
	    // Every size and paint path asks this factory for renderers, so the layout is redone.
	    this.renderers = o;
	    invalidate();
	    repaintLater();
	    if (isShowing())
	      if (!this.frozen) this.scrollPane.validate();
	  }

	  // selectable support

	  public IntSelectionModel getSelectionModel() {
	    return this.selection;
	  }

	  public void setSelectionModel(IntSelectionModel p) {
	    // The view listens for repaints, and selectionListeners forwards events to listeners added
	    // through addCommandListener.
	    if (this.selection != null) {
	      this.selection.removeSelectionListener(this);
	      this.selection.removeSelectionListener(this.selectionListeners);
	    }
	    this.selection = p;
	    if (this.selection != null) {
	      this.selection.addSelectionListener(this);
	      this.selection.addSelectionListener(this.selectionListeners);
	    }
	    repaintLater();
	  }

	  public void addCommandListener(IntSelectionListener l) {
	    this.selectionListeners.addListener(l);
	  }

	  public void removeCommandListener(IntSelectionListener l) {
	    this.selectionListeners.removeListener(l);
	  }

	  public Insets getItemMargins() { return this.itemMargins; }

	  public void setItemMargins(Insets i) {
	    // Changes the layout, so the component is invalidated as well as repainted.
	    this.itemMargins = i;
	    invalidate();
	    repaintLater();
	  }

	  public int getAlignment() { return this.alignment; }

	  public void setAlignment(int i) {
	    this.alignment = i;
	    repaintLater();
	  }

	  public void setBackground(Color c) {
	    super.setBackground(c);
	    repaintLater();
	  }

	  public void setForeground(Color c) {
	    super.setForeground(c);
	    repaintLater();
	  }

	  public void setFont(Font f) {
	    super.setFont(f);
	    invalidate();
	    repaintLater();
	  }

	  public int getTopRow() {
	    // The row under the viewport's top edge, found with the clamping getRowAtY.
	    return getRowAtY(this.scrollPane.getViewport().getViewPosition().y);
	  }

	  public void scrollToRow(int i) {

          // Negative or out-of-range rows are ignored.
          if(i<0)return;

	    if (i >= getRowCount()) return;
	    Rectangle r = getViewRect();
	    Rectangle current = getRowBounds(this.currentRow);
	    // Fixed rows of height h: the row goes to the top when enough rows follow, else the last
	    // rows fill the view. Example with h 20, 10 rows, view 100: row 3 gives y 60, row 7 gives
	    // y 100, and a 3-row list shows from 0.
	    if(fixedHeight){
	    updateRowHeight();
	    Object value=dataSet.getValueAt(0);
		Renderer renderer=getCellRenderer(0,value,0);
		Graphics g=this.getGraphics2();
		int h=this.rowHeight>0 ? this.rowHeight : (renderer!=null ? renderer.getPreferredSize(value,g,0,this).height : 0);
	    int height=(getRowCount()-i)*h;
	    if (r.height<=height) {
	        scrollPane.getViewport().setViewPosition(new Point(r.x,i*h));
	      }
	    else if (r.height<=getRowCount()*h) {
	        scrollPane.getViewport().setViewPosition(new Point(r.x,(getRowCount()*h)-(r.height)));
	      }
	    else
	    scrollPane.getViewport().setViewPosition(new Point(r.x,(0)));
	    }
	    else {
	      // rows of their own height: the row goes to the top, or the last rows fill the view
	      int bottom = getSize().height - r.height;
	      int y = getRowBounds(i).y;
	      this.scrollPane.getViewport().setViewPosition(new Point(r.x, (y <= bottom) ? y : (bottom > 0) ? bottom : 0));
	    }

	    // The increment follows the current row's height, not the target row's.
	    this.scrollPane.getVerticalScrollBar().setUnitIncrement(current.height);
	  }
	  /**
	   * Scrolls as little as needed to show the current row, setting the unit increment to its
	   * height.
	   */
	  private void ensureCurrentVisible() {
	    if (this.scrollPane.getViewport() == null) return;
	    Rectangle r = getViewRect();
	    Rectangle current = getRowBounds(this.currentRow);
	    if (current == null) return;

	    // Row above the view: align its top with the view's top.
	    if (current.y < r.y) {
	      this.scrollPane.getViewport().setViewPosition(new Point(r.x, current.y));
	      this.scrollPane.getVerticalScrollBar().setUnitIncrement(current.height);
	      return;
	    }

	    // Row fully inside the view: no scroll.
	    if (current.y + current.height <= r.y + r.height) {
	      this.scrollPane.getVerticalScrollBar().setUnitIncrement(current.height);
	      return;
	    }

	    // j is the lower of the furthest possible scroll and the scroll that puts the row's bottom
	    // at the view's bottom. Example: height 500, view 100, row at 150 and 20 tall gives j =
	    // min(400, 70) = 70.
	    int i = getSize().height;
	    int j = (i - r.height < current.y + current.height - r.height) ?
	      i - r.height : current.y + current.height - r.height;

	    // With autoScroll, j snaps to the top of the row after the one at j. With 20-pixel rows,
	    // getRowAtY(70) is 3, so the view moves to row 4 at 80 and starts on a whole row.
	    int k = this.autoScroll ? getRowAtY(j) + 1 : j;

	    if (this.autoScroll) {
	      Rectangle target = getRowBounds(k);
	      if (target != null)
	        j = target.y;
	    }
	    this.scrollPane.getViewport().setViewPosition(new Point(r.x, j));
	    this.scrollPane.getVerticalScrollBar().setUnitIncrement(current.height);
	  }

	  public int getCurrentRow() { return this.currentRow; }

	  /**
	   * 67 is 0x43: clear the selection, select the new row, and move the anchor there.
	   */
	  public void setCurrentRow(int i) { moveCurrentRow(i, 67); }

	  protected void moveCurrentRow(int i, int m)
	  {
	    // An empty model ignores the request. Otherwise the index is clamped, so -5 becomes 0 and
	    // 99 in a 10-row list becomes 9.
	    int j = getRowCount();
	    if (j <= 0) {
	      return;
	    }
	    if (i < 0)
	      i = 0;
	    else if (i >= j)
	      i = j - 1;
	    // A pending failed edit blocks any move. Otherwise the editor is closed, committing when
	    // autoSave is set.
	    if (this.editor != null) {
	      if (this.editFailed) {
	        return;
	      }
	      stopEditing();
	    }
	    if (i >= j)
	      return;
	    if (i < 0) return;
	    if (i == this.currentRow) return;
	    // Row listeners may cancel the move with event type 1. Type 2 is fired after the move
	    // succeeds.
	    if (!vetoRowEvent(new IndexEvent(this, 1, i))) return;

	    if (this.anchorRow < 0) this.anchorRow = i;
	    // k keeps the previous row, used for repainting and for clearing the old range.
	    int k = this.currentRow;
	    this.currentRow = i;
	    // Bits of m: 0x1 clears, 0x2 selects the new row, 0x8 toggles it, 0x10 removes the
	    // anchor-to-old range and adds anchor-to-new, and 0x40 moves the anchor. Example with 16,
	    // anchor 2, old 5, new 7: range 2..5 is removed, then 2..7 is added.
	    if ((m & 0x1) != 0)
	      this.selection.clearAll();
	    if ((m & 0x2) != 0)
	      this.selection.select(this.currentRow);
	    if ((m & 0x8) != 0)
	      if (this.selection.contains(this.currentRow))
	        this.selection.deselect(this.currentRow);
	      else
	        this.selection.select(this.currentRow);
	    if ((m & 0x10) != 0) {
	      this.selectionDirty = true;
	      this.selection.removeRange(this.anchorRow, k);
	      this.selection.addRange(this.anchorRow, this.currentRow);
	    }
	    if ((m & 0x40) != 0) {
	      this.anchorRow = i;
	    }
		// Both rows are redrawn, since flag 2 moves from the old current row to the new one.
		repaintRow(k);
		repaintRow(this.currentRow);
		ensureCurrentVisible();
		fireRowEvent(new IndexEvent(this, 2, this.currentRow));
	  }

	  public void contentsChanged(IndexModelEvent e)
	  {
	    // Event type 1 repaints everything, types 17 and 33 refresh a single row, and any other
	    // type is ignored.
	    switch (e.getEventType()) {
	    case 1:
	      repaintLater();
	      return;
	    case 17:
	    case 33:
	      break;
	    default:
	      return;
	    }

	    // An editor open on the changed row is closed without committing before that row repaints.
	    if ((this.editor != null) &&
	      (this.editRow == e.getIndex())) {
	      closeEditorSilently(false);
	    }
	    repaintRow(e.getIndex());
	  }

	  public void structureChanged(IndexModelEvent e)
	  {
	    // Row positions can shift, so an open edit is dropped without committing.
	    if (this.editor != null) {
	      closeEditorSilently(false);
	    }
	    invalidate();
	    // Clamps the current row after a shrink: 10 rows with current 9 shrinking to 6 moves it to
	    // 5. With 0 rows moveCurrentRow returns unchanged.
	    if (getRowCount() <= this.currentRow) {
	      moveCurrentRow(getRowCount() - 1, 67);
	    }
	    repaintLater();
	    if (!isShowing()) return;
	    if (this.frozen) return;
	    // Validation must come first so the scroll target uses the new size.
	    this.scrollPane.validate();
	    ensureCurrentVisible();
	  }

	  public void selectionIndexChanged(IntSelectionEvent e) {
	    // Only the changed row is repainted, then the snapshot is refreshed for the next diff.
	    repaintRow(e.getIndex());
	    this.selectedRows = e.getSelection().getIndices();
	  }

	  public void selectionRangeChanged(IntSelectionEvent e) {
	    // The end index is exclusive here: start 2 and end 5 repaints rows 2, 3 and 4.
	    for (int i = e.getStart(); i < e.getEnd(); i++) {
	      repaintRow(i);
	    }
	    this.selectedRows = e.getSelection().getIndices();
	  }

	  public void selectionChanged(IntSelectionEvent e) {
	    // Repaints only the rows whose selection changed. Example: old {1,2} and new {2,3}: 3 is
	    // repainted as new, 2 is removed from the old copy, then the remaining 1 is repainted.
	    int[] t = e.getSelection().getIndices();
	    IntSelectionModel u = new IntSelectionSet(this.selectedRows);
		for (int i = 0; i < t.length; i++) {
	      if (!u.contains(t[i]))
	        repaintRow(t[i]);
	      else u.deselect(t[i]);
	    }
	    this.selectedRows = u.getIndices();
	    for (int i = 0; i < this.selectedRows.length; i++) {
	      repaintRow(this.selectedRows[i]);
	    }
	    this.selectedRows = e.getSelection().getIndices();
	  }

	  // mouse event

	  protected void onMousePressed(MouseEvent e)
	  {
	    // f tells whether the flag was already set before this press, that is, whether the list
	    // already had focus or a press.
	    boolean f = this.mouseDown;
	    this.mouseDown = true;
	    super.onMousePressed(e);

	    int i = getRowAtY(e.getY());
	    if (i == -1) return;
	    this.hoverRow = -1;
	    this.pressedRow = i;

	    boolean shift = e.isShiftDown();
	    boolean ctrl = e.isControlDown();
	    boolean alt = e.isAltDown();
	    boolean meta = e.isMetaDown();

	    // Shift+Ctrl gives 16 (extend the range, keep others), Shift gives 17 (clear, then range),
	    // Ctrl gives 72 (toggle and move the anchor), and a plain press gives 67.
	    int j = (shift && ctrl) ? 16 : (shift) ? 17 : (ctrl) ? 72 : 67;
	    if (this.anchorRow < 0) this.anchorRow = this.currentRow;

	    // A press on the edited row is left to the editor; a press elsewhere closes the editor
	    // first.
	    if (this.editor != null) {
	      if (this.editRow == i) return;
	      stopEditing();
	    }
	    // A press on the current row does not move, so selection is adjusted here. A plain press
	    // keeps an existing selection only if the list was focused and the row is already
	    // selected.
	    if (i == this.currentRow) {
	      if ((!meta) && (e.getClickCount() == 2)) fireAction();
	      if ((!ctrl) && (!shift) && (!alt)) {
	        if ((!f) || (!this.selection.contains(i))) {
	          this.selection.clearAll();
	          this.selection.select(i);
	        }
	      }
	      if ((ctrl) || (shift)) {
	        if (!shift) {
	          if (this.selection.contains(i))
	            this.selection.deselect(i);
	          else
	            this.selection.select(i);
	        }
	      }
	      // A plain press on a focused current row that canEditRow refuses but the navigator
	      // allows defers to the click, which then starts editing.
	      if ((f) && (!meta) && (!ctrl) && (!shift)) {
	        if ((!canEditRow(i)) && (requestEdit(i, false))) {
	          this.suppressClick = true;
	          return;
	        }
	      }
	    }
	    // Any other press moves the row using the modifier flags and starts a drag.
	    this.dragging = true;
	    moveCurrentRow(i, j);
	  }

	  protected void onMouseDragged(MouseEvent e)
	  {
	    // Dragging extends the range from the anchor. With Ctrl (64) it only moves the current row
	    // and anchor, leaving the selection alone.
	    this.hoverRow = -1;
	    if (!this.selectable) return;
	    if (e.isMetaDown()) return;
	    if (!this.dragging) return;
	    int i = getRowAtY(e.getY());
	    if (i == -1) return;

	    int j = e.isControlDown() ? 64 : 16;
	    moveCurrentRow(i, j);
	  }

	  protected void onMouseClicked(MouseEvent e) {
	    int y		= e.getY();
	    boolean shift	= e.isShiftDown();
	    boolean ctrl	= e.isControlDown();
	    boolean meta	= e.isMetaDown();
	    this.hoverRow = -1;
	    // A click ends any drag.
	    this.dragging   = false;

	    // Clicking the edited row hands focus back to its editor component.
	    if ((this.editor != null) && (this.currentRow == this.editRow) &&
	      (this.editor.getComponent() != null))
	      this.editor.getComponent().requestFocus();
	    int i = getRowAtY(y);

	    // Only a release on the pressed row counts. It starts editing, or a plain click collapses
	    // a multi-row selection to that row.
	    if ((i >= 0) && (i == this.pressedRow)) {
	      if ((!meta) && ((this.suppressClick) || (canEditRow(i)))) {
	        this.lastPoint = new Point(e.getX(), e.getY());
	        startEditing(i);
	        this.suppressClick = false;
	      }
	      else if ((!meta) && (!shift) && (!ctrl)) {
	        if (this.selection.size() > 1) {
	          this.selection.clearAll();
	          this.selection.select(i);
	        }
	      }
	    }
	    this.pressedRow = -1;
	  }

	  protected Dimension getCellSize(int row, Object value) {
	    // Preferred size of the row's renderer with its current flags, or 0 by 0 when no renderer
	    // exists.
	    int flags = getCellFlags(row);
	    Renderer renderer = getCellRenderer(row, value, flags);
	    Dimension r = new Dimension(0, 0);

	    if (renderer == null) return r;

	    r = renderer.getPreferredSize(value, getGraphics2(), flags, this);
	    return r;
	  }

	  public Dimension getMinimumSize() {
	    return new Dimension(20, 20);
	  }

	  protected void onMouseMoved(MouseEvent e) {
	    // findRowAtY returns -1 below the last row, so moving there clears the hover.
	    if (!this.hoverEnabled) return;
	    int i = findRowAtY(e.getY());
	    if (i == this.hoverRow) return;
	    int j = this.hoverRow;
	    this.hoverRow = i;
	    if (j >= 0)
	      repaintRow(j);
	    repaintRow(this.hoverRow);
	  }

	  // tool tip

	  public JToolTip createToolTip() {
	    return this.toolTip;
	  }

	  public String getToolTipText(MouseEvent e)
	  {
	    // Tooltips off: the plain component text is returned and the custom renderer cleared.
	    if (!this.toolTip.enabled) {
	      this.toolTip.renderer = null;
	      return getToolTipText();
	    }
	    int row = findRowAtY(e.getY());
	    if (row == -1) return null;
	    if (this.dataSet == null) return null;
	    if (this.renderers == null) return null;
	    Object value = this.dataSet.getValueAt(row);
	    if (value == null) return null;
	    Rectangle cr = getRowBounds(row);
	    Dimension cs = getCellSize(row, value);
	    Rectangle visible = getViewRect();
	    if (cr == null)
	      return null;
	    // No tooltip when the whole cell fits both its row and the view. A cell 300 wide in a
	    // 200-wide row fails the first test, so its text is shown.
	    if ((cr.contains(cr.x + cs.width - 1,
	      cr.y + cs.height - 1)) &&
	      (visible.contains(cr.x,
	      cr.y)) &&
	      (visible.contains(cr.x + cs.width - 1,
	      cr.y + cs.height - 1))) {
	      return null;
	    }

	    // Value, renderer and flags are stored for the tooltip's own painting.
	    int flags = getCellFlags(row);
	    this.toolTip.value = value;
	    this.toolTip.renderer = getCellRenderer(row, value, flags);
	    this.toolTip.state = flags;
	    return value.toString();
	  }

	  public Point getToolTipLocation(MouseEvent e)
	  {
	    int row;
	    Rectangle cr;
	    Object value;
	    // Places the tip only when getToolTipText yields text, which also refreshes the tip's
	    // content.
	    if ((this.toolTip.enabled) &&
	      (getToolTipText(e) != null) &&
	      ((row = findRowAtY(e.getY())) != -1) &&
	      ((cr = getRowBounds(row)) != null) &&
	      (this.dataSet != null)) {

	      value = this.dataSet.getValueAt(row);
	      int flags = getCellFlags(row);

	      this.toolTip.value = value;
	      this.toolTip.renderer = getCellRenderer(row, value, flags);
	      this.toolTip.state = flags;
	      // One pixel up and left so the tip covers the row.
	      return new Point(cr.x - 1, cr.y - 1);
	    }

	    this.toolTip.renderer = null;
	    return null;
	  }

	  // mouse exit

	  protected void onMouseExited(MouseEvent e)
	  {
	    // Clears the hover flag from the last hovered row.
	    if (!this.hoverEnabled) return;
	    int i = this.hoverRow;
	    this.hoverRow = -1;
	    repaintRow(i);
	  }

	  // edit operations

	  protected void startEditing(int i)
	  {
	    // Each guard matches one in canEditRow, and the navigator must accept with selectOnly
	    // true.
	    if (this.dataSet == null) return;
	    if (this.renderers == null) return;
	    if (!this.editable) return;
	    if (this.frozen) return;
	    if (!requestEdit(i, true)) return;
	    this.hoverRow = -1;
	    this.editRow = i;
	    // Editing leaves only the edited row selected.
	    this.selection.clearAll();
	    this.selection.select(this.editRow);

	    Object value = this.dataSet.getValueAt(this.editRow);
	    this.editor = getCellEditor(this.editRow, value, 0);
	    if (this.editor == null) return;
	    Component c = this.editor.getComponent();
	    // The component is added hidden; attach and layoutEditor get its bounds.
	    if (c != null) {
	      c.setVisible(false);
	      add(c);
	    }
	    Rectangle r = getEditorBounds();
	    // Enter and Escape typed in the editor reach keyPressed, and outside key listeners still
	    // hear keys.
	    this.editor.addKeyListener(this);
	    this.editor.addKeyListener(this.keyListeners);
	    Object obj = this.dataSet.getValueAt(this.editRow);
	    this.editor.attach(obj, r, this);
	    layoutEditor();
	    if ((this.editor != null) &&
	      (this.editor.getComponent() != null))
	    {
	      this.editor.getComponent().addFocusListener(this);
	    }
	    // The click point matters only during attach.
	    this.lastPoint = null;
	  }

	  protected Rectangle getEditorBounds() {
	    // Row bounds, grown to the editor's preferred height when fitEditorHeight is on: an
	    // 18-pixel row with a 24-pixel editor gives 24. Returns null with no edit or no row.
	    if (this.editRow < 0) return null;

	    if (this.editor == null) return null;
	    Rectangle editingBounds = getRowBounds(this.editRow);
	    Component editingComponent;
	    if (editingBounds != null) {
	      if (!this.fitEditorHeight) return editingBounds;
	      if ((editingComponent = this.editor.getComponent()) == null) return editingBounds;

	      Dimension pr = editingComponent.getPreferredSize();
	      if (pr.height > editingBounds.height)
	        editingBounds.height = pr.height;
	    }
	    return editingBounds;
	  }

	  protected void layoutEditor() {
	    // An empty rectangle is passed when the row has no bounds.
	    if (this.editRow < 0) return;

	    if (this.editor == null) return;
	    Rectangle r = getEditorBounds();
	    this.editor.ensureVisible((r != null) ? r : new Rectangle());
	  }

	  private boolean canEditRow(int i) {
	    // Needs a model, a factory, the editable flag and not frozen. The editor must be an
	    // EditorValidator that accepts the value in the row bounds, and the navigator must allow
	    // the edit.
	    if (this.dataSet == null) return false;
	    if (this.renderers == null) return false;
	    if (!this.editable) return false;
	    if (this.frozen) return false;
	    Object value = this.dataSet.getValueAt(i);

	    int flags = getCellFlags(i);
	    CellEditor ed = getCellEditor(i, value, flags);
	    if (!(ed instanceof EditorValidator)) return false;
	    Rectangle cr = getRowBounds(i);
	    if (!((EditorValidator)ed).canEdit(value, cr, this)) return false;

	    return requestEdit(i, false);
	  }

	  public void commitEdit() throws Exception {
	    // Commits only when autoSave is set; otherwise the edit is cancelled.
	    endEdit(this.autoSave);
	  }

	  public void endEdit(boolean commit) throws Exception {
	    // editor is cleared first so focus and key callbacks fired while closing see no open edit.
	    // The last line puts back ed, which is null after a close or the editor when it stays
	    // open.
	    CellEditor ed = this.editor;
	    this.editor = null;
	    if (ed != null) {
	      try {
	        boolean r = ed.isEditing();
	        if (!r) this.editFailed = true;
	        // isEditing false with commit requested keeps the editor open and flags the failure.
	        // With commit false the editor is closed anyway.
	        if ((!r) && (commit)) {
	          // an invalid value keeps the editor open
	          this.editFailed = true;
	        }
	        else {
	          this.editFailed = false;
	          if ((commit) && (r)) {
	            // The value is written only if the navigator still allows the row, and the action
	            // fires only after a write.
	            boolean ok = this.navigator.canEditAt(this.editRow, true);
	            if (ok) {
	              this.navigator.setValueAt(this.editRow, ed.getValue());
	              fireAction();
	            }
	          }
	          // Listener removal reverses startEditing, and focus returns to the list.
	          Component c = ed.getComponent();
	          ed.stopEditing(commit);
	          ed.removeKeyListener(this);
	          ed.removeKeyListener(this.keyListeners);
	          if (c != null) {
	            remove(c);
	            c.removeFocusListener(this);
	          }
	          repaintRow(this.editRow);
	          this.editRow = -1;
	          this.lastPoint = null;
	          ed = null;
	          requestFocus();
	        }
	      } catch (Exception e) {
	        // The editor is kept open and flagged as failed before the exception goes to the
	        // caller.
	        this.editFailed = true;
	        this.editor = ed;
	        throw e;
	      }
	    }
	    this.editor = ed;
	  }

	  public void stopEditing() {
	    // Closes with the autoSave choice and swallows exceptions; callers check editFailed.
	    closeEditorSilently(this.autoSave);
	  }

	  public void closeEditorSilently(boolean commit) {
	    try {
	      endEdit(commit);
	    } catch (Exception e) {
	    }
	  }

	  public void doLayout() {
	    // Repositions the editor to the plain row bounds on each layout, without the
	    // fitEditorHeight stretch.
	    if (this.editRow <= -1) return;
	    if (this.editor == null) return;
	    Rectangle r = getRowBounds(this.editRow);
	    if (r == null)
	      this.editor.ensureVisible(new Rectangle(0, 0, 0, 0));
	    else
	      this.editor.ensureVisible(new Rectangle(r.x, r.y, r.width, r.height));
	  }

	  private void repaintSelected() {
	    // Used when the focus state changes, since selected-row flags depend on it.
	    for (int i = 0; i < this.selectedRows.length; i++)
	      repaintRow(this.selectedRows[i]);
	  }

	  // row event support

	  public void addStateListener(IndexListener l) {
	    this.rowListeners.add(l);
	  }

	  public void removeStateListener(IndexListener l) {
	    this.rowListeners.remove(l);
	  }

	  protected void fireRowEvent(IndexEvent e)
	  {
	    // Nothing is dispatched when no row listener is registered.
	    if (!this.rowListeners.hasListeners()) return;
	    this.rowListeners.dispatch(e);
	  }

	  protected boolean vetoRowEvent(IndexEvent e) {
	    // With no listener the move is allowed; otherwise the vetoable dispatch result decides.
	    boolean yes = this.rowListeners.hasListeners();
	    return (yes) ? this.rowListeners.vetoableDispatch(e) : true;
	  }

	  // focus event

	  public void setIgnoreFocus(boolean z) {
	    // Selected rows are redrawn because focus affects their flags.
	    super.setIgnoreFocus(z);
	    repaintSelected();
	  }

	  public void focusGained(FocusEvent e) {
	  }

	  public void focusLost(FocusEvent e) {
	    // Registered on the editor component: losing focus there clears the flag and redraws the
	    // current row.
	    if (!this.mouseDown) return;
	    this.mouseDown = false;
	    repaintRow(this.currentRow);
	  }

	  protected void processFocusEvent(FocusEvent e)
	  {
	    // On focus gain the anchor is seeded and focus passes to an open editor. On focus loss the
	    // flag is cleared only when no editor is open.
	    super.processFocusEvent(e);
	    switch (e.getID())
	    {
	    case FocusEvent.FOCUS_GAINED:
	      if (this.anchorRow < 0) this.anchorRow = this.currentRow;
	      if (this.editor != null)
	        if (this.editor.getComponent() != null)
	          this.editor.getComponent().requestFocus();
	      if (!this.mouseDown) this.mouseDown = true;
	      break;
	    case FocusEvent.FOCUS_LOST:
	      if (this.editor == null) this.mouseDown = false;
	      break;
	    }

	    repaintRow(this.currentRow);
	  }

	  // key event listener facility

	  public void keyPressed(KeyEvent e)
	  {
	    // Acts only while an editor is open; this listener is attached to the editor's keys.
	    boolean alt = e.isAltDown();

	    if (this.editor != null) {
	      if (e.isConsumed()) return;
	      switch (e.getKeyCode()) {
	      // Enter commits. A failed commit leaves the key unconsumed and fires nothing.
	      case KeyEvent.VK_ENTER:
	        closeEditorSilently(true);
	        if (this.editFailed) return;
	        e.consume();
	        fireAction();
	        return;
	      case KeyEvent.VK_ESCAPE:
	        closeEditorSilently(false);
	        e.consume();
	        return;
	      case KeyEvent.VK_UP:
	      // Vertical moves close the editor, committing per autoSave, and then move as list keys
	      // do.
	      case KeyEvent.VK_DOWN:
	      case KeyEvent.VK_PAGE_UP:
	      case KeyEvent.VK_PAGE_DOWN:
	        break;
	      default:
	        return;
	      }

	      if (!alt) {
	        stopEditing();
	        onKeyPressed(e);
	      }
	      return;
	    }
	  }

	  public void keyReleased(KeyEvent e) {
	  }

	  public void keyTyped(KeyEvent e) {
	  }

	  protected void onKeyPressed(KeyEvent e)
	  {
	    // Shift gives 16 (extend the range), Ctrl gives 64 (move without selecting), and any other
	    // gives 67.
	    int m = e.getKeyCode();
	    int flags;
	    boolean ctrl = e.isControlDown();
	    boolean shft = e.isShiftDown();
	    boolean alt = e.isAltDown();
	    flags = (shft) ? 16 : (ctrl) ? 64 : 67;

	    switch (m) {
	    case KeyEvent.VK_DOWN:
	      if (alt) break;

	      // Down on the last row, with commitOnEnter or Ctrl on a variable-size navigator, appends
	      // an empty row and moves onto it.
	      if (((this.commitOnEnter) || (ctrl)) &&
	        (this.currentRow == getRowCount() - 1) &&
	        (!isReadOnly()) &&
	        (this.navigator.isVariableSize())) {
	        this.navigator.addValue(null);
	        moveCurrentRow(getRowCount() - 1, 67);
	        e.consume();
	        break;
	      }
	      // Down stops at the last row without consuming the key.
	      if ((this.currentRow == getRowCount() - 1)) break;
	      moveCurrentRow(this.currentRow + 1, flags);
	      e.consume();
	      break;
	    case KeyEvent.VK_UP:
	      if ((alt) || (this.currentRow <= 0)) break;
	      moveCurrentRow(this.currentRow - 1, flags);
	      e.consume();
	      break;
	    case KeyEvent.VK_PAGE_UP:
	      if ((alt) || (this.currentRow <= 0)) break;
	      // Page keys move by about one view of rows; see pageScroll.
	      pageScroll(false, flags);
	      e.consume();
	      break;
	    case KeyEvent.VK_PAGE_DOWN:
	      if ((alt) || (this.currentRow == getRowCount() - 1)) break;
	      pageScroll(true, flags);
	      e.consume();
	      break;
	    case KeyEvent.VK_HOME:
	      if ((alt) || (this.currentRow <= 0)) break;
	      // Ctrl+Home without Shift resets the selection to row 0; otherwise the modifier flags
	      // apply.
	      if (!ctrl)
	        moveCurrentRow(0, flags);
	      else if (!shft) {
	        moveCurrentRow(0, 67);
	      }
	      else
	      {
	        moveCurrentRow(0, flags);
	      }
	      e.consume();
	      break;
	    case KeyEvent.VK_END:
	      if ((alt) || (this.currentRow == getRowCount() - 1)) break;
	      if (!ctrl)
	        moveCurrentRow(getRowCount() - 1, flags);
	      else if (!shft) {
	        moveCurrentRow(getRowCount() - 1, 67);
	      }
	      else
	      {
	        moveCurrentRow(getRowCount() - 1, flags);
	      }
	      e.consume();
	      break;
	    case KeyEvent.VK_SPACE:
	      if (alt) break;
	      if (shft) break;

	      // Plain Space selects and Ctrl+Space toggles the current row; editing then starts if
	      // canEditRow allows.
	      if (!ctrl) {
	        this.selection.select(this.currentRow);
	      }
	      else if (this.selection.contains(this.currentRow)) {
	        this.selection.deselect(this.currentRow);
	      }
	      else {
	        this.selection.select(this.currentRow);
	      }
	      if (canEditRow(this.currentRow))
	        startEditing(this.currentRow);
	      e.consume();
	      break;

	    case KeyEvent.VK_INSERT:
	      if (alt) break;
	      if (isReadOnly()) break;
	      if (!this.navigator.isVariableSize()) break;
	      // Insert puts an empty value at the current row in a variable-size, editable navigator.
	      this.navigator.insertAt(this.currentRow, null);
	      e.consume();
	      break;
	    case KeyEvent.VK_ENTER:
	      // Ctrl+Enter starts editing when the navigator allows it and no editor is open; every
	      // other case fires the action.
	      if (!ctrl)
	      {
	        fireAction();
	      }
	      else if (this.editor == null)
	      {
	        if (!requestEdit(this.currentRow, false))
	          fireAction();
	        else {
	          startEditing(this.currentRow);
	        }
	      }
	      else
	      {
	        fireAction();
	      }

	      e.consume();
	      break;
	    case KeyEvent.VK_J:
	      if (!shft) break;
	      if (!ctrl) break;
	      if (!alt) break;
	      // Ctrl+Shift+Alt+J toggles the flag that paints a focus ring.
	      this.flipped = !this.flipped;
	      break;
	    case KeyEvent.VK_DELETE:
	      if (alt) break;
	      if (!ctrl) break;
	      if (isReadOnly()) break;
	      if (!this.navigator.isVariableSize()) break;
	      if (getRowCount() <= 0) break;
	      // Ctrl+Delete removes the current row. If it was the last row, the current row steps
	      // back to the new last one.
	      this.navigator.removeIndex(this.currentRow);
	      if (this.currentRow == getRowCount())
	        setCurrentRow(getRowCount() - 1);
	      e.consume();
	      break;
	    case KeyEvent.VK_F2:
	      // F2 starts editing only when canEditRow refuses but requestEdit allows.
	      if (this.editor != null) break;
	      if (canEditRow(this.currentRow)) break;
	      if (!requestEdit(this.currentRow, false)) break;
	      startEditing(this.currentRow);
	      e.consume();
	      break;
	    case 229:
	    case KeyEvent.VK_KANJI:
	      // Key code 229 and VK_KANJI start editing on the current row without consuming the key.
	      startEditing(this.currentRow);
	      break;
	    }
	  }

	  protected void onKeyTyped(KeyEvent e)
	  {
	    int c = e.getKeyChar();
	    // A printable key starts editing and is passed to the editor component, so the first typed
	    // character is not lost.
	    if (this.editor != null) return;
	    if (!this.clickSelects) return;
	    if (e.isConsumed()) return;
	    if (isReadOnly()) return;
	    // NUL, tab, carriage return, line feed, space and escape never start an edit.
	    if (c == 0) return;
	    if (c == 9) return;
	    if (c == 13) return;
	    if (c == 10) return;
	    if (c == 32) return;
	    if (c == 27) return;
	    // Skipped when canEditRow accepts the row, or when exactly one of Alt and Ctrl is held.
	    if ((canEditRow(this.currentRow)) || (e.isAltDown() ^ e.isControlDown())) return;
	    if (!requestEdit(this.currentRow, false)) return;
	    startEditing(this.currentRow);
	    if (this.editor == null) return;
	    Component comp = this.editor.getComponent();
	    if (comp == null) return;
	    comp.dispatchEvent(e);
	  }

	  private void pageScroll(boolean down, int flags) {
	    // Step is rows per view minus one, from average row height. With 50 rows, height 1000 and
	    // view 200: 20 per row, 200/20-1 = 9 rows. The two checks keep division off zero.
	    int h = getRowCount();
	    if (h == 0) h++;
	    h = getSize().height / h;
	    if (h == 0) h++;
	    h = getViewRect().height / h - 1;
	    h = down ? h : -h;
	    moveCurrentRow(this.currentRow + h, flags);
	  }

	  public void repaintRow(int i)
	  {
	    if (this.frozen) return;
	    // Only the row's rectangle is repainted; out-of-range rows give no bounds.
	    Rectangle r = getRowBounds(i);
	    if (r != null)
	      repaint(r.x, r.y, r.width, r.height);
	  }

	  public void repaintLater()
	  {
	    if (this.frozen) return;
	    // Asks for a repaint within 100 ms so repeated calls can merge.
	    repaint(100L);
	  }

	  public Point getClickPoint()
	  {
	    return this.lastPoint;
	  }

	  public boolean isTransparent() {
	    // Transparent when an inherited image is set or the component is not opaque.
	    return (this.image != null) || (!isOpaque());
	  }

	  public Graphics getGraphics2() {
	    // getGraphics returns null while the component is not displayable; when present, the font
	    // is set so renderer sizes use this component's font.
	    Graphics g = getGraphics();
	    if (g != null)
	      g.setFont(getFont());
	    return g;
	  }

	  public Component getSiteComponent() {
	    return this;
	  }

	  private int getRowCount()
	  {
	    return (this.dataSet == null) ? 0 : this.dataSet.getRowCount();
	  }

	  private boolean requestEdit(int i, boolean selectOnly) {
	    // Asks the navigator only when not read-only; selectOnly is passed through.
	    return !isReadOnly() ?
	      this.navigator.canEditAt(i, selectOnly) :
	      false;
	  }

	  public void update(Graphics g) {
	    // Paints without clearing first, since paintComponent fills each row and the space below.
	    paint(g);
	  }

	  private int getCellFlags(int i) {
	    // Bits: 1 disabled (with 32 as 0x21), 4 selected, 2 focused current row while active, 32
	    // copied from focusFlags, 64 hover, 128 when mouseDown is false. An enabled, focused,
	    // selected current row with mouseDown set gives 4|2 = 6.
	    int flags = isEnabled() ? 0 : 1;

	    if (this.selection.contains(i)) {
	      flags |= 4;
	    }
	    if (!isEnabled()) {
	      flags |= 0x21;
	    }
	    else {
	      if ((this.active) && ((this.focusFlags & 2) != 0) && (this.currentRow == i))
	        flags |= 2;
	      if ((this.focusFlags & 32) != 0)
	        flags |= 32;
	      if ((this.hoverEnabled) &&
	        (this.hoverRow >= 0) &&
	        (this.hoverRow == i))
	        flags |= 64;
	    }

	    if (!this.mouseDown) flags |= 128;

	    return flags;
	  }

	  public int getRowAtY(int y)
	  {
	    // Clamps to a real row, so callers such as paintComponent always get an index while rows
	    // exist.
	    if (getRowCount() < 1) return -1;

	    Graphics g = getGraphics2();
	    int ht = 0; int h = getRowCount();
	    if (this.fixedHeight) {
	      updateRowHeight();
	      Object value = this.dataSet.getValueAt(0);
	      Renderer renderer = getCellRenderer(0, value, 0);
	      int rh = (this.rowHeight > 0) ? this.rowHeight :
	        (renderer == null) ? 0 :
	        renderer.getPreferredSize(value, g, 0, this).height;
	      if (rh == 0) return -1;
	      // Fixed rows: y / height capped at the last row; with 20-pixel rows and 10 rows, y 70
	      // gives 3 and y 900 gives 9.
	      ht = y / rh;
	      return (ht < h) ? ht : h - 1;
	    }

	    // Variable rows: the first row whose running bottom reaches y. Heights 10, 30, 20 with y
	    // 25: 10 < 25, then 40 ≥ 25 returns 1.
	    for (int i = 0; i < h; i++) {
	      Object value = this.dataSet.getValueAt(i);
	      Renderer renderer = getCellRenderer(i, value, 0);
	      ht += ((renderer == null) ? 0 :
	        renderer.getPreferredSize(value, g, 0, this).height);
	      if (ht >= y) return i;
	    }

	    return (y >= ht) ? h - 1 : 0;
	  }

	  public int findRowAtY(int y) {
	    // Same search as getRowAtY, but y past the last row gives -1 instead of the last row.
	    if (getRowCount() < 1) return -1;

	    Graphics g = getGraphics2();
	    int ht = 0; int h = getRowCount();
	    if (this.fixedHeight) {
	      updateRowHeight();
	      Object value = this.dataSet.getValueAt(0);
	      Renderer renderer = getCellRenderer(0, value, 0);
	      int rh = (this.rowHeight > 0) ? this.rowHeight :
	        (renderer == null) ? 0 :
	        renderer.getPreferredSize(value, g, 0, this).height;
	      if (rh == 0) return -1;
	      ht = y / rh;
	      return (ht < h) ? ht : -1;
	    }

	    for (int i = 0; i < h; i++) {
	      Object value = this.dataSet.getValueAt(i);
	      Renderer renderer = getCellRenderer(i, value, 0);
	      ht += ((renderer == null) ? 0 :
	        renderer.getPreferredSize(value, g, 0, this).height);
	      if (ht >= y) return i;
	    }
	    return -1;
	  }

	  public Rectangle getRowBounds(int i)
	  {
	    // Null for indexes outside the model or with no viewport.
	    if (i < 0) return null;
	    if (i >= getRowCount()) return null;
	    int j = getRowCount();
	    if (this.scrollPane.getViewport() == null) return null;
	    Rectangle viewRect = getViewRect();
	    Rectangle rowRect = new Rectangle(0, 0, viewRect.width, 0);
	    Graphics g = getGraphics2();
	    if (this.fixedHeight) {
	      updateRowHeight();
	      Object value = this.dataSet.getValueAt(0);
	      Renderer renderer = getCellRenderer(0, value, 0);
	      Dimension rendererSize = (renderer == null) ? new Dimension(0, 0) :
	        renderer.getPreferredSize(value, g, 0, this);
	      // Fixed rows: y is height × index, so with 18-pixel rows row 4 starts at 72. The width
	      // is the component's.
	      if (this.rowHeight > 0) {
	        rowRect.y = (this.rowHeight * i);
	        rowRect.height = this.rowHeight;
	      } else {
	        rowRect.y = (rendererSize.height * i);
	        rowRect.height = rendererSize.height;
	      }
	      rowRect.width = getSize().width;
	      return rowRect;
	    }

	    // Variable rows: sums preceding heights, which measures every earlier row on each call.
	    for (int k = 0; k < j; k++) {
	      Object value = this.dataSet.getValueAt(k);
	      Renderer renderer = getCellRenderer(k, value, 0);
	      Dimension rendererSize = (renderer == null) ? new Dimension(0, 0) :
	        renderer.getPreferredSize(value, g, 0, this);
	      rowRect.height = rendererSize.height;
	      rowRect.width = getSize().width;
	      if (k == i)
	        return rowRect;
	      rowRect.y += rendererSize.height;
	    }
	    return null;
	  }

	  void updateRowHeight() {
	    // Measures row 0 once and stores its height. Later calls return early, since rowHeight is
	    // then at least 1.
	    if ((!this.fixedHeight) || (this.rowHeight >= 1)) return;
	    if (this.dataSet == null) return;
	    if (this.dataSet.getRowCount() <= 0) return;

	    Object value = this.dataSet.getValueAt(0);
	    int flag = getCellFlags(0);
	    Renderer renderer = getCellRenderer(0, value, flag);
	    if (renderer == null) return;

	    Graphics g = getGraphics2();
	    this.rowHeight = renderer.getPreferredSize(value, g, flag, this).height;
	  }

	  public void paintComponent(Graphics g) {
	    // Paints only the rows meeting the clip, then fills the space below them with the image
	    // tiles or the background.
	    if (this.frozen)
	    	return;
	    super.paintComponent(g);
	    // Clips to the component's own size first.
	    g.clipRect(0,0,getSize().width,getSize().height);
	    Rectangle viewRect = getViewRect();
	    Rectangle aBox = g.getClipBounds();
	    if (aBox == null) return;
	    updateRowHeight();

	    // A clip larger than the view is cut to the visible part.
	    if ((aBox.width > viewRect.width) ||
	      (aBox.height > viewRect.height)) {
	      aBox = aBox.intersection(viewRect);
	    }
	    if ((aBox.width <= 0) ||
	      (aBox.height <= 0) ||
	      (viewRect.width <= 0) ||
	      (viewRect.height <= 0)) return;

	    g.setClip(aBox.x,aBox.y,aBox.width,aBox.height);
	    // getRowAtY clamps, so both ends are valid rows while the model has rows.
	    int minrow = getRowAtY(aBox.y);
	    int maxrow = getRowAtY(aBox.y + aBox.height);
	    Rectangle rBox = getRowBounds(minrow);
	    if (rBox != null) {
	      for (int i = minrow; i <= maxrow; i++) {
	        Object   value    = this.dataSet.getValueAt(i);
	        int      flags    = getCellFlags(i);
	        Renderer renderer = getCellRenderer(i, value, flags);
	        if (renderer == null) continue;
	        Dimension rSize    = renderer.getPreferredSize(value, g, flags, this);
	        Rectangle clipRect = new Rectangle(rBox.x, rBox.y, rBox.width, rSize.height);


	        // A set row height overrides the renderer's height for painting and stepping.
	        if (this.fixedHeight && (this.rowHeight > 0))
	          clipRect.height = this.rowHeight;
	        g.setFont(getFont());
	        g.setColor(getBackground());
	        renderer.paint(value, g, clipRect, flags, this);

	        rBox.y += ((this.fixedHeight) ?
	          ((this.rowHeight > 0) ? this.rowHeight : rSize.height) :
	          rSize.height);
	      }

	      // fill the area below the last row
	      if (rBox.y < viewRect.y + viewRect.height)
	        if (this.image != null)
			TiledPainter.drawTiled(this.image, g,
				viewRect.x, viewRect.y + rBox.y, viewRect.width,
				viewRect.y + viewRect.height - rBox.y);
	        else if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(viewRect.x, viewRect.y + rBox.y, viewRect.width,
				viewRect.y + viewRect.height - rBox.y);
	      }
	    }
	    else if (this.image != null)
	      TiledPainter.drawTiled(this.image, g,
	        aBox.x, aBox.y, aBox.width, aBox.height);
	    else
	      if (isOpaque()) {
	        g.setColor(getBackground());
	        g.fillRect(aBox.x, aBox.y, aBox.width, aBox.height);
	      }

	    // Drawn last so it sits over the rows.
	    if (this.flipped)
		    StyleHost.paintFocusRing(g, aBox.x, aBox.y, aBox.width, aBox.height);
	  }



	  // render and view

	  public Rectangle getViewRect()
	  {
	    // An empty rectangle when the scroll pane has no viewport.
	    return ((this.scrollPane.getViewport() == null) ?
	      new Rectangle(0, 0, 0, 0) :
	      this.scrollPane.getViewport().getViewRect());
	  }

	  protected Renderer getCellRenderer(int row, Object value, int flags)
	  {
	    // With paint listeners, the renderer is wrapped in the shared proxy after each listener
	    // has seen the cell.
	    ItemFactory vv = this.renderers;
	    Renderer renderer = (vv == null) ? null : vv.createView(row, value, flags);
	    if (renderer == null) return renderer;

	    if (this.paintListeners == null) return renderer;

	    this.rendererProxy.setRenderer(renderer);
	    notifyPaintSites(new Integer(row), value, flags, this.rendererProxy);
	    return this.rendererProxy;
	  }

	  protected CellEditor getCellEditor(int row, Object value, int flags)
	  {
	    ItemFactory vv = this.renderers;
	    CellEditor editor = (vv == null) ? null : vv.createEditor(row, value, flags);
	    if (editor == null) return editor;

	    if (this.paintListeners == null) return editor;
	    this.editorProxy.setEditor(editor);
	    notifyPaintSites(new Integer(row), value, flags, this.editorProxy);
	    return this.editorProxy;
	  }

	  public Dimension getPreferredSize()
	  {
	    // Fixed width and height: sized from row 0, for example 20-pixel rows × 3 rows gives
	    // height 60. Otherwise every row is summed and the widest width kept.
	    Dimension psize = new Dimension(0, 0);
	    int j;
	    if ((j = getRowCount()) > 0) {
	      Graphics g = getGraphics2();
	      if (this.fixedHeight) {
	        if (this.fixedWidth) {
	          updateRowHeight();
	          Object value = this.dataSet.getValueAt(0);
	          Renderer renderer = getCellRenderer(0, value, 0);
	          Dimension rendererSize = (renderer == null) ? new Dimension(0, 0) :
	            renderer.getPreferredSize(value, g, 0, this);
	          psize.width = (this.columnWidth > 0) ? this.columnWidth : rendererSize.width;
	          psize.height = (this.rowHeight > 0) ? (this.rowHeight * j) :
	            (rendererSize.height * j);
	          this.scrollPane.getVerticalScrollBar().setUnitIncrement(
	            (this.rowHeight > 0) ? this.rowHeight : rendererSize.height);
	          return psize;
	        }
	      }

	      // widthValid stays true until the first row with positive height sets the unit
	      // increment.
	      boolean widthValid = true;
	      for (int k = 0; k < j; k++) {
	        Object value = this.dataSet.getValueAt(k);
	        Renderer renderer = getCellRenderer(k, value, 0);
	        Dimension rendererSize = (renderer == null) ? new Dimension(0, 0) :
	          renderer.getPreferredSize(value, g, 0, this);
	        // the unit increment follows the first row with a height
	        if ((widthValid) && (rendererSize.height > 0)) {
	          this.scrollPane.getVerticalScrollBar().setUnitIncrement(rendererSize.height);
	          widthValid = false;
	        }
	        if (rendererSize.width > psize.width) {
	          psize.width = rendererSize.width;
	        }
	        psize.height += rendererSize.height;
	      }

	      // A fixed width or height then overrides the summed value from row 0's size.
	      if (this.fixedWidth || this.fixedHeight)
	      {
	        Object value = this.dataSet.getValueAt(0);
	        Renderer renderer = getCellRenderer(0, value, 0);
	        Dimension rendererSize = (renderer == null) ?
	          new Dimension(0, 0) :
	          renderer.getPreferredSize(value, g, 0, this);
	        if (this.fixedWidth) {
	          psize.width = (this.columnWidth > 0) ?
	            this.columnWidth :
	            rendererSize.width;
	        }
	        if (this.fixedHeight) {
	          psize.height = (this.rowHeight > 0) ? (this.rowHeight * j) :
	            (rendererSize.height * j);
	          if (this.scrollPane == null) return psize;
	          JScrollBar vsb = this.scrollPane.getVerticalScrollBar();
	          if (vsb == null) return psize;
	          vsb = this.scrollPane.getVerticalScrollBar();
	          vsb.setUnitIncrement((this.rowHeight > 0) ?
	            this.rowHeight :
	            rendererSize.height);
	        }
	      }
	    }
	    return psize;
	  }

	  public void addKeyListener(KeyListener l) {
	    // Listeners go to the dispatcher, which also hears the editor's keys.
	    this.keyListeners.add(l);
	  }

	  public void removeKeyListener(KeyListener l) {
	    this.keyListeners.remove(l);
	  }

	  // refresh

	  public void refresh() {
	    repaintLater();
	  }

	  private void fireAction() {
	    // The source is the scroll pane and the command is the current row's text; 1001 is
	    // ActionEvent.ACTION_PERFORMED.
	    Object o = (this.dataSet == null) ?
	      null : this.dataSet.getValueAt(
	      this.currentRow);

	    String c = (o == null) ?
	      "" : o.toString();
	    fireActionPerformed(new ActionEvent(
	      this.scrollPane, 1001, c));
	  }

	  protected void notifyPaintSites(Object row, Object value,
		int flags, CustomPaintSite proxy)
	{
	    // The proxy is reset before each cell, so changes from the previous cell do not carry
	    // over; listeners then run in the order they were added.
	    if (this.paintListeners == null) return;
	    proxy.reset();
	    for (int i = 0; i < this.paintListeners.size(); i++)
		 ((CustomPaintListener)
			this.paintListeners.elementAt(i)).onPaintCell(
			row, value, flags, proxy);
	  }


	  public synchronized void addPaintListener(CustomPaintListener listener)
	  {
	    // Synchronized, as are removals, so list changes do not interleave.
	    if (this.paintListeners == null)
	      this.paintListeners = new Vector();
	    this.paintListeners.addElement(listener);
	  }

	  public synchronized void removePaintListener(CustomPaintListener listener)
	  {
	    if (this.paintListeners == null) return;
	    this.paintListeners.removeElement(listener);
	    // The vector is dropped once it is empty, so renderers are returned unwrapped again.
	    if (this.paintListeners.size() != 0) return;
	    this.paintListeners = null;
	  }
	  private void writeObject(ObjectOutputStream out)
	    throws IOException
	  {
		  // Transient models go in a table, and only when they are Serializable.
		  out.defaultWriteObject();
		  Hashtable ht = new Hashtable(3);
		  if (this.dataSet instanceof Serializable)
		    ht.put("", this.dataSet);
		  if (this.renderers instanceof Serializable)
		    ht.put("", this.renderers);
		  if (this.selection instanceof Serializable)
		    ht.put("", this.selection);
		  out.writeObject(ht);
	  }

	  private void readObject(ObjectInputStream in)
	    throws IOException, ClassNotFoundException
	  {
			  // Transient helpers are rebuilt and the key dispatcher reattached before the models
			  // are read back from the table.
			  in.defaultReadObject();
	    this.selection = new NullIndexSelectionModel();
	    this.selectedRows = new int[]{};
	    this.rendererProxy = new RendererSite();
	    this.editorProxy = new EditorSite();
	    this.rowListeners = new EventMulticaster();
	    this.keyListeners = new KeyDispatcher();
	    this.dataListeners = new DataListenerList();
	    this.selectionListeners = new SelectionListenerList();
	    super.addKeyListener(this.keyListeners);
			  Hashtable ht = (Hashtable)in.readObject();
	    Object o = ht.get("");
	    if ((o instanceof DataModel))
		    this.dataSet = ((DataModel)o);
	    if (this.dataSet instanceof IndexedValueList)
		    this.navigator = ((IndexedValueList)this.dataSet);
	    o = ht.get("");
	    if ((o instanceof ItemFactory))
		    this.renderers = ((ItemFactory)o);
	    o = ht.get("");
	    if ((o instanceof IntSelectionModel))
		    this.selection = ((IntSelectionModel)o);
	  }

	  // XOR-decodes the key table
	  static {
	    // Decodes the two color keys once, when the class loads.
	    String[] keys = new String[2];
	    keys[0] = decodeKey("");
	    keys[1] = decodeKey("");
	    uiKeys = keys;
	  }

	  private static String decodeKey(String s) {
	    // Each character is XORed with one of five values picked by its position modulo 5, and the
	    // result is interned.
	    char[] cs = s.toCharArray();
	    for (int i = 0; i < cs.length; i++) {
	      int k;
	      switch (i % 5) {
	      case 0:
	        k = 98;
	        break;
	      case 1:
	        k = 70;
	        break;
	      case 2:
	        k = 56;
	        break;
	      case 3:
	        k = 32;
	        break;
	      default:
	        k = 77;
	        break;
	      }
	      cs[i] = (char) (cs[i] ^ k);
	    }
	    return new String(cs).intern();
	  }
	}
