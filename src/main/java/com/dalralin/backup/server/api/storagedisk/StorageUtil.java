/*
 * Converts a native disk cache entry into the StorageDiskInformation returned by the web service.
 * It reads the sizes, device, type and validity flags from the wrapped NativeDiskWrapper, and the
 * load and check state from the entry itself.
 */
package com.dalralin.backup.server.api.storagedisk;

import com.dalralin.backup.server.cache.NativeDiskCacheEntry;
import com.dalralin.backup.server.cache.NativeDiskWrapper;

public class StorageUtil
{
	
	public static StorageDiskInformation translateNativeStorageDiskInformationFromNativeDiskCacheEntry(NativeDiskCacheEntry storageDiskCacheEntry)
	{
		StorageDiskInformation nativeStorageDiskInformation = new StorageDiskInformation();

		// Holding the entry's monitor while reading means no update that also synchronizes on the
		// entry can run part-way through these reads.
		synchronized(storageDiskCacheEntry)
		{
			NativeDiskWrapper nativeDisk = storageDiskCacheEntry.getNativeDisk();

			nativeStorageDiskInformation.setCapacityBytes(nativeDisk.getCapacityBytes());
			nativeStorageDiskInformation.setDevice(nativeDisk.getDevice());
			nativeStorageDiskInformation.setFreeBytes(nativeDisk.getFreeBytes());
			nativeStorageDiskInformation.setPath(nativeDisk.getPath());
			nativeStorageDiskInformation.setDeviceType(nativeDisk.getType());
			nativeStorageDiskInformation.setUsageBytes(nativeDisk.getUsageBytes());
			nativeStorageDiskInformation.setIsValid(nativeDisk.isValid());
			nativeStorageDiskInformation.setIsValidType(nativeDisk.isValidType());

			// These three values come from the cache entry itself, not from the wrapped disk.
			nativeStorageDiskInformation.setHasLoadException(storageDiskCacheEntry.hasLoadException());
			nativeStorageDiskInformation.setGetLoaded(storageDiskCacheEntry.getLoaded());
			nativeStorageDiskInformation.setLastCheck(storageDiskCacheEntry.getLastCheck());
		}
		
		return nativeStorageDiskInformation;
	}
	
}
