/*
 * Tree node carrying one arbitrary payload, written by hand so that a non-serializable value goes
 * into the stream as null and deserializes as null rather than making the write fail.
 */
package com.app.cache;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

class EntryNode extends TreeNode implements Serializable {
	transient Object value;

	public EntryNode(Object item) {
		this.value = item;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		Object temp = this.value;
		temp = temp instanceof Serializable ? this.value : null;
		out.writeObject(temp);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		this.value = in.readObject();
	}
}
