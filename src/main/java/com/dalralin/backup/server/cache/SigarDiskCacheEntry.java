/*
 * Tracks one disk or network share for the server cache: its device, path, file-system type,
 * capacity, free and used space, and use fraction, all read through Sigar. The constructor
 * resolves the given location once, then calls update(), which sends paths starting with two
 * backslashes to updateNetwork() and all others to updateLocal(). Both paths hand the fresh
 * readings to updateIfNeeded() and report whether anything visible changed. Each one also keeps
 * loaded, loadException and notFound in step with the last read, so callers can poll update() and
 * refresh only on a true result.
 */
package com.dalralin.backup.server.cache;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.hyperic.sigar.FileInfo;
import org.hyperic.sigar.FileSystem;
import org.hyperic.sigar.FileSystemMap;
import org.hyperic.sigar.FileSystemUsage;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;

public class SigarDiskCacheEntry implements CacheEntry<String>, Serializable {
	static final long serialVersionUID = 1L;
	
	protected Date lastCheck = null;
    
    protected boolean loaded = false;
    protected CacheUpdateException loadException = null;
    /**
     * These counts and stats, and sizeOfBackupsOnDisk, change only through their setters; update()
     * never touches them.
     */
    protected NativeDiskCache.DeduplicationStats deduplicationStats = new NativeDiskCache.DeduplicationStats();
    protected int diskSafeCount = 0;
    protected int serverCount = 0;
    
	protected long capacityBytes = 0;
	protected long freeBytes = 0;
	protected long usageBytes = 0;
	protected long sizeOfBackupsOnDisk = 0;
	protected double usePercentage = 0;
	
	protected String device;
	protected String path;
	protected String mountPoint;
	/**
	 * Stays -1 until the first successful read, so isValidType() is false before then.
	 */
	protected int type = -1;
	/**
	 * Set while the last lookup found no such disk or share; it lets the update methods report the
	 * first miss and the first recovery as changes.
	 */
	protected boolean notFound = false;
	
	private SigarDiskCacheEntry() {
		
	}
	
	/**
	 * Throws if the location cannot be resolved or read, so a built entry has always had one
	 * update() pass.
	 */
	public SigarDiskCacheEntry(String mountPoint) throws CacheUpdateException {
		this();
		Sigar sigar = SigarDiskCache.getSigarInstance();
		try {
			// A Java literal of two backslashes marks a UNC share; update() makes the same test to
			// choose its branch.
			if (mountPoint.startsWith("\\\\")) {
				// Network Mounted
				if (sigar.getFileSystemUsage(mountPoint) == null) {
					throw new CacheUpdateException("Errors.Main.could-not-find-unc-path-x", mountPoint);
				} else {
					this.mountPoint = mountPoint;
				}
			} else {
				// Native Mounted
				FileSystemMap fsMap = sigar.getFileSystemMap();
				FileSystem mountFs = fsMap.getMountPoint(mountPoint);
				if (mountFs == null) {
					throw new CacheUpdateException("Errors.Main.could-not-find-native-disk", mountPoint);
				} else {
					// The resolved mount directory is stored in place of the argument, so
					// getMountPoint() can differ from what was passed in.
					this.mountPoint = mountFs.getDirName();
				}
			}
		} catch (SigarException e) {
			throw new CacheUpdateException(e, "Messages.failed-to-load-filesystem-map");
		}
		update();
	}
	
	/**
	 * Returns false and keeps the old values when usage is null; otherwise it overwrites the
	 * fields only if at least one differs.
	 */
	protected boolean updateIfNeeded(String device, String path, int type, FileSystemUsage usage)
	{
		if (usage == null) {
			return false;
		} else {
			// Any field that differs makes the comparison non-zero, so one comparison replaces
			// seven equality checks. The usage figures are scaled by 1024 before they are
			// compared, matching how they are stored.
			int changed = new CompareToBuilder()
				.append(this.device, device)
				.append(this.path, path)
				.append(this.type, type)
				.append(this.capacityBytes, usage.getTotal()*1024)
				.append(this.freeBytes, usage.getAvail()*1024)
				.append(this.usageBytes, usage.getUsed()*1024)
				.append(this.usePercentage, usage.getUsePercent())
				.toComparison();
			
			if (changed != 0) {
				this.device = device;
				this.path = path;
				this.type = type;
				this.capacityBytes = usage.getTotal() * 1024;
				this.freeBytes = usage.getAvail() * 1024;
				this.usageBytes = usage.getUsed() * 1024;
				this.usePercentage = usage.getUsePercent();
				return true;
			} else {
				return false;
			}
		}
	}
	
	protected boolean updateLocal() throws CacheUpdateException {
		boolean changed = false;
		Sigar sigar = SigarDiskCache.getSigarInstance();
		try {
			FileSystemMap fsMap = sigar.getFileSystemMap();
			// The map is refilled from the current file-system list before the lookup, so the
			// result reflects what is mounted now.
			fsMap.init(sigar.getFileSystemList());
			FileSystem mountFs = fsMap.getFileSystem(mountPoint);
			if (mountFs == null) {
				// Only the change from found to missing counts as a change; repeated misses return
				// false.
				changed = !notFound;
				loadException = new CacheUpdateException("Errors.Main.could-not-find-native-disk", mountPoint);
				loaded = false;
				notFound = true;
			} else {
				// updateIfNeeded runs before notFound is tested, so the fields are refreshed even
				// when notFound alone would make this true; putting notFound first would skip the
				// refresh.
				changed = updateIfNeeded(mountFs.getDevName(), mountFs.getDirName(), mountFs.getType(), sigar.getFileSystemUsage(mountPoint)) || notFound;
				loaded = true;
				loadException = null;
				notFound = false;
			}
		} catch (SigarException e) {
			// The entry is marked unloaded and the exception is thrown, but notFound keeps its
			// earlier value.
			loadException = new CacheUpdateException(e, "Errors.Main.could-not-read-native-disk", mountPoint);
			loaded = false;
			throw loadException;
			
		}
		return changed;
	}
		
	protected boolean updateNetwork() throws CacheUpdateException {
		boolean changed = false;
		Sigar sigar = SigarDiskCache.getSigarInstance();
		try {
			FileSystemUsage usage = sigar.getFileSystemUsage(mountPoint);
			FileInfo info = sigar.getFileInfo(mountPoint);
			if (usage != null && info != null) {
				// A share whose device id, usage or free space changed, or one just found again,
				// returns true.
				changed = updateIfNeeded(Long.toString(info.getDevice()), mountPoint, FileSystem.TYPE_NETWORK, sigar.getFileSystemUsage(mountPoint)) || notFound;
				loaded = true;
				loadException = null;
				notFound = false;
			} else {
				// Usage or file info being null is treated as a missing share, with the same
				// first-miss rule as updateLocal().
				changed = !notFound;
				loadException = new CacheUpdateException("Errors.Main.could-not-find-unc-path-x", mountPoint);
				loaded = false;
				notFound = true;
			}
		} catch (SigarException e) {
			loadException = new CacheUpdateException(e, "Errors.Main.could-not-read-unc-path-x", mountPoint);
			loaded = false;
			throw loadException;
		}
		return changed;
	}
	
	/**
	 * lastCheck moves only when the chosen update method returns; a thrown CacheUpdateException
	 * leaves the previous time in place.
	 */
	@Override
	public boolean update() throws CacheUpdateException {
		boolean changed = false;
		if (mountPoint.startsWith("\\\\")) {
			changed = updateNetwork();
		} else {
			changed = updateLocal();
		}
		lastCheck = new Date();
		return changed;
	}
	
	@Override
	public Date getLastCheck() {
		// Returns a copy, so callers cannot alter the stored time.
		return lastCheck != null ? new Date(lastCheck.getTime()) : null;
	}

	public boolean isLoaded() {
		return loaded;
	}
	
	public boolean getLoaded() {
		return isLoaded();
	}
	
	public CacheUpdateException getLoadException() {
		return loadException;
	}

	public NativeDiskCache.DeduplicationStats getDeduplicationStats() {
		return deduplicationStats;
	}

	public void setDeduplicationStats(NativeDiskCache.DeduplicationStats deduplicationStats) {
		this.deduplicationStats = deduplicationStats;
	}

	public int getDiskSafeCount() {
		return diskSafeCount;
	}

	public void setDiskSafeCount(int diskSafeCount) {
		this.diskSafeCount = diskSafeCount;
	}

	public int getServerCount() {
		return serverCount;
	}

	public void setServerCount(int serverCount) {
		this.serverCount = serverCount;
	}

	public long getCapacityBytes() {
		return capacityBytes;
	}

	public long getFreeBytes() {
		return freeBytes;
	}

	public long getUsageBytes() {
		return usageBytes;
	}

	public double getUsePercentage() {
		return usePercentage;
	}

	public long getSizeOfBackupsOnDisk() {
		return sizeOfBackupsOnDisk;
	}

	public void setSizeOfBackupsOnDisk(long sizeOfBackupsOnDisk) {
		this.sizeOfBackupsOnDisk = sizeOfBackupsOnDisk;
	}

	public String getDevice() {
		return device;
	}

	public String getPath() {
		return path;
	}

	public String getMountPoint() {
		return mountPoint;
	}

	public int getType() {
		return type;
	}
	
	/**
	 * Requires a local-disk or network type and a lookup that last succeeded.
	 */
	public boolean isValid() {
		return isValidType() && !notFound;
	}
	
	public boolean isValidType() {
		return type == FileSystem.TYPE_LOCAL_DISK || type == FileSystem.TYPE_NETWORK;
	}
	
	public boolean isNotFound() {
		return notFound;
	}
	
	public boolean hasLoadException() {
		return loadException != null;
	}
	
	public double getFullPercentage() {
		return getUsePercentage();
	}
	
	/**
	 * One minus the use value, for example a use value of 0.25 gives 0.75.
	 */
	public double getAvailablePercentage() {
		return 1 - getUsePercentage();
	}
	
	/**
	 * Adds used and free bytes, so 600 used plus 400 free gives 1000.
	 */
	public long getAvailableCapacity() {
		return this.usageBytes + this.freeBytes;
	}
}
