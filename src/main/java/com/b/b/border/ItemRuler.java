/*
 * Shows a strip of items laid out along one axis, with each item's length taken from an
 * IndexedValues entry for its row and its thickness from a measured item size. Values come from a
 * DataModel whose change events resize the component, and an ItemFactory supplies the Renderer
 * views that paint each visible item. The mouse handlers share gesture state (pressIndex,
 * resizing, pressed, dragging, dragOffset) across press, drag, release and click. They report
 * progress to registered listeners as BorderEvent codes, and a resize also writes the new item
 * length into sizes. The model, renderer and sizes are transient and are serialized separately in
 * a table.
 */
package com.b.b.border;

import com.app.cache.BindingPair;
import com.app.cache.CellAppearance;
import com.app.cache.IndexModelEvent;
import com.app.cache.IndexModelListener;
import com.app.cache.DataModel;
import com.app.cache.DefaultItemModel;
import com.app.cache.ItemFactory;
import com.app.cache.Renderer;
import com.borland.jb.util.EventMulticaster;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.UIManager;

/**
 * Registers itself as the model's IndexModelListener in setModel, so model changes reach
 * contentsChanged and structureChanged.
 */
public class ItemRuler extends ActionComponent implements CellAppearance, IndexModelListener, Serializable {

    private static final long serialVersionUID = 200L;
    /**
     * Static, so it is shared by every instance; the branches that test it are described here for
     * its default value of zero.
     */
    private static int _modifyScope;
    /**
     * Transient, like model and sizes; writeObject stores each of them separately, and only when
     * it is Serializable.
     */
    transient private ItemFactory renderer;
    transient private DataModel model;
    /**
     * Length of each item along the layout axis, indexed by row; layout, hit-testing and painting
     * all read it, and it starts empty.
     */
    transient private IndexedValues sizes = new IntVector(new int[0]);
    /**
     * Thickness across the axis, cached: measureItemSize only recomputes it while it is zero.
     */
    private int itemSize = 0;
    private int orientation = 0;
    private boolean horizontal = true;
    /**
     * Row that is painted with the selected flag 4; -1 matches no row.
     */
    private int selected = -1;
    /**
     * Width in pixels of the zone at an item's trailing edge where a press starts a resize; 8
     * means the last 8 pixels of the item.
     */
    private int resizeMargin = 8;
    private int alignment = 34;
    private Insets itemMargins = new Insets(1, 1, 1, 1);
    /**
     * resizable gates starting a resize and the resize cursor, draggable gates whether a resize
     * drag actually changes sizes, and selectable gates the press that can turn into an item drag.
     */
    private boolean resizable = true;
    private boolean draggable = true;
    private boolean selectable = true;
    /**
     * resizing is set by a press in the resize zone, pressed by a selecting press, and dragging
     * once such a press is dragged; onMouseReleased clears all three.
     */
    private boolean resizing = false;
    private boolean pressed = false;
    private boolean dragging = false;
    private boolean paused = false;
    private boolean hoverEnabled = false;
    /**
     * -1 means no row is hovered; every press, drag, release and click resets it to -1.
     */
    private int hoverIndex = -1;
    /**
     * Distance from the pointer to the trailing edge at press time, added back while dragging so
     * the edge keeps that offset from the pointer.
     */
    private int dragOffset;
    /**
     * Row under the last press; later drag and release events and the click check in
     * onMouseClicked all refer to it.
     */
    private int pressIndex;
    /**
     * Transient and rebuilt in readObject, since the listeners are not written with the object.
     */
    transient private EventMulticaster listeners = new EventMulticaster();

    /**
     * Created once in the static initializer and shared by all instances.
     */
    static private Cursor defaultCursor, moveCursor, horizontalResizeCursor, verticalResizeCursor;

    public ItemRuler() {
        this(0);
    }

    public ItemRuler(int orientation) {
        super(null);

        this.orientation = orientation;
        // orientation 0 lays the items out horizontally
        int _orientation = this.orientation;
        // With _modifyScope at zero, orientation 0 becomes 1 and any other value becomes 0, so
        // only orientation 0 gives a horizontal strip; orientation 1 gives a vertical one.
        if (_modifyScope == 0)
            _orientation = _orientation == 0 ? 1 : 0;
        horizontal = (_orientation & 1) != 0;

        // setModel also registers this ruler as the model's listener, so change events can reach
        // it from construction on.
        setModel(createModel());
        renderer = createRenderer();

        setFocusTraversable(false);
        // The colours come from UIManager under keys held in _strings, and updateUI reapplies them
        // after a look-and-feel change.
        super.setBackground(UIManager.getColor(_strings[1]));
        super.setForeground(UIManager.getColor(_strings[0]));
    }

    @Override
    public void updateUI() {
        super.updateUI();
        super.setBackground(UIManager.getColor(_strings[1]));
        super.setForeground(UIManager.getColor(_strings[0]));
    }

    protected DataModel createModel() {
        return new DefaultItemModel();
    }

    protected ItemFactory createRenderer() {
        return new BindingPair(new PainterBorder(new DefaultFormat()));
    }

    public DataModel getModel() {
        return model;
    }

    /**
     * Detaches from the old model before swapping, so a replaced model stops driving updateSize; a
     * null argument leaves the ruler with no model and no registration.
     */
    public void setModel(DataModel model) {
        DataModel _model = this.model;

        if (_modifyScope == 0) {
            if (_model != null)
                this.model.removeListener(this);

            this.model = model;

            _model = this.model;
        }

        // A null model stops here, so addListener is never called on null.
        if (_modifyScope == 0)
            if (_model == null)
                return;

        _model.addListener(this);
    }

    @Override
    public boolean isTransparent() {
        // Reports transparency when a background image is set or the component is not opaque;
        // these are the same two cases in which paintComponent skips its background fill.
        return image != null || !isOpaque();
    }

    public void setItemMargins(Insets margins) {
        itemMargins = margins;
    }

    public Insets getItemMargins() {
        return itemMargins;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    public Component getSiteComponent() {
        return this;
    }

    public ItemFactory getRenderer() {
        return renderer;
    }

    public void setRenderer(ItemFactory renderer) {
        this.renderer = renderer;
    }

    /**
     * The press and drag handlers ignore input entirely while no listener is registered.
     */
    public void addListener(ComponentEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ComponentEventListener listener) {
        listeners.remove(listener);
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Recomputes horizontal with the same mapping as the constructor, then invalidates so that
     * layout picks up the swapped preferred size.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        int _orientation = orientation;
        if (_modifyScope == 0)
            _orientation = _orientation == 0 ? 1 : 0;
        horizontal = (_orientation & 1) != 0;
        invalidate();
        repaint();
    }

    public boolean isResizable() {
        return resizable;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setHoverEnabled(boolean enabled) {
        hoverEnabled = enabled;
    }

    public boolean isHoverEnabled() {
        return hoverEnabled;
    }

    /**
     * While paused, paintComponent draws nothing; only leaving the paused state requests a
     * repaint, to redraw what was skipped.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;

        if (_modifyScope == 0)
            if (this.paused)
                return;

        repaint();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Both model events only call updateSize; the cached itemSize is not reset, so a non-zero
     * thickness survives model changes.
     */
    public void contentsChanged(IndexModelEvent e) {
        updateSize();
    }

    public void structureChanged(IndexModelEvent e) {
        updateSize();
    }

    /**
     * Fills itemSize only when it is zero and a model, renderer and Graphics are all available;
     * otherwise it returns the cached value. A horizontal strip takes the preferred height of the
     * renderer's view for row 0, or the font height when the model is empty. A vertical strip
     * takes the pixel width of the string _strings[2] in the current font.
     */
    public int measureItemSize() {
        if (_modifyScope == 0)

            if (itemSize == 0)
                if (_modifyScope == 0)
                    if (model != null)
                        if (_modifyScope == 0)
                            if (renderer != null) {
                                // getGraphics returns null before the component is displayable;
                                // itemSize then stays zero, so a later call measures again.
                                Graphics graphics = getGraphics();
                                if (graphics == null)
                                    return 0;

                                Font font = getFont();

                                if (_modifyScope == 0)
                                    if (horizontal) {
                                        graphics.setFont(font);
                                        Object value = (_modifyScope == 0)
                                                ? model.getRowCount() > 0 ? model.getValueAt(0) : null
                                                : model.getRowCount() > 0 ? model.getValueAt(0) : null;
                                        // The view is requested for row 0 with no value and no
                                        // flags, only to ask for a preferred size.
                                        Renderer view = renderer.createView(0, null, 0);
                                        Dimension dimension = (_modifyScope == 0) ? view == null
                                                ? new Dimension(0, 0) : view.getPreferredSize(value, graphics, 0, null)
                                                : view.getPreferredSize(value, graphics, 0, null);
                                        if ((_modifyScope == 0) ? model.getRowCount() > 0
                                                : model.getRowCount() > 0)
                                            itemSize = (_modifyScope == 0) ? dimension == null ? 0
                                                    : dimension.height : dimension.height;
                                        else {
                                            FontMetrics fontMetrics = graphics.getFontMetrics(font);
                                            itemSize = (_modifyScope == 0) ? fontMetrics == null
                                                    ? 0 : fontMetrics.getHeight() : fontMetrics.getHeight();
                                        }
                                    } else {
                                        FontMetrics fontMetrics = graphics.getFontMetrics(font);
                                        itemSize = (_modifyScope == 0) ? fontMetrics == null ? 0 : fontMetrics
                                                .stringWidth(_strings[2]) : fontMetrics
                                                .stringWidth(_strings[2]);
                                    }
                            }

        return itemSize;
    }

    /**
     * Stores the new thickness and then calls measureItemSize, which measures only when the stored
     * value is zero; passing 0 therefore asks for a fresh measurement, while any other value is
     * kept as given.
     */
    public void setItemSize(int size) {
        if (_modifyScope == 0)
            if (itemSize == size)
                return;
            else {
                itemSize = size;
                measureItemSize();
            }

        invalidate();
        repaint();
    }

    public IndexedValues getSizes() {
        return sizes;
    }

    public void setSizes(IndexedValues sizes) {
        this.sizes = sizes;
    }

    /**
     * Along the axis the size is the sum of the item lengths for the model's rows; across it, the
     * size is itemSize. Without a model or sizes, both dimensions fall back to itemSize. For
     * example, horizontal rows of 50 and 30 with itemSize 18 give 80 by 18.
     */
    public Dimension getPreferredSize() {
        measureItemSize();

        if ((_modifyScope == 0) ? model == null
                : model == null)
            return new Dimension(itemSize, itemSize);

        if ((_modifyScope == 0) ? sizes == null
                : sizes == null)
            return new Dimension(itemSize, itemSize);

        if (horizontal)
            return new Dimension(sizes.getTotalSize(model.getRowCount()),
                    itemSize);

        return new Dimension(itemSize, sizes
                .getTotalSize(model.getRowCount()));
    }

    /**
     * Walks the cumulative item lengths until the running end passes the position. With lengths 50
     * and 30, position 60 passes 50 at row 0 and stops at row 1, whose end is 80. Position 95 runs
     * the index up to the row count 2, which is stepped back to 1, so positions past the end map
     * to the last row.
     */
    private int indexAt(int position) {
        int index = 0;
        int offset = sizes.getItemSize(index);
        int count = model.getRowCount();

        while (position >= offset) {
            index++;
            if (index >= count)
                break;
            offset += sizes.getItemSize(index);
        }

        if ((_modifyScope == 0) ? index == count
                : index == count)
            index--;
        return index;
    }

    /**
     * Sets the component size directly: the along-axis dimension becomes the total item length and
     * the other stays itemSize. It requires a non-null model and sizes.
     */
    protected void updateSize() {
        measureItemSize();
        Dimension dimension = new Dimension(itemSize, itemSize);

        if ((_modifyScope == 0) ? !horizontal : !horizontal)
            dimension.height = sizes.getTotalSize(model.getRowCount());
        else
            dimension.width = sizes.getTotalSize(model.getRowCount());

        setSize(dimension);
    }

    /**
     * Passes the event to the registered listeners through the multicaster, and does nothing when
     * none is registered.
     */
    protected void fireEvent(BorderEvent e) {
        if ((_modifyScope == 0) ? !listeners.hasListeners()
                : !listeners.hasListeners())
            return;
        listeners.dispatch(e);
    }

    /**
     * Maps the press to a row and ignores it when it lies past that row's trailing edge, which can
     * only happen beyond the last item. Otherwise it records pressIndex, then either starts a
     * resize with event 4 or, in a horizontal strip with selection allowed, sets pressed so that a
     * following drag can move the item.
     */
    protected void onMousePressed(MouseEvent e) {
        int position;
        int x = e.getX();
        int y = e.getY();
        hoverIndex = -1;

        if ((_modifyScope != 0) || listeners.hasListeners()) {

            if ((_modifyScope == 0) ? horizontal
                    : horizontal)
                position = indexAt(x);
            else
                position = indexAt(y);

            int index = position;
            Rectangle bounds = getItemBounds(index);

            if ((_modifyScope == 0) ? horizontal
                    : horizontal) {
                if ((_modifyScope == 0) ? x > bounds.x + bounds.width
                        : x > bounds.x + bounds.width)
                    return;

                pressIndex = index;
                // Example: an item at x 100 with width 50 and the default margin of 8 has its
                // resize zone from 142 to 150, so a press at 145 starts a resize with dragOffset
                // 5.
                if ((_modifyScope == 0) ? x >= bounds.x + bounds.width - resizeMargin
                        : x >= bounds.x + bounds.width - resizeMargin)
                    if (resizable) {
                        // When sizes is an IndexedIntValue, a press in the resize zone of any row
                        // but 0 is dropped, and no selecting press is started either.
                        if ((_modifyScope == 0) ? sizes instanceof IndexedIntValue
                                && index != 0
                                : sizes instanceof IndexedIntValue && index != 0)
                            return;

                        dragOffset = bounds.x + bounds.width - x;
                        resizing = true;

                        // 4: resizing starts
                        fireEvent(new BorderEvent(this, 4, pressIndex, x, y));

                        return;
                    }
                if ((_modifyScope == 0) ? !selectable
                        : !selectable)
                    return;

                this.pressed = true;
            } else {
                if ((_modifyScope == 0) ? y > bounds.y + bounds.height
                        : y > bounds.y + bounds.height)
                    return;

                pressIndex = index;
                // In a vertical strip only presses in the resize zone matter; elsewhere pressed
                // stays unset, so no item drag can follow.
                if (y < bounds.y + bounds.height - resizeMargin)
                    return;

                if ((_modifyScope == 0) ? !resizable
                        : !resizable)
                    return;

                if ((_modifyScope == 0) ? sizes instanceof IndexedIntValue
                        && index != 0
                        : sizes instanceof IndexedIntValue && index != 0)
                    return;

                dragOffset = bounds.y + bounds.height - y;
                resizing = true;

                fireEvent(new BorderEvent(this, 4, pressIndex, x, y));
            }
        }
    }

    // moving the mouse: hover and the resize cursor
    protected void onMouseMoved(MouseEvent e) {
        // Position along the layout axis; the hit tests below compare only this coordinate.
        int Position = (horizontal ? e.getX() : e.getY());

        int index = indexAt(Position);
        if (hoverEnabled) {
            // Repaints both the previously hovered row and the new one, so the hover flag 64 moves
            // from one to the other.
            if (index >= 0)
                if (index != hoverIndex) {
                    int newIndex = hoverIndex;
                    hoverIndex = index;
                    repaintItem(newIndex);
                    repaintItem(hoverIndex);
                }
        }

        // Applies the same rule as onMousePressed, so the resize cursor only appears where a press
        // could start a resize.
        if ((_modifyScope == 0) ? sizes instanceof IndexedIntValue
                && index != 0
                : sizes instanceof IndexedIntValue && index != 0) {
            setCursor(defaultCursor);
            return;
        }

        Rectangle bounds = getItemBounds(index);

        if ((_modifyScope == 0) ? horizontal
                : horizontal) {
            if (Position <= bounds.x + bounds.width
                    && Position >= bounds.x + bounds.width - resizeMargin
                    && resizable) {
                setCursor(horizontalResizeCursor);
                return;
            }
        } else {
            if (Position <= bounds.y + bounds.height
                    && Position >= bounds.y + bounds.height - resizeMargin
                    && resizable) {
                setCursor(verticalResizeCursor);
                return;
            }
        }

        setCursor(defaultCursor);
    }

    // dragging: resize or drag the pressed item
    protected void onMouseDragged(MouseEvent e) {
        int position;
        int x;
        int y;
        hoverIndex = -1;

        if (!listeners.hasListeners())
            return;

        if (!resizing && !dragging && !pressed) {
            setCursor(defaultCursor);
            return;
        }

        x = e.getX();
        y = e.getY();

        if (resizing) {
            if ((_modifyScope == 0) ? sizes instanceof IndexedIntValue
                    && pressIndex != 0
                    : sizes instanceof IndexedIntValue
                            && pressIndex != 0) {
                setCursor(defaultCursor);
                return;
            }

            // Item lengths change only when draggable is set; event 5 is fired either way.
            if (draggable) {
                Rectangle bounds = getItemBounds(pressIndex);

                if ((_modifyScope == 0) ? horizontal
                        : horizontal)
                    position = x;
                else
                    position = y;

                int start;
                if (horizontal)
                    start = bounds.x;
                else
                    start = bounds.y;

                // Continuing the press example: start 100, pointer at 160 and dragOffset 5 give a
                // new length of 65; anything under 4 pixels is raised to 4.
                int size = (position - start) + dragOffset;
                if ((_modifyScope == 0) ? size < 4 : size < 4)
                    size = 4;

                // Writing into sizes and then calling updateSize resizes the whole component, so
                // the following items shift.
                sizes.setItemSize(pressIndex, size);
                updateSize();
            }

            // 5: resizing in progress
            fireEvent(new BorderEvent(this, 5, pressIndex, x, y));

            return;
        }

        // The first drag after a selecting press turns it into an item drag, so event 1 fires once
        // and later moves fire event 2.
        if (pressed) {
            pressed = false;
            dragging = true;
            // 1: dragging starts
            fireEvent(new BorderEvent(this, 1, pressIndex, x, y));

            return;
        }

        if (dragging) {
            setCursor(moveCursor);
            // 2: dragging in progress
            fireEvent(new BorderEvent(this, 2, pressIndex, x, y));
            return;
        }

        setCursor(defaultCursor);
    }

    // release: a resize or drag ends
    protected void onMouseReleased(MouseEvent e) {
        hoverIndex = -1;

        int x = e.getX();
        int y = e.getY();

        if (listeners.hasListeners()) {
            if (resizing) {
                // 6: resizing finished
                fireEvent(new BorderEvent(this, 6, pressIndex, x, y));
                repaint();
            }
            if (dragging) {
                // 3: item dropped
                fireEvent(new BorderEvent(this, 3, pressIndex, x, y));
                repaint();
            }
        }

        resizing = false;
        dragging = false;
        pressed = false;

        setCursor(defaultCursor);
    }

    /**
     * Clears the hover highlight by repainting the row that was hovered.
     */
    protected void onMouseExited(MouseEvent evt) {
        if ((_modifyScope == 0))
            if (hoverEnabled) {
                int hoverIndex2 = hoverIndex;
                hoverIndex = -1;

                repaintItem(hoverIndex2);
            }

        setCursor(defaultCursor);
    }

    // click: the pressed item is reported
    protected void onMouseClicked(MouseEvent e) {
        hoverIndex = -1;

        int x = e.getX();
        int y = e.getY();
        int position;
        if ((_modifyScope == 0) ? horizontal
                : horizontal)
            position = x;
        else
            position = y;
        int index = indexAt(position);
        if ((_modifyScope == 0)) {
            if (index == pressIndex)
                // 0: item clicked
                fireEvent(new BorderEvent(this, 0, index, x, y));

            setCursor(defaultCursor);
        }
    }

    /**
     * Returns a rectangle in the component's own coordinates: getBounds gives parent coordinates,
     * so x and y are zeroed first. The along-axis start is the sum of the preceding item lengths,
     * the length is the item's own, and the cross axis keeps the full component extent. Rows of 50
     * and 30 give row 1, in a horizontal strip, x 50 and width 30.
     */
    public Rectangle getItemBounds(int index) {
        Rectangle bounds = getBounds();
        if (bounds == null)
            return new Rectangle();

        bounds.x -= bounds.x;
        bounds.y -= bounds.y;

        int offset = 0;
        for (int i = 0; (_modifyScope == 0) ? i < index
                : i < index; i++)
            offset += sizes.getItemSize(i);

        if ((_modifyScope == 0) ? horizontal
                : horizontal) {
            bounds.x = offset;
            bounds.width = sizes.getItemSize(index);
            return bounds;
        }

        bounds.y = offset;
        bounds.height = sizes.getItemSize(index);

        return bounds;
    }

    /**
     * Restricts the repaint to one item's rectangle, so a hover change does not redraw the whole
     * strip.
     */
    public void repaintItem(int index) {
        Rectangle bounds = getItemBounds(index);

        if ((_modifyScope == 0) ? bounds != null
                : bounds != null)
            repaint(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * Paints without clearing first; the background fill is left to paintComponent.
     */
    public void update(Graphics graphics) {
        paint(graphics);
    }

    /**
     * Paints only the rows that intersect the clip. The clip's start and end along the axis are
     * mapped through indexAt to the first and last rows, and each row gets its own Renderer view
     * from the ItemFactory. The space after the last painted row is filled with the background
     * when the component is opaque and has no image.
     */
    public void paintComponent(Graphics graphics) {
        if ((_modifyScope == 0))
            if (paused)
                return;

        super.paintComponent(graphics);

        Rectangle clipBounds = graphics.getClipBounds();
        if (clipBounds == null)
            return;

        Rectangle bounds = new Rectangle(0, 0, getSize().width, getSize().height);

        if ((_modifyScope == 0))
            if (bounds.isEmpty())
                return;

        if ((_modifyScope == 0) ? !clipBounds.isEmpty()
                : !clipBounds.isEmpty()) {
            graphics.setClip(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);

            int count = (_modifyScope == 0) ? model == null ? 0 : model.getRowCount() : model
                    .getRowCount();
            int position;
            if ((_modifyScope == 0) ? horizontal
                    : horizontal)
                position = clipBounds.x;
            else
                position = clipBounds.y;
            int range;
            if ((_modifyScope == 0) ? horizontal
                    : horizontal)
                range = clipBounds.width;
            else
                range = clipBounds.height;
            // Both ends come from indexAt, so a clip that extends past the last item still ends at
            // the last row.
            int first = (_modifyScope == 0) ? indexAt(position) < count ? indexAt(position)
                    : count : indexAt(position);
            int last = (_modifyScope == 0) ? indexAt(position + range) < count ? indexAt(position
                    + range)
                    : count : indexAt(position + range);
            // 1 marks a disabled component
            int format = (isEnabled() ? 0 : 1) | focusFlags;

            if ((_modifyScope != 0) || count > 0) {
                if ((_modifyScope != 0) || first >= 0) {
                    // The rectangle starts at the first visible row and is advanced by each row's
                    // length, so only the first row's position needs summing.
                    Rectangle itemBounds = getItemBounds(first);
                    for (int index = first; index <= last; index++) {

                        if ((_modifyScope == 0) ? horizontal
                                : horizontal)
                            itemBounds.width = sizes.getItemSize(index);
                        else
                            itemBounds.height = sizes.getItemSize(index);

                        Object value = model.getValueAt(index);

                        // 4 marks the selected item, 64 the item under the mouse
                        int flags = format | (index == selected ? 4 : 0);
                        flags |= index == hoverIndex ? hoverEnabled ? 64 : 0 : 0;

                        graphics.setColor(getBackground());
                        graphics.setFont(getFont());

                        Renderer view = renderer == null ? null : renderer.createView(index, value, flags);

                        if (view != null) {
                            // The clip is narrowed to the item so the view cannot draw over its
                            // neighbours, then restored to the original clip for the next row.
                            graphics.clipRect(itemBounds.x, itemBounds.y, itemBounds.width,
                                    itemBounds.height);
                            view.paint(value, graphics, itemBounds, flags, this);
                            graphics.setClip(clipBounds.x, clipBounds.y, clipBounds.width,
                                    clipBounds.height);
                        }

                        if ((_modifyScope == 0) ? horizontal
                                : horizontal)
                            itemBounds.x += itemBounds.width;
                        else
                            itemBounds.y += itemBounds.height;
                    }

                    // After the loop, itemBounds starts where painting stopped; stretching it to
                    // the component's far edge marks the leftover area to fill.
                    if ((_modifyScope == 0) ? horizontal
                            : horizontal)
                        itemBounds.width = bounds.x + bounds.width - itemBounds.x;
                    else
                        itemBounds.height = bounds.y + bounds.height - itemBounds.y;

                    if ((_modifyScope == 0) ? itemBounds.width > 0 && itemBounds.height > 0
                            : true) {
                        if ((_modifyScope == 0) ? isOpaque()
                                : isOpaque())
                            if (image == null) {
                                graphics.setColor(getBackground());

                                graphics.fillRect(itemBounds.x, itemBounds.y, itemBounds.width,
                                        itemBounds.height);
                            }
                    }
                } else if ((_modifyScope == 0) ? isOpaque()
                        : isOpaque())
                    if (image == null) {
                        graphics.setColor(getBackground());

                        graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
                    }
            } else if ((_modifyScope == 0) ? isOpaque()
                    : isOpaque())
                if (image == null) {
                    graphics.setColor(getBackground());

                    graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
                }
        }
    }

    /**
     * After the default fields, writes a Hashtable holding whichever of the transient model,
     * renderer and sizes are Serializable; the others are not written.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();

        Hashtable hashtable = new Hashtable(3);
        if (model instanceof Serializable)
            hashtable.put("", model);
        if (renderer instanceof Serializable)
            hashtable.put("", renderer);
        if (sizes instanceof Serializable)
            hashtable.put("", sizes);

        stream.writeObject(hashtable);
    }

    /**
     * Rebuilds the listener multicaster, which is never written, then takes the model, renderer
     * and sizes back from the table, accepting each only if the value has the expected type.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        listeners = new EventMulticaster();

        Hashtable hashtable = (Hashtable) stream.readObject();

        Object value = hashtable.get("");
        if ((_modifyScope == 0) ? value instanceof DataModel
                : value instanceof DataModel)
            model = (DataModel) value;

        value = hashtable.get("");
        if ((_modifyScope == 0) ? value instanceof ItemFactory
                : value instanceof ItemFactory)
            renderer = (ItemFactory) value;

        value = hashtable.get("");
        if (value instanceof IndexedValues)
            sizes = (IndexedValues) value;
    }

    /**
     * Indices 0 and 1 are the UIManager keys for the foreground and background colours; index 2 is
     * the text measured for a vertical strip's thickness.
     */
    static private String _strings[];

    static {
        // Fills _strings and creates the cursors that all instances share.
        String[] strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        _strings = strings;

        defaultCursor = Cursor.getDefaultCursor();
        moveCursor = new Cursor(Cursor.MOVE_CURSOR);
        horizontalResizeCursor = new Cursor(Cursor.W_RESIZE_CURSOR);
        verticalResizeCursor = new Cursor(Cursor.N_RESIZE_CURSOR);
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, so characters 0,
     * 5 and 10 share a key; the result is interned.
     */
    static private String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 48;
                break;
            case 1:
                key = 107;
                break;
            case 2:
                key = 47;
                break;
            case 3:
                key = 80;
                break;
            default:
                key = 7;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
