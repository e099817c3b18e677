/*
 * Backs the ZK window that creates or edits a backup policy: it fills the agent and disk safe
 * drop-downs, turns the chosen frequency and its detail rows into a CrontabEntry, and when an
 * existing policy is loaded, turns an entry back into control values. afterCompose must run first,
 * because it wires the components and builds the binder, list models, frequency row list and
 * default selections that every later getter and flush method reads. setDPPInfo pushes a stored
 * policy into the controls, and validate gathers every field error into one WrongValuesException
 * before a caller saves. Archive schedules live in a list model that a picker component edits
 * through a callback event, and flushComplexArchivingOptions enables or disables the local and
 * cloud retention spinners from the frequency and two checkboxes.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.Agent.AgentOSType;
import com.dalralin.backup.server.om.entity.ArchiveType;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.agent.Controller.SelectableAgent;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.pickers.ArchiveSchedulePicker;
import com.dalralin.backup.server.web.pickers.triggers.DailyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.FrequencyPayload;
import com.dalralin.backup.server.web.pickers.triggers.HourlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.MonthlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;
import com.dalralin.backup.server.web.pickers.triggers.WeeklyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.YearlyTrigger;
import com.dalralin.backup.server.web.policy.Controller.SelectableDPPInfo;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.NativeUtil;

import java.text.ParseException;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Timebox;
import org.zkoss.zul.impl.InputElement;

/**
 * Implements AfterCompose so that setup runs only after ZK has created the child components
 * declared in the page, which afterCompose then binds to fields of the same names.
 */
public class PolicySettingsWindow extends GenericAbstractWindow implements
		AfterCompose {
	/**
	 * Used by showSetOSTypeBox to log, by message key, a failure to read an agent's operating
	 * system.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(PolicySettingsWindow.class);
	protected static final Logger debug = Logger.getLogger(PolicySettingsWindow.class);
	/**
	 * Page created by showSetOSTypeBox when the agent's operating system cannot be read from the
	 * agent itself.
	 */
	protected static final String SET_OS_TYPE_URL = "/Policy/set-os-type.zul";
	protected static final String HOURLY_CRON = "0 0 * ? * ? *";
    protected static final String DAILY_CRON = "0 0 0 ? * ? *";
    /**
     * Number of archive types; every path that changes the schedule list disables the add button
     * once the list holds this many entries.
     */
    protected static final Integer LIST_COUNT = ArchiveType.values().length;
	static final long serialVersionUID = 1;
	/**
	 * Created in afterCompose; setEnabled checks it for null because the setter can run before
	 * binding exists.
	 */
	protected AnnotateDataBinder binder;
	/**
	 * Policy being edited, or null while a new one is created; validateDiskSafe uses this to
	 * choose between the two policy-conflict checks.
	 */
	protected SelectableDPPInfo dppInfo;
	
	/**
	 * Set to this in afterCompose and used by the agent update listener to reach setAgent.
	 */
	protected PolicySettingsWindow local;
	
	/**
	 * Operating system of the chosen agent; it comes from the agent itself, from the platform the
	 * server runs on in single-agent mode, from a remote query in onGetAgentOSType, or from the
	 * chosen disk safe's agent.
	 */
	private AgentOSType agentOSType;
	private ImageLabel enabledImage;
	/**
	 * These component fields are filled by ConventionWires.wireVariables from components whose ids
	 * match the field names, so they stay null until afterCompose runs; agent stays null when the
	 * page has no agent combobox, which setAgent and onSelect$selectedDiskSafe test for.
	 */
	private Checkbox enabled;
	private Textbox policyName;
	private Textbox description;
	private Combobox agent;
	private Combobox selectedDiskSafe;
	
	/**
	 * Open OS type dialog; showSetOSTypeBox creates it and onSetAgentOSType detaches and clears
	 * it.
	 */
	protected SetOSTypeWindow setOSTypeWindow;
	/**
	 * Items of the agent combobox; setAgent only selects an agent once the combobox's item count
	 * equals this model's size.
	 */
	protected ListModelList<Agent> agentsListModel = new BindingListModelList<Agent>(new ArrayList<Agent>(),false);
	protected ListModelList<DiskSafePointer> diskSafesListModel = new BindingListModelList<DiskSafePointer>(new ArrayList<DiskSafePointer>(),false);
	private Button createButton;
	/**
	 * Agent to select once the combobox has rendered its items; onInitRenderLater$agent passes it
	 * back to setAgent for that reason.
	 */
	private Agent selectedAgent;
	/**
	 * Disk safe to select after rendering, kept for onInitRenderLater$selectedDiskSafe just as
	 * selectedAgent is kept for the agent combobox.
	 */
	private DiskSafePointer selectedDiskSafePointer;
	protected UUID autoSelectAgentID = null;
	/**
	 * Frequency choices; getFrequencyType requires exactly one of them to be selected, and
	 * afterCompose starts with MINUTELY.
	 */
	protected ListModelList<FrequencyType> frequencyTypesModel = new BindingListModelList<FrequencyType>(Arrays.asList(FrequencyType.values()),false);
	/**
	 * Minute intervals offered for MINUTELY schedules, filled in afterCompose.
	 */
	protected ListModelList<Integer> minutelyValuesModel = new BindingListModelList<Integer>(new ArrayList<Integer>(),false);
	/**
	 * Day choices for yearly schedules, keyed by day number, with one last entry keyed by
	 * CrontabEntry.LAST_DAY_VALUE.
	 */
	protected ListModelList<Entry<Integer, String>> daysOfMonthModel = new BindingListModelList<Entry<Integer, String>>(new ArrayList<Entry<Integer, String>>(),false);
	/**
	 * Schedule detail rows; flushFrequencyRows shows only those the chosen frequency needs.
	 */
	protected Row minutelyValueRow;
	protected Row startingMinuteRow;
	protected Row startTimeRow;
	protected Row hoursOfDayRow;
	protected Row daysOfWeekRow;
	protected Row daysOfMonthRow;
	protected Row dayOfMonthRow;
	protected Row monthsOfYearRow;
	/**
	 * Holds every detail row so flushFrequencyRows can hide them all in one loop before showing
	 * the needed ones.
	 */
	protected List<Row> frequencyRows = new ArrayList<Row>();
	protected Combobox frequencyTypeCombobox;
	protected Timebox startingMinuteTimebox;
	protected Timebox startTimeTimebox;
	/**
	 * Older archiving layout, shown instead of the three per-level rows below when the edition
	 * check in afterCompose fails.
	 */
	protected Groupbox oldArchivingGroupbox;
	protected Row localArchivingRow;
	protected Row cloudArchivingRow;
	protected Row archivingTipRow;
	
	protected Button addArchiveScheduleButton;
	/**
	 * Archive schedules shown in the table; the edit and delete handlers read rows from it and the
	 * picker callback adds to it.
	 */
	protected ListModelList<ArchiveScheduleInfo> archiveSchedulesListModel = new BindingListModelList<ArchiveScheduleInfo>(new ArrayList<ArchiveScheduleInfo>(),false);
	/**
	 * Flag set by setIsArchivingEnabled; while false the add schedule button stays disabled.
	 */
	protected Boolean isArchivingEnabled = true;
	
	/**
	 * Turns per-level retention on; getComplexArchivingEnabled also requires it to be enabled,
	 * which is false for a NOW frequency.
	 */
	protected Checkbox enableArchivingCheckbox;
	/**
	 * Turns on the cloud copy; the cloud spinners are usable only while both this and
	 * enableArchivingCheckbox are checked.
	 */
	protected Checkbox replicateAfterArchivingCheckbox;
	/**
	 * Each level has a local spinner and a cloud spinner; validation requires every usable group
	 * to parse and to sum to more than zero.
	 */
	protected Spinner hourlyRetentionSpinner;
	protected Spinner cloudHourlyRetentionSpinner;
	protected Spinner dailyRetentionSpinner;
	protected Spinner cloudDailyRetentionSpinner;
	protected Spinner weeklyRetentionSpinner;
	protected Spinner cloudWeeklyRetentionSpinner;
	protected Spinner monthlyRetentionSpinner;
	protected Spinner cloudMonthlyRetentionSpinner;
	protected Spinner yearlyRetentionSpinner;
	protected Spinner cloudYearlyRetentionSpinner;
	
	@Override
	public void afterCompose() {
		// Wiring must come first, since every later step reads component fields that are null
		// until wireVariables assigns them; addForwards then routes events such as onChange$agent
		// to the handlers of this window.
		ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        
        // The binder exists from here on; methods such as setFrequencyType and setBackupSchedule
        // call loadAll on it and fail if run earlier.
        binder = new AnnotateDataBinder(this);
        
        // With several agents the user chooses an agent first and disk safes load per agent;
        // otherwise the default agent's disk safes are listed at once, sorted by description
        // without regard to case.
        if(FeatureUtil.hasMultipleAgents()){
	        // A caller may pass an agent id in the creation arguments; the agent is looked up and
	        // kept in selectedAgent, so onInitRenderLater$agent can select it after the combobox
	        // renders.
	        if(Executions.getCurrent().getArg().containsKey("autoSelectAgentID")){
	        	UUID autoSelectAgentID = (UUID) Executions.getCurrent().getArg().get("autoSelectAgentID");
	        	selectedAgent = AgentFacade.make().getAgentById(autoSelectAgentID);
	        }
       
	        agentsListModel.addAll(getAgents());
        }else{
        	diskSafesListModel.addAll(getDiskSafes());
        	diskSafesListModel.sort(DISK_SAFE_NAME_ASC_COMP, true);
        }
        // Kept for the anonymous event listener below, where this would name the listener instead
        // of the window.
        local = this;
        
		// The order here only matters to the loop in flushFrequencyRows, which hides every row
		// before showing the ones for the frequency.
		frequencyRows.add(minutelyValueRow);
		frequencyRows.add(startingMinuteRow);
		frequencyRows.add(startTimeRow);
		frequencyRows.add(hoursOfDayRow);
		frequencyRows.add(daysOfWeekRow);
		frequencyRows.add(daysOfMonthRow);
		frequencyRows.add(dayOfMonthRow);
		frequencyRows.add(monthsOfYearRow);
		
		// MINUTELY is the default, so a new policy starts with only minutelyValueRow visible.
		frequencyTypesModel.setSelection(Arrays.asList(new FrequencyType[]{ FrequencyType.MINUTELY }));
		binder.bindBean("frequencyTypesModel", frequencyTypesModel);
		
		// Midnight of today, so both time boxes start at 00:00 and the starting minute of hourly
		// and daily schedules defaults to 0.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));
		cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND));
		
		startingMinuteTimebox.setValue(new Date(cal.getTimeInMillis()));
		startTimeTimebox.setValue(new Date(cal.getTimeInMillis()));
		
		// Offers intervals 5 through 59, 55 values, with 5 preselected; setBackupSchedule also
		// falls back to 5 when an entry has no step.
		for(int x = 5; x <= 59; x++){
			minutelyValuesModel.add(x);
		}
		
		minutelyValuesModel.setSelection(Arrays.asList(new Integer[]{ 5 }));
		binder.bindBean("minutelyValuesModel", minutelyValuesModel);
		
		// Days 1 to 31 plus the last-day entry make 32 choices; day 1 is preselected.
		for(int x = 1; x <= 31; x++){
    		daysOfMonthModel.add(new SimpleImmutableEntry<Integer, String>( x, Integer.toString(x)) );
    	}
    	Entry<Integer, String> lastDayEntry = new SimpleImmutableEntry<Integer, String>(CrontabEntry.LAST_DAY_VALUE, ELFunctions.getLabel("Labels.UI.last"));
    	daysOfMonthModel.add(lastDayEntry);
    	List<Entry<Integer,String>> daysOfMonthSelection = new ArrayList<Entry<Integer,String>>();
    	// A new entry can stand for the model's first entry because SimpleImmutableEntry equality
    	// compares both key and value, here 1 and "1".
    	daysOfMonthSelection.add(new SimpleImmutableEntry<Integer, String>( 1, "1" ));
    	daysOfMonthModel.setSelection(daysOfMonthSelection);
		binder.bindBean("daysOfMonthModel", daysOfMonthModel);
		// Needs the frequency selection made above; getFrequencyType throws while nothing is
		// selected.
		flushFrequencyRows();
		
		// The edition check chooses between the per-level retention rows and the older groupbox;
		// in the older layout enableArchivingCheckbox is unchecked, so getComplexArchivingEnabled
		// is false and validateComplexArchiveSettings skips its checks.
		if (CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)) {
			oldArchivingGroupbox.setVisible(false);
			localArchivingRow.setVisible(true);
			cloudArchivingRow.setVisible(true);
			archivingTipRow.setVisible(true);
			flushComplexArchivingOptions();
		} else {
			oldArchivingGroupbox.setVisible(true);
			localArchivingRow.setVisible(false);
			cloudArchivingRow.setVisible(false);
			archivingTipRow.setVisible(false);
			enableArchivingCheckbox.setChecked(false);
		}
		
		// Pushes every bound model into its component now that selections and contents are in
		// place.
		binder.loadAll();
		
		// Listens on the application-scoped agentEventQueue, so an update to the agent chosen
		// here, made in any session, refreshes this window.
		addGlobalEventQueueListener("agentEventQueue", "application", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onAgentUpdated")){
					onAgentUpdate(event);
				}
			}
		});
	}
	/**
	 * Event data is either a SelectableAgent wrapper or a bare Agent; agents the current user
	 * holds no AGENT permission for are ignored.
	 */
	private void onAgentUpdate(Event event){
		Object data = event.getData();
		
		Agent agent;
		if(data instanceof SelectableAgent){
			agent = ((SelectableAgent)data).getAgent();
		}else{
			agent = (Agent) data;
		}
		
		if(!SessionUtil.userHasAgentPermission(agent, GrantedAgentPermission.AGENT)){
			return;
		}
		
		// Only an update to the agent already chosen here matters; setAgent then reloads its OS
		// type and disk safes.
		if(selectedAgent != null && agent.getId().equals(selectedAgent.getId())){
			local.setAgent(agent);
		}
	}
	
	public ListModel<Agent> getAgentsModel(){
		return agentsListModel;
	}	
	
	public  ListModel<DiskSafePointer> getDiskSafesModel(){
		return diskSafesListModel;
	}
	
	/**
	 * Agents the current user may attach policies to; when isBigSkyBuild is true, only those that
	 * have no policy yet are kept. The result is sorted with the same comparator setAgent uses
	 * when it inserts a missing agent.
	 */
	public List<Agent> getAgents(){
		List<Agent> agents =  UserFacade.make().getAgentsWithPolicyPermissions( SessionUtil.getCurrentUser() );
		if( LicenseFacade.make().isBigSkyBuild() ){
			agents.retainAll( AgentFacade.make().getAgentsWithoutPolicies() );
		}
		Collections.sort(agents, WebUtil.AGENT_DROPDOWN_COMPARATOR);
		return agents;
	}
	
	/**
	 * Builds the disk safe choices from the current state: in multi-agent mode from the agent
	 * combobox, otherwise from the default agent.
	 */
	public List<DiskSafePointer> getDiskSafes(){
		List<DiskSafePointer> pointers = new ArrayList<DiskSafePointer>();
		if( FeatureUtil.hasMultipleAgents() && agent != null ){
			Comboitem listitem = agent.getSelectedItem();
			// With no agent chosen, a single placeholder pointer with a null id and a prompt as
			// its description fills the list; getSelectedDiskSafe and validateDiskSafe treat such
			// an entry as no selection because its path is null.
			if( listitem == null ){
				DiskSafePointer nullPointer = new DiskSafePointer(null);
				nullPointer.setDescription( ELFunctions.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes") );
				pointers.add(nullPointer);
			}else{
				Agent selectedAgent = (Agent) listitem.getValue();
				if( selectedAgent != null ){
					// Reloads the agent by id so the disk safe query uses stored data instead of
					// the combobox copy.
					selectedAgent = AgentFacade.make().getAgentById( selectedAgent.getId() );
					
					List<DiskSafePointer> agentPointers = DiskSafeFacade.make().getDiskSafePointers( selectedAgent );
					for(DiskSafePointer dsp : agentPointers ){
						pointers.add( dsp );
					}
					// When isBigSkyBuild is true, disk safes that already belong to a policy are
					// dropped, so setSelectedDiskSafe re-adds the one a stored policy uses.
					if( LicenseFacade.make().isBigSkyBuild() ){
						pointers.retainAll( DiskSafeFacade.make().getDiskSafePointersWithoutPolicies(selectedAgent) );
					}
					
				}
				
			}
			
		}else{
			// Single-agent mode: the default agent is reloaded through findPOJO before its disk
			// safes are read.
			Agent selectedAgent = EntityManagerFacade.getDefaultAgentPOJO();
			
			selectedAgent = (Agent) EntityManagerFacade.findPOJO(Agent.class, selectedAgent.getId() );
			
			pointers.addAll( DiskSafeFacade.make().getDiskSafePointers( selectedAgent ) );
			// If the window has no known OS type yet, it takes the platform the server process
			// runs on, WINDOWS or else LINUX.
			if (getAgentOSType() == null || AgentOSType.UNKNOWN.equals(getAgentOSType())) {
				setAgentOSType(NativeUtil.isWindows() ? AgentOSType.WINDOWS : AgentOSType.LINUX);
			}
		}
		// This order is replaced by a sort on description when callers such as afterCompose,
		// setAgent and onChange$agent load the list.
		Collections.sort(pointers, WebUtil.DISK_SAFE_DROPDOWN_COMPARATOR);
		return pointers;
	}

	public SelectableDPPInfo getDPPInfo(){
		return dppInfo;
	}
	/**
	 * Loads a stored policy into the controls; null only stores the field and changes nothing
	 * else. The agent is set before the disk safe so that, once the agent combobox has rendered,
	 * the disk safe list is rebuilt for that agent before the stored disk safe is added and
	 * selected.
	 */
	public void setDPPInfo(SelectableDPPInfo dppInfo){
		this.dppInfo = dppInfo;
		
		if( dppInfo != null ){
			
			setDescription( dppInfo.getDescription() );
			setPolicyName( dppInfo.getName() );
			setEnabled( dppInfo.getEnabled() );
			
			setAgent( dppInfo.getAgent() );
			
			setSelectedDiskSafe( dppInfo.getPointer() );
			
			// setBackupSchedule selects the frequency first, which shows its rows, and then fills
			// them from the stored entry.
			setBackupSchedule( dppInfo.getDPPScheduleFrequencyType(), dppInfo.getDPPScheduleCrontabEntry() );
			
			// A policy without an agent leaves the OS type UNKNOWN.
			if( dppInfo.getAgent() != null ){
				setAgentOSType( dppInfo.getAgent().getAgentOSType() );
			}else{
				setAgentOSType( AgentOSType.UNKNOWN );
			}
			// Complex archiving is turned on before the specs load, so the validation that each
			// spec setter runs checks the loaded values rather than returning early.
			setIsArchivingEnabled( dppInfo.isArchivingEnabled() );
			setArchiveSchedules( dppInfo.getArchivingSchedules() );
			setComplexArchivingEnabled(dppInfo.getComplexArchivingEnabled());
			setLocalArchivingSpec(dppInfo.getComplexArchivingSpec());
			setComplexArchivingReplicationEnabled(dppInfo.getComplexArchivingReplicationEnabled());
			setCloudArchivingSpec(dppInfo.getCloudArchivingSpec());
			
			// Refreshes bound components such as the archive schedule table after the setters
			// above changed their models.
			binder.loadAll();
			
			// Shows the per-level rows for a policy that uses complex archiving, even when
			// afterCompose hid them for this edition.
			if (dppInfo.getComplexArchivingEnabled()) {
				oldArchivingGroupbox.setVisible(false);
				localArchivingRow.setVisible(true);
				cloudArchivingRow.setVisible(true);
				archivingTipRow.setVisible(true);
			}
		}
	}

	public Boolean getEnabled(){
		return enabled.isChecked();
	}
	/**
	 * binder is null before afterCompose, so the image bound to the checkbox is only refreshed
	 * once binding exists.
	 */
	public void setEnabled( boolean enabled){
		this.enabled.setChecked( enabled );
		if( binder != null ){
			binder.loadComponent(enabledImage);
		}
	}
	
	
	public String getPolicyName(){
		return policyName.getValue();
	}
	
	public void setPolicyName(String policyName){
		this.policyName.setValue( policyName );
	}
	
	public String getDescription(){
		return description.getValue();
	}
	
	public void setDescription(String description){
		this.description.setValue( description );
	}
	
	/**
	 * Null when nothing real is chosen, including the placeholder entry with a null path.
	 */
	public UUID getSelectedDiskSafeID(){
		DiskSafePointer pointer = getSelectedDiskSafe();
		return pointer != null ? pointer.getId() : null;
	}
	
	/**
	 * In single-agent mode this returns the default agent without touching the combobox.
	 */
	public Agent getSelectedAgent(){
		if(!FeatureUtil.hasMultipleAgents()){
			return EntityManagerFacade.getDefaultAgentPOJO();
		}
		if(agent.getSelectedItem() == null){
			return null;
		}
    	return (Agent) agent.getSelectedItem().getValue();
    }
    /**
     * A pointer whose path is null is the placeholder from getDiskSafes and counts as no
     * selection.
     */
    public DiskSafePointer getSelectedDiskSafe(){
    	if( selectedDiskSafe.getSelectedItem() == null ){
    		return null;
    	}
    	DiskSafePointer pointer = (DiskSafePointer) selectedDiskSafe.getSelectedItem().getValue();
    	return pointer.getDiskSafePath() == null ? null : pointer; 
    }
    /**
     * Keeps the pointer, adds it to the model if it is missing, and selects it only when the
     * combobox has rendered as many items as the model holds; otherwise
     * onInitRenderLater$selectedDiskSafe repeats the call after rendering.
     */
    public void setSelectedDiskSafe(DiskSafePointer pointer){
    	selectedDiskSafePointer = pointer;
    	if (pointer != null) {
			if(!diskSafesListModel.contains(selectedDiskSafePointer))
			{
				diskSafesListModel.add(selectedDiskSafePointer);
				diskSafesListModel.sort(WebUtil.DISK_SAFE_DROPDOWN_COMPARATOR, true);
			}
			if(diskSafesListModel.size() == selectedDiskSafe.getItemCount()){
				selectedDiskSafe.setSelectedIndex(diskSafesListModel.indexOf(pointer));	
			}
		}
    }

    /**
     * Returns at once when no agent combobox was wired. Otherwise it adds a missing agent, and
     * once the rendered item count equals the model size it selects the agent, records its OS type
     * and rebuilds the disk safe list for it.
     */
    public void setAgent(Agent agent){
    	if(this.agent == null){
    		return;
    	}
    	selectedAgent = agent;
		if(selectedAgent != null)
		{
			if(!agentsListModel.contains(selectedAgent))
			{
				agentsListModel.add(selectedAgent);
				agentsListModel.sort(WebUtil.AGENT_DROPDOWN_COMPARATOR, true);
			}
			if(this.agent.getItemCount() == agentsListModel.size()){
				// indexOf finds the agent through Agent equality, so the instance passed in need
				// not be the one held by the model.
				this.agent.setSelectedIndex(agentsListModel.indexOf(agent));
				agentOSType = agent.getAgentOSType();
				List<DiskSafePointer> pointers = getDiskSafes();
				diskSafesListModel.clear();
				diskSafesListModel.addAll(pointers);
				diskSafesListModel.sort(DISK_SAFE_NAME_ASC_COMP, true);
				// Forces the disk safe combobox to redraw from the rebuilt model;
				// toggleDiskSafesListbox then sets its enabled state and prompt text.
				selectedDiskSafe.invalidate();
				toggleDiskSafesListbox();	
			}
			
		}
		
	}
    /**
     * Disables the create button while either text box holds a value its constraint rejects.
     */
    protected void setCreateButtonState(){
		if(!description.isValid() || !policyName.isValid()){
			createButton.setDisabled(true);	
		}else{
			createButton.setDisabled(false);
		}
	}
    
    public AgentOSType getAgentOSType(){
		return agentOSType;
	}
	
	public void setAgentOSType(AgentOSType agentOSType){
		this.agentOSType = agentOSType;
	}
    /**
     * Three cases give the same invalid-agent error on the combobox: no item chosen, an item with
     * no agent or no id, and an id that no longer finds an agent.
     */
    private void validateAgent(){
    	Comboitem comboitem = agent.getSelectedItem();
    	if( comboitem == null ){
    		throw new WrongValueException( agent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
    	}
    	
    	Agent descriptor = (Agent) comboitem.getValue();
    	if(descriptor == null || descriptor.getId() == null){
    		throw new WrongValueException( agent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
    	}
    	
    	Agent value = AgentFacade.make().getAgentById(descriptor.getId());
    	if(value == null){
    		throw new WrongValueException( agent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
    	}
    }
    /**
     * Rejects an empty choice and the null-path placeholder, then checks for policy conflicts: a
     * new policy may not use a disk safe that has any policy, and when editing, only policies
     * other than this one's task instance count.
     */
    private void validateDiskSafe(){
    	Comboitem comboitem = selectedDiskSafe.getSelectedItem();
    	if( comboitem == null ){
    		throw new WrongValueException(selectedDiskSafe, ELFunctions.getMessage("Errors.UI.invalid-disk-safe"));
    	}
    	
    	DiskSafePointer value = (DiskSafePointer) comboitem.getValue();
    	if( value == null || value.getDiskSafePath() == null ){
    		throw new WrongValueException(selectedDiskSafe, ELFunctions.getMessage("Errors.UI.invalid-disk-safe"));
    	}
    	
    	if( dppInfo == null ){
    		if( DiskSafeFacade.make().hasPolicy(value) ){
    			throw new WrongValueException(selectedDiskSafe, ELFunctions.getMessage("Errors.UI.disk-safe-already-associated"));	
    		}
    	}else{
    		DiskSafeTaskInstance taskInstance = (DiskSafeTaskInstance) EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, dppInfo .getTaskInstanceID());
    		
    		if( DiskSafeFacade.make().hasOtherPolicies(value,taskInstance) ){
    			throw new WrongValueException(selectedDiskSafe, ELFunctions.getMessage("Errors.UI.disk-safe-already-associated"));	
    		}
    		
    	}
    	
    	
    }
    /**
     * Collects every field error instead of stopping at the first, so one WrongValuesException
     * marks all failing components together.
     */
    public void validate(){
        List<WrongValueException> exs = new ArrayList<WrongValueException>();

        // The agent combobox is only checked in multi-agent mode, where it exists.
        if (FeatureUtil.hasMultipleAgents()) {
            try {
                validateAgent();
            } catch (WrongValueException ex) {
                exs.add(ex);
            }
        }
        try {
            // Reading a ZK input value runs its constraint and throws WrongValueException on
            // failure, so these reads check name and description without using the result.
            policyName.getValue();
        } catch (WrongValueException ex) {
        	exs.add(ex);
        }
        
        try {
            description.getValue();
        } catch (WrongValueException ex) {
        	exs.add(ex);
        }
        try {
            validateDiskSafe();
        } catch (WrongValueException ex) {
        	exs.add(ex);
        }
        
        try {
            // For any scheduled frequency, the limit derived from the chosen type may not compare
            // below the disk safe's replication frequency limit; NOW skips this check.
            if (!getDPPScheduleFrequencyType().equals(FrequencyType.NOW)) {
                if (FrequencyLimit.frequencytypeToFrequencyLimit(getDPPScheduleFrequencyType()).
                        compareTo(DiskSafeFacade.make().getReplicationFrequencyLimit(getSelectedDiskSafe())) < 0) {
                    throw new WrongValueException(frequencyTypeCombobox, ELFunctions.getMessageWithParams("Messages.UI.replication-schedule-cannot-be-more-than", DiskSafeFacade.make().getReplicationFrequencyLimit(getSelectedDiskSafe())));
                }
            }
        } catch (WrongValueException ex) {
        	exs.add(ex);
        }

        // Each checkbox-based frequency needs at least one box checked in its row; MINUTELY,
        // HOURLY and NOW have no such row.
        switch (getFrequencyType()) {
        case DAILY:
            if (!WebUtil.hasCheckedBox(hoursOfDayRow)) {
                exs.add(new WrongValueException(hoursOfDayRow, ELFunctions.getLabel("Messages.UI.you-must-choose-at-least-one-hour-of-the-day")));
            }
            break;
        case WEEKLY:
            if (!WebUtil.hasCheckedBox(daysOfWeekRow)) {
                exs.add(new WrongValueException(daysOfWeekRow, ELFunctions.getLabel("Messages.UI.you-must-choose-at-least-one-day-of-the-week")));
            }
            break;
        case MONTHLY:
            if (!WebUtil.hasCheckedBox(daysOfMonthRow)) {
                exs.add(new WrongValueException(daysOfMonthRow, ELFunctions.getLabel("Messages.UI.you-must-choose-at-least-one-day-of-the-month")));
            }
            break;
        case YEARLY:
            if (!WebUtil.hasCheckedBox(monthsOfYearRow)) {
                exs.add(new WrongValueException(monthsOfYearRow, ELFunctions.getLabel("Messages.UI.you-must-choose-at-least-one-month-of-the-year")));
            }
            break;
        default:
        }
        
        // Errors from the retention spinners join the same list, so they are reported with the
        // field errors above.
        try {
        	validateComplexArchiveSettings();
        } catch (WrongValuesException ex) {
        	exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
        }

        if (!exs.isEmpty()) {
        	throw new WrongValuesException(exs.toArray((new WrongValueException[exs.size()])));
        }
    }
    
    /**
     * Puts prompt text into the comboboxes; in multi-agent mode the disk safe prompt asks for an
     * agent first.
     */
    public void resetListboxes(){
    	if( FeatureUtil.hasMultipleAgents() ){
    		agent.setRawValue( ELFunctions.getLabel("Labels.UI.select-an-agent"));
    		selectedDiskSafe.setRawValue(ELFunctions.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes"));
    	}else{
    		selectedDiskSafe.setRawValue(ELFunctions.getLabel("Labels.UI.select-a-disk-safe"));
    	}
    }
    
    /**
     * Fires after the combobox renders its model items, so the selection that setAgent could not
     * make earlier is retried now.
     */
    public void onInitRenderLater$agent(Event event){
    	setAgent( selectedAgent );
    }
    

    /**
     * Same retry for the disk safe combobox, using the pointer setSelectedDiskSafe stored.
     */
    public void onInitRenderLater$selectedDiskSafe(Event event){
    	setSelectedDiskSafe( selectedDiskSafePointer );
    }
    
    
    /**
     * Clears the prompt text on focus so the user types into an empty box.
     */
    public void onFocus$selectedDiskSafe(Event evt){
    	if( selectedDiskSafe.getRawText().equals( ELFunctions.getLabel("Labels.UI.select-a-disk-safe"))){
    		selectedDiskSafe.setRawValue("");
    	}
    }
    /**
     * Posts onDoDisableTabs to the page root with the chosen pointer, or null when none is chosen,
     * after validateDiskSafe has passed.
     */
    public void onChange$selectedDiskSafe(Event event){
    	
    	validateDiskSafe();
    	Events.postEvent( "onDoDisableTabs", (getRoot() != null ? getRoot() : null), getSelectedDiskSafe() );
    }
    public void onBlur$selectedDiskSafe(Event event){
    	validateDiskSafe();
    }
    /**
     * Without an agent combobox the OS type comes from the chosen disk safe's agent.
     */
    public void onSelect$selectedDiskSafe(){
    	validateDiskSafe();
    	DiskSafePointer pointer = getSelectedDiskSafe();
    	if (agent == null) {
	    	setAgentOSType( pointer.getAgent().getAgentOSType() );
    	}
    	Events.postEvent( "onDoDisableTabs", (getRoot() != null ? getRoot() : null), pointer );
    }
    


    /**
     * Clears the agent prompt on focus, as onFocus$selectedDiskSafe does for disk safes.
     */
    public void onFocus$agent(Event evt){
    	if( agent.getRawText().equals( ELFunctions.getLabel("Labels.UI.select-an-agent") )){
    		agent.setRawValue("");
    	}
    }
    
    
    /**
     * An invalid agent empties the disk safe list and rethrows, so ZK marks the combobox; a valid
     * one rebuilds the list and reloads the agent by id.
     */
    public void onChange$agent(Event evt){
    	toggleDiskSafesListbox();
    	
    	try{
    		validateAgent();
    	}catch( WrongValueException ex ){
    		diskSafesListModel.clear();
    		selectedDiskSafe.invalidate();
    		selectedDiskSafe.setRawValue(ELFunctions.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes") );
    		throw ex;
    	}
    	
    	

		diskSafesListModel.clear();
		diskSafesListModel.addAll(getDiskSafes());
		diskSafesListModel.sort(DISK_SAFE_NAME_ASC_COMP, true);
		selectedDiskSafe.invalidate();
		selectedDiskSafe.setRawValue( ELFunctions.getLabel("Labels.UI.select-a-disk-safe") );
    	
    	
    	Comboitem comboitem = this.agent.getSelectedItem();
    	Agent agent = null;
    	if( comboitem != null ) {
    		agent = (Agent) comboitem.getValue();
    	}
    	
    	if (agent != null) {
    		agent = AgentFacade.make().getAgentById(agent.getId());
    		selectedAgent = agent;
    	}
    	
		
		if (agent != null) {
			
    		// An UNKNOWN OS type shows a busy message and echoes onGetAgentOSType, so the query to
    		// the agent runs in a later request after the busy indicator has reached the browser.
    		if (agent.getAgentOSType().equals(AgentOSType.UNKNOWN))
    		{
    			Clients.showBusy(ELFunctions.getMessage("Messages.UI.determining-agent-os"));
    			Events.echoEvent("onGetAgentOSType", this, null);
    		}
    		else
    		{
    			setAgentOSType(agent.getAgentOSType());
    		}
    	}

    }
    
    /**
     * Handles the answer from the OS type dialog: the event's agent carries the chosen OS type,
     * which is copied onto a freshly loaded agent and merged.
     */
    public void onSetAgentOSType(Event evt)
    {
    	Agent agent = (Agent) evt.getData();
    	AgentOSType osType = agent.getAgentOSType();
    	agent = AgentFacade.make().getAgentById(agent.getId());
    	agent.setAgentOSType(osType);
    	try {
			AgentFacade.make().merge(SessionUtil.buildActivitySource(), agent);
		} catch (AgentException e) {
			showErrorBox(e, "Messages.UI.could-not-save-changes-to-agent");			
		}
    	// The dialog is closed even when the merge failed and an error box was shown.
    	setOSTypeWindow.detach();
    	setOSTypeWindow = null;
    }
    
    

    /**
     * Clears the busy message from onChange$agent, then asks the agent for its OS type; if that
     * fails the OS type dialog opens and this window keeps UNKNOWN.
     */
    public void onGetAgentOSType(Event evt)
    {
		Clients.clearBusy();
		Comboitem comboitem = this.agent.getSelectedItem();
    	Agent agent = (Agent) comboitem.getValue();
    	agent = AgentFacade.make().getAgentById(agent.getId());
		AgentOSType osType  = AgentOSType.UNKNOWN;
		try {
			osType = AgentFacade.make().getOSTypeFromAgent(agent);
		} catch (AgentException e) {
			showSetOSTypeBox(e,agent, "Messages.UI.could-not-determine-agent-os");
		}
		setAgentOSType(osType);
    }

	/**
	 * In multi-agent mode the disk safe combobox stays disabled until an agent that can still be
	 * found is chosen; the prompt text changes to match.
	 */
	protected void toggleDiskSafesListbox(){
		boolean disabled = false;
			if( FeatureUtil.hasMultipleAgents() && agent != null ){
			Comboitem listitem = agent.getSelectedItem();
			if( listitem == null ){
				disabled = true;
			}else{
				Agent selectedAgent = (Agent) listitem.getValue();
				if( selectedAgent != null ){
					selectedAgent = AgentFacade.make().getAgentById( selectedAgent.getId() );
				}
				if( selectedAgent == null ){
					disabled = true;	
				}
			}
		}
		
		selectedDiskSafe.setDisabled(disabled);
		
		if( disabled ) {
			selectedDiskSafe.setRawValue( ELFunctions.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes") );
		}else{
			selectedDiskSafe.setRawValue(ELFunctions.getLabel("Labels.UI.select-a-disk-safe") );
		}
		
	}
	
	/**
	 * Logs the failure, builds the message with or without parameters, and opens the OS type
	 * dialog highlighted, giving it this window, the agent, the message and the exception's
	 * localized strings.
	 */
	protected void showSetOSTypeBox(Throwable ex, Agent agent, String msgKey, Object... varargs) {
		if (ex != null) {
			logger.error(ex, msgKey, (Object[]) varargs);
		} else {
			logger.error(msgKey, (Object[])  varargs);
		}
		String msg;
		if (varargs.length == 0) {
			msg = ELFunctions.getMessage(msgKey);
		} else {
			msg = ELFunctions.getMessageWithParams(msgKey, varargs);
		}
		setOSTypeWindow = (SetOSTypeWindow) Executions
				.createComponents(SET_OS_TYPE_URL, null, null);
		setOSTypeWindow.setPolicySettingsWindow(this);
		setOSTypeWindow.setAgent(agent);
		setOSTypeWindow.setPrimaryCause(msg);
		setOSTypeWindow.setErrorMessages(new ListModelList<String>(
				getLocalizedExceptionStrings(ex)));
		setOSTypeWindow.setClosable(true);
		setOSTypeWindow.setMaximizable(true);
		setOSTypeWindow.doHighlighted();
	}
	
	/**
	 * Alias of getFrequencyType under the name the policy bean uses.
	 */
	public FrequencyType getDPPScheduleFrequencyType() {
		return getFrequencyType();
	}
	
	public void setDPPScheduleFrequencyType(FrequencyType frequencyType) {
		setFrequencyType(frequencyType);
	}
	
	/**
	 * Builds the crontab from the controls of the chosen frequency: NOW uses a fixed entry,
	 * MINUTELY the one selected interval, HOURLY and DAILY the minute of startingMinuteTimebox,
	 * and WEEKLY, MONTHLY and YEARLY the hour and minute of startTimeTimebox. For example, DAILY
	 * with 00:15 and hours 2 and 14 checked gives minute 15 at hours 2 and 14.
	 */
	public CrontabEntry getDPPScheduleCrontabEntry() {
		FrequencyType frequencyType = getFrequencyType();
		if (FrequencyType.NOW.equals(frequencyType)) {
			return CrontabEntry.NOW_CRONTAB_ENTRY;
		} else if (FrequencyType.MINUTELY.equals(frequencyType)) {
			// The interval list must hold exactly one selection; none or several means the model
			// state is broken.
			Set<Integer> minutelySelection = minutelyValuesModel.getSelection();
			if (minutelySelection.isEmpty()) {
				throw new IllegalStateException("No minutely value is selected!");
			} else if (minutelySelection.size() > 1) {
				throw new IllegalStateException("More than one minutely value is selected!");
			}
			int minutelyValue = minutelySelection.iterator().next();
			return CrontabEntryBuilder.getMinutelyEntry(minutelyValue);
		}
		
		// Only the minute field of the time box counts; its date and hour are ignored for HOURLY
		// and DAILY.
		Calendar cal = Calendar.getInstance();
		cal.setTime(startingMinuteTimebox.getValue());
		int startingMinute = cal.get(Calendar.MINUTE);
		
		if (FrequencyType.HOURLY.equals(frequencyType)) {
			return CrontabEntryBuilder.getHourlyEntry(startingMinute);
		} else if (FrequencyType.DAILY.equals(frequencyType)) {
			Set<Integer> hoursOfDay = new HashSet<Integer>(WebUtil.getCheckBoxIntList(hoursOfDayRow)); 
			return CrontabEntryBuilder.getDailyEntry(cal.get(Calendar.MINUTE), hoursOfDay);
		}
		
		// Reuses the calendar for the second time box, replacing the starting minute read above.
		cal.setTime(startTimeTimebox.getValue());
		startingMinute = cal.get(Calendar.MINUTE);
		int startingHour = cal.get(Calendar.HOUR_OF_DAY);
		
		if (FrequencyType.WEEKLY.equals(frequencyType)) {
			Set<Integer> daysOfWeek = new HashSet<Integer>(WebUtil.getCheckBoxIntList(daysOfWeekRow)); 
			return CrontabEntryBuilder.getWeeklyEntry(startingMinute, startingHour, daysOfWeek);
		} else if (FrequencyType.MONTHLY.equals(frequencyType)) {
			Set<Integer> daysOfMonth = new HashSet<Integer>(WebUtil.getCheckBoxIntList(daysOfMonthRow));
			return CrontabEntryBuilder.getMonthlyEntry(startingMinute, startingHour, daysOfMonth);
		} else if (FrequencyType.YEARLY.equals(frequencyType)) {
			// Yearly schedules take one day from the drop-down, whose key may be LAST_DAY_VALUE,
			// plus every checked month.
			Set<Entry<Integer, String>> dayOfMonthSelection = daysOfMonthModel.getSelection();
			if (dayOfMonthSelection.isEmpty()) {
				throw new IllegalStateException("No day of month is selected!");
			} else if (dayOfMonthSelection.size() > 1) {
				throw new IllegalStateException("More than one day of month is selected!");
			}
			int dayOfMonth = dayOfMonthSelection.iterator().next().getKey();
			Set<Integer> monthsOfYear = new HashSet<Integer>(WebUtil.getCheckBoxIntList(monthsOfYearRow));
			return CrontabEntryBuilder.getYearlyEntry(startingMinute, startingHour, dayOfMonth, monthsOfYear);
		}
		
		// Reached only by a frequency value handled by none of the branches above.
		throw new IllegalStateException("Could not determine frequency type!");
	}
	
	/**
	 * Inverse of getDPPScheduleCrontabEntry: it selects the frequency, which also shows its rows,
	 * and then pushes the entry's fields into the controls. Where a field holds several values but
	 * the control holds one, the first value from the set's iterator is used.
	 */
	protected void setBackupSchedule(FrequencyType frequencyType,
			CrontabEntry crontabEntry) {
		setFrequencyType(frequencyType);
		if (FrequencyType.NOW.equals(frequencyType))
		{
			return;
		}
		else if (FrequencyType.MINUTELY.equals(frequencyType))
		{
			int minutelyValue = 5;
			// A step field such as 0/15 splits into two parts and gives 15; any other form keeps
			// the default of 5.
			String[] split = crontabEntry.getMinutesString().split("/");
			if (split.length == 2) {
				minutelyValue = Integer.parseInt(split[1]);
			}
			
			Set<Integer> selection = new HashSet<Integer>();
	    	selection.add(minutelyValue);
			minutelyValuesModel.clearSelection();
			minutelyValuesModel.setSelection(selection);
		}
		else if (FrequencyType.HOURLY.equals(frequencyType) || FrequencyType.DAILY.equals(frequencyType)) 
		{
			// An entry with no minutes gives starting minute 0.
			int startingMinute = 0;
			Set<Integer> minutes = crontabEntry.getMinutes();
			if (!minutes.isEmpty()) {
				startingMinute = minutes.iterator().next();
			}
			
			// The hour is reset to its minimum; only the minute is read back by
			// getDPPScheduleCrontabEntry.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
			cal.set(Calendar.MINUTE, startingMinute);
			startingMinuteTimebox.setValue(cal.getTime());
			if (FrequencyType.DAILY.equals(frequencyType)) {
				// Unchecks every box first, so hours from an earlier schedule do not stay checked.
				WebUtil.uncheckCheckboxesInRow(hoursOfDayRow);
				WebUtil.setCheckboxesInRow(hoursOfDayRow, crontabEntry.getHours());
			}
		}
		else 
		{
			int startingMinute = 0;
			Set<Integer> minutes = crontabEntry.getMinutes();
			if (!minutes.isEmpty()) {
				startingMinute = minutes.iterator().next();
			}
			
			// An entry with no hours gives 00 as the start hour.
			int startingHour = 0;
			Set<Integer> hours = crontabEntry.getHours();
			if (!hours.isEmpty()) {
				startingHour = hours.iterator().next(); 
			}
			
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, startingHour);
			cal.set(Calendar.MINUTE, startingMinute);
			startTimeTimebox.setValue(cal.getTime());
			
			if (FrequencyType.WEEKLY.equals(frequencyType)) {
				WebUtil.uncheckCheckboxesInRow(daysOfWeekRow);
                WebUtil.setCheckboxesInRow(daysOfWeekRow, crontabEntry.getDaysOfWeek());
            } else if (FrequencyType.MONTHLY.equals(frequencyType)) {
            	WebUtil.uncheckCheckboxesInRow(daysOfMonthRow);
                WebUtil.setCheckboxesInRow(daysOfMonthRow, crontabEntry.getDaysOfMonth());
            } else if (FrequencyType.YEARLY.equals(frequencyType)) {
            	// Defaults to day 1, the same day afterCompose preselects.
            	int dayOfMonth = 1;
            	Set<Integer> daysOfMonth = crontabEntry.getDaysOfMonth();
            	if (!daysOfMonth.isEmpty()) {
            		dayOfMonth = daysOfMonth.iterator().next();
            	}
            	
            	// The selection entry must carry the same label as the model entry, the last-day
            	// label or the day as text, because SimpleImmutableEntry equality compares key and
            	// value.
            	Set<Entry<Integer, String>> dayOfMonthSelection = new HashSet<Entry<Integer,String>>();
            	if (dayOfMonth == CrontabEntry.LAST_DAY_VALUE.intValue()) {
            		dayOfMonthSelection.add(new SimpleImmutableEntry<Integer, String>(dayOfMonth, ELFunctions.getLabel("Labels.UI.last")));
            	} else {
            		dayOfMonthSelection.add(new SimpleImmutableEntry<Integer, String>(dayOfMonth, Integer.toString(dayOfMonth)));
            	}
            	
            	daysOfMonthModel.clearSelection();
                daysOfMonthModel.setSelection(dayOfMonthSelection);
                WebUtil.uncheckCheckboxesInRow(monthsOfYearRow);
                WebUtil.setCheckboxesInRow(monthsOfYearRow, crontabEntry.getMonths());
            }
		}
		// Pushes the new selections and time box values into the bound components.
		binder.loadAll();
	}
	
	/**
	 * Exactly one frequency must be selected; an empty or multiple selection throws
	 * IllegalStateException.
	 */
	public FrequencyType getFrequencyType() {
		Set<FrequencyType> selection = frequencyTypesModel.getSelection();
		if (selection.isEmpty()) {
			throw new IllegalStateException("No frequency type is selected!");
		} else if (selection.size() > 1) {
			throw new IllegalStateException("More than one frequency type is selected!");
		}
		return selection.iterator().next();
	}
	
	/**
	 * Needs binder, so it only works after afterCompose; it also refreshes which rows are visible.
	 */
	public void setFrequencyType(FrequencyType frequencyType) {
		frequencyTypesModel.clearSelection();
		frequencyTypesModel.setSelection(Arrays.asList(new FrequencyType[]{frequencyType}));
		binder.loadAll();
		flushFrequencyRows();
	}

	/**
	 * A new frequency changes both the visible rows and which retention levels make sense.
	 */
	public void onChange$frequencyTypeCombobox(Event event) {
		flushFrequencyRows();
		flushComplexArchivingOptions();
	}
	/**
	 * Runs the same refresh for onChanging events as for the committed change.
	 */
	public void onChanging$frequencyTypeCombobox(Event event) {
		flushFrequencyRows();
		flushComplexArchivingOptions();
	}
	
	/**
	 * Hides every row and then shows the rows of the frequency: WEEKLY, for example, shows
	 * startTimeRow and daysOfWeekRow, while NOW shows none.
	 */
	protected void flushFrequencyRows() {
		for (Row row : frequencyRows) {
			row.setVisible(false);
		}
		
		FrequencyType type = getFrequencyType();
		switch (type) {
		case DAILY:
			startingMinuteRow.setVisible(true);
            hoursOfDayRow.setVisible(true);
            break;
		case WEEKLY:
            startTimeRow.setVisible(true);
            daysOfWeekRow.setVisible(true);
            break;
			
		case MONTHLY:
            startTimeRow.setVisible(true);
            daysOfMonthRow.setVisible(true);
            break;
		case YEARLY:
            startTimeRow.setVisible(true);
            dayOfMonthRow.setVisible(true);
            monthsOfYearRow.setVisible(true);
            break;
		case MINUTELY:
			minutelyValueRow.setVisible(true);
			break;
		case HOURLY:
			startingMinuteRow.setVisible(true);
			break;
		default:
			//nothing
		}
	}
	
	public ListModelList<ArchiveScheduleInfo> getArchiveSchedulesModel() {
		return archiveSchedulesListModel;
	}
	
	/**
	 * Returns the model's backing list, so changes made through it bypass list model events; the
	 * handlers below reload the binder after such changes.
	 */
	public List<ArchiveScheduleInfo> getArchiveSchedules() {
		return archiveSchedulesListModel.getInnerList();
	}
	
	/**
	 * Replaces all schedules and disables the add button once there is one entry per archive type.
	 */
	public void setArchiveSchedules( List<ArchiveScheduleInfo> archiveSchedules){
		archiveSchedulesListModel.clear();
		archiveSchedulesListModel.addAll(archiveSchedules);
		addArchiveScheduleButton.setDisabled(archiveSchedulesListModel.getInnerList().size() == LIST_COUNT);
	}
	
	/**
	 * Decides whether a trigger type may be offered in the picker: always for the type being
	 * edited, otherwise only when no existing schedule has the archive type converted from it. For
	 * instance, if a schedule already has the archive type converted from WEEKLY and a DAILY one
	 * is being edited, WEEKLY is left out and DAILY stays.
	 */
	private boolean checkType(FrequencyType frequencyType, FrequencyPayload frequencyPayload) {
		if (frequencyPayload.getFrequencyType().equals(frequencyType)) {
			return true;
		}
		for (ArchiveScheduleInfo asi : archiveSchedulesListModel.getInnerList()) {
			if (asi.getArchiveType().equals(TaskFacade.make().convertFrequencyTypeToArchiveType(frequencyType))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Opens the archive schedule picker to edit asi or, when asi is null, to add a schedule, which
	 * starts from the NOW crontab with retention 10 and no replication.
	 */
	public void launchPicker(ArchiveScheduleInfo asi) {
		DiskSafePointer diskSafePointer = getSelectedDiskSafe();
		
		ArchiveSchedulePicker picker = (ArchiveSchedulePicker) Executions.createComponents("/Pickers/archive-schedule.zul", this, null);
		FrequencyPayload fpl = null;
		try {
			// A NOW payload matches no trigger type, so every type not yet used by a schedule is
			// offered for a new schedule.
			fpl = new FrequencyPayload((asi != null ? TaskFacade.make().convertArchiveTypeToFrequencyType(asi.getArchiveType()) : FrequencyType.NOW), (asi != null ? asi.getCrontabEntry() : new CrontabEntry(FrequencyType.getNOWCrontabString())));
		} catch (ParseException ex) {
			throw new IllegalStateException("RetentionWindow failed to parse crontab entry.");
		}
		
		// Only the trigger whose type matches the edited schedule receives its payload; the others
		// start empty.
		List<Trigger> triggers = new ArrayList<Trigger>();
		if (checkType(FrequencyType.HOURLY, fpl)) {
			triggers.add(new HourlyTrigger(FrequencyType.HOURLY.equals(fpl.getFrequencyType()) ? fpl : null));
		}
		if (checkType(FrequencyType.DAILY, fpl)) {
			triggers.add(new DailyTrigger(FrequencyType.DAILY.equals(fpl.getFrequencyType()) ? fpl : null));
		}
		if (checkType(FrequencyType.WEEKLY, fpl)) {
			triggers.add(new WeeklyTrigger(FrequencyType.WEEKLY.equals(fpl.getFrequencyType()) ? fpl : null));
		}
		if (checkType(FrequencyType.MONTHLY, fpl)) {
			triggers.add(new MonthlyTrigger(FrequencyType.MONTHLY.equals(fpl.getFrequencyType()) ? fpl : null));
		}
		if (checkType(FrequencyType.YEARLY, fpl)) {
			triggers.add(new YearlyTrigger(FrequencyType.YEARLY.equals(fpl.getFrequencyType()) ? fpl : null));
		}
		
		picker.setScheduleId(asi != null ? asi.getId() : null);
        picker.setRetentionCount(asi != null ? asi.getRetentionCount() : 10);
        picker.setReplicateDiskSafe(asi != null ? asi.getReplicate() : false);
        // The picker answers with this event, handled by onArchiveSchedulePickerSelection.
        picker.setCallbackEvent("onArchiveSchedulePickerSelection");
        picker.setTriggers(triggers);
        // Caps the retention count with the archive point limit of the chosen disk safe.
        picker.setMaxAllowedRetentionValue(DiskSafeFacade.make().getArchivePointLimit(diskSafePointer));
        // The labeled block lets the loop leave at once after selecting the edited type's trigger;
        // a new schedule selects the first allowed trigger instead.
        selectTrigger: {
            if (!fpl.getFrequencyType().equals(FrequencyType.NOW)) {
                for (Trigger trigger : triggers) {
                    if (trigger.getType().equals(fpl.getFrequencyType())) {
                        picker.setSelectedTrigger(trigger);
                        break selectTrigger;
                    }
                }
            } else {
                picker.setSelectedTrigger(triggers.get(0));
            }
        }
        picker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-archive-schedule"), ELFunctions.getImageURL("calendar", "medium"));
        picker.setTriggerType(ELFunctions.getLabel("Labels.UI.archive-frequency"), null);
        picker.setDiskSafePointer(diskSafePointer);
        picker.doHighlighted();
    }
    
	/**
	 * Adds a schedule through the picker.
	 */
	public void onClick$addArchiveScheduleButton(Event event) {
		launchPicker(null);
    }
    
    /**
     * Edits the schedule bound to the clicked row.
     */
    public void onClick$editArchiveSchedule(Event event) {
        ArchiveScheduleInfo asi = (ArchiveScheduleInfo) WebUtil.getRowBindingData(event);
        launchPicker(asi);
    }
    
    /**
     * Matches by id when the row has one, otherwise by archive type for schedules not yet saved;
     * it returns right after removing, so the loop never continues over the changed list.
     */
    public void onClick$deleteArchiveSchedule(Event event) {
        ArchiveScheduleInfo asi = (ArchiveScheduleInfo) WebUtil.getRowBindingData(event);
        
        for (ArchiveScheduleInfo info : archiveSchedulesListModel.getInnerList()) {
            if ((asi.getId() != null && asi.getId().equals(info.getId())) || (asi.getId() == null && asi.getArchiveType().equals(info.getArchiveType()))) {
                archiveSchedulesListModel.getInnerList().remove(info);
                addArchiveScheduleButton.setDisabled(archiveSchedulesListModel.getInnerList().size() == LIST_COUNT);
                binder.loadAll();
                return;
            }
        }
    }
    
    /**
     * Replaces a matching schedule in place, by id or by archive type for unsaved ones, or appends
     * a new one; both paths recompute the add button and reload the binder.
     */
    public void onArchiveSchedulePickerSelection( Event event ){
        
        if (!(event.getData() instanceof ArchiveScheduleInfo)) {
            throw new IllegalArgumentException("Event data is not of type ArchiveScheduleInfo.");
        }
        ArchiveScheduleInfo asi = (ArchiveScheduleInfo) event.getData();
        for (ArchiveScheduleInfo info : archiveSchedulesListModel.getInnerList()) {
            if ((asi.getId() != null && asi.getId().equals(info.getId())) || (asi.getId() == null && asi.getArchiveType().equals(info.getArchiveType()))) {
                // The replacement goes through the backing list, which fires no model events, so
                // binder.loadAll below refreshes the table.
                archiveSchedulesListModel.getInnerList().set(archiveSchedulesListModel.getInnerList().indexOf(info), asi);
                addArchiveScheduleButton.setDisabled(archiveSchedulesListModel.getInnerList().size() == LIST_COUNT);
                binder.loadAll();
    			return;
            }
        }
        archiveSchedulesListModel.add(asi);
        addArchiveScheduleButton.setDisabled(archiveSchedulesListModel.getInnerList().size() == LIST_COUNT);
        binder.loadAll();
    }
	
	public boolean isArchivingEnabled(){
		return isArchivingEnabled;
	}
	/**
	 * When archiving is turned off, the complex archiving checkbox is unchecked and locked and the
	 * retention spinners follow through flushComplexArchivingOptions; passing true leaves that
	 * checkbox as it is.
	 */
	public void setIsArchivingEnabled(Boolean isArchivingEnabled){
		this.isArchivingEnabled = isArchivingEnabled;
		addArchiveScheduleButton.setDisabled(!isArchivingEnabled() || archiveSchedulesListModel.getInnerList().size() == LIST_COUNT);
		binder.loadComponent(addArchiveScheduleButton);
		if(!isArchivingEnabled){
			enableArchivingCheckbox.setChecked(isArchivingEnabled);
			enableArchivingCheckbox.setDisabled(!isArchivingEnabled);
			flushComplexArchivingOptions();
		}
	}
	
	/**
	 * Returns at once when complex archiving is off or its checkbox is disabled. Otherwise it
	 * clears earlier error marks on all ten spinners, so a corrected value loses its mark, and
	 * then checks the local limits and, if replication is on, the cloud limits, merging their
	 * errors.
	 */
	protected void validateComplexArchiveSettings() {
		if (!getComplexArchivingEnabled()) {
			return;
		}
		
		List<Component> comps = Arrays.asList(new Component[] {
				hourlyRetentionSpinner,
				dailyRetentionSpinner,
				weeklyRetentionSpinner,
				monthlyRetentionSpinner,
				yearlyRetentionSpinner,
				cloudHourlyRetentionSpinner,
				cloudDailyRetentionSpinner,
				cloudWeeklyRetentionSpinner,
				cloudMonthlyRetentionSpinner,
				cloudYearlyRetentionSpinner
		});
		for (Component comp : comps) {
			if (comp instanceof InputElement) {
				((InputElement)comp).clearErrorMessage();
			}
			Clients.clearWrongValue(comp);
		}
		
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
        try {
			validateLocalRetentionLimits();
		} catch (WrongValuesException ex) {
			exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
        } catch (WrongValueException ex) {
        	exs.add(ex);
        }
		
        if (getComplexArchivingReplicationEnabled()) {
			try {
				validateCloudRetentionLimits();
			} catch (WrongValuesException ex) {
				exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
	        } catch (WrongValueException ex) {
	        	exs.add(ex);
	        }
		}
		
		if (!exs.isEmpty()) {
         	throw new WrongValuesException(exs.toArray((new WrongValueException[exs.size()])));
         }
	}
	
	/**
	 * Reads the typed text instead of getValue, so empty or non-numeric input is reported with the
	 * given message key: "7" gives 7, while "" or "7a" throws WrongValueException.
	 */
	protected int getRawIntegerValue(Spinner spinner, String errorMsg) {
		String rawText = spinner.getRawText();
		if ((rawText == null) || rawText.isEmpty()) {
			throw new WrongValueException(spinner, ELFunctions.getLabel(errorMsg));
		} else {
			try {
				return Integer.parseInt(rawText);
			} catch (NumberFormatException ex) {
				throw new WrongValueException(spinner, ELFunctions.getLabel(errorMsg));
			}
		}
	}
	
	/**
	 * Sums the five local limits, disabled levels included. Parse errors are reported together;
	 * only when all five parse must the sum be above zero, so 0,0,0,0,0 fails with the error on
	 * the yearly spinner while 0,7,0,0,0 passes.
	 */
	protected void validateLocalRetentionLimits() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		int archivePoints = 0;
		try {
			archivePoints += getRawIntegerValue(hourlyRetentionSpinner, "Messages.invalid-hourly-retention-limit");
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			archivePoints += getRawIntegerValue(dailyRetentionSpinner, "Messages.invalid-daily-retention-limit");
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			archivePoints += getRawIntegerValue(weeklyRetentionSpinner, "Messages.invalid-weekly-retention-limit");
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			archivePoints += getRawIntegerValue(monthlyRetentionSpinner, "Messages.invalid-monthly-retention-limit");
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			archivePoints += getRawIntegerValue(yearlyRetentionSpinner, "Messages.invalid-yearly-retention-limit");
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		if (!exs.isEmpty()) {
         	throw new WrongValuesException(exs.toArray((new WrongValueException[0])));
         }
		
		if (archivePoints == 0) {
			throw new WrongValueException(yearlyRetentionSpinner, ELFunctions.getLabel("Messages.you-must-keep-at-least-one-archive-point"));
		}
	}
	
	/**
	 * Same rules as the local check, applied to the cloud spinners, with the zero-sum error placed
	 * on the cloud yearly spinner.
	 */
	protected void validateCloudRetentionLimits() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		int archivePoints = 0;
		try {
			archivePoints += getRawIntegerValue(cloudHourlyRetentionSpinner, "Messages.invalid-hourly-retention-limit");
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			archivePoints += getRawIntegerValue(cloudDailyRetentionSpinner, "Messages.invalid-daily-retention-limit");
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			archivePoints += getRawIntegerValue(cloudWeeklyRetentionSpinner, "Messages.invalid-weekly-retention-limit");
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			archivePoints += getRawIntegerValue(cloudMonthlyRetentionSpinner, "Messages.invalid-monthly-retention-limit");
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			archivePoints += getRawIntegerValue(cloudYearlyRetentionSpinner, "Messages.invalid-yearly-retention-limit");
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		if (!exs.isEmpty()) {
         	throw new WrongValuesException(exs.toArray((new WrongValueException[0])));
         }
		
		if (archivePoints == 0) {
			throw new WrongValueException(cloudYearlyRetentionSpinner, ELFunctions.getLabel("Messages.you-must-keep-at-least-one-archive-point"));
		}
	}
	
	/**
	 * Refreshes the spinners' enabled state before validating, so validation sees the new checkbox
	 * state.
	 */
	public void onCheck$enableArchivingCheckbox(Event event) {
		flushComplexArchivingOptions();
		validateComplexArchiveSettings();
	}
	
	/**
	 * Only changes which cloud spinners are usable; the next validation picks up the new state.
	 */
	public void onCheck$replicateAfterArchivingCheckbox(Event event) {
		flushComplexArchivingOptions();
	}
	
	/**
	 * Negative input is raised to 0 before validating; a null value is left for getRawIntegerValue
	 * to report. Each spinner's change handler below follows the same steps.
	 */
	public void onChange$hourlyRetentionSpinner(Event event) {
		if (hourlyRetentionSpinner.getValue() != null && hourlyRetentionSpinner.getValue() < 0) {
			hourlyRetentionSpinner.setValue(0);
		}
		validateComplexArchiveSettings();
	}
	public void onChange$cloudHourlyRetentionSpinner(Event event) {
		if (cloudHourlyRetentionSpinner.getValue() != null && cloudHourlyRetentionSpinner.getValue() < 0) {
			cloudHourlyRetentionSpinner.setValue(0);
		}
		validateComplexArchiveSettings();
	}
	public void onChange$dailyRetentionSpinner(Event event) {
		if (dailyRetentionSpinner.getValue() != null && dailyRetentionSpinner.getValue() < 0) {
			dailyRetentionSpinner.setValue(0);
		}
		validateComplexArchiveSettings();
	}
	public void onChange$cloudDailyRetentionSpinner(Event event) {
		if (cloudDailyRetentionSpinner.getValue() != null && cloudDailyRetentionSpinner.getValue() < 0) {
			cloudDailyRetentionSpinner.setValue(0);
		}
		validateComplexArchiveSettings();
	}
	
	public void onChange$weeklyRetentionSpinner(Event event) {
		if (weeklyRetentionSpinner.getValue() != null && weeklyRetentionSpinner.getValue() < 0) {
			weeklyRetentionSpinner.setValue(0);
		}
		validateComplexArchiveSettings();
	}
	public void onChange$cloudWeeklyRetentionSpinner(Event event) {
		if (cloudWeeklyRetentionSpinner.getValue() != null && cloudWeeklyRetentionSpinner.getValue() < 0) {
			cloudWeeklyRetentionSpinner.setValue(0);
		}
		validateComplexArchiveSettings();
	}
	
	public void onChange$monthlyRetentionSpinner(Event event) {
		if (monthlyRetentionSpinner.getValue() != null && monthlyRetentionSpinner.getValue() < 0) {
			monthlyRetentionSpinner.setValue(0);
		}
		validateComplexArchiveSettings();
	}
	public void onChange$cloudMonthlyRetentionSpinner(Event event) {
		if (cloudMonthlyRetentionSpinner.getValue() != null && cloudMonthlyRetentionSpinner.getValue() < 0) {
			cloudMonthlyRetentionSpinner.setValue(0);
		}
		validateComplexArchiveSettings();
	}
	
	public void onChange$yearlyRetentionSpinner(Event event) {
		if (yearlyRetentionSpinner.getValue() != null && yearlyRetentionSpinner.getValue() < 0) {
			yearlyRetentionSpinner.setValue(0);
		}
		validateComplexArchiveSettings();
	}
	public void onChange$cloudYearlyRetentionSpinner(Event event) {
		if (cloudYearlyRetentionSpinner.getValue() != null && cloudYearlyRetentionSpinner.getValue() < 0) {
			cloudYearlyRetentionSpinner.setValue(0);
		}
		validateComplexArchiveSettings();
	}
	
	/**
	 * Disables every retention level finer than the backup frequency: WEEKLY disables hourly and
	 * daily, NOW disables all five, and MINUTELY and HOURLY, which match no case, disable none.
	 */
	protected void flushComplexArchivingOptions() {
		boolean hourlyDisabled = false;
		boolean dailyDisabled = false;
		boolean weeklyDisabled = false;
		boolean monthlyDisabled = false;
		boolean yearlyDisabled = false;
		
		// cases fall through: each coarser frequency disables every finer retention level
		switch (getFrequencyType()) {
		case NOW:
			yearlyDisabled = true;
		case YEARLY:
			monthlyDisabled = true;
		case MONTHLY:
			weeklyDisabled = true;
		case WEEKLY:
			dailyDisabled = true;
		case DAILY:
			hourlyDisabled = true;
		}
		
		// Local spinners also need the archiving checkbox checked; cloud spinners further need the
		// replication checkbox checked.
		boolean archivingDisabled = !enableArchivingCheckbox.isChecked();
		// The archiving checkbox is disabled only for NOW, which makes getComplexArchivingEnabled
		// false and skips validation.
		enableArchivingCheckbox.setDisabled(yearlyDisabled);
		replicateAfterArchivingCheckbox.setDisabled(archivingDisabled || yearlyDisabled);
		
		hourlyRetentionSpinner.setDisabled(archivingDisabled || hourlyDisabled);
		dailyRetentionSpinner.setDisabled(archivingDisabled || dailyDisabled);
		weeklyRetentionSpinner.setDisabled(archivingDisabled || weeklyDisabled);
		monthlyRetentionSpinner.setDisabled(archivingDisabled || monthlyDisabled);
		yearlyRetentionSpinner.setDisabled(archivingDisabled || yearlyDisabled);
		
		boolean replicationDisabled = archivingDisabled || !replicateAfterArchivingCheckbox.isChecked();
		cloudHourlyRetentionSpinner.setDisabled(replicationDisabled || hourlyDisabled);
		cloudDailyRetentionSpinner.setDisabled(replicationDisabled || dailyDisabled);
		cloudWeeklyRetentionSpinner.setDisabled(replicationDisabled || weeklyDisabled);
		cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled || monthlyDisabled);
		cloudYearlyRetentionSpinner.setDisabled(replicationDisabled || yearlyDisabled);
	}
	
	/**
	 * Counts as on only when the checkbox is both checked and usable, so a checked box locked by a
	 * NOW frequency reads as off.
	 */
	public boolean getComplexArchivingEnabled() {
		return !enableArchivingCheckbox.isDisabled() && enableArchivingCheckbox.isChecked();
	}
	/**
	 * Validation runs after the flush, so it sees the enabled state that the new value produces.
	 */
	public void setComplexArchivingEnabled(boolean complexArchivingEnabled) {
		enableArchivingCheckbox.setChecked(complexArchivingEnabled);
		flushComplexArchivingOptions();
		validateComplexArchiveSettings();
	}
	
	/**
	 * Copies the spinner values as they stand, including null for an empty spinner and values of
	 * disabled levels.
	 */
	public ArchiveTask.ComplexArchivingSpec getLocalArchivingSpec() {
		ArchiveTask.ComplexArchivingSpec spec = new ArchiveTask.ComplexArchivingSpec();
		spec.setHourlyRetentionLimit(getHourlyRetentionLimit());
		spec.setDailyRetentionLimit(getDailyRetentionLimit());
		spec.setWeeklyRetentionLimit(getWeeklyRetentionLimit());
		spec.setMonthlyRetentionLimit(getMonthlyRetentionLimit());
		spec.setYearlyRetentionLimit(getYearlyRetentionLimit());
		return spec;
	}
	/**
	 * A null spec leaves the spinners unchanged; otherwise the values are validated after all five
	 * are set.
	 */
	public void setLocalArchivingSpec(ArchiveTask.ComplexArchivingSpec spec) {
		if (spec == null) return;
		setHourlyRetentionLimit(spec.getHourlyRetentionLimit());
		setDailyRetentionLimit(spec.getDailyRetentionLimit());
		setWeeklyRetentionLimit(spec.getWeeklyRetentionLimit());
		setMonthlyRetentionLimit(spec.getMonthlyRetentionLimit());
		setYearlyRetentionLimit(spec.getYearlyRetentionLimit());
		validateComplexArchiveSettings();
	}
	public ArchiveTask.ComplexArchivingSpec getCloudArchivingSpec() {
		ArchiveTask.ComplexArchivingSpec spec = new ArchiveTask.ComplexArchivingSpec();
		spec.setHourlyRetentionLimit(getCloudHourlyRetentionLimit());
		spec.setDailyRetentionLimit(getCloudDailyRetentionLimit());
		spec.setWeeklyRetentionLimit(getCloudWeeklyRetentionLimit());
		spec.setMonthlyRetentionLimit(getCloudMonthlyRetentionLimit());
		spec.setYearlyRetentionLimit(getCloudYearlyRetentionLimit());
		return spec;
	}
	/**
	 * Same as setLocalArchivingSpec, for the cloud spinners.
	 */
	public void setCloudArchivingSpec(ArchiveTask.ComplexArchivingSpec spec) {
		if (spec == null) return;
		setCloudHourlyRetentionLimit(spec.getHourlyRetentionLimit());
		setCloudDailyRetentionLimit(spec.getDailyRetentionLimit());
		setCloudWeeklyRetentionLimit(spec.getWeeklyRetentionLimit());
		setCloudMonthlyRetentionLimit(spec.getMonthlyRetentionLimit());
		setCloudYearlyRetentionLimit(spec.getYearlyRetentionLimit());
		validateComplexArchiveSettings();
	}
	
	/**
	 * Like getComplexArchivingEnabled, a checked but disabled replication checkbox reads as off.
	 */
	public boolean getComplexArchivingReplicationEnabled() {
		return !replicateAfterArchivingCheckbox.isDisabled() && replicateAfterArchivingCheckbox.isChecked();
	}
	/**
	 * The flush updates which cloud spinners are usable; no validation runs here.
	 */
	public void setComplexArchivingReplicationEnabled(boolean enabled) {
		replicateAfterArchivingCheckbox.setChecked(enabled);
		flushComplexArchivingOptions();
	}
	
	/**
	 * Each getter returns the spinner's value and each setter replaces it, with no validation;
	 * callers such as setLocalArchivingSpec validate afterwards.
	 */
	public Integer getHourlyRetentionLimit() {
		return hourlyRetentionSpinner.getValue();
	}
	public void setHourlyRetentionLimit(Integer hourlyRetentionLimit) {
		hourlyRetentionSpinner.setValue(hourlyRetentionLimit);
	}
	
	public Integer getDailyRetentionLimit() {
		return dailyRetentionSpinner.getValue();
	}
	public void setDailyRetentionLimit(Integer dailyRetentionLimit) {
		dailyRetentionSpinner.setValue(dailyRetentionLimit);
	}
	
	public Integer getWeeklyRetentionLimit() {
		return weeklyRetentionSpinner.getValue();
	}
	public void setWeeklyRetentionLimit(Integer weeklyRetentionLimit) {
		weeklyRetentionSpinner.setValue(weeklyRetentionLimit);
	}
	
	public Integer getMonthlyRetentionLimit() {
		return monthlyRetentionSpinner.getValue();
	}
	public void setMonthlyRetentionLimit(Integer monthlyRetentionLimit) {
		monthlyRetentionSpinner.setValue(monthlyRetentionLimit);
	}
	
	public Integer getYearlyRetentionLimit() {
		return yearlyRetentionSpinner.getValue();
	}
	public void setYearlyRetentionLimit(Integer yearlyRetentionLimit) {
		yearlyRetentionSpinner.setValue(yearlyRetentionLimit);
	}
	
	public Integer getCloudHourlyRetentionLimit() {
		return cloudHourlyRetentionSpinner.getValue();
	}
	public void setCloudHourlyRetentionLimit(Integer cloudHourlyRetentionLimit) {
		cloudHourlyRetentionSpinner.setValue(cloudHourlyRetentionLimit);
	}
	
	public Integer getCloudDailyRetentionLimit() {
		return cloudDailyRetentionSpinner.getValue();
	}
	public void setCloudDailyRetentionLimit(Integer cloudDailyRetentionLimit) {
		cloudDailyRetentionSpinner.setValue(cloudDailyRetentionLimit);
	}
	
	public Integer getCloudWeeklyRetentionLimit() {
		return cloudWeeklyRetentionSpinner.getValue();
	}
	public void setCloudWeeklyRetentionLimit(Integer cloudWeeklyRetentionLimit) {
		cloudWeeklyRetentionSpinner.setValue(cloudWeeklyRetentionLimit);
	}
	
	public Integer getCloudMonthlyRetentionLimit() {
		return cloudMonthlyRetentionSpinner.getValue();
	}
	public void setCloudMonthlyRetentionLimit(Integer cloudMonthlyRetentionLimit) {
		cloudMonthlyRetentionSpinner.setValue(cloudMonthlyRetentionLimit);
	}
	
	public Integer getCloudYearlyRetentionLimit() {
		return cloudYearlyRetentionSpinner.getValue();
	}
	public void setCloudYearlyRetentionLimit(Integer cloudYearlyRetentionLimit) {
		cloudYearlyRetentionSpinner.setValue(cloudYearlyRetentionLimit);
	}
	
	/**
	 * Orders disk safes by description without regard to case; StringUtils.lowerCase keeps a null
	 * description null, and CompareToBuilder puts null before any text. A null pointer throws
	 * NullPointerException.
	 */
	public static final Comparator<DiskSafePointer> DISK_SAFE_NAME_ASC_COMP = new Comparator<DiskSafePointer>() {
		@Override
		public int compare(DiskSafePointer o1, DiskSafePointer o2) {
			if( o1 != null && o2 != null ){
				return new CompareToBuilder()
		        .append(StringUtils.lowerCase(o1.getDescription()), StringUtils.lowerCase(o2.getDescription()))
		        .toComparison();
			}
			throw new NullPointerException();
		}
	};
}
