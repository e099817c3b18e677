/*
 * Discovers the disks and partitions currently on a client host through GetPartitionsListWorker
 * and brings the stored device records in line with them. executeTask builds the worker with the
 * run's host and the requested disk paths, runs it between interrupt checks, then hands it to
 * processWorkerResult. That method loads every stored disk and partition for the host and updates
 * or creates a record for each reported device, striking each one from the stored list as it goes.
 * Stored devices that were not reported are then deleted, unless they have backups in any set.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.om.BaseDevice;
import com.dalralin.backup.server.om.Disk;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.backup.server.task.worker.GetPartitionsListData;
import com.dalralin.backup.server.task.worker.GetPartitionsListWorker;
import com.dalralin.util.ServerException;
import com.dalralin.util.om.Records;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Used to discover the current disks and partitions on the client and refresh
 * 
 */
public class GetPartitionsListTask extends Task implements Serializable {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(GetPartitionsListTask.class.getName());

	public static final String NAME = decode("");
	public static final String DESCRIPTION = decode("");
	public static final int TYPE = 0;
	public static final int[] REQUIRED_PERMISSIONS = { 0 };
	
	/**
	 * Disk device paths handed to the partition list worker
	 */
	protected Vector diskDevicePaths;
	/**
	 * Used to override the default hostname for the backup
	 */
	protected String altHostname;
	
	/**
	 * Log and exception texts read by index; the static block fills every index from 0 to 22
	 * before any instance runs.
	 */
	private final static String[] messages;

	static {
		// The size must be the highest index read plus one; messages[22] is the last one used, in
		// processWorkerResult.
		String[] tmp = new String[23];
		tmp[0] = decode("");
		tmp[1] = decode("");
		tmp[2] = decode("");
		tmp[3] = decode("");
		tmp[4] = decode("");
		tmp[5] = decode("");
		tmp[6] = decode("");
		tmp[7] = decode("");
		tmp[8] = decode("");
		tmp[9] = decode("");
		tmp[10] = decode("");
		tmp[11] = decode("");
		tmp[12] = decode("");
		tmp[13] = decode("");
		tmp[14] = decode("");
		tmp[15] = decode("");
		tmp[16] = decode("");
		tmp[17] = decode("");
		tmp[18] = decode("");
		tmp[19] = decode("");
		tmp[20] = decode("");
		tmp[21] = decode("");
		tmp[22] = decode("");
		messages = tmp;
	}

	/**
	 * Reverses the XOR mask applied to the stored message strings.
	 */
	private static String decode(String encoded) {
		// XORs each character with a key picked by its position modulo 5, so the five keys repeat
		// every five characters; the result is interned so equal texts share one String instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 91;
				break;
			case 1:
				key = 67;
				break;
			case 2:
				key = 70;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 108;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public GetPartitionsListTask() {
		this(null);
	}

	/**
	 * A null list is replaced by an empty Vector so the worker never receives null; the
	 * no-argument constructor relies on this.
	 */
	public GetPartitionsListTask(Vector dd) {
		this.diskDevicePaths = dd;
		if (this.diskDevicePaths == null) {
			this.diskDevicePaths = new Vector();
		}
	}

	@Override
	protected TaskRun executeTask() throws ServerException, InterruptedException {
		try {
			GetPartitionsListWorker worker = new GetPartitionsListWorker(getSignal(), this.run, this.run.getHost(), this.diskDevicePaths);
			// The alternate hostname is passed on only when set; otherwise the worker keeps its
			// own default.
			if (this.altHostname != null) {
				worker.setAltHostName(this.altHostname);
			}
			// Checked before the worker starts, so a cancelled run does no remote work.
			this.getSignal().checkInterrupt();
			try {
				worker.doWork();
				logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[19]));
			} catch (DirtyException de) {
				// A DirtyException is recorded and rethrown, ending this attempt. Other
				// ServerExceptions from the worker are recorded but still fall through to
				// processWorkerResult.
				taskError(de);
				throw de;
			} catch (ServerException se) {
				taskError(se);
			}
			// A second check lets a cancel that arrives during the worker stop the run before any
			// stored device is changed.
			this.getSignal().checkInterrupt();

			processWorkerResult(worker);
		} catch (ServerException se) {
			logger.error(new TaskLog4JMsg(this.run.getTaskRunID(), se.getMessage()));
			logger.error(messages[18], se);
			// Errors from building the worker or reconciling devices mark the run as errored
			// instead of propagating.
			setStateError();
		}

		// Only a run whose state is not -1 is marked finished OK; a run at -1 keeps that state and
		// is returned as is.
		if (this.run.getRunState() != -1) {
			setStateFinishedOK();
			logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[20]));
		}
		return this.run;
	}

	@Override
	protected TaskRun cleanupTask() throws ServerException, InterruptedException {
		return this.run;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(NAME);
		return sb.toString();
	}

	/**
	 * Returns the task name
	 * 
	 * @return String
	 */
	@Override
	public String getTaskName() {
		return NAME;
	}

	/**
	 * Returns the task description
	 * 
	 * @return String
	 */
	@Override
	public String getTaskDescription() {
		return DESCRIPTION;
	}

	/**
	 * Returns the classname
	 * 
	 * @return String
	 */
	@Override
	public String getClassName() {
		return GetPartitionsListTask.class.getName();
	}

	/**
	 * Returns the task type (Backup,Restore,etc...)
	 * 
	 * @return int
	 */
	@Override
	public int getTaskType() {
		return TYPE;
	}

	/**
	 * Returns whether or not the task should hold a lock
	 * 
	 * @return boolean
	 */
	@Override
	public boolean needsTaskLock() {
		return false;
	}

	/**
	 * Returns the required permissions
	 * 
	 * @return int[]
	 */
	@Override
	public int[] getRequiredPermissions() {
		return REQUIRED_PERMISSIONS;
	}

	public String getAltHostname() {
		return this.altHostname;
	}

	public void setAltHostname(String altHostname) {
		this.altHostname = altHostname;
	}

	/**
	 * Returns the host's stored disks followed by its stored partitions in one Records. A lookup
	 * that finds nothing counts as empty, so a host with no stored devices yields an empty list
	 * rather than an exception.
	 */
	protected Records getDeviceList(Host host) throws ServerException {
		Records diskDevices = null;
		Records partitionDevices = null;
		Records devices = new Records();
		try {
			diskDevices = PeerClientFactory.getPeerClientFactory().getDiskPeerClient().doGetAllHost(host, 0, 
					Integer.MAX_VALUE);
		} catch (OMNotFoundException e) {
		}
		try {
			partitionDevices = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient()
					.doGetAllHost(host, 0, Integer.MAX_VALUE);
		} catch (OMNotFoundException e) {
		}

		if (diskDevices != null) {
			devices.addAll(diskDevices);
		}
		if (partitionDevices != null) {
			devices.addAll(partitionDevices);
		}
		return devices;
	}

	protected void processWorkerResult(GetPartitionsListWorker worker) throws ServerException {
		Host host = worker.getHost();
		Records dbDevices = getDeviceList(host);
		// Each reported device is struck from dbDevices before it is handled, so even skipped
		// devices are kept safe from deletion. For example, with sda, sda1 and sdb stored and sda
		// and sda1 reported, only sdb reaches removeDevices.
		for (Iterator it = worker.getDevices().iterator(); it.hasNext();) {
			GetPartitionsListData data = (GetPartitionsListData) it.next();
			removeFromDeviceList(dbDevices, data.getDevicePath());
			if (data.isEntireDisk()) {
				// Agents at protocol version 65542 or above report the disk type; older agents are
				// given type 2.
				if (worker.getAgentProtVersion() >= 65542L) {
					addDisk(host, data.getDevicePath(), data.getMajor(), data.getMinor(), data.getSizeInBlocks(),
							data.getType(), data.isEnabled());
				} else {
					addDisk(host, data.getDevicePath(), data.getMajor(), data.getMinor(), data.getSizeInBlocks(), 2, data.isEnabled());
				}
			} else if (data.getType() == 0) {
				// A non-disk device of type 0 is logged and not stored, yet it stays off the
				// deletion list.
				logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[21] + data.getDevicePath() + messages[22]));
			} else {
				addPartition(host, data.getDevicePath(), data.getMountPoint(), data.getParentDiskPath(),
						data.isMounted(), data.getMajor(), data.getMinor(), data.getSizeInBlocks(), data.getType(),
						data.isEnabled());
			}
		}
		removeDevices(dbDevices);
	}

	/**
	 * Rejects device types that Disk.isValidDisk refuses, then updates the stored disk for this
	 * path and host or creates one. Only type and size are updated on an existing disk; the
	 * enabled flag is applied only to a new disk, and major and minor are not stored.
	 */
	private void addDisk(Host host, String devicePath, long major, long minor, long sizeInBlocks, int deviceType, Boolean enabled) throws ServerException {
		if (!Disk.isValidDisk(deviceType)) {
			throw new ServerException(messages[9] + deviceType + messages[6]);
		}
		try {
			Disk disk = PeerClientFactory.getPeerClientFactory().getDiskPeerClient().doGetByPK(devicePath, host);			
			if (disk.getDeviceType() != deviceType) {
				disk.setDeviceType(deviceType);
			}
			if (disk.getSize() != sizeInBlocks) {
				disk.setSize(sizeInBlocks);
			}

			// isModified only picks which log text is written; save is called either way.
			if (disk.isModified()) {
				logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[7] + devicePath + messages[2]));
			} else {
				logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[0] + devicePath + messages[1]));
			}

			disk.save();
		} catch (OMNotFoundException onfe) {
			logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[4] + devicePath + messages[10]));
			Disk disk = new Disk(devicePath, host, deviceType, enabled.booleanValue());
			try {
				disk.save();
			} catch (OMException oe) {
				throw new ServerException(messages[3] + devicePath + messages[6], oe);
			}
		} catch (OMException oe) {
			throw new ServerException(messages[8], oe);
		} catch (NullPointerException npe) {
			// A NullPointerException while updating is only logged at debug level; the disk is
			// left as is and the task carries on.
			if (logger.isDebugEnabled()) {
				logger.debug(messages[5]);
			}
		}
	}

	/**
	 * Removes only the first record whose device path matches; the loop stops straight after the
	 * removal.
	 */
	private void removeFromDeviceList(Records records, String devicePath) {
		for (Iterator it = records.iterator(); it.hasNext();) {
			BaseDevice d = (BaseDevice) it.next();
			if (d.getDevicePath().equals(devicePath)) {
				records.remove(d);
				break;
			}
		}
	}

	/**
	 * Deletes each leftover device that has no backups in any set. Devices with backups are kept,
	 * and a failed delete is logged without stopping the others.
	 */
	private void removeDevices(Records records) {
		for (Iterator it = records.iterator(); it.hasNext();) {
			BaseDevice d = (BaseDevice) it.next();
			try {
				if (!d.hasBackupsInAnySet()) {
					PeerClientFactory.getPeerClientFactory().getPeerClient().doDelete(d);
				}
			} catch (OMException oe) {
				logger.error(messages[11] + d.getDevicePath() + messages[12], oe);
			}
		}
	}

	private void addPartition(Host host, String devicePath, String mountPoint, String parentDevicePath,
			boolean isMounted, long major, long minor, long sizeInBlocks, int type, boolean enabled)
			throws ServerException {
		// Like addDisk, but an existing partition has its mount point, filesystem type, parent
		// path and size brought in line, and its device type forced to 1. A missing one is created
		// with the reported enabled flag and size.
		logger.info(devicePath + messages[15] + type);
		try {
			Partition partition = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetByPK(devicePath, host);
			if (!partition.getDeviceMountPoint().equals(mountPoint)) {
				partition.setDeviceMountPoint(mountPoint);
			}
			if (partition.getFSType() != type) {
				partition.setFSType(type);
			}
			// A null stored parent path counts as a change, which also avoids calling equals on
			// null.
			if (partition.getParentDevicePath() == null || !partition.getParentDevicePath().equals(parentDevicePath)) {
				partition.setParentDevicePath(parentDevicePath);
			}
			if (partition.getSize() != sizeInBlocks) {
				partition.setSize(sizeInBlocks);
			}
			if (partition.getDeviceType() != 1) {
				partition.setDeviceType(1);
			}
			if (partition.isModified()) {
				logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[7] + devicePath + messages[2]));
			} else {
				logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[7] + devicePath + messages[1]));
			}
			partition.save();
		} catch (OMNotFoundException onfe) {
			// messages[16] is appended only for a partition that is not mounted.
			logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[14] + devicePath + "" + (isMounted ? "" : messages[16])));
			Partition partition = new Partition(devicePath, host, parentDevicePath, type, mountPoint);
			partition.setEnabled(enabled);
			partition.setSize(sizeInBlocks);
			try {
				partition.save();
			} catch (OMException oe) {
				throw new ServerException(messages[13] + devicePath + messages[6], oe);
			}
		} catch (OMException oe) {
			throw new ServerException(messages[17], oe);
		} catch (NullPointerException npe) {
			// As in addDisk, a NullPointerException leaves this partition untouched and does not
			// fail the task.
			if (logger.isDebugEnabled()) {
				logger.debug(messages[5]);
			}
		}
	}

}
