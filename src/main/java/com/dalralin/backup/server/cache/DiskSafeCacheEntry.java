/*
 * Caches the data read for one disk safe through DiskSafeFacade and keeps it current. The
 * constructors and update() make the two-argument facade read, passing false. update() also starts
 * at most one background thread, which makes the one-argument read and swaps in its result. Either
 * path fires fireDiskSafeCacheEntryUpdated when the comparison in dataEqual sees a difference. All
 * state is guarded by the entry's own monitor, which both the synchronized methods and the
 * thread's synchronized blocks use. waitForLoad lets a caller poll until that thread has finished.
 */
package com.dalralin.backup.server.cache;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.facade.DiskSafeData;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.log4j.Logger;

public class DiskSafeCacheEntry implements CacheEntry<DiskSafePointer>, Serializable {

    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger( DiskSafeCacheEntry.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(DiskSafeCacheEntry.class);
    static final long serialVersionUID = 1L;
    protected UUID diskSafeId;
    protected DiskSafePointer diskSafePointer;
    /**
     * Starts as an empty DiskSafeData, so if the constructor's facade read throws, the entry still
     * holds a non-null object; it becomes null only if the facade returns null.
     */
    protected DiskSafeData diskSafeData = new DiskSafeData();
    /**
     * Set to true only by the background thread, and only when its read differs from the data
     * already held.
     */
    protected Boolean loaded = false;
    protected Date lastCheck;


    /**
     * Recorded by the background thread on failure and cleared on its next success; update()
     * rethrows it wrapped in CacheUpdateException.
     */
    protected DiskSafeException loadException = null;
    /**
     * Non-null while a background read runs; transient, so a deserialized entry starts with null
     * and its next update() starts a fresh thread.
     */
    protected transient Thread expensiveLoad = null;

    public DiskSafeCacheEntry(DiskSafePointer diskSafePointer) {
        this.diskSafeId = diskSafePointer.getId();
        this.diskSafePointer = diskSafePointer;
        try {
            // A DiskSafeException is swallowed here, leaving the initial empty DiskSafeData in
            // place.
            this.diskSafeData = DiskSafeFacade.make().getDiskSafeData(diskSafePointer, false);
        } catch (DiskSafeException e) {
        }
    }

    public DiskSafeCacheEntry(DiskSafePointer pointer, DiskSafeData diskSafeData) {
        // The chained constructor still makes the facade read; its result is then replaced by the
        // supplied data.
        this(pointer);
        this.diskSafeData = diskSafeData;
    }

    public synchronized UUID getDiskSafeId() {
        return this.diskSafeId;
    }

    public synchronized DiskSafePointer getDiskSafePointer() {
        return this.diskSafePointer;
    }


    public synchronized DiskSafeData getDiskSafeData() {
        // Retries the facade read only when the field is null; a failure leaves it null and null
        // is returned.
        if (this.diskSafeData == null) {
            try {
                this.diskSafeData = DiskSafeFacade.make().getDiskSafeData(this.diskSafePointer, false);
            } catch (DiskSafeException e) {
            }
        }
        return this.diskSafeData;
    }

    public synchronized DiskSafeSizeStats getDiskSafeSizeStats() {
        return this.diskSafeData != null ? this.diskSafeData.getDiskSafeSizeStats() : null;
    }


    @Override
    public synchronized Date getLastCheck() {
        // Returns a copy, so callers cannot change the stored timestamp through the returned Date.
        return this.lastCheck != null ? new Date(this.lastCheck.getTime()) : null;
    }

    public synchronized Boolean getLoaded() {
        return this.loaded;
    }

    public synchronized Boolean hasLoadException() {
        return this.loadException != null;
    }

    public synchronized DiskSafeException getLoadException() {
        return this.loadException;
    }

    public synchronized void setLoadException(DiskSafeException loadException) {
        this.loadException = loadException;
    }

    public void waitForLoad(long msTimeout) {
        // Converts the limit to nanoseconds, so 200 ms becomes 200,000,000 ns. Polling every 50 ms
        // then allows about four sleeps before giving up.
        long timeout = TimeUnit.NANOSECONDS.convert(msTimeout, TimeUnit.MILLISECONDS);
        long start = System.nanoTime();

        while ((System.nanoTime() - start) < timeout) {
            try {
                // Stops as soon as the background thread has cleared this field. An interrupt also
                // ends the wait early, without restoring the interrupt flag.
                if (this.expensiveLoad == null) break;
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private Thread loadExpensiveData() {
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    // The one-argument facade read runs outside the lock, so getters and update()
                    // are not blocked while it runs.
                    DiskSafeData newData = DiskSafeFacade.make().getDiskSafeData(diskSafePointer);
                    // The lock keeps the data swap, the loaded flag, lastCheck and the event
                    // together, so no other synchronized call on this entry sees them
                    // half-updated.
                    synchronized (DiskSafeCacheEntry.this) {
                        // A deep comparison, so a change in agent details, open-safe settings,
                        // devices or size stats counts as new data.
                        if (!dataEqual(diskSafeData, newData, true)) {
                            try {
                                diskSafeData = newData;
                                if (!loaded) {
                                    loaded = true; // now its ready.
                                }
                            } finally {
                            }
                            lastCheck = new Date();
                            // Fired while holding the entry's lock; the lock is reentrant, so a
                            // listener may call this entry's getters on the same thread.
                            EventFacade.make().fireDiskSafeCacheEntryUpdated(DiskSafeCacheEntry.this);
                        }
                        // Cleared on every successful read, even when the data was unchanged.
                        loadException = null;
                    }
                } catch (DiskSafeException e) {
                    synchronized (DiskSafeCacheEntry.this) {
                        loadException = e;
                    }
                } finally {
                    synchronized (DiskSafeCacheEntry.this) {
                        // Cleared in finally whether the read succeeded or failed, so the next
                        // update() can start a new thread and waitForLoad can return.
                        expensiveLoad = null;
                    }
                }
            }
        };
        t.start();
        return t;
    }

    @Override
    public synchronized boolean update()
            throws CacheUpdateException {
        boolean changed = false;
        // Re-reads the pointer by its id before reading any data.
        this.diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(this.diskSafePointer.getId());
        DiskSafeData newData = null;
        // Starts a background read only when none is in progress, so repeated calls never run two
        // at once.
        if (this.expensiveLoad == null) {
            this.expensiveLoad = loadExpensiveData();
        }
        try {

            // A failed read leaves newData null, which the comparison below treats as different
            // from any non-null data.
            newData = DiskSafeFacade.make().getDiskSafeData(this.diskSafePointer, false);

        } catch (DiskSafeException e) {
        }


        // A shallow comparison of the seven top-level fields only. On a difference the new values
        // are merged into the held object rather than replacing it.
        if (!dataEqual(this.diskSafeData, newData, false)) {
            this.diskSafeData.combine(newData);
            changed = true;
        }

        // Stamped on every call, whether or not anything changed.
        this.lastCheck = new Date();
        if (changed)
            EventFacade.make().fireDiskSafeCacheEntryUpdated(this);
        // Reports whatever a background run has recorded so far, which may come from an earlier
        // run. It is thrown only after lastCheck and any event have been handled.
        if (this.loadException != null) {
            throw new CacheUpdateException(
                    this.loadException,
                    "Errors.Main.could-not-read-data-from-disk-safe-at-path",
                    new Object[]{this.diskSafePointer.getFullDiskSafePath()});
        }

        return changed;
    }


    /**
     * Two nulls are equal and a single null is unequal. Next the seven top-level fields are
     * compared, and a shallow check stops there. A deep check adds agent details when both agents
     * exist, and stops at that point when the disk safe is closed. For an open disk safe it goes
     * on to compare settings, each stored device and the size stats.
     */
    protected boolean dataEqual(DiskSafeData first, DiskSafeData second, boolean checkDeep) {
        if ((first == null) && (second == null)) {
            return true;
        }

        if ((first == null) || (second == null)) {
            return false;
        }

        if (!new EqualsBuilder().
       append(first.getOpen(), second.getOpen()).
       append(first.getAgent(), second.getAgent()).
       append(first.getDescription(), second.getDescription()).
       append(first.getId(), second.getId()).
       append(first.getLocation(), second.getLocation()).
       append(first.getReplicationPath(), second.getReplicationPath()).
       append(first.getReplicationCommand(), second.getReplicationCommand()).isEquals()) {
            return false;
        }

        if (!checkDeep) {
            return true;
        }

        if ((first.getAgent() != null) && (second.getAgent() != null)) {
            if (!new EqualsBuilder().
           append(first.getAgent().getDescription(), second.getAgent().getDescription()).
           append(first.getAgent().getHostname(), second.getAgent().getHostname()).
           append(first.getAgent().getPortNumber(), second.getAgent().getPortNumber()).isEquals()) {
                return false;
            }
        }

        // Open was already found equal above, so when first is not open neither is second, and the
        // open-only fields are skipped.
        if (!first.getOpen()) {
            return true;
        }

        if (!new EqualsBuilder().
       append(first.getAutoAddDevices(), second.getAutoAddDevices()).
       append(first.getBackupPartitionTables(), second.getBackupPartitionTables()).
       append(first.getBackupUnmountedDevices(), second.getBackupUnmountedDevices()).
       append(first.getCompressionType(), second.getCompressionType()).
       append(first.getCompressionLevel(), second.getCompressionLevel()).
       append(first.getDeviceCount(), second.getDeviceCount()).
       append(first.getEncryptedKey(), second.getEncryptedKey()).
       append(first.getEncryptionType(), second.getEncryptionType()).
       append(first.getRecoveryPointCount(), second.getRecoveryPointCount()).
       append(first.getLatestRecoveryPointId(), second.getLatestRecoveryPointId()).
       append(first.getSize(), second.getSize()).
       append(first.getStoredDevices(), second.getStoredDevices()).
       append(first.getRecoveryPointLimit(), second.getRecoveryPointLimit()).
       append(first.getReplicationFrequencyLimit(), second.getReplicationFrequencyLimit()).
       append(first.controlPanelsEnabled(), second.controlPanelsEnabled()).
       append(first.getDatabaseBackupsEnabled(), second.getDatabaseBackupsEnabled()).
       append(first.fileExcludesEnabled(), second.fileExcludesEnabled()).
       append(first.getQuotaType(), second.getQuotaType()).
       append(first.getSoftQuotaValue(), second.getSoftQuotaValue()).
       append(first.getHardQuotaValue(), second.getHardQuotaValue()).
       append(first.getIsReplica(), second.getIsReplica()).isEquals()) {
            return false;
        }

        // Reached only after the stored-device lists compared equal through equals. Each pair must
        // then also pass the stricter isExactlyequals check.
        for (int ii = 0; ii < first.getStoredDevices().size(); ii++) {
            if (!first.getStoredDevices().get(ii).isExactlyequals(second.getStoredDevices().get(ii))) {
                return false;
            }
        }

        return sizeEqual( first.getDiskSafeSizeStats(), second.getDiskSafeSizeStats() );
    }

    /**
     * Same null rules as dataEqual, then the seven block, byte and page counters must all match.
     */
    protected boolean sizeEqual(DiskSafeSizeStats first, DiskSafeSizeStats second) {
        if ((first == null) && (second == null)) {
            return true;
        }
        if ((first == null) || (second == null)) {
            return false;
        }
        return new EqualsBuilder().
       append(first.getBlockBytesInDiskSafe(), second.getBlockBytesInDiskSafe()).
       append(first.getBlocksInDiskSafe(), second.getBlocksInDiskSafe()).
       append(first.getBytesOnDisk(), second.getBytesOnDisk()).
       append(first.getTotalFreePages(), second.getTotalFreePages()).
       append(first.getTotalFreePagesBytes(), second.getTotalFreePagesBytes()).
       append(first.getTotalPageBytes(), second.getTotalPageBytes()).
       append(first.getTotalPageCount(), second.getTotalPageCount()).isEquals();
    }
}
