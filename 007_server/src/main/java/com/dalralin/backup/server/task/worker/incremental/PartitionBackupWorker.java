/*
 * Backs up a host's named partitions into the host's active set, one new Incremental per enabled,
 * backupable partition. doWork looks up the set and each partition, then calls backupPartition,
 * which connects to the host's agent. negotiateBackup exchanges backup parameters, MySQL details
 * and, for non-seed runs, the previous increment's blocks for verification. A NetProducer thread
 * then fills a bounded queue that this worker drains into a new block-store increment. Fields such
 * as incremental, mysqlIncrementals, parallelism, blockSize and blockCount are filled during
 * negotiation and read by the transfer loop and by doWork afterwards, so negotiateBackup must
 * finish before the transfer starts.
 */
package com.dalralin.backup.server.task.worker.incremental;

import com.dalralin.backup.server.filelayer.DataBlock;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileLayerFactory;
import com.dalralin.backup.server.filelayer.FileLayerConfig;
import com.dalralin.backup.server.filelayer.blockstore.BlockData;
import com.dalralin.backup.server.filelayer.blockstore.BlockHandle;
import com.dalralin.backup.server.filelayer.blockstore.BlockInfo;
import com.dalralin.backup.server.filelayer.blockstore.BlockStore;
import com.dalralin.backup.server.filelayer.blockstore.BlockStoreException;
import com.dalralin.backup.server.filelayer.blockstore.BlockStoreFactory;
import com.dalralin.backup.server.filelayer.blockstore.BlockStoreKey;
import com.dalralin.backup.server.filelayer.blockstore.CompressionType;
import com.dalralin.backup.server.filelayer.blockstore.EncryptionType;
import com.dalralin.backup.server.filelayer.blockstore.SqliteJDBCBlockStore;
import com.dalralin.backup.server.filelayer.mysql.MysqlBlock;
import com.dalralin.backup.server.filelayer.mysql.MysqlFileLayer;
import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.fs.AbstractFileSystem;
import com.dalralin.backup.server.fs.BlockEnumerator;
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
import com.dalralin.backup.server.task.worker.mysql.MysqlIncrementalProcessor;
import com.dalralin.util.BlockChecksum;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.ServerException;
import com.dalralin.util.Stopwatch;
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
 * Per-partition fields (incremental, lastIncremental, mysqlIncrementals, the negotiated parameters
 * and progress counters) are overwritten for each partition in doWork's loop, so they describe
 * only the partition currently in progress.
 */
public class PartitionBackupWorker extends TaskWorker {

	private static Logger log = Logger.getLogger(PartitionBackupWorker.class
			.getName());

	/**
	 * Batch size sent to the agent in sendPreviousIncrement; a batch is sent when adding one more
	 * block would make blocksInBatch + 1 equal this value, so a full batch holds 10239 blocks.
	 */
	public static final int blocksPerBatch = 10240;
	/**
	 * Upper bound on how many times sendBlockBatch writes the same batch before giving up.
	 */
	public static final int maxRetries = 3;

	/**
	 * Each partition owns progressStep percent of the run; setup takes it to base + 5% of the
	 * step, transfer starts at base + 10%, and the transfer spans the remaining 85% (1 - 0.10 -
	 * 0.05). Example with two partitions: step 50, second partition base 50, setup reports 52,
	 * transfer starts at 55, and halfway through its blocks reports 55 + 0.5 * 42.5 = 76.
	 */
	public static final double setupProgressShare = 0.05;
	public static final double transferProgressShare = 0.10;
	public static final double finishProgressShare = 0.05;
	/**
	 * The consumer loop only recomputes progress after this many written blocks, and only if the
	 * block number has advanced past the last reported one.
	 */
	public static final int blocksPerProgressUpdate = 20;

	/**
	 * String partition IDs, each looked up by primary key against the host in doWork.
	 */
	protected Vector partitionNames;
	protected QuotaTracker quota;
	protected AgentSocket agentSocket;
	protected ProtocolStream protocol;
	protected Host host;
	protected Set set;
	protected Incremental incremental;
	protected Incremental lastIncremental;

	/**
	 * Filled in negotiateBackup; multiplied into the queue size and passed to the NetProducer.
	 */
	protected int parallelism; // Parallelism reported by the client
	protected int blockSize; // Block size reported by the client
	protected long blockCount; // Count of blocks on the device

	// Local string to hold the mount point of the partition being backed up
	protected String mountPoint = null;

	// Utility buffers to store checksums
	protected ByteBuffer checksumBuffer;
	/**
	 * The same 16-byte array is wrapped by checksumBuffer, so the digest written into checksum in
	 * sendBlockBatch is what checksumBuffer sends.
	 */
	protected byte[] checksum;

	// Helpers for reporting progress
	protected int progressStep;
	/**
	 * progressStep times the number of partitions already counted by iPartiton in doWork.
	 */
	protected int progressBase;
	/**
	 * Block number of the last progress report; updates are only sent when a block's number is
	 * higher than this.
	 */
	protected long lastReportedBlock;
	protected int blocksSinceReport;

	// Incremental Group this worker belongs to
	protected IncrementalGroup incrementalGroup;

	// Mysql incrementals
	protected transient List mysqlIncrementals;

	/**
	 * Message table indexed by position; every log and exception text in this class is taken from
	 * it by index.
	 */
	private static final String[] strings;

	static {
		// Encoded literals, decoded with a repeating five-character XOR key
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		// Each character at position j is XORed with key[j % 5]; for example position 7 uses
		// key[2], which is 16. Results are interned so equal strings share one instance.
		char[] key = { 127, 79, 16, 36, 58 };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ key[j % key.length]);
			}
			strings[i] = new String(chars).intern();
		}
	}

	/**
	 * The checksum array is allocated once and reused for every batch this worker sends.
	 */
	public PartitionBackupWorker(TaskSignal signal, TaskRun taskRun,
			Vector partitionNames, IncrementalGroup incrementalGroup) {
		super(signal, taskRun);
		this.incrementalGroup = incrementalGroup;
		this.partitionNames = partitionNames;

		this.checksum = new byte[16]; // 16-byte checksum
		this.checksumBuffer = ByteBuffer.wrap(checksum);
	}

	/**
	 * Looks up the active set, creates one QuotaTracker for the whole run, then backs up each
	 * listed partition in order. A partition not found in the database is skipped with a warning,
	 * while any other lookup or backup failure ends the run. On a ServerException or
	 * BlockStoreException a final int is written to the agent if a socket is still held; the quota
	 * is released in all cases.
	 */
	@Override
	public void doWork() throws DirtyException, ServerException,
			InterruptedException {
		// Counts partitions that reached the end of the loop body, including those skipped through
		// break partitionChecks; only not-found partitions (continue) leave it unchanged, so
		// progressBase reflects the loop position of the rest.
		int iPartiton = 0;
		String partitionId = null;
		try {
			this.host = this.run.getHost(); // Set up host reference

			// Check interrupt state
			signal.checkInterrupt();

			// Set up set reference
			try {
				// OMException and OMNotFoundException produce different messages, but both are
				// logged with the task run ID and rethrown, so the run cannot proceed without a
				// set.
				set = PeerClientFactory.getPeerClientFactory()
						.getSetPeerClient().doGetByPK(host.getActiveSetID(),
								host);
			} catch (OMException omx) {
				ServerException serr = new ServerException(
						strings[44], omx);
				log.error(new TaskLog4JMsg(run.getTaskRunID(), serr.getMessage()));
				throw serr;
			} catch (OMNotFoundException onfx) {
				ServerException serr = new ServerException(
						strings[52]
								+ host.getActiveSetID()
								+ strings[57], onfx);
				log.error(new TaskLog4JMsg(run.getTaskRunID(), serr.getMessage()));
				throw serr;
			}

			// Create quota tracker
			quota = new QuotaTracker(signal, set);

			signal.checkInterrupt();

			/* Calculate the progress step for per-partition reporting */
			progressStep = 100 / partitionNames.size();

			for (Iterator iterator = partitionNames.iterator(); iterator
					.hasNext();) {
				partitionId = (String) iterator.next();

				// Check interrupt state
				signal.checkInterrupt();

				// Find the partition ID in the database
				Partition partition = null;

				// A general OMException aborts the whole run, while OMNotFoundException only logs
				// and moves to the next partition.
				try {
					partition = PeerClientFactory
							.getPeerClientFactory()
							.getPartitionPeerClient()
							.doGetByPK(partitionId, host);
				} catch (OMException omx) {
					throw new ServerException(
							strings[59]
									+ partitionId + strings[8], omx);
				} catch (OMNotFoundException onexpx) {
					log.warn(new TaskLog4JMsg(run.getTaskRunID(),
							strings[48] + partitionId
									+ strings[53]));
					continue;
				}

				// Breaking out of this labeled block jumps to the iPartiton increment, skipping
				// the backup for this partition without ending the loop.
				partitionChecks: {
					// Skip unknown or unsupported device types
					if (partition.isUnknownUnsupportedType()) {
						log.warn(new TaskLog4JMsg(run.getTaskRunID(),
								strings[41]
										+ partition.getDevicePath() + strings[8]));
						if (!WorkerFlags.singlePass) {
							break partitionChecks;
						}
					}

					if (partition.isEnabled() && partition.isBackupable()) {
						// Set up incremental
						incremental = new Incremental(set, partition,
								incrementalGroup);
						incremental.setScheduledTask(run.getScheduledTask());
						// Retrieve the last incremental's data for this partition
						// in the current set
						if (!incremental.isSeed()) {

							lastIncremental = partition
									.getLastIncrementalForSet(set);
							if (!lastIncremental.isIncrementalFinished()) {
								throw new ServerException(
										strings[43]
												+ partitionId
												+ strings[58]);
							}

						}

						// The "Finished" field stays false until the backup
						// has completed
						signal.checkInterrupt();
						// Saved before the transfer so the incremental has an ID for the log
						// lines, the MySQL incrementals and the block-store increment, while its
						// finished flag is still false.
						incremental.save();

						progressBase = progressStep * iPartiton;

						log.info(new TaskLog4JMsg(run.getTaskRunID(),
								strings[49]
										+ partition.getDevicePath() + strings[42]
										+ set.getSetID() + strings[55]
										+ incremental.getIncrementalID() + strings[8]));
						backupPartition(partition);
						log.info(new TaskLog4JMsg(run.getTaskRunID(),
								strings[56]
										+ partition.getDevicePath() + strings[42]
										+ set.getSetID() + strings[55]
										+ incremental.getIncrementalID()
										+ strings[8]));

						// Backup has now completed, check off the flag indicating
						// the data is available
						try {
							incremental.setIncrementalFinished(true);
							incremental.save();

							// mysqlIncrementals is rebuilt by createMysqlIncrementals inside
							// backupPartition, and statuses are set from the agent's report at the
							// end of the transfer. Entries with status 0 get flag 1 and are saved
							// without processing; the rest go to MysqlIncrementalProcessor.
							for (int iMysqlIncrementals = 0; iMysqlIncrementals < mysqlIncrementals
									.size(); iMysqlIncrementals++) {
								if (((MYSQLIncremental) mysqlIncrementals
										.get(iMysqlIncrementals)).getStatus() == 0) {
									((MYSQLIncremental) mysqlIncrementals
											.get(iMysqlIncrementals))
											.setFlags(1);
									((MYSQLIncremental) mysqlIncrementals
											.get(iMysqlIncrementals)).save();
									if (!WorkerFlags.singlePass) {
										continue;
									}
								}
								try
								{
									File setDirectory = FileLayerFactory.PartitionLayer
											.getSetDirectory(host, set, set
													.getStorageDisk(), true);

									MysqlIncrementalProcessor.process(signal, run, set, setDirectory,
											(MYSQLIncremental) mysqlIncrementals
													.get(iMysqlIncrementals), quota);
								} catch (Throwable e) {
									log.error(new TaskLog4JMsg(run
											.getTaskRunID(),
											strings[45]));
								}

								if (WorkerFlags.singlePass)
									break;
							}
						} catch (OMException omx) {
							// A failure saving the finished flags is turned into a
							// ServerException, which reaches the catch below and ends the run.
							throw new ServerException(
									strings[40], omx);
						}
					} else {
						// Enabled but not backupable partitions are skipped with a warning;
						// disabled ones are also only logged.
						if (!partition.isBackupable() && partition.isEnabled()) {
							log.warn(new TaskLog4JMsg(run.getTaskRunID(),
									strings[47]
											+ partition.getDevicePath() + strings[8]));
							if (!WorkerFlags.singlePass) {
								break partitionChecks;
							}
						}
						if (!partition.isEnabled()) {
							log.warn(new TaskLog4JMsg(run.getTaskRunID(),
									strings[46]
											+ partition.getDevicePath() + strings[8]));
						}
					}
				}
				iPartiton++;

				if (WorkerFlags.singlePass)
					break;
			}
		} catch (DirtyException dx) {
			if (log.isDebugEnabled()) {
				log.debug(strings[51]);
			}
			throw dx;
		} catch (BlockStoreException ex) {
			if (log.isDebugEnabled()) {
				log.debug(strings[50]);
			}

			// Send agent info about our ServerException
			if (agentSocket != null) {
				try {
					agentSocket.writeInt(3790071283L);
				} catch (ServerException sx) {
				}
			}

			throw new ServerException(strings[54], ex);
		} catch (ServerException serr) {
			if (log.isDebugEnabled()) {
				log.debug(strings[50]);
			}

			// Send agent info about our ServerException
			if (agentSocket != null) {
				try {
					agentSocket.writeInt(3790071283L);
				} catch (ServerException sx) {
				}
			}

			throw serr;
		} finally {

			// Runs on success and failure alike, so the quota taken for the set is always released
			// once per doWork call.
			if (quota != null) {
				quota.release();
			}

			if (agentSocket != null) {
				// This will have already been set to null unless a
				// ServerException occured somewhere down the road
				// Try to disconnect it nicely
				agentSocket.sendDisconnect();
			}
		}
	}

	/**
	 * Replaces mysqlIncrementals with a new list for the given partition. Instances are fetched
	 * only when the host's MySQL module flag is on and the key check reports module 3974883050L
	 * enabled. KeyException is fatal, OMNotFoundException means nothing to back up, and any other
	 * OMException is logged and leaves the list empty. Each fetched instance becomes a saved
	 * MYSQLIncremental tied to the current incremental.
	 */
	private void createMysqlIncrementals(Partition currentPartition)
			throws OMException, ServerException {
		Records mysqlInstances = null;
		// A fresh list per partition keeps list positions aligned with the instance order sent by
		// sendMysqlInstanceInfo and the status order the agent reports back.
		mysqlIncrementals = new Vector();

		try {
			if (host.isMySQLBackupModuleEnabled()
					&& KeyCheckClientFactory.getKeyCheckClient().isModuleEnabled(
							3974883050L)) {
				mysqlInstances = PeerClientFactory.getPeerClientFactory()
						.getMYSQLInstancePeerClient()
						.doGetAllHostPartitionPath(host, currentPartition, 0,
								Integer.MAX_VALUE);
			}

			if (mysqlInstances != null && !mysqlInstances.isEmpty()
					&& !host.isMySQLBackupModuleEnabled()) {
				log
						.warn(Feature
								.featureToString(3974883050L)
								+ strings[18]);
				mysqlInstances = null;
			}
		} catch (KeyException e) {
			throw new ServerException(
					strings[19]);
		} catch (OMNotFoundException omnfx) {
			/* Nothing to back up */
		} catch (OMException e) {
			log.info(new TaskLog4JMsg(run.getTaskRunID(),
					strings[17]));
		}

		if (mysqlInstances != null) {
			Iterator i = mysqlInstances.iterator();
			while (i.hasNext()) {
				MYSQLInstance mi = (MYSQLInstance) i.next();
				MYSQLIncremental mys = new MYSQLIncremental(mi, incremental);
				mysqlIncrementals.add(mys);
				mys.save();
				if (WorkerFlags.singlePass)
					break;
			}
		}
	}

	/**
	 * Runs one partition's transfer: MySQL incrementals, block store, agent connection,
	 * negotiation, a checksummed data exchange, then the producer/consumer copy into a new
	 * increment. After the blocks it reads a 56-byte header, performs a second checksummed
	 * exchange, reads MySQL statuses and the agent's acknowledgement. The increment handle is
	 * finished with true only if every step succeeded; the outer finally stops the queue and
	 * releases the socket, pool and block store even on failure.
	 */
	private void backupPartition(Partition activePartition)
			throws DirtyException, ServerException, InterruptedException,
			BlockStoreException {
		BlockStore blockStore = null;
		BlockHandle newIncrementBlockHandle = null;

		ProducerConsumerQueue blockQueue = null;
		GenericObjectPool blockPool = null;

		// Only the total counter is incremented in the loop below; both are printed in the summary
		// log.
		int static_blocksInCurrentBatch_dirtyBlocks, static_blocksInCurrentBatch_total;

		static_blocksInCurrentBatch_dirtyBlocks = static_blocksInCurrentBatch_total = 0;

		long sst = System.currentTimeMillis();

		signal.checkInterrupt();
		createMysqlIncrementals(activePartition);

		signal.checkInterrupt();

		// Create key class for use with the block store
		BlockStoreKey key = new BlockStoreKey(host, set, activePartition);

		NetProducer netBlockProducer;
		long sstat_npStartTime;
		long sstat_npStartBytes;
		long sstat_npEndTime;
		long sstat_npEndBytes;

		long totalQueueWaitTime = 0;

		try {
			// If we're not in seeding mode then open the existing block store
			if (!incremental.isSeed()) {
				blockStore = BlockStoreFactory.getInstance()
						.openBlockStore(host, set, set.getStorageDisk(),
								key);
			}

			try {
				agentSocket = new AgentSocket(run.getTask(), host);
			} catch (CryptoException e) {
				throw new ServerException(e);
			}
			protocol = new ProtocolStream(agentSocket);

			signal.checkInterrupt();
			negotiateBackup(activePartition, blockStore);

			if (log.isDebugEnabled()) {
				log
						.debug(strings[63]);
			}

			// The returned bytes are not used here; the call performs one checksummed
			// receive-and-acknowledge exchange with the agent before the block stream starts.
			receiveVerifiedData();

			signal.checkInterrupt();

			// Seeds get a new block store
			if (incremental.isSeed()) {
				EncryptionType et = EncryptionType.NONE;
				if (set.getEncryptionType() == 1) {
					et = EncryptionType.BLOWFISH;
				}
				blockStore = BlockStoreFactory.getInstance()
						.createBlockStore(host, set, set.getStorageDisk(),
								key, 32768,
								SqliteJDBCBlockStore.VacuumMode.VACUUM_MODE_INCREMENTAL,
								et, (int) blockSize);
			}

			assert (blockStore != null) : strings[60];

			// Check interrupt state before dumping data into blockStore
			signal.checkInterrupt();

			// Create a new block handle for this increment
			CompressionType ct = CompressionType.NONE;
			// Compression type 1 selects ZLIB; any other value stores blocks uncompressed.
			if (set.getCompressionType() == 1) {
				ct = CompressionType.ZLIB;
			}

			// The handle is sized by the agent's block count and is always closed by the inner
			// finally with completeStatus.
			newIncrementBlockHandle = blockStore.beginIncrement(
					blockCount, ct);

			boolean completeStatus = false;
			try {
				// Set up our block queue, to hold queueSize * parallelism
				// blocks
				int queueSize = parallelism
						* Integer.getInteger(strings[72], 5)
								.intValue();

				blockQueue = new ProducerConsumerQueue(queueSize);

				log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[69]
						+ queueSize + strings[74]).toString());

				// Create an object pool for the data blocks flowing through the
				// blockQueue
				blockPool = new GenericObjectPool(
						new ProducerConsumerBlockFactory(blockStore
								.getBlockSize(), set.getEncryptionType()));
				blockPool
						.setWhenExhaustedAction(GenericObjectPool.WHEN_EXHAUSTED_BLOCK);
				blockPool.setMinIdle(2);
				blockPool.setMaxIdle(queueSize);
				blockPool.setMaxActive(queueSize + 2);

				// Create a net block producer to produce blocks for this worker
				netBlockProducer = new NetProducer(blockQueue, blockPool, signal,
						run, agentSocket, protocol, blockStore
								.getBlockSize(), parallelism, set.getEncryptionType());
				netBlockProducer.setName(strings[76]+key+strings[73]+incremental.getIncrementalID()+"");

				// Store the timer on the producer's speed
				sstat_npStartTime = System.currentTimeMillis();
				// Byte counter snapshot; the difference at the end gives the throughput logged
				// below.
				sstat_npStartBytes = agentSocket.getBytesRead();

				// Start the producer
				netBlockProducer.start();

				// Store current progress
				double currentProgress = progressBase + progressStep
						* transferProgressShare;
				updateRunProgress((int) currentProgress);

				// Keep track of current block
				blocksSinceReport = 0;
				lastReportedBlock = 0;

				// Keep going through block producer queue until done
				while (!blockQueue.consumerShouldStop()) {
					DataBlock blk = null;

					long begin = System.currentTimeMillis();

					// The 500 ms poll keeps signal.checkInterrupt running at least twice a second
					// while the queue is empty.
					while (blk == null && !blockQueue.consumerShouldStop()) {
						// Check interrupt state flag
						signal.checkInterrupt();

						// Dequeue a block. Do not spend too much time in here
						try {
							blk = (DataBlock) blockQueue
									.poll(500L);
						} catch (InterruptedException ix) {
							if (WorkerFlags.singlePass)
								break;
						}
					}

					long end = System.currentTimeMillis();

					totalQueueWaitTime += (end - begin);

					if (blk != null) {
						try {
							// Write the block to the store
							byte[] carbonCopy = new byte[blk.length];
							System.arraycopy(blk.data, 0, carbonCopy, 0,
									blk.length);

							newIncrementBlockHandle.write(new BlockData(blk
									.blockIndex, blk.hash,
									false, carbonCopy, blk.storedLength));

							static_blocksInCurrentBatch_total++;

							// Keep track of #blocks since last progress
							// report
							blocksSinceReport++;
							// Example: step 50, base 0, 1000 blocks; at block 500 progress is 5 +
							// 500 / 1000 * (50 - 50 * 0.15) = 26.25, reported as 26.
							if (blocksSinceReport == blocksPerProgressUpdate
									&& blk.getBlockNumber() > lastReportedBlock) {
								lastReportedBlock = blk.getBlockNumber();

								// Calculate new progress
								updateRunProgress((int) (currentProgress
										+ (double) lastReportedBlock / blockCount * (progressStep - progressStep
												* (transferProgressShare + finishProgressShare))));
								blocksSinceReport = 0;
							}
						} finally {
							// Always return the data block
							try {
								// Returned even when the write throws, so a failure cannot leak
								// pool capacity and stall the producer; a failed return is only
								// logged.
								blockPool.returnObject(blk);
							} catch (Throwable e) {
								log
										.error(
												strings[79],
												e);
							}
							blk = null;
						}

					}

					if (WorkerFlags.singlePass)
						break;
				}

				// Once our block consumer loop is done, be sure to join with
				// producer to ensure it has actually finished
				while (netBlockProducer.isAlive()) {
					signal.checkInterrupt();
					try {
						netBlockProducer.join(500L);
					} catch (InterruptedException ix) {
						if (WorkerFlags.singlePass)
							break;
					}
				}

				// Check to see if our producer encountered any exceptions
				netBlockProducer.throwExceptionIfError();

				// More stats
				sstat_npEndBytes = agentSocket.getBytesRead();
				sstat_npEndTime = System.currentTimeMillis();

				signal.checkInterrupt();

				if (log.isDebugEnabled()) {
					log
							.debug(strings[71]);
				}

				// This 56-byte header is stored with the incremental; negotiateBackup reads it
				// back through readHeader for the next non-seed incremental and sends it to the
				// agent.
				byte[] mysqlbuf = new byte[56];
				protocol.readFully(mysqlbuf);
				FileLayerFactory.PartitionLayer.writeHeader(incremental, mysqlbuf);

				receiveVerifiedData();
				agentSocket.writeInt(3790071281L);

				// The statuses are assigned to mysqlIncrementals by position, matching the order
				// sent by sendMysqlInstanceInfo; doWork then treats status 0 entries differently.
				if (agentSocket.isVersionAtLeast(65546L)
						&& agentSocket.getHost().isLinuxHost()) {
					try {
						protocol.receivePayload();
					} catch (CryptoException e) {
						throw new ServerException(e);
					}
					long nmysql = protocol.readInt();
					for(int iMysqlIncrementals=0;iMysqlIncrementals<nmysql;iMysqlIncrementals++) {
						((MYSQLIncremental) mysqlIncrementals.get(iMysqlIncrementals)).setStatus(protocol.readInt());
						if(WorkerFlags.singlePass)break;
					}
				}

				// Check client acknowledgement
				if (agentSocket
						.isVersionAtLeast(65539L)) {
					agentSocket.expectCommand(3790072053L);
				}

				// Nulling the field after a clean disconnect keeps the outer finally and doWork
				// from disconnecting or notifying the agent a second time.
				agentSocket.sendDisconnect();
				agentSocket = null;

				// Mark complete status
				completeStatus = true;
			}
			finally {
				newIncrementBlockHandle.finish(completeStatus);
			}
		} finally {
			// Shutdown queue consumer
			if (blockQueue != null) {
				blockQueue.setMustStop(true);
			}

			// Close client socket and release memory
			if (agentSocket != null) {
				try {
					agentSocket.sendDisconnect();
				} catch (Throwable tx) {
					log.error(strings[61],
							tx);
				}
				agentSocket = null;
			}

			// Close pool
			if (blockPool != null) {
				try {
					blockPool.close();
				} catch (Throwable tx) {
					log.error(strings[75],
							tx);
				}
				blockPool = null;
			}

			// Close block store
			if (blockStore != null) {
				try {
					BlockStoreFactory.getInstance().releaseBlockStore(key, blockStore);
				} catch (Throwable tx) {
					log.error(strings[68],
							tx);
				}
				blockStore = null;
			}
		}

		// These values are only set in memory; doWork saves the incremental after this method
		// returns.
		incremental.setDirtyBytes(netBlockProducer.getTotalBytesOfBlockDataRead());
		incremental.setIncrementalFinished(true);

		if (System.currentTimeMillis() - sst == 0L) {
			long minimumTime = 1L;
		}
		if (sstat_npEndTime - sstat_npStartTime == 0L) {
			long minimumTime = 1L;
		}
		// Example: 10,000,000 bytes read over 4000 ms gives 10,000,000 / 4.0 = 2,500,000 bytes per
		// second.
		double bytesPerSecond = (sstat_npEndBytes - sstat_npStartBytes)
				/ ((sstat_npEndTime - sstat_npStartTime) / 1000.0);

		log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[78]
				+ static_blocksInCurrentBatch_total + strings[67]
				+ static_blocksInCurrentBatch_dirtyBlocks + strings[8]));
		log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[66]
				+ Quota.getFriendlyString(netBlockProducer.getTotalBytesOfBlockDataRead())
				+ strings[70]));
		log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[77]
				+ totalQueueWaitTime + strings[65]));
		log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[62]
				+ netBlockProducer.getQueueWaitTime() + strings[65]));
		log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[64]
				+ Quota.getFriendlyBPSString(bytesPerSecond) + strings[8]));
	}

	/**
	 * Sends one batch with a checksum computed over the whole batch, then waits for the agent's
	 * verdict. Status 3790072130L means accepted, 3790072561L asks for the same bytes again, and
	 * any other status throws at once. After maxRetries resend requests it throws with the attempt
	 * count. A batch with no blocks returns before anything is written to the socket.
	 */
	private void sendBlockBatch(ByteArrayOutputStream batchStream, int nBlocks)
			throws ServerException, InterruptedException {
		boolean success = false;
		int retries;

		// Check interrupt state
		signal.checkInterrupt();

		// Create block checksum
		BlockChecksum checker = new BlockChecksum();

		if (nBlocks <= 0)
			return;

		// Get the content of the blockstream
		byte[] batchBytes = batchStream.toByteArray();

		// Update checksum
		checker.update(batchBytes);
		// clear resets position to 0 and limit to 16, so the whole digest is available to send.
		checksumBuffer.clear();
		try {
			checker.digestInto(checksum, 0, 16);
		} catch (DigestException e) {
			throw new ServerException(e);
		}

		// Notify the client
		agentSocket.writeInt(3790072128L);

		// Write the number of blocks following
		agentSocket.writeInt(nBlocks);

		retries = 0;
		// Only the data and checksum are repeated on a resend; the batch command and block count
		// are written once before the loop.
		while (retries < maxRetries) {
			retries++;

			// Send block data through
			agentSocket.writeBuffer(ByteBuffer.wrap(batchBytes));

			// Send checksum
			agentSocket.writeInt(3790072129L);
			agentSocket.writeBuffer(checksumBuffer);

			// Wait for the client's response
			long status = agentSocket.readCommand();

			if (status == 3790072130L) {
				success = true;
				if (!WorkerFlags.singlePass)
					break;
			}

			if (status != 3790072561L) {
				throw new ServerException(strings[13] + status
						+ strings[8]);
			}

			// Client asked for a resend
			log.warn(new TaskLog4JMsg(run.getTaskRunID(), strings[28]));
			if (WorkerFlags.singlePass)
				break;
		}
		if (!success) {
			throw new ServerException(strings[30]
					+ retries + strings[29]);
		}
	}

	/**
	 * Streams every stored block of lastIncremental back to the agent so it can verify against the
	 * device. It sends the block count and batch size, then batches of records, each a 4-byte
	 * block index followed by the block data, through sendBlockBatch. After the final batch it
	 * writes 3790072127L and blocks until the agent answers 3790071281L. IOExceptions are rethrown
	 * as BlockStoreException.
	 */
	private void sendPreviousIncrement(BlockStore blockStore)
			throws ServerException, InterruptedException, BlockStoreException {
		BlockInfo prevIncrement;
		long blockContentLength;
		try {
			agentSocket.writeInt(3790071281L);

			log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[27]));

			// Reset output aggregate stream
			protocol.reset();

			// Get block info for this previous increment
			prevIncrement = blockStore.openIncrement(lastIncremental
					.getIncrementalID());

			try {
				blockContentLength = prevIncrement.getBlockCount();

				// Send block count and batch size
				protocol
						.writeInt(3790072132L);
				protocol.writeInt(blockContentLength);
				protocol.writeInt(blocksPerBatch);

				// Flush the aggregate outputstream
				protocol.flushToSocket();

				log
						.info(new TaskLog4JMsg(run.getTaskRunID(), strings[26]));

				// Prepare an iterator over the stored blocks
				BlockEnumerator ppi = AbstractFileSystem
						.create(prevIncrement).getBlockEnumerator();

				Stopwatch timeToEnumerate = new Stopwatch();
				Stopwatch timeToValidate = new Stopwatch();
				Stopwatch timeToRead = new Stopwatch();
				timeToValidate.start();
				int blocksInBatch = 0;
				long index = -1;
				long blocksDone = 0;
				ByteArrayOutputStream batch = new ByteArrayOutputStream();
				timeToEnumerate.start();
				// next(index) starts from -1 and returns the next stored index, or -1 when no
				// block remains.
				while ((index = ppi.next(index)) != -1) {
					timeToEnumerate.stop();
					signal.checkInterrupt();
					// The current batch is flushed before the next block is added, so batch size
					// is checked once per enumerated block.
					if (blocksInBatch + 1 == blocksPerBatch) {
						sendBlockBatch(batch, blocksInBatch);
						blocksInBatch = 0;
						batch.reset();
					}
					timeToRead.start();
					byte[] block = prevIncrement
							.readBlock(index);
					timeToRead.stop();
					blocksDone++;

					// A null read is counted in blocksDone but adds nothing to the batch or
					// blocksInBatch.
					if (block != null) {
						byte[] blen = new byte[4];
						try {
							ByteUtil.putInt((byte[]) blen,
									(int) 0, (long) index);
						} catch (UtilException e) {
						}

						// Write block number
						batch.write(blen);
						// Write block data
						batch.write(block);

						// Increment our counter
						blocksInBatch++;
					}

					timeToEnumerate.start();
					if (WorkerFlags.singlePass)
						break;
				}
				timeToEnumerate.stop();
				// Sends the last partial batch; if it holds no blocks sendBlockBatch returns
				// without writing.
				sendBlockBatch(batch, blocksInBatch);

				timeToValidate.stop();
				System.out.println(strings[25] + timeToValidate.getElapsed());
				System.out.println(strings[23] + timeToEnumerate.getElapsed());
				System.out.println(strings[22] + timeToRead.getElapsed());
				System.out.println(strings[24] + (blocksDone * 1000.0D / timeToValidate.getElapsed()));

			} finally {
				// The increment is closed in this finally even when a batch send fails.
				prevIncrement.close();
				prevIncrement = null;
			}
			agentSocket
					.writeInt(3790072127L);

			// Block this thread until the agent has acknowledged all blocks
			agentSocket
					.expectCommand(3790071281L);

			log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[21]));

		} catch (IOException ex) {
			throw new BlockStoreException(
					strings[20], ex);
		}
	}

	/**
	 * Receives one length-prefixed data block, acknowledges it, then reads the agent's status and
	 * 16-byte checksum. Status 3790071283L and any status other than 3790072050L throw. If the
	 * agent's checksum differs from the one computed here, 3790072052L is written and the whole
	 * exchange repeats; on a match 3790072051L is written and the data returned.
	 */
	private byte[] receiveVerifiedData() throws ServerException {
		byte[] newData = null;
		byte[] clientMd5 = new byte[16];
		while (true) {
			BlockChecksum checksummer = new BlockChecksum();

			agentSocket
					.expectCommand(3790072049L);

			long length = agentSocket.readLong();
			// Java arrays are indexed by int, so a length outside 0..Integer.MAX_VALUE cannot be
			// allocated and is rejected before reading.
			if (length < 0 || length > Integer.MAX_VALUE) {
				throw new ServerException("Invalid data length " + length);
			}
			int count = (int) length;

			if (log.isDebugEnabled()) {
				log.debug(strings[81] + count + strings[8]);
			}

			newData = new byte[count];

			agentSocket
					.readBuffer(ByteBuffer.wrap(newData));

			if (log.isDebugEnabled()) {
				log.debug(strings[83] + newData[0]);
			}

			// The data is acknowledged before its checksum is verified; verification is answered
			// separately below.
			agentSocket.writeInt(3790071281L);

			// Get checksum reported by client

			long status = 0;
			byte[] curentMd5;

			checksummer.updateRange(newData, 0, count);
			curentMd5 = checksummer.digest();

			try {
				protocol.receivePayload();
			} catch (CryptoException e) {
				throw new ServerException(e);
			}
			status = protocol.readInt();

			if (status == 3790071283L) {
				throw new ServerException(
						strings[80]);
			}

			if (status != 3790072050L) {
				throw new ServerException(strings[13]
						+ status + strings[8]);
			}

			protocol.readFully(clientMd5);
			if (!Arrays.equals(clientMd5, curentMd5)) {
				log.warn(new TaskLog4JMsg(run.getTaskRunID(), strings[82]));
				agentSocket
						.writeInt(3790072052L);
				if (!WorkerFlags.singlePass)
					continue;  //retry
			}

			agentSocket.writeInt(3790072051L);
			break;
		}
		return newData;
	}
	
	/**
	 * For each MySQL payload the agent reports, reads a length-prefixed block and imports it into
	 * a MysqlFileLayer file in the set directory, named from the incremental's file name plus a
	 * suffix. Failures for one instance are caught, flag that MYSQLIncremental with 1 and are
	 * logged, so the remaining instances are still read. CryptoException from receiving a payload
	 * is fatal.
	 */
	private void receiveMysqlFiles() throws ServerException {
		MysqlFileLayer mfl = null;
		FileLayerConfig flc = null;
		
		try {
			protocol.receivePayload();
			long nmysql = protocol.readInt();
			for(int iMysqlIncrementals=0;iMysqlIncrementals<nmysql;iMysqlIncrementals++) {
				MYSQLIncremental mi = (MYSQLIncremental)mysqlIncrementals.get(iMysqlIncrementals);
				protocol.receivePayload();
				long mysqlLength = protocol.readInt();
				// The length becomes an int buffer size, so values outside 0..Integer.MAX_VALUE
				// are rejected before allocation.
				if (mysqlLength < 0 || mysqlLength > Integer.MAX_VALUE) {
					throw new ServerException("Invalid data length " + mysqlLength);
				}
				MysqlBlock pb = new MysqlBlock((int)mysqlLength);
				protocol.readFully(pb.getBuffer());
				try {
					
					File setDirectory = null;
					try {
						setDirectory = FileLayerFactory.PartitionLayer.getSetDirectory(host, set, set.getStorageDisk(), true);
					} catch (FileLayerException e) {
						log.error(new TaskLog4JMsg(run.getTaskRunID(), strings[31] + host.getActiveSetID() + strings[8]));
						log.error(new TaskLog4JMsg(run.getTaskRunID(), e.getMessage()));
						throw e;
					}
					
					File filePath;
					try {
						filePath = new File(setDirectory, mi.getFileName() + strings[38]);
					} catch(NullPointerException npx) {
						throw new ServerException(strings[37], npx);
					}
					// Open new or existing mysql layer
					
					try {
						flc = new FileLayerConfig(filePath, strings[32], false);
						mfl = new MysqlFileLayer(flc);
						mfl.open(incremental.getSet().getSetID(), incremental.getIncrementalID(), incremental.getDevice().getDeviceType(), quota);
						
						if(log.isDebugEnabled()) {
							log.debug(strings[35] + mfl.getEntryCount() + strings[34] + mfl.getTotalLength() + "");
						}
						
						mfl.importBlock(pb, quota);
					}catch(FileLayerException flx) {
						String errMsg = flx.getMessage();
						if(errMsg == null)
							errMsg = "";
						throw new ServerException(strings[39] + errMsg, flx);
					}finally {
						// Layer and config are closed whether the import succeeded or failed.
						if(mfl != null) mfl.close();
						if(flc != null) flc.close();
					}
					
				}catch(Throwable thx) {
					// Flag 1 is the same value doWork sets for status 0 entries.
					mi.setFlags(1);
					log.error(new TaskLog4JMsg(run.getTaskRunID(), strings[33] + mi.getMysqlInstance().getDescription() + strings[36] + thx.getMessage()) , thx);
				}
				if(WorkerFlags.singlePass)break;
			}
		} catch (CryptoException e) {
			throw new ServerException(e);
		}
	}

	/**
	 * Writes the instance count, then for each instance the user, password, socket type, port and
	 * socket path. Strings are length-prefixed, and the port goes as decimal text, so port 3306
	 * becomes length 4 followed by the bytes of "3306". Nothing is flushed here; negotiateBackup
	 * sends it with the rest of its opening message.
	 */
	private void sendMysqlInstanceInfo() throws ServerException {
		if(mysqlIncrementals.size() > 0)
			log.info(strings[14] + mysqlIncrementals.size() + strings[16]);
		
		protocol.writeInt(mysqlIncrementals.size());
		for(int miIdx=0;miIdx < mysqlIncrementals.size();miIdx++) {
			log.info(strings[15]);
			
			MYSQLInstance mi = ((MYSQLIncremental)mysqlIncrementals.get(miIdx)).getMysqlInstance();
			
			protocol.writeInt(mi.getMysqlUser().length());
			protocol.writeBytes(mi.getMysqlUser().getBytes());

			protocol.writeInt(mi.getMysqlPass().length());
			protocol.writeBytes(mi.getMysqlPass().getBytes());

			protocol.writeInt(mi.getSocketType());
			
			protocol.writeInt((Integer.toString(mi.getMysqlPort())).length());
			protocol.writeBytes( (Integer.toString(mi.getMysqlPort())).getBytes());

			protocol.writeInt((mi.getMysqlSocket()).length());
			protocol.writeBytes( (mi.getMysqlSocket()).getBytes());
			
			if(WorkerFlags.singlePass)break;
			
		}
	}

	/**
	 * Builds and flushes one opening message: start command, incremental count, device path,
	 * compression and encryption settings, two zero ints, a 56-byte header, and on newer Linux
	 * agents the file system type and MySQL instance details. The agent must answer with exactly
	 * one int equal to 3790071281L. MySQL files are received next, then the agent may request the
	 * previous increment once, before 3790072047L introduces parallelism, block size, block count
	 * and optionally the mount point. The partition is updated and saved, and the agent is
	 * acknowledged.
	 */
	private void negotiateBackup(Partition partition, BlockStore blockStore)
			throws ServerException, InterruptedException, BlockStoreException {
		byte[] oldBuf = null;

		long agentCommand = 0; // start with a known negative state

		boolean sentPreviousIncrement = false;

		// Check interrupted state
		signal.checkInterrupt();

		// Clear protocol stream
		protocol.reset();

		// Send the backup parameters
		protocol.writeInt(3790072046L);
		protocol.writeInt(incremental.getIncrementalCount());
		protocol.writeInt(incremental.getDevice().getDevicePath()
				.length());
		protocol.writeBytes(incremental.getDevice().getDevicePath()
				.getBytes());

		// Compression type
		protocol.writeInt(incremental.getSet().getCompressionType());
		// Compression level
		protocol.writeInt(incremental.getSet().getCompressionLevel());

		// Encryption type
		protocol.writeInt(incremental.getSet().getEncryptionType());
		protocol.writeInt(0L);
		protocol.writeInt(0L);

		// Send the stored header of the previous incremental if there is one
		boolean mysqlHeaderFound = false;
		// Only non-seed incrementals have a stored header; if it cannot be read the failure is
		// logged and 56 zero bytes are sent in its place.
		if (incremental.isSeed() == false) {
			try {
				oldBuf = FileLayerFactory.PartitionLayer.readHeader(incremental);
				mysqlHeaderFound = true;
			} catch (FileLayerException e) {
				log.info(strings[12] + e.getMessage());
			}
		}
		
		if(mysqlHeaderFound) {
			protocol.writeBytes(oldBuf);
			if(WorkerFlags.singlePass)
				protocol.writeBytes(new byte[56]);
		}else
			protocol.writeBytes(new byte[56]);
		
		// The optional fields follow a fixed order (file system type, then MySQL info), each gated
		// on agent version and a Linux host, and the agent reads them in that order.
		if(agentSocket.isVersionAtLeast(65548L)
				&& agentSocket.getHost().isLinuxHost())
			protocol.writeInt(partition.getFSType());
		
		// send mysql before the flush so we dont need to send two messages
		if(agentSocket.isVersionAtLeast(65546L)
				&& agentSocket.getHost().isLinuxHost())
			sendMysqlInstanceInfo();
		

		// Flush the aggregate outputstream
		protocol.flushToSocket();

		// Read response
		signal.checkInterrupt();

		try {
			protocol.receivePayload();
		} catch (CryptoException e) {
			throw new ServerException(e);
		}

		signal.checkInterrupt();

		// Check response is 4 bytes
		if (protocol.unreadCount() != 4) {
			throw new ServerException(
					strings[1]);
		}

		agentCommand = protocol.readInt();

		if (agentCommand == 3790071286L) {
			throw new ServerException(
					strings[9]);
		}

		if (agentCommand == 3790071280L) {
			throw new ServerException(
					strings[6]);
		}

		if (agentCommand != 3790071281L) {
			throw new ServerException(strings[13]
					+ agentCommand + strings[8]);
		}

		// Agents at version 65547 and above on Linux send MySQL files between the acknowledgement
		// and the verification loop, so they must be read here first.
		if(agentSocket.isVersionAtLeast(65547L)
				&& agentSocket.getHost().isLinuxHost())
			receiveMysqlFiles();

		do {
			try {
				protocol.receivePayload();
			} catch (CryptoException e) {
				throw new ServerException(e);
			}
			agentCommand = protocol.readInt();

			// Handle error data
			if (agentCommand == 3790071283L) {
				throw new ServerException(
						strings[7]);
			}

			// Anything other than a verification request ends the loop
			if (agentCommand != 3790072126L)
				break;

			if (incremental.isSeed()) {
				throw new ServerException(
						strings[3]);
			}

			if (sentPreviousIncrement) {
				throw new ServerException(
						strings[4]);
			}

			// Send the previous increment data
			sendPreviousIncrement(blockStore);

			sentPreviousIncrement = true;
		} while (!WorkerFlags.singlePass);

		// Whatever command ended the loop must be 3790072047L, which is followed by the parameters
		// read below.
		if (agentCommand != 3790072047L || WorkerFlags.singlePass) {
			throw new ServerException(strings[13]
					+ agentCommand + strings[8]);
		}

		// Check interrupted state
		signal.checkInterrupt();

		parallelism = (int) protocol.readInt();
		log.info(new TaskLog4JMsg(run.getTaskRunID(),
				strings[2] + parallelism + strings[0]));

		blockSize = (int) protocol.readInt();
		log.info(new TaskLog4JMsg(run.getTaskRunID(),
				strings[10] + blockSize + strings[8]));

		blockCount = protocol.readInt();
		log
				.info(new TaskLog4JMsg(run.getTaskRunID(), strings[11]
						+ blockCount
						+ strings[0]));

		// blockCount is a long, so the product is computed in long: 262,144 blocks of 4096 bytes
		// give 1,073,741,824.
		partition.setSize(blockCount * blockSize);

		// Only agents at version 65542 and above send a mount point; for older agents the
		// partition's stored mount point is left unchanged.
		if(agentSocket.isVersionAtLeast(65542L)) {
			mountPoint = protocol.readString();
			log.info(new TaskLog4JMsg(run.getTaskRunID(), strings[5] + mountPoint + strings[8]) );
			partition.setDeviceMountPoint(mountPoint);
		}

		partition.save();

		agentSocket.writeInt(3790071281L);

		signal.checkInterrupt();
		// With step 50 and base 0, this reports 50 * 0.05 = 2.5, truncated to 2.
		updateRunProgress((int) (progressBase + progressStep
				* setupProgressShare));
	}
}
