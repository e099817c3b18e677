/*
 * Restores a disk safe's recovery point onto whole devices of an agent, then runs post-restore
 * steps there. run calls setUp to load the restore spec and choose the target host. It then opens
 * the disk safe and the chosen recovery point, asks the agent for its device list, and passes the
 * spec's device mapping to performRestore, which streams each device's recovery data to its mapped
 * agent device through a worker. performPostRestore runs only when performRestore returns true; it
 * rebuilds Linux swap with mkswap and hands the restored devices to the post-restore worker.
 * Progress lives in a stats object kept in the task context, and the running-task methods read it
 * for throughput.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.Rx;
import com.dalralin.backup.server.disksafe.metadata.BlockReader;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.DeviceProto;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.AgentGetDevicesWorker;
import com.dalralin.backup.server.worker.AgentRunCommandWorker;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BareMetalDeviceRestoreWorker;
import com.dalralin.backup.server.worker.BareMetalPostRestoreWorker;
import com.dalralin.backup.server.worker.WorkerException;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class BareMetalRestoreTask extends BaseDiskSafeTask implements IRunningTaskStats {

	static final long serialVersionUID = 1L;
	/**
	 * Keys under which the restore spec is read from task instance data and the running stats are
	 * stored in context data.
	 */
	public static final String BMR_SPEC_KEY = "bareMetalRestoreSpec";
	public static final String BMR_STATS_KEY = "bareMetalRestoreStats";

	/**
	 * Context keys for the disk safe's encryption and compression settings, which run writes once
	 * the disk safe is open.
	 */
	public static final String ENCRYPTION_TYPE_KEY = "encryptionType";
	public static final String COMPRESSION_TYPE_KEY = "compressionType";
	public static final String COMPRESSION_LEVEL_KEY = "compressionLevel";

	protected BareMetalRestoreSpec spec;
	protected BareMetalRestoreStats stats;
	protected RecoveryPoint recoveryPoint;
	/**
	 * Filled by getDevicesOnAgent; performRestore matches mapping targets against each entry's
	 * last device path.
	 */
	protected List<Device> devicesOnAgent;
	/**
	 * Disk safe devices whose restore succeeded, with their path rewritten to the agent device;
	 * they are passed to the post-restore worker.
	 */
	protected Set<Device> sourceDevices = new HashSet<Device>();

	public BareMetalRestoreTask(TaskExecutionContext ctx) {
		super(ctx);
	}

	@Override
	protected void setUp() throws TaskException {
		super.setUp();
		// The spec must already be stored under BMR_SPEC_KEY. An alternate agent takes precedence
		// over an alternate hostname, and a blank hostname counts as absent, which leaves the host
		// mode unchanged.
		spec = (BareMetalRestoreSpec) TaskFacade.make().getTaskInstanceData(this.diskSafeTaskInstance, BMR_SPEC_KEY);
		if (spec.getAlternateAgent() != null) {
			hostMode = HostMode.ALTERNATE_AGENT;
			alternateAgent = AgentFacade.make().getAgentById(spec.getAlternateAgent());
		} else if (spec.getAlternateHostname() != null && !spec.getAlternateHostname().trim().equals("")) {
			hostMode = HostMode.ALTERNATE_HOSTNAME;
			alternateHostname = spec.getAlternateHostname();
			alternatePort = spec.getAlternatePort();

			// Only the hostname case sets requireRecoveryMode.
			this.requireRecoveryMode = true;
		}
		stats = new BareMetalRestoreStats(ctx);
		// Publishes the stats in the context and saves it, so they exist before any device starts.
		this.setContextData(BMR_STATS_KEY, stats);
		saveTaskExecutionContext();
	}

	@Override
	public void run() throws InterruptedException {
		try {
			// A failed setUp ends the task before any connection is made, so the finally block
			// below is never reached.
			setUp();
		} catch (TaskException e) {
			this.assureAlertErrorWithException(e, "Alerts.Main.could-not-perform-restore", "Errors.unknown-task-error");
			return;
		}

		DiskSafePointer diskSafePointer = diskSafeTaskInstance.getDiskSafePointer();

		this.connectAndAuthenticate();
		// From here on the finally block releases whatever was opened, even on an early return.
		try {

			try {
				dsmd = DiskSafeManager.getInstance().openDiskSafe(diskSafePointer.getDiskSafeFile());
			} catch (MetaDataException e) {
				this.assureAlertErrorWithException(e, "Alerts.Main.could-not-perform-restore",
						"Errors.Main.could-not-open-disk-safe-for-restore", diskSafePointer.getDescription());
				return;
			}

			setContextData(ENCRYPTION_TYPE_KEY, dsmd.getEncryptionType());
			setContextData(COMPRESSION_TYPE_KEY, dsmd.getCompType());
			setContextData(COMPRESSION_LEVEL_KEY, dsmd.getCompLevel());
			saveTaskExecutionContext();
			try {
				recoveryPoint = dsmd.openRecoveryPointForReading(spec.getRecoveryPointID());
			} catch (MetaDataException e) {
				assureAlertErrorWithException(e, "Alerts.Main.could-not-perform-restore",
						"Errors.Main.could-not-open-recovery-point-for-restore", spec.getRecoveryPointID());
				return;
			}
			// Setup initial stats
			stats.setRecoveryPointID(recoveryPoint.getId());
			stats.setCreatedOnTimestamp(recoveryPoint.getCreatedOnTimestamp());
			saveTaskExecutionContext();

			// Without the agent's device list no mapping target can be resolved, so the task
			// stops; getDevicesOnAgent has already alerted.
			if (!getDevicesOnAgent()) {
				return;
			}
			final UUID uuid = UUID.fromString(dsmd.getUuid());
			if (performRestore(spec.getFilesystemMapping(), dsmd.getEncryptionType(), uuid)) {
				performPostRestore();
			}
		} finally {

			// Either may still be null when opening failed, hence the checks.
			if (recoveryPoint != null) {
				recoveryPoint.close();
			}

			if (dsmd != null) {
				DiskSafeManager.getInstance().returnDiskSafe(diskSafePointer.getDiskSafeFile(), dsmd);
			}
			closeConnection();
		}
	}

	@Override
	public boolean scheduleable() {
		return false;
	}

	/**
	 * Mapping keys are disk safe device unique IDs and values are agent device paths. Each entry
	 * is handled on its own: a problem raises an alert and moves on to the next entry. Returns
	 * false if any device that reached the copy step failed; entries skipped before that alert
	 * without changing the result.
	 */
	protected boolean performRestore(Map<String, String> filesystemMapping, EncryptionType encryptionType, UUID uuid)
			throws InterruptedException {
		boolean allSuccessful = true;
		// Counts every mapping entry, including ones skipped later.
		stats.setTotalDeviceCount(filesystemMapping.size());
		for (Entry<String, String> entry : filesystemMapping.entrySet()) {
			String deviceUniqueId = entry.getKey();
			Device device = dsmd.getDevice(deviceUniqueId);
			if (device == null) {
				assureAlertError("Alerts.Main.failed-to-restore-one-or-more-devices",
						"Errors.Main.could-not-locate-a-device-with-id-in-the-disk-safe", entry.getKey());
				continue; // Try next device
			}
			String deviceTitle = null;
			// Prefers the mount point as the title shown in messages, falling back to the device
			// path.
			if (device.getLastFileSystemProperties() != null
					&& !device.getLastFileSystemProperties().getPrimaryMountPoint().equals("")) {
				deviceTitle = device.getLastFileSystemProperties().getPrimaryMountPoint();
			} else {
				deviceTitle = device.getLastDevicePath();
			}

			String agentDeviceIdentifier = entry.getValue();
			Device agentDevice = null;
			// The first agent device whose last path equals the mapping value wins.
			for (Device dev : devicesOnAgent) {
				if (dev.getLastDevicePath().equals(agentDeviceIdentifier)) {
					agentDevice = dev;
					break;
				}
			}
			if (agentDevice == null) {
				assureAlertError("Alerts.Main.failed-to-restore-one-or-more-devices",
						"Errors.Main.could-not-locate-a-device-with-id-on-the-agent", agentDeviceIdentifier);
				continue;
			}
			String agentDeviceTitle = agentDevice.getLastDevicePath();
			if (agentDevice.getLastFileSystemProperties() != null
					&& !agentDevice.getLastFileSystemProperties().getPrimaryMountPoint().equals("")) {
				agentDeviceTitle = agentDevice.getLastFileSystemProperties().getPrimaryMountPoint();
			}

			// The device must belong to the chosen recovery point, otherwise there is no data to
			// restore for it.
			RecoveryPointMembership membership = dsmd.getRecoveryPointMembership(recoveryPoint.getId(),
					device.getUniqueID());
			if (membership == null) {
				assureAlertError("Alerts.Main.failed-to-restore-one-or-more-devices",
						"Errors.Main.selected-device-to-restore-is-not-present-in-the-selected-recovery-point",
						deviceTitle);
				continue;
			}
			setRunningStatusAndLogInfo("Messages.Main.restoring-device-to", deviceTitle, agentDeviceTitle);
			BareMetalRestoreDeviceStats deviceStats = stats.addDevice(device, agentDevice);

			// Reset block progress for this device
			if (device.getLastFileSystemProperties() != null) {
				// The total is set only when file system properties are known, from their
				// allocated block count.
				deviceStats.setProgressTotalBlocksToProcess(device.getLastFileSystemProperties().getAllocatedBlocks());
			}
			deviceStats.setProgressTotalBlocksProcessed(0L);
			deviceStats.startedDevice();
			saveTaskExecutionContext();
			boolean success = false;
			BlockReader blockReader = null;
			// The continue statements inside this try still pass through the finally, so the
			// reader is closed and the device is counted as failed.
			try {
				Rx rx = null;
				try {
					blockReader = recoveryPoint.getRecoveryPointReader(membership, null);
					rx = blockReader.getRecoveryPointReader();
				} catch (BlockStoreException e) {
					assureAlertErrorWithException(e, "Alerts.Main.failed-to-restore-one-or-more-devices",
							"Errors.Main.could-not-read-recovery-point-data-for-device", deviceTitle);
					continue;
				}

				BareMetalDeviceRestoreWorker worker = new BareMetalDeviceRestoreWorker(this.ctx, channel, rx,
						agentDevice, deviceStats, encryptionType, uuid);
				try {
					worker.run();
					// Rewriting the path lets the post-restore worker see the device at its
					// location on the agent.
					device.setLastDevicePath(agentDevice.getLastDevicePath());
					sourceDevices.add(device);
					success = true;
				} catch (AgentWorkerException e) {
					assureAlertErrorWithException(e, "Alerts.Main.failed-to-restore-one-or-more-devices",
							"Errors.Main.failed-to-restore-deltas-from-device-to-device", deviceTitle,
							agentDeviceTitle);
					continue;
				}
			} finally {
				try {
					if (blockReader != null) {
						blockReader.close();
					}
				} catch (BlockStoreException e1) {
					assureAlertErrorWithException(e1, "Errors.Main.failed-to-close-block-store",
							"Errors.Main.failed-to-close-block-store-for-device", deviceTitle);
				}
				if (!success) {
					allSuccessful = false;
				}
				// Called once for each device that reaches this point, whether it succeeded or
				// not.
				this.stats.finishedDevice(success);
			}

		}
		return allSuccessful;
	}

	/**
	 * Swap is rebuilt here, not by the post-restore worker. On Linux each swap mapping (backup
	 * device ID to agent device path) is reformatted with mkswap, keeping the backed-up UUID and
	 * label when present. On Windows any swap mapping only raises an alert. Failures alert but
	 * never stop the remaining actions.
	 */
	protected void performPostRestore() throws InterruptedException {
		if (CommonProto.SystemVersionInfo.OsFlags.Linux.equals(osFlags)) { // Handle REBUILD_SWAP for linux
			for (Entry<String, String> entry : spec.getSwapDeviceMapping().entrySet()) {
				String backupDeviceID = entry.getKey();
				String restoreDeviceID = entry.getValue();
				RecoveryPointDevice device = recoveryPoint.getRecoveryPointDevice(backupDeviceID);
				if (device == null) {
					this.assureAlertError("Messages.Main.one-or-more-post-restore-actions-did-not-complete-normally",
							"Errors.Main.could-not-locate-swap-device-in-recovery-point", backupDeviceID);
					continue;
				}
				StringBuffer cmd = new StringBuffer();
				cmd.append("mkswap");
				// Each optional flag is added only when the recovery point recorded a non-empty
				// value, giving for example mkswap -U 'id' -L 'label' 'path'.
				if (device.getUniqueID() != null && device.getUniqueID().length() > 0) {
					cmd.append(" -U ");
					cmd.append(shellQuote(device.getUniqueID()));
				}
				if (device.getLabel() != null && device.getLabel().length() > 0) {
					cmd.append(" -L ");
					cmd.append(shellQuote(device.getLabel()));
				}
				cmd.append(" ");
				cmd.append(shellQuote(restoreDeviceID));

				AgentRunCommandWorker worker = new AgentRunCommandWorker(this.ctx, channel, cmd.toString());
				try {
					worker.run();
					// A non-zero exit is reported, with stderr as a second alert when present;
					// stdout is logged whenever the command ran.
					if (worker.getExitStatus() != 0) {
						this.assureAlertError("Messages.Main.one-or-more-post-restore-actions-did-not-complete-normally",
								"Errors.Main.failed-to-restore-swap-device", backupDeviceID, restoreDeviceID);
						if (worker.getStderr() != null && worker.getStderr().length() > 0) {
							this.assureAlertError(
									"Messages.Main.one-or-more-post-restore-actions-did-not-complete-normally",
									"Errors.Main.mkswap-msg", worker.getStderr());
						}
					}
					this.logInfo("Errors.Main.mkswap-msg", worker.getStdout());
				} catch (WorkerException e) {
					this.assureAlertError("Messages.Main.one-or-more-post-restore-actions-did-not-complete-normally",
							"Errors.Main.failed-to-restore-swap-device", backupDeviceID, restoreDeviceID);
				}
			}
		} else if (CommonProto.SystemVersionInfo.OsFlags.Windows.equals(osFlags)) {
			if (!spec.getSwapDeviceMapping().isEmpty()) {
				this.assureAlertError("Messages.Main.one-or-more-post-restore-actions-did-not-complete-normally",
						"Messages.Main.swap-rebuilds-are-not-supported-on-windows");
			}
		}

		// Removes REBUILD_SWAP from the spec's action collection so the worker below does not
		// repeat swap handling; this changes the spec itself.
		spec.getPostRestoreActions().remove(BareMetalPostRestoreWorker.PostRestoreAction.REBUILD_SWAP);

		BareMetalPostRestoreWorker worker = new BareMetalPostRestoreWorker(this.ctx, channel,
				AgentFacade.make().convertOSType(osFlags), spec.getPostRestoreActions(), sourceDevices,
				spec.getPostRestoreCommands());
		try {
			worker.run();
		} catch (WorkerException e) {
			assureAlertErrorWithException(e, "Errors.Main.failed-to-perform-post-restore-actions",
					"Errors.Main.failed-to-perform-post-restore-actions");
		}
	}

	/**
	 * Wraps a value in single quotes for a POSIX shell, closing and reopening the quote around
	 * each embedded quote: it's becomes 'it'\''s'.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * Asks the agent for its devices and converts them into Device entities. On failure it alerts
	 * and returns false, leaving devicesOnAgent unchanged.
	 */
	protected boolean getDevicesOnAgent() throws InterruptedException {
		DeviceProto.DeviceList deviceList = null;
		setRunningStatus("Messages.Main.retrieving-device-list");
		AgentGetDevicesWorker worker = new AgentGetDevicesWorker(ctx, channel);
		try {
			worker.run();
			deviceList = worker.getDevices();
		} catch (WorkerException e) {
			this.alertErrorWithException(e, "Alerts.Main.error-getting-device-list",
					"Errors.Main.error-getting-device-list");
			return false;
		}
		devicesOnAgent = DiskSafeFacade.make().convertDeviceList(deviceList);
		return true;
	}

	/**
	 * Scans the stats map and returns the first device stats marked running. Returns null when the
	 * task is not running or no device is in progress.
	 */
	protected BareMetalRestoreDeviceStats getRunningDevice() {
		if (stats != null && !stats.getDeviceStats().isEmpty() && ctx.isRunning()) {
			for (String key : stats.getDeviceStats().keySet()) {
				if (stats.getDeviceStats().get(key).isRunning()) {
					return stats.getDeviceStats().get(key);
				}
			}
		}
		return null;
	}

	@Override
	public boolean isDoingNetworkIO() {
		// Network IO is reported only while a device restore is in progress.
		return getRunningDevice() != null;
	}

	@Override
	public boolean isRestoreTask() {
		return true;
	}

	@Override
	public boolean isReplicationTask() {
		return false;
	}

	@Override
	public long getLastPeriodNetworkBytesPerSecond() {
		// Zero when no device is currently restoring.
		BareMetalRestoreDeviceStats device = this.getRunningDevice();
		if (device == null) {
			return 0L;
		}
		return device.getLastPeriodBytesPerSecond();
	}
}
