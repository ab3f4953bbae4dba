package com.b.ui.widget;

import java.awt.Component;

class ShadowComponentB extends Component {
}
