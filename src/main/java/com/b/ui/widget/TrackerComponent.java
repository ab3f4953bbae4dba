/*
 * Package-private AWT Component subclass with no members of its own.
 */
package com.b.ui.widget;

import java.awt.Component;

class TrackerComponent extends Component {
}
