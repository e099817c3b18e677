/*
 * Closed range of long indices from start to start + length - 1. Ordering, equality and hash look
 * at start only, so intervals with equal starts but different lengths compare equal. A TreeSet
 * therefore holds one interval per start, and a probe Interval(x, 0) can locate the neighbours of
 * x.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public final class Interval implements Comparable<Interval> {
	public long start;
	public long length;

	public Interval(long start, long length) {
		this.start = start;
		this.length = length;
	}

	public long intervalEnd() {
		// For (5, 3) this is 7; a zero length gives start - 1, so nothing is contained.
		return start + length - 1;
	}

	public boolean intervalContains(long value) {
		return (value >= start) && (value <= intervalEnd());
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append('(');
		sb.append(start);
		sb.append(',');
		sb.append(length);
		sb.append(')');
		return sb.toString();
	}

	@Override
	public int compareTo(Interval otherInterval) {
		if (this == otherInterval)
			return 0;
		if (otherInterval == null)
			throw new NullPointerException();
		if (this.start < otherInterval.start)
			return -1;
		if (this.start > otherInterval.start)
			return 1;
		return 0;
	}

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + (int) (start ^ (start >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Interval other = (Interval) obj;
		if (start != other.start)
			return false;
		return true;
	}
}
