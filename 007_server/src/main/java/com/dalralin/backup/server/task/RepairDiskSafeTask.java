package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.task.worker.HostPartitionWorker;
import com.dalralin.backup.server.task.worker.TaskWorker;
import com.dalralin.util.ServerException;

import org.apache.log4j.Logger;

/**
 * This class is the task to perform repairs of HostPartition disks.
 *
 */
public class RepairDiskSafeTask extends Task {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(RepairDiskSafeTask.class.getName());	
	public static final String NAME = decode("");
	public static final String DESCRIPTION = decode("");
	public static final int[] REQUIRED_PERMISSIONS = {4,8};
	private long setID;
	private String deviceID;
	
	/**
	 * This class is the task to perform repairs of HostPartition disks.
	 * @param setID the set ID
	 */
	public RepairDiskSafeTask(long setID) {
		this.setID = setID;
	}
	/**
	 * This class is the task to perform repairs of HostPartition disks.
	 * @param setID the set ID
	 * @param deviceID the disk to run this task on.
	 */
	public RepairDiskSafeTask(long setID, String deviceID){
		this.setID=setID;
		this.deviceID=deviceID;
	}

	/**
	 * @return the setID
	 */
	public long getSetID() {
		return setID;
	}

	@Override
	protected TaskRun cleanupTask() throws ServerException,InterruptedException {
		return null;
	}

	@Override
	protected TaskRun executeTask() throws ServerException,InterruptedException {
		TaskWorker rd = new HostPartitionWorker(this.getSignal(), run, setID,deviceID);
		updateProgress(-99);

		signal.checkInterrupt();

		try {
			rd.doWork();
		} catch (ServerException e) {
			fatalError(e);
		}

		// Mark the run finished unless its state is -1.
		if (run.getRunState() != -1) {
			this.setStateFinishedOK();
		}
		return run;
	}

	@Override
	public String getClassName() {
		return this.getClass().getName();
	}

	@Override
	public int[] getRequiredPermissions() {
		return REQUIRED_PERMISSIONS;
	}

	@Override
	public String getTaskDescription() {
		return DESCRIPTION;
	}

	@Override
	public String getTaskName() {

		return DESCRIPTION;
	}

	@Override
	public int getTaskType() {
		return 0;
	}

	@Override
	public boolean needsTaskLock() {
		return true;
	}

	@Override
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append(DESCRIPTION);
		return s.toString();
	}

	/**
	 * Reverses the XOR obfuscation of the string constants.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 56; break;
			case 1: key = 71; break;
			case 2: key = 74; break;
			case 3: key = 46; break;
			default: key = 93; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
