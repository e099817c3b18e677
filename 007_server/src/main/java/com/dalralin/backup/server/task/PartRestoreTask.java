/*
 * Restores saved devices to a host. executeTask first looks up the source device of each
 * RestoreDevices entry as a Disk on the run's host and sorts it into a partition, MD or LVM map.
 * No restore starts until every entry has been looked up and sorted. Then partitions are restored
 * with DiskRestoreWorker, followed by MD devices and LVM volumes with RestoreWorker. Each worker
 * gets a number from one shared counter and the same target, which is either the same host or an
 * alternate host given by UUID or name. Any ServerException goes to fatalError, and restoreMD
 * reports afterwards whether any MD device was handled.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.Disk;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.backup.server.task.util.RestoreDevices;
import com.dalralin.backup.server.task.worker.DiskRestoreWorker;
import com.dalralin.backup.server.task.worker.RestoreWorker;
import com.dalralin.util.ServerException;
import com.dalralin.util.uuid.UUID;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Represents the partition restore task.
 *
 */
public class PartRestoreTask extends Task implements Serializable {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(PartRestoreTask.class.getName());
	public static final String NAME = decode(""); 
	public static final String DESCRIPTION = decode("");
	public static final int TYPE=2; // TASK MAGIC NUMBER
	public static final int[] REQUIRED_PERMISSIONS = {4,2};

	/**
	 * Set ID handed unchanged to every restore worker.
	 */
	protected long setID;
	/**
	 * Raw Vector cast to Vector<RestoreDevices> in executeTask.
	 */
	protected Vector devices;

	/**
	 * True from the constructor; changed only through the setToSameHost overloads.
	 */
	private boolean toSameHost;
	/**
	 * True after setAltHostID(null); getAltHostID then returns null instead of a UUID.
	 */
	private boolean toIPHostName=false;
	/**
	 * The alternate UUID is kept as two longs and rebuilt on each getAltHostID call.
	 */
	private long altHostIDMost;
	private long altHostIDLeast;
	private String altHostName;
	/**
	 * Set only when executeTask ends without throwing; restoreMD checks it only when assertions
	 * are enabled.
	 */
	private transient boolean ranExecuteTask = false;

	/**
	 * Represents the partition restore task.
	 * @param setID the id to be restored.
	 * @param devices A Vector of RestoreDevices describing the partitions to be restored.
	 */	
	public PartRestoreTask(long setID, Vector devices) {
		this.setID = setID;
		this.devices = devices;
		toSameHost=true;
	}

	/**
	 * Set as soon as an MD worker is created, so it is true even if that worker's doWork fails.
	 */
	private transient boolean restoredMD;

	@Override
	protected TaskRun cleanupTask() throws ServerException, InterruptedException {
		return run;
	}

	@Override
	protected TaskRun executeTask() throws ServerException, InterruptedException {
		Disk disk;
		RestoreWorker rh = null;
		DiskRestoreWorker rp = null;

		// Shared by all three loops. For example, 2 partitions, 1 MD and 1 LVM get numbers 1, 2, 3
		// and 4 in that order.
		int counter=1;

		/* put the partitions and md/lvms into separate maps */
		Map partitionsHM = new HashMap();
		Map mdHM = new HashMap();
		Map lvmHM = new HashMap();

		Map tvHM;

		updateProgress(0);
		try {
			for (RestoreDevices devs : (Vector<RestoreDevices>) devices) {

				signal.checkInterrupt();
				tvHM = null;
				try {
					disk = PeerClientFactory.getPeerClientFactory().getDiskPeerClient().doGetByPK(devs.getFromDev(), run.getHost());
					if (disk.isMD()) {
						tvHM = mdHM;
					} else if (disk.isLVM()) {
						tvHM = lvmHM;
					} else if (disk.isDisk()) {
						tvHM = partitionsHM;
					} else {
						// Devices of other types are warned about and left out of every map.
						logger.warn(new TaskLog4JMsg(run.getTaskRunID(),strings[2] + disk.getDeviceType() + strings[5]));
						continue;
					}

					if ( !tvHM.containsKey(disk)) {
						tvHM.put(disk, devs);
					} else {
						// A second entry for the same source disk aborts the whole restore before
						// any worker runs, because sorting finishes before the first restore loop.
						throw new ServerException(strings[4] + devs.getFromDev() + strings[1]);
					}
				} catch (OMException ome) {
					throw new ServerException(strings[0] + devs.getFromDev() + strings[5], ome);
				} catch (OMNotFoundException omnfe) {
					// Unlike the backup task, a missing source device is fatal here rather than
					// skipped.
					throw new ServerException(strings[3] + devs.getFromDev() + strings[6],omnfe);
				}

			}

			/* restore the partitions first, then the md devices, then the lvm volumes */
			for (Object objPart : partitionsHM.keySet()) {
				disk = (Disk) objPart;
				rp = new DiskRestoreWorker(this.getSignal(), run,setID, disk,counter++,(RestoreDevices)partitionsHM.get(disk));
				rp.setRestoreTarget(toSameHost, getAltHostID(), altHostName);
				rp.doWork();
			}

			for (Object objMD : mdHM.keySet()) {
				disk = (Disk) objMD;
				restoredMD = true;
				rh = new RestoreWorker(this.getSignal(), run,setID, disk,counter++,(RestoreDevices)mdHM.get(disk));
				rh.setRestoreTarget(toSameHost, getAltHostID(), altHostName);
				rh.doWork();
			}

			for (Object objLVM : lvmHM.keySet()) {
				disk = (Disk) objLVM;
				rh = new RestoreWorker(this.getSignal(), run,setID, disk,counter++,(RestoreDevices)lvmHM.get(disk));
				rh.setRestoreTarget(toSameHost, getAltHostID(), altHostName);
				rh.doWork();
			}

			// Mark the run finished unless its state is -1.
			if (run.getRunState() != -1) {
				setStateFinishedOK();
			}
		} catch (ServerException e) {
			// Lookup, duplicate and worker failures all land here. An InterruptedException passes
			// through instead, leaving ranExecuteTask false.
			fatalError(e);
		}
		ranExecuteTask = true;
		return run;
	}
	
	public boolean restoreMD() {
		assert ranExecuteTask;
		return restoredMD;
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
	public String getTaskDescription() { 
		return DESCRIPTION; 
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
	public String getClassName() {
		return PartRestoreTask.class.getName();
	}

	
	/**
	 * Value passed to every worker as the alternate target.
	 */
	public UUID getAltHostID() {
		if (toIPHostName) {
			return null;
		}
		return new UUID(altHostIDMost, altHostIDLeast);
	}

	public void setAltHostID(UUID altHostID) {
		if (altHostID != null) {
			this.altHostIDMost = altHostID.getMostSignificantBits();
			this.altHostIDLeast = altHostID.getLeastSignificantBits();
			this.toIPHostName = false;
		} else {
			this.toIPHostName = true;
		}
	}

	public String getAltHostName() {
		return altHostName;
	}

	public void setAltHostName(String altHostName) {
		this.altHostName = altHostName;
	}

	public boolean isToSameHost() {
		return toSameHost;
	}

	public void setToSameHost(boolean toSameHost) {
		this.toSameHost = toSameHost;
	}

	/**
	 * Applies the flag, UUID and name in turn; a null UUID switches the target to name-only.
	 */
	public void setToSameHost(boolean toSameHost, UUID altHostID,
			String altHostName) {
		this.setToSameHost(toSameHost);
		this.setAltHostID(altHostID);
		this.setAltHostName(altHostName);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public int[] getRequiredPermissions() {
		return REQUIRED_PERMISSIONS;
	}
	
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
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 111; break;
			case 1: key = 69; break;
			case 2: key = 67; break;
			case 3: key = 45; break;
			default: key = 62; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
