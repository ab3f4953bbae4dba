/*
 * A Swing base component that enables focus, mouse, motion and key events and passes each through
 * an enabled check and a consumed check into empty onXxx hooks for subclasses to override.
 * ActionEvents posted to it go to a listener list that is created on first use. Painting fills the
 * clip area with a tiled image or the background colour, and a non-null image makes the component
 * report itself opaque. addNotify registers a focus adapter on the enclosing Window and
 * removeNotify removes it. Serialization stores the transient image as a PixelImage after the
 * default fields.
 */
package com.b.b.border;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JComponent;

import com.b.ui.widget.ActionListenerList;
import com.b.ui.widget.ImageLoader;
import com.b.ui.widget.PixelImage;
import com.b.ui.widget.TiledPainter;

/**
 * Base class for components firing action events.
 */
public class ActionComponent extends JComponent implements Serializable {

    /**
     * Fixed so that streams written by writeObject below stay readable after the class is
     * recompiled.
     */
    private static final long serialVersionUID = 200;

    /**
     * attachWindowListener registers this instance and detachWindowListener removes it, so removal
     * works only because both use the same object.
     */
    protected transient WindowListener windowListener = new WindowFocusAdapter(
            this);
    /**
     * Created by the first addActionListener and null until then; fireActionPerformed and
     * removeActionListener treat null as having no listeners.
     */
    protected transient ActionListenerList listeners;
    /**
     * Transient because Image is not serializable; writeObject and readObject carry it as a
     * PixelImage instead.
     */
    protected transient Image image;
    protected boolean focusTraversable = true;
    /**
     * Bit field: processFocusEvent sets 0x2 while focus is held, and setIgnoreFocus clears or sets
     * 0x20.
     */
    protected int focusFlags;
    /**
     * Stops attachWindowListener from registering the listener twice across repeated addNotify
     * calls.
     */
    protected transient boolean listenerAttached = false;

    transient Rectangle bounds = new Rectangle();

    public ActionComponent() {
        super();
        // With these masks enabled, the process*Event overrides below receive the events even when
        // no listener of that kind is registered.
        enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
                | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
        // Calls the JComponent versions directly, so the setOpaque override's visibility check and
        // repaint do not run during construction.
        super.setLayout(new FlowLayout());
        super.setDoubleBuffered(true);
        super.setOpaque(true);
    }

    /**
     * Same setup as the no-argument constructor, but uses the caller's layout manager instead of
     * FlowLayout.
     */
    public ActionComponent(LayoutManager lm) {
        super();
        enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
                | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
        super.setLayout(lm);
        super.setDoubleBuffered(true);
        super.setOpaque(true);
    }

    public synchronized void addActionListener(ActionListener l) {
        if (ActionComponent.flag == 0) {
            if (listeners == null)
                listeners = new ActionListenerList();
        }
        listeners.add(l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        if (ActionComponent.flag == 0) {
            if (listeners == null)
                return;
        }
        listeners.remove(l);
    }

    /**
     * A null image makes painting fall back to the background colour; a non-null image is first
     * passed to ImageLoader with this component, then the component repaints.
     */
    public void setImage(Image img) {
        image = img;
        if (ActionComponent.flag == 0) {
            if (image != null)
                ImageLoader.isImageLoaded(this, image);
            repaint();
        }
    }

    public Image getImage() {
        return image;
    }

    /**
     * While the component is hidden the opacity changes but no repaint is requested.
     */
    public void setOpaque(boolean opaque) {
        super.setOpaque(opaque);
        if (ActionComponent.flag == 0) {
            if (!isVisible())
                return;
        }
        repaint();
    }

    public void setBackground(Color color) {
        super.setBackground(color);
        repaint();
    }

    public void setForeground(Color color) {
        super.setForeground(color);
        repaint();
    }

    /**
     * A non-null image makes this return true, so paintComponent tiles the image even after
     * setOpaque(false).
     */
    public boolean isOpaque() {
        if (ActionComponent.flag == 0) {
            if (image != null)
                return true;
        }
        return super.isOpaque();
    }

    /**
     * Only the clip rectangle is filled, so a partial repaint redraws just the damaged area; when
     * an image is set it is tiled and the method returns before the colour fill.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (isOpaque()) {
            Rectangle clipRect = g.getClipBounds();
            if (ActionComponent.flag == 0) {
                if (image != null) {
                    TiledPainter.drawTiled(image, g,
                            clipRect.x, clipRect.y, clipRect.width,
                            clipRect.height);
                    if (ActionComponent.flag == 0)
                        return;
                }
                g.setColor(getBackground());
            }
            g.fillRect(clipRect.x, clipRect.y, clipRect.width,
                    clipRect.height);
        }
    }

    /**
     * ActionEvents go only to the registered listeners; all other events continue to JComponent
     * dispatch, which calls the process*Event overrides below.
     */
    protected void processEvent(AWTEvent event) {
        if (event instanceof ActionEvent) {
            fireActionPerformed((ActionEvent) event);
            if (ActionComponent.flag == 0)
                return;
        }
        super.processEvent(event);
    }

    protected void fireActionPerformed(ActionEvent event) {
        if (ActionComponent.flag == 0) {
            if (listeners == null)
                return;
        }
        listeners.fire(event);
    }

    /**
     * A disabled component drops key events entirely. Otherwise the superclass first delivers them
     * to KeyListeners, and if one of them consumed the event the onKey hooks are skipped.
     */
    protected void processKeyEvent(KeyEvent event) {
        if (ActionComponent.flag == 0) {
            if (!isEnabled())
                return;
            super.processKeyEvent(event);
        }

        if (ActionComponent.flag == 0) {
            if (event.isConsumed())
                return;
        }
        int nID = event.getID();

        if (ActionComponent.flag == 0) {
            switch (nID) {

            case KeyEvent.KEY_PRESSED:
                onKeyPressed(event);
                break;
            case KeyEvent.KEY_TYPED:
                onKeyTyped(event);
                break;
            case KeyEvent.KEY_RELEASED:
                onKeyReleased(event);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Empty hook for subclasses, called only for an enabled component with an unconsumed event.
     */
    protected void onKeyPressed(KeyEvent event) {
    }

    protected void onKeyTyped(KeyEvent event) {
    }

    protected void onKeyReleased(KeyEvent event) {
    }

    /**
     * Same pattern as processKeyEvent: drop the event when disabled, let MouseListeners see it
     * first, then dispatch by event ID to the onMouse hooks.
     */
    protected void processMouseEvent(MouseEvent event) {
        if (ActionComponent.flag == 0) {
            if (!isEnabled())
                return;
            super.processMouseEvent(event);
        }

        if (ActionComponent.flag == 0) {
            if (event.isConsumed())
                return;
        }
        int nID = event.getID();

        if (ActionComponent.flag == 0) {
            switch (nID) {

            case MouseEvent.MOUSE_PRESSED:
                onMousePressed(event);
                break;
            case MouseEvent.MOUSE_CLICKED:
                onMouseClicked(event);
                break;
            case MouseEvent.MOUSE_RELEASED:
                onMouseReleased(event);
                break;
            case MouseEvent.MOUSE_ENTERED:
                onMouseEntered(event);
                break;
            case MouseEvent.MOUSE_EXITED:
                onMouseExited(event);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Motion events follow the same enabled and consumed checks before reaching onMouseDragged or
     * onMouseMoved.
     */
    protected void processMouseMotionEvent(MouseEvent event) {
        if (ActionComponent.flag == 0) {
            if (!isEnabled())
                return;
            super.processMouseMotionEvent(event);
        }

        if (ActionComponent.flag == 0) {
            if (event.isConsumed())
                return;
        }
        int nID = event.getID();

        if (ActionComponent.flag == 0) {
            switch (nID) {
            case MouseEvent.MOUSE_DRAGGED:
                onMouseDragged(event);
                break;
            case MouseEvent.MOUSE_MOVED:
                onMouseMoved(event);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Only a press with click count 1 requests focus, so the second press of a double click does
     * not request it again; a component that is not focus traversable does not take focus here.
     */
    protected void onMousePressed(MouseEvent event) {
        if (ActionComponent.flag == 0) {
            if (event.getClickCount() != 1)
                return;
            if (ActionComponent.flag == 0) {
                if (!isFocusTraversable())
                    return;
            }
        }
        requestFocus();
    }

    protected void onMouseClicked(MouseEvent event) {
    }

    protected void onMouseReleased(MouseEvent event) {
    }

    protected void onMouseEntered(MouseEvent event) {
    }

    protected void onMouseExited(MouseEvent event) {
    }

    protected void onMouseDragged(MouseEvent event) {
    }

    protected void onMouseMoved(MouseEvent event) {
    }

    protected void setFocusTraversable(boolean traverable) {
        focusTraversable = traverable;
    }

    protected boolean getFocusTraversable() {
        return focusTraversable;
    }

    /**
     * setFocusTraversable controls the answer, so subclasses can keep the component out of
     * keyboard focus.
     */
    public boolean isFocusTraversable() {
        return focusTraversable;
    }

    /**
     * Keeps bit 0x2 of focusFlags in step with focus, for focus-traversable components only; the
     * mask 0xfffffffd clears just that bit. The event then always reaches the superclass, so
     * FocusListeners still fire.
     */
    protected void processFocusEvent(FocusEvent event) {
        if (ActionComponent.flag == 0) {
            if (focusTraversable) {
                switch (event.getID()) {

                case FocusEvent.FOCUS_GAINED:
                    focusFlags |= 0x2;
                    if (ActionComponent.flag == 0)
                        break;
                case FocusEvent.FOCUS_LOST:
                    focusFlags &= 0xfffffffd;
                default:
                    break;
                }
            }
        }
        super.processFocusEvent(event);
    }

    /**
     * Minimum equals preferred, so a layout that respects minimum sizes does not shrink the
     * component below its preferred size.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * The sense is inverted: ignoring focus clears bit 0x20, and not ignoring it sets the bit.
     */
    public void setIgnoreFocus(boolean ignore) {
        if (ignore)
            focusFlags &= ~0x20;
        else
            focusFlags |= 0x20;
    }

    /**
     * The listener can be attached only after super.addNotify has placed the component in a
     * hierarchy; removeNotify detaches before the superclass call, while the parent chain still
     * reaches the window.
     */
    public void addNotify() {
        super.addNotify();
        attachWindowListener();
    }

    public void removeNotify() {
        detachWindowListener();
        super.removeNotify();
    }

    /**
     * Walks up the parent chain to the first Window and registers windowListener there. If there
     * is no Window ancestor yet, nothing is registered and listenerAttached stays false, so a
     * later addNotify tries again.
     */
    protected void attachWindowListener() {
        Container cont = this;
        if (ActionComponent.flag == 0) {
            if (listenerAttached)
                return;
            cont = getParent();
        }

        for (Component parent = cont; parent != null; parent = parent
                .getParent()) {
            if (parent instanceof Window) {
                cont = (Container) parent;
                break;
            }
        }

        if (!(cont instanceof Window))
            return;
        ((Window) cont).addWindowListener(windowListener);
        listenerAttached = true;
    }

    /**
     * Searches the parent chain the same way; listenerAttached is reset even when no Window was
     * found.
     */
    protected void detachWindowListener() {
        Container cont = this;

        for (Component parent = getParent(); parent != null; parent = parent
                .getParent()) {
            if (parent instanceof Window) {
                cont = (Container) parent;
                break;
            }
        }

        if (cont instanceof Window)
            ((Window) cont).removeWindowListener(windowListener);
        listenerAttached = false;
    }

    /**
     * After the default fields, exactly one more object is written: the image as a PixelImage, or
     * null. readObject depends on this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        if (ActionComponent.flag == 0) {
            out.defaultWriteObject();
            if (image != null) {
                out.writeObject(PixelImage.fromImage(image));
                if (ActionComponent.flag == 0)
                    return;
            }
        }

        out.writeObject(null);
    }

    /**
     * Reads the one object that writeObject added. Anything other than a PixelImage, including
     * null, leaves image null.
     */
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        in.defaultReadObject();

        Object obj = in.readObject();
        if (obj instanceof PixelImage)
            image = ((PixelImage) obj).getImage();
    }

    /**
     * Result of the reflective lookup in the static initializer below.
     */
    static boolean methodAvailable;
    /**
     * Holds the class loaded in the static initializer so that a second lookup reuses it.
     */
    static Class cachedClass;

    // Records whether the looked-up class offers the looked-up method.
    static {
        methodAvailable = true;
        try {
            Class clazz;
            if (ActionComponent.cachedClass != null) {
                clazz = ActionComponent.cachedClass;
            } else {
                clazz = ActionComponent.cachedClass = ActionComponent
                        .loadClass(fromXorChars(toXorChars("")));
            }
            // A null parameter array makes getMethod look for a public method with no parameters.
            // A missing class arrives as NoClassDefFoundError from loadClass and a missing method
            // as NoSuchMethodException; either one sets the flag false.
            methodAvailable = clazz.getMethod(fromXorChars(toXorChars("")),
                    (java.lang.Class[]) null) != null;
        } catch (NoSuchMethodException | NoClassDefFoundError exception) {
            methodAvailable = false;
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * static initializer can catch both kinds of failure in one clause.
     */
    static Class loadClass(String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    /**
     * Strings of length 0 or of length 2 and more are returned as their characters unchanged; only
     * a one-character string has its char XORed with 43.
     */
    private static char[] toXorChars(String string) {
        char[] cs = string.toCharArray();
        if (cs.length >= 2 || cs.length == 0)
            return cs;

        cs[0] ^= 43;
        return cs;
    }

    /**
     * Each char is XORed in place with a key chosen by its index mod 5 (120, 72, 14, 63, 43 for
     * remainders 0 to 4), so index 7 uses 14. The array passed in is modified, and the result is
     * interned.
     */
    private static String fromXorChars(char[] cs) {
        int i = 0;
        while (i < cs.length) {
            cs[i] ^= (i % 5 == 0 ? 120 : i % 5 == 1 ? 72
                    : i % 5 == 2 ? 14 : i % 5 == 3 ? 63 : 43);
            i++;
        }

        return new String(cs).intern();
    }

    /**
     * Static switch read throughout this class and CheckBoxIcon; while it is 0, its default, the
     * guards and early returns above apply.
     */
    public static int flag;
}
