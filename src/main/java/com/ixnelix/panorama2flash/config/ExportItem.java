package com.ixnelix.panorama2flash.config;

import java.io.File;

/**
 * Plain holder for one exported image. Unlike the other config types, it does not implement
 * Serializable.
 */
public class ExportItem
{
    // Instance variables
    private int tileCount;
    private String title;
    private int pageIndex;
    private File sourceFile;
    private File outputFile;


    /**
     * Leaves pageIndex and tileCount at 0, and title and both files null, until they are set.
     */
    public ExportItem()
    {
    }

    /**
     * Sets only the page index; every other field keeps its default.
     */
    public ExportItem( int page )
    {
        pageIndex = page;
    }

    /**
     *   Get the page index for this image
     */
    public int getPageIndex()
    {
        return pageIndex;
    }

    /**
     *   Get the source file
     */
    public File getSourceFile()
    {
        return sourceFile;
    }

    /**
     *   Get the number of tiles in this image
     */
    public int getTileCount()
    {
        return tileCount;
    }

    /**
     *   Get the title for this image
     */
    public String getTitle()
    {
        return title;
    }


    /**
     *   Get the output file
     */
    public File getOutputFile()
    {
        return outputFile;
    }

    /**
     * 设置页码
     */
    public void setPageIndex( int index )
    {
        pageIndex = index;
    }

    /**
     *     Set the source file
     */
    public void setSourceFile( File file )
    {
        sourceFile = file;
    }

    /**
     *  set the number of tiles in this image
     */
    public void setTileCount( int count )
    {
        tileCount = count;
    }

    /**
     *  Set the title for this image
     */
    public void setTitle( String title )
    {
        this.title = title;
    }

    /**
     *   设置输出文件
     */
    public void setOutputFile( File file )
    {
        outputFile = file;
    }
}
