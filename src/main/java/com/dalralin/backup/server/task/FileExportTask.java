/*
 * Runs one create, update or delete action on recovery-point file exports through a REST client,
 * and records the outcome as task stats. setUp copies the inputs from the task instance data into
 * fields and into the contextData map, saving the execution context after each addition. run then
 * calls setUp and dispatches on the action string to one of the action methods. Those methods
 * share the stats object, whose successfulStatus goes from 0 to 1 on a successful call and whose
 * volume list carries per-volume results, and they re-save contextData around each REST call. The
 * static helpers map action strings to localized labels and resolve a recovery point's creation
 * date.
 */
package com.dalralin.backup.server.task;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.rest.RestException;
import com.dalralin.rest.clients.FileExport;
import com.dalralin.rest.ctl.Volume;
import com.dalralin.rest.models.CreateFileExport;
import com.dalralin.rest.models.ListFileExport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileExportTask extends BaseTask implements IRunningTaskStats {

	private static final long serialVersionUID = 1L;
	/**
	 * Keys into the task instance data read by setUp and into the contextData map written back to
	 * the execution context; the value under EXPORT_ACTION_KEY is one of the action strings below.
	 */
	public static final String FILE_EXPORT_STATS_KEY = "fileExportStats";
	public static final String RECOVER_POINT_ID_KEY = "rpId";
	public static final String RECOVERY_POINT_TIME_STAMP_KEY = "rpTimeStamp";
	public static final String AGENT_ID_KEY = "agentId";
	public static final String AGENT_DESCRIPTION_KEY = "agentDescription";
	public static final String SHARE_NAME_KEY = "shareName";
	public static final String CREATE_FILE_EXPORT_KEY = "createFileExport";
	public static final String LIST_FILE_EXPORT_KEY = "listFileExport";
	public static final String FORCE_DELETE = "forceDelete";
	public static final String EXPORT_ACTION_KEY = "action";
	public static final String EXPORT_ACTION_LABEL_KEY = "fileExportActionLabel";
	public static final String EXPORT_ACTION_SUMMARY_LABEL_KEY = "fileExportActionSummaryLabel";
	/**
	 * Action strings are matched case-sensitively by the switch in run; upper-cased, they match
	 * the enum constant names below, so "BulkDelete" becomes BULKDELETE.
	 */
	public static final String CREATE_EXPORT = "Create";
	public static final String DELETE_EXPORT = "Delete";
	public static final String BULK_DELETE_EXPORT = "BulkDelete";
	public static final String UPDATE_EXPORT = "Update";
	public static final String VOLUME_LIST_KEY = "volumeList";
	public static final String BULK_OPERATION = "bulkOperation";
	/**
	 * Fallback returned by both label helpers when the action is null or empty.
	 */
	public static final String summaryLabel = "Export Summary";
	public static final String ALLOWED_HOSTS_KEY = "allowedHosts";


	/**
	 * Each enum stores a message key per action and localizes it through I18NUtil on every
	 * toString call.
	 */
	public enum ExportSummary {
		CREATE("Labels.UI.create-export-summary"),
		DELETE("Labels.UI.delete-export-summary"),
		UPDATE("Labels.UI.update-export-summary"),
		BULKDELETE("Labels.UI.bulk-delete-export-summary");

		public String action;
		private ExportSummary(String action) {
			this.action = action;
		}

		public String toString() {
			return I18NUtil.getLocalizedMessage(this.action);
		}

	}

	public enum ExportLabel {
		CREATE("Labels.UI.export-created"),
		DELETE("Labels.UI.export-deleted"),
		UPDATE("Labels.UI.export-updated"),
		BULKDELETE("Labels.UI.exports-deleted");

		public String actionLabel;
		private ExportLabel(String actionLabel) {
			this.actionLabel = actionLabel;
		}

		public String toString() {
			return I18NUtil.getLocalizedMessage(this.actionLabel);
		}
	}


	/**
	 * Unlike the two enums above, ExportName has no BULKDELETE constant.
	 */
	public enum ExportName {
		CREATE("Labels.UI.create-export"),
		DELETE("Labels.UI.delete-export"),
		UPDATE("Labels.UI.edit-export");

		public String action;
		private ExportName(String action) {
			this.action = action;
		}

		public String toString() {
			return I18NUtil.getLocalizedMessage(this.action);
		}
	}

	/**
	 * Upper-cases the action and looks it up in ExportLabel, e.g. "Delete" gives DELETE and its
	 * localized label; a value naming no constant makes valueOf throw IllegalArgumentException.
	 */
	public static String getActionLabel(String action) {
		if (!GlobalUtil.isNullOrEmpty(action)) {
			return ExportLabel.valueOf(action.toUpperCase()).toString();	
		}
		return summaryLabel;
	}

	public static String getActionSummaryLabel(String action) {
		if (!GlobalUtil.isNullOrEmpty(action)) {
			return ExportSummary.valueOf(action.toUpperCase()).toString();	
		}
		return summaryLabel;
	}

	/**
	 * Resolves the agent, then its disk safe, then the recovery point info for the given
	 * timestamp, and returns that point's creation date. Returns null when the agent or disk safe
	 * is not found, or when the lookup throws DiskSafeException, which is only logged as a
	 * warning.
	 */
	public static Date getRecoveryPointTimeStampInDateFormat (String agentId, long recoveryPointTimeStamp) {
		Agent agent = AgentFacade.make().getAgentById(agentId);
		DiskSafePointer ds = null;
		if(agent != null) {
			ds = DiskSafeFacade.make().getDiskSafePointerByAgent(agent);
		}
		Date recoveryPointCreatedOnTimestamp = null;
		try {
			if( ds!=null ) {
				recoveryPointCreatedOnTimestamp = DiskSafeFacade.make()
						.getRecoveryPointInfo( ds.getId(), Long.valueOf(recoveryPointTimeStamp) )
						.getCreatedOnTimestamp();
			}
		} catch (DiskSafeException e) {
			logger.warn(e, "Messages.could-not-get-disk-safe-ids-from-remote-server");
		}
		return recoveryPointCreatedOnTimestamp;
	}

	/**
	 * Every change to this map is pushed with setContextData and persisted by
	 * saveTaskExecutionContext, so each step is stored as it happens.
	 */
	protected Map<String, Serializable> contextData = new HashMap<String, Serializable>();

	protected List<ListFileExport> listOfFileExport;
	protected CreateFileExport createFileExport;
	protected List<Volume> volumeList;
	protected Boolean forceDelete;
	protected Map<String, Serializable> instData;
	protected String agentID;
	protected String exportAction;
	protected String fileExportActionLabel;
	protected String fileExportActionSummaryLabel;

	/**
	 * Progress record kept under FILE_EXPORT_STATS_KEY and tied to the execution context by its
	 * id.
	 */
	public static class FileExportTaskStats implements Serializable {

		private static final long serialVersionUID = 1L;

		protected List<Volume> volumeStats;

		/**
		 * 0 until an export call succeeds, then set to 1 by the action methods.
		 */
		protected Integer successfulStatus = 0;

		protected UUID taskCTXId = null;

		public FileExportTaskStats(TaskExecutionContext ctx) {
			this.taskCTXId = ctx.getId();
		}

		public UUID getTaskExecutionContextID() {
			return taskCTXId;
		}

		public Integer getSuccessfulStatus() {
			return successfulStatus;
		}

		public void setSuccessfulStatus(Integer successfulStatus) {
			this.successfulStatus = successfulStatus;
		}

		public Integer getProgressIntPercent() {
			return getProgressDoublePercent().intValue();
		}

		/**
		 * Progress is all or nothing: 0.0 while successfulStatus is 0 or less, 100.0 once it is
		 * positive; getProgressIntPercent truncates this to 0 or 100.
		 */
		public Double getProgressDoublePercent(){
			Double d = 0.0;
			if (this.successfulStatus > 0) {
				d = 100.0;
			}
			return d;

		}

		public List<Volume> getVolumeStats() {
			return volumeStats;
		}

		public void setVolumeStats(List<Volume> volumeStats) {
			this.volumeStats = volumeStats;
		}

	}

	protected FileExportTaskStats stats;

	/**
	 * The action methods depend on the fields set here. Order matters: super.setUp first, then
	 * stats, which needs ctx's id, then the instance data. Stats are saved before any optional
	 * input is read, so the context holds them even when no export data is present. agentID comes
	 * from createFileExport, or from the list when it holds exactly one export, in which case the
	 * list's value wins; otherwise it stays null and no agent is set on ctx.
	 */
	@Override
	public void setUp() throws TaskException {
		super.setUp();
		stats = new FileExportTaskStats(ctx);
		instData = TaskFacade.make().getTaskInstanceDataMap(ctx.getTaskInstance());
		exportAction = (String) instData.get(EXPORT_ACTION_KEY);
		forceDelete = (Boolean) instData.get(FORCE_DELETE);
		contextData.put(FILE_EXPORT_STATS_KEY, stats);
		this.setContextData(contextData);
		saveTaskExecutionContext();
		if (instData.containsKey(CREATE_FILE_EXPORT_KEY)) {
			createFileExport = (CreateFileExport) instData.get(CREATE_FILE_EXPORT_KEY);
			contextData.put(CREATE_FILE_EXPORT_KEY, createFileExport);
			agentID = createFileExport.getAgentId();
			this.setContextData(contextData);
			saveTaskExecutionContext();	
		} 

		if(instData.containsKey(VOLUME_LIST_KEY)){ 
			// Unchecked cast: the stored value must be a List of Volume that is also Serializable
			// for the put into contextData.
			volumeList = (List<Volume>) instData.get(VOLUME_LIST_KEY);
			contextData.put(VOLUME_LIST_KEY, (Serializable) volumeList);
			this.setContextData(contextData);
			saveTaskExecutionContext();
		}

		if (instData.containsKey(LIST_FILE_EXPORT_KEY)) {
			listOfFileExport = (List<ListFileExport>) instData.get(LIST_FILE_EXPORT_KEY);
			// All branches store the same stats object; the only difference is that a single
			// export also supplies agentID.
			if (listOfFileExport.size() > 1) {
				contextData.put(FILE_EXPORT_STATS_KEY, stats);
				this.setContextData(contextData);
				saveTaskExecutionContext();

			} else if (listOfFileExport.size() == 1) {
				agentID = listOfFileExport.get(0).getAgentId();
				contextData.put(FILE_EXPORT_STATS_KEY, stats);
				this.setContextData(contextData);
				saveTaskExecutionContext();
			}
			contextData.put(FILE_EXPORT_STATS_KEY, stats);
			this.setContextData(contextData);
			saveTaskExecutionContext();
		} 
		// Stored even when null, which happens when the instance data has no FORCE_DELETE entry.
		contextData.put(FORCE_DELETE, forceDelete);
		this.setContextData(contextData);

		// Attaching the agent before the final save links the persisted execution context to that
		// agent.
		if (agentID != null) {
			Agent agent = AgentFacade.make().getAgentById(agentID);
			ctx.setAgent(agent);
		}
		saveTaskExecutionContext();
	}

	public FileExportTask(TaskExecutionContext ctx) {
		super(ctx);
	}

	@Override
	public void run() throws InterruptedException  {
		try {
			// A setUp failure raises an alert and ends the task before any REST client is built.
			this.setUp();
		} catch (TaskException e) {
			this.assureAlertErrorWithException(e,
					"Messages.encountered-errors-while-performing-export-action",
					"Errors.unknown-task-error");
			return;
		}

		// The client targets the CTL communication URL from the server facade; only Create, Delete
		// and Update are dispatched, and any other action string runs no export call.
		final FileExport fileExport = new FileExport(CDPServerFacade.make().getCtlCommunicationURL(),GlobalUtil.isCSBMBuild());
		switch (exportAction) {
		case CREATE_EXPORT:
			createFileExport(fileExport);
			break;
		case DELETE_EXPORT:
			deleteFileExport(fileExport);
			break;
		case UPDATE_EXPORT:
			updateFileExport(fileExport);
			break;
		}
	}

	/**
	 * Saves the requested volumes as stats before the call, then on success sets status 1 and
	 * replaces them with the volumes the server returns. Both catches alert and return, but
	 * finally still runs after them: if status is still below 1, every Volume in volumeList is
	 * marked "failed" in place and saved as the stats.
	 */
	public void updateFileExport(final FileExport export){
		try{
			info( "Messages.Main.updating-file-export-for-share-name",
					createFileExport.getRecoveryPoint(), createFileExport.getShareName() );
			stats.setVolumeStats(volumeList);
			contextData.put(FILE_EXPORT_STATS_KEY, stats);
			this.setContextData(contextData);
			saveTaskExecutionContext();
			if (createFileExport == null) {
				throw new IllegalArgumentException("Arguments to the method cannot be null or empty or negative");
			}
			final ListFileExport rtResult = export.update(createFileExport);
			stats.setSuccessfulStatus(1);
			stats.setVolumeStats(rtResult.getVolumes());
			contextData.put(FILE_EXPORT_STATS_KEY, stats);
			this.setContextData(contextData);
			saveTaskExecutionContext();
			info( "Messages.Main.updated-file-export-for-share-name",
					createFileExport.getRecoveryPoint(), createFileExport.getShareName() );

		}catch (RestException e) {
			this.alertErrorWithException(e, "Alerts.Main.could-not-update-file-export",
					"Messages.error-rest-call-ctl-to-update-export-failed");
			return;
		}catch (IllegalArgumentException e){
			this.alertErrorWithException(e, "Alerts.Main.could-not-update-file-export",
					"Alerts.Main.arguements-could-not-be-null");
			return;
		}finally{
			// on failure, report every requested volume as failed
			if (stats.getSuccessfulStatus() < 1){
				List<Volume> failedVolumes = new ArrayList<Volume>();
				for(Volume v:volumeList){
					v.setStatus("failed");
					failedVolumes.add(v);
				}
				stats.setVolumeStats(failedVolumes);  
				contextData.put(FILE_EXPORT_STATS_KEY, stats);
				this.setContextData(contextData);
				saveTaskExecutionContext();
			}
		}
	}

	/**
	 * Deletes each listed export in turn, passing forceDelete through. An empty list returns
	 * before anything is saved; a single export seeds the stats with its volumes, while several
	 * only log a notice and leave volume stats unset.
	 */
	public void deleteFileExport(final FileExport export) {
		try {
			if (listOfFileExport == null) {
				throw new IllegalArgumentException("Arguments to the method cannot be null");
			}
			if (listOfFileExport.isEmpty()) {
				return;
			} else if (listOfFileExport.size() == 1) {
				stats.setVolumeStats(listOfFileExport.get(0).getVolumes());
			} else {
				info( "Messages.Main.following-exports-are-being-deleted" );
			}
			contextData.put(FILE_EXPORT_STATS_KEY, stats);
			this.setContextData(contextData);
			saveTaskExecutionContext();

			for (ListFileExport fileExportObj : listOfFileExport) {
				try {
					info( "Messages.Main.deleting-file-export-for-share-name",
							fileExportObj.getRecoveryPoint(), fileExportObj.getShareName() );
					export.delete(fileExportObj, forceDelete);
					info( "Messages.Main.deleted-file-export-for-share-name",
							fileExportObj.getRecoveryPoint(), fileExportObj.getShareName() );
					// Any one successful deletion sets status 1, so progress reads 100 even if
					// other deletions in the batch failed.
					stats.setSuccessfulStatus(1);
				} catch (RestException e) {
					// A failed deletion raises an alert and the loop moves on, using the batch
					// message when several exports were requested.
					if (listOfFileExport.size() > 1) {
						this.alertErrorWithException(e, "Alerts.Main.could-not-delete-one-or-more-file-export",
								"Messages.error-rest-call-ctl-to-delete-exports-failed");
						continue;	
					} else {
						this.alertErrorWithException(e, "Alerts.Main.could-not-delete-file-export",
								"Messages.error-rest-call-ctl-to-delete-exports-failed");

					}
				}
			}
		}catch (IllegalArgumentException e){
			this.alertErrorWithException(e, "Alerts.Main.could-not-delete-file-export",
					"Alerts.Main.arguements-could-not-be-null");
		}
	}

	/**
	 * Same flow as updateFileExport but calls create: requested volumes saved first, returned
	 * volumes and status 1 on success, and every requested volume marked "failed" by the finally
	 * block when no success was recorded.
	 */
	public void createFileExport(FileExport fileExport) {
		try {
			info( "Messages.Main.creating-file-export-for-recovery-point",
					createFileExport.getRecoveryPoint() );
			stats.setVolumeStats(volumeList);
			contextData.put(FILE_EXPORT_STATS_KEY, stats);
			this.setContextData(contextData);
			saveTaskExecutionContext();
			if (createFileExport == null) {
				throw new IllegalArgumentException("Arguments to the method cannot be null or empty or negative");
			}

			final ListFileExport rtResult = fileExport.create(createFileExport);
			stats.setSuccessfulStatus(1);
			stats.setVolumeStats(rtResult.getVolumes());
			contextData.put(FILE_EXPORT_STATS_KEY, stats);
			this.setContextData(contextData);
			saveTaskExecutionContext();
			info( "Messages.Main.created-file-export-for-recovery-point",
					createFileExport.getRecoveryPoint() );

		}catch (RestException e) {
			this.alertErrorWithException(e, "Alerts.Main.could-not-create-file-export",
					"Messages.error-rest-call-ctl-to-create-exports-failed");
			return;
		}catch (IllegalArgumentException e){
			this.alertErrorWithException(e, "Alerts.Main.could-not-create-file-export",
					"Alerts.Main.arguements-could-not-be-null");
			return;
		}finally{
			// on failure, report every requested volume as failed
			if (stats.getSuccessfulStatus() < 1){
				List<Volume> failedVolumes = new ArrayList<Volume>();
				for(Volume v:volumeList){
					v.setStatus("failed");
					failedVolumes.add(v);
				}
				stats.setVolumeStats(failedVolumes);  
				contextData.put(FILE_EXPORT_STATS_KEY, stats);
				this.setContextData(contextData);
				saveTaskExecutionContext();
			}
		}
	}

	/**
	 * Fixed traits: the task cannot be scheduled and reports no network IO, restore or replication
	 * role.
	 */
	@Override
	public boolean scheduleable() {
		return false;
	}

	@Override
	public boolean isDoingNetworkIO() {
		return false;
	}

	@Override
	public boolean isRestoreTask() {
		return false;
	}


	@Override
	public boolean isReplicationTask() {
		return false;
	}


	/**
	 * Always 0, in line with isDoingNetworkIO returning false.
	 */
	@Override
	public long getLastPeriodNetworkBytesPerSecond() {
		return 0;
	}
}
