/*
 * Aggregates migration statistics for one task execution context: overall duration, throughput
 * strings, status, time left and a map of per-device stats keyed by source ID. setMigrationStatus
 * rebuilds that map and the overall fields from a VmMigrationStatus snapshot. The collection and
 * count methods filter a fresh copy of the map's values by device state. The progress methods
 * divide the finished or failed count by the scheduled count and turn the ratio into a percentage.
 * totalDeviceCount is set separately and takes no part in the progress arithmetic.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.VmMigrationDeviceStats.VmMigrationDeviceState;
import com.dalralin.rest.ctl.VmMigrationStatus;
import com.dalralin.rest.ctl.VmMigrationStatus.DeviceStat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VmMigrationStats implements Serializable {

	static final long serialVersionUID = 1L;

	protected UUID taskExecutionContextID;
	
	protected Long recoveryPointID = null;
	protected Date createdOnTimestamp = null;
	protected Long duration = null;
	protected String avgDiskIO;
	protected String avgNetTPS;
	protected String status;
	protected Long timeLeft;

	/**
	 * Keyed by source ID, so a second device with the same ID replaces the first and the counts
	 * below see one entry per ID.
	 */
	protected Map<String, VmMigrationDeviceStats> deviceStats = new HashMap<String, VmMigrationDeviceStats>();
	/**
	 * Contains the # of devices that should be migrated.
	 */
	protected int totalDeviceCount = 0;

	public VmMigrationStats(TaskExecutionContext taskExecutionContext) {
		this.taskExecutionContextID = taskExecutionContext.getId();
	}

	public UUID getTaskExecutionContextID() {
		return taskExecutionContextID;
	}

	public void setTaskExecutionContextID(UUID taskExecutionContextID) {
		this.taskExecutionContextID = taskExecutionContextID;
	}

	public Long getRecoveryPointID() {
		return recoveryPointID;
	}

	public void setRecoveryPointID(Long recoveryPointId) {
		this.recoveryPointID = recoveryPointId;
	}

	/**
	 * Returns a copy, and the setter stores a copy, so outside code holding a Date cannot change
	 * the stored timestamp.
	 */
	public Date getCreatedOnTimestamp() {
		if (createdOnTimestamp == null) {
			return null;
		} else {
			return new Date(createdOnTimestamp.getTime());
		}
	}

	public void setCreatedOnTimestamp(Date createdOnTimestamp) {
		if (createdOnTimestamp == null) {
			this.createdOnTimestamp = null;
		} else {
			this.createdOnTimestamp = new Date(createdOnTimestamp.getTime());
		}
	}

	public void setMigrationStatus(VmMigrationStatus vmStatus) {
		// Clearing first makes this a full replacement: devices missing from the new snapshot drop
		// out instead of keeping stale values.
		deviceStats.clear();
		for (DeviceStat s: vmStatus.getDeviceStats()) {
			VmMigrationDeviceStats v = new VmMigrationDeviceStats(taskExecutionContextID);
			
			v.setAvgDiskIO(s.getAvgDiskIO());
			v.setAvgNetTPS(s.getAvgNetTPS());
			// Duration and start time are multiplied by 1000, e.g. 90 becomes 90000, while finish
			// time is stored unscaled.
			v.setDuration(s.getDuration() * 1000L);
			v.setFinishTime(s.getFinishTime());
			v.setImagePct(s.getImagePct());
			// Progress is imagePct over 100, e.g. 42.5 gives 0.425.
			v.setProgressPercent((float) s.getImagePct() / 100.0f);
			v.setSourceID(s.getSourceID());
			v.setStartTime(s.getStartTime() * 1000L);
			v.setState(v.getState());
			// setStatus derives the enum state from the device's status string; an unrecognized
			// string leaves the default WAITING.
			v.setStatus(s.getStatus());

			deviceStats.put(s.getSourceID(), v);
		}
		// Overall duration and time left get the same 1000 multiplier as the per-device values.
		duration = vmStatus.getStats().getDuration() * 1000L;
		avgDiskIO = vmStatus.getStats().getAvgDiskIO();
		avgNetTPS = vmStatus.getStats().getAvgNetTPS();
		timeLeft = vmStatus.getStats().getSyncTimeLeft() * 1000L;
		status = vmStatus.getStatus();
	}

	public Map<String, VmMigrationDeviceStats> getDeviceStats() {
		return deviceStats;
	}

	public Long getDuration() {
		return duration;
	}

	public String getAvgDiskIO() {
		return avgDiskIO;
	}

	public String getAvgNetTPS() {
		return avgNetTPS;
	}
	
	public String getStatus() {
		return status;
	}
	
	public Long getTimeLeft() {
		return timeLeft;
	}


	public Collection<VmMigrationDeviceStats> getDeviceStatsCollection() {
		// Copies the values so that changes to the returned list do not touch the map.
		return new ArrayList<VmMigrationDeviceStats>(deviceStats.values());
	}
	
	public Collection<VmMigrationDeviceStats> getFinishedDeviceStatsCollection() {
		Collection<VmMigrationDeviceStats> finishedDevices = new ArrayList<VmMigrationDeviceStats>();
		// Matches FINISHED only; ERROR devices are counted separately by the failed methods.
		for (VmMigrationDeviceStats ds : getDeviceStatsCollection()) {
			if (ds.getState() == VmMigrationDeviceState.FINISHED) {
				finishedDevices.add(ds);
			}
		}
		return finishedDevices;
	}

	public Integer getFinishedDeviceCount() {
		Integer finishedDeviceCount = 0;
		for (VmMigrationDeviceStats ds : getDeviceStatsCollection()) {
			if (ds.getState() == VmMigrationDeviceState.FINISHED) {
				finishedDeviceCount += 1;
			}
		}
		return finishedDeviceCount;
	}

	public Collection<VmMigrationDeviceStats> getUnfinishedDeviceStatsCollection() {
		Collection<VmMigrationDeviceStats> unfinishedDevices = new ArrayList<VmMigrationDeviceStats>();
		for (VmMigrationDeviceStats ds : getDeviceStatsCollection()) {
			if (VmMigrationDeviceState.isUnfinished(ds.getState())) {
				unfinishedDevices.add(ds);
			}
		}
		return unfinishedDevices;
	}
	
	public Integer getUnfinishedDeviceCount() {
		Integer unfinishedDeviceCount = 0;
		for (VmMigrationDeviceStats ds : getDeviceStatsCollection()) {
			if (VmMigrationDeviceState.isUnfinished(ds.getState())) {
				unfinishedDeviceCount += 1;
			}
		}
		return unfinishedDeviceCount;
	}
	
	/**
	 * Every device of the migration, whatever its state.
	 */
	public Collection<VmMigrationDeviceStats> getScheduledDeviceStatsCollection() {
		Collection<VmMigrationDeviceStats> scheduledDevice = new ArrayList<VmMigrationDeviceStats>();
		for (VmMigrationDeviceStats ds : getDeviceStatsCollection()) {
			// isScheduled accepts every enum value, so a device whose state was set to null is the
			// only one left out.
			if (VmMigrationDeviceState.isScheduled(ds.getState())) {
				scheduledDevice.add(ds);
			}
		}
		return scheduledDevice;
	}

	public Integer getScheduledDeviceCount() {
		Integer scheduledDeviceCount = 0;
		for (VmMigrationDeviceStats ds : getDeviceStatsCollection()) {
			if (VmMigrationDeviceState.isScheduled(ds.getState())) {
				scheduledDeviceCount += 1;
			}
		}
		return scheduledDeviceCount;
	}
	
	public Collection<VmMigrationDeviceStats> getFailedDeviceStatsCollection() {
		Collection<VmMigrationDeviceStats> failedDevices = new ArrayList<VmMigrationDeviceStats>();
		for (VmMigrationDeviceStats ds : getDeviceStatsCollection()) {
			if (VmMigrationDeviceState.isFailed(ds.getState())) {
				failedDevices.add(ds);
			}
		}
		return failedDevices;
	}
	
	public Integer getFailedDeviceCount() {
		Integer failedDeviceCount = 0;
		for (VmMigrationDeviceStats ds : getDeviceStatsCollection()) {
			if (VmMigrationDeviceState.isFailed(ds.getState())) {
				failedDeviceCount += 1;
			}
		}
		return failedDeviceCount;
	}
	
	public Integer getFinishedProgress() {
		// Any share strictly between 0 and 1 percent is raised to 1 so that a small nonzero amount
		// still shows; other values are truncated, e.g. 0.4 gives 1 and 66.7 gives 66. With no
		// devices the ratio is NaN, which fails both comparisons and casts to 0.
		if (getFinishedProgressPercent() < 1.0D && getFinishedProgressPercent() > 0.0D) {
			return 1;
		} else {
			return (int) getFinishedProgressPercent().doubleValue();
		}
	}
	
	public void setTotalDeviceCount(int deviceCount) {
		totalDeviceCount = deviceCount;
	}
	
	/**
	 * This does not return the same value as getScheduledDeviceCount().
	 * It returns the total # of devices that should be migrated.
	 */
	public Integer getTotalDeviceCount() {
		return totalDeviceCount;
	}
	
	public Double getFinishedProgressPercent() {
		// Scales the ratio from the 0 to 1 range to the 0 to 100 range, e.g. 0.75 becomes 75.0.
		return 100 * getFinishedProgressPercentValue();
	}
	
	public Double getFinishedProgressPercentValue() {
		// Finished devices over all scheduled ones: 3 finished and 1 still imaging gives 0.75.
		// With none scheduled, 0/0 is NaN (left unchanged).
		double vmPercentComplete = (double) getFinishedDeviceCount()
				/ (double) getScheduledDeviceCount();
		
		if (vmPercentComplete > 1.0D) {
			// Sanity checks
			vmPercentComplete = 1.0D;
		}
		return vmPercentComplete;
	}
	
	public Integer getFailedProgress() {
		// Uses the same rounding as getFinishedProgress, applied to the failed share.
		if (getFailedProgressPercent() < 1.0D && getFailedProgressPercent() > 0.0D) {
			return 1;
		} else {
			return (int) getFailedProgressPercent().doubleValue();
		}
	}
	
	public Double getFailedProgressPercent() {
		return 100 * getFailedProgressPercentValue();
	}
	
	public Double getFailedProgressPercentValue() {
		// ERROR devices over scheduled devices, e.g. 1 of 4 gives 0.25, which is 25 percent, so
		// getFailedProgress returns 25.
		double vmPercentComplete = (double) getFailedDeviceCount()
				/ (double) getScheduledDeviceCount();
		
		if (vmPercentComplete > 1.0D) {
			// Sanity checks
			vmPercentComplete = 1.0D;
		}
		return vmPercentComplete;
	}
	
	public VmMigrationDeviceStats getStatsForDevice(String sourceID) {
		// Returns null for an unknown source ID as well as when the map itself is null.
		if (deviceStats == null) {
			return null;
		} else {
			return deviceStats.get(sourceID);
		}
	}
	
	public Collection<VmMigrationDeviceStats> getRunningDevices() {
		Collection<VmMigrationDeviceStats> runningDevices = new ArrayList<VmMigrationDeviceStats>();
		for (VmMigrationDeviceStats ds : getDeviceStatsCollection()) {
			if (ds.isRunning()) {
				runningDevices.add(ds);
			}
		}
		return runningDevices;
	}
	
	public boolean hasRunningDevice() {
		// True when getRunningDevices finds at least one device that isRunning accepts.
		if (getRunningDevices().isEmpty() == false) {
			return true;
		}
		return false;
	}
}
