/*
 * Implements the disk safe web service by checking each request, resolving the stored disk safe
 * pointer or agent, enforcing the caller's DISK_SAFE permission on the agent, and then handing the
 * work to DiskSafeFacade, AgentFacade, TaskFacade or VolumeFacade. Facade exceptions are turned
 * into OperationFailedFault using their message key and arguments, and missing inputs become
 * UnknownObjectFault. Create and attach requests share attachDiskSafeToVolume to build a new
 * pointer. Updates and creates share validate and updateReplicationSettings. The passphrase and
 * encryption-key calls share a static, per-disk-safe delay table that makes repeated calls wait
 * longer each time.
 */
package com.dalralin.backup.server.api.disksafe;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.taskhistory.TaskExecutionContext;
import com.dalralin.backup.server.api.taskhistory.TaskHistoryUtil;
import com.dalralin.backup.server.api.volume.Volume.ReplicationAction;
import com.dalralin.backup.server.api.volume.VolumeUtil;
import com.dalralin.backup.server.apiV2.recoverypoints.RecoveryPointUtil;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade.AgentAttachAction;
import com.dalralin.backup.server.facade.DiskSafeFacade.PolicyAttachAction;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent.AgentOSType;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.Volume.ReplicationType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.validation.DiskSafeLocationCompositeValidator;
import com.dalralin.backup.server.validation.DisksafePointerDescriptionValidator;
import com.dalralin.backup.server.validation.DisksafePointerPathValidator;
import com.dalralin.backup.server.validation.ValidationException;
import com.dalralin.util.StringPathUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.jws.WebService;

/**
 * Published as the DiskSafe SOAP service through the DiskSafeService endpoint interface.
 * Permission helpers such as checkUserPermissionAvailable come from AbstractServiceImpl.
 */
@WebService(endpointInterface = "com.dalralin.backup.server.api.disksafe.DiskSafeService", serviceName = "DiskSafe")
public class DiskSafeServiceImpl extends AbstractServiceImpl implements DiskSafeService {

	/**
	 * Creates a new disk safe. The pointer and its location are built first, which also fails if
	 * the requested id is already in use. An agent id is then required and checked for permission.
	 * Defaults are applied, and attributes and limits are validated before any encryption or
	 * replication settings are looked at, so an invalid location fails even when the encryption
	 * input is valid.
	 */
	@Override
	public DiskSafe createDiskSafeWithObject(final DiskSafe disksafe) throws AccessControlFault, OperationFailedFault,
			UnknownObjectFault {
		// Passing true lets a volume id from the request choose the volume when the path does not
		// map to one.
		DiskSafePointer diskSafePointer = attachDiskSafeToVolume(disksafe, true);
		diskSafePointer.setDescription(disksafe.getDescription());

		// Checked only after the pointer is built, so a request with no agent still fails with "in
		// use" if its id is taken.
		if (disksafe.getAgentID() == null) {
			throw APIUtil.getOperationFailedFault("Messages.API.you-must-pass-in-a-valid-agent-id-for-this-operation");
		}

		Agent agent = AgentFacade.make().getAgentById(APIUtil.translateUUID(disksafe.getAgentID()));
		if (agent == null) {
			throw APIUtil.getOperationFailedFault("Errors.API.agent-id-is-invalid", disksafe.getAgentID());
		}
		// Throws AccessControlFault when the caller lacks DISK_SAFE on this agent, before anything
		// is written.
		super.checkUserPermissionAvailable(agent, GrantedAgentPermission.DISK_SAFE);
		diskSafePointer.setAgent(agent);

		// A missing partition-table flag means back it up, so null becomes TRUE here and that
		// value is what createDiskSafe receives.
		disksafe.setBackupPartitionTable(disksafe.getBackupPartitionTable() == null ? Boolean.TRUE : disksafe.getBackupPartitionTable());

		// The attributes are translated against the pointer's volume, which may be null for a
		// plain filesystem path.
		Map<String, String> attributeMap = DiskSafeUtil.translateAttributesFromAPI(disksafe.getDiskSafeAttributeMap(), diskSafePointer.getVolume());
		validate(diskSafePointer, attributeMap);

		// The facade's encryption type starts at NONE. It stays NONE when the request has no type
		// or explicitly asks for NONE.
		EncryptionType newEncryptionType = com.dalralin.backup.server.disksafe.blockstore.EncryptionType.NONE;
		if (disksafe.getDiskSafeEncryptionType() != null && !DiskSafe.DiskSafeEncryptionType.NONE.equals(disksafe.getDiskSafeEncryptionType())) {
			newEncryptionType = disksafe.getDiskSafeEncryptionType().getEncryptionType();
		}

		// Any real encryption type needs a non-empty passphrase. For example, an encrypting type
		// with passphrase "" is rejected here, but a single space passes this check because the
		// value is not trimmed.
		if (!com.dalralin.backup.server.disksafe.blockstore.EncryptionType.NONE.equals(newEncryptionType)
				&& (disksafe.getDiskSafeEncryptionPassphrase() == null || disksafe.getDiskSafeEncryptionPassphrase().isEmpty())) {
			throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-passphrase-for-encryption-type", disksafe.getDiskSafeEncryptionType());
		}
		// Replication settings are applied only when the request names no volume id and the caller
		// is a super user. In every other case the replication fields in the request are ignored.
		if (disksafe.getVolumeID() == null) {
			if (APIUtil.getCurrentUser().isSuperUser()) {
				updateReplicationSettings(disksafe, diskSafePointer);
			}
		}

		try {
			// The fixed arguments are passed as given: Boolean.FALSE first, and true after the
			// partition-table flag. No activity source beyond the request context is needed, and
			// null goes in the slot before the push-key flag.
			diskSafePointer = DiskSafeFacade.make().createDiskSafe(APIUtil.buildActivitySource(), diskSafePointer, Boolean.FALSE, newEncryptionType,
					disksafe.getDiskSafeEncryptionPassphrase(), DiskSafeUtil.translateFromApi(disksafe.getCompressionType()),
					DiskSafeUtil.translateFromApi(disksafe.getCompressionLevel()), DiskSafeUtil.translateFromApi(disksafe.getDeviceBackupType()),
					disksafe.getBackupPartitionTable(), true, attributeMap, null, disksafe.getPushEncryptionKeyToAgent());
		} catch (DiskSafeException ex) {
			// Both facade failure types are turned into the same fault, keeping their message key
			// and arguments.
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		} catch (AgentException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
		// The result is translated with Boolean.TRUE, the same flag the attach methods use.
		return DiskSafeUtil.translate(diskSafePointer, Boolean.TRUE);
	}

	/**
	 * Only checks that an id is present, then delegates, so permission and retry behaviour are
	 * those of deleteDiskSafeById.
	 */
	@Override
	public void deleteDiskSafe(DiskSafe diskSafe) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {

		if (diskSafe == null || (diskSafe.getId() == null)) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-with-a-uuid-for-this-operation");
		}
		deleteDiskSafeById(diskSafe.getId());
	}

	/**
	 * Retries deleting the disk safe up to 4 times.
	 */
	@Override
	public void deleteDiskSafeById(final UUID diskSafeID) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {

		// Fails before any lookup when no id is given.
		if (diskSafeID == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation");
		}

		DiskSafePointer omDiskSafe = EntityManagerFacade.findPOJO(DiskSafePointer.class, APIUtil.translateUUID(diskSafeID));
		if (omDiskSafe == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafeID);
		}
		// Permission is checked against the agent that currently owns the disk safe.
		super.checkUserPermissionAvailable(omDiskSafe.getAgent(), GrantedAgentPermission.DISK_SAFE);
		// Attempt budget: a delete that keeps failing is tried exactly 4 times. Each
		// DiskSafeException uses up one attempt, and the first success returns at once.
		int x = 4;
		DiskSafeException storeEX = null;
		while (x > 0) {
			try {
				DiskSafeFacade.make().delete(APIUtil.buildActivitySource(), omDiskSafe);
				return;
			} catch (DiskSafeException ex) {
				storeEX = ex;
				--x;
			}
		}
		// Reached only after all 4 attempts failed, so storeEX is never null here and holds the
		// last failure.
		throw APIUtil.getOperationFailedFault(storeEX.getMsgKey(), storeEX.getVarArgs());
	}

	@Override
	public DiskSafe getDiskSafeByID(final UUID id) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		if (id == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation");
		}
		// The API UUID is converted to the persistence UUID type before the entity lookup.
		com.dalralin.backup.server.om.uuid.UUID uuid = APIUtil.translateUUID(id);
		DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, uuid);
		if (diskSafePointer == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", id);
		}
		super.checkUserPermissionAvailable(diskSafePointer.getAgent(), GrantedAgentPermission.DISK_SAFE);

		return DiskSafeUtil.translate(diskSafePointer);
	}

	/**
	 * Returns the pointers the caller may see. A super user gets every stored pointer. Anyone else
	 * gets only those whose agent grants them DISK_SAFE, checked through the non-throwing
	 * isUserPermissionAvailable so pointers they cannot see are skipped.
	 */
	protected List<DiskSafePointer> getDiskSafesForCurrentUser() {
		final User user = APIUtil.getCurrentUser();
		final List<DiskSafePointer> omDiskSafes = new ArrayList<DiskSafePointer>();
		final List<DiskSafePointer> allDiskSafePointers = EntityManagerFacade.findAllPOJO(DiskSafePointer.class);
		if (user.isSuperUser()) {
			omDiskSafes.addAll(allDiskSafePointers);
		} else {
			for (final DiskSafePointer diskSafePointer : allDiskSafePointers) {
				if (super.isUserPermissionAvailable(diskSafePointer.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
					omDiskSafes.add(diskSafePointer);
				}
			}
		}
		return omDiskSafes;
	}

	@Override
	public List<DiskSafe> getDiskSafes() throws UnknownObjectFault, OperationFailedFault {
		final List<DiskSafe> diskSafes = new ArrayList<DiskSafe>();

		for (final DiskSafePointer a : getDiskSafesForCurrentUser()) {
			diskSafes.add(DiskSafeUtil.translate(a));
		}

		return diskSafes;
	}

	@Override
	public List<UUID> getDiskSafeIDs() {
		final List<UUID> diskSafeIDs = new ArrayList<UUID>();
		for (final DiskSafePointer a : getDiskSafesForCurrentUser()) {
			diskSafeIDs.add(APIUtil.translateUUID(a.getId()));
		}
		return diskSafeIDs;
	}

	@Override
	public List<DiskSafe> getDiskSafesForAgent(final com.dalralin.backup.server.api.agent.Agent agent) throws UnknownObjectFault, AccessControlFault,
			OperationFailedFault {

		if (agent == null || (agent.getId() == null)) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-agent-with-a-uuid-for-this-operation");
		}

		List<DiskSafePointer> omDiskSafes = new ArrayList<DiskSafePointer>();
		Agent omAgent = AgentFacade.make().getAgentById(APIUtil.translateUUID(agent.getId()));
		if (omAgent == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-agent-id-does-not-exist-on-this-server", agent.getId());
		}
		super.checkUserPermissionAvailable(omAgent, GrantedAgentPermission.DISK_SAFE);

		// The facade's pointers are copied into a list first, and only then translated to API
		// objects.
		for (DiskSafePointer diskSafePointer : DiskSafeFacade.make().getDiskSafePointers(omAgent)) {
			omDiskSafes.add(diskSafePointer);
		}

		final List<DiskSafe> diskSafes = new ArrayList<DiskSafe>();
		for (final DiskSafePointer a : omDiskSafes) {
			diskSafes.add(DiskSafeUtil.translate(a));
		}

		return diskSafes;
	}

	@Override
	public void updateDiskSafe(final DiskSafe inDiskSafe) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		// The pointer comes from the request's id; null means no stored disk safe matches it.
		DiskSafePointer omDiskSafe = DiskSafeUtil.translateFromApiForUpdate(inDiskSafe);

		if (omDiskSafe == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", inDiskSafe.getId());
		}

		if (inDiskSafe.getOpen() != null) {
			try {
				// The changes are written while the safe is still open, because the return right
				// after close skips the final updateDS.
				if (!inDiskSafe.getOpen() && omDiskSafe.getOpen()) {
					updateDS(inDiskSafe, omDiskSafe);

					DiskSafeFacade.make().close(APIUtil.buildActivitySource(), omDiskSafe);
					return;
				} else if (inDiskSafe.getOpen() && !omDiskSafe.getOpen()) {
					// Opened first so the following updates act on an open safe.
					DiskSafeFacade.make().open(APIUtil.buildActivitySource(), omDiskSafe);
					updateDS(inDiskSafe, omDiskSafe);

					// Reloaded after open and the first update, so the final updateDS below works
					// from the refreshed state.
					omDiskSafe = DiskSafeUtil.translateFromApiForUpdate(inDiskSafe);
				}
			} catch (DiskSafeException ex) {
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
			}
		} else if (!omDiskSafe.getOpen()) {
			// With no open/close request, a closed safe cannot be changed at all.
			throw APIUtil.getUnknownObjectFault("Messages.UI.you-cannot-update-a-closed-disksafe");
		}

		updateDS(inDiskSafe, omDiskSafe);
	}

	/**
	 * Merges request fields into the stored pointer and saves them through mergeSettings. Fields
	 * left null keep their stored values: the attribute map, the description and the agent. A
	 * non-null attribute map replaces the stored one completely rather than being merged with it.
	 */
	private void updateDS(final DiskSafe inDiskSafe, DiskSafePointer omDiskSafe) throws UnknownObjectFault, OperationFailedFault, AccessControlFault {
		Map<String, String> attributeMap = DiskSafeFacade.make().getAllDiskSafeAttributesByDiskSafe(omDiskSafe);
		if (inDiskSafe.getDiskSafeAttributeMap() != null) {
			attributeMap = DiskSafeUtil.translateAttributesFromAPI(inDiskSafe.getDiskSafeAttributeMap(), omDiskSafe.getVolume());
		}
		if (inDiskSafe.getDescription() != null) {
			omDiskSafe.setDescription(inDiskSafe.getDescription());
		}

		// Replication fields are used only for safes not on a volume, and only when the caller is
		// a super user.
		if (omDiskSafe.getVolume() == null) {
			if (APIUtil.getCurrentUser().isSuperUser()) {
				updateReplicationSettings(inDiskSafe, omDiskSafe);
			}
		}

		// Validation runs after the description change, so a new description is checked against
		// the same rules as on create.
		validate(omDiskSafe, attributeMap);
		Agent newAgent = omDiskSafe.getAgent();
		// A new agent id moves the disk safe to that agent. The caller must hold DISK_SAFE on the
		// target agent, not only on the current one.
		if (inDiskSafe.getAgentID() != null) {
			newAgent = AgentFacade.make().getAgentById(APIUtil.translateUUID(inDiskSafe.getAgentID()));
		}
		if (newAgent == null) {
			throw APIUtil.getOperationFailedFault("Messages.API.you-must-pass-in-a-valid-agent-id-for-this-operation");
		}
		super.checkUserPermissionAvailable(newAgent, GrantedAgentPermission.DISK_SAFE);

		final Boolean autoAddDevices = DiskSafeUtil.translateFromApi(inDiskSafe.getDeviceBackupType());
		final CompressionType compressionType = DiskSafeUtil.translateFromApi(inDiskSafe.getCompressionType());
		final Integer compressionLevel = DiskSafeUtil.translateFromApi(inDiskSafe.getCompressionLevel());
		// The same null-means-TRUE default as on create, so an update that leaves this field out
		// resets it to TRUE.
		inDiskSafe.setBackupPartitionTable(inDiskSafe.getBackupPartitionTable() == null ? Boolean.TRUE : inDiskSafe.getBackupPartitionTable());
		// The volume id and name go to the facade as null when the safe lives directly on a
		// filesystem path.
		com.dalralin.backup.server.om.uuid.UUID volumeId = omDiskSafe.getVolume() != null ? omDiskSafe.getVolume().getId() : null;
		String volumeName = omDiskSafe.getVolume() != null ? omDiskSafe.getVolume().getName() : null;

		try {
			// The agent's id, description, hostname and port are copied into the settings so the
			// stored pointer records the new owner.
			DiskSafeFacade.make().mergeSettings(APIUtil.buildActivitySource(), omDiskSafe, compressionType, compressionLevel, autoAddDevices,
					inDiskSafe.getBackupPartitionTable(), true, omDiskSafe.getDescription(), newAgent.getId(), newAgent.getDescription(),
					newAgent.getHostname(), newAgent.getPortNumber(), volumeId, volumeName, attributeMap);
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}

	/**
	 * Does nothing for a null pointer. Otherwise it checks the description, then the path (only
	 * when there is no volume), then the combined location with the volume path or null, and
	 * finally the disk safe limits against the attributes. Any ValidationException becomes an
	 * OperationFailedFault with the validator's message key.
	 */
	protected void validate(final DiskSafePointer pojo, final Map<String, String> attributeMap) throws OperationFailedFault, AccessControlFault,
			UnknownObjectFault {
		if (pojo == null) {
			return;
		}

		DiskSafePointer diskSafePointer = pojo;
		try {
			DisksafePointerDescriptionValidator.validate(diskSafePointer.getDescription(), diskSafePointer.getId());
			if (pojo.getVolume() == null) {
				// Only safes at a plain path get this check, because a volume-based safe stores a
				// path relative to the volume.
				DisksafePointerPathValidator.validate(diskSafePointer.getDiskSafeFile().getAbsolutePath(), diskSafePointer.getId());
			}
			String volumePath = null;
			if (diskSafePointer.getVolume() != null) {
				volumePath = diskSafePointer.getVolume().getVolumePath();
			}
			DiskSafeLocationCompositeValidator.validate(diskSafePointer.getDiskSafeFile().getAbsolutePath(), diskSafePointer.getId(), volumePath);
			DiskSafeUtil.validateDiskSafeLimits(pojo, attributeMap);

		} catch (ValidationException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}

	@Override
	public List<Device> getStoredDevicesForDiskSafe(final DiskSafe diskSafe) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		if (diskSafe == null || (diskSafe.getId() == null)) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-with-a-uuid-for-this-operation");
		}
		com.dalralin.backup.server.om.uuid.UUID uuid = APIUtil.translateUUID(diskSafe.getId());
		DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, uuid);

		if (diskSafePointer == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafe.getId());
		}

		// The agent may be null for a detached or unassigned safe, and the permission check
		// receives that null as it is.
		Agent agent = diskSafePointer.getAgent();
		super.checkUserPermissionAvailable(agent, GrantedAgentPermission.DISK_SAFE);

		List<com.dalralin.backup.server.disksafe.metadata.entity.Device> omDevices = null;

		try {
			omDevices = DiskSafeFacade.make().getDevicesForDiskSafe(diskSafePointer);
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}

		return DiskSafeUtil.translateDeviceFromOM(omDevices);

	}

	@Override
	public void detachDiskSafe(final DiskSafe diskSafe) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		if (diskSafe == null || (diskSafe.getId() == null)) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-with-a-uuid-for-this-operation");
		}

		final DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, APIUtil.translateUUID(diskSafe.getId()));
		if (diskSafePointer == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafe.getId());
		}

		final Agent agent = diskSafePointer.getAgent();
		super.checkUserPermissionAvailable(agent, GrantedAgentPermission.DISK_SAFE);
		try {
			DiskSafeFacade.make().remove(APIUtil.buildActivitySource(), diskSafePointer);
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}

	@Override
	public DiskSafe attachDisksafe(final DiskSafe diskSafe) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		return this.attachDisksafeWithImportOptions(diskSafe, false, false);
	}

	@Override
	public AttachResult attachDisksafeWithoutImport(final DiskSafe diskSafe) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		AttachResult retVal = new AttachResult();
		// These three checks run in order, so a request missing both path and name fails on the
		// path.
		if (diskSafe == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-object-with-name-path-and-agentid-argument-for-this-operation");
		}

		if (diskSafe.getPath() == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-object-with-a-path-argument-for-this-operation");
		}

		if (diskSafe.getDescription() == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-object-with-a-name-argument-for-this-operation");
		}

		DiskSafePointer diskSafePointer = attachDiskSafeToVolume(diskSafe, false);
		diskSafePointer.setDescription(diskSafe.getDescription());

		// The agent is cleared on purpose, because AgentAttachAction.IMPORT sets it from the data
		// stored in the disk safe.
		diskSafePointer.setAgent(null);
		diskSafePointer.setEnabled(true);
		diskSafePointer.setDeleted(false);

		DiskSafePointer updated = null;

		try {
			// Read before attach, while the pointer still has no agent. The field is left unset
			// when the facade returns no agent.
			Agent agent = DiskSafeFacade.make().getLastKnownAgent(diskSafePointer);
			if (agent != null) {
				retVal.setOriginalAgentID(APIUtil.translateUUID(agent.getId()));
			}

			updated = DiskSafeFacade.make()
					.attach(APIUtil.buildActivitySource(), diskSafePointer, AgentAttachAction.IMPORT, PolicyAttachAction.IMPORT, true).getPointer();
		} catch (DiskSafeException ex) {
			ex.printStackTrace();
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}

		retVal.setDiskSafe(DiskSafeUtil.translate(updated, Boolean.TRUE));
		return retVal;
	}

	@Override
	public DiskSafe attachDisksafeWithImportOptions(final DiskSafe diskSafe, boolean importPolicySettings, boolean importServerSettings)
			throws AccessControlFault, UnknownObjectFault, OperationFailedFault {

		if (diskSafe == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-object-with-name-path-and-agentid-argument-for-this-operation");
		}

		if (diskSafe.getPath() == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-object-with-a-path-argument-for-this-operation");
		}

		if (diskSafe.getDescription() == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-object-with-a-name-argument-for-this-operation");
		}

		Agent agent = null;
		if (!importServerSettings) {
			if (diskSafe.getAgentID() == null) {
				throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-object-with-agentid-argument-for-this-operation");
			}

			agent = AgentFacade.make().getAgentById(APIUtil.translateUUID(diskSafe.getAgentID()));
			if (agent == null) {
				throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-agent-id-does-not-exist-on-this-server", diskSafe.getAgentID());
			}
			super.checkUserPermissionAvailable(agent, GrantedAgentPermission.DISK_SAFE);
		}

		// Passing false means a volume id in the request is ignored, so only the path decides the
		// volume.
		DiskSafePointer diskSafePointer = attachDiskSafeToVolume(diskSafe, false);
		diskSafePointer.setDescription(diskSafe.getDescription());

		diskSafePointer.setAgent(agent);
		diskSafePointer.setEnabled(true);

		// The pointer is marked enabled and not deleted before the attach call.
		diskSafePointer.setDeleted(false);

		DiskSafePointer updated = null;
		PolicyAttachAction policyAttachAction = importPolicySettings ? PolicyAttachAction.IMPORT : PolicyAttachAction.NONE;
		try {
			updated = DiskSafeFacade.make().attach(APIUtil.buildActivitySource(), diskSafePointer, policyAttachAction).getPointer();
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
		return DiskSafeUtil.translate(updated, Boolean.TRUE);
	}

	/**
	 * Builds a new pointer and decides where it lives. If the path falls under a known volume, the
	 * stored path is made relative to that volume. If not, and checkForVolumeID is set with a
	 * non-empty volume id, that volume is used and the path becomes the pointer id. Otherwise the
	 * path must be absolute and is stored in canonical form. The volume, or null, is set last.
	 */
	private DiskSafePointer attachDiskSafeToVolume(final DiskSafe diskSafe, final boolean checkForVolumeID) throws OperationFailedFault, UnknownObjectFault {
		Volume volume = null;
		String path = diskSafe.getPath();

		volume = VolumeFacade.make().getVolumeForPath(path);

		if (diskSafe.getId() != null) {
			// An id that already has a stored pointer is refused, so a create or attach never
			// overwrites an existing disk safe.
			if (DiskSafeFacade.make().getDiskSafePointerById(APIUtil.translateUUID(diskSafe.getId())) != null) {
				throw APIUtil.getOperationFailedFault("Errors.UI.disk-safe-is-in-use", diskSafe.getId());
			}
		}

		DiskSafePointer diskSafePointer = new DiskSafePointer(APIUtil.translateUUID(diskSafe.getId()));

		if (volume != null) {
			// Throws when volumes are not supported by this build, before any path handling.
			checkVolumeSupport("Messages.API.creating-a-disksafe-on-volume-is-not-supported-in-this-product");
			
			try {
				// Canonicalised first so symlinks or ".." parts cannot stop the volume prefix from
				// matching.
				path = new File(path).getCanonicalPath();
			} catch (IOException e) {
				throw APIUtil.getOperationFailedFault("Messages.UI.failed-to-get-canonical-path", path);
			}
			// Pattern.LITERAL makes regex characters in the volume path match as plain text, and
			// every occurrence is removed. For example, "/data/vol1/safeA" with volume path
			// "/data/vol1" becomes "/safeA" before cleanPath.
			path = Pattern.compile(volume.getVolumePath(), Pattern.LITERAL).matcher(path).replaceAll("");
			path = StringPathUtil.cleanPath(path);
			// If nothing is left, the path pointed at the volume root itself, so the pointer's id
			// string is used as the folder name.
			if (path == null || path.trim().isEmpty()) {
				diskSafePointer.setDiskSafePath(diskSafePointer.getId().toString());
			} else {
				diskSafePointer.setDiskSafePath(path);
			}
		} else if (checkForVolumeID && (diskSafe.getVolumeID() != null) && !diskSafe.getVolumeID().toString().isEmpty()) {
			// Reached only for creates (checkForVolumeID true) when the path did not map to a
			// volume but a volume id was given.
			checkVolumeSupport("Messages.API.creating-a-disksafe-on-volume-is-not-supported-in-this-product");
			// we were given a volume id, so we should use that rather then the
			// path
			volume = VolumeFacade.make().getVolumeById(APIUtil.translateUUID(diskSafe.getVolumeID()));
			if (volume == null) {
				throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-volume-id-is-not-valid-volume-id", diskSafe.getVolumeID());
			}
			// A disk safe placed by volume id always gets its own id as its path inside the
			// volume.
			diskSafePointer.setDiskSafePath(diskSafePointer.getId().toString());
		} else {
			File f = new File(path);
			// Relative paths are rejected, because the stored path must not depend on the server's
			// working directory.
			if (!f.isAbsolute()) {
				throw APIUtil.getOperationFailedFault("Errors.UI.path-must-be-absolute");
			}
			try {
				diskSafePointer.setDiskSafePath(f.getCanonicalPath());
			} catch (IOException e) {
				throw APIUtil.getOperationFailedFault("Messages.UI.failed-to-get-canonical-path", path);
			}
		}
		// Volume is set last, so it stays null on the plain-path branch.
		diskSafePointer.setVolume(volume);
		return diskSafePointer;
	}

	@Override
	public void addDevicesToDiskSafe(final DiskSafe diskSafe, final List<Device> deviceList) throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault {
		if (diskSafe == null || diskSafe.getId() == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-with-a-uuid-for-this-operation");
		}

		// An empty list is refused here, while updateDeviceListForDiskSafe accepts one.
		if (deviceList == null || deviceList.isEmpty()) {
			throw APIUtil.getUnknownObjectFault("Messages.API.there-are-no-devices-to-be-added-device-list-is-empty");
		}

		DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, APIUtil.translateUUID(diskSafe.getId()));
		if (diskSafePointer == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafe.getId());
		}
		Agent agent = diskSafePointer.getAgent();
		super.checkUserPermissionAvailable(agent, GrantedAgentPermission.DISK_SAFE);

		List<com.dalralin.backup.server.disksafe.metadata.entity.Device> omDevices = null;
		List<com.dalralin.backup.server.disksafe.metadata.entity.Device> liveDevices = null;
		try {
			omDevices = DiskSafeFacade.make().getDevicesForDiskSafe(diskSafePointer);
			// The live device list comes from the agent itself, so this call fails with an
			// AgentException if the agent cannot supply it.
			liveDevices = AgentFacade.make().getDevicesFromAgent(diskSafePointer.getAgent());
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		} catch (AgentException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}

		// The OS type guides how API devices are matched. It defaults to UNKNOWN when the safe has
		// no agent.
		AgentOSType agentOS = AgentOSType.UNKNOWN;
		if (agent != null) {
			agentOS = agent.getAgentOSType();
		}

		for (Device tmpDevice : deviceList) {
			com.dalralin.backup.server.disksafe.metadata.entity.Device tmpOmDevice = DiskSafeUtil.matchAPIDeviceToOmDevice(tmpDevice, omDevices, agentOS);
			// Null means the device is not yet stored in this disk safe.
			if (tmpOmDevice == null) {
				// didnt exists in disksafe
				// lets see if it is added on agent
				try {
					tmpOmDevice = DiskSafeUtil.matchAPIDeviceToOmDevice(tmpDevice, liveDevices, agentOS);
					if (tmpOmDevice != null) {
						DiskSafeFacade.make().addDeviceToDiskSafe(APIUtil.buildActivitySource(), diskSafePointer, tmpOmDevice);
					} else {
						throw APIUtil.getOperationFailedFault("Messages.API.the-device-you-are-tring-to-add-to-the-disksafe-could-not-be-found");
					}
				} catch (DiskSafeException ex) {
					throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
				}
			}

		}

	}

	@Override
	public void deleteDeviceFromDiskSafe(final DiskSafe diskSafe, final Device device) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		if (diskSafe == null || diskSafe.getId() == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-with-a-uuid-for-this-operation");
		}
		// At least one identifier is needed, because matchAPIDeviceToOmDevice finds the stored
		// device from these fields.
		if (device == null || (device.getContentID() == null && device.getMountPoint() == null)) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-device-with-either-content-id-or-mount-point-for-this-operation");
		}

		DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, APIUtil.translateUUID(diskSafe.getId()));
		if (diskSafePointer == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafe.getId());
		}
		Agent agent = diskSafePointer.getAgent();
		super.checkUserPermissionAvailable(agent, GrantedAgentPermission.DISK_SAFE);

		AgentOSType agentOS = AgentOSType.UNKNOWN;

		if (agent != null) {
			agentOS = agent.getAgentOSType();
		}
		List<com.dalralin.backup.server.disksafe.metadata.entity.Device> omDevices = null;
		try {
			omDevices = DiskSafeFacade.make().getDevicesForDiskSafe(diskSafePointer);
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}

		com.dalralin.backup.server.disksafe.metadata.entity.Device tmpOmDevice = DiskSafeUtil.matchAPIDeviceToOmDevice(device, omDevices, agentOS);
		if (tmpOmDevice == null) {
			// device is not part of the disksafe
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-device-does-not-exist-on-this-disksafe");
		} else {
			try {
				DiskSafeFacade.make().removeDeviceFromDiskSafe(APIUtil.buildActivitySource(), diskSafePointer, tmpOmDevice);
			} catch (DiskSafeException ex) {
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
			}
		}

	}

	@Override
	public void updateDeviceListForDiskSafe(final DiskSafe diskSafe, final List<Device> deviceList) throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault {
		if (diskSafe == null || diskSafe.getId() == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-disk-safe-with-a-uuid-for-this-operation");
		}

		// Only null is refused. An empty list is valid and means keep no devices.
		if (deviceList == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.there-are-no-devices-to-be-updated-device-list-is-empty");
		}

		DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, APIUtil.translateUUID(diskSafe.getId()));
		if (diskSafePointer == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafe.getId());
		}

		Agent agent = diskSafePointer.getAgent();
		super.checkUserPermissionAvailable(agent, GrantedAgentPermission.DISK_SAFE);

		AgentOSType agentOS = AgentOSType.UNKNOWN;

		if (agent != null) {
			agentOS = agent.getAgentOSType();
		}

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

		for (Device tmpDevice : deviceList) {

			com.dalralin.backup.server.disksafe.metadata.entity.Device tmpOmDevice = DiskSafeUtil.matchAPIDeviceToOmDevice(tmpDevice, omDevices, agentOS);
			if (tmpOmDevice != null) {

				// A null enabled flag means keep the current state, but the device still counts as
				// requested, so the removal pass below keeps it.
				if (tmpDevice.getEnabled() == null) {
					continue;
				}

				// device exists in disksafe but user might be requesting to
				// change the state(enabled/disbaled);
				tmpOmDevice.setEnabled(tmpDevice.getEnabled());
				try {
					// addDeviceToDiskSafe is called again with the changed device so the new
					// enabled state is saved.
					DiskSafeFacade.make().addDeviceToDiskSafe(APIUtil.buildActivitySource(), diskSafePointer, tmpOmDevice);
				} catch (DiskSafeException ex) {
					throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
				}

			} else {
				// didnt exists in disksafe
				// lets see if it is added on agent
				try {
					// Unlike addDevicesToDiskSafe, a requested device missing on the agent is
					// skipped without a fault.
					tmpOmDevice = DiskSafeUtil.matchAPIDeviceToOmDevice(tmpDevice, liveDevices, agentOS);
					if (tmpOmDevice != null) {
						DiskSafeFacade.make().addDeviceToDiskSafe(APIUtil.buildActivitySource(), diskSafePointer, tmpOmDevice);
					}
				} catch (DiskSafeException ex) {
					throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
				}
			}

		}

		// Removal runs against a reloaded list, so devices added in the loop above are matched too
		// and are not removed by mistake.
		try {
			// reload the device list since devices may have been changed above
			omDevices = DiskSafeFacade.make().getDevicesForDiskSafe(diskSafePointer);
			for (com.dalralin.backup.server.disksafe.metadata.entity.Device tmpOMDevice : omDevices) {
				// Null means the request does not mention this stored device. For example, with
				// stored devices A and B and a request of only A, B is removed here.
				if (DiskSafeUtil.matchOMDeviceToAPIDevice(tmpOMDevice, deviceList, agentOS) == null) {
					// device exists in disksafe but not in passed list
					// remove from disksafe
					DiskSafeFacade.make().removeDeviceFromDiskSafe(APIUtil.buildActivitySource(), diskSafePointer, tmpOMDevice);
				}
			}

		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}

	}

	@Override
	public void openDiskSafeById(final UUID diskSafeID) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {

		if (diskSafeID == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation");
		}

		DiskSafePointer omDiskSafe = EntityManagerFacade.findPOJO(DiskSafePointer.class, APIUtil.translateUUID(diskSafeID));
		if (omDiskSafe == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafeID);
		}
		super.checkUserPermissionAvailable(omDiskSafe.getAgent(), GrantedAgentPermission.DISK_SAFE);
		try {
			DiskSafeFacade.make().open(APIUtil.buildActivitySource(), omDiskSafe);
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}

	@Override
	public void closeDiskSafeById(final UUID diskSafeID) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {

		if (diskSafeID == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation");
		}

		DiskSafePointer omDiskSafe = EntityManagerFacade.findPOJO(DiskSafePointer.class, APIUtil.translateUUID(diskSafeID));
		if (omDiskSafe == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafeID);
		}

		super.checkUserPermissionAvailable(omDiskSafe.getAgent(), GrantedAgentPermission.DISK_SAFE);

		try {
			DiskSafeFacade.make().close(APIUtil.buildActivitySource(), omDiskSafe);
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}

	@Override
	public TaskExecutionContext createLocalCopy(UUID diskSafeID, String destinationPath) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {

		if (diskSafeID == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation");
		}

		DiskSafePointer omDiskSafe = DiskSafeFacade.make().getDiskSafePointerById(APIUtil.translateUUID(diskSafeID));
		if (omDiskSafe == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafeID);
		}

		super.checkUserPermissionAvailable(omDiskSafe.getAgent(), GrantedAgentPermission.DISK_SAFE);

		try {
			// The copy is recorded under the calling user through buildExecutedBy, and its task
			// record is translated to the API task context.
			return TaskHistoryUtil.translateFromOM(DiskSafeFacade.make().createLocalCopy(APIUtil.buildExecutedBy(), omDiskSafe, destinationPath));
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}

	@Override
	public void replicate(UUID diskSafeID, Long recoveryPointId, String destinationDiskSafePath, String command) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {
		if (command != null) {
			replicateWithExecuteScript(diskSafeID, recoveryPointId, destinationDiskSafePath, command);
		} else {
			// The follow-up settings travel to the facade as a string map whose
			// "replicationAction" key holds the action name.
			Map<String, String> afterReplicationMap = new HashMap<>();
			afterReplicationMap.put("replicationAction", ReplicationAction.NONE.toString());
			doReplication(diskSafeID, recoveryPointId, destinationDiskSafePath, afterReplicationMap);
		}
	}

	@Override
	public void replicateWithExecuteScript(UUID diskSafeID, Long recoveryPointId, String destinationDiskSafePath, String command) throws AccessControlFault,
			UnknownObjectFault, OperationFailedFault {
		if (command != null && !command.trim().isEmpty()) {
			Map<String, String> afterReplicationMap = new HashMap<>();
			afterReplicationMap.put("replicationAction", ReplicationAction.EXECUTE_SCRIPT.toString());
			afterReplicationMap.put("replicationCommand", command);
			doReplication(diskSafeID, recoveryPointId, destinationDiskSafePath, afterReplicationMap);
		} else
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-command-for-this-operation");
	}

	@Override
	public void replicateWithAmazonGlacier(UUID diskSafeID, Long recoveryPointId, String destinationDiskSafePath, String vault, String endPoint,
			String accessKey, String secretKey) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		if (vault != null && !vault.trim().isEmpty()) {
			if (endPoint != null && !endPoint.trim().isEmpty()) {
				if (accessKey != null && !accessKey.trim().isEmpty()) {
					if (secretKey != null && !secretKey.trim().isEmpty()) {
						Map<String, String> afterReplicationMap = new HashMap<>();
						afterReplicationMap.put("replicationAction", ReplicationAction.AMAZON_GLACIER.toString());
						afterReplicationMap.put("amazonGlaicerVault", vault);
						afterReplicationMap.put("amazonGlacierEndPoint", endPoint);
						afterReplicationMap.put("amazonGlacierAccessKey", accessKey);
						afterReplicationMap.put("amazonGlacierSecretKey", secretKey);
						doReplication(diskSafeID, recoveryPointId, destinationDiskSafePath, afterReplicationMap);
					} else
						throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-secret-key-for-this-operation");
				} else
					throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-access-key-for-this-operation");
			} else
				throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-vault-for-this-operation");
		} else
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-vault-for-this-operation");
	}

	/**
	 * Shared replication path. It refuses to run while the task scheduler is inactive (maintenance
	 * mode), then requires an existing disk safe, the caller's permission and an available
	 * recovery point. The replication is then started, recorded under the calling user. All three
	 * facade failure types become OperationFailedFault with the cause attached.
	 */
	protected void doReplication(UUID diskSafeID, Long recoveryPointId, String destinationDiskSafePath, Map<String, String> afterReplicationMap)
			throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		// The scheduler check comes first, so in maintenance mode even a null id reports
		// maintenance mode.
		if (!TaskSchedulerWrapper.isSchedulerActive()) {
			throw APIUtil.getOperationFailedFault("Messages.API.the-server-is-currently-in-maintenance-mode");
		}
		if (diskSafeID == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation");
		}

		com.dalralin.backup.server.om.uuid.UUID uuid = APIUtil.translateUUID(diskSafeID);
		DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, uuid);
		if (diskSafePointer == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafeID);
		}
		super.checkUserPermissionAvailable(diskSafePointer.getAgent(), GrantedAgentPermission.DISK_SAFE);

		// Fails early with a clear message when the recovery point is not available in this disk
		// safe.
		if (!DiskSafeFacade.make().getIsRecoveryPointAvailable(diskSafePointer, recoveryPointId)) {
			throw APIUtil.getUnknownObjectFault("Messages.Main.the-specified-recovery-point-x-is-not-available", recoveryPointId);
		}

		try {
			DiskSafeFacade.make().replicate(uuid, recoveryPointId, destinationDiskSafePath, afterReplicationMap, APIUtil.buildExecutedBy());

		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey(), ex.getVarArgs());
		} catch (PersistenceException ex) {
			throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey(), ex.getVarArgs());
		} catch (TaskException ex) {
			throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey(), ex.getVarArgs());
		}
	}

	@Override
	public TaskExecutionContext remoteReplicate(UUID diskSafeID, Long recoveryPointId, String targetHost, Integer targetPort, UUID targetDiskSafeID)
			throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		return remoteReplicateServerOptional(diskSafeID, recoveryPointId, targetHost, targetPort, targetDiskSafeID, Boolean.TRUE);
	}

	@Override
	public TaskExecutionContext remoteReplicateServerOptional(final UUID diskSafeID, final Long recoveryPointId, final String targetHost,
			final Integer targetPort, UUID targetDiskSafeID, final Boolean createServerObject) throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault {
		return remoteReplicateServerAndPolicyOptional(diskSafeID, recoveryPointId, targetHost, targetPort, targetDiskSafeID, createServerObject, true);
	}

	@Override
	public TaskExecutionContext remoteReplicateServerAndPolicyOptional(UUID diskSafeID, Long recoveryPointId, String targetHost, Integer targetPort,
			UUID targetDiskSafeID, Boolean createServerObject, Boolean createPolicyObject) throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault {
		if (!TaskSchedulerWrapper.isSchedulerActive()) {
			throw APIUtil.getOperationFailedFault("Messages.API.the-server-is-currently-in-maintenance-mode");
		}
		if (diskSafeID == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation");
		}

		// Zero counts as missing, just like null.
		if (recoveryPointId == null || recoveryPointId == 0) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-recovery-point-id-for-this-operation");
		}

		if (targetHost == null || targetHost.isEmpty()) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-target-host-for-this-operation");
		}

		// The port must be non-null, non-zero and at most 65535, the largest TCP port number.
		if (targetPort == null || targetPort == 0 || targetPort > 65535) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-target-port-for-this-operation");
		}

		com.dalralin.backup.server.om.uuid.UUID uuid = APIUtil.translateUUID(diskSafeID);
		DiskSafePointer diskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, uuid);
		if (diskSafePointer == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafeID);
		}
		super.checkUserPermissionAvailable(diskSafePointer.getAgent(), GrantedAgentPermission.DISK_SAFE);

		if (!DiskSafeFacade.make().getIsRecoveryPointAvailable(diskSafePointer, recoveryPointId)) {
			throw APIUtil.getUnknownObjectFault("Messages.Main.the-specified-recovery-point-x-is-not-available", recoveryPointId);
		}

		try {
			// The target disk safe id is converted to the persistence UUID type along with the
			// other arguments.
			return TaskHistoryUtil.translateFromOM(DiskSafeFacade.make().replicateToRemote(uuid, recoveryPointId, targetHost, targetPort,
					APIUtil.translateUUID(targetDiskSafeID), APIUtil.buildExecutedBy(), createServerObject, createPolicyObject));
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey(), ex.getVarArgs());
		}
	}

	/**
	 * Resets every replication field on the pointer: disabled, no path, action NONE, no command
	 * and no Glacier settings. The replication type is left untouched.
	 */
	protected void clearReplicationSettings(DiskSafePointer diskSafePointer) {
		diskSafePointer.setReplicationEnabled(false);
		diskSafePointer.setReplicationPath(null);
		diskSafePointer.setReplicationAction(VolumeUtil.translateFromApi(ReplicationAction.NONE));
		diskSafePointer.setReplicationCommand(null);

		diskSafePointer.setAmazonGlacierVault(null);
		diskSafePointer.setAmazonGlacierEndPoint(null);
		diskSafePointer.setAmazonGlacierAccessKey(null);
		diskSafePointer.setAmazonGlacierSecretKey(null);
	}

	/**
	 * Applies the replication part of a request. An enabled flag of null together with a non-empty
	 * path counts as enabled. If the flag is still null, nothing changes. Otherwise all settings
	 * are cleared first, and when enabled, only the fields needed by the chosen action are set
	 * again, so settings left over from an earlier action do not remain.
	 */
	protected void updateReplicationSettings(final DiskSafe diskSafe, DiskSafePointer diskSafePointer) throws UnknownObjectFault {
		Boolean replicationEnabled = diskSafe.getReplicationEnabled();
		if (replicationEnabled == null && diskSafe.getReplicationPath() != null && !diskSafe.getReplicationPath().isEmpty()) {
			replicationEnabled = Boolean.TRUE;
		}
		// Null here means the request said nothing about replication, so the stored settings are
		// kept.
		if (replicationEnabled == null) {
			return; // do nothing
		}

		// Clearing comes before the enabled check, so false both disables replication and erases
		// its old settings.
		clearReplicationSettings(diskSafePointer);
		if (!replicationEnabled) {
			return;
		}

		diskSafePointer.setReplicationEnabled(true);
		// With isBigSkyBuild and a cloud user, replication is forced to REMOTE and no path, action
		// or command is read from the request.
		if (APIUtil.isBigSkyBuild() && APIUtil.isCloudUser()) {
			diskSafePointer.setReplicationType(ReplicationType.REMOTE);
		} else {
			if (diskSafe.getReplicationPath() == null || diskSafe.getReplicationPath().trim().isEmpty()) {
				throw APIUtil.getUnknownObjectFault("Errors.API.replication-path-must-be-specified");
			}
			diskSafePointer.setReplicationPath(diskSafe.getReplicationPath());

			ReplicationAction replicationAction = diskSafe.getReplicationAction();
			// No action given means NONE, so only a path is needed.
			if (replicationAction == null) {
				replicationAction = ReplicationAction.NONE;
			}
			diskSafePointer.setReplicationAction(VolumeUtil.translateFromApi(replicationAction));

			// Each action requires its own fields. EXECUTE_SCRIPT needs a non-blank command, and
			// AMAZON_GLACIER needs all four Glacier fields. Any other action stores nothing more.
			switch (replicationAction) {
			case EXECUTE_SCRIPT:
				if (diskSafe.getReplicationCommand() == null || diskSafe.getReplicationCommand().trim().isEmpty()) {
					throw APIUtil.getUnknownObjectFault("Errors.API.replication-command-must-be-specified");
				}
				diskSafePointer.setReplicationCommand(diskSafe.getReplicationCommand());
				break;
			case AMAZON_GLACIER:
				if (diskSafe.getAmazonGlacierVault() == null || diskSafe.getAmazonGlacierVault().trim().isEmpty()) {
					throw APIUtil.getUnknownObjectFault("Errors.API.amazon-glacier-vault-must-be-specified");
				}
				if (diskSafe.getAmazonGlacierEndPoint() == null || diskSafe.getAmazonGlacierEndPoint().trim().isEmpty()) {
					throw APIUtil.getUnknownObjectFault("Errors.API.amazon-glacier-end-point-must-be-specified");
				}
				if (diskSafe.getAmazonGlacierAccessKey() == null || diskSafe.getAmazonGlacierAccessKey().trim().isEmpty()) {
					throw APIUtil.getUnknownObjectFault("Errors.API.amazon-glacier-access-key-must-be-specified");
				}
				if (diskSafe.getAmazonGlacierSecretKey() == null || diskSafe.getAmazonGlacierSecretKey().trim().isEmpty()) {
					throw APIUtil.getUnknownObjectFault("Errors.API.amazon-glacier-secret-key-must-be-specified");
				}

				diskSafePointer.setAmazonGlacierVault(diskSafe.getAmazonGlacierVault());
				diskSafePointer.setAmazonGlacierEndPoint(diskSafe.getAmazonGlacierEndPoint());
				diskSafePointer.setAmazonGlacierAccessKey(diskSafe.getAmazonGlacierAccessKey());
				diskSafePointer.setAmazonGlacierSecretKey(diskSafe.getAmazonGlacierSecretKey());
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void exportToVmdk(final UUID diskSafeId, final Long recoveryPointId, final String destinationPath) throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault {
		Map<String, String> afterReplicationMap = new HashMap<>();
		afterReplicationMap.put("replicationAction", ReplicationAction.NONE.toString());

		if (!TaskSchedulerWrapper.isSchedulerActive()) {
			throw APIUtil.getOperationFailedFault("Messages.API.the-server-is-currently-in-maintenance-mode");
		}
		if (diskSafeId == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation");
		}

		com.dalralin.backup.server.om.uuid.UUID uuid = APIUtil.translateUUID(diskSafeId);
		DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(uuid);
		if (diskSafePointer == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafeId);
		}
		super.checkUserPermissionAvailable(diskSafePointer.getAgent(), GrantedAgentPermission.DISK_SAFE);

		if (!DiskSafeFacade.make().getIsRecoveryPointAvailable(diskSafePointer, recoveryPointId)) {
			throw APIUtil.getUnknownObjectFault("Messages.Main.the-specified-recovery-point-x-is-not-available", recoveryPointId);
		}

		try {
			// The export is recorded under the calling user. The facade's checked exceptions are
			// passed on as OperationFailedFault with the cause attached.
			DiskSafeFacade.make().exportToVmdk(uuid, recoveryPointId, destinationPath, APIUtil.buildExecutedBy());
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey(), ex.getVarArgs());
		} catch (PersistenceException ex) {
			throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey(), ex.getVarArgs());
		} catch (TaskException ex) {
			throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey(), ex.getVarArgs());
		}
	}

	/**
	 * Per-key record in the delay table: when the key was last used, and how many calls have been
	 * made since the entry was created.
	 */
	private class Tuple {
		/**
		 * Milliseconds from System.currentTimeMillis; cleanupTimeouts compares it with the current
		 * time.
		 */
		public Long lastAccess = (long) 0;
		public Integer accessCount = 0;
	}

	/**
	 * Milliseconds. An entry untouched for more than 30000 ms (30 s) is dropped, which resets its
	 * call count.
	 */
	private static Long timeoutExpiration = 30000l; // Timeout after this
											// amount of inactivity.
	private static ConcurrentHashMap<String, Tuple> accessTimeouts = new ConcurrentHashMap<String, Tuple>();
	/**
	 * Shared by all instances because the table is static. It makes the check-then-insert in
	 * guardAgainstBrute and the cleanup scan happen without interleaving.
	 */
	private static Object timeoutLock = new Object();

	/**
	 * Removes every entry whose last access is more than timeoutExpiration ms old. For example, an
	 * entry last used 30001 ms ago is removed, while one used exactly 30000 ms ago stays.
	 */
	private void cleanupTimeouts() {
		Long currentTime = System.currentTimeMillis();

		synchronized (timeoutLock) {
			// ConcurrentHashMap allows removing keys while iterating over its keySet, with no
			// ConcurrentModificationException.
			for (String key : accessTimeouts.keySet()) {
				Long value = accessTimeouts.get(key).lastAccess;

				if ((currentTime - value) > timeoutExpiration) {
					accessTimeouts.remove(key);
				}
			}
		}
	}

	/**
	 * Delays repeated calls for the same key. Stale entries are purged first. The first call in a
	 * quiet period records count 1 and returns at once. Each later call refreshes the timestamp,
	 * raises the count and sleeps 500 ms times 2 to the power (count - 1). For example, the second
	 * call sleeps 1000 ms and the fourth sleeps 4000 ms. The count resets only after 30 s with no
	 * calls.
	 */
	private void guardAgainstBrute(String key) throws InterruptedException {
		Long currentTime = System.currentTimeMillis();
		cleanupTimeouts();

		Tuple values = new Tuple();

		// The lookup, insert and increment must happen together, or two concurrent first calls
		// could both see no entry.
		synchronized (timeoutLock) {
			if (!accessTimeouts.containsKey(key)) {
				values.lastAccess = currentTime;
				values.accessCount = 1;
				accessTimeouts.put(key, values);

				return;
			} else {
				values = accessTimeouts.get(key);
				values.lastAccess = currentTime;
				values.accessCount++;
			}
		}
		// Computed and slept outside the lock, so a waiting caller does not block other keys or
		// the cleanup.
		long timeout = 500 * (long) Math.pow(2, values.accessCount - 1); // 500ms * 2^(n - 1)

		Thread.sleep(timeout);
	}

	@Override
	public byte[] getEncryptionKey(UUID diskSafeID, String passphrase) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		try {
			// Called before any lookup, so the delay is counted even when the id or passphrase
			// turns out to be wrong.
			guardAgainstBrute(diskSafeID.toString());
		} catch (InterruptedException ie) {
			// An interrupted sleep ends the call with a localized failure, and no key is loaded.
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.Main.interrupted"));
		}

		DiskSafePointer pointer = RecoveryPointUtil.getDiskSafePointerByID(diskSafeID);

		// Keys can only be read from an open disk safe.
		if (!pointer.isOpen()) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Labels.UI.disk-safe-closed"));
		}

		EncryptionKey encryptionKey = null;
		try {
			encryptionKey = DiskSafeFacade.make().loadEncryptionKey(pointer, passphrase);
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}

		// Non-null here, because a failed load has already thrown above.
		return encryptionKey.getCipherKeyValue();
	}

	@Override
	public boolean validatePassphrase(final UUID diskSafeID, final String passphrase) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		try {
			guardAgainstBrute(diskSafeID.toString());
		} catch (InterruptedException ie) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.Main.interrupted"));
		}

		DiskSafePointer pointer = RecoveryPointUtil.getDiskSafePointerByID(diskSafeID);

		if (!pointer.isOpen()) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Labels.UI.disk-safe-closed"));
		}

		try {
			// Success only matters here; the loaded key is thrown away.
			DiskSafeFacade.make().loadEncryptionKey(pointer, passphrase);
		} catch (DiskSafeException ex) {
			// Any DiskSafeException counts as a wrong passphrase, whatever its cause.
			return false;
		}

		return true;
	}

	@Override
	public TaskExecutionContext vacuum(UUID diskSafeId) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		// Checked before the maintenance-mode check, so a non-super user is always refused first.
		super.checkUserIsSuperUser("Messages.API.only-super-users-are-allowed-to-run-disk-safe-vacuums");

		if (!TaskSchedulerWrapper.isSchedulerActive()) {
			throw APIUtil.getOperationFailedFault("Messages.API.the-server-is-currently-in-maintenance-mode");
		}
		if (diskSafeId == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation");
		}

		com.dalralin.backup.server.om.uuid.UUID uuid = APIUtil.translateUUID(diskSafeId);
		DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(uuid);
		if (diskSafePointer == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafeId);
		}

		try {
			// The vacuum goes through TaskFacade as a scheduled task, recorded under the calling
			// user.
			return TaskHistoryUtil.translateFromOM(TaskFacade.make().scheduleVacuum(diskSafePointer, APIUtil.buildExecutedBy()));
		} catch (TaskException ex) {
			throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey(), ex.getVarArgs());
		}
	}

	@Override
	public void updatePassphrase(final UUID diskSafeID, final String oldPassphrase, final String newPassphrase) throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault {

		if (diskSafeID == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation");
		}
		if (oldPassphrase == null || oldPassphrase.trim().isEmpty()) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-old-passphrase-for-this-operation");
		}
		if (newPassphrase == null || newPassphrase.trim().isEmpty()) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-new-passphrase-for-this-operation");
		}

		DiskSafePointer omDiskSafe = DiskSafeFacade.make().getDiskSafePointerById(APIUtil.translateUUID(diskSafeID));
		if (omDiskSafe == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafeID);
		}
		super.checkUserPermissionAvailable(omDiskSafe.getAgent(), GrantedAgentPermission.DISK_SAFE);

		try {
			// The same delay key as the other passphrase calls, so mixing these methods on one
			// disk safe still increases the wait.
			guardAgainstBrute(diskSafeID.toString());
		} catch (InterruptedException ie) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.Main.interrupted"));
		}

		try {
			// The facade checks the old passphrase itself, and a mismatch comes back as a
			// DiskSafeException.
			DiskSafeFacade.make().updateDiskSafePassword(APIUtil.buildActivitySource(), omDiskSafe, oldPassphrase, newPassphrase);
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey(), ex.getVarArgs());
		}
	}
}
