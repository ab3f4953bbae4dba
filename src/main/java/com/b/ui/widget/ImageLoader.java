/*
 * Loads AWT images from file paths, URLs, search paths, class resources, Variants, streams or
 * existing images. Results go into three static ImageCache instances: URL text to image, source
 * object to image, and image to greyed copy. Most loaders use the component's toolkit when a
 * component is given and the default toolkit otherwise. The waitForLoad overloads pass the result
 * to isImageLoaded, which blocks on a MediaTracker until loading ends. URL and class-resource
 * loads share imageCache, so a URL fetched either way is created once, while plain path and
 * search-path loads go straight to the toolkit uncached.
 */
package com.b.ui.widget;

import com.borland.dx.dataset.Variant;
import com.borland.jb.util.SearchPath;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import javax.swing.GrayFilter;

public class ImageLoader implements Serializable {
    /**
     * All three caches are created by the static block at the end of the class, with capacities
     * 32, 16 and 48.
     */
    static ImageCache imageCache; // URL -> Image
    static ImageCache objectCache; // Object -> Image (object is InputStream or Image)
    static ImageCache disabledCache; // Image -> disabled image

    /**
     * These setters and getters only delegate to the ImageCache. Because the caches are static, a
     * size set here applies to every caller sharing this class.
     */
    public static void setImageCacheSize(int size) {
        imageCache.setCapacity(size);
    }

    public static int getImageCacheSize() {
        return imageCache.getCapacity();
    }

    public static void setObjectCacheSize(int size) {
        objectCache.setCapacity(size);
    }

    public static int getObjectCacheSize() {
        return objectCache.getCapacity();
    }

    public static void setDisabledCacheSize(int size) {
        disabledCache.setCapacity(size);
    }

    public static int getDisabledCacheSize() {
        return disabledCache.getCapacity();
    }

    // Load the specified image.
    public static Image loadImage(String path, Component component) {
        // A SecurityException from the toolkit is swallowed and turns into a null result.
        try {
            return (component == null)
                    ? Toolkit.getDefaultToolkit().getImage(path)
                    : component.getToolkit().getImage(path);
        } catch (SecurityException e) {
        }
        return null;
    }

    // Load the specified image.
    public static Image loadImage(String path, Component component,
                                  boolean waitForLoad) {
        Image image = loadImage(path, component);
        if (image == null)
            return image;
        // When waitForLoad is true this blocks until the image finishes loading or fails. The
        // boolean from isImageLoaded is dropped, so an image whose load failed is still returned.
        if (waitForLoad) {
            isImageLoaded(component, image);
        }
        return image;
    }

    // Load the specified image.
    public static Image loadImage(URL url, Component component) {
        // The cache is keyed by url.toString(), so two URL objects with the same text share one
        // entry.
        Image image = imageCache.getImage(url.toString());
        if (image == null) {
            try {
                image = (component == null)
                        ? Toolkit.getDefaultToolkit().getImage(url)
                        : component.getToolkit().getImage(url);
            } catch (SecurityException e) {
            }
            // Only non-null results are cached, so a load refused for security reasons is tried
            // again on the next call.
            if (image != null) {
                imageCache.putImage(url.toString(), image, component);
            }
            return image;
        }
        return image;
    }

    // Load the specified image.
    public static Image loadImage(URL url, Component component,
                                  boolean waitForLoad) {
        Image image = loadImage(url, component);
        if (image == null)
            return image;
        // Same wait as the path overload: the load outcome is not reported to the caller.
        if (waitForLoad) {
            isImageLoaded(component, image);
        }
        return image;
    }

    // Load the specified image from the supplied searchPath.
    public static Image loadImage(SearchPath path,
                                  String file, Component component) {
        try {
            Toolkit toolkit = (component == null)
                    ? Toolkit.getDefaultToolkit()
                    : component.getToolkit();
            // path.getPath(file) resolves file against the search path, and the result goes to
            // Toolkit.getImage(String) without touching imageCache.
            return toolkit.getImage(path.getPath(file));
        } catch (SecurityException e) {
        }
        return null;
    }

    // Load the specified image from the supplied searchPath.
    public static Image loadImage(SearchPath path,
                                  String file, Component component,
                                  boolean waitForLoad) {
        Image image = loadImage(path, file, component);
        if (image == null)
            return image;
        // Same wait as the other waitForLoad overloads.
        if (waitForLoad) {
            isImageLoaded(component, image);
        }
        return image;
    }

    /**
     * component must be non-null. Its runtime class is the base for resolving file, and it is also
     * used to create and prepare the image.
     */
    public static Image loadImageFor(String file, Component component) {
        return loadResourceImage(file, component, component.getClass());
    }

    /**
     * With no component, the image is created and prepared through the default toolkit.
     */
    public static Image loadImage(String file, Class relativeClass) {
        return loadResourceImage(file, null, relativeClass);
    }

    public static Image loadResourceImage(String file, Component component,
                                          Class relativeClass) {
        try {
            // Class.getResource resolves a relative name against relativeClass's package, and a
            // name starting with '/' from the classpath root. Not found gives null without any
            // error report.
            java.net.URL url = relativeClass.getResource(file);
            if (url == null)
                return null;
            // This shares imageCache with loadImage(URL, Component) and uses the same URL-text
            // key.
            Image image = imageCache.getImage(url.toString());
            if (image != null)
                return image;
            // getContent picks a content handler by resource type. An Image is used as is, an
            // ImageProducer is turned into an Image, and any other content yields null without
            // caching.
            Object content = url.getContent();
            if (content instanceof Image) {
                image = (Image) content;
            } else if (content instanceof ImageProducer) {
                image = (component == null)
                        ? Toolkit.getDefaultToolkit().createImage(
                        (ImageProducer) content)
                        : component.createImage((ImageProducer) content);
            } else
                return null;
            // prepareImage starts the asynchronous load so pixel data arrives before first paint,
            // and -1, -1 asks for the natural size. Both branches cache the prepared image.
            if (component == null) {
                Toolkit.getDefaultToolkit().prepareImage(image, -1, -1, component);
                imageCache.putImage(url.toString(), image, component);
                return image;
            }
            component.prepareImage(image, component);
            imageCache.putImage(url.toString(), image, component);
            return image;
        } catch (java.io.IOException e) {
            // Failures are written to standard error with file, component and class, assembled
            // from the strings fragments, and the method then returns null.
            System.err.println(strings[4] + file + strings[1] +
                    component + strings[3] +
                    relativeClass);

        } catch (Exception e) {
            System.err.println(strings[0] + e +
                    strings[2] + file +
                    strings[1] + component + strings[3] +
                    relativeClass);
        }
        return null;
    }

    // Load an image from a provided object.
    public static Image loadImage(Object source, Component component)
            throws java.io.IOException {
        if (source == null)
            return null;

        // A Variant is unwrapped to its InputStream, and from then on that stream, not the
        // Variant, is the cache key. A null Variant yields null.
        if (source instanceof Variant) {
            Variant variant = (Variant) source;
            if (variant.isNull())
                return null;
            source = variant.getInputStream();
        }

        // A cache hit needs the same object to be passed again. An Image source is cached as
        // mapping to itself.
        Image image = objectCache.getImage(source);
        if (image != null)
            return image;

        if (source instanceof Image) {
            image = (Image) source;
        } else if (source instanceof InputStream) {
            InputStream inputStream = (InputStream) source;
            // reset() rewinds to the stream's mark so bytes consumed by an earlier reader are read
            // again. Any IOException from reset or from the read propagates to the caller.
            inputStream.reset();

            byte[] data = readFully(inputStream);

            Toolkit toolkit = (component == null)
                    ? Toolkit.getDefaultToolkit()
                    : component.getToolkit();

            // createImage(byte[]) decodes asynchronously, so undecodable bytes still yield an
            // Image; the failure only shows when the load is tracked, for example by
            // isImageLoaded.
            image = toolkit.createImage(data);
        } else {
            return null;
        }

        if (image != null) {
            objectCache.putImage(source, image, component);
        }

        return image;
    }

    // Load an image from a provided object.
    public static Image loadImage(Object source, Component component,
                                  boolean waitForLoad) throws IOException {
        Image image = loadImage(source, component);
        if (image == null)
            return image;
        // Same wait as the other waitForLoad overloads: the image is returned whether or not its
        // load succeeded.
        if (waitForLoad) {
            isImageLoaded(component, image);
        }
        return image;
    }

    // Reads to the end of the stream, whatever available() reports.
    private static byte[] readFully(InputStream inputStream) throws IOException {
        return inputStream.readAllBytes();
    }

    // Test to see if an image is loaded without error.
    public static boolean isImageLoaded(Component component, Image image) {
        // make sure there's an image.
        if (image == null)
            return false;

        // Check the image load.
        int status = image.getWidth(null);
        // getWidth returns -1 while the width is unknown, so a non-positive value means the load
        // has not finished or has failed. A positive width counts as success without waiting.
        if (status <= 0) {
            // MediaTracker needs a component, so when none is given a new TrackerComponent is
            // passed instead.
            MediaTracker tracker = new MediaTracker(component != null ? component : new TrackerComponent());
            tracker.addImage(image, 1);
            try {
                // This blocks the calling thread, including the event dispatch thread, until image
                // 1 completes or errors. An interrupt ends the wait early, and the error check
                // then reflects the state reached so far.
                tracker.waitForID(1);
            } catch (InterruptedException e) {
            }
            return !tracker.isErrorID(1);
        }
        return true;
    }

    // DisabledImage is like Swing's createDisabledImage, but caches results for
    // quicker retrieval
    public static Image getDisabledImage(Component component, Image image) {
        // The cache is keyed by the source Image object, so each distinct image is grey-filtered
        // once while its entry stays cached.
        Image disabledImage = disabledCache.getImage(image);
        if (disabledImage == null) {
            disabledImage = GrayFilter.createDisabledImage(image);
            disabledCache.putImage(image, disabledImage, component);
        }
        return disabledImage;
    }

    public static int mode;

    // Decodes the message fragments used in the load error reports.
    static {
        String[] as = new String[5];
        char[] cs = "".toCharArray();
        for (int pos = 0; pos < cs.length; pos++) {
            char c = cs[pos];
            char key;
            switch (pos % 5) {
                case 0:
                    key = '\001';
                    break;
                case 1:
                    key = '\027';
                    break;
                case 2:
                    key = ';';
                    break;
                case 3:
                    key = '5';
                    break;
                default:
                    key = 'L';
                    break;
            }
            cs[pos] = (char) (c ^ key);
        }
        as[0] = new String(cs).intern();
        cs = "".toCharArray();
        for (int pos = 0; pos < cs.length; pos++) {
            char c = cs[pos];
            char key;
            switch (pos % 5) {
                case 0:
                    key = '\001';
                    break;
                case 1:
                    key = '\027';
                    break;
                case 2:
                    key = ';';
                    break;
                case 3:
                    key = '5';
                    break;
                default:
                    key = 'L';
                    break;
            }
            cs[pos] = (char) (c ^ key);
        }
        as[1] = new String(cs).intern();
        cs = "".toCharArray();
        for (int pos = 0; pos < cs.length; pos++) {
            char c = cs[pos];
            char key;
            switch (pos % 5) {
                case 0:
                    key = '\001';
                    break;
                case 1:
                    key = '\027';
                    break;
                case 2:
                    key = ';';
                    break;
                case 3:
                    key = '5';
                    break;
                default:
                    key = 'L';
                    break;
            }
            cs[pos] = (char) (c ^ key);
        }
        as[2] = new String(cs).intern();
        cs = "".toCharArray();
        for (int pos = 0; pos < cs.length; pos++) {
            char c = cs[pos];
            char key;
            switch (pos % 5) {
                case 0:
                    key = '\001';
                    break;
                case 1:
                    key = '\027';
                    break;
                case 2:
                    key = ';';
                    break;
                case 3:
                    key = '5';
                    break;
                default:
                    key = 'L';
                    break;
            }
            cs[pos] = (char) (c ^ key);
        }
        as[3] = new String(cs).intern();
        cs = "".toCharArray();
        for (int pos = 0; pos < cs.length; pos++) {
            char c = cs[pos];
            char key;
            switch (pos % 5) {
                case 0:
                    key = '\001';
                    break;
                case 1:
                    key = '\027';
                    break;
                case 2:
                    key = ';';
                    break;
                case 3:
                    key = '5';
                    break;
                default:
                    key = 'L';
                    break;
            }
            cs[pos] = (char) (c ^ key);
        }
        as[4] = new String(cs).intern();
        // strings is read only by the error reports in loadResourceImage, which use slots 0 to 4.
        strings = as;
    }

    private static String[] strings;

    static {
        // Static initialisers run in textual order before any static method is called, so the
        // caches exist before first use.
        imageCache = new ImageCache(32);
        objectCache = new ImageCache(16);
        disabledCache = new ImageCache(48);
    }
}
