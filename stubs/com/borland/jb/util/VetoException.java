// Stand-in for com.borland.jb.util.VetoException (no registry serves it): thrown by a listener to refuse a change.
package com.borland.jb.util;

public class VetoException extends Exception {
	public VetoException() {
	}
}
