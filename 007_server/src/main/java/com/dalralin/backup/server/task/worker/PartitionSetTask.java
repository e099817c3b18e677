/*
 * Loads the backup set for the task's host, then, for every host-enabled partition or for one
 * partition named by primary key, recovers that partition's file layer for the set. If the
 * partition's latest incremental for the set is not marked as its last finished one, it runs an
 * IncrementalWorker over the partition's device path. doWork fills the host and set fields that
 * the partition methods rely on, so it has to run before them. The signal is checked between
 * lookups and before each partition, and lookup failures are raised as ServerException with the
 * task run id in the log.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.filelayer.FileLayerPaths.FileLayerFactory;
import com.dalralin.backup.server.filelayer.FileLayerPaths.PartitionFileLayer;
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
import com.dalralin.backup.server.task.worker.WorkerGroup.IncrementalWorker;
import com.dalralin.util.ServerException;
import com.dalralin.util.om.Records;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PartitionSetTask extends TaskWorker {
	private static Logger logger = Logger.getLogger(PartitionSetTask.class.getName());

	/**
	 * Primary key of the set that doWork fetches for the host.
	 */
	protected long setId;

	/**
	 * A null value selects every host-enabled partition; otherwise only the partition with this
	 * primary key is processed.
	 */
	protected String partitionName;

	/**
	 * Both stay null until doWork fills them, and processPartition passes them to the file layer.
	 */
	protected Set set;
	protected Host host;

	/**
	 * Built once at class load, in the same order as the encoded array; each index is used as log
	 * or exception text below.
	 */
	private static final String[] messages;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		messages = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			messages[index] = decode(encoded[index]);
		}
	}

	// XOR-decodes an encoded message with a repeating five-step key
	private static String decode(String value) {
		// Each character is XORed with the key picked by pos % 5, so positions 0 and 5 share a
		// key; the result is interned.
		char[] chars = value.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 26;
				break;
			case 1:
				key = 45;
				break;
			case 2:
				key = 8;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 76;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	public PartitionSetTask(TaskSignal signal, TaskRun taskContext, long setId, String partitionName) {
		super(signal, taskContext);
		this.setId = setId;
		this.partitionName = partitionName;
	}

	@Override
	public void doWork() throws ServerException, InterruptedException {
		try {
			// The host scopes both the set lookup and the partition lookups below.
			host = taskContext.getHost();

			try {
				// Both lookup failures become a ServerException that is logged and rethrown; only
				// the not-found text carries the set id.
				this.set = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetByPK(this.setId, this.host);
			} catch (OMException e) {
				ServerException serverException = new ServerException(messages[3], e);
				logger.error(new TaskLog4JMsg(this.taskContext.getTaskRunID(), serverException.getMessage()));
				throw serverException;
			} catch (OMNotFoundException e) {
				ServerException serverException = new ServerException(messages[1] + this.setId + messages[5],
						e);
				logger.error(new TaskLog4JMsg(this.taskContext.getTaskRunID(), serverException.getMessage()));
				throw serverException;
			}
			// The signal gets a chance to stop the task after the set is fetched and before any
			// partition work starts.
			this.signal.checkInterrupt();

			// all partitions check
			if (this.partitionName == null) {
				processAllPartitions();
			} else {
				processPartitionByName(this.partitionName);
			}

			// The outcome is read from the task context's error flag; an exception thrown above
			// skips this logging.
			if (this.taskContext.isError()) {
				logger.error(
						new TaskLog4JMsg(this.taskContext.getTaskRunID(), messages[4]));
			} else {
				logger.info(new TaskLog4JMsg(this.taskContext.getTaskRunID(), messages[6]));
			}

		} catch (ServerException e) {
			// ServerException is rethrown unchanged after an optional debug line;
			// InterruptedException passes straight through.
			if (logger.isDebugEnabled())
				logger.debug(messages[2]);
			throw e;
		}
	}

	private void processAllPartitions() throws InterruptedException, ServerException {
		Records partitions = null;
		try {
			// The request covers the range from 0 to Integer.MAX_VALUE.
			partitions = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetAllHostEnabled(
					this.host, 0, Integer.MAX_VALUE);
		} catch (OMException e) {
			throw new ServerException(messages[7], e);
		} catch (OMNotFoundException e) {
			// A missing list is not an error: partitions stays null, the loop is skipped and the
			// method returns normally.
			logger.info(new TaskLog4JMsg(this.taskContext.getTaskRunID(), messages[8]));
		}
		this.signal.checkInterrupt();

		if (partitions != null) {
			for (Iterator subTaskPartition = partitions.iterator(); subTaskPartition.hasNext();) {
				Partition partition = (Partition) subTaskPartition.next();
				// Checked before each partition, so a long list can be stopped between partitions.
				this.signal.checkInterrupt();

				processPartition(partition);
			}
		}
	}

	private void processPartitionByName(String partitionName) throws InterruptedException, ServerException {
		Partition partition = null;
		try {
			// Unlike the all-partitions case, a partition that is not found here ends the task
			// with a ServerException.
			partition = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetByPK(
					partitionName, this.host);
		} catch (OMException e) {
			throw new ServerException(messages[7], e);
		} catch (OMNotFoundException e) {
			throw new ServerException(messages[7], e);
		}
		this.signal.checkInterrupt();

		processPartition(partition);
	}

	protected void processPartition(Partition partition) throws ServerException, InterruptedException {
		// The finally block releases the layer even when recover throws, and the layer is released
		// before any incremental run starts.
		PartitionFileLayer q = FileLayerFactory.getInstance().openPartitionFileLayer(this.host, this.set, partition,
				false);
		try {
			q.recover();
		} finally {
			FileLayerFactory.getInstance().releaseFileLayer(q);
		}

		Incremental latestIncrementalToCheck = null;
		try {
			// A not-found result is swallowed and leaves null, so a partition with no incremental
			// for this set gets no run.
			latestIncrementalToCheck = partition.getLastIncrementalForSet(this.set);
		} catch (OMNotFoundException e1) {
		}
		if (latestIncrementalToCheck != null) {
			// A new run starts only when the latest incremental is not flagged as the last
			// finished one.
			if (!latestIncrementalToCheck.isLastFinishedIncremental()) {
				logger.info(new TaskLog4JMsg(this.taskContext.getTaskRunID(), messages[0]));

				Vector devices = new Vector();
				devices.add(partition.getDevicePath());

				// The worker runs inline with this task's signal and context, so it sees the same
				// interrupts and error state.
				IncrementalWorker backupJob = new IncrementalWorker(this.signal, this.taskContext, devices);
				backupJob.doWork();
			}
		}
	}
}
