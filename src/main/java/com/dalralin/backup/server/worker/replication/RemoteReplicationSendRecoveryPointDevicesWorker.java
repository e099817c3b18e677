/*
 * Sends each device of a recovery point to the replication peer, as one
 * GetMetadataRecoveryPointDevicesResponse per device wrapped in a MasterMessage. For every device,
 * only its non-null fields are copied into a MetadataRecoveryPointDevice. Enums are mapped by
 * ordinal, disk info and file system properties are converted through DiskSafeFacade, and the
 * device's attributes are read from dsmd. The interrupt flag is checked before each write. Every
 * run that does not throw ends with sendCommandResponseRequestFinished, including when there are
 * no devices.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;

import java.io.IOException;
import java.util.Collection;

public class RemoteReplicationSendRecoveryPointDevicesWorker extends
		BaseRemoteReplicationWorker {
	protected RecoveryPoint recoveryPoint;

	public RemoteReplicationSendRecoveryPointDevicesWorker(
			TaskExecutionContext context, AgentChannel channel,
			DiskSafeMetaData data, RecoveryPoint recoveryPoint) {
		super(context, channel, data, recoveryPoint.getId());
		this.recoveryPoint = recoveryPoint;
	}

	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		checkInterrupt();

		Collection<RecoveryPointDevice> recoveryPointDevices = this.recoveryPoint
				.getRecoveryPointDevices();
		if (!(recoveryPointDevices.isEmpty())) {
			setRunningStatusAndLogInfo("Messages.sending-metadata-for-recovery-point-devices-to-server");

			// Each device is sent in its own message
			for (RecoveryPointDevice recoveryPointDevice : recoveryPointDevices) {
				ReplicationProto.GetMetadataRecoveryPointDevicesResponse.Builder b = ReplicationProto.GetMetadataRecoveryPointDevicesResponse
						.newBuilder();
				ReplicationProto.MetadataRecoveryPointDevice.Builder deviceBuilder = ReplicationProto.MetadataRecoveryPointDevice
						.newBuilder();
				RecoveryPointDevice device = recoveryPointDevice;
				// Enums are mapped by ordinal. A local constant at position 2 becomes the proto
				// value numbered 2, so the local constant order must match the proto numbering.
				// The protobuf valueOf(int) returns null for a number the proto does not define.
				if (device.getBackupType() != null) {
					deviceBuilder
							.setBackupType(ReplicationProto.RecoveryPointDeviceBackupType.valueOf(device
									.getBackupType().ordinal()));
				}

				if (device.getContentType() != null) {
					deviceBuilder
							.setContentType(ReplicationProto.RecoveryPointDeviceContentType.valueOf(device
									.getContentType().ordinal()));
				}

				if (device.getDevicePath() != null) {
					deviceBuilder.setDevicePath(device.getDevicePath());
				}

				// The boxed size is checked for null before unboxing, so a missing size leaves the
				// field unset instead of throwing.
				if (device.getDeviceSize() != null) {
					deviceBuilder.setDeviceSize(device.getDeviceSize()
							.longValue());
				}

				if (device.getDeviceType() != null) {
					deviceBuilder
							.setDeviceType(ReplicationProto.RecoveryPointDeviceDeviceType.valueOf(device
									.getDeviceType().ordinal()));
				}

				if (device.getDiskInfo() != null) {
					// A facade instance is obtained through make at each use. It converts the
					// stored disk info into its proto form.
					deviceBuilder.setDiskInfo(DiskSafeFacade.make()
							.convertDiskInfo(device.getDiskInfo()));
				}

				if (device.getLabel() != null) {
					deviceBuilder.setLabel(device.getLabel());
				}

				if (device.getLastFileSystemProperties() != null) {
					deviceBuilder
							.setLastFileSystemProperties(DiskSafeFacade
									.make()
									.convertFileSystemProperties(
											device.getLastFileSystemProperties()));
				}

				// The device's state is sent in the proto's member state field, using the same
				// ordinal mapping.
				if (device.getState() != null) {
					deviceBuilder
							.setMemberState(ReplicationProto.RecoveryPointDeviceMemberState.valueOf(device
									.getState().ordinal()));
				}

				if (device.getUniqueID() != null) {
					deviceBuilder.setUniqueId(device.getUniqueID());
				}

				// Attributes are looked up in dsmd for each device instead of being read from the
				// device object. Attribute names become the keys, and none are excluded.
				for (RecoveryPointDeviceAttribute attribute : this.dsmd
						.getRecoveryPointDeviceAttributes(device)) {
					MapKeyValueProto.MapKeyValuePair.Builder builder = MapKeyValueProto.MapKeyValuePair
							.newBuilder();
					builder.setMapKey(attribute.getAttributeName());
					builder.setMapValue(attribute.getAttributeValue());
					deviceBuilder.addAttributes(builder);
				}

				// Each response holds exactly one device, because b is rebuilt on every pass of
				// the loop.
				b.addDevices(deviceBuilder);

				MasterProto.MasterMessage.Builder mb = MasterProto.MasterMessage.newBuilder();
				mb.setGetMetadataRecoveryPointDevicesResponse(b);

				// Checked before each write. An interrupt or a write error partway through the
				// loop leaves the devices before it already sent, and the finished response is
				// then skipped.
				checkInterrupt();
				try {
					this._channel.write(mb.build());
				} catch (IOException e) {
					throw new AgentWorkerException(e,
							"Errors.Main.io-error-while-sending-data");
				}
			}
		}
		sendCommandResponseRequestFinished();
	}
}
