package com.dalralin.backup.server.filelayer.quota;

import com.dalralin.backup.server.filelayer.quota.tracker.QuotaMonitor;
import com.dalralin.backup.server.filelayer.quota.tracker.QuotaRegistry;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.Volume;
import com.dalralin.backup.server.task.TaskSignal;

import org.apache.log4j.Logger;

public class QuotaTracker {

	private static Logger logger = Logger.getLogger(QuotaTracker.class
			.getName());

	private static final String[] strings = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode("") };

	private TaskSignal signal;

	/** The current backup set */
	private Set set;
	/** The current backup host */
	private Host host;
	/** The current host volume */
	private Volume volume;

	/** Horizontal stake in set quota values. Watches quota and usage amounts. */
	private QuotaMonitor setTracker;

	/** Horizontal stake in hosts quota values. Watches quota and usage amounts. */
	private QuotaMonitor hostTracker;

	/** Horizontal stake in volume quota values. Watches quota and usage amounts. */
	private QuotaMonitor volumeTracker;

	boolean passive;

	public QuotaTracker(TaskSignal signal, Set set) {
		this(signal, set, false);
	}
	
	public QuotaTracker(TaskSignal signal, Set set, boolean passive) {
		try {

			this.passive = passive;
			
			this.signal = signal;

			this.set = set;

			host = set.getHost();

			volume = host.getVolume();

			setTracker = QuotaRegistry.getInstance().acquire(this, set);

			hostTracker = QuotaRegistry.getInstance().acquire(this, host);

			volumeTracker = QuotaRegistry.getInstance().acquire(this, volume);

		} catch (Throwable e) {
			logger.error(strings[4],e);
			release();
		}
	}


	/**
	 * Reports an exceeded quota through
	 * {@link TaskSignal#setSigQuotaExceeded(String)}, unless this tracker is
	 * passive
	 * 
	 * @param message
	 *            the detail message passed to the signal and logged
	 */
	public void reportQuotaExceeded(String message) {
		
		if(!passive) {
			if (signal != null) {
				signal.setSigQuotaExceeded(message);
			}
			if (logger.isDebugEnabled()) {
				logger.debug(strings[7] + passive + strings[8] + this
						+ strings[5] + message);
			}
			return;
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug(strings[7] + passive + strings[8] + this
					+ strings[6] + message);
		}
	}

	public void reportStop(String message) {
		
		if (signal != null) {
			signal.setSigStop(message);
		}

	}

	/**
	 * Informs to each watcher that a change in usage has taken place
	 */
	private void applyUsageDelta(long count) {

		setTracker.addPendingUsage(count);

		hostTracker.addPendingUsage(count);

		volumeTracker.addPendingUsage(count);

	}

	public void releaseUsage(long count) {
		applyUsageDelta(count * -1L);
	}

	public void addUsage(long count) {
		applyUsageDelta(count);
	}


	public void checkUsage(long delta) throws QuotaExceededException {
		setTracker.enforceQuota(delta);

		hostTracker.enforceQuota(delta);

		volumeTracker.enforceQuota(delta);
	}

	/** Releases this tracker's quota monitors from the registry */
	public void release() {

		if (setTracker != null) {
			QuotaRegistry.getInstance().release(this, setTracker);
		}

		if (hostTracker != null) {
			QuotaRegistry.getInstance().release(this, hostTracker);
		}

		if (volumeTracker != null) {
			QuotaRegistry.getInstance().release(this, volumeTracker);
		}

	}

	public String toString() {
		StringBuilder b = new StringBuilder(strings[1]);//$NON-NLS-1$

		b.append(strings[2]);//$NON-NLS-1$
		b.append(set.getSetID());
		b.append(strings[3]);//$NON-NLS-1$
		b.append(host.getHostID());
		b.append(strings[0]);//$NON-NLS-1$
		b.append(volume.getVolumeID());
		b.append(""); //$NON-NLS-1$

		return b.toString();
	}

	/** Decodes an XOR-encoded string constant. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 23;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 31;
				break;
			default:
				key = 41;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
