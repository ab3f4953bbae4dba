package com.ixnelix.panorama2flash.imaging;

import java.awt.Component;

/**
 * Bare AWT Component that only keeps the ImageTile given to it.
 */
final class MenuHost extends Component
{
    final ImageTile owner;

    MenuHost( ImageTile imageTile )
    {
        owner = imageTile;
    }
}
