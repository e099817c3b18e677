/*
 * Mutable range of positions with an inclusive end, ordered and compared by start only. equals,
 * hashCode and compareTo all ignore length, so hashed and sorted collections treat two extents
 * with the same start as one entry.
 */
package com.dalralin.backup.server.disksafe.blockstore;

/**
 * A range of positions given by a start and a length.
 */
public class Extent implements Comparable<Extent>
{
	public long start;
	public long length; 

	// Constructor
	public Extent(long start, long length)
	{
	    this.start = start;
	    this.length = length;
	}

	public long intervalEnd() {
		//
		// This member function will return the
		// absolute value of the end of the interval, 
		// so beware of this if you have set start and
		// length yourself, particularly if length is negative.
		//
		// Although it doesn't make much sense to have a negative length,
		// nothing here actually prevents it.
		//
		return this.start + this.length - 1;
	}
	
	public boolean intervalContains(long position) {
		// Handle special-case when interval length is negative
		// In which case end is less than start. In this case
		// nothing is contained
		if (position < this.start) return false;
		// With length 0, start 10 gives end 9, so no position passes both checks.
		if (position > this.intervalEnd()) return false;
		return true;
	}

	@Override
	public String toString() {
		// Prints as "(start,length)", for example "(10,5)".
		final StringBuffer sb = new StringBuffer();
		sb.append('(');
		sb.append(start);
		sb.append(',');
		sb.append(length);
		sb.append(')');
		return sb.toString();
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo(final Extent other) {
        // only the start is compared: if two extents start at the
        // same location, they will be considered as equal here,
        // even if they have different lengths 
    	if (this == other)
    		return 0;
    	else if (other == null)
    		throw new NullPointerException();
        if (this.start < other.start) {
            return -1;
        } else if (this.start > other.start) {
            return +1;
        } else {
            return 0;
        }
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit start into an int by XORing its high and low halves; length is left out
		// so that equal extents hash alike.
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
		Extent other = (Extent) obj;
		// Only start decides equality, so (10,5) equals (10,8).
		if (start != other.start)
			return false;
		return true;
	}

}
