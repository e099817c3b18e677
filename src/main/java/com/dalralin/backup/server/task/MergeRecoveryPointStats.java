/*
 * Serializable progress record for merging one recovery point, with per-device stats keyed by
 * device unique id in insertion order. Callers construct it, add devices with addDevices or
 * addDevice, and then query it. Counts and progress come from each device's state, and the deleted
 * and freed totals are sums over all devices. Rates and elapsed times come from a
 * TaskExecutionContext reloaded by the stored id on each call. Two instances are equal when their
 * context id and recovery point id match.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.blockstore.DeleteRecoveryPointState;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MergeRecoveryPointStats implements Serializable{
	static final long serialVersionUID = 1L;
	
	//pointer to the task-execution-context
	protected UUID taskCTXId;
	//store this since it will change after the merge occurs
	protected RecoveryPoint.RecoveryPointState recoveryPointStateBeforeMerge;
	/**
	 * Captured from the recovery point in the constructor and used in equals and hashCode.
	 */
	protected Long recoveryPointID;
	//stats for each device
	protected Map<String, MergeRecoveryPointDeviceStats> deviceStats=null;
	
	/**
	 * Captures the id and the state before the merge, and starts with an empty, insertion-ordered
	 * device map.
	 */
	public MergeRecoveryPointStats(UUID taskCTXId, RecoveryPoint recoveryPoint){
		this.taskCTXId=taskCTXId;
		deviceStats = new LinkedHashMap<String, MergeRecoveryPointDeviceStats>();
		recoveryPointID=recoveryPoint.getId();
		recoveryPointStateBeforeMerge=recoveryPoint.getState();
	}
	//get device stats for a device id
	public MergeRecoveryPointDeviceStats getStatsForDevice(String deviceId){
		// Returns null for a device id that has not been added.
		if(deviceStats==null) return null;
		return deviceStats.get(deviceId);
	}
	//add the device info to our device store
	public MergeRecoveryPointDeviceStats addDevice(Device device){
		// A second add with the same unique id replaces the stats but keeps the device's original
		// position in the LinkedHashMap. The local variable shadows the field, so the map is
		// reached through this.
		MergeRecoveryPointDeviceStats deviceStats = new MergeRecoveryPointDeviceStats(taskCTXId, device);
		this.deviceStats.put(device.getUniqueID(), deviceStats);
		return deviceStats;
	}
	/**
	 * Only memberships with file-system content get an entry, so the progress and sum methods
	 * ignore any other devices.
	 */
	public void addDevices(DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint){
		//add all devices to our internal storage map
		for (RecoveryPointMembership membership : dsmd.getRecoveryPointMemberships(recoveryPoint.getId()))
		{
			//we only care about fs devices
			if(membership.isFileSystemContentType()){
				//create the device entry for the device in this recovery point
				this.addDevice(dsmd.getDevice(membership.getUniqueID()));
			}
		}
	}
	public Map<String, MergeRecoveryPointDeviceStats> getDeviceStats() {
		return deviceStats;
	}
	public Collection<MergeRecoveryPointDeviceStats> getDeviceStatsCollection() {
		// Returns a copy, so the caller can iterate it while devices are still being added.
		return new ArrayList<MergeRecoveryPointDeviceStats>(deviceStats.values());
	}
	/**
	 * Returns the first running device in insertion order, or null if none is running.
	 */
	public MergeRecoveryPointDeviceStats getRunningDevice() {
		for(MergeRecoveryPointDeviceStats deviceStat: deviceStats.values()){
			if(DeleteRecoveryPointState.isRunning(deviceStat.getState())) return deviceStat;
		}
		return null;
	}
	//total number of devices
	public Integer getDeviceCount(){
		return deviceStats.values().size();
	}
	/**
	 * Counts only devices in the FINISHED state; a device in any other state counts as unfinished.
	 */
	public Integer getFinishedDeviceCount(){
		int finishedbackups=0;
		for(MergeRecoveryPointDeviceStats deviceStat: deviceStats.values()){
			if(deviceStat.getState()==DeleteRecoveryPointState.FINISHED)finishedbackups++;
		}
		return finishedbackups;
	}
	/**
	 * Any progress above 0 but below 1 percent is reported as 1. For example, 1 of 200 devices
	 * gives 0.5 percent and returns 1, and 3 of 4 gives 75.
	 */
	public int getProgress()
	{
	    // If progress is >0 but less than 1, return 1
	    if (getProgressPercent() < 1 && getProgressPercent() > 0)
	    {
	        return 1;
	    }
	    return (int) getProgressPercent();
	}
	public double getProgressPercent(){
	    return getProgressPercentValue() * 100;
	}
	/**
	 * Returns 0 when there are no devices, and caps the ratio at 1.0.
	 */
	public double getProgressPercentValue(){
	    if (getDeviceCount() == 0)
        {
            return 0;
        }
        double ratio = (double)getFinishedDeviceCount() /( (double)getDeviceCount());
        if (ratio > 1)
        {
            return 1.0;
        }
        return ratio;
	}
	public Boolean getHasRunningDevice(){
		return hasRunningDevice();
	}
	public Boolean hasRunningDevice(){
		for(MergeRecoveryPointDeviceStats deviceStat: deviceStats.values())
		{
			if(DeleteRecoveryPointState.isRunning(deviceStat.getState())){
				return true;
			}
		}
		return false;
	}
        /**
         * Sums the deleted block count over all devices; the other totals below sum their own
         * counters the same way.
         */
        public long getBlocksDeleted()
        {
            long d = 0;
            for (MergeRecoveryPointDeviceStats deviceStat : deviceStats.values())
            {
                d += deviceStat.getDeletedBlocks();
            }
            return d;
        }
        public long getBlockBytesDeleted()
        {
            long d = 0;
            for (MergeRecoveryPointDeviceStats deviceStat : deviceStats.values())
            {
                d += deviceStat.getDeletedBlockBytes();
            }
            return d;
        }
        public long getUncompressedBytesDeleted()
        {
            long d = 0;
            for (MergeRecoveryPointDeviceStats deviceStat : deviceStats.values())
            {
                d += deviceStat.getUncompressedBytesDeleted();
            }
            return d;
        }
        public long getPagesFreed()
        {
            long d = 0;
            for (MergeRecoveryPointDeviceStats deviceStat : deviceStats.values())
            {
                d += deviceStat.getPagesFreed();
            }
            return d;
        }
        public long getPageBytesFreed()
        {
            long d = 0;
            for (MergeRecoveryPointDeviceStats deviceStat : deviceStats.values())
            {
                d += deviceStat.getPageBytesFreed();
            }
            return d;
        }
	/**
	 * Devices with a zero rate are left out of the average. For example, rates of 100, 0 and 50
	 * give 150 / 2 = 75, and integer division drops the remainder.
	 */
	public long getAverageDeletedBlocksPerSecond(){
		//fetch a fresh context pojo
		TaskExecutionContext ctx= EntityManagerFacade.findPOJO(TaskExecutionContext.class, getTaskExecutionContextID());

		long sumDeletedBlocksPerSecond=0;
		long numberOfRunningDevices=0;
		for(MergeRecoveryPointDeviceStats deviceStat: deviceStats.values()){
			long currentDeletedBlocksPerSecond = deviceStat.getDeletedBlocksPerSecond(ctx);
			if(currentDeletedBlocksPerSecond==0) continue;
			sumDeletedBlocksPerSecond+=currentDeletedBlocksPerSecond;
			numberOfRunningDevices++;
		}
		if(numberOfRunningDevices==0) return 0;
		return sumDeletedBlocksPerSecond / numberOfRunningDevices;
	}
	/**
	 * Adds up each device's elapsed time; the calculate and delete phase totals below are summed
	 * the same way.
	 */
	public long getCurrentTotalTimeElapsedMilis(){
		//fetch a fresh context pojo
		TaskExecutionContext ctx= EntityManagerFacade.findPOJO(TaskExecutionContext.class, getTaskExecutionContextID());

		long totalTimeElapsedMilis=0;
		for(MergeRecoveryPointDeviceStats deviceStat: deviceStats.values()){
			totalTimeElapsedMilis+=deviceStat.getTimeElapsedMilis(ctx);
		}
		return totalTimeElapsedMilis;
	}
        public long getCurrentTotalTimeElapsedCalculateMilis()
        {
            //fetch a fresh context pojo
            TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, getTaskExecutionContextID());

            long totalTimeElapsedCalculateMilis = 0;
            for (MergeRecoveryPointDeviceStats deviceStat : deviceStats.values())
            {
                    totalTimeElapsedCalculateMilis += deviceStat.getTimeElapsedCalculateMilis(ctx);
            }
            return totalTimeElapsedCalculateMilis;
        }
        public long getCurrentTotalTimeElapsedDeleteMilis()
        {
            //fetch a fresh context pojo
            TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, getTaskExecutionContextID());

            long totalTimeElapsedDeleteMilis = 0;
            for (MergeRecoveryPointDeviceStats deviceStat : deviceStats.values())
            {
                    totalTimeElapsedDeleteMilis += deviceStat.getTimeElapsedDeleteMilis(ctx);
            }
            return totalTimeElapsedDeleteMilis;
        }
	public UUID getTaskExecutionContextID() {
		return taskCTXId;
	}
	public  RecoveryPoint.RecoveryPointState getRecoveryPointStateBeforeMerge() {
		return recoveryPointStateBeforeMerge;
	}
	public void setRecoveryPointStateBeforeMerge(RecoveryPoint.RecoveryPointState recoveryPointStateBeforeMerge) {
		this.recoveryPointStateBeforeMerge=recoveryPointStateBeforeMerge;
	}
	public Long getRecoveryPointID() {
		return recoveryPointID;
	}
	/**
	 * Compares only the context id and recovery point id, so device stats and the stored state do
	 * not matter. The getClass check makes a subclass instance unequal.
	 */
	@Override
    public boolean equals(Object other) {
        if ((other == null)) return false;
        if (other == this) return true;
        if (other.getClass() != getClass()) return false;
        MergeRecoveryPointStats otherObject = (MergeRecoveryPointStats)other;
        return new EqualsBuilder()
            .append(this.taskCTXId, otherObject.taskCTXId)
            .append(this.recoveryPointID, otherObject.recoveryPointID)
            .isEquals();
    }
    
    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so objects that are equal get the same hash.
        return new HashCodeBuilder(17, 37)
            .append(this.taskCTXId)
            .append(this.recoveryPointID)
            .toHashCode();
    }
}
