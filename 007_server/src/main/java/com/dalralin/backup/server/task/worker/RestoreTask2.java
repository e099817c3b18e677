/*
 * Restores backed-up partitions of a set to a host agent. doWork resolves the target host and the
 * set, then for each RestoreDevices entry looks up the partition and a finished incremental and
 * calls restoreDevice. restoreDevice opens the partition's file layer and sends a header over an
 * AgentSocket. It then reads every allocation-table entry into a pooled Block and queues it for a
 * NetConsumer thread that sends it, and ends with a finish message carrying the corrupt-block
 * count. The current device's state lives in fields that the helper methods read, so those fields
 * must be set first. A system property selects a simulate mode that skips all agent traffic.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.filelayer.Block;
import com.dalralin.backup.server.filelayer.CorruptBlockException;
import com.dalralin.backup.server.filelayer.encryption.SetPublicKeyInstaller;
import com.dalralin.backup.server.filelayer.volume.FileLayerManager;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.filelayer.bitmap.AllocationTable;
import com.dalralin.backup.server.filelayer.bitmap.BlockRef;
import com.dalralin.backup.server.filelayer.bitmap.Cursor;
import com.dalralin.backup.server.filelayer.freelist.BlockContext;
import com.dalralin.backup.server.filelayer.freelist.BlockReader;
import com.dalralin.backup.server.filelayer.freelist.PageAddress;
import com.dalralin.backup.server.filelayer.journal.BlockWriter;
import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.net.AgentSocket;
import com.dalralin.backup.server.net.ProtocolStream;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.backup.server.task.util.NetConsumer;
import com.dalralin.backup.server.task.util.ProducerConsumerBlockFactory;
import com.dalralin.backup.server.task.util.ProducerConsumerQueue;
import com.dalralin.backup.server.task.util.RestoreDevices;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.BlockCipher;
import com.dalralin.util.crypto.CryptoException;
import com.dalralin.util.uuid.UUID;

import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

public class RestoreTask2 extends TaskWorker
{
  private static Logger log = Logger.getLogger(RestoreTask2.class.getName());
  public static final int BLOCK_SIZE = 256;
  public static final int MAX_RETRIES = 3;
  /**
   * Each device gets an equal share of the 100-point progress range. The setup fraction is reached
   * after the header handshake, block writing starts at the write fraction, and the finish
   * fraction is held back from the writing span.
   */
  public static final double SETUP_PROGRESS_FRACTION = 0.05D;
  public static final double WRITE_PROGRESS_FRACTION = 0.1D;
  public static final double FINISH_PROGRESS_FRACTION = 0.05D;
  public static final int PROGRESS_UPDATE_INTERVAL = 100;
  private long setId;
  /**
   * Record count of the allocation table, sent in the header and used as the denominator for write
   * progress. The loop bound is the separate entry total.
   */
  private long blockCount;
  /**
   * Reset for each device in restoreDevice and reported to the agent by sendRestoreFinish.
   */
  private int corruptBlockCount;
  private Vector<RestoreDevices> restoreDevices;
  private AgentSocket agentSocket;
  private ProtocolStream protocolStream;
  private Host host;
  private Set set;
  private Partition partition;
  private Incremental incremental;
  /**
   * The device entry being restored. Together with partition and incremental it is set by doWork
   * before restoreDevice and sendRestoreHeader read it.
   */
  private RestoreDevices restoreDevice;
  private String encryptionPassword;
  private boolean localHost;
  private UUID hostUUID;
  private String hostName;
  private Host targetHost;
  /**
   * True only when the target host was built from a host name rather than looked up; passed to the
   * AgentSocket constructor.
   */
  private boolean createdHost;
  private boolean verifyEncryption;
  private boolean skipChecks;
  private BlockReader writer;
  private BlockWriter blockWriter;
  private AllocationTable blockReader;
  private int blockSize;
  /**
   * progressRange is 100 divided by the device count, and progressBase is the start of the current
   * device's share. For example, two devices give a range of 50, and the second device starts at
   * 50.
   */
  private int progressRange;
  private int progressBase;
  private int progressCounter;
  /**
   * Message texts for logs and exceptions, filled once by the static initializer through decode
   * and indexed by position.
   */
  private static final String[] strings;

  /**
   * Defaults to restoring onto the run's own host; setLocalHost(false) is needed before a host
   * UUID or host name has any effect.
   */
  public RestoreTask2(TaskSignal signal, TaskRun run, long setId, Vector<RestoreDevices> restoreDevices, String password)
  {
    super(signal, run);
    this.setId = setId;
    this.restoreDevices = restoreDevices;
    this.encryptionPassword = password;
    this.localHost = true;
    this.verifyEncryption = false;
    this.skipChecks = false;
  }

  @Override
  public void doWork()
    throws ServerException, InterruptedException
  {
    try
    {
      // Target host precedence: localHost wins, then a UUID lookup through the peer client, then a
      // new Host built from the name; with none of these the task fails.
      this.host = this.run.getHost();
      if (this.localHost) {
        this.targetHost = this.host;
      } else if (this.hostUUID != null) {
        try {
          this.targetHost = PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetByPK(this.hostUUID);
        } catch (OMException e) {
          throw new ServerException(strings[14] + this.hostUUID + strings[0], e);
        } catch (OMNotFoundException e) {
          throw new ServerException(strings[13] + this.hostUUID + strings[22], e);
        }
      } else if (this.hostName != null) {
        this.targetHost = new Host(null, this.hostName, -1, new Quota(-1L));
        this.createdHost = true;
      } else {
        throw new ServerException(strings[8]);
      }
      log.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[17] + this.host.getHostName() + strings[15] + this.targetHost.getHostName() + strings[0]));
      try
      {
        this.set = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetByPK(this.setId, this.host);
      } catch (OMException e) {
        ServerException se = new ServerException(strings[20], e);
        log.error(new TaskLog4JMsg(this.run.getTaskRunID(), se.getMessage()));
        throw se;
      } catch (OMNotFoundException e) {
        ServerException se = new ServerException(strings[12] + this.setId + strings[11], e);
        log.error(new TaskLog4JMsg(this.run.getTaskRunID(), se.getMessage()));
        throw se;
      }

      // Integer division, so three devices give 33 each and the last point is never reached by
      // device shares.
      this.progressRange = (100 / this.restoreDevices.size());
      int i = 0;
      Enumeration e = this.restoreDevices.elements();
      // Devices are restored one after another; any lookup or check failure throws and leaves the
      // remaining devices unrestored.
      while (e.hasMoreElements()) {
        this.restoreDevice = ((RestoreDevices)e.nextElement());
        try {
          this.partition = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetByPK(this.restoreDevice.getFromDev(), this.host);
        } catch (OMException ex) {
          throw new ServerException(strings[16] + this.restoreDevice.getFromDev() + strings[0], ex);
        } catch (OMNotFoundException ex) {
          throw new ServerException(strings[10] + this.restoreDevice.getFromDev() + strings[11], ex);
        }

        try
        {
          this.incremental = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetByPK(this.restoreDevice.getIncrementalID(), this.set, this.partition);
        } catch (OMException ex) {
          throw new ServerException(strings[4] + this.restoreDevice.getIncrementalID() + strings[5] + this.restoreDevice.getFromDev() + strings[0], ex);
        }
        catch (OMNotFoundException ex)
        {
          throw new ServerException(strings[21] + this.restoreDevice.getIncrementalID() + strings[5] + this.restoreDevice.getFromDev() + strings[11], ex);
        }

        // Only a finished incremental that is not partially deleted may be restored; both checks
        // run before any file layer is opened.
        if (!this.incremental.isIncrementalFinished()) {
          throw new ServerException(strings[21] + this.incremental.getIncrementalID() + strings[19] + this.setId + strings[18] + this.partition.getDevicePath() + strings[9]);
        }

        if (this.incremental.isPartiallyDeleted()) {
          throw new ServerException(strings[21] + this.incremental.getIncrementalID() + strings[19] + this.setId + strings[18] + this.partition.getDevicePath() + strings[7]);
        }

        this.progressBase = (this.progressRange * i);

        restoreDevice();
        i++;
      }
    }
    catch (ServerException e) {
      if (log.isDebugEnabled()) {
        log.debug(strings[6]);
      }
      throw e;
    }
  }

  private void restoreDevice() throws ServerException, InterruptedException {
    // Boolean.getBoolean reads a system property, so simulate mode is a JVM-wide switch. It skips
    // the socket, the header and the finish exchange but still reads and queues every block.
    boolean simulate = Boolean.getBoolean(strings[43]);
    if (simulate) {
      log.warn(new TaskLog4JMsg(this.run.getTaskRunID(), strings[32]));
    }

    ProducerConsumerQueue blocksQueue = null;
    NetConsumer netConsumer = null;
    GenericObjectPool blockPool = null;
    long blocksRead = 0L;
    long blocksSent = 0L;
    long bytesSent = 0L;
    long netBytesSentBegin = 0L;
    long netBytesSentEnd = 0L;

    PageAddress addr = new PageAddress();
    BlockRef blockRef = new BlockRef();
    BlockContext ctx = new BlockContext();
    this.corruptBlockCount = 0;

    long msStartTime = System.currentTimeMillis();

    // The file layer is opened before the try so the finally block can always close it once it
    // exists.
    PartitionFileLayer fileLayer = FileLayerManager.getInstance().open(this.host, this.set, this.partition, true);
    long msTransferStartTime;
    long msTransferEndTime;
    try
    {
      this.writer = new BlockReader(fileLayer);
      this.blockWriter = new BlockWriter(fileLayer);
      // The allocation table for this incremental drives which blocks are read; its record count
      // and entry total feed the header and the loop.
      this.blockReader = fileLayer.getWorker().openTable(this.incremental);
      this.blockSize = this.blockWriter.getBlockSize();
      this.blockCount = this.blockReader.getRecordCount();
      if (!simulate)
      {
        try {
          // The socket is created only when not simulating, so agentSocket and protocolStream stay
          // null in simulate mode and NetConsumer receives the simulate flag.
          this.agentSocket = new AgentSocket(this.run.getTask(), this.targetHost, true, this.createdHost);
        } catch (CryptoException e) {
          throw new ServerException(e);
        }
        this.protocolStream = new ProtocolStream(this.agentSocket);

        sendRestoreHeader();

        if (log.isDebugEnabled()) {
          log.debug(strings[29]);
        }

        // The extra acknowledgement is awaited only when the agent supports that protocol version;
        // older agents send none.
        if (this.agentSocket.supportsVersion(65539L)) {
          this.agentSocket.expectCode(3790071681L);
        }

      }

      // Queue capacity is 256 times an integer system property, 5 by default, giving 1280 blocks.
      int blockCount = 256 * Integer.getInteger(strings[34], 5).intValue();

      blocksQueue = new ProducerConsumerQueue(blockCount);
      log.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[35] + blockCount + strings[46]).toString());

      blockPool = new GenericObjectPool(new ProducerConsumerBlockFactory(this.blockSize, this.set.getEncryptionType()));

      // The exhausted action makes borrowObject wait up to maxWait of 500 ms and then throw
      // NoSuchElementException. maxActive is two above the queue capacity, so blocks can still be
      // in use outside a full queue.
      blockPool.setWhenExhaustedAction((byte)1);
      blockPool.setMaxWait(500L);

      blockPool.setMinIdle(2);
      blockPool.setMaxIdle(blockCount);
      blockPool.setMaxActive(blockCount + 2);

      netConsumer = new NetConsumer(blocksQueue, blockPool, this.signal, this.run, this.agentSocket, this.protocolStream, 256, 3, simulate);
      netConsumer.setName(strings[41] + fileLayer.getKey() + strings[48] + this.incremental.getIncrementalID() + "");

      msTransferStartTime = System.currentTimeMillis();

      if (!simulate)
      {
        netBytesSentBegin = this.agentSocket.getBytesSent();
      }

      netConsumer.start();

      // Progress jumps to the write fraction before the first block, for example 50 plus 5 gives
      // 55 for the second of two devices.
      Cursor cursor = this.blockReader.newCursor();

      double writeProgressBase = this.progressBase + this.progressRange * 0.1D;
      updateProgress((int)writeProgressBase);
      this.progressCounter = 0;
      long blocksTotal = this.blockReader.getEntryTotal();
      // The loop runs entryTotal times; readNext returning false just skips that step without
      // reading a block.
      for (int processedBlocks = 0; processedBlocks < blocksTotal; processedBlocks++) {
        this.signal.checkInterrupt();

        if (this.blockReader.readNext(cursor, blockRef)) {
          try {
            this.writer.readBlock(blockRef, ctx, addr);
          } catch (CorruptBlockException e) {
            this.corruptBlockCount += 1;
            if (this.partition.getFSType() != 4) {
              log.warn(new TaskLog4JMsg(this.run.getTaskRunID(), strings[39] + ctx.getCount() + strings[0]));
            }
            continue;
          }

          Block slot = null;
          // Borrowing retries after each 500 ms timeout, checking for task interruption in
          // between; any other pool error aborts the restore.
          while (slot == null) {
            try {
              slot = (Block)blockPool.borrowObject();
            }
            catch (NoSuchElementException e)
            {
              this.signal.checkInterrupt();
            }
            catch (Exception e) {
              throw new ServerException(e);
            }
          }
          // The context is pointed at the borrowed block so writeBlock fills its data with
          // ctx.getSize() bytes.
          ctx.setBlock(slot);

          slot.setLength(0);
          if (slot.getData() == null) {
            throw new NullPointerException(strings[45]);
          }

          this.blockWriter.writeBlock(addr, blockRef, true, slot.getData(), 0, ctx.getSize());

          if (log.isDebugEnabled()) {
            log.debug(strings[27] + slot.toString());
          }

          boolean blockOfferSuccess = false;
          // Offers wait 500 ms at a time and stop retrying once the consumer has flagged the queue
          // to stop, for example after a send error.
          while ((!blockOfferSuccess) && (!blocksQueue.mustStop())) {
            this.signal.checkInterrupt();
            try
            {
              blockOfferSuccess = blocksQueue.offer(slot, 500L);
            }
            catch (InterruptedException e) {
              // retry until the block is queued or the queue stops
            }
          }

          // A stop flag raised by the consumer ends reading early; the consumer's error, if any,
          // surfaces later through throwExceptionIfError.
          if (blocksQueue.mustStop()) {
            break;
          }

          bytesSent += slot.getSize();
          blocksRead += 1L;
          blocksSent += 1L;
          this.progressCounter += 1;
          // Progress is recomputed every 100 queued blocks. With a range of 50 the writing span is
          // 50 minus 7.5, or 42.5, so with 500 of 1000 blocks sent and a base of 55 progress is 55
          // + 0.5 × 42.5, which is cast to 76.
          if (this.progressCounter == 100) {
            updateProgress((int)(writeProgressBase + (double)blocksSent / this.blockCount * (this.progressRange - this.progressRange * 0.15000000000000002D)));
            this.progressCounter = 0;
          }
        }
      }
      // setMayStop lets the consumer finish once the queue drains. The join loop waits in 500 ms
      // steps while still honouring task interruption.
      blocksQueue.setMayStop(true);
      while (netConsumer.isAlive()) {
        this.signal.checkInterrupt();
        try
        {
          netConsumer.join(500L);
        }
        catch (InterruptedException e) {
          // keep waiting for the consumer to finish
        }
      }
      // Rethrows any failure recorded by the consumer thread, so a failed send is not reported as
      // success.
      netConsumer.throwExceptionIfError();

      msTransferEndTime = System.currentTimeMillis();

      if (!simulate)
      {
        netBytesSentEnd = this.agentSocket.getBytesSent();

        // The finish exchange happens only after every queued block has been sent and the consumer
        // has ended.
        sendRestoreFinish();

        if (this.agentSocket.supportsVersion(65539L)) {
          this.agentSocket.expectCode(3790071695L);
        }

        this.agentSocket.closeQuietly();
      }
      // Clearing the field after a normal close keeps the finally block from closing the socket a
      // second time.
      this.agentSocket = null;

    }
    finally
    {
      // The stop flag is set first so a still-running consumer leaves the queue before the
      // resources it uses are closed.
      if (blocksQueue != null) {
        blocksQueue.setMustStop(true);
      }
      if (this.agentSocket != null) {
        this.agentSocket.closeQuietly();
      }
      if (blockPool != null) {
        try {
          blockPool.close();
        } catch (Throwable t) {
          log.error(strings[33], t);
        }
      }
      if (this.writer != null) {
        this.writer.close();
      }
      if (this.blockWriter != null) {
        this.blockWriter.close();
      }

      // The table is closed through the file layer's worker, so this must precede closing the file
      // layer itself. Each close logs its own failure so the later closes still run.
      if ((this.blockReader != null) && (fileLayer != null)) {
        try {
          fileLayer.getWorker().closeTable(this.blockReader);
        } catch (Throwable t) {
          log.error(strings[37], t);
        }
      }
      if (fileLayer != null) {
        try {
          FileLayerManager.getInstance().close(fileLayer);
        } catch (Throwable t) {
          log.error(strings[42], t);
        }
      }
    }
    long msElapsedTime = System.currentTimeMillis() - msStartTime;
    // Zero intervals are raised to 1 ms so the rate divisions below never divide by zero.
    if (msElapsedTime == 0L) {
      msElapsedTime = 1L;
    }
    long msTransferredInterval = msTransferEndTime - msTransferStartTime;
    if (msTransferredInterval == 0L) {
      msTransferredInterval = 1L;
    }
    long quotaUsage = this.blockSize * this.blockReader.getEntryTotal();

    log.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[38] + this.partition.getDevicePath() + strings[0]));

    log.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[28] + blocksSent + strings[0]));

    log.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[40] + Quota.getFriendlyString(bytesSent) + strings[31]));

    if (!simulate) {
      // The network rate uses the socket's byte counter difference over the transfer interval in
      // seconds. For example, 4,000,000 bytes in 2000 ms gives 2,000,000 bytes per second.
      log.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[26] + Quota.getFriendlyBPSString((netBytesSentEnd - netBytesSentBegin) / (msTransferredInterval / 1000.0D)) + strings[0]));

      return;
    }
    // In simulate mode the rates come from block and byte counts, since no socket bytes exist.
    log.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[36] + new DecimalFormat(strings[47]).format(blocksSent / (msTransferredInterval / 1000.0D)) + strings[44] + strings[30] + Quota.getFriendlyBPSString(bytesSent / (msTransferredInterval / 1000.0D)) + strings[49]));
  }

  /**
   * Logs the restore parameters, writes the header to the agent and waits for a single response
   * code; on acceptance it advances progress to the setup fraction of this device's share.
   */
  private void sendRestoreHeader()
    throws ServerException
  {
    log.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[61] + this.set.getSetID() + strings[63] + this.incremental.getIncrementalID() + strings[60] + this.incremental.getTimeIncrementalCreated() + strings[0]));

    log.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[51] + this.restoreDevice.getFromDev() + strings[52] + this.restoreDevice.getToDev() + strings[0]));

    log.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[62] + this.blockReader.getEntryTotal() + strings[55]));

    log.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[58] + this.blockCount + strings[50]));

    log.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[53]));

    if (this.blockWriter.getFlags() != 0) {
      log.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[57] + this.set.getEncryptionTypeString() + ""));
    }
    if (isSkipChecks()) {
      log.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[59]));
    }

    // Field order here is the wire format the agent reads. Each string is sent as its length
    // followed by its bytes.
    this.protocolStream.reset();
    this.protocolStream.writeInt(3790071678L);
    this.protocolStream.writeInt(this.set.getSetID());
    this.protocolStream.writeInt(this.incremental.getIncrementalID());
    this.protocolStream.writeInt(this.partition.getFSType());
    this.protocolStream.writeInt(this.restoreDevice.getToDev().length());
    this.protocolStream.write(this.restoreDevice.getToDev().getBytes());
    this.protocolStream.writeInt(this.restoreDevice.getFromDev().length());
    this.protocolStream.write(this.restoreDevice.getFromDev().getBytes());
    this.protocolStream.writeInt(this.incremental.getTimeIncrementalCreated().toString().length());
    this.protocolStream.write(this.incremental.getTimeIncrementalCreated().toString().getBytes());
    this.protocolStream.writeInt(this.blockSize);
    this.protocolStream.writeLong(this.blockReader.getEntryTotal());
    this.protocolStream.writeInt(this.blockCount);
    this.protocolStream.writeInt(256L);
    this.protocolStream.writeInt(this.blockWriter.getFlags());
    this.protocolStream.writeBoolean(isVerifyEncryption());
    this.protocolStream.writeBoolean(isSkipChecks());

    // Cipher parameters follow only when the agent asked for a key and the set uses encryption. A
    // leading boolean tells the agent whether they are present.
    if ((this.agentSocket.isKeyRequested()) && (this.set.isUsingEncryption())) {
      BlockCipher cipher = null;
      try {
        cipher = SetPublicKeyInstaller.loadCipher(this.set, this.encryptionPassword.toCharArray());
      }
      catch (Exception e)
      {
        throw new ServerException(strings[23], e);
      }
      if (log.isDebugEnabled()) {
        log.debug(strings[25] + cipher);
      }
      this.protocolStream.writeBoolean(true);
      this.protocolStream.writeString(cipher.getCipherName());
      this.protocolStream.writeString(cipher.getModeName());
      this.protocolStream.writeInt(cipher.getKeySize());
      this.protocolStream.writeString(cipher.getPadding());
      this.protocolStream.writeInt(cipher.getIterations());
    }
    else {
      this.protocolStream.writeBoolean(false);
    }
    this.protocolStream.flush();
    try {
      this.protocolStream.receive();
    } catch (CryptoException e) {
      throw new ServerException(e);
    }
    // The reply must be exactly one 4-byte code; any other size is rejected before the code is
    // read.
    if (this.protocolStream.available() != 4) {
      throw new ServerException(strings[3]);
    }

    long responseCode = this.protocolStream.readInt();
    // Two known codes map to specific errors, and any code other than the accepted one fails with
    // the code in the message.
    if (responseCode == 3790071286L)
      throw new ServerException(strings[56]);
    if (responseCode == 3790071280L)
      throw new ServerException(strings[54]);
    if (responseCode != 3790071281L) {
      throw new ServerException(strings[1] + responseCode + strings[0]);
    }
    updateProgress((int)(this.progressBase + this.progressRange * 0.05D));
  }

  /**
   * Sends the end-of-restore code and the corrupt-block count, then requires the same 4-byte
   * accepted response as the header.
   */
  private void sendRestoreFinish() throws ServerException
  {
    this.protocolStream.reset();
    this.protocolStream.writeInt(3790071679L);
    this.protocolStream.writeInt(this.corruptBlockCount);
    this.protocolStream.flush();
    try {
      this.protocolStream.receive();
    } catch (CryptoException e) {
      throw new ServerException(e);
    }

    if (this.protocolStream.available() != 4) {
      throw new ServerException(strings[3]);
    }
    long responseCode = this.protocolStream.readInt();
    if (responseCode == 3790071283L)
      throw new ServerException(strings[2]);
    if (responseCode != 3790071281L)
      throw new ServerException(strings[1] + responseCode + strings[0]);
  }

  /**
   * Sends the set's cipher parameters under its own code and fails unless the agent answers with
   * the accepted code. Unlike the header exchange, it does not check the reply size first.
   */
  private void verifyEncryptionPassword()
    throws ServerException
  {
    this.protocolStream.reset();
    this.protocolStream.writeInt(3790071540L);

    BlockCipher cipher = null;
    try {
      cipher = SetPublicKeyInstaller.loadCipher(this.set, this.encryptionPassword.toCharArray());
    }
    catch (Exception e) {
      throw new ServerException(strings[23], e);
    }
    if (log.isDebugEnabled()) {
      log.debug(strings[25] + cipher);
    }
    this.protocolStream.writeString(cipher.getCipherName());
    this.protocolStream.writeString(cipher.getModeName());
    this.protocolStream.writeInt(cipher.getKeySize());
    this.protocolStream.writeString(cipher.getPadding());
    this.protocolStream.writeInt(cipher.getIterations());
    this.protocolStream.flush();
    try {
      this.protocolStream.receive();
    } catch (CryptoException e) {
      throw new ServerException(e);
    }
    if (this.protocolStream.readInt() != 3790071281L)
      throw new ServerException(strings[24]);
  }

  public UUID getHostUUID()
  {
    return this.hostUUID;
  }

  public void setHostUUID(UUID hostUUID) {
    this.hostUUID = hostUUID;
  }

  public String getHostName() {
    return this.hostName;
  }

  public void setHostName(String hostName) {
    this.hostName = hostName;
  }

  public boolean isLocalHost() {
    return this.localHost;
  }

  public void setLocalHost(boolean localHost) {
    this.localHost = localHost;
  }

  /**
   * Sets all three host options at once; doWork applies them with localHost first, then UUID, then
   * name.
   */
  public void configureHost(boolean localHost, UUID hostUUID, String hostName) {
    setLocalHost(localHost);
    setHostUUID(hostUUID);
    setHostName(hostName);
  }

  public boolean isVerifyEncryption() {
    return this.verifyEncryption;
  }

  public void setVerifyEncryption(boolean verifyEncryption) {
    this.verifyEncryption = verifyEncryption;
  }

  public boolean isSkipChecks() {
    return this.skipChecks;
  }

  public void setSkipChecks(boolean skipChecks) {
    this.skipChecks = skipChecks;
  }

  // XOR-decodes an encoded message with a repeating five-value key
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 35;
          break;
        case 1:
          key = 33;
          break;
        case 2:
          key = 99;
          break;
        case 3:
          key = 125;
          break;
        default:
          key = 13;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    // Interning makes identical decoded messages share one String instance.
    return new String(chars).intern();
  }

  static {
    String[] encoded = {
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", ""
    };
    // The table has 64 slots, each taken from the same index of the encoded array, so that array
    // must hold at least 64 entries.
    String[] t = new String[64];
    for (int i = 0; i < t.length; i++) {
      t[i] = decode(encoded[i]);
    }
    strings = t;
  }
}
