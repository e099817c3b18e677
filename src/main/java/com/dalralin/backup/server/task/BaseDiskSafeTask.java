/*
 * Prepares and runs the shared groundwork for tasks that act on one disk safe. setUp turns the
 * task instance into a disk safe pointer, an agent and context data, and throws after raising an
 * alert when the safe is disabled or closed, or missing for a task that is not a delete task. It
 * also takes a one-time encryption key out of the stored task instance data. openDiskSafe and
 * returnDiskSafe borrow and hand back the safe's metadata through DiskSafeManager, sharing the
 * dsmd field. The static quota checks look at free space on the backing drives, then the disk
 * safe's own quota, then its volume's quota, and throw HardQuotaException when a hard limit is
 * passed.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.cache.VolumeCache;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.HardQuotaException;
import com.dalralin.util.NonLocalizedByteSizeFormatter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses must call setUp before openDiskSafe, since openDiskSafe reads diskSafePointer, which
 * setUp fills in.
 */
public abstract class BaseDiskSafeTask extends BaseAgentTask {
	private static final long serialVersionUID = 1L;

	/**
	 * Set in setUp from the task instance; may stay null only for delete tasks.
	 */
	protected DiskSafePointer diskSafePointer;
	/**
	 * Null until openDiskSafe succeeds; returnDiskSafe hands it back only when non-null.
	 */
	protected DiskSafeMetaData dsmd = null;
	protected DiskSafeTaskInstance diskSafeTaskInstance = null;
	/**
	 * Read once in setUp and then removed from the stored task instance data, so it lives only in
	 * this object for the rest of the run.
	 */
	protected EncryptionKey encryptionKey;

	public BaseDiskSafeTask(TaskExecutionContext ctx) {
		super(ctx);
	}

	// ***********************************
	// special context key values
	// ***********************************
	public static final String ENCRYPTION_KEY_KEY = "encryptionKey";
	public static final String DISK_SAFE_DETAILS_KEY = "diskSafeDetails";
	/**
	 * Keys for the map passed to setContextData in setUp.
	 */
	public static final String DISK_SAFE_ID_KEY = "diskSafeID";
	public static final String DISK_SAFE_DESCRIPTION_KEY = "diskSafeDescription";
	public static final String DISK_SAFE_PATH_KEY = "diskSafePath";
	public static final String RECOVERY_POINT_TIME_KEY = "recoveryPointTime";

	@Override
	protected void setUp() throws TaskException {
		// Passes false, so a missing disk safe pointer is treated as an error.
		setUp(false);
	}

	/**
	 * Precondition: the context's task instance must be a DiskSafeTaskInstance; any other type
	 * ends in a RuntimeException instead of a ClassCastException.
	 */
	protected void setUp(boolean isDeleteTask) throws TaskException {
		super.setUp();

		try {
			diskSafeTaskInstance = (DiskSafeTaskInstance) ctx.getTaskInstance();
		} catch (ClassCastException e) {
			throw new RuntimeException("Task is not a disk safe task", e);
		}

		diskSafePointer = diskSafeTaskInstance.getDiskSafePointer();
		if (diskSafePointer != null) {
			// The agent may come back null; it is stored on the context either way, and agentName
			// is then left out of the data map.
			agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(diskSafePointer);
			ctx.setAgent(agent);

			Map data = new HashMap();

			if (agent != null) {
				data.put("agentName", agent.getDescription());
			}

			data.put(DISK_SAFE_ID_KEY, diskSafePointer.getId());
			data.put(DISK_SAFE_DESCRIPTION_KEY, diskSafePointer.getDescription());
			data.put(DISK_SAFE_PATH_KEY, diskSafePointer.getFullDiskSafePath());
			// The context data is set before the enabled and open checks, so it is already in
			// place when either check fails.
			setContextData(data);

			// Each failing check first raises an alert under its own key and then throws with the
			// same localized message.
			if (!diskSafePointer.getEnabled()) {
				assureAlertError(ctx, "Alerts.Main.disk-safe-disabled-alert", "Errors.Main.disk-safe-at-is-disabled",
						diskSafePointer.getDescription(), diskSafePointer.getDiskSafePath());
				throw new RuntimeException(I18NUtil.getLocalizedMessage("Errors.Main.disk-safe-at-is-disabled",
						diskSafePointer.getDescription(), diskSafePointer.getDiskSafePath()));
			}

			if (!diskSafePointer.isOpen()) {
				assureAlertError(ctx, "Alerts.Main.disk-safe-closed-alert", "Errors.Main.disk-safe-at-is-closed",
						diskSafePointer.getDescription(), diskSafePointer.getDiskSafePath());
				throw new RuntimeException(I18NUtil.getLocalizedMessage("Errors.Main.disk-safe-at-is-closed",
						diskSafePointer.getDescription(), diskSafePointer.getDiskSafePath()));
			}

		} else {
			// okay if this is a delete task
			if (!isDeleteTask) {
				// When isDeleteTask is true a null pointer is let through; agent and context data
				// are then left as super.setUp left them.
				assureAlertError(ctx, "Alerts.Main.no-disk-safe-alert",
						"Errors.Main.no-disk-safe-or-disk-safe-was-removed-or-deleted", ctx.getTaskName());
				throw new RuntimeException(I18NUtil.getLocalizedMessage(
						"Errors.Main.no-disk-safe-or-disk-safe-was-removed-or-deleted", ctx.getTaskName()));
			}
		}

		// Runs for delete tasks too. The key is removed right after it is read; if removal throws
		// PersistenceException the key stays stored, but this run still holds it.
		this.encryptionKey = (EncryptionKey) TaskFacade.make().getTaskInstanceData(diskSafeTaskInstance,
				ENCRYPTION_KEY_KEY);

		try {
			if (encryptionKey != null) {
				TaskFacade.make().removeTaskInstanceData(diskSafeTaskInstance, ENCRYPTION_KEY_KEY);
			}
		} catch (PersistenceException e) {
			// ignore
		}
	}

	/**
	 * Returns false after raising an alert when the metadata cannot be opened; dsmd then keeps its
	 * earlier value, which is null unless an earlier open succeeded.
	 */
	protected boolean openDiskSafe() throws InterruptedException {
		boolean openedDiskSafe = false;
		try {
			dsmd = DiskSafeManager.getInstance().openDiskSafe(diskSafePointer.getDiskSafeFile());
			openedDiskSafe = true;
		} catch (MetaDataException e) {
			alertErrorWithException(e, "Alerts.Main.could-not-open-disk-safe", "Errors.UI.could-not-open-disk-safe",
					diskSafePointer.getDescription());
		}
		return openedDiskSafe;
	}

	/**
	 * Does nothing when nothing was opened, so it can be called on every exit path.
	 */
	protected void returnDiskSafe() {
		if (dsmd != null) {
			DiskSafeManager.getInstance().returnDiskSafe(diskSafePointer.getDiskSafeFile(), dsmd);
		}
	}

	/**
	 * Checks free space, as a percentage, on each device holding the install directory or the disk
	 * safe. A device below the hard quota throws HardQuotaException; one below the soft quota only
	 * gets a warning.
	 */
	public static void checkDiskSpaceLimitQuota(TaskExecutionContext ctx, DiskSafePointer diskSafePointer)
			throws HardQuotaException {
		// disk space quotas.
		if (diskSafePointer == null) {
			return;
		}

		// A HashSet, so if the install directory and the disk safe resolve to equal File objects
		// they are examined once.
		Set<File> files = new HashSet<File>();
		Object dsp = null;

		// check local install directory
		try {
			files.add(new File(new File(".").getCanonicalPath()));
		} catch (IOException e) {
			// Most alerts here are raised only if no alert with the same key is already on the
			// context, so repeated runs do not stack duplicates. A failed install-directory lookup
			// skips that path but the check goes on.
			dsp = TaskFacade.make().containsAlertWithKey(ctx, "Alerts.Main.problem-checking-disk-usage");
			if (dsp == null) {
				assureAlertError(ctx, "Alerts.Main.problem-checking-disk-usage",
						"Messages.Main.failed-to-check-disk-usage-of-cdp-install-directory");
			}
		}

		// FIXME: track the fact that we had an exception.

		// get the disk limit value
		ServerProperties sp;
		try {
			// Without server properties there are no thresholds, so the whole check ends here.
			sp = CDPServerFacade.make().getServerProperties();
		} catch (IOException e) {
			dsp = TaskFacade.make().containsAlertWithKey(ctx, "Alerts.Main.problem-checking-disk-usage");
			if (dsp == null) {
				assureAlertError(ctx, "Alerts.Main.problem-checking-disk-usage",
						"Messages.Main.failed-to-read-disk-limit-configuration");
			}
			return;
		}

		// Both values are percentages of free space and are compared with pctAvail below.
		Integer hardQuota = sp.getHardQuota();
		Integer softQuota = sp.getSoftQuota();

		files.add(diskSafePointer.getDiskSafeFile());

		List<String> fileSystems = new ArrayList<String>();

		// check all the drive locations
		for (File p : files) {
			String path;
			try {
				path = p.getCanonicalPath();
			} catch (IOException e) {
				// XXX: maybe do something, this shouldn't happen so just
				// continue for now
				dsp = TaskFacade.make().containsAlertWithKey(ctx, "Alerts.Main.problem-checking-disk-usage");
				if (dsp == null) {
					assureAlertWarn(ctx, "Alerts.Main.problem-checking-disk-usage",
							"Errors.Main.failed-to-determing-canonical-path-for-file", p.getPath());
				}
				continue;
			}

			// get disk metric data
			SigarDiskCache sdCache = SigarDiskCache.getInstance();
			// The cache is keyed by canonical path; an entry that is missing, not yet loaded or
			// failed to load only produces a warning and that path is skipped.
			SigarDiskCacheEntry sdcEntry = (SigarDiskCacheEntry) sdCache.getCacheEntry(path);
			if (sdcEntry == null) {
				// XXX: maybe do something, this shouldn't happen so just
				// continue for now
				assureAlertWarn(ctx, "Alerts.Main.problem-checking-disk-usage",
						"Messages.Error.failed-to-find-disk-cache-entry-for-x", path);
				continue;
			} else {
				// check to make sure disk has been read
				synchronized (sdcEntry) {
					// Reading the loaded flag and load exception while holding the entry's lock
					// gives one consistent view of a load that may still be running.
					if (!sdcEntry.getLoaded()) {
						// XXX: maybe do something, this shouldn't happen so
						// just continue for now
						assureAlertWarn(ctx, "Alerts.Main.problem-checking-disk-usage",
								"Errors.Main.storage-cache-has-not-yet-read-the-native-disk", path);
						continue;
					} else {
						Throwable e = sdcEntry.getLoadException();
						if (e != null) {
							dsp = TaskFacade.make().containsAlertWithKey(ctx, "Alerts.Main.problem-checking-disk-usage");
							if (dsp == null) {
								assureAlertWarnWithException(ctx, sdcEntry.getLoadException(),
										"Alerts.Main.problem-checking-disk-usage",
										"Errors.Main.storage-cache-reported-an-error-reading-the-native-disk", path);
							}
							continue;
						}
					}
				}
			}

			// Two paths on the same device are checked and alerted only once; for example, if the
			// install directory and the safe share a device, the second pass stops here.
			if (fileSystems.contains(sdcEntry.getDevice())) {
				// already been checked
				continue;
			}
			fileSystems.add(sdcEntry.getDevice());

			Long bytesUsed = sdcEntry.getUsageBytes();
			Long bytesAvail = sdcEntry.getCapacityBytes();

			// The fractions are scaled to percent. With an available fraction of 0.08, pctAvail is
			// 8.0; with a hard quota of 5 and a soft quota of 10, 8 is not below 5 but is below
			// 10, so only the soft warning is raised.
			Double pctAvail = sdcEntry.getAvailablePercentage() * 100.0;
			Double pctUsed = sdcEntry.getFullPercentage() * 100.0;

			// check the disk limit
			if (pctAvail < hardQuota) {
				// disk limit has been breached!
				dsp = TaskFacade.make().containsAlertWithKey(ctx, "Messages.UI.device-is-below-hard-quota");
				if (dsp == null) {
					// The alert is raised at most once per key, but the exception that follows is
					// thrown on every breach and stops the remaining paths.
					assureAlertError(ctx, "Messages.UI.device-is-below-hard-quota",
							"Messages.Main.device-used-of-total-capacity", sdcEntry.getDevice(),
							NonLocalizedByteSizeFormatter.getFriendlyString(bytesUsed),
							NonLocalizedByteSizeFormatter.getFriendlyString(bytesAvail), pctUsed.longValue());
				}
				// bail hard!
				throw new HardQuotaException("Messages.UI.device-is-below-hard-quota");
			} else if (pctAvail < softQuota) {
				// disk limit has been breached!
				dsp = TaskFacade.make().containsAlertWithKey(ctx, "Messages.UI.device-is-below-soft-quota");
				if (dsp == null) {
					assureAlertWarn(ctx, "Messages.UI.device-is-below-soft-quota",
							"Messages.Main.device-used-of-total-capacity", sdcEntry.getDevice(),
							NonLocalizedByteSizeFormatter.getFriendlyString(bytesUsed),
							NonLocalizedByteSizeFormatter.getFriendlyString(bytesAvail), pctUsed.longValue());
				}
			}
		}
	}

	/**
	 * Compares the safe's size from DiskSafeCache against the safe's own soft and hard quotas; no
	 * cache entry means nothing to check.
	 */
	public static void checkDiskSafeQuotas(TaskExecutionContext ctx, DiskSafePointer diskSafePointer)
			throws HardQuotaException {
		// disk safe quota.

		if (diskSafePointer == null) {
			return;
		}

		DiskSafeCache dCache = DiskSafeCache.getInstance();
		DiskSafeCacheEntry dsEntry = (DiskSafeCacheEntry) dCache.getCacheEntry(diskSafePointer);
		if (dsEntry == null) {
			return;
		}

		// The quota type picks the measure: bytes on disk, or block bytes held in the safe. Any
		// other type ends the check silently.
		Volume.VolumeQuotaType qt = dsEntry.getDiskSafeData().getQuotaType();
		double softQuota = dsEntry.getDiskSafeData().getSoftQuotaValue();
		double hardQuota = dsEntry.getDiskSafeData().getHardQuotaValue();

		double proposedDataSize = 0;
		switch (qt) {
		case ON_DISK_SIZE:
			proposedDataSize = dsEntry.getDiskSafeSizeStats().getBytesOnDisk().doubleValue();
			break;
		case DELTA_SIZE:
			proposedDataSize = dsEntry.getDiskSafeSizeStats().getBlockBytesInDiskSafe().doubleValue();
			break;
		default:
			// unknown ..bail ...
			return;
		}

		// okay over the hard quota fail hard
		Object dsp;
		// The hard quota is tested first, and the else branch keeps the two apart. For example,
		// with a size of 120 GB, a hard quota of 100 GB and a soft quota of 80 GB, this throws and
		// no soft warning is raised.
		if (proposedDataSize > hardQuota) {
			dsp = TaskFacade.make().containsAlertWithKey(ctx, "Messages.Main.disksafe-hard-quota-has-been-reached");
			if (dsp == null) {
				assureAlertError(ctx, "Messages.Main.disksafe-hard-quota-has-been-reached",
						"Messages.Main.backup-would-exceed-disksafe-hard-quota",
						NonLocalizedByteSizeFormatter.getFriendlyString(hardQuota), diskSafePointer.getDescription());

				// Two alerts go under the same key: the limit that was exceeded, then the notice
				// that the backup is ending.
				assureAlertError(ctx, "Messages.Main.disksafe-hard-quota-has-been-reached",
						"Message.Main.terminating-backup-due-to-hard-quota-limit");
			}
			// throw hard quota to prevent additional damage.
			throw new HardQuotaException("Message.Main.terminating-backup-due-to-hard-quota-limit");
		}
		// okay above soft quota generate alert
		else if (proposedDataSize > softQuota) {

			dsp = TaskFacade.make().containsAlertWithKey(ctx, "Errors.Main.disksafe-soft-quota-has-been-reached");
			if (dsp == null) {
				assureAlertWarn(ctx, "Errors.Main.disksafe-soft-quota-has-been-reached",
						"Messages.Main.backup-will-exceed-disksafe-soft-quota",
						diskSafePointer.getDescription(),
						NonLocalizedByteSizeFormatter.getFriendlyString(proposedDataSize),
						NonLocalizedByteSizeFormatter.getFriendlyString(softQuota));
			}
		}
	}

	/**
	 * Same pattern as checkDiskSafeQuotas, but for the volume the safe belongs to, with sizes
	 * taken from VolumeCache.
	 */
	public static void checkVolumeQuotas(TaskExecutionContext ctx, DiskSafePointer diskSafePointer)
			throws HardQuotaException {
		// volume quota.
		if (diskSafePointer == null) {
			return;
		}

		com.dalralin.backup.server.om.pojo.Volume v = diskSafePointer.getVolume();

		if (v == null) {
			return;
		}

		VolumeCache vCache = VolumeCache.getInstance();
		VolumeCacheEntry vcEntry = (VolumeCacheEntry) vCache.getCacheEntry(v);
		if (vcEntry == null) {
			return;
		}

		Volume.VolumeQuotaType qt = v.getVolumeQuotaType();
		Double softQuota;
		Double hardQuota;

		// Either quota may be null, and a null or non-positive value turns that limit off in the
		// tests below.
		softQuota = VolumeFacade.make().getSoftQuotaForVolume(v);
		hardQuota = VolumeFacade.make().getHardQuotaForVolume(v);

		double proposedDataSize = 0;

		switch (qt) {
		case ON_DISK_SIZE:
			proposedDataSize = vcEntry.getOnDiskSize().doubleValue();
			break;
		case DELTA_SIZE:
			proposedDataSize = vcEntry.getTotalDeltaSize().doubleValue();
			break;
		default:
			// unknown ..bail ...
			return;
		}

		// okay over the hard quota fail hard
		Object dsp;
		// Unlike the disk safe check, hard and soft are tested separately. If the hard test
		// passes, the soft test still runs; for example, a size of 90 with hard 100 and soft 80
		// gives only a soft warning.
		if (hardQuota != null) {
			if (hardQuota > 0) {
				if (proposedDataSize > hardQuota) {
					// throw hard quota to prevent additional damage.
					dsp = TaskFacade.make().containsAlertWithKey(ctx, "Messages.Main.disksafe-hard-quota-has-been-reached");
					if (dsp == null) {
						assureAlertError(ctx, "Messages.Main.disksafe-hard-quota-has-been-reached",
								"Messages.Main.backup-would-exceed-volume-hard-quota",
								NonLocalizedByteSizeFormatter.getFriendlyString(hardQuota), v.getName());

						assureAlertError(ctx, "Messages.Main.disksafe-hard-quota-has-been-reached",
								"Message.Main.terminating-backup-due-to-hard-quota-limit");
					}
					throw new HardQuotaException("Message.Main.terminating-backup-due-to-hard-quota-limit");
				}
			}
		}
		// okay above soft quota generate alert
		if (softQuota != null) {
			// Reached only when the hard test did not throw.
			if (softQuota > 0) {
				if (proposedDataSize > softQuota) {
					dsp = TaskFacade.make().containsAlertWithKey(ctx, "Errors.Main.disksafe-soft-quota-has-been-reached");
					if (dsp == null) {
						assureAlertWarn(ctx, "Errors.Main.disksafe-soft-quota-has-been-reached",
								"Messages.Main.backup-will-exceed-volume-soft-quota", v.getName(),
								NonLocalizedByteSizeFormatter.getFriendlyString(proposedDataSize),
								NonLocalizedByteSizeFormatter.getFriendlyString(softQuota));
					}
				}
			}
		}
	}

	/*
	 * Check all quotas: backing drive soft, hard quotas; disk safe soft, hard
	 * quotas; volume soft, hard quotas
	 */
	public static void checkQuotas(TaskExecutionContext ctx, DiskSafePointer diskSafePointer)
			throws HardQuotaException {
		// The order is drive space, then disk safe, then volume, and the first hard breach throws
		// before the later checks run.
		BaseDiskSafeTask.checkDiskSpaceLimitQuota(ctx, diskSafePointer);
		BaseDiskSafeTask.checkDiskSafeQuotas(ctx, diskSafePointer);
		BaseDiskSafeTask.checkVolumeQuotas(ctx, diskSafePointer);
	}

}
