/*
 * Holds three serializable arrays of files (images, thumbnails and tiles), each set and read whole
 * through its own paired accessors.
 */
package com.ixnelix.panorama2flash.config;

import java.io.File;
import java.io.Serializable;

public class FileArrays implements Serializable
{
    // Instance variables
    private File images[];
    private File thumbnails[];
    private File tiles[];

    {
        // Images starts null, like the other two arrays, until its setter is called.
        images = null;
    }


    /**
     * 设置文件列表
     */
    public void setImages( File[] images )
    {
        // Keeps the caller's array reference itself, so later changes to that array show here.
        this.images = images;
    }

    /**
     * 获取文件列表
     */
    public File[] getImages()
    {
        // Returns null if setImages was never called.
        return images;
    }

    /**
     * 获取缩略图
     */
    public File[] getThumbnails()
    {
        return thumbnails;
    }

    /**
     * 设置缩略图
     */
    public void setThumbnails( File thumbnails[] )
    {
        this.thumbnails = thumbnails;
    }

    /**
     * 获取瓦片
     */
    public File[] getTiles()
    {
        return tiles;
    }

    /**
     * 设置瓦片
     */
    public void setTiles( File tiles[] )
    {
        this.tiles = tiles;
    }
}
