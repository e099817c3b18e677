/*
 * Supplies a fixed bytes-per-second limit. Update never changes the Throttler, so the starting
 * rate stays in force.
 */
package com.dalralin.backup.server.io;

public class StaticThrottle implements ThrottleUpdater {

	private long bytesPersecond = 0L;

	StaticThrottle(long bytesPerSecond) {
		this.bytesPersecond = bytesPerSecond;
	}

	public void Update(Throttler t) {
	}

	public long ThrottleBytes() {
		return bytesPersecond;
	}
}
