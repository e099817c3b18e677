/*
 * Backs the window for creating or editing a backup policy. The user picks an agent and a disk
 * safe, builds a backup schedule that is turned into a CrontabEntry, and sets local, cloud and
 * long-term retention limits. afterCompose wires the components, fills the list models with
 * defaults and creates the binder; setSelectablePolicy and setBackupSchedule depend on that binder
 * and those rows. Setters push a saved policy into the controls, and getters read the controls
 * back into schedule and archiving specs. validate gathers every section's WrongValueException
 * into one WrongValuesException. flushFrequencyRows and flushComplexArchivingOptions recompute
 * which controls are visible and enabled whenever the frequency type, checkboxes or disk safe
 * change.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.ArchiveType;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.FrequencyUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.credentialManager.CredentialManagerWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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
import org.zkoss.zul.Grid;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Menupopup;
import org.zkoss.zul.Row;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Timebox;
import org.zkoss.zul.Vlayout;
import org.zkoss.zul.impl.InputElement;

public class PolicySettingsWindow extends GenericAbstractWindow
    implements AfterCompose
{
	static final long serialVersionUID = 1L;
	/**
	 * Localized logger that takes message keys rather than text; it records failures to list
	 * credentials and to determine an agent's OS.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(PolicySettingsWindow.class);
	protected static final Logger debug = Logger.getLogger(PolicySettingsWindow.class);
	/**
	 * Page created by showSetOSTypeBox when the agent's OS cannot be determined automatically.
	 */
	protected static final String SET_OS_TYPE_URL = "/Policy/set-os-type.zul";
    protected static final String HOURLY_CRON= "0 0 * ? * ? *";
	protected static final String DAILY_CRON = "0 0 0 ? * ? *";

    /**
     * Attribute key under which each popup menu item stores its ArchiveScheduleInfo. The item
     * listeners read it back using the same literal string, so the two values must stay equal.
     */
    protected static final String ARCHIVE_SCHEDULE_OBJECT = "archiveScheduleObject";

    protected static final Integer LIST_COUNT = Integer.valueOf(ArchiveType.values().length);
	
    /**
     * Created in afterCompose and null before it runs. setEnabled checks for null because it can
     * run before the binder exists.
     */
    protected AnnotateDataBinder binder;

	/**
	 * Policy being edited; null means a new policy, which isNewPolicy reports and validateDiskSafe
	 * and the credential preselection branch on.
	 */
	protected Controller.SelectablePolicy selectablePolicy;

    /**
     * Set to this in afterCompose so onAgentUpdate, which runs from a queue listener, can call
     * setAgent on the window.
     */
    protected PolicySettingsWindow local;

	/**
	 * OS type of the chosen agent. It is set from the policy, from setAgent, from the agent
	 * combobox, from the disk safe's agent, or from the OS probe, which stores UNKNOWN when the
	 * probe fails.
	 */
	private Agent.AgentOSType agentOSType;
	private ImageLabel enabledImage;
	private Checkbox enabled;
	private Textbox policyName;
	private Textbox description;
	private Combobox agent;
	private Combobox selectedDiskSafe;
	/**
	 * OS type dialog opened by showSetOSTypeBox; onSetAgentOSType detaches it and clears this
	 * field once the user has chosen.
	 */
	protected SetOSTypeWindow setOSTypeWindow;
	/**
	 * Agents offered in the agent combobox; in single-agent mode it stays empty and
	 * getSelectedAgent ignores it.
	 */
	protected ListModelList<com.dalralin.backup.server.om.pojo.Agent> agentsListModel = new BindingListModelList(new ArrayList(), false);
	protected ListModelList<DiskSafePointer> diskSafesListModel = new BindingListModelList(new ArrayList(), false);
    protected ListModelList<Credentials> credentialsModel = new BindingListModelList(new ArrayList(), false);

	private Button createButton;

	/**
	 * Agent last chosen through setAgent, onChange$agent or the autoSelectAgentID argument.
	 * onAgentUpdate compares incoming updates against it, while getSelectedAgent reads the model
	 * selection instead.
	 */
	private com.dalralin.backup.server.om.pojo.Agent selectedAgent;
	protected UUID autoSelectAgentID = null;

	/**
	 * Starts with every FrequencyType; afterCompose removes YEARLY and selects HOURLY, so
	 * getFrequencyType always has exactly one selection after composition.
	 */
	protected ListModelList<FrequencyType> frequencyTypesModel = new BindingListModelList(Arrays.asList(FrequencyType.values()), false);
	/**
	 * Interval choices in minutes for the MINUTELY schedule, filled with 5 to 59 in afterCompose.
	 */
	protected ListModelList<Integer> minutelyValuesModel = new BindingListModelList(new ArrayList(), false);
	/**
	 * Entries map a day number to its label, with one extra entry keyed by
	 * CrontabEntry.LAST_DAY_VALUE. The single-selection getters read the key.
	 */
	protected ListModelList<Map.Entry<Integer, String>> daysOfMonthModel = new BindingListModelList(new ArrayList(), false);
	/**
	 * Keys run from 1 for Sunday to 7 for Saturday, which is the same numbering as
	 * Calendar.DAY_OF_WEEK.
	 */
	protected ListModelList<Map.Entry<Integer, String>> daysOfWeekModel = new BindingListModelList(new ArrayList(), false);
	/**
	 * Keys run from 0 for January to 11 for December, which is the same numbering as
	 * Calendar.MONTH.
	 */
	protected ListModelList<Map.Entry<Integer, String>> monthsOfYearModel = new BindingListModelList(new ArrayList(), false);
	/**
	 * Daily modes: key 1 means every day, 2 means chosen days of the week, and 3 means chosen days
	 * of the month. getDailySelection, validate, getDPPScheduleCrontabEntry and
	 * onChange$dailyCombobox all switch on these keys.
	 */
	protected ListModelList<Map.Entry<Integer, String>> dailyModel = new BindingListModelList(new ArrayList(), false);
	protected Row minutelyValueRow;
	protected Row startingMinuteRow;
	protected Row startTimeRow;
	protected Row hoursOfDayRow;
	protected Row daysOfWeekRow;
	protected Row dayOfWeekRow;
	protected Row daysOfMonthRow;
	protected Row dayOfMonthRow;
	protected Row monthOfYearRow;
	protected Row monthsOfYearRow;
	protected Row dailyRow;
	protected Hlayout retentionhlayout;
	/**
	 * Every schedule row that flushFrequencyRows may show. It hides them all before showing the
	 * ones for the current type, so a row left out of this list would stay visible after the type
	 * changes.
	 */
	protected List<Row> frequencyRows = new ArrayList();
	protected Combobox frequencyTypeCombobox;
	protected Combobox dayOfWeekCombobox;
	protected Combobox monthOfYearCombobox;
	protected Combobox dailyCombobox;
	protected Timebox startingMinuteTimebox;
	protected Timebox startTimeTimebox;
	protected Row cloudArchivingRow;
	protected Grid cloudRetentionLayout;
	protected Row archivingTipRow;
	/**
	 * Together with cloudReplicationEnabled, set by the edition checks in afterCompose and again
	 * by flushReplicationOptions. getComplexArchivingReplicationEnabled requires both flags to be
	 * true.
	 */
	protected Boolean cloudReplicationAvailable = false;
	/**
	 * When true, the retention getters report a disabled spinner's value instead of 0, and
	 * flushComplexArchivingOptions keeps every cloud spinner disabled.
	 */
	protected Boolean isRestrictedLicense = false;
	/**
	 * When false, flushComplexArchivingOptions disables all cloud retention spinners.
	 */
	protected Boolean cloudReplicationEnabled = true;
	protected Checkbox enableArchivingCheckbox;
	protected Checkbox replicateAfterArchivingCheckbox;
	protected Spinner minutelyRetentionSpinner;
	protected Spinner hourlyRetentionSpinner;
	protected Spinner cloudHourlyRetentionSpinner;
	protected Spinner dailyRetentionSpinner;
	protected Spinner cloudDailyRetentionSpinner;
	protected Spinner ltaDailyRetentionSpinner;
	protected Spinner weeklyRetentionSpinner;
	protected Spinner cloudWeeklyRetentionSpinner;
    protected Spinner ltaWeeklyRetentionSpinner;
	protected Spinner monthlyRetentionSpinner;
	protected Spinner cloudMonthlyRetentionSpinner;
    protected Spinner ltaMonthlyRetentionSpinner;
	protected Spinner yearlyRetentionSpinner;
	protected Spinner cloudYearlyRetentionSpinner;
    protected Spinner ltaYearlyRetentionSpinner;
    protected Menupopup archiveScheduleActionsPopup;
    protected Row ltaArchivingRow;
    protected Checkbox ltaEnabledCheckbox;
    private Combobox credentialCombobox;
    /**
     * Credentials of the policy being edited, or ones passed to setSelectedCredential.
     * onInitRenderLater$credentialCombobox selects the matching combobox item when the list is
     * loaded.
     */
    private Credentials credentials;
    private Grid ltaRetentionGrid;
    private Vlayout ltaCredentialMessageVlayout;

	/**
	 * Orders disk safe pointers by description, ignoring case. A null pointer throws
	 * NullPointerException; a null description is lower-cased to null, which CompareToBuilder
	 * sorts before any non-null text.
	 */
	public static final Comparator<DiskSafePointer> DISK_SAFE_NAME_ASC_COMP = new Comparator<DiskSafePointer>(){
		public int compare(DiskSafePointer o1, DiskSafePointer o2){
			if((o1 == null) || (o2 == null)){
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(StringUtils.lowerCase(o1.getDescription()), StringUtils.lowerCase(o2.getDescription())).toComparison();
		}
	};

	/**
	 * Runs once the page's components exist. It wires fields and handlers, fills the agent or disk
	 * safe list and every schedule model with defaults, and derives the cloud flags from feature
	 * checks. It then loads retention defaults and binds labels, sets spinner states, loads the
	 * binder and subscribes to agent updates. Any setter that touches rows, spinners or the binder
	 * must wait until this has run.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void afterCompose() {
		// wireVariables assigns fields from components with matching IDs, and addForwards routes
		// events to methods named like onChange$agent. Every component field in this class is null
		// until these two calls run.
		ConventionWires.wireVariables(this,	this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
        // With several agents, the agent combobox drives the disk safe list, which stays empty
        // until an agent is chosen. With a single agent, getSelectedAgent returns the default
        // agent, so its disk safes can be listed straight away.
        if(FeatureUtil.hasMultipleAgents()){
        	List<com.dalralin.backup.server.om.pojo.Agent> agents = getAgents();
        	// An agent ID passed in the window's creation arguments is used only when that agent
        	// is among the ones the user may pick; any other ID is ignored.
        	if((Executions.getCurrent().getArg().containsKey("autoSelectAgentID"))){
        		UUID autoSelectAgentID = (UUID)Executions.getCurrent().getArg().get("autoSelectAgentID");
        		com.dalralin.backup.server.om.pojo.Agent agent = AgentFacade.make().getAgentById(autoSelectAgentID);
        		if((agent != null) && (agents.contains(agent))){
        			selectedAgent = agent;
        		}
        	}
            agentsListModel.addAll(agents);
        } else{
        	// getDiskSafes sorts with the dropdown comparator, and this second sort reorders the
        	// list by description.
        	diskSafesListModel.addAll(getDiskSafes());
        	diskSafesListModel.sort(DISK_SAFE_NAME_ASC_COMP, true);
        }
        local = this;
        // Order in this list does not matter; it is only iterated to hide every row.
        frequencyRows.add(minutelyValueRow);
        frequencyRows.add(startingMinuteRow);
        frequencyRows.add(startTimeRow);
        frequencyRows.add(hoursOfDayRow);
        frequencyRows.add(daysOfWeekRow);
        frequencyRows.add(dayOfWeekRow);
        frequencyRows.add(daysOfMonthRow);
        frequencyRows.add(dayOfMonthRow);
        frequencyRows.add(monthsOfYearRow);
        frequencyRows.add(monthOfYearRow);
        frequencyRows.add(dailyRow);

        // YEARLY is removed, so a new schedule can only be NOW, MINUTELY, HOURLY, DAILY, WEEKLY or
        // MONTHLY. setBackupSchedule can still select YEARLY for a saved policy.
        frequencyTypesModel.remove(FrequencyType.YEARLY);
        frequencyTypesModel.setSelection(Arrays.asList(new FrequencyType[]{FrequencyType.HOURLY}));
        binder.bindBean("frequencyTypesModel", frequencyTypesModel);
        // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Setting each
        // to its minimum gives today at 00:00:00.000, so both timeboxes start at midnight.
        Calendar cal = Calendar.getInstance();
        cal.set(11, cal.getActualMinimum(11));
        cal.set(12, cal.getActualMinimum(12));
        cal.set(13, cal.getActualMinimum(13));
        cal.set(14, cal.getActualMinimum(14));
        startingMinuteTimebox.setValue(new Date(cal.getTimeInMillis()));
        startTimeTimebox.setValue(new Date(cal.getTimeInMillis()));
		// Fills 55 choices from 5 to 59 and preselects 5, the same value setBackupSchedule falls
		// back to when a minutes string has no "/N" part.
		for(int x = 5; x <= 59; x++){
			minutelyValuesModel.add(Integer.valueOf(x));
		}
        minutelyValuesModel.setSelection(Arrays.asList(new Integer[]{Integer.valueOf(5)}));
        binder.bindBean("minutelyValuesModel", minutelyValuesModel);
		// Adds entries 1 to 31, then a "last" entry keyed by LAST_DAY_VALUE, so the model holds 32
		// items.
		for(int x = 1; x <= 31; x++){
			daysOfMonthModel.add(new AbstractMap.SimpleImmutableEntry<Integer, String>(x, Integer.toString(x)));
		}
		AbstractMap.SimpleImmutableEntry<Integer, String> lastDayEntry = new AbstractMap.SimpleImmutableEntry<Integer, String>(CrontabEntry.LAST_DAY_VALUE, ELFunctions.getLabel("Labels.UI.last"));
		daysOfMonthModel.add(lastDayEntry);
		List<Map.Entry<Integer, String>> daysOfMonthSelection = new ArrayList();
		daysOfMonthSelection.add(new AbstractMap.SimpleImmutableEntry<Integer, String>(1, "1"));
		// SimpleImmutableEntry equality compares both key and value, so this new (1, "1") entry
		// matches the model's first element and selects day 1.
		daysOfMonthModel.setSelection(daysOfMonthSelection);
        binder.bindBean("daysOfMonthModel", daysOfMonthModel);
        // Sunday, entry 0, becomes the default selection for the weekly day combobox.
        daysOfWeekModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(1), I18NUtil.getLocalizedMessage("Labels.UI.sunday")));
        daysOfWeekModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(2), I18NUtil.getLocalizedMessage("Labels.UI.monday")));
        daysOfWeekModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(3), I18NUtil.getLocalizedMessage("Labels.UI.tuesday")));
        daysOfWeekModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(4), I18NUtil.getLocalizedMessage("Labels.UI.wednesday")));
        daysOfWeekModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(5), I18NUtil.getLocalizedMessage("Labels.UI.thursday")));
        daysOfWeekModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(6), I18NUtil.getLocalizedMessage("Labels.UI.friday")));
        daysOfWeekModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(7), I18NUtil.getLocalizedMessage("Labels.UI.saturday")));
        daysOfWeekModel.setSelection(Arrays.asList(new Map.Entry[]{daysOfWeekModel.get(0)}));
        binder.bindBean("daysOfWeekModel", daysOfWeekModel);
        // January, entry 0, becomes the default selection for the single-month combobox.
        monthsOfYearModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(0), I18NUtil.getLocalizedMessage("Labels.UI.january")));
        monthsOfYearModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(1), I18NUtil.getLocalizedMessage("Labels.UI.february")));
        monthsOfYearModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(2), I18NUtil.getLocalizedMessage("Labels.UI.march")));
        monthsOfYearModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(3), I18NUtil.getLocalizedMessage("Labels.UI.april")));
        monthsOfYearModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(4), I18NUtil.getLocalizedMessage("Labels.UI.may")));
        monthsOfYearModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(5), I18NUtil.getLocalizedMessage("Labels.UI.june")));
        monthsOfYearModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(6), I18NUtil.getLocalizedMessage("Labels.UI.july")));
        monthsOfYearModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(7), I18NUtil.getLocalizedMessage("Labels.UI.august")));
        monthsOfYearModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(8), I18NUtil.getLocalizedMessage("Labels.UI.september")));
        monthsOfYearModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(9), I18NUtil.getLocalizedMessage("Labels.UI.october")));
        monthsOfYearModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(10), I18NUtil.getLocalizedMessage("Labels.UI.november")));
        monthsOfYearModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(11), I18NUtil.getLocalizedMessage("Labels.UI.december")));
        monthsOfYearModel.setSelection(Arrays.asList(new Map.Entry[]{monthsOfYearModel.get(0)}));
        binder.bindBean("monthsOfYearModel", monthsOfYearModel);
        // "Every day" is the default, so a new daily schedule validates without any day checkbox
        // ticked.
        dailyModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(1), I18NUtil.getLocalizedMessage("Messages.every-day")));
        dailyModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(2), I18NUtil.getLocalizedMessage("Labels.UI.day-of-week")));
        dailyModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(Integer.valueOf(3), I18NUtil.getLocalizedMessage("Labels.UI.day-of-month")));
        dailyModel.setSelection(Arrays.asList(new Map.Entry[]{dailyModel.get(0)}));
        binder.bindBean("dailyModel", dailyModel);
        // HOURLY is selected at this point, so only the starting minute and hours-of-day rows
        // become visible.
        flushFrequencyRows();
        CDPServerFacade cdpFacade = CDPServerFacade.make();
        binder.bindBean("defaultRecoveryPointLimit", cdpFacade.getDefaultRecoveryPointLimit());
        // Inside this edition check, the cloud archiving row and cloud retention grid are always
        // shown, and the replication flags come from further feature checks. Otherwise the
        // archiving tip is hidden and replication labels are used; flushReplicationOptions later
        // shows the cloud row depending on the chosen disk safe.
        if(cdpFacade.hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)){
        	cloudReplicationAvailable = cdpFacade.hasFeatureAccess(CDPFeatureCheck.IS_NOT_LOCAL_EDITION_CHECK);
        	isRestrictedLicense = cdpFacade.hasFeatureAccess(CDPFeatureCheck.IS_SOLO_OR_COMPLETE_EDITION_CHECK);
	        cloudReplicationEnabled = cdpFacade.isCloudBackupEnabled();
	        binder.bindBean("cloudArchivingLabel", ELFunctions.getLabel("Messages.cloud-archive-points"));
	        binder.bindBean("replicationCheckboxLabel", ELFunctions.getLabel("Messages.enable-cloud-archiving"));
	        cloudArchivingRow.setVisible(true);
	        cloudRetentionLayout.setVisible(true);
        } else{
        	// Outside the edition check the license is never treated as restricted, so disabled
        	// spinners always report 0.
        	isRestrictedLicense = false;
			archivingTipRow.setVisible(false);
	        binder.bindBean("cloudArchivingLabel", ELFunctions.getLabel("Labels.UI.replication"));
	        binder.bindBean("replicationCheckboxLabel", ELFunctions.getLabel("Messages.replicate-after-archiving"));
        }
        // Local and cloud defaults load in separate try blocks, so a failure in one still lets the
        // other fill its spinners. A failure shows an error box and leaves those spinners at their
        // page values.
        try{
			ArchiveTask.ComplexArchivingSpec localRetentionDefaults = PolicyFacade.getInstance().getLocalRetentionDefaults();
			hourlyRetentionSpinner.setValue(localRetentionDefaults.getHourlyRetentionLimit());
			dailyRetentionSpinner.setValue(localRetentionDefaults.getDailyRetentionLimit());
			weeklyRetentionSpinner.setValue(localRetentionDefaults.getWeeklyRetentionLimit());
			monthlyRetentionSpinner.setValue(localRetentionDefaults.getMonthlyRetentionLimit());
			yearlyRetentionSpinner.setValue(localRetentionDefaults.getYearlyRetentionLimit());
		} catch(PolicyException e){
			WebUtil.showErrorBox(e, "Messages.could-not-load-default-retention-settings");
		}
        try{
			ArchiveTask.ComplexArchivingSpec cloudRetentionDefaults = PolicyFacade.getInstance().getCloudRetentionDefaults();
			cloudHourlyRetentionSpinner.setValue(cloudRetentionDefaults.getHourlyRetentionLimit());
			cloudDailyRetentionSpinner.setValue(cloudRetentionDefaults.getDailyRetentionLimit());
			cloudWeeklyRetentionSpinner.setValue(cloudRetentionDefaults.getWeeklyRetentionLimit());
			cloudMonthlyRetentionSpinner.setValue(cloudRetentionDefaults.getMonthlyRetentionLimit());
			cloudYearlyRetentionSpinner.setValue(cloudRetentionDefaults.getYearlyRetentionLimit());
        } catch(PolicyException e){
        	WebUtil.showErrorBox(e, "Messages.could-not-load-default-retention-settings");
        }
        // Long-term defaults come from a constant, and only daily to yearly are set because there
        // is no minutely or hourly long-term spinner.
        ArchiveTask.ComplexArchivingSpec ltaRetentionDefaults = PolicyFacade.LTA_RETENTION_DEFAULTS;
		ltaDailyRetentionSpinner.setValue(ltaRetentionDefaults.getDailyRetentionLimit());
		ltaWeeklyRetentionSpinner.setValue(ltaRetentionDefaults.getWeeklyRetentionLimit());
		ltaMonthlyRetentionSpinner.setValue(ltaRetentionDefaults.getMonthlyRetentionLimit());
		ltaYearlyRetentionSpinner.setValue(ltaRetentionDefaults.getYearlyRetentionLimit());
		// Must run after the spinners and the replication flags are set, because it derives
		// enabled states from them; with HOURLY it disables the minutely spinner.
		flushComplexArchivingOptions();
		// The long-term row is hidden unless the license includes long-term archive;
		// flushComplexArchivingOptions checks the same condition to keep the long-term spinners
		// disabled.
		if(LicenseFacade.make().hasLongTermArchive()){
			ltaArchivingRow.setVisible(true);
		}
		// Pushes every bean bound above into the components, so the model selections become
		// visible before the first render.
		binder.loadAll();
        // Subscribes to application-wide agent events; only onAgentUpdated is handled, and other
        // event names are ignored.
        addGlobalEventQueueListener("agentEventQueue", "application", new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onAgentUpdated")) {
					onAgentUpdate(event);
				}
			}
		});
    }

    /**
     * Reloads the current user's credentials into the combobox model. If listing fails, the error
     * is logged and the method returns with an empty model, leaving the message layout and
     * retention grid as they were. Otherwise it decides whether to show the "no credentials"
     * message and preselects an item.
     */
    public void onInitRenderLater$credentialCombobox(Event e){
    	credentialsModel.clear();
    	try{
			credentialsModel.addAll(CredentialsFacade.getInstance().listCredentials(SessionUtil.getCurrentUser()));
		} catch(CredentialsException ex){
			logger.error(ex, "Errors.failed-to-get-credentials");
			return;
		}
    	// The message asking for credentials replaces the long-term grid only when there are no
    	// credentials and long-term archiving is not already enabled.
    	if(credentialsModel.isEmpty() && !getComplexArchivingLTAEnabled()){
    		ltaCredentialMessageVlayout.setVisible(true);
    		ltaRetentionGrid.setVisible(false);
    	} else{
    		ltaCredentialMessageVlayout.setVisible(false);
    		ltaRetentionGrid.setVisible(true);
    	}
    	// A saved credential is matched by equals; a new policy with no saved credential gets the
    	// first item; an existing policy without a match gets no selection, which
    	// validateCredentials rejects when long-term archiving is on.
    	if(!credentialsModel.isEmpty()){
	    	if(credentials != null){
				for(int x = 0; x < credentialsModel.size(); x++){
					Credentials c = credentialsModel.get(x);
					if(c.equals(credentials)){
					    credentialCombobox.setSelectedIndex(x);
					    break;
					}
				}
			} else if(isNewPolicy()){
				credentialCombobox.setSelectedIndex(0);
			}
    	}
    }

    /**
     * Opens the credential manager as a highlighted child of this window so the user can add
     * credentials without leaving the form.
     */
    public void onClick$provideCredentialButton(Event event){
		CredentialManagerWindow credentialManager = (CredentialManagerWindow)Executions.createComponents("/CredentialManager/credential-manager.zul", null, null);
		credentialManager.setParent(this);
		credentialManager.setPosition("center");
		credentialManager.setWidth("900px");
		credentialManager.setClosable(true);
		credentialManager.setCloseButtonVisibility(true);
		credentialManager.doHighlighted();
	}

    /**
     * Handles the onReLoadCredentials event by rerunning the combobox initialization, which
     * re-reads the list and reapplies the preselection.
     */
    public void onReLoadCredentials(Event event){
		onInitRenderLater$credentialCombobox(null);
	}

	/**
	 * Receives agent updates from the application queue. The data may be a SelectableAgent wrapper
	 * or a plain Agent, and is unwrapped first. Updates are ignored unless the user holds the
	 * AGENT permission for that agent and its ID matches selectedAgent; matching updates go
	 * through setAgent, which rebuilds the disk safe list.
	 */
	private void onAgentUpdate(Event event) {
		Object data = event.getData();
		com.dalralin.backup.server.om.pojo.Agent agent;
		if(data instanceof com.dalralin.backup.server.web.agent.Controller.SelectableAgent){
			com.dalralin.backup.server.web.agent.Controller.SelectableAgent selectableAgent = (com.dalralin.backup.server.web.agent.Controller.SelectableAgent)data;
			agent = selectableAgent.getAgent();
		} else{
			agent = (com.dalralin.backup.server.om.pojo.Agent)data;
		}
		if (!SessionUtil.userHasAgentPermission(agent,GrantedAgentPermission.AGENT)) {
			return;
		}
		// Comparing IDs rather than objects lets a freshly loaded copy of the same agent match.
		if ((selectedAgent == null) || (!agent.getId().equals(selectedAgent.getId()))) {
			return;
		}
		local.setAgent(agent);
	}

	public ListModel<com.dalralin.backup.server.om.pojo.Agent> getAgentsModel(){
		return agentsListModel;
	}

	public ListModel<DiskSafePointer> getDiskSafesModel(){
		return diskSafesListModel;
	}

	public ListModel<Credentials> getCredentialsModel(){
		return credentialsModel;
	}

	/**
	 * Returns agents the current user may create policies for, sorted for the dropdown. In the
	 * build checked by isBigSkyBuild, agents that already have a policy are removed.
	 */
	public List<com.dalralin.backup.server.om.pojo.Agent> getAgents(){
		List<com.dalralin.backup.server.om.pojo.Agent> agents = UserFacade.make().getAgentsWithPolicyPermissions(SessionUtil.getCurrentUser());
        if(LicenseFacade.make().isBigSkyBuild()){
	        agents.retainAll(AgentFacade.make().getAgentsWithoutPolicies());
        }
        Collections.sort(agents, WebUtil.AGENT_DROPDOWN_COMPARATOR);
        return agents;
	}

	/**
	 * Lists disk safes for the selected agent that have no policy yet, sorted for the dropdown.
	 * With no agent selected, it returns a single placeholder pointer with a null ID whose
	 * description asks the user to choose an agent.
	 */
	public List<DiskSafePointer> getDiskSafes(){
		List<DiskSafePointer> pointers = new ArrayList();
		com.dalralin.backup.server.om.pojo.Agent selectedAgent = getSelectedAgent();
		if(selectedAgent == null){
			DiskSafePointer nullPointer = new DiskSafePointer(null);
			nullPointer.setDescription(ELFunctions.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes"));
			pointers.add(nullPointer);
		} else{
			// The agent is reloaded by ID so the disk safe lookup uses current data rather than
			// the copy held in the model.
			selectedAgent = AgentFacade.make().getAgentById(selectedAgent.getId());
			List<DiskSafePointer> agentPointers = DiskSafeFacade.make().getDiskSafePointers(selectedAgent);
	        for(DiskSafePointer dsp : agentPointers){
	        	pointers.add(dsp);
	        }
	        // retainAll uses the pointers' equals, so only pointers that appear in both lists are
	        // kept.
	        pointers.retainAll(DiskSafeFacade.make().getDiskSafePointersWithoutPolicies(selectedAgent));
		}
        Collections.sort(pointers, WebUtil.DISK_SAFE_DROPDOWN_COMPARATOR);
        return pointers;
	}

	/**
	 * True until setSelectablePolicy stores a non-null policy.
	 */
	public Boolean isNewPolicy() {
		return selectablePolicy == null;
	}

	public Controller.SelectablePolicy getSelectablePolicy() {
		return selectablePolicy;
	}

	/**
	 * Loads a saved policy into the form; null only clears the field. The order matters. The field
	 * is assigned first because setAgent reselects the policy's disk safe through it. setAgent
	 * runs before setSelectedDiskSafe because it rebuilds the disk safe list. The schedule is set
	 * before flushComplexArchivingOptions, which reads the frequency type. Each checkbox is set
	 * before its spec so the spinners' disabled state is right when the spec is validated.
	 */
	public void setSelectablePolicy(Controller.SelectablePolicy selectablePolicy) {
		this.selectablePolicy = selectablePolicy;
		if(selectablePolicy != null){
			setDescription(selectablePolicy.getDescription());
			setPolicyName(selectablePolicy.getName());
			setEnabled(selectablePolicy.getEnabled());
			// For a policy whose agent is null, setAgent only clears selectedAgent and leaves the
			// lists alone.
			setAgent(selectablePolicy.getAgent());
			setSelectedDiskSafe(selectablePolicy.getPointer());
			setBackupSchedule(selectablePolicy.getDPPScheduleFrequencyType(), selectablePolicy.getDPPScheduleCrontabEntry());
			if(selectablePolicy.getAgent() != null){
				setAgentOSType(selectablePolicy.getAgent().getAgentOSType());
			} else{
				setAgentOSType(Agent.AgentOSType.UNKNOWN);
			}
			// Runs before the specs are applied, so spinner enablement matches the saved
			// frequency. The spec setters then validate and can throw WrongValuesException to the
			// caller.
			flushComplexArchivingOptions();
			setLocalArchivingSpec(selectablePolicy.getComplexArchivingSpec());
			setComplexArchivingReplicationEnabled(selectablePolicy.isCloudArchivingEnabled());
			setCloudArchivingSpec(selectablePolicy.getCloudArchivingSpec());
            setComplexArchivingLTAEnabled(selectablePolicy.isLongTermArchivingEnabled());
            setLTAArchivingSpec(selectablePolicy.getLongTermArchivingSpec());
            // A failed credential lookup is ignored and keeps any credentials already stored, so
            // the combobox may open without a preselection.
            try{
            	credentials = CredentialsFacade.getInstance().getCredentialByID(selectablePolicy.getLongTermArchivingCredentialID());
            } catch(CredentialsException e){}
			// Reloads every binding so the restored selections and labels appear.
			binder.loadAll();
		}
	}

	public Boolean getEnabled() {
		return enabled.isChecked();
	}

	/**
	 * Can run before afterCompose creates the binder; in that case the enabled image is not
	 * refreshed.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled.setChecked(enabled);
		if(binder != null){
			binder.loadComponent(enabledImage);
		}
	}

	public String getPolicyName() {
		return policyName.getValue();
	}

	public void setPolicyName(String policyName) {
		this.policyName.setValue(policyName);
	}

	public String getDescription() {
		return description.getValue();
	}

	public void setDescription(String description) {
		this.description.setValue(description);
	}

	/**
	 * Returns null when no real disk safe is selected, including when the placeholder entry is
	 * selected.
	 */
	public UUID getSelectedDiskSafeID(){
		DiskSafePointer pointer = getSelectedDiskSafe();
		return pointer != null ? pointer.getId() : null;
	}

	/**
	 * Reads the live combobox selection; null when nothing is chosen.
	 */
	public Credentials getSelectedCredential(){
		if(credentialCombobox.getSelectedItem() == null){
			return null;
		}
		return (Credentials)credentialCombobox.getSelectedItem().getValue();
	}

	/**
	 * Only stores non-null credentials; the combobox picks them up the next time
	 * onInitRenderLater$credentialCombobox or onReLoadCredentials runs.
	 */
	public void setSelectedCredential(Credentials credentials){
		if(credentials != null){
			this.credentials = credentials;
		}
	}

	/**
	 * In single-agent mode this is always the default agent. Otherwise it is the model's
	 * selection: null when empty, and IllegalStateException if more than one agent is selected.
	 */
	public com.dalralin.backup.server.om.pojo.Agent getSelectedAgent(){
		if(!FeatureUtil.hasMultipleAgents()){
			return EntityManagerFacade.getDefaultAgentPOJO();
		}
		Set<com.dalralin.backup.server.om.pojo.Agent> selection = agentsListModel.getSelection();
		if(selection.isEmpty()){
			return null;
		}
		// The combobox allows one selection, so more than one means the model was changed
		// elsewhere.
		if(selection.size() > 1){
			throw new IllegalStateException("Somehow managed to select multiple agents!");
		}
		com.dalralin.backup.server.om.pojo.Agent pojo = selection.iterator().next();
		return pojo;
	}

	/**
	 * Returns the single selected pointer, or null when nothing is selected or the pointer has no
	 * disk safe path, such as the placeholder from getDiskSafes.
	 */
	public DiskSafePointer getSelectedDiskSafe(){
		Set<DiskSafePointer> selection = diskSafesListModel.getSelection();
		if(selection.isEmpty()){
			return null;
		}
		if(selection.size() > 1){
			throw new IllegalStateException("Somehow managed to select multiple disk safes!");
		}
		DiskSafePointer pointer = selection.iterator().next();
		return pointer.getDiskSafePath() != null ? pointer : null;
	}

	/**
	 * Selects a pointer and refreshes the replication options. A pointer missing from the list,
	 * such as the policy's own disk safe that getDiskSafes filtered out as already having a
	 * policy, is added and the list is resorted. Null is ignored.
	 */
	public void setSelectedDiskSafe(DiskSafePointer pointer){
		if(pointer != null){
			if(!diskSafesListModel.contains(pointer)){
				diskSafesListModel.add(pointer);
				diskSafesListModel.sort(WebUtil.DISK_SAFE_DROPDOWN_COMPARATOR, true);
			}
			diskSafesListModel.setSelection(Arrays.asList(new DiskSafePointer[]{pointer}));
			flushReplicationOptions();
		}
	}

	/**
	 * Makes an agent the chosen one. It adds the agent to the list if it is missing, selects it,
	 * takes its OS type, and rebuilds the disk safe list, reselecting the edited policy's pointer
	 * when there is one. With a null agent, only selectedAgent is cleared.
	 */
	public void setAgent(com.dalralin.backup.server.om.pojo.Agent agent){
		selectedAgent = agent;
		if(agent != null){
			// getAgents may have dropped an agent that already has a policy, so the policy's own
			// agent is added back here.
			if(!agentsListModel.contains(selectedAgent)){
				agentsListModel.add(selectedAgent);
				agentsListModel.sort(WebUtil.AGENT_DROPDOWN_COMPARATOR, true);
			}
			agentsListModel.setSelection(Arrays.asList(new com.dalralin.backup.server.om.pojo.Agent[]{agent}));
			agentOSType = agent.getAgentOSType();
			// The disk safe list is rebuilt from the new selection before the policy's pointer is
			// reselected, so that pointer is added back if the rebuild filtered it out.
			List<DiskSafePointer> pointers = getDiskSafes();
			diskSafesListModel.clear();
			diskSafesListModel.addAll(pointers);
			if(selectablePolicy != null){
				setSelectedDiskSafe(selectablePolicy.getPointer());
			}
			// Sorting by description last means the dropdown comparator used in
			// setSelectedDiskSafe does not decide the final order.
			diskSafesListModel.sort(DISK_SAFE_NAME_ASC_COMP, true);
			selectedDiskSafe.invalidate();
			toggleDiskSafesListbox();
		}
	}

	/**
	 * The create button is enabled only while both the name and the description pass their
	 * constraints.
	 */
	protected void setCreateButtonState(){
		if((!description.isValid()) || (!policyName.isValid())){
			createButton.setDisabled(true);
		} else{
			createButton.setDisabled(false);
		}
	}

	public Agent.AgentOSType getAgentOSType(){
		return agentOSType;
	}

	public void setAgentOSType(Agent.AgentOSType agentOSType){
		this.agentOSType = agentOSType;
	}

	/**
	 * Throws WrongValueException on the agent combobox when no agent with an ID is selected, or
	 * when that ID no longer resolves to an agent.
	 */
	private void validateAgent(){
		com.dalralin.backup.server.om.pojo.Agent descriptor = getSelectedAgent();
		if((descriptor == null) || (descriptor.getId() == null)){
			throw new WrongValueException(agent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
		}
		com.dalralin.backup.server.om.pojo.Agent value = AgentFacade.make().getAgentById(descriptor.getId());
		if(value == null){
			throw new WrongValueException(agent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
		}
	}

	/**
	 * Rejects a missing or pathless disk safe. A new policy may not use a disk safe that already
	 * has any policy. An edited policy may keep its own disk safe, but not one that has other
	 * policies besides this policy's task instance.
	 */
	private void validateDiskSafe(){
		DiskSafePointer value = getSelectedDiskSafe();
		if((value == null) || (value.getDiskSafePath() == null)){
			throw new WrongValueException(selectedDiskSafe, ELFunctions.getMessage("Errors.UI.invalid-disk-safe"));
		}
		if(selectablePolicy == null){
			if(DiskSafeFacade.make().hasPolicy(value)){
				throw new WrongValueException(selectedDiskSafe, ELFunctions.getMessage("Errors.UI.disk-safe-already-associated"));
			}
		} else{
			// The edited policy's task instance is passed so its own association is not counted as
			// a conflict.
			DiskSafeTaskInstance taskInstance = DiskSafeFacade.make().getDiskSafeTaskInstance(selectablePolicy.getDPPTaskInstanceID());
			if(DiskSafeFacade.make().hasOtherPolicies(value, taskInstance)){
				throw new WrongValueException(selectedDiskSafe, ELFunctions.getMessage("Errors.UI.disk-safe-already-associated"));
			}
		}
	}

	/**
	 * Runs every check and collects all failures, so the user sees every bad field at once. Any
	 * failures are thrown together as one WrongValuesException. The agent check runs only with
	 * multiple agents.
	 */
	public void validate(){
		List<WrongValueException> exs = new ArrayList();
		if(FeatureUtil.hasMultipleAgents()){
			try{
				validateAgent();
			} catch(WrongValueException ex){
				exs.add(ex);
			}
		}
		// Textbox.getValue throws WrongValueException when the field breaks its constraint, so
		// calling it is enough to validate the field.
		try{
			policyName.getValue();
		} catch(WrongValueException ex){
			exs.add(ex);
		}
		try{
			description.getValue();
		} catch(WrongValueException ex){
			exs.add(ex);
		}
		try{
			validateDiskSafe();
		} catch(WrongValueException ex){
			exs.add(ex);
		}
		try{
			// Except for NOW, the schedule's frequency, mapped to a FrequencyLimit, must not
			// compare below the selected disk safe's replication frequency limit; that limit is
			// quoted in the error message.
			if((!getDPPScheduleFrequencyType().equals(FrequencyType.NOW)) && (FrequencyLimit.frequencytypeToFrequencyLimit(getDPPScheduleFrequencyType()).compareTo(DiskSafeFacade.make().getReplicationFrequencyLimit(getSelectedDiskSafe())) < 0)){
				throw new WrongValueException(frequencyTypeCombobox, ELFunctions.getMessageWithParams("Messages.UI.replication-schedule-cannot-be-more-than", new Object[]{DiskSafeFacade.make().getReplicationFrequencyLimit(getSelectedDiskSafe())}));
			}
		} catch(WrongValueException ex){
			exs.add(ex);
		}
		// Each schedule type that relies on checkboxes needs at least one ticked box. DAILY with
		// mode 1, every day, needs none; WEEKLY, MINUTELY and NOW use no checkboxes.
		switch(getFrequencyType()){
		    case HOURLY:
			    if(!WebUtil.hasCheckedBox(hoursOfDayRow)){
				    exs.add(new WrongValueException(hoursOfDayRow, ELFunctions.getLabel("Messages.UI.you-must-choose-at-least-one-hour-of-the-day")));
			    }
			    break;
		    case DAILY:
			    switch(getDailySelection().intValue()){
			        case 2:
				        if(!WebUtil.hasCheckedBox(daysOfWeekRow)){
				            exs.add(new WrongValueException(daysOfWeekRow, ELFunctions.getLabel("Errors.UI.at-least-one-day-of-week-must-be-selected")));
				        }
				        break;
			        case 3:
				        if(!WebUtil.hasCheckedBox(daysOfMonthRow)){
				            exs.add(new WrongValueException(daysOfMonthRow, ELFunctions.getLabel("Errors.UI.at-least-one-day-of-month-must-be-selected")));
				        }
			    }
			    break;
		    case MONTHLY:
		    	if(!WebUtil.hasCheckedBox(monthsOfYearRow)){
		    		exs.add(new WrongValueException(monthsOfYearRow, ELFunctions.getLabel("Messages.UI.you-must-choose-at-least-one-month-of-the-year")));
		        }
		    	break;
		}
		// Archive and credential checks throw WrongValuesException, which is unpacked so its
		// entries join the same list as the other errors.
		try{
			validateComplexArchiveSettings();
		} catch(WrongValuesException ex){
			exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
		}
        try{
            validateCredentials();
        } catch(WrongValuesException ex){
        	exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
        }
		// Nothing is thrown when every check passed.
		if(!exs.isEmpty()){
	        throw new WrongValuesException((WrongValueException[]) exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * A credential is required only while long-term archiving is enabled and its checkbox is not
	 * disabled.
	 */
	public void validateCredentials(){
	    if(!getComplexArchivingLTAEnabled()){
	    	return;
	    }
	    if(getSelectedCredential() == null){
	    	throw new WrongValueException(credentialCombobox, ELFunctions.getLabel("Messages.credentials-can-not-be-empty"));
	    }
	}

	/**
	 * Puts placeholder text back in the comboboxes; with multiple agents, the disk safe box asks
	 * for an agent first.
	 */
	public void resetListboxes(){
		if(FeatureUtil.hasMultipleAgents()){
			agent.setRawValue(ELFunctions.getLabel("Labels.UI.select-an-agent"));
			selectedDiskSafe.setRawValue(ELFunctions.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes"));
		} else{
			selectedDiskSafe.setRawValue(ELFunctions.getLabel("Labels.UI.select-a-disk-safe"));
		}
	}

	/**
	 * Clears the placeholder when the box gains focus so the user can type; any other text is
	 * kept.
	 */
	public void onFocus$selectedDiskSafe(Event evt){
		if(selectedDiskSafe.getRawText().equals(ELFunctions.getLabel("Labels.UI.select-a-disk-safe"))){
			selectedDiskSafe.setRawValue("");
		}
	}

	/**
	 * Validates the typed or chosen disk safe first. An invalid one throws before the replication
	 * options or tabs change.
	 */
	public void onChange$selectedDiskSafe(Event event){
		validateDiskSafe();
		flushReplicationOptions();
		// Tells the root component which disk safe is selected, which may be null, through an
		// onDoDisableTabs event.
		Events.postEvent("onDoDisableTabs", getRoot() != null ? getRoot() : null, getSelectedDiskSafe());
	}

	/**
	 * Revalidates when focus leaves, so a bad value shows its error even if no change event fired.
	 */
	public void onBlur$selectedDiskSafe(Event event){
		validateDiskSafe();
	}

	/**
	 * validateDiskSafe throws for a missing disk safe, so the pointer is non-null below.
	 */
	public void onSelect$selectedDiskSafe(){
		validateDiskSafe();
		DiskSafePointer pointer = getSelectedDiskSafe();
		// The agent combobox is null when the page has no component with that ID; the OS type then
		// comes from the disk safe's own agent.
		if(agent == null){
			setAgentOSType(pointer.getAgent().getAgentOSType());
		}
		Events.postEvent("onDoDisableTabs", getRoot() != null ? getRoot() : null, pointer);
	}

	public void onFocus$agent(Event evt){
		if(agent.getRawText().equals(ELFunctions.getLabel("Labels.UI.select-an-agent"))){
			agent.setRawValue("");
		}
	}

	/**
	 * Handles a new agent choice. It enables or disables the disk safe box, validates the agent,
	 * and on success reloads that agent's disk safes and records the agent. When its OS type is
	 * UNKNOWN, it starts an OS probe.
	 */
	public void onChange$agent(Event evt){
		toggleDiskSafesListbox();
		try{
			validateAgent();
		} catch(WrongValueException ex){
			diskSafesListModel.clear();
			selectedDiskSafe.invalidate();
			selectedDiskSafe.setRawValue(ELFunctions.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes"));
			throw ex;
		}
		// Disk safes are reloaded even when the same agent was chosen again, so the list reflects
		// current policies.
		diskSafesListModel.clear();
		diskSafesListModel.addAll(getDiskSafes());
    	diskSafesListModel.sort(DISK_SAFE_NAME_ASC_COMP, true);
    	selectedDiskSafe.invalidate();
		selectedDiskSafe.setRawValue(ELFunctions.getLabel("Labels.UI.select-a-disk-safe"));
		// The local variable shadows the combobox field from here on; this.agent is the combobox.
		Comboitem comboitem = this.agent.getSelectedItem();
		com.dalralin.backup.server.om.pojo.Agent agent = null;
		if(comboitem != null){
			agent = (com.dalralin.backup.server.om.pojo.Agent)comboitem.getValue();
		}
		if(agent != null){
			agent = AgentFacade.make().getAgentById(agent.getId());
			selectedAgent = agent;
			// The busy overlay is shown now, and echoEvent runs onGetAgentOSType in a later
			// request, so the overlay reaches the browser before the slow OS probe starts.
			if(agent.getAgentOSType().equals(Agent.AgentOSType.UNKNOWN)){
				Clients.showBusy(ELFunctions.getMessage("Messages.UI.determining-agent-os"));
				Events.echoEvent("onGetAgentOSType", this, null);
			} else{
				setAgentOSType(agent.getAgentOSType());
			}
		}
	}

	/**
	 * Receives an agent whose OS type was chosen in the OS type dialog. The agent is reloaded by
	 * ID, given that type, and merged. A merge failure shows an error box, and the dialog is
	 * closed either way.
	 */
	public void onSetAgentOSType(Event evt) {
		com.dalralin.backup.server.om.pojo.Agent agent = (com.dalralin.backup.server.om.pojo.Agent)evt.getData();
		Agent.AgentOSType osType = agent.getAgentOSType();
		agent = AgentFacade.make().getAgentById(agent.getId());
		agent.setAgentOSType(osType);
        try{
			AgentFacade.make().merge(SessionUtil.buildActivitySource(), agent);
		} catch(AgentException e){
			WebUtil.showErrorBox(e, "Messages.UI.could-not-save-changes-to-agent");
		}
		// Detaching and clearing the field lets showSetOSTypeBox create a fresh dialog next time.
		setOSTypeWindow.detach();
		setOSTypeWindow = null;
	}

	/**
	 * Second half of the OS probe started in onChange$agent. It removes the busy overlay, asks the
	 * currently selected agent for its OS type, and stores the result. If the probe fails, the OS
	 * type dialog opens and UNKNOWN is stored until the user chooses.
	 */
	public void onGetAgentOSType(Event evt){
		Clients.clearBusy();
		Comboitem comboitem = this.agent.getSelectedItem();
		com.dalralin.backup.server.om.pojo.Agent agent = (com.dalralin.backup.server.om.pojo.Agent)comboitem.getValue();
		agent = AgentFacade.make().getAgentById(agent.getId());
		Agent.AgentOSType osType = Agent.AgentOSType.UNKNOWN;
		try{
			osType = AgentFacade.make().getOSTypeFromAgent(agent);
		} catch(AgentException e){
			// An empty varargs array makes showSetOSTypeBox use the plain message lookup.
			showSetOSTypeBox(e, agent, "Messages.UI.could-not-determine-agent-os", new Object[0]);
		}
		setAgentOSType(osType);
	}

	/**
	 * With multiple agents, the disk safe box is disabled when no agent is selected or the
	 * selected agent no longer exists; the placeholder text then tells the user what to do next.
	 * In single-agent mode it is always enabled.
	 */
	protected void toggleDiskSafesListbox(){
		boolean disabled = false;
		if(FeatureUtil.hasMultipleAgents()){
			com.dalralin.backup.server.om.pojo.Agent selectedAgent = getSelectedAgent();
			if(selectedAgent != null){
				selectedAgent = AgentFacade.make().getAgentById(selectedAgent.getId());
			}
			if(selectedAgent == null){
				disabled = true;
			}
		}
		selectedDiskSafe.setDisabled(disabled);
		if(disabled){
			selectedDiskSafe.setRawValue(ELFunctions.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes"));
		} else{
			selectedDiskSafe.setRawValue(ELFunctions.getLabel("Labels.UI.select-a-disk-safe"));
		}
	}

	/**
	 * Logs the failure, with its throwable when there is one, and opens the dialog where the user
	 * picks the agent's OS type by hand. The dialog gets this window, the agent, the message and
	 * the exception's localized texts.
	 */
	protected void showSetOSTypeBox(Throwable ex, com.dalralin.backup.server.om.pojo.Agent agent, String msgKey, Object... varargs) {
		if (ex != null) {
			logger.error(ex, msgKey, varargs);
		} else {
			logger.error(msgKey, varargs);
		}
		String msg;
		// Messages without parameters go through the plain lookup; otherwise the varargs fill the
		// message's placeholders.
		if (varargs.length == 0) {
			msg = ELFunctions.getMessage(msgKey);
		} else {
			msg = ELFunctions.getMessageWithParams(msgKey, varargs);
		}
		// Kept in setOSTypeWindow so onSetAgentOSType can close it.
		setOSTypeWindow = (SetOSTypeWindow) Executions.createComponents(SET_OS_TYPE_URL, null, null);
		setOSTypeWindow.setPolicySettingsWindow(this);
		setOSTypeWindow.setAgent(agent);
		setOSTypeWindow.setPrimaryCause(msg);
		setOSTypeWindow.setErrorMessages(new ListModelList(getLocalizedExceptionStrings(ex)));
		setOSTypeWindow.setClosable(true);
		setOSTypeWindow.doHighlighted();
	}

	/**
	 * Alias for getFrequencyType, under the schedule naming used by callers and by
	 * setSelectablePolicy's source.
	 */
	public FrequencyType getDPPScheduleFrequencyType(){
		return getFrequencyType();
	}

	public void setDPPScheduleFrequencyType(FrequencyType frequencyType){
		setFrequencyType(frequencyType);
	}

	/**
	 * Builds the backup schedule from the visible controls. NOW gives the constant entry, and
	 * MINUTELY uses the one selected interval. HOURLY uses the starting minute and ticked hours.
	 * Every other type uses the start time plus its day or month choices.
	 */
	public CrontabEntry getDPPScheduleCrontabEntry(){
		FrequencyType frequencyType = getFrequencyType();
		if(FrequencyType.NOW.equals(frequencyType)){
			return CrontabEntry.NOW_CRONTAB_ENTRY;
		} else if(FrequencyType.MINUTELY.equals(frequencyType)){
			// Exactly one interval must be selected; an empty or multiple selection throws
			// IllegalStateException instead of building an entry.
			Set<Integer> minutelySelection = (Set<Integer>)minutelyValuesModel.getSelection();
			if(minutelySelection.isEmpty()){
				throw new IllegalStateException("No minutely value is selected!");
			}
			if(minutelySelection.size() > 1){
				throw new IllegalStateException("More than one minutely value is selected!");
			}
			return CrontabEntryBuilder.getMinutelyEntry(minutelySelection.iterator().next());
		} else{
			// Calendar field 12 is MINUTE and 11 is HOUR_OF_DAY. For example, an HOURLY start of
			// 00:15 with hours 0 and 12 ticked builds getHourlyEntry(15, {0, 12}).
			Calendar cal = Calendar.getInstance();
			if(FrequencyType.HOURLY.equals(frequencyType)){
				cal.setTime(startingMinuteTimebox.getValue());
				Set<Integer> hoursOfDay =new HashSet(WebUtil.getCheckBoxIntList(hoursOfDayRow));
				return CrontabEntryBuilder.getHourlyEntry(cal.get(12), hoursOfDay);
			} else{
				cal.setTime(startTimeTimebox.getValue());
				int startingMinute = cal.get(12);
				int startingHour = cal.get(11);
				// A type with no case here throws IllegalStateException after the switch.
				switch(frequencyType){
			        case DAILY:
			        {
				        // Only the set for the chosen mode is filled; the other is passed empty.
				        // For example, mode 2 with Monday and Wednesday ticked passes days of week
				        // {2, 4} and no days of month; mode 1 passes both sets empty.
				        Integer mode = getDailySelection();
				        Set<Integer> dDaysOfWeek = mode.equals(Integer.valueOf(2)) ? new HashSet(WebUtil.getCheckBoxIntList(daysOfWeekRow)) : new HashSet();
				        Set<Integer> dDaysOfMonth = mode.equals(Integer.valueOf(3)) ? new HashSet(WebUtil.getCheckBoxIntList(daysOfMonthRow)) : new HashSet();
			            return CrontabEntryBuilder.getDailyEntry(startingMinute, startingHour, dDaysOfWeek, dDaysOfMonth);
			        }
				    // MONTHLY takes one day from the day-of-month combobox but several months from
				    // the ticked checkboxes.
				    case MONTHLY:
				    {
				        Integer mDayOfMonth = getSingleSelection(daysOfMonthModel);
				        Set<Integer> mMonthsOfYear = new HashSet(WebUtil.getCheckBoxIntList(monthsOfYearRow));
				        return CrontabEntryBuilder.getMonthlyEntry(startingMinute, startingHour, mDayOfMonth, mMonthsOfYear);
				    }
				    case WEEKLY:
				    {
				    	Integer wDayOfWeek = getSingleSelection(daysOfWeekModel);
				    	return CrontabEntryBuilder.getWeeklyEntry(startingMinute, startingHour, wDayOfWeek);
				    }
				    // YEARLY reads the single day and month comboboxes, which only a saved
				    // schedule can select, because afterCompose removes YEARLY from the choices.
				    case YEARLY:
				    {
				    	Integer yDayOfMonth = getSingleSelection(daysOfMonthModel);
				    	Integer yMonthOfYear = getSingleSelection(monthsOfYearModel);
				    	return CrontabEntryBuilder.getYearlyEntry(startingMinute, startingHour, yDayOfMonth, yMonthOfYear);
				    }
			    }
				throw new IllegalStateException("Unsupported FrequencyType: " + frequencyType);
			}
		}
	}

	/**
	 * Returns the key of the one selected entry, throwing IllegalStateException when the selection
	 * is empty or holds more than one entry.
	 */
	private Integer getSingleSelection(ListModelList<Map.Entry<Integer, String>> model) {
		Set<Map.Entry<Integer, String>> selection = model.getSelection();
		if(selection.isEmpty()){
			throw new IllegalStateException("No selection for model!");
		}
		if (selection.size() > 1) {
			throw new IllegalStateException("More then one selection for model!");
		}
		return selection.iterator().next().getKey();
	}

	/**
	 * Inverse of getDPPScheduleCrontabEntry: spreads a saved crontab entry over the schedule
	 * controls. NOW only selects the type. MINUTELY reads the interval. Other types set both
	 * timeboxes from the entry's first minute and hour, tick the type's checkboxes, and preselect
	 * the single-value comboboxes. The binder is reloaded at the end.
	 */
	protected void setBackupSchedule(FrequencyType frequencyType, CrontabEntry crontabEntry){

	    setFrequencyType(frequencyType);
		if(FrequencyType.NOW.equals(frequencyType)){
	        return;
		} else if(FrequencyType.MINUTELY.equals(frequencyType)){
	        // A minutes string such as "0/15" splits into two parts and selects 15; a string
	        // without "/" keeps the default of 5.
	        int minutelyValue = 5;
			String[] split = crontabEntry.getMinutesString().split("/");
			if(split.length == 2){
				minutelyValue = Integer.parseInt(split[1]);
			}
			Set<Integer> selection = new HashSet();
			selection.add(minutelyValue);
			minutelyValuesModel.clearSelection();
			minutelyValuesModel.setSelection(selection);
	        return;
		}
	    // Defaults are 00:00. The first element the set's iterator returns replaces each default
	    // unless it is NO_SPECIFIC_SETTING; for example, minutes {30} and hours {2} put 02:30 in
	    // both timeboxes.
	    Calendar cal = Calendar.getInstance();
	    int startingMinute = cal.getActualMinimum(12);
	    Set<Integer> minutes = crontabEntry.getMinutes();
	    // The cast relies on the set holding Integer values.
	    if((!minutes.isEmpty()) && (!CrontabEntry.NO_SPECIFIC_SETTING.equals(minutes.iterator().next()))){
	        startingMinute = ((Integer)minutes.iterator().next()).intValue();
	    }
	    int startingHour = cal.getActualMinimum(11);
	    Set<Integer> hours = crontabEntry.getHours();
	    if((!hours.isEmpty()) && (!CrontabEntry.NO_SPECIFIC_SETTING.equals(hours.iterator().next()))){
	    	startingHour = ((Integer)hours.iterator().next()).intValue();
	    }
	    cal.set(12, startingMinute);
	    cal.set(11, startingHour);
	    startingMinuteTimebox.setValue(cal.getTime());
	    startTimeTimebox.setValue(cal.getTime());
		// Checkbox rows are filled only for the types that use them; WEEKLY and YEARLY rely on the
		// single-value comboboxes set below.
		switch(frequencyType){
			case HOURLY:
			    WebUtil.setCheckboxesInRow(hoursOfDayRow, crontabEntry.getHours());
			    break;
			case DAILY:
			    // A side counts as not chosen when its set holds only NO_SPECIFIC_SETTING. Both
			    // unset selects mode 1, every day. Only the week unset selects mode 3, days of
			    // month, at model index 2. Only the month unset selects mode 2, days of week, at
			    // index 1.
			    boolean weekIsNotSelected = (crontabEntry.getDaysOfWeek().size() == 1) && (CrontabEntry.NO_SPECIFIC_SETTING.equals(crontabEntry.getDaysOfWeek().iterator().next()));
			    boolean monthIsNotSelected = (crontabEntry.getDaysOfMonth().size() == 1) && (CrontabEntry.NO_SPECIFIC_SETTING.equals(crontabEntry.getDaysOfMonth().iterator().next()));
			    // When both sides are unset, the day rows stay hidden, as flushFrequencyRows left
			    // them.
			    if((weekIsNotSelected) && (monthIsNotSelected)){
			    	dailyModel.setSelection(Arrays.asList(new Map.Entry[]{dailyModel.get(0)}));
			    } else if(weekIsNotSelected){
			    	crontabEntry.getDaysOfWeek().clear();
			    	dailyModel.setSelection(Arrays.asList(new Map.Entry[]{dailyModel.get(2)}));
			    	daysOfMonthRow.setVisible(true);
			    } else if(monthIsNotSelected){
			    	crontabEntry.getDaysOfMonth().clear();
			        dailyModel.setSelection(Arrays.asList(new Map.Entry[]{dailyModel.get(1)}));
			        daysOfWeekRow.setVisible(true);
			    }
			    WebUtil.setCheckboxesInRow(daysOfWeekRow, crontabEntry.getDaysOfWeek());
			    WebUtil.setCheckboxesInRow(daysOfMonthRow, crontabEntry.getDaysOfMonth());
			    break;
			case MONTHLY:
			    WebUtil.setCheckboxesInRow(monthsOfYearRow, crontabEntry.getMonths());
		}
		// Calendar field 7 is DAY_OF_WEEK, whose minimum is 1, Sunday. A saved day such as 3 reads
		// its label from FrequencyUtil at index 3 - 1 = 2.
		int dayOfWeek = cal.getActualMinimum(7);
		Set<Integer> daysOfWeek = crontabEntry.getDaysOfWeek();
		if((!daysOfWeek.isEmpty()) && (!CrontabEntry.NO_SPECIFIC_SETTING.equals(daysOfWeek.iterator().next()))){
			dayOfWeek = ((Integer)daysOfWeek.iterator().next()).intValue();
		}
		Set<Map.Entry<Integer, String>> dayOfWeekSelection = new HashSet();
		// The selection entry matches a model entry only when both key and label are equal, so
		// these labels must match the ones afterCompose put in the model.
		String dowLabel = dayOfWeek == CrontabEntry.LAST_DAY_VALUE ? ELFunctions.getLabel("Labels.UI.last") : ((FrequencyUtil.StringInteger)FrequencyUtil.getDaysOfWeek().get(dayOfWeek - cal.getActualMinimum(7))).getString();
		dayOfWeekSelection.add(new AbstractMap.SimpleImmutableEntry(dayOfWeek, dowLabel));
		daysOfWeekModel.clearSelection();
		daysOfWeekModel.setSelection(dayOfWeekSelection);
		// Calendar field 5 is DAY_OF_MONTH with minimum 1. LAST_DAY_VALUE gets the "last" label,
		// matching the extra entry in daysOfMonthModel.
		int dayOfMonth = cal.getActualMinimum(5);
		Set<Integer> daysOfMonth = crontabEntry.getDaysOfMonth();
		if((!daysOfMonth.isEmpty()) && (!CrontabEntry.NO_SPECIFIC_SETTING.equals(daysOfMonth.iterator().next()))){
			dayOfMonth = ((Integer)daysOfMonth.iterator().next()).intValue();
		}
		Set<Map.Entry<Integer, String>> dayOfMonthSelection = new HashSet();
		String domLabel = dayOfMonth == CrontabEntry.LAST_DAY_VALUE ? ELFunctions.getLabel("Labels.UI.last") : Integer.toString(dayOfMonth);
		dayOfMonthSelection.add(new AbstractMap.SimpleImmutableEntry(dayOfMonth, domLabel));
		daysOfMonthModel.clearSelection();
    	daysOfMonthModel.setSelection(dayOfMonthSelection);
    	// Calendar field 2 is MONTH with minimum 0, so a saved month of 0 reads label index 0,
    	// January.
    	int monthOfYear = cal.getActualMinimum(2);
		Set<Integer> monthsOfYear = crontabEntry.getMonths();
		if((!monthsOfYear.isEmpty()) && (!CrontabEntry.NO_SPECIFIC_SETTING.equals(monthsOfYear.iterator().next()))){
			monthOfYear = ((Integer)monthsOfYear.iterator().next()).intValue();
		}
		Set<Map.Entry<Integer, String>> monthOfYearSelection = new HashSet();
		String moyLabel = monthOfYear == CrontabEntry.LAST_DAY_VALUE ? ELFunctions.getLabel("Labels.UI.last") : ((FrequencyUtil.StringInteger)FrequencyUtil.getMonthsOfYear().get(monthOfYear - cal.getActualMinimum(2))).getString();
		monthOfYearSelection.add(new AbstractMap.SimpleImmutableEntry(monthOfYear, moyLabel));
		monthsOfYearModel.clearSelection();
    	monthsOfYearModel.setSelection(monthOfYearSelection);
    	// Pushes the new model selections to their comboboxes.
    	binder.loadAll();
	}

	/**
	 * The frequency combobox selection; empty or multiple selections throw IllegalStateException,
	 * which every caller lets pass.
	 */
	public FrequencyType getFrequencyType(){
		Set<FrequencyType> selection = frequencyTypesModel.getSelection();
		if(selection.isEmpty()){
			throw new IllegalStateException("No frequency type is selected!");
		}
		if(selection.size() > 1){
			throw new IllegalStateException("More than one frequency type is selected!");
		}
		return selection.iterator().next();
	}

	/**
	 * Replaces the selection, reloads all bindings and shows the rows for the new type. It does
	 * not update the archiving spinners; callers such as setSelectablePolicy run
	 * flushComplexArchivingOptions afterwards.
	 */
	public void setFrequencyType(FrequencyType frequencyType){
		frequencyTypesModel.clearSelection();
        frequencyTypesModel.setSelection(Arrays.asList(new FrequencyType[]{frequencyType}));
        binder.loadAll();
        flushFrequencyRows();
	}

	/**
	 * Key of the chosen daily mode; an item whose value is null counts as mode 1, every day.
	 */
	public Integer getDailySelection(){
		Integer value = (Integer)dailyCombobox.getSelectedItem().getValue();
		return value != null ? value.intValue() : 1;
	}

	/**
	 * Shows only the day row the chosen mode needs; any key other than 1, 2 or 3 shows an error
	 * box and leaves the rows unchanged.
	 */
	public void onChange$dailyCombobox(Event event) {
		Integer key = getDailySelection();
		switch(key.intValue()){
			case 1:
			    daysOfWeekRow.setVisible(false);
			    daysOfMonthRow.setVisible(false);
			    break;
			case 2:
			    daysOfWeekRow.setVisible(true);
			    daysOfMonthRow.setVisible(false);
			    break;
			case 3:
			    daysOfWeekRow.setVisible(false);
			    daysOfMonthRow.setVisible(true);
			    break;
			// The model only holds keys 1 to 3, so this branch only runs if the model is changed
			// elsewhere.
			default:
			    WebUtil.showErrorBox("Errors.Blockstore.unsupported-item-type", new Object[]{key});
		}
	}

	/**
	 * Both the change and the changing events refresh the schedule rows and the retention
	 * spinners, so they stay in step while the user is still typing.
	 */
	public void onChange$frequencyTypeCombobox(Event event){
		flushFrequencyRows();
        flushComplexArchivingOptions();
	}

	/**
	 * Same refresh as onChange, fired while the value is still being edited.
	 */
	public void onChanging$frequencyTypeCombobox(Event event){
		flushFrequencyRows();
        flushComplexArchivingOptions();
	}

	/**
	 * Hides every schedule row, then shows those the current type needs. NOW matches no case and
	 * leaves all rows hidden, and DAILY's day rows are left to onChange$dailyCombobox.
	 */
	protected void flushFrequencyRows(){
		for(Row row : frequencyRows){
		    row.setVisible(false);
		}
		FrequencyType type = getFrequencyType();
		switch(type){
			case HOURLY:
			    startingMinuteRow.setVisible(true);
			    hoursOfDayRow.setVisible(true);
			    break;
			case DAILY:
			    startTimeRow.setVisible(true);
			    dailyRow.setVisible(true);
			    break;
			case MONTHLY:
			    startTimeRow.setVisible(true);
			    dayOfMonthRow.setVisible(true);
			    monthsOfYearRow.setVisible(true);
			    break;
			case WEEKLY:
			    startTimeRow.setVisible(true);
			    dayOfWeekRow.setVisible(true);
			    break;
			case YEARLY:
			    startTimeRow.setVisible(true);
			    dayOfMonthRow.setVisible(true);
			    monthOfYearRow.setVisible(true);
			    break;
			case MINUTELY:
			    minutelyValueRow.setVisible(true);
		}
	}

	/**
	 * Clears old errors from all fifteen retention spinners, then checks local limits, long-term
	 * limits when enabled, and cloud limits when replication is on and the disk safe replicates
	 * remotely. All failures are thrown together. getComplexArchivingEnabled always returns true,
	 * so the early return never happens.
	 */
	protected void validateComplexArchiveSettings(){
		if(!getComplexArchivingEnabled()){
	        return;
		}
		// Fifteen spinners: six local, five cloud and four long-term.
		List<Component> comps = Arrays.asList(new Component[]{minutelyRetentionSpinner, hourlyRetentionSpinner, dailyRetentionSpinner,
	    		weeklyRetentionSpinner, monthlyRetentionSpinner, yearlyRetentionSpinner, cloudHourlyRetentionSpinner,
	    		cloudDailyRetentionSpinner, cloudWeeklyRetentionSpinner, cloudMonthlyRetentionSpinner, cloudYearlyRetentionSpinner,
                ltaDailyRetentionSpinner, ltaWeeklyRetentionSpinner, ltaMonthlyRetentionSpinner, ltaYearlyRetentionSpinner});
	    for(Component c : comps){
    		if(c instanceof InputElement){
    			((InputElement)c).clearErrorMessage();
    		}
    		Clients.clearWrongValue(c);
	    }
	    List<WrongValueException> exs = new ArrayList();
	    // validateLocalRetentionLimits throws either many errors or a single one, so both
	    // exception types are caught.
	    try{
	    	validateLocalRetentionLimits();
	    } catch(WrongValuesException ex){
	    	exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
	    } catch(WrongValueException ex){
	    	exs.add(ex);
	    }
        // Long-term limits are checked only when the checkbox is enabled and ticked.
        try{
            if(getComplexArchivingLTAEnabled()){
                validateLTARetentionLimits();
            }
        } catch(WrongValuesException ex){
	    	exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
	    }
	    // Cloud limits need replication to be on. A missing or pathless disk safe throws straight
	    // away, before any errors gathered so far are reported.
	    if(getComplexArchivingReplicationEnabled()){
	    	Volume.ReplicationType replType = Volume.ReplicationType.NONE;
	    	DiskSafePointer pointer = getSelectedDiskSafe();
			if((pointer == null) || (pointer.getDiskSafePath() == null)){
				throw new WrongValueException(selectedDiskSafe, ELFunctions.getMessage("Errors.UI.invalid-disk-safe"));
			}
			// The volume's replication type wins when the volume has one; the pointer's own type
			// is used only when there is no volume. Otherwise it stays NONE and the cloud check is
			// skipped.
			if((pointer.getVolume() != null) && (pointer.getVolume().getReplicationType() != null)){
				replType = pointer.getVolume().getReplicationType();
			} else if((pointer.getVolume() == null) && (pointer.getReplicationType() != null)){
				replType = pointer.getReplicationType();
			}
	    	if(Volume.ReplicationType.REMOTE.equals(replType)){
	    	    try{
	        	    validateCloudRetentionLimits();
	    	    } catch(WrongValuesException ex){
	            	exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
	            } catch(WrongValueException ex){
	    	    	exs.add(ex);
	    	    }
	    	}
	    }
	    // Nothing is thrown when every check passed.
	    if(!exs.isEmpty()){
	        throw new WrongValuesException((WrongValueException[]) exs.toArray(new WrongValueException[exs.size()]));
	    }
	}

	/**
	 * Reads the spinner's raw text rather than its value, so input that is empty or not a number,
	 * such as "abc", raises WrongValueException with the given label instead of passing silently;
	 * "7" returns 7.
	 */
	protected int getRawIntegerValue(Spinner spinner, String errorMsg){
		String rawText = spinner.getRawText();
		if((rawText == null) || (rawText.isEmpty())){
			throw new WrongValueException(spinner, ELFunctions.getLabel(errorMsg));
		}
		try{
			return Integer.parseInt(rawText);
		} catch(NumberFormatException ex){
			throw new WrongValueException(spinner, ELFunctions.getLabel(errorMsg));
		}
	}

	/**
	 * Sums the enabled local spinners from the schedule's own level up to yearly. Any unreadable
	 * value, or a total of 0, is an error. Outside the edition check, a total above the disk
	 * safe's recovery point limit is also rejected.
	 */
	protected void validateLocalRetentionLimits(){
		List<WrongValueException> exs = new ArrayList();
		List<Spinner> spinners = new ArrayList();
		Spinner selectedSpinner = null;
		Spinner[] LOCAL_RETENTION_SPINNERS = {minutelyRetentionSpinner, hourlyRetentionSpinner, dailyRetentionSpinner,
	    		weeklyRetentionSpinner, monthlyRetentionSpinner, yearlyRetentionSpinner};
	    for(Spinner spinner : LOCAL_RETENTION_SPINNERS){
	    	spinner.clearErrorMessage();
	    	Clients.clearWrongValue(spinner);
	    }
	    // Falls through: each frequency also counts every coarser retention level
	    switch(getFrequencyType()){
	        // For example, DAILY counts daily, weekly, monthly and yearly when enabled. Since
	        // flushComplexArchivingOptions disables nothing from daily upward for DAILY, the daily
	        // spinner becomes selectedSpinner, which carries the "keep at least one" error.
	        case MINUTELY:
	        case NOW:
	        	if(!minutelyRetentionSpinner.isDisabled()){
	        		spinners.add(minutelyRetentionSpinner);
	        		if(selectedSpinner == null){
	        			selectedSpinner = minutelyRetentionSpinner;
	        		}
	            }
	        case HOURLY:
	        	if(!hourlyRetentionSpinner.isDisabled()){
	        		spinners.add(hourlyRetentionSpinner);
	        		if(selectedSpinner == null){
	        			selectedSpinner = hourlyRetentionSpinner;
	        		}
	        	}
	        case DAILY:
	        	if(!dailyRetentionSpinner.isDisabled()){
	        		spinners.add(dailyRetentionSpinner);
	        		if(selectedSpinner == null){
	        			selectedSpinner = dailyRetentionSpinner;
	        		}
	        	}
	        case WEEKLY:
	        	if(!weeklyRetentionSpinner.isDisabled()){
	        		spinners.add(weeklyRetentionSpinner);
	        		if(selectedSpinner == null){
	        			selectedSpinner = weeklyRetentionSpinner;
	        		}
	        	}
	        case MONTHLY:
	        	if(!monthlyRetentionSpinner.isDisabled()){
	        		spinners.add(monthlyRetentionSpinner);
	        		if(selectedSpinner == null){
	        			selectedSpinner = monthlyRetentionSpinner;
	        		}
	        	}
	        case YEARLY:
	        	if(!yearlyRetentionSpinner.isDisabled()){
	        		spinners.add(yearlyRetentionSpinner);
	        		if(selectedSpinner == null){
	        			selectedSpinner = yearlyRetentionSpinner;
	        		}
	        	}
	    }
	    // When every counted spinner is disabled, the yearly spinner carries the error instead.
	    if(selectedSpinner == null){
	    	selectedSpinner = yearlyRetentionSpinner;
	    }
	    // For example, weekly 4, monthly 12 and yearly 0 add up to 16 archive points.
	    int archivePoints = 0;
	    for(Spinner spinner : spinners){
	    	try{
			    archivePoints += getRawIntegerValue(spinner, "Messages.invalid-retention-limit");
	    	} catch(WrongValueException ex){
	    		exs.add(ex);
	    	}
	    }
	    if(!exs.isEmpty()){
	    	throw new WrongValuesException((WrongValueException[])exs.toArray(new WrongValueException[0]));
	    }
	    // A total of 0 means nothing would be kept, so at least one level must be positive.
	    if(archivePoints == 0){
	    	throw new WrongValueException(selectedSpinner, ELFunctions.getLabel("Messages.you-must-keep-at-least-one-archive-point"));
	    }
	    // A limit of null or -1 is skipped. For example, 16 points against a limit of 10 fails,
	    // and the error is attached to the retention layout.
	    if(CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK)){
		    DiskSafePointer pointer = getSelectedDiskSafe();
		    Integer recoveryPointLimit = DiskSafeFacade.make().getRecoveryPointLimit(pointer);
		    if((recoveryPointLimit != null) && (recoveryPointLimit.intValue() != -1) &&
		    	(archivePoints > recoveryPointLimit.intValue())){
		        throw new WrongValueException(retentionhlayout, ELFunctions.getLabelWithParams("Messages.this-protected-machine-is-restricted-to-a-maximum-of-x-archive-points", new Object[]{recoveryPointLimit}));
		    }
	    }
	}

	/**
	 * Sums the cloud spinners from the schedule's level up to yearly, whether or not they are
	 * disabled. An unreadable value, or a total of 0, is an error; NOW returns without checking.
	 */
	protected void validateCloudRetentionLimits(){
		List<WrongValueException> exs = new ArrayList();
		List<Spinner> spinners = new ArrayList();
		Spinner[] CLOUD_RETENTION_SPINNERS = {cloudHourlyRetentionSpinner, cloudDailyRetentionSpinner,
			cloudWeeklyRetentionSpinner, cloudMonthlyRetentionSpinner, cloudYearlyRetentionSpinner};
		for(Spinner spinner : CLOUD_RETENTION_SPINNERS){
			spinner.clearErrorMessage();
			Clients.clearWrongValue(spinner);
		}
		// Falls through: each frequency also counts every coarser retention level
		switch(getFrequencyType()){
			// HOURLY and MINUTELY both start at the hourly spinner because there is no minutely
			// cloud spinner, so all five are counted.
			case HOURLY:
			case MINUTELY:
			    spinners.add(cloudHourlyRetentionSpinner);
			case DAILY:
			    spinners.add(cloudDailyRetentionSpinner);
			case WEEKLY:
			    spinners.add(cloudWeeklyRetentionSpinner);
			case MONTHLY:
			    spinners.add(cloudMonthlyRetentionSpinner);
			case YEARLY:
			    spinners.add(cloudYearlyRetentionSpinner);
			    break;
			// NOW is handled after the chain, so returning here skips the check entirely.
			case NOW:
			    return;
		}
		// The combined total is what counts, not each spinner on its own: hourly 0, daily 7 and
		// the rest 0 still passes.
		int archivePoints = 0;
	    for(Spinner spinner : spinners){
	    	try{
			    archivePoints += getRawIntegerValue(spinner, "Messages.invalid-retention-limit");
	    	} catch(WrongValueException ex){
	    		exs.add(ex);
	    	}
	    }
	    if(!exs.isEmpty()){
	    	throw new WrongValuesException((WrongValueException[])exs.toArray(new WrongValueException[0]));
	    }
	    // The zero-total error always lands on the yearly cloud spinner.
	    if(archivePoints == 0){
	    	throw new WrongValueException(cloudYearlyRetentionSpinner, ELFunctions.getLabel("Messages.you-must-keep-at-least-one-archive-point"));
	    }
	}

    /**
     * Sums all four long-term spinners, whatever the schedule type, and rejects unreadable values
     * or a total of 0, putting the zero error on the yearly long-term spinner.
     */
    protected void validateLTARetentionLimits(){
		List<WrongValueException> exs = new ArrayList();
		Spinner[] LTA_RETENTION_SPINNERS = {ltaDailyRetentionSpinner, ltaWeeklyRetentionSpinner,
			ltaMonthlyRetentionSpinner, ltaYearlyRetentionSpinner};
		int archivePoints = 0;
		// Errors are cleared inside the same loop that reads the values, since no other caller
		// clears these spinners first.
		for(Spinner spinner : LTA_RETENTION_SPINNERS){
			spinner.clearErrorMessage();
			Clients.clearWrongValue(spinner);
			try{
				archivePoints += getRawIntegerValue(spinner, "Messages.invalid-retention-limit");
			} catch(WrongValueException ex){
				exs.add(ex);
			}
		}
		if(!exs.isEmpty()){
			throw new WrongValuesException((WrongValueException[])exs.toArray(new WrongValueException[0]));
		}
		if(archivePoints == 0){
			throw new WrongValueException(ltaYearlyRetentionSpinner, ELFunctions.getLabel("Messages.you-must-keep-at-least-one-archive-point"));
		}
	}

	/**
	 * Refreshes spinner states for the checkbox, then revalidates so any errors update straight
	 * away.
	 */
	public void onCheck$enableArchivingCheckbox(Event event){
	    flushComplexArchivingOptions();
	    validateComplexArchiveSettings();
	}

	/**
	 * Only refreshes the enabled state of the cloud spinners; validation runs on the next spinner
	 * change or in validate.
	 */
	public void onCheck$replicateAfterArchivingCheckbox(Event event){
		flushComplexArchivingOptions();
	}

	/**
	 * Every retention change handler follows the same steps: an empty or negative value is reset
	 * to 0, then the whole archiving section is revalidated, so an error on one spinner clears
	 * once another fixes the total.
	 */
	public void onChange$minutelyRetentionSpinner(Event event){
        Integer value = minutelyRetentionSpinner.getValue();
        if((value == null) || (value.intValue() < 0)){
        	minutelyRetentionSpinner.setValue(0);
        }
        validateComplexArchiveSettings();
	}

	/**
	 * Same reset-to-0 and revalidation as the other retention handlers, for the local hourly
	 * spinner.
	 */
	public void onChange$hourlyRetentionSpinner(Event event){
		Integer value = hourlyRetentionSpinner.getValue();
		if((value == null) || (value.intValue() < 0)){
			hourlyRetentionSpinner.setValue(0);
		}
	    validateComplexArchiveSettings();
	}

	/**
	 * Cloud spinner variant of the same reset-and-revalidate step.
	 */
	public void onChange$cloudHourlyRetentionSpinner(Event event){
		Integer value = cloudHourlyRetentionSpinner.getValue();
		if((value == null) || (value.intValue() < 0)){
        	cloudHourlyRetentionSpinner.setValue(0);
        }
        validateComplexArchiveSettings();
	}

	public void onChange$dailyRetentionSpinner(Event event){
		Integer value = dailyRetentionSpinner.getValue();
		if((value == null) || (value.intValue() < 0)){
			dailyRetentionSpinner.setValue(0);
		}
	    validateComplexArchiveSettings();
	}

	public void onChange$cloudDailyRetentionSpinner(Event event){
		Integer value = cloudDailyRetentionSpinner.getValue();
		if((value == null) || (value.intValue() < 0)){
        	cloudDailyRetentionSpinner.setValue(0);
        }
        validateComplexArchiveSettings();
	}

	public void onChange$weeklyRetentionSpinner(Event event){
		Integer value = weeklyRetentionSpinner.getValue();
		if((value == null) || (value.intValue() < 0)){
			weeklyRetentionSpinner.setValue(0);
		}
	    validateComplexArchiveSettings();
	}

	public void onChange$cloudWeeklyRetentionSpinner(Event event){
		Integer value = cloudWeeklyRetentionSpinner.getValue();
		if((value == null) || (value.intValue() < 0)){
        	cloudWeeklyRetentionSpinner.setValue(0);
        }
        validateComplexArchiveSettings();
	}

    /**
     * Long-term spinner variant; validateComplexArchiveSettings only checks long-term limits while
     * that checkbox is enabled and ticked.
     */
    public void onChange$ltaDailyRetentionSpinner(Event event){
		Integer value = ltaDailyRetentionSpinner.getValue();
		if((value == null) || (value.intValue() < 0)){
			ltaDailyRetentionSpinner.setValue(0);
		}
	    validateComplexArchiveSettings();
	}

	public void onChange$ltaWeeklyRetentionSpinner(Event event){
		Integer value = ltaWeeklyRetentionSpinner.getValue();
		if((value == null) || (value.intValue() < 0)){
			ltaWeeklyRetentionSpinner.setValue(0);
		}
	    validateComplexArchiveSettings();
	}

	public void onChange$monthlyRetentionSpinner(Event event){
		Integer value = monthlyRetentionSpinner.getValue();
		if((value == null) || (value.intValue() < 0)){
			monthlyRetentionSpinner.setValue(0);
		}
	    validateComplexArchiveSettings();
	}

	public void onChange$cloudMonthlyRetentionSpinner(Event event){
		Integer value = cloudMonthlyRetentionSpinner.getValue();
		if((value == null) || (value.intValue() < 0)){
        	cloudMonthlyRetentionSpinner.setValue(0);
        }
        validateComplexArchiveSettings();
	}

    public void onChange$ltaMonthlyRetentionSpinner(Event event){
		Integer value = ltaMonthlyRetentionSpinner.getValue();
		if((value == null) || (value.intValue() < 0)){
			ltaMonthlyRetentionSpinner.setValue(0);
		}
	    validateComplexArchiveSettings();
	}

	public void onChange$yearlyRetentionSpinner(Event event){
		Integer value = yearlyRetentionSpinner.getValue();
		if((value == null) || (value.intValue() < 0)){
			yearlyRetentionSpinner.setValue(0);
		}
	    validateComplexArchiveSettings();
	}

	public void onChange$cloudYearlyRetentionSpinner(Event event){
		Integer value = cloudYearlyRetentionSpinner.getValue();
		if((value == null) || (value.intValue() < 0)){
        	cloudYearlyRetentionSpinner.setValue(0);
        }
        validateComplexArchiveSettings();
	}

	public void onChange$ltaYearlyRetentionSpinner(Event event){
		Integer value = ltaYearlyRetentionSpinner.getValue();
		if((value == null) || (value.intValue() < 0)){
        	ltaYearlyRetentionSpinner.setValue(0);
        }
        validateComplexArchiveSettings();
	}

	/**
	 * Recomputes which retention spinners, checkboxes and the credential combobox are enabled. It
	 * works from the frequency type, the build, the replication flags and the two checkboxes, and
	 * it clears stale error marks on the local spinners. Many handlers and setters call it after
	 * changing any of these inputs.
	 */
	protected void flushComplexArchivingOptions(){

		Spinner[] LOCAL_RETENTION_SPINNERS = {minutelyRetentionSpinner, hourlyRetentionSpinner, dailyRetentionSpinner,
    		weeklyRetentionSpinner, monthlyRetentionSpinner, yearlyRetentionSpinner};
	    for(Spinner spinner : LOCAL_RETENTION_SPINNERS){
	    	spinner.clearErrorMessage();
	    	Clients.clearWrongValue(spinner);
	    }
		// Minutely starts disabled and every other level starts enabled; the switch below disables
		// the levels finer than the schedule.
		boolean minutelyDisabled = true;
	    boolean hourlyDisabled = false;
		boolean dailyDisabled = false;
		boolean weeklyDisabled = false;
		boolean monthlyDisabled = false;
		boolean yearlyDisabled = false;
		// Cases fall through, so each type disables its own list and everything below. NOW enables
		// only minutely. YEARLY leaves yearly. MONTHLY leaves monthly and yearly. WEEKLY leaves
		// weekly to yearly, and DAILY leaves daily to yearly. HOURLY has no case, so hourly to
		// yearly stay enabled.
		switch(getFrequencyType()){
	        case NOW:
	        	minutelyDisabled = false;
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
		// MINUTELY has no case above, so it gets minutely plus hourly through yearly, which is
		// every level.
		if(FrequencyType.MINUTELY.equals(getFrequencyType())){
			minutelyDisabled = false;
		}
		// archivingDisabled stays false here, so only the other terms decide each disabled state.
		// isPolicyLocal starts as the build check: outside that build it is false, and inside it
		// asks for the policy type. A ServerException leaves it true.
		boolean archivingDisabled = false;
		boolean isBigSky = LicenseFacade.make().isBigSkyBuild();
		boolean isPolicyLocal = isBigSky;
		try{
		    if(isBigSky){
			    isPolicyLocal = CDPServerFacade.PolicyType.LOCAL.equals(CDPServerFacade.make().getPolicyType());
		    }
		} catch(ServerException e){}
		// Replication is unavailable for NOW, whose yearly level is disabled, and for local
		// policies; a disabled checkbox is also unchecked so getComplexArchivingReplicationEnabled
		// reads false.
		replicateAfterArchivingCheckbox.setDisabled((archivingDisabled) || (yearlyDisabled) || (isPolicyLocal));
		if(replicateAfterArchivingCheckbox.isDisabled()){
			replicateAfterArchivingCheckbox.setChecked(false);
		}
		minutelyRetentionSpinner.setDisabled((archivingDisabled) || (minutelyDisabled));
	    hourlyRetentionSpinner.setDisabled((archivingDisabled) || (hourlyDisabled));
	    dailyRetentionSpinner.setDisabled((archivingDisabled) || (dailyDisabled));
	    weeklyRetentionSpinner.setDisabled((archivingDisabled) || (weeklyDisabled));
	    monthlyRetentionSpinner.setDisabled((archivingDisabled) || (monthlyDisabled));
	    yearlyRetentionSpinner.setDisabled((archivingDisabled) || (yearlyDisabled));

	    // Cloud spinners are disabled when cloud backup is off, the license is restricted, or the
	    // replicate checkbox is unchecked, and otherwise follow the same per-level rule as the
	    // local spinners.
	    boolean replicationDisabled = (archivingDisabled) || (!cloudReplicationEnabled) || (isRestrictedLicense) || (!replicateAfterArchivingCheckbox.isChecked());
	    cloudHourlyRetentionSpinner.setDisabled((replicationDisabled) || (hourlyDisabled));
	    cloudDailyRetentionSpinner.setDisabled((replicationDisabled) || (dailyDisabled));
	    cloudWeeklyRetentionSpinner.setDisabled((replicationDisabled) || (weeklyDisabled));
	    cloudMonthlyRetentionSpinner.setDisabled((replicationDisabled) || (monthlyDisabled));
	    cloudYearlyRetentionSpinner.setDisabled((replicationDisabled) || (yearlyDisabled));

	    // For NOW the long-term checkbox is disabled and unticked, so long-term archiving is
	    // turned off whenever the schedule runs on demand.
	    ltaEnabledCheckbox.setDisabled(yearlyDisabled);
        ltaEnabledCheckbox.setChecked(ltaEnabledCheckbox.isChecked() && !yearlyDisabled);
        // Long-term spinners and the credential combobox need both the license and a ticked
        // checkbox; the spinners then follow the per-level rule.
        boolean ltaDisabled = !LicenseFacade.make().hasLongTermArchive() || !ltaEnabledCheckbox.isChecked();
	    ltaDailyRetentionSpinner.setDisabled(ltaDisabled || (dailyDisabled));
        ltaWeeklyRetentionSpinner.setDisabled(ltaDisabled || (weeklyDisabled));
	    ltaMonthlyRetentionSpinner.setDisabled(ltaDisabled || (monthlyDisabled));
	    ltaYearlyRetentionSpinner.setDisabled(ltaDisabled || (yearlyDisabled));

        credentialCombobox.setDisabled(ltaDisabled);
	}

	/**
	 * Outside the edition check, and only when a disk safe is selected, shows the cloud row when
	 * the disk safe replicates at all and the cloud grid only for REMOTE replication.
	 */
	protected void flushReplicationOptions(){
		DiskSafePointer selectedDiskSafePointer = getSelectedDiskSafe();
	    // Inside the edition check, afterCompose has already shown both rows and set the flags, so
	    // nothing changes here.
	    if((!CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)) && (selectedDiskSafePointer != null)){
	        boolean replicationAvailable = false;
	    	boolean remoteReplication = false;
	        Volume.ReplicationType replicationType = Volume.ReplicationType.NONE;
	        if(selectedDiskSafePointer.getVolume() != null){
	            if(selectedDiskSafePointer.getVolume().getReplicationType() != null){
		      	    replicationType = selectedDiskSafePointer.getVolume().getReplicationType();
		        }
	        } else if(selectedDiskSafePointer.getReplicationType() != null){
		        replicationType = selectedDiskSafePointer.getReplicationType();
	        }
	        replicationAvailable = !Volume.ReplicationType.NONE.equals(replicationType);
	        remoteReplication = Volume.ReplicationType.REMOTE.equals(replicationType);
	        cloudArchivingRow.setVisible(replicationAvailable);
	        cloudRetentionLayout.setVisible(remoteReplication);
	        // Both flags become true exactly when the replication type is not NONE, then the
	        // spinner states are recomputed from them.
	        cloudReplicationEnabled = cloudReplicationAvailable = replicationAvailable;
	        flushComplexArchivingOptions();
	    }
	}

	/**
	 * Always true, so archive validation always runs and never takes its early return.
	 */
	public boolean getComplexArchivingEnabled(){
		return true;
	}

	/**
	 * The flag is not stored; this only refreshes spinner states and revalidates, which can throw
	 * WrongValuesException.
	 */
	public void setComplexArchivingEnabled(boolean complexArchivingEnabled){
		flushComplexArchivingOptions();
		validateComplexArchiveSettings();
	}

	/**
	 * Builds the local spec from the spinner getters, each of which reports 0 for a disabled
	 * spinner unless the license is restricted.
	 */
	public ArchiveTask.ComplexArchivingSpec getLocalArchivingSpec(){
        ArchiveTask.ComplexArchivingSpec spec = new ArchiveTask.ComplexArchivingSpec();
        spec.setMinutelyRetentionLimit(getMinutelyRetentionLimit());
        spec.setHourlyRetentionLimit(getHourlyRetentionLimit());
        spec.setDailyRetentionLimit(getDailyRetentionLimit());
        spec.setWeeklyRetentionLimit(getWeeklyRetentionLimit());
        spec.setMonthlyRetentionLimit(getMonthlyRetentionLimit());
        spec.setYearlyRetentionLimit(getYearlyRetentionLimit());
		return spec;
	}

	/**
	 * Ignores null. A -1 limit shows as 0 through the setters, then the section is revalidated,
	 * which can throw WrongValuesException.
	 */
	public void setLocalArchivingSpec(ArchiveTask.ComplexArchivingSpec spec){
    	if(spec == null){
    		return;
    	}
		setMinutelyRetentionLimit(spec.getMinutelyRetentionLimit());
		setHourlyRetentionLimit(spec.getHourlyRetentionLimit());
		setDailyRetentionLimit(spec.getDailyRetentionLimit());
		setWeeklyRetentionLimit(spec.getWeeklyRetentionLimit());
		setMonthlyRetentionLimit(spec.getMonthlyRetentionLimit());
		setYearlyRetentionLimit(spec.getYearlyRetentionLimit());
		validateComplexArchiveSettings();
	}

	/**
	 * The cloud spec has no minutely level; its getters follow the same disabled-means-0 rule as
	 * the local ones.
	 */
	public ArchiveTask.ComplexArchivingSpec getCloudArchivingSpec(){
        ArchiveTask.ComplexArchivingSpec spec = new ArchiveTask.ComplexArchivingSpec();
        spec.setHourlyRetentionLimit(getCloudHourlyRetentionLimit());
        spec.setDailyRetentionLimit(getCloudDailyRetentionLimit());
        spec.setWeeklyRetentionLimit(getCloudWeeklyRetentionLimit());
        spec.setMonthlyRetentionLimit(getCloudMonthlyRetentionLimit());
        spec.setYearlyRetentionLimit(getCloudYearlyRetentionLimit());
		return spec;
	}

	/**
	 * Unlike the local setters, these pass values through unchanged, so -1 is not mapped to 0.
	 */
	public void setCloudArchivingSpec(ArchiveTask.ComplexArchivingSpec spec){
		if(spec == null){
	        return;
		}
		setCloudHourlyRetentionLimit(spec.getHourlyRetentionLimit());
		setCloudDailyRetentionLimit(spec.getDailyRetentionLimit());
		setCloudWeeklyRetentionLimit(spec.getWeeklyRetentionLimit());
		setCloudMonthlyRetentionLimit(spec.getMonthlyRetentionLimit());
		setCloudYearlyRetentionLimit(spec.getYearlyRetentionLimit());
		validateComplexArchiveSettings();
	}

    /**
     * The long-term spec has only daily to yearly; a disabled spinner reports 0 regardless of
     * license.
     */
    public ArchiveTask.ComplexArchivingSpec getLTAArchivingSpec(){
        ArchiveTask.ComplexArchivingSpec spec = new ArchiveTask.ComplexArchivingSpec();
        spec.setDailyRetentionLimit(getLTADailyRetentionLimit());
        spec.setWeeklyRetentionLimit(getLTAWeeklyRetentionLimit());
        spec.setMonthlyRetentionLimit(getLTAMonthlyRetentionLimit());
        spec.setYearlyRetentionLimit(getLTAYearlyRetentionLimit());
        return spec;
    }

    /**
     * Ignores null, sets the four long-term spinners as given, and revalidates.
     */
    public void setLTAArchivingSpec(ArchiveTask.ComplexArchivingSpec spec){
        if(spec == null){
            return;
        }
        setLTADailyRetentionLimit(spec.getDailyRetentionLimit());
        setLTAWeeklyRetentionLimit(spec.getWeeklyRetentionLimit());
        setLTAMonthlyRetentionLimit(spec.getMonthlyRetentionLimit());
        setLTAYearlyRetentionLimit(spec.getYearlyRetentionLimit());
        validateComplexArchiveSettings();
    }

	/**
	 * Replication counts as on only when the checkbox is enabled and ticked and both cloud flags
	 * are true.
	 */
	public boolean getComplexArchivingReplicationEnabled(){
		return (!replicateAfterArchivingCheckbox.isDisabled()) && (cloudReplicationAvailable) && (cloudReplicationEnabled) && (replicateAfterArchivingCheckbox.isChecked());
	}

	/**
	 * Ticks the checkbox first; the refresh that follows unticks it again if replication is not
	 * allowed for the current schedule or policy type.
	 */
	public void setComplexArchivingReplicationEnabled(boolean enabled){
	    replicateAfterArchivingCheckbox.setChecked(enabled);
	    flushComplexArchivingOptions();
	}

    /**
     * The refresh unticks the checkbox again when the schedule is NOW.
     */
    public void setComplexArchivingLTAEnabled(boolean enabled){
        ltaEnabledCheckbox.setChecked(enabled);
        flushComplexArchivingOptions();
    }

    /**
     * Refreshes the long-term spinners and the credential combobox.
     */
    public void onCheck$ltaEnabledCheckbox(Event event){
        flushComplexArchivingOptions();
    }

    /**
     * Disabled counts as off even if the box is still ticked.
     */
    public boolean getComplexArchivingLTAEnabled(){
        return !ltaEnabledCheckbox.isDisabled() && ltaEnabledCheckbox.isChecked();
    }

	/**
	 * For example, a disabled minutely spinner holding 10 returns 0 normally but 10 under a
	 * restricted license. The other local and cloud getters follow the same rule.
	 */
	public Integer getMinutelyRetentionLimit(){
		return Integer.valueOf((minutelyRetentionSpinner.isDisabled()) && (!isRestrictedLicense.booleanValue()) ? 0 : minutelyRetentionSpinner.getValue().intValue());
	}

	/**
	 * A stored -1 shows as 0 in the spinner; the other local setters do the same.
	 */
	public void setMinutelyRetentionLimit(Integer minutelyRetentionLimit){
		minutelyRetentionSpinner.setValue(Integer.valueOf(minutelyRetentionLimit.intValue() == -1 ? 0 : minutelyRetentionLimit.intValue()));
	}

	public Integer getHourlyRetentionLimit(){
		return Integer.valueOf((hourlyRetentionSpinner.isDisabled()) && (!isRestrictedLicense.booleanValue()) ? 0 : hourlyRetentionSpinner.getValue().intValue());
	}

	public void setHourlyRetentionLimit(Integer hourlyRetentionLimit){
		hourlyRetentionSpinner.setValue(Integer.valueOf(hourlyRetentionLimit.intValue() == -1 ? 0 : hourlyRetentionLimit.intValue()));
	}

	public Integer getDailyRetentionLimit(){
		return Integer.valueOf((dailyRetentionSpinner.isDisabled()) && (!isRestrictedLicense.booleanValue()) ? 0 : dailyRetentionSpinner.getValue().intValue());
	}

	public void setDailyRetentionLimit(Integer dailyRetentionLimit){
		dailyRetentionSpinner.setValue(Integer.valueOf(dailyRetentionLimit.intValue() == -1 ? 0 : dailyRetentionLimit.intValue()));
	}

	public Integer getWeeklyRetentionLimit(){
		return Integer.valueOf((weeklyRetentionSpinner.isDisabled()) && (!isRestrictedLicense.booleanValue()) ? 0 : weeklyRetentionSpinner.getValue().intValue());
	}

	public void setWeeklyRetentionLimit(Integer weeklyRetentionLimit){
		weeklyRetentionSpinner.setValue(Integer.valueOf(weeklyRetentionLimit.intValue() == -1 ? 0 : weeklyRetentionLimit.intValue()));
	}

	public Integer getMonthlyRetentionLimit(){
		return Integer.valueOf((monthlyRetentionSpinner.isDisabled()) && (!isRestrictedLicense.booleanValue()) ? 0 : monthlyRetentionSpinner.getValue().intValue());
	}

	public void setMonthlyRetentionLimit(Integer monthlyRetentionLimit){
		monthlyRetentionSpinner.setValue(Integer.valueOf(monthlyRetentionLimit.intValue() == -1 ? 0 : monthlyRetentionLimit.intValue()));
	}

	public Integer getYearlyRetentionLimit(){
		return Integer.valueOf((yearlyRetentionSpinner.isDisabled()) && (!isRestrictedLicense.booleanValue()) ? 0 : yearlyRetentionSpinner.getValue().intValue());
	}

	public void setYearlyRetentionLimit(Integer yearlyRetentionLimit){
		yearlyRetentionSpinner.setValue(Integer.valueOf(yearlyRetentionLimit.intValue() == -1 ? 0 : yearlyRetentionLimit.intValue()));
	}

	/**
	 * Same rule as the local getters: disabled means 0 unless the license is restricted.
	 */
	public Integer getCloudHourlyRetentionLimit(){
		return Integer.valueOf((cloudHourlyRetentionSpinner.isDisabled()) && (!isRestrictedLicense.booleanValue()) ? 0 : cloudHourlyRetentionSpinner.getValue().intValue());
	}

	/**
	 * The value is passed through, with no -1 mapping, as in the other cloud and long-term
	 * setters.
	 */
	public void setCloudHourlyRetentionLimit(Integer cloudHourlyRetentionLimit){
		cloudHourlyRetentionSpinner.setValue(cloudHourlyRetentionLimit);
	}

	public Integer getCloudDailyRetentionLimit(){
		return Integer.valueOf((cloudDailyRetentionSpinner.isDisabled()) && (!isRestrictedLicense.booleanValue()) ? 0 : cloudDailyRetentionSpinner.getValue().intValue());
	}

	public void setCloudDailyRetentionLimit(Integer cloudDailyRetentionLimit){
		cloudDailyRetentionSpinner.setValue(cloudDailyRetentionLimit);
	}

	public Integer getCloudWeeklyRetentionLimit(){
		return Integer.valueOf((cloudWeeklyRetentionSpinner.isDisabled()) && (!isRestrictedLicense.booleanValue()) ? 0 : cloudWeeklyRetentionSpinner.getValue().intValue());
	}

	public void setCloudWeeklyRetentionLimit(Integer cloudWeeklyRetentionLimit){
		cloudWeeklyRetentionSpinner.setValue(cloudWeeklyRetentionLimit);
	}

	public Integer getCloudMonthlyRetentionLimit(){
		return Integer.valueOf((cloudMonthlyRetentionSpinner.isDisabled()) && (!isRestrictedLicense.booleanValue()) ? 0 : cloudMonthlyRetentionSpinner.getValue().intValue());
	}

	public void setCloudMonthlyRetentionLimit(Integer cloudMonthlyRetentionLimit){
		cloudMonthlyRetentionSpinner.setValue(cloudMonthlyRetentionLimit);
	}

	public Integer getCloudYearlyRetentionLimit(){
		return Integer.valueOf((cloudYearlyRetentionSpinner.isDisabled()) && (!isRestrictedLicense.booleanValue()) ? 0 : cloudYearlyRetentionSpinner.getValue().intValue());
	}

	public void setCloudYearlyRetentionLimit(Integer cloudYearlyRetentionLimit){
		cloudYearlyRetentionSpinner.setValue(cloudYearlyRetentionLimit);
	}

	/**
	 * Long-term getters ignore the license flag and return 0 whenever the spinner is disabled.
	 */
	public Integer getLTADailyRetentionLimit(){
		return Integer.valueOf(ltaDailyRetentionSpinner.isDisabled() ? 0 : ltaDailyRetentionSpinner.getValue().intValue());
	}

	public void setLTADailyRetentionLimit(Integer ltaDailyRetentionLimit){
		ltaDailyRetentionSpinner.setValue(ltaDailyRetentionLimit);
	}

	public Integer getLTAWeeklyRetentionLimit(){
		return Integer.valueOf(ltaWeeklyRetentionSpinner.isDisabled() ? 0 : ltaWeeklyRetentionSpinner.getValue().intValue());
	}

	public void setLTAWeeklyRetentionLimit(Integer ltaWeeklyRetentionLimit){
		ltaWeeklyRetentionSpinner.setValue(ltaWeeklyRetentionLimit);
	}

	public Integer getLTAMonthlyRetentionLimit(){
		return Integer.valueOf(ltaMonthlyRetentionSpinner.isDisabled() ? 0 : ltaMonthlyRetentionSpinner.getValue().intValue());
	}

	public void setLTAMonthlyRetentionLimit(Integer ltaMonthlyRetentionLimit){
		ltaMonthlyRetentionSpinner.setValue(ltaMonthlyRetentionLimit);
	}

	public Integer getLTAYearlyRetentionLimit(){
		return Integer.valueOf(ltaYearlyRetentionSpinner.isDisabled() ? 0 : ltaYearlyRetentionSpinner.getValue().intValue());
	}

	public void setLTAYearlyRetentionLimit(Integer ltaYearlyRetentionLimit){
		ltaYearlyRetentionSpinner.setValue(ltaYearlyRetentionLimit);
	}

    /**
     * Rebuilds the row's action popup with Edit and Delete items, each carrying the row's
     * ArchiveScheduleInfo. Clicking one posts onClick$editArchiveSchedule or
     * onClick$deleteArchiveSchedule to this window with that info as data.
     */
    public void onClick$archiveScheduleActionLink(Event event){
	    final Component currentComponent = this;
        // Old items are removed first, so items from the previously clicked row cannot act on the
        // wrong schedule.
        archiveScheduleActionsPopup.getChildren().clear();
        ArchiveScheduleInfo selectablePolicy = (ArchiveScheduleInfo)WebUtil.getRowBindingData(event);
        Menuitem editArchiveSchedule = WebUtil.getFormatedMenuItem("Labels.UI.edit", ARCHIVE_SCHEDULE_OBJECT, selectablePolicy, true);
        // The listener reads the schedule back from the clicked item, and an item without one is
        // ignored.
        editArchiveSchedule.addEventListener("onClick", new EventListener<Event>() {
	        public void onEvent(Event event)
	            throws Exception
	        {
	            Menuitem mi = (Menuitem)event.getTarget();
	            ArchiveScheduleInfo tmpSelectablePolicy = (ArchiveScheduleInfo)mi.getAttribute("archiveScheduleObject");
	            if (tmpSelectablePolicy == null)
	            {
	                return;
	            }
	            // currentComponent is captured because inside the anonymous listener "this" refers
	            // to the listener, not the window.
	            Events.postEvent(new Event("onClick$editArchiveSchedule", currentComponent, tmpSelectablePolicy));
	        }
	    });
        archiveScheduleActionsPopup.appendChild(editArchiveSchedule);
	    // Built the same way as the edit item, but posts the delete event instead.
	    Menuitem deleteArchiveSchedule = WebUtil.getFormatedMenuItem("Labels.UI.delete", ARCHIVE_SCHEDULE_OBJECT, selectablePolicy, true);
	    deleteArchiveSchedule.addEventListener("onClick", new EventListener<Event>(){
	        public void onEvent(Event event)
	            throws Exception
	        {
	            Menuitem mi = (Menuitem)event.getTarget();
	            ArchiveScheduleInfo tmpSelectablePolicy = (ArchiveScheduleInfo)mi.getAttribute("archiveScheduleObject");
	            if (tmpSelectablePolicy == null){
	                return;
	            }
	            Events.postEvent(new Event("onClick$deleteArchiveSchedule", currentComponent, tmpSelectablePolicy));
	        }
	    });
	    archiveScheduleActionsPopup.appendChild(deleteArchiveSchedule);
	 }
}
