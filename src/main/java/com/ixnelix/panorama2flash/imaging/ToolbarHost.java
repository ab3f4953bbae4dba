/*
 * Bare AWT component holding a fixed reference to the ToolbarController given at construction.
 */
package com.ixnelix.panorama2flash.imaging;

import java.awt.Component;

final class ToolbarHost extends Component
{

    ToolbarHost( ToolbarController controller )
    {
        owner = controller;
    }

    final ToolbarController owner;
}
