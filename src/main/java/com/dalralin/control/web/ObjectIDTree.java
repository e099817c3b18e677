/*
 * Tracks which ids in a range are set, with bit i of the BitSet standing for id start + i. The
 * range only grows: set past the end raises length to cover the last id set, while unset and reset
 * leave the range as it is.
 */
package com.dalralin.control.web;

import java.io.Serializable;
import java.util.BitSet;

/**
 * A set of object record ids within a range, such as the users selected in a list, kept as one bit
 * per id. Like the disk safe's ExtentTree, the range is given by its start and length, and
 * largest() is its last id; setting an id past it extends the range.
 */
public class ObjectIDTree implements Serializable {
	private static final long serialVersionUID = 1L;

	private final long start;
	private long length;
	private final BitSet bits = new BitSet();

	public ObjectIDTree(long start, long length) {
		if (length < 0) {
			throw new IllegalArgumentException();
		}
		this.start = start;
		this.length = length;
	}

	public long largest() {
		// For start 100 and length 10, the last id is 109. With length 0 it is start - 1, so isSet
		// is false for every id.
		return start + length - 1;
	}

	/**
	 * Whether the id is set; false for ids outside the range.
	 */
	public boolean isSet(long idx) {
		return idx >= start && idx <= largest() && bits.get(index(idx));
	}

	/**
	 * Sets len ids from idx on.
	 */
	public void set(long idx, long len) {
		check(idx, len);
		bits.set(index(idx), index(idx + len));
		// Example: with start 100 and length 10, set(108, 5) sets bits 8 through 12 and makes
		// length 13, so largest() becomes 112.
		length = Math.max(length, idx + len - start);
	}

	/**
	 * Clears len ids from idx on.
	 */
	public void unset(long idx, long len) {
		check(idx, len);
		bits.clear(index(idx), index(idx + len));
	}

	/**
	 * Clears every id; the range stays.
	 */
	public void reset() {
		bits.clear();
	}

	public long countSetBits() {
		return bits.cardinality();
	}

	private void check(long idx, long len) {
		if (len < 0) {
			throw new IllegalArgumentException();
		}
		if (idx < start) {
			throw new ArrayIndexOutOfBoundsException("start: " + idx);
		}
	}

	private int index(long idx) {
		return (int) (idx - start);
	}
}
