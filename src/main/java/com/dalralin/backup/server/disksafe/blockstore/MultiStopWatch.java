/*
 * Times repeated intervals with one commons-lang StopWatch and accumulates the count, total,
 * minimum and maximum elapsed milliseconds across start/stop pairs. Calls must alternate, start
 * then stop; any other order throws IllegalStateException.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import org.apache.commons.lang.time.StopWatch;

public class MultiStopWatch {
	boolean running = false;
	StopWatch stopWatch = new StopWatch();
	long count;
	long totalMillis;
	/**
	 * Starts at Long.MAX_VALUE so that the first stop always replaces it; until then getMinMillis
	 * returns Long.MAX_VALUE.
	 */
	long minMillis = Long.MAX_VALUE;
	long maxMillis;

	public void start() {
		if (this.running) {
			throw new IllegalStateException("Cannot start while running");
		}
		// The StopWatch is reset before each start because it refuses to start again after a stop.
		this.stopWatch.reset();
		this.stopWatch.start();
		this.running = true;
	}
	
	public void stop() {
		if (!this.running) {
			throw new IllegalStateException("Cannot stop when not running");
		}
		this.stopWatch.stop();
		this.running = false;
		long newTime = this.stopWatch.getTime();
		this.count++;
		this.totalMillis += newTime;
		if (newTime < this.minMillis) {
			this.minMillis = newTime;
		}
		if (newTime > this.maxMillis) {
			this.maxMillis = newTime;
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
		StringBuffer sb = new StringBuffer();
		sb.append("count: ").append(this.count).append(" ");
		sb.append("total: ").append(this.totalMillis).append(" ");
		// Divides total by count as doubles, so 3 intervals totalling 100 ms print
		// 33.333333333333336.
		sb.append("avg: ").append((double)this.totalMillis/(double)this.count).append(" ");
		sb.append("min: ").append(this.minMillis).append(" ");
		sb.append("max: ").append(this.maxMillis);
		return sb.toString();
	}
}
