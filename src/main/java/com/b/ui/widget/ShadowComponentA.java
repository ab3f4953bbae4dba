package com.b.ui.widget;

import java.awt.Component;

class ShadowComponentA extends Component {
}
