/*
 * Limits throughput by splitting time into 10 ms windows, each allowing one hundredth of the
 * per-second rate. Callers ask throttle how many bytes they may move, move them, then report the
 * real count to account. Once a window's quota is used up, the next throttle call sleeps out the
 * rest of the window and starts a new one. A rate of zero turns limiting off.
 */
package com.dalralin.backup.server.io;

import java.io.IOException;
import java.io.InterruptedIOException;

public class Throttler {

	private long bytesPerSecond = 0L;
	private long bytesPerWindow = 0L;
	private long bytesSentInWindow = 0L;
	private long windowStart = 0L;
	private static final long windowSize = 10L;
	private static final int subWindow = 100;

	public Throttler(long bytesPerSecond) {
		update(bytesPerSecond);
	}

	public void account(int bytesSent) {
		if (bytesSent > 0)
			bytesSentInWindow += bytesSent;
	}

	public int throttle(int requestedSize) throws IOException {
		if (bytesPerWindow <= 0L)
			return requestedSize;
		// Window timing starts only when the quota is first reached. With windowStart at zero, the
		// first check sees a long elapsed time and does not sleep.
		if (bytesSentInWindow >= bytesPerWindow) {
			long currentWin = System.currentTimeMillis() - windowStart;
			try {
				if (currentWin < windowSize)
					Thread.sleep(windowSize - currentWin);
			} catch (InterruptedException e) {
				throw new InterruptedIOException("Throttle interrupted.");
			}
			bytesSentInWindow = 0L;
			windowStart = System.currentTimeMillis();
		}
		long remain = bytesPerWindow - bytesSentInWindow;
		if (requestedSize > remain)
			requestedSize = (int) remain;
		return requestedSize;
	}

	public void update(long newBytesPerSecond) {
		// An unchanged rate returns early, so the per-read Update keeps the current window count.
		if (bytesPerSecond == newBytesPerSecond)
			return;
		bytesPerSecond = newBytesPerSecond;
		// Example: 250000 bytes/s gives 2500 bytes per window. Any nonzero rate below 100 rounds
		// down to 1 byte per window, while 0 means no limit.
		bytesPerWindow = newBytesPerSecond / 100L;
		if (bytesPerWindow <= 0L)
			bytesPerWindow = 1L;
		if (newBytesPerSecond == 0L)
			bytesPerWindow = 0L;
	}
}
