/*
 * Tells a connected agent to update the partition table of one target device and waits for its
 * verdict. run opens the channel if needed and writes an UpdatePartitionsRequest that holds only
 * the target device path. It then reads one reply, which must be a command response: REQUEST_ERROR
 * marks failure and any other response code marks completion. The private state enum records
 * progress, and getWorkerState maps it onto the shared WorkerState values.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.SectorProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.util.partitiontable.IDiskSector;

import java.io.IOException;

public class AgentUpdatePartitionTableWorker extends BasicAgentWorker{
	
	final public int BYTES_IN_STREAM = 64 * 1024;
	final public int SECTOR_SIZE = 512;
	
	UpdatePartitionTableTaskState state;
	protected String targetDevicePath;
	
	protected Iterable<? extends IDiskSector> sectors;
	
	private enum UpdatePartitionTableTaskState {Inactive,SentRequest,Complete,Error}
	
	public AgentUpdatePartitionTableWorker(AgentChannel _ch,Iterable<? extends IDiskSector> sectors,String targetDevicePath){
		this(null, _ch,sectors,targetDevicePath);
		
	}
	
	public AgentUpdatePartitionTableWorker(TaskExecutionContext _tec,AgentChannel _ch,Iterable<? extends IDiskSector> sectors,String targetDevicePath){
		super(_tec,_ch);
		this.sectors = sectors;
		this.targetDevicePath = targetDevicePath;
	}

	@Override
	public void acceptMessage(MasterProto.MasterMessage msg) throws AgentWorkerException,
			InterruptedException {
		
	}

	@Override
	public void fire() throws AgentWorkerException, InterruptedException {
		
	}

	/**
	 * Inactive, Complete and Error map directly; SentRequest or any other value reports
	 * PROCESSING.
	 */
	@Override
	public WorkerState getWorkerState() {
		if(state==UpdatePartitionTableTaskState.Inactive){
			return WorkerState.INACTIVE;
		}
		if(state==UpdatePartitionTableTaskState.Complete){
			return WorkerState.SUCCESS;
		}
		if(state==UpdatePartitionTableTaskState.Error){
			return WorkerState.ERROR;
		}
		return WorkerState.PROCESSING;
	}

	@Override
	public boolean requiresAuthentication() {
		// Unlike the snapshot and option workers, this exchange does not require authentication.
		return false;
	}
	
	/**
	 * A write failure sets state to Error before being wrapped, so getWorkerState reports ERROR
	 * after a failed send.
	 */
	private void sendUpdateRequest(String targetDevicePath) throws AgentWorkerException, InterruptedException{
		
		
		SectorProto.UpdatePartitionsRequest.Builder rBuilder = SectorProto.UpdatePartitionsRequest.newBuilder();	
		rBuilder.setTargetDevicePath(targetDevicePath);
		SectorProto.UpdatePartitionsRequest request = rBuilder.build();
		
		
		
		
		 MasterProto.MasterMessage.Builder msgB = MasterProto.MasterMessage.newBuilder();
		 msgB.setUpdatePartitionsRequest(request);
		 
		 MasterProto.MasterMessage msg = msgB.build();
		 try {
			getChannel().write(msg);
		} catch (IOException e) {
			state = UpdatePartitionTableTaskState.Error;
			throw new AgentWorkerException(e,"Error.Main.unable-to-send-request-to-update-partition-table");
		}
	}

	@Override
	public void run() throws WorkerException, InterruptedException {
		// Reopens the channel only when it is closed, so the worker can run on a channel that an
		// earlier exchange left closed.
		_channel.openIfClosed();
		try{
			
			this.setVerboseRunningStatus("Error.Main.telling-agent-to-update-partition-table");
			sendUpdateRequest(targetDevicePath);
			
			// Set only after the write succeeds, so a failed send never shows as SentRequest.
			state = UpdatePartitionTableTaskState.SentRequest;
			
			this.setVerboseRunningStatus("Error.Main.waiting-for-agent-to-update-partition-table");
			// Exactly one reply is read; any message kind other than a command response is treated
			// as an error.
			MasterProto.MasterMessage msg = _channel.read();
			
			{
				if(!msg.hasCommandResponse()){
					state = UpdatePartitionTableTaskState.Error;
					throw new AgentWorkerException("Error.Main.Expected-command-response");
				}
			}
			
			{
				if(msg.hasCommandResponse()){
					
					// Only REQUEST_ERROR counts as failure; REQUEST_OK or any other response code
					// falls through to Complete.
					if(msg.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_ERROR){
						state = UpdatePartitionTableTaskState.Error;
						throw new AgentWorkerException("Error.Main.agent-could-not-update-partition-table");
					}
					
				}
			}
			
			state = UpdatePartitionTableTaskState.Complete;
		
		}catch(IOException e){
			// A read failure is wrapped with its localized message passed as the message argument.
			throw new AgentWorkerException(e,"Errors.Main.could-not-read-from-socket-channel",e.getLocalizedMessage());
		}
	}

}
