/*
 * Streams one device's data from a recovery point to a replication peer over the agent channel.
 * run answers the request with OK and sends a BackupResponse describing the device, session key
 * and compression. It then sends block data by one of two paths, followed by the recovery point's
 * extent list and a finished response. The incremental path sends blocks changed since a known
 * source recovery point, while the full scan path asks the peer for checksums in batches through
 * processMD5s and sends only blocks whose checksums differ. Both paths send each block through
 * buildBlockData and sendBlockData, which also feeds the optional stats.
 */
package com.dalralin.backup.server.worker.replication;

import com.google.protobuf.ByteString;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.Extent;
import com.dalralin.backup.server.disksafe.blockstore.ExtentIterator;
import com.dalralin.backup.server.disksafe.blockstore.RecoveryPointReader;
import com.dalralin.backup.server.disksafe.blockstore.StoredBlock;
import com.dalralin.backup.server.disksafe.metadata.BlockReader;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.net.BackupProto;
import com.dalralin.backup.server.net.DeviceProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.RemoteReplicationSendTaskStats;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.util.Arrays;

public class RemoteReplicationSendBackupWorker extends BaseRemoteReplicationWorker {
	public final int BLOCKS_PER_WRITE = 1;
	protected RecoveryPoint recoveryPoint;
	protected BackupProto.BackupRequest request;
	/**
	 * Id of the last source recovery point the peer is known to hold; when null, the incremental
	 * path reads against block store id -1.
	 */
	protected Long lastKnownSourceRecoveryPointId;
	/**
	 * The send task's statistics, given the device and each block sent; may be null.
	 */
	protected RemoteReplicationSendTaskStats rrStats;

	public RemoteReplicationSendBackupWorker(TaskExecutionContext ctx, AgentChannel agentChannel, DiskSafeMetaData dsmd,
			RecoveryPoint rp, Long lastKnownSourceRecoveryPointId, BackupProto.BackupRequest backupRequest,
			RemoteReplicationSendTaskStats rrStats) {
		super(ctx, agentChannel, dsmd, rp.getId());
		this.request = backupRequest;
		this.recoveryPoint = rp;
		this.lastKnownSourceRecoveryPointId = lastKnownSourceRecoveryPointId;
		this.rrStats = rrStats;
	}

	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		// OK is sent first, ahead of the interrupt check and any lookups, so any later failure
		// comes after the peer has received OK.
		sendCommandResponseRequestOK();

		checkInterrupt();
		String deviceContentId = this.request.getDeviceContentId();
		boolean forceMD5Check = this.request.getForceMd5Check();
		RecoveryPointMembership rpm = this.dsmd.getRecoveryPointMembership(this.recoveryPointId, deviceContentId);
		setRunningStatusAndLogInfo("Messages.sending-block-data-for-device-to-server", deviceContentId,
				rpm.getPrimaryMountPoint());

		DeviceProto.DeviceInfo devInfo = DiskSafeFacade.make().convertDevice(rpm.getDevice());
		if (this.rrStats != null) {
			this.rrStats.setDevice(rpm.getDevice());
		}
		try {
			CDPServerFacade facade = CDPServerFacade.make();

			// With this feature access, cloud backup must be enabled, or the send is refused
			// before any reader is opened.
			if (facade.hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)) {
				if (!facade.isCloudBackupEnabled()) {
					throw new AgentWorkerException(
							"Errors.failed-to-backup-to-cloud");
				}
			}

			// The reader is closed in the finally below on every exit, including exceptions thrown
			// from either send path.
			BlockReader blockReader = this.recoveryPoint.getRecoveryPointReader(rpm, null);
			try {
				RecoveryPointReader rpReader = blockReader.getRecoveryPointReader();

				BackupProto.BackupResponse.Builder response = BackupProto.BackupResponse.newBuilder();
				response.setDevice(devInfo);

				if (rpm.getIoCharacterSet() != null) {
					response.setIoCharacterSet(rpm.getIoCharacterSet());
				}

				if (rpm.getSessionKey() != null) {
					response.setNewSessionKey(ByteString.copyFrom(rpm.getSessionKey()));
				}
				response.setNeedMd5S(forceMD5Check);
				response.setExternalLockFailed(false);

				// Maps the block store's compression enum to the protocol enum by ordinal
				// position, so the two enums must declare their constants in the same order.
				response.setCompressionType(
						ReplicationProto.CompressionType.valueOf(rpReader.getCompressionType().ordinal()));
				MasterProto.MasterMessage.Builder mmBuilder = MasterProto.MasterMessage.newBuilder();
				mmBuilder.setBackupResponse(response);
				try {
					this._channel.write(mmBuilder.build());
				} catch (IOException e) {
					throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
				}

				// Seed requests always take the incremental path; otherwise forceMd5Check decides,
				// e.g. isSeed false with forceMd5Check true runs doFullBlockScan, and every other
				// combination runs doIncrementalBackup.
				if ((this.request.getIsSeed()) || (!forceMD5Check)) {
					doIncrementalBackup(rpm, deviceContentId, blockReader, rpReader);
				} else {
					doFullBlockScan(rpm, deviceContentId, blockReader, rpReader);
				}

				// Extents follow the block data, after the chosen send path has already ended its
				// block stream with an end-of-stream message.
				sendExtents(rpReader);
				sendCommandResponseRequestFinished();
			} finally {
				blockReader.close();
			}
		} catch (BlockStoreException e) {
			throw new AgentWorkerException(e, "Errors.Blockstore.could-not-open-or-create-block-store");
		}
	}

	/**
	 * Walks every block of every extent and sends each block that readBlockSinceRp returns
	 * relative to the last known source block store, skipping blocks with no stored data or no
	 * checksum.
	 */
	protected void doIncrementalBackup(RecoveryPointMembership rpm, String deviceContentId, BlockReader blockReader,
			RecoveryPointReader rpReader) throws AgentWorkerException, InterruptedException {
		ExtentIterator it = null;
		// -1 when there is no earlier source recovery point to compare against
		long lastKnownSourceRecoveryPointBlockStoreId = -1L;
		if (this.lastKnownSourceRecoveryPointId != null) {
			lastKnownSourceRecoveryPointBlockStoreId = this.dsmd.getArchivedBlockStoreID(
					this.lastKnownSourceRecoveryPointId.longValue(), deviceContentId);
		}
		try {
			it = rpReader.getExtentIterator();
			BackupProto.BlockDataStream.Builder payloadBuilder = BackupProto.BlockDataStream.newBuilder();
			while (!it.isFinished()) {
				checkInterrupt();

				Extent extent = it.next();
				if (extent == null) {
					break;
				}
				// Block numbers run from start to start+length-1, e.g. start 100 with length 3
				// visits blocks 100, 101 and 102.
				for (long i = extent.start; i < extent.start + extent.length; i += 1L) {
					checkInterrupt();
					StoredBlock storedBlock = rpReader.readBlockSinceRp(i, lastKnownSourceRecoveryPointBlockStoreId);
					if (storedBlock == null)
						continue;
					byte[] checksum = rpReader.readCheckSum(i);
					if (checksum == null)
						continue;
					BackupProto.BlockData blockData = buildBlockData(storedBlock, checksum);
					payloadBuilder.addBlocks(blockData);
					// A message goes out as soon as two blocks are queued, and the builder is then
					// cleared for the next pair.
					if (payloadBuilder.getBlocksCount() > 1) {
						payloadBuilder.setIsEndOfStream(false);
						sendBlockData(payloadBuilder.build());
						payloadBuilder.clear();
					}
				}
			}
			// The final message carries zero or one leftover block and marks the end of the
			// stream, even when no block was sent at all.
			payloadBuilder.setIsEndOfStream(true);
			sendBlockData(payloadBuilder.build());
		} catch (BlockStoreException e) {
			throw new AgentWorkerException(e);
		} finally {
			it.close();
		}
	}

	/**
	 * Sends every block number of the recovery point to the peer in checksum requests and
	 * transfers only blocks whose peer checksum is missing or differs. After the last batch, an
	 * empty end-of-stream message closes the stream.
	 */
	protected void doFullBlockScan(RecoveryPointMembership rpm,
			String deviceContentId, BlockReader blockReader,
			RecoveryPointReader rpReader) throws AgentWorkerException, InterruptedException {
		ExtentIterator it = null;
		try {
			it = rpReader.getExtentIterator();
			BackupProto.Md5Request2.Builder md5RequestBuilder = BackupProto.Md5Request2.newBuilder();
			while (!it.isFinished()){
				checkInterrupt();
				Extent extent = it.next();
		        if (extent == null){
		          break;
		        }
		        for (long i = extent.start; i < extent.start + extent.length; i += 1L){
		          md5RequestBuilder.addBlockList(i);
		          // A batch holds at most 10000 block numbers, e.g. 25000 blocks give requests of
		          // 10000, 10000 and 5000, with the last batch sent after the loop.
		          if (md5RequestBuilder.getBlockListCount() >= 10000){
		            processMD5s(rpReader, md5RequestBuilder.build());
		            md5RequestBuilder.clear();
		          }
		        }
		      }
		      if (md5RequestBuilder.getBlockListCount() > 0) {
		        processMD5s(rpReader, md5RequestBuilder.build());
		      }

		      BackupProto.BlockDataStream.Builder streamBuilder = BackupProto.BlockDataStream.newBuilder();
		      streamBuilder.setIsEndOfStream(true);
		      sendBlockData(streamBuilder.build());
		    }
		    catch (BlockStoreException e) {
		      throw new AgentWorkerException(e);
		    }finally{
		    	it.close();
		    }
	}
	
	/**
	 * Runs one request-reply round: writes the checksum request, waits for a single reply message,
	 * then reads each requested block and sends those that need transfer. Messages sent here never
	 * mark end-of-stream, because the caller ends the stream.
	 */
	protected void processMD5s(RecoveryPointReader rpReader, BackupProto.Md5Request2 md5Request)
			throws AgentWorkerException, InterruptedException{
		MasterProto.MasterMessage.Builder masterMessageBuilder = MasterProto.MasterMessage.newBuilder();
		masterMessageBuilder.setMd5Request2(md5Request);
		try
		{
			this._channel.write(masterMessageBuilder.build());
		} catch (IOException e) {
			throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
		}

		MasterProto.MasterMessage message;
		try {
			message = this._channel.readSingleMessage();
		} catch (IOException e1) {
			throw new AgentWorkerException(e1, "Messages.Main.io-error-encountered-waiting-for-lvm-backup-response");
		}
		// Any reply other than an Md5Response2 is handed to unrecognizedMessageException.
		if (!message.hasMd5Response2()) {
			unrecognizedMessageException();
		}

		BackupProto.Md5Response2 response = message.getMd5Response2();

		List<Long> blockNums = response.getBlockNumsList();
		List<ByteString> sums = response.getChecksumsList();
		Map<Long, ByteString> md5ResponseMap = new HashMap<Long, ByteString>();
		// Block numbers and checksums are paired by list index, and a repeated block number keeps
		// the last checksum given for it.
		for (int i = 0; i < blockNums.size(); i++) {
			md5ResponseMap.put(blockNums.get(i), sums.get(i));
		}
		
		BackupProto.BlockDataStream.Builder blockDataStreamBuilder = BackupProto.BlockDataStream.newBuilder();
		try {
			for (Long blockNum : md5Request.getBlockListList()) {
				checkInterrupt();
				StoredBlock storedBlock = rpReader.readBlock(blockNum.longValue());
				if (storedBlock == null) {
					continue;
				}

				byte[] checksum = rpReader.readCheckSum(blockNum.longValue());
				if (checksum == null) {
					continue;
				}
				// A block absent from the reply leaves slaveMd5 null, which forces that block to
				// be sent.
				byte[] slaveMd5 = null;
				slaveMd5 = md5ResponseMap.get(blockNum) != null ? slaveMd5 = md5ResponseMap.get(blockNum).toByteArray()
						: null;

				// Equal local and peer checksums mean the peer already has this block, so it is
				// skipped.
				if ((slaveMd5 != null) && (Arrays.areEqual(checksum, slaveMd5))) {
					continue;
				}
				BackupProto.BlockData bd = buildBlockData(storedBlock, checksum);
				blockDataStreamBuilder.addBlocks(bd);
				if (blockDataStreamBuilder.getBlocksCount() > 1) {
					blockDataStreamBuilder.setIsEndOfStream(false);
					sendBlockData(blockDataStreamBuilder.build());
					blockDataStreamBuilder.clear();
				}
			}
			// Flushes a single leftover block; with an odd number of blocks to send, one would
			// otherwise remain queued after the loop.
			if (blockDataStreamBuilder.getBlocksCount() > 0) {
				blockDataStreamBuilder.setIsEndOfStream(false);
				sendBlockData(blockDataStreamBuilder.build());
			}
		} catch (BlockStoreException e) {
			// a block store failure ends this batch and is reported to the caller
			throw new AgentWorkerException(e);
		}
	}

	/**
	 * Copies the block bytes and checksum into a BlockData message. The compressed flag is set for
	 * any type other than NONE, while a compression value is set only for ZLIB and QUICKLZ.
	 */
	protected BackupProto.BlockData buildBlockData(StoredBlock storedBlock, byte[] checksum) {
		BackupProto.BlockData.Builder blockDataBuilder = BackupProto.BlockData.newBuilder();
		blockDataBuilder.setBlockBytes(ByteString.copyFrom(storedBlock.getBlockData()));
		blockDataBuilder.setBlockNum(storedBlock.getBlockNum());
		blockDataBuilder.setMd5Bytes(ByteString.copyFrom(checksum));

		CompressionType compType = storedBlock.getCompressionType();
		if (compType != CompressionType.NONE) {
			blockDataBuilder.setCompressed(true);
			switch (compType) {
			case ZLIB:
				blockDataBuilder.setCompression(BackupProto.BlockData.BlockCompressionType.ZLIB);
				break;
			case QUICKLZ:
				blockDataBuilder.setCompression(BackupProto.BlockData.BlockCompressionType.QUICKLZ);
			}
		} else {
			blockDataBuilder.setCompressed(false);
		}
		return blockDataBuilder.build();
	}

	/**
	 * Stats count the blocks in the stream and the serialized size of the whole wrapping message,
	 * and are updated only after the write succeeds.
	 */
	protected void sendBlockData(BackupProto.BlockDataStream blockDataStream)
			throws InterruptedException, AgentWorkerException {
		MasterProto.MasterMessage.Builder masterMessageBuilder = MasterProto.MasterMessage.newBuilder();
		masterMessageBuilder.setBlockDataStream(blockDataStream);
		MasterProto.MasterMessage message = masterMessageBuilder.build();
		try {
			this._channel.write(message);
		} catch (IOException e) {
			throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
		}
		if (this.rrStats != null) {
			this.rrStats.addNetworkBlocksSent(blockDataStream.getBlocksCount(), message.getSerializedSize());
		}
	}

	/**
	 * Sends the recovery point's extents as start and length pairs, two per message, then ends
	 * with an end-of-stream message holding zero or one extent.
	 */
	protected void sendExtents(RecoveryPointReader rpReader) throws AgentWorkerException, InterruptedException {
		ExtentIterator it = null;
		try {
			it = rpReader.getExtentIterator();
			BackupProto.ExtentStream.Builder extentStreamBuilder = BackupProto.ExtentStream.newBuilder();

			while (!it.isFinished()) {
				checkInterrupt();

				Extent extent = it.next();
				if (extent == null) {
					break;
				}

				BackupProto.Extent.Builder extentProtoBuilder = BackupProto.Extent.newBuilder();
				extentProtoBuilder.setStart(extent.start);
				extentProtoBuilder.setLength(extent.length);

				extentStreamBuilder.addExtents(extentProtoBuilder);

				if (extentStreamBuilder.getExtentsCount() > 1) {
					extentStreamBuilder.setIsEndOfStream(false);
					MasterProto.MasterMessage.Builder messageBuilder = MasterProto.MasterMessage.newBuilder();
					messageBuilder.setExtentStream(extentStreamBuilder);
					this._channel.write(messageBuilder.build());
					extentStreamBuilder.clear();
				}
			}
			extentStreamBuilder.setIsEndOfStream(true);
			MasterProto.MasterMessage.Builder messageBuilder = MasterProto.MasterMessage.newBuilder();
			messageBuilder.setExtentStream(extentStreamBuilder);
			this._channel.write(messageBuilder.build());
		} catch (BlockStoreException e) {
			throw new AgentWorkerException(e);
		} catch (IOException e) {
			throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
		} finally {
			it.close();
		}
	}
}
