/*
 * Applies a host's pending incremental backups to each named partition's paged file layer, then
 * removes the incremental's files and records. doWork loads the host's active set and opens one
 * quota listener for the whole run. It then walks the partition names, gets a file layer for each
 * usable partition, and repeatedly takes the partition's last incremental for the set until that
 * one is finished or none is found. The private helpers take no arguments and read the shared
 * fields host, set, partition, fileLayer, incremental and quota, so doWork must set those fields
 * before it calls them.
 */
package com.dalralin.backup.server.task.worker.incremental;

import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.index.BlockResult;
import com.dalralin.backup.server.filelayer.index.IncrementalMap;
import com.dalralin.backup.server.filelayer.index.PageAddress;
import com.dalralin.backup.server.filelayer.paged.FileLayerWriter;
import com.dalralin.backup.server.filelayer.partition.FileLayerFactory;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.filelayer.quota.QuotaListener;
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
import com.dalralin.backup.server.task.worker.TaskWorker;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.ServerException;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class IncrementalWorker extends TaskWorker {

	/**
	 * Log4J logger; task-scoped messages are wrapped in TaskLog4JMsg so they carry the task run
	 * ID.
	 */
	private static Logger logger = Logger.getLogger(IncrementalWorker.class
			.getName());

	// Message texts, stored XOR-encoded
	private static final String[] MESSAGES = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "" });

	private Host host;
	private Set set;
	private Partition partition;
	private PartitionFileLayer fileLayer;
	private Incremental incremental;
	private Vector partitionNames;
	private QuotaListener quota;

	/**
	 * Each character is XORed with one of five keys, chosen by its position modulo 5, so the key
	 * sequence repeats every five characters; results are interned.
	 */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 29;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 119;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 11;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * The partition names are kept as given and iterated later in doWork; elements are cast to
	 * String there.
	 */
	public IncrementalWorker(TaskSignal signal, TaskRun run, Vector partitionNames) {
		super(signal, run);
		this.partitionNames = partitionNames;
	}

	@Override
	public void doWork() throws ServerException, InterruptedException {
		try {
			int totalSuccessPartitions = 0;
			host = this.run.getHost();
			try {
				set = PeerClientFactory.getPeerClientFactory()
						.getSetPeerClient().doGetByPK(host.getActiveSetID(),
								host);
			} catch (OMException e) {
				ServerException ex = new ServerException(
						MESSAGES[1], e);
				logger.error(new TaskLog4JMsg(this.run.getTaskRunID(), ex
						.getMessage()));
				throw ex;
			} catch (OMNotFoundException e) {
				ServerException ex = new ServerException(MESSAGES[6]
						+ host.getActiveSetID() + MESSAGES[9], e);
				logger.error(new TaskLog4JMsg(this.run.getTaskRunID(), ex
						.getMessage()));
				throw ex;
			}
			// A listener left from an earlier doWork call on this worker is closed before being
			// replaced, so only one is open at a time.
			if (quota != null) {
				quota.close();
			}
			quota = new QuotaListener(signal, set, true);
			signal.checkInterrupt();
			// A missing partition is logged and skipped, but an OMException while fetching one
			// aborts the whole run as a ServerException.
			for (Iterator i = partitionNames.iterator(); i.hasNext();) {
				signal.checkInterrupt();
				String partitionName = (String) i.next();
				try {
					try {
						this.partition = PeerClientFactory
								.getPeerClientFactory().getPartitionPeerClient()
								.doGetByPK(partitionName, host);
					} catch (OMException e) {
						throw new ServerException(MESSAGES[14]
								+ partitionName + MESSAGES[15], e);
					} catch (OMNotFoundException e) {
						logger.warn(new TaskLog4JMsg(this.run.getTaskRunID(),
								MESSAGES[5] + partitionName
										+ MESSAGES[0]
										+ MESSAGES[15]));
						continue;
					}
					// Disabled partitions and partitions of unknown or unsupported type are
					// skipped before any file layer is acquired.
					if (!this.partition.isEnabled()
							|| this.partition.isUnknownUnsupportedType()) {
						if (logger.isDebugEnabled()) {
							logger.debug(MESSAGES[19]
									+ this.partition.getDevicePath() + MESSAGES[15]);
						}
						continue;
					}
					try {
						fileLayer = FileLayerFactory.getInstance().getFileLayer(
								this.host, this.set, this.partition, false);
					} catch (FileLayerException e) {
						logger
								.error(new TaskLog4JMsg(this.run.getTaskRunID(),
										MESSAGES[8]
												+ this.host.getActiveSetID()
												+ "" + MESSAGES[3]
												+ partitionName
												+ MESSAGES[15]));
						logger.error(new TaskLog4JMsg(this.run.getTaskRunID(), e
								.getMessage()));
						throw e;
					}
					try {
						IncrementalDeleter deleter = new IncrementalDeleter(
								signal, run, this.set, this.partition);
						deleter.doWork();
					} catch (Throwable t) {
					}
					// populatedPartitionCount counts the incrementals applied on this partition,
					// not partitions; a partition adds one to totalSuccessPartitions only if at
					// least one incremental was applied.
					boolean hasMore = true;
					int populatedPartitionCount = 0;
					// apply the set's pending incrementals until none is left unfinished
					while (hasMore) {
						try {
							this.incremental = this.partition
									.getLastIncrementalForSet(this.set);
							// Setting hasMore to false and then continuing ends the loop, because
							// the while condition is checked next.
							if (this.incremental.isIncrementalFinished()) {
								hasMore = false;
								continue;
							}
							signal.checkInterrupt();
							logger.info(new TaskLog4JMsg(this.run
									.getTaskRunID(), MESSAGES[4]
									+ this.partition.getDevicePath()
									+ MESSAGES[16] + this.incremental.getIncrementalID()
									+ MESSAGES[15]));
							// A seed incremental does not replay blocks: it removes the
							// incremental file, the storage device file and the file layer's meta
							// and data files, then deletes every data-file record for this set and
							// device.
							if (this.incremental.isSeed()) {
								this.deleteIncrementalData();
								int removeCount = PeerClientFactory
										.getPeerClientFactory()
										.getOmDataFilePeerClient()
										.doDeleteAllSetDevice(this.set,
												this.partition);
								logger.info(new TaskLog4JMsg(this.run
										.getTaskRunID(),
										MESSAGES[20] + removeCount + MESSAGES[18]
												+ this.partition.getDevicePath()
												+ MESSAGES[16]
												+ this.incremental
														.getIncrementalID() + MESSAGES[15])
										.toString());
							} else {
								// The file layer is opened only on the non-seed path, because only
								// that path reads and writes its pages.
								try {
									this.fileLayer.open();
								} catch (FileLayerException e) {
									logger.error(new TaskLog4JMsg(this.run
											.getTaskRunID(),
											MESSAGES[10]
													+ this.host
															.getActiveSetID()
													+ "" + MESSAGES[3]
													+ partitionName + MESSAGES[15]));
									throw e;
								}
								try {
									applyIncrementalChanges();
								} catch (InvalidArgumentException e) {
									throw new ServerException(e);
								}
								if (logger.isDebugEnabled()) {
									logger
											.debug(MESSAGES[2]);
								}
								deleteIncrementalFile();
								if (logger.isDebugEnabled()) {
									logger
											.debug(MESSAGES[11]);
								}
								deleteStorageDevice();
								if (logger.isDebugEnabled()) {
									logger
											.debug(MESSAGES[17]);
								}
							}

							// Both paths then run the shared cleanup and delete the incremental
							// record, so the next getLastIncrementalForSet call does not return
							// the same incremental again.
							IncrementalDeleter.cleanupIncremental(this.signal,
									this.run, this.set, this.fileLayer
											.getDirectory(),
									this.incremental, this.quota);

							PeerClientFactory.getPeerClientFactory()
									.getIncrementalPeerClient().doDelete(
											this.incremental);
							this.incremental = null;
							populatedPartitionCount++;
						} catch (OMNotFoundException e) {
							hasMore = false;
						}
					}
					if (populatedPartitionCount > 0) {
						totalSuccessPartitions++;
					}
				} finally {
					// The layer is released and the field cleared on every exit, including skips
					// via continue, so the next partition never releases a stale layer.
					if (this.fileLayer != null) {
						FileLayerFactory.getInstance().releaseFileLayer(this.fileLayer);
						this.fileLayer = null;
					}
				}
			}
			// For example, with three names where one is missing, one is disabled and one has two
			// incrementals applied, the count logged here is 1.
			logger
					.info(new TaskLog4JMsg(this.run.getTaskRunID(),
							MESSAGES[13]
									+ totalSuccessPartitions + MESSAGES[12]));
		} catch (DirtyException e) {
			if (logger.isDebugEnabled()) {
				logger
						.debug(MESSAGES[7]);
			}
			throw e;
		} catch (ServerException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(MESSAGES[7]);
			}
			throw e;
		} finally {
			// The quota listener is closed here whether the run succeeds or fails.
			if (quota != null) {
				quota.close();
			}
		}
	}

	/**
	 * True when the file layer reports it holds data for the current incremental; this.incremental
	 * must already be set.
	 */
	private boolean shouldProcessIncremental() throws ServerException {
		return this.fileLayer.hasIncremental(this.incremental);
	}

	/**
	 * Deletes the layer's meta files and then its data files, passing the run and quota listener
	 * so the quota can track what is removed.
	 */
	private void closeFileLayer() throws ServerException {
		this.fileLayer.deleteMetaFiles(this.run, this.quota);
		this.fileLayer.deleteDataFiles(this.run, this.quota);
	}

	/**
	 * Builds the file name from the incremental's storage device name plus a fixed suffix inside
	 * the file layer's directory. A NullPointerException while building the name becomes a
	 * ServerException. A file that is already gone is logged and counts as done; a failed delete
	 * throws.
	 */
	private void deleteStorageDevice() throws ServerException {
		File parent = null;
		File f = null;
		try {
			f = new File(this.fileLayer.getDirectory(), incremental
					.getStorageDevName()
					+ MESSAGES[25]);
		} catch (NullPointerException e) {
			throw new ServerException(
					MESSAGES[22], e);
		}
		if (!f.exists()) {
			logger.info(new TaskLog4JMsg(this.run.getTaskRunID(),
					MESSAGES[24] + f.getAbsolutePath()
							+ MESSAGES[9]).toString());
			return;
		}
		if (!f.delete()) {
			throw new ServerException(
					MESSAGES[23]
							+ f.getAbsolutePath() + MESSAGES[15]);
		}
		logger.info(new TaskLog4JMsg(this.run.getTaskRunID(),
				MESSAGES[21]
						+ this.partition.getDevicePath() + MESSAGES[15]).toString());
	}
	/**
	 * The file length is read before deletion and released from the quota only after delete
	 * succeeds, so a failed delete leaves the quota unchanged. A missing file is logged and
	 * returns without releasing anything.
	 */
	private void deleteIncrementalFile() throws ServerException {
		File f = null;
		File parent = null;
		long bytesDeleted = 0;
		try {
			f = new File(this.fileLayer.getDirectory(), incremental
					.getFileName()
					+ MESSAGES[39]);
		} catch (NullPointerException e) {
			throw new ServerException(
					MESSAGES[22], e);
		}
		if (!f.exists()) {
			logger.info(new TaskLog4JMsg(this.run.getTaskRunID(),
					MESSAGES[41] + f.getAbsolutePath() + MESSAGES[9])
					.toString());
			return;
		}
		bytesDeleted = f.length();
		if (!f.delete()) {
			throw new ServerException(
					MESSAGES[37]
							+ f.getAbsolutePath() + MESSAGES[15]);
		}
		quota.releaseBytes(bytesDeleted);
		logger.info(new TaskLog4JMsg(this.run.getTaskRunID(),
				MESSAGES[40] + this.partition.getDevicePath() + MESSAGES[38]
						+ incremental.getIncrementalID() + MESSAGES[15])
				.toString());
	}

	/**
	 * Used on the seed path: removes the incremental file and storage device file, then the file
	 * layer's meta and data files.
	 */
	private void deleteIncrementalData() throws ServerException {
		this.deleteIncrementalFile();
		this.deleteStorageDevice();
		this.closeFileLayer();
	}

	/**
	 * When the layer does not hold the incremental, its meta and data files are deleted and
	 * nothing is written; doWork still goes on to remove the incremental files.
	 */
	private void applyIncrementalChanges() throws ServerException,
			InterruptedException, InvalidArgumentException {
		IncrementalMap map = null;
		FileLayerWriter writer = null;
		long byteCount = 0;
		long incrementalID = this.incremental.getIncrementalID();
		long blockMaxCount = 0;
		int incrementalsWrittenCount = 0;
		if (!shouldProcessIncremental()) {
			closeFileLayer();
			return;
		}
		try {
			if (logger.isDebugEnabled()) {
				logger.debug(MESSAGES[32]);
			}
			map = new IncrementalMap(this.fileLayer);
			if (logger.isDebugEnabled()) {
				logger.debug(MESSAGES[33]);
			}
			writer = new FileLayerWriter(this.fileLayer);
			if (logger.isDebugEnabled()) {
				logger.debug(MESSAGES[35]);
			}
			blockMaxCount = map.getHeader().getBlockMaxCount();
			if (logger.isDebugEnabled()) {
				logger.debug(MESSAGES[27]);
			}
			// The map is sized at twice the entries per block; for example, 64 entries per block
			// gives an initial capacity of 128.
			Map blockMap = new HashMap(2 * map.getEntriesPerBlock());
			// Each block index from 0 to blockMaxCount minus 1 is read in order; with
			// blockMaxCount 3, blocks 0, 1 and 2 are read for this incremental ID.
			for (long i = 0; i < blockMaxCount; i++) {
				signal.checkInterrupt();
				// readBlockOps fills blockMap with BlockResult keys mapped to PageAddress values
				// and returns a size; entries are written only when the size is positive.
				int SIZE = map.readBlockOps(i, incrementalID, blockMap);
				if (logger.isDebugEnabled()) {
					logger.debug(MESSAGES[26] + i + MESSAGES[28]
							+ SIZE + MESSAGES[15]);
				}
				if (SIZE > 0) {
					Iterator itr = blockMap.keySet().iterator();
					while (itr.hasNext()) {
						BlockResult result = (BlockResult) itr.next();
						PageAddress address = (PageAddress) blockMap
								.get(result);
						if (logger.isDebugEnabled()) {
							logger.debug(MESSAGES[26] + i
									+ MESSAGES[36] + address + MESSAGES[15]);
						}
						// Each result's data is written to the page address it was mapped to.
						writer.write(address, result.getData());
					}
				}
			}
		} finally {
			// The map and writer are closed separately, each in its own catch, so a failure
			// closing the map still lets the writer close. Close errors are only logged, so they
			// never hide an exception from the loop.
			if (map != null) {
				try {
					map.close();
					if (logger.isDebugEnabled()) {
						logger.debug(MESSAGES[29]);
					}
				} catch (Throwable t) {
					logger.error(
							MESSAGES[34], t);
				}
			}
			if (writer != null) {
				try {
					writer.close();
					if (logger.isDebugEnabled()) {
						logger.debug(MESSAGES[30]);
					}
				} catch (Throwable t) {
					logger.error(
							MESSAGES[31], t);
				}
			}
		}
	}
}
