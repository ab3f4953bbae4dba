// Stand-in for com.borland.dx.dataset.Variant (no registry serves it): one typed value, or null.
package com.borland.dx.dataset;

import java.io.InputStream;

public class Variant {
	public static final int UNASSIGNED_NULL = 0;
	public static final int ASSIGNED_NULL = 1;
	public static final int BOOLEAN = 11;
	public static final int INPUTSTREAM = 12;
	public static final int STRING = 16;

	private int type;
	private Object value;

	public int getType() {
		return type;
	}

	public boolean isNull() {
		return type == UNASSIGNED_NULL || type == ASSIGNED_NULL;
	}

	public void setAssignedNull() {
		set(ASSIGNED_NULL, null);
	}

	public void setUnassignedNull() {
		set(UNASSIGNED_NULL, null);
	}

	public boolean getBoolean() {
		return ((Boolean) value).booleanValue();
	}

	public void setBoolean(boolean b) {
		set(BOOLEAN, Boolean.valueOf(b));
	}

	public InputStream getInputStream() {
		return (InputStream) value;
	}

	public void setInputStream(InputStream in) {
		set(INPUTSTREAM, in);
	}

	public void setString(String s) {
		set(STRING, s);
	}

	public void setVariant(Variant v) {
		set(v.type, v.value);
	}

	private void set(int type, Object value) {
		this.type = type;
		this.value = value;
	}

	public String toString() {
		return value == null ? "" : value.toString();
	}
}
