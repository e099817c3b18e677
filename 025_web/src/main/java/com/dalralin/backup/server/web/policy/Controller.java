/*
 * Drives the policy screens of a ZK web UI. Each user action opens a dialog built from a .zul
 * page, and the controller turns the dialog's input into calls on TaskFacade or
 * EntityManagerFacade to create, edit, delete, run, archive, enable, disable and filter data
 * protection policies. Most actions follow a chain: a setup handler creates the window and stores
 * it in a field; a second handler validates the input, shows a busy overlay and echoes an onDo
 * event; the onDo handler does the work, publishes the result on "policyEventQueue", clears the
 * overlay, detaches the window and nulls its field. Bulk actions repeat that pair once per policy,
 * taking one entry from the window's policy queue each round until it is empty. The active list
 * filter is kept in the session under LIST_FILTER_PARAM_KEY.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.FileSystemEntry;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DataProtectionPolicySpec;
import com.dalralin.backup.server.web.BaseController;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FileBrowserConstants;
import com.dalralin.backup.server.web.FrequencyUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.MultiLineMessageBox;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Messagebox;

public class Controller extends BaseController {			  
	static final long serialVersionUID = 1L;

	/**
	 * Log calls pass a message key as the first argument and the policy name as its parameter, the
	 * same keys used for the user-facing message boxes.
	 */
	private Logger logger = LoggerFactory.getLogger(Controller.class);
	
	
	/**
	 * Page paths given to Executions.createComponents to build each dialog. Each page is expected
	 * to produce the window class that the matching handler casts it to; a page with another root
	 * type fails at that cast.
	 */
	protected static final String CREATE_URL = "/Policy/new.zul";
	protected static final String EDIT_URL = "/Policy/edit.zul";
	protected static final String DELETE_URL = "/Policy/delete.zul";
	protected static final String DETAIL_URL = "/Policy/detail.zul";
	protected static final String POLICY_SETTINGS_URL = "/Policy/policy-settings.zul";
	protected static final String ADVANCED_POLICY_SETTINGS_URL = "/Policy/advanced-policy-settings.zul";
	protected static final String ARCHIVING_URL = "/Policy/archiving.zul";
	protected static final String FILE_AND_FOLDER_EXCLUDES_URL = "/Policy/file-and-folder-excludes.zul";
	protected static final String ADVANCED_EXCLUDES_URL = "/Policy/advanced-excludes.zul";
	protected static final String DATABASES_URL = "/Policy/databases.zul";
	protected static final String DISABLE_URL = "/Policy/disable.zul";
	protected static final String CONTROL_PANELS_URL = "/Policy/control-panels.zul";
	protected static final String ENABLE_MANY_URL = "/Policy/enable-many.zul";
	protected static final String DISABLE_MANY_URL = "/Policy/disable-many.zul";
	protected static final String DELETE_MANY_URL = "/Policy/delete-many.zul";
	protected static final String BULK_EDIT_URL = "/Policy/bulk-edit.zul";
	protected static final String BASIC_FILTER_URL = "/Policy/basic-filter.zul";
	protected static final String ADVANCED_FILTER_URL = "/Policy/advanced-filter.zul";
			
	
	
	/**
	 * Session-scope attribute key. The basic and advanced filter handlers both store their
	 * PolicyListFilter under it, so a newer filter of either kind replaces the older one.
	 * onClearFilter removes it.
	 */
	protected static final String LIST_FILTER_PARAM_KEY = "policyListFilter";
	
	/**
	 * Each window field holds the open dialog for one action. The setup handler sets it. For
	 * create, edit and the filters, the later handlers throw IllegalStateException while it is
	 * null. The onDo handler detaches the dialog and resets the field to null.
	 */
	protected CreateWindow createWindow;
	protected EditWindow editWindow;
	protected DetailWindow detailWindow;
	/**
	 * SelectedPolicyWindow carries one SelectableDPPInfo between its setup handler and its onDo
	 * handler. deleteWindow and disableWindow read the row back from it instead of from the event.
	 */
	protected SelectedPolicyWindow deleteWindow;
	
	protected SelectedPolicyWindow runNowWindow;
	protected SelectedPolicyWindow enableWindow;
	protected SelectedPolicyWindow disableWindow;
	
	/**
	 * These bulk windows, and bulkEditWindow, hold the policies of one bulk action. Their
	 * getPolicies() result is consumed as a queue: element() reads the head for the busy message,
	 * pop() removes it in the onDo handler.
	 */
	protected SelectedPoliciesWindow bulkEnableWindow;
	protected SelectedPoliciesWindow bulkDisableWindow;
	protected SelectedPoliciesWindow bulkDeleteWindow;
	protected  BulkEditWindow bulkEditWindow;

	protected  BasicFilterWindow basicFilterWindow;
	protected  AdvancedFilterWindow advancedFilterWindow;

	
	
	/**
	 * A DPPInfo row with a selection flag for the policy list. It can be built empty and filled by
	 * setters (as onDoCreate and onDoEdit do), built from a TaskInstance through the DPPInfo
	 * constructor, or built by copying another DPPInfo field by field.
	 */
	public static class SelectableDPPInfo extends DPPInfo {
		static final long serialVersionUID = 1L;
		
		/**
		 * Defaults to false for every constructor except the two-argument one. It is a boxed
		 * Boolean, so setSelected(null) is accepted.
		 */
		protected Boolean selected = false;
		/**
		 * The source row. Only the copy constructor and setDPPInfo set it; rows built empty or
		 * from a TaskInstance leave it null.
		 */
		protected DPPInfo dppInfo;
		public SelectableDPPInfo() {
			
		}
		public SelectableDPPInfo(TaskInstance taskInstance) {
			super(taskInstance);
		}
		/**
		 * Copies each listed DPPInfo field from the source. A field added to DPPInfo but not
		 * listed here stays at its default in the copy.
		 */
		public SelectableDPPInfo(DPPInfo dppInfo) {
			this.dppInfo = dppInfo;
			
			this.agent = dppInfo.getAgent();
			this.crontabEntry = dppInfo.getCrontabEntry();
			this.description = dppInfo.getDescription();
			this.enabled =  dppInfo.getEnabled();
			this.forceMD5 = dppInfo.getForceMD5(); 
			this.skipAllVSSWriters = dppInfo.getSkipAllVSSWriters();
			this.frequencyType = dppInfo.getFrequencyType();
			this.lastEditedBy = dppInfo.getLastEditedBy(); 
			this.lastEditedOn = dppInfo.getLastEditedOn();
			this.lastExecutionTime = dppInfo.getLastExecutionTime();
			this.name = dppInfo.getName();
			this.nextExecutionTime = dppInfo.getNextExecutionTime();
			this.pointer = dppInfo.getPointer();
			this.recoveryPointLimit = dppInfo.getRecoveryPointLimit();
			this.rotationType = dppInfo.getRotationType();
			this.taskInstanceID = dppInfo.getTaskInstanceID();
			this.taskScheduleID = dppInfo.getTaskScheduleID(); 
			this.excludeKnownDiskSafes = dppInfo.getExcludeKnownDiskSafes();
			this.hourlyArchiveTaskInstanceID = dppInfo.getHourlyArchiveTaskInstanceID();
			this.hourlyArchiveTaskScheduleID = dppInfo.getHourlyArchiveTaskScheduleID();
			this.hourlyArchiveEnabled =dppInfo.getHourlyArchiveEnabled();
			this.hourlyArchiveCrontabEntry = dppInfo.getHourlyArchiveCrontab();
			this.hourlyArchivePointLimit = dppInfo.getHourlyArchivePointLimit();
			this.dailyArchiveTaskInstanceID = dppInfo.getDailyArchiveTaskInstanceID();
			this.dailyArchiveTaskScheduleID = dppInfo.getDailyArchiveTaskScheduleID();
			this.dailyArchiveEnabled = dppInfo.getDailyArchiveEnabled();
			this.dailyArchiveCrontabEntry = dppInfo.getDailyArchiveCrontab();
			this.dailyArchivePointLimit = dppInfo.getDailyArchivePointLimit();
			this.weeklyArchiveTaskInstanceID = dppInfo.getWeeklyArchiveTaskInstanceID();
			this.weeklyArchiveTaskScheduleID = dppInfo.getWeeklyArchiveTaskScheduleID();
			this.weeklyArchiveEnabled = dppInfo.getWeeklyArchiveEnabled();
			this.weeklyArchiveCrontabEntry = dppInfo.getWeeklyArchiveCrontab();
			this.weeklyArchivePointLimit = dppInfo.getWeeklyArchivePointLimit();
			this.monthlyArchiveTaskInstanceID = dppInfo.getMonthlyArchiveTaskInstanceID();
			this.monthlyArchiveTaskScheduleID = dppInfo.getMonthlyArchiveTaskScheduleID();
			this.monthlyArchiveEnabled = dppInfo.getMonthlyArchiveEnabled();
			this.monthlyArchiveCrontabEntry = dppInfo.getMonthlyArchiveCrontab();
			this.monthlyArchivePointLimit = dppInfo.getMonthlyArchivePointLimit();
			this.controlPanelInstances = dppInfo.getControlPanelInstances();
		}
		/**
		 * Runs the full copy first, then overrides the default selection flag.
		 */
		public SelectableDPPInfo(DPPInfo dppInfo, Boolean selected) {
			this(dppInfo);
			this.selected = selected;
		}
		public Boolean getSelected() {
			return selected;
		}
		public void setSelected(Boolean selected) {
			this.selected = selected;
		}
		public DPPInfo getDPPInfo() {
			return dppInfo;
		}
		public void setDPPInfo(DPPInfo dppInfo) {
			this.dppInfo = dppInfo;
		}
		
		
		/**
		 * Identity ignores selection and every data field; only the task instance ID and task
		 * schedule ID decide. Example: instance A with schedule S against instance A with schedule
		 * S is equal. Instance A with S against instance A with no schedule is not equal, rejected
		 * by the null checks. Instance A against instance B is never equal.
		 */
		public boolean equals(Object obj) {
			if( obj == null) {
				return false;
			}
			
			if(!(obj instanceof SelectableDPPInfo)) {
				return false;
			}
			
			SelectableDPPInfo o =  (SelectableDPPInfo) obj; 
			
			// These two checks reject the case where exactly one side has a schedule ID. The later
			// schedule comparison therefore only sees both IDs null or both IDs set.
			if(o.getTaskScheduleID() == null && this.taskScheduleID != null) {
				return false;
			}
			if(o.getTaskScheduleID() != null && this.taskScheduleID == null) {
				return false;
			}
			
			// The argument's instance ID is the receiver of equals here, compared against this
			// row's field.
			if( !o.getTaskInstanceID().equals(taskInstanceID)) {
				return false;
			}
			// both schedule IDs null counts as a match
			if( o.getTaskScheduleID() != null && !o.getTaskScheduleID().equals(taskScheduleID)) {
				return false;
			}

			return true;
		}
		
		
	}	

	
	 /**
	  * Accessors returning the shared ascending and descending comparators from
	  * FileBrowserConstants, for access time, file name, modify time and size. Callers get the
	  * same comparator instances rather than new ones.
	  */
	 public Comparator<FileSystemEntry> getAccessTimeAscComp() {
		 return FileBrowserConstants.ACCESS_TIME_ASC_COMPARATOR;
		}
		
		 public Comparator<FileSystemEntry> getAccessTimeDscComp() {
			 return FileBrowserConstants.ACCESS_TIME_DSC_COMPARATOR;
		}
		
		 public Comparator<FileSystemEntry> getFileNameAscComp() {
			 return FileBrowserConstants.FILE_NAME_ASC_COMPARATOR;
		 }
		 public Comparator<FileSystemEntry> getFileNameDscComp() {
			 return FileBrowserConstants.FILE_NAME_DSC_COMPARATOR;
		 }
		 public Comparator<FileSystemEntry> getModifyTimeAscComp() {
			return FileBrowserConstants.MODIFY_TIME_ASC_COMPARATOR;
		}
		public Comparator<FileSystemEntry> getModifyTimeDscComp() {
			return FileBrowserConstants.MODIFY_TIME_DSC_COMPARATOR;
		}
		public Comparator<FileSystemEntry> getSizeAscComp() {
			return FileBrowserConstants.SIZE_ASC_COMPARATOR;
		}
		public Comparator<FileSystemEntry> getSizeDscComp() {
			return FileBrowserConstants.SIZE_DSC_COMPARATOR;
		}	
	
	/**
	 * Builds a fresh, sorted list on each call. A superuser gets every Agent entity. Any other
	 * user gets only the agents that UserFacade reports as carrying policy permissions for them.
	 * Sorting relies on Agent's natural ordering.
	 */
	public List<Agent> getAgents() {
		List<Agent> agents = new  ArrayList<Agent>();
		
		// Assumes a user is logged into the session; isSuperUser is called on the result without a
		// null check.
		User currentUser = SessionUtil.getCurrentUser();
		
		if(  currentUser.isSuperUser()) {
			agents.addAll( EntityManagerFacade.findAll( Agent.class ) );
		}else {
			agents.addAll(UserFacade.getAgentsWithPolicyPermissions(currentUser));
		}
		Collections.sort(agents);
		return agents;
	}	

	/**
	 * Only when a component with ID "editWindow" exists on the desktop is the pointer of the
	 * page-scope "selectedDPPInfo" row used. Otherwise the pointer stays null, and the overload
	 * below returns an empty list.
	 */
	public List<DiskSafePointer> getAvailableDiskSafes() {
		DiskSafePointer selectedPointer = null;
		if(WebUtil.getComponentById(desktop, "editWindow") != null) {
			SelectableDPPInfo dppInfo = (SelectableDPPInfo) pageScope.get("selectedDPPInfo");
			selectedPointer = dppInfo.getPointer();			
		}
		
		return getAvailableDiskSafes(selectedPointer);
	}
	
	/**
	 * Returns a placeholder first, then the agent's pointers that are open or equal to the given
	 * one, in the order the facade returns them. Example: the agent has pointers P1 (closed, the
	 * policy's own), P2 (open) and P3 (closed); the result is placeholder, P1, P2. A null pointer
	 * yields an empty list with no placeholder.
	 */
	public List<DiskSafePointer> getAvailableDiskSafes(DiskSafePointer pointer) {
		List<DiskSafePointer> avail = new ArrayList<DiskSafePointer>();

		if( pointer == null) {
			return avail;
		}
		
		// The list is limited to the agent that owns the given pointer, so a policy can only be
		// offered disk safes of its own agent.
		Agent agent =  pointer.getAgent();

		// The placeholder has a null ID and a localized "select a disk safe" description, so a
		// dropdown can show a no-choice entry at index 0.
		DiskSafePointer nullPointer = new DiskSafePointer(null);
		nullPointer.setDescription( ELFunctions.getLabel("Labels.UI.select-a-disk-safe") );
		avail.add(nullPointer);
		
		List<DiskSafePointer> pointers = DiskSafeFacade.getDiskSafePointers(agent);
		
		// open disk safes, plus the one currently selected
		for(DiskSafePointer dsp : pointers) {
			if( dsp.isOpen() || ( pointer != null && dsp.equals(pointer) )) {
				avail.add(dsp);
			}
		}
		
		return avail;
	}	
	
	/**
	 * Every stored DiskSafePointer, with no filtering by agent or open state.
	 */
	public List<DiskSafePointer> getAllDiskSafes() {
		 return EntityManagerFacade.findAllPOJO(DiskSafePointer.class);
	}	

	 
	/**
	 * Wraps FrequencyUtil's frequency types in a ListModelList for a ZK list or combo box. The
	 * other frequency getters return FrequencyUtil's lists directly.
	 */
	public ListModel getFrequencyTypes() {
		return new ListModelList( FrequencyUtil.getFrequencyTypes(), true);
	}
	
	public List<Integer> getMinutelyValues() {
		return FrequencyUtil.getMinutelyValues();
		
	}
	
	public List<Integer> getMinutesOfHour() {
		return FrequencyUtil.getMinutesOfHour();
		
	}
	public List<Integer> getHoursOfDay() {
		return FrequencyUtil.getHoursOfDay();
		
	}	
	public List<FrequencyUtil.StringInteger> getDaysOfWeek() {
		return FrequencyUtil.getDaysOfWeek();
	}	
	public List<FrequencyUtil.StringInteger> getDaysOfMonth() {
		return FrequencyUtil.getDaysOfMonth();
	}
	
	
	/**
	 * Builds the create dialog as a top-level window (null parent) and shows it highlighted. Any
	 * earlier createWindow reference is overwritten, not detached.
	 */
	public void onCreateSetup() {
		createWindow = (CreateWindow) Executions.createComponents(CREATE_URL, null, null);
		createWindow.setMaximizable(true);
		createWindow.doHighlighted();
	}
	/**
	 * validate() runs before anything else, so the busy overlay and the echo are reached only if
	 * it returns normally.
	 */
	public void onCreatePolicy() {
		if(createWindow == null) {
			throw new IllegalStateException("CreateWindow object is not available");
		}
		createWindow.validate();
		
		Clients.showBusy( ELFunctions.getMessage("Messages.UI.creating-policy"));
		// Echoing sends onDoCreate back through the client. The busy message is rendered in the
		// browser before the slow creation work starts in the next request.
		Events.echoEvent("onDoCreate", createWindow, null);
	}
	/**
	 * Assembles a new policy row from the dialog and asks TaskFacade to create it with the current
	 * user, the file/folder selection, the advanced excludes and the database instances. On
	 * success it announces the policy, shows a confirmation and, if requested, queues an immediate
	 * run. On TaskException it clears the overlay and shows an error.
	 */
	public void onDoCreate() {
		if(createWindow == null) {
			throw new IllegalStateException("CreateWindow object is not available");
		}
		
		UUID diskSafeID = createWindow.getSelectedDiskSafeID();
		// The agent is taken from the chosen disk safe's pointer, so the policy always belongs to
		// the agent that owns that disk safe. An ID with no stored pointer leaves pointer null.
		DiskSafePointer pointer = (DiskSafePointer) EntityManagerFacade.findPOJO( DiskSafePointer.class, diskSafeID);
		
		String name = createWindow.getPolicyName();
		FileBrowserSelectionModel fileAndFolderExcludes = createWindow.getExcludesSelectionModel();
		List<FileExclusion> advancedExcludes = createWindow.getAdvancedExcludes();
		List<DatabaseInstanceSpec> databaseInstances= createWindow.getDatabaseInstances();
		
		SelectableDPPInfo info = new SelectableDPPInfo();
		info.setAgent(  pointer.getAgent() );
		info.setPointer( pointer );
		info.setEnabled(  createWindow.getEnabled() );
		info.setName( createWindow.getPolicyName() );
		info.setDescription( createWindow.getDescription() );
		info.setRecoveryPointLimit( createWindow.getRecoveryPointLimit() );
		info.setForceMD5( createWindow.getForceMD5() );
		info.setExcludeKnownDiskSafes( createWindow.getExcludeKnownDiskSafes() );
		info.setSkipAllVSSWriters(  createWindow.getSkipAllVSSWriters() );
		info.setFrequencyType(  createWindow.getFrequencyType() );
		info.setCrontabEntry(  createWindow.getFrequencyCrontabEntry() );
		// The dialog's control panel instances are copied into a new HashSet, so duplicates
		// collapse and later changes to the dialog's collection do not reach the row.
		info.setControlPanelInstances(  new HashSet<>( createWindow.getControlPanelInstances() ) );
		
			
		// Each archive tier is filled in only when the dialog enables it. A disabled tier keeps
		// the empty row's defaults for its flag, crontab and point limit.
		if(createWindow.getHourlyArchiveEnabled()) {
			info.setHourlyArchiveEnabled( true );
			info.setHourlyArchiveCrontab( createWindow.getHourlyArchiveCrontabEntry() );
			info.setHourlyArchivePointLimit( createWindow.getHourlyArchivePointLimit() );
		}
		if(createWindow.getDailyArchiveEnabled()) {
			info.setDailyArchiveEnabled( true );
			info.setDailyArchiveCrontab(  createWindow.getDailyArchiveCrontabEntry() );
			info.setDailyArchivePointLimit( createWindow.getDailyArchivePointLimit() );
		}
		if(createWindow.getWeeklyArchiveEnabled()) {
			info.setWeeklyArchiveEnabled( true);
			info.setWeeklyArchiveCrontab(  createWindow.getWeeklyArchiveCrontabEntry() );
			info.setWeeklyArchivePointLimit( createWindow.getWeeklyArchivePointLimit() );
		}					
		if(createWindow.getMonthlyArchiveEnabled()) {
			info.setMonthlyArchiveEnabled( true );
			info.setMonthlyArchiveCrontab(  createWindow.getMonthlyArchiveCrontabEntry() );
			info.setMonthlyArchivePointLimit( createWindow.getMonthlyArchivePointLimit() );
		}		
		
		
		try {
			DPPInfo created = TaskFacade.createDataProtectionPolicy(info, SessionUtil.getUserSessionSettings().getUser(), fileAndFolderExcludes, advancedExcludes, databaseInstances);
			// An application-scope queue, created on first use, is shared by all sessions of the
			// web application. Every subscribed page, not only this user's, receives
			// onPolicyCreated.
			EventQueues.lookup("policyEventQueue", EventQueues.APPLICATION, true)
			.publish(new Event("onPolicyCreated", null, new SelectableDPPInfo(created)));
			
			Clients.clearBusy();
			
			logger.info("Messages.UI.successfully-created-policy", name);
			
			try {
				Messagebox.show( ELFunctions.getMessageWithParams("Messages.UI.successfully-created-policy", name), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// The run is posted rather than called directly, so onRunNow handles it after this
			// handler finishes. Its row carries the schedule ID returned by the facade.
			if(createWindow.getRunImmediately()) {
				Events.postEvent("onRunNow", createWindow, new SelectableDPPInfo(created) );
			}
			
			
		}catch(TaskException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-create-policy");
		}
		// Detach and reset happen after both success and TaskException, so a failed create also
		// closes the dialog. Any other exception propagates and leaves the window open.
		createWindow.detach();
		createWindow = null;

	}

	/**
	 * Only one edit dialog is kept: an existing one is detached before the new one is built. The
	 * row's task instance is loaded and its stored "dataProtectionPolicySpec" supplies the
	 * excludes and database instances shown in the dialog.
	 */
	public void onEditSetup(Event evt) {
		SelectableDPPInfo dppInfo = (SelectableDPPInfo) evt.getData();
		
		if(editWindow != null) {
			editWindow.detach();
			editWindow = null;
		}
		editWindow = (EditWindow) Executions.createComponents(EDIT_URL, null, null);
		
		
		DiskSafeTaskInstance instance = (DiskSafeTaskInstance) EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, dppInfo.getTaskInstanceID());
		DataProtectionPolicySpec spec = (DataProtectionPolicySpec) TaskFacade.getTaskInstanceDataValue(instance, "dataProtectionPolicySpec");
		
		editWindow.setDPPInfo(dppInfo);
		editWindow.setExcludesSelectionModel( spec.getFileAndFolderExcludes() );
		List<FileExclusion> advancedExcludes = spec.getAdvancedExcludes();
		
		// A spec with no advanced excludes gets an empty list, so the dialog never receives null
		// there.
		if( advancedExcludes == null) {
			advancedExcludes = new ArrayList<FileExclusion>();
		}
		editWindow.setAdvancedExcludes( advancedExcludes );
		editWindow.setDatabaseInstances( spec.getDatabaseInstances() );
		editWindow.setMaximizable(true);
		editWindow.doHighlighted();

	}
	
	/**
	 * Same validate, busy and echo sequence as onCreatePolicy, leading to onDoEdit.
	 */
	public void onEdit() {
		if(editWindow == null) {
			throw new IllegalStateException("EditWindow object is not available");
		}
		editWindow.validate();
		
		Clients.showBusy( ELFunctions.getMessage("Messages.UI.saving-changes"));
		Events.echoEvent("onDoEdit", editWindow, null);
		
	}	
	/**
	 * Rebuilds a policy row from the edited dialog and hands it to
	 * TaskFacade.editDataProtectionPolicy. The task instance is reloaded by the original row's ID,
	 * and its ID becomes the row's task instance ID. A new disk safe choice also changes the row's
	 * agent.
	 */
	public void onDoEdit() {
		if(editWindow == null) {
			throw new IllegalStateException("EditWindow object is not available");
		}		
		DiskSafeTaskInstance taskInstance = (DiskSafeTaskInstance) EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, editWindow.getDPPInfo().getTaskInstanceID());
		DiskSafePointer pointer = (DiskSafePointer) EntityManagerFacade.findPOJO( DiskSafePointer.class, editWindow.getSelectedDiskSafeID());
		FileBrowserSelectionModel fileAndFolderExcludes = editWindow.getExcludesSelectionModel();
		List<FileExclusion> advancedExcludes = editWindow.getAdvancedExcludes();
		List<DatabaseInstanceSpec> databaseInstances = editWindow.getDatabaseInstances();

			
		SelectableDPPInfo info = new SelectableDPPInfo();
		info.setEnabled(  editWindow.getEnabled() );
		info.setName(editWindow.getPolicyName());
		info.setDescription(editWindow.getDescription());
		info.setRecoveryPointLimit(editWindow.getRecoveryPointLimit());
		info.setForceMD5(editWindow.getForceMD5());
		info.setSkipAllVSSWriters( editWindow.getSkipAllVSSWriters() );
		info.setCrontabEntry( editWindow.getFrequencyCrontabEntry() );	
		info.setPointer( pointer );
		info.setTaskInstanceID( taskInstance.getId() );
		info.setFrequencyType(  editWindow.getFrequencyType() );
		info.setAgent( pointer.getAgent() );
		info.setControlPanelInstances(  new HashSet<>(editWindow.getControlPanelInstances()) );
		
		// The existing archive task instance IDs are carried over from the original row for each
		// tier, whether or not the tier stays enabled. The enabled flag, crontab and limit are set
		// only for tiers still enabled.
		info.setHourlyArchiveTaskInstanceID(  editWindow.getDPPInfo().getHourlyArchiveTaskInstanceID() );
		if(editWindow.getHourlyArchiveEnabled()) {
			info.setHourlyArchiveEnabled(true);
			info.setHourlyArchiveCrontab(  editWindow.getHourlyArchiveCrontabEntry() );
			info.setHourlyArchivePointLimit(  editWindow.getHourlyArchivePointLimit() );
		}
		info.setDailyArchiveTaskInstanceID( editWindow.getDPPInfo().getDailyArchiveTaskInstanceID() );
		if(editWindow.getDailyArchiveEnabled()) {
			info.setDailyArchiveEnabled(true);
			info.setDailyArchiveCrontab( editWindow.getDailyArchiveCrontabEntry() );
			info.setDailyArchivePointLimit( editWindow.getDailyArchivePointLimit() );
		}		
		info.setWeeklyArchiveTaskInstanceID( editWindow.getDPPInfo().getWeeklyArchiveTaskInstanceID() );
		if(editWindow.getWeeklyArchiveEnabled()) {
			info.setWeeklyArchiveEnabled(true);
			info.setWeeklyArchiveCrontab( editWindow.getWeeklyArchiveCrontabEntry() );
			info.setWeeklyArchivePointLimit( editWindow.getWeeklyArchivePointLimit() );
		}							
		info.setMonthlyArchiveTaskInstanceID( editWindow.getDPPInfo().getMonthlyArchiveTaskInstanceID() );
		if(editWindow.getMonthlyArchiveEnabled()) {
			info.setMonthlyArchiveEnabled(true);
			info.setMonthlyArchiveCrontab( editWindow.getMonthlyArchiveCrontabEntry() );
			info.setMonthlyArchivePointLimit( editWindow.getMonthlyArchivePointLimit() );
		}		
		try {
			DPPInfo editedInfo =  TaskFacade.editDataProtectionPolicy(info, SessionUtil.getUserSessionSettings().getUser(), fileAndFolderExcludes, advancedExcludes, databaseInstances);
			// The published row is built from what the facade returned, not from the assembled
			// input. This row, which carries the schedule ID, is also the one posted to onRunNow.
			SelectableDPPInfo merged = new SelectableDPPInfo(editedInfo);
			EventQueues.lookup("policyEventQueue", EventQueues.APPLICATION, true)
				.publish(new Event("onPolicyUpdated", null, merged));
						
			if(editWindow.getRunImmediately()) {
				Events.postEvent("onRunNow", editWindow, merged);
			}
			Clients.clearBusy();
			
		}catch(TaskException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-edit-policy");
		}
		// As in onDoCreate, the dialog is closed on both success and TaskException.
		editWindow.detach();
		editWindow = null;

	}	
	
	/**
	 * Opens the delete confirmation dialog for the row in the event data. Deletion itself waits
	 * for onDeletePolicy.
	 */
	public void onDeleteSetup(Event evt) {
		SelectableDPPInfo dppInfo = (SelectableDPPInfo) evt.getData();
		deleteWindow = (SelectedPolicyWindow) Executions.createComponents(DELETE_URL, null, null);
		deleteWindow.setDPPInfo(dppInfo);
		deleteWindow.setMaximizable(true);
		deleteWindow.doHighlighted();	
	}
	
	/**
	 * No validation step here; the busy overlay is shown and onDoDelete is echoed so the overlay
	 * renders first.
	 */
	public void onDeletePolicy() {
		if(deleteWindow == null) {
			throw new IllegalStateException("Delete window object is not available");
		}
		Clients.showBusy( ELFunctions.getMessage("Messages.UI.deleting-policy"));
		Events.echoEvent("onDoDelete", deleteWindow, null);
	}
	/**
	 * Removes the policy through TaskFacade. It publishes onPolicyDeleted with the same row object
	 * the dialog was given, whose identity is its task instance and schedule IDs.
	 */
	public void onDoDelete() {
		if(deleteWindow == null) {
			throw new IllegalStateException("Delete window object is not available");
		}		
		
		SelectableDPPInfo dppInfo = deleteWindow.getDPPInfo();
		
		try {
			TaskFacade.removeDataProtectionPolicy(dppInfo);
			EventQueues.lookup("policyEventQueue", EventQueues.APPLICATION, true)
				.publish(new Event("onPolicyDeleted", null, dppInfo));
			
			Clients.clearBusy();
		}catch(TaskException ex) {
			Clients.clearBusy();
			showErrorBox(ex,"Errors.UI.could-not-delete-policy");
		}
		deleteWindow.detach();
		deleteWindow = null;
	}	
	
	/**
	 * Event data must be a row with a task schedule ID. If the policy's task is already running,
	 * an error box is shown instead of launching a second run. Otherwise the schedule is launched
	 * and the task instance is reloaded so the published row reflects the stored state after
	 * launch.
	 */
	public void onRunNow(Event evt) {
		SelectableDPPInfo dppInfo = (SelectableDPPInfo) evt.getData();
		
		TaskSchedule schedule = (TaskSchedule) EntityManagerFacade.findPOJO( TaskSchedule.class, dppInfo.getTaskScheduleID());
				
		if(TaskFacade.isTaskRunning( schedule.getTaskInstance() )) {
			// clearBusy is called on both branches, so a busy overlay left by an earlier handler
			// is removed either way.
			Clients.clearBusy();
			showErrorBox("Messages.UI.unable-to-schedule-task", schedule.getTaskInstance().getName());
		}else {
			
			TaskFacade.launchTask(schedule);
			
			DiskSafeTaskInstance taskInstance = (DiskSafeTaskInstance) EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class,  schedule.getTaskInstance().getId() );
			dppInfo = new SelectableDPPInfo(  taskInstance );
			EventQueues.lookup("policyEventQueue", EventQueues.APPLICATION, true)
				.publish(new Event("onPolicyUpdated", null, dppInfo));									
			
			Clients.clearBusy();
			
			try {
				MultiLineMessageBox.show( ELFunctions.getMessageWithParams("Messages.UI.successfully-scheduled-task", schedule.getTaskInstance().getName()), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE, true);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}				
		}
	}
	
	/**
	 * Schedules an immediate archive for each enabled tier of the row, in the order hourly, daily,
	 * weekly, monthly. Each tier has its own try block, so a TaskException on one tier shows its
	 * error and the later tiers are still attempted. The pointer is reloaded by ID before use.
	 */
	public void onArchiveNow(Event evt) {
		SelectableDPPInfo dppInfo = (SelectableDPPInfo) evt.getData();
		DiskSafePointer pointer = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, dppInfo.getPointer().getId());
		try {
			if( dppInfo.getHourlyArchiveEnabled()) {
				TaskFacade.scheduleArchiving( pointer, dppInfo, ArchivePoint.ArchiveType.HOURLY );
			}
		 
		}catch(TaskException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-schedule-archiving",
				ArchivePoint.ArchiveType.HOURLY);

		}

		try {
			if( dppInfo.getDailyArchiveEnabled() ) {
				TaskFacade.scheduleArchiving( pointer, dppInfo,  ArchivePoint.ArchiveType.DAILY );
			}

		}catch(TaskException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-schedule-archiving", 
				ArchivePoint.ArchiveType.DAILY );

		}
		try {
			if( dppInfo.getWeeklyArchiveEnabled() ) {
				TaskFacade.scheduleArchiving( pointer, dppInfo, ArchivePoint.ArchiveType.WEEKLY );
			}
  
		}catch(TaskException ex) {
			Clients.clearBusy();
			showErrorBox(ex,"Messages.UI.could-not-schedule-archiving", ArchivePoint.ArchiveType.WEEKLY );

		}
		try {
			if( dppInfo.getMonthlyArchiveEnabled() ) {
				TaskFacade.scheduleArchiving( pointer, dppInfo, ArchivePoint.ArchiveType.MONTHLY );
			}
		}catch(TaskException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-schedule-archiving", 
				ArchivePoint.ArchiveType.MONTHLY );
		}	
		// This block runs after all four tiers, whatever their outcome, so the success box follows
		// any error boxes shown above.
		Clients.clearBusy();
		try {
			Messagebox.show( 
					ELFunctions.getMessageWithParams("Messages.UI.archiving-scheduled"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}	
	

	/**
	 * Shows the selected policy in the details area. The component with ID "policyDetailsPanel" on
	 * the current desktop must exist and be a ZK Center. Its children are cleared so only one
	 * detail view is present, then a new detail window is built inside it with the row and the
	 * excludes from the stored spec.
	 */
	public void onPolicySelected(Event event) {
		SelectableDPPInfo dppInfo = (SelectableDPPInfo) event.getData();
		DiskSafeTaskInstance instance = (DiskSafeTaskInstance) EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, dppInfo.getTaskInstanceID());
		DataProtectionPolicySpec spec = (DataProtectionPolicySpec) TaskFacade.getTaskInstanceDataValue(instance,  "dataProtectionPolicySpec" );
				
		
		Component parent = WebUtil.getComponentById( Executions.getCurrent().getDesktop(), "policyDetailsPanel");
		// A missing panel raises IllegalArgumentException before any child is removed.
		if( parent == null ) {
			throw new IllegalArgumentException("Could not identify policy details panel");
		}
		Center center = (Center) parent;
		center.getChildren().clear();
		detailWindow = (DetailWindow) Executions.createComponents(DETAIL_URL, center, null);
		detailWindow.setDPPInfo(dppInfo);
		detailWindow.setExcludes(spec.getFileAndFolderExcludes(), spec.getAdvancedExcludes());
		
		
		
	}	
	
				
	/**
	 * Enables the policy's main schedule, then the archive schedule of each tier whose flag is set
	 * on the row. The flags come from the event's row, not from storage. The calls run in order; a
	 * TaskException stops the remaining ones and shows the error. On success the row is marked
	 * enabled in place and republished.
	 */
	public void onEnable(Event event) {
		SelectableDPPInfo info = (SelectableDPPInfo) event.getData();
		TaskSchedule schedule = (TaskSchedule) EntityManagerFacade.findPOJO( TaskSchedule.class, info.getTaskScheduleID());
		
		try {
			TaskFacade.enableTask(schedule);
			
			if( info.getHourlyArchiveEnabled() ) {
				TaskFacade.enableTask( info.getHourlyArchiveTaskScheduleID() );
			}
			if( info.getDailyArchiveEnabled() ) {
				TaskFacade.enableTask( info.getDailyArchiveTaskScheduleID() );
			}
			if( info.getWeeklyArchiveEnabled() ) {
				TaskFacade.enableTask( info.getWeeklyArchiveTaskScheduleID() );
			}
			if( info.getMonthlyArchiveEnabled() ) {
				TaskFacade.enableTask( info.getMonthlyArchiveTaskScheduleID() );
			}			
			
			logger.info("Errors.UI.successfully-enabled-policy", schedule.getTaskInstance().getName());
			
			info.setEnabled(true);

			EventQueues.lookup("policyEventQueue", EventQueues.APPLICATION, true)
				.publish(new Event("onPolicyUpdated", null, info));							
			
			Clients.clearBusy();
			
			try {
				Messagebox.show( 
						ELFunctions.getMessageWithParams("Errors.UI.successfully-enabled-policy", schedule.getTaskInstance().getName()), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
		
			
		}catch(TaskException ex) {	
			Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-enable-policy", schedule.getTaskInstance().getName());
		}		
		
		// Runs on the success path and after a TaskException, so the overlay is cleared in both.
		Clients.clearBusy();

	}

	/**
	 * Opens the disable confirmation dialog for the row in the event data. onDisable and
	 * onDoDisable read the row back from disableWindow.
	 */
	public void onDisableSetup(Event event) {
		SelectableDPPInfo policy = (SelectableDPPInfo) event.getData();
		disableWindow = (SelectedPolicyWindow) Executions.createComponents(DISABLE_URL, null, null);
		disableWindow.setMaximizable(true);
		disableWindow.setDPPInfo( policy );
		disableWindow.doHighlighted();

	}
	/**
	 * Reads the policy name from disableWindow for the busy message, so the dialog must still be
	 * open. The work is deferred to onDoDisable by echo.
	 */
	public void onDisable(Event event) {
		Clients.showBusy( 
				ELFunctions.getMessageWithParams("Messages.UI.disabling", disableWindow.getDPPInfo().getName()) );
		Events.echoEvent("onDoDisable", disableWindow, null);
	}
	/**
	 * Mirror of onEnable with disableTask: the main schedule first, then each archive tier whose
	 * flag is set on the row. The row is marked disabled in place and republished. The dialog is
	 * detached and its field reset on both success and TaskException.
	 */
	public void onDoDisable(Event event) {
		SelectableDPPInfo info = disableWindow.getDPPInfo();
		TaskSchedule schedule = (TaskSchedule) EntityManagerFacade.findPOJO( TaskSchedule.class, info.getTaskScheduleID());
		
		try {
			TaskFacade.disableTask(schedule);
			
			if( info.getHourlyArchiveEnabled() ) {
				TaskFacade.disableTask( info.getHourlyArchiveTaskScheduleID() );
			}
			if( info.getDailyArchiveEnabled() ) {
				TaskFacade.disableTask( info.getDailyArchiveTaskScheduleID() );
			}
			if( info.getWeeklyArchiveEnabled() ) {
				TaskFacade.disableTask( info.getWeeklyArchiveTaskScheduleID() );
			}
			if( info.getMonthlyArchiveEnabled() ) {
				TaskFacade.disableTask( info.getMonthlyArchiveTaskScheduleID() );
			}						
			
			logger.info("Errors.UI.successfully-disabled-policy", schedule.getTaskInstance().getName());
			
			// The dialog's row object itself is changed and published, so anything holding the
			// same reference sees enabled set to false.
			info.setEnabled(false);
			EventQueues.lookup("policyEventQueue", EventQueues.APPLICATION, true)
				.publish(new Event("onPolicyUpdated", null, info));							
			
			Clients.clearBusy();
			
			try {
				Messagebox.show( 
						ELFunctions.getMessageWithParams("Errors.UI.successfully-disabled-policy", schedule.getTaskInstance().getName()), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
		
			
		}catch(TaskException ex) {	
			Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-disable-policy", schedule.getTaskInstance().getName());
		}		
		disableWindow.detach();
		disableWindow = null;		
		Clients.clearBusy();

	}
	
	/**
	 * Starts the bulk enable without waiting for confirmation. The window is switched to
	 * overlapped mode and onBulkEnable is echoed at once. setMode declares InterruptedException,
	 * which is printed and ignored.
	 */
	public void onBulkEnableSetup(Event event) {
		// Unchecked cast: the event data must be a List of SelectableDPPInfo.
		List<SelectableDPPInfo> policies = (List<SelectableDPPInfo>) event.getData();
		bulkEnableWindow = (SelectedPoliciesWindow) Executions.createComponents(ENABLE_MANY_URL, null, null);
		bulkEnableWindow.setPolicies(policies);
		try {
			bulkEnableWindow.setMode("overlapped");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
		Events.echoEvent("onBulkEnable", bulkEnableWindow, null);
	}
	
	/**
	 * First half of one round: reads the head policy without removing it, shows its description in
	 * the busy overlay, then echoes onDoBulkEnable.
	 */
	public void onBulkEnable(Event evt) {			
		SelectableDPPInfo info = bulkEnableWindow.getPolicies().element();
		Clients.showBusy( 
				ELFunctions.getMessageWithParams("Messages.UI.enabling", info.getDescription()));	
		
		Events.echoEvent("onDoBulkEnable", bulkEnableWindow, null);
	}
	/**
	 * Second half of one round: removes the head policy and enables its main schedule. Archive
	 * schedules are not touched here, unlike onEnable. Example with three queued policies: the
	 * echo pair runs three times, and after the third pop the queue is empty, so the window closes
	 * and the overlay clears.
	 */
	public void onDoBulkEnable(Event event) {			
		SelectableDPPInfo info = bulkEnableWindow.getPolicies().pop();
		TaskSchedule schedule = (TaskSchedule) EntityManagerFacade.findPOJO( TaskSchedule.class, info.getTaskScheduleID());
		
		try {
			TaskFacade.enableTask(schedule);
			
			logger.info("Errors.UI.successfully-enabled-policy", schedule.getTaskInstance().getName());
			
			info.setEnabled(true);
			EventQueues.lookup("policyEventQueue", EventQueues.APPLICATION, true)
				.publish(new Event("onPolicyUpdated", null, info));										
		}catch(TaskException ex) {	
			// A failure shows an error box but does not stop the loop; the remaining queued
			// policies are still processed.
			Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-enable-policy", schedule.getTaskInstance().getName());
		}
		// keep echoing until every queued policy has been processed
		if( bulkEnableWindow.getPolicies().isEmpty() ) {
			bulkEnableWindow.detach();
			bulkEnableWindow = null;
			Clients.clearBusy();
		}else {
			Events.echoEvent("onBulkEnable", bulkEnableWindow, null);
		}
	}	
	
 
	
	/**
	 * Unlike bulk enable, this opens a highlighted confirmation dialog. The rounds start only when
	 * onBulkDelete is triggered.
	 */
	public void onBulkDeleteSetup(Event event) {
		List<SelectableDPPInfo> policies = (List<SelectableDPPInfo>) event.getData();
		bulkDeleteWindow = (SelectedPoliciesWindow) Executions.createComponents(DELETE_MANY_URL, null, null);
		bulkDeleteWindow.setMaximizable(true);
		bulkDeleteWindow.setPolicies(policies);
		bulkDeleteWindow.doHighlighted();
	}
	
	/**
	 * One round's first half: reads the head policy for the busy message, then echoes
	 * onDoBulkDelete.
	 */
	public void onBulkDelete(Event evt) {			
		SelectableDPPInfo info = bulkDeleteWindow.getPolicies().element();
		Clients.showBusy( 
				ELFunctions.getMessageWithParams("Messages.UI.deleting", info.getDescription()));	
		
		Events.echoEvent("onDoBulkDelete", bulkDeleteWindow, info.getTaskScheduleID().toString());
	}
	/**
	 * Removes the policy's TaskInstance directly through EntityManagerFacade, not through
	 * TaskFacade.removeDataProtectionPolicy as the single delete does, so failures arrive as
	 * PersistenceException. Each round pops one policy; the loop ends when the queue is empty.
	 */
	public void onDoBulkDelete(Event event) {			
		SelectableDPPInfo info = bulkDeleteWindow.getPolicies().pop();
		
		
		TaskInstance instance = (TaskInstance) EntityManagerFacade.findPOJO( TaskInstance.class, info.getTaskInstanceID());
		
		
		try {
			EntityManagerFacade.removePOJO( instance);
			logger.info("Errors.UI.successfully-deleted-policy", instance.getName());
			
			EventQueues.lookup("policyEventQueue", EventQueues.APPLICATION, true)
				.publish(new Event("onPolicyDeleted", null, info));											
		}catch(PersistenceException ex) {	
			Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-delete-policy", instance.getName());
		}
		// An empty queue ends the loop by closing the window and clearing the overlay. Otherwise
		// the next round starts with onBulkDelete.
		if( bulkDeleteWindow.getPolicies().isEmpty() ) {
			bulkDeleteWindow.detach();
			bulkDeleteWindow = null;
			Clients.clearBusy();
		}else {
			Events.echoEvent("onBulkDelete", bulkDeleteWindow, null);
		}
	}		

	/**
	 * Opens the bulk disable confirmation dialog holding the selected policies. The rounds start
	 * with onBulkDisable.
	 */
	public void onBulkDisableSetup(Event event) {
		List<SelectableDPPInfo> policies = (List<SelectableDPPInfo>) event.getData();
		bulkDisableWindow = (SelectedPoliciesWindow) Executions.createComponents(DISABLE_MANY_URL, null, null);
		bulkDisableWindow.setMaximizable(true);
		bulkDisableWindow.setPolicies(policies);
		bulkDisableWindow.doHighlighted();
	}
	
	/**
	 * Reads the head policy for the busy message without removing it, then echoes onDoBulkDisable.
	 */
	public void onBulkDisable(Event evt) {			
		SelectableDPPInfo info = bulkDisableWindow.getPolicies().element();
		Clients.showBusy( 
				ELFunctions.getMessageWithParams("Messages.UI.disabling", info.getDescription()));	
		
		Events.echoEvent("onDoBulkDisable", bulkDisableWindow, info.getTaskScheduleID().toString());
	}
	/**
	 * Removes the head policy and disables its main schedule only, marking the row disabled and
	 * republishing it. An error is shown per policy without ending the loop, which repeats until
	 * the queue is empty.
	 */
	public void onDoBulkDisable(Event event) {			
		SelectableDPPInfo info = bulkDisableWindow.getPolicies().pop();
		TaskSchedule schedule = (TaskSchedule) EntityManagerFacade.findPOJO( TaskSchedule.class, info.getTaskScheduleID());
		
		try {
			TaskFacade.disableTask(schedule);
			
			logger.info("Errors.UI.successfully-disabled-policy", schedule.getTaskInstance().getName());
			
			info.setEnabled(false);
			EventQueues.lookup("policyEventQueue", EventQueues.APPLICATION, true)
				.publish(new Event("onPolicyUpdated", null, info));										
		}catch(TaskException ex) {	
			Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-disable-policy", schedule.getTaskInstance().getName());
		}
		if( bulkDisableWindow.getPolicies().isEmpty() ) {
			bulkDisableWindow.detach();
			bulkDisableWindow = null;
			Clients.clearBusy();
		}else {
			Events.echoEvent("onBulkDisable", bulkDisableWindow, null);
		}
	}			

	
	/**
	 * Opens the bulk edit dialog with the selected policies. onValidateBulkEdit starts the rounds.
	 */
	public void onBulkEditSetup(Event event) {
		List<SelectableDPPInfo> policies = (List<SelectableDPPInfo>) event.getData();
		bulkEditWindow = (BulkEditWindow) Executions.createComponents(BULK_EDIT_URL, null, null);
		bulkEditWindow.setMaximizable(true);
		bulkEditWindow.setPolicies(policies);
		bulkEditWindow.doHighlighted();
	}
	/**
	 * Validation runs once for the whole batch, before the first round is echoed.
	 */
	public void onValidateBulkEdit(Event event) {
		bulkEditWindow.validate();
		Events.echoEvent("onBulkEdit", bulkEditWindow, null);
	}
	public void onBulkEdit(Event event) {			
		SelectableDPPInfo dppInfo = bulkEditWindow.getPolicies().element();
		Clients.showBusy( 
				ELFunctions.getMessageWithParams("Messages.UI.saving-changes-to-policy", dppInfo.getName()));
		
		Events.echoEvent("onDoBulkEdit", bulkEditWindow, null);
	}
	/**
	 * Changes only the recovery point limit of each queued policy. It reads the stored spec from
	 * the task instance, sets the limit plus the last-edited time and user, writes the spec back
	 * and merges the instance. The published row is built from the merged instance. The same limit
	 * from the dialog applies to every policy in the batch.
	 */
	public void onDoBulkEdit(Event event) {			
		SelectableDPPInfo dppInfo = bulkEditWindow.getPolicies().pop();
		DiskSafeTaskInstance taskInstance = (DiskSafeTaskInstance) EntityManagerFacade.findPOJO( DiskSafeTaskInstance.class, dppInfo.getTaskInstanceID());
		Integer recoveryPointLimit = bulkEditWindow.getRecoveryPointLimit();
		User user = SessionUtil.getUserSessionSettings().getUser();
		try {
			DataProtectionPolicySpec spec = (DataProtectionPolicySpec) TaskFacade.getTaskInstanceDataValue(taskInstance, "dataProtectionPolicySpec");
			
			spec.setRecoveryPointLimit(recoveryPointLimit);
			spec.setLastEdited( new Date() );
			spec.setLastEditedBy( user  );
			
			TaskFacade.setTaskInstanceData(taskInstance, "dataProtectionPolicySpec" , spec);
			// The merged instance returned by mergePOJO replaces the local reference, so the row
			// below is built from it rather than from the detached copy.
			taskInstance =  (DiskSafeTaskInstance) EntityManagerFacade.mergePOJO(taskInstance);
			SelectableDPPInfo merged = new SelectableDPPInfo(taskInstance);
			
			EventQueues.lookup("policyEventQueue", EventQueues.APPLICATION, true)
				.publish(new Event("onPolicyUpdated", null, merged));			
			
		}catch(PersistenceException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-save-changes-to-policy", dppInfo.getName());
		}
		if( bulkEditWindow.getPolicies().isEmpty() ) {
			bulkEditWindow.detach();
			bulkEditWindow = null;
			Clients.clearBusy();
		}else {
			Events.echoEvent("onBulkEdit", bulkEditWindow, null);
		}
	}		
	
	/**
	 * Opens the basic filter dialog; onBasicFilter and onDoBasicFilter then use basicFilterWindow.
	 */
	public void onBasicFilterSetup() {
		basicFilterWindow = (BasicFilterWindow) Executions.createComponents(BASIC_FILTER_URL, null, null);
		basicFilterWindow.setMaximizable(true);
		basicFilterWindow.doHighlighted();
	}
	
	/**
	 * Drops the stored filter and publishes onPolicyFilterChanged with no data. The queue is
	 * session-scoped, so only pages in this user's session are told.
	 */
	public void onClearFilter() {
		sessionScope.remove(LIST_FILTER_PARAM_KEY);
		EventQueues.lookup("policyEventQueue", EventQueues.SESSION, true)
			.publish(new Event("onPolicyFilterChanged", null, null));		
	}
	
	/**
	 * Validates the filter dialog, shows the busy overlay and echoes onDoBasicFilter so the
	 * overlay renders first.
	 */
	public void onBasicFilter() {
		if(basicFilterWindow == null) {
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}
		basicFilterWindow.validate();
		
		Clients.showBusy( 
				ELFunctions.getMessage("Messages.UI.filtering-list"));	

		Events.echoEvent("onDoBasicFilter", basicFilterWindow, null);	
	}
	/**
	 * Stores the dialog's filter in the session, replacing any earlier basic or advanced filter
	 * under the same key. It then notifies the session's policy pages and closes the dialog.
	 */
	public void onDoBasicFilter() {
		if(basicFilterWindow == null) {
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}		
		PolicyListFilter filter = basicFilterWindow.getListFilter();
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		 
		EventQueues.lookup("policyEventQueue", EventQueues.SESSION, true)
			.publish(new Event("onPolicyFilterChanged", null, null));		
		
		Clients.clearBusy();
		
		basicFilterWindow.detach();
		basicFilterWindow = null;
	}	
	/**
	 * Opens the advanced filter dialog; onAdvancedFilter and onDoAdvancedFilter then use
	 * advancedFilterWindow.
	 */
	public void onAdvancedFilterSetup() {
		advancedFilterWindow = (AdvancedFilterWindow) Executions.createComponents(ADVANCED_FILTER_URL, null, null);
		advancedFilterWindow.setMaximizable(true);
		advancedFilterWindow.doHighlighted();
	}
	/**
	 * Same validate, busy and echo sequence as onBasicFilter, leading to onDoAdvancedFilter.
	 */
	public void onAdvancedFilter() {
		if(advancedFilterWindow == null) {
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}
		advancedFilterWindow.validate();
		
		Clients.showBusy( 
				ELFunctions.getMessage("Messages.UI.filtering-list"));	

		Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);		
	}
	/**
	 * Shares LIST_FILTER_PARAM_KEY with the basic filter, so only one filter of either kind is
	 * active per session at a time.
	 */
	public void onDoAdvancedFilter() {
		if(advancedFilterWindow == null) {
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}		
		PolicyListFilter filter = advancedFilterWindow.getListFilter();
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		EventQueues.lookup("policyEventQueue", EventQueues.SESSION, true)
			.publish(new Event("onPolicyFilterChanged", null, null));		
		
		Clients.clearBusy();
		
		advancedFilterWindow.detach();
		advancedFilterWindow = null;		
	}
}
