/*
 * Shows the values of a DataModel as a vertical list of rows inside a JScrollPane, drawing each
 * row with a Renderer and editing it with a CellEditor, both made by an ItemFactory and optionally
 * wrapped for paint listeners. Row geometry is worked out on demand from renderer preferred sizes,
 * either with one cached height for every row or by summing each row's height, and hit testing,
 * row bounds, painting, scrolling and preferred size all share that calculation. Mouse and key
 * input moves the current row through moveToRow, whose bit codes decide how the IntSelectionModel
 * changes, and listeners may veto a move before it happens and hear of it afterwards. An editor
 * opened over one row writes its value back to the IndexedValueList when it closes with an
 * accepted value, and while a commit has failed the current row cannot change. Model and selection
 * changes arrive through the listener callbacks and repaint only the rows they touch, unless
 * updates are suspended.
 */
package com.b.b.border;

import com.app.cache.CellEditor;
import com.app.cache.IntSelectionListener;
import com.app.cache.DataListenerList;
import com.app.cache.DataModel;
import com.app.cache.EditorValidator;
import com.app.cache.IndexEvent;
import com.app.cache.IndexedValueList;
import com.app.cache.IntSelectionEvent;
import com.app.cache.IntSelectionModel;
import com.app.cache.IntSelectionSet;
import com.app.cache.ItemFactory;
import com.app.cache.IndexModelEvent;
import com.app.cache.IndexModelListener;
import com.app.cache.IndexListener;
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
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * The view is its own listener for the model, the selection, the editor's keys and the editor
 * component's focus. Serialisation keeps the plain settings, and readObject rebuilds the transient
 * helpers.
 */
class GridView extends ActionComponent implements PaintContext, KeyListener, FocusListener, IndexModelListener,
		IntSelectionListener, Serializable {
	
	/**
	 * Set by a second press on the already focused current row when that row may be edited; the
	 * click that follows in onMouseClicked opens the editor and clears the flag.
	 */
	boolean pendingToggle = false;
	
	static final private long serialVersionUID = 200l;
	/**
	 * True after an editor rejected its value on commit or threw; while an editor is open this
	 * makes moveToRow refuse to leave the row, and a successful close resets it.
	 */
	private boolean editorFailed = false;
	private transient DataModel dataSet;
	private transient IndexedValueList navigator;
	private transient ItemFactory cellFactory;
	/**
	 * Starts as a NullIndexSelectionModel so selection calls work before setSelectionModel is
	 * called.
	 */
	private transient IntSelectionModel selection = new NullIndexSelectionModel();
	/**
	 * Indices of the selection as last seen through a selection event; selectionChanged compares
	 * the new selection against it so only the rows that changed repaint.
	 */
	private transient int selectedRows[] = new int[0];
	private boolean readOnly = false;
	private boolean showFocus = true;
	/**
	 * Tracks keyboard focus, not the mouse: processFocusEvent sets it when focus is gained and
	 * clears it when focus is lost with no editor open, and getRowState adds flag 0x80 while it is
	 * false.
	 */
	private boolean pressed = false;
	private boolean dragging = false;
	private boolean repaintNeeded = false;
	private boolean autoCommit;
	private boolean fixedWidth = false;
    private boolean uniformHeight = true;
    private int preferredWidth = 0;
    private int rowHeight = 0;
    /**
     * Index of the row with the focus; only moveToRow assigns it, and it clamps the value to
     * 0..rowCount-1.
     */
    private int currentRow = 0;
	private boolean keepVisible = true;
	/**
	 * Fixed end of a range selection; -1 until a press, a focus gain or the first move sets it.
	 */
	private int anchorRow = -1;
	/**
	 * Row under the mouse in hover mode, -1 for none.
	 */
	private int hoverRow = -1;
	/**
	 * Row under the last press, compared in onMouseClicked so that a click acts only when press
	 * and release hit the same row.
	 */
	private int pressRow = -1;
	private transient CellEditor activeEditor;
	/**
	 * Row the editor is attached to; set to -1 when the editor closes normally.
	 */
	private int editingRow;
	/**
	 * Mouse position of the click that opens the editor, readable through getClickPoint while
	 * attach runs and cleared at the end of openEditor.
	 */
	private Point clickPoint;
	private JScrollPane scrollPane;
	private Insets itemMargins = new Insets(2, 2, 2, 2);
	private int alignment = 33;
	private boolean editingEnabled = true;
	private boolean typeToEdit = true;
	private boolean sizeEditorToRow = true;
	private boolean autoAppend = false;
	private boolean clickToSelect = true;
	private boolean debugOutline = false;
	private boolean updateSuspended = false;
	private boolean hoverSelect = false;
	private DataToolTip toolTip;
	/**
	 * One wrapper object each for renderers and editors, reused for every row while paint
	 * listeners exist.
	 */
	private transient RendererSite rendererSite = new RendererSite();
	private transient EditorSite editorSite = new EditorSite();
	private transient Vector paintListeners;
	private transient EventMulticaster actionListeners;
	private transient KeyDispatcher keyHandler;
	private transient DataListenerList modelListeners;
	private transient SelectionListenerList selectionListeners;

	// UIManager keys of the background and foreground colours, stored masked.
	private static final String[] uiKeys = { unmask(""), unmask("") };

	/**
	 * Each character is XORed with a key value chosen by its position modulo five, so applying the
	 * method twice gives back the input; the result is interned.
	 */
	private static String unmask(final String masked) {
		final char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 26;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 83;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public GridView(final JScrollPane scroll_pane) {
		actionListeners = new EventMulticaster();
		keyHandler = new KeyDispatcher();
		modelListeners = new DataListenerList();
		selectionListeners = new SelectionListenerList();
		toolTip = new DataToolTip(this);
		autoCommit = true;
		setLayout(null);
		scrollPane = scroll_pane;
		// Key listeners added through the overridden addKeyListener go into keyHandler, so
		// keyHandler must itself be registered with the component for them to receive anything.
		super.addKeyListener(keyHandler);
		// Starting scroll steps; row measurements later replace the vertical step with a row
		// height.
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(10);
		// the arrow and page keys move the current row rather than scroll the pane
		SwingUtilities.replaceUIInputMap(scrollPane, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
		// The colours come from the look and feel, and updateUI reloads them when the look and
		// feel changes.
		super.setBackground(UIManager.getColor(uiKeys[0]));
		super.setForeground(UIManager.getColor(uiKeys[1]));
	}

	public void updateUI() {
		super.updateUI();
		setBackground(UIManager.getColor(uiKeys[0]));
		setForeground(UIManager.getColor(uiKeys[1]));
	}

	public boolean isAutoCommit() {
		return autoCommit;
	}

	public void setAutoCommit(final boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	public void setTypeToEdit(final boolean typeToEdit) {
		this.typeToEdit = typeToEdit;
	}

	public boolean isTypeToEdit() {
		return typeToEdit;
	}

	public void setSizeEditorToRow(final boolean size_editor_to_row) {
		sizeEditorToRow = size_editor_to_row;
	}

	public boolean isSizeEditorToRow() {
		return sizeEditorToRow;
	}

	public void setAutoAppend(final boolean autoAppend) {
		this.autoAppend = autoAppend;
	}

	public boolean isAutoAppend() {
		return autoAppend;
	}

	public DataModel getModel() {
		return dataSet;
	}

	/**
	 * Returns no value list while the read-only flag is set, even when the model supports editing.
	 */
	public IndexedValueList getValueList() {
		if (!readOnly)
			return navigator;
		return null;
	}

	/**
	 * Both this view and the forwarding modelListeners move from the old model to the new one. The
	 * model serves as the editable value list only when it implements IndexedValueList, otherwise
	 * the view is read-only. Layout is redone at once only while the view is showing and updates
	 * are not suspended.
	 */
	public void setModel(final DataModel model) {
		if (dataSet != null) {
			dataSet.removeListener(this);
			dataSet.removeListener(modelListeners);
		}
		dataSet = model;
		if (dataSet != null) {
			dataSet.addListener(this);
			dataSet.addListener(modelListeners);
		}
		if (dataSet instanceof IndexedValueList)
			navigator = (IndexedValueList) dataSet;
		else
			navigator = null;
		invalidate();
		repaintDelayed();
		if (!isShowing())
			return;
		if (updateSuspended)
			return;
		scrollPane.validate();
	}

	public void addItemListener(final IndexModelListener l) {
		modelListeners.addListener(l);
	}

	public void removeItemListener(final IndexModelListener l) {
		modelListeners.removeListener(l);
	}

	/**
	 * A model without the IndexedValueList interface counts as read-only whatever the flag says.
	 */
	public boolean isReadOnly() {
		if (readOnly)
			return true;
		return navigator == null;
	}

	public void setReadOnly(final boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isShowFocus() {
		return showFocus;
	}

	/**
	 * Only the current row draws a focus mark, so only that row repaints.
	 */
	public void setShowFocus(final boolean showFocus) {
		this.showFocus = showFocus;
		repaintRow(currentRow);
	}

	public void setHoverSelect(final boolean hoverSelect) {
		this.hoverSelect = hoverSelect;
	}

	public boolean isHoverSelect() {
		return hoverSelect;
	}

	/**
	 * Disabling unregisters the view from the shared ToolTipManager only when no plain tool tip
	 * text is set, so text set through setToolTipText keeps working.
	 */
	public void setToolTipEnabled(final boolean enabled) {
		toolTip.enabled = enabled;
		final ToolTipManager ttm = ToolTipManager.sharedInstance();
		if (toolTip.enabled)
			ttm.registerComponent(this);
		else if (getToolTipText() == null)
			ttm.unregisterComponent(this);
	}

	public boolean isToolTipEnabled() {
		return toolTip.enabled;
	}

	public boolean isKeepVisible() {
		return keepVisible;
	}

	public void setKeepVisible(final boolean keep_visible) {
		keepVisible = keep_visible;
	}

	public boolean isEditingEnabled() {
		return editingEnabled;
	}

	public void setEditingEnabled(final boolean editingEnabled) {
		this.editingEnabled = editingEnabled;
	}

	public boolean hasActiveEditor() {
		return activeEditor != null;
	}

	public CellEditor getActiveEditor() {
		return activeEditor;
	}

	/**
	 * Suspending stops row repaints, painting and editor opening. Resuming repaints once and
	 * revalidates the scroll pane if the view is showing. Setting the value it already has does
	 * nothing.
	 */
	public void setUpdateSuspended(final boolean suspended) {
		if (updateSuspended == suspended)
			return;
		updateSuspended = suspended;
		if (updateSuspended)
			return;
		repaintDelayed();
		if (!isShowing())
			return;
		scrollPane.validate();
	}

	public boolean isUpdateSuspended() {
		return updateSuspended;
	}

	public void setClickToSelect(final boolean clickToSelect) {
		this.clickToSelect = clickToSelect;
	}

	public boolean isClickToSelect() {
		return clickToSelect;
	}

	public boolean isFixedWidth() {
		return fixedWidth;
	}

	public void setFixedWidth(final boolean fixedWidth) {
		this.fixedWidth = fixedWidth;
		invalidate();
		if (!scrollPane.isShowing())
			return;
		if (updateSuspended)
			return;
		scrollPane.validate();
	}

	public int getPreferredWidth() {
		return preferredWidth;
	}

	/**
	 * A positive width turns fixed width on and zero or less turns it off, so this also overrides
	 * setFixedWidth. Example: 200 makes getPreferredSize report a width of 200 whatever the rows
	 * measure.
	 */
	public void setPreferredWidth(final int preferred_width) {
		fixedWidth = preferred_width > 0;
		preferredWidth = preferred_width;
		invalidate();
		if (!scrollPane.isShowing())
			return;
		if (updateSuspended)
			return;
		scrollPane.validate();
	}

	public boolean isUniformHeight() {
		return uniformHeight;
	}

	public void setUniformHeight(final boolean uniform_height) {
		uniformHeight = uniform_height;
		invalidate();
		if (!scrollPane.isShowing())
			return;
		if (updateSuspended)
			return;
		scrollPane.validate();
	}

	public int getRowHeight() {
		return rowHeight;
	}

	/**
	 * A positive height turns uniform mode on with that height. Zero turns uniform mode off, and
	 * if uniform mode is later switched back on with rowHeight still below one, updateRowHeight
	 * measures the first row again.
	 */
	public void setRowHeight(final int row_height) {
		uniformHeight = row_height > 0;
		rowHeight = row_height;
		invalidate();
		if (!scrollPane.isShowing())
			return;
		if (updateSuspended)
			return;
		scrollPane.validate();
	}

	public ItemFactory getCellFactory() {
		return cellFactory;
	}

	public void setCellFactory(final ItemFactory cellFactory) {
		this.cellFactory = cellFactory;
		invalidate();
		repaintDelayed();
		if (!isShowing())
			return;
		if (updateSuspended)
			return;
		scrollPane.validate();
	}

	public IntSelectionModel getSelectionModel() {
		return selection;
	}

	/**
	 * Both this view and the forwarding selectionListeners move from the old selection model to
	 * the new one, and everything repaints after a delay.
	 */
	public void setSelectionModel(final IntSelectionModel selection) {
		if (this.selection != null) {
			this.selection.removeSelectionListener(this);
			this.selection.removeSelectionListener(selectionListeners);
		}
		this.selection = selection;
		if (this.selection != null) {
			this.selection.addSelectionListener(this);
			this.selection.addSelectionListener(selectionListeners);
		}
		repaintDelayed();
	}

	public void addCommandListener(final IntSelectionListener l) {
		selectionListeners.addListener(l);
	}

	public void removeCommandListener(final IntSelectionListener l) {
		selectionListeners.removeListener(l);
	}

	public Insets getItemMargins() {
		return itemMargins;
	}

	public void setItemMargins(final Insets item_margins) {
		itemMargins = item_margins;
		invalidate();
		repaintDelayed();
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(final int alignment) {
		this.alignment = alignment;
		repaintDelayed();
	}

	public void setBackground(final Color c) {
		super.setBackground(c);
		repaintDelayed();
	}

	public void setForeground(final Color c) {
		super.setForeground(c);
		repaintDelayed();
	}

	public void setFont(final Font font) {
		super.setFont(font);
		invalidate();
		repaintDelayed();
	}

	/**
	 * Uses the clamping rowAtPoint, so a view scrolled past the content reports the last row and
	 * an empty model reports -1.
	 */
	public int getTopRowIndex() {
		return rowAtPoint(scrollPane.getViewport().getViewPosition().y);
	}

	/**
	 * In uniform mode y is the content height from the row's top to the end. Example: rows 20
	 * high, 10 rows, a view 100 high: row 2 gives y 160, so the row goes to the top at 40; row 8
	 * gives y 40, so the view shows the last 100 pixels from 100; with fewer rows than fill the
	 * view, it goes to 0.
	 */
	public void scrollToRow(final int row) {
		if (row < 0)
			return;
		if (row >= getRowCount())
			return;
		final Rectangle vr = getViewRect();
		final Rectangle cr = getRowBounds(currentRow);
		if (uniformHeight) {
			updateRowHeight();
			final Object value = dataSet.getValueAt(0);
			final Renderer r = getCellRenderer(0, value, 0);
			final Graphics g = getGraphics2();
			final int h = rowHeight > 0 ? rowHeight : r == null ? 0 : r
					.getPreferredSize(value, g, 0, this).height;
			final int y = h * (getRowCount() - row);
			if (vr.height <= y)
				scrollPane.getViewport().setViewPosition(
						new Point(vr.x, row * h));
			else if (vr.height <= h * getRowCount())
				scrollPane.getViewport().setViewPosition(
						new Point(vr.x, h * getRowCount() - vr.height));
			else
				scrollPane.getViewport().setViewPosition(new Point(vr.x, 0));
		} else {
			// rows of their own height: the row goes to the top, or the last rows fill the view
			final int bottom = getSize().height - vr.height;
			final int y = getRowBounds(row).y;
			scrollPane.getViewport().setViewPosition(
					new Point(vr.x, y <= bottom ? y : bottom > 0 ? bottom : 0));
		}
		// The scroll step becomes the height of the current row measured before the scroll, not
		// the height of the target row.
		if (cr != null)
			scrollPane.getVerticalScrollBar().setUnitIncrement(cr.height);
	}

	/**
	 * Scrolls only as far as needed: a row above the view is aligned to the top, a row below is
	 * aligned to the bottom but never past the end of the content, and a row already fully in view
	 * only updates the scroll step.
	 */
	private void ensureCurrentVisible() {
		if (scrollPane.getViewport() == null)
			return;
		final Rectangle vr = getViewRect();
		final Rectangle cr = getRowBounds(currentRow);
		if (cr == null)
			return;
		if (cr.y < vr.y) {
			scrollPane.getViewport().setViewPosition(new Point(vr.x, cr.y));
			scrollPane.getVerticalScrollBar().setUnitIncrement(cr.height);
			return;
		}
		if (cr.y + cr.height <= vr.y + vr.height) {
			scrollPane.getVerticalScrollBar().setUnitIncrement(cr.height);
			return;
		}
		final int start = getSize().height;
		final int maxStart = start - vr.height;
		// Bottom-aligning start, capped at the last valid view position.
		int startY = maxStart < cr.y + cr.height - vr.height ? maxStart
				: cr.y + cr.height - vr.height;
		// keepVisible moves the start down to the next row boundary so the top row shows whole.
		// Example: rows 20 high, a view 90 high, current row at 200: startY 130 falls in row 6, so
		// the view starts at row 7's 140 and ends at 230, still below the row's bottom at 220.
		// When there is no next row, startY stays.
		if (keepVisible) {
			final int row = rowAtPoint(startY) + 1;
			final Rectangle rrc = getRowBounds(row);
			if (rrc != null)
				startY = rrc.y;
		}
		scrollPane.getViewport().setViewPosition(new Point(vr.x, startY));
		scrollPane.getVerticalScrollBar().setUnitIncrement(cr.height);
	}

	public int getCurrentRow() {
		return currentRow;
	}

	/**
	 * Code 67 is 1|2|0x40: clear the selection, select the new row and make it the anchor.
	 */
	public void setCurrentRow(final int row) {
		moveToRow(row, 67);
	}

	// Bits of codes: 1 clears the selection, 2 selects the new row, 8 toggles it,
	// 0x10 selects the range from the anchor, 0x40 moves the anchor to the new row.
	protected void moveToRow(int r, final int codes) {
		final int numrows = getRowCount();
		if (numrows <= 0)
			return;
		// Out-of-range requests land on the first or last row.
		r = r < 0 ? 0 : r;
		r = r < numrows ? r : numrows - 1;
		// With an open editor the row stays put while the last commit failed; otherwise the editor
		// is closed, committing as autoCommit says, before the move.
		if (activeEditor != null) {
			if (editorFailed)
				return;
			closeEditorIfWanted();
		}
		if (r >= numrows)
			return;
		if (r < 0)
			return;
		// Staying on the same row returns before any event, so the selection codes are not applied
		// then.
		if (currentRow == r)
			return;
		// Listeners may veto the move through a type 1 IndexEvent; after the move a type 2 event
		// reports the new row.
		if (!vetoableFire(new IndexEvent(this, 1, r)))
			return;
		// With no anchor yet, the target becomes the anchor, so a range started now begins there.
		anchorRow = anchorRow >= 0 ? anchorRow : r;
		final int oldrow = currentRow;
		currentRow = r;
		if ((codes & 1) != 0)
			selection.clearAll();
		if ((codes & 2) != 0)
			selection.select(currentRow);
		if ((codes & 8) != 0)
			if (selection.contains(currentRow))
				selection.deselect(currentRow);
			else
				selection.select(currentRow);
		// The old range from the anchor is removed before the new one is added, so a range can
		// shrink. Example: anchor 2, old row 6, new row 4: the 2..6 range is removed and 2..4 is
		// added.
		if ((codes & 0x10) != 0) {
			repaintNeeded = true;
			selection.removeRange(anchorRow, oldrow);
			selection.addRange(anchorRow, currentRow);
		}
		if ((codes & 0x40) != 0)
			anchorRow = r;
		// Both the old and the new row repaint so the focus mark moves.
		repaintRow(oldrow);
		repaintRow(currentRow);
		ensureCurrentVisible();
		fireEvent(new IndexEvent(this, 2, currentRow));
	}

	/**
	 * Type 1 repaints everything after a delay. Types 17 and 33 first drop an editor open on that
	 * row without committing, then repaint that row. Other types are ignored.
	 */
	public void contentsChanged(final IndexModelEvent event) {
		switch (event.getEventType()) {
		case 1:
			repaintDelayed();
			return;
		case 17:
		case 33:
			if (activeEditor != null && editingRow == event.getIndex())
				closeEditorSilently(false);
			break;
		default:
			return;
		}
		repaintRow(event.getIndex());
	}

	/**
	 * Any structure change cancels an open editor without committing. A current row now past the
	 * end is pulled back to the last row; with an empty model moveToRow returns at once, so
	 * currentRow keeps its value.
	 */
	public void structureChanged(final IndexModelEvent event) {
		if (activeEditor != null)
			closeEditorSilently(false);
		invalidate();
		if (getRowCount() <= currentRow)
			setCurrentRow(getRowCount() - 1);
		repaintDelayed();
		if (!isShowing())
			return;
		if (updateSuspended)
			return;
		scrollPane.validate();
		ensureCurrentVisible();
	}

	public void selectionIndexChanged(final IntSelectionEvent event) {
		repaintRow(event.getIndex());
		selectedRows = event.getSelection().getIndices();
	}

	public void selectionRangeChanged(final IntSelectionEvent event) {
		// The end index is exclusive here.
		for (int i = event.getStart(); i < event.getEnd(); ++i)
			repaintRow(i);
		selectedRows = event.getSelection().getIndices();
	}

	/**
	 * The event's selection is the new state and selectedRows is the old one. Rows found in both
	 * are struck from a copy of the old set, rows only in the new set repaint in the loop, and
	 * what is left of the old set repaints after it. Example: old {1,2}, new {2,3}: row 3 repaints
	 * in the loop, row 1 after it, and row 2 not at all.
	 */
	public void selectionChanged(final IntSelectionEvent event) {
		final int[] old = event.getSelection().getIndices();
		final IntSelectionModel added = new IntSelectionSet(selectedRows);
		for (int i = 0; i < old.length; ++i)
			if (added.contains(old[i]))
				added.deselect(old[i]);
			else
				repaintRow(old[i]);
		selectedRows = added.getIndices();
		for (int i = 0; i < selectedRows.length; ++i)
			repaintRow(selectedRows[i]);
		selectedRows = event.getSelection().getIndices();
	}

	protected void onMousePressed(final MouseEvent e) {
		// pressed is read before it is set, so wasPressed tells whether the view already had
		// focus.
		final boolean wasPressed = pressed;
		pressed = true;
		super.onMousePressed(e);
		final int row = rowAtPoint(e.getY());
		if (row == -1)
			return;
		hoverRow = -1;
		pressRow = row;
		final boolean shift = e.isShiftDown();
		final boolean ctrl = e.isControlDown();
		final boolean alt = e.isAltDown();
		final boolean meta = e.isMetaDown();
		// Shift with Ctrl gives 16, extending from the anchor and keeping the selection; Shift
		// alone gives 17, clearing first; Ctrl gives 72, toggling the row and moving the anchor; a
		// plain press gives 67, selecting only the row.
		final int mode = shift ? ctrl ? 16 : 17 : ctrl ? 72 : 67;
		if (anchorRow < 0)
			anchorRow = currentRow;
		// A press on the edited row belongs to the editor; on any other row the editor closes as
		// autoCommit says.
		if (activeEditor != null) {
			if (editingRow == row)
				return;
			closeEditorIfWanted();
		}
		// On the current row moveToRow would return early, so the selection is handled here. A
		// double click fires the action, and a plain press on an already focused, selected row
		// keeps a multi-row selection so that onMouseClicked can collapse it on release.
		if (row == currentRow) {
			if (!meta && e.getClickCount() == 2)
				fireActionEvent();
			if (!ctrl && !shift && !alt) {
				if (!wasPressed || !selection.contains(row)) {
					selection.clearAll();
					selection.select(row);
				}
			} else if (ctrl && !shift) {
				if (selection.contains(row))
					selection.deselect(row);
				else
					selection.select(row);
			}
			// Editing is left to the click: pendingToggle makes onMouseClicked open the editor
			// even though isEditableRow returned false.
			if (wasPressed && !meta && !ctrl && !shift && !isEditableRow(row)) {
				if (navigateTo(row, false)) {
					pendingToggle = true;
					return;
				}
			}
		}
		dragging = true;
		moveToRow(row, mode);
	}

	protected void onMouseDragged(final MouseEvent e) {
		hoverRow = -1;
		if (!clickToSelect)
			return;
		if (e.isMetaDown())
			return;
		if (!dragging)
			return;
		final int row = rowAtPoint(e.getY());
		if (row == -1)
			return;
		final boolean ctrl = e.isControlDown();
		// Dragging extends the range from the anchor with code 16; with Ctrl it only moves the
		// current row and the anchor, with 64.
		final int mode = ctrl ? 64 : 16;
		moveToRow(row, mode);
	}

	protected void onMouseClicked(final MouseEvent e) {
		final int y = e.getY();
		final boolean shift = e.isShiftDown();
		final boolean ctrl = e.isControlDown();
		final boolean meta = e.isMetaDown();
		hoverRow = -1;
		dragging = false;
		// Focus goes back to an editor open on the current row before the click is acted on.
		if (activeEditor != null && currentRow == editingRow && activeEditor.getComponent() != null)
			activeEditor.getComponent().requestFocus();
		final int row = rowAtPoint(y);
		// Acts only when press and release hit the same row; pressRow is reset at the end either
		// way.
		if (row >= 0 && row == pressRow) {
			if (!meta && (pendingToggle || isEditableRow(row))) {
				clickPoint = new Point(e.getX(), e.getY());
				openEditor(row);
				pendingToggle = false;
			} else if (!meta && !shift && !ctrl && selection.size() > 1) {
				selection.clearAll();
				selection.select(row);
			}
		}
		pressRow = -1;
	}

	protected Dimension getItemSize(final int row, final Object value) {
		// Measures with the row's real paint state, unlike the geometry methods, which measure
		// with state 0.
		final int data = getRowState(row);
		final Renderer rr = getCellRenderer(row, value, data);
		final Dimension dim = new Dimension(0, 0);
		if (rr == null)
			return dim;
		return rr.getPreferredSize(value, getGraphics2(), data, this);
	}

	public Dimension getMinimumSize() {
		return new Dimension(20, 20);
	}

	protected void onMouseMoved(final MouseEvent e) {
		if (!hoverSelect)
			return;
		// The strict lookup means the area below the last row clears the hover.
		final int row = rowAtPointStrict(e.getY());
		if (row == hoverRow)
			return;
		final int oldRow = hoverRow;
		hoverRow = row;
		if (oldRow >= 0)
			repaintRow(oldRow);
		if (hoverRow >= 0)
			repaintRow(hoverRow);
	}

	public JToolTip createToolTip() {
		return toolTip;
	}

	public String getToolTipText(final MouseEvent e) {
		// With the data tool tip off, the renderer is dropped and the component's plain tool tip
		// text is used.
		if (!toolTip.enabled) {
			toolTip.renderer = null;
			return getToolTipText();
		}
		final int row = rowAtPointStrict(e.getY());
		if (row == -1)
			return null;
		if (dataSet == null)
			return null;
		if (cellFactory == null)
			return null;
		final Object value = dataSet.getValueAt(row);
		if (value == null)
			return null;
		final Rectangle rc = getRowBounds(row);
		final Dimension dim = getItemSize(row, value);
		final Rectangle vr = getViewRect();
		if (rc == null)
			return null;
		// No tool tip when the whole item is already visible.
		if (rc.contains(rc.x + dim.width - 1, rc.y + dim.height - 1)
				&& vr.contains(rc.x, rc.y)
				&& vr.contains(rc.x + dim.width - 1, rc.y + dim.height - 1))
			return null;
		// The value, renderer and state stored on toolTip let it draw the row as it appears; the
		// returned text only has to be non-null for the tip to show.
		final int data = getRowState(row);
		toolTip.value = value;
		toolTip.renderer = getCellRenderer(row, value, data);
		toolTip.state = data;
		return value.toString();
	}

	public Point getToolTipLocation(final MouseEvent e) {
		// getToolTipText runs again here to decide whether a tip exists and to refresh toolTip's
		// fields for this position. The tip goes one pixel up and left of the row so that it
		// covers the row.
		if (toolTip.enabled && getToolTipText(e) != null) {
			final int row = rowAtPointStrict(e.getY());
			if (row != -1) {
				final Rectangle rc = getRowBounds(row);
				if (rc != null && dataSet != null) {
					final Object value = dataSet.getValueAt(row);
					final int data = getRowState(row);
					toolTip.value = value;
					toolTip.renderer = getCellRenderer(row, value, data);
					toolTip.state = data;
					return new Point(rc.x - 1, rc.y - 1);
				}
			}
		}
		toolTip.renderer = null;
		return null;
	}

	protected void onMouseExited(final MouseEvent e) {
		if (!hoverSelect)
			return;
		final int row = hoverRow;
		hoverRow = -1;
		// Repainting -1 does nothing, since getRowBounds returns null for it.
		repaintRow(row);
	}

	/**
	 * Steps in order: check the model, the factory and the switches; ask navigateTo whether the
	 * row may be edited; select only that row; create the editor with state 0; add its component
	 * hidden to this null-layout container; attach the current value with the editor bounds; and
	 * let ensureVisible place it. The editor's keys reach keyPressed and keyHandler's listeners,
	 * and its focus loss reaches focusLost.
	 */
	protected void openEditor(final int row) {
		if (dataSet == null)
			return;
		if (cellFactory == null)
			return;
		if (!editingEnabled)
			return;
		if (updateSuspended)
			return;
		if (!navigateTo(row, true))
			return;
		hoverRow = -1;
		editingRow = row;
		selection.clearAll();
		selection.select(editingRow);
		Object value = dataSet.getValueAt(editingRow);
		activeEditor = getCellEditor(editingRow, value, 0);
		if (activeEditor == null)
			return;
		final Component editor = activeEditor.getComponent();
		if (editor != null) {
			editor.setVisible(false);
			add(editor);
		}
		Rectangle bounds = getEditorBounds();
		activeEditor.addKeyListener(this);
		activeEditor.addKeyListener(keyHandler);
		// The value is read again after the component is added, and attach gets that fresh value.
		value = dataSet.getValueAt(editingRow);
		activeEditor.attach(value, bounds, this);
		updateEditorBounds();
		if (activeEditor != null && activeEditor.getComponent() != null)
			activeEditor.getComponent().addFocusListener(this);
		clickPoint = null;
	}

	/**
	 * Row bounds, grown but never shrunk to the editor component's preferred height when
	 * sizeEditorToRow is set. Example: an 18 pixel row with a 22 pixel editor gives a height of
	 * 22.
	 */
	protected Rectangle getEditorBounds() {
		if (editingRow < 0)
			return null;
		if (activeEditor == null)
			return null;
		Rectangle rcb = getRowBounds(editingRow);
		if (rcb == null)
			return null;
		if (sizeEditorToRow) {
			Component editor = activeEditor.getComponent();
			if (editor == null)
				return rcb;
			Dimension dim = editor.getPreferredSize();
			if (dim.height > rcb.height)
				rcb.height = dim.height;
		}
		return rcb;
	}

	protected void updateEditorBounds() {
		if (editingRow < 0)
			return;
		if (activeEditor == null)
			return;
		Rectangle bounds = getEditorBounds();
		activeEditor.ensureVisible(bounds != null ? bounds : new Rectangle());
		return;
	}

	/**
	 * Only editors implementing EditorValidator can make a row editable: canEdit must accept the
	 * value and row bounds, and navigateTo must then allow the row.
	 */
	private boolean isEditableRow(final int row) {
		if (dataSet == null)
			return false;
		if (cellFactory == null)
			return false;
		if (!editingEnabled)
			return false;
		if (updateSuspended)
			return false;
		Object value = dataSet.getValueAt(row);
		final CellEditor editor = getCellEditor(row, value, getRowState(row));
		if (editor instanceof EditorValidator) {
			final Rectangle crc = getRowBounds(row);
			if (!((EditorValidator) editor).canEdit(value, crc, this))
				return false;
			return navigateTo(row, false);
		}
		return false;
	}

	public void acceptEdit() throws Exception {
		closeEditor(autoCommit);
	}

	public void closeEditor(final boolean dataEntered) throws Exception {
		// activeEditor is cleared first, so calls made during closing see no open editor. A value
		// the editor does not accept keeps it open only when committing; when cancelling, the
		// editor closes anyway and editorFailed ends up false.
		final CellEditor editor = activeEditor;
		activeEditor = null;
		if (editor == null)
			return;
		try {
			final boolean editingOK = editor.isEditing();
			if (!editingOK)
				editorFailed = true;
			if (!editingOK && dataEntered) {
				// The entered value is not valid: the editor stays open.
				editorFailed = true;
				activeEditor = editor;
				return;
			}
			editorFailed = false;
			// The value goes back to the list only when the editor accepted it and canEditAt
			// allows the row, and only then is the action event fired.
			if (dataEntered)
				if (editingOK)
					if (navigator.canEditAt(editingRow, true)) {
						navigator.setValueAt(editingRow, editor.getValue());
						fireActionEvent();
					}
			final Component editor_component = editor.getComponent();
			editor.stopEditing(dataEntered);
			editor.removeKeyListener(this);
			editor.removeKeyListener(keyHandler);
			if (editor_component != null) {
				remove(editor_component);
				editor_component.removeFocusListener(this);
			}
			repaintRow(editingRow);
			editingRow = -1;
			clickPoint = null;
			// Focus returns to the view once the editor component has been removed.
			requestFocus();
		} catch (final Exception e) {
			// On any exception the editor is put back and marked failed before the rethrow, so it
			// stays open and moveToRow keeps the row.
			editorFailed = true;
			activeEditor = editor;
			throw e;
		}
	}

	public void closeEditorIfWanted() {
		closeEditorSilently(autoCommit);
	}

	public void closeEditorSilently(final boolean dataEntered) {
		try {
			closeEditor(dataEntered);
		} catch (final Exception e) {
			// A failure is already recorded in editorFailed.
		}
	}

	/**
	 * With no layout manager, each layout pass moves an open editor back over its row, or hands it
	 * an empty rectangle when the row no longer exists.
	 */
	public void doLayout() {
		if (editingRow <= -1)
			return;
		if (activeEditor == null)
			return;
		final Rectangle rc = getRowBounds(editingRow);
		if (rc != null)
			activeEditor.ensureVisible(new Rectangle(rc.x, rc.y, rc.width,
					rc.height));
		else
			activeEditor.ensureVisible(new Rectangle(0, 0, 0, 0));
	}

	private void repaintSelection() {
		for (int i = 0; i < selectedRows.length; ++i)
			repaintRow(selectedRows[i]);
	}

	public void addListener(final IndexListener l) {
		actionListeners.add(l);
	}

	public void removeListener(final IndexListener l) {
		actionListeners.remove(l);
	}

	protected void fireEvent(final IndexEvent event) {
		if (!actionListeners.hasListeners())
			return;
		actionListeners.dispatch(event);
	}

	protected boolean vetoableFire(final IndexEvent event) {
		// Without listeners a move is never vetoed.
		boolean b = actionListeners.hasListeners();
		b = b ? actionListeners.vetoableDispatch(event) : true;
		return b;
	}

	public void setIgnoreFocus(final boolean b) {
		super.setIgnoreFocus(b);
		// The focus state changes how selected rows are drawn, so every selected row repaints.
		repaintSelection();
	}

	public void focusGained(final FocusEvent e) {
	}

	/**
	 * Registered on the editor component: when it loses focus while pressed is set, pressed is
	 * cleared and the current row repaints.
	 */
	public void focusLost(final FocusEvent e) {
		if (!pressed)
			return;
		pressed = false;
		repaintRow(currentRow);
	}

	protected void processFocusEvent(final FocusEvent e) {
		super.processFocusEvent(e);
		// Focus gained is passed on to an open editor's component. Focus lost leaves pressed set
		// while an editor exists, so the row keeps its focused look while the editor holds focus.
		switch (e.getID()) {
		case FocusEvent.FOCUS_GAINED:
			if (anchorRow < 0)
				anchorRow = currentRow;
			if (activeEditor != null && activeEditor.getComponent() != null)
				activeEditor.getComponent().requestFocus();
			if (!pressed) {
				pressed = true;
			}
			break;
		case FocusEvent.FOCUS_LOST:
			if (activeEditor == null)
				pressed = false;
			break;
		default:
			break;
		}
		repaintRow(currentRow);
	}

	/**
	 * Listens on the editor only. Enter commits, and when the editor accepts the value it consumes
	 * the key and fires the action; a rejected value leaves the key unconsumed and the editor
	 * open. Escape cancels. Vertical navigation closes the editor as autoCommit says and then
	 * moves through onKeyPressed.
	 */
	public void keyPressed(final KeyEvent e) {
		final boolean alt = e.isAltDown();
		if (activeEditor == null)
			return;
		if (e.isConsumed())
			return;
		switch (e.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			closeEditorSilently(true);
			if (editorFailed)
				return;
			e.consume();
			fireActionEvent();
			return;
		case KeyEvent.VK_ESCAPE:
			closeEditorSilently(false);
			e.consume();
			return;
		case KeyEvent.VK_PAGE_DOWN:
		case KeyEvent.VK_PAGE_UP:
		case KeyEvent.VK_UP:
		case KeyEvent.VK_DOWN:
			if (alt)
				return;
			closeEditorIfWanted();
			onKeyPressed(e);
			return;
		default:
			return;
		}
	}

	public void keyReleased(final KeyEvent e) {
	}

	public void keyTyped(final KeyEvent e) {
	}

	protected void onKeyPressed(final KeyEvent e) {
		final int keyCode = e.getKeyCode();
		final boolean ctrl = e.isControlDown();
		final boolean shift = e.isShiftDown();
		final boolean alt = e.isAltDown();
		// Shift extends the range with 16, Ctrl moves the row and anchor without touching the
		// selection with 64, and otherwise 67 selects only the new row.
		final int mode = shift ? 16 : ctrl ? 64 : 67;
		switch (keyCode) {
		case KeyEvent.VK_DOWN:
			if (alt)
				return;
			// On the last row a new row is appended when allowed.
			if ((autoAppend || ctrl) && currentRow == getRowCount() - 1
					&& !isReadOnly() && navigator.isVariableSize()) {
				// The appended value is null, and moving with 67 makes the new last row current
				// and the only selected row.
				navigator.addValue(null);
				moveToRow(getRowCount() - 1, 67);
				e.consume();
				return;
			}
			if (currentRow == getRowCount() - 1)
				return;
			moveToRow(currentRow + 1, mode);
			e.consume();
			return;
		case KeyEvent.VK_UP:
			if (alt)
				return;
			if (currentRow <= 0)
				return;
			moveToRow(currentRow - 1, mode);
			e.consume();
			return;
		case KeyEvent.VK_PAGE_UP:
			if (alt)
				return;
			if (currentRow <= 0)
				return;
			moveByPage(false, mode);
			e.consume();
			return;
		case KeyEvent.VK_PAGE_DOWN:
			if (alt)
				return;
			if (currentRow == getRowCount() - 1)
				return;
			moveByPage(true, mode);
			e.consume();
			return;
		case KeyEvent.VK_HOME:
			if (alt)
				return;
			if (currentRow <= 0)
				return;
			// Ctrl alone jumps with 67 rather than 64, so the selection follows; Shift, with or
			// without Ctrl, extends with 16.
			if (!ctrl)
				moveToRow(0, mode);
			else if (!shift)
				moveToRow(0, 67);
			else
				moveToRow(0, mode);
			e.consume();
			return;
		case KeyEvent.VK_END:
			if (alt)
				return;
			if (currentRow == getRowCount() - 1)
				return;
			if (!ctrl)
				moveToRow(getRowCount() - 1, mode);
			else if (!shift)
				moveToRow(getRowCount() - 1, 67);
			else
				moveToRow(getRowCount() - 1, mode);
			e.consume();
			return;
		case KeyEvent.VK_SPACE:
			if (alt)
				return;
			if (shift)
				return;
			// Space without Ctrl adds the row to the selection without clearing the others; with
			// Ctrl it toggles the row.
			if (!ctrl)
				selection.select(currentRow);
			else if (selection.contains(currentRow))
				selection.deselect(currentRow);
			else
				selection.select(currentRow);
			if (isEditableRow(currentRow))
				openEditor(currentRow);
			e.consume();
			return;
		case KeyEvent.VK_INSERT:
			if (alt)
				return;
			if (isReadOnly())
				return;
			if (!navigator.isVariableSize())
				return;
			// Inserts a null value at the current row, pushing the current value down.
			navigator.insertAt(currentRow, null);
			e.consume();
			return;
		case KeyEvent.VK_DELETE:
			if (alt)
				return;
			if (!ctrl)
				return;
			if (isReadOnly())
				return;
			if (!navigator.isVariableSize())
				return;
			if (getRowCount() <= 0)
				return;
			navigator.removeIndex(currentRow);
			// Deleting the last row leaves currentRow one past the end, so it is pulled back.
			if (currentRow == getRowCount())
				setCurrentRow(getRowCount() - 1);
			e.consume();
			return;
		case KeyEvent.VK_ENTER:
			// Ctrl+Enter opens the editor when none is open and the row may be edited; otherwise
			// Enter fires the action.
			if (ctrl && activeEditor == null && navigateTo(currentRow, false))
				openEditor(currentRow);
			else
				fireActionEvent();
			e.consume();
			return;
		case KeyEvent.VK_F2:
			if (activeEditor != null)
				return;
			if (isEditableRow(currentRow))
				return;
			if (!navigateTo(currentRow, false))
				return;
			openEditor(currentRow);
			e.consume();
			return;
		case KeyEvent.VK_J:
			// Ctrl+Shift+Alt+J switches the outline around the painted area.
			if (!shift)
				return;
			if (!ctrl)
				return;
			if (!alt)
				return;
			debugOutline = !debugOutline;
			return;
		case KeyEvent.VK_KANJI:
		// These key codes open the editor directly, subject only to openEditor's own checks.
		case 229:
			openEditor(currentRow);
			return;
		default:
			return;
		}
	}

	/**
	 * A typed character opens the editor at the current row, and the same key event is then
	 * dispatched to the editor component, so the character lands in the editor.
	 */
	protected void onKeyTyped(final KeyEvent e) {
		final char key = e.getKeyChar();
		if (activeEditor != null)
			return;
		if (!typeToEdit)
			return;
		if (e.isConsumed())
			return;
		if (isReadOnly())
			return;
		// NUL, tab, carriage return, line feed, space and escape never start editing.
		if (key == 0)
			return;
		if (key == 9)
			return;
		if (key == 13)
			return;
		if (key == 10)
			return;
		if (key == 32)
			return;
		if (key == 27)
			return;
		if (isEditableRow(currentRow))
			return;
		// A key with exactly one of Alt or Ctrl held is left to shortcuts; with neither or both
		// held it passes.
		if (e.isAltDown() ^ e.isControlDown())
			return;
		if (navigateTo(currentRow, false))
			openEditor(currentRow);
		else
			return;
		if (activeEditor == null)
			return;
		final Component component = activeEditor.getComponent();
		if (component == null)
			return;
		component.dispatchEvent(e);
	}

	/**
	 * Estimates rows per page from the average row height, guarding each division against zero.
	 * Example: 50 rows in a 1000 pixel component average 20; a 210 pixel view holds 10 rows, minus
	 * one gives a move of 9 rows. moveToRow clamps the target.
	 */
	private void moveByPage(final boolean down, final int codes) {
		int rh = getRowCount();
		rh = rh == 0 ? rh + 1 : rh;
		rh = getSize().height / rh;
		rh = rh == 0 ? rh + 1 : rh;
		rh = getViewRect().height / rh - 1;
		rh = down ? rh : -rh;
		moveToRow(currentRow + rh, codes);
	}

	/**
	 * Repaints just the row's rectangle; rows out of range have no bounds and are ignored.
	 */
	public void repaintRow(final int r) {
		if (updateSuspended)
			return;
		final Rectangle rc = getRowBounds(r);
		if (rc != null)
			repaint(rc.x, rc.y, rc.width, rc.height);
	}

	public void repaintDelayed() {
		if (updateSuspended)
			return;
		// Requests a repaint within 100 milliseconds, so several requests can merge.
		repaint(100L);
	}

	public Point getClickPoint() {
		return clickPoint;
	}

	public boolean isTransparent() {
		return image != null || !isOpaque();
	}

	/**
	 * getGraphics is null until the component is displayable, and the renderers are then handed
	 * null to measure with.
	 */
	public Graphics getGraphics2() {
		final Graphics r = getGraphics();
		if (r != null)
			r.setFont(getFont());
		return r;
	}

	public Component getSiteComponent() {
		return this;
	}

	private int getRowCount() {
		if (dataSet == null)
			return 0;
		return dataSet.getRowCount();
	}

	private boolean navigateTo(final int row, final boolean editing) {
		// navigator is dereferenced only when not read-only, and read-only already covers a null
		// navigator.
		return !isReadOnly() ? navigator.canEditAt(row, editing) : false;
	}

	public void update(final Graphics g) {
		paint(g);
	}

	// Paint state flags of a row.
	private int getRowState(final int row) {
		// Bits: 1 and 0x20 when disabled, 4 when selected, 2 for the focused current row when
		// showFocus and focusFlags bit 2 are set, 0x20 when focusFlags has bit 32, 0x40 for the
		// hover row, and 0x80 when pressed is false. Example: a selected row in a disabled view
		// gives 0x25, plus 0x80 without focus.
		int data = isEnabled() ? 0 : 1;
		if (selection.contains(row))
			data |= 4;
		if (!isEnabled())
			data |= 0x21;
		else {
			if (showFocus && (focusFlags & 2) != 0 && currentRow == row)
				data |= 2;
			if ((focusFlags & 32) != 0)
				data |= 0x20;
			if (hoverSelect && hoverRow >= 0 && hoverRow == row)
				data |= 0x40;
		}
		if (!pressed)
			data |= 0x80;
		return data;
	}

	/**
	 * Uniform mode divides by the row height and clamps a point past the end to the last row;
	 * variable mode sums heights until they reach y. Example: heights 20 and 30 with y 25: 20
	 * falls short and 50 reaches it, so the result is row 1. A zero height or an empty model gives
	 * -1.
	 */
	public int rowAtPoint(final int y) {
		final int count = getRowCount();
		if (getRowCount() < 1)
			return -1;
		final Graphics g = getGraphics2();
		if (uniformHeight) {
			updateRowHeight();
			final Object value = dataSet.getValueAt(0);
			final Renderer r = getCellRenderer(0, value, 0);
			final int h = rowHeight > 0 ? rowHeight : r == null ? 0 : r
					.getPreferredSize(value, g, 0, this).height;
			if (h == 0)
				return -1;
			final int row = y / h;
			return row < count ? row : count - 1;
		}
		int h = 0;
		for (int r = 0; r < count; ++r) {
			final Object value = dataSet.getValueAt(r);
			final Renderer rr = getCellRenderer(r, value, 0);
			h += rr == null ? 0 : rr.getPreferredSize(value, g, 0, this).height;
			if (h >= y)
				return r;
		}
		// After the loop the sum is always below y, so a point past the content maps to the last
		// row.
		return y < h ? 0 : count - 1;
	}

	/**
	 * Same lookup, except that a point below the last row gives -1 instead of the last row.
	 */
	public int rowAtPointStrict(final int y) {
		final int count = getRowCount();
		if (getRowCount() < 1)
			return -1;
		final Graphics g = getGraphics2();
		if (uniformHeight) {
			updateRowHeight();
			final Object value = dataSet.getValueAt(0);
			final Renderer r = getCellRenderer(0, value, 0);
			final int h = rowHeight > 0 ? rowHeight : r == null ? 0 : r
					.getPreferredSize(value, g, 0, this).height;
			if (h == 0)
				return -1;
			final int row = y / h;
			return row < count ? row : -1;
		}
		int h = 0;
		for (int r = 0; r < count; ++r) {
			final Object value = dataSet.getValueAt(r);
			final Renderer rr = getCellRenderer(r, value, 0);
			h += rr == null ? 0 : rr.getPreferredSize(value, g, 0, this).height;
			if (h >= y)
				return r;
		}
		return -1;
	}

	/**
	 * Rows span the full component width. Uniform mode computes y as height times index without
	 * walking the rows; variable mode walks from the top, measuring each row with state 0, so it
	 * costs one renderer call for each row up to r.
	 */
	public Rectangle getRowBounds(final int r) {
		if (r < 0)
			return null;
		if (r >= getRowCount())
			return null;
		final int count = getRowCount();
		if (scrollPane.getViewport() == null)
			return null;
		final Rectangle bounds = getViewRect();
		Rectangle rc = new Rectangle(0, 0, bounds.width, 0);
		final Graphics g = getGraphics2();
		if (uniformHeight) {
			updateRowHeight();
			final Object value = dataSet.getValueAt(0);
			final Renderer renderer = getCellRenderer(0, value, 0);
			final Dimension dim = renderer == null ? new Dimension(0, 0) : renderer
					.getPreferredSize(value, g, 0, this);
			if (rowHeight > 0) {
				rc.y = rowHeight * r;
				rc.height = rowHeight;
			} else {
				rc.y = dim.height * r;
				rc.height = dim.height;
			}
			rc.width = getSize().width;
			return rc;
		}
		for (int row = 0; row < count; ++row) {
			final Object value = dataSet.getValueAt(row);
			final Renderer rr = getCellRenderer(row, value, 0);
			final Dimension dim = rr == null ? new Dimension(0, 0) : rr
					.getPreferredSize(value, g, 0, this);
			rc.height = dim.height;
			rc.width = getSize().width;
			if (row == r)
				return rc;
			rc.y += dim.height;
		}
		return null;
	}

	/**
	 * Caches the first row's preferred height as the uniform height the first time it is needed;
	 * it is not measured again until rowHeight is set below one.
	 */
	void updateRowHeight() {
		if (!uniformHeight)
			return;
		if (rowHeight >= 1)
			return;
		if (dataSet == null)
			return;
		if (dataSet.getRowCount() <= 0)
			return;
		final Object value = dataSet.getValueAt(0);
		final int data = getRowState(0);
		final Renderer rr = getCellRenderer(0, value, data);
		if (rr == null)
			return;
		rowHeight = rr.getPreferredSize(value, getGraphics2(), data, this).height;
	}

	/**
	 * A clip wider or taller than the view is cut down to the view. Rows from the one at the top
	 * of the clip to the one at its bottom are painted in turn, each placed below the previous one
	 * by its height, using the cached height in uniform mode. The area below the last painted row
	 * gets the background image or colour, and with no rows the whole clip does.
	 */
	public void paintComponent(final Graphics g) {
		if (updateSuspended)
			return;
		super.paintComponent(g);
		g.clipRect(0, 0, getSize().width, getSize().height);
		final Rectangle r = getViewRect();
		Rectangle clip = g.getClipBounds();
		if (clip == null)
			return;
		updateRowHeight();
		clip = clip.width > r.width ? clip.intersection(r)
				: clip.height > r.height ? clip.intersection(r) : clip;
		if (clip.width <= 0 || clip.height <= 0 || r.width <= 0 || r.height <= 0)
			return;
		g.setClip(clip.x, clip.y, clip.width, clip.height);
		int s = rowAtPoint(clip.y);
		final int e = rowAtPoint(clip.y + clip.height);
		final Rectangle rc = getRowBounds(s);
		if (rc != null) {
			for (int i = s; i <= e; ++i) {
				final Object value = dataSet.getValueAt(i);
				final int data = getRowState(i);
				final Renderer rr = getCellRenderer(i, value, data);
				// A row without a renderer is skipped without advancing, so the rows after it move
				// up.
				if (rr != null) {
					final Dimension dim = rr.getPreferredSize(value, g, data, this);
					final Rectangle rcRow = new Rectangle(rc.x, rc.y, rc.width,
							dim.height);
					if (uniformHeight && rowHeight > 0)
						rcRow.height = rowHeight;
					g.setFont(getFont());
					g.setColor(getBackground());
					rr.paint(value, g, rcRow, data, this);
					rc.y += uniformHeight ? rowHeight > 0 ? rowHeight
							: dim.height : dim.height;
				}
			}
			if (rc.y < r.y + r.height) {
				if (image != null)
					TiledPainter.drawTiled(image, g, r.x, r.y + rc.y, r.width, r.y
							+ r.height - rc.y);
				else if (isOpaque()) {
					g.setColor(getBackground());
					g.fillRect(r.x, r.y + rc.y, r.width, r.y + r.height - rc.y);
				}
			}
		} else {
			if (image != null)
				TiledPainter.drawTiled(image, g, clip.x, clip.y, clip.width,
						clip.height);
			else if (isOpaque()) {
				g.setColor(getBackground());
				g.fillRect(clip.x, clip.y, clip.width, clip.height);
			}
		}
		if (debugOutline)
			StyleHost.paintFocusRing(g, clip.x, clip.y, clip.width, clip.height);
	}

	/**
	 * A missing viewport gives an empty rectangle, so callers can use the result without a null
	 * check.
	 */
	public Rectangle getViewRect() {
		final JViewport vp = scrollPane.getViewport();
		return vp == null ? new Rectangle(0, 0, 0, 0)
				: scrollPane.getViewport().getViewRect();
	}

	/**
	 * With paint listeners, the shared rendererSite wraps the factory's renderer and the listeners
	 * adjust it; the same object comes back for every row, so a caller must use it before asking
	 * for another row's renderer.
	 */
	protected Renderer getCellRenderer(final int row, final Object value,
			final int data) {
		Renderer r = cellFactory != null ? cellFactory
				.createView(row, value, data) : (Renderer) null;
		if (r == null)
			return r;
		if (paintListeners != null) {
			rendererSite.setRenderer(r);
			firePaintCells(new Integer(row), value, data, rendererSite);
			r = rendererSite;
		}
		return r;
	}

	/**
	 * Editors are wrapped the same way through editorSite.
	 */
	protected CellEditor getCellEditor(final int row, final Object value,
			final int data) {
		CellEditor ce = cellFactory != null ? cellFactory.createEditor(row, value,
				data) : (CellEditor) null;
		if (ce == null)
			return ce;
		if (paintListeners != null) {
			editorSite.setEditor(ce);
			firePaintCells(new Integer(row), value, data, editorSite);
			ce = editorSite;
		}
		return ce;
	}

	/**
	 * Sets the vertical scroll step to a row height as a side effect. With both uniform height and
	 * fixed width only the first row is measured: 100 rows of 18 pixels give a height of 1800.
	 * Otherwise every row is measured, taking the widest width and summing the heights, and then
	 * fixedWidth or uniformHeight replaces the matching figure with one based on the first row.
	 */
	public Dimension getPreferredSize() {
		final int h = 0;
		final int w = 0;
		final Dimension size = new Dimension(w, h);
		final int count = getRowCount();
		if (count > 0) {
			final Graphics g = getGraphics2();
			if (uniformHeight && fixedWidth) {
				updateRowHeight();
				final Object value = dataSet.getValueAt(0);
				final Renderer renderer = getCellRenderer(0, value, 0);
				final Dimension dim = renderer == null ? new Dimension(0, 0) : renderer
						.getPreferredSize(value, g, 0, this);
				size.width = preferredWidth > 0 ? preferredWidth : dim.width;
				size.height = rowHeight > 0 ? rowHeight * count
						: dim.height * count;
				scrollPane.getVerticalScrollBar().setUnitIncrement(
						rowHeight > 0 ? rowHeight : dim.height);
				return size;
			}
			boolean firstRow = true;
			for (int row = 0; row < count; ++row) {
				final Object value = dataSet.getValueAt(row);
				final Renderer rr = getCellRenderer(row, value, 0);
				final Dimension dim = rr == null ? new Dimension(0, 0) : rr
						.getPreferredSize(value, g, 0, this);
				if (firstRow && dim.height > 0) {
					scrollPane.getVerticalScrollBar().setUnitIncrement(
							dim.height);
					firstRow = false;
				}
				size.width = dim.width > size.width ? dim.width : size.width;
				size.height += dim.height;
			}
			if (!fixedWidth && !uniformHeight)
				return size;
			final Object value = dataSet.getValueAt(0);
			final Renderer rr = getCellRenderer(0, value, 0);
			final Dimension dim = rr == null ? new Dimension(0, 0) : rr
					.getPreferredSize(value, g, 0, this);
			if (fixedWidth)
				size.width = preferredWidth > 0 ? preferredWidth : dim.width;
			if (uniformHeight) {
				size.height = rowHeight > 0 ? rowHeight * count
						: dim.height * count;
				if (scrollPane == null)
					return size;
				final JScrollBar sb = scrollPane.getVerticalScrollBar();
				if (sb == null)
					return size;
				final int unitIncrement = rowHeight > 0 ? rowHeight : dim.height;
				sb.setUnitIncrement(unitIncrement);
			}
			return size;
		}
		return size;
	}

	public void addKeyListener(final KeyListener l) {
		// Outside key listeners go into keyHandler, which the constructor registered with the
		// component, so they also receive keys from an open editor.
		keyHandler.add(l);
	}

	public void removeKeyListener(final KeyListener l) {
		keyHandler.remove(l);
	}

	public void fireActionEventPublic() {
		fireActionEvent();
	}

	private void fireActionEvent() {
		// The source is the scroll pane, and the command is the current row value's text, or an
		// empty string when there is no value.
		final Object obj = dataSet != null ? dataSet.getValueAt(currentRow)
				: (Object) null;
		final String command = obj == null ? "" : obj.toString();
		fireActionPerformed(new ActionEvent(scrollPane, ActionEvent.ACTION_PERFORMED,
				command));
	}

	protected void firePaintCells(final Object row, final Object value,
			final int data, final CustomPaintSite paintSite) {
		if (paintListeners != null) {
			// The site is reset before the listeners run, so each row's listeners start from a
			// reset site.
			paintSite.reset();
			for (int i = 0; i < paintListeners.size(); ++i)
				((CustomPaintListener) paintListeners.elementAt(i))
						.onPaintCell(row, value, data, paintSite);
		}
	}

	public synchronized void addPaintListener(final CustomPaintListener l) {
		// The Vector is created on the first add.
		paintListeners = paintListeners == null ? new Vector() : paintListeners;
		paintListeners.addElement(l);
	}

	public synchronized void removePaintListener(final CustomPaintListener l) {
		if (paintListeners == null)
			return;
		paintListeners.removeElement(l);
		// An empty list goes back to null, which getCellRenderer and getCellEditor read as no
		// listeners, so they stop wrapping.
		paintListeners = paintListeners.size() == 0 ? (Vector) null
				: paintListeners;
	}

	private void writeObject(final ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		final Hashtable backup = new Hashtable(3);
		if (dataSet instanceof Serializable)
			backup.put("", dataSet);
		if (cellFactory instanceof Serializable)
			backup.put("", cellFactory);
		if (selection instanceof Serializable)
			backup.put("", selection);
		// The Hashtable follows the default fields, and readObject reads it back at the same
		// position.
		s.writeObject(backup);
	}

	private void readObject(final ObjectInputStream s) throws IOException,
			ClassNotFoundException {
		// The constructor does not run on deserialisation, so every transient helper is rebuilt
		// here and keyHandler is registered again before the model, factory and selection are
		// taken from the table; each lookup is type-checked, so a missing entry leaves the field
		// null or the null selection model.
		s.defaultReadObject();
		selection = new NullIndexSelectionModel();
		selectedRows = new int[0];
		rendererSite = new RendererSite();
		editorSite = new EditorSite();
		actionListeners = new EventMulticaster();
		keyHandler = new KeyDispatcher();
		modelListeners = new DataListenerList();
		selectionListeners = new SelectionListenerList();
		super.addKeyListener(keyHandler);
		final Hashtable recovery = (Hashtable) s.readObject();
		Object obj = recovery.get("");
		if (obj instanceof DataModel)
			dataSet = (DataModel) obj;
		if (dataSet instanceof IndexedValueList)
			navigator = (IndexedValueList) dataSet;
		obj = recovery.get("");
		if (obj instanceof ItemFactory)
			cellFactory = (ItemFactory) obj;
		obj = recovery.get("");
		if (obj instanceof IntSelectionModel)
			selection = (IntSelectionModel) obj;
	}
}
