/*
 * Keeps images in a Hashtable by key, beside a Vector of keys whose front is the most recently
 * stored or read. putImage evicts from the back when full and puts the new key in front; getImage
 * moves a hit to the front. setCapacity trims the oldest keys when shrinking.
 */
package com.b.ui.widget;

import java.awt.Component;
import java.awt.Image;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A cache of Images with a fixed capacity. Keys are kept in order of
 * most recent use; when the cache is full the least recently used
 * entry is evicted.
 */
class ImageCache implements Serializable {

    transient private Hashtable images = new Hashtable();
    transient private Vector recentKeys = new Vector();
    int capacity;

    ImageCache(){
        this(10);
    }

    ImageCache(int capacity){
        if (capacity <= 0)
            throw new IllegalArgumentException();
        this.capacity = capacity;
    }

    void setCapacity(int cap /*throws IllegalArgument*/){
        if (ImageLoader.mode == 0){
            if (cap <= 0)
                throw new IllegalArgumentException();
            // Drops keys from the back until at most cap remain: 12 keys with cap 8 removes four.
            for (int i = recentKeys.size(); i > cap; i = recentKeys.size()){
                Object key = recentKeys.elementAt(i - 1);
                recentKeys.removeElementAt(i - 1);
                images.remove(key);
            }
        }
        capacity = cap;
    }

    int getCapacity(){
        return capacity;
    }

    void putImage(Object key, Image image, Component c){
        int mode = ImageLoader.mode;
        if (mode == 0){
            if (capacity > 0){
                // A full cache removes its last key before storing, calling
                // ImageLoader.isImageLoaded on the evicted image first.
                if (recentKeys.size() >= capacity){
                    Object oldKey = recentKeys.elementAt(recentKeys.size() - 1);
                    recentKeys.removeElementAt(recentKeys.size() - 1);
                    if (mode == 0){
                        if (oldKey != null)
                            ImageLoader.isImageLoaded(c, (Image) images.get(oldKey));
                        images.remove(oldKey);
                    }
                }
                images.put(key, image);
            } else {
                images.put(key, image);
            }
        }
        // The key is placed at the front as the newest in every mode.
        recentKeys.insertElementAt(key, 0);
    }

    Image getImage(Object key){
        Image result = (Image) images.get(key);
        if (ImageLoader.mode == 0){
            if (result != null){
                // A hit moves its key to the front so it is evicted last.
                recentKeys.removeElement(key);
                recentKeys.insertElementAt(key, 0);
            }
        }
        return result;
    }

}
