/*
 * Exposes disk safe management over a SOAP web service: creating, attaching, detaching, deleting,
 * reading and updating disk safes, and managing the devices each one backs up. Each public
 * operation follows the same path: check the arguments, load the stored DiskSafePointer or Agent,
 * check the current user's DISK_SAFE permission on the owning agent, call DiskSafeFacade or
 * AgentFacade, and turn DiskSafeException, AgentException and ValidationException into
 * OperationFailedFault. DiskSafeUtil converts between API objects and stored entities in both
 * directions. A static, lock-guarded table of per-key counters adds growing delays to repeated
 * calls with the same key within a time window.
 */
package com.dalralin.backup.server.api.disksafe;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.disksafe.DiskSafe.CompressionLevel;
import com.dalralin.backup.server.api.disksafe.DiskSafe.DeviceBackupType;
import com.dalralin.backup.server.api.disksafe.DiskSafe.DiskSafeAttributes;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade.DiskSafeAttribute;
import com.dalralin.backup.server.om.entity.Agent.AgentOSType;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.validation.DiskSafeLocationCompositeValidator;
import com.dalralin.backup.server.validation.DisksafePointerDescriptionValidator;
import com.dalralin.backup.server.validation.DisksafePointerPathValidator;
import com.dalralin.backup.server.validation.ValidationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.jws.WebService;

/**
 * Publishes the class as the "DiskSafe" service behind the DiskSafeService interface; the
 * permission checks come from AbstractServiceImpl. Instances keep no state of their own, but the
 * throttling table at the end is static and so is shared by every instance.
 */
@WebService(endpointInterface="com.dalralin.backup.server.api.disksafe.DiskSafeService",
		serviceName="DiskSafe")
public class DiskSafeServiceImpl extends AbstractServiceImpl implements DiskSafeService{

	/***
	 * @deprecated
	 */
	@Override
	@Deprecated
	public DiskSafe createDiskSafe(String name, UUID agentID, String path,
			DiskSafe.CompressionType compressionType, CompressionLevel compressionLevel,
			DeviceBackupType deviceBackupType, Boolean backupPartitionTable, Boolean backupUnmountedDevices)
			throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
		DiskSafe tmpDiskSafe = new DiskSafe();
		tmpDiskSafe.setDescription(name);
		tmpDiskSafe.setAgentID(agentID);
		tmpDiskSafe.setPath(path);
		tmpDiskSafe.setCompressionType(compressionType);
		tmpDiskSafe.setCompressionLevel(compressionLevel);
		tmpDiskSafe.setDeviceBackupType(deviceBackupType);
		tmpDiskSafe.setBackupPartitionTable(backupPartitionTable);
		tmpDiskSafe.setBackupUnmountedDevices(backupUnmountedDevices);
		// Fills in the facade's default quota type, soft quota and hard quota values, keyed by the
		// API attribute that matches each facade attribute's key, because createDiskSafeWithObject
		// validates and stores whatever attribute map it receives.
		Map<DiskSafeAttributes, String> deafaultMap = new HashMap<DiskSafeAttributes, String>();
		deafaultMap.put(DiskSafeAttributes.getByDataKey(DiskSafeAttribute.QUOTA_TYPE.getAttribute()), DiskSafeAttribute.QUOTA_TYPE.getDefaultValue());
		deafaultMap.put(DiskSafeAttributes.getByDataKey(DiskSafeAttribute.SOFT_QUOTA_VALUE.getAttribute()), DiskSafeAttribute.SOFT_QUOTA_VALUE.getDefaultValue());
		deafaultMap.put(DiskSafeAttributes.getByDataKey(DiskSafeAttribute.HARD_QUOTA_VALUE.getAttribute()), DiskSafeAttribute.HARD_QUOTA_VALUE.getDefaultValue());
		tmpDiskSafe.setDiskSafeAttributeMap(deafaultMap);
		return createDiskSafeWithObject(tmpDiskSafe);
	}

	/***
	 * @deprecated
	 */
	@Override
	@Deprecated
	public DiskSafe createDiskSafeOnVolume(String name, UUID agentID,
			UUID volumeID, DiskSafe.CompressionType compressionType,
			CompressionLevel compressionLevel,
			DeviceBackupType deviceBackupType, Boolean backupPartitionTable, Boolean backupUnmountedDevices)
			throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
		DiskSafe tmpDiskSafe = new DiskSafe();
		tmpDiskSafe.setDescription(name);
		tmpDiskSafe.setAgentID(agentID);
		// Only the volume ID is set and no path, so createDiskSafeWithObject will name the disk
		// safe after the new pointer's own id.
		tmpDiskSafe.setVolumeID(volumeID);
		tmpDiskSafe.setCompressionType(compressionType);
		tmpDiskSafe.setCompressionLevel(compressionLevel);
		tmpDiskSafe.setDeviceBackupType(deviceBackupType);
		tmpDiskSafe.setBackupPartitionTable(backupPartitionTable);
		tmpDiskSafe.setBackupUnmountedDevices(backupUnmountedDevices);
		Map<DiskSafeAttributes, String> deafaultMap = new HashMap<DiskSafeAttributes, String>();
		deafaultMap.put(DiskSafeAttributes.getByDataKey(DiskSafeAttribute.QUOTA_TYPE.getAttribute()), DiskSafeAttribute.QUOTA_TYPE.getDefaultValue());
		deafaultMap.put(DiskSafeAttributes.getByDataKey(DiskSafeAttribute.SOFT_QUOTA_VALUE.getAttribute()), DiskSafeAttribute.SOFT_QUOTA_VALUE.getDefaultValue());
		deafaultMap.put(DiskSafeAttributes.getByDataKey(DiskSafeAttribute.HARD_QUOTA_VALUE.getAttribute()), DiskSafeAttribute.HARD_QUOTA_VALUE.getDefaultValue());
		tmpDiskSafe.setDiskSafeAttributeMap(deafaultMap);
		return createDiskSafeWithObject(tmpDiskSafe);
	}

	@Override
	public DiskSafe createDiskSafeWithObject(DiskSafe disksafe)
			throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
		Volume volume = null;
		// A volume is used only when the ID is non-null and its string form is non-empty;
		// checkVolumeSupport is called with its message key before the volume is looked up.
		if(disksafe.getVolumeID() != null && !disksafe.getVolumeID().toString().isEmpty()){
			checkVolumeSupport("Messages.API.creating-a-disksafe-on-volume-is-not-supported-in-this-product");
			volume = EntityManagerFacade.findPOJO(Volume.class, APIUtil.translateUUID(disksafe.getVolumeID()));
		}
		//Create the disk safe pointer entity
		DiskSafePointer diskSafePointer = new DiskSafePointer();
		// Any non-null volume ID causes the caller's path to be ignored, and the path becomes the
		// id string of the new pointer; this relies on a freshly built DiskSafePointer already
		// having an id.
		if(disksafe.getVolumeID() != null){
			diskSafePointer.setDiskSafePath(diskSafePointer.getId().toString());
		}else{
			diskSafePointer.setDiskSafePath(disksafe.getPath());
		}
		diskSafePointer.setVolume(volume);
		diskSafePointer.setDescription(disksafe.getDescription());
		Agent agent = null;
		// The agent is looked up only when an ID is given, and the assignment sits inside the
		// condition. The permission check and setAgent run only when the lookup finds an agent, so
		// an unknown ID leaves the pointer with no agent and, at this step, raises no fault.
		if( disksafe.getAgentID() != null && (agent = AgentFacade.make().getAgentById(APIUtil.translateUUID(disksafe.getAgentID()))) != null){

			super.checkUserPermissionAvailable(agent,GrantedAgentPermission.DISK_SAFE);
			diskSafePointer.setAgent(agent);
		}
		// getBackupUnmountedDevices is a Boolean that is unboxed here, so it must not be null.
		// Backing up unmounted devices needs a resolved agent because the partition-table choice
		// below depends on its OS.
		if(disksafe.getBackupUnmountedDevices()){
			if(agent == null)
				throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-agent-id-does-not-exist-on-this-server", disksafe.getAgentID());
			// check the OS type of this agent.
			if(agent.getAgentOSType()!= null && agent.getAgentOSType().equals(AgentOSType.WINDOWS)){
				disksafe.setBackupPartitionTable(true);
			} else
				disksafe.setBackupPartitionTable(false);
		}
		// The API attribute map is converted to string keys once, so validate and the facade see
		// the same map.
		Map<String, String> attributeMap = DiskSafeUtil.translateAttributesFromAPI(
				disksafe.getDiskSafeAttributeMap());

		// Validation runs before the encryption checks and before anything is persisted, so a
		// failed name or path check stores nothing.
		validate(diskSafePointer,attributeMap);
		// With no encryption type given, the disk safe is created unencrypted and no passphrase is
		// needed.
		EncryptionType newEncryptionType = EncryptionType.NONE;
		if(disksafe.getDiskSafeEncryptionType() != null){
			newEncryptionType = disksafe.getDiskSafeEncryptionType().getEncryptionType();
		}

		// Any type other than NONE needs a passphrase; both null and "" are rejected before the
		// facade is called.
		if(newEncryptionType != EncryptionType.NONE && (disksafe.getDiskSafeEncryptionPassphrase() == null || disksafe.getDiskSafeEncryptionPassphrase().isEmpty())){
			throw (APIUtil.getOperationFailedFault("Messages.API.you-must-provide-passphrase-for-encryption-type", disksafe.getDiskSafeEncryptionType()));
		}
		try {
			// The facade does the actual creation from the pointer plus the translated
			// compression, device and partition settings. Its exceptions are turned into
			// OperationFailedFault with the same message key and arguments.
			DiskSafeFacade.make().createDiskSafe(
					APIUtil.buildActivitySource(),
					diskSafePointer,
					Boolean.FALSE,
					newEncryptionType,
					disksafe.getDiskSafeEncryptionPassphrase(),
					DiskSafeUtil.translateFromApi(disksafe.getCompressionType()),
					DiskSafeUtil.translateFromApi(disksafe.getCompressionLevel()),
					DiskSafeUtil.translateFromApi(disksafe.getDeviceBackupType()),
					disksafe.getBackupPartitionTable(),disksafe.getBackupUnmountedDevices(), attributeMap);
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		} catch (AgentException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
		// The result is built from the same pointer object that was passed to the facade, so it
		// reflects whatever state the facade left on it.
		return DiskSafeUtil.translate(diskSafePointer);
	}

	/**
	 * Only the ID of the given object is used. A null object or a null ID gives UnknownObjectFault
	 * before any lookup is made.
	 */
	@Override
	public void deleteDiskSafe(DiskSafe diskSafe) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		if(diskSafe !=null && diskSafe.getId() != null){
			deleteDiskSafeById(diskSafe.getId());
		}else{
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-with-a-uuid-for-this-operation");
		}
	}

	@Override
	public void deleteDiskSafeById(UUID diskSafeID)	throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		if(diskSafeID == null){
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation");
		}
		// The stored UUID is built from the string form of the API UUID here, while the other
		// methods go through APIUtil.translateUUID.
		DiskSafePointer omDiskSafe = EntityManagerFacade.findPOJO(DiskSafePointer.class, new com.dalralin.backup.server.om.uuid.UUID(diskSafeID.toString()));

		if(omDiskSafe == null){
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafeID);
		}
		// Permission is checked on the disk safe's owning agent, after the existence check and
		// before anything is deleted.
		super.checkUserPermissionAvailable(omDiskSafe.getAgent(),GrantedAgentPermission.DISK_SAFE);
		try {
			DiskSafeFacade.make().delete(APIUtil.buildActivitySource(), omDiskSafe);
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}

	@Override
	public DiskSafe getDiskSafeByID(UUID id) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		if(id == null){
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation");
		}
		// The steps are convert, load, check existence, check permission, translate; an unknown ID
		// is reported before any permission check.
		com.dalralin.backup.server.om.uuid.UUID uuid = APIUtil.translateUUID(id);
		DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, uuid);
		if(diskSafePointer == null){
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", id);
		}
		super.checkUserPermissionAvailable(diskSafePointer.getAgent(),GrantedAgentPermission.DISK_SAFE);
		return DiskSafeUtil.translate(diskSafePointer);
	}

	/**
	 * Loads every stored pointer on each call. A super user gets all of them, and any other user
	 * gets only those whose agent passes the non-throwing permission test. getDiskSafes and
	 * getDiskSafeIDs both use this, so they return the same set, possibly empty.
	 */
	protected List<DiskSafePointer> getDiskSafesForCurrentUser(){
		User user = APIUtil.getCurrentUser();
		List<DiskSafePointer> omDiskSafes = new ArrayList<DiskSafePointer>();
		List<DiskSafePointer> allDiskSafePointers = EntityManagerFacade.findAllPOJO(DiskSafePointer.class);
		if(user.isSuperUser()){
			omDiskSafes.addAll(allDiskSafePointers);
		}else{
			for(DiskSafePointer diskSafePointer : allDiskSafePointers){
				if(super.isUserPermissionAvailable(diskSafePointer.getAgent(),GrantedAgentPermission.DISK_SAFE)){
					omDiskSafes.add(diskSafePointer);
				}
			}
		}
		return omDiskSafes;
	}

	@Override
	public List<DiskSafe> getDiskSafes() throws UnknownObjectFault,OperationFailedFault {
		List<DiskSafe> diskSafes = new ArrayList<DiskSafe>();
		for(DiskSafePointer diskSafePointer : getDiskSafesForCurrentUser()){
			diskSafes.add(DiskSafeUtil.translate(diskSafePointer));
		}
		return diskSafes;
	}

	@Override
	public List<UUID> getDiskSafeIDs() {
		List<UUID> diskSafeIDs = new ArrayList<UUID>();
		for(DiskSafePointer diskSafePointer : getDiskSafesForCurrentUser()){
			diskSafeIDs.add(APIUtil.translateUUID(diskSafePointer.getId()));
		}
		return diskSafeIDs;
	}

	@Override
	public List<DiskSafe> getDiskSafesForAgent(com.dalralin.backup.server.api.agent.Agent agent)	throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
		List<DiskSafePointer> omDiskSafes = new ArrayList<DiskSafePointer>();
		// The permission check on the requested agent throws before any disk safe is read. The
		// loop below then keeps pointers that pass the per-pointer permission test and whose agent
		// equals that agent.
		Agent omAgent = AgentFacade.make().getAgentById(APIUtil.translateUUID(agent.getId()));
		super.checkUserPermissionAvailable(omAgent, GrantedAgentPermission.DISK_SAFE);
		List<DiskSafePointer> allDiskSafePointers = EntityManagerFacade.findAllPOJO(DiskSafePointer.class);
		for(DiskSafePointer diskSafePointer : allDiskSafePointers){
			if(super.isUserPermissionAvailable(diskSafePointer.getAgent(), GrantedAgentPermission.DISK_SAFE)){
				if(diskSafePointer.getAgent().equals(omAgent))
					omDiskSafes.add(diskSafePointer);
			}
		}
		// Matching pointers are gathered first and translated in a second pass, so the result
		// keeps the order in which findAllPOJO returned them.
		List<DiskSafe> diskSafes = new ArrayList<DiskSafe>();
		for(DiskSafePointer diskSafePointer : omDiskSafes){
			diskSafes.add(DiskSafeUtil.translate(diskSafePointer));
		}
		return diskSafes;
	}

	@Override
	public void updateDiskSafe(final DiskSafe inDiskSafe) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		// translateFromApiForUpdate yields null when no disk safe matches the input, and that is
		// reported as an unknown disk safe ID.
		DiskSafePointer omDiskSafe = DiskSafeUtil.translateFromApiForUpdate(inDiskSafe);
		if(omDiskSafe == null){
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server",inDiskSafe.getId());
		}
		// The stored attributes are the starting point. A caller map, if supplied, replaces them
		// wholesale rather than being merged: a caller sending only a soft quota passes just the
		// translation of that one entry on to mergeSettings.
		Map<String, String> attributeMap = DiskSafeFacade.make().getAllDiskSafeAttributesByDiskSafe(omDiskSafe);
		if(inDiskSafe.getDiskSafeAttributeMap() != null)
			attributeMap = DiskSafeUtil.translateAttributesFromAPI(inDiskSafe.getDiskSafeAttributeMap());
		// A null description keeps the stored one. The new value is set before validate so that
		// the description validator checks it.
		if(inDiskSafe.getDescription() != null)
			omDiskSafe.setDescription(inDiskSafe.getDescription());
		// Validation runs before the target agent is resolved and checked, so a bad name or limit
		// is reported even when the agent ID is unknown.
		validate(omDiskSafe,attributeMap);
		// The disk safe stays on its current agent unless a new agent ID is given, and an ID that
		// matches no agent is rejected.
		Agent newAgent = omDiskSafe.getAgent();
		if(inDiskSafe.getAgentID() != null){
			newAgent = AgentFacade.make().getAgentById(APIUtil.translateUUID(inDiskSafe.getAgentID()));
			if(newAgent == null)
				throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-agent-id-does-not-exist-on-this-server", inDiskSafe.getAgentID());
		}
		// Permission is checked on the target agent, whether that is the current one or the new
		// one.
		super.checkUserPermissionAvailable(newAgent,GrantedAgentPermission.DISK_SAFE);
		final Boolean autoAddDevices = DiskSafeUtil.translateFromApi(inDiskSafe.getDeviceBackupType());
		final CompressionType compressionType = DiskSafeUtil.translateFromApi(inDiskSafe.getCompressionType());
		final Integer compressionLevel = DiskSafeUtil.translateFromApi(inDiskSafe.getCompressionLevel());
		// This is the same Windows partition-table rule as in creation, applied to the target
		// agent. getBackupUnmountedDevices is unboxed and must not be null.
		if(inDiskSafe.getBackupUnmountedDevices()){
			// check the OS type of this agent.
			if(newAgent.getAgentOSType()!= null && newAgent.getAgentOSType().equals(AgentOSType.WINDOWS)){
				inDiskSafe.setBackupPartitionTable(true);
			} else
				inDiskSafe.setBackupPartitionTable(false);
		}

		// Volume id and name are taken from the stored pointer, so an update never moves a disk
		// safe to another volume.
		final com.dalralin.backup.server.om.uuid.UUID volumeId = omDiskSafe.getVolume() != null ? omDiskSafe.getVolume().getId() : null; 
		final String volumeName = omDiskSafe.getVolume() != null ? omDiskSafe.getVolume().getName() : null;
		try {
			// The target agent's id, description, hostname and port go to mergeSettings along with
			// the settings, so moving to another agent happens inside this single facade call.
			DiskSafeFacade.make().mergeSettings(
					APIUtil.buildActivitySource(),
					omDiskSafe,
					compressionType,
					compressionLevel,
					autoAddDevices,
					inDiskSafe.getBackupPartitionTable(),
					inDiskSafe.getBackupUnmountedDevices(),
					omDiskSafe.getDescription(),
					newAgent.getId(),
					newAgent.getDescription(),
					newAgent.getHostname(),
					newAgent.getPortNumber(),
					volumeId,
					volumeName,
					attributeMap
					);
					
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}
	/**
	 * Checks run in a fixed order: description, then path (only when there is no volume), then the
	 * composite location check with the volume path or null, then the quota limits. The first
	 * ValidationException stops the checks and becomes an OperationFailedFault, and a null pointer
	 * skips all of them.
	 */
	protected void validate(DiskSafePointer pojo,Map<String,String> attributeMap)
		throws OperationFailedFault, AccessControlFault, UnknownObjectFault{
			if (pojo == null)
				return;

			DiskSafePointer diskSafePointer = pojo;
			try {
					DisksafePointerDescriptionValidator.validate(diskSafePointer.getDescription(),diskSafePointer.getId());
					if(pojo.getVolume() == null)
							DisksafePointerPathValidator.validate(diskSafePointer.getDiskSafeFile().getAbsolutePath(),diskSafePointer.getId());

					String volumePath = null;
					if(diskSafePointer.getVolume() != null)
						volumePath = diskSafePointer.getVolume().getVolumePath();

					DiskSafeLocationCompositeValidator.validate(diskSafePointer.getDiskSafeFile().getAbsolutePath(),diskSafePointer.getId(),volumePath);
					DiskSafeUtil.validateDiskSafeLimits(pojo, attributeMap);
			} catch (ValidationException ex){
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
			}
	}
	@Override
	public List<Device> getStoredDevicesForDiskSafe(DiskSafe diskSafe) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		if(diskSafe != null && diskSafe.getId() != null){
			com.dalralin.backup.server.om.uuid.UUID uuid = APIUtil.translateUUID(diskSafe.getId());
			DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, uuid);
			if(diskSafePointer == null){
				throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafe.getId());
			}
			Agent agent = diskSafePointer.getAgent();
			super.checkUserPermissionAvailable(agent,GrantedAgentPermission.DISK_SAFE);
			List<com.dalralin.backup.server.disksafe.metadata.entity.Device> omDevices = null;
			try {
				// The devices come from the disk safe's stored metadata, not from the agent, so
				// only devices already recorded in the disk safe are returned.
				omDevices = DiskSafeFacade.make().getDevicesForDiskSafe(diskSafePointer);
			} catch (DiskSafeException ex) {
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
			}
			return DiskSafeUtil.translateDeviceFromOM(omDevices);
		}else{
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-with-a-uuid-for-this-operation");
		}
	}

	@Override
	public void detachDiskSafe(DiskSafe diskSafe) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {
		if(diskSafe !=null && diskSafe.getId() != null){
			DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, APIUtil.translateUUID(diskSafe.getId()));
			if(diskSafePointer == null){
				throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafe.getId());
			}
			Agent agent = diskSafePointer.getAgent();
			super.checkUserPermissionAvailable(agent,GrantedAgentPermission.DISK_SAFE);
			try {
				// This calls remove with false, where deleteDiskSafeById calls delete, so the two
				// operations go through different facade paths.
				DiskSafeFacade.make().remove(APIUtil.buildActivitySource(), diskSafePointer, false);
			} catch (DiskSafeException ex) {
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
			}
		}else{
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-with-a-uuid-for-this-operation");
		}
	}


	@Override
	public void attachDisksafe(DiskSafe diskSafe) 
			throws AccessControlFault,UnknownObjectFault, OperationFailedFault {
		// Arguments are checked in a fixed order (object, path, description, agent ID), so a
		// caller missing several fields only learns about the first one.
		if(diskSafe == null){
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-object-with-name-path-and-agentid-argument-for-this-operation");
		}

		if(diskSafe.getPath() == null){
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-object-with-a-path-argument-for-this-operation");
		}
		if(diskSafe.getDescription() == null){
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-object-with-a-name-argument-for-this-operation");
		}
		if(diskSafe.getAgentID() == null){
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-object-with-agentid-argument-for-this-operation");
		}
		Agent agent = AgentFacade.make().getAgentById(APIUtil.translateUUID(diskSafe.getAgentID()));
		if( agent == null){
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-agent-id-does-not-exist-on-this-server", diskSafe.getAgentID());
		}
		super.checkUserPermissionAvailable(agent,GrantedAgentPermission.DISK_SAFE);
		// A new pointer is built for a disk safe at the given path, marked enabled and not
		// deleted, and passed to open.
		DiskSafePointer diskSafePointer = new DiskSafePointer();
		diskSafePointer.setDiskSafePath(diskSafe.getPath());
		diskSafePointer.setDescription(diskSafe.getDescription());
		diskSafePointer.setAgent(agent);
		diskSafePointer.setEnabled(true);
		diskSafePointer.setDeleted(false);

		// Unlike creation, an unknown volume ID is rejected here instead of leaving the pointer
		// without a volume.
		if(diskSafe.getVolumeID() != null && !diskSafe.getVolumeID().toString().isEmpty()){
			checkVolumeSupport("Messages.API.creating-a-disksafe-on-volume-is-not-supported-in-this-product");
			Volume volume = EntityManagerFacade.findPOJO(Volume.class, APIUtil.translateUUID(diskSafe.getVolumeID()));
			if(volume == null)
				throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-volume-id-is-not-valid-volume-id", diskSafe.getVolumeID());
			diskSafePointer.setVolume(volume);

		}
		try {
			DiskSafeFacade.make().open(APIUtil.buildActivitySource(), diskSafePointer);
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}

	}


	@Override
	public void addDevicesToDiskSafe(DiskSafe diskSafe, List<Device> deviceList) 
			throws AccessControlFault, UnknownObjectFault, OperationFailedFault {

		// The disk safe ID is checked first, then the device list. A null or empty list gives
		// UnknownObjectFault before any lookup.
		if(diskSafe != null && diskSafe.getId() != null){
			if(deviceList != null && !deviceList.isEmpty()){
				DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, APIUtil.translateUUID(diskSafe.getId()));
				if(diskSafePointer == null){
					throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafe.getId());
				}
				Agent agent = diskSafePointer.getAgent();
				super.checkUserPermissionAvailable(agent,GrantedAgentPermission.DISK_SAFE);
				List<com.dalralin.backup.server.disksafe.metadata.entity.Device> omDevices = null;
				List<com.dalralin.backup.server.disksafe.metadata.entity.Device> liveDevices = null;
				// Stored and live device lists are fetched once, before the loop, and every
				// requested device is matched against these snapshots.
				try {
					omDevices = DiskSafeFacade.make().getDevicesForDiskSafe(diskSafePointer);
					liveDevices = AgentFacade.make().getDevicesFromAgent(diskSafePointer.getAgent());
				} catch (DiskSafeException ex) {
					throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
				} catch (AgentException ex) {
					throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
				}
				// An agent with no known OS, or no agent at all, falls back to UNKNOWN, which is
				// passed to every device match.
				AgentOSType agentOS = AgentOSType.UNKNOWN;
				if(agent != null)
					agentOS = agent.getAgentOSType();

				// A device already in the disk safe is skipped, and one found only on the agent is
				// added. For a list [A stored, B live only, C neither], A is skipped, B is added,
				// and C throws, leaving B added.
				for(Device tmpDevice : deviceList){
					final com.dalralin.backup.server.disksafe.metadata.entity.Device tmpOmDevice = DiskSafeUtil.matchAPIDeviceToOmDevice(tmpDevice,omDevices,agentOS);
					if(tmpOmDevice == null){
						// We need to check for newly added mounted devices
						try {
							com.dalralin.backup.server.disksafe.metadata.entity.Device tmpOmDeviceLiveList = DiskSafeUtil.matchAPIDeviceToOmDevice(tmpDevice,liveDevices,agentOS);
							if(tmpOmDeviceLiveList != null){
								DiskSafeFacade.make().addDeviceToDiskSafe(APIUtil.buildActivitySource(), diskSafePointer,tmpOmDeviceLiveList);
							}else{
								throw APIUtil.getOperationFailedFault("Messages.API.the-device-you-are-tring-to-add-to-the-disksafe-could-not-be-found");
							}
						} catch (DiskSafeException ex) {
							throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
						}
					}
				}
			}else{
				throw APIUtil.getUnknownObjectFault("Messages.API.there-are-no-devices-to-be-added-device-list-is-empty");
			}
		}else{
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-with-a-uuid-for-this-operation");
		}
	}

	@Override
	public void deleteDeviceFromDiskSafe(DiskSafe diskSafe, Device device)
			throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		if(diskSafe != null && diskSafe.getId() != null){
			// A device needs either a content ID or a mount point, because matching against stored
			// devices has nothing else to go on.
			if(device != null && (device.getContentID() != null || device.getMountPoint() != null)){
				DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, APIUtil.translateUUID(diskSafe.getId()));
				if(diskSafePointer == null){
					throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafe.getId());
				}
				Agent agent = diskSafePointer.getAgent();
				super.checkUserPermissionAvailable(agent,GrantedAgentPermission.DISK_SAFE);
				AgentOSType agentOS = AgentOSType.UNKNOWN;
				if(agent != null)
					agentOS = agent.getAgentOSType();
				List<com.dalralin.backup.server.disksafe.metadata.entity.Device> omDevices = null;
				try {
					omDevices = DiskSafeFacade.make().getDevicesForDiskSafe(diskSafePointer);
				} catch (DiskSafeException ex) {
					throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
				}
				// The device is matched only against devices already in the disk safe; one that
				// exists only on the agent is reported as not in this disk safe.
				final com.dalralin.backup.server.disksafe.metadata.entity.Device tmpOmDevice = DiskSafeUtil.matchAPIDeviceToOmDevice(device, omDevices,agentOS);
				if(tmpOmDevice == null){
					throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-device-does-not-exist-on-this-disksafe");
				}
				try {
					DiskSafeFacade.make().removeDeviceFromDiskSafe(APIUtil.buildActivitySource(), diskSafePointer, tmpOmDevice);
				} catch (DiskSafeException ex) {
					throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
				}
			}else{
				throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-device-with-either-content-id-or-mount-point-for-this-operation");
			}
		}else{
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-with-a-uuid-for-this-operation");
		}
	}


	@Override
	public void updateDeviceListForDiskSafe(DiskSafe diskSafe,
			List<Device> deviceList) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {
		if(diskSafe != null && diskSafe.getId() != null){

			// Only a null list is rejected. An empty list passes, matches none of the stored
			// devices, and so removes all of them in the final pass.
			if(deviceList == null){
				throw APIUtil.getUnknownObjectFault("Messages.API.there-are-no-devices-to-be-updated-device-list-is-empty");
			}
			DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, APIUtil.translateUUID(diskSafe.getId()));
			if(diskSafePointer == null){
				throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafe.getId());
			}
			Agent agent = diskSafePointer.getAgent();
			super.checkUserPermissionAvailable(agent,GrantedAgentPermission.DISK_SAFE);
			AgentOSType agentOS = AgentOSType.UNKNOWN;
			if(agent != null)
				agentOS = agent.getAgentOSType();
			List<com.dalralin.backup.server.disksafe.metadata.entity.Device> omDevices = null;
			List<com.dalralin.backup.server.disksafe.metadata.entity.Device> liveDevices = null;
			try {
				omDevices = DiskSafeFacade.make().getDevicesForDiskSafe(diskSafePointer);
				liveDevices = AgentFacade.make().getDevicesFromAgent(diskSafePointer.getAgent());
			} catch (DiskSafeException ex) {
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
			} catch (AgentException ex) {
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
			}

			// A requested device that is not yet stored is added if the agent reports it and
			// skipped without error if it does not. A stored device is touched only when the
			// request carries an enabled flag, which is then saved through addDeviceToDiskSafe.
			for(Device tmpDevice : deviceList){
				com.dalralin.backup.server.disksafe.metadata.entity.Device tmpOmDevice = DiskSafeUtil.matchAPIDeviceToOmDevice(tmpDevice,omDevices,agentOS);
				if(tmpOmDevice == null){
					try {
						tmpOmDevice = DiskSafeUtil.matchAPIDeviceToOmDevice(tmpDevice,liveDevices,agentOS);
						if(tmpOmDevice != null) {
							DiskSafeFacade.make().addDeviceToDiskSafe(APIUtil.buildActivitySource(), diskSafePointer, tmpOmDevice);
						} 
					} catch (DiskSafeException ex) {
						throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
					}
				} else if(tmpDevice.getEnabled() != null){
					tmpOmDevice.setEnabled(tmpDevice.getEnabled());
					try {
						DiskSafeFacade.make().addDeviceToDiskSafe(APIUtil.buildActivitySource(), diskSafePointer, tmpOmDevice);
					} catch (DiskSafeException ex) {
						throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
					}
				}
			}
			// remove all devices for disksafe not in list
			try {
				// The stored list is read again so that devices added in the loop are also
				// compared. Any stored device with no match in the request list is removed. For
				// stored {A, B} and request [A disabled, C on agent], A is disabled, C is added
				// and B is removed.
				omDevices = DiskSafeFacade.make().getDevicesForDiskSafe(diskSafePointer);
				for(com.dalralin.backup.server.disksafe.metadata.entity.Device tmpOMDevice : omDevices){
					Device tmpDevice = DiskSafeUtil.matchOMDeviceToAPIDevice(tmpOMDevice, deviceList, agentOS);
					if(tmpDevice == null){
						DiskSafeFacade.make().removeDeviceFromDiskSafe(APIUtil.buildActivitySource(), diskSafePointer, tmpOMDevice);
					}
				}

			} catch (DiskSafeException ex) {
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
			}
		}else{
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-with-a-uuid-for-this-operation");
		}
	}

	/**
	 * Holds one key's last call time in milliseconds and the number of calls since the key last
	 * went idle for longer than the timeout.
	 */
	private static class Tuple {
		public Long lastAccess = (long) 0;
		public Integer accessCount = 0;
	}

	/**
	 * This is compared in cleanupTimeouts against the time since a key's latest call, so a key
	 * idle for more than 30 s starts again at count 1.
	 */
	private static Long timeoutExpiration = 30000l; // Timeout after this
											// amount of inactivity.
	private static ConcurrentHashMap<String, Tuple> accessTimeouts = new ConcurrentHashMap<String, Tuple>();
	/**
	 * A single lock guards both the check-then-insert on the map and the changes to a Tuple's
	 * fields, which ConcurrentHashMap alone would not make atomic.
	 */
	private static Object timeoutLock = new Object();

	/**
	 * Drops every key whose latest call is more than timeoutExpiration ms old. Iterating
	 * ConcurrentHashMap's key set while removing from it does not throw
	 * ConcurrentModificationException.
	 */
	private static void cleanupTimeouts() {
		Long currentTime = System.currentTimeMillis();

		synchronized (timeoutLock) {
			for (String key : accessTimeouts.keySet()) {
				Long value = accessTimeouts.get(key).lastAccess;

				if ((currentTime - value) > timeoutExpiration) {
					accessTimeouts.remove(key);
				}
			}
		}
	}

	/**
	 * Slows down repeated attempts on the same key (a disk safe id): the n-th attempt within the
	 * timeout of the one before waits 500 ms * 2^(n - 1).
	 */
	public static void guardAgainstBrute(String key) throws InterruptedException {
		// The time is read before cleanup, and the same value is stored as the key's latest call.
		Long currentTime = System.currentTimeMillis();
		// Expired keys are purged first, so a key idle past the timeout is treated as new below.
		cleanupTimeouts();

		// This Tuple is stored only when the key is absent; otherwise the existing one is reused.
		Tuple values = new Tuple();

		synchronized (timeoutLock) {
			// The first call for a key, or the first after it expires, records count 1 and returns
			// with no delay.
			if (!accessTimeouts.containsKey(key)) {
				values.lastAccess = currentTime;
				values.accessCount = 1;
				accessTimeouts.put(key, values);

				return;
			} else {
				// A repeat call refreshes the time and increments the count under the lock, so
				// concurrent callers on one key each see a distinct count.
				values = accessTimeouts.get(key);
				values.lastAccess = currentTime;
				values.accessCount++;
			}
		}
		// The delay doubles with each call in the window. The second call (count 2) waits 1000 ms,
		// the third waits 2000 ms, and the fifth waits 500 × 16 = 8000 ms.
		long timeout = 500 * (long) Math.pow(2, values.accessCount - 1); // 500ms * 2^(n - 1)

		// Sleeping happens outside the lock, so a delayed caller does not block calls on other
		// keys. An interrupt surfaces as InterruptedException to the caller.
		Thread.sleep(timeout);
	}
}
