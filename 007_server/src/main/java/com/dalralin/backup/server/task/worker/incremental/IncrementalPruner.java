/*
 * Prunes the unfinished incrementals of a host's active set on each listed partition and frees the
 * files and quota they use. doWork looks up the active set and creates a QuotaTracker. For each
 * partition ID it loads the partition, opens its file layer and runs an IncrementalCopier, then
 * keeps taking the set's last incremental while it is unfinished. A seed incremental has its
 * files, index and data files and data-file records removed; any other is replayed from the free
 * list into the journal, then loses its incremental and storage files. The partition, file layer
 * and incremental fields carry this state to the private helpers, so those helpers are only
 * meaningful inside the loop after the fields are set.
 */
package com.dalralin.backup.server.task.worker.incremental;

import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.freelist.BlockContext;
import com.dalralin.backup.server.filelayer.freelist.FreeList;
import com.dalralin.backup.server.filelayer.freelist.PageAddress;
import com.dalralin.backup.server.filelayer.journal.JournalWriter;
import com.dalralin.backup.server.filelayer.partition.FileLayerManager;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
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

public class IncrementalPruner extends TaskWorker {


	private static Logger log = Logger.getLogger(IncrementalPruner.class
			.getName());

	/**
	 * Each element of partitionIds is cast to String in doWork, so the vector must hold partition
	 * ID strings.
	 */
	public IncrementalPruner(TaskSignal signal,TaskRun run,Vector partitionIds) {
		super(signal, run);
		this.partitionIds = partitionIds;
		

	}
    /**
     * These fields are overwritten for each partition and incremental and are read by the helper
     * methods instead of being passed as arguments.
     */
    private Partition partition;
    private PartitionFileLayer fileLayer;
    private Host host;
    private Set set;
    private Incremental incremental;
    private Vector partitionIds;
	/**
	 * Created anew in doWork and released in its finally block; the file-deletion helpers charge
	 * freed space against it.
	 */
	private QuotaTracker quota;
	/**
	 * Indexed by fixed positions throughout the class; the highest index used is 41, which matches
	 * the 42 entries built below.
	 */
	private static final String[] MESSAGES;

	static {
		String[] strings = new String[42];
		for (int index = 0; index < strings.length; index++) {
			strings[index] = decode("");
		}
		MESSAGES = strings;
	}

	// messages are stored XOR-encoded with a rotating five-step mask
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 5) {
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 11;
					break;
				case 2:
					mask = 29;
					break;
				case 3:
					mask = 106;
					break;
				default:
					mask = 32;
					break;
			}
			// Each character is XORed with a mask chosen by its position modulo 5, so positions 0
			// and 5 share a mask; applying the same pass twice gives back the input.
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		// intern returns the canonical pooled instance of the result.
		return new String(chars).intern();
	}

	@Override
	public void doWork() throws ServerException, InterruptedException {
		// Counts partitions on which at least one incremental was deleted; only this total is
		// logged at the end.
		int partitionCopied = 0;
		try {

			host = run.getHost();

			try {
				set = PeerClientFactory.getPeerClientFactory().getSetPeerClient()
						.doGetByPK(host.getActiveSetID(), host);
			} catch (OMException e) {
				ServerException se = new ServerException(MESSAGES[26], e);
				log.error(new TaskLog4JMsg(run.getTaskRunID(), se.getMessage()));
				throw se;
			} catch (OMNotFoundException e) {
				ServerException se = new ServerException(MESSAGES[31]
						+ host.getActiveSetID() + MESSAGES[5], e);
				log.error(new TaskLog4JMsg(run.getTaskRunID(), se.getMessage()));
				throw se;
			}
			// Releases a tracker left over from an earlier call on this worker before replacing
			// it.
			if (quota != null) {
				quota.release();
			}
			quota = new QuotaTracker(signal, set, true);
			signal.checkInterrupt();

			Iterator itr = partitionIds.iterator();
			while (itr.hasNext()) {
				String partitionID = (String) itr.next();
				signal.checkInterrupt();
				

				try {
					try {
					partition = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetByPK(partitionID, host);
					} catch (OMException e) {
					    throw new ServerException(MESSAGES[20]+ partitionID + MESSAGES[3], e);
					} catch (OMNotFoundException e) {
					  // A partition that cannot be found is skipped with a warning instead of
					  // failing the whole run.
					  log.warn(new TaskLog4JMsg(run.getTaskRunID(), MESSAGES[35]+partitionID + MESSAGES[18] + MESSAGES[3]));
					  continue;
					}

					// Only enabled partitions of a known type are pruned; others are just noted at
					// debug level.
					if (partition.isEnabled() && partition.isUnknownUnsupportedType() == false) {
						try{
						fileLayer = FileLayerManager.getInstance().open( host, set, partition,false);
						}catch(FileLayerException fle){
							log.error(new TaskLog4JMsg(run.getTaskRunID(), MESSAGES[27]+host.getActiveSetID()+MESSAGES[19]+partitionID+MESSAGES[3]));
							log.error(new TaskLog4JMsg(run.getTaskRunID(),fle.getMessage()));
							throw fle;
						}
						boolean done = false;
						int delCnt = 0;
						// Any failure of this forced copy is ignored, so pruning goes ahead either
						// way.
						try{
							// before prunning, force a copy.
							IncrementalCopier great_copier = new IncrementalCopier(signal,run,set,partition);
							great_copier.doWork();
						}catch(Throwable e){
							
						}
						
						// The loop stops when the last incremental is already finished, or when
						// the lookup throws OMNotFoundException because none remain.
						while (!done) {

							try {
								incremental = partition.getLastIncrementalForSet(set);
								if(!incremental.isIncrementalFinished()){
									signal.checkInterrupt();
									log.info(new TaskLog4JMsg(run.getTaskRunID(), MESSAGES[21]+ partition.getDevicePath() + MESSAGES[30]+incremental.getIncrementalID()+MESSAGES[3]));
									// A seed has no earlier state to restore, so its data is wiped
									// instead of being replayed.
									if(incremental.isSeed()){
										// clear all the pre-existing files.
										deleteIncrementalData();
										
										int deletedFiles = PeerClientFactory.getPeerClientFactory().getOmDataFilePeerClient().doDeleteAllSetDevice(set, partition);
											
										log.info(new TaskLog4JMsg(run.getTaskRunID(), MESSAGES[28] 
												+ deletedFiles 
												+ MESSAGES[33]
												+ partition.getDevicePath() + MESSAGES[30]+incremental.getIncrementalID()+MESSAGES[3]).toString());
									
									} else {
										try{
											// Only the non-seed path opens the layer, because
											// replayFileEntries reads the free list and journal
											// through it.
											fileLayer.open();
										}catch(FileLayerException fle){
											log.error(new TaskLog4JMsg(run.getTaskRunID(),MESSAGES[34]+ host.getActiveSetID() + MESSAGES[19]+partitionID+MESSAGES[3]));
											throw fle;
										}
										try {
											replayFileEntries();
										}catch (InvalidArgumentException e) {
											throw new ServerException(e);
										}
										if (log.isDebugEnabled()) {
											log.debug(MESSAGES[24]);
										}
										deleteIncrementalFile();
										if (log.isDebugEnabled()) {
											log.debug(MESSAGES[22]);
										}
										
										deleteStorageFile();
										
										if (log.isDebugEnabled()) {
											log.debug(MESSAGES[36]);
										}
									}

									
									// Both branches end here: the copy runs with the layer
									// directory and quota, then the incremental record is deleted,
									// so the next pass fetches the new last incremental.
									IncrementalCopier.copy(
													signal, run, set,
													fileLayer.getDirectory(),
													incremental,
													quota);
									PeerClientFactory.getPeerClientFactory()
											.getIncrementalPeerClient()
											.doDelete(incremental);
									// Cleared so that a later failure cannot act on an incremental
									// whose record is already gone.
									incremental = null;
									delCnt++;
								}else{
									done = true;
								}
							} catch (OMNotFoundException e) {
								done = true;
							}
						}
						if(delCnt > 0){
							partitionCopied++;
						}
					} else {
						if (log.isDebugEnabled()) {
							log.debug(MESSAGES[32]+partition.getDevicePath() + MESSAGES[3]);
						}

					}
				}finally{
					// release the file layer
					if(fileLayer != null){
						// Runs for every partition, including skipped ones and ones whose work
						// threw.
						FileLayerManager.getInstance().release(fileLayer);
					}
				}

				

			}
			
			log.info(new TaskLog4JMsg(run.getTaskRunID(), MESSAGES[25]
					+ partitionCopied
					+ MESSAGES[29]));

		} catch (DirtyException e) {
			if (log.isDebugEnabled()) {
				log.debug(MESSAGES[23]);
			}
			throw e;
		} catch (ServerException se) {
			if (log.isDebugEnabled()) {
				log.debug(MESSAGES[23]);
			}
			throw se;
		} finally {
			// The quota is released on every exit path, normal or exceptional.
			if (this.quota != null) {
				this.quota.release();
			}
		}
	}

	


	
	
 
	
	  /**
	   * True when the file layer holds the incremental file of the current incremental;
	   * replayFileEntries uses it to choose between replay and plain cleanup.
	   */
	  private boolean isIncrementalStored() throws ServerException {
	    	return fileLayer.hasIncrementalFile(incremental);
	    	
	}
	








	/**
	 * Index files are deleted before data files, each against the same run and quota.
	 */
	private void commitFileLayer() throws ServerException {
		
		fileLayer.deleteIndexFiles(run, quota);
		
		fileLayer.deleteDataFiles(run, quota);

	}


	private void deleteStorageFile() throws ServerException {
		File storageFile = null;
		try {
			// A null incremental or file layer surfaces as a NullPointerException here and is
			// turned into a ServerException.
			storageFile = new File(fileLayer.getDirectory(),incremental.getStorageDevName()+MESSAGES[6]);
		} catch (NullPointerException e) {
			throw new ServerException(MESSAGES[0], e);
		}
		if (!storageFile.exists()) {
			log.info(new TaskLog4JMsg(run.getTaskRunID(),
					MESSAGES[1]
							+ storageFile.getAbsolutePath() + MESSAGES[5]).toString());
			// When the file is missing and continueOnError is false, the method returns after
			// logging and nothing is deleted.
			if (!IncrementalCopier.continueOnError)
				return;
		}
		

		if (!storageFile.delete()) {
			throw new ServerException(MESSAGES[4] + storageFile.getAbsolutePath()
					+ MESSAGES[3]);
		}
		log.info(new TaskLog4JMsg(run.getTaskRunID(),
				MESSAGES[2]+
						partition.getDevicePath() + MESSAGES[3]).toString());
		
	}
	

	
	private void deleteIncrementalFile()throws ServerException{
		File incrementalFile = null;
		long oldsize = 0;
		try {
			// The file name is the incremental's file name plus a fixed suffix from MESSAGES.
			incrementalFile = new File(fileLayer.getDirectory(),incremental.getFileName()+MESSAGES[40]);
		} catch (NullPointerException e) {
			throw new ServerException(MESSAGES[0], e);
		}
		if (!incrementalFile.exists()) {
			log.info(new TaskLog4JMsg(run.getTaskRunID(),
					MESSAGES[39] 
							+ incrementalFile.getAbsolutePath() + MESSAGES[5]).toString());
			if (!IncrementalCopier.continueOnError)
				return;
		}
		// The size is read before deletion so the quota can be credited, for example releasing
		// 4096 for a 4096-byte file.
		oldsize = incrementalFile.length();
		if (!incrementalFile.delete()) {
			throw new ServerException(MESSAGES[41] + incrementalFile.getAbsolutePath()
					+ MESSAGES[3]);
		}
		quota.releaseUsage(oldsize);
		log.info(new TaskLog4JMsg(run.getTaskRunID(), MESSAGES[38]+ partition.getDevicePath()+MESSAGES[37]+incremental.getIncrementalID()+MESSAGES[3]).toString());
		
	}
	
	/**
	 * For a seed the order is the incremental file, then the storage file, then the index and data
	 * files.
	 */
	private void deleteIncrementalData() throws ServerException{
		
		deleteIncrementalFile();
		
		deleteStorageFile();
		commitFileLayer();
	}




	private void replayFileEntries() throws ServerException,
			InterruptedException, InvalidArgumentException {
		FreeList freeList = null;
		JournalWriter journalWriter = null;

		// The incremental ID selects which free-list entries belong to this incremental.
		long freeListId = incremental.getIncrementalID();

		if(!isIncrementalStored()){
			// without a stored incremental file only the index and data files are cleaned up
			commitFileLayer();
			return;
		}
		try {
			if (log.isDebugEnabled()) {
				log.debug(MESSAGES[17]);
			}
			freeList = new FreeList(fileLayer);
			if (log.isDebugEnabled()) {
				log.debug(MESSAGES[16]);
			}

			journalWriter = new JournalWriter(fileLayer);
			if (log.isDebugEnabled()) {
				log.debug(MESSAGES[9]);
			}

			// The header's block count bounds the scan, and scanRange is called once for each
			// block index from 0 upward.
			long scansize = freeList.getHeader().getBlockCount();
			if (log.isDebugEnabled()) {
				log.debug(MESSAGES[7]);
			}

			// The same map is passed to each scanRange call; whenever a call reports scanned > 0,
			// every entry in the map is written to the journal.
			Map map = new HashMap(freeList.getCapacity() * 2);
			for (long i = 0; i < scansize; i++) {
				signal.checkInterrupt();
				int scanned = freeList.scanRange(i, freeListId, map);
				if (log.isDebugEnabled()) {
					log
							.debug(MESSAGES[12]+ i
									+ MESSAGES[11]
									+ scanned
									+ MESSAGES[3]);
				}
				if (scanned > 0) {
					Iterator itr = map.keySet().iterator();
					for (; itr.hasNext();) {
						BlockContext blck = (BlockContext) itr.next();
						PageAddress addr = (PageAddress) map.get(blck);
						if (log.isDebugEnabled()) {
							log
									.debug(MESSAGES[12]
											+ i
											+ MESSAGES[14] + addr
											+ MESSAGES[3]);
						}
						// Each page address is journalled together with the volume of its block
						// context.
						journalWriter.record(addr, blck.getVolume());
					}
				}
			}
			return;
		} finally {
			// Close failures are logged rather than thrown, so the journal writer is still closed
			// after a free-list error.
			if (freeList != null) {
				try {
					freeList.close();
					if (log.isDebugEnabled()) {
						log.debug(MESSAGES[13]);
					}

				} catch (Throwable e1) {
					log.error(MESSAGES[8], e1);
				}
			}
			if (journalWriter != null) {
				try {
					journalWriter.close();
					if (log.isDebugEnabled()) {
						log.debug(MESSAGES[15]);
					}
				} catch (Throwable e2) {
					log.error(MESSAGES[10], e2);
				}
			}
		}

	}

	

	

}
