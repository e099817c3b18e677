/*
 * Backs up a device's partition table by talking to an agent over an AgentChannel. run sends a
 * SectorBackupRequest naming the device and expects a SectorBackupResponse. It then reads
 * SectorDataStream messages, collecting each sector's bytes by sector number, until a message is
 * flagged end of stream. It finally requires a REQUEST_FINISHED command response before setting
 * the state to Complete. getWorkerState and getSuccessful both read that state, and callers read
 * the collected sectors through getSectorDataMap.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.SectorProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class AgentBackupPartitionTableWorker extends BasicAgentWorker {
	protected String deviceUID;
	protected boolean successful = false;
	protected long totalSectorsProcessed = 0L;

	private enum PartitionTableBackupTaskState {
		Inactive, Handshaking, TransmittingSectors, Complete, Error
	}

	PartitionTableBackupTaskState state;
	/**
	 * A TreeMap keyed by sector number, so iteration is in ascending sector order and a repeated
	 * sector number keeps only its latest bytes; it stays null until run starts.
	 */
	Map<Long, byte[]> sectorDataMap;

	PartitionTableBackupTaskState getState() {
		return state;
	}

	public AgentBackupPartitionTableWorker(
			TaskExecutionContext taskData, AgentChannel channel,
			String deviceUID) {
		super(taskData, channel);
		this.deviceUID = deviceUID;

	}

	@Override
	public void acceptMessage(MasterProto.MasterMessage message)
			throws AgentWorkerException, InterruptedException {

	}

	@Override
	public void fire() throws AgentWorkerException, InterruptedException {

	}

	/**
	 * Complete maps to SUCCESS, Error to ERROR and Inactive to INACTIVE, while every other value,
	 * including a state never assigned, reports PROCESSING.
	 */
	@Override
	public IAgentWorker.WorkerState getWorkerState() {
		if (state == PartitionTableBackupTaskState.Inactive) {
			return IAgentWorker.WorkerState.INACTIVE;
		} else if (state == PartitionTableBackupTaskState.Complete) {
			return IAgentWorker.WorkerState.SUCCESS;
		} else if (state == PartitionTableBackupTaskState.Error) {
			return IAgentWorker.WorkerState.ERROR;
		}

		return IAgentWorker.WorkerState.PROCESSING;
	}

	@Override
	public boolean requiresAuthentication() {
		return true;
	}

	public boolean getSuccessful() {
		if (state == PartitionTableBackupTaskState.Complete) {
			return true;
		}
		return false;
	}

	/**
	 * Wraps the content id in a SectorBackupRequest inside a MasterMessage envelope; a failed
	 * write sets the state to Error before throwing, so getWorkerState then reports ERROR.
	 */
	private void sendBackupRequest(String deviceContentId)
			throws AgentWorkerException, InterruptedException {

		SectorProto.SectorBackupRequest.Builder b = SectorProto.SectorBackupRequest.newBuilder();
		b.setDeviceContentId(deviceContentId);

		SectorProto.SectorBackupRequest commandObj = b.build();

		MasterProto.MasterMessage.Builder sendMessage = MasterProto.MasterMessage.newBuilder();
		sendMessage.setSectorBackupRequest(commandObj);

		MasterProto.MasterMessage message = sendMessage.build();

		try {
			this.getChannel().write(message);
		} catch (IOException e) {
			this.state = PartitionTableBackupTaskState.Error;
			throw new AgentWorkerException(e,
					"Errors.Main.unable-to-backup-partition-table");
		}
	}

	public Map<Long, byte[]> getSectorDataMap() {
		return sectorDataMap;
	}

	@Override
	public void run() throws WorkerException, InterruptedException {
		_channel.openIfClosed();
		try {

			sendBackupRequest(deviceUID);
			{
				MasterProto.MasterMessage masterMessage = _channel.read();
				// A REQUEST_ERROR reply is followed by one more read, whose message is discarded,
				// before the task fails.
				if (masterMessage.hasCommandResponse()) {
					CommonProto.CommandResponse cm = masterMessage.getCommandResponse();
					if (cm.getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_ERROR) {
						_channel.read();
						throw new AgentWorkerException(
								"Error.Main.agent-could-not-backup-the-partition-table");
					}
					// Any other command response goes to handleUnExpectedCommandResponse, and the
					// sector backup check below runs only if that call returns.
					handleUnExpectedCommandResponse(masterMessage);
				}

				if (masterMessage.hasSectorBackupResponse() == false) {
					throw new AgentWorkerException(
							"Error.Main.expected-partition-table-backup-response");
				}

			 	setVerboseRunningStatus("Messages.Main.waiting-for-first-sectors-from-agent");

			 	// A new map is made on each run, so sectors from an earlier run are dropped.
			 	this.sectorDataMap = new TreeMap<Long, byte[]>();
				boolean sendComplete = false;
				while (!sendComplete) {
					 // Checked once per stream message, so a cancelled task stops between chunks
					 // rather than in the middle of one.
					 checkInterrupt();
					MasterProto.MasterMessage sectorMessages = _channel.read();
					
					if(!sectorMessages.hasSectorDataStream())
						throw new AgentWorkerException("Errors.Main.protocol-error-sector-data-stream");
					
					SectorProto.SectorDataStream sectorDataStream = sectorMessages.getSectorDataStream();
				 
					for (SectorProto.SectorData sectorData : sectorDataStream.getSectorsList()) {
						this.sectorDataMap.put(sectorData.getSectorNum(), sectorData.getSectorBytes().toByteArray());
					}
					
					// The flagged message's own sectors are stored before the loop ends. For
					// example, messages of 8, 8 and 3 sectors, with the last one flagged, add 19
					// to totalSectorsProcessed. That count follows list entries, so it can exceed
					// the map's size when sector numbers repeat.
					sendComplete = sectorDataStream.getIsEndOfStream();
					this.totalSectorsProcessed += sectorDataStream.getSectorsList().size();
					
				}
				// The state becomes Complete only after this closing REQUEST_FINISHED response has
				// been read and checked.
				MasterProto.MasterMessage endMessage = _channel.read();
				exceptionIfNotExpectedCommandResponse(endMessage, CommonProto.CommandResponse.eResponse.REQUEST_FINISHED);
				this.state = PartitionTableBackupTaskState.Complete;
			}
		} catch (IOException e) {
			// Failures from opening or reading the channel are reported with the exception's
			// localized message as an argument.
			throw new AgentWorkerException(e, "Errors.Main.could-not-read-from-socket-channel",e.getLocalizedMessage());
		}

	}

}
