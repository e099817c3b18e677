/*
 * Holds the cached state of one native disk: the wrapper read from the native library, load status
 * and time, and the disk safe totals that NativeDiskCache.update writes. update reads the disk
 * again by its mount point and swaps the wrapper only when its sizes change. Equality and hashing
 * use only the wrapper, so entries for the same disk are equal whatever their totals.
 */
package com.dalralin.backup.server.cache;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.nat.NativeException;
import com.dalralin.nat.VolumeNotFoundException;
import com.dalralin.util.LocalizedException;

import java.util.Date;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class NativeDiskCacheEntry implements CacheEntry<NativeDiskWrapper> {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(NativeDiskCacheEntry.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(NativeDiskCacheEntry.class);

	protected NativeDiskWrapper nativeDisk;
	protected Date lastCheck;
	protected boolean loaded = false;
	protected LocalizedException loadException = null;
	/**
	 * Copied from the wrapper at construction; update reads the disk again by this mount point.
	 */
	protected String mountPoint;
	protected int diskSafeCount = 0;
	protected int serverCount = 0;
	protected NativeDiskCache.DeduplicationStats deduplicationStats = new NativeDiskCache.DeduplicationStats();
	protected Long sizeOfBackupsOnDisk = 0L;

	public NativeDiskCacheEntry(NativeDiskWrapper nativeDisk) {
		this.nativeDisk = nativeDisk;
		this.mountPoint = nativeDisk.mountPoint;
	}

	public synchronized boolean getLoaded() {
		return this.loaded;
	}

	public synchronized boolean hasLoadException() {
		return this.loadException != null;
	}

	public synchronized LocalizedException getLoadException() {
		return this.loadException;
	}

	public int getDiskSafeCount() {
		return this.diskSafeCount;
	}

	public void setDiskSafeCount(int diskSafeCount) {
		this.diskSafeCount = diskSafeCount;
	}

	public int getServerCount() {
		return this.serverCount;
	}

	public void setServerCount(int serverCount) {
		this.serverCount = serverCount;
	}

	/**
	 * Never returns null; a missing stats object is replaced by an empty one, and the setter also
	 * substitutes an empty one for null.
	 */
	public NativeDiskCache.DeduplicationStats getDeduplicationStats() {
		if (this.deduplicationStats == null) {
			this.deduplicationStats = new NativeDiskCache.DeduplicationStats();
		}
		return this.deduplicationStats;
	}

	public void setDeduplicationStats(NativeDiskCache.DeduplicationStats stats) {
		this.deduplicationStats = stats != null ? stats : new NativeDiskCache.DeduplicationStats();
	}

	public Long getSizeOfBackupsOnDisk() {
		return this.sizeOfBackupsOnDisk;
	}

	public void setSizeOfBackupsOnDisk(Long sizeOfBackupsOnDisk) {
		this.sizeOfBackupsOnDisk = sizeOfBackupsOnDisk;
	}

	public double getFullPercentage() {
		// A fraction, for example 400 used of 1000 capacity bytes gives 0.4; zero or negative
		// capacity gives 0.0.
		return this.nativeDisk.getCapacityBytes() <= 0 ? 0.0 : (double) this.nativeDisk.getUsageBytes() / (double) this.nativeDisk.getCapacityBytes();
	}

	@Override
	public synchronized boolean update() throws CacheUpdateException {
		NativeDiskWrapper newNativeDisk = null;
		boolean updated = false;
		try {
			newNativeDisk = new NativeDiskWrapper(CDPServerFacade.make().getStorageDisk(this.mountPoint));
			this.loadException = null;
		} catch (NativeException e) {
			// On a failed read the old wrapper is kept, and the same exception is both stored for
			// hasLoadException and thrown.
			this.loadException = new CacheUpdateException(e, "Errors.Main.could-not-read-native-disk", this.mountPoint);
			throw (CacheUpdateException) this.loadException;
		} catch (VolumeNotFoundException e) {
			this.loadException = new CacheUpdateException(e, "Errors.Main.could-not-find-native-disk", this.mountPoint);
			throw (CacheUpdateException) this.loadException;
		}
		try {
			if (this.nativeDisk != null) {
				if (this.nativeDisk.getCapacityBytes() != newNativeDisk.getCapacityBytes()
						|| this.nativeDisk.getFreeBytes() != newNativeDisk.getFreeBytes()
						|| this.nativeDisk.getUsageBytes() != newNativeDisk.getUsageBytes()) {
					this.nativeDisk = newNativeDisk;
					updated = true;
				}
			} else {
				this.mountPoint = newNativeDisk.mountPoint;
				this.nativeDisk = newNativeDisk;
				updated = true;
			}
			// The check time and loaded flag are set even when nothing changed, so lastCheck shows
			// the last successful read.
			this.lastCheck = new Date();
			this.loaded = true;
		} catch (NativeException e) {
			throw e;
		}
		return updated;
	}

	@Override
	public synchronized Date getLastCheck() {
		// Returns a copy so callers cannot change the stored time.
		return this.lastCheck != null ? new Date(this.lastCheck.getTime()) : null;
	}

	public synchronized NativeDiskWrapper getNativeDisk() {
		return this.nativeDisk;
	}

	/**
	 * Used by NativeDiskCache after it reads a volume itself; it counts as a successful load and
	 * clears any earlier error.
	 */
	public synchronized void setNativeDisk(NativeDiskWrapper nativeDisk) {
		this.nativeDisk = nativeDisk;
		this.loaded = true;
		this.loadException = null;
		this.lastCheck = new Date();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (obj == this) return true;
		if (!(obj instanceof NativeDiskCacheEntry)) return false;
		NativeDiskCacheEntry that = (NativeDiskCacheEntry) obj;
		return new EqualsBuilder().append(this.nativeDisk, that.nativeDisk).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17,37).append(this.nativeDisk).toHashCode();
	}
}
