/*
 * Fetches the key/value attributes of one recovery point from the replication peer and stores each
 * pair as a RecoveryPointAttribute. run sends one empty request, then reads messages until
 * checkForCommandResponse reports the end. The attributes of every response are persisted as that
 * response arrives.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointAttribute;
import com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesRequest;
import com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesResponse;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import lombok.SneakyThrows;

import java.io.IOException;

public class RemoteReplicationReceiveRecoveryPointAttributesWorker extends BaseRemoteReplicationWorker {
	/**
	 * Every stored attribute is constructed with this recovery point as its owner.
	 */
	protected RecoveryPoint recoveryPoint;
	
	public RemoteReplicationReceiveRecoveryPointAttributesWorker(TaskExecutionContext taskExecutionContext,
			AgentChannel agentChannel, DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint) {
		super(taskExecutionContext, agentChannel, dsmd, recoveryPoint.getId());
		this.recoveryPoint = recoveryPoint;
	}

	@Override
	@SneakyThrows
	public void run() throws AgentWorkerException, InterruptedException {
		checkInterrupt();
		MasterMessage.Builder m = MasterMessage.newBuilder();
		m.setGetMetadataRecoveryPointAttributesRequest(	GetMetadataRecoveryPointAttributesRequest.getDefaultInstance());
		
		try {
			_channel.write(m.build());
		} catch(IOException e) {
			throw new AgentWorkerException(e,"Errors.Main.io-error-while-sending-data");
		}
		
		// Several responses may arrive. The loop stops only on a command response or when an
		// exception escapes.
		while(true) {
			checkInterrupt();
			MasterMessage masterMessage;
			try {
				masterMessage = _channel.readSingleMessage();
			} catch(IOException e) {
				throw new AgentWorkerException(e);
			}
			
			if(checkForCommandResponse(masterMessage)) {
				return;
			}
			
			if(!masterMessage.hasGetMetadataRecoveryPointAttributesResponse()) {
				unrecognizedMessageException();
			}
			GetMetadataRecoveryPointAttributesResponse resp = masterMessage.getGetMetadataRecoveryPointAttributesResponse();
			// Each pair in each response becomes a new entity passed to persistObject. This loop
			// does not look for keys that were already stored.
			for(MapKeyValuePair kv : resp.getAttributesList()) {
				RecoveryPointAttribute attr = new RecoveryPointAttribute(recoveryPoint, kv.getMapKey(), kv.getMapValue());
				dsmd.persistObject(attr);
			}
		}
		
	}

}
