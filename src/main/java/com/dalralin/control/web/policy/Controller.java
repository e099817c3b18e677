/*
 * Backs the policy pages of a ZK web UI. It opens sub-windows from ZUL pages, validates their
 * input and turns it into actions. Filtering stores a PolicyListFilter in session scope and
 * publishes "onPolicyFilterChanged" on the session-scoped "policyEventQueue" so that listening
 * components can reload. Creating builds a dispatcher Policy from the create window's values and
 * sends it to the DCC dispatcher. Each long action runs in two phases: a handler validates, shows
 * a busy message and echoes an event, and the echoed handler does the work, clears the busy
 * message and detaches the window. SelectablePolicy wraps a stored policy, its cache entry and the
 * editable schedule and option state used by lists and forms.
 */
package com.dalralin.control.web.policy;

import com.dalralin.backup.server.om.entity.ArchiveScheduleInfo;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.om.pojo.MergeSchedule;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.cache.PolicyCache;
import com.dalralin.control.cache.PolicyCachePOJO;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.facade.PolicyFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.BaseController;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.backup.server.web.pickers.triggers.AfterReplicationTrigger;
import com.dalralin.backup.server.web.pickers.triggers.DailyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.FrequencyPayload;
import com.dalralin.backup.server.web.pickers.triggers.HourlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.MinutelyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.MonthlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.OnDemandTrigger;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;
import com.dalralin.backup.server.web.pickers.triggers.WeeklyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.YearlyTrigger;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherException;
import com.dalralin.web.dispatcher.DispatcherFactory;
import com.dalralin.web.dispatcher.pojo.Policy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;

/**
 * Holds the open sub-window between its setup, validate and do phases; sessionScope, used for the
 * list filter, comes from BaseController.
 */
public class Controller extends BaseController 
{
	static final long serialVersionUID = 1L;
	
	/**
	 * Model for one policy row or form. Display values such as name, description and disk safe are
	 * read live from the wrapped stored policy, run state is read from a cached snapshot, and
	 * schedules and options are held in its own fields. Equality and hashing use only the wrapped
	 * policy. Sorting is by name with null names last.
	 */
	public static class SelectablePolicy implements Comparable<SelectablePolicy>, Serializable {
		static final long serialVersionUID = 1L;
		/**
		 * Boxed; the private constructor sets it to false, and the two-argument constructor may
		 * set it to any Boolean, including null.
		 */
		protected Boolean selected;
		protected com.dalralin.control.dao.pojo.Policy policy;
		/**
		 * May be null; every getter that reads it falls back to null, UNKNOWN or an empty set
		 * instead of throwing.
		 */
		protected PolicyCachePOJO cacheEntry;
		
		// Schedule settings
		protected FrequencyType dppFrequencyType;
		/**
		 * The DPP and merge frequency/crontab pairs are filled only by the dispatcher-Policy
		 * constructor; the stored-policy constructors leave them null.
		 */
		protected FrequencyType mergeFrequencyType;
		protected CrontabEntry dppCrontabEntry;
		protected CrontabEntry mergeCrontabEntry;
		
		// Archive Scheduling
		protected boolean archiveEnabled;
		/**
		 * Defaults to 10 from the private constructor unless the dispatcher-Policy constructor
		 * overwrites it.
		 */
		protected Integer recoveryPointLimit;
		protected List<ArchiveScheduleInfo> archiveSchedules;
		
		// Advanced options
		protected boolean forceMD5;
		protected boolean verifyChecksums;
		protected boolean multiVolumeSnapshot;
		protected boolean backupAllSQLServerInstances;
		protected boolean skipAllVSSWriters;
		
		protected String backingFileLocation;
		/**
		 * Set only by the dispatcher-Policy constructor or its setter; otherwise null.
		 */
		protected Agent.AgentOSType agentOSType;
		
		protected Set<Policy.ControlPanelInstance> controlPanelInstances;
		protected Set<Policy.DatabaseInstance> databaseInstances;
		
		// Advanced exclude rules
		private FileBrowserSelectionModel fileBrowserSelectionModel;
		private List<FileExclusion> advancedExclusions;
		
		/**
		 * Kept in step with mergeFrequencyType and mergeCrontabEntry by setMergeSchedule, but not
		 * by the separate merge setters.
		 */
		private MergeSchedule mergeSchedule;
		
		// MS-Exchange properties
		protected ExchangeVerifyFrequency exchangeVerifyFrequency;
		protected Boolean backUpAllExchangeInstances;
		/**
		 * 0 by default; onDoCreate sends a verify count only when the verify frequency is
		 * AFTER_EVERY_X_SUCCESSFUL_BACKUP.
		 */
		protected Integer verifyAllFrequency;
		protected Boolean truncateExchangeLogs;
		
		 
		/**
		 * Every public constructor chains here first, so each field starts with a known default
		 * before any copying.
		 */
		private SelectablePolicy() {
			selected = false;
			archiveEnabled = false ; 
			recoveryPointLimit = 10 ; 
			forceMD5 = false;
			verifyChecksums = false;
			multiVolumeSnapshot = false;
			backupAllSQLServerInstances = false;
			skipAllVSSWriters = false;
			backingFileLocation = null;
			this.controlPanelInstances = new HashSet<Policy.ControlPanelInstance>();
			this.databaseInstances = new HashSet<Policy.DatabaseInstance>();
			this.fileBrowserSelectionModel = new FileBrowserSelectionModel();
			this.advancedExclusions = new ArrayList<FileExclusion>();
			this.exchangeVerifyFrequency = ExchangeVerifyFrequency.NEVER_VERIFY;
			this.backUpAllExchangeInstances = false;
			this.verifyAllFrequency = 0 ; 
			this.truncateExchangeLogs = false ; 
		}
		
		/**
		 * Builds the editing model from a dispatcher policy. The stored policy is looked up again
		 * by id through PolicyFacade, so name, description and similar getters read the stored
		 * copy. The schedule, archive, exclusion, database and Exchange fields are copied from the
		 * dispatcher object passed in.
		 */
		public SelectablePolicy(Policy policy) {
			this();
			this.policy = PolicyFacade.getInstance().findById(policy.getId());
			cacheEntry = PolicyCache.getInstance().read(policy.getId());
			
			dppFrequencyType = policy.getFrequencyType();
			dppCrontabEntry = policy.getCrontabEntry();
			
			mergeFrequencyType = policy.getMergeFrequencyType();
			mergeCrontabEntry = policy.getMergeCrontabEntry();
			
			archiveEnabled = policy.getArchivingEnabled();
			recoveryPointLimit = policy.getRecoveryPointLimit();
			archiveSchedules = policy.getArchiveSchedules();
			
			forceMD5 = policy.getForceMD5();
			verifyChecksums = policy.getVerifyChecksums();
			multiVolumeSnapshot = policy.getMultiVolumeSnapshot();
			// Maps the enum by position. Both enums must declare their constants in the same
			// order: the third constant of one becomes the third of the other. If the stored enum
			// has fewer constants, this throws ArrayIndexOutOfBoundsException.
			agentOSType = Agent.AgentOSType.values()[policy.getAgentOSType().ordinal()];
			skipAllVSSWriters = policy.getSkipAllVSSWriters();
			
			controlPanelInstances = policy.getControlPanelInstances();
			
			// Database backup support 
			databaseInstances = policy.getDatabaseInstances();
			
			this.fileBrowserSelectionModel = policy.getFileBrowserSelectionModel();
			this.advancedExclusions = policy.getAdvancedFileExcludes();
			
			archiveSchedules = policy.getArchiveSchedules();
			
			mergeSchedule = policy.getMergeSchedule();
			backingFileLocation = policy.getBackingFileLocation();
			this.backupAllSQLServerInstances = policy.getBackupALLSQLServerInstances();
			this.exchangeVerifyFrequency = policy.getExchangeVerifyFrequency();
			this.backUpAllExchangeInstances = policy.getBackUpAllExchangeInstances();
			this.verifyAllFrequency = policy.getverifyAllFrequency();
			this.truncateExchangeLogs = policy.getTruncateExchangeLogs();
		}
		
		/**
		 * Lightweight list-row constructor that sets only the policy, the cache entry and
		 * archiveEnabled. The cache must hold an entry for this id, because the result of read is
		 * used here without a null check.
		 */
		public SelectablePolicy(com.dalralin.control.dao.pojo.Policy policy) {
			this();
			this.policy = policy;
			PolicyCachePOJO pojo = PolicyCache.getInstance().read(policy.getId());
			cacheEntry = pojo;
			archiveEnabled = pojo.getArchivingEnabled();
		}
		
		/**
		 * Same as the one-argument constructor, then applies the given selection state.
		 */
		public SelectablePolicy(com.dalralin.control.dao.pojo.Policy policy, Boolean bool) {
			this(policy);
			selected = bool;
		}
		
		public Boolean getSelected() {
			return selected;
		}
		
		public void setSelected(Boolean selected) {
			this.selected = selected;
		}
		
		/**
		 * Delegates to the wrapped policy, which must be non-null; the same holds for every
		 * delegating getter below.
		 */
		public CDP getCdp() {
			return policy.getCdp();
		}
		
		public void setCdp(CDP cdp) {
			policy.setCdp(cdp);
		}
		
		/**
		 * Throws NullPointerException if the policy has no CDP.
		 */
		public String getCDPServerName() {
			return getCdp().getName();
		}
		
		public String getDescription() {
			return policy.getDescription();
		}
		
		public void setDescription(String description) {
			policy.setDescription(description);
		}
		
		public DiskSafe getDiskSafe() {
			return policy.getDiskSafe();
		}
		
		/**
		 * Unlike getAgent, this getter does not guard against a missing disk safe.
		 */
		public String getDiskSafeName() {
			return policy.getDiskSafe().getName();
		}
		
		/**
		 * Returns null when the policy has no disk safe, so the agent column can stay empty.
		 */
		public Agent getAgent() {
			return policy.getDiskSafe() != null ? policy.getDiskSafe().getAgent() : null;
		}
		
		public boolean getEnabled() {
			return policy.getEnabled();
		}
		
		public UUID getId() {
			return policy.getId();
		}
		
		public String getName() {
			return policy.getName();
		}
		
		public com.dalralin.control.dao.pojo.Policy getPolicy() {
			return policy;
		}
		
		public Date getLastEditedOn() {
			return policy.getLastEditedOn();
		}
		
		/**
		 * Null when no cache entry was found.
		 */
		public Date getLastRunTime() {
			return cacheEntry != null ? cacheEntry.getLastRunTime() : null;
		}
		
		/**
		 * A disabled policy reports no next run time, even if the cache still holds one.
		 */
		public Date getNextRunTime() {
			Date nextRunTime = null;
			if(getEnabled()) {
				nextRunTime = cacheEntry != null ? cacheEntry.getNextRunTime() : null;
			}
			return nextRunTime;
		}
		
		public com.dalralin.control.dao.hibernate.entity.Policy.PolicyFrequencyType getFrequencyType() {
			return policy.getFrequencyType();
		}
		
		/**
		 * UNKNOWN stands in when the cache has nothing for this policy.
		 */
		public com.dalralin.control.dao.hibernate.entity.Policy.PolicyState getState()
		{
			return cacheEntry != null ? cacheEntry
					.getState() : com.dalralin.control.dao.hibernate.entity.Policy.PolicyState.UNKNOWN;
		}
		
		/**
		 * Without a cache entry each call returns a new empty set, so callers can always iterate
		 * it, but anything added to that set is lost.
		 */
		public Collection<String> getErrors() {
			return cacheEntry != null ? cacheEntry.getErrors()
					: new HashSet<String>();
		}

		public Collection<String> getWarnings() {
			return cacheEntry != null ? cacheEntry.getWarnings()
					: new HashSet<String>();
		}

		public Collection<PolicyCachePOJO.PolicyAlert> getAlerts() {
			return cacheEntry != null ? cacheEntry.getAlerts()
					: new HashSet<PolicyCachePOJO.PolicyAlert>();
		}
		
		/**
		 * Re-reads the cache snapshot by id. Run times, state, errors and alerts stay stale until
		 * this is called.
		 */
		public void updateCacheStats() {
			cacheEntry = PolicyCache.getInstance().read(policy.getId());
		}
		
		public FrequencyType getDPPScheduleFrequencyType() {
			return dppFrequencyType;
		}
		
		public void setDPPScheduleFrequencyType(FrequencyType frequencyType) {
			this.dppFrequencyType = frequencyType;
		}
		
		public CrontabEntry getDPPScheduleCrontabEntry() {
			return dppCrontabEntry;
		}
		
		public void setDPPScheduleCrontabEntry(CrontabEntry crontabEntry) {
			this.dppCrontabEntry = crontabEntry;
		}
		
		public FrequencyType getMergeScheduleFrequencyType() {
			return mergeFrequencyType;
		}
		
		public void setMergeScheduleFrequencyType(FrequencyType frequencyType) {
			this.mergeFrequencyType = frequencyType;
		}
		
		public CrontabEntry getMergeScheduleCrontabEntry() {
			return mergeCrontabEntry;
		}
		
		public void setMergeScheduleCrontabEntry(CrontabEntry crontabEntry) {
			this.mergeCrontabEntry = crontabEntry;
		}
		
		/**
		 * The field is a primitive, so passing null to this setter throws NullPointerException on
		 * unboxing; the same holds for the other Boolean option setters below.
		 */
		public Boolean getArchiveEnabled() { return this.archiveEnabled; }
		
		public void setArchiveEnabled(Boolean bool) { this.archiveEnabled = bool; }
		
		public List<ArchiveScheduleInfo> getArchiveSchedules() { return archiveSchedules; }
		
		public void setArchiveSchedules(List<ArchiveScheduleInfo> archiveSchedules) { 
			this.archiveSchedules = archiveSchedules;
		}
		
		public Integer getRecoveryPointLimit() { return this.recoveryPointLimit; }
		
		public void setRecoveryPointLimit(Integer recoveryPointLimit) { 
			this.recoveryPointLimit = recoveryPointLimit; 
		}
		
		public Boolean getForceMD5() { return this.forceMD5; }
		
		public void setForceMD5(Boolean bool) { this.forceMD5 = bool; }
		
		public Boolean getVerifyChecksums() { return this.verifyChecksums; }
		
		public void setVerifyChecksums(Boolean bool) { this.verifyChecksums = bool; }
		
		public Boolean getMultiVolumeSnapshot() { return this.multiVolumeSnapshot; }
		
		public void setMultiVolumeSnapshot(Boolean bool) { this.multiVolumeSnapshot = bool; }
		public Boolean getBackupAllSQLServerInstances(){ return this.backupAllSQLServerInstances ; }
		public void  setBackupAllSQLServerInstances(Boolean backupAllSQLServerInstances){ 
			this.backupAllSQLServerInstances = backupAllSQLServerInstances ; 
		}
		
		public Agent.AgentOSType getAgentOSType() { return this.agentOSType; }
		
		public void setAgentOSType(Agent.AgentOSType agentOSType) { this.agentOSType = agentOSType; }

		public Boolean getSkipAllVSSWriters() { return skipAllVSSWriters; }
		
		/**
		 * Sets skipAllVSSWriters; a null argument throws on unboxing.
		 */
		public void setkipAllVSSWriters(Boolean bool) { skipAllVSSWriters = bool; }
		
		public Set<Policy.ControlPanelInstance> getControlPanelInstances() {
			return this.controlPanelInstances;
		}

		public void setControlPanelInstances(Set<Policy.ControlPanelInstance> controlPanelInstances) {
			this.controlPanelInstances = controlPanelInstances;
		}

		public Set<Policy.DatabaseInstance> getDatabaseInstances() {
			return databaseInstances;
		}

		public void setDatabaseInstances(Set<Policy.DatabaseInstance> databaseInstances) {
			this.databaseInstances = databaseInstances;
		}
		
		
		public FileBrowserSelectionModel getFileBrowserSelectionModel() { return this.fileBrowserSelectionModel;}
		public void setFileBrowserSelectionModel(FileBrowserSelectionModel selection) { this.fileBrowserSelectionModel = selection; }
		
		public List<FileExclusion> getAdvancedExclusions() { return this.advancedExclusions; }
		public void setAdvancedExclusions(List<FileExclusion> exclusions) { this.advancedExclusions = exclusions; }
		
		public MergeSchedule getMergeSchedule() {
			return mergeSchedule;
		}

		/**
		 * mergeSchedule must be non-null; its crontab entry and frequency type are also copied
		 * into the merge fields so that both views agree.
		 */
		public void setMergeSchedule(MergeSchedule mergeSchedule) {
			this.mergeSchedule = mergeSchedule;
			setMergeScheduleCrontabEntry( mergeSchedule.getMergeCrontabEntry() );
			setMergeScheduleFrequencyType( mergeSchedule.getMergeFrequencyType() );
		}
		
		/**
		 * Both execution-time getters return null when no merge schedule was loaded.
		 */
		public Date getMergeLastExecutionTime(){
			return mergeSchedule != null ? mergeSchedule.getMergeLastExecutionTime() : null ; 
		}
		public Date getMergeNextExecutionTime(){
			return mergeSchedule != null ? mergeSchedule.getMergeNextExecutionTime() : null ; 
		}
		
		public String getBackingFileLocation(){ return this.backingFileLocation ; }
		public void setBackingFileLocation(String backingFileLocation){ 
			this.backingFileLocation = backingFileLocation ; 
		}
		
		/**
		 * This class has no setters for the Exchange fields, so they change only through the
		 * dispatcher-Policy constructor.
		 */
		public ExchangeVerifyFrequency getExchangeVerifyFrequency(){ return this.exchangeVerifyFrequency ; }
		public Boolean getBackUpAllExchangeInstances(){ return this.backUpAllExchangeInstances ; }
		public Integer getverifyAllFrequency(){ return this.verifyAllFrequency ; }
		public Boolean getTruncateExchangeLogs(){ return this.truncateExchangeLogs ;}

		/**
		 * Hashes only the wrapped policy, in line with equals; selection and option fields are
		 * ignored.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((policy == null) ? 0 : policy.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			SelectablePolicy other = (SelectablePolicy) obj;
			if (policy == null) {
				if (other.policy != null)
					return false;
			} else if (!policy.equals(other.policy))
				return false;
			return true;
		}

		@Override
		public int compareTo(SelectablePolicy o2) {
			if(this.getName() == null && o2.getName() != null) return 1 ; 
			if(this.getName() != null && o2.getName() == null) return -1 ;
			if(this.getName() == null && o2.getName() == null)  return 0 ; 
			 return this.getName().compareTo(o2.getName());
		}
	}
	
	/**
	 * Agents on which the current session user may manage policies.
	 */
	public List<Agent> getAgents() {
		return UserFacade.getInstance().getAgentsWithPolicyAccessForUser(SessionUtil.getCurrentUser());
	}
	/*
	 * 
	 *  Our GUI is composed of many sub-windows.
	 *  They are defined here along with their respective ZUL files. 
	 */
	protected CreateWindow createWindow;
	/**
	 * Each ZUL path is passed to Executions.createComponents, and the root component it builds
	 * must match the window class it is cast to.
	 */
	protected static final String CREATE_URL
		= "/Policy/create.zul";
	protected static final String RETENTION_URL
	= "/Policy/retention.zul";
	protected static final String ADVANCED_POLICY_SETTINGS_URL
	= "/Policy/advanced-policy-settings.zul";
	protected static final String CONTROL_PANELS_URL
	= "/Policy/control-panels.zul";
	protected static final String DATABASES_URL
	= "/Policy/databases.zul";
	protected static final String SQL_SERVER_DATABASES_URL
	= "/Policy/sql-server-databases.zul";
	protected static final String MS_EXCHANGE_URL
	= "/Policy/ms-exchange.zul";
	protected static final String FILE_AND_FOLDER_EXCLUDES_URL
	= "/Policy/file-and-folder-excludes.zul";
	protected static final String ADVANCED_EXCLUDES_URL
	= "/Policy/advanced-excludes.zul";
	
	public static final String LIST_URL
		= "/Policy/list.zul";
	protected static final String ENABLE_MANY_URL
		= "/Policy/enable-many.zul";
	protected static final String DISABLE_MANY_URL
		= "/Policy/disable-many.zul";
	protected static final String DELETE_MANY_URL
		= "/Policy/delete-many.zul";
	protected static final String BULK_EDIT_URL
		= "/Policy/bulk-edit.zul";
	protected static final String BASIC_FILTER_URL
		= "/Policy/basic-filter.zul";
	protected static final String ADVANCED_FILTER_URL
		= "/Policy/advanced-filter.zul";
	
	// Session key under which the list filter is saved.
	public static final String LIST_FILTER_PARAM_KEY
		= "policyListFilter";
	protected DetailWindow detailWindow;
	/**
	 * Each window reference is cleared once its action succeeds, so the do-phase handler throws
	 * IllegalStateException until setup has run again.
	 */
	protected BasicFilterWindow basicFilterWindow;
	protected AdvancedFilterWindow advancedFilterWindow;
	
	
	/*
	 * ========================================
	 * == Filtering Controllers
	 * ========================================
	 */
	public void onBasicFilterSetup() {
		// Built with no parent and shown highlighted, so it sits above the list until it is
		// detached.
		basicFilterWindow = (BasicFilterWindow) Executions.createComponents(BASIC_FILTER_URL, null, null);
		basicFilterWindow.setMaximizable(true);
		basicFilterWindow.doHighlighted();
	}
	
	public void onClearFilter() {
		// Removing the key leaves listeners with no filter to read.
		sessionScope.remove(LIST_FILTER_PARAM_KEY);
		// Publishes an empty list as event data, whereas the filter handlers publish null, so
		// listeners must not rely on the data being set.
		EventQueues.lookup( "policyEventQueue", "session", true).publish( new Event("onPolicyFilterChanged", null, new ArrayList<SelectablePolicy>()) );
	}
	
	public void onBasicFilter() {
		if(basicFilterWindow == null)
			throw new IllegalStateException("BasicFilterWindow object is not available");
		
		// If validation throws, no busy message is shown and no event is echoed, so the window
		// stays open for correction.
		basicFilterWindow.validate();
		
		// Show a busy message and echo the onDoBasicFilter command,
		// so the busy message gets a chance to display.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		// echoEvent sends a round trip to the client first, so the busy message renders before the
		// filtering work starts.
		Events.echoEvent("onDoBasicFilter", basicFilterWindow, null);
	}
	
	/**
	 * Second phase, run by the echoed event: saves the window's filter and notifies listeners.
	 */
	public void onDoBasicFilter() {
		if(basicFilterWindow == null)
			throw new IllegalStateException("BasicFilterWindow object is not available");
		
		// This is our filter that should have applied.
		PolicyListFilter filter = basicFilterWindow.getListFilter();
		
		// Store it in the session scope so that components can hook into this.
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		
		// Let's publish this filter to any component that's listening.
		EventQueues.lookup( "policyEventQueue", "session", true).publish( new Event("onPolicyFilterChanged", null, null) );
		
		// Clears the busy message and closes the window only after publishing, so listeners reload
		// while the busy message is still shown.
		Clients.clearBusy();
		basicFilterWindow.detach();
		basicFilterWindow = null;
	}
	
	public void onAdvancedFilterSetup() {
		advancedFilterWindow = (AdvancedFilterWindow) Executions.createComponents(ADVANCED_FILTER_URL, null, null);
		advancedFilterWindow.setMaximizable(true);
		advancedFilterWindow.doHighlighted();
	}
	
	/**
	 * Same validate, show-busy and echo pattern as onBasicFilter, aimed at the advanced filter
	 * window.
	 */
	public void onAdvancedFilter() {
		if(advancedFilterWindow == null)
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		
		advancedFilterWindow.validate();
		
		// Show a busy message and echo the onDoAdvancedFilter command,
		// so the busy message gets a chance to display.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);
	}
	
	/**
	 * Replaces any basic filter stored under the same session key, so only one filter is active at
	 * a time.
	 */
	public void onDoAdvancedFilter() {
		if(advancedFilterWindow == null)
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		
		// This is our filter that should have applied.
		PolicyListFilter filter = advancedFilterWindow.getListFilter();
		
		// Store it in the session scope so that components can hook into this.
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		
		// Let's publish this filter to any component that's listening.
		EventQueues.lookup( "policyEventQueue", "session", true).publish( new Event("onPolicyFilterChanged", null, null) );
		
		Clients.clearBusy();
		advancedFilterWindow.detach();
		advancedFilterWindow = null;
	}
	
	/*
	 * ==========================================
	 * == Create Controllers
	 * ==========================================
	 */
	public void onCreateSetup(Event event) { 
		// Opens a fresh create form. Calling it again replaces the reference, but the earlier
		// window is not detached here.
		createWindow = (CreateWindow) Executions.createComponents(CREATE_URL, null, null);
		createWindow.setMaximizable(true);
		createWindow.doHighlighted();
	}
	
	public void onCreatePolicy(Event event) {
		if(createWindow == null)
			throw new IllegalStateException("CreateWindow object is not available");
		
		// If validation throws, creation stops before anything is sent.
		createWindow.validate();
		
		// Show a busy message and echo the onDoCreate command,
		// so the busy message gets a chance to display.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.creating-policy"));
		// Echoed so the "creating policy" busy message can render before the dispatcher call.
		Events.echoEvent("onDoCreate", createWindow, null);
	}
	
	/**
	 * Clears the busy message first, so it goes away even if creation fails. Only
	 * DispatcherException is caught; on that failure the window stays open with its values for
	 * another try.
	 */
	public void onDoCreate(Event event) { 
		Clients.clearBusy();
		
		Policy policy = new Policy();
		try {
			policy.setCdpId(createWindow.getCdp().getId());
			policy.setEnabled(createWindow.getEnabled());
			// Name and description are trimmed, so the window must return non-null strings.
			policy.setName(createWindow.getName().trim());
			policy.setDescription(createWindow.getDescription().trim());
			policy.setDiskSafeId(createWindow.getDiskSafe().getId());
			policy.setFrequencyType(createWindow.getDPPScheduleFrequencyType());
			policy.setCrontabEntry(createWindow.getDPPScheduleCrontabEntry());
			policy.setMergeFrequencyType(createWindow.getMergeScheduleFrequencyType());
			policy.setMergeCrontabEntry(createWindow.getMergeScheduleCrontabEntry());
			// The owning user is taken from the session, not from the form.
			policy.setUserId(SessionUtil.getCurrentUser().getId());
			policy.setRecoveryPointLimit(createWindow.getRecoveryPointLimit());
			policy.setArchiveSchedules(createWindow.getArchiveSchedules());
			policy.setForceMD5(createWindow.getForceMD5());
			policy.setVerifyChecksums(createWindow.getVerifyChecksums());
			policy.setMultiVolumeSnapshot(createWindow.getMultiVolumeSnapshot());
			policy.setSkipAllVSSWriters(createWindow.getSkipAllVSSWriters());
			// Both instance collections are copied into new sets before conversion, so the
			// converter works on its own copies, not the window's collections.
			policy.setControlPanelInstances(DispatcherPolicyConverter.convertFromSelectPolicies(new HashSet<>(createWindow.getControlPanelInstances())));
			policy.setDatabaseInstances(DispatcherPolicyConverter.convertDatabaseFromSelectPolicies(new HashSet<>(createWindow.getDatabaseInstances())));
			policy.setFileBrowserSelectionModel(createWindow.getExcludesSelectionModel());
			policy.setAdvancedFileExcludes(createWindow.getAdvancedExcludes());
			policy.setBackingFileLocation(createWindow.getBackingFileLocation());
			policy.setBackupALLSQLServerInstances(createWindow.getBackupAllSQLServerDatabaseInstances());
			// The Exchange fields are set only when the Exchange sub-window exists; otherwise the
			// new Policy keeps whatever values it starts with.
			if(createWindow.getMsExchangeWindow()!= null){
				policy.setBackUpAllExchangeInstances(createWindow.getBackUpAllExchangeInstances());
				policy.setExchangeVerifyFrequency(createWindow.getExchangeVerifyfrequency());
				// The verify frequency must be non-null here, since equals is called on it. The
				// count is sent only for AFTER_EVERY_X_SUCCESSFUL_BACKUP.
				if(createWindow.getExchangeVerifyfrequency().equals(ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP))
					policy.setVerifyAllFrequency(createWindow.getMsExchangeWindow().getVerifyExchangeFrequency());
				policy.setTruncateExchangeLogs(createWindow.getMsExchangeWindow().getTruncateExchangeLog());
			}
			// The success box and detach run only if createPolicy returns without throwing.
			DispatcherFactory.dispatcher(Dispatcher.Application.DCC).createPolicy(policy);
			
			WebUtil.showSuccessBox("Messages.UI.successfully-created-policy", policy.getName());
			createWindow.detach();
			createWindow = null;
		} catch (DispatcherException ex) {
			showErrorBox(ex, "Messages.UI.could-not-create-policy");
		}
	}
	
	/**
	 * Returns one trigger per DPP frequency in a fixed order: now, minutely, hourly, daily,
	 * weekly, monthly, yearly. Only the trigger matching the payload's type gets the payload, and
	 * the rest get null. For example, a DAILY payload yields seven triggers, and only the fourth,
	 * DailyTrigger, holds it. fpl must be non-null, and a null type gives every trigger null.
	 */
	public static List<Trigger> getDPPScheduleTriggers(FrequencyPayload fpl) {
		List<Trigger> triggers = new ArrayList<Trigger>();
		triggers.add( new OnDemandTrigger(FrequencyType.NOW.equals(fpl.getFrequencyType()) ? fpl : null) );
		triggers.add( new MinutelyTrigger(FrequencyType.MINUTELY.equals(fpl.getFrequencyType()) ? fpl : null) );
		triggers.add( new HourlyTrigger(FrequencyType.HOURLY.equals(fpl.getFrequencyType()) ? fpl : null) );
		triggers.add( new DailyTrigger(FrequencyType.DAILY.equals(fpl.getFrequencyType()) ? fpl : null) );
		triggers.add( new WeeklyTrigger(FrequencyType.WEEKLY.equals(fpl.getFrequencyType()) ? fpl : null) );
		triggers.add( new MonthlyTrigger(FrequencyType.MONTHLY.equals(fpl.getFrequencyType()) ? fpl : null) );
		triggers.add( new YearlyTrigger(FrequencyType.YEARLY.equals(fpl.getFrequencyType()) ? fpl : null) );
		return triggers;
	}
	
	/**
	 * Returns four merge triggers, with the NOW type mapped to AfterReplicationTrigger. A type
	 * outside NOW, HOURLY, DAILY and WEEKLY, such as MINUTELY, leaves every trigger with null.
	 */
	public static List<Trigger> getMergeScheduleTriggers(FrequencyPayload fpl) {
		List<Trigger> triggers = new ArrayList<Trigger>();
		triggers.add( new AfterReplicationTrigger(FrequencyType.NOW.equals(fpl.getFrequencyType()) ? fpl : null) );
		triggers.add( new HourlyTrigger(FrequencyType.HOURLY.equals(fpl.getFrequencyType()) ? fpl : null) );
		triggers.add( new DailyTrigger(FrequencyType.DAILY.equals(fpl.getFrequencyType()) ? fpl : null) );
		triggers.add( new WeeklyTrigger(FrequencyType.WEEKLY.equals(fpl.getFrequencyType()) ? fpl : null) );
		return triggers;
	}
}
