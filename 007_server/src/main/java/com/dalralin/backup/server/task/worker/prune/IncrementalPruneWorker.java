/*
 * Removes incrementals from a host's active set, one partition at a time, and frees their files
 * and quota. doWork looks up the set, then for each listed partition opens its file layer and runs
 * the regular Pruner. It then repeatedly takes the set's last incremental while that incremental
 * reports itself unfinished. A seed incremental has its files and data-file records deleted. Any
 * other incremental first has its index blocks replayed into the index, and then its files are
 * deleted. Each one is then passed to Pruner.prune and its record deleted, and a single
 * QuotaTracker is shared by all of these steps until the worker ends.
 */
package com.dalralin.backup.server.task.worker.prune;

import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.index2.BlockResult;
import com.dalralin.backup.server.filelayer.index2.IndexReader;
import com.dalralin.backup.server.filelayer.index2.PageAddress;
import com.dalralin.backup.server.filelayer.index.IndexWriter;
import com.dalralin.backup.server.filelayer.partition.FileLayerManager;
import com.dalralin.backup.server.filelayer.partition.PartitionLayer;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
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

public class IncrementalPruneWorker extends TaskWorker {

	private static Logger log = Logger.getLogger(IncrementalPruneWorker.class.getName());

	/**
	 * The partition, fileLayer and incremental fields are the state of the current loop step in
	 * doWork, and the private helpers read them, so each helper is valid only after doWork has set
	 * all three.
	 */
	private Partition partition;
	private PartitionLayer fileLayer;
	private Host host;
	private Set set;
	private Incremental incremental;
	/**
	 * Holds partition IDs; doWork casts each element to String, so any other element type fails
	 * with ClassCastException.
	 */
	private Vector partitionNames;
	/**
	 * Created fresh for each doWork run and released in its outer finally; the delete helpers
	 * credit freed bytes to it.
	 */
	private QuotaTracker quota;
	/**
	 * Message fragments picked by index throughout the class, filled once by the static block
	 * below; the two arrays have the same length and order.
	 */
	private static final String[] texts;

	static {
		String[] encoded = new String[] {
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };

		// each entry is XOR-decoded with a rolling five-character key
		texts = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				// The key depends only on the position within the entry; for example, the
				// character at position 7 uses 7 % 5 = 2, so it is XORed with 19.
				chars[pos] = (char) (chars[pos] ^ keyAt(pos));
			}
			// Interning puts each decoded string in the JVM string pool.
			texts[index] = new String(chars).intern();
		}
	}

	/**
	 * Returns the key for a position by its remainder mod 5, so the five values repeat every five
	 * characters, and position 10 uses the same key as position 0.
	 */
	private static int keyAt(int pos) {
		switch (pos % 5) {
		case 0:
			return 25;
		case 1:
			return 104;
		case 2:
			return 19;
		case 3:
			return 122;
		default:
			return 82;
		}
	}

	/**
	 * Only stores the arguments; the host, set and quota are resolved later in doWork from the
	 * TaskRun.
	 */
	public IncrementalPruneWorker(TaskSignal signal, TaskRun taskRun,
			Vector partitionNames) {
		super(signal, taskRun);

		this.partitionNames = partitionNames;
	}

	/**
	 * Any OMException while fetching the set becomes a logged ServerException. A partition that
	 * cannot be found is skipped with a warning, and other failures end the whole run after the
	 * quota is released.
	 */
	@Override
	public void doWork() throws ServerException, InterruptedException {
		// Counts partitions, not incrementals: a partition that had two incrementals pruned adds
		// 1, and one with none adds 0.
		int totalIncrementalPartitionsRemoved = 0;
		try {
			try {
				host = taskRun.getHost();
				try {
					set = PeerClientFactory.getPeerClientFactory()
							.getSetPeerClient()
							.doGetByPK(host.getActiveSetID(), host);
				} catch (OMException e1) {
					ServerException tex = new ServerException(
							texts[12], e1);
					log.error(new TaskLog4JMsg(taskRun.getTaskRunID(),
							tex.getMessage()));

					throw tex;
				} catch (OMNotFoundException e1) {

					ServerException tex = new ServerException(texts[0]
							+ host.getActiveSetID() + texts[13], e1);

					log.error(new TaskLog4JMsg(taskRun.getTaskRunID(),
							tex.getMessage()));

					throw tex;
				}

				// Releases a tracker left by an earlier call on the same instance before a new one
				// replaces it.
				if (quota != null) {
					quota.release();
				}
				quota = new QuotaTracker(signal, set, true);
				signal.checkInterrupt();

				for (Iterator it = partitionNames.iterator(); it.hasNext();) {
					signal.checkInterrupt();
					String partitionID = (String) it.next();

					try {
						try {
							partition = PeerClientFactory
									.getPeerClientFactory()
									.getPartitionPeerClient()
									.doGetByPK(partitionID, host);
						} catch (OMException e1) {
							throw new ServerException(texts[8]
									+ partitionID + texts[16], e1);
						} catch (OMNotFoundException e1) {

							log.warn(new TaskLog4JMsg(taskRun.getTaskRunID(),
									texts[19] + partitionID
											+ texts[3]
											+ texts[16]));
							continue;

						}

						// Disabled partitions and partitions of unknown type are only logged at
						// debug level and never opened.
						if ((partition.isEnabled())
								&& (!partition.isUnknownUnsupportedType())) {
							// Open the defined fileLayer
							try {
								// If opening fails, the set and partition are logged along with
								// the cause, and the exception is rethrown, which ends the whole
								// run.
								fileLayer = FileLayerManager.getInstance()
										.openLayer(host, set, partition,
												false);
							} catch (FileLayerException e) {
								log.error(new TaskLog4JMsg(taskRun
										.getTaskRunID(),
										texts[4]
												+ host.getActiveSetID()
												+ "" + texts[1]
												+ partitionID + texts[16]));

								log.error(new TaskLog4JMsg(taskRun
										.getTaskRunID(), e.getMessage()));

								throw e;
							}

							boolean isIncrementSeedEntry = true;

							// Run regular pruning process first; its failures
							// are ignored
							try {
								new Pruner(signal, taskRun, set,
										partition).doWork();
							} catch (Throwable e) {
								// ignored
							}

							int incremntalsPrunedForPartition = 0;
							// The loop ends only when the last incremental reports itself finished
							// or the lookup throws OMNotFoundException.
							while (isIncrementSeedEntry) {
								try {
									incremental = partition
											.getLastIncrementalForSet(set);

									if (!incremental
											.isIncrementalFinished()) {
										// check for signals from main
										// thread
										signal.checkInterrupt();

										log.info(new TaskLog4JMsg(
												taskRun.getTaskRunID(),
												texts[9]
														+ partition
																.getDevicePath()
														+ texts[11]
														+ incremental
																.getIncrementalID()
														+ texts[16]));

										// If its a seed incremental just
										// delete files
										// and clear OMDATAFILE reference

										if (incremental.isSeed()) {
											// A seed has no blocks to replay, so it deletes the
											// incremental file and the storage-dev file, then
											// purges the storage and data files.
											deleteIncrementalFiles();

											// Removes every data-file record for this set and
											// partition; the returned count is only logged.
											int removed = PeerClientFactory
													.getPeerClientFactory()
													.getOmDataFilePeerClient()
													.doDeleteAllSetDevice(
															set, partition);
											log.info(new TaskLog4JMsg(
													taskRun.getTaskRunID(),
													texts[2] + removed
															+ texts[5]
															+ partition
																	.getDevicePath()
															+ texts[11]
															+ incremental
																	.getIncrementalID()
															+ texts[16])
													.toString());
										} else {
											// reload the filelayer
											try {
												// The layer is reopened before the replay so that
												// the index reader and writer work from its current
												// state.
												fileLayer.open();
											} catch (FileLayerException e) {
												log.error(new TaskLog4JMsg(
														taskRun.getTaskRunID(),
														texts[14]
																+ host.getActiveSetID()
																+ "" + texts[1]
																+ partitionID
																+ texts[16]));
												throw e;
											}
											try {
												// InvalidArgumentException is wrapped so that doWork
												// throws only ServerException or
												// InterruptedException.
												replayIncrementalBlocks();
											} catch (InvalidArgumentException e) {
												throw new ServerException(e);
											}

											if (log.isDebugEnabled()) {
												log.debug(texts[10]);
											}
											// The incremental file is deleted after the replay,
											// because the replay reads its blocks.
											deleteIncrementalFile();

											if (log.isDebugEnabled()) {
												log.debug(texts[17]);
											}
											deleteStorageDevFile();
											if (log.isDebugEnabled()) {
												log.debug(texts[18]);
											}
										}

										// perform the prune
										Pruner.prune(signal, taskRun, set,
												fileLayer.getDirectory(),
												incremental, quota);

										// remove the incremental from
										// active set
										PeerClientFactory
												.getPeerClientFactory()
												.getIncrementalPeerClient()
												.doDelete(incremental);

										// The counter rises only when the prune and record delete
										// both complete; any exception skips it.
										incremental = null;
										incremntalsPrunedForPartition++;
									} else {
										isIncrementSeedEntry = false;
									}
								} catch (OMNotFoundException e) {
									isIncrementSeedEntry = false;
								}
							}
							// Adds 1 if at least one incremental was pruned here, whatever the
							// count.
							if (incremntalsPrunedForPartition > 0) {
								totalIncrementalPartitionsRemoved++;
							}
						}

						else {
							if (log.isDebugEnabled()) {
								log.debug(texts[7]
										+ partition.getDevicePath()
										+ texts[16]);
							}
						}

					} finally {
						// Runs for skipped and failed partitions too, releasing whatever layer the
						// field holds at that point.
						if (fileLayer != null) {
							FileLayerManager.getInstance().release(
									fileLayer);
						}
					}
				}
				log.info(new TaskLog4JMsg(taskRun.getTaskRunID(),
						texts[6]
								+ totalIncrementalPartitionsRemoved
								+ texts[20]));
			} catch (DirtyException e) {
				// Both handlers only add a debug line before rethrowing; DirtyException is listed
				// first so it gets its own handler.
				if (log.isDebugEnabled()) {
					log.debug(texts[15]);
				}
				throw e;
			} catch (ServerException e) {
				if (log.isDebugEnabled()) {
					log.debug(texts[15]);
				}
				throw e;
			}
		} finally {
			// Releases the quota tracker on every exit path, whether the run succeeded or threw.
			if (quota != null) {
				quota.release();
			}
		}
	}

	private boolean hasIncremental() throws ServerException {
		return fileLayer.hasIncrementalFile(incremental);
	}

	/**
	 * Deletes the storage files first and then the remaining data files, charging both to the
	 * shared quota.
	 */
	private void releaseFileLayer() throws ServerException {
		// Purge data blocks for incremental
		fileLayer.deleteStorageFiles(taskRun, quota);

		// purge remaining data files
		fileLayer.purgeDataFiles(taskRun, quota);
	}

	/**
	 * Builds the file name from the incremental's storage-dev name plus a fixed suffix, inside the
	 * layer directory. A null layer, incremental or name raises NullPointerException here, which
	 * is rethrown as ServerException.
	 */
	private void deleteStorageDevFile() throws ServerException {
		File storageDevFile;

		try {
			storageDevFile = new File(fileLayer.getDirectory(),
					incremental.getStorageDevName()
							+ texts[40]);
		} catch (NullPointerException e) {
			throw new ServerException(texts[34], e);
		}

		if (!storageDevFile.exists()) {
			log.info(new TaskLog4JMsg(taskRun.getTaskRunID(),
					texts[39]
							+ storageDevFile.getAbsolutePath()
							+ texts[13]).toString());
			// A missing file ends the method early only when Pruner.ENABLED is false; otherwise
			// the code goes on to the delete below.
			if (!Pruner.ENABLED) {
				return;
			}
		}

		// A false result from delete is an error and stops the caller before the success log line.
		if (!storageDevFile.delete()) {
			throw new ServerException(texts[41]
					+ storageDevFile.getAbsolutePath() + texts[16]);
		}
		log.info(new TaskLog4JMsg(
				taskRun.getTaskRunID(),
				texts[38]
						+ partition.getDevicePath() + texts[16]).toString());
	}

	/**
	 * Deletes the incremental's file in the layer directory and returns its size to the quota. The
	 * missing-file and Pruner.ENABLED handling is the same as in deleteStorageDevFile.
	 */
	private void deleteIncrementalFile() throws ServerException {
		// Delete the incremental file
		File incrementalFile = null;
		long incFileSize = 0;

		try {
			incrementalFile = new File(fileLayer.getDirectory(),
					incremental.getFileName() + texts[32]);

		} catch (NullPointerException e) {
			throw new ServerException(texts[34], e);
		}

		if (!incrementalFile.exists()) {
			log.info(new TaskLog4JMsg(taskRun.getTaskRunID(),
					texts[36]
							+ incrementalFile.getAbsolutePath()
							+ texts[13]).toString());
			if (!Pruner.ENABLED) {
				return;
			}
		}

		// The size must be read before the delete, since File.length returns 0 once the file is
		// gone; for example, a 4096-byte file consumes 4096.
		incFileSize = incrementalFile.length();
		if (!incrementalFile.delete()) {
			throw new ServerException(texts[33]
					+ incrementalFile.getAbsolutePath() + texts[16]);
		}
		quota.consume(incFileSize);
		log.info(new TaskLog4JMsg(
				taskRun.getTaskRunID(),
				texts[37]
						+ partition.getDevicePath()
						+ texts[35]
						+ incremental.getIncrementalID() + texts[16])
				.toString());
	}

	/**
	 * Order matters: both named files are deleted before the layer purge, and a failed delete
	 * throws, so the purge is skipped.
	 */
	private void deleteIncrementalFiles() throws ServerException {
		deleteIncrementalFile();
		deleteStorageDevFile();
		releaseFileLayer();
	}

	/**
	 * Copies every block tagged with this incremental's ID from the index into the index writer,
	 * page by page, checking for interrupts at each page.
	 */
	private void replayIncrementalBlocks() throws ServerException,
			InterruptedException, InvalidArgumentException {
		IndexReader reader = null;
		IndexWriter writer = null;

		long pageID = 0;
		long incrementalID = incremental.getIncrementalID();

		long rc = 0;
		int bucketIndex = 0;

		// Without an incremental file there is nothing to replay, so the layer's storage and data
		// files are purged instead and no reader or writer is opened.
		if (!hasIncremental()) {

			// No incremental file: purge the stored files
			releaseFileLayer();
			return;

		}

		try {

			if (log.isDebugEnabled()) {
				log.debug(texts[26]);
			}
			reader = new IndexReader(fileLayer);
			if (log.isDebugEnabled()) {
				log.debug(texts[29]);
			}
			writer = new IndexWriter(fileLayer);

			if (log.isDebugEnabled()) {
				log.debug(texts[27]);
			}

			// The header's record count sets the page range; with a count of 3, pages 0, 1 and 2
			// are read, and a count of 0 reads none.
			rc = reader.getHeader().getRecordCount();

			if (log.isDebugEnabled()) {
				log.debug(texts[31]);
			}

			// Presized to twice the bucket count; for example, 64 buckets give an initial capacity
			// of 128. The same map is reused for every page.
			Map bucketMap = new HashMap(2 * reader.getBucketCount());
			for (pageID = 0; pageID < rc; pageID++) {
				// check for signals from main thread
				signal.checkInterrupt();

				// Read the actual page from the index

				int totalBlocks = reader.readBlock(pageID, incrementalID,
						bucketMap);

				if (log.isDebugEnabled()) {
					log.debug(texts[30] + pageID + texts[22]
							+ totalBlocks + texts[16]);
				}

				// readBlock returns the number of blocks found on the page; only a positive count
				// leads to walking the map and writing each BlockResult's block at its
				// PageAddress.
				if (totalBlocks > 0) {
					Iterator it = bucketMap.keySet().iterator();

					while (it.hasNext()) {

						BlockResult blockReult = (BlockResult) it.next();

						PageAddress pageAddress = (PageAddress) bucketMap
								.get(blockReult);

						if (log.isDebugEnabled()) {
							log.debug(texts[30] + pageID
									+ texts[21] + pageAddress + texts[16]);
						}

						// Save the block to the index writer

						writer.write(pageAddress, blockReult.getBlock());
					}
				}
			}

		} finally {

			// The reader and writer are closed in separate try blocks, so a failure closing the
			// reader still lets the writer close. Close errors are only logged, so they never
			// replace an exception from the loop.
			if (reader != null) {
				try {
					reader.close();
					if (log.isDebugEnabled()) {
						log.debug(texts[24]);
					}
				} catch (Throwable e) {
					log.error(texts[23], e);
				}
			}

			if (writer != null) {
				try {
					writer.close();
					if (log.isDebugEnabled()) {
						log.debug(texts[28]);
					}
				} catch (Throwable e) {
					log.error(texts[25], e);
				}
			}

		}

	}

}
