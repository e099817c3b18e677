/*
 * Requests the disk safe's metadata encryption key from the server over the agent channel and
 * applies what comes back. The request carries the current encrypted key and password checksum
 * when the metadata has them. Responses are then read one at a time until checkForCommandResponse
 * reports a command response, which ends run. Each key response whose key or checksum differs from
 * the values sent is passed to forceChangePassword.
 */
package com.dalralin.backup.server.worker.replication;

import com.google.protobuf.ByteString;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;

import java.io.IOException;
import java.util.Arrays;

public class RemoteReplicationReceiveEncryptionKeyWorker extends BaseRemoteReplicationWorker {
	protected RecoveryPoint recoveryPoint;

	public RemoteReplicationReceiveEncryptionKeyWorker(TaskExecutionContext ctx, AgentChannel channel, DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint) {
		super(ctx, channel, dsmd, recoveryPoint.getId());
		this.recoveryPoint = recoveryPoint;
	}

	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		checkInterrupt();
		setRunningStatusAndLogInfo("Messages.requesting-encryption-key-from-server");

		ReplicationProto.GetMetadataEncryptionKeyRequest.Builder keyRequestMessage = ReplicationProto.GetMetadataEncryptionKeyRequest.newBuilder();
		// curKey and curChecksum are read once and serve as the reference for every response in
		// the loop.
		byte[] curKey = this.dsmd.getEncryptedKey();
		if (curKey != null) {
			keyRequestMessage.setCurrentKey(ByteString.copyFrom(curKey));
		}

		byte[] curChecksum = this.dsmd.getPasswordChecksum();
		if (curChecksum != null) {
			keyRequestMessage.setCurrentChecksum(ByteString.copyFrom(curChecksum));
		}

		MasterProto.MasterMessage.Builder message = MasterProto.MasterMessage.newBuilder();
		message.setGetMetadataEncryptionKeyRequest(keyRequestMessage);
		try {
			this._channel.write(message.build());
		}
		catch (IOException e) {
			throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data", new Object[0]);
		}

		// apply key responses until the server sends its closing command response
		while (true) {
			checkInterrupt();
			MasterProto.MasterMessage response;
			try {
				response = this._channel.readSingleMessage();
			}
			catch (IOException e) {
				throw new AgentWorkerException(e);
			}
			// A command response is the only way this loop returns normally.
			if (checkForCommandResponse(response)) {
				return;
			}

			if (!response.hasGetMetadataEncryptionKeyResponse()) {
				unrecognizedMessageException();
			}

			ReplicationProto.GetMetadataEncryptionKeyResponse syncResponse = response.getGetMetadataEncryptionKeyResponse();

			// Absent fields stay null, and Arrays.equals treats two nulls as equal, so metadata
			// without a key matches a response without one on that field.
			byte[] newKey = null;
			byte[] newChecksum = null;
			if (syncResponse.hasEncryptionKey()) {
				newKey = syncResponse.getEncryptionKey().toByteArray();
			}
			if (syncResponse.hasChecksum()) {
				newChecksum = syncResponse.getChecksum().toByteArray();
			}

			if ((Arrays.equals(curKey, newKey)) && (Arrays.equals(curChecksum, newChecksum))) {
				continue;
			}

			try {
				// Either value may be null here when the response left it out; a MetaDataException
				// is rethrown with its own message key and arguments.
				this.dsmd.forceChangePassword(newKey, newChecksum);
			}
			catch (MetaDataException e) {
				throw new AgentWorkerException(e, e.getMsgKey(), e.getVarArgs());
			}
		}
	}
}
