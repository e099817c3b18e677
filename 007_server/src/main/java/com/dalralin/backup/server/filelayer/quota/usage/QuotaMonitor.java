package com.dalralin.backup.server.filelayer.quota.usage;

import Ra.Ra.Ra.Ra.Ra.Ra.Rhc;

import com.dalralin.backup.server.filelayer.encryption.EncryptionFinalizer;
import com.dalralin.backup.server.filelayer.encryption.EncryptionKeyWriter;
import com.dalralin.backup.server.filelayer.quota.LimitedResource;
import com.dalralin.backup.server.filelayer.quota.QuotaExceededException;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.keycheck.client.KeyCheckClientFactory;
import com.dalralin.backup.server.web.screens.ScreenGlobals;
import com.dalralin.util.ServerException;

import java.util.Collection;
import java.util.Vector;

import org.apache.Ra.Rd;
import org.apache.log4j.Logger;

public class QuotaMonitor {
	private static Logger logger;

	/*
	 * QuotaMonitor keeps track of the usage and quota of a limited resource.
	 * A background thread, started when the first listener is added, waits
	 * the check interval (DEFAULT_CHECK_INTERVAL unless overridden by a system
	 * property) between cycles. The usage data is reloaded when a check is
	 * requested and every DISK_CHECK_PERIOD cycles; on every cycle the
	 * registered trackers are notified if the quota is exceeded.
	 * 
	 * addPendingUsage() adds usage that is not yet recorded; it is written to
	 * the resource on the next refresh. enforceQuota() throws
	 * QuotaExceededException if the usage plus the pending usage would go over
	 * the quota.
	 * 
	 * addListener attaches a tracker, removeListener detaches it. When the last
	 * tracker is removed, the background thread is stopped.
	 * 
	 * If an error occurs while checking for quota overages, the monitor
	 * notifies its trackers of the error.
	 */

	public static final long DEFAULT_CHECK_INTERVAL = 2000;

	public static final int DISK_CHECK_PERIOD = 30;

	public static final String[] EXCLUDED_PATTERNS;

	private boolean closed = false;
	private Rhc quotaLimit;
	private Rhc usage;
	private Rhc pendingUsage = null;
	private long checkInterval;
	private LimitedResource resource = null;
	private Collection listeners = null;
	private UsageChecker checker = null;

	private boolean failed = false;
	public static boolean abortLoops = false;

	private boolean isOverQuota() {
		return wouldExceedQuota(0);
	}

	private boolean wouldExceedQuota(long pendingUsageToAdd) {
		long quota = quotaLimit.Ra_4();

		if (quota == -1) // a quota of -1 is never exceeded
		{
			return false;
		}

		long bytesUsed = usage.Ra_4() + pendingUsage.Ra_4() + pendingUsageToAdd;
		return (bytesUsed > quota);
	}

	/**
	 * Throws QuotaExceededException if adding pendingUsage would put this
	 * object's observed quota usage over the limit.
	 * 
	 * @param pendingUsage
	 *            Additional usage to account for
	 */

	public void enforceQuota(long pendingUsage) throws QuotaExceededException {
		if (wouldExceedQuota(pendingUsage)) {
			throw new QuotaExceededException(this.getResource());
		}
	}

	/**
	 * Throws QuotaExceededException if the object's current quota usage is over
	 * the limit.
	 */
	public void enforceQuota() throws QuotaExceededException {
		enforceQuota(0);
	}

	protected QuotaMonitor(LimitedResource resource) {
		boolean q = QuotaMonitor.abortLoops;
		this.listeners = new Vector();
		this.pendingUsage = new Rhc(0);
		this.quotaLimit = new Rhc(resource.getQuota().getQuota());
		this.usage = new Rhc(resource.getUsage());
		this.checkInterval = Long.getLong(strings[0], DEFAULT_CHECK_INTERVAL).longValue();
		this.resource = resource;
		if (q) {
			ScreenGlobals.instanceCount++;
		}
	}

	protected void stop() {
		if (QuotaMonitor.logger.isDebugEnabled()) {
			QuotaMonitor.logger.debug(this + strings[11]);
		}
		this.closed = true;
		if (this.checker != null) {
			this.checker.stopChecker();
		}
	}

	/*
	 * Returns true if the filename matches one of the excluded patterns
	 */
	public static boolean matchesExcluded(String filename) {
		boolean q = QuotaMonitor.abortLoops;
		String logContext = null;
		for (int i = 0; i < QuotaMonitor.EXCLUDED_PATTERNS.length; ++i) {
			Rd pattern = new Rd(QuotaMonitor.EXCLUDED_PATTERNS[i]);
			if (pattern.Rc(filename)) {
				return true;
			}
			if (q) {
				break;
			}
		}
		return false;
	}

	// Background thread that refreshes the usage data and notifies the
	// listeners.

	private class UsageChecker extends Thread {
		private int cycleCounter = 0;
		private boolean running = true;
		private boolean checkRequested = false;

		UsageChecker() {
			setName(QuotaMonitor.this.toString());
		}

		public void run() {
			boolean q = QuotaMonitor.abortLoops;
			if (QuotaMonitor.logger.isDebugEnabled()) {
				QuotaMonitor.logger.debug(QuotaMonitor.this + strings[5] + getId());
			}

			QuotaMonitor.this.failed = false;

			try {
				while (isRunning()) {
					applyCheckRequest();
					if (cycleCounter == 0) {
						// We get here if a check was requested or the cycle
						// counter ran down.
						refreshUsage();

						if (!KeyCheckClientFactory.getKeyCheckClient().checkDiskUsageOK()) {
							notifyDiskFull();
						}

						cycleCounter = DISK_CHECK_PERIOD;
						if (q) {
							--cycleCounter;
						}
					} else {
						// No check requested: keep counting down.
						--cycleCounter;
					}

					if (isOverQuota()) {
						notifyQuotaExceeded();
					}

					try {
						if (QuotaMonitor.logger.isDebugEnabled()) {
							QuotaMonitor.logger.debug(QuotaMonitor.this + strings[4] + QuotaMonitor.this.checkInterval + strings[2]);
						}

						// wait on this object so we can be woken
						// by requestCheck() or stopChecker()
						// without having to busy-wait.
						synchronized (this) {
							if (isRunning()) {
								this.wait(QuotaMonitor.this.checkInterval);
							}
						}

					} catch (InterruptedException ir) {
						if (QuotaMonitor.logger.isDebugEnabled()) {
							QuotaMonitor.logger.debug(QuotaMonitor.this + strings[1]);
						}

						if (q) {
							break;
						}
					}
				}

				// Final refresh to write out any remaining pending usage.

				refreshUsage();
			} catch (Throwable e) {
				String msg = e.getMessage();
				if (msg == null) {
					msg = e.getClass().getName();
				}
				QuotaMonitor.logger.fatal(QuotaMonitor.this + strings[3] + msg, e);

				notifyError(QuotaMonitor.this + strings[3] + msg);
			}

			if (QuotaMonitor.logger.isDebugEnabled()) {
				QuotaMonitor.logger.debug(QuotaMonitor.this + strings[0] + getId());
			}
		}

		private boolean isRunning() {
			return !QuotaMonitor.this.closed && this.running && !isInterrupted();
		}

		/**
		 * Tell the quota checker to terminate.
		 */
		protected synchronized void stopChecker() {
			this.running = false;
			this.notifyAll(); // wake the quota checker up to let it
			// know it's done
		}

		/**
		 * Immediately schedule a check of the usage data. An asynchronous
		 * operation.
		 */
		protected synchronized void requestCheck() {
			this.checkRequested = true;
			this.notifyAll();
		}

		private synchronized void applyCheckRequest() {
			if (this.checkRequested) {
				this.cycleCounter = 0;
				this.checkRequested = false;
			}
		}

		private static final String[] strings;

		static {
			String tmp[] = new String[6];
			int i = -1;
			int j = 0;
			String s = "";
			decoding: do {
				String s2 = decodeChars(s.toCharArray());
				switch (i) {
				default:
					tmp[j] = s2;
					j = 1;
					s = "";
					i = 0;
					break;

				case 0: // '\0'
					tmp[j] = s2;
					j = 2;
					s = "";
					i = 1;
					break;

				case 1: // '\001'
					tmp[j] = s2;
					j = 3;
					s = "";
					i = 2;
					break;

				case 2: // '\002'
					tmp[j] = s2;
					j = 4;
					s = "";
					i = 3;
					break;

				case 3: // '\003'
					tmp[j] = s2;
					j = 5;
					s = "";
					i = 4;
					break;

				case 4: // '\004'
					tmp[j] = s2;
					strings = tmp;
					break decoding;
				}
			} while (true);
		}

		// Decodes an obfuscated string constant of this class.
		private static String decodeChars(char[] chars) {
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 82;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 118;
					break;
				}
				chars[i] ^= key;
				i++;
			} while (i < chars.length);
			return new String(chars).intern();
		}

	}

	/**
	 * Add usage that should be accounted for, but which is not yet recorded in
	 * the database.
	 * 
	 * @param usage
	 *            The usage to add to those elements belonging to this quota but
	 *            not yet recorded in the database.
	 */
	public void addPendingUsage(long usage) {
		this.pendingUsage.Rb(usage);
		if (logger.isTraceEnabled()) {
			logger.trace(this + strings[14] + usage);
		}
	}

	/**
	 * Get the resource tracked by this monitor
	 */
	protected LimitedResource getResource() {
		return resource;
	}

	/**
	 * Add a tracker to be notified about quota changes. Refreshes data for this
	 * monitor.
	 * 
	 * @param tracker
	 *            the tracker to be notified
	 */
	protected void addListener(QuotaTracker tracker) {
		boolean q = QuotaMonitor.abortLoops;
		synchronized (this.listeners) {
			if (this.listeners.isEmpty() && !this.closed) {
				// This isn't started in the constructor: only when we have
				// listeners.
				if (logger.isDebugEnabled()) {
					logger.debug(QuotaMonitor.this + strings[7]);
				}
				this.checker = new UsageChecker();
				this.checker.start();
			}

			this.listeners.add(tracker);
			if (logger.isDebugEnabled()) {
				logger.debug(QuotaMonitor.this + strings[5] + tracker, new Throwable());
			}

			if (logger.isDebugEnabled()) {
				logger.debug(QuotaMonitor.this + strings[4] + this.listeners.size() + strings[3]);
			}
		}

		this.checker.requestCheck();

		// If we already found out we're closed or over quota,
		// notify the caller now.
		if (this.closed) {
			tracker.monitorError(QuotaMonitor.this + strings[6]);
		}

		if (isOverQuota()) {
			tracker.quotaExceeded(QuotaExceededException.msgFromLimitedResource(resource));
		}
		if (ScreenGlobals.instanceCount != 0) {
			QuotaMonitor.abortLoops = !q;
		}
	}

	/**
	 * Stop sending quota usage data to a tracker.
	 * 
	 * @param tracker
	 *            the tracker that currently is listening
	 */
	protected void removeListener(QuotaTracker tracker) {
		UsageChecker c = null;
		synchronized (this.listeners) {
			this.listeners.remove(tracker);
			if (logger.isDebugEnabled()) {
				logger.debug(QuotaMonitor.this + strings[13] + tracker, new Throwable());
			}

			if (logger.isDebugEnabled()) {
				logger.debug(QuotaMonitor.this + strings[4] + this.listeners.size() + strings[3]);
			}

			if (this.listeners.isEmpty()) {
				if (logger.isDebugEnabled()) {
					logger.debug(QuotaMonitor.this + strings[12]);
				}
				c = checker; // to be stopped outside the synchronized block
			}
		}

		if (c != null) {
			c.stopChecker();
		}
	}

	/**
	 * True if this quota monitor has listeners.
	 * 
	 * @return true if there are listeners.
	 */
	public boolean hasListeners() {
		return !(this.listeners.isEmpty());
	}

	private void notifyQuotaExceeded() {
		boolean q = QuotaMonitor.abortLoops;
		synchronized (this.listeners) {
			for (QuotaTracker tracker : (Collection<QuotaTracker>) this.listeners) {

				tracker.quotaExceeded(QuotaExceededException.msgFromLimitedResource(getResource()));

				if (q) {
					break;
				}
			}
		}
	}

	private void notifyDiskFull() {
		boolean q = QuotaMonitor.abortLoops;
		synchronized (this.listeners) {
			for (QuotaTracker tracker : (Collection<QuotaTracker>) this.listeners) {
				tracker.quotaExceeded(strings[8]);

				if (q) {
					break;
				}
			}
		}
	}

	private void notifyError(String message) {
		boolean q = QuotaMonitor.abortLoops;
		this.failed = true;
		synchronized (this.listeners) {
			for (QuotaTracker tracker : (Collection<QuotaTracker>) this.listeners) {

				tracker.monitorError(message);

				if (q) {
					break;
				}
			}
		}
	}

	private void refreshUsage() throws ServerException {
		/*
		 * Synchronize on the resource while its usage is updated and
		 * reloaded.
		 */

		synchronized (this.resource) {
			long pending = this.pendingUsage.Ra(0);
			this.resource.updateUsage(pending);
			this.resource.loadUsageAndQuota();
			/*
			 * Set the local usage and quota from the reloaded values.
			 */

			this.usage.Ra(this.resource.getUsage());

			this.quotaLimit.Ra(this.resource.getQuota().getQuota());

			if (logger.isDebugEnabled()) {
				logger.debug(QuotaMonitor.this + strings[10] + this.quotaLimit + strings[9] + this.usage);
			}
		}

	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return strings[1] + this.resource.getFriendlyName() + strings[2];
	}

	// Decodes an obfuscated string constant (first step).
	private static char[] decode(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x6b;
		}
		return chars;
	}

	// Decodes an obfuscated string constant (second step).
	private static String decodeChars(char[] chars) {
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 69;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 107;
				break;
			}
			chars[i] ^= key;
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static final String[] strings;

	static {
		String[] decoded = null;
		String tmp[] = new String[15];
		int i = -1;
		int j = 0;
		String s = "";
		decoding: do {
			String s2 = decodeChars(decode(s));
			switch (i) {
			case 0: // '\0'
				tmp[j] = s2;
				j = 2;
				s = "";
				i = 1;
				break;

			case 1: // '\001'
				tmp[j] = s2;
				j = 3;
				s = "";
				i = 2;
				break;

			case 2: // '\002'
				tmp[j] = s2;
				j = 4;
				s = "";
				i = 3;
				break;

			case 3: // '\003'
				tmp[j] = s2;
				j = 5;
				s = "";
				i = 4;
				break;

			case 4: // '\004'
				tmp[j] = s2;
				j = 6;
				s = "";
				i = 5;
				break;

			case 5: // '\005'
				tmp[j] = s2;
				j = 7;
				s = "";
				i = 6;
				break;

			case 6: // '\006'
				tmp[j] = s2;
				j = 8;
				s = "";
				i = 7;
				break;

			case 7: // '\007'
				tmp[j] = s2;
				j = 9;
				s = "";
				i = 8;
				break;

			case 8: // '\b'
				tmp[j] = s2;
				j = 10;
				s = "";
				i = 9;
				break;

			case 9: // '\t'
				tmp[j] = s2;
				j = 11;
				s = "";
				i = 10;
				break;

			case 10: // '\n'
				tmp[j] = s2;
				j = 12;
				s = "";
				i = 11;
				break;

			case 11: // '\013'
				tmp[j] = s2;
				j = 13;
				s = "";
				i = 12;
				break;

			case 12: // '\f'
				tmp[j] = s2;
				j = 14;
				s = "";
				i = 13;
				break;

			case 13: // '\r'
				tmp[j] = s2;
				decoded = tmp;
				logger = Logger.getLogger(com.dalralin.backup.server.filelayer.quota.usage.QuotaMonitor.class.getName());
				tmp = new String[3];
				j = 0;
				s = "";
				i = 14;
				break;

			case 14: // '\016'
				tmp[j] = s2;
				tmp[1] = EncryptionFinalizer.FILE_PATTERN + "";
				tmp[2] = EncryptionKeyWriter.FILE_PATTERN + "";
				strings = decoded;
				EXCLUDED_PATTERNS = tmp;
				break decoding;

			default:
				tmp[j] = s2;
				j = 1;
				s = "";
				i = 0;
				break;
			}
		} while (true);
	}

}
