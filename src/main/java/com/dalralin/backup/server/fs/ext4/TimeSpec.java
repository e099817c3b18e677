/*
 * Holds a seconds and nanoseconds pair, both fixed at construction, so that a decoded ext4 time
 * keeps its sub-second part.
 */
package com.dalralin.backup.server.fs.ext4;

/**
 * An ext4 time with its extra precision: seconds since the epoch (34 bits with the epoch bits)
 * and nanoseconds.
 */
public class TimeSpec {
	private final long seconds;
	private final long nanoseconds;

	public TimeSpec(final long seconds, final long nanoseconds) {
		this.seconds = seconds;
		this.nanoseconds = nanoseconds;
	}

	public long getSeconds() {
		return this.seconds;
	}

	public long getNanoseconds() {
		return this.nanoseconds;
	}
}
