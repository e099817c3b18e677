/*
 * Fetches the per-device metadata of one recovery point from the replication peer and stores each
 * device as a RecoveryPointDevice with its attributes. run sends one empty request, then reads
 * messages until checkForCommandResponse reports the end. For each device in a response, protobuf
 * enums are mapped to domain enums by ordinal, and the disk info and file system properties are
 * converted through DiskSafeFacade. The device is then persisted, and its key/value attributes are
 * merged into the recovery point.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest;
import com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse;
import com.dalralin.backup.server.net.ReplicationProto.MetadataRecoveryPointDevice;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import lombok.SneakyThrows;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RemoteReplicationReceiveRecoveryPointDevicesWorker extends BaseRemoteReplicationWorker {
	
	/**
	 * The recovery point that each device is linked to, and the one whose device attributes are
	 * merged.
	 */
	protected RecoveryPoint recoveryPoint;

	public RemoteReplicationReceiveRecoveryPointDevicesWorker(TaskExecutionContext taskExecutionContext,
			AgentChannel agentChannel, DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint) {
		super(taskExecutionContext, agentChannel, dsmd, recoveryPoint.getId());
		this.recoveryPoint = recoveryPoint;
	}

	@Override
	@SneakyThrows
	public void run() throws AgentWorkerException, InterruptedException {
		checkInterrupt();
		setRunningStatusAndLogInfo("Messages.requesting-any-recovery-point-device-metadata-from-server");
		MasterMessage.Builder masterMessage = MasterMessage.newBuilder();
		masterMessage.setGetMetadataRecoveryPointDevicesRequest(GetMetadataRecoveryPointDevicesRequest.getDefaultInstance());
		
		try {
			_channel.write(masterMessage.build());
		} catch(IOException e) {
			throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
		}
		
		while(true) {
			checkInterrupt();
			MasterMessage m;
			try {
				m = _channel.readSingleMessage();
			} catch(IOException e) {
				throw new AgentWorkerException(e);
			}
			
			// A command response ends the receive. Any other message must carry a devices
			// response.
			if(checkForCommandResponse(m)) {
				return;
			}
			
			if(!m.hasGetMetadataRecoveryPointDevicesResponse()) {
				unrecognizedMessageException();
			}
			GetMetadataRecoveryPointDevicesResponse resp = m.getGetMetadataRecoveryPointDevicesResponse();
			for(MetadataRecoveryPointDevice device : resp.getDevicesList()) {
				
				RecoveryPointDevice persistVolume = new RecoveryPointDevice();
				// Enum values cross over by ordinal position, so the protobuf backup type, content
				// type, device type and member state enums must list their values in the same
				// order as the domain enums. For example, a protobuf value at ordinal 2 becomes
				// whatever domain value number 2 maps to.
				persistVolume.setBackupType(RecoveryPointMembership.BackupType.valueOf(device.getBackupType().ordinal()));
				persistVolume.setContentType(Device.ContentType.fromNumber(device.getContentType().ordinal()));
				persistVolume.setDevicePath(device.getDevicePath());
				persistVolume.setDeviceSize(device.getDeviceSize());
				persistVolume.setDeviceType(Device.DeviceType.fromNumber(device.getDeviceType().ordinal()));
				// The facade turns the protobuf disk info and file system properties into their
				// entity forms before they are set.
				persistVolume.setDiskInfo(DiskSafeFacade.make().convertDiskInfo(device.getDiskInfo()));
				persistVolume.setLabel(device.getLabel());
				persistVolume.setLastFileSystemProperties( DiskSafeFacade.make().convertFileSystemProperties(device.getLastFileSystemProperties()) );
				persistVolume.setRecoveryPoint(recoveryPoint);
				persistVolume.setState(RecoveryPointMembership.MemberState.valueOf(device.getMemberState().ordinal()));
				persistVolume.setUniqueID(device.getUniqueId());
				

				// The device is persisted before its attributes are built, because each
				// RecoveryPointDeviceAttribute is constructed with persistVolume.
				dsmd.persistObject(persistVolume);

				// The attributes are collected into one list and handed to the recovery point
				// together, rather than being persisted one at a time.
				List<RecoveryPointDeviceAttribute> volAttrList = new ArrayList<RecoveryPointDeviceAttribute>();

				for(MapKeyValuePair kv : device.getAttributesList()) {
					RecoveryPointDeviceAttribute volumeAtt = new RecoveryPointDeviceAttribute(persistVolume, kv.getMapKey(), kv.getMapValue());
					volAttrList.add(volumeAtt);
				}
				// This runs even when the device has no attributes, in which case it receives an
				// empty list.
				recoveryPoint.mergeRecoveryPointDeviceAttributes(persistVolume, volAttrList);
			}
			
		}
	}

}
