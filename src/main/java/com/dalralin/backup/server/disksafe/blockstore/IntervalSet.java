/*
 * Sparse bitmap over the indices smallestBound to smallestBound + span - 1, holding each run of
 * set bits as an Interval in a TreeSet sorted by start. set keeps runs disjoint and non-touching
 * by extending or adding the run at the new start, then folding in later runs that overlap or abut
 * it. Lookups probe the tree with a zero-length Interval through floor and higher, which works
 * because Interval compares by start alone. Negate works within the same bounds, while OR and AND
 * first widen the bounds to cover both sets.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.util.Iterator;
import java.util.TreeSet;

public class IntervalSet implements Iterable<Interval> {
	private TreeSet<Interval> intervals;
	private long smallestBound;
	private long span;

	public IntervalSet(long smallestBound, long span) {
		super();
		if (span < 0) {
			throw new IllegalArgumentException();
		}
		this.intervals = new TreeSet<Interval>();
		this.smallestBound = smallestBound;
		this.span = span;
	}

	private Interval calculateIntervalOverlap(long start1, long len1,
			long start2, long len2) {
		// Overlap exists when each range ends at or after the other's start; for (0,5) and (3,4)
		// the ends are 4 and 6, giving (3,2).
		if ((((start1 + len1) - 1) >= start2)
				&& (((start2 + len2) - 1) >= start1)) {
			long start = Math.max(start1, start2);
			long len = intervalLength(start,
					Math.min((start1 + len1) - 1, (start2 + len2) - 1));
			return new Interval(start, len);
		} else {
			return null;
		}
	}

	private long intervalLength(long start, long end) {
		return end - start + 1;
	}

	private Interval intervalNext(Interval node) {
		return intervals.higher(new Interval(node.start, 0));
	}

	private Interval findNodeContaining(long index) {
		// Only called from set right after an interval starting at index was added, so floor finds
		// that interval.
		Interval containingNode = intervals.floor(new Interval(index, 0));
		if (containingNode.intervalContains(index)) {
			return containingNode;
		} else {
			return null;
		}
	}

	/**
	 * Make nodes "friendly", merge overlapping and contiguous
	 * blocks into a single block.
	 */
	private void mergeOverlappingIntervals(Interval prev, Interval next) {
		// A gap of at least one index stops merging; runs that merely touch, such as one ending at
		// 4 and the next starting at 5, are joined.
		if ((next == null) || (prev.intervalEnd() < (next.start - 1))) {
			return;
		}
		prev.length = intervalLength(
				prev.start,
				Math.max(next.intervalEnd(), prev.intervalEnd()));

		// The follower is looked up while next is still in the tree, and next is removed only
		// after the recursion; with runs (0,3),(3,2),(10,1), prev grows to (0,5), (10,1) stays
		// apart, and (3,2) is removed.
		Interval nextNext = intervalNext(next);
		mergeOverlappingIntervals(prev, nextNext);
		intervals.remove(next);
	}

	public long smallest() {
		return smallestBound;
	}

	public long largest() {
		return smallestBound + span - 1;
	}

	public void reset() {
		reset(smallestBound, span);
	}

	/**
	 * Reset the interval set, clear all records and reset the bounds.
	 */
	public void reset(long smallestBound, long span) {
		intervals.clear();
		this.smallestBound = smallestBound;
		this.span = span;
	}

	/**
	 * Is the index value set?
	 */
	public boolean isSet(long index) {
		if (isRepresented(index) == false) {
			throw new ArrayIndexOutOfBoundsException();
		}
		if (intervals.isEmpty()) {
			return false;
		}
		Interval containingNode = intervals.floor(new Interval(index, 0));

		if (containingNode == null) {
			return false;
		} else {
			return containingNode.intervalContains(index);
		}
	}

	public void set(long start, long length) {
		if (length < 0) {
			throw new IllegalArgumentException();
		}

		// A zero length returns before the bound checks, so any start is accepted in that case.
		if (length == 0) {
			return;
		}

		if (start < smallest()) {
			throw new ArrayIndexOutOfBoundsException("start: " + start);
		}
		if (start + length > (smallestBound + span)) {
			throw new ArrayIndexOutOfBoundsException("largest:"
					+ (start + length - 1));
		}

		if (intervals.isEmpty()) {
			intervals.add(new Interval(start, length));
			return;
		}

		// A run with the same start as the new one always takes the extend branch, so the add
		// below never meets an equal element. For run (2,3) and set(5,2), the run ends at 4,
		// touches 5, and grows to (2,5).
		Interval prevNode = intervals.floor(new Interval(start, 0));
		if ((prevNode != null)
				&& (prevNode.intervalContains(start) || (prevNode
						.intervalEnd() + 1) == start)) {
			prevNode.length = Math.max(prevNode.intervalEnd(), (start + length)
					- 1)
					- prevNode.start + 1;
		} else {
			intervals.add(new Interval(start, length));
			prevNode = findNodeContaining(start);
		}

		Interval nextNode = intervalNext(prevNode);
		mergeOverlappingIntervals(prevNode, nextNode);
	}

	/**
	 * Length of a run of bits from a start index to the next change to an unset
	 * value. If the start index is unset then returns the length of contiguous
	 * 0's up to the next interval.
	 */
	public long runLength(long startIndex) {
		// With bounds 0..9 and one run (2,3): runLength(3) is 2, runLength(0) is 2, and
		// runLength(6) is 4, reaching largest().
		Interval containingNode = intervals.floor(new Interval(startIndex, 0));
		if ((containingNode != null)
				&& containingNode.intervalContains(startIndex)) {
			return intervalLength(startIndex, containingNode.intervalEnd());
		} else {
			Interval nextNode = intervals.higher(new Interval(startIndex, 0));
			return intervalLength(startIndex, (nextNode == null) ? largest()
					: (nextNode.start - 1));
		}
	}

	public void inPlaceBitwiseNegate() {
		// Walks runs in order, setting the gap before each run and then the tail; bounds 0..9 with
		// run (2,3) become (0,2),(5,5). Gaps of length 0 are skipped by set.
		IntervalSet negated = new IntervalSet(smallestBound, span);
		long idx = smallestBound;

		for (Interval n : intervals) {
			negated.set(idx, intervalLength(idx, n.start - 1));
			idx = n.start + n.length;
		}
		if ((idx - 1) < largest()) {
			negated.set(idx, intervalLength(idx, largest()));
		}
		this.intervals = negated.intervals;
	}

	/**
	 * Add intervalSet to this interval set.
	 * 
	 * @param otherIntervalSet
	 */
	public void inPlaceBitwiseOr(IntervalSet otherIntervalSet) {

		if (otherIntervalSet == null) {
			return;
		}

		// Bounds widen to the union range before inserting, so set's range checks accept every run
		// of the other set; the other set is only read.
		long largest = Math.max(largest(), otherIntervalSet.largest());
		long smallest = Math.min(smallest(), otherIntervalSet.smallest());
		smallestBound = smallest;
		span = intervalLength(smallest, largest);

		for (Interval n : otherIntervalSet.intervals) {
			set(n.start, n.length);
		}
	}

	public void inPlaceBitwiseAnd(IntervalSet otherIntervalSet) {

		long largest = Math.max(largest(), otherIntervalSet.largest());
		long smallest = Math.min(smallest(), otherIntervalSet.smallest());
		smallestBound = smallest;
		span = intervalLength(smallest, largest);

		IntervalSet result = new IntervalSet(smallestBound, span);

		Iterator<Interval> a = intervals.iterator();
		Iterator<Interval> b = otherIntervalSet.intervals.iterator();

		if (a.hasNext() && b.hasNext()) {

			Interval an = a.next();
			Interval bn = b.next();

			for (;;) {
				/* Add interval overlap */
				Interval overlap = calculateIntervalOverlap(an.start, an.length,
						bn.start, bn.length);
				if (overlap != null) {
					result.set(overlap.start, overlap.length);
				}

				/* Advance whichever interval ends first (or both) */
				long aEnd = (an.start + an.length) - 1;
				long bEnd = (bn.start + bn.length) - 1;

				// Whichever run ends first advances, or both when they end together. The loop
				// stops once the side whose run ended has no more runs, since no later overlap can
				// exist; an empty side gives an empty result.
				if (aEnd <= bEnd) {
					if (a.hasNext()) {
						an = a.next();
					} else {
						break;
					}
				}
				if (bEnd <= aEnd) {
					if (b.hasNext()) {
						bn = b.next();
					} else {
						break;
					}
				}
			}
		}
		this.intervals = result.intervals;
	}

	public long countSetBits() {
		long count = 0;
		for (Interval n : intervals) {
			count += n.length;
		}
		return count;
	}

	public boolean isRepresented(long index) {
		return (index >= smallest()) && (index <= largest());
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(new Interval(smallestBound, span));
		sb.append(":[");
		boolean first = true;
		for (Interval n : intervals) {
			if (first) {
				first = false;
			} else {
				sb.append(',');
			}
			sb.append(n);
		}
		sb.append(']');
		return sb.toString();
	}

	protected int numExtents() {
		return intervals.size();
	}

	@Override
	public Iterator<Interval> iterator() {
		// Gives the live Interval objects in start order; changing a start through them would
		// break the tree's ordering.
		return intervals.iterator();
	}
}
