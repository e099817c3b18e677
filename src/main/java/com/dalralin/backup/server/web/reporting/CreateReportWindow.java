/*
 * Runs a ZK wizard that collects the settings of an emailed report and turns them into an
 * EmailReportInfo. getNextStep and getPrevStep move the user between panels, and each forward move
 * validates the panel being left. The lists of owners, agents, volumes, disk safes, task types and
 * schedule values load lazily, and the owner-dependent ones reload when the report owner changes.
 * Recipients are kept in one list model of UIReportRecipient rows, and separate getters filter
 * those rows by their view and receive flags. On submit the whole wizard is validated again,
 * getReportInfo builds query parameters, extended options and a crontab entry from the widgets,
 * and the result is posted as an onCreateReport event.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EmailReportInfo;
import com.dalralin.backup.server.facade.EmailReportInfo.ReportType;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;
import com.dalralin.backup.server.task.NativeTaskHistoryCleanUpTask;
import com.dalralin.backup.server.task.RemoteAgentDeploymentTask;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveTask;
import com.dalralin.backup.server.task.TaskHistoryCleanUpTask;
import com.dalralin.backup.server.task.ThrottleDataTransferTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.FrequencyUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.agent.Controller.SelectableAgent;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import com.dalralin.backup.server.web.disksafe.ListWindow.ShallowDiskSafeEntry;
import com.dalralin.backup.server.web.reporting.CreateReportWindow.UIReportRecipient.UIReportRecipientType;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.TaskClassComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Row;
import org.zkoss.zul.Slider;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Vbox;

/**
 * Nothing in this class assigns the widget fields, so they must already be set when afterCompose
 * runs. The wizard's state is split between those widgets and the cached list models and loaded
 * flags declared below, and several methods read checkboxes directly instead of keeping copies of
 * their values.
 */
public class CreateReportWindow extends AbstractWizardWindow {
	static final long serialVersionUID = 1L;
	
	/**
	 * Session user-data key. afterCompose reads it and onCheck$showIntroCheckbox writes it, and
	 * the stored value decides whether the wizard opens on the introduction panel or on the name
	 * panel.
	 */
	protected static final String SHOW_INTRO_KEY = "showCreateReportIntro";
	/**
	 * Dialog pages opened with Executions.createComponents, with this window as their parent. The
	 * onAdd handlers further down read their results from the event data: a list of users or
	 * groups, or a single address string.
	 */
	protected static final String ADD_EMAIL_ADDRESS_URL = "/Reporting/add-email-address.zul";
	protected static final String ADD_USERS_URL = "/Reporting/add-users.zul";
	protected static final String ADD_GROUPS_URL = "/Reporting/add-groups.zul";
	
	/**
	 * One row of the recipients grid. It wraps exactly one user, group or email address, chosen by
	 * the constructor that was used, and holds two flags: whether the recipient can view the
	 * report and whether it receives it. The type field decides which of the three wrapped fields
	 * the display, equality and hashing methods use.
	 */
	public static class UIReportRecipient {
		public static enum UIReportRecipientType {
			USER,
			GROUP,
			EMAIL_ADDRESS
		}
		protected User user;
		protected Group group;
		protected String emailAddress;
		protected UIReportRecipientType type;
		protected boolean canView = false;
		protected boolean canReceive = false;
		/**
		 * Every public constructor chains to this one, so both flags start false; the onAdd
		 * handlers set them right after construction.
		 */
		private UIReportRecipient() {}
		public boolean getCanView() { return canView; }
		public void setCanView(boolean canView) { this.canView = canView; }
		public boolean getCanReceive() { return canReceive; }
		public void setCanReceiveReport(boolean canReceive) { this.canReceive = canReceive; }
		public UIReportRecipient(User user) {
			this();
			this.user = user;
			this.type = UIReportRecipientType.USER;
		}
		public UIReportRecipient(Group group) {
			this();
			this.group = group;
			this.type = UIReportRecipientType.GROUP;
		}
		public UIReportRecipient(String emailAddress) {
			this();
			this.emailAddress = emailAddress;
			this.type = UIReportRecipientType.EMAIL_ADDRESS;
		}
		public User getUser() { return user; }
		public Group getGroup() { return group; }
		public String getEmailAddress() { return emailAddress; }
		public UIReportRecipientType getType() { return type; }
		/**
		 * Returns the username for a user, the address itself for an email recipient and the name
		 * for a group. A missing user or group gives an empty string instead of throwing.
		 * RECEIPIENT_COMPARATOR sorts on this value.
		 */
		public String getDisplayName() {
			switch(type) {
			case USER:
				return ( user == null ? "" : user.getUsername() );
			case EMAIL_ADDRESS:
				return emailAddress;
			case GROUP:
				return ( group == null ? "" : group.getName() );
			default:
				return "";
			}
		}
		/**
		 * Returns the user's account email for a user row and the address again for an email row.
		 * A group has no single address, so a group row gets an empty string.
		 */
		public String getDisplayAddress() {
			switch(type) {
			case USER:
				return ( user == null ? "" : user.getEmailAddress() );
			case EMAIL_ADDRESS:
				return emailAddress;
			default:
				return "";
			}
		}
		/**
		 * Equality uses only the field selected by this recipient's type and ignores both flags.
		 * Two user rows wrapping equal User objects are therefore equal even when their flags
		 * differ. The contains checks in the onAdd handlers and setPermission's indexOf lookup
		 * depend on this. A recipient with a null type throws.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null) return false;
			if (!(o instanceof UIReportRecipient)) return false;
			UIReportRecipient r = (UIReportRecipient) o;
			switch(type) {
			case USER:
				return user.equals(r.user);
			case EMAIL_ADDRESS:
				return emailAddress.equals(r.emailAddress);
			case GROUP:
				return group.equals(r.group);
			default:
				throw new IllegalStateException("No type for receipient set");
			}
		}
		/**
		 * Hashes the same field that equals compares, so equal recipients give equal hashes in
		 * sets and list lookups. A wrapped user, group or address that is null throws here.
		 */
		@Override
		public int hashCode() {
			switch(type) {
			case USER:
				return user.hashCode();
			case EMAIL_ADDRESS:
				return emailAddress.hashCode();
			case GROUP:
				return group.hashCode();
			default:
				throw new IllegalStateException("No type for receipient set");
			}
		}
	}
	
	/**
	 * Orders recipients by display name, ignoring case. CompareToBuilder places a null name before
	 * any non-null one. For example, "bob" and "Alice" are compared as "bob" and "alice", so Alice
	 * comes first. A null recipient throws NullPointerException instead of being ordered.
	 */
	public static final Comparator<UIReportRecipient> RECEIPIENT_COMPARATOR = new Comparator<UIReportRecipient>() {
		public int compare(UIReportRecipient rr1, UIReportRecipient rr2) {
			if (rr1 == null || rr2 == null) {
				throw new NullPointerException();
			} else {
				return new CompareToBuilder().append(
					StringUtils.lowerCase(rr1.getDisplayName()),
					StringUtils.lowerCase(rr2.getDisplayName())
				).toComparison();
			}
		}
	};
	
	/**
	 * Step links in the wizard's side list. Each one is paired with the Panel of the same prefix
	 * below through StepComponents, and its onClick$ handler activates that pair without any
	 * validation.
	 */
	protected A nameListItem;
	protected A reportOwnerListItem;
	protected A reportTypeListItem;
	protected A quotaAlertReportListItem;
	protected A frequencyListItem;
	protected A receipientsListItem;
	protected A reportFiltersListItem;
	protected A agentsListItem;
	protected A taskTypesListItem;
	protected A taskStatesListItem;
	protected A taskAlertsListItem;
	protected A logMessageLevelsListItem;
	protected A reportOptionsListItem;
	
	protected Panel namePanel;
	protected Panel reportOwnerPanel;
	protected Panel reportTypePanel;
	protected Panel frequencyPanel;
	protected Panel receipientsPanel;
	protected Panel reportFiltersPanel;
	protected Panel agentsPanel;
	protected Panel taskTypesPanel;
	protected Panel taskStatesPanel;
	protected Panel taskAlertsPanel;
	protected Panel logMessageLevelsPanel;
	protected Panel quotaAlertReportPanel;
	protected Panel reportOptionsPanel;
	
	/**
	 * Report settings widgets. getReportInfo and the validators read their values directly when
	 * needed; only the schedule comboboxes have their values mirrored into the Integer fields
	 * further down.
	 */
	protected Checkbox enabledCheckbox;
	protected Textbox nameTextbox;
	protected Radiogroup reportTypeRadio;
	protected Radio taskHistoryReportRadio;
	protected Radio serverBackupReportRadio;
	protected Radio quotaAlertReportRadio;
	protected Radio vmScreenshotReportRadio;
	protected Hbox severBackupOptions;
	protected Hbox taskHistoryOptions;
	protected Hbox quotaAlertOptions;
	protected Checkbox filterByVolumesCheckbox;
	protected Combobox frequencyTypeCombobox;
	protected Row minutelyRow;
	protected Row startingMinuteRow;
	protected Row hoursOfDayRow;
	protected Row startTimeRow;
	protected Row daysOfWeekRow;
	protected Row daysOfMonthRow;
	protected Row dayOfMonthRow;
	protected Row monthsOfYearRow;
	protected Hbox alertAfterDays;
	
	// Set of FrequencyTypes for the available frequencyTypesCombobox
	protected ListModelList<FrequencyType> frequencyTypesListModel = null;
	
	// Set of available minute values for when the minutely frequency type is selected
    protected ListModelList<Integer> minutelyValuesListModel = null;
    
    // Minutes of the hour, shared by the starting minute and start minute comboboxes
    protected ListModelList<Integer> minutesOfHourListModel = null;
    /**
     * Hours for the start hour combobox. Like the other schedule models it is created on the first
     * getter call, and the schedule setters fall back to index 0 while it is still null.
     */
    protected ListModelList<Integer> hoursOfDayListModel = null;
    
    // Days of the month for the day of month combobox
    protected ListModelList<FrequencyUtil.StringInteger> daysOfMonthListModel = null;
    
    // Set to 'true' once we've initialized it
    protected Boolean frequencyLoaded = false;
    
	/**
	 * Comboboxes kept in step with the Integer fields below in both directions. The onChange
	 * handlers copy a new selection into a field, and the onInitRenderLater handlers and setters
	 * turn the stored field back into a selected index.
	 */
	protected Combobox ownerCombobox;
	protected Combobox minutelyValueCombobox;
	protected Combobox startingMinuteValueCombobox;
	protected Combobox startHourCombobox;
	protected Combobox startMinuteCombobox;
	protected Combobox dayOfMonthCombobox;
	
	/**
	 * Remembered schedule values. minutelyValueInt starts at 5 and dayOfMonthInt at 1, and a value
	 * becomes the initial selection only if it is present in its combobox's model once that
	 * combobox renders.
	 */
	protected FrequencyType selectedFrequencyType;
	protected Integer startHourInt = 0;
	protected Integer startMinuteInt = 0;
	protected Integer minutelyValueInt = 5;
	protected Integer startingMinuteValueInt = 0;
	protected Integer dayOfMonthInt = 1;
	
	protected Boolean receipientsLoaded = false;
	protected Grid receipientsGrid;
	protected Hbox receipientButtonHbox;
	/**
	 * Recipient rows shown in receipientsGrid. Equal recipients are kept out by the contains
	 * checks in the onAdd handlers, which use UIReportRecipient.equals.
	 */
	protected ListModelList<UIReportRecipient> receipientsListModel = new BindingListModelList<UIReportRecipient>(new ArrayList<UIReportRecipient>(), false);
	
	protected Checkbox filterByAgentCheckbox;
	protected Checkbox filterByTaskTypeCheckbox;
	protected Checkbox filterByTaskStateCheckbox;
	protected Checkbox filterByTaskAlertCheckbox;
	protected Checkbox filterByLogMsgLevelCheckbox;
	
	/**
	 * Flags for the lazy model getters, set by loadAvailableAgents, loadAvailableVolumes,
	 * loadDiskSafesList and loadAvailableUsers. An owner change reloads agents, volumes and disk
	 * safes directly without looking at these flags.
	 */
	protected Boolean agentsLoaded = false;
	protected Boolean availableUsersLoaded = false;
	protected Boolean volumeLoaded = false;
	protected Boolean diskSafesLoaded = false;
	protected Intbox agentAlertAfterDays;
    protected Grid agentsGrid;
	/**
	 * The report owner's agents, each wrapped as a SelectableAgent so that every grid row carries
	 * its own selected flag. validateAgents and getReportInfo read those flags.
	 */
	protected ListModelList<SelectableAgent> agentsListModel = new BindingListModelList<SelectableAgent>(new ArrayList<SelectableAgent>(), false);
	protected ListModelList<User> availableReportOwnerUsersListModel = new BindingListModelList<User>(new ArrayList<User>(), false);
	
	
	protected Combobox taskTypesCombobox;
	protected Grid taskTypesGrid;
	/**
	 * Task classes still offered in taskTypesCombobox. Every call to getAvailableTaskTypesModel
	 * replaces it with a new model. addSelectedTaskType and onClick$removeTaskTypeButton then move
	 * classes out of it and back into it.
	 */
	public ListModelList<Class<? extends Task>> availableTaskTypesListModel;
	protected ListModelList<Class<? extends Task>> selectedTaskTypesListModel = new BindingListModelList<Class<? extends Task>>(new ArrayList<Class<? extends Task>>(), false);
	
	protected Vbox taskStatesVbox;
	protected Checkbox errorStateCheckbox;
	protected Checkbox finishedStateCheckbox;
	protected Checkbox queuedStateCheckbox;
	protected Checkbox runningStateCheckbox;
	protected Checkbox duplicateStateCheckbox;
	protected Checkbox cancelledStateCheckbox;
	
	protected Radiogroup taskAlertTypeRadio;
	protected Radio includeTasksWithAlertRadio;
	protected Radio excludeTasksWithAlertRadio;
	
	protected Vbox logMsgLevelVbox;
	protected Checkbox infoLevelCheckbox;
	protected Checkbox warnLevelCheckbox;
	protected Checkbox errorLevelCheckbox;
	
	protected Slider hardQuotaSlider;
	protected Combobox volumeCombobox;
	protected Grid volumesGrid;
	protected Grid diskSafesGrid;
	/**
	 * addSelectedVolume moves a volume from the available model to the selected model, and
	 * onClick$removeVolumeButton moves it back. This way the combobox does not offer a volume that
	 * is already in the grid.
	 */
	protected ListModelList<Volume> availableVolumesListModel = new BindingListModelList<Volume>(new ArrayList<Volume>(), false);
	protected ListModelList<Volume> selectedVolumesListModel = new BindingListModelList<Volume>(new ArrayList<Volume>(), false);
	protected ListModelList<ShallowDiskSafeEntry> diskSafesListModel = new BindingListModelList<ShallowDiskSafeEntry>(new ArrayList<ShallowDiskSafeEntry>(), false);
	
	protected Checkbox sendEmptyReportsCheckbox;
	protected Checkbox includeAlertDetailsCheckbox;
	protected Checkbox sendIndividualEmailsCheckbox;
	
	protected Textbox reportSubjectTextbox;
	protected Checkbox specifyFromAddressCheckbox;
	protected Textbox fromAddressTextbox;
	
	
	protected Button addUserButton;
	protected Button addGroupButton;
	
	protected Boolean displayIntro;
	
	protected Row summaryNextRunTimeRow;
	protected Label summaryFrequencyType;
	protected Label summaryNextRunTime;
	protected AnnotateDataBinder binder;
	
	/**
	 * Starts as a blank User rather than null. ownerName treats a null or empty username as "no
	 * owner chosen", and onChange$ownerCombobox goes back to a blank User when the selection is
	 * cleared.
	 */
	protected User reportOwner = new User();
	
	/**
	 * Sets up the window once its components exist. It reads the stored introduction choice (true
	 * when none is stored), creates the binder, hides controls depending on edition and build,
	 * loads every binding and opens the first step. In the standard edition the user and group
	 * recipient buttons, the agent filter and the report type step are hidden. An SSBM build hides
	 * the quota alert type; any other build hides the VM screenshot type.
	 */
	public void afterCompose() {
		super.afterCompose();
		displayIntro = (Boolean) SessionUtil.getUserData(SHOW_INTRO_KEY);
		if (displayIntro == null) {
			displayIntro = true;
		}
		binder = new AnnotateDataBinder(this);
		if (FeatureUtil.isEnterpriseEdition() == false) {
			addUserButton.setVisible(false);
			addGroupButton.setVisible(false);
			filterByAgentCheckbox.setVisible(false);
			reportTypePanel.setVisible(false);
		}
		if (LicenseFacade.make().isSSBMBuild()) {
			quotaAlertReportRadio.setVisible(false);
		} else {
			vmScreenshotReportRadio.setVisible(false);
		}
		// This runs after the edition check, so the groups button becomes visible again whenever
		// the server grants the groups feature, even in the standard edition.
		addGroupButton.setVisible(CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.GROUPS_ENABLED_CHECK));
		try {
			binder.loadAll();
		} catch (WrongValueException wve) {
			// Validation errors during the initial load are ignored
		}
		
		// Users who turned the introduction off start on the name panel.
		StepComponents firstStep = displayIntro ?
			new StepComponents(this.introductionListItem, introductionPanel) :
			new StepComponents(this.nameListItem, namePanel);
		activate(firstStep);
	}
	
	public void setReportOwner(User owner) { this.reportOwner = owner; }
	public User getReportOwner() { return reportOwner; }
	
	public Boolean getDisplayIntro() { return displayIntro; }
	public void setDisplayIntro(Boolean displayIntro) { this.displayIntro = displayIntro; }
	
	public Boolean getEnabled() { return enabledCheckbox.isChecked(); }
	public String getName() { return nameTextbox.getValue(); }
	
	public void setFrequencyType(FrequencyType frequencyType) {
		this.selectedFrequencyType = frequencyType;
	}
	public FrequencyType getFrequencyType() { return selectedFrequencyType; }
	/**
	 * Reads the live combobox selection, while getFrequencyType returns the last stored value.
	 * getCrontabEntry, getReportInfo and the validators all use this live reading.
	 */
	public FrequencyType getSelectedFrequencyType() {
		return ( frequencyTypeCombobox.getSelectedItem() != null ?
			(FrequencyType) frequencyTypeCombobox.getSelectedItem().getValue() : null );
	}
	
	/**
	 * Each onChange handler copies the new selection into its Integer field so the
	 * onInitRenderLater handlers can restore it after a re-render. Each one expects an item to be
	 * selected.
	 */
	public void onChange$minutelyValueCombobox(Event event) {
		this.minutelyValueInt = (Integer) minutelyValueCombobox.getSelectedItem().getValue();
	}
	public void onChange$startingMinuteValueCombobox(Event event) {
		this.startingMinuteValueInt = (Integer) startingMinuteValueCombobox.getSelectedItem().getValue();
	}
	public void onChange$startMinuteCombobox(Event event) {
		this.startMinuteInt = (Integer) startMinuteCombobox.getSelectedItem().getValue();
	}
	public void onChange$startHourCombobox(Event event) {
		this.startHourInt = (Integer) startHourCombobox.getSelectedItem().getValue();
	}
	public void onChange$dayOfMonthCombobox(Event event) {
		this.dayOfMonthInt = (Integer) dayOfMonthCombobox.getSelectedItem().getValue();
	}
	
    /**
     * Runs when the report type changes, so the filter checkboxes and type-specific options always
     * match the chosen type.
     */
    public void onCheck$reportTypeRadio(Event event) {
        Radio selected = reportTypeRadio.getSelectedItem();
        setReportFilters(selected);
    }

    /**
     * Shows only the options and filters that fit the chosen report type. Task history, server
     * backup and VM screenshot reports allow the agent filter, and they clear and hide the volume
     * filter and its step link. A quota alert report clears and hides the agent filter and its
     * step link instead. The task-specific filters appear only for task history. The selected
     * argument is not read; the radios are queried directly.
     */
    protected void setReportFilters(final Radio selected) {
        filterByVolumesCheckbox.setVisible(quotaAlertReportRadio.isSelected());
        alertAfterDays.setVisible(serverBackupReportRadio.isSelected());
        severBackupOptions.setVisible(serverBackupReportRadio.isSelected());
        taskHistoryOptions.setVisible(taskHistoryReportRadio.isSelected());
        quotaAlertOptions.setVisible(quotaAlertReportRadio.isSelected());
        if (taskHistoryReportRadio.isSelected() || serverBackupReportRadio.isSelected() || vmScreenshotReportRadio.isSelected()) {
            filterByVolumesCheckbox.setChecked(false);
            filterByVolumesCheckbox.setVisible(false);
            quotaAlertReportListItem.setVisible(false);
            filterByAgentCheckbox.setVisible(true);
        } else {
            filterByAgentCheckbox.setVisible(false);
            filterByAgentCheckbox.setChecked(false);
            agentsListItem.setVisible(false);
        }
        toggleTaskReportFilters(taskHistoryReportRadio.isSelected());
    }
	
	/**
	 * Gives a localized label for the selected report type, for display. Any state other than
	 * quota, server backup or VM screenshot, including no selection, is reported as task history.
	 */
	public String getReportType() {
		if (quotaAlertReportRadio.isSelected()){
			return I18NUtil.getLocalizedMessage("Labels.UI.quota-alert-report");
		} else if (serverBackupReportRadio.isSelected()) {
			return I18NUtil.getLocalizedMessage("Labels.UI.server-backup-report");
		} else if (vmScreenshotReportRadio.isSelected()) {
					return I18NUtil.getLocalizedMessage("Labels.UI.vm-verification-screenshot-report");
				} else {
					return I18NUtil.getLocalizedMessage("Labels.UI.task-history");
				}
		}
	
	/**
	 * Filters are unchecked when they are hidden because getNextStep, validate and getReportInfo
	 * test isChecked without looking at visibility. A hidden but checked filter would still add
	 * wizard steps, validation and query parameters.
	 */
	private void toggleTaskReportFilters(final boolean flag) {
		filterByTaskTypeCheckbox.setVisible(flag);
		filterByTaskStateCheckbox.setVisible(flag);
		filterByTaskAlertCheckbox.setVisible(flag);
		filterByLogMsgLevelCheckbox.setVisible(flag);
		includeAlertDetailsCheckbox.setVisible(flag);
		
		// Reset our values to false
		if(flag == false ) {
			filterByTaskTypeCheckbox.setChecked(flag);
			filterByTaskStateCheckbox.setChecked(flag);
			filterByTaskAlertCheckbox.setChecked(flag);
			filterByLogMsgLevelCheckbox.setChecked(flag);
			includeAlertDetailsCheckbox.setChecked(flag);
		}
	}
	
	/**
	 * Returns null when no frequency type is selected. Otherwise each type hands the values read
	 * from its own widgets to CrontabEntryBuilder, and NOW produces an on-demand entry with no
	 * schedule values.
	 */
	public CrontabEntry getCrontabEntry() {
		final FrequencyType selectedFrequencyType = getSelectedFrequencyType();
		if (selectedFrequencyType == null) {
			return null;
		}
		switch(selectedFrequencyType) {
			case NOW:
				return CrontabEntryBuilder.getOnDemandEntry();
			case MINUTELY:
				return getMinutelyCrontabEntry();
			case HOURLY:
				return getHourlyCrontabEntry();
			case DAILY:
				return getDailyCrontabEntry();
			case WEEKLY:
				return getWeeklyCrontabEntry();
			case MONTHLY:
				return getMonthlyCrontabEntry();
			case YEARLY:
				return getYearlyCrontabEntry();
			default:
				throw new IllegalStateException("No frequency type has been selected");
		}
	}
	/**
	 * Uses the interval chosen in minutelyValueCombobox; for example, 15 becomes
	 * getMinutelyEntry(15).
	 */
	protected CrontabEntry getMinutelyCrontabEntry() {
		Integer minute = (Integer) minutelyValueCombobox.getSelectedItem().getValue();
		return CrontabEntryBuilder.getMinutelyEntry(minute);
	}
	/**
	 * The hourly schedule reads the same starting-minute combobox that the daily schedule uses.
	 */
	protected CrontabEntry getHourlyCrontabEntry() {
		Integer minute = (Integer) startingMinuteValueCombobox.getSelectedItem().getValue();
		return CrontabEntryBuilder.getHourlyEntry(minute);
	}
	/**
	 * Each checked hour checkbox's value is parsed as an integer, so every checkbox in the row
	 * must carry a numeric value. With minute 30 and hours 6 and 18 checked, this calls
	 * getDailyEntry(30, {6, 18}). validateFrequencyValues rejects an empty hour set before this
	 * runs on submit.
	 */
	protected CrontabEntry getDailyCrontabEntry() {
		Integer minute = (Integer) startingMinuteValueCombobox.getSelectedItem().getValue();
		List<Checkbox> checkboxes = WebUtil.getChildrenByClass(hoursOfDayRow, Checkbox.class);
		Set<Integer> hours = new HashSet<Integer>();
		for(Checkbox checkbox : checkboxes) {
			if (checkbox.isChecked()) {
				Integer value = Integer.parseInt(checkbox.getValue().toString());
				hours.add(value);
			}
		}
		return CrontabEntryBuilder.getDailyEntry(minute, hours);
	}
	/**
	 * Takes the start time from the hour and minute comboboxes and the days from the checked
	 * day-of-week boxes. For example, 02:15 on days 1 and 5 becomes getWeeklyEntry(15, 2, {1, 5}).
	 * Because the days go into a set, a repeated checkbox value counts once.
	 */
	protected CrontabEntry getWeeklyCrontabEntry() {
		Integer minute = (Integer) startMinuteCombobox.getSelectedItem().getValue();
		Integer hour = (Integer) startHourCombobox.getSelectedItem().getValue();
		List<Checkbox> checkboxes = WebUtil.getChildrenByClass(daysOfWeekRow, Checkbox.class);
		Set<Integer> days = new HashSet<Integer>();
		for(Checkbox checkbox : checkboxes) {
			if (checkbox.isChecked()) {
				Integer value = Integer.parseInt(checkbox.getValue().toString());
				days.add(value);
			}
		}
		return CrontabEntryBuilder.getWeeklyEntry(minute, hour, days);
	}
	/**
	 * Works like the weekly entry but reads the day-of-month checkboxes, so several days of each
	 * month can be scheduled at one start time.
	 */
	protected CrontabEntry getMonthlyCrontabEntry() {
		Integer minute = (Integer) startMinuteCombobox.getSelectedItem().getValue();
		Integer hour = (Integer) startHourCombobox.getSelectedItem().getValue();
		List<Checkbox> checkboxes = WebUtil.getChildrenByClass(daysOfMonthRow, Checkbox.class);
		Set<Integer> days = new HashSet<Integer>();
		for(Checkbox checkbox : checkboxes) {
			if (checkbox.isChecked()) {
				Integer value = Integer.parseInt(checkbox.getValue().toString());
				days.add(value);
			}
		}
		return CrontabEntryBuilder.getMonthlyEntry(minute, hour, days);
	}

	/**
	 * Unlike the monthly schedule, this reads a single day from dayOfMonthCombobox and adds the
	 * checked months. For example, 00:00 on day 1 in months 1 and 7 becomes getYearlyEntry(0, 0,
	 * 1, {1, 7}).
	 */
	protected CrontabEntry getYearlyCrontabEntry() {
		Integer minute = (Integer) startMinuteCombobox.getSelectedItem().getValue();
		Integer hour = (Integer) startHourCombobox.getSelectedItem().getValue();
		Integer day = (Integer) dayOfMonthCombobox.getSelectedItem().getValue();
		List<Checkbox> checkboxes = WebUtil.getChildrenByClass(monthsOfYearRow, Checkbox.class);
		Set<Integer> months = new HashSet<Integer>();
		for(Checkbox checkbox : checkboxes) {
			if (checkbox.isChecked()) {
				Integer value = Integer.parseInt(checkbox.getValue().toString());
				months.add(value);
			}
		}
		return CrontabEntryBuilder.getYearlyEntry(minute, hour, day, months);
	}
	
	/**
	 * Collects every user recipient whatever its flags are; getGroups does the same for groups.
	 * getReportInfo does not use these two and calls the flag-filtered getters below instead.
	 */
	public Set<User> getUsers() {
		Set<User> users = new HashSet<User>();
		for(UIReportRecipient rr : receipientsListModel.getInnerList()) {
			if (rr.getType() == UIReportRecipientType.USER) {
				users.add(rr.getUser());
			}
		}
		return users;
	}

	public Set<Group> getGroups() {
		Set<Group> groups = new HashSet<Group>();
		for(UIReportRecipient rr : receipientsListModel.getInnerList()) {
			if (rr.getType() == UIReportRecipientType.GROUP) {
				groups.add(rr.getGroup());
			}
		}
		return groups;
	}
	
	/**
	 * Counts only user rows with canView set. Email rows never reach these view getters because
	 * they have no user or group.
	 */
	public Set<User> getViewUsers() {
		Set<User> users = new HashSet<User>();
		for(UIReportRecipient rr : receipientsListModel.getInnerList()) {
			if (rr.getType() == UIReportRecipientType.USER && rr.getCanView()) {
				users.add(rr.getUser());
			}
		}
		return users;
	}

	public Set<Group> getViewGroups() {
		Set<Group> groups = new HashSet<Group>();
		for(UIReportRecipient rr : receipientsListModel.getInnerList()) {
			if (rr.getType() == UIReportRecipientType.GROUP && rr.getCanView()) {
				groups.add(rr.getGroup());
			}
		}
		return groups;
	}
	
	/**
	 * Unlike the other getters this returns a List, in the grid's sorted order. Equal recipients
	 * cannot appear twice because the onAdd handlers skip recipients already in the model.
	 */
	public List<User> getRecipientUsers() {
		List<User> users = new ArrayList<User>();
		for(UIReportRecipient rr : receipientsListModel.getInnerList()) {
			if (rr.getType() == UIReportRecipientType.USER && rr.getCanReceive()) {
				users.add(rr.getUser());
			}
		}
		return users;
	}

	public Set<Group> getRecipientGroups() {
		Set<Group> groups = new HashSet<Group>();
		for(UIReportRecipient rr : receipientsListModel.getInnerList()) {
			if (rr.getType() == UIReportRecipientType.GROUP && rr.getCanReceive()) {
				groups.add(rr.getGroup());
			}
		}
		return groups;
	}
	
	/**
	 * Collects the addresses of email rows with canReceive set. New email rows start with canView
	 * false; a view toggle on such a row goes to the receive flag in setPermission.
	 */
	public Set<String> getEmailAddresses() {
		Set<String> emailAddresses = new HashSet<String>();
		for(UIReportRecipient rr : receipientsListModel.getInnerList()) {
			if (rr.getType() == UIReportRecipientType.EMAIL_ADDRESS && rr.getCanReceive()) {
				emailAddresses.add(rr.getEmailAddress());
			}
		}
		return emailAddresses;
	}
	
	/**
	 * Returns the selected model's inner list itself, so later changes to the selection also show
	 * up in the returned list.
	 */
	@SuppressWarnings("unchecked")
	public List<Class<? extends Task>> getTaskTypes() {
		return selectedTaskTypesListModel.getInnerList();
	}
	
	/**
	 * Adds one state for each checked box. The set is empty when nothing is checked, and
	 * validateTaskStates rejects that while the state filter is on.
	 */
	public Set<TaskState> getTaskStates() {
		Set<TaskState> taskStates = new HashSet<TaskState>();
		if (queuedStateCheckbox.isChecked()) {
			taskStates.add(TaskState.QUEUED);
		}
		if (runningStateCheckbox.isChecked()) {
			taskStates.add(TaskState.RUNNING);
		}
		if (finishedStateCheckbox.isChecked()) {
			taskStates.add(TaskState.FINISHED);
		}
		if (errorStateCheckbox.isChecked()) {
			taskStates.add(TaskState.ERROR);
		}
		if (cancelledStateCheckbox.isChecked()) {
			taskStates.add(TaskState.CANCELLED);
		}
		if (duplicateStateCheckbox.isChecked()) {
			taskStates.add(TaskState.DUPLICATE);
		}
		return taskStates;
	}
	
	
	
	/**
	 * Maps the error checkbox to SEVERE, warn to WARNING and info to INFO. For example, checking
	 * error and info gives {SEVERE, INFO}.
	 */
	public Set<Level> getLogMessageLevels() {
		Set<Level> msgLevels = new HashSet<Level>();
		if (errorLevelCheckbox.isChecked()) {
			msgLevels.add(Level.SEVERE);
		}
		if (warnLevelCheckbox.isChecked()) {
			msgLevels.add(Level.WARNING);
		}
		if (infoLevelCheckbox.isChecked()) {
			msgLevels.add(Level.INFO);
		}
		return msgLevels;
	}

	public String getSubject() {
		return reportSubjectTextbox.getValue();
	}

	public Boolean getIncludeAlertDetails() {
		return includeAlertDetailsCheckbox.isChecked();
	}
	
	public Boolean getSendEmptyReports() {
		return sendEmptyReportsCheckbox.isChecked();
	}
	
	public Boolean getSendIndividualEmails() {
		return sendIndividualEmailsCheckbox.isChecked();
	}
	
	public Boolean getSpecifyFromAddress() {
		return specifyFromAddressCheckbox.isChecked();
	}
	
	/**
	 * Returns null unless the custom from-address option is checked, so text left in the hidden
	 * textbox has no effect.
	 */
	public String getFromAddress() {
		return ( specifyFromAddressCheckbox.isChecked() ? fromAddressTextbox.getValue() : null );
	}
	
	/**
	 * The first binder access fills each lazy model, and later calls return it unchanged. After an
	 * owner change the models are reloaded through resetModelsForOwner, not through these getters.
	 */
	public ListModel<User> getAvailableUsersModel() {
		if (!availableUsersLoaded) {
			loadAvailableUsers();
		}
		return availableReportOwnerUsersListModel;
	}
	
	public ListModel<Volume> getAvailableVolumeModel() {
		if (!volumeLoaded) {
			loadAvailableVolumes();
		}
		return availableVolumesListModel;
	}
	
	public ListModel<ShallowDiskSafeEntry> getAvailableDiskSafeModel() {
		if (!diskSafesLoaded) {
			loadDiskSafesList();
		}
		return diskSafesListModel;
	}
	
	public ListModel<Volume> getSelectedVolumeModel() { return selectedVolumesListModel; }
	
	public ListModel<SelectableAgent> getAgentsListModel() {
		if (!agentsLoaded) {
			loadAvailableAgents();
		}
		return agentsListModel;
	}

	
	public ListModel<UIReportRecipient> getReceipientsModel() {
		return receipientsListModel;
	}
	
	/**
	 * Each schedule model is built once from FrequencyUtil and kept for the window's lifetime. Its
	 * order defines the indexes that the schedule setters look up.
	 */
	public ListModel<FrequencyType> getFrequencyTypesModel() {
        if(frequencyTypesListModel == null) {
            frequencyTypesListModel = new BindingListModelList<FrequencyType>(FrequencyUtil.getFrequencyTypes(), false);
        }
        return frequencyTypesListModel;
    }
	public ListModel<Integer> getMinutelyValuesModel() {
        if (minutelyValuesListModel == null) {
        	minutelyValuesListModel = new BindingListModelList<Integer>(FrequencyUtil.getMinutelyValues(), false);
        }
        return minutelyValuesListModel;
    }
	public ListModel<Integer> getMinutesOfHourModel() {
        if (minutesOfHourListModel == null) {
        	minutesOfHourListModel = new BindingListModelList<Integer>(FrequencyUtil.getMinutesOfHour(), false);
        }
        return minutesOfHourListModel;
    }
	public ListModelList<Integer> getHoursOfDayModel() {
        if (hoursOfDayListModel == null) {
        	hoursOfDayListModel = new BindingListModelList<Integer>(FrequencyUtil.getHoursOfDay(), false);
        }
        return hoursOfDayListModel;
    }
	public ListModelList<FrequencyUtil.StringInteger> getDaysOfMonthModel() {
        if (daysOfMonthListModel == null) {
        	daysOfMonthListModel = new BindingListModelList<FrequencyUtil.StringInteger>(FrequencyUtil.getDaysOfMonth(), false);
        }
        return daysOfMonthListModel;
    }
	
	
	/**
	 * Builds a new model on every call from the facade's filtered task classes and stores it in
	 * availableTaskTypesListModel, so the add and remove handlers work on the latest one. An owner
	 * who is not a super user loses the five task types listed below. Sorting uses
	 * TaskClassComparator with the session's locale, in ascending order. Classes already selected
	 * are offered again after a rebuild.
	 */
	public ListModel<Class<? extends Task>> getAvailableTaskTypesModel() {
		availableTaskTypesListModel = new BindingListModelList<Class<? extends Task>>(TaskFacade.make().getFilteredTaskClasses(), false);
		
		// System tasks are only offered to super users
		if (getReportOwner().isSuperUser() == false ) {
			availableTaskTypesListModel.remove(TaskHistoryCleanUpTask.class);
			availableTaskTypesListModel.remove(NativeTaskHistoryCleanUpTask.class);
			availableTaskTypesListModel.remove(StreamControlPanelUsersArchiveTask.class);
			availableTaskTypesListModel.remove(RemoteAgentDeploymentTask.class);
			availableTaskTypesListModel.remove(ThrottleDataTransferTask.class);
		}
		
		// Sort
		availableTaskTypesListModel.sort(
				new TaskClassComparator(SessionUtil.getUserSessionSettings().getSelectedLocale() ),
				true
		);
		
		return availableTaskTypesListModel;
	}
	public ListModel<Class<? extends Task>> getSelectedTaskTypesModel() {
		return selectedTaskTypesListModel;
	}
	
	
	
	
	/**
	 * Each handler runs on its combobox's onInitRenderLater event and writes the stored field back
	 * into the selection through the matching setter, because a selection can only be set once the
	 * items exist.
	 */
	public void onInitRenderLater$ownerCombobox(Event e) { setSelectedReportOwner(this.reportOwner); }
	public void onInitRenderLater$frequencyTypeCombobox(Event e) { setSelectedFrequencyType(this.selectedFrequencyType); }
	public void onInitRenderLater$minutelyValueCombobox(Event e) { setMinutelyValue(this.minutelyValueInt); }
	public void onInitRenderLater$startingMinuteValueCombobox(Event e) { setStartingMinute(this.startingMinuteValueInt); }	
	public void onInitRenderLater$startHourCombobox(Event e) { setStartingHour(this.startHourInt); }
	public void onInitRenderLater$startMinuteCombobox(Event e) { setStartMinute(this.startMinuteInt); }
	public void onInitRenderLater$dayOfMonthCombobox(Event e) { setDayOfMonth(this.dayOfMonthInt); }
	
	
	
	/**
	 * Selects the owner's row only when the owner is in the list, using User.equals. A blank User,
	 * or an owner missing from the list, leaves the combobox unchanged.
	 */
	protected void setSelectedReportOwner(User user) {
		if (user != null) {
			if (availableReportOwnerUsersListModel.contains(user)) {
				ownerCombobox.setSelectedIndex(availableReportOwnerUsersListModel.indexOf(user));
			}
		}
	}
	
	/**
	 * Stores the type and, once the combobox has items, selects either the first item (when there
	 * is no type or no model yet) or the type's index in the model. It then shows the schedule
	 * rows for that type. A type missing from the model gives an index of -1.
	 */
	protected void setSelectedFrequencyType(FrequencyType frequencyType) {
		this.selectedFrequencyType = frequencyType;
		if (frequencyTypeCombobox.getItemCount() > 0) {
			if (frequencyType == null || frequencyTypesListModel == null) {
				frequencyTypeCombobox.setSelectedIndex(0);
			} else {
				frequencyTypeCombobox.setSelectedIndex(frequencyTypesListModel.indexOf(frequencyType));
			}
		}
		toggleFrequencyRows();
	}
	
	/**
	 * Same pattern for the start hour. For example, in a model listing hours upward from 0, hour
	 * 13 selects index 13. With no items rendered yet only the field is stored, and
	 * onInitRenderLater applies it later.
	 */
	public void setStartingHour(Integer hour) {
		startHourInt = hour;
		if (startHourCombobox.getItemCount() > 0) {
			if (hour == null || hoursOfDayListModel == null) {
				startHourCombobox.setSelectedIndex(0);
			} else {
				int index = hoursOfDayListModel.indexOf(hour);
				startHourCombobox.setSelectedIndex(index);
			}
		}
	}
	/**
	 * Looks the minute up in minutesOfHourListModel, the model that setStartingMinute also uses.
	 */
	public void setStartMinute(Integer minute) {
		startMinuteInt = minute;
		if (startMinuteCombobox.getItemCount() > 0) {
			if (minute == null || minutesOfHourListModel == null) {
				startMinuteCombobox.setSelectedIndex(0);
			} else {
				int index = minutesOfHourListModel.indexOf(minute);
				startMinuteCombobox.setSelectedIndex(index);
			}
		}
	}
	
	/**
	 * Looks the interval up in minutelyValuesListModel. A null interval or a model not yet built
	 * selects the first item.
	 */
	public void setMinutelyValue(Integer minute) {
		minutelyValueInt = minute;
		if (minutelyValueCombobox.getItemCount() > 0) {
			if (minute == null || minutelyValuesListModel == null) {
				minutelyValueCombobox.setSelectedIndex(0);
			} else {
				int index = minutelyValuesListModel.indexOf(minute);
				minutelyValueCombobox.setSelectedIndex(index);
			}
		}
	}
	public void setStartingMinute(Integer minute) {
		startingMinuteValueInt = minute;
		if (startingMinuteValueCombobox.getItemCount() > 0) {
			if (minute == null || minutesOfHourListModel == null) {
				startingMinuteValueCombobox.setSelectedIndex(0);
			} else {
				int index = minutesOfHourListModel.indexOf(minute);
				startingMinuteValueCombobox.setSelectedIndex(index);
			}
		}
	}
	
	/**
	 * The model holds StringInteger entries, so instead of using indexOf the loop compares each
	 * entry's integer with day and selects the first match. When no entry matches, the current
	 * selection stays as it is.
	 */
	public void setDayOfMonth(Integer day) {
		dayOfMonthInt = day;
		if (dayOfMonthCombobox.getItemCount() > 0) {
			if (day == null || daysOfMonthListModel == null) {
				dayOfMonthCombobox.setSelectedIndex(0);
			} else {
				for(int x = 0; x < daysOfMonthListModel.size(); x++) {
					FrequencyUtil.StringInteger si = daysOfMonthListModel.get(x);
					if (si.getInteger() == day.intValue()) {
						dayOfMonthCombobox.setSelectedIndex(x);
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Unwraps a forwarded event to its origin so the CheckEvent can be read, then stores the
	 * checkbox state under SHOW_INTRO_KEY. A storage failure is printed and the wizard carries on.
	 * Any other event type throws.
	 */
	public void onCheck$showIntroCheckbox(Event event) {
		if (event instanceof ForwardEvent) {
			ForwardEvent gEvent = (ForwardEvent) event;
			event = gEvent.getOrigin();
		}
		if (event instanceof CheckEvent) {
			CheckEvent cEvent = (CheckEvent) event;
			try {
				SessionUtil.setUserData(SHOW_INTRO_KEY, cEvent.isChecked());
			} catch (PersistenceException e) {
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("onCheck event handler called with an event other than CheckEvent");
		}
	}
	
	/**
	 * The step-link handlers activate their panel directly and skip the validation that the Next
	 * path runs.
	 */
	public void onClick$nameListItem(Event event) {
		activate(new StepComponents(nameListItem, namePanel));
	}
	
	public void onClick$reportOwnerListItem(Event event) {
		activate(new StepComponents(reportOwnerListItem, reportOwnerPanel));
	}
	
	public void onClick$reportTypeListItem(Event event) {
		activate(new StepComponents(reportTypeListItem, reportTypePanel));
	}
	
	public void onClick$frequencyListItem(Event event) {
		activate(new StepComponents(frequencyListItem, frequencyPanel));
	}
	
	public void onClick$receipientsListItem(Event event) {
		activate(new StepComponents(receipientsListItem, receipientsPanel));
	}
	
	/**
	 * Opens the add-users dialog highlighted and passes it the current owner. Without an owner it
	 * switches to the owner step and throws, so the error is shown on ownerCombobox.
	 */
	public void onClick$addUserButton(Event event) {
		if (getReportOwner() == null) {
			activate(reportOwnerListItem, reportOwnerPanel);
			throw new WrongValueException(ownerCombobox, ELFunctions.getMessage("Messages.UI.you-must-select-a-report-owner"));
		}
		AddUsersWindow window = (AddUsersWindow) Executions.createComponents(
				ADD_USERS_URL, this, null
		);
		window.setReportOwner(getReportOwner());
		window.doHighlighted();
	}
	
	/**
	 * Wraps each returned user as a recipient that can both view and receive, skips users already
	 * listed, shows the grid when something is added and re-sorts the rows.
	 */
	@SuppressWarnings("unchecked")
	public void onAddUsers(Event event) {
		List<User> users = (List<User>) event.getData();
		for(User user : users) {
			UIReportRecipient rr = new UIReportRecipient(user);
			if (!receipientsListModel.contains(rr)) {
				rr.setCanView(true); // Defaults to true
				rr.setCanReceiveReport(true);
				receipientsListModel.add(rr);
				receipientsGrid.setVisible(true);
			}
		}
		receipientsListModel.sort(WebUtil.REPORT_RECEIPIENT_COMPARATOR, true);
	}
	
	/**
	 * Both permission columns share setPermission; the string tells it which flag the checkbox
	 * belongs to.
	 */
	public void onCheck$canViewReport(Event evt) {
		setPermission(evt, "ViewReport");
	}
	
	public void onCheck$canReceiveEmailReport(Event evt) {
		setPermission(evt, "ReceiveEmailReport");
	}
	
	/**
	 * Finds the clicked checkbox, unwrapping a forwarded event, and the recipient bound to its
	 * row. indexOf then finds the equal recipient held in the model and its position, and that
	 * object's flag is updated.
	 */
	protected void setPermission(Event evt, final String typeOfReport) {
		Component target;
		if (evt instanceof ForwardEvent) {
			ForwardEvent fEvent = (ForwardEvent) evt;
			target = fEvent.getOrigin().getTarget();
		} else {
			target = evt.getTarget();
		}
		Checkbox checkbox = (Checkbox) target;
		UIReportRecipient rr = (UIReportRecipient) WebUtil.getRowBindingData(evt);
		int position = receipientsListModel.indexOf(rr);
		rr = receipientsListModel.get(position);
		
		// If it's "View Report" Perm, we only apply to certain recipient types.
		if (typeOfReport.equals("ViewReport") && rr.getType().equals(UIReportRecipientType.EMAIL_ADDRESS) == false) {
			rr.setCanView(checkbox.isChecked());
		} else { // Otherwise, the receive permission is set.
			rr.setCanReceiveReport(checkbox.isChecked());
		}
		// Writes the recipient back at the same position so the model announces a change and the
		// grid row is rendered again.
		receipientsListModel.set(position, rr);
	}
	
	public void onClick$addGroupButton(Event event) {
		if (getReportOwner() == null) {
			activate(reportOwnerListItem, reportOwnerPanel);
			throw new WrongValueException(ownerCombobox, ELFunctions.getMessage("Messages.UI.you-must-select-a-report-owner"));
		}
		AddGroupsWindow window = (AddGroupsWindow) Executions.createComponents(
				ADD_GROUPS_URL, this, null
		);
		window.setReportOwner(getReportOwner());
		window.doHighlighted();
	}
	
	@SuppressWarnings("unchecked")
	public void onAddGroups(Event event) {
		List<Group> groups = (List<Group>) event.getData();
		for(Group group : groups) {
			UIReportRecipient rr = new UIReportRecipient(group);
			if (!receipientsListModel.contains(rr)) {
				rr.setCanView(true); // Defaults to true
				rr.setCanReceiveReport(true);
				receipientsListModel.add(rr);
				receipientsGrid.setVisible(true);
			}
		}
		receipientsListModel.sort(WebUtil.REPORT_RECEIPIENT_COMPARATOR, true);
	}
	
	
	/**
	 * Adding an email address does not depend on a report owner, so unlike the user and group
	 * buttons no owner check is made.
	 */
	public void onClick$addEmailAddressButton(Event event) {
		AddEmailAddressWindow window = (AddEmailAddressWindow) Executions.createComponents(
				ADD_EMAIL_ADDRESS_URL, this, null
		);
		window.doHighlighted();
	}
	
	/**
	 * The event data is one address string. An address already listed is ignored, and the list is
	 * re-sorted in either case.
	 */
	public void onAddEmailAddress(Event event) {
		String email = (String) event.getData();
		UIReportRecipient rr = new UIReportRecipient(email);
		if (!receipientsListModel.contains(rr)) {
			rr.setCanView(false); // Can't view by default for UI Email Address
			rr.setCanReceiveReport(true);
			receipientsListModel.add(rr);
			receipientsGrid.setVisible(true);
		}
		receipientsListModel.sort(WebUtil.REPORT_RECEIPIENT_COMPARATOR, true);
	}
	
	/**
	 * A row with no bound recipient is ignored. The grid is hidden once the last recipient is
	 * removed.
	 */
	public void onClick$removeReceipientButton(Event event) {
		UIReportRecipient receipient = (UIReportRecipient) WebUtil.getRowBindingData(event);
    	if (receipient == null) {
    		return;
    	}
    	if (receipientsListModel.contains(receipient)) {
    		receipientsListModel.remove(receipient);
    		receipientsGrid.setVisible( !receipientsListModel.isEmpty() );
    	}
    	receipientsListModel.sort(WebUtil.REPORT_RECEIPIENT_COMPARATOR, true);
	}
	
	public void onClick$reportFiltersListItem(Event event) {
		activate(new StepComponents(reportFiltersListItem, reportFiltersPanel));
	}
	
	/**
	 * The agent and quota lists are built from the owner, so both steps first check that an owner
	 * is chosen; on failure the owner step is shown and the error is rethrown.
	 */
	public void onClick$agentsListItem(Event event) {
		try {
			validateReportOwnerPanel();
			activate(new StepComponents(agentsListItem, agentsPanel));
		} catch (WrongValuesException ex) {
			activate(reportOwnerListItem, reportOwnerPanel);
			throw ex;
		}
	}
	
	public void onClick$quotaAlertReportListItem(Event event) {
		try {
			validateReportOwnerPanel();
			activate(new StepComponents(quotaAlertReportListItem, quotaAlertReportPanel));
		} catch (WrongValuesException ex) {
			activate(reportOwnerListItem, reportOwnerPanel);
			throw ex;
		}
	}
	
	public void onClick$addVolumeButton(Event event) {
		addSelectedVolume();
	}
	
	public void onOK$volumeCombobox(Event event) {
		addSelectedVolume();
	}
	
	/**
	 * Pressing Enter in the combobox and clicking the add button both end up here, and having
	 * nothing selected is ignored. The volume is removed from the available model so it cannot be
	 * picked twice, and the selected list is re-sorted with VOLUME_DROPDOWN_COMPARATOR.
	 */
	public void addSelectedVolume() {
		Comboitem comboitem = volumeCombobox.getSelectedItem();
		if (comboitem == null) {
			return;
		}
		Volume volume = (Volume) comboitem.getValue();
		if (!selectedVolumesListModel.contains(volume)) {
			selectedVolumesListModel.add(volume);
		}
		volumesGrid.setVisible(true);
		selectedVolumesListModel.sort(WebUtil.VOLUME_DROPDOWN_COMPARATOR, true);
		availableVolumesListModel.remove(volume);
	}
	
	/**
	 * Returns the volume to the available model unless it is already there, re-sorts that model,
	 * and hides the grid once no volumes remain.
	 */
	public void onClick$removeVolumeButton(Event event) {
		Volume volume = (Volume) WebUtil.getRowBindingData(event);
		selectedVolumesListModel.remove(volume);
		volumesGrid.setVisible(!selectedVolumesListModel.isEmpty());
		if (!availableVolumesListModel.contains(volume)) {
			availableVolumesListModel.add(volume);
		}
		availableVolumesListModel.sort(WebUtil.VOLUME_DROPDOWN_COMPARATOR, true);
	}
	
	public void onClick$taskTypesListItem(Event event) {
		activate(new StepComponents(taskTypesListItem, taskTypesPanel));
	}
	
	public void onClick$addTaskTypeButton(Event event) {
		addSelectedTaskType();
	}
	
	public void onOK$taskTypesCombobox(Event event) {
		addSelectedTaskType();
	}
	
	/**
	 * Clears any earlier error on the combobox, ignores an empty selection or null value, and
	 * moves the class from available to selected. Unlike the volume lists, neither task type list
	 * is re-sorted.
	 */
	@SuppressWarnings("unchecked")
	protected void addSelectedTaskType() {
		taskTypesCombobox.clearErrorMessage();
		Comboitem comboitem = taskTypesCombobox.getSelectedItem();
		if (comboitem == null) {
			return;
		}
		Class<? extends Task> taskClass = (Class<? extends Task>) comboitem.getValue();
		if (taskClass == null) {
			return;
		}
		if (!selectedTaskTypesListModel.contains(taskClass)) {
			selectedTaskTypesListModel.add(taskClass);
		}
		taskTypesGrid.setVisible(true);
		availableTaskTypesListModel.remove(taskClass);
	}
	
	/**
	 * The class is appended at the end of the available model, so it stays out of sorted order
	 * until getAvailableTaskTypesModel rebuilds the model.
	 */
	@SuppressWarnings("unchecked")
	public void onClick$removeTaskTypeButton(Event event) {
		Class<? extends Task> taskClass = (Class<? extends Task>) WebUtil.getRowBindingData(event);
		selectedTaskTypesListModel.remove(taskClass);
		taskTypesGrid.setVisible(!selectedTaskTypesListModel.isEmpty());
		if (!availableTaskTypesListModel.contains(taskClass)) {
			availableTaskTypesListModel.add(taskClass);
		}
	}
	
	public void onClick$taskStatesListItem(Event event) {
		activate(new StepComponents(taskStatesListItem, taskStatesPanel));
	}
	
	public void onClick$taskAlertsListItem(Event event) {
		activate(new StepComponents(taskAlertsListItem, taskAlertsPanel));
	}
	
	public void onClick$logMessageLevelsListItem(Event event) {
		activate(new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel));
	}
	
	public void onClick$reportOptionsListItem(Event event) {
		activate(new StepComponents(reportOptionsListItem, reportOptionsPanel));
	}
	
	
	/**
	 * Selecting a type updates the visible schedule rows right away;
	 * onChange$frequencyTypeCombobox stores the value separately.
	 */
	public void onSelect$frequencyTypeCombobox(Event event) {
		toggleFrequencyRows();
	}
	
	/**
	 * Takes the combobox from the event, unwrapping a forwarded one. A real selection sets the
	 * owner, reloads the owner-dependent models and reloads every binding. A cleared selection
	 * goes back to a blank User and leaves the models unchanged, which ownerName then rejects.
	 */
	public void onChange$ownerCombobox(Event event) {
		Component target;
		if (event instanceof ForwardEvent) {
			ForwardEvent fEvent = (ForwardEvent) event;
			target = fEvent.getOrigin().getTarget();
		} else {
			target = event.getTarget();
		}
		Combobox combobox = (Combobox) target;
		if (combobox.getSelectedItem() != null && combobox.getSelectedItem().getValue() != null ) {
			setReportOwner((User)combobox.getSelectedItem().getValue());
			resetModelsForOwner();

			binder.loadAll();
		} else {
			setReportOwner(new User());
		}
	}
	
	/**
	 * getAvailableTaskTypesModel is called here to rebuild the available task types for the new
	 * owner. Agent selections are always lost because loadAvailableAgents creates new wrappers.
	 * Selected task types and volumes are cleared only when the new owner is not a super user.
	 */
	protected void resetModelsForOwner() {
		//Reset models for the new owner
		loadAvailableAgents();
		loadAvailableVolumes();
		loadDiskSafesList();
		getAvailableTaskTypesModel();
		//Clean if owner is not super User
		if ( ! getReportOwner().isSuperUser() ) { 
			selectedTaskTypesListModel.clear();
			selectedVolumesListModel.clear();
		}
	}
	
	/**
	 * Stores the chosen type, taking the combobox from the event; it expects an item to be
	 * selected.
	 */
	public void onChange$frequencyTypeCombobox(Event event) {
		Component target;
		if (event instanceof ForwardEvent) {
			ForwardEvent fEvent = (ForwardEvent) event;
			target = fEvent.getOrigin().getTarget();
		} else {
			target = event.getTarget();
		}
		Combobox combobox = (Combobox) target;
		selectedFrequencyType = (FrequencyType) combobox.getSelectedItem().getValue();
	}
	
	/**
	 * Shows only the rows that the schedule type reads. NOW shows none, MINUTELY the interval,
	 * HOURLY the starting minute, DAILY the starting minute and hours, WEEKLY the start time and
	 * weekdays, MONTHLY the start time and days of the month, and YEARLY the start time, one day
	 * and the months. Without a selection the rows are left as they are.
	 */
	protected void toggleFrequencyRows() {
		Comboitem listitem = frequencyTypeCombobox.getSelectedItem();
		if (listitem == null || listitem.getValue() == null) {
			return;
		}
		FrequencyType type = (FrequencyType) listitem.getValue();
		switch(type) {
		case NOW:
			minutelyRow.setVisible(false);
			startingMinuteRow.setVisible(false);
			hoursOfDayRow.setVisible(false);
			startTimeRow.setVisible(false);
			daysOfWeekRow.setVisible(false);
			daysOfMonthRow.setVisible(false);
			dayOfMonthRow.setVisible(false);
			monthsOfYearRow.setVisible(false);
			break;
		case MINUTELY:
			minutelyRow.setVisible(true);
			startingMinuteRow.setVisible(false);
			hoursOfDayRow.setVisible(false);
			startTimeRow.setVisible(false);
			daysOfWeekRow.setVisible(false);
			daysOfMonthRow.setVisible(false);
			dayOfMonthRow.setVisible(false);
			monthsOfYearRow.setVisible(false);
			break;
		case HOURLY:
			minutelyRow.setVisible(false);
			startingMinuteRow.setVisible(true);
			hoursOfDayRow.setVisible(false);
			startTimeRow.setVisible(false);
			daysOfWeekRow.setVisible(false);
			daysOfMonthRow.setVisible(false);
			dayOfMonthRow.setVisible(false);
			monthsOfYearRow.setVisible(false);
			break;
		case DAILY:
			minutelyRow.setVisible(false);
			startingMinuteRow.setVisible(true);
			hoursOfDayRow.setVisible(true);
			startTimeRow.setVisible(false);
			daysOfWeekRow.setVisible(false);
			daysOfMonthRow.setVisible(false);
			dayOfMonthRow.setVisible(false);
			monthsOfYearRow.setVisible(false);
			break;
		case WEEKLY:
			minutelyRow.setVisible(false);
			startingMinuteRow.setVisible(false);
			hoursOfDayRow.setVisible(false);
			startTimeRow.setVisible(true);
			daysOfWeekRow.setVisible(true);
			daysOfMonthRow.setVisible(false);
			dayOfMonthRow.setVisible(false);
			monthsOfYearRow.setVisible(false);
			break;
		case MONTHLY:
			minutelyRow.setVisible(false);
			startingMinuteRow.setVisible(false);
			hoursOfDayRow.setVisible(false);
			startTimeRow.setVisible(true);
			daysOfWeekRow.setVisible(false);
			daysOfMonthRow.setVisible(true);
			dayOfMonthRow.setVisible(false);
			monthsOfYearRow.setVisible(false);
			break;
		case YEARLY:
			minutelyRow.setVisible(false);
			startingMinuteRow.setVisible(false);
			hoursOfDayRow.setVisible(false);
			startTimeRow.setVisible(true);
			daysOfWeekRow.setVisible(false);
			daysOfMonthRow.setVisible(false);
			dayOfMonthRow.setVisible(true);
			monthsOfYearRow.setVisible(true);
			break;
		}
	}
	
	/**
	 * Selects the first item of every schedule combobox and then updates the rows. activate calls
	 * it only on the first visit to the frequency panel.
	 */
	protected void resetFrequencyValues() {
		frequencyTypeCombobox.setSelectedIndex(0);
		minutelyValueCombobox.setSelectedIndex(0);
		startingMinuteValueCombobox.setSelectedIndex(0);
		startMinuteCombobox.setSelectedIndex(0);
		startHourCombobox.setSelectedIndex(0);
		dayOfMonthCombobox.setSelectedIndex(0);
		toggleFrequencyRows();
	}
	
	/**
	 * This two-argument form adds lazy work that depends on the panel being shown. The first visit
	 * to the frequency panel selects defaults and attaches the summary listeners, and
	 * frequencyLoaded keeps the listeners from being added twice. The agents panel loads agents on
	 * its first visit, and the summary panel reloads every binding so it shows current values.
	 */
	protected void activate(A listItem, Panel panel) {
		super.activate(listItem, panel);
		if (panel.equals(frequencyPanel)) {
			if (!this.frequencyLoaded) {
				resetFrequencyValues();
				bindFrequencyHandlers();
				frequencyLoaded = true;
			}
		} else if (panel.equals(agentsPanel)) {
			if (!agentsLoaded) {
				loadAvailableAgents();
			}
		} else if (panel.equals(summaryPanel)) {
			binder.loadAll();
		}
	}
	
	/**
	 * Picks the step after the active panel, validating the active panel first so that a failure
	 * throws before any step is returned. The standard edition goes from name straight to
	 * frequency. After the filters panel, the first checked filter in a fixed order comes next.
	 * For example, with only the agent and log-level filters checked the path is filters, agents,
	 * log levels, options. Null is returned on the summary panel.
	 */
	@Override
	protected StepComponents getNextStep() {
		Panel active = getActivePanel();
		if (introductionPanel.equals(active)) {
			return new StepComponents(nameListItem, namePanel);
		} else if (namePanel.equals(active)) {
			validateNamePanel();
			if ( FeatureUtil.isEnterpriseEdition() == false ) {
				return new StepComponents(frequencyListItem, frequencyPanel);
			} else {
				return new StepComponents(reportOwnerListItem, reportOwnerPanel);
			}
		} else if (reportOwnerPanel.equals(active)) {
			validateReportOwnerPanel();
			return new StepComponents(reportTypeListItem, reportTypePanel);
		} else if (reportTypePanel.equals(active)) {
			return new StepComponents(frequencyListItem, frequencyPanel);
		} else if (frequencyPanel.equals(active)) {
			validateFrequency();
			return new StepComponents(receipientsListItem, receipientsPanel);
		} else if (receipientsPanel.equals(active)) {
			return new StepComponents(reportFiltersListItem, reportFiltersPanel);
		} else if (reportFiltersPanel.equals(active)) {
			// Filter order: agents, task types, task states, task alerts, log levels, then
			// volumes. The volume step can only be entered straight from the filters panel, and it
			// leads on to options.
			if (filterByAgentCheckbox.isChecked()) {
				return new StepComponents(agentsListItem, agentsPanel);
			} else if (filterByTaskTypeCheckbox.isChecked()) {
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			} else if (filterByTaskStateCheckbox.isChecked()) {
				return new StepComponents(taskStatesListItem, taskStatesPanel);
			} else if (filterByTaskAlertCheckbox.isChecked()) {
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);
			} else if (filterByLogMsgLevelCheckbox.isChecked()) {
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			} else if (filterByVolumesCheckbox.isChecked()) {
				return new StepComponents(quotaAlertReportListItem, quotaAlertReportPanel);
			} else {
				return new StepComponents(reportOptionsListItem, reportOptionsPanel);
			}
		} else if (agentsPanel.equals(active)) {
			validateAgents();
			if (filterByTaskTypeCheckbox.isChecked()) {
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			} else if (filterByTaskStateCheckbox.isChecked()) {
				return new StepComponents(taskStatesListItem, taskStatesPanel);
			} else if (filterByTaskAlertCheckbox.isChecked()) {
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);
			} else if (filterByLogMsgLevelCheckbox.isChecked()) {
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			} else {
				return new StepComponents(reportOptionsListItem, reportOptionsPanel);
			} 
		} else if (taskTypesPanel.equals(active)) {
			validateTaskTypes();
			if (filterByTaskStateCheckbox.isChecked()) {
				return new StepComponents(taskStatesListItem, taskStatesPanel);
			} else if (filterByTaskAlertCheckbox.isChecked()) {
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);
			} else if (filterByLogMsgLevelCheckbox.isChecked()) {				
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			} else {
				return new StepComponents(reportOptionsListItem, reportOptionsPanel);
			}
		} else if (taskStatesPanel.equals(active)) {
			validateTaskStates();
			if (filterByTaskAlertCheckbox.isChecked()) {
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);
			} else if (filterByLogMsgLevelCheckbox.isChecked()) {				
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			} else {
				return new StepComponents(reportOptionsListItem, reportOptionsPanel);
			}
		} else if (taskAlertsPanel.equals(active)) {
			validateTaskAlerts();
			if (filterByLogMsgLevelCheckbox.isChecked()) {				
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			} else {
				return new StepComponents(reportOptionsListItem, reportOptionsPanel);
			}
		} else if (logMessageLevelsPanel.equals(active)) {
			validateLogMessageLevels();
			return new StepComponents(reportOptionsListItem, reportOptionsPanel);
		} else if (quotaAlertReportPanel.equals(active)) {
			validateQuotaAlerts();
			return new StepComponents(reportOptionsListItem, reportOptionsPanel);
		} else if (reportOptionsPanel.equals(active)) {
			validateReportOptions();
			return new StepComponents(summaryListItem, summaryPanel);
		}
		return null;
	}

	/**
	 * Mirrors getNextStep backwards, walking back through the checked filters in reverse order
	 * before returning to the filters panel. In the standard edition the frequency step goes back
	 * to the name step. For example, with the agent and task type filters checked, Back from
	 * options goes to task types, then agents, then filters.
	 */
	@Override
	protected StepComponents getPrevStep() {
		Panel active = getActivePanel();
		if (namePanel.equals(active)) {
			return new StepComponents(introductionListItem, introductionPanel);
		} else if (reportOwnerPanel.equals(active)) {
			return new StepComponents(nameListItem, namePanel);
		} else if (frequencyPanel.equals(active)) {
			if ( FeatureUtil.isEnterpriseEdition() == false ) {
				return new StepComponents(nameListItem, namePanel);
			} else {
				return new StepComponents(reportTypeListItem, reportTypePanel);
			}
		} else if (reportTypePanel.equals(active)) {
			return new StepComponents(reportOwnerListItem, reportOwnerPanel);
		} else if (receipientsPanel.equals(active)) {
			return new StepComponents(frequencyListItem, frequencyPanel);
		} else if (reportFiltersPanel.equals(active)) {
			return new StepComponents(receipientsListItem, receipientsPanel);
		} else if (agentsPanel.equals(active)) {
			return new StepComponents(reportFiltersListItem, reportFiltersPanel);
		} else if (taskTypesPanel.equals(active)) {
			if (filterByAgentCheckbox.isChecked()) {
				return new StepComponents(agentsListItem, agentsPanel);
			} else {
				return new StepComponents(reportFiltersListItem, reportFiltersPanel);
			}
		} else if (taskStatesPanel.equals(active)) {
			if (filterByTaskTypeCheckbox.isChecked()) {
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			} else if (filterByAgentCheckbox.isChecked()) {
				return new StepComponents(agentsListItem, agentsPanel);
			} else {
				return new StepComponents(reportFiltersListItem, reportFiltersPanel);
			}
		} else if (taskAlertsPanel.equals(active)) {
			if (filterByTaskStateCheckbox.isChecked()) {
				return new StepComponents(taskStatesListItem, taskStatesPanel);
			} else if (filterByTaskTypeCheckbox.isChecked()) {
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			} else if (filterByAgentCheckbox.isChecked()) {
				return new StepComponents(agentsListItem, agentsPanel);
			} else {
				return new StepComponents(reportFiltersListItem, reportFiltersPanel);
			}
		} else if (logMessageLevelsPanel.equals(active)) {
			if (filterByTaskAlertCheckbox.isChecked()) {
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);
			} else if (filterByTaskTypeCheckbox.isChecked()) {
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			} else if (filterByAgentCheckbox.isChecked()) {
				return new StepComponents(agentsListItem, agentsPanel);
			} else {
				return new StepComponents(reportFiltersListItem, reportFiltersPanel);
			}
		} else if (quotaAlertReportPanel.equals(active)) {
			return new StepComponents(reportFiltersListItem, reportFiltersPanel);
		} else if (reportOptionsPanel.equals(active)) {
			if (filterByLogMsgLevelCheckbox.isChecked()) {				
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			} else if (filterByTaskAlertCheckbox.isChecked()) {
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);
			} else if (filterByTaskTypeCheckbox.isChecked()) {
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			} else if (filterByAgentCheckbox.isChecked()) {
				return new StepComponents(agentsListItem, agentsPanel);
			} else if (filterByVolumesCheckbox.isChecked()) {
				return new StepComponents(quotaAlertReportListItem, quotaAlertReportPanel);
			} else {
				return new StepComponents(reportFiltersListItem, reportFiltersPanel);
			}
		} else if (summaryPanel.equals(active)) {
			return new StepComponents(reportOptionsListItem, reportOptionsPanel);
		}
		return null;
	}
	/**
	 * Demo users are stopped before anything else. Everything is validated again, because step
	 * links let users skip panels. getReportInfo runs before echoEvent posts onCreateReport, so
	 * its WrongValueExceptions surface here, and the finally block clears the busy message even
	 * when one is thrown.
	 */
	@Override
	protected void submit() {
		if (denyDemoUser()) {
			return;
		}
		validate();
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.creating-report", getName()));
		try {
			Events.echoEvent("onCreateReport", this, getReportInfo());
		} finally {
			Clients.clearBusy();
		}
	}
	
	/**
	 * Turns the wizard state into an EmailReportInfo. The query parameters depend on the agent
	 * filter, the report type and the owner's rank. The extended options carry settings specific
	 * to each type. A single data table spec over TaskExecutionContext carries both, and
	 * recipients, schedule and mail settings come from the getters above.
	 */
	protected EmailReportInfo getReportInfo() {
		Map<String, QueryParameter<?>> parameters = new HashMap<String, QueryParameter<?>>();
		// With the agent filter on, only the agents marked selected are used, and an empty
		// selection throws on the filter checkbox.
		if (filterByAgentCheckbox.isChecked()) {
			List<UUID> agentIDs = new ArrayList<UUID>();
			for(SelectableAgent agent : agentsListModel) {
				if (agent.getSelected()) {
					agentIDs.add(agent.getId());
				}
			}
			if (agentIDs.isEmpty()) {
				throw new WrongValueException(
						filterByAgentCheckbox, ELFunctions.getMessage("Messages.UI.selected-agent-list-can-not-be-empty")
					);
			}
			QueryParameter<Collection<UUID>> agentParam = new QueryParameter<Collection<UUID>>( "agent.id", "agentIDs", agentIDs, QueryComparisonOperator.IN);
			parameters.put("agent", agentParam);
		} else if (quotaAlertReportRadio.isSelected()) {
			List<UUID> diskSafeIDs = new ArrayList<UUID>();
			
			for (ShallowDiskSafeEntry diskSafe : diskSafesListModel) {
				if (diskSafe.getSelected()) {
					diskSafeIDs.add(diskSafe.getId());
				}
			}
			
			List<Volume> volumes = selectedVolumesListModel.getInnerList();
            // When nothing is picked, an owner who is not a super user gets an error. A super user
            // gets every available volume and every listed disk safe instead. For example, with 3
            // available volumes, 2 disk safes and no picks, the report covers 3 volume IDs and 2
            // disk safe IDs.
            if (selectedVolumesListModel.isEmpty() && diskSafeIDs.isEmpty()) {
                if (getReportOwner().isSuperUser() == false) {
                    throw new WrongValueException(filterByVolumesCheckbox, ELFunctions.getMessage("Errors.selected-volume-list-cannot-be-empty"));
                } else {
                    volumes = availableVolumesListModel.getInnerList();

                    for (ShallowDiskSafeEntry diskSafe : diskSafesListModel) {
                        diskSafeIDs.add(diskSafe.getId());
                    }
                }
            }
			
			List<UUID> volumeIDs = new ArrayList<UUID>();
			for(Volume volume : volumes) {
				volumeIDs.add(volume.getId());
			}
			// Volume and disk safe IDs go in under separate keys with IN comparisons, even when
			// one of the two lists is empty.
			QueryParameter<Collection<UUID>> volumeParam = new QueryParameter<Collection<UUID>>(
					"id", "volumeIDs", volumeIDs, QueryComparisonOperator.IN
				);
			parameters.put("volume", volumeParam);
			
			
			QueryParameter<Collection<UUID>> diskSafeParam = new QueryParameter<Collection<UUID>>(
					"id", "diskSafeIDs", diskSafeIDs, QueryComparisonOperator.IN
				);
			parameters.put("diskSafe", diskSafeParam);
		}else if (!getReportOwner().isSuperUser()){
				// Reloads the owner's agents so the list reflects the current owner, then takes
				// all of them, as the reload leaves none marked selected.
				loadAvailableAgents();
				List<UUID> agentIDs = new ArrayList<UUID>();
				for (SelectableAgent agent : agentsListModel) {
					agentIDs.add(agent.getId());
				}
				if (agentIDs.isEmpty()) {
					if (!filterByAgentCheckbox.isChecked()) {
						activate(reportFiltersListItem, reportFiltersPanel);
					}
					// An owner without any agents cannot have this report scoped, so the error is
					// attached to the agent filter checkbox. A super-user owner never reaches this
					// branch, and without the agent filter or a quota report no agent parameter is
					// added for such an owner.
					throw new WrongValueException(
							filterByAgentCheckbox, ELFunctions.getMessage("Messages.UI.selected-agent-list-can-not-be-empty")
							);
				}
				QueryParameter<Collection<UUID>> agentParam = new QueryParameter<Collection<UUID>>(
						"agent.id", "agentIDs", agentIDs, QueryComparisonOperator.IN
				);
				parameters.put("agent", agentParam);				
		}
		// An explicit task type filter must not be empty. Otherwise, a task history report for an
		// owner who is not a super user is limited to all task types that owner is offered, so the
		// types removed in getAvailableTaskTypesModel stay out of the report.
		if (filterByTaskTypeCheckbox.isChecked()) {
			if (selectedTaskTypesListModel.isEmpty()) {
				throw new WrongValueException(filterByTaskTypeCheckbox, ELFunctions.getMessage("Messages.UI.selected-filter-by-task-type-can-not-be-empty"));
			}
			QueryParameter<Collection<Class<? extends Task>>> taskTypeParam = new QueryParameter<Collection<Class<? extends Task>>>(
						"taskClass",
					"taskClass",
					selectedTaskTypesListModel.getInnerList(),
					QueryComparisonOperator.IN
			);
			parameters.put("taskClass", taskTypeParam);
		} else if (!getReportOwner().isSuperUser() && taskHistoryReportRadio.isSelected()) {
			QueryParameter<Collection<Class<? extends Task>>> taskTypeParam = new QueryParameter<Collection<Class<? extends Task>>>(
					"taskClass",
					"taskClass",
					availableTaskTypesListModel.getInnerList(),
					QueryComparisonOperator.IN
			);
			parameters.put("taskClass", taskTypeParam);
		}
		
		if (filterByTaskStateCheckbox.isChecked()) {
			QueryParameter<Collection<TaskState>> param = new QueryParameter<Collection<TaskState>>(
					"state", "state", getTaskStates(), QueryComparisonOperator.IN
			);
			parameters.put("state", param);
		}
		
		// The value is true when "include tasks with alert" is checked and false for "exclude",
		// compared with EQUAL.
		if (filterByTaskAlertCheckbox.isChecked()) {
			QueryParameter<Boolean> param = new QueryParameter<Boolean>("taskAlert", "taskAlert", includeTasksWithAlertRadio.isChecked(), QueryComparisonOperator.EQUAL);
			parameters.put("taskAlert", param);
		}
		
		if (filterByLogMsgLevelCheckbox.isChecked()) {
			QueryParameter<Collection<Level>> param = new QueryParameter<Collection<Level>>(
					"logMessageLevels", "logMessageLevels", getLogMessageLevels(), QueryComparisonOperator.IN
			);
			parameters.put("logMessageLevels", param);
		}
		
		// Extended options are plain strings; includeAlertDetails is added only when it is true.
		Map<String, String> extendedOptions = new HashMap<String, String>();
		if (this.includeAlertDetailsCheckbox.isChecked()) {
			extendedOptions.put("includeAlertDetails", "true");
		}
		Integer agentAlert = null;
		Integer hardQuota = null;
		// Only a null day count fails here; validateAgents, which runs earlier in submit, already
		// requires a positive value. For example, 3 days is stored as "3".
		if (serverBackupReportRadio.isSelected()) {
			agentAlert = agentAlertAfterDays.getValue();
			if (agentAlert == null) {
				throw new WrongValueException(filterByAgentCheckbox, ELFunctions.getMessage("Errors.filter-by-agent-alter-after-days-cannot-be-empty"));
			}
			extendedOptions.put("alertBackupFailureAfterDays", agentAlert.toString());
		}
		// The quota threshold is the slider's current position as a string; for example, position
		// 80 is stored as "80".
		if (quotaAlertReportRadio.isSelected()) {
			hardQuota = hardQuotaSlider.getCurpos();
			extendedOptions.put("alertQuotaReached", hardQuota.toString());
		}
		EmailReportingDataTableSpec dtSpec = new EmailReportingDataTableSpec();
		dtSpec.setDataTableClass(TaskExecutionContext.class);
		dtSpec.setParameters(parameters);
		dtSpec.setExtendedOptions(extendedOptions);
		List<EmailReportingDataTableSpec> specs = new ArrayList<EmailReportingDataTableSpec>();
		specs.add(dtSpec);
		
		EmailReportInfo reportInfo = new EmailReportInfo();
		// The report type follows the radios in the same order as getReportType, and VM screenshot
		// is used when no other type is checked.
		if (taskHistoryReportRadio.isChecked()) {
			reportInfo.setReportType(ReportType.TASK_HISTORY);
		} else if (serverBackupReportRadio.isChecked()) {
			reportInfo.setReportType(ReportType.SERVER_BACKUP);
		} else if (quotaAlertReportRadio.isChecked()) {
			reportInfo.setReportType(ReportType.QUOTA_ALERT);
		} else {
			reportInfo.setReportType(ReportType.VM_SCREENSHOT);
		}
		reportInfo.setEnabled(enabledCheckbox.isChecked());
		// Name and subject are trimmed, matching the trimmed lengths that the validators check;
		// the from address is stored as typed and only when its checkbox is on.
		reportInfo.setName(nameTextbox.getValue().trim());
		reportInfo.setSubject(reportSubjectTextbox.getValue().trim());
		reportInfo.setCrontabEntry(getCrontabEntry());
		reportInfo.setFrequencyType(getSelectedFrequencyType());
		reportInfo.setEmailAddresses(getEmailAddresses());
		reportInfo.setViewUsers(getViewUsers());
		reportInfo.setViewGroups(getViewGroups());
		reportInfo.setRecipientUsers(getRecipientUsers());
		reportInfo.setRecipientGroups(getRecipientGroups());
		reportInfo.setReportOwner(getReportOwner());
		
		reportInfo.setDataTableSpecs(specs);
		if (specifyFromAddressCheckbox.isChecked()) {
			reportInfo.setFromAddress(fromAddressTextbox.getValue());
		}
		reportInfo.setSendIfEmpty(sendEmptyReportsCheckbox.isChecked());
		reportInfo.setSendIndividualEmails(sendIndividualEmailsCheckbox.isChecked());
		return reportInfo;
	}
	
	/**
	 * Runs the checks in wizard order. Each failure first activates the panel holding the faulty
	 * input and then rethrows, so the user lands where the fix belongs. Task alerts have no
	 * checks. Report options are checked last, so their errors show only once every earlier panel
	 * passes.
	 */
	@Override
	protected void validate() throws WrongValuesException {
		try {
			validateNamePanel();
		} catch (WrongValuesException ex) {
			activate(nameListItem, namePanel);
			throw ex;
		}
		
		try {
			validateReportOwnerPanel();
		} catch (WrongValuesException ex) {
			activate(reportOwnerListItem, reportOwnerPanel);
			throw ex;
		}
		
		try {
			validateFrequency();
		} catch (WrongValuesException ex) {
			activate(frequencyListItem, frequencyPanel);
			throw ex;
		}
		
		// validateAgents runs even without the agent filter, so an owner with no agents fails
		// here, and a server backup report needs a positive day count.
		try {
			validateAgents();
		} catch (WrongValueException ex) {
			activate(agentsListItem, agentsPanel);
			throw ex;
		}
		
		if (filterByTaskTypeCheckbox.isChecked()) {
			try {
				validateTaskTypes();
			} catch (WrongValueException ex) {
				activate(taskTypesListItem, taskTypesPanel);
				throw ex;
			}
		}
		
		if (filterByTaskStateCheckbox.isChecked()) {
			try {
				validateTaskStates();
			} catch (WrongValueException ex) {
				activate(taskStatesListItem, taskStatesPanel);
				throw ex;
			}
		}
		
		if (filterByTaskAlertCheckbox.isChecked()) {
			
		}
		
		if (filterByLogMsgLevelCheckbox.isChecked()) {
			try {
				validateLogMessageLevels();
			} catch (WrongValueException ex) {
				activate(logMessageLevelsListItem, logMessageLevelsPanel);
				throw ex;
			}
		}
		
		// For a quota report with the volume filter unchecked, the volume error is replaced by a
		// prompt on the filters panel to choose report filters.
		if (quotaAlertReportRadio.isSelected() ) {
			try {
				validateQuotaAlerts();
			} catch (WrongValueException wve) {
				if (filterByVolumesCheckbox.isChecked()) {
					activate(quotaAlertReportListItem, quotaAlertReportPanel);
					throw wve;
				} else {
					activate(reportFiltersListItem, reportFiltersPanel);
					throw new WrongValueException(filterByVolumesCheckbox, ELFunctions.getMessage("Labels.UI.choose-report-filters"));
				}
			}
		}
		
		try {
			validateReportOptions();
		} catch (WrongValuesException ex) {
			activate(reportOptionsListItem, reportOptionsPanel);
			throw ex;
		}
	}
	
	/**
	 * Both checks run and their errors are collected into one WrongValuesException, so the name
	 * and subject problems are shown together.
	 */
	protected void validateNamePanel() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			validateName();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			validateSubject();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	protected void validateReportOwnerPanel() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			ownerName();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	
	/**
	 * Rejects a name longer than 255 characters after trimming, then any name that looks like an
	 * HTML tag. For example, a name of 256 letters or "Daily <b>" is rejected.
	 */
	protected void validateName() {
		try {
			nameTextbox.getValue();
			if (nameTextbox.getValue().trim().length() > 255 ) {
				throw new WrongValueException(nameTextbox, ELFunctions.getMessage("Messages.UI.report-name-can-not-be-greater-than"));
			} else if(containsHTMLReference(nameTextbox.getValue().trim())) {
				throw new WrongValueException(nameTextbox, ELFunctions.getMessage("Messages.UI.report-name-can-not-have-script-references"));
			}
		}
		catch (WrongValueException ex){
			throw ex;
		}
	}
	
	/**
	 * The whole value must match: any text, then "<", one or more characters other than ">", then
	 * ">", then any text. "a<b>c" matches, "a < b" does not because there is no ">", and "<>" does
	 * not because at least one character must sit between the brackets.
	 */
	protected Boolean containsHTMLReference(String value) {
		String regex = ".*\\<[^>]+>.*";
		return value.matches(regex);
	}
	
	/**
	 * A blank username marks the placeholder User that stands for "no owner chosen", whether it is
	 * the initial default or the value set after a cleared selection.
	 */
	protected void ownerName() {
		try {
			if (getReportOwner().getUsername() == null || getReportOwner().getUsername().isEmpty() ) {
				throw new WrongValueException(ownerCombobox, ELFunctions.getMessage("Messages.UI.you-must-select-a-report-owner"));
			}
		}
		catch (WrongValueException ex){
			throw ex;
		}
	}
	
	/**
	 * Applies the same 255-character and tag rules to the subject as validateName applies to the
	 * name.
	 */
	protected void validateSubject() {
		try {
			reportSubjectTextbox.getValue();
			if (reportSubjectTextbox.getValue().trim().length() > 255 ) {
				throw new WrongValueException(reportSubjectTextbox, ELFunctions.getMessage("Messages.UI.report-subject-name-can-not-be-greater-than"));
			} else if(containsHTMLReference(reportSubjectTextbox.getValue().trim())) {
				throw new WrongValueException(reportSubjectTextbox, ELFunctions.getMessage("Messages.UI.report-subject-can-not-have-script-references"));
			}
		}
		catch (WrongValueException ex){
			throw ex;
		}
	}
	
	
	/**
	 * Collects the type error and the value error together so both can be shown in one pass.
	 */
	protected void validateFrequency() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			validateFrequencyType();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			validateFrequencyValues();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	protected void validateFrequencyType() {
		Comboitem comboitem = frequencyTypeCombobox.getSelectedItem();
		if (comboitem == null) {
			throw new WrongValueException(frequencyTypeCombobox, ELFunctions.getMessage("Messages.UI.you-must-choose-a-frequency-type"));
		}
		FrequencyType value = (FrequencyType) comboitem.getValue();
		if (value == null) {
			throw new WrongValueException(frequencyTypeCombobox, ELFunctions.getMessage("Messages.UI.you-must-choose-a-frequency-type"));
		}
	}
	
	/**
	 * NOW, MINUTELY and HOURLY have no checkbox row, so they pass. A missing type is left to
	 * validateFrequencyType. For the other types at least one box in the matching row must be
	 * checked, and the error is attached to that row.
	 */
	protected void validateFrequencyValues() {
		Comboitem selectedItem = frequencyTypeCombobox.getSelectedItem();
		if (selectedItem == null) {
			return;
		}
		FrequencyType type = (FrequencyType) selectedItem.getValue();
		if (type == null) {
			return;
		}
		String errorMsgKey = null;
		Component row = null;
		switch(type) {
		case DAILY:
			errorMsgKey = "Messages.UI.you-must-choose-at-least-one-hour-of-the-day";
			row = (Component)hoursOfDayRow; 
			break;
		case WEEKLY:
			errorMsgKey = "Messages.UI.you-must-choose-at-least-one-day-of-the-week"; 
			row = (Component)daysOfWeekRow;
			break;
		case MONTHLY:
			errorMsgKey = "Messages.UI.you-must-choose-at-least-one-day-of-the-month"; 
			row = (Component)daysOfMonthRow;
			break;
		case YEARLY:
			errorMsgKey = "Messages.UI.you-must-choose-at-least-one-month-of-the-year"; 
			row = (Component)monthsOfYearRow;
			break;
		}
		if (row == null) {
			return;
		}
		List<Checkbox> checkboxes = WebUtil.getChildrenByClass(row, Checkbox.class);
		List<Integer> values = new ArrayList<Integer>();
		for(Checkbox checkbox : checkboxes) {
			if (checkbox.isChecked()) {
				values.add(Integer.parseInt(checkbox.getValue().toString()));
			}
		}
		if (values.isEmpty()) {
			throw new WrongValueException(row, ELFunctions.getMessage(errorMsgKey));
		}
	}
	
	/**
	 * A server backup report needs a day count greater than zero. With the agent filter on, at
	 * least one agent must be selected.
	 */
	protected void validateAgents() {
		if (serverBackupReportRadio.isSelected()) {
			Integer days = agentAlertAfterDays.getValue();
			if (days == null || days.intValue() <= 0) {
				throw new WrongValueException(agentAlertAfterDays, ELFunctions.getMessage("Errors.UI.specify-number-of-days"));
			}
		}
		List<Agent> agents = new ArrayList<Agent>();
		for(SelectableAgent agent : agentsListModel) {
			if (agent.getSelected()) {
				agents.add(agent.getAgent());
			}
		}
		if (filterByAgentCheckbox.isChecked() && agents.isEmpty()) {
			throw new WrongValueException(agentsGrid, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-agent"));
		}
		
		// If agents were never loaded, for example because the agents step was skipped, they are
		// loaded once before concluding that the owner has none.
		if (agentsListModel.getInnerList().isEmpty()) {
			loadAvailableAgents();
			if (agentsListModel.getInnerList().isEmpty()) {
				throw new WrongValueException(agentsGrid, ELFunctions.getMessage("Messages.UI.there-are-no-agents-associated-with-report-owner"));
			}
		}
	}
	
	/**
	 * A disk safe selection counts only while the volume filter is checked. Otherwise a non-super
	 * owner must have selected at least one volume; a super-user owner always passes.
	 */
	protected void validateQuotaAlerts() {
		boolean isSelected = false;
		if (filterByVolumesCheckbox.isChecked()) {
			for (ShallowDiskSafeEntry diskSafe : diskSafesListModel) {
				if (diskSafe.getSelected() == true) {
					isSelected = true;
					break;
				}
			}
		}
		
		if (isSelected == false && selectedVolumesListModel.isEmpty() && getReportOwner().isSuperUser() == false) {
			throw new WrongValueException(volumeCombobox, ELFunctions.getMessage("Messages.you-must-select-at-least-one-volume"));
		}
		
	}
	
	protected void validateTaskTypes() {
		if (selectedTaskTypesListModel.isEmpty()) {
			throw new WrongValueException(taskTypesCombobox, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-task-type"));
		}
	}
	
	protected void validateTaskStates() {
		if (getTaskStates().isEmpty()) {
			throw new WrongValueException(taskStatesVbox, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-task-state"));
		}
	}
	
	protected void validateTaskAlerts() {
		
	}
	
	protected void validateLogMessageLevels() {
		if (getLogMessageLevels().isEmpty()) {
			throw new WrongValueException(logMsgLevelVbox, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-message-level"));
		}
	}
	
	/**
	 * A checked from-address option needs a non-empty address. When the server has no default SMTP
	 * return address, the option must be checked. Both errors are collected and thrown together.
	 */
	protected void validateReportOptions() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (specifyFromAddressCheckbox.isChecked()) {
			try {
				if (fromAddressTextbox.getValue() == null || fromAddressTextbox.getValue().isEmpty() ) {
					throw new WrongValueException(fromAddressTextbox, ELFunctions.getMessage("Messages.UI.return-address-can-not-be-empty"));
				}
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}
		if (!CDPServerFacade.make().hasSmtpDefaultReturnAddress() &&
				!specifyFromAddressCheckbox.isChecked()) {
			exs.add(new WrongValueException(specifyFromAddressCheckbox, ELFunctions.getMessage("Messages.UI.default-return-address-empty")));
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	/**
	 * Replaces the agent list with the owner's agents that have task-history permission, sorted
	 * for the dropdown. Each agent gets a new wrapper, so earlier selections are gone.
	 */
	protected void loadAvailableAgents() {
		List<Agent> agents = UserFacade.make().getAgentsWithTaskHistoryPermissions(getReportOwner());
		Collections.sort(agents, WebUtil.AGENT_DROPDOWN_COMPARATOR);
		agentsListModel.clear();
		for(Agent agent : agents) {
			agentsListModel.add(new SelectableAgent(agent));
		}
		agentsLoaded = true;
	}
	
	/**
	 * Replaces the available volumes with those that have a quota for the owner. Volumes already
	 * in the selected model are not removed from this list.
	 */
	protected void loadAvailableVolumes() {
		List<Volume> volumes = VolumeFacade.make().getAvailableVolumesWithQuota(getReportOwner());
		Collections.sort(volumes, WebUtil.VOLUME_DROPDOWN_COMPARATOR);
		availableVolumesListModel.clear();
		availableVolumesListModel.addAll(volumes);
		volumeLoaded = true;
	}
	
	/**
	 * Resolves each disk safe pointer through the cache before clearing the model, so a failing
	 * lookup leaves the previous list in place. Each cache entry is cast to DiskSafeCacheEntry.
	 */
	protected void loadDiskSafesList() {
		final User rptOwner = getReportOwner();
		List<DiskSafeCacheEntry> diskSafes = new ArrayList<DiskSafeCacheEntry>();
		for (DiskSafePointer pointer : DiskSafeFacade.make().getAvailableDiskSafesWithQuota(rptOwner)) {
			diskSafes.add((DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer));
		}
		
		diskSafesListModel.clear();
        
        for (DiskSafeCacheEntry cacheEntry : diskSafes) {
            diskSafesListModel.add(new ShallowDiskSafeEntry(cacheEntry));
        }
        
        diskSafesLoaded = true;
	}
	
	/**
	 * Builds the owner choices from the users the current user can access. The current user is
	 * added only when a sub-user or power user, and the current user's administrators are always
	 * added. If the current user ends up in the list they become the owner, and the list is then
	 * sorted for the dropdown.
	 */
	protected void loadAvailableUsers() {
		availableReportOwnerUsersListModel.clear();
		final User currentUser = SessionUtil.getCurrentUser();
		availableReportOwnerUsersListModel.addAll(UserFacade.make().getAccessibleUsers(currentUser));
		
		if (currentUser.isSubUser() || currentUser.isPowerUser()) {
			availableReportOwnerUsersListModel.add(currentUser);
		}
		availableReportOwnerUsersListModel.addAll(currentUser.getAdministrators());
		if (availableReportOwnerUsersListModel.contains(SessionUtil.getCurrentUser())) {
			setReportOwner(SessionUtil.getCurrentUser());
		}
		
		availableReportOwnerUsersListModel.sort(WebUtil.USER_DROPDOWN_COMPARATOR, true);
		this.availableUsersLoaded = true;
	}
	
	/**
	 * Attaches listeners so that every schedule checkbox and combobox refreshes the next-run time
	 * in the summary. Comboboxes listen to both onChange and onSelect. activate calls this only
	 * once, guarded by frequencyLoaded, so duplicate listeners are never added.
	 */
	protected void bindFrequencyHandlers() {
		List<Component> checkboxes = new ArrayList<Component>();
		checkboxes.addAll(WebUtil.getChildrenByClass(hoursOfDayRow, Checkbox.class));
		checkboxes.addAll(WebUtil.getChildrenByClass(daysOfWeekRow, Checkbox.class));
		checkboxes.addAll(WebUtil.getChildrenByClass(daysOfMonthRow, Checkbox.class));
		checkboxes.addAll(WebUtil.getChildrenByClass(monthsOfYearRow, Checkbox.class));
		for(Component checkbox : checkboxes) {
			checkbox.addEventListener("onCheck", new EventListener<Event>() {
				public void onEvent(Event event) throws Exception {
					binder.loadComponent(summaryNextRunTime);
				}
			});
		}
		
		List<Component> freqCombos = new ArrayList<Component>();
		freqCombos.add(frequencyTypeCombobox);
		freqCombos.add(minutelyValueCombobox);
		freqCombos.add(startingMinuteValueCombobox);
		freqCombos.add(startHourCombobox);
		freqCombos.add(startMinuteCombobox);
		freqCombos.add(dayOfMonthCombobox);
		for(Component combobox : freqCombos) {
			combobox.addEventListener("onChange", new EventListener<Event>() {
				public void onEvent(Event event) throws Exception {
					binder.loadComponent(summaryNextRunTime);
				}
			});
			combobox.addEventListener("onSelect", new EventListener<Event>() {
				public void onEvent(Event event) throws Exception {
					binder.loadComponent(summaryNextRunTime);
				}
			});
		}
	}
	
}
