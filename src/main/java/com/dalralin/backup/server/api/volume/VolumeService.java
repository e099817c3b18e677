package com.dalralin.backup.server.api.volume;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface VolumeService {
	/**
	 * 
	 * @param name
	 * @param description
	 * @param path
	 * @param quotaType
	 * @param hardQuota
	 * @param softQuota
	 * @param groupIDs
	 * @param userIDs
	 * @return		Returns the created {@link Volume} object.
	 * @throws OperationFailedFault
	 * @throws UnknownObjectFault
	 * @throws AccessControlFault
	 */
	public Volume createVolume(@WebParam(name = "name") String name, 
			@WebParam(name = "description") String description, 
			@WebParam(name = "path") String path, 
			@WebParam(name = "quotaType") Volume.VolumeQuotaType quotaType, 
			@WebParam(name = "hardQuota") Long hardQuota, 
			@WebParam(name = "softQuota") Long softQuota, 
			@WebParam(name = "groupIDs") List<UUID> groupIDs,
			@WebParam(name = "userIDs") List<UUID> userIDs) throws AccessControlFault,OperationFailedFault, UnknownObjectFault;
	
	/**
	 * @param id	The generated UUID that identifies this object
	 * @return	The {@link Volume} with matching id
	 * @throws AccessControlFault
	 * @throws UnknownObjectFault
	 */
	public Volume getVolumeById(@WebParam(name = "id")UUID id)throws AccessControlFault,UnknownObjectFault, OperationFailedFault;
	
	/**
	 * <p>
	 * This method will return all the volumes on this system which this user has access to view.
	 * </p>
	 * @return
	 * @throws AccessControlFault
	 */
	public List<Volume> getVolumes() throws AccessControlFault, OperationFailedFault;

	/**
	 * <p>
	 * The disk safes of a volume can not be modified.
	 * </p>
	 * @param volume		{@link Volume}
	 * @throws AccessControlFault
	 * @throws UnknownObjectFault
	 * @throws OperationFailedFault 
	 */
	public void updateVolume(@WebParam(name = "volume") Volume volume)throws AccessControlFault,UnknownObjectFault, OperationFailedFault;

	/**
	 * 
	 * @param volume {@link Volume}
	 * @throws AccessControlFault
	 * @throws UnknownObjectFault
	 * @throws OperationFailedFault 
	 */
	public void deleteVolume(@WebParam(name = "volume")Volume volume)throws AccessControlFault,UnknownObjectFault, OperationFailedFault;

	/**
	 * Same as createVolume, and creates the volume's directory first when asked to and it does
	 * not exist.
	 */
	public Volume createVolumeWithDirectory(@WebParam(name = "name") String name, 
			@WebParam(name = "description") String description, 
			@WebParam(name = "path") String path, 
			@WebParam(name = "quotaType") Volume.VolumeQuotaType quotaType, 
			@WebParam(name = "hardQuota") Long hardQuota, 
			@WebParam(name = "softQuota") Long softQuota, 
			@WebParam(name = "groupIDs") List<UUID> groupIDs,
			@WebParam(name = "userIDs") List<UUID> userIDs,
			@WebParam(name = "createDirectoryIfItDoesNotExist") boolean createDirectoryIfItDoesNotExist) throws AccessControlFault,OperationFailedFault, UnknownObjectFault;

	/**
	 * Creates a volume from a volume object, with its replication settings and attributes.
	 */
	public Volume createVolumeWithObject(@WebParam(name = "volume") Volume volume) throws AccessControlFault,OperationFailedFault, UnknownObjectFault;

	/**
	 * @param id	The generated UUID that identifies the volume to delete
	 */
	public void deleteVolumeById(@WebParam(name = "id") UUID id)throws AccessControlFault,UnknownObjectFault, OperationFailedFault;

	/**
	 * The IDs of the volumes this user has access to view.
	 */
	public List<UUID> getVolumeIDs() throws AccessControlFault, OperationFailedFault;
}
