/*
 * Answers yes-or-no questions about the image behind an ImageDescriptor. Each check first resolves
 * the descriptor with BitCopy.asSource, then tests either the pixel storage interface or the AWT
 * color model of the result.
 */
package com.a.a.b.imageproducer;

import com.zendalor.core.ImageDescriptor;
import com.zendalor.media.core.support.BitCopy;

import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;

// Static checks on an image's storage and color model.
public class ColorModelChecks
{

    public static boolean isBytePalette(ImageDescriptor desc)
    {
        final ImageSource source = BitCopy.asSource(desc);
        // The ImageSource is passed back into hasIndexedModel as a descriptor, so asSource is
        // applied to it a second time.
        return hasIndexedModel(source) && source instanceof BytePixels;
    }

    public static boolean isStandardRgb(ImageDescriptor desc)
    {
        final ImageSource source = BitCopy.asSource(desc);
        if (!(source.getColorModel() instanceof DirectColorModel)) return false;
        DirectColorModel cm = (DirectColorModel)source.getColorModel();
        // Only exact 8-bit masks in red, green, blue order match. The alpha mask is not checked,
        // so these masks pass with or without alpha.
        return
            cm.getRedMask() == 0xFF0000 &&
            cm.getGreenMask() == 0xFF00 &&
            cm.getBlueMask() == 0xFF;
    }

    public static boolean isWrapped(ImageDescriptor desc)
    {
        return BitCopy.asSource(desc) instanceof WrappedImage;
    }

    public static boolean isBinaryPalette(ImageDescriptor desc)
    {
        // The cast is reached only after isBytePalette has confirmed an IndexColorModel. A
        // two-entry palette matches; a three-entry one does not.
        return isBytePalette(desc) &&
            ((IndexColorModel)BitCopy.asSource(desc).getColorModel()).getMapSize() == 2;
    }

    public static boolean hasIndexedModel(ImageDescriptor desc)
    {
        final ImageSource source = BitCopy.asSource(desc);
        return source.getColorModel() instanceof IndexColorModel;
    }

}
