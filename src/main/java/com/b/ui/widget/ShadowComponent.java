/*
 * Package-private AWT Component subclass that adds no fields or behavior.
 */
package com.b.ui.widget;

import java.awt.Component;

class ShadowComponent extends Component {
}
