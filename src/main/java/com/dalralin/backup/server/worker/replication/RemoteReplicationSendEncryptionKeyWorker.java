/*
 * Sends the disk safe's encrypted metadata key and password checksum from dsmd to the replication
 * peer over the agent channel, but only when either differs from the pair given to the
 * constructor. A changed pair goes out as one GetMetadataEncryptionKeyResponse wrapped in a
 * MasterMessage. Every run that does not throw ends with sendCommandResponseRequestFinished,
 * whether or not the key was sent.
 */
package com.dalralin.backup.server.worker.replication;

import com.google.protobuf.ByteString;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;

import java.io.IOException;
import java.util.Arrays;

public class RemoteReplicationSendEncryptionKeyWorker extends
		BaseRemoteReplicationWorker {
	protected RecoveryPoint recoveryPoint;
	/**
	 * Key and checksum the caller reports for the target, compared by content with Arrays.equals
	 * rather than by reference.
	 */
	protected byte[] currentKey;
	protected byte[] currentChecksum;

	public RemoteReplicationSendEncryptionKeyWorker(TaskExecutionContext context,
			AgentChannel channel, DiskSafeMetaData data, RecoveryPoint recoveryPoint,
			byte[] currentKey, byte[] currentChecksum) {
		super(context, channel, data, recoveryPoint.getId());
		this.recoveryPoint = recoveryPoint;
		this.currentKey = currentKey;
		this.currentChecksum = currentChecksum;
	}

	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		checkInterrupt();
		setRunningStatus("Messages.sending-encryption-key-to-server");

		byte[] newKey = this.dsmd.getEncryptedKey();
		byte[] newChecksum = this.dsmd.getPasswordChecksum();
		// Only send the key when it differs from the one the target already has
		if ((!Arrays.equals(this.currentKey, newKey))
				|| (!Arrays.equals(this.currentChecksum, newChecksum))) {
			// Arrays.equals counts two nulls as equal, so when both sides are null nothing is
			// written; if only one side is null, the values differ and a message is sent.
			ReplicationProto.GetMetadataEncryptionKeyResponse.Builder b = ReplicationProto.GetMetadataEncryptionKeyResponse
					.newBuilder();
			// A null key or checksum leaves that field unset in the response instead of sending it
			// as empty bytes.
			if (newKey != null) {
				b.setEncryptionKey(ByteString.copyFrom(newKey));
			}
			if (newChecksum != null) {
				b.setChecksum(ByteString.copyFrom(newChecksum));
			}
			MasterProto.MasterMessage.Builder mb = MasterProto.MasterMessage.newBuilder();
			mb.setGetMetadataEncryptionKeyResponse(b);

			// Checked again just before the write, so an interrupt during building stops the task
			// before anything reaches the channel.
			checkInterrupt();
			try {
				this._channel.write(mb.build());
			} catch (IOException e) {
				throw new AgentWorkerException(e,
						"Errors.Main.io-error-while-sending-data");
			}
		}
		// Sent on both branches, so the peer gets the finished signal even when the key was
		// unchanged.
		sendCommandResponseRequestFinished();
	}
}
