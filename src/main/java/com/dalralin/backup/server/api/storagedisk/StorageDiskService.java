/*
 * Declares the JAX-WS contract for listing storage disk paths and fetching one disk's details,
 * both failing with access-control or operation faults.
 */
package com.dalralin.backup.server.api.storagedisk;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;

import java.util.List;

import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * The single-disk lookup receives its path as a parameter named storageDiskPath.
 */
@WebService
public interface StorageDiskService
{
	// No parameters, super-user privs
	List<String> getStorageDiskPaths() throws AccessControlFault, OperationFailedFault;
	
	// Requires super-user privs
	StorageDiskInformation getStorageDiskByPath(@WebParam(name="storageDiskPath") String path) throws AccessControlFault, OperationFailedFault;
}
