/*
 * Sends a recovery point's attributes to the replication peer as key/value pairs in a single
 * GetMetadataRecoveryPointAttributesResponse, leaving out keys found in a fixed exclusion list.
 * When the recovery point has no attributes, no response is written. The interrupt flag is checked
 * before the work starts and again before the write. Every run that does not throw ends with
 * sendCommandResponseRequestFinished.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointAttribute;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoteReplicationSendRecoveryPointAttributesWorker extends
		BaseRemoteReplicationWorker {
	protected RecoveryPoint recoveryPoint;
	/**
	 * Keys that are never copied to the peer. contains uses String.equals, so a match must be
	 * exact and case-sensitive. The list belongs to each instance and can be changed, so changes
	 * affect only this worker.
	 */
	protected List<String> ATTRIBUTES_NOT_TO_SEND = new ArrayList<String>(
			Arrays.asList(new String[] { "ReplicationSourceRecoveryPoint",
					"ReplicationSourceUUID",
					"ReplicationSourceRecoveryPointDate", "ltaUploadTaskId",
					"ltaUploadAuxData", "ltaDownloadAuxData",
					"ltaDownloadTaskId" }));

	public RemoteReplicationSendRecoveryPointAttributesWorker(
			TaskExecutionContext context, AgentChannel channel,
			DiskSafeMetaData data, RecoveryPoint recoveryPoint) {
		super(context, channel, data, recoveryPoint.getId());
		this.recoveryPoint = recoveryPoint;
	}

	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		checkInterrupt();

		List<RecoveryPointAttribute> recoveryPointAttributes = this.recoveryPoint
				.getAttributes();
		// The emptiness test runs before filtering. If every attribute is on the exclusion list, a
		// message with zero attributes is still sent.
		if (!(recoveryPointAttributes.isEmpty())) {
			setRunningStatusAndLogInfo("Messages.sending-metadata-for-recovery-point-attributes-to-server");

			ReplicationProto.GetMetadataRecoveryPointAttributesResponse.Builder b = ReplicationProto.GetMetadataRecoveryPointAttributesResponse
					.newBuilder();
			for (RecoveryPointAttribute attribute : recoveryPointAttributes) {
				// Skipped attributes are dropped silently. The order of the remaining pairs
				// follows getAttributes.
				if (this.ATTRIBUTES_NOT_TO_SEND.contains(attribute
						.getMapKey()))
					continue;
				MapKeyValueProto.MapKeyValuePair.Builder builder = MapKeyValueProto.MapKeyValuePair.newBuilder();
				builder.setMapKey(attribute.getMapKey());
				builder.setMapValue(attribute.getValue());
				b.addAttributes(builder);
			}

			MasterProto.MasterMessage.Builder mb = MasterProto.MasterMessage.newBuilder();
			mb.setGetMetadataRecoveryPointAttributesResponse(b);

			// Checked after building, so an interrupt stops the task before the write rather than
			// after it.
			checkInterrupt();

			try {
				this._channel.write(mb.build());
			} catch (IOException e) {
				// I/O failures are rethrown with a message key. The finished response is then not
				// sent.
				throw new AgentWorkerException(e,
						"Errors.Main.io-error-while-sending-data");
			}
		}
		// Reached both when the message was written and when there were no attributes.
		sendCommandResponseRequestFinished();
	}
}
