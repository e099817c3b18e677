/*
 * Asks the peer over the agent channel for any VSS metadata XML documents of one recovery point,
 * then runs an AgentReceiveVSSFileWorker on that same channel. The order matters: the request is
 * written first, and the receiving worker runs only after the write succeeds.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.component.AgentReceiveVSSFileWorker;

import java.io.IOException;

public class RemoteReplicationReceiveVSSXMLDocsWorker extends BaseRemoteReplicationWorker {
	protected RecoveryPoint recoveryPoint;

	public RemoteReplicationReceiveVSSXMLDocsWorker(TaskExecutionContext ctx, AgentChannel agentChannel,
													DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint) {
		super(ctx, agentChannel, dsmd, recoveryPoint.getId());
		this.recoveryPoint = recoveryPoint;
	}

	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		checkInterrupt();

		setRunningStatusAndLogInfo("Messages.requesting-any-vss-components-from-server");
		MasterProto.MasterMessage.Builder builder = MasterProto.MasterMessage.newBuilder();
		// The request carries no fields; its default instance alone says what is being asked for.
		builder.setGetMetadataVssXmlDocsRequest(ReplicationProto.GetMetadataVSSXMLDocsRequest.getDefaultInstance());
		try {
			this._channel.write(builder.build());
		} catch (IOException e) {
			// A failed write stops the worker before the receiving worker is created.
			throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
		}
		AgentReceiveVSSFileWorker worker = new AgentReceiveVSSFileWorker(this.ctx, this._channel, this.recoveryPoint,
				this.dsmd, false);

		worker.run();
	}
}
