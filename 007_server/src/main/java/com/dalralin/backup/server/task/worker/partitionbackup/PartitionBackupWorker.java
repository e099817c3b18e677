/*
 * Backs up disk partitions of a host by streaming their blocks from a remote agent into a
 * per-partition block store, and stores the images of MySQL instances found on those partitions.
 * doWork resolves the host's active set and then, for each requested partition, creates an
 * Incremental and calls backupPartition. backupPartition opens or creates the block store and
 * connects to the agent. It runs negotiateBackup, which may call sendBlockData and sendBlockBatch
 * to send the previous incremental's blocks, and then consumes blocks from a NetProducer thread
 * through a bounded queue. The instance fields are shared state that each step fills in for the
 * next, so the calls must run in this order.
 */
package com.dalralin.backup.server.task.worker.partitionbackup;

import com.dalralin.backup.server.filelayer.DataBlock;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.DiskImageFile;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.blockstore.Block;
import com.dalralin.backup.server.filelayer.blockstore.BlockData;
import com.dalralin.backup.server.filelayer.blockstore.BlockStore;
import com.dalralin.backup.server.filelayer.blockstore.BlockStoreException;
import com.dalralin.backup.server.filelayer.blockstore.BlockStoreKey;
import com.dalralin.backup.server.filelayer.blockstore.BlockStoreManager;
import com.dalralin.backup.server.filelayer.blockstore.CompressionType;
import com.dalralin.backup.server.filelayer.blockstore.EncryptionType;
import com.dalralin.backup.server.filelayer.blockstore.SqliteJDBCBlockStore;
import com.dalralin.backup.server.filelayer.blockstore.WritableBlock;
import com.dalralin.backup.server.filelayer.image.DiskImage;
import com.dalralin.backup.server.filelayer.image.DiskImageWriter;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.filelayer.quota.QuotaListener;
import com.dalralin.backup.server.fs.AbstractFileSystem;
import com.dalralin.backup.server.fs.FileSystem;
import com.dalralin.backup.server.keycheck.client.KeyCheckClientFactory;
import com.dalralin.backup.server.net.AgentSocket;
import com.dalralin.backup.server.net.ProtocolStream;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.IncrementalGroup;
import com.dalralin.backup.server.om.MYSQLIncremental;
import com.dalralin.backup.server.om.MYSQLInstance;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.backup.server.task.util.NetProducer;
import com.dalralin.backup.server.task.util.ProducerConsumerBlockFactory;
import com.dalralin.backup.server.task.util.ProducerConsumerQueue;
import com.dalralin.backup.server.task.worker.TaskWorker;
import com.dalralin.backup.server.task.worker.WorkerGroup;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.Digest;
import com.dalralin.util.ServerException;
import com.dalralin.util.StopWatch;
import com.dalralin.util.UtilException;
import com.dalralin.util.crypto.CryptoException;
import com.dalralin.util.key.Feature;
import com.dalralin.util.key.KeyException;
import com.dalralin.util.om.Records;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.DigestException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

/**
 * One worker handles every partition in partitionIds in turn; the fields incremental,
 * lastIncremental, mysqlIncrementals and the agent connection are overwritten for each partition,
 * so only one partition is in flight at a time.
 */
public class PartitionBackupWorker extends TaskWorker {
	private static Logger log = Logger.getLogger(PartitionBackupWorker.class.getName());
	
	/**
	 * Sent to the agent as the batch size in sendBlockData. A batch is flushed just before the
	 * block that would make its count reach this value, so full batches carry 10239 blocks.
	 */
	public static final int BATCH_SIZE = 10*1024;
	/**
	 * Number of times sendBlockBatch sends a batch when the agent keeps answering with the retry
	 * code. After the last attempt it fails the backup.
	 */
	public static final int MAX_RETRIES = 3;
	/**
	 * Share of one partition's progress step credited once negotiation ends. With 2 partitions
	 * progressStep is 50, so the first partition reports 0 + 50*0.05 = 2.5, truncated to 2.
	 */
	public static final double HEADER_PROGRESS_FRACTION   = 0.05;
	/**
	 * Share of the step credited when the block transfer starts. With progressStep 50 and
	 * progressBase 0 the transfer starts at 5.
	 */
	public static final double DATA_PROGRESS_FRACTION     = 0.1;
	/**
	 * Share left for the end of the partition. The block loop spreads progressStep*(1 - 0.05 -
	 * 0.1) over the transfer, which is 42.5 when the step is 50.
	 */
	public static final double FINAL_PROGRESS_FRACTION    = 0.05;
	/**
	 * The consumer loop updates progress only when blocksSinceReport reaches exactly this count.
	 */
	public static final int    REPORT_INTERVAL            = 20; /* Report every N blocks */
	
	
    /**
     * Holds String partition ids, which are cast at the top of the loop. doWork divides 100 by its
     * size, so an empty vector throws ArithmeticException before any work starts.
     */
    protected Vector partitionIds;
    /**
     * Created once per doWork from the active set and closed in its finally block. It is passed to
     * each image writer and to IncrementalDeleter.
     */
    protected QuotaListener quota;
    
    /**
     * Opened per partition in backupPartition and set back to null after the final goodbye, so the
     * finally blocks in backupPartition and doWork say goodbye only when the normal close did not
     * happen.
     */
    protected AgentSocket         agentSocket;
    /**
     * Message framing over agentSocket. Callers call reset before composing a message and flush or
     * receive around each exchange.
     */
    protected ProtocolStream      agentProtocol;
    protected Host          host;
    protected Set set;
    /**
     * The incremental being written for the current partition. It is saved before backupPartition
     * runs, because loadMysqlIncrementals links new MySQL records to it.
     */
    protected Incremental incremental;
    /**
     * Set only for non-seed incrementals; sendBlockData opens its blocks to send them to the
     * agent.
     */
    protected Incremental lastIncremental;
    
    /**
     * Read from the agent in negotiateBackup; it sizes the consumer queue and is passed to
     * NetProducer.
     */
    protected int               threadCount;
    /**
     * Block count reported by the agent; it is passed to createBlockStore for a seed and
     * multiplied by blockSize to get the partition size.
     */
    protected int               blockCount;
    /**
     * Block size reported by the agent; it is used for the WritableBlock and as the divisor in
     * block progress.
     */
    protected long              blockSize;
    protected String            mountPoint = null;
    
    /**
     * Wraps the digest array, so a digest written into the array is sent through this buffer
     * without copying. sendBlockBatch rewinds it before every send.
     */
    protected ByteBuffer digestBuffer;
    protected byte digest[];
    protected int progressStep;
    protected int progressBase;

    /**
     * Highest block index already reported; progress moves only when a newer block index arrives.
     */
    protected long lastReportedBlock;
    protected int blocksSinceReport;
    protected IncrementalGroup incrementalGroup;
    /**
     * Rebuilt for each partition by loadMysqlIncrementals. The agent's MySQL statuses and images
     * are matched to entries by index, so the order here must match the order used in
     * sendMysqlInstances.
     */
    protected transient List mysqlIncrementals;
    /**
     * Stores the partition ids and incremental group, and allocates the 16-byte digest buffer used
     * for block batches; 16 bytes is also the checksum length read in receiveVerifiedData.
     */
    public PartitionBackupWorker(
    		TaskSignal signal, 
    		TaskRun taskRun,
    		Vector partitionIds ,
    		IncrementalGroup incrementalGroup
    ){
        super(signal, taskRun);
        this.incrementalGroup = incrementalGroup;
        this.partitionIds = partitionIds;
        this.digest = new byte[16];
        this.digestBuffer = ByteBuffer.wrap(digest);
    }

    @Override
    public void doWork() throws DirtyException, ServerException, InterruptedException {
        try {
            Partition partition;
            int partitionIndex;
            
            try {
                host = taskRun.getHost();
                signal.checkInterrupt();
                
                // Get the active set of this host..
                try {
                	// Fetches the set by the host's active set ID. Both lookup failures are logged
                	// against the task run and turned into a ServerException, so nothing is backed
                	// up without a set.
                	set = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetByPK(host.getActiveSetID(), host);
                } catch (OMException e) {
                	ServerException ex = new ServerException(strings[43], e);
                	log.error(new TaskLog4JMsg(taskRun.getTaskRunID(), ex.getMessage()));
                    throw ex;
                } catch (OMNotFoundException e) {
                	ServerException ex = new ServerException(strings[34]+host.getActiveSetID()+strings[48], e);
                	log.error(new TaskLog4JMsg(taskRun.getTaskRunID(), ex.getMessage()));
                	throw ex;
                }
                
                quota = new QuotaListener(signal, set);
                
                signal.checkInterrupt();
                partitionIndex = 0;
                // Integer division: with 3 partitions each step is 33, so the last partition ends
                // near 99 rather than 100.
                progressStep = 100 / partitionIds.size();
                
                // For every partition selected for backup
                for (Iterator iter = partitionIds.iterator(); iter.hasNext(); ) {
                    // The signal is checked again for every partition, so a stop request takes
                    // effect between partitions as well as inside the transfer.
                    String partitionId = (String) iter.next();                  
                    //acquire interrupt if any is outstanding
                    signal.checkInterrupt();
                    
                    try {
                    	// A partition that no longer exists is logged and skipped. The continue
                    	// also skips partitionIndex++, so later partitions take over its progress
                    	// slot.
                    	partition = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetByPK(partitionId, host);
                    } catch (OMException e) {
                    	throw new ServerException(strings[39]+partitionId+strings[5], e);
                    } catch (OMNotFoundException e ){
                    	log.warn(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[51]+partitionId+strings[41]));
                    	continue;
                    }
                    
                    
                    // An unknown or unsupported partition type is only logged; it still uses a
                    // progress slot because the index is incremented below.
                    if (partition.isUnknownUnsupportedType()) {
                    	log.warn(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[33]+partition.getDevicePath()+strings[5]));
                    } else if (partition.isEnabled() && partition.isBackupable()) {
                        // Create a new incremental object for this partition.
                        incremental = new Incremental(set, partition, incrementalGroup);
                        incremental.setScheduledTask(taskRun.getScheduledTask());
    
                        // A non-seed incremental builds on the previous one for this set, so the
                        // loop refuses to go on when that one never reached the finished state.
                        if (!incremental.isSeed()) {
                            lastIncremental = partition.getLastIncrementalForSet(set);
                            // cannot backup a partition who's last incremental is in bad state.
                            if (!lastIncremental.isIncrementalFinished()) {
                            	throw new ServerException(strings[45] + partitionId + strings[35]);
                            }
                        }
                     
                        signal.checkInterrupt();
                        
                        // The incremental is saved before the transfer so its ID exists for the
                        // log line and for the MySQL records made in backupPartition. It is saved
                        // again after the transfer with the finished flag set.
                        incremental.save();
                        progressBase=progressStep*partitionIndex; 
                        //Start backing up partition
                        log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[46] + partition.getDevicePath() + strings[50] + set.getSetID() + strings[40] + incremental.getIncrementalID() + strings[5]));
                        this.backupPartition(partition);
                        log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[36] + partition.getDevicePath() + strings[50] + set.getSetID() + strings[40] + incremental.getIncrementalID() + strings[5]));
                        
                        try {
                            incremental.setIncrementalFinished(true);
                            incremental.save();
    
                            // After the partition is stored, each MySQL incremental is settled by
                            // the status the agent reported. Status 0 gets flags set to 1 and is
                            // saved. Any other status goes to IncrementalDeleter, and a failure
                            // there is only logged, so the remaining entries are still processed.
                            for (int i = 0; i < mysqlIncrementals.size(); i++) {
                                if (((MYSQLIncremental) mysqlIncrementals.get(i)).getStatus() == 0l) {
                                    ((MYSQLIncremental) mysqlIncrementals.get(i)).setFlags(1);
                                    ((MYSQLIncremental) mysqlIncrementals.get(i)).save();
                                }
                                else {
                                    try {
                                        File setDirectory = PartitionFileLayer.getSetDirectoryCreating(host, set, set.getStorageDisk(), true);
                                        WorkerGroup.IncrementalDeleter.process(
                                            signal,
                                            taskRun,
                                            set,
                                            setDirectory,
                                            (MYSQLIncremental) mysqlIncrementals.get(i),
                                            quota
                                        );
                                    }
                                    catch (Throwable e) {
                                        log.error(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[49]));
                                    }
                                }
                            }
                        } catch (OMException e) {
                            throw new ServerException(strings[44], e);
                        }
                    } else {
                        // Only one of the two warnings can fire: an enabled but unbackupable
                        // partition gets the first, and a disabled one gets the second.
                        if (!partition.isBackupable() && partition.isEnabled() )
                        {
                        	log.warn(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[37]+partition.getDevicePath()+strings[5]));
                        }
                        if (!partition.isEnabled())
                        	log.warn(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[32]+partition.getDevicePath()+strings[5]));
                    }
                    partitionIndex++;
                }
            } catch (DirtyException e) {
                if (log.isDebugEnabled()) {
                    log.debug(strings[42]);
                }
                throw e;
            } catch (BlockStoreException e) {
                if (log.isDebugEnabled()) {
                    log.debug(strings[47]);
                }
                // Tells the agent the run failed before the socket is dropped; a failure to send
                // is swallowed so the block store error is what callers see.
                if (agentSocket != null) {
                    try {
                        agentSocket.sendCode(3790071283L);
                    } catch (ServerException e2) {
                    }
                }
                throw new ServerException(strings[38], e);
            }
            catch (ServerException e) {
                if (log.isDebugEnabled())
                	log.debug(strings[47]);
                if (agentSocket != null) {
                    try {
                        agentSocket.sendCode(3790071283L);
                    } catch (ServerException e2) {
                    }
                }
                throw e;
            } 
        } finally {
            // Runs on every exit path. After a normal backupPartition, agentSocket is already
            // null, so the goodbye here is only sent when a partition was interrupted
            // mid-transfer.
            if (quota != null) {
                quota.close();
            }
            if (agentSocket != null) {
                agentSocket.sendGoodbye();
            }
        }
    }
    
    /**
     * Builds a fresh list of MySQL incrementals for the partition. It looks up instances only when
     * the host has the MySQL module on and the key check enables the module. Each instance becomes
     * a MYSQLIncremental tied to the current incremental and is saved at once. A key check error
     * becomes a ServerException. A missing instance list leaves the list empty. Other lookup
     * errors are logged and also leave it empty.
     */
    private void loadMysqlIncrementals(Partition partition)     
    	throws OMException, ServerException {
        mysqlIncrementals = new Vector();
        Iterator iter;
        Records instances = null;
        try {
            //Only acquire the mysql instances if the MySQL backup module is enabled on the agent
            if (host.isMySQLBackupModuleEnabled() && KeyCheckClientFactory.getKeyCheckClient().isModuleEnabled(3974883050L))
                instances = PeerClientFactory.getPeerClientFactory().getMYSQLInstancePeerClient().doGetAllHostPartitionPath(host, partition, 0, Integer.MAX_VALUE);
            if (instances != null && !instances.isEmpty() && !host.isMySQLBackupModuleEnabled()) {
                log.warn(Feature.featureToString(3974883050L) + strings[24]);
                instances = null;
            }
        } catch (KeyException e) {
        	throw new ServerException(strings[25]);
        } catch (OMNotFoundException e) {
        	//Do nothing
        } catch (OMException e) {
            log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[26]));
        }

        if (instances != null) {
            for (iter = instances.iterator(); iter.hasNext(); ) {
                MYSQLInstance instance = (MYSQLInstance) iter.next();
                MYSQLIncremental mysqlIncremental = new MYSQLIncremental(instance, incremental);
                mysqlIncrementals.add(mysqlIncremental);
                mysqlIncremental.save();
            }
        }
    }
    
    /**
     * Runs one partition transfer in protocol order. It loads MySQL incrementals, opens the store
     * for non-seeds, connects and negotiates, and reads one verified data message. It then creates
     * the store for a seed and writes every block from the producer into a WritableBlock. Next
     * come the 56-byte header, a second verified message, the MySQL statuses and the goodbye. The
     * WritableBlock is committed only if all of this succeeds. Sockets, the pool and the store are
     * always released. Statistics are logged only on success.
     */
    private void backupPartition(Partition partition) 
    throws DirtyException, ServerException,
           InterruptedException, BlockStoreException {
        ProducerConsumerQueue queue;
        BlockStore blockStore;
        boolean committed;
        
        byte[] headerBuffer;
        int poolSize;
        BlockStoreKey key;
        
        
        GenericObjectPool blockPool;
        NetProducer producerThread;
        DataBlock block;
        int dataBlocks, dupeBlocks;
        long startTime, transferStartTime, stopTime;
        long firstBytes, lastBytes;
        double bytesPerSec;
        
        
        // Speed tracking
        long pollWaitMillis;
        queue = null;
        blockPool = null;
        block     = null;
        dataBlocks = 0;
        dupeBlocks = 0;
        startTime  = System.currentTimeMillis();
        
        signal.checkInterrupt();
        
        // Load all mysql instances running on this partition.
        loadMysqlIncrementals(partition);

        
        
        signal.checkInterrupt();
        
        blockStore = null;
        // The same key is used to open or create the store and to close it in the finally block.
        key = new BlockStoreKey(host, set, partition);
        pollWaitMillis = 0;
        
        try {
            // If this incremental is not the seed, open the blocks file
            if (!incremental.isSeed())
                blockStore = BlockStoreManager.getInstance().openBlockStore(host, set, set.getStorageDisk(), key);
            
            
            // Connect to the agent
            try {
               agentSocket = new AgentSocket(taskRun.getTask(), host);
            } catch (CryptoException ex) {
                throw new ServerException(ex);
            }
               
            agentProtocol = new ProtocolStream(agentSocket);
            signal.checkInterrupt();
            
            // Exchange backup details between us and the agent.  Also establishes what
            // the agent wants to do.
            negotiateBackup(partition, blockStore);

            if (log.isDebugEnabled())
                log.debug(strings[6]);
            
            // The returned bytes are not kept; the call consumes the agent's first checksummed
            // data message and sends the acknowledgement codes the agent waits for.
            receiveVerifiedData();
            signal.checkInterrupt();
            
            // If seeding is active, build a new block store based on these block parameters.
            if (incremental.isSeed()) {
                EncryptionType seedEncryptionType;
                
                seedEncryptionType = EncryptionType.NONE;
                if (set.getEncryptionType() == 1)
                    seedEncryptionType = EncryptionType.BLOWFISH;
                
                // This can only happen for a seed incremental
                blockStore = BlockStoreManager.getInstance().createBlockStore(
                    host,
                    set,
                    set.getStorageDisk(),
                    key,
                    32768,
                    SqliteJDBCBlockStore.VacuumMode.VACUUM_MODE_INCREMENTAL,
                    seedEncryptionType,
                    blockCount
                );
            }
            // Only checked when assertions are enabled; either the open or the create branch must
            // have produced a store by this point.
            assert blockStore != null : strings[3];
            
            signal.checkInterrupt();
            
            // Create an empty disk image we'll dump all the data blocks into.
            CompressionType compressionType = CompressionType.NONE;
            // Set compression type 1 selects ZLIB for the written blocks, and any other value
            // stores them uncompressed.
            if(set.getCompressionType() == 1)
            	compressionType = CompressionType.ZLIB;	
            WritableBlock writeableBlock = blockStore.createWritableBlock(
                blockSize,
                compressionType
            );
            // Stays false on any exception, so the finally block closes the writable block without
            // committing it.
            committed = false;
            
            // write out all blocks into the disk image; the writable block
            // is always closed in the finally below
            try { 
                // create a FIFO queue of blocks for the consumer-producer model.  The
                // number of blocks waiting is determined by the number of threads used.

                poolSize = threadCount * Integer.getInteger(strings[16], 5).intValue();
                queue = new ProducerConsumerQueue(poolSize);
                log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[15] + poolSize + strings[20]).toString());
                // Pooled block objects are sized to the store's block size, so the producer can
                // fill them without allocating a buffer per block.
                blockPool = new GenericObjectPool(new ProducerConsumerBlockFactory(blockStore.getBlockSize(), set.getEncryptionType()));
                
                // In commons-pool, action 1 makes a borrower wait when the pool is exhausted. At
                // most poolSize+2 objects may be out at once, two more than the queue holds, and
                // at least 2 are kept idle.
                blockPool.setWhenExhaustedAction((byte)1);
                blockPool.setMinIdle(2);
                blockPool.setMaxIdle(poolSize);
                blockPool.setMaxActive(poolSize+2);
                
                // build the producer which will drive block writes while this method receives it
                // and dumps them to the disk.
                producerThread = new NetProducer(
                    queue,
                    blockPool,
                    this.signal,
                    taskRun,
                    agentSocket,
                    agentProtocol,
                    blockStore.getBlockSize(), 
                    threadCount,
                    set.getEncryptionType()
                );
                
                producerThread.setName(strings[4] + key + strings[18] + incremental.getIncrementalID() + "");
                // Socket byte counts are sampled around the transfer to compute throughput
                // afterwards.
                transferStartTime = System.currentTimeMillis();
                firstBytes = agentSocket.getBytesRead();
                producerThread.start();
                
                // Consume all blocks until receiving is done.
                double progressJustBlocks = (double) progressBase
                                            + (double) progressStep * (DATA_PROGRESS_FRACTION);
                // initial data progress
                updateProgress((int) progressJustBlocks);

                blocksSinceReport = 0;
                lastReportedBlock = 0;

                block = null;
                // The outer loop ends when the queue says the consumer should stop. The inner loop
                // polls in 500 ms slices and checks the signal each time, ignoring thread
                // interrupts. Time spent waiting is summed into pollWaitMillis for the statistics
                // log.
                while (!queue.consumerShouldStop()) {
                    long pollStart = System.currentTimeMillis();
                    while (block == null && !queue.consumerShouldStop()) {
                        signal.checkInterrupt();
                        try {
                            block = (DataBlock) queue.poll(500);
                        } catch (InterruptedException ex) {
                            // Ignore interruption.
                        }
                    }
                    pollWaitMillis += System.currentTimeMillis() - pollStart;
    
                    if (block != null) {
                        try {
                            // Receive a block of data from the socket.
                            byte[] tmpBuffer = new byte[block.length];
                            System.arraycopy(block.data, 0, tmpBuffer, 0, block.length);
                            writeableBlock.write(
                                new BlockData(
                                    block.blockNumber,
                                    block.hash,
                                    false,
                                    tmpBuffer,
                                    block.flags
                                )
                            );
                            dataBlocks++;
                            blocksSinceReport++;

                            // Update progress, but only if we make measurable progress.
                            if (blocksSinceReport == REPORT_INTERVAL
                                    && block.getBlockIndex() > lastReportedBlock)
                            {
                                lastReportedBlock = block.getBlockIndex();
                                double progress = progressJustBlocks
                                + (double) lastReportedBlock / blockSize
                                * (progressStep - progressStep
                                    * (FINAL_PROGRESS_FRACTION + DATA_PROGRESS_FRACTION));
                                updateProgress((int)progress);

                                blocksSinceReport = 0;
                            }
                        } finally {
                            try {
                                // A block is returned to the pool even if the write failed; a pool
                                // error is logged instead of thrown so it cannot hide a write
                                // exception. Setting block to null lets the inner loop poll again.
                                blockPool.returnObject(block);
                            } catch (Throwable importantTh) {
                                log.error(strings[17], importantTh);
                               
                            }
                            block=null;
                        }
                    }
                }
                
                // The disk image is finished. Close it.
                while (producerThread.isAlive()) {
                    signal.checkInterrupt();
                    
                    // Wait for producer to finish before finishing. 
                    try {
                        producerThread.join(500);
                    } catch (InterruptedException ex) {
                        // Ignore interruption.
                    }
                }
                // Called only after the producer thread has ended, and before any more data is
                // read from the socket.
                producerThread.throwExceptionIfError();
                lastBytes = agentSocket.getBytesRead();
                stopTime = System.currentTimeMillis();
                signal.checkInterrupt();
    
                // All data is sent.  Grab the header from the agent and store it into
                // a file.
                if (log.isDebugEnabled())
                    log.debug(strings[1]);
                
                // The 56-byte header arrives after all blocks and is stored for this incremental.
                // negotiateBackup later sends it back to the agent on the next non-seed run.
                headerBuffer = new byte[56];
                agentProtocol.readFully(headerBuffer);
                PartitionFileLayer.writeHeader(incremental, headerBuffer);
              
                receiveVerifiedData();
                agentSocket.sendCode(3790071281L);
    
                // Linux agents at or above this version report one status per MySQL instance. The
                // count is checked against the list size before indexing, so a count larger than
                // the list raises a ServerException instead of an index error.
                if (agentSocket.meetsVersion(65546L) && agentSocket.getHost().isLinuxHost()) {
                    try {
                        agentProtocol.receive();
                    } catch (CryptoException ex) {
                        throw new ServerException(ex);
                    }
                    
                    long numberOfMysqlStatusEntries = agentProtocol.readInt();
                    if (numberOfMysqlStatusEntries < 0 || numberOfMysqlStatusEntries > mysqlIncrementals.size()) {
                        throw new ServerException("Invalid MySQL status entry count " + numberOfMysqlStatusEntries);
                    }
                    for (int i = 0; i < numberOfMysqlStatusEntries; i++) {                        
                        ((MYSQLIncremental) mysqlIncrementals.get(i)).setStatus(agentProtocol.readInt());
                    }
                }
    
                if (agentSocket.meetsVersion(65539L)) {
                    agentSocket.expectCode(3790072053L);
                }
                // Close the socket with the agent.
                agentSocket.sendGoodbye();
                // Setting the socket to null marks the session as closed, so the finally block
                // here and the one in doWork skip a second goodbye. committed is set only after
                // the full exchange.
                agentSocket = null;
                committed = true;
            }
            finally
            {
                // On any failure above, close(false) discards the partly written blocks.
                writeableBlock.close(committed);
            }
        } finally {
            // Flags the queue to stop so a producer still running after an early exit can see it.
            if (queue != null)
                queue.setMustStop(true);
            // Each cleanup step catches and logs its own errors so one failing close does not skip
            // the others.
            if (agentSocket != null) {
                try {
                    agentSocket.sendGoodbye();
                } catch (Throwable importantTh) {
                    log.error(strings[14], importantTh);
                    
                }
                agentSocket = null;
            }
            if (blockPool != null) {
                try {
                    blockPool.close();
                } catch (Throwable importantTh) {
                    log.error(strings[13], importantTh);
                    
                }
                blockPool = null;
            }
            if (blockStore != null) {
                try {
                    BlockStoreManager.getInstance().closeBlockStore(key, blockStore);
                } catch (Throwable importantTh) {
                    log.error(strings[19], importantTh);
                }
                blockStore = null;
            }
        }
        
        
        // Reached only when the transfer completed. The bytes of block data the producer read
        // become the incremental's dirty byte count.
        incremental.setDirtyBytes(producerThread.getTotalBytesOfBlockDataRead());
        incremental.setIncrementalFinished(true);
        
        // Log transfer statistics.
        if (System.currentTimeMillis() - startTime == 0) {
            long elapsed = 1;
        }
        
        // Avoid dividing by a zero transfer time.
        long transferMillis = stopTime - transferStartTime;
        // A zero transfer time is raised to 1 ms so the rate below stays finite.
        if (transferMillis == 0)
            transferMillis = 1;
        
        // Bytes read during the transfer divided by seconds. For example, 10,000,000 bytes over
        // 4000 ms gives 10,000,000 / 4.0 = 2,500,000 bytes per second.
        bytesPerSec = (double)((lastBytes - firstBytes) / (transferMillis / 1000.0));
        log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[9] + dataBlocks + strings[12] + dupeBlocks + strings[5]));
        log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[10] + Quota.getFriendlyString(producerThread.getTotalBytesOfBlockDataRead()) + strings[8]));
        log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[2] + pollWaitMillis + strings[11]));
        log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[7] + producerThread.getQueueWaitTime() + strings[11]));
        log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[0] + Quota.getFriendlyBPSString(bytesPerSec) + strings[5]));
    }
   
    
    /**
     * Sends one batch of serialized blocks to the agent. A zero or negative count returns before
     * anything is sent, so a final empty batch costs nothing. Otherwise it hashes the whole buffer
     * into the shared digest array and announces the batch and its block count. It then sends the
     * bytes and the digest until the agent accepts them. A retry reply repeats the send, and any
     * other reply fails at once.
     */
    private void sendBlockBatch(ByteArrayOutputStream baos, 
                                int blocks)
    	throws ServerException, InterruptedException {
      boolean received = false;
      signal.checkInterrupt();
      Digest md = new Digest();
      

      if (blocks <= 0)
      {
    	  return;
      }
      // The batch is copied out once and hashed before any attempt, so every retry resends the
      // same bytes and the same digest.
      byte []batchBuffer = baos.toByteArray();
      md.update(batchBuffer);
      
      /* Calculate the digest and stash it for reference later */
      digestBuffer.clear();
      // The digest is written straight into the array behind digestBuffer; clearing the buffer
      // first resets its position to 0 and its limit to the full 16 bytes.
      try {
        md.digest(digest, 0, digest.length);
      } catch (DigestException e) {
        throw new ServerException(e);
      }

      /* Announce a batch of blocks to the agent. */
      agentSocket.sendCode(3790072128L);

      /* Tell the agent how many blocks we are sending, not how big it is. */
      agentSocket.sendCode(blocks);

      int attempts = 0;
      while (attempts < MAX_RETRIES) {
        attempts++;

        /* Send the raw buffer */
        agentSocket.writeFully(ByteBuffer.wrap(batchBuffer));

        /* Send the digest of the batch */
        agentSocket.sendCode(3790072129L);
        // Rewinding resets the position to 0, so each attempt sends all 16 digest bytes again.
        digestBuffer.rewind();
        agentSocket.writeFully(digestBuffer);

        /* Expect an OK or RETRY from the agent */
        long code = agentSocket.readCode();
        if (code == 3790072130L) {
          received = true;
          break;
        } else if (code == 3790072561L) {
        	log.warn(new TaskLog4JMsg(taskRun.getTaskRunID(),strings[60]));
          continue;
        } else {
          throw new ServerException(
              strings[30] +
              code +
              strings[5]
          );
        }
      }

      // Reached only when every attempt got the retry code; the error message includes the number
      // of attempts made.
      if (!received) {
        throw new ServerException(
          strings[62] +
          attempts +
          strings[61]
        );
      }
    }

    /**
     * Sends the previous incremental's stored blocks to the agent when it asks for them during
     * negotiation. The method accepts the request and sends the block count and batch size. It
     * then walks the used block numbers and packs each non-empty block as a 4-byte block number
     * followed by its bytes. Full batches are sent through sendBlockBatch. It closes the data
     * exchange and waits for the agent's confirmation. IOExceptions are rethrown as
     * BlockStoreException.
     */
    private void sendBlockData(BlockStore blockStore) 
    throws ServerException, InterruptedException, BlockStoreException {
        Block previousBlock;
        long blockLen;
        
        /*
         * Timing stuff
         */
        StopWatch readTimer   = new StopWatch();
        StopWatch writeTimer  = new StopWatch();
        StopWatch totalTimer  = new StopWatch();

        try {
            /* Accept the agent's request for block data */
            agentSocket.sendCode(3790071281L);

            /* Tell the user we are starting a transfer */
            log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[59]));

            // Clears any leftover message state before the three header ints are written.
            agentProtocol.reset();
            
            /* Get the last incremental's block data */
            previousBlock = blockStore.openIncremental(this.lastIncremental.getIncrementalID());
            try {
                blockLen = previousBlock.getBlockCount();

                /* Send the agent the block count and the batch size. */
                agentProtocol.writeInt(3790072132L);
                agentProtocol.writeInt(blockLen);
                agentProtocol.writeInt(BATCH_SIZE);
                agentProtocol.flush();

                /* Tell the user we are starting a transfer */
                log.info(new TaskLog4JMsg(taskRun.getTaskRunID(),strings[55]));

                // The file system view decides which block numbers the walk visits. nextBlock
                // starts from -1, and a return of -1 ends the loop.
                FileSystem fs = AbstractFileSystem.create(previousBlock).open();

                
                totalTimer.start();
                int payloadSize = 0;
                long nbytes = 0;
                long currentBlock = -1;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                readTimer.start();
                while ((currentBlock = fs.nextBlock(currentBlock)) != -1) {
                  readTimer.stop();

                  signal.checkInterrupt();

                  /* Check if we should send a block */
                  if (payloadSize+1 == BATCH_SIZE) {
                    /* Send the block */
                    this.sendBlockBatch(baos, payloadSize);

                    /* Reset the buffer and counts */
                    payloadSize = 0;
                    baos.reset();
                  }

                  /* Fetch the block and add it to our collection */
                  writeTimer.start();
                  byte[] bbuffer = previousBlock.readBlock(currentBlock);
                  writeTimer.stop();

                  // Counts every visited block number, including those that readBlock returns as
                  // null and that are left out of the batch.
                  nbytes++;
                  // skip empty blocks
                  if (bbuffer != null) {
                      /* Write the block number */
                      byte hbuffer[] = new byte[4];
                      try {
                          // The block number is written as a 4-byte field by ByteUtil.putInt; a
                          // UtilException leaves the field as zeros and is not reported.
                          ByteUtil.putInt(hbuffer, 0, currentBlock);
                      } catch (UtilException ex) {
                      }
                      baos.write(hbuffer);

                      /* Write the block itself */
                      baos.write(bbuffer);
                      payloadSize++;
                  }
                  
                  readTimer.start();
                }
                readTimer.stop();
                

                /* Send the remaining blocks */
                this.sendBlockBatch(baos, payloadSize);
                totalTimer.stop();
                // Timing figures go to standard output rather than the task log.
                System.out.println(strings[58]+totalTimer.getElapsed());
                System.out.println(strings[56]+readTimer.getElapsed());
                System.out.println(strings[57]+writeTimer.getElapsed());
                System.out.println(strings[52]+(nbytes*1000.0d)/totalTimer.getElapsed());
                
                
            } finally {
                previousBlock.close();
                previousBlock = null;
            }

            /*
             * Send a close data connection message
             */
            agentSocket.sendCode(3790072127L);

            /*
             * Get a confirmation from the agent
             */
            agentSocket.expectCode(3790071281L);

            /* Tell the user we are finishing a transfer */
            log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[54]));
        } catch (IOException e) {
            throw new BlockStoreException(strings[53], e);
        }
    }

    /**
     * Reads one checksummed data message from the agent. Each attempt expects a start code, reads
     * an unsigned length and that many bytes, and acknowledges receipt. It then hashes the bytes
     * and reads a header code and a 16-byte expected checksum in a separate protocol message. A
     * matching checksum gets an OK code and the data is returned. A mismatch gets a retry code,
     * and the loop runs again with a new Digest.
     */
    private byte[] receiveVerifiedData()
    throws ServerException {
        byte[] streamData;
        boolean storeOK;
        
        /* SHA1/MD5 stuff */
        Digest md;
        byte []expectedChecksum = new byte[16];
        byte []computedChecksum;

        do {
            // Initialize the digest object to compute the checksum.
            md = new Digest();

            // Expect the data to start
            agentSocket.expectCode(3790072049L);

            // Read the data
            long rawDataLen = agentSocket.readUInt();
            // The length arrives unsigned, so values above Integer.MAX_VALUE are rejected before
            // the cast to int; otherwise the cast could yield a negative array size.
            if (rawDataLen < 0 || rawDataLen > Integer.MAX_VALUE) {
                throw new ServerException("Invalid data length " + rawDataLen);
            }
            int dataLen = (int) rawDataLen;
            
            if (log.isDebugEnabled())
                log.debug(strings[27] + dataLen + strings[5]);
            
            streamData = new byte[dataLen];
            // Note: ByteBuffer will access streamData directly, no copying
            ByteBuffer streamBuffer = ByteBuffer.wrap(streamData);
            agentSocket.readFully(streamBuffer);
            
            if (log.isDebugEnabled())
                log.debug(strings[31] + streamData[0]);
            
            // Tell the agent we got it fine.
            agentSocket.sendCode(3790071281L);

            // Compute the checksum
            md.update(streamData, 0, dataLen);
            computedChecksum = md.digest();

            // Get the hash the agent sent us.
            try {
                agentProtocol.receive();
            } catch (CryptoException ex) {
                throw new ServerException(ex);
            }
            
            // Only the expected header code goes on to the checksum read. The failure code and any
            // other value end the exchange with a ServerException.
            long hashHdr = agentProtocol.readInt();
            
            if (hashHdr == 3790071283L) {
                throw new ServerException(strings[28]);
            } else if (hashHdr == 3790072050L) {
                /* We are good.. */
            } else {
                throw new ServerException(
                    strings[30] +
                    hashHdr + strings[5]
                );
            }
                
            // Copy over the hash
            agentProtocol.readFully(expectedChecksum);

            // Verify the checksums are the same
            if (!Arrays.equals(expectedChecksum, computedChecksum)) {
                // If bad, tell the agent to try it again.
                log.warn(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[29]));
                agentSocket.sendCode(3790072052L);
                storeOK = false;
            } else {
                /// If good, tell the agent.
                agentSocket.sendCode(3790072051L);
                return streamData;
            }
        } while (!storeOK);
        
        return streamData;
    }

    /**
     * Reads the MySQL images the agent sends after negotiation, one per entry in mysqlIncrementals
     * and in the same order. The count is checked against the list size. Each image is read fully
     * from the stream before any file work, so the stream stays in step even when writing the file
     * fails. A failure while writing an entry sets its flags to 1 and is logged, and the loop
     * moves on. Only protocol and length errors end the method.
     */
    private void storeMysqlIncrementals() throws ServerException {
        /*
         * Get mysql incrementals backup data
         */
        MYSQLIncremental mysqlIncremental;
        DiskImage diskImage;
        DiskImageFile mysqlImage;
        DiskImageWriter imageWriter;
        int i;
        long count;
        File setDirectory;

        mysqlImage = null;
        imageWriter = null;
        diskImage = null;
        setDirectory = null;
        count = 0;

        try {
            // Read in the number of mysql incrementals
            agentProtocol.receive();
            count = agentProtocol.readInt();
            // Rejects a negative count or one larger than the list, because entries are fetched
            // with get(i).
            if (count < 0 || count > mysqlIncrementals.size()) {
                throw new ServerException("Invalid MySQL incremental count " + count);
            }
            // Process each mysql incremental.
            for (i = 0; i < count; i++) {
                mysqlIncremental = (MYSQLIncremental) mysqlIncrementals.get(i);
                // Read in the disk image imaging protocol.
                agentProtocol.receive();
                long rawDataLen = agentProtocol.readInt();
                if (rawDataLen < 0 || rawDataLen > Integer.MAX_VALUE) {
                    throw new ServerException("Invalid disk image length " + rawDataLen);
                }
                int dataLen = (int) rawDataLen;

                // The image buffer is sized from the validated length and filled completely by
                // readFully before the target file is opened.
                diskImage = new DiskImage((int) dataLen);
                
                agentProtocol.readFully(diskImage.getBuffer());
                try {
                    // Generate the file name of the incremental.
                    try {
                        // The set directory is resolved for each image; a FileLayerException is
                        // logged with the active set ID and rethrown into the per-entry catch
                        // below.
                        setDirectory = PartitionFileLayer.getSetDirectoryCreating(host, set, set.getStorageDisk(), true);
                    } catch (FileLayerException ex) {
                        log.error(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[66] + host.getActiveSetID() + strings[5]));
                        log.error(new TaskLog4JMsg(taskRun.getTaskRunID(), ex.getMessage()));
                        throw ex;
                    }

                    File disknameFile;
                    try {
                        disknameFile = new File(setDirectory, mysqlIncremental.getFileName() + strings[63]);
                    } catch (NullPointerException e) {
                        throw new ServerException(strings[71], e);
                    }

                    // Create the disk image file.
                    try {
                        mysqlImage = new DiskImageFile(disknameFile, strings[64], false);
                        imageWriter = new DiskImageWriter(mysqlImage);
                        // The image header records the set ID, the incremental ID, the device type
                        // and the quota listener used for the write.
                        imageWriter.open(this.incremental.getSet().getSetID(), this.incremental.getIncrementalID(), this.incremental.getDevice().getDeviceType(), this.quota);
                        if (log.isDebugEnabled()) {
                            log.debug(strings[68] + imageWriter.getSetId() + strings[65] + imageWriter.getIncrementalId() + "");
                        }

                        imageWriter.write(diskImage, this.quota);
                    } catch (FileLayerException ex1) {
                        String msg = ex1.getMessage() == null ? "" : ex1.getMessage();
                        throw new ServerException(strings[69] + msg, ex1);
                    } finally {
                        // The writer is closed before the underlying image file in every case.
                        if (imageWriter != null) {
                            imageWriter.close();
                        }

                        if (mysqlImage != null) {
                            mysqlImage.close();
                        }
                    }
                } catch (Throwable t) {
                    // Catching Throwable keeps one instance's failure from aborting the others.
                    // Setting flags to 1 marks that incremental, and the message includes the
                    // instance description.
                    mysqlIncremental.setFlags(1);
                    log.error(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[67] + mysqlIncremental.getMysqlInstance().getDescription() + strings[70] + t.getMessage()), t);
                }
            }
        } catch (CryptoException ex) {
            throw new ServerException(ex);
        }
    }

    /**
     * Writes the instance count and then, for each MySQL incremental in list order, the user,
     * password, socket type, port and socket path. Strings go as a length followed by bytes. The
     * port is sent as decimal text, so port 3306 goes as length 4 followed by the bytes of "3306".
     * The agent's statuses and images come back in this same index order.
     */
    private void sendMysqlInstances() throws ServerException {
        if (mysqlIncrementals.size() > 0)
            log.info(strings[23] + mysqlIncrementals.size() + strings[21]);
        
        agentProtocol.writeInt(mysqlIncrementals.size());
        for (int i = 0; i < mysqlIncrementals.size(); i++) {
            log.info(strings[22]);
            MYSQLInstance instance = ((MYSQLIncremental) mysqlIncrementals.get(i)).getMysqlInstance();
            agentProtocol.writeInt(instance.getMysqlUser().length());
            agentProtocol.write(instance.getMysqlUser().getBytes());
            agentProtocol.writeInt(instance.getMysqlPass().length());
            agentProtocol.write(instance.getMysqlPass().getBytes());
            agentProtocol.writeInt(instance.getSocketType());
            agentProtocol.writeInt(Integer.toString(instance.getMysqlPort()).length());
            agentProtocol.write(Integer.toString(instance.getMysqlPort()).getBytes());
            agentProtocol.writeInt(instance.getMysqlSocket().length());
            agentProtocol.write(instance.getMysqlSocket().getBytes());
        }
    }

    /**
     * Runs the opening exchange for a partition. It sends a start message with the incremental
     * count, device path, compression, encryption, the previous 56-byte header and, for newer
     * Linux agents, the filesystem type and the MySQL instances. It then requires an exactly
     * 4-byte acknowledgement and may store MySQL images. It serves at most one request for the
     * previous blocks and finally reads the thread count, block count, block size and, when
     * supported, the mount point. The partition is saved with these values, and the step is
     * acknowledged.
     */
    private void negotiateBackup(Partition partition, BlockStore blockstore) 
    	throws ServerException, InterruptedException, BlockStoreException {
        boolean retry = false;
        byte []headerBuffer = null;

        long result;
        
        signal.checkInterrupt();
        agentProtocol.reset();
        agentProtocol.writeInt(3790072046L);
        agentProtocol.writeInt(incremental.getIncrementalCount());        
        agentProtocol.writeInt(incremental.getDevice().getDevicePath().length());
        agentProtocol.write(incremental.getDevice().getDevicePath().getBytes());
        agentProtocol.writeInt(incremental.getSet().getCompressionType());
        agentProtocol.writeInt(incremental.getSet().getCompressionLevel());
        agentProtocol.writeInt(incremental.getSet().getEncryptionType());

        // Two zero ints hold fixed positions in the start message between the encryption type and
        // the header.
        agentProtocol.writeInt(0L);
        agentProtocol.writeInt(0L);
        
        boolean readOk = true;
        if (!incremental.isSeed())
		{
			try {
				// A non-seed run sends the header saved by the previous transfer. If that header
				// cannot be read, the run is logged and a zeroed header is sent instead, the same
				// as for a seed.
				headerBuffer = PartitionFileLayer.readHeader(incremental);
			} catch (FileLayerException ex) {
				readOk= false;
				log.info(
				        strings[83] +
				            ex.getMessage()
				    );
			}
		}
		else
		{
			readOk = false;
		}

		if (readOk) {
			agentProtocol.write(headerBuffer);
		}
        else
        {
            headerBuffer = new byte[56]; // all empty headers are the same
            agentProtocol.write(headerBuffer);
        }

        // Each optional field is sent only to Linux agents whose version is at least the shown
        // value, so older agents receive the message without it.
        if (agentSocket.meetsVersion(65548L) && agentSocket.getHost().isLinuxHost())
            agentProtocol.writeInt(partition.getFSType());

        if (agentSocket.meetsVersion(65546L) && agentSocket.getHost().isLinuxHost()) {
            sendMysqlInstances();
        }
        
        agentProtocol.flush();
        signal.checkInterrupt();
        
        // Negotiate with the agent to start backing up an existing
        // partition.
        try {
            agentProtocol.receive();
        } catch (CryptoException ex) {
            throw new ServerException(ex);
        }
        
        signal.checkInterrupt();
        
        // The reply must be one 4-byte int; any other size is rejected before the value is read.
        if (agentProtocol.available() != 4)
            throw new ServerException(
                strings[74]
                );

        // Two known codes fail with their own messages. Any value other than the accepted code
        // fails with the generic message that includes the number.
        result = agentProtocol.readInt();
        if (result == 3790071286L) {
            throw new ServerException(strings[76]);
        } else if (result == 3790071280L) {
            throw new ServerException(
                strings[73]
            );
        } else if (result != 3790071281L) {
            throw new ServerException(
                strings[30] +
                result +
                strings[5]
            );
        }

        if (agentSocket.meetsVersion(65547L) && agentSocket.getHost().isLinuxHost())
            storeMysqlIncrementals();

        // The agent may ask once for the previous incremental's block data.
        while (true) {
            try {
                agentProtocol.receive();
            } catch (CryptoException ex) {
                throw new ServerException(ex);
            }
            
            result = agentProtocol.readInt();
            
            if (result == 3790071283L) {
                throw new ServerException(strings[80]);
            }
            else if (result == 3790072126L) {
                if (incremental.isSeed()) {
                    throw new ServerException(
                            strings[75]
                    );
                }
                else if (retry == true) {
                    throw new ServerException(
                            strings[78]
                    );
                } else {
                    sendBlockData(blockstore);
                    retry = true;
                }
            }
            else
            {
                break;
            }
        } 
        
        
        
        if (result != 3790072047L)
            throw new ServerException(
                strings[30] +
                result +
                strings[5]
            );

        signal.checkInterrupt();
        
        /*
         * Read in the number of threads.
         */
        threadCount = (int)agentProtocol.readInt();
        log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[82] + threadCount + strings[81]));
        
        /*
         * Read the number of blocks
         */
        blockCount = (int)agentProtocol.readInt();
        log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[72] + blockCount + strings[5]));

        /*
         * Read the block size
         */
        blockSize = agentProtocol.readInt();
        log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[77] + blockSize + strings[81]));

        // Update the partition size after we get the block size from the agent.
        partition.setSize(blockSize * blockCount);
        
        // Agents from this version on also send the mount point, which is stored on the partition
        // before it is saved.
        if (agentSocket.meetsVersion(65542L)) {
            mountPoint = agentProtocol.readString();
            log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[79] + mountPoint + strings[5]));
            partition.setDeviceMountPoint(mountPoint);
        }
        
        partition.save();
        
        // Acknowledges the parameters; the agent starts sending data only after this code.
        agentSocket.sendCode(3790071281L);

        signal.checkInterrupt();
        //update task status for user
        updateProgress((int) (progressBase+(double) progressStep
                        * HEADER_PROGRESS_FRACTION));
    }


	/**
	 * Indexed by the message code throughout the class; the array built here has 84 entries, so
	 * every index used must stay below 84.
	 */
	private static final String[] strings;
	static {
		// Message texts are stored encoded and decoded once at class load.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] data = encoded[n].toCharArray();
			for (int i = 0; i < data.length; i++) {
				int mask;
				// Each character is XORed with a mask chosen by its position modulo 5, cycling
				// through 111, 29, 92, 77 and 12; for example position 7 gives 7 % 5 = 2, so mask
				// 92 applies.
				switch (i % 5) {
					case 0:
						mask = 111;
						break;
					case 1:
						mask = 29;
						break;
					case 2:
						mask = 92;
						break;
					case 3:
						mask = 77;
						break;
					default:
						mask = 12;
						break;
				}
				data[i] = (char) (data[i] ^ mask);
			}
			// Each decoded message is interned once, so every use of the same index shares one
			// String instance.
			strings[n] = new String(data).intern();
		}
    }
}
