/*
 * Verifies the latest recovery point of a disk safe as a schedulable task. run prepares a shared
 * stats object in the task context, looks up the newest recovery point ID and hands off to
 * verifyRecoveryPoint. That method opens the disk safe, gets an encryption key from the agent when
 * the safe is encrypted, and sorts the safe's devices by their membership in that point. Each
 * complete device is checked by a DiskSafeVerificationWorker whose per-device stats sit inside the
 * shared stats object and are saved after every device. Devices found damaged are flagged for
 * repair, and the point is marked verified only when no device needs repair and the success count
 * equals the number of checked devices.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.backup.server.worker.DiskSafeVerificationWorker;
import com.dalralin.backup.server.worker.WorkerException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class DiskSafeVerificationTask extends BaseDiskSafeTask {

	private static final long serialVersionUID = 1L;
	protected static final Integer DEFAULT_PRIORITY = 5;
	/**
	 * Context key for the shared stats object; setUp and verifyRecoveryPoint both store the same
	 * instance under it.
	 */
	public static final String DISK_SAFE_VERIFICATION_STATS_KEY = "diskSafeVerificationStats";
	/**
	 * This key and the two after it name the string entries written into context data for the
	 * encryption type, compression type and compression level.
	 */
	public static final String ENCRYPTION_TYPE_KEY = "encryptionType";
	public static final String COMPRESSION_TYPE_KEY = "compressionType";
	public static final String COMPRESSION_LEVEL_KEY = "compressionLevel";
	public static final String RECOVERY_POINT_ID_KEY = "recoveryPointId";

	public DiskSafeVerificationTask(TaskExecutionContext ctx) {
		super(ctx);
	}

	@Override
	public Integer getPriority() {
		return DEFAULT_PRIORITY;
	}

	@Override
	public boolean scheduleable() {
		return true;
	}

	protected TaskAlert alert = null;

	/**
	 * Set by run from the disk safe's latest recovery point; verifyRecoveryPoint treats null as
	 * there being no point to verify.
	 */
	private Long recoveryPointId;

	/**
	 * Created in setUp, so setUp must run before run or verifyRecoveryPoint write to it.
	 */
	private DiskSafeVerificationStats diskSafeVerificationStats;

	@Override
	protected void setUp() throws TaskException {
		super.setUp();
		diskSafeVerificationStats = new DiskSafeVerificationStats(ctx);
		// Publishing and saving right away makes the stats visible in the context before any
		// device work starts.
		setContextData(DISK_SAFE_VERIFICATION_STATS_KEY, diskSafeVerificationStats);
		saveTaskExecutionContext();
	}

	@Override
	public void run() throws InterruptedException {
		try {
			setUp();
			try {
				recoveryPointId = DiskSafeFacade.make().getLatestRecoveryPointID(diskSafeTaskInstance.getDiskSafePointer());
				// A latest ID of 0 means the safe holds no recovery point, so the run ends with a
				// warning and nothing is verified.
				if (recoveryPointId == 0L) {
					alertWarn("Errors.Main.could-not-verify-recovery-point", "Messages.UI.there-are-no-recovery-point-to-verify");
					return;
				}
				RecoveryPointInfo recoveryPointInfo = DiskSafeFacade.make().getRecoveryPointInfo(diskSafePointer, recoveryPointId);
				// When no info is returned, no recoveryPointTime entry is written.
				if (recoveryPointInfo != null) {
					setContextData("recoveryPointTime", recoveryPointInfo.getCreatedOnTimestamp().getTime());
				}
				diskSafeVerificationStats.setRecoveryPointID(recoveryPointId);
			} catch (DiskSafeException e) {
				this.alertErrorWithException(e, "Errors.Main.could-not-verify-recovery-point", "Errors.Main.could-not-verify-recovery-point");
				return;
			}
			verifyRecoveryPoint();
		} catch (TaskException e) {
			this.alertErrorWithException(e, "Errors.Main.could-not-verify-recovery-point", "Errors.unknown-task-error");
			return;
		}
	}

	public void verifyRecoveryPoint() throws InterruptedException {
		checkInterrupt();
		// A failed open returns before the try, so returnDiskSafe in the outer finally runs only
		// after a successful open.
		if (!openDiskSafe()) {
			return;
		}
		try {
			if (recoveryPointId == null) {
				this.warn("Errors.Main.no-recovery-points-found");
				this.ctx.setState(TaskState.ERROR);
				return;
			}

			// A null encryption type counts as unencrypted, matching the NONE written into the map
			// below.
			if (dsmd.getEncryptionType() != null && !EncryptionType.NONE.equals(dsmd.getEncryptionType())) {
				// The key is asked from the agent only when none is held yet. A failure raises an
				// alert and ends the run.
				if (encryptionKey == null) {
					try {
						encryptionKey = AgentFacade.make().getDiskSafeEncryptionKey(this.diskSafeTaskInstance.getDiskSafePointer().getAgent(), UUID.fromString(dsmd.getUuid()));
						dsmd.setupCipher(encryptionKey);
					} catch (AgentException e) {
						this.assureAlertErrorWithException(e, "Errors.Main.could-not-verify-recovery-point", "Errors.UI.could-not-get-encryption-key-from-agent");
						return;
					} catch (UUIDFormatException e) {
						this.assureAlertErrorWithException(e, "Errors.Main.could-not-verify-recovery-point", "Errors.UI.could-not-get-encryption-key-from-agent");
						return;
					}
				}

			}

			// Once opened, the point is saved and closed in the inner finally on every path,
			// including the early return for a point that is already verified.
			RecoveryPoint rp = dsmd.openRecoveryPointForReading(this.recoveryPointId);
			try {
				if (rp.getIsVerified()) {
					info("Labels.UI.latest-recovery-point-on-disk-safe-is-already-verified", this.recoveryPointId, this.diskSafeTaskInstance.getDiskSafePointer().getDescription());
					this.ctx.setState(TaskState.FINISHED);
					return;
				}

				EncryptionType encryptionType = dsmd.getEncryptionType();
				CompressionType compType = dsmd.getCompType();
				Integer compLevel = dsmd.getCompLevel();
				Map<String, Object> map = new HashMap<String, Object>();
				// Null encryption is written as NONE, while the compression type and level are
				// converted without a null check.
				map.put(ENCRYPTION_TYPE_KEY, (encryptionType != null ? encryptionType : EncryptionType.NONE).toString());
				map.put(COMPRESSION_TYPE_KEY, compType.toString());
				map.put(COMPRESSION_LEVEL_KEY, compLevel.toString());
				
				diskSafeVerificationStats.setRecoveryPointID(this.recoveryPointId);
				// Counts devices whose worker finished without a WorkerException, minus one for
				// each interrupted device. Example: one incomplete device and two complete ones
				// give -1 + 2 = 1, which differs from the 2 good volumes, so the point stays
				// unverified.
				int deviceSuccess = 0;
				// Collects the IDs of devices whose worker reported that repair is needed; a set
				// keeps each ID once.
				Set<String> repairDeviceIds = new TreeSet<String>();

				setContextData(map);
				List<Device> devices = dsmd.getNonremovedDevices();
				List<Device> goodVolumes = new ArrayList<Device>();
				volumeLoop: for (Device volume : devices) {
					RecoveryPointMembership membership = dsmd.getRecoveryPointMembership(recoveryPointId, volume.getUniqueID());
					// Only enabled file-system devices with a membership record in this point are
					// considered; a member in a state other than COMPLETE, ERROR or INCOMPLETE is
					// neither verified nor counted.
					if (volume.isFileSystemContentType() && Device.DeviceState.ENABLED.equals(volume.getState()) && membership != null) {
						if (RecoveryPointMembership.MemberState.COMPLETE.equals(membership.getState())) {
							goodVolumes.add(volume);
							// addDevice registers the device in the stats, and the second loop
							// later reads its entry back by unique ID.
							diskSafeVerificationStats.addDevice(volume);
							continue volumeLoop;
						}

						if (RecoveryPointMembership.MemberState.ERROR.equals(membership.getState()) || RecoveryPointMembership.MemberState.INCOMPLETE.equals(membership.getState())) {
							this.assureAlertWarn("Errors.Main.could-not-verify-recovery-point", "Errors.Main.could-not-verify-device-replication-of-device-was-interrupted", volume.getPrimaryMountPoint());
							deviceSuccess--;
							continue volumeLoop;
						}

					} else {
						// Shows the mount point when it is non-empty, otherwise the unique ID.
						info("Messages.API.skipping-device-either-the-device-is-disabled-or-filesystem-type-is-unknown", (volume.getPrimaryMountPoint() != null && !volume.getPrimaryMountPoint().isEmpty()) ? volume.getPrimaryMountPoint() : volume.getUniqueID());
					}

				}
				// Stored again so the context holds the stats after every good device has been
				// added.
				setContextData(DISK_SAFE_VERIFICATION_STATS_KEY, diskSafeVerificationStats);

				for (Device volume : goodVolumes) {
					checkInterrupt();
					info("Errors.Main.starting-verification-of-device", volume.getPrimaryMountPoint());
					try {
						// Reads the entry that addDevice created in the first loop for this unique
						// ID.
						DiskSafeVerificationDeviceStats deviceStats = diskSafeVerificationStats.getDeviceStats().get(volume.getUniqueID());
						deviceStats.setMountPoint(volume.getPrimaryMountPoint());
						deviceStats.setState(DiskSafeVerificationDeviceState.STARTED);

						FileSystemProperties fileSystemProperties = volume.getLastFileSystemProperties();
						if (fileSystemProperties != null) {
							deviceStats.setBlockSize(fileSystemProperties.getBlockSize());
							deviceStats.setProgressTotalBlocksToProcess(fileSystemProperties.getAllocatedBlocks());
						} else {
							// no file system properties known: fall back to a default block size
							deviceStats.setBlockSize(4096);
							deviceStats.setTotalBlocks(1L);
						}

						DiskSafeVerificationWorker dsverify = new DiskSafeVerificationWorker(this.ctx, this.dsmd, recoveryPointId, volume.getUniqueID(), deviceStats, encryptionKey);
						dsverify.run();
						// A device that needs repair still counts toward deviceSuccess below;
						// repair is tracked in repairDeviceIds and blocks the verified flag by
						// itself.
						if (dsverify.needsRepair()) {
							repairDeviceIds.add(volume.getUniqueID());
							this.assureAlertError("Errors.Main.could-not-verify-recovery-point", "Errors.Main.could-not-verify-device", volume.getPrimaryMountPoint());

							if (deviceStats.getBlocksMissing() > 0L) {
								this.assureAlertError("Errors.Main.could-not-verify-recovery-point", "Errors.Main.blocks-missing", deviceStats.getBlocksMissing());
							}

							if (deviceStats.getBlocksFailedToDecode() > 0L) {
								this.assureAlertError("Errors.Main.could-not-verify-recovery-point", "Labels.UI.blocks-failed-to-decode", deviceStats.getBlocksFailedToDecode());
							}

							if (deviceStats.getBlocksFailedChecksum() > 0L) {
								this.assureAlertError("Errors.Main.could-not-verify-recovery-point", "Labels.UI.blocks-failed-checksum", deviceStats.getBlocksFailedChecksum());
							}

						}
						deviceSuccess++;
					} catch (WorkerException e) {
						// A WorkerException skips the increment, so the success count falls short
						// and the point is not marked verified.
						this.assureAlertErrorWithException(e, "Errors.Main.could-not-verify-recovery-point", "Errors.Main.could-not-verify-recovery-point");
					} finally {
						// Saving after each device, even a failed one, keeps the published
						// per-device stats current while later devices run.
						this.saveTaskExecutionContext();
					}
					EventFacade.make().fireDiskSafeUpdated(diskSafePointer);
				}

				boolean needsRepair = false;
				// Repair flags are written back only for devices checked in this run, and each one
				// is persisted through mergeDevice.
				for (Device volume : goodVolumes) {
					if (repairDeviceIds.contains(volume.getUniqueID())) {
						needsRepair = true;
						volume.setNeedsRepair(true);
						dsmd.mergeDevice(volume);
					}
				}

				rp.setLastVerifiedOnTimestamp(new Date());
				// Example: three good volumes, none needing repair and deviceSuccess 3 give true;
				// one WorkerException makes the count 2 and the result false.
				rp.setIsVerified(!needsRepair && deviceSuccess == goodVolumes.size());
			} finally {
				// Saving here persists the verification timestamp and flag, or the unchanged point
				// on an early return.
				rp.save();
				rp.close();
			}
		} catch (MetaDataException e) {
			this.assureAlertErrorWithException(e, "Errors.Main.could-not-verify-recovery-point", "Errors.Main.could-not-open-recovery-point");
			return;
		} finally {
			// Hands the disk safe back on every path after a successful open, including a
			// MetaDataException.
			this.returnDiskSafe();
		}
	}
}
