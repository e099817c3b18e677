/*
 * Measures byte throughput for one task execution. Callers report bytes through processedBytes,
 * which starts a background thread on first use; about once a second that thread moves the running
 * count into the totals and updates the minimum and maximum rates. All methods but one share the
 * object's monitor, and the sampling thread holds it except while waiting, so reported bytes land
 * between samples. endTiming sets a stop flag and wakes the thread, which exits and marks counting
 * complete. Only the totals, extremes and completion flag are serialized and compared.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class BaseBytesProcessedStats implements Serializable {

	static final long serialVersionUID = 1l;
	
	public static final int SAMPLING_PERIOD_MILLIS = 1000;
	public static final double PROGRESS_100_PERCENT = 100.0;
	protected UUID contextID;
	protected long totalBytes = 0;
	protected long totalTimeMilis = 0;
	protected long maxBytesPerSecond = 0;
	protected long minBytesPerSecond = 0;
	protected boolean perfCountingComplete = false;
	
	protected transient long lastPeriodLengthMilis = 0;
	protected transient long lastPeriodBytes = 0;
	protected transient long currentBytes = 0;
	/**
	 * Started at most once, because startTiming only creates it while null, so timing cannot
	 * restart after a stop.
	 */
	protected transient PerfCounterThread perfCounter = null;
	protected transient boolean stopPerfCounter = false;

	protected transient long lastSampleTime = 0;

	private class PerfCounterThread extends Thread {

		public PerfCounterThread() {
			super("PerfCounterThread");
		}

		@Override
		public void run() {
			perfCounterThread();
		}
	}

	public BaseBytesProcessedStats(UUID contextID) {
		this.contextID = contextID;
	}

	public synchronized void startTiming() {
		if (perfCounter == null) {
			perfCounter = new PerfCounterThread();
			perfCounter.start();
		}
	}

	/**
	 * When no thread was ever started there is nothing to wake, so the stop flag is left unset.
	 */
	public synchronized void endTiming() {
		if(perfCounter == null) {
			return;
		}
		
		endPerfCounter();
	}

	/**
	 * The first reported bytes start the clock, so time before any data arrives is not counted.
	 */
	public synchronized void processedBytes(long bytes) {
		startTiming();

		currentBytes += bytes;
	}

	public synchronized void clearLastPeriod() {
		lastPeriodLengthMilis = 0;
		lastPeriodBytes = 0;
	}

	/**
	 * Turns the bytes gathered since the last sample into a rate, for example 5000 bytes over 500
	 * ms gives 5000 / 0.5 = 10000 bytes per second, then resets the running count for the next
	 * period.
	 */
	protected synchronized void sample(long lastPeriodLengthMilis) {

		lastPeriodBytes = currentBytes;
		this.lastPeriodLengthMilis = lastPeriodLengthMilis;

		totalBytes += lastPeriodBytes;
		totalTimeMilis += this.lastPeriodLengthMilis;

		// Calculate the max and min values;
		long bytesPerSecond = (long) (lastPeriodBytes / (this.lastPeriodLengthMilis / 1000.0));

		// Zero means no minimum yet, so the first sample always sets it; after that, periods with
		// no bytes never lower it.
		if (minBytesPerSecond == 0) { // initialize
			minBytesPerSecond = bytesPerSecond;
		}

		if (bytesPerSecond < minBytesPerSecond && bytesPerSecond > 0)
			minBytesPerSecond = bytesPerSecond;

		if (bytesPerSecond > maxBytesPerSecond)
			maxBytesPerSecond = bytesPerSecond;

		// end setting max/min values

		currentBytes = 0;

	}

	public synchronized long getTotalBytes() {
		return totalBytes;
	}

	public synchronized long getTotalTimeMilis() {
		return totalTimeMilis;
	}

	public synchronized long getTotalTimeSeconds() {
		return totalTimeMilis / 1000;
	}

	public synchronized double getTotalTimeSecondsDecimal() {
		return totalTimeMilis / 1000.0;
	}

	public synchronized long getMaxBytesPerSecond() {
		return maxBytesPerSecond;
	}

	public synchronized long getMinBytesPerSecond() {
		return minBytesPerSecond;
	}

	public synchronized long getLastPeriodLengthMilis() {
		return lastPeriodLengthMilis;
	}

	public synchronized double getLastPeriodLengthSeconds() {
		return lastPeriodLengthMilis / 1000.0;
	}

	public synchronized long getLastPeriodBytes() {
		return lastPeriodBytes;
	}

	/**
	 * Guards against dividing by zero before any time has been sampled.
	 */
	public synchronized long getTotalBytesPerSecond() {
		if (getTotalTimeSecondsDecimal() > 0)
			return (long) (totalBytes / getTotalTimeSecondsDecimal());
		else
			return 0;
	}

	/**
	 * After clearLastPeriod both values are zero, and 0 / 0.0 is NaN, which casts to 0.
	 */
	public synchronized long getLastPeriodBytesPerSecond() {
		return (long) (lastPeriodBytes / (lastPeriodLengthMilis / 1000.0));
	}

	public boolean isPerfCountingComplete() {
		return perfCountingComplete;
	}
	
	public synchronized boolean isHasPerfCountingStarted() {
		if(perfCounter == null) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Calling it more than once is harmless; notifyAll ends the sampler's wait at once instead of
	 * after the full period.
	 */
	public synchronized void endPerfCounter() {
		if(stopPerfCounter) {
			return;
		}
		
		stopPerfCounter = true;
		this.notifyAll();
	}
	
	/**
	 * Runs on the sampling thread and holds the monitor for the whole loop, releasing it only
	 * inside wait.
	 */
	synchronized void perfCounterThread() {

		// If the thread has not yet started then
		// we set the last sample time to now
		lastSampleTime = System.currentTimeMillis();

		while (true) {

			if (stopPerfCounter) {

				clearLastPeriod();
				perfCountingComplete = true;
				return;
			}

			try {
				// A stop wakes this wait early, so the partial period is still sampled before the
				// loop sees the flag and exits.
				this.wait(SAMPLING_PERIOD_MILLIS);
			} catch (InterruptedException e1) {
				// an interrupt just ends the wait early; the sample is still taken
			}

			long now = System.currentTimeMillis();

			long lastSamplePeriod = now - lastSampleTime;

			lastSampleTime = now;
			sample(lastSamplePeriod);

		}
	}

	public UUID getTaskExecutionContextID() {
		return contextID;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (obj == this) {
			return true;
		}

		if (obj.getClass() != getClass()) {
			return false;

		}
		BaseBytesProcessedStats rhs = (BaseBytesProcessedStats) obj;

		// Transient sampling fields are left out, so two objects with equal totals compare equal
		// whatever their thread state.
		return new EqualsBuilder().append(this.contextID, rhs.contextID)
				.append(this.totalBytes, rhs.totalBytes).append(this.totalTimeMilis, rhs.totalTimeMilis)
				.append(this.maxBytesPerSecond, rhs.maxBytesPerSecond)
				.append(this.minBytesPerSecond, rhs.minBytesPerSecond)
				.append(this.perfCountingComplete, rhs.perfCountingComplete).isEquals();

	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(contextID).append(totalBytes).append(totalTimeMilis)
				.append(maxBytesPerSecond).append(minBytesPerSecond).append(perfCountingComplete).toHashCode();
	}

}
