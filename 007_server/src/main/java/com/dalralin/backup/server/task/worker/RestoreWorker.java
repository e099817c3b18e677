/*
 * Restores backed-up partition blocks to a peer agent, one device at a time. doWork resolves the
 * peer host, loads the set, then for each RestoreDevices entry loads its partition and incremental
 * and calls restoreBlocks. restoreBlocks does a header handshake through sendRestoreHeader, then
 * acts as producer: it reads each present block into a pooled DataBlock and offers it to a bounded
 * queue that a NetConsumer thread drains onto the socket. Afterwards it waits for the consumer,
 * sends the trailer, disconnects and releases every resource in a finally block. The fields set,
 * partition, incremental and device are shared state that doWork fills before each restoreBlocks
 * call and that the header code reads.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.filelayer.CorruptBlockException;
import com.dalralin.backup.server.filelayer.DataBlock;
import com.dalralin.backup.server.filelayer.bitmap.BlockCursor;
import com.dalralin.backup.server.filelayer.bitmap.BlockRequest;
import com.dalralin.backup.server.filelayer.bitmap.CachedBlockFileLayer;
import com.dalralin.backup.server.filelayer.encryption.EncryptionKeyWriter;
import com.dalralin.backup.server.filelayer.index.BlockCache;
import com.dalralin.backup.server.filelayer.index2.BlockResult;
import com.dalralin.backup.server.filelayer.index2.BlockStoreReader;
import com.dalralin.backup.server.filelayer.index2.PageAddress;
import com.dalralin.backup.server.filelayer.partition.FileLayerFactory;
import com.dalralin.backup.server.filelayer.partition.PartitionLayer;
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
import com.dalralin.util.crypto.CipherSpec;
import com.dalralin.util.crypto.CryptoException;
import com.dalralin.util.uuid.UUID;

import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

public class RestoreWorker extends TaskWorker{
  private static Logger log = Logger.getLogger(RestoreWorker.class.getName());

  /**
   * Used both as the per-buffer unit for the network queue and as a header field sent to the peer.
   */
  public static final int BLOCK_SIZE = 256;
  /**
   * Retry limit handed to NetConsumer; this class does not retry sends itself.
   */
  public static final int MAX_RETRY = 3;

  /**
   * Progress shares of each device's slice: the handshake reports base plus 5%, the loop starts at
   * base plus 10%, and the blocks fill the remaining 85% of the slice.
   */
  public static final double PROGRESS_HANDSHAKE = 0.05d;
  public static final double PROGRESS_BLOCKS = 0.10d;
  public static final double PROGRESS_FINISH = 0.05d;

  /**
   * Progress is recomputed once per this many queued blocks, not per block.
   */
  public static final int PROGRESS_UPDATE_INTERVAL = 100;

  /**
   * Built once at class load through decode; the indexes are used below for log and exception
   * messages.
   */
  private static final String[] strings = decode( new String[] {
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", ""
  } );

  // Unmasks the XOR-encoded string table
  private static String[] decode( String[] masked ) {
    // Each character is XORed with one of five masks chosen by its position modulo 5, so the masks
    // repeat every five characters; XOR is its own inverse, so the same routine masks and unmasks.
    String[] plain = new String[masked.length];
    for ( int n = 0; n < masked.length; n++ ) {
      char[] chars = masked[n].toCharArray();
      for ( int pos = 0; pos < chars.length; pos++ ) {
        int mask;
        switch ( pos % 5 ) {
          case 0:
            mask = 105;
            break;
          case 1:
            mask = 115;
            break;
          case 2:
            mask = 125;
            break;
          case 3:
            mask = 22;
            break;
          default:
            mask = 100;
            break;
        }
        chars[pos] = (char) ( chars[pos] ^ mask );
      }
      // Interning makes equal decoded messages share one String instance.
      plain[n] = new String( chars ).intern();
    }
    return plain;
  }

  private long setId;
  /**
   * Record count of the incremental; it is the denominator of loop progress and is sent in the
   * header.
   */
  private long totalBlocks;
  /**
   * Reset to zero for each device and reported to the peer in the trailer.
   */
  private int corruptBlocks;
  /**
   * Holds RestoreDevices entries; an empty vector makes the division in doWork throw
   * ArithmeticException.
   */
  private Vector devices;
  private AgentSocket socket;
  private ProtocolStream protocol;
  private Host localHost;
  private Set set;
  private Partition partition;
  private Incremental incremental;
  private RestoreDevices device;
  private String password;
  private boolean sameHost;
  private UUID peerHostId;
  private String peerHostName;
  private Host peerHost;
  /**
   * True only when the peer Host was built locally from a name rather than looked up; passed to
   * AgentSocket.
   */
  private boolean peerHostCreated;
  private boolean dryRun;
  private boolean verboseLog;
  /**
   * Its readBlock fills the BlockResult and PageAddress that are then passed to
   * blockReader.writeBlock.
   */
  private BlockStoreReader blockWriter;
  private BlockCache blockReader;
  private CachedBlockFileLayer restoreReader;
  private int blockSize;
  /**
   * Integer share of 100 per device, so with 3 devices each gets 33 and overall progress tops out
   * at 99.
   */
  private int progressPerDevice;
  private int progressBase;
  private int progressCounter;

  /**
   * Defaults to restoring to the same host with dry run and verbose logging off; configurePeer and
   * the setters must be called before doWork to change that.
   */
  public RestoreWorker( TaskSignal signal, TaskRun run, long setId, Vector devices , String password) {
    super( signal, run );
    this.setId = setId;
    this.devices = devices;
    this.password = password;
    this.sameHost = true;
    this.dryRun = false;
    this.verboseLog = false;
  }


  @Override
  public void doWork() throws ServerException, InterruptedException {
    try {
      localHost = run.getHost();
      // Peer choice has a fixed precedence: sameHost wins, then a lookup by peerHostId, then a
      // transient Host built from peerHostName, else an error.
      if ( sameHost == true ) {
        peerHost = localHost;
      }else {
        if ( peerHostId != null ) {
          try {
            peerHost = PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetByPK( peerHostId );
          } catch (OMException e) {
            throw new ServerException( strings[3] + peerHostId + strings[10], e );
          } catch (OMNotFoundException e) {
            throw new ServerException( strings[6] + peerHostId + strings[11], e );
          }
        } else if ( peerHostName != null ) {
          // This Host has a null id, -1 and a Quota of -1, and is only marked via peerHostCreated,
          // not looked up.
          peerHost = new Host( null, peerHostName, -1, new Quota(-1L) );
          peerHostCreated = true;
        } else {
          throw new ServerException( strings[8] );
        }
      }

      log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[9] + localHost.getHostName() + strings[19] + peerHost.getHostName() + strings[10] ) );

      try {
        // The set is looked up for the local host; both failure kinds are logged with the task run
        // id before being rethrown.
        set = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetByPK( setId, localHost );
      } catch (OMException e){
        ServerException ex =  new ServerException( strings[2], e );
        log.error(new TaskLog4JMsg(run.getTaskRunID(), ex.getMessage() ));
        throw ex;
      } catch (OMNotFoundException e) {
        ServerException ex = new ServerException( strings[14] + setId + strings[12], e );
        log.error(new TaskLog4JMsg(run.getTaskRunID(), ex.getMessage() ));
        throw ex;
      }

      progressPerDevice = 100 / devices.size();
      int deviceIndex = 0;
      // Devices are restored in vector order; an exception on any device stops the loop, so later
      // devices are not restored.
      for( Enumeration e = devices.elements(); e.hasMoreElements(); ) {
        device = (RestoreDevices) e.nextElement();

        try{
          partition = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetByPK( device.getFromDev(), localHost);
        }catch (OMException ex){
          throw new ServerException( strings[17] + device.getFromDev() + strings[10], ex );
        }catch (OMNotFoundException ex){
          throw new ServerException( strings[7] + device.getFromDev() + strings[12], ex );
        }

        try {
          incremental = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetByPK( device.getIncrementalID(), set, partition);
        }catch (OMException ex ){
          throw new ServerException( strings[5] + device.getIncrementalID() + strings[13] + device.getFromDev() + strings[10], ex );
        }catch (OMNotFoundException ex){
          throw new ServerException( strings[4] + device.getIncrementalID() + strings[13] + device.getFromDev() + strings[12], ex);
        }

        {
          // Only an incremental that is finished and not partially deleted can be restored; either
          // failed check aborts the whole task.
          if ( !incremental.isIncrementalFinished() ){  //Check to see if this incremental has indeed been totally sent
            throw new ServerException( strings[4] + incremental.getIncrementalID() + strings[0] + setId + strings[1] + partition.getDevicePath() + strings[18] );
          }else if (incremental.isPartiallyDeleted())  {//Check to see if this incremental has been partially deleted.
            throw new ServerException( strings[4] + incremental.getIncrementalID() + strings[0] + setId + strings[1] + partition.getDevicePath() + strings[16] );
          }
        }

        // Example: with 2 devices progressPerDevice is 50, so the second device (index 1) reports
        // progress from 50 upward.
        progressBase = progressPerDevice * deviceIndex;
        restoreBlocks();
        deviceIndex++;
      }

    }catch ( ServerException ex ){
      if ( log.isDebugEnabled() )
        log.debug( strings[15] );
      throw ex;
    }

  }

  private void restoreBlocks() throws ServerException, InterruptedException {
    // Boolean.getBoolean is true only when the named system property is the text true, ignoring
    // case; in test mode no socket is opened or used by this method.
    boolean testMode = Boolean.getBoolean(strings[40]);
    if ( testMode ){
      log.warn( new TaskLog4JMsg( run.getTaskRunID(), strings[60] ) );
    }

    Object indexer = null;
    ProducerConsumerQueue blockQueue = null;
    GenericObjectPool blockPool = null;
    long numberOfSentBlocks = 0;
    long totalBytesSent = 0;
    long totalSendTimeMs;
    long totalTaskTimeMs = 0;
    long totalSocketBytesSent = 0;
    long startSocketBytesSent = 0;
    long indexCount = 0;
    PageAddress addr = new PageAddress();
    BlockRequest blockRequest = new BlockRequest();
    BlockResult blockResult = new BlockResult();

    corruptBlocks = 0;
    long startTime = System.currentTimeMillis();//Code instrumentation

    // Released in the finally block through releasePartitionLayer, after the reader opened on it
    // is closed.
    PartitionLayer layer = FileLayerFactory.getFileLayerFactory().openPartitionLayer(localHost, set, partition, true );
    try{
      blockWriter = new BlockStoreReader(layer);
      blockReader = new BlockCache(layer);
      restoreReader = layer.getReader().openFor(incremental);
      blockSize = blockReader.getBlockSize();
      totalBlocks = restoreReader.getRecordCount();


      if ( testMode == false ) {
        try {
          socket = new AgentSocket( run.getTask(), peerHost, true, peerHostCreated );
        } catch (CryptoException ex) {
          throw new ServerException( ex );
        }
        protocol = new ProtocolStream( socket );
        sendRestoreHeader();
        if ( log.isDebugEnabled())
          log.debug( strings[58] );
        //Begin transactions
        if ( socket.isVersionAtLeast( 65539L ) ){
          socket.writeInt( 3790071681L );
        }
      }

      int netBufferSize = BLOCK_SIZE;
      // Buffer count comes from a system property with default 5, giving a queue capacity of 256 *
      // 5 = 1280.
      int numNetBuffers = Integer.getInteger(strings[57], 5 );
      int maxQueuedBytes = netBufferSize * numNetBuffers;
      blockQueue = new ProducerConsumerQueue( maxQueuedBytes );
      log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[45] + maxQueuedBytes + strings[43] ).toString());

      //Helper pool that is exclusively acquired by the Producer,
      //and is released when used by the Consumer
      blockPool = new GenericObjectPool( new ProducerConsumerBlockFactory( blockSize, set.getEncryptionType() ) );
      // When the pool is exhausted borrowObject waits up to 500 ms and then throws
      // NoSuchElementException, which the borrow loop below treats as a retry.
      blockPool.setWhenExhaustedAction( GenericObjectPool.WHEN_EXHAUSTED_BLOCK );
      blockPool.setMaxWait(500);
      blockPool.setMinIdle( 2 );
      blockPool.setMaxIdle( maxQueuedBytes );
      // Allows two more active blocks than the idle limit, so a couple can be out beyond the
      // queue's capacity.
      blockPool.setMaxActive(maxQueuedBytes + 2);

      NetConsumer backupSender = new NetConsumer( blockQueue, blockPool, signal,
                                    run, socket, protocol, netBufferSize, MAX_RETRY, testMode );
      backupSender.setName(strings[47] + layer.getKey() + strings[49] + incremental.getIncrementalID() + "");

      // Send time is measured from before the consumer starts until it has finished, including the
      // producer's reading.
      long transmitStartTime = System.currentTimeMillis();
      if ( testMode == false){
        startSocketBytesSent = socket.getBytesWritten();//Code instrumentation
      }
      backupSender.start();
      BlockCursor cursor = restoreReader.newCursor();
      // Example: base 50 and slice 50 give 50 + 50 * 0.10 = 55 at the start of the block loop.
      double restoreCompletionSize = ((double)progressBase) + ( ((double)progressPerDevice) * PROGRESS_BLOCKS );
      updateRunProgress( (int) restoreCompletionSize );
      progressCounter = 0;
      long bitmapSize = restoreReader.getPageCount();
      // The loop runs over every page, not every record; readNextBlock returns false for pages
      // with nothing to send, and those are skipped without counting.
      for ( int blockNum = 0; blockNum < bitmapSize; blockNum++ ){
        signal.checkInterrupt();
        boolean read = restoreReader.readNextBlock(cursor, blockRequest);

        if ( !read ){
          continue;
        } else {

          try {
            blockWriter.readBlock(blockRequest, blockResult, addr);
          } catch ( CorruptBlockException ex ){
            // A corrupt block is counted and skipped rather than aborting; the warning is skipped
            // when the partition's FSType is 4.
            corruptBlocks++;
            if ( partition.getFSType() != 4 ){
              log.warn( new TaskLog4JMsg( run.getTaskRunID(), strings[55] + blockResult.getBlockNumber() + strings[10] ) );
            }
            continue;
          }

          DataBlock block = null;
          // Keeps borrowing until a block is obtained, checking for cancellation after each pool
          // timeout; any other pool error aborts the restore.
          while ( block == null ) {
            try {
              block = (DataBlock) blockPool.borrowObject( );
            } catch ( NoSuchElementException e1 ){
              signal.checkInterrupt();
            } catch ( Exception e1 ){
              throw new ServerException( e1 );
            }
          }

          //Read Block to DataBlock and send
          blockResult.setBlock(block);
          block.setSize( 0 );
          if ( block.getData() == null) throw new NullPointerException(strings[62]);
          blockReader.writeBlock(addr, blockRequest, true, block.getData(), 0, blockResult.getOffset());


          if ( log.isDebugEnabled() )
            log.debug( strings[48] + block.toString() );

          // I have a full block filled with data
          boolean added = false;
          // Offer waits 500 ms at a time; it stops when the block is queued or the consumer sets
          // mustStop, and an interrupt of offer is swallowed because signal.checkInterrupt is the
          // cancellation path.
          while ( added == false && blockQueue.mustStop() == false ){
            signal.checkInterrupt();
            try {
              added = blockQueue.offer(block, 500);
            } catch ( InterruptedException e1 ){
              // retry
            }
          }

          //If we should bail out of the loop... allow the thread to finish
          if ( blockQueue.mustStop() == true ){
            // Leaving here skips the remaining pages; the counters below are only advanced for
            // blocks that were actually queued.
            break;
          } else {
            totalBytesSent += block.getLength();
            numberOfSentBlocks++;
            indexCount++;
            progressCounter++;
            if ( progressCounter == PROGRESS_UPDATE_INTERVAL ){
              // Example: 50 of 100 blocks with base progress 55 and a slice of 50 gives 55 + 0.5 *
              // (50 - 7.5) = 76.25, reported as 76.
              updateRunProgress( (int) ( restoreCompletionSize + ((double)indexCount) / totalBlocks * ( progressPerDevice - progressPerDevice * ( PROGRESS_HANDSHAKE + PROGRESS_BLOCKS ) ) ) );
              progressCounter = 0;
            }
          }

        }
      }

      // Lets the consumer end once the queue is empty instead of waiting for more blocks.
      blockQueue.setMayStop( true );//Tell the consumer to stop retrying if we run out of blocks
      long transmitEndTime;

      // Joining in 500 ms steps lets a task cancellation be seen while the consumer drains the
      // queue.
      while ( backupSender.isAlive() ){
        signal.checkInterrupt();
        try {
          backupSender.join( 500 );
        } catch (InterruptedException e1){
          // retry
        }
      }

      // Errors raised on the consumer thread are rethrown here, before the trailer is sent.
      backupSender.throwExceptionIfError();
      transmitEndTime = System.currentTimeMillis();
      totalSendTimeMs = (transmitEndTime - transmitStartTime);

      if ( testMode == false ){
        totalSocketBytesSent = socket.getBytesWritten();//Code instrumentation
        sendRestoreTrailer();
        if ( socket.isVersionAtLeast( 65539L ) ){
          socket.writeInt( 3790071695L );
        }
        socket.sendDisconnect();
      }
      // Clearing the field after a normal disconnect keeps the finally block from disconnecting
      // again; on an exception path the socket is still set and finally disconnects it.
      socket = null;
    }finally {
      if ( blockQueue != null ){
        // Setting mustStop first makes a still running consumer stop before the pool and stores it
        // uses are closed.
        blockQueue.setMustStop( true );
      }
      if ( socket != null ) {
        socket.sendDisconnect();
      }
      if ( blockPool != null ){
        try {
          // Pool, reader and layer failures are logged and not rethrown, so the later cleanup
          // steps still run.
          blockPool.close();
        } catch (Throwable thr ){
          log.error( strings[53], thr );
        }
      }
      if ( blockWriter != null ) blockWriter.close( );
      if ( blockReader != null ) blockReader.close( );
      if ( restoreReader != null && layer != null ){
        try{
          layer.getReader().closeFor(restoreReader);
        }catch (Throwable thr ){
          log.error(  strings[59], thr );
        }
      }
      if ( layer != null ){
        try{
          FileLayerFactory.getFileLayerFactory().releasePartitionLayer( layer );
        }catch (Throwable thr ){
          log.error(  strings[41], thr );
        }
      }
    }

    long endTime = System.currentTimeMillis();//Code instrumentation
    if ( (endTime-startTime) == 0 ) totalTaskTimeMs = 1;
    // Replacing a zero send time with 1 ms keeps the rate divisions below finite.
    if ( totalSendTimeMs == 0 ) totalSendTimeMs = 1;

    long bitmapBytes = blockSize * restoreReader.getPageCount();
    log.info( new TaskLog4JMsg( run.getTaskRunID(), strings[46] + partition.getDevicePath() + strings[10] ) );
    log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[51] + numberOfSentBlocks + strings[10] ) );
    log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[56] + Quota.getFriendlyString(totalBytesSent) + strings[52] ) );
    if ( testMode == false ){
      // Example: 10,000,000 socket bytes written over 4000 ms gives 10,000,000 / 4.0 = 2,500,000
      // bytes per second.
      log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[42] + Quota.getFriendlyBPSString( (totalSocketBytesSent-startSocketBytesSent ) / ( ((double) totalSendTimeMs) / ((double)1000)) ) + strings[10] ));
      return;
    }
    // In test mode there is no socket count, so the rate is computed from blocks and bytes queued;
    // 500 blocks in 2000 ms gives 250 blocks per second.
    log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[54] + new DecimalFormat(strings[44]).format( ((double)numberOfSentBlocks) / ( ((double) totalSendTimeMs) / ((double) 1000)) ) + strings[39] + strings[50]
                                      + Quota.getFriendlyBPSString( totalBytesSent / ( ((double) totalSendTimeMs) / ((double) 1000)) ) + strings[61] ) );
  }

  /**
   * Logs what is being restored, then writes the header fields in a fixed order that forms the
   * wire format the peer reads, so reordering or adding fields changes the protocol.
   */
  private void sendRestoreHeader() throws ServerException {
    log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[31] + set.getSetID() + strings[33] + incremental.getIncrementalID() + strings[38] + incremental.getTimeIncrementalCreated() + strings[10] ));
    log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[32] + device.getFromDev() + strings[35] + device.getToDev() + strings[10] ));
    log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[30] + restoreReader.getPageCount() + strings[24] ));
    log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[26] + totalBlocks + strings[34] ));
    log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[27] ));
    if ( blockReader.getEncryptionType() != 0 ) {
      log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[28] + set.getEncryptionTypeString() + ""  ));
    }

    if ( isVerboseLog() ){
      log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[23] ));
    }

    // Clears the protocol buffer so the header is not mixed with earlier data.
    protocol.reset();
    protocol.writeInt( 3790071678L );
    protocol.writeInt(set.getSetID());
    protocol.writeInt(incremental.getIncrementalID());

    protocol.writeInt( partition.getFSType() );

    // Each string is sent as an int length followed by its bytes.
    protocol.writeInt( device.getToDev().length());
    protocol.writeBytes( device.getToDev().getBytes() );

    protocol.writeInt( device.getFromDev().length());
    protocol.writeBytes( device.getFromDev().getBytes() );

    protocol.writeInt( incremental.getTimeIncrementalCreated().toString().length());
    protocol.writeBytes( incremental.getTimeIncrementalCreated().toString().getBytes() );

    protocol.writeInt( blockSize );

    protocol.writeLong( restoreReader.getPageCount() );
    protocol.writeInt( totalBlocks );

    protocol.writeInt( RestoreWorker.BLOCK_SIZE );
    protocol.writeInt( blockReader.getEncryptionType() );
    protocol.writeBoolean( isDryRun() );
    protocol.writeBoolean( isVerboseLog() );

    // Key material is sent only when a public key was exchanged and the set uses encryption; the
    // boolean tells the peer whether the CipherSpec fields follow.
    if ( (socket.isPublicKeyExchanged() == true) && (set.isUsingEncryption() == true ) ){
      CipherSpec spec;
      try {
        spec = EncryptionKeyWriter.generate( set , password.toCharArray() );
      } catch (Exception e) {
        throw new ServerException( strings[21], e );
      }
      if ( log.isDebugEnabled() ) {
        log.debug( strings[20] );
      }
      protocol.writeBoolean(true);
      protocol.writeString(spec.getSalt() );
      protocol.writeString( spec.getKeyData());
      protocol.writeInt(spec.getIterations() );
      protocol.writeString(spec.getAlgorithm() );
      protocol.writeInt(spec.getKeyLength() );
    } else {
      protocol.writeBoolean(false);
    }

    // The header is sent in one flush and then the peer's reply is awaited before any block is
    // queued.
    protocol.flushToSocket();

    try {
      protocol.receivePayload();
    } catch (CryptoException ex) {
      throw new ServerException(ex);
    }
    // The reply must be exactly one int, that is 32 / 8 = 4 bytes; any other size is rejected
    // before it is read.
    if ( protocol.unreadCount() != (Integer.SIZE/Byte.SIZE  ) ){
      throw new ServerException(strings[29] );
    }
    long confirmResp = protocol.readInt();
    // Two reply codes are known refusals with their own messages, one code means success, and any
    // other value is reported with its number.
    if ( confirmResp == 3790071286L ){
      throw new ServerException(strings[37] );
    }else if ( confirmResp == 3790071280L ){
      throw new ServerException(strings[25] );
    }else if ( confirmResp != 3790071281L ){
      throw new ServerException(strings[36] + confirmResp + strings[10] );
    } else {
      // Progress moves to the handshake mark only after the peer confirms; example: base 50 and
      // slice 50 give 52.
      updateRunProgress( (int) ( ((double)progressBase) + ( ((double)progressPerDevice) * PROGRESS_HANDSHAKE ) ) );
    }

  }

  /**
   * Sends the end marker and the corrupt block count, then checks a 4-byte reply the same way the
   * header does; one code is a specific refusal and only the success code returns normally.
   */
  private void sendRestoreTrailer() throws ServerException {

    protocol.reset();
    protocol.writeInt( 3790071679L );
    protocol.writeInt( corruptBlocks );
    protocol.flushToSocket();

    try {
      protocol.receivePayload();
    } catch (CryptoException ex) {
      throw new ServerException(ex);
    }
    if ( protocol.unreadCount() != (Integer.SIZE/Byte.SIZE  ) ){
      throw new ServerException(strings[29] );
    }
    long confirmResp = protocol.readInt();
    if ( confirmResp == 3790071283L ){
      throw new ServerException(strings[63] );
    }else if ( confirmResp != 3790071281L ){
      throw new ServerException(strings[36] + confirmResp + strings[10] );
    }


  }

  private void sendEncryptionKey() throws ServerException {
    protocol.reset();
    protocol.writeInt( 3790071540L );

    CipherSpec spec;
    try {
      spec = EncryptionKeyWriter.generate( set , password.toCharArray() );
    } catch (Exception e) {
      throw new ServerException( strings[21], e );
    }
    if ( log.isDebugEnabled() ) {
      log.debug( strings[20] );
    }

    protocol.writeString(spec.getSalt() );
    protocol.writeString( spec.getKeyData());
    protocol.writeInt(spec.getIterations() );
    protocol.writeString(spec.getAlgorithm() );
    protocol.writeInt(spec.getKeyLength() );
    protocol.flushToSocket();

    try {
      protocol.receivePayload();
    } catch (CryptoException ex) {
      throw new ServerException(ex);
    }
    if ( protocol.readInt() != 3790071281L ) throw new ServerException( strings[22] );
  }



  public UUID getPeerHostId() {
    return peerHostId;
  }


  public void setPeerHostId(UUID peerHostId) {
    this.peerHostId = peerHostId;
  }


  public String getPeerHostName() {
    return peerHostName;
  }


  public void setPeerHostName(String peerHostName) {
    this.peerHostName = peerHostName;
  }

  public boolean isSameHost() {
    return sameHost;
  }


  public void setSameHost( boolean sameHost ) {
    this.sameHost = sameHost;
  }

  /**
   * Sets all three peer fields together; because doWork checks sameHost first and peerHostId
   * before peerHostName, passing sameHost true makes the other two unused.
   */
  public void configurePeer( boolean sameHost, UUID peerHostId,  String peerHostName ){
    setSameHost(sameHost);
    setPeerHostId(peerHostId);
    setPeerHostName( peerHostName );
  }


  public boolean isDryRun() {
    return dryRun;
  }


  public void setDryRun(boolean dryRun) {
    this.dryRun = dryRun;
  }


  public boolean isVerboseLog() {
    return verboseLog;
  }


  public void setVerboseLog(boolean verboseLog) {
    this.verboseLog = verboseLog;
  }

}
