/*
 * Accumulates timings for repeated operations: each start/stop pair measures one run with a
 * commons-lang StopWatch and folds its length into the count, total, minimum and maximum. Calls
 * must alternate strictly, start then stop, or an IllegalStateException is thrown.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import org.apache.commons.lang.time.StopWatch;

/**
 * A useful class for timing operations in a block store. It keeps track of the total, min, max, count for all the operations.
 */
public class OperationTimer {
	boolean running = false;
	
	StopWatch stopWatch = new StopWatch(); 
	
	long count;
	long totalMillis;
	/**
	 * Starts at Long.MAX_VALUE so the first measured time always becomes the minimum; before any
	 * stop it reads as Long.MAX_VALUE.
	 */
	long minMillis = Long.MAX_VALUE;
	long maxMillis;
	
	public OperationTimer() {}

	public void start() {
		if (running) {
			throw new IllegalStateException("Cannot start while running");
		}
		// The reset is needed because a commons-lang StopWatch cannot be started again after it
		// has been stopped.
		stopWatch.reset();
		stopWatch.start();
		running = true;
	}
	
	public void stop() {
		if (!running) {
			throw new IllegalStateException("Cannot stop when not running");
		}
		stopWatch.stop();
		running = false;
		
		long time = stopWatch.getTime();
		count++;
		totalMillis += time;
		if (time < minMillis) {
			minMillis = time;
		}
		if (time > maxMillis) {
			maxMillis = time;
		}
	}

	public long getTotalMillis() {
		return totalMillis;
	}

	public long getMinMillis() {
		return minMillis;
	}

	public long getMaxMillis() {
		return maxMillis;
	}

	public long getCount() {
		return count;
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("count: ").append(count).append(" ");
		buf.append("total: ").append(totalMillis).append(" ");
		// With count 0 the average is 0.0/0.0 and prints as NaN; after runs of 10 and 30 ms it
		// prints 20.0.
		buf.append("avg: ").append(((double) totalMillis) / ((double) count)).append(" ");
		buf.append("min: ").append(minMillis).append(" ");
		buf.append("max: ").append(maxMillis);
		return buf.toString();
	}
}
