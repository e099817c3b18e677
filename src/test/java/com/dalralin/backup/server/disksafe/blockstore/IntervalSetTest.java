/*
 * Checks IntervalSet over a fixed span given at construction, where set takes a start and a
 * length: merging runs, counting set positions, negation, intersection and the bounds check.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntervalSetTest {

	@Test
	public void setMergesTouchingAndOverlappingRuns() {
		IntervalSet set = new IntervalSet(0, 100);
		set.set(0, 10);
		set.set(20, 5);
		// The runs 0-9, 20-24, 10-11 and 11-22 join into one run 0-24: 25 set positions, and
		// runLength(25) counts the 75 clear positions to the end of the span of 100.
		set.set(10, 2);
		set.set(11, 12);
		assertEquals(1, set.numExtents());
		assertEquals(25, set.countSetBits());
		assertEquals(25, set.runLength(0));
		assertEquals(75, set.runLength(25));
		assertTrue(set.isSet(24));
		assertFalse(set.isSet(25));
	}

	@Test
	public void negateAndIntersectKeepTheBounds() {
		IntervalSet a = new IntervalSet(0, 50);
		a.set(10, 10);
		// Negating the run 10-19 in a span of 50 leaves 0-9 and 20-49 set, 40 positions.
		a.inPlaceBitwiseNegate();
		assertEquals(40, a.countSetBits());
		assertFalse(a.isSet(15));

		IntervalSet b = new IntervalSet(0, 50);
		b.set(5, 10);
		// AND with the run 5-14 keeps only 5-9, which toString shows as start 5, length 5 inside
		// the span (0,50).
		a.inPlaceBitwiseAnd(b);
		assertEquals(5, a.countSetBits());
		assertEquals("(0,50):[(5,5)]", a.toString());
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void setPastTheSpanIsRefused() {
		// A run of 6 starting at 5 would reach past position 9, the last one in a span of 10, so
		// set throws ArrayIndexOutOfBoundsException.
		new IntervalSet(0, 10).set(5, 6);
	}
}
