package com.b.b.border;

import com.app.cache.CellAppearance;
import com.app.cache.Renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Wraps a delegate renderer and passes itself to the delegate as its CellAppearance. The colours
 * then depend on the state bits, while font, alignment, margins and component still come from the
 * caller's site.
 */
public class DecoratedRenderer
    implements Renderer, CellAppearance, Serializable
{
    private static final long serialVersionUID = 200L;

    /**
     * Transient because writeObject writes it by hand, and only when it is Serializable. Any other
     * delegate comes back null after reading.
     */
    transient protected Renderer delegate;

    /**
     * site and state hold the values from the latest measure or paint call. The appearance getters
     * read them, so they answer for the most recent cell only.
     */
    transient protected CellAppearance site;

    protected boolean opaque;

    protected Color selectedForeground, selectedBackground, plainForeground,
        plainBackground;

    protected int state;

    /**
     * Constructs a instance of DecoratedRenderer.
     */
    public DecoratedRenderer()
    {
        // Defaults follow the system text-highlight and menu colours. Instances start non-opaque.
        opaque = false;
        selectedForeground = SystemColor.textHighlightText;
        selectedBackground = SystemColor.textHighlight;
        plainForeground = SystemColor.menuText;
        plainBackground = SystemColor.menu;
    }

    /**
     * Constructs a instance of DecoratedRenderer.
     *
     * @param delegate Renderer
     */
    public DecoratedRenderer(Renderer delegate)
    {
        // this() runs first so the system colours are set before the delegate is stored.
        this();
        this.delegate = delegate;
    }

    /**
     * Constructs a instance of DecoratedRenderer.
     *
     * @param delegate Renderer
     * @param opaque boolean
     */
    public DecoratedRenderer(Renderer delegate, boolean opaque)
    {
        this();
        this.delegate = delegate;
        this.opaque = opaque;
    }

    //---------------------------------------------------------------------
    //  Properties
    //---------------------------------------------------------------------
    /**
     * setDelegate
     *
     * @param delegate Renderer
     * @return void
     */
    public void setDelegate(Renderer delegate)
    {
        this.delegate = delegate;
    }

    /**
     * getDelegate
     *
     * @return Renderer
     */
    public Renderer getDelegate()
    {
        return delegate;
    }

    /**
     * setOpaque
     *
     * @param opaque boolean
     * @return void
     */
    public void setOpaque(boolean opaque)
    {
        this.opaque = opaque;
    }

    /**
     * isOpaque
     *
     * @return boolean
     */
    public boolean isOpaque()
    {
        return opaque;
    }

    /**
     * setSelectedBackground
     *
     * @param selectedBackground Color
     * @return void
     */
    public void setSelectedBackground(Color selectedBackground)
    {
        this.selectedBackground = selectedBackground;
    }

    /**
     * getSelectedBackground
     *
     * @return Color
     */
    public Color getSelectedBackground()
    {
        return selectedBackground;
    }

    /**
     * setSelectedForeground
     *
     * @param selectedForeground Color
     * @return void
     */
    public void setSelectedForeground(Color selectedForeground)
    {
        this.selectedForeground = selectedForeground;
    }

    /**
     * getSelectedForeground
     *
     * @return Color
     */
    public Color getSelectedForeground()
    {
        return selectedForeground;
    }

    /**
     * setPlainBackground
     *
     * @param plainBackground Color
     * @return void
     */
    public void setPlainBackground(Color plainBackground)
    {
        this.plainBackground = plainBackground;
    }

    /**
     * getPlainBackground
     *
     * @return Color
     */
    public Color getPlainBackground()
    {
        return plainBackground;
    }

    /**
     * setPlainForeground
     *
     * @param plainForeground Color
     * @return void
     */
    public void setPlainForeground(Color plainForeground)
    {
        this.plainForeground = plainForeground;
    }

    /**
     * getPlainForeground
     *
     * @return Color
     */
    public Color getPlainForeground()
    {
        return plainForeground;
    }

    //---------------------------------------------------------------------
    //  Renderer implementation
    //---------------------------------------------------------------------

    /**
     * getPreferredSize
     *
     * @param value Object
     * @param g Graphics
     * @param state int
     * @param site CellAppearance
     * @return Dimension
     */
    public Dimension getPreferredSize(Object value, Graphics g, int state, CellAppearance site)
    {
        // Stored before delegating because the delegate gets this object as its appearance and
        // calls back into the getters, which read site and state.
        this.site = site;
        this.state = state;
        if (delegate == null)
        {
            // With no delegate the cell measures 0 by 0.
            return new Dimension();
        }
        else
        {
            return delegate.getPreferredSize(value, g, state, this);
        }
    }

    /**
     * paint
     *
     * @param value Object
     * @param g Graphics
     * @param rect Rectangle
     * @param state int
     * @param site CellAppearance
     * @return void
     */
    public void paint(Object value, Graphics g, Rectangle rect, int state, CellAppearance site)
    {
        this.site = site;
        this.state = state;
        // The fill colour comes from getBackground(), so it depends on the state and site set just
        // above. The previous graphics colour is restored so the delegate starts with it.
        if (opaque)
        {
            Color prev = g.getColor();
            g.setColor(getBackground());
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
            g.setColor(prev);
        }
        // Without a delegate, only the optional fill is drawn.
        if (delegate == null)
        {
            return;
        }
        else
        {
            delegate.paint(value, g, rect, state, this);
        }
    }

    //---------------------------------------------------------------------
    //  CellAppearance implementation
    //---------------------------------------------------------------------

    /**
     * getBackground
     *
     * @return Color
     */
    public Color getBackground()
    {
        // With bit 4 set the colour comes from this object: bit 0x20 picks the plain colour,
        // otherwise the selected one. With bit 4 clear the site decides, or the result is null
        // when there is no site.
        if ((state & 4) != 0)
        {
            if ((state & 0x20) != 0)
            {
                return plainBackground;
            }
            else
            {
                return selectedBackground;
            }
        }
        else
        {
            return (site == null ? null : site.getBackground());
        }
    }

    /**
     * getForeground
     *
     * @return Color
     */
    public Color getForeground()
    {
        if ((state & 4) != 0)
        {
            if ((state & 0x20) != 0)
            {
                return plainForeground;
            }
            else
            {
                return selectedForeground;
            }
        }
        else
        {
            return (site == null ? null : site.getForeground());
        }
    }

    /**
     * isTransparent
     *
     * @return boolean
     */
    public boolean isTransparent()
    {
        // With bit 4 set the cell never reports itself transparent, whatever the site says.
        if ((state & 4) != 0)
        {
            return false;
        }
        else
        {
            return (site == null ? false : site.isTransparent());
        }
    }

    /**
     * getFont
     *
     * @return Font
     */
    public Font getFont()
    {
        return (site == null ? null : site.getFont());
    }

    /**
     * getAlignment
     *
     * @return int
     */
    public int getAlignment()
    {
        // Without a site the alignment is 0.
        return (site == null ? 0 : site.getAlignment());
    }

    /**
     * getItemMargins
     *
     * @return Insets
     */
    public Insets getItemMargins()
    {
        return (site == null ? null : site.getItemMargins());
    }

    /**
     * getSiteComponent
     *
     * @return Component
     */
    public Component getSiteComponent()
    {
        return (site == null ? null : site.getSiteComponent());
    }

    /**
     * writeObject
     *
     * @param out ObjectOutputStream
     * @return void
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
        // A delegate that is not Serializable is written as null.
        out.writeObject(delegate instanceof Serializable ? delegate : null);
    }

    /**
     * readObject
     *
     * @param in ObjectInputStream
     * @return void
     */
    private void readObject(ObjectInputStream in) throws IOException,
        ClassNotFoundException
    {
        in.defaultReadObject();
        Object obj = in.readObject();
        // Anything that is not a Renderer, null included, leaves the delegate null. site is not
        // restored and stays null until the next measure or paint.
        if (obj instanceof Renderer)
        {
            delegate = (Renderer) obj;
        }
    }
}
