/*
 * Exports a list of disk safes onto a removable seed drive as a staged, schedulable task. setUp
 * loads the drive description and disk safe pointers from the task instance data and mirrors them
 * into the execution context. run then calls createSeedDrive, which prepares the drive and polls
 * until it is ready, and copyDiskSafes, which copies each disk safe and publishes per-agent cloud
 * events. finalizeSeedDrive always runs afterwards with the overall outcome. seedVersion, loaded
 * once in setUp, picks between the replication-worker path (version 1) and CTL local replication
 * (any other version) in creation, copying and finalizing, and the stage keys in the context
 * record how far the export got.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CloudEventException;
import com.dalralin.backup.server.facade.CloudEventFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.util.RoundTripDriveUtil;
import com.dalralin.backup.server.util.SeedDriveUtil;
import com.dalralin.backup.server.worker.DiskSafeReplicationWorker;
import com.dalralin.rest.RestException;
import com.dalralin.rest.ctl.CTLClient;
import com.dalralin.rest.ctl.ReplicationRequest;
import com.dalralin.rest.system.SeedDriveAgentEvent;
import com.dalralin.rest.system.SeedDriveStatus;
import com.dalralin.rest.system.SeedReadyDrive;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SeedDriveExportTask extends BaseTask {
	/**
	 * Serializable progress counters stored in the task context, so progress survives context
	 * saves and can be read back by whatever displays the task.
	 */
	public static class SeedDriveExportStats implements Serializable {
		private static final long serialVersionUID = 1L;
		protected Integer diskSafeCount = 0;
		protected Integer successfulDiskSafes = 0;
		
		public Integer getDiskSafeCount() {
			return diskSafeCount;
		}
		public void setDiskSafeCount(Integer diskSafeCount) {
			this.diskSafeCount = diskSafeCount;
		}
		public Integer getSuccessfulDiskSafes() {
			return successfulDiskSafes;
		}
		public void setSuccessfulDiskSafes(Integer successfulDisksafes) {
			this.successfulDiskSafes = successfulDisksafes;
		}
		public void increaseSuccessfulDiskSafe() {
			successfulDiskSafes++;
		}
		public Integer getProgressIntPercent() {
			return getProgressDoublePercent().intValue();
		}
		/**
		 * Returns 100 times successful over total, so 3 of 4 gives 75.0 and getProgressIntPercent
		 * truncates 66.67 to 66; a null or zero count yields 100, so an empty export reads as
		 * complete.
		 */
		public Double getProgressDoublePercent() {
			Double percent = 100d;
			if(this.diskSafeCount != null && this.diskSafeCount > 0) {
				percent = percent * (successfulDiskSafes.doubleValue() / diskSafeCount.doubleValue());
			}
			return percent;
		}
	}
	private static final long serialVersionUID = 1L;

	public static final String SEED_DRIVE_EXPORT_STATS_KEY = "seedDriveExportStats";
	
	public static final String STAGE_PREFIX = "stage";
	public static final String STAGE_EXPORT_SUFFIX = "ExportKey";
	public static final String STAGE_ERROR_SUFFIX = "ErrorKey";
	
	/**
	 * Each stage has a boolean export flag and a localized error message in the context; these
	 * resolve to names like "stage1ExportKey" and "stage1ErrorKey".
	 */
	public static final String STAGE1_EXPORT_KEY = STAGE_PREFIX+"1"+STAGE_EXPORT_SUFFIX;
	public static final String STAGE1_ERROR_KEY = STAGE_PREFIX+"1"+STAGE_ERROR_SUFFIX;
	
	public static final String STAGE2_EXPORT_KEY = STAGE_PREFIX+"2"+STAGE_EXPORT_SUFFIX;
	public static final String STAGE2_ERROR_KEY = STAGE_PREFIX+"2"+STAGE_ERROR_SUFFIX;
	
	public static final String STAGE3_EXPORT_KEY = STAGE_PREFIX+"3"+STAGE_EXPORT_SUFFIX;
	public static final String STAGE3_ERROR_KEY = STAGE_PREFIX+"3"+STAGE_ERROR_SUFFIX;
	
	public static final String STAGE4_EXPORT_KEY = STAGE_PREFIX+"4"+STAGE_EXPORT_SUFFIX;
	public static final String STAGE4_ERROR_KEY = STAGE_PREFIX+"4"+STAGE_ERROR_SUFFIX;
	
	
	
	public static final String SEED_DRIVE_PATH_KEY = "seedDrivePathKey";
	public static final String SEED_DRIVE_SERIAL_KEY = "seedDriveSerialKey";
	public static final String SEED_DRIVE_LABEL_KEY = "seedDriveLabelKey";
	public static final String SEED_DRIVE_SIZE_KEY = "seedDriveSizeKey";
	public static final String SEED_DRIVE_MAP_KEY = "seedDriveMapKey";
	public static final String DISKSAFES_KEY = "diskSafesKey";
	/**
	 * Delay between drive status polls while the drive reports WORKING during creation.
	 */
	public static final Integer STATUS_SLEEP_MS_TIME = 5000;
	
	/*
	 * Determines which seed drive implementation to use.
	 * Version 1 copies disk safes with the replication worker,
	 * any other version uses local replication through the CTL client.
	 */
	private int seedVersion = ServerProperties.DEFAULT_SEED_EXPORT_VERSION;
	
	/**
	 * Shared with the context under SEED_DRIVE_EXPORT_STATS_KEY; only the version 1 copy path
	 * increments its success count.
	 */
	protected SeedDriveExportStats stats;
	/**
	 * Filled from task data in setUp, then replaced by the object returned from drive creation;
	 * its last known mount point is the base for every copy path.
	 */
	protected SeedReadyDrive seedReadyDrive;
	protected LinkedList<DiskSafePointer> diskSafePointers;
	
	
	
	/**
	 * The drive starts empty so setUp can populate it from the task instance data.
	 */
	public SeedDriveExportTask(TaskExecutionContext ctx) {
		super(ctx);
		this.seedReadyDrive = new SeedReadyDrive();
	}
	@Override
	public void setUp() throws TaskException {
		super.setUp();
		this.stats = new SeedDriveExportStats();
		this.setContextData(SEED_DRIVE_EXPORT_STATS_KEY, this.stats);
		TaskFacade taskFac = TaskFacade.make();
		HashMap<String,Object> data = (HashMap<String,Object>)taskFac.getTaskInstanceData(this.ctx.getTaskInstance(), SEED_DRIVE_MAP_KEY);
		
		
		this.seedReadyDrive.setPath((String)data.get(SEED_DRIVE_PATH_KEY));
		this.seedReadyDrive.setSerial((String)data.get(SEED_DRIVE_SERIAL_KEY));
		this.seedReadyDrive.setLabel((String)data.get(SEED_DRIVE_LABEL_KEY));
		this.seedReadyDrive.setSize((Long)data.get(SEED_DRIVE_SIZE_KEY));

		this.setContextData(SEED_DRIVE_MAP_KEY, data);
		
		this.diskSafePointers = (LinkedList<DiskSafePointer>)taskFac.getTaskInstanceData(this.ctx.getTaskInstance(), DISKSAFES_KEY);
		this.setContextData(DISKSAFES_KEY, this.diskSafePointers);
		
		// The pointer count becomes the denominator of the progress percentage.
		this.stats.setDiskSafeCount(this.diskSafePointers.size());
		
		this.saveTaskExecutionContext();
		
		// A failure here only raises a warning, and seedVersion keeps its default value.
		try {
			CDPServerFacade cdpFac = CDPServerFacade.make();
			ServerProperties props = cdpFac.getServerProperties();
			this.seedVersion = props.getSeedExportVersion(); 
		}
		catch(Exception e) {
			assureAlertWarnWithException(e, "Messages.UI.could-not-load-server-properties","Messages.UI.could-not-load-server-properties");
		}

	}

	@Override
	public void run() throws InterruptedException {
		// If setUp fails the task alerts and returns before any drive exists, so no finalize step
		// runs.
		try {
			setUp();
		}
		catch(TaskException e) {
			assureAlertErrorWithException(e, "Errors.Main.failed-to-create-seed-drive","Errors.unknown-task-error");
			return;
		}
		SeedDriveStatus status;
		// Passed to finalizeSeedDrive so the drive is finalized as a failed export whenever
		// creation or copying threw.
		Boolean success = true;
		try {
			status = this.createSeedDrive();
			copyDiskSafes(status);
		}
		catch(TaskException e) {
			success = false;
			return;
		}
		catch(InterruptedException e) {
			success = false;
			throw e;
		}
		finally {
			/*
			 * finalizeSeedDrive returns false without finalizing
			 * when the seed drive was never created.
			 */
			setErrorDuringExecution(isErrorDuringExecution() || (finalizeSeedDrive(success) == false));
		}

	}
	@Override
	public boolean scheduleable() {
		return true;
	}
	
	/**
	 * Builds a status event for one disk safe and publishes it. The agent id is translated only
	 * when the pointer has an agent. A size lookup failure leaves the size unset, and a publish
	 * failure only warns, so event problems never stop the export.
	 */
	protected void publishToCloud(SeedDriveStatus status,DiskSafePointer diskSafePointer,String statusMsg,SeedDriveAgentEvent.SeedDriveAgentState state) {
		try {
			SeedDriveAgentEvent event = new SeedDriveAgentEvent();
			event.setDateTime(new Date());
			event.setSeedDriveID(status.getSeedDriveID());
			event.setSeedpodID(status.getSeedpodID());
			if(diskSafePointer.getAgent() != null) {
				event.setId(CDPServerFacade.make().translateUUID(diskSafePointer.getAgent().getId()));
			}
			try {
				event.setSize(DiskSafeFacade.make().getSizeData(diskSafePointer).getBytesOnDisk());
			}
			catch(DiskSafeException e) {
				
			}
			
			
			event.setState(state);
			event.setStatus(statusMsg);
			CloudEventFacade.make().publishSeedDriveStatus(event);
		}
		catch(CloudEventException e) {
			assureAlertWarnWithException(e, "Alerts.Main.failed-to-publish-seed-drive-event-on-the-cloud","Alerts.Main.failed-to-publish-event-on-the-cloud");
		}
	}
	
	
	/**
	 * Stage 1 flag is set false first, so a failure during creation or preparation leaves it false
	 * alongside a stage 1 error message. After creation the drive status is polled until READY,
	 * sleeping STATUS_SLEEP_MS_TIME while WORKING; any other state is a failure.
	 */
	protected SeedDriveStatus createSeedDrive() throws InterruptedException,TaskException {
		checkInterrupt();
		this.setRunningStatusAndLogInfo("Labels.UI.initializing-drive-x", seedReadyDrive.getPath());
		
		this.setContextData(STAGE1_EXPORT_KEY, false);
		
		try {		
			if (this.seedVersion == 1)
			{
				// The returned drive replaces the local one, so later steps (including the id
				// check in finalizeSeedDrive) see what the server assigned.
				this.seedReadyDrive = SeedDriveUtil.createSeedDrive(this.seedReadyDrive);
			}
			else
			{
				this.seedReadyDrive = SeedDriveUtil.createSeedDriveV2(this.seedReadyDrive);
			}
		}
		catch(RestException e) {
			assureAlertErrorWithException(e, "Errors.Main.failed-to-create-seed-drive","Errors.Main.failed-to-create-seed-drive-on-x", seedReadyDrive.getPath());
			setContextData(STAGE1_ERROR_KEY, I18NUtil.getLocalizedMessage("Errors.Main.failed-to-create-seed-drive-on-x", seedReadyDrive.getPath()));
			throw new TaskException(e,"Errors.Main.failed-to-create-seed-drive-on-x", seedReadyDrive.getPath());
		}
		boolean working = true;
		SeedDriveStatus status = null;
		while(working) {
			checkInterrupt();
			try {
				status = SeedDriveUtil.prepareSeedDriveStatus(seedReadyDrive);
			}
			catch(RestException e) {
				assureAlertErrorWithException(e, "Errors.Main.failed-to-create-seed-drive","Errors.Main.failed-to-prepare-seed-drive-x", seedReadyDrive.getPath());
				setContextData(STAGE1_ERROR_KEY, I18NUtil.getLocalizedMessage("Errors.Main.failed-to-prepare-seed-drive-x",seedReadyDrive.getPath()));
				throw new TaskException(e,"Errors.Main.failed-to-prepare-seed-drive-x", seedReadyDrive.getPath());
			}
			
			// The mount path is refreshed on every poll; copy destinations are built from the
			// value seen on the final, READY poll.
			seedReadyDrive.setLastKnownMountPoint(status.getMountPath());
			if(SeedDriveStatus.SeedDriveState.READY.equals(status.getState())) {
				working = false;
			}
			else if(SeedDriveStatus.SeedDriveState.WORKING.equals(status.getState())) {
				Thread.sleep(STATUS_SLEEP_MS_TIME);
			}
			else {
				assureAlertError("Errors.Main.failed-to-create-seed-drive","Errors.Main.failed-to-prepare-seed-drive-x", seedReadyDrive.getPath());
				setContextData(STAGE1_ERROR_KEY, I18NUtil.getLocalizedMessage("Errors.Main.failed-to-prepare-seed-drive-x",seedReadyDrive.getPath()));
				throw new TaskException("Errors.Main.failed-to-prepare-seed-drive-x", seedReadyDrive.getPath());
			}
			
		}
		
		this.setRunningStatusAndLogInfo("Labels.UI.initialized-drive");
		// Stage 2 has no separate step and is marked complete together with stage 1 once the drive
		// is ready.
		this.setContextData(STAGE1_EXPORT_KEY, true);
		this.setContextData(STAGE2_EXPORT_KEY, true);
		return status;
	}
	
	
	/**
	 * Version 2 creation of seeded drives, using local replication through the CTL client.
	 */
	protected void copyDiskSafeV2(DiskSafePointer pointer) throws InterruptedException,TaskException {
		
		// A null pointer is rejected before any CTL client is created, so nothing needs stopping
		// on this path.
		if(pointer == null) {
			throw new TaskException("Errors.DiskSafe.disksafe-pointer-is-null");
		}
		
		this.setRunningStatusAndLogInfo("Labels.UI.replicating-disk-safe-x", pointer.getDescription());
		
		String ctlURL =CDPServerFacade.make().getCtlCommunicationURL();
		CTLClient ctlClient = new CTLClient(ctlURL,LicenseFacade.make().isCSBMBuild());
		DiskSafeManager manager = DiskSafeManager.getInstance();
		
		DiskSafeMetaData source = null;
		String agentID = pointer.getAgentId().toString();
		
		try {			
			
			String sourcePath = pointer.getFullDiskSafePath();
			source = manager.openDiskSafe(pointer.getDiskSafeFile());		
			Long rpId = source.getLatestRecoveryPointID();
			// The destination directory is the drive mount point plus the disk safe id, the same
			// layout the version 1 path and the round-trip metadata use.
			String seedDiskDir = seedReadyDrive.getLastKnownMountPoint() + File.separator + pointer.getId().toString();
			
			// Only the latest recovery point of the source disk safe is replicated.
			ctlClient.startLocalReplication(agentID, sourcePath, rpId, seedDiskDir);
			boolean working = true;
			while(working) {				
				// Polls every 30 seconds; the interrupt check follows the sleep, so cancellation
				// is noticed at most one interval late, and an InterruptedException is caught by
				// the catch below, which stops the replication.
				Thread.sleep(30 * 1000);
				this.checkInterrupt();				
				List<ReplicationRequest> rrs = ctlClient.listReplications(agentID);
				// Replication is treated as finished as soon as no listed request for this agent
				// targets the seed directory; completion is not otherwise verified.
				working = false;				
				for(ReplicationRequest rr:rrs) {
					// the replication is still running while it is listed for the seed directory
					if(rr.getLocalPath().equals(seedDiskDir)) {
						working = true;					
						break;
					}
				}							
			}					
				
			
		}
		catch(Exception e) {
			// Any failure, including interruption, stops the agent's local replication first; a
			// failure to stop is alerted on its own so the original error is still reported and
			// rethrown.
			try {
				ctlClient.stopLocalReplication(agentID);
			} catch (Exception e1) {
				assureAlertErrorWithException(e1, "Messages.failed-to-handle-request","Messages.failed-to-handle-request");
			}
			assureAlertErrorWithException(e, "Errors.Main.failed-to-create-seed-drive","Messages.UI.failed-to-replicate-disk-safe-x", pointer.getDescription());
			setContextData(STAGE3_ERROR_KEY, I18NUtil.getLocalizedMessage("Messages.UI.failed-to-replicate-disk-safe-x",pointer.getDescription()));
			throw new TaskException(e,"Messages.UI.failed-to-replicate-disk-safe-x", pointer.getDescription());
		}
		finally {
			// The source disk safe is returned to the manager whether replication succeeded or
			// failed.
			if(source != null) {
				manager.returnDiskSafe(pointer.getDiskSafeFile(), source);
			}
		}
		
	}
	

	/**
	 * Copies the latest recovery point of one disk safe into a disk safe on the seed drive using a
	 * replication worker that runs synchronously on this thread.
	 */
	protected void copyDiskSafe(DiskSafePointer pointer) throws InterruptedException,TaskException {
		setRunningStatusAndLogInfo("Labels.UI.replicating-disk-safe-x", pointer.getDescription());
			
		DiskSafeFacade dsFacade = DiskSafeFacade.make();
		DiskSafeManager dsManager = DiskSafeManager.getInstance();
		DiskSafeMetaData source = null, destination = null;
		File seedDisk = new File(seedReadyDrive.getLastKnownMountPoint() + "/" + pointer.getId().toString());
		try {
			checkInterrupt();
			dsFacade.validatePathForReplication(seedDisk.toString());
			source = dsManager.openDiskSafe(pointer.getDiskSafeFile());
			
			// An existing disk safe at the destination is opened and reused; otherwise a new one
			// is created with the source's encryption type and settings.
			if(dsManager.doesDiskSafeExist(seedDisk)) {
				destination = dsManager.openDiskSafe(seedDisk);
			}
			else {
				dsFacade.validatePathNonVolume(seedDisk.toString());
				destination = dsManager.createDiskSafe(seedDisk, source.getEncryptionType());
				destination.createSettings(source);
			}
			try {
				checkInterrupt();				
				DiskSafeReplicationStats stats = new DiskSafeReplicationStats(ctx);
				DiskSafeReplicationWorker task = new DiskSafeReplicationWorker(ctx,pointer,source,destination,source.getLatestRecoveryPointID(),stats);
				task.run();
				// The success counter advances only after the worker returns without throwing.
				this.stats.increaseSuccessfulDiskSafe();
			}
			finally {
				// The destination is returned in its own finally, before the outer finally returns
				// the source.
				dsManager.returnDiskSafe(seedDisk, destination);
			}		
		}
		catch(Exception e) {
			assureAlertErrorWithException(e, "Errors.Main.failed-to-create-seed-drive","Messages.UI.failed-to-replicate-disk-safe-x", pointer.getDescription());
			setContextData(STAGE3_ERROR_KEY, I18NUtil.getLocalizedMessage("Messages.UI.failed-to-replicate-disk-safe-x",pointer.getDescription()));
			throw new TaskException(e,"Messages.UI.failed-to-replicate-disk-safe-x", pointer.getDescription());
		}
		finally {
			if(source != null) {
				dsManager.returnDiskSafe(pointer.getDiskSafeFile(), source);
			}
			// The context, including updated stats or the stage 3 error, is saved after every disk
			// safe, whether it succeeded or failed.
			saveTaskExecutionContext();
		}

	}
	
	
	
	/**
	 * Writes round-trip metadata next to the copied disk safe so the drive records each disk
	 * safe's id, description and agent; agent id and description are null when the pointer has no
	 * agent.
	 */
	protected void dropRoundTripMetaDataForDiskSafe(DiskSafePointer pointer) throws TaskException {
		
		RoundTripDriveUtil.RoundTripMetaData metaData = new RoundTripDriveUtil.RoundTripMetaData(this.seedReadyDrive.getLastKnownMountPoint() + "/" + pointer.getId(), 
			pointer.getId(), 
			pointer.getDescription(), 
			pointer.getAgent() != null ? pointer.getAgent().getId() : null,
			pointer.getAgent() != null ? pointer.getAgent().getDescription() : null);
		try {
			RoundTripDriveUtil.saveRoundTripMetaData(metaData);
		} catch (IOException e) {
			assureAlertErrorWithException(e, "Errors.Main.failed-to-create-seed-drive","Errors.Main.failed-to-drop-meta-data-for-seed-x", pointer.getId().toString());
			setContextData(STAGE3_ERROR_KEY, I18NUtil.getLocalizedMessage("Errors.Main.failed-to-drop-meta-data-for-seed-x",pointer.getId().toString()));
			throw new TaskException(e,"Errors.Main.failed-to-drop-meta-data-for-seed-x", pointer.getId().toString());
		}
		
	}
	
	
	/**
	 * Copies disk safes in list order and stops at the first failure, so later disk safes are
	 * neither copied nor announced. Each disk safe gets an ADDING event before copying, then
	 * either ERROR with the failure message or ADDED after its metadata is written. The stage 3
	 * flag becomes true only when every disk safe succeeded.
	 */
	protected void copyDiskSafes(com.dalralin.rest.system.SeedDriveStatus status) throws InterruptedException,TaskException {
		checkInterrupt();
		info("Labels.UI.copying-x-disk-safes",this.diskSafePointers.size());
		setContextData(STAGE3_EXPORT_KEY, false);
		
		for(DiskSafePointer pointer:diskSafePointers) {
			try {
				publishToCloud(status,pointer,SeedDriveAgentEvent.SeedDriveAgentState.ADDING.toString(),SeedDriveAgentEvent.SeedDriveAgentState.ADDING);
				if (this.seedVersion == 1)
					{
					copyDiskSafe(pointer);
					}
				else
					{
					copyDiskSafeV2(pointer);
					}
				dropRoundTripMetaDataForDiskSafe(pointer);
			}
			catch(TaskException e) {
				publishToCloud(status,pointer,e.getLocalizedMessage(),SeedDriveAgentEvent.SeedDriveAgentState.ERROR);
				throw e;
			}
			publishToCloud(status,pointer,SeedDriveAgentEvent.SeedDriveAgentState.ADDED.toString(),SeedDriveAgentEvent.SeedDriveAgentState.ADDED);
		}
		info("Labels.UI.copied-disk-safes");
		setContextData(STAGE3_EXPORT_KEY, true);
	}
	/**
	 * Returns false without finalizing when the drive never received an id. Otherwise it finalizes
	 * with the given outcome and returns false on a REST failure, or the outcome itself, so run
	 * marks an error both for a failed finalize and for a failed copy.
	 */
	protected boolean finalizeSeedDrive(Boolean success) throws InterruptedException {
		if(!seedReadyDrive.hasId()) {
			return false;
		}
		setRunningStatusAndLogInfo("Labels.UI.seed-drive-completion");
		setContextData(STAGE4_EXPORT_KEY, false);
		try {
			if (this.seedVersion == 1)
			{
				SeedDriveUtil.finalizeSeedDrive(seedReadyDrive, success);
			}
			else
			{
				SeedDriveUtil.finalizeSeedDriveV2(seedReadyDrive, success);
			}
		}
		catch(RestException e) {
			assureAlertErrorWithException(e, "Errors.Main.failed-to-create-seed-drive","Errors.Main.failed-to-finalize-seed-drive");
			setContextData(STAGE4_ERROR_KEY, I18NUtil.getLocalizedMessage("Errors.Main.failed-to-finalize-seed-drive"));
			return false;
		}
		setRunningStatusAndLogInfo("Labels.UI.seed-drive-completed");
		setContextData(STAGE4_EXPORT_KEY, true);
		return success;
	}
}
