/*
 * Agent worker that sends one MySQL finish-restore request, carrying an instance id and an
 * original port, over the agent channel and expects a REQUEST_OK command response. run opens the
 * channel if needed, posts a running status and then calls sendRequest. acceptMessage and fire do
 * nothing, so all the work happens synchronously inside run.
 */
package com.dalralin.backup.server.worker.db.mysql;

import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.RestoreProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker;

import java.io.IOException;
import java.util.UUID;

public class MySQLTeardownInstanceWorker extends BasicAgentWorker {

	/**
	 * sendRequest dereferences both fields, so they must be non-null before run; the channel-only
	 * constructor leaves them null.
	 */
	protected UUID            instanceID   = null;
	protected Integer         originalPort = null;

	protected MySQLTeardownInstanceWorker(AgentChannel channel) {
		super(channel);
	}

	public MySQLTeardownInstanceWorker(AgentChannel channel, UUID instanceID, Integer originalPort) {
		super(channel);
		this.instanceID = instanceID;
		this.originalPort = originalPort;

	}

	public MySQLTeardownInstanceWorker(TaskExecutionContext ctx, AgentChannel channel, UUID instanceID, Integer originalPort) {
		super(ctx, channel);
		this.instanceID = instanceID;
		this.originalPort = originalPort;

	}

	@Override
	public void acceptMessage(MasterProto.MasterMessage message) throws AgentWorkerException, InterruptedException {
		return;

	}

	@Override
	public boolean requiresAuthentication() {
		return true;
	}

	@Override
	public void fire() throws AgentWorkerException, InterruptedException {
		// Nothing to do here
	}

	@Override
	public IAgentWorker.WorkerState getWorkerState() {
		return null;
	}

	public void sendRequest() throws InterruptedException, AgentWorkerException {
		try {
			RestoreProto.MySQLFinishRestoreRequest.Builder requestBuilder = RestoreProto.MySQLFinishRestoreRequest.newBuilder();
			requestBuilder.setUuid(this.instanceID.toString());
			requestBuilder.setOrigPort(this.originalPort);

			MasterProto.MasterMessage.Builder builder = MasterProto.MasterMessage.newBuilder();
			builder.setMysqlFinishRestoreRequest(requestBuilder);
			this.getChannel().write(builder.build());

			// The reply is read from the same channel straight after the write and checked against
			// REQUEST_OK.
			exceptionIfNotExpectedCommandResponse(_channel.read(),
					CommonProto.CommandResponse.eResponse.REQUEST_OK);
		} catch (IOException e) {
			// An IOException from the write or the read is wrapped in AgentWorkerException with a
			// message key, while InterruptedException propagates unchanged.
			throw new AgentWorkerException(e, "Messages.Main.io-error-encountered-while-sending-clean-up-request");
		}
	}

	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		// The channel is opened first because sendRequest writes to it and reads from it without
		// opening it.
		_channel.openIfClosed();
		setRunningStatus("Messages.Main.sending-clean-up-request");
		sendRequest();
	}
}
