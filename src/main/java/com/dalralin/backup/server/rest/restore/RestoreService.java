/*
 * Handles the REST endpoints under /restore for listing, cancelling, scheduling and downloading
 * file restores for the calling user. Listing reads each FileRestoreTask execution context that
 * the user started and copies the named values stored on it into FileRestoreListData. Scheduling
 * checks the machine, its disk safe, an optional encryption key and the recovery point. It then
 * either schedules a restore task and returns the context id, or registers a download and returns
 * a path built from RETURN_URL_FORMAT. downloadFile serves that path by looking up the registered
 * UUID, so a download exists only after scheduleFileRestore has registered it.
 */
package com.dalralin.backup.server.rest.restore;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.Fault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.agent.AgentUtil;
import com.dalralin.backup.server.archive.ArchiveFileType;
import com.dalralin.backup.server.archive.FileRestoreInfo;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.FileRestoreFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.rest.machines.ServiceUtil;
import com.dalralin.backup.server.task.BaseAgentTask;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.task.FileRestoreStats;
import com.dalralin.backup.server.task.FileRestoreTask;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

@Path("/restore")
public class RestoreService extends AbstractServiceImpl {

	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(RestoreService.class);
	/**
	 * Every APIUtil call in this class is given this log4j logger, so faults and debug lines are
	 * logged under RestoreService.
	 */
	protected static final Logger debug = Logger
			.getLogger(RestoreService.class);

	/**
	 * The single %s takes a registered download UUID, giving "/rest/restore/file/<uuid>", which
	 * has the same /file/{id} shape that downloadFile answers.
	 */
	public static final String RETURN_URL_FORMAT = "/rest/restore/file/%s";

	/**
	 * Returns one entry per file restore context, with an empty list when the user has none. Any
	 * value missing from a context is logged, and the matching field is left unset rather than
	 * failing the whole listing.
	 */
	@GET
	@Path("/file")
	@Produces(MediaType.APPLICATION_JSON)
	public List<FileRestoreListData> getFileRestores() throws UnknownObjectFault {
		APIUtil.debugMethodCalled(debug, null, null);
		User user = APIUtil.getCurrentUser();
		if (user == null) {
			throw APIUtil.getUnknownObjectFault(debug,
					"Messages.API.invalid-user");
		}		
		
		List<FileRestoreListData> fileRestoreListData = new LinkedList<FileRestoreListData>();
				
		// The query is keyed on the caller's own user id, so even a superuser sees only the
		// restores they started.
		List<TaskExecutionContext> ctxs = TaskFacade.make().getTasksByExecutedByUserIDAndTaskClass(user.getId(), FileRestoreTask.class);
		APIUtil.debug(debug, "Query returned " + ctxs.size() + " entries.");
		for (TaskExecutionContext ctx : ctxs) {
			FileRestoreListData frfd = new FileRestoreListData(); 
			frfd.setId(ctx.getId().toString());
			frfd.setRecoveryStatus(ctx.getState().getLabel());
			// Set machine name
			if (ctx.getAgent() != null && ctx.getAgent().getDescription() != null ) {
				frfd.setMachineName(ctx.getAgent().getDescription());
			}
			// Set data from the FileRestoreStats object
			FileRestoreStats frs = (FileRestoreStats) TaskFacade.make().getTaskExecutionContextData(ctx, "fileRestoreStats");
			if (frs != null) {
				frfd.setRecoveryProgress(frs.getProgress());
				frfd.setFilesToRestoreCount(frs.getEstimatedObjectCount());
				frfd.setFilesToRestoreSize(frs.getEstimatedRestoreSize());
				frfd.setRestoredFilesCount(frs.getTotalSuccessfulObjectCount());
				frfd.setRestoredFilesSize(frs.getTotalRestoredBytes());
				frfd.setRecoveryPointDate(frs.getRecoveryPointCreatedOnTimeStamp().getTime());
			} else {
				APIUtil.debug(debug, "Task Execution Context '" + ctx.getId() + "' does NOT contain File Restore Statistics");
			}
			// Restore to type
			Boolean hasAlternateLocation = TaskFacade.make().getTaskExecutionContextData(ctx, "fileRestoreAlternateLocation") != null;
			BaseAgentTask.HostMode restoreToType = (BaseAgentTask.HostMode) TaskFacade.make().getTaskExecutionContextData(ctx, "restoreHostMode");
			if (restoreToType != null) {
				frfd.setRestoreMethod(RestoreUtil.transateRestoreMethod(restoreToType, hasAlternateLocation));
			} else {
				APIUtil.debug(debug, "Task Execution Context '" + ctx.getId() + "' does NOT contain Restore to Type");
			}
			//Recovery Point
			Long recoveryPointId = (Long) TaskFacade.make().getTaskExecutionContextData(ctx, "fileRestoreRecoveryPointID");
			if (recoveryPointId != null) {
				frfd.setRecoveryPointId(recoveryPointId);
			} else {
				APIUtil.debug(debug, "Task Execution Context '" + ctx.getId() + "' does NOT contain Recovery Point ID");
			}
			
			fileRestoreListData.add(frfd);
		}

		return fileRestoreListData;
	}	
		
	/**
	 * The checks run in this order: parse the id, find the context, check the task type, check
	 * that it is running or queued, check that it is not already interrupted, and only then check
	 * the caller's rights. The scheduler is asked to cancel only if every check passes.
	 */
	@DELETE
	@Path("/file/{id}")		
	public void cancelFileRestore(@PathParam("id") String id)
			throws Fault {
		APIUtil.debugMethodCalled(debug, new String[]{"id"}, new Object[]{id});
		UUID uuid = APIUtil.convertStringToUuid(debug,
				id,
				"Messages.API.the-specified-value-x-for-y-is-not-a-valid-guid",
				id, "id");
		TaskExecutionContext ctx = TaskFacade.make()
				.getTaskExecutionContextByID(uuid);
		if (ctx == null) {
			throw APIUtil.getUnknownObjectFault(debug,
					"Errors.failed-to-locate-task-execution-context-x",
					uuid.toString());
		}
		
		if( FileRestoreTask.class.equals(ctx.getTaskClass()) == false ) {
			throw APIUtil.getOperationFailedFault(debug, "Messages.API.the-task-specified-x-is-not-of-task-type-y", uuid.toString(),FileRestoreTask.class.getSimpleName());
		}
		
		// The scheduler returns null when it holds no live task for this context.
		Task task = TaskSchedulerWrapper.getInstance().getTaskScheduler().getTask(ctx);
		// With no live task, cancelling is allowed only while the context is QUEUED. For example,
		// a context that has finished has no task and is not queued, so it gets the
		// already-stopped fault.
		if ((task == null) && (!TaskState.QUEUED.equals(ctx.getState()))) {					
			throw APIUtil.getOperationFailedFault(debug, "Messages.UI.task-already-stopped", uuid.toString());
		}
		if (( task!= null ) && (task.hasInterruptSignal())) {
			throw APIUtil.getOperationFailedFault(debug, "Messages.UI.task-already-interrupted", uuid.toString());
		}
		User user = APIUtil.getCurrentUser();
		if (user == null) {
			throw APIUtil.getUnknownObjectFault(debug,
					"Messages.API.invalid-user");
		}
		// Non-superusers may cancel only tasks they started. Control panel users are always
		// refused, even when they are superusers or the owner.
		if ((!user.isSuperUser() && !user.getId().equals(ctx.getExecutedByUserID())) 
				|| (user.isControlPanelUser())) {
			throw APIUtil.getAccessControlFault(debug,
					"Messages.API.you-do-not-have-permission-to-cancel-this-task");
		}
		TaskSchedulerWrapper.getInstance().getTaskScheduler().cancelTask(APIUtil.buildActivitySource(), ctx);
	}

	/**
	 * Returns the new task context id for ORIGINAL and ALTERNATE, a download path for DOWNLOAD,
	 * and null for any other restore method.
	 */
	@POST
	@Path("/file/{machineId}/{recoveryPointId}")
	@Produces(MediaType.TEXT_PLAIN)
	public String scheduleFileRestore(@PathParam("machineId") String machineId,
			@PathParam("recoveryPointId") Long recoveryPointId, ScheduleFileRestoreSpec spec) throws Fault {
		APIUtil.debugMethodCalled(debug, new String[]{"machineId", "recoveryPointId"}, new Object[]{machineId, recoveryPointId}, spec);
		
		// Check if we are in maintenance mode.
		ServiceUtil.validateMaintenanceMode();
		
		// Convert the machine id to a uuid to validate the input.
		UUID machineUuid = APIUtil.convertStringToUuid(debug,
				machineId,
				"Messages.API.the-specified-value-x-for-y-is-not-a-valid-guid",
				machineId, "machineId");
		
		// A null or non-positive recovery point id, such as 0, skips all of the work and ends in
		// the not-a-valid-number fault in the final else.
		if ((recoveryPointId != null) && (recoveryPointId > 0L)) {
			
			try {
				RestoreUtil.validateScheduleFileRestoreSpec(spec);
			} catch (RestoreUtil.RestorationException e) {
				throw APIUtil.getOperationFailedFault(
						debug,
						e,
						"Errors.failed-to-validate-schedule-file-restore-specification-x",
						e.getMessage());
			}
						
			// The agent is resolved for the current user from the machine UUID, and its disk safe
			// pointer is then looked up from that agent.
			Agent agent = AgentUtil.getAgent(APIUtil.getCurrentUser(), machineUuid);

			DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();
			DiskSafePointer diskSafePointer = diskSafeFacade.getDiskSafePointerByAgent(agent);
			
			if (diskSafePointer == null) {
				throw APIUtil.getOperationFailedFault(debug,
						"Errors.failed-to-find-disk-safe-for-specified-machine-x",
						machineUuid.toString());
			}

			// The key stays null for an unencrypted disk safe and is passed on as null. A
			// passphrase that fails to load the key is reported as an access control fault, not an
			// operation failure.
			EncryptionKey encryptionKey = null;
			if (diskSafeFacade.hasEncryption(diskSafePointer)) {
				try {
					encryptionKey = diskSafeFacade.loadEncryptionKey(diskSafePointer,
							spec.getPassphrase());
				} catch (DiskSafeException e) {
					throw APIUtil.getAccessControlFault(debug, e,
							"Errors.UI.could-not-load-encryption-key-from-disk-safe",
							new Object[] { diskSafePointer.getId().toString() });
				}
			}

			// Failing to open the recovery point is reported with the recovery point id only; the
			// DiskSafeException is not attached to the fault.
			RecoveryPointInfo recoveryPointInfo;
			try {
				recoveryPointInfo = diskSafeFacade.getRecoveryPointInfo(
						diskSafePointer, recoveryPointId);
			} catch (DiskSafeException dse) {
				throw APIUtil.getOperationFailedFault(debug, "Errors.Blockstore.failed-to-open-recovery-point", recoveryPointId);
			}
			
			// A restore goes ahead only when the recovery point is available or locked; in any
			// other state the could-not-open fault is thrown.
			if (recoveryPointInfo.isAvailable()
					|| recoveryPointInfo.isLocked()) {
				String retVal = null;
				// ORIGINAL and ALTERNATE share one path. RestoreUtil builds the FileRestoreSpec
				// from the request, and scheduleRestore turns it into a task execution context.
				switch(ScheduleFileRestoreSpec.RestoreMethod.fromString(spec.getRestoreMethod())) {
				case ORIGINAL:
				case ALTERNATE:
					try {
						FileRestoreSpec fileRestoreSpec = RestoreUtil.buildFileRestoreSpec(spec, agent, recoveryPointId);						
						TaskExecutionContext taskExecutionContext = TaskFacade.make().scheduleRestore(agent, diskSafePointer, fileRestoreSpec, encryptionKey, APIUtil.buildExecutedBy());
						retVal = taskExecutionContext.getId().toString();
					} catch (TaskException e) {
						throw APIUtil.getOperationFailedFault(
								debug,
								e,
								"Alerts.Main.filed-to-start-file-restore");
					}
					break;
	            case DOWNLOAD:
	            	try {
	                    // The requested base path and child tokens are checked inside the recovery
	                    // point before registration. A missing file therefore fails here, with the
	                    // disk safe's own message key and arguments, instead of later while
	                    // streaming.
	                    diskSafeFacade.validateFilesInRecoveryPoint(
	                    		diskSafePointer, 
	                    		encryptionKey, 
	                    		recoveryPointId, 
	                    		spec.getBasePath(), 
	                    		spec.getChildTokens(), 
	                    		spec.validateSingleFile());
	                } catch (DiskSafeException e) {
	                    throw APIUtil.getOperationFailedFault(debug, e, e.getMsgKey(), (Object[]) e.getVarArgs());
	                }
	            	
	                FileRestoreFacade fileRestoreFacade = FileRestoreFacade.make();
	                // Registration uses the default compression settings. The returned UUID is the
	                // key that downloadFile later passes to getFileRestoreInfo.
	                UUID registeredFileDownloadUUID =
	                    fileRestoreFacade.registerFile(
	                        APIUtil.buildActivitySource(),
	                    	recoveryPointInfo,
	                    	spec.getBasePath(),                        
	                    	spec.getChildTokens(),
	                    	encryptionKey,
	                    	spec.getSaveAsName(),
	                    	ArchiveFileType.fromString(spec.getSaveAsFormat()),
	                    	FileRestoreInfo.DEFAULT_COMPRESSION_ENABLED,
	                    	FileRestoreInfo.DEFAULT_COMPRESSION_LEVEL
	                    );
	                // A null UUID means nothing was registered, so no download path can be
	                // returned.
	                if (registeredFileDownloadUUID == null) {
	                    throw APIUtil.getOperationFailedFault(
	                        debug,
	                        "Errors.failed-to-prepare-file-for-download");
	                } else {
	                	retVal = String.format(RETURN_URL_FORMAT, registeredFileDownloadUUID.toString());
	                }
	                break;
				// An unmatched restore method leaves retVal null, and that null is returned to the
				// client.
				default:
					break;
				}
				
				return retVal;
			} else {
				throw APIUtil
						.getOperationFailedFault(
								debug,
								APIUtil.getLocalizedMessage(
										"Errors.Main.could-not-open-recovery-point-for-restore",
										recoveryPointId));
			}
		} else {
			throw APIUtil
					.getUnknownObjectFault(
							debug,
							"Messages.API.the-specified-value-x-for-y-is-not-a-valid-number",
							recoveryPointId, "recoveryPointId");
		}
	}
	
	/**
	 * Only looks up a download registered by scheduleFileRestore and checks the caller's access to
	 * it. The archive bytes are produced later, when the response body is written.
	 */
	@GET
	@Path("/file/{fileId}")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response downloadFile(@PathParam("fileId") String fileId) throws Fault {
		APIUtil.debugMethodCalled(debug, new String[]{"fileId"}, new Object[]{fileId});
		
		// The file id is a UUID, not a filename.
		UUID uuid = APIUtil.convertStringToUuid(debug,
				fileId,
				"Messages.API.the-specified-value-x-for-y-is-not-a-valid-guid",
				fileId, "fileId");
		
        // Final so that the anonymous StreamingOutput below can capture this value.
        final FileRestoreFacade fileDownloadFacade = FileRestoreFacade.make();
        final FileRestoreInfo fileRestoreInfo =
            fileDownloadFacade.getFileRestoreInfo(uuid);
        if (fileRestoreInfo == null) {
            throw APIUtil.getUnknownObjectFault(
                debug,
                "Errors.failed-to-find-file-download-information-for-x",
                uuid.toString()
            );
        }
        // The files go only to a user with access to the machine whose disk safe holds them.
        AgentUtil.getAgent(APIUtil.getCurrentUser(), DiskSafeFacade.make()
                .getAgentIdFromPossibleLTADiskSafe(fileRestoreInfo.getRecoveryPointInfo().getDiskSafePointer()));

        // write runs when JAX-RS writes the response body, after this method has returned, so a
        // Fault can no longer be thrown there. A DiskSafeException is turned into an IOException
        // carrying the localized message, with the original exception as its cause.
        StreamingOutput streamingOutput = new StreamingOutput() {
        	public void write(OutputStream outputStream) throws IOException, javax.ws.rs.WebApplicationException {
            	try {
					fileDownloadFacade.writeFileToOutput(
							fileRestoreInfo, 
							outputStream
						);
				} catch (final DiskSafeException e) {
                    throw new IOException(
                            I18NUtil.getLocalizedMessage(
                                    e.getMsgKey(),
                                    (Object[])e.getVarArgs()),
                                    e
                    );				
				}
			}; // end write method
		}; // end StreamingOutput   
        
        // When both an archive name and a type are stored, the name is joined with the type's
        // extension. For example, the name "docs" with extension "tar" gives "docs.tar". Otherwise
        // the first child token is used as the filename, which requires at least one token.
        final String filename;
        if(fileRestoreInfo.getArchiveName() != null &&
        		fileRestoreInfo.getArchiveFileType() != null) {
        	final StringBuilder sb = new StringBuilder();
        	sb.append(fileRestoreInfo.getArchiveName()).append(".");
        	sb.append(fileRestoreInfo.getArchiveFileType().getExtension(fileRestoreInfo.getArchiveCompressionEnabled()));
        	filename = sb.toString();
        } else {
        	filename = fileRestoreInfo.getChildTokens().get(0);
        }
        
        APIUtil.debug(debug, "Sending file '" + filename + "' to client");
        Response.ResponseBuilder response = Response.ok(streamingOutput);		
		// The attachment disposition makes the client save the stream under the quoted filename
		// rather than display it.
		response.header("Content-Disposition", "attachment; filename=\"" + filename + "\"");	 
		return response.build();		
	}	

}
