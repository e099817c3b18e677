/*
 * Restores one device from a recovery point by streaming its allocated blocks to an agent over the
 * worker's channel. run opens the channel, then sendRequest sends a BmrRequest describing the
 * device and waits for REQUEST_OK. sendAllBlocks then walks the extent tree, reads each block and
 * batches the blocks into BlockDataStream messages. getFinishedResponse waits for
 * REQUEST_FINISHED. The allocated, processed and failed block counters are filled across these
 * steps and compared at the end to raise alerts, so the calls must run in this order;
 * totalAllocatedBlocks is only set by sendRequest.
 */
package com.dalralin.backup.server.worker;

import com.google.protobuf.ByteString;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.Extent;
import com.dalralin.backup.server.disksafe.blockstore.Block;
import com.dalralin.backup.server.disksafe.blockstore.RecoveryPointReader;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.net.BackupProto.BlockData;
import com.dalralin.backup.server.net.BackupProto.BlockData.BlockCompressionType;
import com.dalralin.backup.server.net.BackupProto.BlockDataStream;
import com.dalralin.backup.server.net.CommonProto.CommandResponse;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.net.RestoreProto.BmrRequest;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;

import java.io.IOException;
import java.util.Iterator;

public class BareMetalDeviceRestoreWorker extends BasicAgentWorker {
  
  /**
   * Used by shouldLogBlockError, so alerts are raised only while the failure count is 0, 1 or 2;
   * from the fourth failed block on, failures are still counted but not alerted.
   */
  private static final long BLOCK_FAILURE_THRESHOLD = 3;
  /**
   * Byte threshold for sending a batch, checked after each block is added, so a batch can go over
   * it: four 20000-byte blocks reach 80000 ≥ 65536 and are sent together as one stream.
   */
  private static final long OPTIMAL_TRANSFER_SIZE = 64 * 1024;
  
  final RecoveryPointReader  recoveryPoint;
  final Device               targetDevice;
  final BareMetalRestoreDeviceStats   deviceStats;
  final EncryptionType       encryptionType;
  final UUID                 diskSafeMetaDataUUID;

  /**
   * Becomes true only once sendAllBlocks has written every stream, including the end-of-stream
   * marker.
   */
  boolean successful = false;
  
  /**
   * Set in sendRequest from the number of set bits in the extent tree, and used in run's final
   * checks.
   */
  long totalAllocatedBlocks = 0;
  /**
   * Advanced only after a stream write succeeds, so it counts blocks actually handed to the
   * channel.
   */
  long totalBlocksProcessed = 0;
  long totalBlocksFailed = 0;
  
  public BareMetalDeviceRestoreWorker(TaskExecutionContext ctx,
      AgentChannel channel, RecoveryPointReader recoveryPoint,
      Device targetDevice, BareMetalRestoreDeviceStats deviceStats,
      EncryptionType encryptionType, UUID diskSafeMetaDataUUID) {
    super(ctx, channel);
    this.recoveryPoint = recoveryPoint;
    this.targetDevice = targetDevice;
    this.deviceStats = deviceStats;
    this.encryptionType = encryptionType;
    this.diskSafeMetaDataUUID = diskSafeMetaDataUUID;
  }

  /**
   * Stays false if run threw before sendAllBlocks finished.
   */
  public boolean getSuccessful() {
    return successful;
  }

  /**
   * Reads the count before it is incremented, so the check reflects the failures seen before the
   * current one.
   */
  private boolean shouldLogBlockError() {
    return (totalBlocksFailed < BLOCK_FAILURE_THRESHOLD);
  }
  
  /**
   * Wraps one batch in a MasterMessage, writes it, and then advances the progress counters and the
   * per-block stats.
   */
  private void writeBlockDataStream(final BlockDataStream blockDataStream) throws InterruptedException, AgentWorkerException {
    checkInterrupt();
    MasterMessage.Builder msgBuilder = MasterMessage.newBuilder();
    msgBuilder.setBlockDataStream(blockDataStream);
    
    // The network timing is closed in the finally below, so it ends even when the write fails.
    deviceStats.startNetworkWrite();
    
    try {
      getChannel().write(msgBuilder.build());
    } catch (IOException e) {
      throw new AgentWorkerException(e, "Messages.Main.socket-closed-while-writing-blocks");
    } finally {
      deviceStats.finishNetworkWrite();
    }
    
    setVerboseRunningStatus("Messages.Main.last-sent-block-through-of", totalBlocksProcessed + 1, (totalBlocksProcessed + 1 + blockDataStream.getBlocksCount()), deviceStats.getProgressTotalBlocksToProcess());
    // An IOException leaves the method before this point, so the counters only include blocks that
    // were written.
    totalBlocksProcessed += blockDataStream.getBlocksCount();
    deviceStats.setProgressTotalBlocksProcessed(totalBlocksProcessed);
    deviceStats.processedBlocks( blockDataStream.getBlocksList());
  }
  
  /**
   * Read a single block and return a protobuf BlockData for it, returns null if there was an error while reading. Error will be logged if
   * it occurs.
   * 
   * @param blockNum the block to read
   * @return the block data, or null if the block could not be read
   * @throws InterruptedException
   */
  private BlockData readSingleBlock(final long blockNum) throws InterruptedException {
    checkInterrupt();
    Block block = null;
    
    ByteString blockBytes = null; 
    // The finally below closes this timing on a successful read, on an exception and on the early
    // return.
    deviceStats.startDiskSafeRead();
    try {
      block = recoveryPoint.readBlock(blockNum);
    } catch (BlockStoreException e) {
      if(shouldLogBlockError()) {
        assureAlertErrorWithException(e, "Messages.Main.blockstore-error-during-bmr-reading", "Messages.Main.failure-to-read-block", blockNum);
      }
      totalBlocksFailed++;
      return null;
    } finally {
      deviceStats.finishDiskSafeRead();
    }

    // A null block from the reader is treated like a read exception: it is counted as failed and
    // skipped.
    if (block == null) {
      if(shouldLogBlockError()) {
        assureAlertError("Messages.Main.blockstore-error-during-bmr-reading", "Messages.Main.failure-to-read-block", blockNum);
      }
      // log error, mark failure.
      totalBlocksFailed++;
      return null;
    }
    // The block bytes are copied into an immutable ByteString for the protobuf message.
    blockBytes = ByteString.copyFrom(block.getBlockData());

    BlockData.Builder blockDataBuilder = BlockData.newBuilder();
    blockDataBuilder.setBlockNum(blockNum);
    blockDataBuilder.setBlockBytes(blockBytes);
    // Only QUICKLZ and ZLIB are mapped; any other compression type leaves the compression field
    // unset.
    if(block.getCompressionType() == CompressionType.QUICKLZ) {
      blockDataBuilder.setCompression(BlockCompressionType.QUICKLZ);
    } else if(block.getCompressionType() == CompressionType.ZLIB) {
      blockDataBuilder.setCompression(BlockCompressionType.ZLIB);
    }
    // The compressed flag follows from whether a compression type was set, so unmapped types are
    // sent with it false.
    blockDataBuilder.setCompressed(blockDataBuilder.hasCompression());
    return blockDataBuilder.build();
  }
  
  
  /**
   * Reads every extent in iterator order, and marks only the last stream of the last extent as
   * end-of-stream.
   */
  private void sendAllBlocks() throws AgentWorkerException, InterruptedException {
    checkInterrupt();
    try {
      setRunningStatusAndLogInfo("Messages.Main.restoring-blocks");
      Iterator<Extent> extentTreeIterator = this.recoveryPoint.getExtentTree().iterator();
      boolean endOfStreamSent = false;
      
      while(extentTreeIterator.hasNext()) {
        checkInterrupt();
        Extent currentExtent = extentTreeIterator.next();
        
        // instead of sending individual blocks,
        // batch the blocks of each extent into streams
        // to reduce the number of messages sent.
        long retrieveBlock = currentExtent.start - 1;
        long lastBlockInExtent = currentExtent.intervalEnd();
        long currentBlockDataStreamTransferSize = 0;
        BlockDataStream.Builder streamBuilder = BlockDataStream.newBuilder();
        
        // retrieveBlock starts one below the extent start and is pre-incremented here, so the
        // range is inclusive. For example, start 100 with intervalEnd 103 reads blocks 100, 101,
        // 102 and 103.
        while( (retrieveBlock += 1) <= lastBlockInExtent) {
          checkInterrupt();
          BlockData blockData = readSingleBlock(retrieveBlock);
          
          // A failed block is left out of the stream and adds nothing to the batch size.
          if(blockData == null) {
            continue;
          }
          
          streamBuilder.addBlocks(blockData);
          currentBlockDataStreamTransferSize += blockData.getBlockBytes().size();
          
          if(currentBlockDataStreamTransferSize >= OPTIMAL_TRANSFER_SIZE) {
            // A full batch is the end of the stream only if it ends exactly on the last block of
            // the final extent.
            boolean isEndOfStream = (retrieveBlock == lastBlockInExtent && !extentTreeIterator.hasNext());
            streamBuilder.setIsEndOfStream( isEndOfStream );
            writeBlockDataStream(
                streamBuilder.build()
            );
            endOfStreamSent = isEndOfStream;
            currentBlockDataStreamTransferSize = 0;
            // The builder is reused for the next batch of the same extent, so its blocks and flag
            // must be cleared.
            streamBuilder.clear();
          }
        }
        
        // flush if there's anything left
        checkInterrupt();
        // A partial batch is never carried into the next extent; it is flushed here and is the end
        // only when no extents remain.
        if(streamBuilder.getBlocksCount() > 0) {
          boolean isEndOfStream = (!extentTreeIterator.hasNext());
          streamBuilder.setIsEndOfStream( isEndOfStream );
          writeBlockDataStream(
              streamBuilder.build()
          );
          endOfStreamSent = isEndOfStream;
        }
      }
      // an empty extent tree, or one whose final blocks failed to read, still ends with an end-of-stream message
      if(!endOfStreamSent) {
        writeBlockDataStream(BlockDataStream.newBuilder().setIsEndOfStream(true).build());
      }
      
      // if we got this far, then we consider the restore
      // successful
      // this does not check if the number of blocks we processed (including failed)
      // is the same as the total allocated.
      this.successful = true;
    } catch (BlockStoreException e) {
      // Errors from reading the extent tree itself are turned into a worker failure, and
      // successful stays false.
      throw new AgentWorkerException(e,"Messages.Main.blockstore-error-during-extent-tree-read");
    } finally {
      // Timing ends whether the streaming finished or threw.
      if(deviceStats != null) {
        deviceStats.endTiming();
      }
    }
  }

  
  /**
   * Sends the restore request and waits for the agent to accept it before any blocks are streamed.
   */
  private void sendRequest() throws AgentWorkerException, InterruptedException {
    try {
      setRunningStatusAndLogInfo("Messages.Main.sending-bare-metal-restore-request");
      BmrRequest.Builder bmrRequest = BmrRequest.newBuilder();

      bmrRequest.setTargetDevice(DiskSafeFacade.make().convertDevice(this.targetDevice));
      bmrRequest.setBlockSize(this.recoveryPoint.getBlockSize());
      bmrRequest.setBlockCount(this.recoveryPoint.getTotalBlockCount());
      bmrRequest.setAllocCount(this.recoveryPoint.getExtentTree().countSetBits());
      boolean encrypted = false;
      bmrRequest.setEncrypted(encrypted);
      // The encryption type goes over the wire as its enum ordinal, so reordering EncryptionType
      // constants changes the value sent. The disk safe UUID is added only when encryption is set.
      if(encryptionType != EncryptionType.NONE) {
        bmrRequest.setEncryptionType(encryptionType.ordinal());
        bmrRequest.setDiskSafeUuid(this.diskSafeMetaDataUUID.toString());
      }
      
      // Read back from the builder so that the later checks use the same count the agent was
      // given.
      this.totalAllocatedBlocks = bmrRequest.getAllocCount();
      
      
      MasterMessage.Builder msg = MasterMessage.newBuilder();
      msg.setBmrRequest(bmrRequest);
      getChannel().write(msg.build());
      // Expect to get a response back.
      exceptionIfNotExpectedCommandResponse(getChannel().read(), CommandResponse.eResponse.REQUEST_OK);
    } catch (IOException e) {
      throw new AgentWorkerException(e, "Messages.Main.io-error-encountered-during-bmr-request");
    } catch (BlockStoreException e) {
      throw new AgentWorkerException(e, "Messages.Main.blockstore-error-during-extent-tree-read");
    }
  }
  
  /**
   * Blocks on one channel read; any response other than REQUEST_FINISHED is turned into an
   * exception.
   */
  private void getFinishedResponse() throws AgentWorkerException, InterruptedException {
    try {
      exceptionIfNotExpectedCommandResponse(getChannel().read(), CommandResponse.eResponse.REQUEST_FINISHED);
    } catch (IOException e) {
      throw new AgentWorkerException(e, "Messages.Main.io-error-encountered-waiting-for-bmr-response");
    }
  }
  
  
  @Override
  public void run() throws AgentWorkerException, InterruptedException {
    // Open a connection
    _channel.openIfClosed();
    
    try {
      // (Client) send bare metal restore request
      sendRequest();
      
      sendAllBlocks();
      
      // (Client) Wait till received the DONE response
      getFinishedResponse();
      
      // Failures are reported only after the agent has confirmed the restore finished.
      if(totalBlocksFailed > 0) {
        assureAlertError("Messages.Main.blockstore-error-during-bmr-reading", "Messages.Main.failed-to-restore-block-out-of-total", totalBlocksFailed, totalAllocatedBlocks);
      }
    } catch(AgentWorkerException e) {
      throw e;
    }
    // Reached only if no exception was thrown. For example, 1000 allocated with 3 failed expects
    // 997 processed; any other processed count raises a warning.
    long totalExpectedBlocksToProcess = totalAllocatedBlocks - totalBlocksFailed;
    if (totalExpectedBlocksToProcess != totalBlocksProcessed) {
      assureAlertWarn("Messages.Main.consistency-errors-during-bmr-restore", 
                          "Messages.Main.not-all-allocated-blocks-sent-during-bmr",totalAllocatedBlocks, totalBlocksFailed, totalBlocksProcessed);
    }
  }
  
  /**
   * The worker always requires authentication before running.
   */
  @Override
  public boolean requiresAuthentication() {
    return true;
  }

  @Override
  public void acceptMessage(MasterMessage msg) throws AgentWorkerException,
      InterruptedException {
    // this worker currently does not accept a message from the agent
    // after it has performed the initial bare metal request
    
  }

  @Override
  public void fire() throws AgentWorkerException, InterruptedException {
    // fire and forget is not supported
    
  }

  @Override
  public IAgentWorker.WorkerState getWorkerState() {
    // no worker state is tracked
    return null;
  }

}
