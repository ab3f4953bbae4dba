package com.b.b.border;

import com.app.cache.CellEditor;
import com.app.cache.PaintContext;
import com.borland.dx.dataset.Variant;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * Cell editor that picks a file through a load dialog and holds the file's bytes as an input
 * stream inside a Variant.
 */
public class FileInputCanvas
    extends Canvas
    implements CellEditor, Serializable
{
    private Variant value;

    /**
     * Constructor for FileInputCanvas
     */
    public FileInputCanvas()
    {
        super();
        value = new Variant();
        value.setInputStream(null);
    }

    //---------------------------------------------------------------------
    //  CellEditor Interface
    //---------------------------------------------------------------------
    /**
     * getComponent
     *
     * @return Component
     */
    public Component getComponent()
    {
        return this;
    }

    /**
     * attach
     *
     * @param value Object
     * @param cellbounds Rectangle
     * @param paintcontext PaintContext
     * @return void
     */
    public void attach(Object value, Rectangle cellbounds, PaintContext paintcontext)
    {
        // Walks up from the site component, or from this canvas when there is no context, to the
        // enclosing Frame that owns the dialog.
        Component comp = (paintcontext == null ? this :
                          paintcontext.getSiteComponent());
        while (comp != null && !(comp instanceof Frame))
        {
            comp = comp.getParent();
        }
        if (comp != null
            && comp instanceof Frame)
        {
            FileDialog fd = new FileDialog( (Frame) comp,
                ImageMessages.FILE_DIALOG_TITLE,
                FileDialog.LOAD);
            fd.setDirectory(null);
            // FileDialog is modal, so this waits until the user picks a file or cancels.
            fd.show();
            String d = fd.getDirectory();
            String f = fd.getFile();

            String path = null;
            // On cancel the directory or file is null. The cell, if there is a context, then gives up
            // focus and the value stays as it was.
            if (d == null)
            {
                if (paintcontext != null) paintcontext.closeEditorSilently(false);
            }
            else if (f == null)
            {
                if (paintcontext != null) paintcontext.closeEditorSilently(false);
            }
            else
            {
                path = d + f;
                try (FileInputStream fs = new FileInputStream(path))
                {
                    // The whole file is copied into memory, and the stored stream reads from that
                    // copy; the file itself is closed when the block ends.
                    byte bytes[] = readFully(fs);

                    this.value.setInputStream(new ByteArrayInputStream(bytes));
                    if (paintcontext != null) paintcontext.closeEditorSilently(true);
                }
                catch (Exception ex)
                {
                    // a file that cannot be read leaves the value unchanged
                }
            }
        }
        else
        {
            // Without an enclosing Frame no dialog can be shown, so attach fails with a
            // RuntimeException.
            throw new RuntimeException(ImageMessages.NO_FRAME_MESSAGE);
        }
    }

    /**
     * Reads exactly as many bytes as available() reports at the start. It returns null if the
     * stream ends before that count. Example: available() of 0 gives an empty array.
     */
    private static byte[] readFully(InputStream input) throws IOException
    {
        // estimate size of the stream
        int length = input.available();
        byte[] buffer = new byte[length];
        int offset = 0;
        while (offset < length)
        {
            int read = input.read(buffer, offset, length - offset);
            if (read < 0)
            {
                return null;
            }
            offset += read;
        }
        return buffer;
    }

    /**
     * getValue
     *
     * @return Object
     */
    public Object getValue()
    {
        // Null until a file has been read, since the constructor stores a null stream.
        return value.getInputStream();
    }

    /**
     * ensureVisible
     *
     * @param rect Rectangle
     * @return void
     */
    public void ensureVisible(Rectangle rect)
    {

    }

    /**
     * isEditing
     *
     * @return boolean
     */
    public boolean isEditing()
    {
        // Always reports editing. stopEditing, ensureVisible and the key-listener methods do
        // nothing.
        return true;
    }

    /**
     * stopEditing
     *
     * @param b boolean
     * @return void
     */
    public void stopEditing(boolean b)
    {

    }

    /**
     * addKeyListener
     *
     * @param keylistener KeyListener
     * @return void
     */
    public void addKeyListener(KeyListener keylistener)
    {

    }

    /**
     * removeKeyListener
     *
     * @param keylistener KeyListener
     * @return void
     */
    public void removeKeyListener(KeyListener keylistener)
    {

    }


}
