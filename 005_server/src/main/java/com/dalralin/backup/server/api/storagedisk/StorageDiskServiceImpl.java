/*
 * Serves storage-disk data to super users through a JAX-WS endpoint and a REST resource at
 * /storagedisk. getStorageDiskPaths copies the disk paths held by the SigarDiskCache singleton.
 * getStorageDiskInfo calls it, then calls getStorageDiskByPath for each path, and that method
 * turns one cache entry into a StorageDiskInformation through StorageUtil. Both the path listing
 * and the per-path lookup check for a super user first, so one JSON request runs that check once
 * for the list and once more for each disk.
 */
package com.dalralin.backup.server.api.storagedisk;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.cache.CacheUpdateException;
import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;

import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@WebService(endpointInterface = "com.dalralin.backup.server.api.storagedisk.StorageDiskService", serviceName = "StorageDisk")
@Path("/storagedisk")
public class StorageDiskServiceImpl extends AbstractServiceImpl implements StorageDiskService {

	@Override
	public List<String> getStorageDiskPaths() throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser("Messages.API.only-super-users-are-allowed-to-access-storagedisk-properties");
		// The paths go into a new list, so the caller receives its own ArrayList rather than the
		// collection the cache returned.
		List<String> storageDiskPaths = new ArrayList<String>();

		try {
			storageDiskPaths.addAll(SigarDiskCache.getInstance().getDiskPaths());
		}
		catch (CacheUpdateException e) {
			// A cache update failure reaches the client as an OperationFailedFault with a
			// localized message, and the original exception is kept as its cause.
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.could-not-find-the-storage-disk"), e);
		}
		return storageDiskPaths;
	}

	@GET
	@Produces("application/json")
	public List<StorageDiskInformation> getStorageDiskInfo() throws AccessControlFault, OperationFailedFault {
		List<String> storageDiskPaths = getStorageDiskPaths();
		List<StorageDiskInformation> diskInfos = new ArrayList<StorageDiskInformation>();
		// An empty cache gives an empty list. A fault on any single path aborts the whole call, so
		// the caller never gets a partial list.
		for (String path : storageDiskPaths) {
			diskInfos.add(getStorageDiskByPath(path));
		}
		return diskInfos;
	}

	@Override
	public StorageDiskInformation getStorageDiskByPath(String storageDiskPath) throws AccessControlFault, OperationFailedFault {

		checkUserIsSuperUser("Messages.API.only-super-users-are-allowed-to-access-storagedisk-properties");

		SigarDiskCacheEntry storageDiskCacheEntry = null;

		// A null or empty path is rejected with a fault before the cache is consulted.
		if (storageDiskPath != null && !storageDiskPath.isEmpty()) {
			storageDiskCacheEntry = SigarDiskCache.getInstance().getCacheEntry(storageDiskPath);
			// The entry's declared type is SigarDiskCacheEntry, so the compiler binds this call to
			// StorageUtil's Sigar overload, not the NativeDiskCacheEntry one.
			return StorageUtil.translateNativeStorageDiskInformationFromNativeDiskCacheEntry(storageDiskCacheEntry);
		}
		else {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.you-must-provide-a-valid-storage-disk-path"));

		}

	}

}
