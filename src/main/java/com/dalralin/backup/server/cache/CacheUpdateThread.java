/*
 * A background thread that keeps calling a cache's update(), aiming to start a run every
 * sleepTimeInMillis (5 seconds). It stops once shutdown() sets the flag, which is also handed to
 * update().
 */
package com.dalralin.backup.server.cache;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class CacheUpdateThread extends Thread {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(CacheUpdateThread.class);
	protected static final Logger debug = Logger.getLogger(CacheUpdateThread.class);
	
	private final Cache<?> cache;
	final AtomicBoolean shutdown = new AtomicBoolean(false);
	volatile long sleepTimeInMillis = 1000 * 5;

	public CacheUpdateThread(Cache<?> cache) {
		this.cache = cache;
		setName(cache.getClass().getSimpleName() + " update thread");
	}

	public void shutdown() {
		if (shutdown.get()) {
			return;
		}

		shutdown.set(true);
		synchronized (this) {
			this.notify();
		}
	}

	public void run() {
		long waitMillis = 0, timeInMillis = 0, lastRun = 0;
		while (true) {
			if (shutdown.get()) {
				return;
			}

			try {
				if (waitMillis > 0) {
					synchronized (this) {
						this.wait(waitMillis);
					}
				}
			} catch (InterruptedException ie) {}
			
			if (shutdown.get()) {
				return;
			}

			timeInMillis = Calendar.getInstance().getTimeInMillis();
			try {
				cache.update(shutdown);
			} catch (Throwable e) {
				logger.error(e, "Errors.Main.error-updating-cache");
			}
			
			// The wait is the interval minus the time the update took. A 2000 ms update leaves a
			// 3000 ms wait; a run of 5000 ms or more gives zero or less, so the next update starts
			// at once.
			waitMillis = sleepTimeInMillis
					- (Calendar.getInstance().getTimeInMillis() - timeInMillis);
		}
	}
}
