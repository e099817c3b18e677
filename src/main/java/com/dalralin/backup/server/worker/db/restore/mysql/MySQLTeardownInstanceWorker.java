/*
 * Asks a remote agent to finish a MySQL restore: run opens the agent channel if it is closed, sets
 * the running status and calls sendRequest. sendRequest writes a MySQL finish-restore request
 * carrying the instance UUID and the original port, reads one reply and checks it against
 * REQUEST_OK, turning an IOException on the channel into an AgentWorkerException.
 */
package com.dalralin.backup.server.worker.db.restore.mysql;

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

import mazz.i18n.annotation.I18NMessage;

public class MySQLTeardownInstanceWorker extends BasicAgentWorker {

	@I18NMessage("IO error encountered while sending clean-up request")
	public final static String IO_ERROR_ENCOUNTERED_WHILE_SENDING_CLEAN_UP_REQUEST="Messages.Main.io-error-encountered-while-sending-clean-up-request";

	@I18NMessage("Sending clean-up request")
	public final static String SENDING_CLEAN_UP_REQUEST="Messages.Main.sending-clean-up-request";
	protected UUID instanceID;
	protected Integer originalPort;

	protected MySQLTeardownInstanceWorker(AgentChannel agentChannel) {
		super(agentChannel);
	}

	/**
	 * instanceID and originalPort are the only data the request carries; the UUID is sent in its
	 * string form.
	 */
	public MySQLTeardownInstanceWorker(TaskExecutionContext ctx, AgentChannel channel, UUID instanceID, Integer originalPort) {
		super(ctx, channel);
		this.instanceID = instanceID;
		this.originalPort = originalPort;
	}

	public void acceptMessage(MasterProto.MasterMessage msg) throws AgentWorkerException, InterruptedException {

	}

	public void fire() throws AgentWorkerException, InterruptedException {

	}

	public IAgentWorker.WorkerState getWorkerState() {

		return null;
	}

	public boolean requiresAuthentication() {

		return true;
	}

	/**
	 * After writing the built MasterMessage, the next reply read from the channel goes to
	 * exceptionIfNotExpectedCommandResponse with REQUEST_OK as the expected response.
	 */
	public void sendRequest() throws InterruptedException, AgentWorkerException {

		try {
			RestoreProto.MySQLFinishRestoreRequest.Builder requestBuilder = RestoreProto.MySQLFinishRestoreRequest.newBuilder();

			requestBuilder.setUuid(this.instanceID.toString());
			requestBuilder.setOrigPort(this.originalPort);
			MasterProto.MasterMessage.Builder msg = MasterProto.MasterMessage.newBuilder();

			msg.setMysqlFinishRestoreRequest(requestBuilder);

			getChannel().write(msg.build());

			exceptionIfNotExpectedCommandResponse(_channel.read(), CommonProto.CommandResponse.eResponse.REQUEST_OK);

		} catch (IOException e) {
			throw new AgentWorkerException(e, IO_ERROR_ENCOUNTERED_WHILE_SENDING_CLEAN_UP_REQUEST);
		}

	}

	/**
	 * openIfClosed runs before sendRequest so the write and the read that follows have an open
	 * channel.
	 */
	public void run() throws AgentWorkerException, InterruptedException {

		this._channel.openIfClosed();

		this.setRunningStatus(SENDING_CLEAN_UP_REQUEST);
		this.sendRequest();
	}
}
