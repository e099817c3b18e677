/*
 * Serves disk-safe recovery points to API clients: browsing their file entries, listing, locking,
 * merging and unlocking them, and scheduling file, bare-metal, partition, LVM and database
 * restores and archive uploads. Most methods follow one path: check the input, resolve a
 * DiskSafePointer from the disk safe ID, optionally load an EncryptionKey from a passphrase, call
 * DiskSafeFacade, TaskFacade, AgentFacade or BareMetalRestoreFacade, then translate the result
 * into API types. Facade exceptions are turned into OperationFailedFault, either keeping their
 * message key and arguments or wrapping a fixed localized message. The database methods share
 * checkRecoveryPointAccess, whose MySQLRPAccessCheck result carries the pointer, recovery point,
 * instance and key into the later steps. Methods that open disk-safe metadata directly always hand
 * it back through returnDiskSafe in a finally block.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.agent.AgentUtil;
import com.dalralin.backup.server.api.recoverypoints.MySQLDatabaseInstance;
import com.dalralin.backup.server.api.taskhistory.TaskExecutionContext;
import com.dalralin.backup.server.api.taskhistory.TaskHistoryUtil;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.BareMetalRestoreFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.rest.machines.ServiceUtil;
import com.dalralin.backup.server.task.BareMetalRestoreSpec;
import com.dalralin.backup.server.task.DatabaseRestoreSpec;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.validation.AdvancedExcludePatternValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.jws.WebService;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

@WebService(endpointInterface = "com.dalralin.backup.server.apiV2.recoverypoints.RecoveryPointsService", serviceName = "RecoveryPoints")
@Path("/recoverypoint")
public class RecoveryPointsServiceImpl extends AbstractServiceImpl implements RecoveryPointsService{
	/**
	 * Handed to the APIUtil ...AndLogError helpers, which log a fault before it is thrown; the
	 * other methods throw their faults without logging.
	 */
	private static final Logger logger = LoggerFactory.getLogger(RecoveryPointsServiceImpl.class);
	/**
	 * Decodes a single directory entry inside a recovery point. The entry is turned into a
	 * name-to-inode map and passed to getFileSystemEntries, and only the first returned entry is
	 * translated back.
	 */
	@Override
	public FileSystemEntry getSingleFileEntryInformation(RecoveryPoint recoveryPoint, String fileSystemPath, 
			DirectoryEntry directoryEntry) throws AccessControlFault , UnknownObjectFault, OperationFailedFault {
		// The entry is checked before the recovery point, so a null entry is reported even when
		// the recovery point is invalid too.
		if(directoryEntry == null){
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.UI.you-must-provide-a-valid-directory-entry"));
		}
		// Rejects a null or empty path, then a recovery point that lacks its disk safe ID or
		// recovery point ID.
		validateRecoveryPointAndFilePath(recoveryPoint, fileSystemPath);
		DiskSafePointer pointer = RecoveryPointUtil.getDiskSafePointerByID(recoveryPoint.getDiskSafeID());
		// A closed disk safe fails at this point, before any key is loaded or any entry is read.
		if(!pointer.isOpen()){
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Labels.UI.disk-safe-closed"));
		}
		try{
			// The API entry becomes a map keyed by name, the form getFileSystemEntries takes to
			// find the inodes.
			Map<String, InodePtr> newInodeMap = RecoveryPointUtil.translateFromAPI(directoryEntry);
			EncryptionKey encryptionKey = null;
			// A null or empty passphrase leaves the key null, and the facade is then called
			// without a key.
			if (recoveryPoint.getPassPhrase() != null && !recoveryPoint.getPassPhrase().isEmpty()) {
				encryptionKey = DiskSafeFacade.make().loadEncryptionKey(pointer, recoveryPoint.getPassPhrase());
			}
			List<com.dalralin.backup.server.facade.FileSystemEntry> fileSystemEntry = DiskSafeFacade.make().getFileSystemEntries(pointer,  recoveryPoint.getRecoveryPointID(), fileSystemPath, newInodeMap, encryptionKey);
			// A null or empty result becomes UnknownObjectFault; when there are several entries,
			// every one after index 0 is dropped.
			if(fileSystemEntry == null || fileSystemEntry.isEmpty()){
				throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.API.null-or-empty-value"));
			}
			return RecoveryPointUtil.translateSingleFileSystemEntryFromOm(fileSystemEntry.get(0));
		}catch(DiskSafeException ex){
			// The facade's message key and arguments are kept, so the client sees the same
			// localized text.
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}

	/**
	 * Multi-entry form of getSingleFileEntryInformation, capped at 500 entries per call; every
	 * entry the facade returns is translated.
	 */
	@Override
	public List<FileSystemEntry> getMultipleFileEntryInformation(RecoveryPoint recoveryPoint, String fileSystemPath,
			List<DirectoryEntry> directoryEntries) throws AccessControlFault, UnknownObjectFault, OperationFailedFault  {
		if(directoryEntries == null || directoryEntries.isEmpty()){
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.UI.you-must-provide-a-valid-directory-entry"));
		}
		// The limit is inclusive: 500 entries pass and 501 fail, with AccessControlFault rather
		// than a validation fault.
		if(directoryEntries.size() > 500){
			throw new AccessControlFault(APIUtil.getLocalizedMessage("Errors.API.more-than-the-query-limit"));
		}
		validateRecoveryPointAndFilePath(recoveryPoint, fileSystemPath);
		DiskSafePointer pointer = RecoveryPointUtil.getDiskSafePointerByID(recoveryPoint.getDiskSafeID());
		if(!pointer.isOpen()){
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Labels.UI.disk-safe-closed"));
		}
		try{
			EncryptionKey encryptionKey = null;
			if (recoveryPoint.getPassPhrase() != null && !recoveryPoint.getPassPhrase().isEmpty()) {
				encryptionKey = DiskSafeFacade.make().loadEncryptionKey(pointer, recoveryPoint.getPassPhrase());
			}
			// Here the key is loaded before the entries are translated, so a bad passphrase fails
			// before translation runs.
			Map<String, InodePtr> newInodeMap = RecoveryPointUtil.translateFromAPI(directoryEntries);
			return RecoveryPointUtil.translateMultipleFileSystemEntryFromOm(DiskSafeFacade.make().getFileSystemEntries(pointer, 
					recoveryPoint.getRecoveryPointID(), fileSystemPath, newInodeMap, encryptionKey));
		}catch(DiskSafeException ex){
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}
	
	
	/**
	 * Lists the entries under a path in a recovery point through the facade's fast listing. The
	 * key-loading failure and the listing failure are mapped the same way.
	 */
	@Override
	public List<DirectoryEntry> getDirectoryEntries(RecoveryPoint recoveryPoint, String fileSystemPath) 
			throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		validateRecoveryPointAndFilePath(recoveryPoint, fileSystemPath);
		DiskSafePointer pointer = RecoveryPointUtil.getDiskSafePointerByID(recoveryPoint.getDiskSafeID());
		if(!pointer.isOpen()){
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Labels.UI.disk-safe-closed"));
		}
		try{
			EncryptionKey encryptionKey = null;
			if (recoveryPoint.getPassPhrase() != null && !recoveryPoint.getPassPhrase().isEmpty()) {
				// The nested catch gives the same fault as the outer catch; it only limits the
				// scope to key loading.
				try {
					encryptionKey = DiskSafeFacade.make().loadEncryptionKey(pointer, recoveryPoint.getPassPhrase());
				} catch (DiskSafeException ex) {
					throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
				}
			}
			// getDirectoryEntriesFast returns a name-to-inode map, which translateFromOM turns
			// into the API entry list.
			return RecoveryPointUtil.translateFromOM(DiskSafeFacade.make().getDirectoryEntriesFast
					(pointer, recoveryPoint.getRecoveryPointID(), fileSystemPath, encryptionKey, true));
		}catch(DiskSafeException ex){
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}
	
	/**
	 * GET /recoverypoint/{diskSafeId}/{recoveryPointId}. Unlike the browsing methods, it checks
	 * neither passphrase nor open state; the pointer goes into the translation together with the
	 * info.
	 */
	@Override
	@GET
	@Path("/{diskSafeId}/{recoveryPointId}")
	@Produces({MediaType.APPLICATION_JSON})
	public RecoveryPoint getRecoveryPointByID(@PathParam("diskSafeId") UUID diskSafeID, 
			@PathParam("recoveryPointId") Long recoveryPointID) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		DiskSafePointer pointer = RecoveryPointUtil.getDiskSafePointerByID(diskSafeID);
		try{
			return RecoveryPointUtil.translateFromOm(pointer,DiskSafeFacade.make().getRecoveryPointInfo(pointer, recoveryPointID));
		}catch(DiskSafeException ex){
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}



	/**
	 * Reads recovery point IDs straight from the disk-safe metadata. A null or false includeMerged
	 * returns only the non-deleted IDs; true returns every ID.
	 */
	@Override
	public List<Long> getRecoveryPointIDs(UUID diskSafeID, Boolean includeMerged) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		DiskSafePointer pointer = RecoveryPointUtil.getDiskSafePointerByID(diskSafeID);

		DiskSafeMetaData dsmd = null;
		File dsf = pointer.getDiskSafeFile();
		try {

			// If openDiskSafe throws, dsmd stays null and the finally block skips returnDiskSafe.
			dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);
			return (includeMerged != null && includeMerged)?dsmd.getRecoveryPointIDs() : dsmd.getNondeletedRecoveryPointIDs();
		} catch (MetaDataException ex) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.UI.could-not-merge-recovery-points"), ex);
		} finally {
			// Each successful open has to be matched by returnDiskSafe, on the normal path and on
			// the error path alike.
			if (dsmd != null) {
				DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
			}
		}
	}


	/**
	 * GET /recoverypoint/{diskSafeId}/merged/{merged}; the flag is passed to the facade unchanged,
	 * and the facade chooses the entries.
	 */
	@Override
	@GET
	@Path("/{diskSafeId}/merged/{merged}")
	@Produces({MediaType.APPLICATION_JSON})
	public List<RecoveryPoint> getRecoveryPoints(@PathParam("diskSafeId") UUID diskSafeID, @PathParam("merged") Boolean includeMerged) throws AccessControlFault,
	UnknownObjectFault, OperationFailedFault {
		DiskSafePointer pointer = RecoveryPointUtil.getDiskSafePointerByID(diskSafeID);
		try{
			return RecoveryPointUtil.translateFromOm(DiskSafeFacade.make().getRecoveryPointInfoList(pointer, includeMerged));
		}catch(DiskSafeException ex){
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}


	/**
	 * GET /recoverypoint/{diskSafeId}/usable; the facade decides which recovery points count as
	 * usable, and this method only translates them.
	 */
	@GET
	@Path("/{diskSafeId}/usable")
	@Produces({MediaType.APPLICATION_JSON})
	public List<RecoveryPoint> getUsableRecoveryPoints(@PathParam("diskSafeId") UUID diskSafeID) throws AccessControlFault,
	UnknownObjectFault, OperationFailedFault {
		DiskSafePointer pointer = RecoveryPointUtil.getDiskSafePointerByID(diskSafeID);

		try{
			return RecoveryPointUtil.translateFromOm(DiskSafeFacade.make().getUsableRecoveryPointInfoList(pointer));
		}catch(DiskSafeException ex){
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}

	/**
	 * Locks one recovery point and records the caller's activity source. Every facade failure
	 * becomes one fixed message, with the original exception kept as the cause.
	 */
	@Override
	public void lockRecoveryPoint(RecoveryPoint apiRecoveryPoint)
			throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		validateRecoveryPoint(apiRecoveryPoint);
		DiskSafePointer pointer = RecoveryPointUtil.getDiskSafePointerByID(apiRecoveryPoint.getDiskSafeID());
		try {
			DiskSafeFacade.make().lockRecoveryPoint(APIUtil.buildActivitySource(), pointer, apiRecoveryPoint.getRecoveryPointID());
		} catch (DiskSafeException e) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.failed-to-lock-recovery-point"), e);
		} 
	}


	/**
	 * Merges one recovery point only after the maintenance-mode check and checks against the
	 * metadata. Example: with non-deleted IDs [3], any merge fails; with [3, 5], merging 5 goes
	 * ahead and merging 7 fails as an invalid ID.
	 */
	@Override
	public void mergeRecoveryPoint(RecoveryPoint apiRecoveryPoint)
			throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		// Maintenance mode is checked before the input, so it blocks even requests that are
		// invalid.
		ServiceUtil.validateMaintenanceMode();
		// The facade merges a list of IDs, so this single ID is wrapped in a one-element list.
		List<Long> recoveryPointIDs  = new ArrayList<Long>();
		validateRecoveryPoint(apiRecoveryPoint);
		DiskSafePointer pointer = RecoveryPointUtil.getDiskSafePointerByID(apiRecoveryPoint.getDiskSafeID());
		recoveryPointIDs.add(apiRecoveryPoint.getRecoveryPointID());


		DiskSafeMetaData dsmd = null;
		File dsf = pointer.getDiskSafeFile();
		try {

			dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);
			List<Long> rps = dsmd.getNondeletedRecoveryPointIDs();
			// A null list or a single remaining point is refused, so at least one non-deleted
			// recovery point is kept.
			if(rps == null || rps.size() == 1){
				throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.UI.at-least-one-recovery-point-must-remain"));
			}else if(rps.contains(apiRecoveryPoint.getRecoveryPointID()) == false){
				throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.Blockstore.invalid-recovery-point-id", apiRecoveryPoint.getRecoveryPointID()));
			}


		} catch (MetaDataException ex) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.UI.could-not-merge-recovery-points"), ex);
		} finally {
			// The metadata is handed back before the merge starts, because the merge runs in the
			// separate try block below.
			if (dsmd != null) {
				DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
			}
		}





		try {
			// No value is passed for the third argument, and the merge is recorded as executed by
			// the current caller.
			DiskSafeFacade.make().mergeRecoveryPoints(pointer, recoveryPointIDs, null, APIUtil.buildExecutedBy());
		} catch (DiskSafeException ex) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.UI.could-not-merge-recovery-points"), ex);
		}

	}


	/**
	 * Mirror of lockRecoveryPoint: it validates the recovery point, then unlocks it and records
	 * the caller's activity source.
	 */
	@Override
	public void unlockRecoveryPoint(RecoveryPoint apiRecoveryPoint)
			throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		validateRecoveryPoint(apiRecoveryPoint);
		DiskSafePointer pointer = RecoveryPointUtil.getDiskSafePointerByID(apiRecoveryPoint.getDiskSafeID());
		try {
			DiskSafeFacade.make().unlockRecoveryPoint(APIUtil.buildActivitySource(), pointer, apiRecoveryPoint.getRecoveryPointID());
		} catch (DiskSafeException e) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.API.failed-to-unlock-recovery-point"), e);
		}
	}

	/**
	 * Builds a FileRestoreSpec and schedules it through TaskFacade. When restoreSystemFile is set,
	 * every disk-safe step is skipped, and pointer, key and original agent stay null. The target
	 * is chosen in this order: alternate agent ID, then alternate hostname, then the original
	 * agent.
	 */
	@Override
	public TaskExecutionContext doFileRestore(RecoveryPoint recoveryPoint,
			FileRestoreOptions fileRestoreOptions) throws AccessControlFault, UnknownObjectFault,OperationFailedFault  {
		boolean ignoreDiskSafe =  fileRestoreOptions.getRestoreSystemFile();
		// Cloud users skip the maintenance-mode check; every other caller has to pass it.
		if (APIUtil.isCloudUser() == false) {
			ServiceUtil.validateMaintenanceMode();
		}
		// The recovery point is validated only for restores that read from a disk safe.
		if(!ignoreDiskSafe){
			validateRecoveryPoint(recoveryPoint);
		}
		validateRestoreOptions(fileRestoreOptions);

		FileRestoreSpec spec = new FileRestoreSpec();
		DiskSafePointer pointer = null;
		EncryptionKey encryptionKey = null;
		Agent originalAgent = null;

		// On the disk-safe path the agent that owns the disk safe is the default target, and it
		// may be replaced below.
		if(!ignoreDiskSafe){
			pointer = RecoveryPointUtil.getDiskSafePointerByID(recoveryPoint.getDiskSafeID());
			if (recoveryPoint.getPassPhrase() != null && !recoveryPoint.getPassPhrase().isEmpty()) {
				try {
					encryptionKey = DiskSafeFacade.make().loadEncryptionKey(pointer, recoveryPoint.getPassPhrase());
				} catch (DiskSafeException ex) {
					throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
				}
			}
			originalAgent = pointer.getAgent();
			// A disk safe with no agent cannot be restored from, because the OS type and the
			// default target both come from that agent.
			if(originalAgent == null){
				throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent"));
			}
			spec.setRestoreToAgent(originalAgent.getId());
		}

		try {
			// An alternate agent ID wins over the other targets. The agent is looked up with a
			// restore-permission check for the current user, and an alternate location is checked
			// against that agent's OS type.
			if(fileRestoreOptions.getAlternateAgentID() != null){

				Agent tmpAgent = AgentUtil.getOMAgentWithRestorePermission(APIUtil.getCurrentUser(), fileRestoreOptions.getAlternateAgentID());
				spec.setRestoreToAgent(tmpAgent.getId());
				if(fileRestoreOptions.getRestoreToAlternateLocation()) {
					TaskFacade.make().validateAgentRestoreLocation(tmpAgent.getAgentOSType(), fileRestoreOptions.getAlternateLocationPath());
				}

			}else if(fileRestoreOptions.getAlternateHostname() != null && fileRestoreOptions.getAlternateHostname().isEmpty() == false){
				// A non-empty alternate hostname clears the agent target, so the restore type
				// below becomes HOST.
				spec.setRestoreToAgent(null);
			} else if (originalAgent != null) {
				// When the original agent is the target, an alternate location is checked against
				// the original agent's OS type.
				if (fileRestoreOptions.getRestoreToAlternateLocation()) {
					TaskFacade.make().validateAgentRestoreLocation(originalAgent.getAgentOSType(),fileRestoreOptions.getAlternateLocationPath());
				}

			}
		} catch (TaskException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}


		spec.setBasePath(fileRestoreOptions.getBasePath());

		// For restore-all, the child tokens become every name under the base path in the recovery
		// point. The ID is first checked against the non-deleted IDs returned by
		// getRecoveryPointIDs with includeMerged false.
		if(fileRestoreOptions.getRestoreAll() && !ignoreDiskSafe){

			try {

				List<Long> nonMergedIDs = getRecoveryPointIDs(APIUtil.translateUUID(pointer.getId()), false);
				if(nonMergedIDs.contains(recoveryPoint.getRecoveryPointID())){
					Map<String, InodePtr> fileMap = DiskSafeFacade.make().getDirectoryEntriesFast
							(pointer, recoveryPoint.getRecoveryPointID(), fileRestoreOptions.getBasePath(), encryptionKey, true);
					// Only the keys of the name-to-inode map are used as tokens; the inode
					// pointers are dropped.
					List<String> fileList = new ArrayList<String>(fileMap.keySet());
					spec.setChildTokens(fileList);
				} else {
					throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.Blockstore.invalid-recovery-point-id"));
				}
			} catch (DiskSafeException ex) {
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
			}

		}else{
			// Outside the restore-all path, the file names from the options become the tokens;
			// validateRestoreOptions requires them whenever restoreAll is false.
			spec.setChildTokens(fileRestoreOptions.getFileNames());
		}

		if(!ignoreDiskSafe){
			spec.setRecoveryPointID(recoveryPoint.getRecoveryPointID());
			// The Windows flag follows the original agent's OS type, even when an alternate agent
			// is the target.
			spec.setWindows((originalAgent.getAgentOSType() != null && originalAgent.getAgentOSType() == com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS ));
		}
		spec.setOverWriteExisting(fileRestoreOptions.getOverwriteExistingFiles());
		spec.setUseAlternateLocation(fileRestoreOptions.getRestoreToAlternateLocation());
		spec.setUseCompression(fileRestoreOptions.getUseCompression());
		spec.setRestoringNTFSDACLs(fileRestoreOptions.getRestoreNTFSDACLs());
		spec.setRestoringNTFSSACLs(fileRestoreOptions.getRestoreNTFSSACLS());
		spec.setRestoreToHost(fileRestoreOptions.getAlternateHostname());
		spec.setRestoreToPort(fileRestoreOptions.getAlternateHostPort());
		spec.setEstimateRestoreSize(fileRestoreOptions.getEstimateRestoreSize());
		// Network encryption is switched off for every restore scheduled here.
		spec.setEncryptNetwork(false);
		spec.setRestoreSystemFile(fileRestoreOptions.getRestoreSystemFile());
		// The alternate path is stored only when the alternate-location flag is set, and it has
		// already been checked as absolute.
		if(fileRestoreOptions.getRestoreToAlternateLocation()){
			spec.setAlternateLocation(fileRestoreOptions.getAlternateLocationPath());
		}
		// The type comes from the agent field: null (hostname target or system-file restore with
		// no agent) gives HOST, and any agent ID gives AGENT.
		spec.setRestoreToType((spec.getRestoreToAgent() == null)? FileRestoreSpec.RestoreToType.HOST : FileRestoreSpec.RestoreToType.AGENT);
		com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx = null;
		try {
			// On the system-file path, originalAgent, pointer and encryptionKey are all null here.
			ctx = TaskFacade.make().scheduleRestore(originalAgent, pointer, spec, encryptionKey, APIUtil.buildExecutedBy());
		} catch (TaskException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
		return TaskHistoryUtil.translateFromOM(ctx);
	}



	/**
	 * The path is checked before the recovery point, so an empty path is reported first.
	 */
	public void validateRecoveryPointAndFilePath(RecoveryPoint apiRecoveryPoint, String filePath) throws UnknownObjectFault {
		if(filePath == null || filePath.isEmpty()){
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-provide-a-valid-file-path-for-this-operation"));
		}
		validateRecoveryPoint(apiRecoveryPoint);

	}

	/**
	 * The checks run in order, and only the first missing piece is reported: the whole object,
	 * then the disk safe ID, then the recovery point ID.
	 */
	public void validateRecoveryPoint(RecoveryPoint apiRecoveryPoint) throws UnknownObjectFault {
		if(apiRecoveryPoint == null){
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-pass-in-a-valid-recovery-point"));
		}else if(apiRecoveryPoint.getDiskSafeID() == null){
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-pass-in-a-recovery-point-with-a-valid-disk-safe-id-for-this-operation"));
		}else if(apiRecoveryPoint.getRecoveryPointID() == null){
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-pass-in-a-recovery-point-with-a-valid-recovery-point-id-for-this-operation"));
		}
	}
	/**
	 * Enforces the option rules in an else-if chain, so only the first rule that fails is
	 * reported. The base-path rule runs separately, ahead of that chain.
	 */
	public void validateRestoreOptions(FileRestoreOptions fileRestoreOptions) throws UnknownObjectFault {

		if(fileRestoreOptions == null){
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-provide-a-valid-file-restore-options-object-for-this-operation"));
		}else{
			// System-file restores need no base path, because they read nothing from a disk safe.
			boolean ignoreSource  = fileRestoreOptions.getRestoreSystemFile(); 	
			if(!ignoreSource){
				if(fileRestoreOptions.getBasePath() == null || fileRestoreOptions.getBasePath().isEmpty()){
					throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.you-must-provide-a-valid-base-path-for-this-operation"));
				}
			}
			// restoreAll and explicit names exclude each other: restoreAll true with names ["a"]
			// fails here, and restoreAll false with no names fails on the next branch.
			if(fileRestoreOptions.getRestoreAll() && fileRestoreOptions.getFileNames() != null && fileRestoreOptions.getFileNames().isEmpty() == false){
				throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Labels.UI.you-cannot-set-restore-all-property-to-true-when-restore-file-names-are-provided"));
			}else if(fileRestoreOptions.getRestoreAll() == false && (fileRestoreOptions.getFileNames() == null || 
					fileRestoreOptions.getFileNames().isEmpty())){
				throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Labels.UI.you-must-either-set-restore-all-property-to-true-or-provide-file-names-for-restoring"));
			}else if(fileRestoreOptions.getUseOriginalHost() && (fileRestoreOptions.getAlternateAgentID() != null || (fileRestoreOptions.getAlternateHostname() != null && fileRestoreOptions.getAlternateHostname().isEmpty() == false))){
				throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.UI.you-cannot-user-original-host-option-with-alternate-agent-id-together"));
			}else if (fileRestoreOptions.getAlternateHostname() != null && fileRestoreOptions.getAlternateHostname().isEmpty() == false && (fileRestoreOptions.getAlternateHostPort() == null || fileRestoreOptions.getAlternateHostPort() <= 0)){
				throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.UI.invalid-port-number"));
			}else if(!fileRestoreOptions.getUseOriginalHost() && fileRestoreOptions.getAlternateAgentID() == null && fileRestoreOptions.getAlternateHostname() == null) {
				throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.UI.you-must-set-one-of-the-following-useoriginalhost-alternateagentid-or-alternatehostname"));
			}else if(fileRestoreOptions.getRestoreToAlternateLocation() && !AdvancedExcludePatternValidator.isPathAbsolute(fileRestoreOptions.getAlternateLocationPath())){
				throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.UI.you-must-also-specify-a-path-on-the-target-host-to-put-the-file"));
			}
		}
	}

	/**
	 * Super users only. The options are turned into a spec, and the disk-safe key is pushed to the
	 * target agent before the restore is scheduled; a failed push stops the scheduling.
	 */
	@Override
	public TaskExecutionContext doBareMetalRestore(BareMetalRestoreOptions options) 
			throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		checkUserIsSuperUser("Messages.UI.super-user-access-required");
		BareMetalRestoreSpec spec = RecoveryPointUtil.translate(options);

		try {
			pushEncryptionKeyToAgent(options, spec);
		} catch (AgentException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		} catch (DiskSafeException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}

		try {
			com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx = TaskFacade.make().scheduleBareMetalRestore(spec, APIUtil.buildExecutedBy());
			return TaskHistoryUtil.translateFromOM(ctx);
		} catch (TaskException ex) {
			throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
		}
	}

	/**
	 * Loads the key only when a disk-safe password is given, since an empty string still counts as
	 * given. It then installs the key on the target agent under the disk safe's metadata UUID.
	 */
	protected void pushEncryptionKeyToAgent(BareMetalRestoreOptions options, BareMetalRestoreSpec spec) 
			throws DiskSafeException, AgentException {

		DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();

		EncryptionKey encryptionKey = null;
		if (options.diskSafePassword != null) {
			encryptionKey = diskSafeFacade.loadEncryptionKey(spec.getDiskSafePointer(), options.diskSafePassword);
		}
		if (encryptionKey != null) {
			AgentFacade agentFacade = AgentFacade.make();

			com.dalralin.backup.server.om.pojo.Agent agent = null;
			// An alternate hostname gets a new Agent object built from hostname and port.
			// Otherwise the disk safe's own agent is loaded again by its ID.
			if (options.getAlternateAgentHostname() != null) {
				agent = new com.dalralin.backup.server.om.pojo.Agent(options.getAlternateAgentHostname(), options.getAlternateAgentPort());
			} else if (spec.getDiskSafePointer().getAgent() != null) {
				agent = agentFacade.getAgentById(spec.getDiskSafePointer().getAgent().getId());
			}

			// Neither an alternate host nor an agent linked to the disk safe means the key cannot
			// be delivered.
			if (agent == null) {
				throw new AgentException("Messages.API.agent-not-found");
			}

			com.dalralin.backup.server.om.uuid.UUID uuid = diskSafeFacade.getMetaDataUuid(spec.getDiskSafePointer());
			// The fourth argument is true exactly when the key goes to an alternate host.
			agentFacade.createDiskSafeEncryptionKey(agent, uuid, encryptionKey, options.getAlternateAgentHostname() != null, true);
		}
	}

	/**
	 * Restores partition tables onto a target device through the agent. The source device path is
	 * matched against the recovery point's devices to find the unique ID the agent call needs.
	 */
	@Override
	public void restorePartitionTables(com.dalralin.backup.server.api.agent.Agent agent, UUID diskSafeID, long recoveryPointID, 
			String sourceDevicePath, String targetDevicePath) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		DiskSafeFacade dsFacade = DiskSafeFacade.make();
		AgentFacade agentFacade = AgentFacade.make();
		User currentUser = APIUtil.getCurrentUser();

		if (currentUser == null) {
			throw new AccessControlFault(
					APIUtil.getLocalizedMessage("Messages.UI.user-does-not-exists-on-cdp", "null"));
		}
		// The agent is resolved for the current user, and the user must hold the RESTORE
		// permission on it before any disk-safe lookup.
		Agent omAgent = AgentUtil.getOMAgent(currentUser, agent.getId());
		super.checkUserPermissionAvailable(omAgent, GrantedAgentPermission.RESTORE);

		DiskSafePointer targetDiskSafe = dsFacade.getDiskSafePointerById(APIUtil.translateUUID(diskSafeID));
		if(targetDiskSafe == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.Main.disk-safe-not-found"));
		}

		try {
			List<RecoveryPointMembership> devices = dsFacade.getRecoveryPointMemberships(APIUtil.translateUUID(diskSafeID), recoveryPointID);
			String sourceDeviceID = null;
			// The first membership whose last device path equals the source path wins. For
			// example, if two memberships both report /dev/sda, the earlier one in the list is
			// used.
			for (RecoveryPointMembership device : devices) {
				if(device.getLastDevicePath().equals(sourceDevicePath)) {
					sourceDeviceID = device.getUniqueID();
					break;
				}
			}

			if(sourceDeviceID == null) {
				throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.Main.device-does-not-exist-in-recovery-point"));
			}

			agentFacade.restorePartitionTables(omAgent, targetDiskSafe, recoveryPointID, sourceDeviceID, targetDevicePath);
		} catch (DiskSafeException dse) {
			// DiskSafeException here covers the membership lookup as well as the restore call.
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.Main.error-getting-disk-safe-for-task"), dse);
		} catch (AgentException ae) {
			throw new OperationFailedFault(APIUtil.getLocalizedMessage("Errors.Main.failed-to-restore-partition-tables-on-device"), ae);
		}
	}

	/**
	 * Lists LVM volume groups recorded in a recovery point. Permission is BROWSE on the agent that
	 * owns the disk safe, not on an agent named by the caller.
	 */
	@Override
	public List<LVMVolumeGroup> getLVMVolumeGroups(RecoveryPoint recoveryPoint)
			throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		DiskSafeFacade dsFacade = DiskSafeFacade.make();
		User currentUser = APIUtil.getCurrentUser();

		if (currentUser == null) {
			throw new AccessControlFault(
					APIUtil.getLocalizedMessage("Messages.UI.user-does-not-exists-on-cdp", "null"));
		}

		DiskSafePointer targetDiskSafe = dsFacade.getDiskSafePointerById(APIUtil.translateUUID(recoveryPoint.getDiskSafeID()));
		if(targetDiskSafe == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.Main.disk-safe-not-found"));
		}
		super.checkUserPermissionAvailable(targetDiskSafe.getAgent(), GrantedAgentPermission.BROWSE);

		try {
			List<com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup> volumeGroups = 
					dsFacade.getLVMVolumeGroups(APIUtil.translateUUID(recoveryPoint.getDiskSafeID()), recoveryPoint.getRecoveryPointID());
			return RecoveryPointUtil.translate(volumeGroups);
		} catch (DiskSafeException dse) {
			// The fault text is the exception's localized message, not a message key with
			// arguments.
			throw new OperationFailedFault(dse.getLocalizedMessage());
		}
	}

	/**
	 * Restores LVM physical volumes through BareMetalRestoreFacade, using source-to-target device
	 * paths. The same user, RESTORE permission and disk-safe checks as restorePartitionTables come
	 * first.
	 */
	@Override
	public void restoreLVMPhysicalVolumes(com.dalralin.backup.server.api.agent.Agent agent, UUID diskSafeID, long recoveryPointID, List<PathMapping> deviceMap) 
			throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		DiskSafeFacade dsFacade = DiskSafeFacade.make();
		BareMetalRestoreFacade bmrFacade = BareMetalRestoreFacade.make();
		User currentUser = APIUtil.getCurrentUser();

		if (currentUser == null) {
			throw new AccessControlFault(
					APIUtil.getLocalizedMessage("Messages.UI.user-does-not-exists-on-cdp", "null"));
		}
		Agent omAgent = AgentUtil.getOMAgent(currentUser, agent.getId());
		super.checkUserPermissionAvailable(omAgent, GrantedAgentPermission.RESTORE);

		DiskSafePointer targetDiskSafe = dsFacade.getDiskSafePointerById(APIUtil.translateUUID(diskSafeID));
		if(targetDiskSafe == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.Main.disk-safe-not-found"));
		}

		try {
			RecoveryPointInfo rpInfo = dsFacade.getRecoveryPointInfo(targetDiskSafe, recoveryPointID);
			HashMap<String, String> devices = new HashMap<String, String>();
			// Mappings go into a HashMap, so a repeated source path keeps only its last target.
			for(PathMapping mapping: deviceMap) {
				devices.put(mapping.getSourcePath(), mapping.getTargetPath());
			}
			bmrFacade.restorePhysicalVolumes(omAgent, false, rpInfo, devices);
		} catch (DiskSafeException dse) {
			throw new OperationFailedFault(dse.getLocalizedMessage());
		} catch (AgentException ae) {
			throw new OperationFailedFault(ae.getLocalizedMessage());
		}
	}

	/**
	 * Restores the volume groups of one source device onto the listed physical volumes. It follows
	 * the same check sequence as the other LVM restore methods.
	 */
	@Override
	public void restoreLVMVolumeGroups(com.dalralin.backup.server.api.agent.Agent agent, UUID diskSafeID, long recoveryPointID, 
			String sourceDevicePath, List<String> targetPhysicalVolumes) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		DiskSafeFacade dsFacade = DiskSafeFacade.make();
		BareMetalRestoreFacade bmrFacade = BareMetalRestoreFacade.make();
		User currentUser = APIUtil.getCurrentUser();

		if (currentUser == null) {
			throw new AccessControlFault(
					APIUtil.getLocalizedMessage("Messages.UI.user-does-not-exists-on-cdp", "null"));
		}
		Agent omAgent = AgentUtil.getOMAgent(currentUser, agent.getId());
		super.checkUserPermissionAvailable(omAgent, GrantedAgentPermission.RESTORE);

		DiskSafePointer targetDiskSafe = dsFacade.getDiskSafePointerById(APIUtil.translateUUID(diskSafeID));
		if(targetDiskSafe == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.Main.disk-safe-not-found"));
		}

		try {
			RecoveryPointInfo rpInfo = dsFacade.getRecoveryPointInfo(targetDiskSafe, recoveryPointID);
			bmrFacade.restoreVolumeGroups(omAgent, false, rpInfo, sourceDevicePath, targetPhysicalVolumes);
		} catch (DiskSafeException dse) {
			throw new OperationFailedFault(dse.getLocalizedMessage());
		} catch (AgentException ae) {
			throw new OperationFailedFault(ae.getLocalizedMessage());
		}
	}

	/**
	 * Restores logical volumes from a source device into a target volume group. Each logical
	 * volume is placed through the source-to-target path map built from deviceMap.
	 */
	@Override
	public void restoreLVMLogicalVolumes(com.dalralin.backup.server.api.agent.Agent agent, UUID diskSafeID, long recoveryPointID, 
			String sourceDevicePath, String targetVolumeGroup, List<PathMapping> deviceMap)
					throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		DiskSafeFacade dsFacade = DiskSafeFacade.make();
		BareMetalRestoreFacade bmrFacade = BareMetalRestoreFacade.make();
		User currentUser = APIUtil.getCurrentUser();

		if (currentUser == null) {
			throw new AccessControlFault(
					APIUtil.getLocalizedMessage("Messages.UI.user-does-not-exists-on-cdp", "null"));
		}
		Agent omAgent = AgentUtil.getOMAgent(currentUser, agent.getId());
		super.checkUserPermissionAvailable(omAgent, GrantedAgentPermission.RESTORE);

		DiskSafePointer targetDiskSafe = dsFacade.getDiskSafePointerById(APIUtil.translateUUID(diskSafeID));
		if(targetDiskSafe == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.Main.disk-safe-not-found"));
		}

		try {
			RecoveryPointInfo rpInfo = dsFacade.getRecoveryPointInfo(targetDiskSafe, recoveryPointID);
			Map<String, String> pathMap = new HashMap<String, String>();
			// As with physical volumes, a repeated source path keeps only the last target path.
			for (PathMapping entry : deviceMap){
				pathMap.put(entry.getSourcePath(), entry.getTargetPath());
			}
			bmrFacade.restoreLogicalVolumes(omAgent, false, rpInfo, sourceDevicePath, targetVolumeGroup, pathMap);
		} catch (DiskSafeException dse) {
			throw new OperationFailedFault(dse.getLocalizedMessage());
		} catch (AgentException ae) {
			throw new OperationFailedFault(ae.getLocalizedMessage());
		}
	}

	/**
	 * Super users only, with no per-agent permission check. Returns the recovery point's partition
	 * tables in API form.
	 */
	@Override
	public List<PartitionTable> getPartitionTables(UUID diskSafeID, long recoveryPointID) 
			throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		checkUserIsSuperUser("Messages.UI.super-user-access-required");
		DiskSafeFacade dsFacade = DiskSafeFacade.make();
		DiskSafePointer targetDiskSafe = dsFacade.getDiskSafePointerById(APIUtil.translateUUID(diskSafeID));
		if(targetDiskSafe == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.Main.disk-safe-not-found"));
		}
		List<PartitionTable> retVal = null;
		try {
			List<com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable>  entries = dsFacade.getPartitionTables(APIUtil.translateUUID(diskSafeID), recoveryPointID);
			retVal = RecoveryPointUtil.translatePartitionTables(entries);
		} catch (DiskSafeException dse) {
			throw new OperationFailedFault(dse.getLocalizedMessage());
		}
		return retVal;
	}

	/**
	 * Returns the facade's disk-usage figure for one recovery point after a BROWSE check on the
	 * disk safe's agent.
	 */
	@Override
	public Long getDiskUsage(UUID diskSafeID, long recoveryPointID) 
			throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		DiskSafeFacade dsFacade = DiskSafeFacade.make();
		DiskSafePointer targetDiskSafe = dsFacade.getDiskSafePointerById(APIUtil.translateUUID(diskSafeID));
		if(targetDiskSafe == null) {
			throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Errors.Main.disk-safe-not-found"));
		}
		super.checkUserPermissionAvailable(targetDiskSafe.getAgent(), GrantedAgentPermission.BROWSE);

		Long retVal = null;
		try {
			retVal = dsFacade.getDiskUsage(APIUtil.translateUUID(diskSafeID), recoveryPointID);
		} catch (DiskSafeException dse) {
			throw new OperationFailedFault(dse.getLocalizedMessage());
		}
		return retVal;
	}

	/**
	 * GET /recoverypoint/{diskSafeId}/{recoveryPointId}/mysql. The access check runs without an
	 * instance or passphrase, and each instance becomes an ID-and-name pair.
	 */
	@Override
	@GET
	@Path("/{diskSafeId}/{recoveryPointId}/mysql")
	@Produces({ MediaType.APPLICATION_JSON })
	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances(@PathParam("diskSafeId") UUID diskSafeId, 
			@PathParam("recoveryPointId") Long recoveryPointId) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		MySQLRPAccessCheck accessCheck = checkRecoveryPointAccess(diskSafeId, recoveryPointId, null, null, false);
		DiskSafePointer diskSafe = accessCheck.diskSafe;

		List<MySQLDatabaseInstance> instances = new ArrayList<MySQLDatabaseInstance>();
		try {
			for (DatabaseInstance dbi : DiskSafeFacade.make().getMySQLDatabaseInstances(diskSafe, recoveryPointId)) {
				instances.add(new MySQLDatabaseInstance(dbi.getId(), dbi.getName()));
			}
		} catch (DiskSafeException e) {
			throw APIUtil.getOperationFailedFaultAndLogError(logger, e, e.getMsgKey(), e.getVarArgs());
		}

		return instances;
	}

	/**
	 * POST .../mysql/{instanceId}; the plain-text request body is the encryption passphrase, and
	 * an instance is required.
	 */
	@Override
	@POST
	@Path("/{diskSafeId}/{recoveryPointId}/mysql/{instanceId}")
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes({ MediaType.TEXT_PLAIN })
	public List<String> getMySQLDatabaseNames(@PathParam("diskSafeId") UUID diskSafeId, 
			@PathParam("recoveryPointId") Long recoveryPointId, @PathParam("instanceId") Long instanceId, 
			String encryptionPassphrase) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		MySQLRPAccessCheck accessCheck = checkRecoveryPointAccess(diskSafeId, recoveryPointId, instanceId, encryptionPassphrase, true);
		return getMySQLDatabaseNames(accessCheck);
	}

	/**
	 * POST .../mysql/{instanceId}/restore. Checks access, then the requested names against the
	 * instance's databases, and schedules a database restore. It returns only the new task's ID.
	 */
	@Override
	@POST
	@Path("/{diskSafeId}/{recoveryPointId}/mysql/{instanceId}/restore")
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.TEXT_PLAIN })
	public UUID scheduleSimpleMySQLRestore(@PathParam("diskSafeId") UUID diskSafeId, 
			@PathParam("recoveryPointId") Long recoveryPointId, @PathParam("instanceId") Long instanceId, 
			MySQLDatabaseRestore restoreInfo) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		// Null restore info is rejected before any access check, because the passphrase comes from
		// it.
		if (restoreInfo == null) {
			throw APIUtil.getOperationFailedFaultAndLogError(logger, "Messages.you-must-specify-the-restore-info");
		}

		String encryptionPassphrase = restoreInfo.getEncryptionPassphrase();
		List<String> databaseNames = restoreInfo.getDatabaseNames();
		MySQLRPAccessCheck accessCheck = checkRecoveryPointAccess(diskSafeId, recoveryPointId, instanceId, encryptionPassphrase, true);

		// The list has to be non-empty here; entries that are blank on their own are filtered out
		// later.
		if ((databaseNames == null) || (databaseNames.isEmpty())) {
			throw APIUtil.getOperationFailedFaultAndLogError(logger, "Messages.UI.you-must-select-at-least-one-database-to-restore");
		}

		List<String> mysqlDBNames = getMySQLDatabaseNames(accessCheck);
		if ((mysqlDBNames == null) || (mysqlDBNames.isEmpty())) {
			throw APIUtil.getOperationFailedFaultAndLogError(logger, "Messages.the-specified-mysql-instance-does-not-contain-any-databases");
		}

		List<String> realDbNames = new ArrayList<String>();
		for (String databaseName : databaseNames) {
			// Null or empty names are skipped; any other name missing from the instance fails the
			// whole request. Example: names ["a", "", null] on an instance holding a and b give
			// ["a"].
			if ((databaseName != null) && (!databaseName.isEmpty()) && (!mysqlDBNames.contains(databaseName))) {
				throw APIUtil.getOperationFailedFaultAndLogError(logger, "Messages.the-specified-mysql-instance-does-not-contain-a-database-named", databaseName);
			}

			if ((databaseName != null) && (!databaseName.isEmpty())) {
				realDbNames.add(databaseName);
			}
		}

		// A list made up only of blank entries, such as ["", null], ends up empty and is rejected
		// here.
		if (realDbNames.isEmpty()) {
			throw APIUtil.getOperationFailedFaultAndLogError(logger, "Messages.UI.you-must-select-at-least-one-database-to-restore");
		}

		DatabaseRestoreSpec dbRestoreSpec = new DatabaseRestoreSpec();
		// Only the chosen databases are restored, one child spec for each name that passed the
		// check.
		dbRestoreSpec.setRestoreAllDatabases(false);
		dbRestoreSpec.setDatabaseInstanceID(instanceId);
		dbRestoreSpec.setDiskSafePointer(accessCheck.diskSafe);
		dbRestoreSpec.setRecoveryPointID(recoveryPointId);
		// The container ID is copied only when the instance has one, so the spec otherwise keeps
		// its default.
		if(accessCheck.dbInstance.getVirtuozzoContainerID() != null) {
			dbRestoreSpec.setVirtuozzoContainerID(accessCheck.dbInstance.getVirtuozzoContainerID());
		}
		List<DatabaseRestoreSpec.DatabaseChildSpec> databases = new ArrayList<DatabaseRestoreSpec.DatabaseChildSpec>();
		for (String dbName : realDbNames) {
			databases.add(new DatabaseRestoreSpec.DatabaseChildSpec(dbName));
		}
		dbRestoreSpec.setDatabases(databases);

		try {
			com.dalralin.backup.server.om.pojo.TaskExecutionContext tec = TaskFacade.make().scheduleDatabaseRestore(dbRestoreSpec, accessCheck.encryptionKey, APIUtil.buildExecutedBy());
			return APIUtil.translateUUID(tec.getId());
		} catch (TaskException e) {
			throw APIUtil.getOperationFailedFaultAndLogError(logger, e, e.getMsgKey(), e.getVarArgs());
		}
	}

	/**
	 * Result of checkRecoveryPointAccess, passed on to the later steps. dbInstance stays null when
	 * no instance ID was given, and encryptionKey stays null when there is no passphrase.
	 */
	protected class MySQLRPAccessCheck {
		protected DiskSafePointer diskSafe;
		protected RecoveryPointInfo recoveryPoint;
		protected com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance dbInstance;
		protected EncryptionKey encryptionKey;
	}

	/**
	 * Checks in this order: a current user, an existing disk safe, open, linked to an agent,
	 * BROWSE permission, passphrase, a positive recovery point ID, an existing recovery point in
	 * state AVAILABLE or LOCKED, and then the instance. The first check that fails ends the call.
	 */
	protected MySQLRPAccessCheck checkRecoveryPointAccess(UUID diskSafeId, Long recoveryPointId, Long instanceId, String encryptionPassphrase, boolean instanceRequired)
			throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
		User currentUser = APIUtil.getCurrentUser();
		if (currentUser == null) {
			throw new AccessControlFault(APIUtil.getLocalizedMessage("Messages.UI.user-does-not-exists-on-cdp", "null"));
		}

		DiskSafeFacade dsFacade = DiskSafeFacade.make();
		DiskSafePointer diskSafe = dsFacade.getDiskSafePointerById(APIUtil.translateUUID(diskSafeId));
		if (diskSafe == null) {
			throw APIUtil.getUnknownObjectFaultAndLogError(logger, "Errors.Main.disk-safe-not-found");
		}
		// A closed disk safe is refused before any key is loaded or the recovery point is read.
		if (!diskSafe.getOpen()) {
			throw APIUtil.getOperationFailedFaultAndLogError(logger, "Errors.Metadata.disk-safe-is-closed");
		}
		if (diskSafe.getAgent() == null) {
			throw APIUtil.getOperationFailedFaultAndLogError(logger, "Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent");
		}
		super.checkUserPermissionAvailable(diskSafe.getAgent(), GrantedAgentPermission.BROWSE);

		MySQLRPAccessCheck accessCheck = new MySQLRPAccessCheck();
		accessCheck.diskSafe = diskSafe;
		// The key is loaded before the recovery point ID is checked, so a wrong passphrase is
		// reported even when the ID is also invalid.
		if ((encryptionPassphrase != null) && (!encryptionPassphrase.isEmpty())) {
			try {
				accessCheck.encryptionKey = DiskSafeFacade.make().loadEncryptionKey(diskSafe, encryptionPassphrase);
			} catch (DiskSafeException ex) {
				throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
			}
		}
		try {
			// IDs of zero or below are refused as invalid; -1 fails here, before the facade is
			// called.
			if ((recoveryPointId == null) || (recoveryPointId.longValue() <= 0L)) {
				throw APIUtil.getOperationFailedFaultAndLogError(logger, "Errors.Blockstore.invalid-recovery-point-id", new Object[] { recoveryPointId });
			}

			RecoveryPointInfo recoveryPoint = dsFacade.getRecoveryPointInfo(diskSafe, recoveryPointId.longValue());
			if (recoveryPoint == null) {
				throw APIUtil.getUnknownObjectFaultAndLogError(logger, "Errors.Blockstore.failed-to-read-recovery-point-does-not-exist", new Object[] { recoveryPointId });
			}
			// Only AVAILABLE and LOCKED count as readable; every other state is refused.
			if ((!com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState.AVAILABLE.equals(recoveryPoint.getState())) && (!com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState.LOCKED.equals(recoveryPoint.getState()))) {
				throw APIUtil.getOperationFailedFaultAndLogError(logger, "Messages.Main.the-specified-recovery-point-x-is-not-available", new Object[] { recoveryPointId });
			}
			accessCheck.recoveryPoint = recoveryPoint;
			if (instanceId != null) {
				if (instanceId.longValue() <= 0L) {
					throw APIUtil.getOperationFailedFaultAndLogError(logger, "Messages.UI.invalid-database-instance-id");
				}

				// Takes the first instance whose ID matches and whose type is the database
				// instance subtype; an instance of another type with the same ID is skipped.
				for (DatabaseInstance dbi : dsFacade.getMySQLDatabaseInstances(diskSafe, recoveryPointId.longValue())) {
					if ((!dbi.getId().equals(instanceId)) || (!(dbi instanceof com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance))) {
						continue;
					}
					accessCheck.dbInstance = ((com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance)dbi);
					break;
				}

				if (accessCheck.dbInstance == null) {
					throw APIUtil.getUnknownObjectFaultAndLogError(logger, "Messages.Main.the-specified-database-instance-does-not-exist-in-the-selected-recovery-point");
				}
			} else if (instanceRequired) {
				throw APIUtil.getOperationFailedFaultAndLogError(logger, "Messages.UI.invalid-database-instance-id");
			}
		} catch (DiskSafeException e) {
			throw APIUtil.getOperationFailedFaultAndLogError(logger, e, e.getMsgKey(), e.getVarArgs());
		}
		return accessCheck;
	}

	/**
	 * Lists database names found in the instance's data directory inside the recovery point, using
	 * the key from the access check. An access check without an instance is refused.
	 */
	protected List<String> getMySQLDatabaseNames(MySQLRPAccessCheck accessCheck) throws UnknownObjectFault, OperationFailedFault {
		if (accessCheck.dbInstance == null) {
			throw APIUtil.getUnknownObjectFaultAndLogError(logger, "Messages.UI.invalid-database-instance-id");
		}

		String mysqlDataDir = accessCheck.dbInstance.getDataDirectory();

		String virtuozzoContainerId = accessCheck.dbInstance.getVirtuozzoContainerID();
		if (virtuozzoContainerId != null) {
			// Container data lives under the container's private root. For container ID 101 and
			// data directory /var/lib/mysql, the path read is
			// /vz/private/101/fs/root/var/lib/mysql.
			mysqlDataDir = "/vz/private/" + virtuozzoContainerId.toString() + "/fs/root" + mysqlDataDir;
		}
		try {
			// Only the database names are kept from the returned objects; the remaining arguments
			// are passed as null or false.
			List<Database> dbs = DiskSafeFacade.make().getMySQLDatabasesForUser(accessCheck.diskSafe, accessCheck.recoveryPoint.getId(), accessCheck.encryptionKey, accessCheck.dbInstance, mysqlDataDir, null, false, null);

			List<String> dbNames = new ArrayList<String>();
			for (Database db : dbs) {
				dbNames.add(db.getName());
			}

			return dbNames;
		} catch (DiskSafeException e) {
			throw APIUtil.getOperationFailedFaultAndLogError(logger, e, e.getMsgKey(), e.getVarArgs());
		}
	}

	/**
	 * Starts an archive upload of the disk safe and returns the ID of the object uploadToLTA
	 * returns. Maintenance mode, the ID, the pointer and DISK_SAFE permission are checked first.
	 */
	@Override
	public UUID archiveRecoveryPoint(UUID diskSafeId) throws AccessControlFault, 
			UnknownObjectFault, OperationFailedFault {
		ServiceUtil.validateMaintenanceMode();
		if (diskSafeId == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-disk-safe-id-for-this-operation");
		}

		com.dalralin.backup.server.om.pojo.DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(APIUtil.translateUUID(diskSafeId));
		if (diskSafePointer == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", diskSafeId);
		}
		super.checkUserPermissionAvailable(diskSafePointer.getAgent(), GrantedAgentPermission.DISK_SAFE);

		try {
			return APIUtil.translateUUID(DiskSafeFacade.make().uploadToLTA(diskSafePointer, APIUtil.buildExecutedBy()).getId());
		} catch (DiskSafeException ex) {
			// The facade's own message is localized first and then placed into the archive failure
			// message as its argument.
			throw APIUtil.getOperationFailedFault(ex, "Errors.Main.failed-to-send-archive-x",
					I18NUtil.getLocalizedMessage(ex.getMsgKey(), ex.getVarArgs()));
		}
	}

}
