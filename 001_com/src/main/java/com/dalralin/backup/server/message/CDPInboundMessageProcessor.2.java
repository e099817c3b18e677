package com.dalralin.backup.server.message;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.Device.ContentType;
import com.dalralin.backup.server.disksafe.metadata.entity.Device.DeviceState;
import com.dalralin.backup.server.disksafe.metadata.entity.Device.DeviceType;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership.BackupType;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.net.DiskSafeDeviceProto;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Volume;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import static com.dalralin.backup.server.net.DiskSafeDeviceProto.BackupType.*;
import static com.dalralin.backup.server.net.DiskSafeDeviceProto.ContentType.*;
import static com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceState.*;
import static com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceType.*;

public class CDPInboundMessageProcessor implements InboundMessageProcessor {

	/**
	 * Maps a metadata Device onto a protobuf builder. The builder is returned unbuilt so the
	 * caller can still add fields. The locale is used only for the recovery point date.
	 */
	private DiskSafeDeviceProto.DiskSafeDevice.Builder getDeviceProto(Locale loc, DiskSafePointer ptr, Device device) {
		DiskSafeDeviceProto.DiskSafeDevice.Builder proto = DiskSafeDeviceProto.DiskSafeDevice.newBuilder();
		DiskSafeFacade facade = DiskSafeFacade.make();

		// A null state, or any state not listed here, leaves deviceState unset rather than
		// defaulting. Type and content type below fall back to UNKNOWN instead.
		if (device.getState() != null) {
			if (device.getState().equals(DeviceState.ENABLED)) {
				proto.setDeviceState(DeviceState_Enabled);
			} else if (device.getState().equals(DeviceState.DISABLED)) {
				proto.setDeviceState(DeviceState_Disabled);
			} else if (device.getState().equals(DeviceState.REMOVED)) {
				proto.setDeviceState(DeviceState_Removed);
			}
		}

		if (device.getDeviceType().equals(DeviceType.DISK)) {
			proto.setDeviceType(DeviceType_DISK);
		} else if (device.getDeviceType().equals(DeviceType.VOLUME)) {
			proto.setDeviceType(DeviceType_VOLUME);
		} else {
			proto.setDeviceType(DeviceType_UNKNOWN);
		}

		if (device.getContentType().equals(ContentType.EXT3)) {
			proto.setContentType(ContentType_EXT3);
		} else if (device.getContentType().equals(ContentType.GPT)) {
			proto.setContentType(ContentType_GPT);
		} else if (device.getContentType().equals(ContentType.LVM_LOGICAL_VOL)) {
			proto.setContentType(ContentType_LVM_LOGICAL_VOL);
		} else if (device.getContentType().equals(ContentType.LVM_PHYSICAL_VOL)) {
			proto.setContentType(ContentType_LVM_PHYSICAL_VOL);
		} else if (device.getContentType().equals(ContentType.LVM_VOLUME_GROUP)) {
			proto.setContentType(ContentType_LVM_VOLUME_GROUP);
		} else if (device.getContentType().equals(ContentType.MBR)) {
			proto.setContentType(ContentType_MBR);
		} else if (device.getContentType().equals(ContentType.MD_SUBDEVICE)) {
			proto.setContentType(ContentType_MD_SUBDEVICE);
		} else if (device.getContentType().equals(ContentType.MD_SUBDEVICE_SPARE)) {
			proto.setContentType(ContentType_MD_SUBDEVICE_SPARE);
		} else if (device.getContentType().equals(ContentType.NTFS)) {
			proto.setContentType(ContentType_NTFS);
		} else if (device.getContentType().equals(ContentType.REISERFS)) {
			proto.setContentType(ContentType_REISERFS);
		} else if (device.getContentType().equals(ContentType.SWAP)) {
			proto.setContentType(ContentType_SWAP);
		} else {
			proto.setContentType(ContentType_UNKNOWN);
		}

		// Protobuf setters reject null, so optional values are set only when present.
		if (device.getLastDevicePath() != null)
			proto.setLastDevicePath(device.getLastDevicePath());

		proto.setLastDeviceSize(device.getLastDeviceSize());

		if (device.getUniqueID() != null)
			proto.setUniqueId(device.getUniqueID());

		DiskInfo diskInfo = device.getLastDiskInfo();
		if (diskInfo != null) {
			DiskSafeDeviceProto.DiskInfo.Builder diskInfoProto = DiskSafeDeviceProto.DiskInfo.newBuilder();
			diskInfoProto.setNumSectors(diskInfo.getNumberOfSectors());
			diskInfoProto.setSectorSize(diskInfo.getSectorSize());
			diskInfoProto.setSerialNumber(diskInfo.getSerialNumber());
			proto.setLastDiskInfo(diskInfoProto);
		}
		FileSystemProperties fsProps = device.getLastFileSystemProperties();
		if (fsProps != null) {
			DiskSafeDeviceProto.FileSystemProperties.Builder fsProto = DiskSafeDeviceProto.FileSystemProperties.newBuilder();
			fsProto.setBlockSize(fsProps.getBlockSize());
			fsProto.setNumBlocks(fsProps.getNumberOfBlocks());
			fsProto.setNumAllocatedBlocks(fsProps.getAllocatedBlocks());
			if (fsProps.getMountPointsList() != null) {
				for (String s : fsProps.getMountPoints()) {
					fsProto.addMountPoints(s);
				}
			}
			proto.setFilesystem(fsProto);
		}

		// Without a DiskSafe pointer, no seed or recovery point fields are sent at all.
		if (ptr != null) {
			// seed completed stuff.
			boolean isSeedCompleted = false;
			// A failed seed lookup is only printed, and the device is reported as not seeded. The
			// builder still gets returned.
			try {
				isSeedCompleted = facade.getDeviceIsSeedCompleted(ptr, device);
			} catch (DiskSafeException ex) {
				ex.printStackTrace();
			}
			proto.setSeedCompleted(isSeedCompleted);

			// If there has been some backups, show the last recovery point added.
			try {
				// If this lookup fails, the date and backup type stay unset, but every field set
				// above is kept.
				RecoveryPointMembership rpm = facade.getMostRecentRecoveryPoint(ptr, device);
				if (rpm != null && rpm.getRecoveryPoint() != null) {
					Date rpCreatedOn = rpm.getRecoveryPoint().getCreatedOnTimestamp();
					if (rpCreatedOn != null) {
						// Formatted as a LONG date and time in the caller's locale. This is a
						// display string, not a timestamp the receiver can parse back.
						String rpCreatedOnStr = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, loc)
								.format(rpCreatedOn);
						proto.setMostRecentRecoveryPointDate(rpCreatedOnStr);
					}

					// Backup types not listed here leave mostRecentBackupType unset.
					BackupType bt = rpm.getBackupType();
					if (bt.equals(BackupType.CHANGE_TRACKING)) {
						proto.setMostRecentBackupType(BackupType_CHANGE_TRACKING);
					} else if (bt.equals(BackupType.CHECKSUM)) {
						proto.setMostRecentBackupType(BackupType_CHECKSUM);
					} else if (bt.equals(BackupType.PARTITION_TABLE)) {
						proto.setMostRecentBackupType(BackupType_PARTITION_TABLE);
					} else if (bt.equals(BackupType.SEED)) {
						proto.setMostRecentBackupType(BackupType_SEED);
					}

				}

			} catch (DiskSafeException ex) {
				ex.printStackTrace();
			}

		}

		return proto;
	}

	/**
	 * Matching is exact and case sensitive. Any other string, including "NONE", gives NONE. The
	 * argument must not be null.
	 */
	public VolumeQuotaType translateQuotaTypeFromString(String vqt) {
		VolumeQuotaType vqtType = VolumeQuotaType.NONE;
		if (vqt.equals("ON_DISK_SIZE")) {
			vqtType = VolumeQuotaType.ON_DISK_SIZE;
		} else if (vqt.equals("DELTA_SIZE")) {
			vqtType = VolumeQuotaType.DELTA_SIZE;
		}
		return vqtType;
	}

	/**
	 * Inverse of translateQuotaTypeFromString. NONE, null or any other value gives "NONE", so each
	 * of the three values survives a round trip.
	 */
	public String translateQuotaTypeToString(VolumeQuotaType vqt) {
		String vqtStr = "NONE";
		if (vqt == VolumeQuotaType.ON_DISK_SIZE) {
			vqtStr = "ON_DISK_SIZE";
		}
		if (vqt == VolumeQuotaType.DELTA_SIZE) {
			vqtStr = "DELTA_SIZE";
		}
		return vqtStr;
	}
}
