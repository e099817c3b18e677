/*
 * Backs up a host's disk devices by name. executeTask looks each name up as a Disk record for the
 * run's host, then hands MD or LVM disks to MdLvmWorker and partition-table disks to
 * PartTableWorker; a disk of any other type is passed over. A name that is not found is logged and
 * skipped, while any other lookup failure ends the run with a ServerException. cleanupTask runs
 * one DeviceWorker over the whole device list and sets the error state if it fails. Both methods
 * share run, signal and devices, and check the signal for interruption between steps.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.Disk;
import com.dalralin.backup.server.om.IncrementalGroup;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.backup.server.task.worker.DeviceWorkers.DeviceWorker;
import com.dalralin.backup.server.task.worker.MdLvmWorker;
import com.dalralin.backup.server.task.worker.PartTableWorker;
import com.dalralin.backup.server.task.worker.TaskWorker;
import com.dalralin.util.ServerException;

import java.io.Serializable;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 
 * This class represents a backup of a PartitionBackup to Backup Server.
 *
 */
public class PartBackupTask extends Task implements Serializable {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(PartBackupTask.class.getName());
	public static final String NAME = decode(""); 
	public static final String DESCRIPTION = decode("");
	public static final int TYPE=1; // TASK MAGIC NUMBER
	public static final int[] REQUIRED_PERMISSIONS = {4,8};
	/**
	 * Raw Vector that executeTask casts to Vector<String>, so each element must be a String or the
	 * loop throws ClassCastException.
	 */
	protected Vector devices;
	/**
	 * Transient, so a deserialized task holds null here and passes that null to the workers.
	 */
	protected transient IncrementalGroup incrementalGroup;

	/**
	 * Creates a partition backup task.
	 * @param devices A Vector of Strings naming the disk devices to be backed up.
	 * @param incrementalGroup the incremental group the task is apart of.
	 */
	public PartBackupTask(Vector devices,IncrementalGroup incrementalGroup) {
		this.devices = devices;
		this.incrementalGroup=incrementalGroup;
	}

	@Override	
	protected TaskRun executeTask() throws ServerException, InterruptedException{
		Disk disk;
		updateProgress(-99);

		// Unchecked cast; the element type is only checked as each element is read.
		for (String aDevice : (Vector<String>) devices) {
			// Check if we need to shutdown
			signal.checkInterrupt();
			try {
				disk = PeerClientFactory.getPeerClientFactory().getDiskPeerClient().doGetByPK(aDevice, run.getHost());
				TaskWorker rd = null;
				// MD and LVM are tested first, so a disk that also reports a partition-table type
				// still goes to MdLvmWorker.
				if (disk.isMD() || disk.isLVM()) {
					rd = new MdLvmWorker(this.getSignal(), run, disk, incrementalGroup);
				}else if (disk.isPartTableType()){
					rd = new PartTableWorker(this.getSignal(), run, disk, incrementalGroup);
				}

				if(rd!=null){
					try {
						rd.doWork();
					} catch (ServerException e) {
						// A worker's ServerException goes to fatalError rather than leaving
						// through the outer OMException and OMNotFoundException handlers.
						fatalError(e);
					}
				}
			}catch(OMException ome){
				// Lookup failure stops the loop, so later devices in the vector are not backed up.
				throw new ServerException(strings[2] + aDevice + strings[3],ome);
			}catch(OMNotFoundException omnfe){
				// A missing device is only warned about, and the loop moves on to the next name.
				logger.warn(new TaskLog4JMsg(run.getTaskRunID(),strings[1] + aDevice + strings[0] + strings[3]));
			}
		}

		// Mark the run finished unless its state is -1.
		if (run.getRunState() != -1) {
			setStateFinishedOK();
		}
		return run;
	}

	@Override
	protected TaskRun cleanupTask() throws ServerException, InterruptedException {
		if (logger.isDebugEnabled()) {
			logger.debug(strings[6]);
		}

		updateProgress(-99);
		signal.checkInterrupt();

		DeviceWorker rd = new DeviceWorker(this.getSignal(), run, devices);

		try {
			rd.doWork();
			logger.info(new TaskLog4JMsg(run.getTaskRunID(),strings[5]));
		} catch (ServerException e) {
			// The message goes out at fatal level, and the stack trace is logged only when debug
			// is on.
			logger.fatal(new TaskLog4JMsg(run.getTaskRunID(), strings[4] + e.getMessage()));
			if (logger.isDebugEnabled()) {
				logger.debug(strings[4], e);
			}
			setStateError();
			// Returns at once, so the second interrupt check below is reached only after success.
			return run;
		}	
		signal.checkInterrupt();
		return run;
	}

	@Override
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append(NAME);
		return s.toString();
	}

	@Override
	public String getTaskName() { 
		return NAME; 
	}

	@Override
	public int getTaskType() { 
		return TYPE; 
	}

	@Override
	public boolean needsTaskLock() { 
		return true; 
	}

	@Override
	public String getTaskDescription() { 
		return DESCRIPTION; 
	}

	@Override
	public String getClassName() {
		return PartBackupTask.class.getName();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public int[] getRequiredPermissions() {
		return REQUIRED_PERMISSIONS;
	}
	
	/**
	 * Message fragments are chosen by index in executeTask and cleanupTask, so reordering this
	 * array changes which text each log line or exception carries.
	 */
	private static final String[] strings={
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};

	/**
	 * Reverses the XOR obfuscation of the string constants.
	 */
	private static String decode(String s) {
		// Each char is XORed with one of five keys picked by its index mod 5, so applying the same
		// method twice gives back the input; the result is interned so equal constants share one
		// instance.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 28; break;
			case 1: key = 11; break;
			case 2: key = 73; break;
			case 3: key = 48; break;
			default: key = 54; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
