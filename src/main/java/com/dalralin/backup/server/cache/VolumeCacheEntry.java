/*
 * Tracks per-volume usage totals (on-disk bytes, delta count and delta bytes), summed from the
 * cached stats of the volume's open disk safes, and turns them into quota usage ratios against the
 * hard and soft quotas. update() reloads the volume, recomputes the sums from DiskSafeCache,
 * stores only the totals that changed and fires an event when any did. The accessors and update()
 * all synchronize on the entry, so a reader does not see the totals halfway through an update.
 */
package com.dalralin.backup.server.cache;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Volume;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class VolumeCacheEntry implements CacheEntry<Volume>, Serializable {
    static final long serialVersionUID = 1L;
    protected Volume volume;
    protected Date lastCheck = null;
    /**
     * -1 marks a total not yet computed; the sums start at 0, so a first update() that finds no
     * data still counts as a change and fires an event.
     */
    protected Long onDiskSize = -1l;
    protected Long totalDeltaCount = -1l;
    protected Long totalDeltaSize = -1l;

    public VolumeCacheEntry(Volume volume) {
        this.volume = volume;
    }

    public synchronized Volume getVolume() {
        return this.volume;
    }

    @Override
    public synchronized Date getLastCheck() {
        // Returns a copy so callers cannot alter the stored timestamp; it is null until the first
        // update().
        return this.lastCheck != null ? new Date(this.lastCheck.getTime()) : null;
    }

    public synchronized Long getOnDiskSize() {
        return this.onDiskSize;
    }

    public synchronized Long getTotalDeltaCount() {
        return this.totalDeltaCount;
    }

    public synchronized Long getTotalDeltaSize() {
        return this.totalDeltaSize;
    }

    /**
     * Yields a fraction, not a percent: 50 bytes of deltas against a hard quota of 200 gives 0.25.
     * Returns 0 when the quota type is not DELTA_SIZE, the quota is missing or not positive, or
     * the total is 0 or still the -1 placeholder.
     */
    public synchronized Double getHardDeltaQuotaUsedPercentage() {
        if (this.volume == null) {
            return Double.valueOf(0d);
        }
        if (this.volume.getVolumeQuotaType() != null
                && VolumeQuotaType.DELTA_SIZE.equals(this.volume.getVolumeQuotaType())) {
            Double quotaSize = this.volume.getHardQuota();
            if (quotaSize != null && this.totalDeltaSize != null && quotaSize > 0d && this.totalDeltaSize > 0) {
                return this.totalDeltaSize.doubleValue() / quotaSize.doubleValue();
            }
        }
        return Double.valueOf(0d);
    }

    /**
     * Same rules as the delta version, but for ON_DISK_SIZE volumes, dividing onDiskSize by the
     * hard quota.
     */
    public synchronized Double getHardDiskQuotaUsedPercentage() {
        if (this.volume == null) {
            return Double.valueOf(0d);
        }
        if (this.volume.getVolumeQuotaType() != null
                && VolumeQuotaType.ON_DISK_SIZE.equals(this.volume.getVolumeQuotaType())) {
            Double quotaSize = this.volume.getHardQuota();
            if (quotaSize != null && this.onDiskSize != null && quotaSize > 0d && this.onDiskSize > 0) {
                return this.onDiskSize.doubleValue() / quotaSize.doubleValue();
            }
        }
        return Double.valueOf(0d);
    }

    /**
     * Soft-quota counterpart of the delta ratio: totalDeltaSize over getSoftQuota(), with the same
     * cases returning 0.
     */
    public synchronized Double getSoftDeltaQuotaUsedPercentage() {
        if (this.volume == null) {
            return Double.valueOf(0d);
        }
        if (this.volume.getVolumeQuotaType() != null
                && VolumeQuotaType.DELTA_SIZE.equals(this.volume.getVolumeQuotaType())) {
            Double quotaSize = this.volume.getSoftQuota();
            if (quotaSize != null && this.totalDeltaSize != null && quotaSize > 0d && this.totalDeltaSize > 0) {
                return this.totalDeltaSize.doubleValue() / quotaSize.doubleValue();
            }
        }
        return Double.valueOf(0d);
    }

    /**
     * Soft-quota counterpart of the disk ratio: onDiskSize over getSoftQuota(), with the same
     * cases returning 0.
     */
    public synchronized Double getSoftDiskQuotaUsedPercentage() {
        if (this.volume == null) {
            return Double.valueOf(0d);
        }
        if (this.volume.getVolumeQuotaType() != null
                && VolumeQuotaType.ON_DISK_SIZE.equals(this.volume.getVolumeQuotaType())) {
            Double quotaSize = this.volume.getSoftQuota();
            if (quotaSize != null && this.onDiskSize != null && quotaSize > 0d && this.onDiskSize > 0) {
                return this.onDiskSize.doubleValue() / quotaSize.doubleValue();
            }
        }
        return Double.valueOf(0d);
    }

    /**
     * Reports only hard-quota usage, picking the ratio that matches the volume's quota type; any
     * other type gives 0.
     */
    public synchronized Double getQuotaUsedPercentage() {
        if (this.volume == null || this.volume.getVolumeQuotaType() == null) {
            return Double.valueOf(0d);
        }
        switch (this.volume.getVolumeQuotaType()) {
        case ON_DISK_SIZE:
            return getHardDiskQuotaUsedPercentage();
        case DELTA_SIZE:
            return getHardDeltaQuotaUsedPercentage();

        }
        return Double.valueOf(0d);
    }

    /**
     * Reloading first means the disk safe lookup and later quota ratios use the volume as
     * currently stored, not the copy captured at construction.
     */
    @Override
    public synchronized boolean update() throws CacheUpdateException {
        // Reload the volume
        this.volume = VolumeFacade.make().getVolumeById(this.volume.getId());

        // Calculate the total delta size, delta count and on disk usage from
        // all the disk safes on this volume
        Long totalDeltaSize = 0l;
        Long totalDeltaCount = 0l;
        Long onDiskSize = 0l;

        List<DiskSafePointer> disksafePointers = DiskSafeFacade.make().getDiskSafePointersForVolume(this.volume);
        for (DiskSafePointer diskSafePointer : disksafePointers) {
            // Closed disk safes add nothing to the totals.
            if (!diskSafePointer.getOpen()) {
                continue;
            }
            DiskSafeCacheEntry entry = (DiskSafeCacheEntry) DiskSafeCache.getInstance()
                    .getCacheEntry(diskSafePointer);
            // Only count disk safes whose cache entry loaded without an error
            if (entry.getLoaded() && !entry.hasLoadException()) {
                // A loaded entry may still have no size stats; such disk safes are skipped.
                DiskSafeSizeStats diskSafeSizeStats = entry.getDiskSafeSizeStats();
                if (diskSafeSizeStats != null) {
                    totalDeltaSize = totalDeltaSize + diskSafeSizeStats.getBlockBytesInDiskSafe();
                    totalDeltaCount = totalDeltaCount + diskSafeSizeStats.getBlocksInDiskSafe();
                    onDiskSize = onDiskSize + diskSafeSizeStats.getBytesOnDisk();
                }
            }
        }

        // Each total is compared and replaced on its own, so updated is true if any of the three
        // changed; Long.equals compares values, so an equal sum is not a change.
        boolean updated = false;
        if (!getOnDiskSize().equals(onDiskSize)) {
            this.onDiskSize = onDiskSize;
            updated = true;
        }
        if (!getTotalDeltaCount().equals(totalDeltaCount)) {
            this.totalDeltaCount = totalDeltaCount;
            updated = true;
        }
        if (!getTotalDeltaSize().equals(totalDeltaSize)) {
            this.totalDeltaSize = totalDeltaSize;
            updated = true;
        }

        // lastCheck moves forward on every call, changed or not, while the event and the true
        // return happen only on a change.
        this.lastCheck = new Date();
        // fire the event
        if (updated) {
            EventFacade.make().fireVolumeCacheEntryUpdated(this);
        }
        return updated;
    }
}
