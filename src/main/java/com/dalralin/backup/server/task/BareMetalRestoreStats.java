/*
 * Tracks a bare metal restore as it runs. addDevice registers each device as it begins,
 * finishedDevice closes whichever entries report running, and the count and byte getters sum over
 * a fresh snapshot of all entries on every call. Mutation and the snapshot are synchronized on
 * this object, while getDeviceStats returns the map itself rather than a copy.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats.BareMetalRestoreDeviceState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Statistics of a bare metal restore, kept in the task context as "bareMetalRestoreStats": the
 * recovery point restored from and one BareMetalRestoreDeviceStats per device, keyed by the
 * unique ID of the source device, in the order the devices are restored.
 */
public class BareMetalRestoreStats implements Serializable {

	static final long serialVersionUID = 1L;

	/**
	 * Taken from the context at construction and passed to every device entry, so all entries name
	 * the same run.
	 */
	protected UUID taskExecutionContextID;
	protected Long recoveryPointID = null;
	protected Date createdOnTimestamp = null;
	/**
	 * LinkedHashMap keeps insertion order, so snapshots list devices in the order they were first
	 * added; re-adding a key replaces the value but keeps the key's original position.
	 */
	protected Map<String, BareMetalRestoreDeviceStats> deviceStats = new LinkedHashMap<String, BareMetalRestoreDeviceStats>();
	/**
	 * The number of devices selected for the restore, whether they could be started or not.
	 */
	protected int totalDeviceCount = 0;

	public BareMetalRestoreStats(TaskExecutionContext taskExecutionContext) {
		// A null taskExecutionContext throws NullPointerException.
		this.taskExecutionContextID = taskExecutionContext.getId();
	}

	public UUID getTaskExecutionContextID() {
		return taskExecutionContextID;
	}

	public Long getRecoveryPointID() {
		return recoveryPointID;
	}

	public void setRecoveryPointID(Long recoveryPointID) {
		this.recoveryPointID = recoveryPointID;
	}

	/**
	 * When the recovery point was created; a copy.
	 */
	public Date getCreatedOnTimestamp() {
		return createdOnTimestamp == null ? null : new Date(createdOnTimestamp.getTime());
	}

	public void setCreatedOnTimestamp(Date createdOnTimestamp) {
		// Stores a copy so that later changes to the caller's Date do not alter the recorded time.
		this.createdOnTimestamp = createdOnTimestamp == null ? null : new Date(createdOnTimestamp.getTime());
	}

	public void setTotalDeviceCount(int totalDeviceCount) {
		this.totalDeviceCount = totalDeviceCount;
	}

	public Integer getTotalDeviceCount() {
		return totalDeviceCount;
	}

	/**
	 * Starts the statistics of restoring sourceDevice onto targetDevice; a device restored again
	 * replaces its earlier entry.
	 */
	public synchronized BareMetalRestoreDeviceStats addDevice(Device sourceDevice, Device targetDevice) {
		BareMetalRestoreDeviceStats stats = new BareMetalRestoreDeviceStats(taskExecutionContextID, sourceDevice, targetDevice);
		// A null sourceDevice throws NullPointerException at this lookup, before the map changes.
		deviceStats.put(sourceDevice.getUniqueID(), stats);
		return stats;
	}

	/**
	 * Ends the device being restored, as FINISHED when it succeeded and ERROR when not.
	 */
	public synchronized void finishedDevice(boolean success) {
		// Ends every entry that reports running, not only the one added last; when none is running
		// this does nothing.
		for (BareMetalRestoreDeviceStats stats : deviceStats.values()) {
			if (stats.isRunning()) {
				stats.finishedDevice(success);
			}
		}
	}

	public Map<String, BareMetalRestoreDeviceStats> getDeviceStats() {
		return deviceStats;
	}

	/**
	 * A snapshot, so callers may iterate while devices are added.
	 */
	public synchronized Collection<BareMetalRestoreDeviceStats> getDeviceStatsCollection() {
		return new ArrayList<BareMetalRestoreDeviceStats>(deviceStats.values());
	}

	public BareMetalRestoreDeviceStats getStatsForDevice(String sourceDeviceUniqueID) {
		return deviceStats.get(sourceDeviceUniqueID);
	}

	public Integer getFinishedDeviceCount() {
		int count = 0;
		// Counts over a snapshot so that a concurrent addDevice cannot disturb the loop.
		for (BareMetalRestoreDeviceStats stats : getDeviceStatsCollection()) {
			if (stats.getState() == BareMetalRestoreDeviceState.FINISHED) {
				count++;
			}
		}
		return count;
	}

	public Integer getScheduledDeviceCount() {
		int count = 0;
		for (BareMetalRestoreDeviceStats stats : getDeviceStatsCollection()) {
			// Which states count as scheduled is decided by BareMetalRestoreDeviceState, so this
			// count follows that enum's grouping.
			if (BareMetalRestoreDeviceState.isScheduled(stats.getState())) {
				count++;
			}
		}
		return count;
	}

	public long getCurrentTotalCompressedBytes() {
		long total = 0;
		for (BareMetalRestoreDeviceStats stats : getDeviceStatsCollection()) {
			total += stats.getTotalCompressedBlockBytes();
		}
		return total;
	}

	public long getCurrentTotalUnCompressedBytes() {
		long total = 0;
		for (BareMetalRestoreDeviceStats stats : getDeviceStatsCollection()) {
			total += stats.getTotalUnCompressedBytes();
		}
		return total;
	}

	/**
	 * Uncompressed over compressed bytes, e.g. 300 and 100 give 3.0; 0 while either is 0.
	 */
	public double getCurrentCompressionRatio() {
		// Each total comes from its own snapshot, so a device added between the two calls is
		// counted in only one of them.
		long totalUnCompressed = getCurrentTotalUnCompressedBytes();
		long totalCompressed = getCurrentTotalCompressedBytes();
		// Checking the compressed total avoids a division giving infinity or NaN; either zero
		// yields 0.
		if (totalCompressed == 0 || totalUnCompressed == 0) {
			return 0;
		}
		return (double) totalUnCompressed / (double) totalCompressed;
	}
}
