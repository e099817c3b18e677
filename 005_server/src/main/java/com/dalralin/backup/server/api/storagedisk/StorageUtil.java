/*
 * Converts a disk cache entry into a new StorageDiskInformation bean and has two overloads. The
 * NativeDiskCacheEntry version reads the disk fields through the entry's NativeDiskWrapper. The
 * SigarDiskCacheEntry version reads the same fields straight from the entry. Both copy the load
 * flags and the last-check time from the entry itself. Each holds the entry's monitor while
 * copying, so the copy cannot interleave with other code that synchronizes on the same entry
 * object. The overload is picked at compile time from the argument's declared type.
 */
package com.dalralin.backup.server.api.storagedisk;

import com.dalralin.backup.server.cache.NativeDiskCacheEntry;
import com.dalralin.backup.server.cache.NativeDiskWrapper;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;

public class StorageUtil {

	/**
	 * The native overload: disk values come from the wrapper returned by getNativeDisk(), and load
	 * state comes from the entry.
	 */
	public static StorageDiskInformation translateNativeStorageDiskInformationFromNativeDiskCacheEntry(
			NativeDiskCacheEntry storageDiskCacheEntry) {
		StorageDiskInformation nativeStorageDiskInformation = new StorageDiskInformation();
		// Synchronizing on a null entry throws NullPointerException, so a null argument fails here
		// before any field is read.
		synchronized (storageDiskCacheEntry) {
			// The wrapper is fetched inside the lock, so the values copied below all come from the
			// disk object the entry held at that moment.
			NativeDiskWrapper nativeDisk = storageDiskCacheEntry.getNativeDisk();
			nativeStorageDiskInformation.setCapacityBytes(nativeDisk.getCapacityBytes());
			nativeStorageDiskInformation.setDevice(nativeDisk.getDevice());
			nativeStorageDiskInformation.setFreeBytes(nativeDisk.getFreeBytes());
			nativeStorageDiskInformation.setPath(nativeDisk.getPath());
			nativeStorageDiskInformation.setDeviceType(nativeDisk.getType());
			nativeStorageDiskInformation.setUsageBytes(nativeDisk.getUsageBytes());
			nativeStorageDiskInformation.setIsValid(nativeDisk.isValid());
			nativeStorageDiskInformation.setIsValidType(nativeDisk.isValidType());
			nativeStorageDiskInformation.setHasLoadException(storageDiskCacheEntry.hasLoadException());
			// This entry type exposes its loaded flag as getLoaded(), while the Sigar overload
			// calls isLoaded(). Both feed the same setGetLoaded property.
			nativeStorageDiskInformation.setGetLoaded(storageDiskCacheEntry.getLoaded());
			nativeStorageDiskInformation.setLastCheck(storageDiskCacheEntry.getLastCheck());
		}
		return nativeStorageDiskInformation;
	}

	/**
	 * The Sigar overload, used by StorageDiskServiceImpl. It reads every value directly from the
	 * entry, with no wrapper.
	 */
	public static StorageDiskInformation translateNativeStorageDiskInformationFromNativeDiskCacheEntry(
			SigarDiskCacheEntry storageDiskCacheEntry) {
		StorageDiskInformation nativeStorageDiskInformation = new StorageDiskInformation();
		synchronized (storageDiskCacheEntry) {

			nativeStorageDiskInformation.setCapacityBytes(storageDiskCacheEntry.getCapacityBytes());
			nativeStorageDiskInformation.setDevice(storageDiskCacheEntry.getDevice());
			nativeStorageDiskInformation.setFreeBytes(storageDiskCacheEntry.getFreeBytes());
			nativeStorageDiskInformation.setPath(storageDiskCacheEntry.getPath());
			nativeStorageDiskInformation.setDeviceType(storageDiskCacheEntry.getType());
			nativeStorageDiskInformation.setUsageBytes(storageDiskCacheEntry.getUsageBytes());
			nativeStorageDiskInformation.setIsValid(storageDiskCacheEntry.isValid());
			nativeStorageDiskInformation.setIsValidType(storageDiskCacheEntry.isValidType());
			nativeStorageDiskInformation.setHasLoadException(storageDiskCacheEntry.hasLoadException());
			nativeStorageDiskInformation.setGetLoaded(storageDiskCacheEntry.isLoaded());
			nativeStorageDiskInformation.setLastCheck(storageDiskCacheEntry.getLastCheck());
		}
		return nativeStorageDiskInformation;
	}
}
