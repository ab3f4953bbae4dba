/*
 * Canvas whose background is set to the system control shadow colour when it is constructed.
 */
package com.b.b.border;

import java.awt.Canvas;
import java.awt.SystemColor;
import java.io.Serializable;

class ShadowBar extends Canvas implements Serializable{

	public ShadowBar(){
		setBackground(SystemColor.controlShadow);
	}
	
}
