/*
 * Bare AWT component holding a fixed reference to an ImageTile.
 */
package com.ixnelix.panorama2flash.imaging;

import java.awt.Component;

final class ImageTileHost extends Component
{
    final ImageTile owner;

    ImageTileHost( ImageTile imageTile )
    {
        owner = imageTile;
    }
}
