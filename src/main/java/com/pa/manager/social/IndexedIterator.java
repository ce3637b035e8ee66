/*
 * Iterator over the entries of an ArrayMapBase; mode is passed through to getEntry to pick what
 * each step returns. The size is captured at construction and kept in step by remove, so
 * structural changes made outside this iterator are not noticed.
 */
package com.pa.manager.social;

import java.util.Iterator;

final class IndexedIterator implements Iterator {
	final ArrayMapBase owner;
	final int mode;

	int cursor;
	boolean canRemove;
	int size;

	IndexedIterator(ArrayMapBase owner, int mode) {
		this.owner = owner;
		this.canRemove = false;
		this.mode = mode;
		this.size =  owner.getSize();
	}

	public boolean hasNext() {
		return this.cursor < this.size;
	}

	public Object next() {
		Object result = this.owner.getEntry(this.cursor, this.mode);

		++this.cursor;
		this.canRemove = true;
		return result;
	}

	/**
	 * Allowed once per next(). It steps the cursor back so the element that shifts into the
	 * removed slot is returned next, and shrinks the captured size to match.
	 */
	public void remove() {
		if (this.canRemove) {
			this.cursor -= 1;
			this.size -= 1;
			this.canRemove = false;
			this.owner.removeAt(this.cursor);
		} else {
			throw new IllegalStateException();
		}
	}
}
