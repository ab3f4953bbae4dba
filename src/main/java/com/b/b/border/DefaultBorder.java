/*
 * PainterBorder whose inner content is drawn by an ImagePainter, built either with defaults or
 * from a component and type.
 */
package com.b.b.border;

import java.awt.Component;
import java.io.Serializable;

public class DefaultBorder extends PainterBorder implements Serializable {
    
    public DefaultBorder() {
		super(new ImagePainter());
    }

	public DefaultBorder(Component base, int type) {
		super(new ImagePainter(base, type));
    }
}
