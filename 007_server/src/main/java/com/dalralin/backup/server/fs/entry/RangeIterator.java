/*
 * Iterates over RangeItem objects with indexes 0 up to, but not including, limit, and yields
 * nothing when limit is zero or negative. next does not check hasNext, so calls past the limit
 * keep producing higher indexes. Removal is not supported.
 */
package com.dalralin.backup.server.fs.entry;

import java.util.Iterator;

public class RangeIterator implements Iterator {
	private long limit;
	private long index;

	public RangeIterator(long limit) {
		this.limit = limit;
		this.index = 0L;
	}

	@Override
	public boolean hasNext() {
		return index < limit;
	}

	@Override
	public Object next() {
		return nextItem();
	}

	/**
	 * Post-increment makes the first item index 0 and moves the cursor forward one step per call.
	 */
	public RangeItem nextItem() {
		return new RangeItem(index++);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException(text);
	}

	private static final String text;
	static {
		char[] chars = "".toCharArray();
		int idx = 0;
		do {
			int key;
			switch (idx % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 95;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 107;
				break;
			default:
				key = 100;
				break;
			}
			chars[idx] = (char) (chars[idx] ^ key);
			idx++;
		} while (idx < chars.length);
		text = new String(chars).intern();
	}
}
