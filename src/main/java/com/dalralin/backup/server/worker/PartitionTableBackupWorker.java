/*
 * Agent worker that asks an agent for a sector backup of one device content ID and checks the
 * order of the replies. run opens the channel if needed and sends a SectorBackupRequest wrapped in
 * a MasterMessage. It then reads messages, skipping MD5 requests, block data and progress, until
 * an extent stream arrives, and the next message must be a REQUEST_FINISHED command response,
 * which sets the state to Complete. Any other order throws AgentWorkerException, and a socket
 * IOException is rethrown as one. getWorkerState maps the internal state onto the coarse worker
 * states.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.SectorProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;

public class PartitionTableBackupWorker extends BasicAgentWorker
{
	private static enum PartitionTableBackupTaskState
	{
		Inactive, Handshaking, TransmittingSectors, Complete, Error;
	}
	
	PartitionTableBackupTaskState state;
	
	PartitionTableBackupTaskState getState()
	{
		return state;
	}
	
	public PartitionTableBackupWorker(AgentChannel _channel)
	{
		this(null, _channel);
	}
	
	public PartitionTableBackupWorker(TaskExecutionContext ctx, AgentChannel _channel)
	{
		super(ctx, _channel);
	}
	
	/**
	 * This worker reports that it needs no authentication step.
	 */
	@Override
	public boolean requiresAuthentication()
	{
		return false;
	}
	
	@Override
	public IAgentWorker.WorkerState getWorkerState()
	{
		if (state == PartitionTableBackupTaskState.Inactive)
		{
			return IAgentWorker.WorkerState.INACTIVE;
		}
		
		if (state == PartitionTableBackupTaskState.Complete)
		{
			return IAgentWorker.WorkerState.SUCCESS;
		}
		
		if (state == PartitionTableBackupTaskState.Error)
		{
			return IAgentWorker.WorkerState.ERROR;
		}
		
		// Handshaking, TransmittingSectors and an unset (null) state all fall through to
		// PROCESSING.
		return IAgentWorker.WorkerState.PROCESSING;
	}
	
	@Override
	public void acceptMessage(MasterProto.MasterMessage msg) throws AgentWorkerException
	{
		// do nothing...
	}
	
	@Override
	public void fire() throws AgentWorkerException, InterruptedException
	{
	}
	
	/**
	 * Builds the request, wraps it in a MasterMessage and writes it; only a write failure here
	 * sets the state to Error before throwing, so getWorkerState then reports ERROR.
	 */
	private void sendBackupRequest(String deviceContentId) throws AgentWorkerException, InterruptedException
	{
		SectorProto.SectorBackupRequest.Builder sbr = SectorProto.SectorBackupRequest.newBuilder();
		sbr.setDeviceContentId(deviceContentId);
		SectorProto.SectorBackupRequest msg = sbr.build();
		
		MasterProto.MasterMessage.Builder mm = MasterProto.MasterMessage.newBuilder();
		mm.setSectorBackupRequest(msg);
		MasterProto.MasterMessage mfinal = mm.build();
		
		try
		{
			this.getChannel().write(mfinal);
		}
		catch (IOException e)
		{
			this.state = PartitionTableBackupTaskState.Error;
			
			throw new AgentWorkerException(e, "Errors.Main.unable-to-backup-partition-table");
		}
	}
	
	@Override
	public void run() throws AgentWorkerException, InterruptedException
	{
		// Called outside the try, so an exception from opening is not rewrapped by the IOException
		// handler below.
		this._channel.openIfClosed();
		
		try
		{
			sendBackupRequest("41AB2316");
			
			setVerboseRunningStatus("Messages.Main.waiting-for-first-deltas-from-agent");
			
			do
			{
				// Checked on every message, so an interrupt is noticed between reads.
				checkInterrupt();
				
				MasterProto.MasterMessage msg = this._channel.read();
				
				if (msg.hasMd5Request()) continue;
				
				if (msg.hasMd5Request2()) continue;
				
				// for the moment we'll ignore deltas...
				if (msg.hasBlockDataStream()) continue;
				
				if (msg.hasBackupProgress())
				{
					handleBackupProgressMsg(msg);
					
					continue;
				}
				
				// a command response before the extent stream is a protocol error
				if (msg.hasCommandResponse())
				{
					// REQUEST_FINISHED gets its own protocol-error key, while REQUEST_ERROR and
					// any other response both report an unsuccessful backup.
					CommonProto.CommandResponse response = msg.getCommandResponse();
					
					if (response.getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_FINISHED)
					{
						throw new AgentWorkerException("Errors.Main.protocol-error-unexpected-command-finished-before-request-end");
					}
					
					if (response.getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_ERROR)
					{
						throw new AgentWorkerException("Errors.Main.agent-reported-backup-not-successful");
					}
					
					throw new AgentWorkerException("Errors.Main.agent-reported-backup-not-successful");
				}
				
				// Whatever is not skipped above and is not an extent stream is rejected, so the
				// loop only repeats for the skipped message types.
				if (!msg.hasExtentStream())
				{
					throw new AgentWorkerException("Errors.Main.protocol-error-block-data-stream");
				}
				
				// should expect a finished for this
				msg = this._channel.read();
				
				// The reply must come straight after the extent stream; MD5, block data or
				// progress messages are not skipped here.
				if (!msg.hasCommandResponse())
				{
					throw new AgentWorkerException("Errors.Main.protocol-error-expected-request-finished");
				}
				
				CommonProto.CommandResponse response = msg.getCommandResponse();
				
				if (response.getResponse() != CommonProto.CommandResponse.eResponse.REQUEST_FINISHED)
				{
					throw new AgentWorkerException("Errors.Main.protocol-error-expected-request-finished");
				}
				
				// The only place that sets Complete; the loop exits only through this return or an
				// exception.
				this.state = PartitionTableBackupTaskState.Complete;
				
				return;
			} while (true);
		}
		catch (IOException e)
		{
			// The exception's localized message is passed as an argument to the error key.
			throw new AgentWorkerException(e, "Errors.Main.could-not-read-from-socket-channel", e.getLocalizedMessage());
		}
	}
	
	private void handleBackupProgressMsg(MasterProto.MasterMessage msg)
	{
	}
}
