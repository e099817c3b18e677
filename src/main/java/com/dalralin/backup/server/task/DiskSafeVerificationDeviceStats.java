/*
 * Tracks one device's statistics during a disk safe verification: blocks checked, block and byte
 * throughput, counts of failed blocks, progress, and an estimated time remaining. Each
 * processedBlock call adds blockSize bytes to the base class counters and bumps both the unsampled
 * block count and the progress count. Each sample folds the unsampled blocks into the running
 * total and updates the minimum and maximum rates. Throughput in bytes is the block rate
 * multiplied by blockSize, so the block size should be set before blocks are counted.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.uuid.UUID;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * DiskSafeVerificationDevicesStats is designed for tracking and determining useful information relative to
 *  DiskSafeVerificationAgent
 *
 **/
public class DiskSafeVerificationDeviceStats
        extends BaseBytesProcessedStats
        implements IDeviceStats
{
    static final long serialVersionUID = 1L;

    DiskSafeVerificationDeviceState state = DiskSafeVerificationDeviceState.TODO;

    protected int blockSize;

    /**
     * Counts of blocks that failed verification in each way. They only grow through the increment
     * methods and do not affect the progress counters.
     */
    long blocksMissing = 0;
    long blocksFailedToDecode = 0;
    long blocksFailedChecksum = 0;


    /**
     * Holds only blocks already folded in by sample; blocks counted since the last sample sit in
     * currentBlocks until then.
     */
    protected long totalBlocks = 0;
    protected long maxBlocksPerSecond = 0;
    protected long minBlocksPerSecond = 0;


    /**
     * The processed count grows by one per block but may also be overwritten. A to-process total
     * of zero means progress is unavailable.
     */
    protected long progressTotalBlocksProcessed = 0;
    protected long progressTotalBlocksToProcess = 0;

    /**
     * Transient, so a deserialized copy starts these unsampled counts at zero.
     */
    protected transient long currentBlocks = 0;
    protected transient long lastPeriodBlocks = 0;
    protected String mountPoint = "";

    public DiskSafeVerificationDeviceStats(UUID contextID)
    {
        super(contextID);
    }

    public synchronized void processedBlock()
    {
        // Uses the current blockSize, so bytes are counted as zero if the size has not been set
        // yet.
        processedBytes(blockSize);
        currentBlocks++;
        progressTotalBlocksProcessed++;
    }

    @Override
    public synchronized void clearLastPeriod()
    {
        super.clearLastPeriod();
        lastPeriodBlocks = 0;
    }

    @Override
    protected synchronized void sample(long periodMilis)
    {
        super.sample(periodMilis);
        lastPeriodBlocks = currentBlocks;
        totalBlocks += lastPeriodBlocks;

        // Rate for the period just sampled. For example, 500 blocks over a 2000 ms period gives
        // 250 blocks per second. While the minimum is still zero, any rate replaces it, including
        // zero; after that, only a smaller positive rate does.
        long seconds = (long) (lastPeriodBlocks / (lastPeriodLengthMilis / 1000.0));
        if(minBlocksPerSecond == 0)
            minBlocksPerSecond = seconds;

        if (seconds < minBlocksPerSecond && seconds > 0)
            minBlocksPerSecond = seconds;

        if (seconds > maxBlocksPerSecond)
            maxBlocksPerSecond = seconds;


        // Reset so the next sample counts only blocks processed after this one.
        currentBlocks = 0;
    }

    public long getTotalThroughput()
    {
        if (getTotalBlocksPerSecond() <= 0)
            return 0;

        // Bytes per second from the average block rate. For example, 250 blocks per second times
        // 4096 bytes gives 1,024,000.
        return getTotalBlocksPerSecond() * blockSize;

    }

    public long getLastPeriodThroughput()
    {
        if (getLastPeriodBlocksPerSecond() <= 0)
            return 0;

        return getLastPeriodBlocksPerSecond() * blockSize;

    }

    public long getTotalBlocks()
    {
        return totalBlocks;
    }

    public synchronized long getMaxBlocksPerSecond()
    {
        return maxBlocksPerSecond;
    }

    public synchronized long getMinBlocksPerSecond()
    {
        return minBlocksPerSecond;
    }

    public synchronized long getCurrentBlocks()
    {
        return currentBlocks;
    }

    public synchronized long getLastPeriodBlocks()
    {
        return lastPeriodBlocks;
    }

    public synchronized long getCurrentTotalBlocks()
    {
        // Adds the blocks not yet sampled, so this is ahead of getTotalBlocks between samples.
        return totalBlocks + currentBlocks;
    }


    public long getTotalBlocksPerSecond()
    {
        if (getTotalTimeSecondsDecimal() <= 0)
            return 0;

        // Average over the whole run time reported by the base class.
        return (long) (totalBlocks / getTotalTimeSecondsDecimal());
    }

    public long getTotalBlocksPerMilliSecond()
    {
        if (getTotalTimeMilis() <= 0)
            return 0;

        // Integer division, so a rate below one block per millisecond gives 0.
        return totalBlocks / getTotalTimeMilis();
    }

    public synchronized long getLastPeriodBlocksPerSecond()
    {
        return (long) (lastPeriodBlocks / (lastPeriodLengthMilis / 1000.0));

    }

    public long getTotalUnCompressedBytes()
    {
        return totalBlocks * blockSize;
    }

    public synchronized long getLastPeriodUnCompressedBytes()
    {
        return lastPeriodBlocks * blockSize;
    }


    public long getProgressTotalBlocksProcessed()
    {
        return progressTotalBlocksProcessed;
    }

    public void setProgressTotalBlocksProcessed(long totalBlocksProcessed)
    {
        this.progressTotalBlocksProcessed = totalBlocksProcessed;
    }


    @Override
    public long getProgressTotalBlocksToProcess()
    {
        return progressTotalBlocksToProcess;
    }


    public void setProgressTotalBlocksToProcess(long progressTotalBlocks)
    {
        this.progressTotalBlocksToProcess = progressTotalBlocks;
    }

    public boolean isProgressAvailable()
    {
        return progressTotalBlocksToProcess > 0;
    }

    @Override
    public boolean getProgressAvailable()
    {
        return isProgressAvailable();
    }

    public int getProgress()
    {
        // Scales the fraction to a whole percent. For example, 300 of 1200 blocks gives 0.25,
        // which becomes 25.
        return (int) (getProgressPercent() * 100);
    }

    public double getProgressPercent()
    {
        // With no known total, progress is reported as complete.
        if (!isProgressAvailable())
            return 1;

        double perc = (double) progressTotalBlocksProcessed / progressTotalBlocksToProcess;
        // Capped so processing more blocks than planned never reports over 100 percent.
        if (perc > 1)
            perc = 1;
        return perc;
    }

    public long getProgressBlocksRemaining()
    {
        // Can be negative when more blocks were processed than planned; the time estimate then
        // clamps to zero.
        return progressTotalBlocksToProcess - progressTotalBlocksProcessed;
    }

    public double getProgressBlocksPerSecondDouble()
    {
        return getTotalBlocksPerSecond();
    }

    public Long getProgressBlocksPerSecond()
    {
        return (long) getProgressBlocksPerSecondDouble();
    }



    public Long getEstimatedTimeRemainingSeconds()
    {
        if (!isProgressAvailable())
            return null;

        if (getProgress() == 100)
            return new Long(0);

        if (getProgressBlocksPerSecondDouble() <= 0)
            return null;

        // Remaining blocks over the average rate. For example, 900 blocks at 250 per second gives
        // 3.6, truncated to 3 seconds. The estimate is null when there is no total or no rate yet.
        double seconds = getProgressBlocksRemaining() / getProgressBlocksPerSecondDouble();
        if (seconds < 0)
            return new Long(0);

        return (long) seconds;
    }

    @Override
    public Long getEstimatedTimeRemainingMilis()
    {
        Long seconds = getEstimatedTimeRemainingSeconds();
        if (seconds == null)
            return null;

        // Null from the seconds estimate passes through, so callers must handle an unknown
        // remaining time.
        return seconds * 1000;
    }

    public DiskSafeVerificationDeviceState getState()
    {
        return state;
    }

    public void setState(DiskSafeVerificationDeviceState state)
    {
        this.state = state;
    }

    public void startedDevice()
    {
        setState(DiskSafeVerificationDeviceState.STARTED);
    }

    /**
     * FINISHED when the device went through, ERROR when not.
     */
    public void finishedDevice(boolean success)
    {
        setState(success ? DiskSafeVerificationDeviceState.FINISHED : DiskSafeVerificationDeviceState.ERROR);
    }

    public boolean isRunning()
    {
        return (state == DiskSafeVerificationDeviceState.STARTED);
    }

    public int getBlockSize()
    {
        return blockSize;
    }

    public void setBlockSize(int blockSize)
    {
        this.blockSize = blockSize;
    }

    /**
     * Sets total blocks.
     */
    public void setTotalBlocks(long total)
    {
        this.totalBlocks = total;
    }

    public long getBlocksMissing()
    {
        return blocksMissing;
    }

    public void incrementBlocksMissing()
    {
        blocksMissing++;
    }

    public long getBlocksFailedToDecode()
    {
        return blocksFailedToDecode;
    }

    public void incrementBlocksFailedToDecode()
    {
        blocksFailedToDecode++;
    }


    public long getBlocksFailedChecksum()
    {
        return blocksFailedChecksum;
    }

    public void incrementBlocksFailedChecksum()
    {
        blocksFailedChecksum++;
    }

    public String getMountPoint()
    {
        return mountPoint;
    }

    public void setMountPoint(String mountPoint)
    {
        this.mountPoint = mountPoint;
    }

    @Override
    public int hashCode()
    {
        // Uses only the context ID, the sampled total, and the two progress counters, the same
        // fields equals compares, so equal objects hash alike.
        return new HashCodeBuilder(17, 37).append(contextID).append(totalBlocks).append(progressTotalBlocksProcessed).append(
                progressTotalBlocksToProcess).toHashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;

        // Requires the exact same class, so an instance of a subclass never equals an instance of
        // this class.
        if ((obj == null) || (obj.getClass() != getClass()))
            return false;

        DiskSafeVerificationDeviceStats numb = (DiskSafeVerificationDeviceStats) obj;
        return new EqualsBuilder().append(contextID, numb.contextID).append(totalBlocks,
                numb.totalBlocks).append(progressTotalBlocksProcessed,
                numb.progressTotalBlocksProcessed).append(progressTotalBlocksToProcess,
                numb.progressTotalBlocksToProcess).isEquals();
    }

}
