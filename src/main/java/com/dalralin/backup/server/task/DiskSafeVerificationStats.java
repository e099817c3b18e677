/*
 * Collects the verification statistics of one task's devices. addDevice creates a per-device stats
 * object tied to this task's context ID and stores it under the device's unique ID; callers then
 * update that object directly. The query methods either filter devices by state, through the
 * DiskSafeVerificationDeviceState helpers, or fold per-device counters into sums, maxima, minima
 * and averages. Progress shares divide finished or failed counts by the scheduled count. Equality
 * and hashing cover the task ID, the recovery point ID and the whole device map.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * DiskSafeVerificationStats tracks per-device statistics of a disk safe
 * verification task, keyed by the device's unique ID.
 */
public class DiskSafeVerificationStats
        implements IBaseTaskStats, Serializable
{
    static final long serialVersionUID = 1L;

    /**
     * Taken from the execution context and handed to every device stats object created by
     * addDevice.
     */
    protected UUID taskCTXId = null;
    /**
     * Stays null unless the second constructor or setRecoveryPointID supplies it.
     */
    protected Long recoveryPointID = null;

    /**
     * Keyed by the device's unique ID; both constructors fill it with an empty map.
     */
    protected Map<String, DiskSafeVerificationDeviceStats> deviceStats = null;

    public DiskSafeVerificationStats(TaskExecutionContext ctx)
    {
        // ctx must not be null, since its ID is read at once.
        taskCTXId = ctx.getId();
        // LinkedHashMap keeps devices in the order added, so every collection and aggregate walks
        // them in addDevice order.
        deviceStats = new LinkedHashMap<String, DiskSafeVerificationDeviceStats>();
    }

    public DiskSafeVerificationStats(TaskExecutionContext ctx, Long recoveryPointID, Date expirationDate)
    {
        // Chaining first creates the empty device map, so the recovery point is the only thing
        // added here.
        this(ctx);
        this.recoveryPointID = recoveryPointID;
    }

    /**
     * Returns the live map, so entries added or removed through it show up in every count and
     * aggregate of this object.
     */
    public Map<String, DiskSafeVerificationDeviceStats> getDeviceStats()
    {
        return deviceStats;
    }

    public Collection<DiskSafeVerificationDeviceStats> getDeviceStatsCollection()
    {
        // Returns a copy, so callers can change the list without touching the map.
        return new ArrayList<DiskSafeVerificationDeviceStats>(deviceStats.values());
    }

    /**
     * Matches the FINISHED constant only; devices that ended in ERROR are left out.
     */
    public Collection<DiskSafeVerificationDeviceStats> getFinishedDeviceStatsCollection()
    {
        ArrayList<DiskSafeVerificationDeviceStats> array = new ArrayList<DiskSafeVerificationDeviceStats>();
        for (DiskSafeVerificationDeviceStats stats : getDeviceStatsCollection())
        {
            if (stats.getState() == DiskSafeVerificationDeviceState.FINISHED)
            {
                array.add(stats);
            }
        }
        return array;
    }

    /**
     * Uses the same test as getFinishedDeviceStatsCollection but only counts; an empty map gives
     * 0.
     */
    @Override
    public Integer getFinishedDeviceCount()
    {
        Integer total = 0;
        for (DiskSafeVerificationDeviceStats stats : getDeviceStatsCollection())
        {
            if (stats.getState() == DiskSafeVerificationDeviceState.FINISHED)
            {
                total++;
            }
        }
        return total;
    }


    /**
     * Which states count as unfinished is decided by DiskSafeVerificationDeviceState.isUnfinished.
     */
    public Collection<DiskSafeVerificationDeviceStats> getUnfinishedDeviceStatsCollection()
    {
        ArrayList<DiskSafeVerificationDeviceStats> array = new ArrayList<DiskSafeVerificationDeviceStats>();
        for (DiskSafeVerificationDeviceStats stats : getDeviceStatsCollection())
        {
            if (DiskSafeVerificationDeviceState.isUnfinished(stats.getState()))
            {
                array.add(stats);
            }
        }
        return array;
    }

    public Integer getUnfinishedDeviceCount()
    {
        Integer total = 0;
        for (DiskSafeVerificationDeviceStats stats : getDeviceStatsCollection())
        {
            if (DiskSafeVerificationDeviceState.isUnfinished(stats.getState()))
            {
                total++;
            }
        }
        return total;
    }


    /**
     * The count of these devices is the denominator of both the finished and failed progress
     * shares.
     */
    public Collection<DiskSafeVerificationDeviceStats> getScheduledDeviceStatsCollection()
    {
        ArrayList<DiskSafeVerificationDeviceStats> array = new ArrayList<DiskSafeVerificationDeviceStats>();
        for (DiskSafeVerificationDeviceStats stats : getDeviceStatsCollection())
        {
            if (DiskSafeVerificationDeviceState.isScheduled(stats.getState()))
            {
                array.add(stats);
            }
        }
        return array;
    }

    @Override
    public Integer getScheduledDeviceCount()
    {
        Integer total = 0;
        for (DiskSafeVerificationDeviceStats stats : getDeviceStatsCollection())
        {
            if (DiskSafeVerificationDeviceState.isScheduled(stats.getState()))
            {
                total++;
            }
        }
        return total;
    }

    /**
     * Which states count as failed is decided by DiskSafeVerificationDeviceState.isFailed.
     */
    public Collection<DiskSafeVerificationDeviceStats> getFailedDeviceStatsCollection()
    {
        ArrayList<DiskSafeVerificationDeviceStats> array = new ArrayList<DiskSafeVerificationDeviceStats>();
        for (DiskSafeVerificationDeviceStats stats : getDeviceStatsCollection())
        {
            if (DiskSafeVerificationDeviceState.isFailed(stats.getState()))
            {
                array.add(stats);
            }
        }
        return array;
    }

    @Override
    public Integer getFailedDeviceCount()
    {
        Integer total = 0;
        for (DiskSafeVerificationDeviceStats stats : getDeviceStatsCollection())
        {
            if (DiskSafeVerificationDeviceState.isFailed(stats.getState()))
            {
                total++;
            }
        }
        return total;
    }


    /**
     * Any nonzero share below 1% is reported as 1, so a task with some finished devices never
     * shows 0. Other values are truncated, so 37.8 becomes 37.
     */
    public Integer getFinishedProgress()
    {
        if (getFinishedProgressPercent() < 1 && getFinishedProgressPercent() > 0)
            return new Integer(1);
        return getFinishedProgressPercent().intValue();
    }

    /**
     * Scales the 0 to 1 share to a percentage, for example 0.25 to 25.0.
     */
    public Double getFinishedProgressPercent()
    {
        return 100 * getFinishedProgressPercentValue();
    }

    /**
     * With no scheduled devices the division is by 0.0. For example, 0 of 0 gives NaN, which
     * passes the clamp; getFinishedProgress then turns it into 0.
     */
    public Double getFinishedProgressPercentValue()
    {
        // Share of scheduled devices that have finished, capped at 1 so the percentage never
        // exceeds 100. For example, 3 finished of 2 scheduled report 1.
        double p = getFinishedDeviceCount().doubleValue() / ((double) getScheduledDeviceCount());
        if (p > 1)
            p = 1;
        return p;
    }


    /**
     * Same rounding as getFinishedProgress, applied to failed devices.
     */
    public Integer getFailedProgress()
    {
        if (getFailedProgressPercent() < 1 && getFailedProgressPercent() > 0)
            return new Integer(1);
        return getFailedProgressPercent().intValue();
    }

    public Double getFailedProgressPercent()
    {
        return 100 * getFailedProgressPercentValue();
    }

    /**
     * Failed devices over scheduled devices, with the same clamp to 1 as the finished share.
     */
    public Double getFailedProgressPercentValue()
    {
        double p = getFailedDeviceCount().doubleValue() / ((double) getScheduledDeviceCount());
        if (p > 1)
            p = 1;
        return p;
    }


    /**
     * Returns null when no device with that ID was added.
     */
    public DiskSafeVerificationDeviceStats getStatsForDevice(String uniqueDeviceID)
    {
        if (deviceStats == null)
        {
            return null;
        }
        return deviceStats.get(uniqueDeviceID);
    }

    /**
     * Only the mount point is copied from the device. Block size, totals and state keep their
     * defaults until the caller sets them on the returned object.
     */
    public DiskSafeVerificationDeviceStats addDevice(Device device)
    {
        DiskSafeVerificationDeviceStats deviceStats = new DiskSafeVerificationDeviceStats(this.taskCTXId);
        deviceStats.setMountPoint(device.getPrimaryMountPoint());
        // Adding a device with a unique ID already present replaces its earlier stats. The entry
        // keeps its original position in the iteration order.
        this.deviceStats.put(device.getUniqueID(), deviceStats);
        return deviceStats;
    }

    /**
     * A device counts as running only while its state is STARTED.
     */
    public Collection<DiskSafeVerificationDeviceStats> getRunningDevices()
    {
        ArrayList<DiskSafeVerificationDeviceStats> list = new ArrayList<DiskSafeVerificationDeviceStats>();
        for (DiskSafeVerificationDeviceStats stats : this.getDeviceStatsCollection())
        {
            if (stats.isRunning())
            {
                list.add(stats);
            }
        }
        return list;
    }

    /**
     * Builds the full running list just to test whether it is empty.
     */
    public boolean hasRunningDevice()
    {
        return !getRunningDevices().isEmpty();
    }

    @Override
    public UUID getTaskExecutionContextID()
    {
        return taskCTXId;
    }

    public Long getRecoveryPointID()
    {
        return recoveryPointID;
    }

    public void setRecoveryPointID(Long recoveryPointID)
    {
        this.recoveryPointID = recoveryPointID;
    }

    /**
     * Each device gives totalBlocks times blockSize. Blocks counted since that device's last
     * sample are not yet in totalBlocks, so they are left out.
     */
    public long getCurrentTotalUnCompressedBytes()
    {
        long total = 0;
        for (DiskSafeVerificationDeviceStats stats : this.deviceStats.values())
        {
            total += stats.getTotalUnCompressedBytes();
        }
        return total;
    }

    /**
     * Average of per-device rates, not their sum. Devices at 100 and 300 blocks/s give 200.
     * Integer division truncates.
     */
    public long getCurrentTotalBlocksPerSecond()
    {
        // Devices with a rate of 0 still count toward the divisor. For example, rates 0 and 300
        // average to 150, unlike getCurrentAverageThroughput, which skips zero devices.
        long total = 0;
        int totalDevices = 0;
        for (DiskSafeVerificationDeviceStats stats : this.deviceStats.values())
        {
            total += stats.getTotalBlocksPerSecond();
            totalDevices++;
        }
        if (totalDevices == 0)
            return 0;
        return total / totalDevices;
    }

    /**
     * Uses each device's sampled totalBlocks only. A device with totalBlocks 1000 and 50 unsampled
     * current blocks adds 1000 here, not 1050.
     */
    public long getCurrentTotalBlocks()
    {
        long total = 0;
        for (DiskSafeVerificationDeviceStats stats : this.deviceStats.values())
        {
            total += stats.getTotalBlocks();
        }
        return total;
    }

    /**
     * Gives 0 when there are no devices or every device's maximum is 0.
     */
    public long getCurrentMaxBlocksPerSecond()
    {
        long val = 0;
        int ii = 0;
        for (DiskSafeVerificationDeviceStats stats : this.deviceStats.values())
        {
            if (stats.getMaxBlocksPerSecond() > val)
            {
                val = stats.getMaxBlocksPerSecond();
            }
            ii++;
        }
        if (ii == 0)
            return 0;
        return val;
    }

    public long getCurrentMinBlocksPerSecond()
    {
        // For example, device minima 0, 120 and 80 in map order leave val at 0, then 120, then 80.
        long val = 0;
        int ii = 0;
        for (DiskSafeVerificationDeviceStats stats : this.deviceStats.values())
        {
            // A running value of 0 counts as unset and takes the next device's minimum. A device
            // reporting 0 does not replace a value already set.
            if (val == 0)
                val = stats.getMinBlocksPerSecond();

            if (stats.getMinBlocksPerSecond() > 0 && stats.getMinBlocksPerSecond() < val)
            {
                val = stats.getMinBlocksPerSecond();
            }
            ii++;
        }
        if (ii == 0)
            return 0;
        return val;
    }


    /**
     * For example, throughputs 0, 2000 and 4000 average to 3000, because the zero device is
     * skipped.
     */
    public long getCurrentAverageThroughput()
    {

        long total = 0;
        int ii = 0;
        for (DiskSafeVerificationDeviceStats stats : this.deviceStats.values())
        {
            // Only devices with nonzero throughput count toward the average, so devices with no
            // throughput yet do not lower it.
            if (stats.getTotalThroughput() > 0)
            {
                total += stats.getTotalThroughput();
                ii++;
            }
        }

        if (ii == 0)
            return 0;
        return (total / ii);
    }

    /**
     * Average of per-device byte rates, truncated by integer division.
     */
    public long getCurrentTotalBytesPerSecond()
    {
        // Per-device byte rates come from the base stats class. As in
        // getCurrentTotalBlocksPerSecond, devices with a rate of 0 still count toward the divisor.
        long total = 0;
        int totalDevices = 0;
        for (DiskSafeVerificationDeviceStats stats : this.deviceStats.values())
        {
            total += stats.getTotalBytesPerSecond();
            totalDevices++;
        }
        if (totalDevices == 0)
            return 0;
        return total / totalDevices;
    }

    /**
     * Largest per-device peak byte rate, or 0 when there are no devices.
     */
    public long getCurrentMaxBytesPerSecond()
    {
        long val = 0;
        int ii = 0;
        for (DiskSafeVerificationDeviceStats stats : this.deviceStats.values())
        {
            if (stats.getMaxBytesPerSecond() > val)
            {
                val = stats.getMaxBytesPerSecond();
            }
            ii++;
        }
        if (ii == 0)
            return 0;
        return val;
    }

    public long getCurrentMinBytesPerSecond()
    {
        long val = 0;
        int ii = 0;
        for (DiskSafeVerificationDeviceStats stats : this.deviceStats.values())
        {
            // Same 0-as-unset rule as getCurrentMinBlocksPerSecond, applied to byte rates.
            if (val == 0)
                val = stats.getMinBytesPerSecond();

            if (stats.getMinBytesPerSecond() > 0 && stats.getMinBytesPerSecond() < val)
            {
                val = stats.getMinBytesPerSecond();
            }
            ii++;
        }
        if (ii == 0)
            return 0;
        return val;
    }

    /**
     * Sums the byte totals kept by each device's base stats.
     */
    public long getCurrentTotalBytes()
    {
        long val = 0;
        for (DiskSafeVerificationDeviceStats stats : this.deviceStats.values())
        {
            val += stats.getTotalBytes();
        }
        return val;
    }


    /**
     * Sum of each device's own time, not wall-clock time. Devices running at the same time each
     * add their seconds.
     */
    public long getCurrentTotalTimeMilis()
    {
        long val = 0;
        for (DiskSafeVerificationDeviceStats stats : this.deviceStats.values())
        {
            val += stats.getTotalTimeMilis();
        }
        return val;
    }

    /**
     * Sums the milliseconds before dividing, so two devices at 1500 ms give 3 seconds, not 1 plus
     * 1.
     */
    public long getCurrentTotalTimeSeconds()
    {
        long val = 0;
        for (DiskSafeVerificationDeviceStats stats : this.deviceStats.values())
        {
            val += stats.getTotalTimeMilis();
        }
        // Integer division truncates: 2500 ms gives 2.
        return val / 1000;
    }

    /**
     * Same sum as getCurrentTotalTimeSeconds, divided as a double so fractions are kept, for
     * example 2500 ms gives 2.5.
     */
    public double getCurrentTotalTimeSecondsDecimal()
    {
        long val = 0;
        for (DiskSafeVerificationDeviceStats stats : this.deviceStats.values())
        {
            val += stats.getTotalTimeMilis();
        }
        return val / 1000.0;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (obj == this)
        {
            return true;
        }
        // Exact class comparison, so a subclass instance never equals this class even with the
        // same fields.
        if (obj.getClass() != getClass())
        {
            return false;
        }
        DiskSafeVerificationStats rhs = (DiskSafeVerificationStats) obj;
        // Equality includes the whole device map, so each device's stats are compared through its
        // own equals.
        return new EqualsBuilder().append(taskCTXId, rhs.taskCTXId).append(recoveryPointID,
                rhs.recoveryPointID).append(deviceStats, rhs.deviceStats).isEquals();
    }

    @Override
    public int hashCode()
    {
        // Matches equals field for field. Device hashes include counters that grow during
        // verification, so this hash changes as work goes on.
        return new HashCodeBuilder(17, 37).append(taskCTXId).append(recoveryPointID).append(
                deviceStats).toHashCode();
    }
}
