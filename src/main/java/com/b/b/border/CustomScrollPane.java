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
	private GridView inner = new GridView(this);
	private static String[] strings = CustomScrollPane.decryptStrings();

	public CustomScrollPane() {
		setDoubleBuffered(true);
		super.setBorder(UIManager.getBorder(strings[0]));
		getViewport().setView(inner);
		setCellEditor(createLayoutModel());
		setStyle(createPainter());
		setHandler(createController());

		super.setBackground(UIManager.getColor(strings[2]));
		super.setForeground(UIManager.getColor(strings[1]));

		if (ActionComponent.methodAvailable) {
			SwingUtilities.replaceUIActionMap(this, null);
		}
	}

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
		return new BindingPair(new FocusHighlighter(new DecoratedRenderer(
				new DefaultFormat())), new FormattedTextField());
	}

	protected IntSelectionModel createController() {
		return new IntSelectionSet();
	}

	public void addNotify() {
		super.addNotify();

		if (isVisible()) {
			inner.repaintDelayed();
		}
	}

	public Component getComponent() {
		return inner;
	}

	public void setCellEditor(DataModel p_model) {
		inner.setCellEditor(p_model);
	}

	public DataModel getCellEditor() {
		return inner.getCellEditor();
	}

	public IndexedValueList getRenderer() {
		return inner.getRenderer();
	}

	public void setStyle(ItemFactory p_painter) {
		inner.setCellFactory(p_painter);
	}

	public ItemFactory getStyle() {
		return inner.getCellFactory();
	}

	public void setEnabled2(boolean p_e) {
		inner.setEnabled2(p_e);
	}

	public boolean isEnabled2() {
		return inner.getFocusable();
	}

	public void setHandler(IntSelectionModel p_con) {
		inner.setHandler(p_con);
	}

	public IntSelectionModel getHandler() {
		return inner.getHandler();
	}

	public void setLength(int p_pad) {
		inner.setCurrentRow(p_pad);
	}

	public int getLength() {
		return inner.getCurrentRow();
	}

	public void setSortable(boolean p_s) {
		inner.setAutoCommit(p_s);
	}

	public boolean isSortable() {
		return inner.isAutoCommit();
	}

	public void setSelectable(boolean p_s) {
		inner.setClickToSelect(p_s);
	}

	public boolean isSelectable() {
		return inner.isClickToSelect();
	}

	public void setResizable(boolean p_r) {
		inner.setTypeToEdit(p_r);
	}

	public boolean isResizable() {
		return inner.isTypeToEdit();
	}

	public void setToolTipText(String p_text) {
		inner.setToolTipText(p_text);
	}

	public String getToolTipText() {
		return inner.getToolTipText();
	}

	public void setDraggable(boolean p_r) {
		inner.setSizeEditorToRow(p_r);
	}

	public boolean isDraggable() {
		return inner.isSizeEditorToRow();
	}

	public void setHeaderVisible(boolean p_v) {
		inner.setSearchEnabled(p_v);
	}

	public boolean isHeaderVisible() {
		return inner.isSearchEnabled();
	}

	public void setFooterVisible(boolean p_v) {
		inner.setInteractive(p_v);
	}

	public boolean isFooterVisible() {
		return inner.isInteractive();
	}

	public boolean isDirty() {
		return inner.hasActiveEditor();
	}

	public void setWrapText(boolean p_b) {
		inner.setWrapText(p_b);
	}

	public void setBordered(boolean p_b) {
		inner.closeEditorSilently(p_b);
	}

	public boolean isLocked() {
		return inner.isWrapText();
	}

	public void setMultiSelect(boolean p_b) {
		inner.setHoverSelect(p_b);
	}

	public boolean isMultiSelect() {
		return inner.isHoverSelect();
	}

	public void setAllowReorder(boolean p_b) {
		inner.setToolTipEnabled(p_b);
	}

	public boolean isAllowReorder() {
		return inner.isToolTipEnabled();
	}

	public void setCompact(boolean p_b) {
		inner.setKeepVisible(p_b);
	}

	public boolean isCompact() {
		return inner.isKeepVisible();
	}

	public void setOpaque(boolean p_b) {
		if (inner != null)
			inner.setOpaque(p_b);
	}

	public boolean isOpaque() {
		return inner.isOpaque();
	}

	public void setCornerImage(Image p_img) {
		inner.setImage(p_img);
	}

	public Image getCornerImage() {
		return inner.getImage();
	}

	public void setHeaderBorder(boolean p_b) {
		inner.setUpdateSuspended(p_b);
	}

	public boolean hasHeaderBorder() {
		return inner.isUpdateSuspended();
	}

	public void setColumnWidth(int p_w) {
		inner.setPreferredWidth(p_w);
	}

	public int getColumnWidth() {
		return inner.getPreferredWidth();
	}

	public void setStriped(boolean p_s) {
		inner.setUniformHeight(p_s);
	}

	public boolean isStriped() {
		return inner.isUniformHeight();
	}

	public void setGap(int p_i) {
		inner.setRowHeight(p_i);
	}

	public int getGap() {
		return inner.getRowHeight();
	}

	public void setIndent(int p_i) {
		inner.scrollToRow(p_i);
	}

	public int getIndent() {
		return inner.getTopRowIndex();
	}

	public void setSpacing(int p_a) {
		inner.setAlignment(p_a);
	}

	public int getAlignment() {
		return inner.getAlignment();
	}

	public void setItemMargins(Insets p_margins) {
		inner.setItemMargins(p_margins);
	}

	public Insets getItemMargins() {
		return inner.getItemMargins();
	}

	public void setBackground(Color p_c) {
		super.setBackground(p_c);

		if (inner != null)
			inner.setBackground(p_c);
	}

	public void setForeground(Color p_c) {
		super.setForeground(p_c);

		if (inner != null)
			inner.setForeground(p_c);
	}

	public void setFont(Font p_f) {
		super.setFont(p_f);

		if (inner != null)
			inner.setFont(p_f);
	}

	public void setMaxRows(int p_r) {
		inner.repaintRow(p_r);
	}

	public void reset() throws Exception {
		inner.acceptEdit();
	}

	public void setAutoSave(boolean p_yesno) throws Exception {
		inner.closeEditor(p_yesno);
	}

	public void refresh() {
		inner.repaintDelayed();
	}

	public void setEditing(boolean p_enabled) {
		inner.setShowGrid(p_enabled);
	}

	public boolean isEditingEnabled() {
		return inner.isShowGrid();
	}

	public CellEditor getEditor() {
		return inner.getActiveEditor();
	}

	public void setMode(int p_m) {
		inner.openEditor(p_m);
	}

	public void revalidateContent() {
		inner.repaintDelayed();
	}

	public int getCellWidth(int p_index) {
		return inner.rowAtPoint(p_index);
	}

	public Rectangle getCellBounds(int p_index) {
		return inner.getRowBounds(p_index);
	}

	public void clearSelection() {
		inner.getHandler().clearAll();
	}

	public void addItemListener(IndexModelListener p_obj) {
		inner.addItemListener(p_obj);
	}

	public void removeItemListener(IndexModelListener p_obj) {
		inner.removeItemListener(p_obj);
	}

	public void addCommandListener(IntSelectionListener p_obj) {
		inner.addCommandListener(p_obj);
	}

	public void removeCommandListener(IntSelectionListener p_obj) {
		inner.removeCommandListener(p_obj);
	}

	public void addStateListener(IndexListener p_obj) {
		inner.addListener(p_obj);
	}

	public void removeStateListener(IndexListener p_obj) {
		inner.removeListener(p_obj);
	}

	public void addActionListener(ActionListener p_obj) {
		inner.addActionListener(p_obj);
	}

	public void removeActionListener(ActionListener p_obj) {
		inner.removeActionListener(p_obj);
	}

	public void addKeyListener(KeyListener p_obj) {
		inner.addKeyListener(p_obj);
	}

	public void removeKeyListener(KeyListener p_obj) {
		inner.removeKeyListener(p_obj);
	}

	public void addFocusListener(FocusListener p_obj) {
		if (inner != null)
			inner.addFocusListener(p_obj);
		else
			super.addFocusListener(p_obj);
	}

	public void removeFocusListener(FocusListener p_obj) {
		inner.removeFocusListener(p_obj);
	}

	public void addMouseListener(MouseListener p_obj) {
		inner.addMouseListener(p_obj);
	}

	public void removeMouseListener(MouseListener p_obj) {
		inner.removeMouseListener(p_obj);
	}

	public void addMouseMotionListener(MouseMotionListener p_obj) {
		inner.addMouseMotionListener(p_obj);
	}

	public void removeMouseMotionListener(MouseMotionListener p_obj) {
		inner.removeMouseMotionListener(p_obj);
	}

	public void addHeaderListener(CustomPaintListener p_obj) {
		inner.setStyle(p_obj);
	}

	public void removeHeaderListener(CustomPaintListener p_obj) {
		inner.removeStyle(p_obj);
	}

	public void setHorizontalGrid(boolean p_v) {
		inner.closeEditorSilently(p_v);
	}

	public boolean isScrollable() {
		return inner.isWrapText();
	}

	public void setVerticalGrid(boolean p_v) {
	}

	public boolean isInteractive() {
		return false;
	}

	public void scrollTo(int p_x, int p_y) {
		getViewport().setViewPosition(new Point(p_x, p_y));
	}

	public void scrollTo(Point p_pt) {
		getViewport().setViewPosition(p_pt);
	}

	public Point getScrollPosition() {
		return getViewport().getViewPosition();
	}

	public Dimension getViewportSize() {
		return getViewport().getExtentSize();
	}

	public void setBufferedPaint(boolean p_b) {
		setDoubleBuffered(p_b);
	}

	public boolean isBufferedPaint() {
		return isDoubleBuffered();
	}

	public void setEnabled(boolean p_enabled) {
		super.setEnabled(p_enabled);
		inner.setEnabled(p_enabled);
		getHorizontalScrollBar().setEnabled(p_enabled);
		getVerticalScrollBar().setEnabled(p_enabled);
		inner.repaint(100);
	}

	public void requestFocus() {
		inner.requestFocus();
	}

	public boolean hasFocus() {
		return inner.hasFocus();
	}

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
