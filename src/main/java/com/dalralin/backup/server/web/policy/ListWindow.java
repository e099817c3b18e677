/*
 * Runs a ZK window that lists data protection policy rows, one SelectableDPPInfo per policy task
 * instance, and acts on them singly or in bulk. Single-row actions open a dialog or show a busy
 * message, then echo a follow-up event so the slow facade call runs in a later request. Bulk
 * actions copy the checked rows into a LinkedList and handle one row per echoed event until the
 * list is empty. Every action shares policiesListModel, and the filter comes from localFilter or
 * from the session. Event queues keep each open list current after policy changes and filter
 * changes.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.facade.policy.Policy;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DataProtectionPolicySpec;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask.DataProtectionPolicyState;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.BulkResultsWindow;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.component.GenericSelectedObjectWindow;
import com.dalralin.backup.server.web.component.GenericSelectedObjectsWindow;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.dashboard.DashboardStatistics;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.control.web.filter.Filter;
import com.dalralin.backup.server.web.filter.UUIDFilter;
import com.dalralin.backup.server.web.policy.Controller.SelectableDPPInfo;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Listheader;

/**
 * Shows policies of the agents the current user may see, with counts by state and page-size
 * handling. afterCompose must run before any handler, because it wires the components the handlers
 * use.
 */
public class ListWindow extends GenericAbstractListWindow implements AfterCompose {
	
	static final long serialVersionUID = 1L;
	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ListWindow.class);
	private static final Logger debug = Logger.getLogger(ListWindow.class);
	
	/**
	 * Key for the stored page size, passed to both loadItemsPerPage and setItemsPerPage so startup
	 * and later changes use the same value.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "policiesPerPage";
	/**
	 * Passed together with DEFAULT_ITEMS_PER_PAGE to both page-size calls, so the same bounds
	 * apply when the window opens and when the user changes the size.
	 */
	protected static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	protected static final int DEFAULT_ITEMS_PER_PAGE = 10;
	
	public static final String BULK_EDIT_POLICY_URL = "/Policy/bulk-edit-results.zul";
	
	protected Listbox policiesListbox;
	protected Paging listPager;
	protected Intbox itemsPerPage;
	/**
	 * Holds the SelectableDPPInfo rows shown in the listbox; each row's selected flag decides
	 * which bulk buttons are active and which rows a bulk action takes.
	 */
	protected ListModelList policiesListModel;
	
	protected Checkbox checkAllCheckbox;
	protected Button bulkDisableButton;
	protected Button bulkEnableButton;
	protected Button bulkEditButton;
	protected Button bulkDeleteButton;
	protected Button bulkRunButton;
	
	protected DashboardStatistics stats;
	protected AnnotateDataBinder binder;
		
	/**
	 * Set by onClick$editPolicy, read by onEdit and onDoEdit, then detached and cleared once the
	 * save has run, whether it succeeded or not.
	 */
	protected EditWindow editWindow;
	/**
	 * Set when the bulk edit dialog opens; onDoBulkEdit reads its choices for every row and
	 * detaches it after the last row.
	 */
	protected BulkEditWindow bulkEditWindow;
	
	/**
	 * When the window is created with a "localFilter" argument, this filter replaces the session
	 * filter, and the filter actions change only this window.
	 */
	protected transient PolicyListFilter localFilter = null;
	
	/**
	 * Created in onBulkEdit before the first row is processed; it counts rows and errors and is
	 * displayed once the queue is empty.
	 */
	protected BulkResultsWindow bulkEditResultsWindow;
	
	public ListWindow() {
		// The model exists from construction, so getPoliciesModel returns a list even before
		// afterCompose fills it.
		policiesListModel = new BindingListModelList(new ArrayList(),false);
	}
	
	@Override
	public void afterCompose() {
		// Fills the fields from the components of the same id and hooks up the onXxx$id handlers;
		// everything below depends on these fields being set.
		Components.wireVariables(this, this);
		Components.addForwards(this,this);
		
		// The local filter must be read before the list is first built, because
		// updatePoliciesListModel and getFullDPPInfoList both consult it.
		if(Executions.getCurrent().getArg().containsKey("localFilter")) {
			this.localFilter = (PolicyListFilter) Executions.getCurrent().getArg().get("localFilter");
		}
		
		// The binder must exist before flushStats, which binds the stats bean through it.
		binder = new AnnotateDataBinder(this);
		
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		
		// The list is built first and then sorted by name ascending, so the first view has a fixed
		// order whether or not a header is sorted.
		updatePoliciesListModel();
		policiesListModel.sort(Controller.NAME_ASC_COMP, true);
		
		binder.loadAll();
		
		flushStats();
		
		policiesListbox = (Listbox) getFellow("policiesListbox");
		
		// Application-scope queue, so a policy created, updated or deleted anywhere reaches every
		// open list; event names other than the three handled are ignored.
		addGlobalEventQueueListener("policyEventQueue", "application", new EventListener() {
			
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onPolicyCreated")) {
					onPolicyCreated(event);
				} else if(eventName.equals("onPolicyUpdated")) {
					onPolicyUpdated(event);
				} else if(eventName.equals("onPolicyDeleted")) {
					onPolicyDeleted(event);
				}
			}
		});
		
		// Session-scope queue on which filterForStats and clearListFilter publish, so every list
		// in the same session rebuilds when the shared filter changes.
		addGlobalEventQueueListener("policyEventQueue", "session", new EventListener() {
			
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onPolicyFilterChanged")) {
					updatePoliciesListModel();
				}
			}
			
		});
	}
	
	public ListModelList getPoliciesModel() {
		return policiesListModel;
	}

	// COMPONENT: policyDetail
	public void onClick$policyDetail(Event event) {

		// The clicked row's bound data gives the disk safe pointer from which the full policy is
		// fetched.
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);

		// The detail window is created before the fetch, so both failure paths below must detach
		// it before showing the error.
		DetailWindow detailWindow = (DetailWindow) Executions.createComponents("/Policy/detail.zul", this, null);

		try {
			Policy policy = PolicyFacade.getInstance().fetchPolicy(dppInfo.getPointer());
			if (policy == null) {
				detailWindow.detach();
				showErrorBox("Messages.Error.a-policy-was-not-found-for-disk-safe-x", dppInfo.getPointer().getId());
				return;
			}
			detailWindow.setSelectablePolicy(new Controller.SelectablePolicy(dppInfo.getPointer(), policy));
		} catch (PolicyException ex) {
			detailWindow.detach();
			showErrorBox(ex, ex.getMsgKey(), ex.getVarArgs());
			return;
		}
		
		WebUtil.doHighlighted(detailWindow);
		
		detailWindow.setMinimizable(false);
		detailWindow.setWidth("95%");

		detailWindow.setHeight("95%");
		
	}

	// COMPONENT: editPolicy
	public void onClick$editPolicy(Event event) {
		// Only one edit window may exist on the desktop; a second click while one is open does
		// nothing.
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "editWindow") != null)
			return;
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);

		DataProtectionPolicy policy;
		try {
			// A fetch error and a missing policy both stop here, before the edit window is
			// created.
			policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(dppInfo.getPointer());
		} catch (PolicyException ex) {
			showErrorBox(ex, ex.getMsgKey(), ex.getVarArgs());
			return;
		}
		if (policy == null) {
			showErrorBox("Messages.Error.a-policy-was-not-found-for-disk-safe-x", dppInfo.getPointer().getId());
			return;
		}

		editWindow = (EditWindow) Executions.createComponents("/Policy/edit.zul", this, null);
		editWindow.setDPPInfo(dppInfo);
		editWindow.setExcludesSelectionModel(policy.getNormalFileExcludes());
		
		List<FileExclusion> advancedExcludes = policy.getAdvancedFileExcludes();
		
		// The edit window is always given a list, so a policy without advanced excludes shows an
		// empty list.
		if(advancedExcludes == null)
			advancedExcludes = new ArrayList<FileExclusion>();
		
		editWindow.setAdvancedExcludes(advancedExcludes);
		editWindow.setDatabaseInstances(policy.getMySqlInstances());
		
		editWindow.doHighlighted();
	}

	/**
	 * Shows the busy message and echoes onDoEdit, so the message reaches the browser before the
	 * save runs in the following request.
	 */
	public void onEdit(Event event) {
		if (editWindow == null)
			throw new IllegalStateException("EditWindow object is not available");
		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
		Events.echoEvent("onDoEdit", this, null);
	}
	
	public void onDoEdit(Event event) {
		Clients.clearBusy();
		if (editWindow == null) { 
			throw new IllegalStateException("EditWindow object is not available");
		}
		// saveEdit returns null when the save failed, so a run is requested only after a
		// successful save and only when the user asked for one. The run uses the row rebuilt from
		// the saved policy.
		Controller.SelectableDPPInfo merged = saveEdit(editWindow);
		if (merged != null && editWindow.getRunImmediately())
			Events.postEvent("onRunNow", this, merged);
		// The window is detached and the field cleared even after a failed save; saveEdit has
		// already shown the error.
		editWindow.detach();
		editWindow = null;
	}
	
	/**
	 * Saves the edit window's settings onto the policy of the disk safe chosen in it. Errors and
	 * the MySQL add-on warning are shown here. Returns the saved policy's row, or null when the
	 * save failed. Also used by the dashboard's edit policy action.
	 */
	public static Controller.SelectableDPPInfo saveEdit(EditWindow editWindow) {
		// The task instance comes from the row being edited, while the pointer comes from the disk
		// safe chosen in the window, and the two can differ.
		DiskSafeTaskInstance taskInstance = EntityManagerFacade.findPOJO(
				com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance.class, editWindow.getDPPInfo().getTaskInstanceID());
		
		DiskSafePointer pointer = EntityManagerFacade.findPOJO(
				com.dalralin.backup.server.om.pojo.DiskSafePointer.class, editWindow.getSelectedDiskSafeID());
		
		FileBrowserSelectionModel fileAndFolderExcludes = editWindow.getExcludesSelectionModel();
		List<FileExclusion> advancedExcludes = editWindow.getAdvancedExcludes();
		List<DatabaseInstanceSpec> databaseInstances = editWindow.getDatabaseInstances();
	
		try {
			DataProtectionPolicy info = PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer);
			// A policy moved to a disk safe that has none yet starts from that disk safe's defaults.
			if (info == null)
				info = new DataProtectionPolicy(pointer);
			info.setEnabled(editWindow.getEnabled());
			info.setName(editWindow.getPolicyName());
			info.setDescription(editWindow.getDescription());
			info.setRecoveryPointLimit(editWindow.getRecoveryPointLimit());
			info.setForceMD5(editWindow.getForceMD5());
			info.setSkipAllVSSWriters(editWindow.getSkipAllVSSWriters());
			info.setVerifyChecksums(editWindow.getVerifyChecksums());
			// Unchecking the backing file option stores null, whatever location is still typed in
			// the window.
			info.setBackingFileLocation(editWindow.getUseBackingFile() ? editWindow.getBackingFileLocation() : null);
			info.setDPPScheduleFrequencyType(editWindow.getDPPScheduleFrequencyType());
			info.setDPPScheduleCrontabEntry(editWindow.getDPPScheduleCrontabEntry());
			info.setMergeScheduleFrequencyType(editWindow.getMergeScheduleFrequencyType());
			info.setMergeScheduleCrontabEntry(editWindow.getMergeScheduleCrontabEntry());
			// Both task IDs come from the edited row and not from the fetched policy, so the save
			// keeps working with the row's existing DPP and merge tasks.
			info.setDPPTaskInstanceID(taskInstance.getId());
			info.setMergeTaskInstanceID(editWindow.getDPPInfo().getMergeTaskInstanceID());
			// The control panel instances are copied into a new list before they are stored on the
			// policy.
			info.setControlPanelInstances(new ArrayList<>(editWindow.getControlPanelInstances()));
			info.setArchivingSchedules(editWindow.getArchiveSchedules());
			info.setNormalFileExcludes(fileAndFolderExcludes);
			info.setAdvancedFileExcludes(advancedExcludes);
			info.setMySqlInstances(databaseInstances);
			
			// Any PolicyException from the save jumps to the catch, so the MySQL warning below is
			// shown only after a successful save.
			DataProtectionPolicy saved = PolicyFacade.getInstance().editPolicy(SessionUtil.buildActivitySource(), info);
			
			// Warns only when the agent lacks the MySQL add-on and at least one instance is
			// enabled. For example, instances [disabled, enabled] warn, while [disabled] or an
			// empty list do not.
			if(!pointer.getAgent().isMySQLAddOnEnabled() && databaseInstances.size() > 0 && !areAllDatabaseInstanceDisabled(databaseInstances)){
				WebUtil.showWarningBox("Messages.UI.mysql-database-add-on-not-enabled-on-agent-database-instances-associated-with-this-policy-will-not-be-protected");
			}
			// Builds the returned row from the DPP task instance ID that the saved policy reports.
			return new Controller.SelectableDPPInfo(
					(TaskInstance) EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, saved.getDPPTaskInstanceID()));
		} catch (PolicyException ex) {
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-edit-policy", new Object[0]);
			return null;
		}
	}
	
	/**
	 * Null and empty lists count as all disabled, and the loop stops at the first enabled
	 * instance. For example, [disabled, enabled, disabled] returns false on the second element.
	 */
	protected static Boolean areAllDatabaseInstanceDisabled(List<DatabaseInstanceSpec> databaseInstances){
		if(databaseInstances == null)
			return true;
		if(databaseInstances.isEmpty())
			return true;
		for(DatabaseInstanceSpec tmp:databaseInstances){
			if(tmp.getEnabled()){
				return false;
			}
		}
		return true;
	}
	

	/**
	 * Opens the delete confirmation for one row, unless a delete window is already open or the row
	 * has no bound data.
	 */
	public void onClick$deletePolicy(Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "deleteWindow") != null)
			return;
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);
		if (dppInfo == null)
			return;

		// A policy whose task is running or queued is not offered for deletion at all; the
		// confirmation is never opened.
		if (TaskFacade.make().isTaskRunning(dppInfo.getTaskInstanceID())) {
			// Pop up window saying policy cannot be deleted because it is
			// running
			showErrorBox("Messages.UI.policy-cannot-be-deleted-running-or-queued");
			return;
		}

		@SuppressWarnings("unchecked")
		GenericSelectedObjectWindow<Controller.SelectableDPPInfo> deleteWindow = 
			(GenericSelectedObjectWindow<Controller.SelectableDPPInfo>) Executions.createComponents("/Policy/delete.zul", this, null);
		deleteWindow.setSelectedObject(dppInfo);
		deleteWindow.doHighlighted();
	}

	/**
	 * Carries the row it received on to onDoDelete, after the busy message has been shown.
	 */
	public void onDeletePolicy(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-policy"));
		Events.echoEvent("onDoDelete", this, event.getData());
	}
	
	/**
	 * Removes the policy through the row's disk safe pointer. This method does not change the
	 * model itself.
	 */
	public void onDoDelete(Event event) {
		Clients.clearBusy();
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) event.getData();
		try {
			PolicyFacade.getInstance().removePolicy(SessionUtil.buildActivitySource(), dppInfo.getPointer());
		} catch (PolicyException ex) {
			// Pop up a window saying deletion failed.
			showErrorBox(ex, "Errors.UI.could-not-delete-policy", new Object[0]);
		}
	}

	public void onClick$runPolicy(Event event) {
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);
		if (dppInfo == null)
			return;
		
		// Echoed, so the busy message shows before the task is launched in onRunNow; onDoEdit also
		// posts onRunNow directly after a save.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onRunNow", this, dppInfo);
	}
	
	public void onRunNow(Event event) {
		Clients.clearBusy();
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) event.getData();
		// The row's schedule ID finds the schedule to launch; when no schedule exists, the method
		// returns without a message.
		TaskSchedule schedule = EntityManagerFacade.findPOJO(com.dalralin.backup.server.om.pojo.TaskSchedule.class, dppInfo.getTaskScheduleID());
		if (schedule == null)
			return;
		try {
			// Launched as a user-started run, and the returned execution context opens the task
			// history detail for that run.
			TaskExecutionContext ctx = TaskFacade.make().launchTask(schedule, SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER));
			WebUtil.displayTaskWindow(ctx, "/TaskHistory/dpp/detail.zul");
		} catch (LocalizedException ex) {
			// Pop up error window saying scheduling failed, with the localized message
			showErrorBox(ex.getMsgKey(), ex.getVarArgs());
		}
	}

	public void onClick$archivePolicy(Event event) {
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);
		if (dppInfo == null)
			return;
		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		// The row's child tasks are launched in onArchiveNow after this event handler returns.
		Events.postEvent("onArchiveNow", this, dppInfo);
	}
	
	/**
	 * Launch the archive tasks belonging to a policy.
	 *
	 * @param event the event
	 */
	public void onArchiveNow(Event event) {
		Clients.clearBusy();
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo)event.getData();
		// Each child task of the policy's task instance that has a primary schedule is launched; a
		// child without one is skipped.
		List<TaskInstance> taskInstances = TaskFacade.make().getTaskInstancesByParentID(dppInfo.getTaskInstanceID());
		for (TaskInstance taskInstance : taskInstances) {
			TaskSchedule taskSchedule = TaskFacade.make().getPrimaryTaskSchedule(taskInstance); 
			if (taskSchedule != null) {
				try {
					TaskFacade.make().launchTask(taskSchedule, SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER));
				} catch (LocalizedException ex) {
					// One failed launch shows its error and the loop goes on to the remaining
					// children.
					showErrorBox(true, ex.getMsgKey(), ex.getVarArgs());
				}
			}
		}
		// The success box is shown once after the loop, including when some launches failed or
		// there were no children.
		Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.archiving-scheduled"), 
				ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
	}

	public void onClick$enablePolicy(Event event) {
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);
		if (dppInfo == null)
			return;

		// The busy text names the policy, then onEnable does the work in the next request.
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.enabling", dppInfo.getName()));
		Events.echoEvent("onEnable", this, dppInfo);
	}
	
	public void onEnable(Event event) {
		Clients.clearBusy();
		Controller.SelectableDPPInfo info = (Controller.SelectableDPPInfo) event.getData();
		try {
			// Enabling goes through the policy facade with the session's activity source; the log
			// and the message box use the same message key with the policy name.
			PolicyFacade.getInstance().setPolicyEnabledState(SessionUtil.buildActivitySource(), info.getPointer(), true);
			logger.info("Errors.UI.successfully-enabled-policy", info.getName());
			Messagebox.show(ELFunctions.getMessageWithParams("Errors.UI.successfully-enabled-policy", info.getName()), 
					ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} catch (PolicyException ex) {
			showErrorBox(ex, "Errors.UI.could-not-enable-policy", info.getName());
		}
	}

	/**
	 * Opens the disable confirmation for one row; only one such window may be open on the desktop.
	 */
	public void onClick$disablePolicy(Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "disableWindow") != null)
			return;
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);
		
		@SuppressWarnings("unchecked")
		GenericSelectedObjectWindow<Controller.SelectableDPPInfo> disableWindow = 
			(GenericSelectedObjectWindow<Controller.SelectableDPPInfo>) Executions.createComponents("/Policy/disable.zul", this, null);
		disableWindow.setSelectedObject(dppInfo);
		disableWindow.doHighlighted();
	}

	/**
	 * Called with the row as event data, then echoes onDoDisable so the busy text shows first.
	 */
	public void onDisable(Event event) {
		Controller.SelectableDPPInfo info = (Controller.SelectableDPPInfo) event.getData();
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling", info.getName()));
		Events.echoEvent("onDoDisable", this, info);
	}
	
	public void onDoDisable(Event event) {
		Clients.clearBusy();
		Controller.SelectableDPPInfo info = (Controller.SelectableDPPInfo) event.getData();
		try {
			// Same path as onEnable, with the enabled state set to false.
			PolicyFacade.getInstance().setPolicyEnabledState(SessionUtil.buildActivitySource(), info.getPointer(), false);
			logger.info("Errors.UI.successfully-disabled-policy", info.getName());
			Messagebox.show(ELFunctions.getMessageWithParams("Errors.UI.successfully-disabled-policy", info.getName()), 
					ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} catch (PolicyException ex) {
			showErrorBox(ex, "Errors.UI.could-not-disable-policy", info.getName());
		}

	}

	// onClick$createPolicyButton
	public void onClick$createPolicyButton(Event event) {
		// Takes the agent from the first agentID property filter when it is a UUIDFilter, so a
		// list limited to one agent starts creation for that agent. With no local filter, or a
		// first filter of another type, agentID stays null.
		UUID agentID = null;
		if (localFilter != null) {
			List<Filter<?>> idFilters = localFilter.getPropertyFilters("agentID");
			if (idFilters != null && !idFilters.isEmpty() && idFilters.get(0) instanceof UUIDFilter) {
				UUIDFilter idFilter = (UUIDFilter) idFilters.get(0);
				agentID = idFilter.getValue();
			}
		}
		new Controller().onCreateSetup(new Event("onCreateSetup", null, agentID));
	}
	
	public void onClick$bulkEnableButton(Event event) {
		List<Controller.SelectableDPPInfo> selectedPolicies = getSelectedPolicies();
		if (selectedPolicies == null || selectedPolicies.isEmpty()) {
			return;
		}
		// The selected rows are copied into a LinkedList that serves as the work queue;
		// onBulkEnable pops one row per request.
		LinkedList<Controller.SelectableDPPInfo> policies = new LinkedList(selectedPolicies);
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.enabling", policies.element().getName()));
		Events.echoEvent("onBulkEnable", this, policies);
	}
	
	public void onBulkEnable(Event event) {
		Clients.clearBusy();
		// Each request pops one row and re-echoes the rest. For example, three selected rows take
		// three requests, each with busy text naming the next policy.
		LinkedList<Controller.SelectableDPPInfo> policies = (LinkedList<Controller.SelectableDPPInfo>) event.getData();
		Controller.SelectableDPPInfo info = policies.pop();
		// Bulk enable switches the task schedule on through the task facade, not through the
		// policy facade that onEnable uses. A row whose schedule is missing is skipped without a
		// message.
		TaskSchedule schedule = EntityManagerFacade.findPOJO(TaskSchedule.class, info.getTaskScheduleID());
		if (schedule != null) {
			try {
				TaskFacade.make().enableTask(schedule);
				logger.info("Errors.UI.successfully-enabled-policy", schedule.getTaskInstance().getName());
			} catch (TaskException ex) {
				showErrorBox(true, ex, "Errors.UI.could-not-enable-policy", schedule.getTaskInstance().getName());
			}
		}
		if (!policies.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.enabling", policies.element().getName()));
			Events.echoEvent("onBulkEnable", this, policies);
		}
	}
	
	/**
	 * Opens a confirmation listing the checked rows; onBulkDisable casts the event data to a
	 * LinkedList, so the event that reaches it must carry one.
	 */
	public void onClick$bulkDisableButton(Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "bulkDisableWindow") != null)
			return;
		List<Controller.SelectableDPPInfo> policies = getSelectedPolicies();
		if (policies == null || policies.isEmpty()) {
			return;
		}
		
		@SuppressWarnings("unchecked")
		GenericSelectedObjectsWindow<Controller.SelectableDPPInfo> bulkDisableWindow = 
			(GenericSelectedObjectsWindow<Controller.SelectableDPPInfo>) Executions.createComponents("/Policy/disable-many.zul", this, null);
		bulkDisableWindow.setSelectedObjects(policies);
		bulkDisableWindow.doHighlighted();
	}
	
	public void onBulkDisable(Event event) {
		// A null or empty list ends the action before any busy message is shown.
		LinkedList<Controller.SelectableDPPInfo> policies = (LinkedList<Controller.SelectableDPPInfo>) event.getData();
		if (policies == null || policies.isEmpty()) {
			return;
		}
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling", policies.element().getName()));
		Events.echoEvent("onDoBulkDisable", this, policies);
	}
	
	public void onDoBulkDisable(Event event) {
		Clients.clearBusy();
		LinkedList<Controller.SelectableDPPInfo> policies = (LinkedList<Controller.SelectableDPPInfo>) event.getData();
		if (policies == null || policies.isEmpty()) {
			return;
		}
		// Disables one row's schedule per request, in the same pattern as onBulkEnable.
		Controller.SelectableDPPInfo info = policies.pop();
		TaskSchedule schedule = EntityManagerFacade.findPOJO(TaskSchedule.class, info.getTaskScheduleID());
		if (schedule != null) {
			try {
				TaskFacade.make().disableTask(schedule);
				logger.info("Errors.UI.successfully-disabled-policy", schedule.getTaskInstance().getName());
			} catch (TaskException ex) {
				showErrorBox(true, ex, "Errors.UI.could-not-disable-policy", schedule.getTaskInstance().getName());
			}
		}
		if (!policies.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling", policies.element().getName()));
			Events.echoEvent("onDoBulkDisable", this, policies);
		}
	}
	
	public void onClick$bulkEditButton(Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "bulkEditWindow") != null)
			return;
		List<Controller.SelectableDPPInfo> policies = getSelectedPolicies();
		if (policies == null || policies.isEmpty()) {
			return;
		}
		// The window is kept in a field because onBulkEdit and onDoBulkEdit read its choices and
		// its list of rows.
		bulkEditWindow = (BulkEditWindow) Executions.createComponents("/Policy/bulk-edit.zul", this, null);
		bulkEditWindow.setSelectedObjects(policies);
		bulkEditWindow.doHighlighted();
	}
	
	public void onBulkEdit(Event event) {
		// The next object is used only for the first busy message; the queue that is processed is
		// getSelectedObjects, which onDoBulkEdit casts to a LinkedList.
		Controller.SelectableDPPInfo dppInfo = bulkEditWindow.getNextObject();
		// Created with no parent component, before any row is processed, so every row's count and
		// errors go into the same results window.
		bulkEditResultsWindow = (BulkResultsWindow)Executions.createComponents(BULK_EDIT_POLICY_URL, null, null);
		
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.saving-changes-to-policy", dppInfo.getName()));
		Events.echoEvent("onDoBulkEdit", this, bulkEditWindow.getSelectedObjects());
	}
	
	public void onDoBulkEdit(Event event) {
		Clients.clearBusy();
		LinkedList<Controller.SelectableDPPInfo> policies = (LinkedList<Controller.SelectableDPPInfo>) event.getData();
		
		// One row is popped per request; the echo at the end carries the remaining rows forward.
		Controller.SelectableDPPInfo dppInfo = policies.pop();
		DiskSafeTaskInstance taskInstance = EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, 
				dppInfo.getTaskInstanceID());
		// A row whose task instance no longer exists is skipped, and it is counted neither as
		// processed nor as failed.
		if (taskInstance == null) {
			// Ignore this one 
		} else {
			Boolean hadError = false;
			// Counted once per row that exists; addErrorCount below adds at most once per row,
			// however many options that row rejected.
			bulkEditResultsWindow.addEntityCount();
			
			DataProtectionPolicy policy = null;
			if (null != taskInstance.getDiskSafePointer()) {
				try {
					policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(taskInstance.getDiskSafePointer());
				} catch (PolicyException ex) {
					showErrorBox(true, ex, "Messages.UI.could-not-save-changes-to-policy", dppInfo.getName());
				}
			}
			
			// Without a disk safe pointer (or a stored policy for it), none of the schedule, merge,
			// recovery point or archive changes are tried, and the policy is counted as failed.
			if (policy != null) {
				if (bulkEditWindow.isDPPScheduleSet()) {
					// Compares the requested frequency's limit with the disk safe's replication
					// limit. When it compares lower, the row's schedule is kept and an error
					// tagged "calendar" is recorded.
					FrequencyLimit fl = DiskSafeFacade.make().getReplicationFrequencyLimit(taskInstance.getDiskSafePointer());			
					FrequencyLimit befl = FrequencyLimit.frequencytypeToFrequencyLimit(bulkEditWindow.getDPPScheduleFrequencyType());
					if (befl.compareTo(fl) < 0) {
						bulkEditResultsWindow.addError(dppInfo.getName(), 
								ELFunctions.getMessageWithParams("Errors.DiskSafe.replication-frequency-limit-exceeds-restriction", fl),
								"calendar");
						hadError = true;
					} else {
						policy.setDPPScheduleFrequencyType(bulkEditWindow.getDPPScheduleFrequencyType());
						policy.setDPPScheduleCrontabEntry(bulkEditWindow.getDPPScheduleCrontabEntry());
					}
				}
				if (bulkEditWindow.isMergeScheduleSet()) {
					// A merge frequency of NOW makes the save remove the merge task; any other
					// frequency makes it build or update the merge task and its schedule.
					policy.setMergeScheduleFrequencyType(bulkEditWindow.getMergeScheduleFrequencyType());
					policy.setMergeScheduleCrontabEntry(bulkEditWindow.getMergeScheduleCrontabEntry());
				}
				
				if (bulkEditWindow.isRecoveryPointLimitSet()) {
					Integer rpl = DiskSafeFacade.make().getRecoveryPointLimit(taskInstance.getDiskSafePointer());
					Integer berpl = bulkEditWindow.getRecoveryPointLimit();
					// A disk safe limit of -1 lets any value through. For example, with a limit of
					// 30 a request of 40 is rejected, while with -1 a request of 1000 is stored.
					if (rpl.intValue() != -1 && berpl.intValue() > rpl.intValue()) {
						bulkEditResultsWindow.addError(dppInfo.getName(), 
								ELFunctions.getMessageWithParams("Errors.DiskSafe.recovery-point-limit-exceeds-restriction", rpl),
								"recovery-point");
						hadError = true;
					} else {
						policy.setRecoveryPointLimit(berpl);
					}
				}
				
				// When archiving is not allowed on the disk safe, the archive schedules stay
				// unchanged and an error tagged "archive-point" is recorded.
				if (bulkEditWindow.isArchiveSchedulesSet() && 
						!DiskSafeFacade.make().isArchivingEnabled(taskInstance.getDiskSafePointer())) {
					bulkEditResultsWindow.addError(dppInfo.getName(), 
							ELFunctions.getMessageWithParams("Errors.DiskSafe.archiving-is-not-allowed"),
							"archive-point");
					hadError = true;
				} else if (bulkEditWindow.isArchiveSchedulesSet()) {
					List<ArchiveScheduleInfo> asis = bulkEditWindow.getArchiveSchedules();
					// Mode 0 drops every schedule and adds the given ones. Mode 1 drops only the
					// schedules of the given archive types before adding the given ones. Any other
					// mode only drops every schedule.
					switch (bulkEditWindow.getArchiveSchedulesMode()) {
						case 0: // replace all schedules
							policy.setArchivingSchedules(new ArrayList<ArchiveScheduleInfo>(asis));
							break;
						case 1: // replace only the given schedules
							// For example, old schedules of types X and Y with given schedules
							// [Y'] keep X, drop Y and end as [X, Y'].
							List<ArchiveScheduleInfo> kept = new ArrayList<ArchiveScheduleInfo>();
							for (ArchiveScheduleInfo old : policy.getArchivingSchedules()) {
								boolean replaced = false;
								for (ArchiveScheduleInfo given : asis) {
									// Matching is by archive type only, so an old schedule is
									// dropped when any given schedule has the same type.
									if (given.getArchiveType().equals(old.getArchiveType()))
										replaced = true;
								}
								if (!replaced)
									kept.add(old);
							}
							kept.addAll(asis);
							policy.setArchivingSchedules(kept);
							break;
						default: // remove all schedules
							policy.setArchivingSchedules(new ArrayList<ArchiveScheduleInfo>());
							break;
					}
				}
				
				if (bulkEditWindow.isForceFullBlockScanSet()) {
					// The bulk dialog's full block scan choice is stored as the policy's forceMD5
					// setting.
					policy.setForceMD5(bulkEditWindow.getForceFullBlockScan());
				}
				
				// The policy is saved even when some options were rejected above, so the accepted
				// options still take effect. The save rewrites the tasks and schedules and tells
				// every open list.
				try {
					PolicyFacade.getInstance().editPolicy(SessionUtil.buildActivitySource(), policy);
				} catch (PolicyException ex) {
					// A failed save shows an error box; it does not set hadError, so the results
					// window's error count does not include it.
					showErrorBox(true, ex, "Messages.UI.could-not-save-changes-to-policy", dppInfo.getName());
				}
			} else {
				// Reached when the task instance has no disk safe pointer, or the fetch returned
				// null or threw.
				bulkEditResultsWindow.addError(dppInfo.getName(), 
						ELFunctions.getMessage("Errors.UI.disk-safe-is-not-valid"),
						"error");
				hadError = true;
			}
			
			if (hadError) {
				bulkEditResultsWindow.addErrorCount();
			}
		}
		
		// Either continues with the next row or, after the last one, detaches the bulk dialog and
		// shows the collected results.
		if (!policies.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.saving-changes-to-policy", policies.element().getName()));
			Events.echoEvent("onDoBulkEdit", this, policies);
		} else {
			bulkEditWindow.detach();
			bulkEditWindow = null;
			bulkEditResultsWindow.display();
		}
	}
	
	/**
	 * Opens a confirmation listing the checked rows; onBulkDelete expects the list back as a
	 * LinkedList.
	 */
	public void onClick$bulkDeleteButton(Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "bulkDeleteWindow") != null)
			return;
		List<Controller.SelectableDPPInfo> policies = getSelectedPolicies();
		if (policies == null || policies.isEmpty()) {
			return;
		}
		
		@SuppressWarnings("unchecked")
		GenericSelectedObjectsWindow<Controller.SelectableDPPInfo> bulkDeleteWindow = 
			(GenericSelectedObjectsWindow<Controller.SelectableDPPInfo>) Executions.createComponents("/Policy/delete-many.zul", this, null);
		bulkDeleteWindow.setSelectedObjects(policies);
		bulkDeleteWindow.doHighlighted();

	}
	
	public void onBulkDelete(Event event) {
		LinkedList<Controller.SelectableDPPInfo> policies = (LinkedList<Controller.SelectableDPPInfo>) event.getData();
		if (policies == null || policies.isEmpty()) {
			return;
		}
		
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", policies.element().getName()));
		Events.echoEvent("onDoBulkDelete", this, policies);
	}
	
	public void onDoBulkDelete(Event event) {
		Clients.clearBusy();
		LinkedList<Controller.SelectableDPPInfo> policies = (LinkedList<Controller.SelectableDPPInfo>) event.getData();
		Controller.SelectableDPPInfo info = policies.pop();
		// The task instance lookup checks that the policy still exists and supplies its name for
		// the log and errors; rows already gone are skipped.
		TaskInstance instance = EntityManagerFacade.findPOJO(TaskInstance.class, info.getTaskInstanceID());

		if (instance != null) {
		// Try to delete it, alert box if it fails, and then move on to the next
		try {
				// Removal uses the row's disk safe pointer, and a failure does not stop the
				// remaining rows.
				PolicyFacade.getInstance().removePolicy(SessionUtil.buildActivitySource(), info.getPointer());
				logger.info("Errors.UI.successfully-deleted-policy", instance.getName());
			} catch (PolicyException ex) {
				showErrorBox(true, ex, "Errors.UI.could-not-delete-policy", instance.getName());
			}
		}
		
		if (!policies.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", policies.element().getName()));
			Events.echoEvent("onDoBulkDelete", this, policies);
		}
	}
	
	public void onClick$bulkRunButton(Event event) {
		List<Controller.SelectableDPPInfo> selectedPolicies = getSelectedPolicies();
		if (selectedPolicies == null || selectedPolicies.isEmpty()) {
			return;
		}
		// The checked rows are copied into a queue; onDoBulkRun launches one row per request.
		LinkedList<Controller.SelectableDPPInfo> policies = new LinkedList(selectedPolicies);
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.running", policies.element().getName()));
		Events.echoEvent("onDoBulkRun", this, policies);
	}
	
	public void onDoBulkRun(Event event) {
		Clients.clearBusy();
		LinkedList<Controller.SelectableDPPInfo> policies = (LinkedList<Controller.SelectableDPPInfo>) event.getData();
		
		Controller.SelectableDPPInfo dppInfo = policies.pop();
		TaskSchedule schedule = EntityManagerFacade.findPOJO(TaskSchedule.class, dppInfo.getTaskScheduleID());
		// A missing schedule or a failed launch returns without re-echoing, so the rows still in
		// the queue are not launched.
		if (schedule == null) {
			showErrorBox("Messages.UI.failed-to-get-task-schedule", dppInfo.getName());
			return;
		}
		try {
			TaskFacade.make().launchTask(schedule, SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER));
		} catch (TaskException ex) {
			showErrorBox(ex.getMsgKey(), ex.getVarArgs());
			return;
		}

		// The success box appears only after the last row has been launched.
		if (policies.isEmpty()) {
			showSuccessBox("Messages.UI.successfully-scheduled-tasks");
		} else {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.running", policies.element().getName()));
			Events.echoEvent("onDoBulkRun", this, policies);
		}
	}

	public void onClick$okAnchor(Event event) {
		// Each state anchor restricts the list to enabled policies in one state; the four anchors
		// differ only in the state passed.
		filterForStats(DataProtectionPolicyState.SUCCESS);
	}

	public void onClick$warningAnchor(Event event) {
		filterForStats(DataProtectionPolicyState.ALERT);
	}

	public void onClick$errorAnchor(Event event) {
		filterForStats(DataProtectionPolicyState.FAILED);
	}

	public void onClick$unknownAnchor(Event event) {
		filterForStats(DataProtectionPolicyTask.DataProtectionPolicyState.UNKNOWN);
	}

	/**
	 * Without a local filter, the shared session filter is removed completely. With one, only its
	 * state and enabled parts are removed, so its agent limit stays.
	 */
	public void onClick$resetListFilterAnchor(Event event) {
		if (localFilter == null)
			clearListFilter();
		else
			filterForStats(null);
	}
	
	/**
	 * Each checkbox change recomputes which bulk buttons are active.
	 */
	public void onCheck$policyCheckbox(Event event) {
		setButtonStates();
	}
	
	public void onCheck$checkAllCheckbox(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		// Echoed so the busy message shows while every row is marked in onDoCheckAll.
		Events.echoEvent("onDoCheckAll", this, null);
	}

	public void onDoCheckAll(Event event) {
		for (int x=0; x<policiesListModel.getSize(); x++) {
			SelectableDPPInfo dppInfo = (SelectableDPPInfo) policiesListModel.get(x);
			// Every row in the model, across all pages, takes the checkbox's state; setting the
			// row again at the same index makes the listbox redraw it.
			dppInfo.setSelected(checkAllCheckbox.isChecked());
			policiesListModel.set(x, dppInfo);
		}
		setButtonStates();
		Clients.clearBusy();
	}
	
	public void onSelect$policiesListbox(Event event) {
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);
		// Posted with no target component, carrying the clicked row's bound data.
		Events.postEvent(new Event("onPolicySelected", null, dppInfo));
	}
	
	/**
	 * Pressing Enter and changing the value both lead to the same handler.
	 */
	public void onOK$itemsPerPage(Event event) {
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}
	
	public void onChange$itemsPerPage(Event event) {
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}
	
	public void onItemsPerPageChanged(Event event) {
		// Stores the new page size, rebuilds the list, then echoes onClearBusy.
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		updatePoliciesListModel();
		Events.echoEvent("onClearBusy", this, null);
	}
	
	protected void onPolicyCreated(Event event) {
		SelectableDPPInfo dppInfo = (SelectableDPPInfo) event.getData();
		// Each queue event is dropped when the user lacks policy permission on the row's agent.
		if (!SessionUtil.userHasAgentPermission(dppInfo.getAgent(), GrantedAgentPermission.POLICY))
			return;
		// Adding only absent rows keeps a repeated create event from making a duplicate; the row
		// is added without running the list filter.
		if (!policiesListModel.contains(dppInfo)) {
			// Add this to our model
			policiesListModel.add(dppInfo);
			flushStats();
			sortPoliciesListModel();
		}
	}
	
	protected void onPolicyUpdated(Event event) {
		SelectableDPPInfo dppInfo = (SelectableDPPInfo) event.getData();
		if (!SessionUtil.userHasAgentPermission(dppInfo.getAgent(), GrantedAgentPermission.POLICY))
			return;
		if (policiesListModel.contains(dppInfo)) {
			// The updated row replaces the old one at the same index, and the button states are
			// recomputed because its enabled flag may have changed.
			policiesListModel.set(policiesListModel.indexOf(dppInfo), dppInfo);
			setButtonStates();
			flushStats();
			sortPoliciesListModel();
		}
	}
	
	protected void onPolicyDeleted(Event event) {
		SelectableDPPInfo dppInfo = (SelectableDPPInfo) event.getData();
		if (!SessionUtil.userHasAgentPermission(dppInfo.getAgent(), GrantedAgentPermission.POLICY))
			return;
		if (policiesListModel.contains(dppInfo)) {
			// Removing a row can leave nothing selected, which setButtonStates turns into disabled
			// buttons and an unchecked check-all box.
			policiesListModel.remove(dppInfo);
			setButtonStates();
			flushStats();
			sortPoliciesListModel();
		}
	}
	
	// SERVICE METHODS
	protected void updatePoliciesListModel() {
		// The local filter wins over the session filter; with neither, every policy from
		// getFullDPPInfoList is shown.
		PolicyListFilter filter = localFilter != null ? localFilter : (PolicyListFilter) getAttribute("policyListFilter", Component.SESSION_SCOPE);
		Listitem listitem = policiesListbox.getSelectedItem();
		// The selected row is remembered before the model is cleared, so it can be selected again
		// if it is still in the new list.
		SelectableDPPInfo selected = listitem != null ? (SelectableDPPInfo) listitem.getValue() : null;
		policiesListModel.clear();
		List<Controller.SelectableDPPInfo> policies = filter != null ? filter.filter(getFullDPPInfoList()) : getFullDPPInfoList();
		// While check-all is on, every newly loaded row is marked selected, so the bulk actions
		// include rows that arrive in a refresh.
		if (checkAllCheckbox.isChecked()) {
			for (SelectableDPPInfo policy : policies) {
				policy.setSelected(true);
				policiesListModel.add(policy);
			}
		} else {
			policiesListModel.addAll(policies);
		}
		if (selected != null && policiesListModel.contains(selected)) {
			policiesListbox.setSelectedIndex(policiesListModel.indexOf(selected));
		}
		sortPoliciesListModel();
	}
	
	protected void sortPoliciesListModel() {
		// Keeps the order the user chose by clicking a header; when no header is sorted, the model
		// is left in its current order.
		Listheader listheader = policiesListbox.getSortedHeader();
		if (listheader == null)
			return;
		// Any direction other than "ascending" uses the header's descending comparator.
		Boolean ascending = listheader.getSortDirection().equals("ascending");
		Comparator<?> comparator = ascending ? listheader.getSortAscending() : listheader.getSortDescending();
		policiesListModel.sort(comparator, ascending);
	}
	
	protected List<Controller.SelectableDPPInfo> getFullDPPInfoList() {
		// Agents come from the local filter's agentID UUIDFilters when present; otherwise a
		// non-super user gets the agents with policy permission. A super user left with no agents
		// sees every policy. For example, a super user whose local filter names an unknown agent
		// sees all policies, while a normal user with no permitted agents sees none.
		List<Controller.SelectableDPPInfo> dppInfoList = new ArrayList<Controller.SelectableDPPInfo>();
		User currentUser = SessionUtil.getCurrentUser();
		List<Agent> agents = new ArrayList<Agent>();
		if (localFilter != null && localFilter.getPropertyFilters("agentID") != null) {
			List<Filter<?>> idFilters = localFilter.getPropertyFilters("agentID");
			// Filters of other types, null IDs and IDs with no matching agent are skipped.
			for (Filter<?> filter : idFilters) {
				if (!(filter instanceof UUIDFilter))
					continue;
				UUID agentId = ((UUIDFilter)filter).getValue();
				if (agentId == null)
					continue;
				Agent agent = AgentFacade.make().getAgentById(agentId);
				if (agent == null)
					continue;
				agents.add(agent);
			}
		} else if (!currentUser.isSuperUser()) {
			agents.addAll(UserFacade.make().getAgentsWithPolicyPermissions(currentUser));
		}
		if (agents.isEmpty() && currentUser.isSuperUser()) {
			for (TaskInstance instance : TaskFacade.getAllPolicies()) {
				dppInfoList.add(new SelectableDPPInfo(instance));
			}
		} else {
			for (Agent agent : agents) {
				for (TaskInstance instance : AgentFacade.getDataProtectionPolicies(agent)) {
					dppInfoList.add(new SelectableDPPInfo(instance));
				}
			}
		}
		return dppInfoList;
	}
	
	protected void setButtonStates() {
		// The enable flag records that a selected row is already enabled, which turns off bulk
		// enable. For example, [enabled, disabled] turns off both enable and disable, while
		// [disabled, disabled] leaves only enable active.
		boolean disable = false, enable = false, anySelected = false;
		for (int x=0; x<policiesListModel.size(); x++) {
			Controller.SelectableDPPInfo info = (Controller.SelectableDPPInfo) policiesListModel.get(x);
			if (info.getSelected()) {
				anySelected = true;
				if (info.getEnabled())
					enable = true;
				else
					disable = true;
				// Once both kinds have been seen, the remaining rows cannot change the result.
				if (disable && enable)
					break;
			}
		}
		bulkEnableButton.setDisabled(anySelected ? enable : true);
		bulkDisableButton.setDisabled(anySelected ? disable : true);
		bulkDeleteButton.setDisabled(anySelected ? false : true);
		bulkEditButton.setDisabled(anySelected ? false : true);
		bulkRunButton.setDisabled(anySelected ? false : true);
		// With nothing selected, check-all is unticked so it matches the rows.
		if (!anySelected)
			checkAllCheckbox.setChecked(false);
	}
	
	protected void flushStats() {
		// Counts come from getFullDPPInfoList without the property filters, so a state filter does
		// not change them. Disabled policies are left out, and any state other than ALERT, SUCCESS
		// or FAILED counts as unknown.
		DashboardStatistics stats = new DashboardStatistics();
		for (Controller.SelectableDPPInfo info : getFullDPPInfoList()) {
			if (!info.getEnabled())
				continue;
			switch (info.getState()) {
				case ALERT:
					stats.incrementWarningCount();
					break;
				case SUCCESS:
					stats.incrementOkCount();
					break;
				case FAILED:
					stats.incrementErrorCount();
					break;
				default:
					stats.incrementUnknownCount();
			}
		}
		// Rebinding the bean and reloading updates the count labels shown through the binder.
		binder.bindBean("stats", stats);
		binder.loadAll();
	}
	
	protected void filterForStats(DataProtectionPolicyState state) {
		// Builds a state filter holding the one state and a filter that passes only enabled
		// policies; both are added only when state is non-null.
		ArrayList<DataProtectionPolicyState> states = new ArrayList<DataProtectionPolicyState>();
		states.add(state);
		ArrayListFilter stateFilter = new ArrayListFilter();
		stateFilter.setAllowNull(false);
		stateFilter.setShouldContain(true);
		stateFilter.setValue(states);
		BooleanFilter enabledFilter = new BooleanFilter();
		enabledFilter.setAllowTrue(true);
		enabledFilter.setAllowFalse(false);
		enabledFilter.setAllowNull(false);
		PolicyListFilter filter = null;
		// The local filter is changed in place, with its old state and enabled parts removed
		// first, so repeated clicks replace the restriction rather than stacking it.
		if (localFilter != null) {
			filter = localFilter;
			filter.removeAllPropertyFilters("state");
			filter.removeAllPropertyFilters("enabled");
		} else
			filter = new PolicyListFilter();
		if (state != null) {
			filter.addPropertyFilter("state", stateFilter);
			filter.addPropertyFilter("enabled", enabledFilter);
		}
		// A session filter is stored and announced on the session queue so every list in the
		// session rebuilds; a local filter is applied only to this window.
		if (localFilter == null) {
			Executions.getCurrent().getSession().setAttribute("policyListFilter", filter);
			EventQueues.lookup("policyEventQueue", "session", true).publish(
					new Event("onPolicyFilterChanged", null, null));
		} else {
			updatePoliciesListModel();
			flushStats();
		}
	}
	
	protected void clearListFilter() {
		// Publishing on the session queue makes every list in the session rebuild without the
		// filter.
		Executions.getCurrent().getSession().removeAttribute("policyListFilter");
		EventQueues.lookup("policyEventQueue", "session", true).publish(
				new Event("onPolicyFilterChanged", null, null));
	}
	
	public List<Controller.SelectableDPPInfo> getSelectedPolicies() {
		// Walks the model in display order and returns a new list, which is empty when nothing is
		// checked; rows on every page are included.
		List<Controller.SelectableDPPInfo> policies = new ArrayList<Controller.SelectableDPPInfo>();
		for (int x = 0; x<policiesListModel.getSize(); x++) {
			Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) policiesListModel.getElementAt(x);
			if (dppInfo.getSelected()) {
				policies.add(dppInfo);
			}
		}
		return policies;
	}

}
