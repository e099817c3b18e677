/*
 * Holds a set of block numbers within an inclusive range, stored as a TreeSet of extents kept
 * sorted, non-overlapping and non-adjacent, much like a run-length bitmap. set either widens an
 * existing extent or inserts a new one, then merges in any following extents it reaches. Lookups
 * probe with a zero-length Extent at the block, so floor and higher find neighbours by start.
 * Negate, OR and AND build their result in a scratch tree and take its extent set; OR and AND
 * first widen the range to cover both trees.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.util.Iterator;
import java.util.TreeSet;

public class ExtentTree
  implements Iterable<Extent>
{
  private TreeSet<Extent> extents;
  private long rangeStart;
  private long rangeCount;

  public ExtentTree(long start, long count)
  {
    if (count < 0L) {
      throw new IllegalArgumentException();
    }
    this.extents = new TreeSet<Extent>();
    this.rangeStart = start;
    this.rangeCount = count;
  }

  private Extent calculateIntervalOverlap(long start1, long length1, long start2, long length2)
  {
    // Ends are inclusive: (10, 5) and (12, 10) end at 14 and 21, so the overlap is 12 to 14,
    // length 3. Extents that only touch do not overlap.
    if ((start1 + length1 - 1L < start2) || (start2 + length2 - 1L < start1))
      return null;
    long newStart = Math.max(start1, start2);
    long newEnd = Math.min(start1 + length1 - 1L, start2 + length2 - 1L);
    long newLength = intervalLength(newStart, newEnd);
    return new Extent(newStart, newLength);
  }

  private long intervalLength(long start, long end)
  {
    return end - start + 1L;
  }

  private Extent intervalNext(Extent entry) {
    return this.extents.higher(new Extent(entry.start, 0L));
  }

  private Extent findNodeContaining(long value) {
    // Called only just after an extent starting at value was added, so floor always finds it.
    Extent node = this.extents.floor(new Extent(value, 0L));
    return node.intervalContains(value) ? node : null;
  }

  private void mergeOverlappingIntervals(Extent first, Extent next) {
    // Absorbs each following extent that overlaps or touches the first. With first at (10, 5),
    // ending at 14, and next at (15, 3), 14 >= 14 holds and first becomes (10, 8). The removed
    // extent's start still locates the one after it.
    while ((next != null) && (first.intervalEnd() >= next.start - 1L)) {
      long mergedLength = intervalLength(first.start, Math.max(next.intervalEnd(), first.intervalEnd()));
      first.length = mergedLength;
      this.extents.remove(next);
      next = intervalNext(next);
    }
  }

  public long smallest() {
    return this.rangeStart;
  }

  public long largest() {
    // The range is inclusive: start 100 with count 50 gives 149; a count of 0 gives start - 1, so
    // nothing is represented.
    return this.rangeStart + this.rangeCount - 1L;
  }

  public void reset() {
    reset(this.rangeStart, this.rangeCount);
  }

  public void reset(long start, long count) {
    this.extents.clear();
    this.rangeStart = start;
    this.rangeCount = count;
  }

  public boolean isSet(long value)
  {
    // A block outside the range throws instead of reporting false.
    if (!isRepresented(value)) {
      throw new ArrayIndexOutOfBoundsException();
    }
    if (this.extents.isEmpty()) {
      return false;
    }
    Extent entry = this.extents.floor(new Extent(value, 0L));
    if (entry == null) {
      return false;
    }
    return entry.intervalContains(value);
  }

  public void set(long start, long count) {
    if (count < 0L) {
      throw new IllegalArgumentException();
    }
    if (count == 0L) {
      return;
    }
    if (start < smallest()) {
      throw new ArrayIndexOutOfBoundsException("start: " + start);
    }
    if (start + count > this.rangeStart + this.rangeCount) {
      throw new ArrayIndexOutOfBoundsException("largest:" + (start + count - 1L));
    }
    if (this.extents.isEmpty()) {
      this.extents.add(new Extent(start, count));
      return;
    }
    Extent container = this.extents.floor(new Extent(start, 0L));

    // Widens in place when the extent at or before start contains start or ends just before it.
    // With (10, 5), set(15, 3) gives (10, 8) without a new node.
    if ((container != null) && ((container.intervalContains(start)) || (container.intervalEnd() + 1L == start)))
    {
      long longerEnd = Math.max(container.intervalEnd(), start + count - 1L);
      container.length = (longerEnd - container.start + 1L);
    } else {
      this.extents.add(new Extent(start, count));
      container = findNodeContaining(start);
    }

    mergeOverlappingIntervals(container, intervalNext(container));
  }

  public long runLength(long startingFrom)
  {
    // Counts how many blocks from startingFrom share its state: inside a set extent, the blocks up
    // to its end; otherwise the gap up to the next extent or the range end. With range 0 to 99 and
    // one extent (10, 5), runLength(12) is 3, runLength(5) is 5 and runLength(20) is 80.
    // startingFrom is not range-checked.
    Extent container = this.extents.floor(new Extent(startingFrom, 0L));
    if ((container != null) && (container.intervalContains(startingFrom))) {
      return intervalLength(startingFrom, container.intervalEnd());
    }

    container = this.extents.higher(new Extent(startingFrom, 0L));

    long startingAt = container == null ? largest() : container.start - 1L;
    return intervalLength(startingFrom, startingAt);
  }

  public void inPlaceBitwiseNegate() {
    ExtentTree temp = new ExtentTree(this.rangeStart, this.rangeCount);

    long start = this.rangeStart;
    // Each gap before an extent becomes set; an extent at the range start leaves a zero-length
    // gap, which set ignores. With range 0 to 99 and extents (10, 5) and (50, 10), this yields (0,
    // 10), (15, 35) and (60, 40).
    for (Extent interval : this.extents) {
      long newLength = intervalLength(start, interval.start - 1L);
      temp.set(start, newLength);
      start = interval.start + interval.length;
    }

    if (start - 1L < largest()) {
      long finalLength = intervalLength(start, largest());
      temp.set(start, finalLength);
    }

    // Only the extents are replaced; the range keeps its bounds.
    this.extents = temp.extents;
  }

  public void inPlaceBitwiseOr(ExtentTree rhs) {
    if (rhs == null) {
      return;
    }
    // Widening the range first keeps set from throwing for blocks of rhs outside this tree's old
    // range. A null rhs changes nothing.
    long newStart = Math.min(smallest(), rhs.smallest());
    long newEnd = Math.max(largest(), rhs.largest());
    this.rangeStart = newStart;
    this.rangeCount = intervalLength(newStart, newEnd);

    for (Extent interval : rhs.extents)
      set(interval.start, interval.length);
  }

  public void inPlaceBitwiseAnd(ExtentTree rhs) {
    long newStart = Math.min(smallest(), rhs.smallest());
    long newEnd = Math.max(largest(), rhs.largest());
    this.rangeStart = newStart;
    this.rangeCount = intervalLength(newStart, newEnd);
    ExtentTree temp = new ExtentTree(this.rangeStart, this.rangeCount);

    Iterator<Extent> iter1 = this.extents.iterator();
    Iterator<Extent> iter2 = rhs.extents.iterator();

    // A merge walk over both sorted lists. After each overlap, whichever extent ends first is
    // replaced by its successor, or both are when they end together. The walk stops as soon as
    // either list runs out, and if either tree is empty the result is empty.
    if ((iter1.hasNext()) && (iter2.hasNext())) {
      Extent int1 = iter1.next();
      Extent int2 = iter2.next();
      while (true) {
        Extent overlap = calculateIntervalOverlap(int1.start, int1.length, int2.start, int2.length);
        if (overlap != null) {
          temp.set(overlap.start, overlap.length);
        }
        long e1 = int1.start + int1.length - 1L;
        long e2 = int2.start + int2.length - 1L;
        if (e1 <= e2) {
          if (!iter1.hasNext()) break;
          int1 = iter1.next();
        }

        if (e2 <= e1) {
          if (!iter2.hasNext()) break;
          int2 = iter2.next();
        }
      }

    }

    this.extents = temp.extents;
  }

  public long countSetBits() {
    long result = 0L;

    for (Extent interval : this.extents) {
      result += interval.length;
    }
    return result;
  }

  public boolean isRepresented(long value) {
    return (value >= smallest()) && (value <= largest());
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    sb.append(new Extent(this.rangeStart, this.rangeCount));
    sb.append(":[");

    boolean isFirst = true;
    for (Extent interval : this.extents) {
      if (isFirst)
        isFirst = false;
      else {
        sb.append(',');
      }
      sb.append(interval);
    }

    sb.append(']');

    return sb.toString();
  }

  protected int numExtents()
  {
    return this.extents.size();
  }

  /**
   * The extents in block order, each as an AllocatedExtent of its own; removing through the
   * iterator removes the extent from the tree.
   */
  public Iterator<Extent> iterator()
  {
    final Iterator<Extent> items = this.extents.iterator();
    return new Iterator<Extent>() {
      public boolean hasNext() {
        return items.hasNext();
      }

      public Extent next() {
        Extent extent = items.next();
        return new AllocatedExtent(extent.start, extent.length);
      }

      public void remove() {
        items.remove();
      }
    };
  }
}
