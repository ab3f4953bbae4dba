// Stand-in for com.borland.dx.text.InvalidFormatException (no registry serves it): text a formatter cannot read.
package com.borland.dx.text;

public class InvalidFormatException extends Exception {
	public InvalidFormatException(String message) {
		super(message);
	}
}
