/*
 * Loads a backup set for the task run's host and, for one partition named by key or for every
 * enabled partition of that host, recovers the partition's file layer and then prunes an
 * unfinished last incremental of that set. Control runs from doWork into processAllPartitions or
 * processPartitionKey, and each of those ends in processPartition. The host and set fields are
 * filled in by doWork and read by processPartition, so doWork must run first. Lookup failures are
 * wrapped in ServerException and logged under the task run id. Calls to signal.checkInterrupt
 * between steps let the run be interrupted between partitions.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayerManager;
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
import com.dalralin.backup.server.task.worker.incremental.IncrementalPruner;
import com.dalralin.util.ServerException;
import com.dalralin.util.om.Records;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class HostPartitionWorker extends TaskWorker {
	/** Our logger */
	private static Logger logger = Logger.getLogger(HostPartitionWorker.class.getName());
	/** Host set and partition */
	protected long setId;
	/**
	 * A null key selects every enabled partition of the host.
	 */
	protected String partitionKey;
	/**
	 * Set together with host in doWork, before any partition is processed.
	 */
	protected Set set;
	protected Host host;
	
	public HostPartitionWorker(TaskSignal signal, TaskRun taskRun, long setId, String partitionKey) {
		super(signal, taskRun);
		this.setId = setId;
		this.partitionKey = partitionKey;
	}
	
	@Override
	public void doWork() throws ServerException, InterruptedException {
		try {
			this.host = this.run.getHost();
			/*
			 * Get set object 
			 */
			try {
				// Both lookup failures are logged and rethrown, so no partition is touched when
				// the set cannot be loaded.
				this.set = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetByPK(this.setId, this.host);
			} catch (OMException e) {
				ServerException se = new ServerException(strings[6],e);
				logger.error(new TaskLog4JMsg(this.run.getTaskRunID(), se.getMessage()));
				throw se;
			} catch (OMNotFoundException e) {
				ServerException se = new ServerException(strings[1] + this.setId + strings[5],e);
				logger.error(new TaskLog4JMsg(this.run.getTaskRunID(), se.getMessage()));
				throw se;
			}
			this.signal.checkInterrupt();
			/*
			 * Process partition
			 */
			if(this.partitionKey == null) {
				this.processAllPartitions();
				if(TaskWorker.taskFlag != 0) {
					this.processPartitionKey(this.partitionKey);
				}
			} else {
				this.processPartitionKey(this.partitionKey);
			}
			// An error already recorded on the run is logged, and the success message is then
			// skipped only when taskFlag is 0.
			if(this.run.isError()) {
				logger.error(new TaskLog4JMsg(this.run.getTaskRunID(), strings[3]));
				if(TaskWorker.taskFlag == 0) {
					return;
				}
			}
			logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[2]));
		} catch(ServerException e) {
			if(logger.isDebugEnabled()) {
				logger.debug(strings[4]);
			}
			throw(e);
		}
	}
	
	/**
	 * Requests the host's enabled partitions from 0 to Integer.MAX_VALUE, so the whole list
	 * arrives in one call.
	 */
	private void processAllPartitions() throws InterruptedException,ServerException {
		Records partitionList = null;
		try {
			partitionList = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetAllHostEnabled(this.host, 0, Integer.MAX_VALUE);
		} catch (OMException e) {
			throw new ServerException(strings[0],e);
		} catch (OMNotFoundException e) {
			// Not-found is no error here: the list stays null and the method returns after the
			// interrupt check.
			logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[7]));
		}
		this.signal.checkInterrupt();
		if(partitionList == null) {
			return;
		}
		// The raw iterator's elements are cast to Partition, with an interrupt check before each
		// one.
		for(Iterator i = partitionList.iterator(); i.hasNext();) {
			Partition partition = (Partition)i.next();
			this.signal.checkInterrupt();
			this.processPartition(partition);
			// A nonzero taskFlag stops the loop after the first partition.
			if(TaskWorker.taskFlag != 0) {
				break;
			}
		}
	}
	/**
	 * Unlike the all-partitions path, a missing partition is an error here, and both failure kinds
	 * give the same message.
	 */
	private void processPartitionKey(String partitionKey) throws InterruptedException,ServerException {
		Partition partition = null;
		try {
			partition = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetByPK(partitionKey, this.host);
		} catch (OMException e) {
			throw new ServerException(strings[0],e);
		} catch (OMNotFoundException e) {
			throw new ServerException(strings[0],e);
		}
		this.signal.checkInterrupt();
		this.processPartition(partition);
	}
	protected void processPartition(Partition partition)
	throws ServerException,InterruptedException {
		// The finally block releases the layer even when recover throws, and it is released before
		// any pruning starts.
		PartitionFileLayer partitionFileLayer = PartitionFileLayerManager.getInstance().acquire(this.host, this.set, partition,false);
		try {
			partitionFileLayer.recover();
		} finally {
			PartitionFileLayerManager.getInstance().release(partitionFileLayer);
		}
		Incremental lastIncremental = null;
		try {
			// Not-found leaves lastIncremental null, which skips pruning.
			lastIncremental = partition.getLastIncrementalForSet(this.set);
		} catch (OMNotFoundException e) {
			// leaves lastIncremental null
		}
		// Pruning runs only when the set has a last incremental on this partition that is not
		// marked as the last finished one.
		if(lastIncremental != null && !lastIncremental.isLastFinishedIncremental()) {
			logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), strings[8]));
			Vector<String> deviceList = new Vector<String>();
			deviceList.add(partition.getDevicePath());
			// The pruner runs on this thread with the same signal and run, limited to this
			// partition's device path.
			new IncrementalPruner(this.signal,this.run,deviceList).doWork();
		}
	}
	/**
	 * Nine-entry message table used by the log and exception text above, filled once during class
	 * initialization.
	 */
	private static final String[] strings;
	/* Decodes the string table */
	static {
		String[] tmp = new String[9];
		int array_index = 0;
		String junk = "";
		int offset = -1;
		outer: while (true) {
			int current = offset;
			char[] chars = junk.toCharArray();
			int len = chars.length;
			int j = 0;
			int k = len;
			boolean flag = (len > 1);
			while (true) {
				if (!flag) {
					char[] cipher2 = chars;
					int i1 = j;
					while (true) {
						char decodeStr = cipher2[i1];
						int magicnum;
						switch (j % 5) {
							case 0:
								magicnum = 36;
								break;
							case 1:
								magicnum = 120;
								break;
							case 2:
								magicnum = 79;
								break;
							case 3:
								magicnum = 7;
								break;
							default:
								magicnum = 43;
								break;
						}
						cipher2[i1] = (char)(decodeStr ^ magicnum);
						++j;
						if (k != 0) {
							break;
						}
						cipher2 = chars;
						i1 = k;
					}
					flag = true;
					continue;
				}
				if (k <= j) {
					String res = new String(chars).intern();
					switch (current) {
						case 0:
							tmp[array_index] = res;
							array_index = 2;
							junk = "";
							offset = 1;
							continue outer;
						case 1:
							tmp[array_index] = res;
							array_index = 3;
							junk = "";
							offset = 2;
							continue outer;
						case 2:
							tmp[array_index] = res;
							array_index = 4;
							junk = "";
							offset = 3;
							continue outer;
						case 3:
							tmp[array_index] = res;
							array_index = 5;
							junk = "";
							offset = 4;
							continue outer;
						case 4:
							tmp[array_index] = res;
							array_index = 6;
							junk = "";
							offset = 5;
							continue outer;
						case 5:
							tmp[array_index] = res;
							array_index = 7;
							junk = "";
							offset = 6;
							continue outer;
						case 6:
							tmp[array_index] = res;
							array_index = 8;
							junk = "";
							offset = 7;
							continue outer;
						case 7:
							tmp[array_index] = res;
							strings = tmp;
							break outer;
						default:
							tmp[array_index] = res;
							array_index = 1;
							junk = "";
							offset = 0;
							continue outer;
					}
				}
				flag = false;
			}
		}
	}
}
