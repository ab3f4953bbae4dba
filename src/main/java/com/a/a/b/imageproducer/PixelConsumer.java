/*
 * Acts as an AWT ImageConsumer that pulls one image from a producer into an ImageSource built by
 * the ImageFactory. requestPixels starts production; the producer then calls setDimensions and
 * setColorModel, then setPixels. On the first setPixels the output image is created from the
 * stored width, height and color model. In direct mode each pixel is converted through its model
 * to RGB; otherwise pixels are stored as they are, but only when their model is the very object
 * recorded earlier. Completion or any failure sets complete, and awaitComplete blocks on this
 * object's monitor until then.
 */
package com.a.a.b.imageproducer;

import com.zendalor.core.ImageException;
import com.zendalor.core.ImageFactory;
import com.zendalor.core.ImageLoadException;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.util.Hashtable;

// Collects the pixels delivered by an ImageProducer into an ImageSource.
class PixelConsumer implements ImageConsumer
{

    protected ImageProducer producer;
    protected ImageFactory context;
    /**
     * Stays null until the first setPixels call creates the image.
     */
    protected ImageSource output;
    /**
     * Holds the same object as output when it was created as an int image, typed for int writes.
     */
    protected IntPixels intPixels;
    /**
     * Holds the same object as output when it was created as a byte image, typed for byte writes.
     */
    protected BytePixels bytePixels;
    /**
     * This value (and height) stays -1 until setDimensions runs, so setDimensions must come before
     * the first setPixels.
     */
    protected int width = -1;
    protected int height = -1;
    protected ColorModel colorModel;

    protected boolean complete;
    protected boolean aborted;
    protected boolean forceDirect;


    public PixelConsumer(
        ImageFactory context, ImageProducer producer, boolean forceDirect)
    {
        this.context = context;
        this.producer = producer;
        this.forceDirect = forceDirect;
    }

    /**
     * Sets aborted before completing, so a thread woken in awaitComplete already sees isAborted
     * return true.
     */
    protected synchronized void abort()
    {
        this.aborted = true;
        this.markComplete();
    }

    protected void consumeBytes(byte[] bytes)
        throws ImageException
    {
        // The image is created only once, so later pixel batches reuse it.
        if (this.output != null)
        {
            return;
        }
        if (this.forceDirect)
        {
            this.createIntPixels();
            return;
        }
        // Without direct mode, byte pixels get a byte-backed image so setRegionCopy can store them
        // unchanged.
        this.createBytePixels();
    }

    protected void consumeInts(int[] ints)
        throws ImageException
    {
        if (this.output != null)
        {
            return;
        }
        // Int pixels get an int-backed image in either mode.
        if (this.forceDirect)
        {
            this.createIntPixels();
            return;
        }
        this.createIntPixels();
    }

    protected void createBytePixels()
        throws ImageException
    {
        if (this.colorModel instanceof IndexColorModel)
        {
            // A map of size 2 gives an indexed image, while a map of size 256, or a non-indexed
            // model, gives a plain byte image.
            if (((IndexColorModel)this.colorModel).getMapSize() <= 2)
            {
                this.output = this.bytePixels =
                    this.context.createIndexedImage(
                        this.width, this.height, this.colorModel);
                return;
            }
        }
        this.output = this.bytePixels =
            this.context.createByteImage(
                this.width, this.height, this.colorModel);
    }

    protected void createIntPixels()
        throws ImageException
    {
        this.output = this.intPixels =
            this.context.createIntImage(
                this.width, this.height, this.colorModel);
    }

    public ImageSource getOutput()
    {
        return this.output;
    }

    public void imageComplete(int how)
    {
        // The consumer detaches before the completion check, so a repeated notification still
        // removes it.
        this.producer.removeConsumer(this);
        if (this.complete)
        {
            return;
        }
        // Any other status, such as SINGLEFRAMEDONE or STATICIMAGEDONE, is treated as success.
        if (how == IMAGEERROR || how == IMAGEABORTED)
        {
            this.abort();
            return;
        }
        this.markComplete();
    }

    public boolean isAborted()
    {
        return this.aborted;
    }

    public void setColorModel(ColorModel model)
    {
        // Direct mode always stores 24-bit RGB.
        if (this.forceDirect)
        {
            // The model the producer offers is ignored here; each pixel is later converted through
            // its own model into this 24-bit RGB layout.
            this.colorModel =
                new DirectColorModel(24, 0x00FF0000, 0x0000FF00, 0x000000FF);
            return;
        }
        this.colorModel = model;
    }

    public void setDimensions(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    protected synchronized void markComplete()
    {
        this.complete = true;
        if (this.output != null)
        {
            // The image finishes its own work before any waiter is woken.
            this.output.completeImage();
        }
        this.notifyAll();
    }

    public void setHints(int hints)
    {
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model,
                          byte[] pixels, int offset, int scansize)
    {
        // Pixels that arrive after completion or abort are dropped.
        if (this.complete) return;
        try
        {
            this.consumeBytes(pixels);
        }
        catch (ImageException e)
        {
            this.abort();
            return;
        }
        if (this.forceDirect)
        {
            this.convertBytes(
                x, y, w, h, model, pixels, offset, scansize);
            return;
        }
        // This is an identity comparison, so an equal but distinct model object still aborts.
        if (model == this.colorModel)
        {
            try
            {
                this.bytePixels.setRegionCopy(
                    x, y, w, h, pixels, offset, scansize);
                return;
            } catch (ImageLoadException e)
            {
                this.abort();
                return;
            }
        }
        // A color model other than the one the image was created with is not supported.
        this.abort();
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model,
                          int[] pixels, int offset, int scansize)
    {
        if (this.complete) return;
        try
        {
            this.consumeInts(pixels);
        }
        catch (ImageException e)
        {
            this.abort();
            return;
        }
        if (this.forceDirect)
        {
            this.convertInts(
                x, y, w, h, model, pixels, offset, scansize);
            return;
        }
        if (model == this.colorModel)
        {
            try
            {
                this.intPixels.putIntsRegion(
                    x, y, w, h, pixels, offset, scansize);
                return;
            } catch (ImageLoadException e)
            {
                this.abort();
                return;
            }
        }
        // A color model other than the one the image was created with is not supported.
        this.abort();
    }

    protected void convertBytes(int x, int y, int width, int height,
			ColorModel model, byte pixels[], int offset,
			int scanSize)
    {
        // The buffer is sized by pixels.length, but only the first width entries are filled for
        // each row. Each row is written as a region one pixel high at y + j.
        final int[] RGB = new int[pixels.length];
        for (int j = 0; j < height; j++)
        {
            for (int i = 0; i < width; i++)
            {
                // Masking turns the signed byte into an index from 0 to 255, so byte -1 becomes
                // 255. With offset 0 and scanSize 10, row 2, column 3 reads index 23.
                RGB[i] = model.getRGB(pixels[offset + j*scanSize + i] & 0xff);
            }
            try
            {
                this.intPixels.putIntsRegion(
                    x, y + j, width, 1, RGB, 0, width);
            } catch (ImageLoadException e)
            {
                this.abort();
            }
        }
    }

    protected void convertInts(int x, int y, int width, int height,
			ColorModel model, int pixels[], int offset,
			int scanSize)
    {
        final int[] RGB = new int[pixels.length];
        for (int j = 0; j < height; j++)
        {
            for (int i = 0; i < width; i++)
            {
                RGB[i] = model.getRGB(pixels[offset + j*scanSize + i]);
            }
            try
            {
                this.intPixels.putIntsRegion(
                    x, y + j, width, 1, RGB, 0, width);
            } catch (ImageLoadException e)
            {
                this.abort();
            }
        }
    }

    public void setProperties(Hashtable props)
    {
    }

    public void requestPixels()
    {
        this.producer.startProduction(this);
    }

    /**
     * Interrupts are swallowed and the loop rechecks complete, so this returns only after
     * markComplete. If production ran synchronously inside requestPixels, complete is already true
     * and the method returns at once.
     */
    public synchronized void awaitComplete()
    {
        while (true)
        {
            try
            {
                if (this.complete) return;
                this.wait();
            }
            catch (java.lang.InterruptedException e)
            {
            }
        }
    }

}
