/*
 * Shared base for replication workers that drive a whole request/response exchange over an
 * AgentChannel inside run(). Subclasses use the send helpers to wrap a CommonProto.CommandResponse
 * in a MasterMessage and write it. They call checkForCommandResponse on each message they read to
 * learn whether the peer finished, failed or canceled. checkInterrupt overrides the inherited
 * check so that a local interruption is also reported to the peer before it propagates.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker;

import java.io.IOException;
import java.util.List;

public abstract class BaseRemoteReplicationWorker extends BasicAgentWorker {
	/**
	 * Starts as INACTIVE and is read back through getWorkerState; subclasses may change it.
	 */
	protected IAgentWorker.WorkerState state;
	protected DiskSafeMetaData dsmd;
	protected Long recoveryPointId;
	
	protected BaseRemoteReplicationWorker( final TaskExecutionContext context, final AgentChannel channel, final DiskSafeMetaData dsmd, final Long recoveryPointId ) {
		super(context, channel);
		state = IAgentWorker.WorkerState.INACTIVE;
		this.dsmd = dsmd;
		this.recoveryPointId = recoveryPointId;
	}

	/**
	 * Each replication worker does its whole exchange here instead of in BasicAgentWorker's
	 * message loop, and fails only with AgentWorkerException.
	 */
	@Override
	public abstract void run() throws AgentWorkerException, InterruptedException;

	public void fire() throws AgentWorkerException, InterruptedException{
		
	}
	
	public boolean requiresAuthentication() {
		return false;
	}

	public WorkerState getWorkerState() {
		return state;
	}
	
	public void acceptMessage( final MasterProto.MasterMessage message ) throws AgentWorkerException, InterruptedException {
		
	}

	protected void sendCommandResponseRequestError() throws AgentWorkerException, InterruptedException {
		sendCommandResponse(CommonProto.CommandResponse.eResponse.REQUEST_ERROR);
	}
	
	protected void sendCommandResponseRequestOK() throws AgentWorkerException, InterruptedException {
		sendCommandResponse(CommonProto.CommandResponse.eResponse.REQUEST_OK);
	}
	
	protected void sendCommandResponseRequestFinished() throws AgentWorkerException, InterruptedException {
		sendCommandResponse(CommonProto.CommandResponse.eResponse.REQUEST_FINISHED);
	}
	
	/**
	 * Builds a CommandResponse carrying only the given status, wraps it in a MasterMessage and
	 * writes it; an IOException from the channel becomes an AgentWorkerException, so callers
	 * handle one failure type.
	 */
	protected void sendCommandResponse( final CommonProto.CommandResponse.eResponse response ) throws AgentWorkerException, InterruptedException {
		CommonProto.CommandResponse.Builder response2 = CommonProto.CommandResponse.newBuilder();
		response2.setResponse(response);
		
		MasterProto.MasterMessage.Builder message = MasterProto.MasterMessage.newBuilder();
		message.setCommandResponse(response2);
		
		try {
			_channel.write(message.build());
		}catch( final IOException e ) {
			throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
		}
	}
	
	/**
	 * Reports failure to the peer: each string becomes one Error-severity LogMessage stamped with
	 * the current epoch milliseconds, all attached to a single REQUEST_ERROR response. Nothing is
	 * sent when the channel is null or closed, and an empty list sends an error with no log
	 * messages.
	 */
	protected void sendCommandResponseError( final List<String> messages ) throws InterruptedException {
		if( _channel != null && _channel.isOpen() ) {
			CommonProto.CommandResponse.Builder commandResponse = CommonProto.CommandResponse.newBuilder();
        	commandResponse.setResponse(CommonProto.CommandResponse.eResponse.REQUEST_ERROR);
        	for( final String e : messages ) {
        		CommonProto.LogMessage.Builder logMessage = CommonProto.LogMessage.newBuilder();
        		logMessage.setSeverity(CommonProto.LogMessage.eSeverity.Error);
        		logMessage.setMessage(e);
        		logMessage.setEpochUtc(System.currentTimeMillis());
        		commandResponse.addLogMessage(logMessage);
        	}
        	
        	MasterProto.MasterMessage.Builder message = MasterProto.MasterMessage.newBuilder();
        	message.setCommandResponse(commandResponse);
        	
			try {
				_channel.write(message.build());
			} catch (IOException e1) {
				// A failed write is raised as an alert instead of thrown, so the caller's own
				// error handling still runs after this method returns.
				assureAlertErrorWithException(e1, "Messages.remote-replication-failed", "Messages.could-not-notify-remote-server-of-error");
			}
		}
	}
	
	/**
	 * Passes every log message the peer attached to a REQUEST_ERROR response to agentLogMessage,
	 * then throws; a response without a status or with any other status returns normally.
	 */
	protected void handleCommandResponseError( final CommonProto.CommandResponse commandResponse ) throws AgentWorkerException {
		if( commandResponse.hasResponse() && CommonProto.CommandResponse.eResponse.REQUEST_ERROR.equals(commandResponse.getResponse()) ) {
			if( commandResponse.getLogMessageCount() > 0 ) {
				for( final CommonProto.LogMessage logMessage : commandResponse.getLogMessageList() ) {
					agentLogMessage(logMessage);
				}
			}
			throw new AgentWorkerException("Messages.received-an-error-response-from-the-remote-server");
		}
	}
	
	/**
	 * 
	 * @param message
	 * @return true if worker is finished
	 * @throws AgentWorkerException
	 */
	protected boolean checkForCommandResponse( final MasterProto.MasterMessage message ) throws AgentWorkerException {
		// Only messages carrying a CommandResponse with a status are inspected; anything else
		// returns false, so the caller treats the message as payload.
		if( message.hasCommandResponse() && message.getCommandResponse().hasResponse() ) {
			// Cancellation is checked before the status, so a canceled response throws even when
			// its status is REQUEST_FINISHED, and the canceled flag is set first.
			if( message.hasCommandResponse() && message.getCommandResponse().getCanceled() ) {
				canceled = true;
				throw new AgentWorkerException("Errors.Main.command-response-canceled");
			}
			// REQUEST_FINISHED ends the caller's loop; REQUEST_ERROR is turned into an exception
			// by handleCommandResponseError; any other status, such as REQUEST_OK, falls through
			// to false.
			switch( message.getCommandResponse().getResponse()) {
			case REQUEST_FINISHED:
				return true;
			case REQUEST_ERROR:
				handleCommandResponseError(message.getCommandResponse());
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Adds peer notification to the inherited interrupt check: when it throws, an open channel
	 * receives a REQUEST_FINISHED response flagged as canceled, and the same InterruptedException
	 * is rethrown.
	 */
	public void checkInterrupt() throws InterruptedException {
        try {
        	super.checkInterrupt();
        }catch( final InterruptedException e ) {
        	if( _channel != null && _channel.isOpen() ) {
        		MasterProto.MasterMessage.Builder message = MasterProto.MasterMessage.newBuilder();
        		CommonProto.CommandResponse.Builder response = CommonProto.CommandResponse.newBuilder();
        		response.setCanceled(true);
        		response.setResponse(CommonProto.CommandResponse.eResponse.REQUEST_FINISHED);
        		message.setCommandResponse(response);
        		try {
        			_channel.write(message.build());
        		}catch(IOException e2) {
        			// A failed notification is only logged, so the interruption still propagates.
        			logErrorException(e2, "Messages.could-not-notify-remote-server-that-replication-was-canceled");
        		}
        	}
        	throw e;
        }

	}
}
