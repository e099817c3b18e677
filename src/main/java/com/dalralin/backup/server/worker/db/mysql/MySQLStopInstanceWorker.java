/*
 * Asks the agent to stop the instance identified by a uuid and waits for a single acknowledgement.
 * run opens the channel if needed and then calls sendRequest, which wraps the request in a
 * MasterMessage, writes it and reads one reply. Any reply other than a REQUEST_OK command response
 * raises an error. I/O failures become AgentWorkerException, and acceptMessage and fire do no work
 * here.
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

public class MySQLStopInstanceWorker extends BasicAgentWorker {
	/**
	 * Set by both constructors and sent unchanged as the only field of the stop request.
	 */
	protected String uuid;
    public MySQLStopInstanceWorker(AgentChannel channel, String uuid) {
		super(channel);
		this.uuid = uuid;
	}

	public MySQLStopInstanceWorker(TaskExecutionContext ctx, AgentChannel channel, String uuid) {
		super(ctx, channel);
		this.uuid = uuid;
	}

	@Override
	public void acceptMessage(MasterProto.MasterMessage message) throws AgentWorkerException, InterruptedException {

		
	}

	@Override
	public void fire() throws AgentWorkerException, InterruptedException {

		
	}

	@Override
	public IAgentWorker.WorkerState getWorkerState() {

		return null;
	}

	@Override
	public boolean requiresAuthentication() {

		return true;
	}

	public void sendRequest() throws AgentWorkerException, InterruptedException {
		try {

			RestoreProto.MySQLStopInstanceRequest.Builder req = RestoreProto.MySQLStopInstanceRequest.newBuilder();
			req.setUuid(uuid);
			
			
			MasterProto.MasterMessage.Builder master = MasterProto.MasterMessage.newBuilder();
			master.setMysqlStopInstanceRequest(req);
			
			getChannel().write(master.build());
			
			
			// Exactly one reply is read; the helper throws unless it is a REQUEST_OK command
			// response, so no further agent messages are expected for this request.
			MasterProto.MasterMessage resp = _channel.read();
			exceptionIfNotExpectedCommandResponse(resp, CommonProto.CommandResponse.eResponse.REQUEST_OK);
			
			
			
		} catch (IOException e) {
			throw new AgentWorkerException(e, "Messages.Main.io-error-encountered-while-sending-setup-request");
		}
	}

	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		// sendRequest does not open the channel itself, so the channel must be opened here before
		// the request is written.
		_channel.openIfClosed();
		sendRequest();
		
	}

}
