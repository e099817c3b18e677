/*
 * Drives the task history pages of a ZK web UI: it maps each task class to the ZUL page that shows
 * its details and to the writer class that exports those details as a text download, and it
 * handles the page's filter, cancel, delete, clean-up and row-selection events. Filter choices are
 * stored in the session under two keys and announced with an "onTaskHistoryFilterChanged" event on
 * the session queue "taskHistoryEventQueue". Cancel and delete each run in three steps: a setup
 * handler opens a dialog and keeps it in a field, the confirm handler shows a busy overlay and
 * echoes an event, and the echoed handler does the work, detaches the dialog and clears the field.
 * Selecting a row reloads the task context and swaps a new detail window into the details panel,
 * which getTaskAlertModel then reads.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.entity.TaskLogMessage;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.AgentLogsTransferTask;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.BareMetalRestoreTask;
import com.dalralin.backup.server.task.BareMetalRestoreToVmTask;
import com.dalralin.backup.server.task.BlankDiskSafeTask;
import com.dalralin.backup.server.task.CopyDiskSafeTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DatabaseRestoreTask;
import com.dalralin.backup.server.task.DeleteArchivePointsTask;
import com.dalralin.backup.server.task.DiskSafeCompactionTask;
import com.dalralin.backup.server.task.DiskSafeReplicationTask;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.EmailReportingTask;
import com.dalralin.backup.server.task.ExchangeRestoreTask;
import com.dalralin.backup.server.task.ExportRecoveryPointToImageTask;
import com.dalralin.backup.server.task.ExportToImageTask;
import com.dalralin.backup.server.task.ExportToOVATask;
import com.dalralin.backup.server.task.FileRestoreTask;
import com.dalralin.backup.server.task.LongTermArchivingDownloadTask;
import com.dalralin.backup.server.task.LongTermArchivingMergeTask;
import com.dalralin.backup.server.task.LongTermArchivingSyncTask;
import com.dalralin.backup.server.task.LongTermArchivingUploadTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.NativeTaskHistoryCleanUpTask;
import com.dalralin.backup.server.task.RecoveryDriveImportTask;
import com.dalralin.backup.server.task.RecoveryDriveWipeTask;
import com.dalralin.backup.server.task.RemoteAgentDeploymentTask;
import com.dalralin.backup.server.task.RemoteReplicationReceiveTask;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;
import com.dalralin.backup.server.task.SeedDriveExportTask;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveTask;
import com.dalralin.backup.server.task.SystemTask;
import com.dalralin.backup.server.task.ThrottleDataTransferTask;
import com.dalralin.backup.server.task.VacuumTask;
import com.dalralin.backup.server.task.VmVerificationTask;
import com.dalralin.backup.server.web.BaseController;
import com.dalralin.backup.server.web.BasePushThread;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.converter.TaskClassConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.Initiator;
import org.zkoss.zkmax.zul.Filedownload;
import org.zkoss.zul.Center;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Window;

/**
 * Also registered as a ZK Initiator, but its three Initiator hooks do nothing, so all state is
 * built up by the event handlers and getters below.
 */
public class Controller extends BaseController implements Initiator {
	static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory
			.getLogger(Controller.class);

	/**
	 * Refresh period in milliseconds; 5000 is five seconds between pushes. This class only defines
	 * the value and does not use it.
	 */
	public static final int TASK_HISTORY_PUSH_REFRESH_MILIS = 5000;
	/**
	 * Component id that onTaskSelected looks up on the desktop to find the Center panel that
	 * receives detail windows.
	 */
	public static final String TASK_DETAILS_PANEL_ID = "taskDetailsPanel";
	public static final String TASK_LISTBOX_ID = "taskHistoryList";

	/**
	 * Filled only in the static block below and read-only afterwards. getDetailURLForTask reads
	 * it, trying an exact class match before any supertype match.
	 */
	private static final Map<Class<? extends Task>, String> TASK_DETAIL_URL_MAP = new HashMap<Class<? extends Task>, String>();
	/**
	 * Parallel to the URL map, holding writer classes instead of pages. getSaveDetailWriter
	 * instantiates the value by reflection, so each registered class needs a public constructor
	 * that takes a single pojo TaskExecutionContext.
	 */
	private static final Map<Class<? extends Task>, Class<? extends SaveDetailWriter>> TASK_DETAIL_SAVE_MAP = new HashMap<Class<? extends Task>, Class<? extends SaveDetailWriter>>();

	/**
	 * 
	 * @param taskClass
	 *            Task Class
	 * @return the ZUL that can be loaded as a detail of the task. If none are
	 *         found (specifically), the generic SystemTask detail is loaded
	 */
	public static String getDetailURLForTask(
			Class<? extends Task> taskClass) {
		// Exact class match first, so a task type registered under its own class always gets its
		// own page, even when a registered supertype would also match.
		String taskURL = TASK_DETAIL_URL_MAP.get(taskClass);
		if (taskURL == null) {
			// With no exact entry, the first registered supertype met in HashMap iteration order
			// wins. For example, an unregistered subclass of ArchiveTask gets the archive page,
			// unless another registered supertype of it comes up first in that order.
			for (Map.Entry<Class<? extends Task>, String> entry : TASK_DETAIL_URL_MAP
					.entrySet()) {
				if (entry.getKey().isAssignableFrom(taskClass)) {
					taskURL = entry.getValue();
					break;
				}
			}
		}

		// Never returns null; any task class with no match at all falls back to the generic system
		// detail page.
		return (taskURL != null) ? taskURL : SYSTEM_DETAIL_URL;
	}

	// ZUL paths to windows
	public static final String DPP_TASK_DETAIL_URL = "/TaskHistory/dpp/detail.zul";
	public static final String FILE_RESTORE_TASK_DETAIL_URL = "/TaskHistory/filerestore/detail.zul";
	public static final String DATABASE_RESTORE_TASK_DETAIL_URL = "/TaskHistory/dbrestore/detail.zul";
	public static final String EXCHANGE_RESTORE_TASK_DETAIL_URL = "/TaskHistory/exchangerestore/detail.zul";
	public static final String MERGE_RP_TASK_DETAIL_URL = "/TaskHistory/mergerp/detail.zul";
	public static final String VACUUM_TASK_DETAIL_URL = "/TaskHistory/vacuum/detail.zul";
	protected static final String ARCHIVING_TASK_DETAIL_URL = "/TaskHistory/archive/detail.zul";
	protected static final String ARCHIVING_DELETION_TASK_DETAIL_URL = "/TaskHistory/archive_deletion/detail.zul";
	protected static final String CANCEL_TASK_URL = "/TaskHistory/cancel.zul";
	protected static final String CANCEL_TASKS_URL = "/TaskHistory/cancel-tasks.zul";
	protected static final String DELETE_TASK_URL = "/TaskHistory/delete.zul";
	protected static final String BASIC_FILTER_URL = "/TaskHistory/basic-filter.zul";
	protected static final String ADVANCED_FILTER_URL = "/TaskHistory/advanced-filter.zul";
	public static final String BMR_TASK_DETAIL_URL = "/TaskHistory/bmr/detail.zul";
	protected static final String EMAIL_REPORT_DETAIL_URL = "/TaskHistory/reporting/detail.zul";
	protected static final String TASK_HISTORY_CLEANUP_DETAIL_URL = "/TaskHistory/cleanup/detail.zul";
	protected static final String RESTORE_CP_USERS_DETAIL_URL = "/TaskHistory/restorecp/detail.zul";
	public static final String DISK_SAFE_VERIFICATION_URL = "/TaskHistory/diskSafeVerification/detail.zul";
	public static final String DEPLOYMENT_DETAIL_URL = "/TaskHistory/deployment/detail.zul";
	public static final String DISK_SAFE_REPLICATION_DETAIL_URL = "/TaskHistory/replication/detail.zul";
	/**
	 * The fallback page for getDetailURLForTask, and also the explicit entry for several task
	 * types with no dedicated page.
	 */
	public static final String SYSTEM_DETAIL_URL = "/TaskHistory/system/detail.zul";
	public static final String SEED_DRIVE_EXPORT_URL = "/TaskHistory/seed_drive_export/detail.zul";
	public static final String RECOVERY_DRIVE_IMPORT_URL = "/TaskHistory/recovery_drive_import/detail.zul";
	public static final String PROTECTED_SERVER_LOGS_URL = "/TaskHistory/protectedserverlogs/detail.zul";
	public static final String EXPORT_RECOVERY_POINT_TO_IMAGE_URL = "/TaskHistory/exportrecoverypointtoimage/detail.zul";
	public static final String EXPORT_TO_IMAGE_URL = "/TaskHistory/exporttoimage/detail.zul";
	public static final String THROTTLE_UPLOAD_TASK_URL = "/TaskHistory/throttle/detail.zul";
	public static final String TASK_HISTORY_LIST_URL = "/TaskHistory/list.zul";
	public static final String BIG_SKY_REMOTE_REPLICATION_URL = "/TaskHistory/remote_replication/detail.zul";
	public static final String VM_VERIFICATION_DETAIL_URL = "/TaskHistory/vmverification/detail.zul";
	public static final String COMPACTION_DETAIL_URL = "/TaskHistory/compaction/detail.zul";
	// end url's

	static {
		// Each task type added here also needs an entry in TASK_DETAIL_SAVE_MAP. A type without a
		// URL entry only falls back to the system page, but a type without a writer entry makes
		// getSaveDetailWriter throw IllegalArgumentException when its details are saved.
		TASK_DETAIL_URL_MAP.put(DataProtectionPolicyTask.class,
				DPP_TASK_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(FileRestoreTask.class,
				FILE_RESTORE_TASK_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(MergeRecoveryPointsTask.class,
				MERGE_RP_TASK_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(VacuumTask.class, VACUUM_TASK_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(ArchiveTask.class, ARCHIVING_TASK_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(DeleteArchivePointsTask.class,
				ARCHIVING_DELETION_TASK_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(DatabaseRestoreTask.class,
				DATABASE_RESTORE_TASK_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(ExchangeRestoreTask.class,
				EXCHANGE_RESTORE_TASK_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(BareMetalRestoreTask.class,
				BMR_TASK_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(EmailReportingTask.class,
				EMAIL_REPORT_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(StreamControlPanelUsersArchiveTask.class,
				RESTORE_CP_USERS_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(NativeTaskHistoryCleanUpTask.class,
				TASK_HISTORY_CLEANUP_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(DiskSafeVerificationTask.class,
				DISK_SAFE_VERIFICATION_URL);
		TASK_DETAIL_URL_MAP.put(RemoteAgentDeploymentTask.class,
				DEPLOYMENT_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(DiskSafeReplicationTask.class,
				DISK_SAFE_REPLICATION_DETAIL_URL);
		// SystemTask is registered by its own class, so a task class assignable to SystemTask with
		// no exact entry can resolve to this page through the supertype search.
		TASK_DETAIL_URL_MAP.put(SystemTask.class, SYSTEM_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(RemoteReplicationSendTask.class,
				BIG_SKY_REMOTE_REPLICATION_URL);
		TASK_DETAIL_URL_MAP.put(RemoteReplicationReceiveTask.class,
				SYSTEM_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(SeedDriveExportTask.class,
				SEED_DRIVE_EXPORT_URL);
		TASK_DETAIL_URL_MAP.put(RecoveryDriveImportTask.class,
				RECOVERY_DRIVE_IMPORT_URL);
		TASK_DETAIL_URL_MAP.put(RecoveryDriveWipeTask.class, SYSTEM_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(CopyDiskSafeTask.class, SYSTEM_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(AgentLogsTransferTask.class,
				PROTECTED_SERVER_LOGS_URL);
		TASK_DETAIL_URL_MAP.put(BareMetalRestoreToVmTask.class,
				SYSTEM_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(ExportRecoveryPointToImageTask.class,
				EXPORT_RECOVERY_POINT_TO_IMAGE_URL);
		TASK_DETAIL_URL_MAP.put(ExportToOVATask.class,
				EXPORT_TO_IMAGE_URL);
		TASK_DETAIL_URL_MAP.put(ExportToImageTask.class,
				EXPORT_TO_IMAGE_URL);
		TASK_DETAIL_URL_MAP.put(ThrottleDataTransferTask.class,
				THROTTLE_UPLOAD_TASK_URL);
		TASK_DETAIL_URL_MAP.put(DiskSafeCompactionTask.class,
				COMPACTION_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(BlankDiskSafeTask.class, SYSTEM_DETAIL_URL);
		TASK_DETAIL_URL_MAP.put(VmVerificationTask.class,
				VM_VERIFICATION_DETAIL_URL);
		// The four long-term archiving pages are given as string literals instead of named
		// constants, so they cannot be referred to from elsewhere.
		TASK_DETAIL_URL_MAP.put(LongTermArchivingDownloadTask.class, "/TaskHistory/lta/download/detail.zul");
		TASK_DETAIL_URL_MAP.put(LongTermArchivingUploadTask.class, "/TaskHistory/lta/upload/detail.zul");
		TASK_DETAIL_URL_MAP.put(LongTermArchivingMergeTask.class, "/TaskHistory/lta/merge/detail.zul");
		TASK_DETAIL_URL_MAP.put(LongTermArchivingSyncTask.class, "/TaskHistory/lta/sync/detail.zul");

		// Writers mirror the page map. Several types that have their own detail page still share
		// the system writer, for example DiskSafeVerificationTask, RemoteReplicationSendTask and
		// DiskSafeCompactionTask.
		TASK_DETAIL_SAVE_MAP
				.put(DataProtectionPolicyTask.class,
						com.dalralin.backup.server.web.taskhistory.dpp.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(FileRestoreTask.class,
						com.dalralin.backup.server.web.taskhistory.filerestore.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(MergeRecoveryPointsTask.class,
						com.dalralin.backup.server.web.taskhistory.mergerp.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP.put(VacuumTask.class,
				com.dalralin.backup.server.web.taskhistory.vacuum.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(ArchiveTask.class,
						com.dalralin.backup.server.web.taskhistory.archive.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(DeleteArchivePointsTask.class,
						com.dalralin.backup.server.web.taskhistory.archive_deletion.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(DatabaseRestoreTask.class,
						com.dalralin.backup.server.web.taskhistory.dbrestore.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(ExchangeRestoreTask.class,
						com.dalralin.backup.server.web.taskhistory.vsscomponent.exchangerestore.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(BareMetalRestoreTask.class,
						com.dalralin.backup.server.web.taskhistory.bmr.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(EmailReportingTask.class,
						com.dalralin.backup.server.web.taskhistory.reporting.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(StreamControlPanelUsersArchiveTask.class,
						com.dalralin.backup.server.web.taskhistory.restorecp.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(NativeTaskHistoryCleanUpTask.class,
						com.dalralin.backup.server.web.taskhistory.cleanup.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(DiskSafeVerificationTask.class,
						com.dalralin.backup.server.web.taskhistory.system.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(RemoteAgentDeploymentTask.class,
						com.dalralin.backup.server.web.taskhistory.deployment.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(DiskSafeReplicationTask.class,
						com.dalralin.backup.server.web.taskhistory.replication.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP.put(SystemTask.class,
				com.dalralin.backup.server.web.taskhistory.system.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP.put(
				RemoteReplicationSendTask.class,
				com.dalralin.backup.server.web.taskhistory.system.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP.put(
				RemoteReplicationReceiveTask.class,
				com.dalralin.backup.server.web.taskhistory.system.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP.put(
				SeedDriveExportTask.class,
				com.dalralin.backup.server.web.taskhistory.seed_drive_export.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP.put(
				RecoveryDriveImportTask.class,
				com.dalralin.backup.server.web.taskhistory.recovery_drive_import.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(RecoveryDriveWipeTask.class,
						com.dalralin.backup.server.web.taskhistory.system.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP.put(CopyDiskSafeTask.class,
				com.dalralin.backup.server.web.taskhistory.system.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP.put(AgentLogsTransferTask.class,
				com.dalralin.backup.server.web.taskhistory.system.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP.put(
				BareMetalRestoreToVmTask.class,
				com.dalralin.backup.server.web.taskhistory.system.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(ExportRecoveryPointToImageTask.class,
						com.dalralin.backup.server.web.taskhistory.exportrecoverypointtoimage.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(ExportToOVATask.class,
						com.dalralin.backup.server.web.taskhistory.exporttoimage.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP
				.put(ExportToImageTask.class,
						com.dalralin.backup.server.web.taskhistory.exporttoimage.SaveDetailWriter.class);

		TASK_DETAIL_SAVE_MAP.put(ThrottleDataTransferTask.class,
				com.dalralin.backup.server.web.taskhistory.system.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP.put(DiskSafeCompactionTask.class,
				com.dalralin.backup.server.web.taskhistory.system.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP.put(BlankDiskSafeTask.class,
				com.dalralin.backup.server.web.taskhistory.system.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP.put(VmVerificationTask.class,
				com.dalralin.backup.server.web.taskhistory.system.SaveDetailWriter.class);

		TASK_DETAIL_SAVE_MAP.put(LongTermArchivingDownloadTask.class,
				com.dalralin.backup.server.web.taskhistory.lta.download.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP.put(LongTermArchivingUploadTask.class,
				com.dalralin.backup.server.web.taskhistory.lta.upload.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP.put(LongTermArchivingMergeTask.class,
				com.dalralin.backup.server.web.taskhistory.lta.merge.SaveDetailWriter.class);
		TASK_DETAIL_SAVE_MAP.put(LongTermArchivingSyncTask.class,
				com.dalralin.backup.server.web.taskhistory.lta.sync.SaveDetailWriter.class);
	}

	/**
	 * Serializable wrapper around a pojo task execution context that adds a selection flag for
	 * list binding. Most getters delegate straight to the wrapped context, but the alert and
	 * context-data getters query TaskFacade on every call, so they reflect current data instead of
	 * the wrapped snapshot.
	 */
	public static class SelectableTaskExecutionContext implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Boxed, so setSelected(null) is accepted. The one-argument constructor leaves it false.
		 */
		protected Boolean selected = false;
		protected com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx = null;

		/**
		 * The concrete runtime class of the context, captured once in the constructor.
		 * setTaskExecutionContext does not refresh it, so after a swap getContextClass still
		 * reports the class of the first context.
		 */
		protected Class<? extends com.dalralin.backup.server.om.pojo.TaskExecutionContext> clazz;

		@SuppressWarnings("unchecked")
		public SelectableTaskExecutionContext(com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx) {
			this.ctx = ctx;
			// getClass on a generic-typed value returns a wildcard Class, so the result is widened
			// through Object and cast, which is why unchecked warnings are suppressed. A null ctx
			// fails here with NullPointerException.
			this.clazz = (Class<? extends com.dalralin.backup.server.om.pojo.TaskExecutionContext>) ((Object) ctx)
					.getClass();
		}

		/**
		 * Chains to the one-argument constructor first, so clazz is set before the given selection
		 * replaces the default false.
		 */
		public SelectableTaskExecutionContext(com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx,
				Boolean selected) {
			this(ctx);
			this.selected = selected;
		}

		public Boolean getSelected() {
			return this.selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

		public UUID getId() {
			return this.ctx.getId();
		}

		public Agent getAgent() {
			return this.ctx.getAgent();
		}

		public void setAgent(Agent agent) {
			this.ctx.setAgent(agent);
		}

		public String getRunningStatusKey() {
			return this.ctx.getRunningStatusKey();
		}

		public List<Serializable> getRunningStatusParameters() {
			return this.ctx.getRunningStatusParameters();
		}

		public TaskState getState() {
			return this.ctx.getState();
		}

		public TaskInstance getTaskInstance() {
			return this.ctx.getTaskInstance();
		}

		/**
		 * Each call goes through TaskFacade instead of reading a field, so a list binding that
		 * calls this repeatedly queries repeatedly.
		 */
		public Collection<TaskAlert> getTaskAlertCollection() {
			return TaskFacade.make().getAlerts(this.ctx);
		}

		/**
		 * Count from the facade, not the size of getTaskAlertCollection, so the two are fetched
		 * separately and may be taken at different moments.
		 */
		public Integer getTaskAlertCollectionSize() {
			return TaskFacade.make().getTaskAlertCount(this.ctx);
		}

		public TaskSchedule getTaskSchedule() {
			return this.ctx.getTaskSchedule();
		}

		public Date getCompletionTime() {
			return this.ctx.getCompletionTime();
		}

		public Date getExecutionTime() {
			return this.ctx.getExecutionTime();
		}

		public Date getScheduledTime() {
			return this.ctx.getScheduledTime();
		}

		@SuppressWarnings("rawtypes")
		public Class<? extends Task> getTaskClass() {
			return this.ctx.getTaskClass();
		}

		public Boolean isShouldBeInScheduler() {
			return this.ctx.isShouldBeInScheduler();
		}

		public Boolean isCanBeCancelled() {
			return this.ctx.isCanBeCanceled();
		}

		public Long getJobRunTime() {
			return this.ctx.getJobRunTime();
		}

		public Long getQueuedTime() {
			return this.ctx.getQueuedTime();
		}

		public Integer getTaskPriority() {
			return this.ctx.getTaskPriority();
		}

		public String getVerboseRunningStatusKey() {
			return this.ctx.getVerboseRunningStatusKey();
		}

		public List<Serializable> getVerboseRunningStatusParameters() {
			return this.ctx.getVerboseRunningStatusParameters();
		}

		/**
		 * Makes the full facade lookup and only tests for null, so a key whose stored value is
		 * null reads the same as a missing key.
		 */
		public Boolean hasContextData(String dataKey) {
			return getContextData(dataKey) != null;
		}

		/**
		 * Single-key form; the Set overload below fetches several keys in one facade call and
		 * returns them keyed by name.
		 */
		public Serializable getContextData(String dataKey) {
			return TaskFacade.make().getUpdatedTaskExecutionContextData(
					this.ctx, dataKey);
		}

		public Map<String, Serializable> getContextData(Set<String> dataKeys) {
			return TaskFacade.make().getUpdatedTaskExecutionContextData(
					this.ctx, dataKeys);
		}

		public com.dalralin.backup.server.om.pojo.TaskExecutionContext getTaskExecutionContext() {
			return this.ctx;
		}

		public void setTaskExecutionContext(com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx) {
			this.ctx = ctx;
		}

		/**
		 * Runtime class recorded at construction, which can differ from the class of the current
		 * ctx after setTaskExecutionContext.
		 */
		public Class<? extends com.dalralin.backup.server.om.pojo.TaskExecutionContext> getContextClass() {
			return this.clazz;
		}

		public boolean isRunning() {
			return this.ctx.isRunning();
		}

		public Boolean getIsRunning() {
			return isRunning();
		}

		/**
		 * True for a running task or one whose state equals TaskState.FINISHED; any other state,
		 * such as QUEUED, gives false.
		 */
		public boolean isRunningOrFinished() {
			return (isRunning()) || (isFinished());
		}

		public boolean isFinished() {
			return TaskState.FINISHED.equals(this.ctx.getState());
		}

		public String getTaskName() {
			return this.ctx.getTaskName();
		}

		public String getTaskDescription() {
			return this.ctx.getTaskDescription();
		}

		public FrequencyType getTaskFrequencyType() {
			return this.ctx.getTaskFrequencyType();
		}

		public com.dalralin.backup.server.om.uuid.UUID getTaskID() {
			return this.ctx.getTaskID();
		}

		public Long getNumberOfFilesExcluded() {
			return this.ctx.getNumberOfFilesExcluded();
		}

		public String getLastExcludedFile() {
			return this.ctx.getLastExcludedFile();
		}

		public TaskExecutionContext.TaskExecutedByType getExecutedByType() {
			return this.ctx.getExecutedByType();
		}

		public com.dalralin.backup.server.om.uuid.UUID getExecutedByUserID() {
			return this.ctx.getExecutedByUserID();
		}

		public String getExecutedByUserString() {
			return this.ctx.getExecutedByUserString();
		}

		public String getExecutedByIP() {
			return this.ctx.getExecutedByIP();
		}

		public boolean isChainedTask() {
			return this.ctx.isChainedTask();
		}

		public com.dalralin.backup.server.om.uuid.UUID getExecutedByChainedID() {
			return this.ctx.getExecutedByChainedID();
		}

		public String getExecutedByHostname() {
			return this.ctx.getExecutedByHostname();
		}

		public String generateUniqueName() {
			return this.ctx.generateUniqueName();
		}

		/**
		 * Identity is the id of the wrapped context alone, so the selection flag and the wrapped
		 * instance do not affect hashing. Two wrappers of the same task land in the same bucket.
		 */
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(this.ctx.getId())
					.toHashCode();
		}

		/**
		 * Equal when both wrappers have the same runtime class and their contexts have equal ids.
		 * This matches hashCode, so a selected wrapper and an unselected wrapper of one task are
		 * one set element.
		 */
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			// Exact class comparison instead of instanceof, so a subclass wrapper never equals a
			// base wrapper with the same id.
			if ((obj == null) || (obj.getClass() != getClass())) {
				return false;
			}
			Controller.SelectableTaskExecutionContext other = (Controller.SelectableTaskExecutionContext) obj;

			return new EqualsBuilder().append(this.ctx.getId(),
					other.ctx.getId()).isEquals();
		}
	}

	/**
	 * Sorts by completion time, newest first, with tasks that have no completion time placed
	 * before all others. Times 10:00, null and 12:00 sort to null, 12:00, 10:00.
	 */
	public static final Comparator<ListWindow.ShallowTaskExecutionContext> END_TIME_DSC_COMP = new Comparator<ListWindow.ShallowTaskExecutionContext>() {
		public int compare(ListWindow.ShallowTaskExecutionContext o1,
				ListWindow.ShallowTaskExecutionContext o2) {
			// Two null times compare equal, so their relative order is whatever the sort leaves,
			// which is stable for Collections.sort.
			if ((o1.getCompletionTime() == null)
					&& (o2.getCompletionTime() == null)) {
				return 0;
			}
			if (o1.getCompletionTime() == null) {
				return -1;
			}
			if (o2.getCompletionTime() == null) {
				return 1;
			}
			// The operands are swapped against natural order to get descending time.
			return o2.getCompletionTime().compareTo(o1.getCompletionTime());
		}
	};

	/**
	 * Mirror of END_TIME_DSC_COMP: oldest first and null completion times last. The same three
	 * values, 10:00, null and 12:00, sort to 10:00, 12:00, null.
	 */
	public static final Comparator<ListWindow.ShallowTaskExecutionContext> END_TIME_ASC_COMP = new Comparator<ListWindow.ShallowTaskExecutionContext>() {
		public int compare(ListWindow.ShallowTaskExecutionContext o1,
				ListWindow.ShallowTaskExecutionContext o2) {
			if ((o1.getCompletionTime() == null)
					&& (o2.getCompletionTime() == null)) {
				return 0;
			}
			// A null completion time counts as greater, which moves it to the end.
			if (o1.getCompletionTime() == null) {
				return 1;
			}
			if (o2.getCompletionTime() == null) {
				return -1;
			}
			return o1.getCompletionTime().compareTo(o2.getCompletionTime());
		}
	};

	/**
	 * Push thread for the task history page. Its constructor hands the desktop, the session
	 * settings and the sleep interval unchanged to BasePushThread.
	 */
	public static class TaskHistoryPushThread extends BasePushThread {
		public TaskHistoryPushThread(Desktop desktop,
				UserSessionSettings userSessionSettings,
				Integer sleepTimeInMillis) {
			super(desktop, userSessionSettings, sleepTimeInMillis);
		}

		/**
		 * Time of the last push, set at construction and reset by each push call.
		 */
		protected Date lastPoll = new Date();
		/**
		 * Both update flags start true and are only changed through their setters. push in this
		 * class neither reads nor changes them.
		 */
		protected boolean updateTaskList = true;
		protected boolean updateTaskDetail = true;

		public boolean isUpdateTaskDetail() {
			return this.updateTaskDetail;
		}

		public void setUpdateTaskDetail(boolean updateTaskDetail) {
			this.updateTaskDetail = updateTaskDetail;
		}

		public boolean isUpdateTaskList() {
			return this.updateTaskList;
		}

		public void setUpdateTaskList(boolean updateTaskList) {
			this.updateTaskList = updateTaskList;
		}

		/**
		 * Only stamps lastPoll; this override neither loads nor sends task data.
		 */
		protected void push() {
			this.lastPoll = new Date();
		}
	}

	/* ZK objects */
	protected ListModelList<TaskAlert> taskAlertModel;
	protected ListModelList<TaskLogMessage> taskLogMsgModel;
	/**
	 * Set by onTaskSelected and replaced on each selection; getTaskAlertModel uses it to decide
	 * whether to rebuild the alert model.
	 */
	protected DetailWindow detailWindow;

	/**
	 * Initiator callbacks with empty bodies, so creating the page runs no setup here.
	 */
	@SuppressWarnings("unchecked")
	public void doInit(Page page, Object[] args) throws Exception {
	}

	@SuppressWarnings("unchecked")
	public void doInit(Page page, Map args) throws Exception {
	}

	@SuppressWarnings("unchecked")
	public void doAfterCompose(Page page) throws Exception {
	}

	/**
	 * Same string as LIST_FILTER_KEY, so both constants name one session attribute.
	 */
	protected static final String LIST_FILTER_PARAM_KEY = "taskHistoryListFilter";
	protected static final String LOG_MSGS_FILTER_PARAM_KEY = "logMsgsFilter";
	/**
	 * Session key for the List of QueryParameter built by a filter window. It pairs with
	 * LIST_FILTER_KEY, and the handlers below always set or remove the two together.
	 */
	public static final String LIST_FILTER_PARAMS_KEY = "taskHistoryListFilterParams";
	public static final String LIST_FILTER_KEY = "taskHistoryListFilter";
	public static final String AGENT_UUID_FILTER_KEY = "agentUUIDFilter";
	protected static final String PUSH_THREAD_ID_PARAM = "taskHistoryPushThreadID";

	/**
	 * Builds a fresh sorted list on each call, so changes to it do not affect facade data.
	 */
	public List<Agent> getAgents() {
		List<Agent> agents = new ArrayList<Agent>();

		User currentUser = SessionUtil.getCurrentUser();
		// A super user sees every agent; any other user sees only agents on which they hold task
		// history permission. The current user is taken to be non-null here.
		if (currentUser.isSuperUser()) {
			agents.addAll(AgentFacade.make().getAllAgents());
		} else {
			agents.addAll(UserFacade.make()
					.getAgentsWithTaskHistoryPermissions(currentUser));
		}
		// Sorted with the shared dropdown comparator so this list orders agents the same way as
		// other agent dropdowns.
		Collections.sort(agents, WebUtil.AGENT_DROPDOWN_COMPARATOR);
		return agents;
	}

	/**
	 * Builds a new model on each call from the facade's filtered task classes, sorted ascending,
	 * which is what the true argument to sort means, by the names the comparator produces for the
	 * session's selected locale.
	 */
	public ListModelList<Class<? extends Task>> getTaskTypeListModel() {
		ListModelList<Class<? extends Task>> model = new ListModelList<Class<? extends Task>>(
				TaskFacade.make().getFilteredTaskClasses());
		model.sort(
				new TaskClassComparator(SessionUtil.getUserSessionSettings()
						.getSelectedLocale()), true);

		return model;
	}

	/**
	 * Rebuilds the model from the current detail window's context on every call. Before any task
	 * has been selected it returns the field as it stands, which is null until a model is first
	 * built.
	 */
	public ListModelList<TaskAlert> getTaskAlertModel() {
		if (this.detailWindow != null) {
			this.taskAlertModel = new ListModelList<TaskAlert>(
					this.detailWindow.getTaskExecutionContext()
							.getTaskAlertCollection());
		}
		return this.taskAlertModel;
	}

	/**
	 * Drops both filter entries, then announces the change. Publishing after the removal matters,
	 * because a listener that reloads at once must find no filter.
	 */
	public void onClearFilter(Event event) {
		this.sessionScope.remove(LIST_FILTER_PARAMS_KEY);
		this.sessionScope.remove(LIST_FILTER_KEY);
		// The third argument creates the session queue if it does not exist yet, so publishing
		// never fails for lack of a subscriber.
		EventQueues.lookup("taskHistoryEventQueue", EventQueues.SESSION,
				true).publish(new Event("onTaskHistoryFilterChanged", null,
				null));
	}

	/**
	 * Only schedules the clean-up as a task, recorded as executed by a CDP user; the history is
	 * not cleared within this request. Failure to schedule shows an error box instead of throwing.
	 */
	public void onCleanTaskHistory(Event event) {
		if (denyDemoUser()) {
			return;
		}

		try {
			TaskFacade.make().scheduleTaskHistoryCleanUp(
					SessionUtil.buildExecutedByInformation(TaskExecutionContext.TaskExecutedByType.CDP_USER));
			WebUtil.showSuccessBox("Messages.UI.task-history-cleanup-scheduled");
		} catch (TaskException ex) {
			WebUtil.showErrorBox(ex,
					"Messages.UI.could-not-schedule-task-history-cleanup", new Object[0]);
		}
	}

	protected BasicFilterWindow basicFilterWindow = null;

	/**
	 * Creates the filter dialog and shows it highlighted. onBasicFilter relies on the field
	 * assigned here.
	 */
	public void onBasicFilterSetup(Event event) {
		this.basicFilterWindow = (BasicFilterWindow) Executions
				.createComponents(BASIC_FILTER_URL, null, null);
		this.basicFilterWindow.doHighlighted();
	}

	/**
	 * Submit handler for the basic filter dialog. It throws IllegalStateException if the setup
	 * handler has not run or the dialog was already submitted, because the field is cleared at the
	 * end.
	 */
	public void onBasicFilter(Event event) {
		if (this.basicFilterWindow == null) {
			throw new IllegalStateException(
					"BasicFilterWindow object is not available");
		}
		// Validation runs before anything is stored. If it throws, the session filter stays
		// unchanged and the dialog stays open for correction.
		this.basicFilterWindow.validate();
		List<QueryParameter<?>> params = this.basicFilterWindow
				.getQueryParameters();

		// Parameters and filter object are stored together, so readers of the session always see a
		// matching pair.
		this.sessionScope.put(LIST_FILTER_PARAMS_KEY, params);
		this.sessionScope.put(LIST_FILTER_KEY,
				this.basicFilterWindow.getListFilter());

		EventQueues.lookup("taskHistoryEventQueue", EventQueues.SESSION,
				true).publish(new Event("onTaskHistoryFilterChanged", null,
				null));

		// Clears any busy overlay from the submit before the dialog is detached.
		Clients.clearBusy();
		// Detaching and nulling the field means a stale second submit fails fast with
		// IllegalStateException instead of reusing a detached window.
		this.basicFilterWindow.detach();
		this.basicFilterWindow = null;
	}

	protected AdvancedFilterWindow advancedFilterWindow = null;

	public void onAdvancedFilterSetup() {
		this.advancedFilterWindow = (AdvancedFilterWindow) Executions
				.createComponents(ADVANCED_FILTER_URL, null, null);
		this.advancedFilterWindow.doHighlighted();
	}

	/**
	 * Same flow as onBasicFilter for the advanced dialog: validate, store the parameter list and
	 * filter in the session, publish the change, clear busy, then detach and forget the dialog.
	 */
	public void onAdvancedFilter() {
		if (this.advancedFilterWindow == null) {
			throw new IllegalStateException(
					"AdvancedFilterWindow object is not available");
		}
		this.advancedFilterWindow.validate();
		List<QueryParameter<?>> params = this.advancedFilterWindow
				.getQueryParameters();

		this.sessionScope.put(LIST_FILTER_PARAMS_KEY, params);
		this.sessionScope.put(LIST_FILTER_KEY,
				this.advancedFilterWindow.getListFilter());

		EventQueues.lookup("taskHistoryEventQueue", EventQueues.SESSION,
				true).publish(new Event("onTaskHistoryFilterChanged", null,
				null));

		Clients.clearBusy();
		this.advancedFilterWindow.detach();
		this.advancedFilterWindow = null;
	}

	/**
	 * Writes the same two session entries as the filter dialogs but publishes no change event.
	 * Callers that need listeners to reload must publish themselves.
	 */
	public void setSessionFilters(List<QueryParameter<?>> params,
			TaskHistoryListFilter taskhFilter) {
		this.sessionScope.put(LIST_FILTER_PARAMS_KEY, params);
		this.sessionScope.put(LIST_FILTER_KEY, taskhFilter);
	}

	/**
	 * Cancel-confirmation dialog, kept between onCancelTaskSetup, onCancelTask and onDoCancelTask.
	 * Null means no cancel is in progress.
	 */
	protected SelectedTaskWindow cancelWindow = null;

	/**
	 * The event data must be a SelectableTaskExecutionContext; any other type fails the cast with
	 * ClassCastException.
	 */
	public void onCancelTaskSetup(Event evt) {
		SelectableTaskExecutionContext sctx = (SelectableTaskExecutionContext) evt
				.getData();
		com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx = sctx.getTaskExecutionContext();

		// Only one cancel dialog is kept at a time; an earlier one still open is detached before
		// the new one replaces it.
		if (this.cancelWindow != null) {
			this.cancelWindow.detach();
		}

		this.cancelWindow = (SelectedTaskWindow) Executions
				.createComponents(CANCEL_TASK_URL, null, null);

		String name;
		// Falls back to the display name of the task class when there is no instance, no name, or
		// an empty name. An unnamed VacuumTask run, for example, is shown under whatever
		// TaskClassConverter returns for VacuumTask.class.
		if ((ctx.getTaskInstance() == null)
				|| (ctx.getTaskInstance().getName() == null)
				|| (ctx.getTaskInstance().getName().length() == 0)) {
			name = TaskClassConverter.getString(ctx.getTaskClass());
		} else {
			name = ctx.getTaskInstance().getName();
		}
		this.cancelWindow.setTaskExecutionContext(sctx);
		this.cancelWindow.setTaskName(name);
		this.cancelWindow.doHighlighted();
	}

	/**
	 * Confirm step: shows the busy overlay, then echoes onDoCancelTask so the cancel runs in a
	 * later request, after the browser has drawn the overlay.
	 */
	public void onCancelTask() {
		if (denyDemoUser()) {
			return;
		}

		if (this.cancelWindow == null) {
			throw new IllegalStateException("CancelWindow object is not available");
		}

		// A denied demo user returns before this point, so no overlay is left that would need
		// clearing.
		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.canceling-task"));
		Events.echoEvent("onDoCancelTask", this.cancelWindow,
				null);
	}

	/**
	 * Does the cancel and always finishes by detaching the dialog and clearing the field, so the
	 * setup handler must run again before another cancel.
	 */
	public void onDoCancelTask() {
		if (this.cancelWindow == null) {
			throw new IllegalStateException(
					"CancelWindow object is not available");
		}
		com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx;
		String taskName;
		boolean result = false;

		// Reloads the context by id instead of using the wrapper held by the dialog, so the state
		// tested below is current and not the state from when the row was listed.
		ctx = EntityManagerFacade.findPOJO(
				com.dalralin.backup.server.om.pojo.TaskExecutionContext.class, this.cancelWindow
						.getTaskExecutionContext().getId());
		// Null when the scheduler holds no live task for this context. Together with the state,
		// that is how the branches below tell a stopped task from a queued one.
		Task task = TaskSchedulerWrapper.getInstance()
				.getTaskScheduler().getTask(ctx);
		taskName = this.cancelWindow.getTaskName();
		Clients.clearBusy();
		try {
			// No live task and not queued means the task has already ended. A queued task with no
			// live task yet skips this branch and still reaches cancelTask.
			if ((task == null) && (!ctx.getState().equals(TaskState.QUEUED))) {
				Messagebox.show(ELFunctions.getMessageWithParams(
						"Messages.UI.task-already-stopped", taskName),
						ELFunctions
								.getLabel("Labels.UI.error"), 1,
						Messagebox.NONE);
			} else if ((task != null) && (task.hasInterruptSignal())) {
				// A live task that already has an interrupt signal is reported instead of being
				// signalled a second time.
				Messagebox.show(ELFunctions.getMessageWithParams(
						"Messages.UI.task-already-interrupted", taskName),
						ELFunctions
								.getLabel("Labels.UI.error"), 1,
						Messagebox.NONE);
			} else {
				// A false result is not treated as a failure: the message says the cancel was
				// issued but the task is still running, and it carries the success label.
				result = TaskSchedulerWrapper.getInstance().getTaskScheduler()
						.cancelTask(SessionUtil.buildActivitySource(), ctx);
				if (result) {
					Messagebox.show(ELFunctions.getMessageWithParams(
							"Messages.UI.successfully-canceled-task", taskName),
							ELFunctions.getLabel("Labels.UI.success"), 1,
							Messagebox.NONE);
				} else {
					Messagebox.show(ELFunctions.getMessageWithParams(
							"Messages.UI.task-canceled-still-running", taskName),
							ELFunctions.getLabel("Labels.UI.success"), 1,
							Messagebox.NONE);
				}
			}
		} catch (UiException e) {
			e.printStackTrace();
		}
		// Runs after every branch, including a UiException from Messagebox, which is only printed,
		// so the dialog never stays open after this handler.
		this.cancelWindow.detach();
		this.cancelWindow = null;
	}

	/**
	 * The dialog for cancelling all tasks keeps no field. Its own listeners hold it through a
	 * final local and handle both of its buttons.
	 */
	public void onCancelTasksSetup(Event event) {
		final Window cancelTasksWindow = (Window) Executions.createComponents(
				CANCEL_TASKS_URL, null, null);

		// Submit shows the busy overlay and echoes onDoCancelTasks with the dialog as target, so
		// the handler can find the dialog from the event instead of from a field.
		cancelTasksWindow.addEventListener("onSubmit",
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						Clients.showBusy(ELFunctions.getMessageWithParams(
								"Messages.UI.canceling-tasks", new Object[0]));
						Events.echoEvent("onDoCancelTasks", cancelTasksWindow,
								null);
					}
				});
		// Closing without confirming just detaches the dialog; nothing is cancelled.
		cancelTasksWindow.addEventListener("onCancel",
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						cancelTasksWindow.detach();
					}
				});
		cancelTasksWindow.doHighlighted();
	}

	/**
	 * Cancels every running and queued task through the facade, then closes the dialog and reports
	 * whether there was anything to cancel.
	 */
	public void onDoCancelTasks(Event event) {
		// Busy is cleared first, so the overlay is removed even when a demo user is turned away in
		// the next step. In that case the dialog is not detached.
		Clients.clearBusy();

		if (denyDemoUser()) {
			return;
		}

		// The returned count is how many tasks were told to cancel; zero selects the error message
		// below.
		int count = TaskFacade.make().cancelActiveTasks(
				SessionUtil.buildActivitySource());
		// A forwarded event carries the forwarding component as its target, so the original event
		// is unwrapped to reach the dialog that the echo targeted.
		if ((event instanceof ForwardEvent)) {
			event = ((ForwardEvent) event).getOrigin();
		}

		Window window = (Window) event.getTarget();

		if (window != null) {
			window.detach();
		}

		// Zero means nothing was running or queued. Any other count gets the success box, whose
		// message says the tasks were instructed to cancel and not that they have stopped.
		if (count == 0) {
			WebUtil.showErrorBox("Messages.UI.there-are-currently-no-running-or-queued-tasks-to-cancel");
		} else {
			WebUtil.showSuccessBox("Messages.UI.all-running-and-queued-tasks-have-been-instructed-to-cancel-their-current-operations");
		}
	}

	/**
	 * Delete-confirmation dialog, kept between onDeleteTaskSetup, onDeleteTask and onDoDeleteTask.
	 */
	protected SelectedTaskWindow deleteWindow = null;

	/**
	 * Same pattern as onCancelTaskSetup: the event data must be a SelectableTaskExecutionContext,
	 * and any delete dialog still open is detached before a new one is created.
	 */
	public void onDeleteTaskSetup(Event event) {
		SelectableTaskExecutionContext sctx = (SelectableTaskExecutionContext) event
				.getData();
		if (this.deleteWindow != null) {
			this.deleteWindow.detach();
			this.deleteWindow = null;
		}
		this.deleteWindow = (SelectedTaskWindow) Executions.createComponents(
				DELETE_TASK_URL, null, null);
		this.deleteWindow.setTaskExecutionContext(sctx);
		this.deleteWindow.doHighlighted();
	}

	/**
	 * Confirm step for deleting: demo users are turned away, then the busy overlay is shown and
	 * onDoDeleteTask is echoed so the deletion runs in the next request.
	 */
	public void onDeleteTask() {
		if (denyDemoUser()) {
			return;
		}

		if (this.deleteWindow == null) {
			throw new IllegalStateException("DeleteWindow object is not available");
		}
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-task"));
		Events.echoEvent("onDoDeleteTask", this.deleteWindow,
				null);
	}

	/**
	 * Deletes the execution record whose id the dialog holds and notifies listeners through
	 * EventFacade.
	 */
	public void onDoDeleteTask() {
		if (this.deleteWindow == null) {
			throw new IllegalStateException(
					"DeleteWindow object is not available");
		}

		// Reloaded by id so the entity handed to removePOJO is a persisted instance and not the
		// wrapper's copy.
		com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx = EntityManagerFacade
				.findPOJO(com.dalralin.backup.server.om.pojo.TaskExecutionContext.class, this.deleteWindow
						.getTaskExecutionContext().getId());
		try {
			EntityManagerFacade.removePOJO(ctx);
		} catch (PersistenceException ex) {
			showErrorBox(ex, "Messages.UI.failed-to-delete-task");
		} finally {
			Clients.clearBusy();
		}
		this.deleteWindow.detach();
		this.deleteWindow = null;

		EventFacade.make().fireTaskHistoryDeleteTask(ctx);
	}

	/**
	 * Event data must be the UUID of a task execution context. The details are streamed to the
	 * browser as a plain-text download named by the writer.
	 */
	public void onSaveTaskDetails(Event evt) {
		// Busy is cleared before the work so an IOException, which returns early, does not leave
		// the overlay on screen.
		Clients.clearBusy();
		com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx = TaskFacade.make()
				.getTaskExecutionContextByID((UUID) evt.getData());
		// Throws IllegalArgumentException for a task type with no writer registered. Unlike an
		// IOException, that is not turned into an error box here.
		SaveDetailWriter detailWriter = getSaveDetailWriter(ctx);
		InputStream is;
		try {
			is = detailWriter.getInputStream();
		} catch (IOException ex) {
			showErrorBox(ex,
					"Messages.UI.could-not-load-details-for-task");
			return;
		}
		// The stream comes from the writer, and the MIME type is fixed to text/plain whatever the
		// writer produces.
		Filedownload.save(is, "text/plain", detailWriter.getFilename());
	}

	/**
	 * Picks a writer class from TASK_DETAIL_SAVE_MAP and instantiates it by reflection with the
	 * context as the only constructor argument. For a FileRestoreTask it returns a filerestore
	 * SaveDetailWriter built on that context.
	 */
	protected static SaveDetailWriter getSaveDetailWriter(
			com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx) {
		Class<? extends Task> taskClass = ctx.getTaskClass();
		Class<? extends SaveDetailWriter> writerClass = null;
		// There is no exact-match pass as in getDetailURLForTask. Any registered key assignable
		// from the task class can match, and the first one in HashMap iteration order is used,
		// even when the task's own class is also a key.
		for (Map.Entry<Class<? extends Task>, Class<? extends SaveDetailWriter>> entry : Controller.TASK_DETAIL_SAVE_MAP
				.entrySet()) {
			if (entry.getKey().isAssignableFrom(taskClass)) {
				writerClass = entry.getValue();
				break;
			}
		}

		// No assignable entry means the task type was never registered in the static block.
		if (writerClass == null) {
			throw new IllegalArgumentException("No detail writer specified for "
					+ taskClass);
		}
		// The constructor must be public and declared with exactly the pojo TaskExecutionContext
		// parameter type, since getConstructor looks up public constructors by exact signature.
		try {
			Constructor<? extends SaveDetailWriter> constructor = writerClass
					.getConstructor(new Class[] { com.dalralin.backup.server.om.pojo.TaskExecutionContext.class });
			return (SaveDetailWriter) constructor.newInstance(new Object[] { ctx });
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reloads the selected context, then replaces whatever detail window the details panel holds
	 * with the page for the task's class, bound to a new wrapper around the reloaded context.
	 */
	public void onTaskSelected(Event evt) {
		SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext) evt.getData();

		// Fetched before any components change, so the detail window receives current state
		// instead of the snapshot held by the list row.
		com.dalralin.backup.server.om.pojo.TaskExecutionContext updatedContext = TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext());

		// The Center panel is found by id on this desktop. If the list page lacks it, the handler
		// throws before touching the old detail window.
		Center center = (Center) WebUtil.getComponentById(this.desktop, TASK_DETAILS_PANEL_ID);
		if (center == null) {
			throw new IllegalArgumentException("Could not identify task details panel");
		}
		// Stored on the desktop before the detail page is created, so the locale attribute is
		// already set while that page is being composed.
		this.desktop.setAttribute("locale", SessionUtil.getUserSessionSettings().getSelectedLocale());

		// The page is chosen from the class of the selected row, not from the reloaded context.
		String taskURL = getDetailURLForTask(ctx.getTaskClass());
		if (taskURL != null) {
			// The old window is detached and the panel emptied before the new window is created
			// into it, so the panel holds only the new detail window.
			if (this.detailWindow != null) {
				this.detailWindow.detach();
			}
			center.getChildren().clear();
			this.detailWindow = (DetailWindow) Executions
					.createComponents(taskURL, center, null);
			// A new wrapper with its selection flag false is handed over. Its context is what
			// getTaskAlertModel reads on its next call.
			this.detailWindow.setTaskExecutionContext(new SelectableTaskExecutionContext(updatedContext));
		} else {
			throw new IllegalArgumentException("No detail URL specified for class " + ctx.getTaskInstance().getTaskClass());
		}
	}
}
