package com.b.ui.widget;

import java.awt.Component;
import java.awt.Image;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

class ImageLruCache implements Serializable {
    /**
     * The cached images by key.  Not part of the serialized state.
     */
    private transient Hashtable imageMap = new Hashtable();

    /**
     * The keys in access order, most recently used first.  Not part of the
     * serialized state.
     */
    private transient Vector keyOrder = new Vector();

    /**
     * Capacity of the cache after which older elements are thrown away
     * during insertion of new items into the cache.
     */
    int capacity;

    /**
     * Construct a cache with the default capacity of ten images.
     */
    ImageLruCache() {
	this(10);
    }

    /**
     * Construct a cache that can accomodate the given number of images.
     *
     * @param capacity the maximum number of images to cache
     */
    ImageLruCache(int capacity) {
	if( ImageLoader.mode == 0 ) {
	    if( capacity <= 0 )
		throw new IllegalArgumentException();
	    this.capacity = capacity;
	}
    }

    /**
     * Set the maximum number of images to cache.  If the cache currently
     * has more than this many images, the older items will be discarded.
     *
     * @param newCap the maximum number of images to cache.
     */
    void setCapacity(int newCap) {
	if( ImageLoader.mode == 0 ) {
	    if( newCap <= 0 )
		throw new IllegalArgumentException();
	    for(int i=keyOrder.size(); i>newCap; i--) {
		Object lastKey = keyOrder.elementAt( i-1 );
		keyOrder.removeElementAt( i-1 );
		imageMap.remove( lastKey );
	    }
	}
	capacity = newCap;
    }

    /**
     * Return the maximum number of images this cache can handle.
     *
     * @return the maximum number of image this cache can cache.
     */
    int getCapacity() {
	return capacity;
    }

    /**
     * Put an image into the cache as the most recently used entry.  When
     * the cache is full, the least recently used entry is discarded first.
     *
     * @param key the key under which the image will be associated
     * @param image the image to store in the cache
     * @param c the component handed to ImageLoader together with a
     *	discarded image
     */
    void put(Object key, Image image, Component c) {
	if( ImageLoader.mode == 0 ) {
	    if( capacity > 0 ) {
		if( keyOrder.size() >= capacity ) {
		    Object oldKey = keyOrder.elementAt( keyOrder.size() - 1 );
		    keyOrder.removeElementAt( keyOrder.size() - 1 );

		    if( ImageLoader.mode == 0 ) {
			if( oldKey != null ) {
			    Image oldImage = (Image) imageMap.get( oldKey );
			    ImageLoader.isImageLoaded( c, oldImage );
			}
			imageMap.remove( oldKey );
		    }
		}
	    }
	    imageMap.put( key, image );
	}
	keyOrder.insertElementAt( key, 0 );
    }

    /**
     * Return the cached image for the given key.
     *
     * @param key the key to find
     * @return the image that was found, or null if no image is stored
     *	with the given key.
     */
    Image get(Object key) {
	Image image = (Image) imageMap.get( key );
	if( ImageLoader.mode == 0 ) {
	    if( image != null ) {
		keyOrder.removeElement( key );
		keyOrder.insertElementAt( key, 0 );
	    }
	}
	return image;
    }
}
