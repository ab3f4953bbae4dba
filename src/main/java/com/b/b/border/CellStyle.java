package com.b.b.border;

import com.app.cache.CellEditor;
import com.app.cache.PaintContext;
import com.app.cache.Renderer;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * Cell decoration properties for renderers and editors.
 * 
 */
public class CellStyle implements Cloneable, PaintContext, Serializable {

	private static final long serialVersionUID = 200L;

	public static final int TEXT_EVENT = 0;

	public static final int LEVEL_EVENT = 1;

	public static final int FONT_EVENT = 2;

	public static final int ALIGNMENT_EVENT = 3;

	public static final int BACKGROUND_EVENT = 4;

	public static final int FOREGROUND_EVENT = 5;

	public static final int LABEL_EVENT = 6;

	public static final int GAP_EVENT = 7;

	public static final int MARGINS_EVENT = 8;

	public static final int RENDERER_EVENT = 9;

	public static final int EDITOR_EVENT = 10;

    // properties
	protected String text;

	/**
	 * -1 is the level used when none is given.
	 */
	protected int level = -1;

	protected Font font;

	protected int alignment;

	protected Color background;

	protected Color foreground;

	protected String label;

	protected int gap;

	protected Insets itemMargins;

	/**
	 * Renderer and editor are transient. They are saved through the side table in writeObject
	 * instead.
	 */
	protected transient Renderer renderer;

	protected transient CellEditor editor;

    // modification tracking
    protected boolean textDirty;

	protected boolean levelDirty;

	protected boolean fontDirty;

	protected boolean alignmentDirty;

	protected boolean backgroundDirty;

	protected boolean foregroundDirty;

	protected boolean labelDirty;

	protected boolean gapDirty;

	protected boolean marginsDirty;

	protected boolean rendererDirty;

	protected boolean editorDirty;

	// decoration host
	StyleHost site;

	/**
	 * Constructor.
	 */
	public CellStyle() {
	}

	/**
	 * Constructor sets indent level.
	 * 
	 * @param level
	 */
	public CellStyle(int level) {
		this.level = level;
	}

	/**
	 * Copy constructor.
	 * 
	 * @param style
	 */
	public CellStyle(CellStyle style) {
		// properties
		text = style.getText();
		level = style.getLevel();
		font = style.getFont();
		alignment = style.getAlignment();
		background = style.getBackground();
		foreground = style.getForeground();
		label = style.getLabel();
		gap = style.getGap();
		// Insets, fonts and renderers are shared with the source, not copied, so changing an
		// Insets in place affects both styles.
		itemMargins = style.getItemMargins();
		renderer = style.getRenderer();
		editor = style.getEditor();
		// tracking
		textDirty = style.textDirty;
		levelDirty = style.levelDirty;
		fontDirty = style.fontDirty;
		alignmentDirty = style.alignmentDirty;
		backgroundDirty = style.backgroundDirty;
		foregroundDirty = style.foregroundDirty;
		labelDirty = style.labelDirty;
		gapDirty = style.gapDirty;
		marginsDirty = style.marginsDirty;
		rendererDirty = style.rendererDirty;
		editorDirty = style.editorDirty;
		// Dirty flags and the host are copied too, so setters on the copy fire events on the same
		// host.
		site = style.getSite();
	}

	/**
	 * @see Cloneable
	 */
	public Object clone() {
		return new CellStyle(this);
	}

	// properties
	/**
	 * Get the text value for this decoration.
	 */
	public String getText() {
		return this.text;
	}

	/**
	 * Set the text value for this decoration.
	 */
	public void setText(String text) {
		// The identity check also covers both values being null. Otherwise equals() decides, so an
		// equal value leaves the dirty flag and listeners untouched.
		if (this.text == text) {
			return;
		}
		if (this.text != null) {
			if (this.text.equals(text)) {
				return;
			} else {
				this.text = text;
				this.textDirty = true;
			}
		} else {
			// Changing from null to a value, or from a value to null, always counts as a change.
			this.text = text;
			this.textDirty = true;
		}
		if (site == null) {
			return;
		}
		// The event fires after the field and flag are set, so listeners read the new value. With
		// no host, the change is recorded only in the dirty flag.
		site.fireChange(this, TEXT_EVENT);
	}

	/**
	 * Get the depth level for this decoration.
	 * 
	 * @return The integer indent level
	 */
	public int getLevel() {
		return this.level;
	}

	/**
	 * Set the depth level for this decoration.
	 * 
	 * @param level
	 *            The integer indent level
	 */
	public void setLevel(int level) {
		// Primitive properties are compared by value, so setting the current value does nothing.
		if (this.level == level) {
			return;
		}
		this.level = level;
		this.levelDirty = true;
		if (site == null) {
			return;
		}
		site.fireChange(this, LEVEL_EVENT);
	}

	/**
	 * Get the font to use for painting or browsing the cell.
	 */
	public Font getFont() {
		return this.font;
	}

	/**
	 * Set the font to use for painting or browsing the cell.
	 */
	public void setFont(Font font) {
		if (this.font == font) {
			return;
		}
		if (this.font != null) {
			if (this.font.equals(font)) {
				return;
			} else {
				this.font = font;
				this.fontDirty = true;
			}
		} else {
			this.font = font;
			this.fontDirty = true;
		}
		if (site == null) {
			return;
		}
		site.fireChange(this, FONT_EVENT);
	}

	/**
	 * Get the data alignment to apply for the cell.
	 */
	public int getAlignment() {
		return this.alignment;
	}

	/**
	 * Set the data alignment to apply for the cell.
	 * 
	 * @param alignment
	 *            The alignment value
	 */
	public void setAlignment(int alignment) {
		if (this.alignment == alignment) {
			return;
		}
		this.alignment = alignment;
		this.alignmentDirty = true;
		if (site == null) {
			return;
		}
		site.fireChange(this, ALIGNMENT_EVENT);
	}

	/**
	 * Get the background color to use for browsing or editing the cell.
	 */
	public Color getBackground() {
		return this.background;
	}

	/**
	 * Set the background color to use for browsing or editing the cell.
	 */
	public void setBackground(Color background) {
		if (this.background == background) {
			return;
		}
		if (this.background != null) {
			if (this.background.equals(background)) {
				return;
			} else {
				this.background = background;
				this.backgroundDirty = true;
			}
		} else {
			this.background = background;
			this.backgroundDirty = true;
		}
		if (site == null) {
			return;
		}
		site.fireChange(this, BACKGROUND_EVENT);
	}

	/**
	 * Get the foreground color to use for browsing or editing the cell.
	 */
	public Color getForeground() {
		return this.foreground;
	}

	/**
	 * Set the foreground color to use for browsing or editing the cell.
	 */
	public void setForeground(Color foreground) {
		if (this.foreground == foreground) {
			return;
		}
		if (this.foreground != null) {
			if (this.foreground.equals(foreground)) {
				return;
			} else {
				this.foreground = foreground;
				this.foregroundDirty = true;
			}
		} else {
			this.foreground = foreground;
			this.foregroundDirty = true;
		}
		if (site == null) {
			return;
		}
		site.fireChange(this, FOREGROUND_EVENT);
	}

	/**
	 * Get the text label for the cell value.
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * Set the text label for the cell value.
	 */
	public void setLabel(String label) {
		if (this.label == label) {
			return;
		}
		if (this.label != null) {
			if (this.label.equals(label)) {
				return;
			} else {
				this.label = label;
				this.labelDirty = true;
			}
		} else {
			this.label = label;
			this.labelDirty = true;
		}
		if (site == null) {
			return;
		}
		site.fireChange(this, LABEL_EVENT);
	}

	/**
	 * Get the gap value.
	 * 
	 * @return The integer gap value
	 */
	public int getGap() {
		return this.gap;
	}

	/**
	 * Set the gap value.
	 * 
	 * @param gap
	 *            The integer gap value
	 */
	public void setGap(int gap) {
		if (this.gap == gap) {
			return;
		}
		this.gap = gap;
		this.gapDirty = true;
		if (site == null) {
			return;
		}
		site.fireChange(this, GAP_EVENT);
	}

	/**
	 * Get the item margins.
	 */
	public Insets getItemMargins() {
		return this.itemMargins;
	}

	/**
	 * Set the item margins.
	 */
	public void setItemMargins(Insets insets) {
		if (this.itemMargins == insets) {
			return;
		}
		if (this.itemMargins != null) {
			if (this.itemMargins.equals(insets)) {
				return;
			} else {
				this.itemMargins = insets;
				this.marginsDirty = true;
			}
		} else {
			this.itemMargins = insets;
			this.marginsDirty = true;
		}
		if (site == null) {
			return;
		}
		site.fireChange(this, MARGINS_EVENT);
	}

	/**
	 * Get the renderer to use for browsing the cell.
	 * 
	 * @return Renderer
	 */
	public Renderer getRenderer() {
		return this.renderer;
	}

	/**
	 * Set the renderer to use for browsing the cell.
	 * 
	 * @param renderer
	 *            An object implementing Renderer
	 */
	public void setRenderer(Renderer renderer) {
		// Renderer and editor are compared by identity only. An equal but distinct instance still
		// marks the property dirty and fires an event.
		if (this.renderer == renderer) {
			return;
		}
		this.renderer = renderer;
		this.rendererDirty = true;
		if (site == null) {
			return;
		}
		site.fireChange(this, RENDERER_EVENT);
	}

	/**
	 * Get the editor to use for browsing and editing of the cell.
	 * 
	 * @return CellEditor
	 */
	public CellEditor getEditor() {
		return this.editor;
	}

	/**
	 * Set the editor to use for browsing and editing of the cell.
	 * 
	 * @param editor
	 *            An object implementing CellEditor
	 */
	public void setEditor(CellEditor editor) {
		if (this.editor == editor) {
			return;
		}
		this.editor = editor;
		this.editorDirty = true;
		if (site == null) {
			return;
		}
		site.fireChange(this, EDITOR_EVENT);
	}

	// tracking
	/**
	 * Clear flags for modified properties.
	 */
	public void clearDirty() {
		// Resets tracking only. Property values and the host are kept, and no event fires.
		this.textDirty = false;
		this.levelDirty = false;
		this.fontDirty = false;
		this.alignmentDirty = false;
		this.backgroundDirty = false;
		this.foregroundDirty = false;
		this.labelDirty = false;
		this.gapDirty = false;
		this.marginsDirty = false;
		this.rendererDirty = false;
		this.editorDirty = false;
	}

	StyleHost getSite() {
		return this.site;
	}

	void setSite(StyleHost host) {
		this.site = host;
	}

	// PaintContext
	/**
	 * @see PaintContext
	 */
	public boolean isTransparent() {
		// Without a host the cell is reported as not transparent.
		return (site == null ? false : site.isTransparent());
	}

	/**
	 * @see PaintContext
	 */
	public Component getSiteComponent() {
		// StyleHost is itself a Component, so the host is returned directly.
		return (site == null ? null : site);
	}

	/**
	 * @see PaintContext
	 */
	public void closeEditorSilently(boolean focused) {
		if (site == null) {
			return;
		}
		site.setFocused(focused);
	}

	/**
	 * @see PaintContext
	 */
	public Point getClickPoint() {
		return (site == null ? null : site.getOrigin());
	}

	/**
	 * @see PaintContext
	 */
	public Graphics getGraphics2() {
		return (site == null ? null : site.getGraphics2());
	}

	// persistence delegates
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Writes the default fields first, then the table. readObject must read them in the same
		// order.
		out.defaultWriteObject();
		Hashtable table = new Hashtable(2);
		// Only Serializable renderers and editors are stored. Any others are left out and are null
		// after reading.
		if (renderer instanceof Serializable) {
			table.put("p", renderer); // $NON-NLS-1$
		}
		if (editor instanceof Serializable) {
			table.put("e", editor); // $NON-NLS-1$
		}
		out.writeObject(table);
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		Hashtable table = (Hashtable) in.readObject();
		Object value = table.get("p"); //$NON-NLS-1$
		// The instanceof test also handles a missing key or a value of the wrong type, either of
		// which leaves the field null.
		if (value instanceof Renderer) {
			renderer = (Renderer) value;
		}
		value = table.get("e"); //$NON-NLS-1$
		if (value instanceof CellEditor) {
			editor = (CellEditor) value;
		}
	}

}
