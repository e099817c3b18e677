/*
 * Streams the stored disk sectors of one device in one recovery point to the channel. The device
 * membership is found through the request's content ID. A SectorBackupResponse first announces a
 * sector size of 512 and the sector count. The sectors then go out in SectorDataStream messages of
 * up to 128 sectors each (65536 / 512), with the last message flagged end-of-stream. A
 * command-finished response closes the exchange. Worker state moves to PROCESSING, then to
 * SUCCESS, or to ERROR when a write fails.
 */
package com.dalralin.backup.server.worker.replication;

import com.google.protobuf.ByteString;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.SectorProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.IAgentWorker;
import com.dalralin.util.partitiontable.IDiskSector;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public class RemoteReplicationSendSectorBackupWorker
	extends BaseRemoteReplicationWorker {

	/**
	 * Batch threshold in bytes, compared against sector count times SECTOR_SIZE rather than the
	 * real data lengths.
	 */
	public final int BYTES_IN_STREAM = 65536;
	/**
	 * Reported to the receiver as the sector size and used in the batch arithmetic, whatever the
	 * length of each sector's data.
	 */
	public final int SECTOR_SIZE = 512;

	// Instance data
	protected SectorProto.SectorBackupRequest request;

	/**
	 *
	 * @param topLevelTaskContext
	 * @param channel
	 * @param dsmd
	 * @param recoveryPointId
	 * @param request
	 */
	public RemoteReplicationSendSectorBackupWorker(
		TaskExecutionContext topLevelTaskContext, AgentChannel channel, final DiskSafeMetaData dsmd,
		final Long recoveryPointId, SectorProto.SectorBackupRequest request) {
		super(topLevelTaskContext, channel, dsmd, recoveryPointId);
		this.request = request;
	}

	/**
	 *
	 * @throws AgentWorkerException
	 * @throws InterruptedException
	 */
	@Override
	public void run()
		throws AgentWorkerException, InterruptedException {
		checkInterrupt();
		this.state = IAgentWorker.WorkerState.PROCESSING;

		final String contentId = this.request.getDeviceContentId();
		final RecoveryPointMembership devMember = this.dsmd.getRecoveryPointMembership(this.recoveryPointId, contentId);
		setRunningStatusAndLogInfo("Messages.sending-partition-tables-for-device-to-server", devMember.getLastDevicePath());

		// Compose sector backup response
		Collection<? extends IDiskSector> sectors;
		final Iterator<? extends IDiskSector> iter;
		try {
			// A BlockStoreException while reading sectors is wrapped without changing state to
			// ERROR, unlike the write failures below.
			sectors = this.dsmd.getDiskSectors(devMember);
			iter = sectors.iterator();
		} catch(BlockStoreException e) {
			throw new AgentWorkerException(e);
		}
		final com.dalralin.backup.server.net.SectorProto.SectorBackupResponse.Builder backupResponse = SectorProto.SectorBackupResponse.newBuilder();
		backupResponse.setSectorSize(SECTOR_SIZE);
		// The count is taken before streaming, so the receiver knows how many SectorData entries
		// to expect. With zero sectors the loop never runs and no data stream message follows this
		// header.
		backupResponse.setNumSectorsToBackup(sectors.size());
		try {
			final com.dalralin.backup.server.net.MasterProto.MasterMessage.Builder builder = MasterProto.MasterMessage.newBuilder();
			builder.setSectorBackupResponse(backupResponse);
			this._channel.write(builder.build());
		} catch(IOException e) {
			this.state = IAgentWorker.WorkerState.ERROR;
			throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
		}
		// Send sectors
		final SectorProto.SectorDataStream.Builder sectorDataStream = SectorProto.SectorDataStream.newBuilder();
		while(iter.hasNext()) {
			checkInterrupt();
			final IDiskSector s = iter.next();
			final com.dalralin.backup.server.net.SectorProto.SectorData.Builder sectData = SectorProto.SectorData.newBuilder();
			sectData.setSectorNum(s.getSectorNum());
			sectData.setSectorBytes(ByteString.copyFrom(s.getData()));
			sectorDataStream.addSectors(sectData);
			// Computed after next(), so the flag is true exactly on the last sector. Example: 300
			// sectors flush after 128 (65536 bytes), after 256, and finally after 44 with the flag
			// set.
			final boolean endOfStream = !iter.hasNext();
			if((sectorDataStream.getSectorsCount() * SECTOR_SIZE) >= BYTES_IN_STREAM || endOfStream) {
				sectorDataStream.setIsEndOfStream(endOfStream);
				// Send stream (finally)
				final com.dalralin.backup.server.net.MasterProto.MasterMessage.Builder sectorDataMessage = MasterProto.MasterMessage.newBuilder();
				sectorDataMessage.setSectorDataStream(sectorDataStream);
				try {
					this._channel.write(sectorDataMessage.build());
				} catch(IOException e) {
					this.state = IAgentWorker.WorkerState.ERROR;
					throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
				}
				// Clear stream
				sectorDataStream.clear();
			}
		}

		// SUCCESS is set before the finished response is sent, so a failure in that final send
		// still leaves the state at SUCCESS.
		this.state = IAgentWorker.WorkerState.SUCCESS;
		sendCommandResponseRequestFinished();
	}
}
