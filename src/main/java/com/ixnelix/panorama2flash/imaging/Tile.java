package com.ixnelix.panorama2flash.imaging;

/**
 * A piece of a panorama image.
 */
public interface Tile
{
}
