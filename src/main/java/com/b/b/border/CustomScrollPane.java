/*
 * A scroll pane whose viewport view is a GridView, with nearly every grid setting, editing call,
 * selection query and listener registration forwarded to that view. The constructor installs the
 * view and then a default data model, cell factory and selection model, each built by an
 * overridable create method. Border and colours come from UIManager under keys held in the static
 * strings array, and updateUI reapplies them after each look-and-feel change. Several overrides
 * check inner for null, because the superclass constructor can call them before the field
 * initializer has created the view.
 */
package com.b.b.border;

import com.app.cache.BindingPair;
import com.app.cache.CellEditor;
import com.app.cache.IndexModelListener;
import com.app.cache.IntSelectionListener;
import com.app.cache.DataModel;
import com.app.cache.DefaultItemModel;
import com.app.cache.IndexListener;
import com.app.cache.IndexedValueList;
import com.app.cache.IntSelectionModel;
import com.app.cache.IntSelectionSet;
import com.app.cache.ItemFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class CustomScrollPane extends JScrollPane implements ControlModel, Serializable {
	/**
	 * Created by the field initializer, so it exists by the time the constructor body runs but not
	 * while the JScrollPane constructor runs; the view is also given this pane.
	 */
	private GridView inner = new GridView(this);
	/**
	 * Filled once when the class loads: index 0 is the border key, 1 the foreground key and 2 the
	 * background key.
	 */
	private static String[] strings = CustomScrollPane.decryptStrings();

	public CustomScrollPane() {
		setDoubleBuffered(true);
		super.setBorder(UIManager.getBorder(strings[0]));
		// The view must be installed before the three setters below, because each of them forwards
		// to inner.
		getViewport().setView(inner);
		// These create methods are called from the constructor, so a subclass override runs before
		// that subclass's own fields are initialized.
		setModel(createLayoutModel());
		setCellFactory(createPainter());
		setSelectionModel(createController());

		// Here the colours go through super only, so they reach the pane but not inner; updateUI
		// uses the overridden setters, which also pass them on to the view.
		super.setBackground(UIManager.getColor(strings[2]));
		super.setForeground(UIManager.getColor(strings[1]));

		// When ActionComponent.methodAvailable is set, the pane's UI-supplied action map is
		// removed, so the look-and-feel's key bindings on the pane no longer act.
		if (ActionComponent.methodAvailable) {
			SwingUtilities.replaceUIActionMap(this, null);
		}
	}

	/**
	 * Reinstalls the UIManager border and colours after the new UI is set, so a look-and-feel
	 * switch does not leave the old values in place.
	 */
	public void updateUI() {
		super.updateUI();

		setBackground(UIManager.getColor(strings[2]));
		setForeground(UIManager.getColor(strings[1]));
		super.setBorder(UIManager.getBorder(strings[0]));
	}

	protected DataModel createLayoutModel() {
		return new DefaultItemModel();
	}

	protected ItemFactory createPainter() {
		// The default factory pairs a chain of wrapped renderers around a DefaultFormat with a
		// FormattedTextField.
		return new BindingPair(new FocusHighlighter(new DecoratedRenderer(
				new DefaultFormat())), new FormattedTextField());
	}

	protected IntSelectionModel createController() {
		return new IntSelectionSet();
	}

	public void addNotify() {
		super.addNotify();

		// The delayed repaint is only requested when the pane is visible.
		if (isVisible()) {
			inner.repaintDelayed();
		}
	}

	public Component getComponent() {
		return inner;
	}

	public void setModel(DataModel model) {
		inner.setModel(model);
	}

	public DataModel getModel() {
		return inner.getModel();
	}

	public IndexedValueList getValueList() {
		return inner.getValueList();
	}

	public void setCellFactory(ItemFactory factory) {
		inner.setCellFactory(factory);
	}

	public ItemFactory getCellFactory() {
		return inner.getCellFactory();
	}

	public void setReadOnly(boolean readOnly) {
		inner.setReadOnly(readOnly);
	}

	public boolean isReadOnly() {
		return inner.isReadOnly();
	}

	public void setSelectionModel(IntSelectionModel selection) {
		inner.setSelectionModel(selection);
	}

	public IntSelectionModel getSelectionModel() {
		return inner.getSelectionModel();
	}

	public void setCurrentRow(int row) {
		inner.setCurrentRow(row);
	}

	public int getCurrentRow() {
		return inner.getCurrentRow();
	}

	public void setAutoCommit(boolean autoCommit) {
		inner.setAutoCommit(autoCommit);
	}

	public boolean isAutoCommit() {
		return inner.isAutoCommit();
	}

	public void setClickToSelect(boolean clickToSelect) {
		inner.setClickToSelect(clickToSelect);
	}

	public boolean isClickToSelect() {
		return inner.isClickToSelect();
	}

	public void setTypeToEdit(boolean typeToEdit) {
		inner.setTypeToEdit(typeToEdit);
	}

	public boolean isTypeToEdit() {
		return inner.isTypeToEdit();
	}

	public void setToolTipText(String text) {
		inner.setToolTipText(text);
	}

	public String getToolTipText() {
		return inner.getToolTipText();
	}

	public void setSizeEditorToRow(boolean sizeEditorToRow) {
		inner.setSizeEditorToRow(sizeEditorToRow);
	}

	public boolean isSizeEditorToRow() {
		return inner.isSizeEditorToRow();
	}

	public void setAutoAppend(boolean autoAppend) {
		inner.setAutoAppend(autoAppend);
	}

	public boolean isAutoAppend() {
		return inner.isAutoAppend();
	}

	public void setShowFocus(boolean showFocus) {
		inner.setShowFocus(showFocus);
	}

	public boolean isShowFocus() {
		return inner.isShowFocus();
	}

	public boolean hasActiveEditor() {
		return inner.hasActiveEditor();
	}

	public void setFixedWidth(boolean fixedWidth) {
		inner.setFixedWidth(fixedWidth);
	}

	public void closeEditorSilently(boolean accept) {
		inner.closeEditorSilently(accept);
	}

	public boolean isFixedWidth() {
		return inner.isFixedWidth();
	}

	public void setHoverSelect(boolean hoverSelect) {
		inner.setHoverSelect(hoverSelect);
	}

	public boolean isHoverSelect() {
		return inner.isHoverSelect();
	}

	public void setToolTipEnabled(boolean enabled) {
		inner.setToolTipEnabled(enabled);
	}

	public boolean isToolTipEnabled() {
		return inner.isToolTipEnabled();
	}

	public void setKeepVisible(boolean keepVisible) {
		inner.setKeepVisible(keepVisible);
	}

	public boolean isKeepVisible() {
		return inner.isKeepVisible();
	}

	/**
	 * Opacity is held by the grid view; before inner exists the call is ignored, so isOpaque then
	 * reflects only later calls.
	 */
	public void setOpaque(boolean opaque) {
		if (inner != null)
			inner.setOpaque(opaque);
	}

	public boolean isOpaque() {
		return inner.isOpaque();
	}

	public void setImage(Image image) {
		inner.setImage(image);
	}

	public Image getImage() {
		return inner.getImage();
	}

	public void setUpdateSuspended(boolean suspended) {
		inner.setUpdateSuspended(suspended);
	}

	public boolean isUpdateSuspended() {
		return inner.isUpdateSuspended();
	}

	public void setPreferredWidth(int width) {
		inner.setPreferredWidth(width);
	}

	public int getPreferredWidth() {
		return inner.getPreferredWidth();
	}

	public void setUniformHeight(boolean uniformHeight) {
		inner.setUniformHeight(uniformHeight);
	}

	public boolean isUniformHeight() {
		return inner.isUniformHeight();
	}

	public void setRowHeight(int height) {
		inner.setRowHeight(height);
	}

	public int getRowHeight() {
		return inner.getRowHeight();
	}

	public void scrollToRow(int row) {
		inner.scrollToRow(row);
	}

	public int getTopRowIndex() {
		return inner.getTopRowIndex();
	}

	public void setAlignment(int alignment) {
		inner.setAlignment(alignment);
	}

	public int getAlignment() {
		return inner.getAlignment();
	}

	public void setItemMargins(Insets margins) {
		inner.setItemMargins(margins);
	}

	public Insets getItemMargins() {
		return inner.getItemMargins();
	}

	/**
	 * Colour and font setters update both the pane and the view, and skip the view while it does
	 * not yet exist.
	 */
	public void setBackground(Color c) {
		super.setBackground(c);

		if (inner != null)
			inner.setBackground(c);
	}

	public void setForeground(Color c) {
		super.setForeground(c);

		if (inner != null)
			inner.setForeground(c);
	}

	public void setFont(Font font) {
		super.setFont(font);

		if (inner != null)
			inner.setFont(font);
	}

	public void repaintRow(int row) {
		inner.repaintRow(row);
	}

	public void acceptEdit() throws Exception {
		inner.acceptEdit();
	}

	public void closeEditor(boolean accept) throws Exception {
		inner.closeEditor(accept);
	}

	/**
	 * Both refresh and revalidateContent only ask the view for a delayed repaint.
	 */
	public void refresh() {
		inner.repaintDelayed();
	}

	public void setEditingEnabled(boolean enabled) {
		inner.setEditingEnabled(enabled);
	}

	public boolean isEditingEnabled() {
		return inner.isEditingEnabled();
	}

	public CellEditor getActiveEditor() {
		return inner.getActiveEditor();
	}

	public void openEditor(int row) {
		inner.openEditor(row);
	}

	public void revalidateContent() {
		inner.repaintDelayed();
	}

	public int rowAtPoint(int y) {
		return inner.rowAtPoint(y);
	}

	public Rectangle getRowBounds(int row) {
		return inner.getRowBounds(row);
	}

	/**
	 * Clears through the view's current selection model, so a model swapped in with
	 * setSelectionModel is the one cleared.
	 */
	public void clearSelection() {
		inner.getSelectionModel().clearAll();
	}

	public void addItemListener(IndexModelListener l) {
		inner.addItemListener(l);
	}

	public void removeItemListener(IndexModelListener l) {
		inner.removeItemListener(l);
	}

	public void addCommandListener(IntSelectionListener l) {
		inner.addCommandListener(l);
	}

	public void removeCommandListener(IntSelectionListener l) {
		inner.removeCommandListener(l);
	}

	public void addStateListener(IndexListener l) {
		inner.addListener(l);
	}

	public void removeStateListener(IndexListener l) {
		inner.removeListener(l);
	}

	public void addActionListener(ActionListener l) {
		inner.addActionListener(l);
	}

	public void removeActionListener(ActionListener l) {
		inner.removeActionListener(l);
	}

	/**
	 * Input listeners are attached to the view, so they receive events from the grid area, not
	 * from the scroll bars or the border.
	 */
	public void addKeyListener(KeyListener l) {
		inner.addKeyListener(l);
	}

	public void removeKeyListener(KeyListener l) {
		inner.removeKeyListener(l);
	}

	/**
	 * A listener added while inner is still null, during superclass construction, goes to the pane
	 * itself.
	 */
	public void addFocusListener(FocusListener l) {
		if (inner != null)
			inner.addFocusListener(l);
		else
			super.addFocusListener(l);
	}

	public void removeFocusListener(FocusListener l) {
		inner.removeFocusListener(l);
	}

	public void addMouseListener(MouseListener l) {
		inner.addMouseListener(l);
	}

	public void removeMouseListener(MouseListener l) {
		inner.removeMouseListener(l);
	}

	public void addMouseMotionListener(MouseMotionListener l) {
		inner.addMouseMotionListener(l);
	}

	public void removeMouseMotionListener(MouseMotionListener l) {
		inner.removeMouseMotionListener(l);
	}

	public void addPaintListener(CustomPaintListener l) {
		inner.addPaintListener(l);
	}

	public void removePaintListener(CustomPaintListener l) {
		inner.removePaintListener(l);
	}

	public void setHorizontalGrid(boolean accept) {
		inner.closeEditorSilently(accept);
	}

	public boolean isScrollable() {
		return inner.isFixedWidth();
	}

	public void setVerticalGrid(boolean enabled) {
	}

	public boolean isInteractive() {
		return false;
	}

	public void scrollTo(int x, int y) {
		getViewport().setViewPosition(new Point(x, y));
	}

	public void scrollTo(Point position) {
		getViewport().setViewPosition(position);
	}

	public Point getScrollPosition() {
		return getViewport().getViewPosition();
	}

	/**
	 * The extent is the visible part of the view, not the size of the whole grid.
	 */
	public Dimension getViewportSize() {
		return getViewport().getExtentSize();
	}

	/**
	 * Double buffering is switched on the pane itself, not on the inner view.
	 */
	public void setBufferedPaint(boolean buffered) {
		setDoubleBuffered(buffered);
	}

	public boolean isBufferedPaint() {
		return isDoubleBuffered();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		inner.setEnabled(enabled);
		getHorizontalScrollBar().setEnabled(enabled);
		getVerticalScrollBar().setEnabled(enabled);
		// Asks for a repaint of the view within 100 ms, so its disabled look shows.
		inner.repaint(100);
	}

	/**
	 * Focus requests and checks are redirected to the view, which is the component that actually
	 * takes keyboard focus.
	 */
	public void requestFocus() {
		inner.requestFocus();
	}

	public boolean hasFocus() {
		return inner.hasFocus();
	}

	/**
	 * Each dimension of the view's preferred size is raised to at least 100, then the pane's
	 * insets are added; a 60x250 view with 2-pixel insets on every side gives 104x254.
	 */
	public Dimension getPreferredSize() {
		Dimension size = inner.getPreferredSize();

		if (size.width < 100)
			size.width = 100;

		if (size.height < 100)
			size.height = 100;

		Insets insets = getInsets();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		return size;
	}

	/**
	 * Starts from the view's minimum size and adds the current size of each visible header and
	 * scroll bar; before layout those sizes can still be zero.
	 */
	public Dimension getMinimumSize() {
		Dimension size = inner.getMinimumSize();

		if (getColumnHeader() != null) {
			Component view = getColumnHeader().getView();

			if ((view != null) && view.isVisible()) {
				size.height += view.getSize().height;
			}
		}

		if (getRowHeader() != null) {
			Component view = getRowHeader().getView();

			if ((view != null) && view.isVisible()) {
				size.width += view.getSize().width;
			}
		}

		// A visible horizontal bar adds its height; both branches then move on to the vertical
		// bar, whose width is added below.
		JScrollBar bar = getHorizontalScrollBar();

		if ((bar != null) && bar.isVisible()) {
			size.height += bar.getSize().height;
			bar = getVerticalScrollBar();
		} else {
			bar = getVerticalScrollBar();
		}

		if ((bar != null) && bar.isVisible()) {
			size.width += bar.getSize().width;
		}

		return size;
	}

	// Decodes the XOR-masked UIManager keys used for border, foreground and background.
	private static String[] decryptStrings() {
		// Each of the three keys is decoded in the same way: every character is XORed with one of
		// five values chosen by its position modulo 5, so the mask repeats every five characters.
		String str = "";
		char[] c = str.toCharArray();

		for (int i = 0; i < c.length; ++i) {
			switch (i % 5) {
				case 0:
					c[i] ^= 101;
					break;

				case 1:
					c[i] ^= 63;
					break;

				case 2:
					c[i] ^= 62;
					break;

				case 3:
					c[i] ^= 122;
					break;

				default:
					c[i] ^= 41;
					break;
			}
		}

		// The array is assigned to the static field here and also returned, so the field
		// initializer stores the same array again.
		strings = new String[3];
		strings[0] = new String(c).intern();
		str = "";
		c = str.toCharArray();

		for (int i = 0; i < c.length; ++i) {
			switch (i % 5) {
				case 0:
					c[i] ^= 101;
					break;

				case 1:
					c[i] ^= 63;
					break;

				case 2:
					c[i] ^= 62;
					break;

				case 3:
					c[i] ^= 122;
					break;

				default:
					c[i] ^= 41;
					break;
			}
		}

		strings[1] = new String(c).intern();
		str = "";
		c = str.toCharArray();

		for (int i = 0; i < c.length; ++i) {
			switch (i % 5) {
				case 0:
					c[i] ^= 101;
					break;

				case 1:
					c[i] ^= 63;
					break;

				case 2:
					c[i] ^= 62;
					break;

				case 3:
					c[i] ^= 122;
					break;

				default:
					c[i] ^= 41;
					break;
			}
		}

		strings[2] = new String(c).intern();

		return strings;
	}
}
