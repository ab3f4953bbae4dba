package com.ixnelix.panorama2flash.tiles;

import java.io.ByteArrayOutputStream;

/**
 * <code>TileEntry</code> is a data management class that helps
 * managing data of a single encoded tile.
 */
public class TileEntry {
    public int index;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public int dataLength;
    public ByteArrayOutputStream data;

    /**
     * Creates a new <code>TileEntry</code>.
     * 
     * @param index The face index of the tile.
     * @param width Tile width in pixels.
     * @param height Tile height in pixels. 
     * @param offsetX Horizontal offset of the tile.
     * @param offsetY Vertical offset of the tile.
     * @param dataLength Size of the data.
     * @param data Encoded data of the tile.
     */
    public TileEntry(int index, 
                     int width, 
                     int height, 
                     int offsetX, 
                     int offsetY,
                     int dataLength, 
                     ByteArrayOutputStream data) {
        this.index = index;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.dataLength = dataLength;
        this.data = data;
    }
}
