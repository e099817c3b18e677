/*
 * Implements the storage disk web service on top of the shared NativeDiskCache singleton. Both
 * operations first require a super-user, then read from the cache and turn a CacheUpdateException
 * into an OperationFailedFault carrying a localized message and the original exception as cause.
 * Disk details go back as a StorageDiskInformation built by StorageUtil, not as the cache entry
 * itself.
 */
package com.dalralin.backup.server.api.storagedisk;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.cache.CacheUpdateException;
import com.dalralin.backup.server.cache.NativeDiskCache;
import com.dalralin.backup.server.cache.NativeDiskCacheEntry;

import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;

@WebService(
	endpointInterface="com.dalralin.backup.server.api.storagedisk.StorageDiskService",
	serviceName="StorageDisk"
)
public class StorageDiskServiceImpl extends AbstractServiceImpl implements
		StorageDiskService
{
	@Override
	public List<String> getStorageDiskPaths() throws AccessControlFault,
			OperationFailedFault
	{
		// Runs before any cache access, so a caller who is not a super-user fails without the
		// cache being touched.
		checkUserIsSuperUser("Messages.API.only-super-users-are-allowed-to-access-storagedisk-properties");
		
		List<String> storageDiskPaths = new ArrayList<String>();
		
		try
		{
			// Copies the cache's paths into a new list, so the caller receives its own list rather
			// than the collection the cache returned.
			storageDiskPaths.addAll(NativeDiskCache.getInstance().getNativeDiskPaths());
		}
		catch(CacheUpdateException e)
		{
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.could-not-find-the-storage-disk"), e);
		}
		
		return storageDiskPaths;
	}

	@Override
	public StorageDiskInformation getStorageDiskByPath(String storageDiskPath)
			throws AccessControlFault, OperationFailedFault
	{
		checkUserIsSuperUser("Messages.API.only-super-users-are-allowed-to-access-storagedisk-properties");
		
		NativeDiskCacheEntry storageDiskCacheEntry = null;
		
		// Null or empty paths are rejected with a fault here instead of being passed to the cache
		// lookup.
		if(storageDiskPath == null || storageDiskPath.isEmpty())
		{
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.you-must-provide-a-valid-storage-disk-path"));
		}
		
		try
		{
			storageDiskCacheEntry = NativeDiskCache.getInstance().getCacheEntry(storageDiskPath);
		}
		catch(CacheUpdateException e)
		{
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.could-not-find-the-storage-disk"), e);
		}
		
		// Translation copies the entry's values into a new object, so later updates to the entry's
		// fields do not change what was returned.
		return StorageUtil.translateNativeStorageDiskInformationFromNativeDiskCacheEntry(storageDiskCacheEntry);
	}
}
