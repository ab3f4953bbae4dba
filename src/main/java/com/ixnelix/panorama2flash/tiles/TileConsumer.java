package com.ixnelix.panorama2flash.tiles;

/**
 * <code>TileConsumer</code> is the interface of objects that consume tile data.
 */
public interface TileConsumer {
	/**
	 * Accepts tile data of the specific size.
	 * 
	 * @param data The tile data.
	 * @param width The width of the data.
	 * @param height The height of the data.
	 */
	void accept(Object data, int width, int height);
}
