/*
 * Aggregates per-device backup statistics for one task execution into policy-wide counts, progress
 * percentages, byte totals and rate figures. Device entries are keyed by device unique ID in an
 * insertion-ordered map that addDevice fills, and almost every getter walks that map, sometimes
 * through a snapshot list, folding each entry's values at call time, so nothing is cached between
 * calls. The recovery point ID and creation timestamp are held beside the map, with the timestamp
 * copied on the way in and out. Equality and hashing cover all five instance fields.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DataProtectionPolicyStats implements IBaseTaskStats, Serializable{

	static final long serialVersionUID = 1L;
	/**
	 * Taken from the execution context at construction, handed to each device entry created by
	 * addDevice, and returned by getTaskExecutionContextID.
	 */
	protected UUID taskCTXId = null;
	protected Long recoveryPointID = null;

	protected Date createdOnTimestamp = null;
	
	/**
	 * Keyed by device unique ID; the LinkedHashMap keeps insertion order, so every collection and
	 * loop sees devices in the order they were added.
	 */
	protected Map<String, DataProtectionPolicyDeviceStats> deviceStats = null;
	
	protected List<String> defaultPathsExcluded;
	
	public DataProtectionPolicyStats(TaskExecutionContext context){	
		taskCTXId = context.getId();
		deviceStats = new LinkedHashMap<String, DataProtectionPolicyDeviceStats>();
		defaultPathsExcluded = new ArrayList<>();
	}
	
	public DataProtectionPolicyStats(TaskExecutionContext context, Long recoveryPointID, Date createdOnTimestamp){
    	this(context);
    	this.recoveryPointID = recoveryPointID;
    	if(createdOnTimestamp == null){
    		this.createdOnTimestamp = null;
    	} else {
    		// Copies the Date so later changes to the caller's object do not alter this one.
    		this.createdOnTimestamp = new Date( createdOnTimestamp.getTime());
    	}
    }
	
	public Map<String, DataProtectionPolicyDeviceStats> getDeviceStats(){
		return deviceStats;
	}
	
	public  Collection <DataProtectionPolicyDeviceStats> getDeviceStatsCollection(){
		// Returns a new list, so callers and the filter methods below can change or iterate it
		// without touching the map.
		return new ArrayList<DataProtectionPolicyDeviceStats>(deviceStats.values());
	}

    public Collection<DataProtectionPolicyDeviceStats> getFinishedDeviceStatsCollection(){
        ArrayList<DataProtectionPolicyDeviceStats> filtered = new ArrayList<>();
        for(DataProtectionPolicyDeviceStats deviceStat : getDeviceStatsCollection()){
            if(deviceStat.getState() == DataProtectionPolicyDeviceState.FINISHED){
                filtered.add(deviceStat);
            }
        }
        return filtered;
    }

    @Override
    public Integer getFinishedDeviceCount(){
        Integer count = 0;
        for(DataProtectionPolicyDeviceStats deviceStat : getDeviceStatsCollection() ){
            if(deviceStat.getState() == DataProtectionPolicyDeviceState.FINISHED){
                count++;
            }
        }
        return count;
    }

	public Collection<DataProtectionPolicyDeviceStats> getUnfinishedDeviceStatsCollection(){
        ArrayList<DataProtectionPolicyDeviceStats> filtered = new ArrayList<>();
        for(DataProtectionPolicyDeviceStats deviceStat : getDeviceStatsCollection()){
            if(DataProtectionPolicyDeviceState.isUnfinished(deviceStat.getState())){
                filtered.add(deviceStat);
            }
        }
        return filtered;
    }

    public Integer getUnfinishedDeviceCount(){
        Integer count = 0;
        for(DataProtectionPolicyDeviceStats deviceStat : getDeviceStatsCollection() ){
            if(DataProtectionPolicyDeviceState.isUnfinished(deviceStat.getState())){
                count++;
            }
        }
        return count;
    }

    public Collection<DataProtectionPolicyDeviceStats> getScheduledDeviceStatsCollection(){
        ArrayList<DataProtectionPolicyDeviceStats> filtered = new ArrayList<>();
        for(DataProtectionPolicyDeviceStats deviceStat : getDeviceStatsCollection()){
            if(DataProtectionPolicyDeviceState.isScheduled(deviceStat.getState())){
                filtered.add(deviceStat);
            }
        }
        return filtered;
    }

    @Override
    public Integer getScheduledDeviceCount(){
        Integer count = 0;
        for(DataProtectionPolicyDeviceStats deviceStat : getDeviceStatsCollection() ){
            if(DataProtectionPolicyDeviceState.isScheduled(deviceStat.getState())){
                count++;
            }
        }
        return count;
    }

    public Collection<DataProtectionPolicyDeviceStats> getFailedDeviceStatsCollection(){
        ArrayList<DataProtectionPolicyDeviceStats> filtered = new ArrayList<>();
        for(DataProtectionPolicyDeviceStats deviceStat : getDeviceStatsCollection()){
            if(DataProtectionPolicyDeviceState.isFailed(deviceStat.getState())){
                filtered.add(deviceStat);
            }
        }
        return filtered;
    }

    @Override
    public Integer getFailedDeviceCount(){
        Integer count = 0;
        for(DataProtectionPolicyDeviceStats deviceStat : getDeviceStatsCollection() ){
            if(DataProtectionPolicyDeviceState.isFailed(deviceStat.getState())){
                count++;
            }
        }
        return count;
    }

    public Integer getFinishedProgress(){
        // A share strictly between 0 and 1 percent is raised to 1 so a small nonzero progress
        // never shows as 0; otherwise the value is truncated. For example, 1 finished of 200
        // scheduled gives 0.5 percent, reported as 1, while 2 of 3 gives 66.67, reported as 66.
        // Each call to getFinishedProgressPercent recounts the devices.
        if(getFinishedProgressPercent() < 1 && getFinishedProgressPercent() > 0){
            return 1;
        } else {
            return getFinishedProgressPercent().intValue();
        }
    }

    public Double getFinishedProgressPercent(){
        return 100 * getFinishedProgressPercentValue();
    }

    public Double getFinishedProgressPercentValue(){
        // With no scheduled devices the division gives NaN for 0/0, which passes the cap and makes
        // getFinishedProgress return 0, or Infinity for n/0, which the cap turns into 1.0.
        double progress = getFinishedDeviceCount().doubleValue() / getScheduledDeviceCount().doubleValue();

        // Caps the ratio at 1.0 for when the finished count exceeds the scheduled count; for
        // example, 5 finished of 4 scheduled gives 1.0, that is 100 percent.
        if(progress > 1.0){
            return 1.0;
        } else {
            return progress;
        }
    }

    public Integer getFailedProgress(){
        // Same rounding as getFinishedProgress, applied to the failed share.
        if(getFailedProgressPercent() < 1 && getFailedProgressPercent() > 0){
            return 1;
        } else {
            return getFailedProgressPercent().intValue();
        }
    }

    public Double getFailedProgressPercent(){
        return 100 * getFailedProgressPercentValue();
    }

    public Double getFailedProgressPercentValue(){
        // Same division and cap as the finished ratio, with failed devices in the numerator.
        double progress = getFailedDeviceCount().doubleValue() / getScheduledDeviceCount().doubleValue();

        if(progress > 1.0){
            return 1.0;
        } else {
            return progress;
        }
    }

	public Integer getBackupTypeUnknown(){
        Integer count = 0;
        for(DataProtectionPolicyDeviceStats deviceStat : getDeviceStatsCollection() ){
            // Only devices that have details are counted, so a device with no backup type and no
            // details is not reported as unknown.
            if(deviceStat.getBackupType() == null && deviceStat.isHasDetails()){
                count++;
            }
        }
        return count;
    }

	public Integer getBackupTypeSeedCount(){
        Integer count = 0;
        for(DataProtectionPolicyDeviceStats deviceStat : getDeviceStatsCollection() ){
            if(deviceStat.getBackupType() == RecoveryPointMembership.BackupType.SEED){
                count++;
            }
        }
        return count;
    }

    public Integer getBackupTypeChangeTrackingCount(){
        Integer count = 0;
        for(DataProtectionPolicyDeviceStats deviceStat : getDeviceStatsCollection() ){
            if(deviceStat.getBackupType() == RecoveryPointMembership.BackupType.CHANGE_TRACKING){
                count++;
            }
        }
        return count;
    }

    public Integer getBackupTypeChecksumCount(){
        Integer count = 0;
        for(DataProtectionPolicyDeviceStats deviceStat : getDeviceStatsCollection() ){
            if(deviceStat.getBackupType() == RecoveryPointMembership.BackupType.CHECKSUM){
                count++;
            }
        }
        return count;
    }

    public Integer getBackupTypeRepairCount(){
        Integer count = 0;
        for(DataProtectionPolicyDeviceStats deviceStat : getDeviceStatsCollection() ){
            if(deviceStat.getBackupType() == RecoveryPointMembership.BackupType.REPAIR){
                count++;
            }
        }
        return count;
    }

	public DataProtectionPolicyDeviceStats getStatsForDevice(String deviceUniqueID){
		if(deviceStats == null){
			return null;
		}
		
		return deviceStats.get(deviceUniqueID);

	}
    
    public DataProtectionPolicyDeviceStats addDevice(Device device){
    	// The new entry carries this object's context ID.
    	DataProtectionPolicyDeviceStats s = new DataProtectionPolicyDeviceStats(taskCTXId, device);
    	// A second device with the same unique ID replaces the earlier entry. The stored object is
    	// returned so the caller can update it in place.
    	deviceStats.put(device.getUniqueID(), s);
    	return s;
    }
	
	public Collection<DataProtectionPolicyDeviceStats> getRunningDevices(){
		ArrayList<DataProtectionPolicyDeviceStats> filtered = new ArrayList<>();
		for(DataProtectionPolicyDeviceStats deviceStat : getDeviceStatsCollection()){
			if(deviceStat.isRunning()){
				filtered.add(deviceStat);
			}
		}
		return filtered;
	}
	
	public boolean hasRunningDevice(){
		boolean running = false;
		// Builds the full running list just to test whether it is empty.
		if (!getRunningDevices().isEmpty()){
			running = true;
		}
		return running;
	}
	
	public Long getRecoveryPointID(){
		return recoveryPointID;
	}
	
	public void setRecoveryPointID(Long recoveryPointID){
		this.recoveryPointID = recoveryPointID;
	}

	public Date getCreatedOnTimestamp(){
		if(createdOnTimestamp == null){
			return null;
		}
		
		// Hands out a copy so callers cannot change the stored timestamp.
		return new Date(createdOnTimestamp.getTime());
	}
	
	public void setCreatedOnTimestamp(Date createdOnTimestamp){
		if(createdOnTimestamp == null){
    		this.createdOnTimestamp = null;
    	} else {
    		this.createdOnTimestamp = new Date( createdOnTimestamp.getTime());
    	}
	}
	
	public long getCurrentTotalUnCompressedBytes(){
		long retval = 0;
		// Iterates the map directly rather than the snapshot list; an empty map yields 0.
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			retval += s.getTotalUnCompressedBytes();
		}
		return retval;
	}
	
	public long getCurrentTotalCompressedBytes(){
		long retval = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			retval += s.getTotalCompressedBlockBytes();
		}
		return retval;
	}
	
	/**
	 * Averages over every device, including those reporting 0, with integer division; for example,
	 * 10, 5 and 0 give 15 / 3 = 5.
	 */
	public long getCurrentTotalBlocksPerSecond(){
		long retval = 0;
		long deviceCount = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			retval += s.getTotalBlocksPerSecond();
			deviceCount++;
		}
		// Avoids dividing by zero when no devices have been added.
		if(deviceCount == 0){
			return 0;
		}
		return retval / deviceCount;
	}
	
	
	public long getCurrentTotalBlocks(){
		long retval = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			retval += s.getTotalBlocks();
		}
		return retval;
	}
	
	public long getCurrentMaxBlocksPerSecond(){
		long retval = 0;
		long deviceCount = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			// The running maximum starts at 0, so the result is never below 0.
			if(s.getMaxBlocksPerSecond() > retval){
				retval = s.getMaxBlocksPerSecond();
			}
			deviceCount++;
		}
		if(deviceCount == 0){
			return 0;
		}
		return retval;
	}
	
	public long getCurrentMinBlocksPerSecond(){
		long retval = 0;
		long deviceCount = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			// A running value of 0 means "not yet set", and a device reporting 0 does not replace
			// a value already set. For example, 5, 0, 7 yields 5.
			if(retval == 0){
				retval = s.getMinBlocksPerSecond();
			}
			if(s.getMinBlocksPerSecond() > 0 && s.getMinBlocksPerSecond() < retval){
				retval = s.getMinBlocksPerSecond();
			}
			deviceCount++;
		}
		if(deviceCount == 0){
			return 0;
		}
		return retval;
	}
	
	/**
	 * The mean of the devices' progress rates (blocks scanned for checksum backups, blocks sent
	 * otherwise), over the devices with a positive rate, as for the average throughput.
	 */
	public long getCurrentBlocksPerSecond(){
		long retval = 0;
		long deviceCount = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			// Devices whose rate is not positive are left out of both the sum and the count, so
			// idle devices do not pull the mean down; for example, 100, 0 and 50 give 150 / 2 =
			// 75.
			long blocksPerSecond = s.getProgressBlocksPerSecond();
			if(blocksPerSecond > 0){
				retval += blocksPerSecond;
				deviceCount++;
			}
		}
		if(deviceCount == 0){
			return 0;
		}
		return retval / deviceCount;
	}

	public long getCurrentTotalBytesProcessed(){
		long retval = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			retval += s.getProgressTotalBytesProcessed();
		}
		return retval;
	}

	public long getCurrentTotalBytesToProcess(){
		long retval = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			retval += s.getProgressTotalBytesToProcess();
		}
		return retval;
	}

	/**
	 * True when at least one device carries the agent's network figures.
	 */
	public boolean hasAgentNetworkMetrics(){
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			if(s.isAgentNetworkRateInfoPresent()){
				return true;
			}
		}
		return false;
	}

	/**
	 * The bytes the agent sent over its total network write time, over the devices that report
	 * them; 0.0 without write time.
	 */
	public double getCurrentAgentTotalBytesProcessedPerSecond(){
		long bytes = 0;
		long milis = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			// Devices without agent network figures add neither bytes nor time, so they do not
			// dilute the rate.
			if(s.isAgentNetworkRateInfoPresent()){
				bytes += s.getProgressAgentTotalBytesProcessed();
				milis += s.getProgressAgentTotalNetworkWriteTimeMilis();
			}
		}
		// A total write time of zero or less returns 0.0 instead of dividing.
		if(milis <= 0){
			return 0.0;
		}
		// Converts milliseconds to seconds; for example, 5,000,000 bytes over 2,500 ms gives
		// 2,000,000 bytes per second.
		return (double) bytes / (milis / 1000.0);
	}

	/**
	 * Get the current recorded average throughput for the policy
	 * @return
	 */
	public long getCurrentAverageThroughput(){
		long retval = 0;
		long deviceCount = 0;
		
		// The loop variable shadows the deviceStats field; inside the loop the name refers to a
		// single device's entry.
		for(DataProtectionPolicyDeviceStats deviceStats : deviceStats.values()){
			long throughput = deviceStats.getTotalThroughput();
			// Only positive throughputs are averaged; for example, 300 and 0 give 300, not 150.
			if(throughput > 0){
				retval += throughput;
				deviceCount++;
			}
		}
	
		if(deviceCount == 0){
			return 0;
		}
		return retval / deviceCount; 
		
	}
	
	public double getCurrentCompressionRatio(){
		long totalUnCompressed = 0;
		long totalCompressed = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			totalUnCompressed += s.getTotalUnCompressedBytes();
			totalCompressed += s.getTotalCompressedBlockBytes();	
		}
		// Returns 0 when either total is zero, which also covers an empty map, rather than
		// dividing.
		if(totalCompressed == 0 || totalUnCompressed == 0){
			return 0;
		}
		// Uncompressed over compressed; for example, 1,000 bytes stored as 250 gives 4.0.
		double ratio = (double) totalUnCompressed / (double) totalCompressed;

		return ratio;
		
	}
	
	public long getCurrentTotalBytesPerSecond(){
		long retval = 0;
		long deviceCount = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			// Unlike getCurrentAverageThroughput, devices reporting 0 are counted, so they lower
			// the mean.
			retval += s.getTotalBytesPerSecond();
			deviceCount++;
		}
		if(deviceCount == 0){
			return 0;
		}
		return retval / deviceCount;
	}
	
	public long getCurrentMaxBytesPerSecond(){
		long retval = 0;
		long deviceCount = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			if(s.getMaxBytesPerSecond() > retval){
				retval = s.getMaxBytesPerSecond();
			}
			deviceCount++;
		}
		
		if(deviceCount == 0){
			return 0;
		}
		return retval;
	}
	
	
	
	public long getCurrentMinBytesPerSecond(){
		long retval = 0;
		long deviceCount = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			// Uses the same rule as getCurrentMinBlocksPerSecond: 0 marks the minimum as unset,
			// and a device reporting 0 cannot replace a value already set.
			if(retval == 0){
				retval = s.getMinBytesPerSecond();
			}
			if(s.getMinBytesPerSecond() > 0 && s.getMinBytesPerSecond() < retval){
				retval = s.getMinBytesPerSecond();
			}
			deviceCount++;
		}
		
		if(deviceCount == 0){
			return 0;
		}
		return retval;
	}
	
	public long getCurrentTotalBytes(){
		long retval = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			retval += s.getTotalBytes();
		}
		return retval;
	}
	
	public long getCurrentTotalTimeMilis(){
		long retval = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			// Per-device elapsed times are added, so devices that ran at the same time each
			// contribute their full time.
			retval += s.getTimeElapsedForDeviceMilis();
		}
		return retval;
		
	}
	
	public long getCurrentTotalExcludesTimeMilis(){
		long retval = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			retval += s.getTimeElapsedForExcludesMilis();
		}
		return retval;
		
	}
	
	public long getCurrentTotalTimeSeconds(){
		long retval = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			retval += s.getTimeElapsedForDeviceMilis();
		}
		// Integer division truncates; for example, 2,999 ms total gives 2 seconds, while
		// getCurrentTotalTimeSecondsDecimal gives 2.999.
		return retval / 1000;
	}
	
	public double getCurrentTotalTimeSecondsDecimal(){
		long retval = 0;
		for(DataProtectionPolicyDeviceStats s : deviceStats.values()){
			retval += s.getTimeElapsedForDeviceMilis();
		}
		return retval / 1000.0;
	}

	public List<String> getDefaultPathsExcluded() {
		// Returns the stored list itself, so changes made by the caller affect this object and its
		// equality.
		return defaultPathsExcluded;
	}

	public void setDefaultPathsExcluded(List<String> defaultPathsExcluded) {
		// Stores the given list reference without copying, unlike the timestamp setter.
		this.defaultPathsExcluded = defaultPathsExcluded;
	}

    @Override
    public boolean equals(Object o){
		boolean retval = false;
		if (o == null ) {
            retval = false;
        } else if (o == this){
            retval = true;
        }  else if (o.getClass() != getClass()) {
            retval = false;
        } else {
        	DataProtectionPolicyStats rhs = (DataProtectionPolicyStats) o;
            // The device maps are compared entry by entry, so equality also depends on how the
            // device stats compare.
            EqualsBuilder equals = new EqualsBuilder()
            	.append(taskCTXId,rhs.taskCTXId)
            	.append(recoveryPointID, rhs.recoveryPointID)
            	.append(createdOnTimestamp, rhs.createdOnTimestamp)
            	.append(deviceStats, rhs.deviceStats)
            	.append(defaultPathsExcluded, rhs.defaultPathsExcluded);
            retval = equals.isEquals();
        }
		
		return retval;
    }
    
    @Override
    public int hashCode(){
    	// Uses the same fields as equals, so objects that compare equal also hash alike.
    	return new HashCodeBuilder(17, 37)
    		.append(taskCTXId)
    		.append(recoveryPointID)
    		.append(createdOnTimestamp)
    		.append(deviceStats)
    		.append(defaultPathsExcluded)
    		.toHashCode();
    }

		@Override
		public UUID getTaskExecutionContextID() {
			// The same ID that addDevice passes into every device entry.
			return taskCTXId;
		}

}
