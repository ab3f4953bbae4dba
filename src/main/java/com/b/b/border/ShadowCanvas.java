/*
 * Canvas painted with the system control shadow colour as its background from construction.
 */
package com.b.b.border;

import java.awt.Canvas;
import java.awt.SystemColor;
import java.io.Serializable;

class ShadowCanvas extends Canvas implements Serializable{

	public ShadowCanvas(){
		setBackground(SystemColor.controlShadow);
	}
	
}
