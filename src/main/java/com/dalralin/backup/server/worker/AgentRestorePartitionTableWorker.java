/*
 * Sends disk sectors to an agent to be written to a target device. run opens the channel, sends a
 * SectorRestoreRequest with the device path and sector size, and requires a SectorRestoreResponse
 * in reply. It then streams the sectors in batches of about 64 KiB, marks the last batch as
 * end-of-stream and expects REQUEST_FINISHED. A private state enum records progress, and
 * getWorkerState maps it onto IAgentWorker.WorkerState.
 */
package com.dalralin.backup.server.worker;

import com.google.protobuf.ByteString;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.SectorProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.util.partitiontable.IDiskSector;

import java.io.IOException;
import java.util.Iterator;

public class AgentRestorePartitionTableWorker
  extends BasicAgentWorker
{
  /**
   * Iterated once in run, in its own order; each sector's number and data bytes are copied into
   * the stream.
   */
  protected Iterable<? extends IDiskSector> sectors;
  protected String targetDevicePath;
  /**
   * Sector size in bytes, sent in the request and used for batch sizing; a batch's size is the
   * sector count times this value, not the actual data lengths.
   */
  protected final int sectorSize;
  /**
   * Same value as the literal batch threshold used in run.
   */
  public final int BYTES_IN_STREAM = 65536;
  private enum PartitionTableRestoreTaskState{
  	Inactive,Handshaking,TransmittingSectors,Complete,Error
  };
  PartitionTableRestoreTaskState state;
  public AgentRestorePartitionTableWorker(AgentChannel channel, int sectorSize,Iterable<? extends IDiskSector> sectors,String targetDevicePath)
  {
	  this(null,channel,sectorSize,sectors,targetDevicePath);
  }
  
  public AgentRestorePartitionTableWorker(TaskExecutionContext context, AgentChannel channel, int sectorSize,Iterable<? extends IDiskSector> sectors,String targetDevicePath)
  {
	  super(context,channel);
	  this.sectors = sectors;
	  this.targetDevicePath=targetDevicePath;
	  this.sectorSize=sectorSize;
  }
  
  public boolean requiresAuthentication()
  {
    return false;
  }
  
  @Override
  public void acceptMessage(MasterProto.MasterMessage _msg)
    throws AgentWorkerException, InterruptedException
  {
   }
  
  @Override
  public void fire()
    throws AgentWorkerException, InterruptedException
  {
    
  }


  private void sendRestoreRequest(String targetDevicePath)
    throws AgentWorkerException, InterruptedException
  {
    SectorProto.SectorRestoreRequest.Builder sectorRestoreRequest = SectorProto.SectorRestoreRequest.newBuilder();
    sectorRestoreRequest.setTargetDevicePath(targetDevicePath);
    sectorRestoreRequest.setSectorSize(sectorSize);
    SectorProto.SectorRestoreRequest restoreRequest = sectorRestoreRequest.build();
    
    MasterProto.MasterMessage.Builder _msg = MasterProto.MasterMessage.newBuilder();
    _msg.setSectorRestoreRequest(restoreRequest);
    MasterProto.MasterMessage msg = _msg.build();
    
    try
    {
      getChannel().write(msg);
    }
    catch (IOException e)
    {
    	// Here state becomes Error only on a write failure.
    	state = PartitionTableRestoreTaskState.Error;
      	throw new AgentWorkerException(e, "Errors.Main.unable-to-restore-partition-table", new Object[0]);
    }
  }
  
  public void run() throws WorkerException, InterruptedException {

    this._channel.openIfClosed();
    
    try
    {
      sendRestoreRequest(this.targetDevicePath);
      
      MasterProto.MasterMessage msg = this._channel.read();
      try
      {
        // A command response with REQUEST_ERROR gets its own error; otherwise the message must
        // carry a SectorRestoreResponse.
        if (msg.hasCommandResponse()) {
          CommonProto.CommandResponse cmdResp = msg.getCommandResponse();
          if (cmdResp.getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_ERROR) {
            throw new AgentWorkerException("Error.Main.agent-could-not-restore-the-partition-table", new Object[0]);
          }
        }
        if (!msg.hasSectorRestoreResponse()) {
            throw new AgentWorkerException("Error.Main.expected-partition-table-restore-response", new Object[0]);
        }
        // Only the presence of the response matters; its contents are not used.
        msg.getSectorRestoreResponse();
        setVerboseRunningStatus("Messages.Main.sending-sectors-to-agent");
        
        SectorProto.SectorDataStream.Builder sectorsBuilder = SectorProto.SectorDataStream.newBuilder();
        for (Iterator<? extends IDiskSector> iterator = this.sectors.iterator(); iterator.hasNext();) { IDiskSector diskSector = (IDiskSector)iterator.next();
        	SectorProto.SectorData.Builder sectorData = SectorProto.SectorData.newBuilder();
          sectorData.setSectorNum(diskSector.getSectorNum());
          sectorData.setSectorBytes(ByteString.copyFrom(diskSector.getData()));
          sectorsBuilder.addSectors(sectorData.build());
          // True for the last sector, which forces the final, partial batch to be sent.
          boolean shouldBreak = !iterator.hasNext();
          // Flushes when the batch reaches 65536 bytes or on the last sector. With 512-byte
          // sectors a batch holds 128, so 300 sectors go out as 128, 128 and 44, and only the last
          // is flagged end-of-stream. With no sectors, no data message is sent.
          if (((sectorsBuilder.getSectorsCount() * this.sectorSize >= 65536) || (shouldBreak)))
          {
            sectorsBuilder.setIsEndOfStream(shouldBreak);
            MasterProto.MasterMessage.Builder builder = MasterProto.MasterMessage.newBuilder();
            builder.setSectorDataStream(sectorsBuilder.build());
            this._channel.write(builder.build());
            // clear also resets the end-of-stream flag, so later batches start unflagged.
            sectorsBuilder.clear();
          }
        }
      }
      catch (IOException e)
      {
    	  throw e;
      }
      // After the stream, the agent must answer REQUEST_FINISHED before state becomes Complete.
      exceptionIfNotExpectedCommandResponse(this._channel.read(), CommonProto.CommandResponse.eResponse.REQUEST_FINISHED);
      state = PartitionTableRestoreTaskState.Complete;
    } catch (IOException e) {
        	  // IOException from any read or write is wrapped, with its localized message as the
        	  // argument.
        	  throw new AgentWorkerException(e, "Errors.Main.could-not-read-from-socket-channel",new Object[] { e.getLocalizedMessage() });
    }
    
  }
  
  @Override
public IAgentWorker.WorkerState getWorkerState() {
	  	// Inactive, Complete and Error map directly; every other value, including Handshaking and
	  	// TransmittingSectors, is reported as PROCESSING.
	  	if(state == PartitionTableRestoreTaskState.Inactive){
      		return IAgentWorker.WorkerState.INACTIVE;
	    } else if(state == PartitionTableRestoreTaskState.Complete){
	      		return IAgentWorker.WorkerState.SUCCESS;
	    } else if(state == PartitionTableRestoreTaskState.Error){
	      		return IAgentWorker.WorkerState.ERROR;
	    } else {
	      		return IAgentWorker.WorkerState.PROCESSING;
	    }
  }
  
}
