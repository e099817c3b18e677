/*
 * Runs a multi-step ZK wizard that collects the settings for an email report and turns them into
 * an EmailReportInfo. The settings are the name and subject, owner, report type, schedule,
 * recipients, filters and delivery options. Step order comes from getNextStep and getPrevStep,
 * which read the active panel and the filter checkboxes; the activate override loads each panel's
 * data the first time that panel is shown. The chosen report owner is the shared state: the agent,
 * volume, disk safe and task-type models are all loaded for that owner and reloaded when it
 * changes. submit runs validate, which jumps to the first step that fails, then getReportInfo
 * builds the query parameters and options, and the result is echoed to the window as an
 * onCreateReport event.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EmailReportInfo;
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
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.TaskClassComparator;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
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
 * Each wizard step is an A list item paired with a Panel of the same prefix. Handlers named
 * on<Event>$<componentId> follow ZK's naming for a handler of that event on the component with
 * that id. Most getters read the live widget state, so they return whatever the user has entered
 * at the moment they are called.
 */
public class CreateReportWindow extends AbstractWizardWindow {
	private static final long serialVersionUID = 1L;

	/**
	 * Session user-data key holding a Boolean. afterCompose reads it to choose the first step, and
	 * onCheck$showIntroCheckbox writes it. A missing value counts as true, so the introduction is
	 * shown until the user turns it off.
	 */
	protected static final String SHOW_INTRO_KEY = "showCreateReportIntro";

	//zul files
	protected static final String ADD_EMAIL_ADDRESS_URL = "/Reporting/add-email-address.zul";
	/**
	 * Zul pages for the three recipient pickers. Each is created with this window as its parent,
	 * cast to its window class and shown highlighted. The picked values come back through the
	 * matching onAdd... handler as event data.
	 */
	protected static final String ADD_USERS_URL = "/Reporting/add-users.zul";
	protected static final String ADD_GROUPS_URL = "/Reporting/add-groups.zul";
	
	/**
	 *  UI Recipient container object to hold UI display names and values for various users/emails/groups.
	 */
	public static class UIReportRecipient{
		/**
		 * Says which payload field of the recipient is filled: USER uses user, GROUP uses group
		 * and EMAIL_ADDRESS uses emailAddress.
		 */
		public enum UIReportRecipientType{
			USER, GROUP, EMAIL_ADDRESS;
		}
		
		/**
		 * Only the field that matches type is set, by the matching public constructor; the other
		 * two stay null. equals, hashCode and the display getters switch on type so that they only
		 * touch the filled field.
		 */
		protected User user;
		protected Group group;
		protected String emailAddress;
		protected UIReportRecipientType type;
		/**
		 * Both flags start false. onAddUsers and onAddGroups set both to true, and
		 * onAddEmailAddress sets only canReceive, so a plain address can receive the report but is
		 * never given view access. The view and recipient getters of the window filter on these
		 * flags.
		 */
		protected boolean canView = false;
		protected boolean canReceive = false;
	
		public boolean getCanView() {
            return canView;
        }

        public void setCanView(boolean canView) {
            this.canView = canView;
        }

        public boolean getCanReceive() {
            return canReceive;
        }

        /**
         * The setter name differs from the getter name getCanReceive. setPermission calls it for
         * the receive checkbox, and also for email rows whatever checkbox was clicked.
         */
        public void setCanReceiveReport(boolean canReceive) {
            this.canReceive = canReceive;
        }

        public UIReportRecipient(User user) {
			this();
			this.user = user;
			type = UIReportRecipientType.USER;
		}
		public UIReportRecipient(Group group){
			this();
			this.group = group;
			type = UIReportRecipientType.GROUP;
		}
		public UIReportRecipient(String emailAddress){
			this();
			this.emailAddress = emailAddress;
			type = UIReportRecipientType.EMAIL_ADDRESS;
		}
		/**
		 * Chained by each of the three public constructors, which then set the payload and the
		 * type. No code here uses it alone, so every recipient built here has a non-null type.
		 */
		private UIReportRecipient(){
			
		}

		public User getUser() {
			return user;
		}

		public Group getGroup() {
			return group;
		}

		public String getEmailAddress() {
			return emailAddress;
		}

		public UIReportRecipientType getType() {
			return type;
		}
		/**
		 * DisplayName is used to show a useful column name in a zul file
		 * @return The column name used to display receipient values in a grid's row
		 */
		public String getDisplayName(){
			// Users show their username, groups their name and addresses the raw address. A
			// missing user or group gives an empty string instead of failing.
			// RECEIPIENT_COMPARATOR sorts on this value.
			switch(type){
			case USER: return user == null ? "" : user.getUsername();
			case EMAIL_ADDRESS: return emailAddress;
			case GROUP: return group == null ? "": group.getName();
			default:
				return "";
			}
		}
		
		/**
		 * Only users and plain addresses have an address to show; a group row gets an empty
		 * string.
		 */
		public String getDisplayAddress(){
			switch(type){
			case USER: return user == null ? "" : user.getEmailAddress();
			case EMAIL_ADDRESS: return emailAddress;
			default:
				return "";
			}
		}
		@Override
		public boolean equals(Object o) {
			if(o == null) return false;
			if(!(o instanceof CreateReportWindow.UIReportRecipient)) return false;
			
			CreateReportWindow.UIReportRecipient r = (CreateReportWindow.UIReportRecipient)o;
			
			// Equality uses the payload of this object's type, so two USER recipients built from
			// equal User objects match. onAddUsers, onAddGroups and onAddEmailAddress rely on this
			// in contains() to skip duplicates, and setPermission relies on it in indexOf() to
			// find the model's own instance.
			switch(type){
			case USER: return user.equals(r.user);
			case EMAIL_ADDRESS: return emailAddress.equals(r.emailAddress);
			case GROUP: return group.equals(r.group);
			default: throw new IllegalStateException("No type for receipient set");
			}
			
		}
		
		@Override
		public int hashCode() {
			// Hashes the same single field that equals compares, which keeps recipients consistent
			// in hash-based collections.
			switch(type){
			case USER: return user.hashCode();
			case EMAIL_ADDRESS: return emailAddress.hashCode();
			case GROUP: return group.hashCode();
			default: throw new IllegalStateException("No type for receipient set");
			}
		}
	}
	
	/**
	 * Comparator used to sort CreateReportWindow.UIReportRecipients.
	 */
	public static final Comparator<UIReportRecipient> RECEIPIENT_COMPARATOR = new Comparator<UIReportRecipient>(){
		// Orders recipients by lower-cased display name, so case is ignored: "alice" sorts before
		// "Bob" because "alice" < "bob". A null display name sorts before any non-null one under
		// CompareToBuilder. A null recipient is rejected with a NullPointerException.
		public int compare(UIReportRecipient rr1, UIReportRecipient rr2) {
			if(rr1 == null || rr2 == null)
				throw new NullPointerException();
			
			return new CompareToBuilder()
				.append(StringUtils.lowerCase(rr1.getDisplayName()), StringUtils.lowerCase(rr2.getDisplayName()))
				.toComparison();
		}
	};
	
	/**
	 * Navigation entries of the wizard. Each one is passed with its panel to activate or wrapped
	 * in a StepComponents. Some are hidden by setReportFilters depending on the report type.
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
	
	protected Checkbox enabledCheckbox;
	protected Textbox nameTextbox;
	protected Radiogroup reportTypeRadio;
	protected Radio taskHistoryReportRadio;
	protected Radio serverBackupReportRadio;
	protected Radio quotaAlertReportRadio;
	protected Radio vmScreenshotReportRadio;

	/**
	 * Option boxes tied to one report type each. setReportFilters shows exactly the box whose
	 * radio is selected.
	 */
	protected Hbox severBackupOptions;
	protected Hbox taskHistoryOptions;
	protected Hbox quotaAlertOptions;
	
	protected Checkbox filterByVolumesCheckbox;
	protected Combobox frequencyTypeCombobox;
	protected Combobox whenCombobox;
	/**
	 * Rows of the schedule grid. toggleFrequencyRows hides all of them and then shows the subset
	 * for the chosen FrequencyType. The get...CrontabEntry and validateFrequencyValues methods
	 * read the checkboxes in these rows.
	 */
	protected Row minutelyRow;
	protected Row startingMinuteRow;
	protected Row hoursOfDayRow;
	protected Row startTimeRow;
	protected Row whenRow;
	protected Row daysOfWeekRow;
	protected Row dayOfWeekRow;
	protected Row daysOfMonthRow;
	protected Row dayOfMonthRow;
	protected Row monthsOfYearRow;
	protected Row monthOfYearRow;
	protected Hbox alertAfterDays;
	
	/**
	 * Built lazily by their getters; null means not built yet. The set... methods below only turn
	 * a stored value into a combobox index once the matching model exists, and otherwise select
	 * index 0.
	 */
	protected ListModelList<FrequencyType> frequencyTypesListModel = null;
	protected ListModelList<Map.Entry<Integer,String>> whenModel = null;
	protected ListModelList<Integer> minutelyValuesListModel = null;
	protected ListModelList<Integer> minutesOfHourListModel = null;
	protected ListModelList<Integer> hoursOfDayListModel = null;
	protected ListModelList<FrequencyUtil.StringInteger> daysOfWeekListModel = null;
	protected ListModelList<FrequencyUtil.StringInteger> daysOfMonthListModel = null;
	protected ListModelList<FrequencyUtil.StringInteger> monthsOfYearListModel = null;

	/**
	 * Set after the frequency panel is first activated. It makes resetFrequencyValues and
	 * bindFrequencyHandlers run once only, so the listeners are not added a second time on later
	 * visits.
	 */
	protected Boolean frequencyLoaded = false;
	protected Combobox ownerCombobox;
	protected Combobox minutelyValueCombobox;
	protected Combobox startingMinuteValueCombobox;
	protected Combobox startHourCombobox;
	protected Combobox startMinuteCombobox;
	protected Combobox dayOfWeekCombobox;
	protected Combobox dayOfMonthCombobox;
	protected Combobox monthOfYearCombobox;
	protected FrequencyType selectedFrequencyType;
	/**
	 * Last chosen schedule values, kept apart from the comboboxes. The defaults are start time
	 * 0:00, every 5 for minutely, starting minute 0, day of week 1, day of month 1 and month 0.
	 * The onChange handlers update them, and the onInitRenderLater handlers push them back once
	 * the combobox items exist.
	 */
	protected Integer startHourInt = Integer.valueOf(0);
	protected Integer startMinuteInt = Integer.valueOf(0);
	protected Integer minutelyValueInt = Integer.valueOf(5);
	protected Integer startingMinuteValueInt = Integer.valueOf(0);
	protected Integer dayOfWeekInt = Integer.valueOf(1);
	protected Integer dayOfMonthInt = Integer.valueOf(1);
	protected Integer monthOfYearInt = Integer.valueOf(0);

	protected Boolean receipientsLoaded = false;
	protected Grid receipientsGrid;
	protected Hbox receipientButtonHbox;
	protected ListModelList<UIReportRecipient> receipientsListModel = new BindingListModelList<UIReportRecipient>( new ArrayList<UIReportRecipient>(), false );
	protected Checkbox filterByAgentCheckbox;
	protected Checkbox filterByTaskTypeCheckbox;
	protected Checkbox filterByTaskStateCheckbox; 
	protected Checkbox filterByTaskAlertCheckbox;
	protected Checkbox filterByLogMsgLevelCheckbox;

	/**
	 * Lazy-load flags. Each getter calls its load method while the flag is false, and each load
	 * method sets it. resetModelsForOwner calls the load methods directly, so an owner change
	 * always reloads whatever the flags say.
	 */
	protected Boolean agentsLoaded = false;
	protected Boolean availableUsersLoaded = false;
	protected Boolean volumeLoaded = false;
	protected Boolean diskSafesLoaded = false;
	protected Intbox agentAlertAfterDays;
	protected Grid agentsGrid;
	protected ListModelList<SelectableAgent> agentsListModel = new BindingListModelList<SelectableAgent>( new ArrayList<SelectableAgent>(), false );
	protected ListModelList<User> availableReportOwnerUsersListModel = new BindingListModelList<User>( new ArrayList<User>(), false );
		
	protected Combobox taskTypesCombobox;
	protected Grid taskTypesGrid;
	/**
	 * Replaced with a fresh instance on every call to getAvailableTaskTypesModel rather than
	 * cleared. addSelectedTaskType and onClick$removeTaskTypeButton change whichever instance is
	 * current.
	 */
	public ListModelList<Class<? extends Task>> availableTaskTypesListModel;
	protected ListModelList<Class<? extends Task>> selectedTaskTypesListModel = new BindingListModelList<Class<? extends Task>>( new ArrayList<Class<? extends Task>>(), false );
	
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
	protected ListModelList<Volume> availableVolumesListModel = new BindingListModelList<Volume>( new ArrayList<Volume>(), false );
	protected ListModelList<Volume> selectedVolumesListModel = new BindingListModelList<Volume>( new ArrayList<Volume>(), false );
	protected ListModelList<ShallowDiskSafeEntry> diskSafesListModel = new BindingListModelList<ShallowDiskSafeEntry>( new ArrayList<ShallowDiskSafeEntry>(), false );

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
	protected Label screenshotVerificationReportDesc;
	
	protected AnnotateDataBinder binder;
	
	/**
	 * Placeholder User with no username until an owner is picked. ownerName treats a null or empty
	 * username as "no owner", so this placeholder fails validation. onChange$ownerCombobox puts a
	 * fresh placeholder back when the selection is cleared.
	 */
	protected User reportOwner = new User();
	
	/**
	 * Method is called when zul file and its UI components are ready to be accessed.
	 */
	@Override
	public void afterCompose(){
		// The base class must finish composing first, because the wired components used below must
		// already be present.
		super.afterCompose();		
		
		// A Boolean saved earlier in the session; null means never set, which is treated as "show
		// the introduction".
		displayIntro = (Boolean) SessionUtil.getUserData( SHOW_INTRO_KEY );
		if(displayIntro == null){
			displayIntro = true;
		}
		binder = new AnnotateDataBinder(this);

		// Outside the enterprise edition the user and group pickers, the agent filter and the
		// report-type step are hidden. getNextStep and getPrevStep also skip the owner and type
		// steps in that edition.
		if(!FeatureUtil.isEnterpriseEdition()) {
			addUserButton.setVisible(false);
			addGroupButton.setVisible(false);
			filterByAgentCheckbox.setVisible(false);
			reportTypePanel.setVisible(false);
		}
		// Exactly one of the quota-alert and VM-screenshot radios stays visible, depending on the
		// build.
		if(LicenseFacade.make().isSSBMBuild()) {
			quotaAlertReportRadio.setVisible(false);
			screenshotVerificationReportDesc.setValue(I18NUtil.getLocalizedMessage("Messsages.UI.screenshot-verification-report-desc"));
		}else {
			vmScreenshotReportRadio.setVisible(false);
		}
		// Runs after the edition check, so the group feature check alone decides the final
		// visibility of the group button.
		addGroupButton.setVisible(CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.GROUPS_ENABLED_CHECK));
        
        // Choices for the daily "when" combobox. Key 1 means every day, 2 means chosen days of the
        // week and 3 means chosen days of the month. getWhenSelection returns these keys, and
        // toggleFrequencyRows, getDailyCrontabEntry and validateFrequencyValues switch on them.
        whenModel = new BindingListModelList<Map.Entry<Integer,String>>( new ArrayList<Map.Entry<Integer,String>>(), false );
        whenModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(1, I18NUtil.getLocalizedMessage("Messages.every-day")));
        whenModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(2, I18NUtil.getLocalizedMessage("Labels.UI.day-of-week")));
        whenModel.add(new AbstractMap.SimpleImmutableEntry<Integer,String>(3, I18NUtil.getLocalizedMessage("Labels.UI.day-of-month")));
        // Preselects "every day", so getWhenSelection returns 1 until the user picks another
        // entry.
        whenModel.setSelection(Arrays.asList(whenModel.get(0)));
		
		try {
			// Evaluates the data bindings declared in the zul page, which calls the getters they
			// reference and so builds any lazily created models that are bound.
			binder.loadAll();
		}catch(WrongValueException e) {
			// WrongValueExceptions from loading the bindings are ignored here.
		}

		// The first step is the introduction or the name step, depending on the stored preference.
		StepComponents firstStep = displayIntro ? new StepComponents(introductionListItem, introductionPanel)
				: new StepComponents(nameListItem, namePanel);

		activate(firstStep);
	}

	public void setReportOwner(User owner) {
		reportOwner = owner;
	}
	
	public User getReportOwner() {
		return reportOwner;
	}
	
	public Boolean getDisplayIntro() {
		return displayIntro;
	}

	public void setDisplayIntro(Boolean displayIntro) {
		this.displayIntro = displayIntro;
	}
	
	public Boolean getEnabled(){
		return enabledCheckbox.isChecked();
	}
	
	public String getName() {
		return nameTextbox.getValue();
	}
	
	public void setFrequencyType(FrequencyType frequencyType){
		selectedFrequencyType = frequencyType;
	}
	public FrequencyType getFrequencyType(){
		return selectedFrequencyType;
	}
	public FrequencyType getSelectedFrequencyType() {
		return frequencyTypeCombobox.getSelectedItem() != null ? 
			(FrequencyType)frequencyTypeCombobox.getSelectedItem().getValue() : null;
	}
	
	public void onChange$minutelyValueCombobox(
			@SuppressWarnings("unused")Event event){
		// Keeps the chosen value so it can be reselected after the combobox is rendered again. The
		// same pattern is repeated by the other onChange handlers below.
		minutelyValueInt = (Integer)minutelyValueCombobox.getSelectedItem().getValue();
	}

	public void onChange$startingMinuteValueCombobox(
			@SuppressWarnings("unused") Event event) {
		startingMinuteValueInt = (Integer)startingMinuteValueCombobox.getSelectedItem().getValue();
	}
	
	public void onChange$startMinuteCombobox(
			@SuppressWarnings("unused")Event event){
		startMinuteInt = (Integer)startMinuteCombobox.getSelectedItem().getValue();
	}

	public void onChange$startHourCombobox(
			@SuppressWarnings("unused")Event event){
		startHourInt = (Integer)startHourCombobox.getSelectedItem().getValue();
	}
	
	public void onChange$dayOfWeekCombobox(
			@SuppressWarnings("unused") Event event) {
		dayOfWeekInt = (Integer)dayOfWeekCombobox.getSelectedItem().getValue();
	}
	
	public void onChange$dayOfMonthCombobox(
			@SuppressWarnings("unused") Event event) {
		dayOfMonthInt = (Integer)dayOfMonthCombobox.getSelectedItem().getValue();
	}
	
	public void onChange$monthOfYearCombobox(
			@SuppressWarnings("unused") Event event) {
		monthOfYearInt = (Integer)monthOfYearCombobox.getSelectedItem().getValue();
	}
	
	public void onCheck$reportTypeRadio(@SuppressWarnings("unused") Event event){
		// Every change of report type recomputes which filters and options are shown.
		Radio selected = reportTypeRadio.getSelectedItem();
		setReportFilters(selected);
	}
	
	/**
	 * Only task history, server backup and VM screenshot reports allow filtering by agents.
	 * Only quota reports allow filtering by volume/diskSafes
	 * Alert after days is only valid for server backup report types.
	 */
	protected void setReportFilters(Radio selected) {
		// First shows or hides the per-type widgets from the radio state. The branch below then
		// applies rules shared by several types. For task history, server backup or VM screenshot
		// reports the volume filter is hidden and unchecked and the agent filter is shown. For a
		// quota report the agent filter is hidden and unchecked and its step entry is hidden.
		filterByVolumesCheckbox.setVisible(quotaAlertReportRadio.isSelected());
		alertAfterDays.setVisible(serverBackupReportRadio.isSelected());
		severBackupOptions.setVisible(serverBackupReportRadio.isSelected());
		taskHistoryOptions.setVisible(taskHistoryReportRadio.isSelected());
		quotaAlertOptions.setVisible(quotaAlertReportRadio.isSelected());
		
		if(taskHistoryReportRadio.isSelected() || serverBackupReportRadio.isSelected() || vmScreenshotReportRadio.isSelected()) {
			// Unchecking as well as hiding matters because getNextStep, getPrevStep, validate and
			// getReportInfo read isChecked(), not visibility. A hidden but checked filter would
			// still route to its step and add query parameters.
			filterByVolumesCheckbox.setChecked(false);
			filterByVolumesCheckbox.setVisible(false);
			quotaAlertReportListItem.setVisible(false);
			filterByAgentCheckbox.setVisible(true);

		}else {
			filterByAgentCheckbox.setVisible(false);
			filterByAgentCheckbox.setChecked(false);
			agentsListItem.setVisible(false);
		}
		// Task-type, state, alert, log-level and alert-detail filters only apply to the task
		// history report.
		toggleTaskReportFilters(taskHistoryReportRadio.isSelected());
	}
	
	public String getReportType() {
		// Returns a localized label for the selected type. Task history is the fallback when none
		// of the other three radios is selected.
		if(quotaAlertReportRadio.isSelected()) {
			return I18NUtil.getLocalizedMessage("Labels.UI.quota-alert-report");
		}
		if(serverBackupReportRadio.isSelected()) {
			return I18NUtil.getLocalizedMessage("Labels.UI.server-backup-report");
		}
		if(vmScreenshotReportRadio.isSelected()) {
			return I18NUtil.getLocalizedMessage("Labels.UI.vm-verification-screenshot-report");
		}
		return I18NUtil.getLocalizedMessage("Labels.UI.task-history");
	}

	/**
	 * Task related filters only are applicable if the user selected task history report radio.
	 * @param flag - boolean to toggle each filter checkbox's visibility.
	 * 
	 */
	private void toggleTaskReportFilters(boolean flag) {
		filterByTaskTypeCheckbox.setVisible(flag);
		filterByTaskStateCheckbox.setVisible(flag);
		filterByTaskAlertCheckbox.setVisible(flag);
		filterByLogMsgLevelCheckbox.setVisible(flag);
		includeAlertDetailsCheckbox.setVisible(flag);
		// Hidden filters are also unchecked, so a filter left checked from an earlier report type
		// cannot affect navigation or the parameters built in getReportInfo.
		if(flag == false) {
			filterByTaskTypeCheckbox.setChecked(flag);
			filterByTaskStateCheckbox.setChecked(flag);
			filterByTaskAlertCheckbox.setChecked(flag);
			filterByLogMsgLevelCheckbox.setChecked(flag);
			includeAlertDetailsCheckbox.setChecked(flag);
		}	
	}

	public CrontabEntry getCrontabEntry(){
		// Reads the combobox rather than the cached selectedFrequencyType, so the entry matches
		// what is on screen. It returns null when no type is chosen; validateFrequencyType rejects
		// that case before submit gets this far.
		FrequencyType selectedFrequencyType = getSelectedFrequencyType();
		if(selectedFrequencyType == null){
			return null;
		}
		switch(selectedFrequencyType){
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
	
	protected CrontabEntry getMinutelyCrontabEntry(){
		// Each get...CrontabEntry method expects its comboboxes to have a selected item.
		// resetFrequencyValues selects index 0 in them when the frequency panel is first opened.
		Integer minute = (Integer)minutelyValueCombobox.getSelectedItem().getValue();
		
		return CrontabEntryBuilder.getMinutelyEntry(minute);
	}
	protected CrontabEntry getHourlyCrontabEntry(){
		Integer minute = (Integer)startingMinuteValueCombobox.getSelectedItem().getValue();
		// Each checkbox in the hours row carries its hour as its value. For example, ticking the
		// boxes with values 0, 6 and 12 gives the set {0, 6, 12}. validateFrequencyValues makes
		// sure at least one is ticked.
		List<Checkbox> checkboxes = WebUtil.getChildrenByClass(hoursOfDayRow, Checkbox.class);
		Set<Integer> hours = new HashSet<Integer>();
		for(Checkbox checkbox : checkboxes){
			if(checkbox.isChecked()){
				hours.add(Integer.parseInt(checkbox.getValue().toString()));
			}
		}
		return CrontabEntryBuilder.getHourlyEntry(minute, hours);
	}
	protected CrontabEntry getDailyCrontabEntry(){
		Integer minute = (Integer)startMinuteCombobox.getSelectedItem().getValue();
		Integer hour = (Integer)startHourCombobox.getSelectedItem().getValue();
		
		Set<Integer> daysOfWeek = new HashSet<Integer>();
		// Day-of-week boxes are only read when "when" is 2 and day-of-month boxes only when it is
		// 3. With "every day" (1) both sets stay empty and the builder gets no day restriction.
		// Ticks left in a hidden row are ignored.
		if(getWhenSelection().equals(2)) {
			for(Checkbox checkbox : WebUtil.getChildrenByClass(daysOfWeekRow, Checkbox.class)){
				if(checkbox.isChecked()){
					daysOfWeek.add(Integer.parseInt(checkbox.getValue().toString()));
				}
			}
		}
		
		Set<Integer> daysOfMonth = new HashSet<Integer>();
		if(getWhenSelection().equals(3)) {
			for(Checkbox checkbox : WebUtil.getChildrenByClass(daysOfMonthRow, Checkbox.class)){
				if(checkbox.isChecked()){
					daysOfMonth.add(Integer.parseInt(checkbox.getValue().toString()));
				}
			}
		}
		
		return CrontabEntryBuilder.getDailyEntry(minute, hour, daysOfWeek, daysOfMonth);
	}
	
	protected CrontabEntry getWeeklyCrontabEntry(){
		Integer minute = (Integer)startMinuteCombobox.getSelectedItem().getValue();
		Integer hour = (Integer)startHourCombobox.getSelectedItem().getValue();
		// A single day from the combobox, unlike the daily schedule, which takes sets of days from
		// checkboxes.
		Integer day = (Integer)dayOfWeekCombobox.getSelectedItem().getValue();
		
		return CrontabEntryBuilder.getWeeklyEntry(minute, hour, day);
	}
	protected CrontabEntry getMonthlyCrontabEntry(){
		Integer minute = (Integer)startMinuteCombobox.getSelectedItem().getValue();
		Integer hour = (Integer)startHourCombobox.getSelectedItem().getValue();
		Integer day = (Integer)dayOfMonthCombobox.getSelectedItem().getValue();

		Set<Integer> monthsOfYear = new HashSet<Integer>();
		for(Checkbox checkbox : WebUtil.getChildrenByClass(monthsOfYearRow, Checkbox.class)){
			if(checkbox.isChecked()){
				// For example, ticking the boxes with values 0 and 11 gives months {1, 12}.
				monthsOfYear.add(Integer.parseInt(checkbox.getValue().toString())  + 1); // adjust for zul checkboxes which start at 0 instead of 1
			}
		}
		
		return CrontabEntryBuilder.getMonthlyEntry(minute, hour, day, monthsOfYear);
	}
	protected CrontabEntry getYearlyCrontabEntry(){
		Integer minute = (Integer)startMinuteCombobox.getSelectedItem().getValue();
		Integer hour = (Integer)startHourCombobox.getSelectedItem().getValue();
		Integer day = (Integer)dayOfMonthCombobox.getSelectedItem().getValue();
		// Day and month both come straight from their comboboxes.
		Integer month = (Integer)monthOfYearCombobox.getSelectedItem().getValue();
		
		return CrontabEntryBuilder.getYearlyEntry(minute, hour, day, month);
	}

	public Set<User> getUsers(){
		// Takes every USER recipient regardless of its view or receive flags. getGroups below does
		// the same for groups.
		Set<User> users = new HashSet<User>();
		for(UIReportRecipient rr : receipientsListModel.getInnerList()){
			if(rr.getType() == UIReportRecipient.UIReportRecipientType.USER){
				users.add(rr.getUser());
			}
		}
		return users;
	}
	public Set<Group> getGroups(){
		Set<Group> groups = new HashSet<Group>();
		for(UIReportRecipient rr : receipientsListModel.getInnerList()){
			if(rr.getType() == UIReportRecipient.UIReportRecipientType.GROUP){
				groups.add(rr.getGroup());
			}
		}
		return groups;
	}
	
	/**
	 * Only recipients whose canView flag is set. Email-address rows never qualify because they are
	 * not of a user or group type.
	 */
	public Set<User> getViewUsers(){
		Set<User> users = new HashSet<User>();
		for(UIReportRecipient rr : receipientsListModel.getInnerList()){
			if(rr.getType() == UIReportRecipient.UIReportRecipientType.USER && rr.getCanView()){
				users.add(rr.getUser());
			}
		}
		return users;
	}
	public Set<Group> getViewGroups(){
		Set<Group> groups = new HashSet<Group>();
		for(UIReportRecipient rr : receipientsListModel.getInnerList()){
			if(rr.getType() == UIReportRecipient.UIReportRecipientType.GROUP && rr.getCanView()){
				groups.add(rr.getGroup());
			}
		}
		return groups;
	}
	
	/**
	 * Users with canReceive set, in the recipient model's order. Duplicates are already kept out
	 * when users are added.
	 */
	public List<User> getRecipientUsers(){
		List<User> users = new ArrayList<User>();
		for(UIReportRecipient rr : receipientsListModel.getInnerList()){
			if(rr.getType() == UIReportRecipient.UIReportRecipientType.USER && rr.getCanReceive()){
				users.add(rr.getUser());
			}
		}
		return users;
	}
	
	public Set<Group> getRecipientGroups(){
		Set<Group> groups = new HashSet<Group>();
		for(UIReportRecipient rr : receipientsListModel.getInnerList()){
			if(rr.getType() == UIReportRecipient.UIReportRecipientType.GROUP && rr.getCanReceive()){
				groups.add(rr.getGroup());
			}
		}
		return groups;
	}

	/**
	 * An address added with onAddEmailAddress has canReceive true, but setPermission can clear it.
	 * A cleared address is then left out here while it stays listed in the grid.
	 */
	public Set<String> getEmailAddresses(){
		Set<String> emailAddresses = new HashSet<String>();
		for(UIReportRecipient rr : receipientsListModel.getInnerList()){
			// Only addresses allowed to receive the report
			if(rr.getType() == UIReportRecipient.UIReportRecipientType.EMAIL_ADDRESS && rr.getCanReceive()){
				emailAddresses.add(rr.getEmailAddress());
			}
		}
		return emailAddresses;
	}
	
	public List<Class<? extends Task>> getTaskTypes() {
		// Returns the model's backing list, so later changes to the selection show up in the
		// returned list.
		return selectedTaskTypesListModel.getInnerList();
	}
	public Set<TaskState> getTaskStates() {
		// Maps each ticked checkbox to one TaskState. The set is empty when nothing is ticked,
		// which validateTaskStates rejects when the state filter is on.
		Set<TaskState> taskStates = new HashSet<TaskState>();
		if(queuedStateCheckbox.isChecked()){ taskStates.add(TaskState.QUEUED); }
		if(runningStateCheckbox.isChecked()){ taskStates.add(TaskState.RUNNING); }
		if(finishedStateCheckbox.isChecked()){ taskStates.add(TaskState.FINISHED); }
		if(errorStateCheckbox.isChecked()){ taskStates.add(TaskState.ERROR); }
		if(cancelledStateCheckbox.isChecked()){ taskStates.add(TaskState.CANCELLED); }
		if(duplicateStateCheckbox.isChecked()){ taskStates.add(TaskState.DUPLICATE); }
		
		return taskStates;
	}
	
	public Set<Level> getLogMessageLevels() {
		// The UI levels map to java.util.logging levels: error to SEVERE, warn to WARNING and info
		// to INFO.
		Set<Level> msgLevels = new HashSet<Level>();
		if( errorLevelCheckbox.isChecked() ){ msgLevels.add( Level.SEVERE ); }
		if( warnLevelCheckbox.isChecked() ){ msgLevels.add( Level.WARNING ); }
		if( infoLevelCheckbox.isChecked() ){ msgLevels.add( Level.INFO ); }

		return msgLevels;
	}
	
	public String getSubject() {
		return reportSubjectTextbox.getValue();
	}
	
	public Boolean getIncludeAlertDetails(){
		return includeAlertDetailsCheckbox.isChecked();
	}
	public Boolean getSendEmptyReports(){
		return sendEmptyReportsCheckbox.isChecked();
	}
	
	public Boolean getSendIndividualEmails() {
		return sendIndividualEmailsCheckbox.isChecked();
	}
	
	public Boolean getSpecifyFromAddress(){
		return specifyFromAddressCheckbox.isChecked();
	}
	public String getFromAddress(){
		// null when no custom sender is specified.
		return specifyFromAddressCheckbox.isChecked() ? fromAddressTextbox.getValue() : null;
	}
	
	public ListModel<User> getAvailableUsersModel() {
		// Loading the users can also set the report owner; see loadAvailableUsers.
		if(!availableUsersLoaded) { loadAvailableUsers(); }
		return availableReportOwnerUsersListModel;
	}
	
	public ListModel<Volume> getAvailableVolumeModel() {
		if(!volumeLoaded) { loadAvailableVolumes(); }
		return availableVolumesListModel;
	}

	public ListModel<ShallowDiskSafeEntry> getAvailableDiskSafeModel() {
		if(!diskSafesLoaded) { loadDiskSafesList(); }
		return diskSafesListModel;
	}
	
	public ListModel<Volume> getSelectedVolumeModel() {
		return selectedVolumesListModel;
	}
	
	public ListModel<SelectableAgent> getAgentsListModel(){
		if(!agentsLoaded) { loadAvailableAgents(); }
		return agentsListModel;
	}
	public ListModel<UIReportRecipient> getReceipientsModel(){
		return receipientsListModel;
	}
	public ListModel<FrequencyType> getFrequencyTypesModel(){
		if(frequencyTypesListModel == null){
			// YEARLY is taken out of the offered types.
			frequencyTypesListModel = new BindingListModelList<FrequencyType>( FrequencyUtil.getFrequencyTypes(), false );
			frequencyTypesListModel.remove(FrequencyType.YEARLY);
		}
		return frequencyTypesListModel;
	}
	public ListModel<Integer> getMinutelyValuesModel(){
		if(minutelyValuesListModel == null){
			minutelyValuesListModel = new BindingListModelList<Integer>( FrequencyUtil.getMinutelyValues(), false );
		}
		return minutelyValuesListModel;
	}
	public ListModel<Integer> getMinutesOfHourModel(){
		if(minutesOfHourListModel == null){
			minutesOfHourListModel = new BindingListModelList<Integer>( FrequencyUtil.getMinutesOfHour(), false );
		}
		return minutesOfHourListModel;
	}
	
	public ListModelList<Integer> getHoursOfDayModel(){
		if(hoursOfDayListModel == null){
			hoursOfDayListModel = new BindingListModelList<Integer>( FrequencyUtil.getHoursOfDay(), false );
		}
		return hoursOfDayListModel;
	}
	
	public ListModelList<FrequencyUtil.StringInteger> getDaysOfWeekModel(){
		if(daysOfWeekListModel == null){
			daysOfWeekListModel = new BindingListModelList<FrequencyUtil.StringInteger>( FrequencyUtil.getDaysOfWeek(), false );
		}
		return daysOfWeekListModel;
	}
	public ListModelList<FrequencyUtil.StringInteger> getDaysOfMonthModel(){
		if(daysOfMonthListModel == null){
			daysOfMonthListModel = new BindingListModelList<FrequencyUtil.StringInteger>( FrequencyUtil.getDaysOfMonth(), false );
		}
		return daysOfMonthListModel;
	}
	public ListModelList<FrequencyUtil.StringInteger> getMonthsOfYearModel(){
		if(monthsOfYearListModel == null){
			monthsOfYearListModel = new BindingListModelList<FrequencyUtil.StringInteger>( FrequencyUtil.getMonthsOfYear(), false );
		}
		return monthsOfYearListModel;
	}
	
	
	public ListModel<Class<? extends Task>> getAvailableTaskTypesModel() {
		// Rebuilt from the facade on every call. For an owner who is not a super user, five
		// maintenance and administration task classes are removed. The list is then sorted by
		// localized name for the session's locale.
		availableTaskTypesListModel = new BindingListModelList<Class<? extends Task>>( TaskFacade.make().getFilteredTaskClasses(), false );
		if( !getReportOwner().isSuperUser() ) {
			availableTaskTypesListModel.remove( TaskHistoryCleanUpTask.class );
			availableTaskTypesListModel.remove( NativeTaskHistoryCleanUpTask.class );
			availableTaskTypesListModel.remove( StreamControlPanelUsersArchiveTask.class );
			availableTaskTypesListModel.remove( RemoteAgentDeploymentTask.class );
			availableTaskTypesListModel.remove( ThrottleDataTransferTask.class );
		}
		
		availableTaskTypesListModel.sort(new TaskClassComparator(SessionUtil.getUserSessionSettings().getSelectedLocale()), true);
		return availableTaskTypesListModel;
	}
	public ListModel<Class<? extends Task>> getSelectedTaskTypesModel() {
		return selectedTaskTypesListModel;
	}
	
	public List<Map.Entry<Integer, String>> getWhenModel(){
		return whenModel;
	}
	
	public void onInitRenderLater$ownerCombobox(@SuppressWarnings("unused") Event e) {
		// The onInitRenderLater handlers run after their combobox items are rendered. Only then
		// can the stored values be turned into selected indexes; before that the set... methods
		// see zero items and only store the value.
		setSelectedReportOwner(reportOwner);
	}
	
	public void onInitRenderLater$frequencyTypeCombobox(@SuppressWarnings("unused") Event e){
		setSelectedFrequencyType(selectedFrequencyType);
	}
	
	public void onInitRenderLater$minutelyValueCombobox(@SuppressWarnings("unused") Event e){
		setMinutelyValue(minutelyValueInt);
	}

	public void onInitRenderLater$startingMinuteValueCombobox(@SuppressWarnings("unused") Event e){
		setStartingMinute(startingMinuteValueInt);
	}
	
	public void onInitRenderLater$startHourCombobox(@SuppressWarnings("unused") Event e){
		setStartingHour(startHourInt);
	}
	public void onInitRenderLater$startMinuteCombobox(@SuppressWarnings("unused") Event e){
		setStartMinute(startMinuteInt);
	}
	public void onInitRenderLater$dayOfWeekCombobox(@SuppressWarnings("unused") Event e){
		setDayOfWeek(dayOfWeekInt);
	}
	public void onInitRenderLater$dayOfMonthCombobox(@SuppressWarnings("unused") Event e){
		setDayOfMonth(dayOfMonthInt);
	}
	public void onInitRenderLater$monthOfYearCombobox(@SuppressWarnings("unused") Event e){
		setMonthOfYear(monthOfYearInt);
	}
	

	protected void setSelectedReportOwner( User user ) {
		// Selects the owner only if it is among the offered users. Otherwise the combobox
		// selection is left as it is.
		if( user != null && availableReportOwnerUsersListModel.contains(user) ) {
			ownerCombobox.setSelectedIndex( availableReportOwnerUsersListModel.indexOf( user ) );
		}
	}
	
	protected void setSelectedFrequencyType( FrequencyType frequencyType ) {
		selectedFrequencyType = frequencyType;
		// With rendered items, the type is located by its position in the model. When there is no
		// type, or the model is not built yet, the first item is selected. The schedule rows are
		// then redrawn to match.
		if(frequencyTypeCombobox.getItemCount() > 0){
			if(frequencyType != null && frequencyTypesListModel != null){
				frequencyTypeCombobox.setSelectedIndex( frequencyTypesListModel.indexOf(frequencyType));
			}else{
				frequencyTypeCombobox.setSelectedIndex(0);
			}
		}
		toggleFrequencyRows();
	}
	
	public void setStartingHour( Integer hour ) {
		startHourInt = hour;
		// Selects by the value's position in the model, not by the value itself. setStartMinute,
		// setMinutelyValue and setStartingMinute below follow the same rule.
		if(startHourCombobox.getItemCount() > 0){
			if(hour != null && hoursOfDayListModel != null){
				int index = hoursOfDayListModel.indexOf(hour);
				startHourCombobox.setSelectedIndex(index);
			}else{
				startHourCombobox.setSelectedIndex(0);
			}
		}
	}
	
	public void setStartMinute( Integer minute ) {
		startMinuteInt = minute;
		if(startMinuteCombobox.getItemCount() > 0){
			if(minute != null && minutesOfHourListModel != null){
				int index = minutesOfHourListModel.indexOf(minute);
				startMinuteCombobox.setSelectedIndex(index);
			}else{
				startMinuteCombobox.setSelectedIndex(0);
			}
		}		
	}
	
	public void setMinutelyValue( Integer minute ) {
		minutelyValueInt = minute;
		
		if(minutelyValueCombobox.getItemCount() > 0){
			if(minute != null && minutelyValuesListModel != null){
				int index = minutelyValuesListModel.indexOf(minute);
				minutelyValueCombobox.setSelectedIndex(index);
			}else{
				minutelyValueCombobox.setSelectedIndex(0);
			}
		}		
	}
	
	public void setStartingMinute(Integer minute) {
		startingMinuteValueInt = minute;
		
		if(startingMinuteValueCombobox.getItemCount() > 0){
			if(minute != null && minutesOfHourListModel != null){
				int index = minutesOfHourListModel.indexOf(minute);
				startingMinuteValueCombobox.setSelectedIndex(index);
			}else{
				startingMinuteValueCombobox.setSelectedIndex(0);
			}
		}			
	}
	
	public void setDayOfWeek( Integer day ) {
		dayOfWeekInt = day;
		// No items rendered yet: the stored value is used later by
		// onInitRenderLater$dayOfWeekCombobox.
		if(dayOfWeekCombobox.getItemCount() == 0){
			return;
		}
		if(day != null && daysOfWeekListModel != null){
			// Entries pair a label with an integer, so the method scans for the entry whose
			// integer matches. If none matches, the first entry is selected.
			for( int x = 0; x < daysOfWeekListModel.size(); x++ ) {
				if((daysOfWeekListModel.get(x)).getInteger() == day){
					dayOfWeekCombobox.setSelectedIndex(x);
					return;
				}
			}
			dayOfWeekCombobox.setSelectedIndex(0);
			return;
		}else{
			dayOfWeekCombobox.setSelectedIndex(0);
		}
	}
	
	public void setDayOfMonth( Integer day ) {
		dayOfMonthInt = day;
		if(dayOfMonthCombobox.getItemCount() > 0){
			if(day != null && daysOfMonthListModel != null){
				for( int x = 0; x < daysOfMonthListModel.size(); x++ ) {
					FrequencyUtil.StringInteger si = daysOfMonthListModel.get(x);
					if(si.getInteger() == day){
						dayOfMonthCombobox.setSelectedIndex(x);
						return;
					}
				}
			}else{
				dayOfMonthCombobox.setSelectedIndex(0);
			}
		}
	}
	
	public void setMonthOfYear( Integer month ) {
		monthOfYearInt = month;
		if(monthOfYearCombobox.getItemCount() == 0){
			return;
		}
		// Same scan as setDayOfWeek, falling back to the first entry when the month is not found
		// or cannot be looked up.
		if(month != null && monthsOfYearListModel != null){
			for( int x = 0; x < monthsOfYearListModel.size(); x++ ) {
				if((monthsOfYearListModel.get(x)).getInteger() == month){
					monthOfYearCombobox.setSelectedIndex(x);
					return;
				}
			}
			monthOfYearCombobox.setSelectedIndex(0);
		}else{
			monthOfYearCombobox.setSelectedIndex(0);
		}
	}
	
	public void onCheck$showIntroCheckbox(@SuppressWarnings("unused")Event event) {
	    // A forwarded event wraps the original CheckEvent, which carries the checked state.
	    if(event instanceof ForwardEvent) {
            event = ((ForwardEvent)event).getOrigin();
        }
	    
        if(event instanceof CheckEvent) {
            CheckEvent cEvent = (CheckEvent) event;
            try {
                // If saving fails, the stack trace is printed and the wizard carries on; only the
                // preference is not kept.
                SessionUtil.setUserData( SHOW_INTRO_KEY, cEvent.isChecked() );
            } catch (PersistenceException e) {
                e.printStackTrace();
            }
            
        } else {
            throw new IllegalArgumentException(
                "onCheck event handler called with an event other than CheckEvent"
            );
        }
	}
	
    public void onClick$nameListItem(
    		@SuppressWarnings("unused")Event event){
        activate(new StepComponents(nameListItem, namePanel));
    }
    
    public void onClick$reportOwnerListItem(
    		@SuppressWarnings("unused")Event event){
        activate(new StepComponents(reportOwnerListItem, reportOwnerPanel));
    }
    
    public void onClick$reportTypeListItem(
    		@SuppressWarnings("unused")Event event){
        activate(new StepComponents(reportTypeListItem, reportTypePanel));
    }
    
    public void onClick$frequencyListItem(
    		@SuppressWarnings("unused")Event event){
        activate(new StepComponents(frequencyListItem, frequencyPanel));
    }
    
    public void onClick$receipientsListItem(
    		@SuppressWarnings("unused")Event event){
        activate(new StepComponents(receipientsListItem, receipientsPanel));
    }
    
    public void onClick$addUserButton(@SuppressWarnings("unused")Event event) {
    	// Recipient pickers need an owner. Without one the owner step is opened and a
    	// WrongValueException marks the owner combobox.
    	if( getReportOwner() == null ) {
    		activate(reportOwnerListItem,reportOwnerPanel);
    		throw new WrongValueException(ownerCombobox,ELFunctions.getMessage("Messages.UI.you-must-select-a-report-owner"));
    	}
    	AddUsersWindow window = (AddUsersWindow)Executions.createComponents( ADD_USERS_URL, this, null );
    	// The picker gets the current owner before it is shown.
    	window.setReportOwner(getReportOwner());
    	window.doHighlighted();
    }
    
    public void onAddUsers( Event event ) {
        @SuppressWarnings("unchecked")
        List<User> users = (List<User>)event.getData();
        for(User user : users) {
        	UIReportRecipient rr = new UIReportRecipient(user);
        	// A user already listed is skipped and keeps its current flags. A new one can both
        	// view and receive, and the grid is shown once it has a row.
        	if(!receipientsListModel.contains(rr)) {
        		rr.setCanView(true);
        		rr.setCanReceiveReport(true);
        		receipientsListModel.add(rr);
        		receipientsGrid.setVisible(true);
        	}
        }
        // Re-sorted after every addition, so the grid stays in name order.
        receipientsListModel.sort(WebUtil.REPORT_RECEIPIENT_COMPARATOR, true);
    }
    
    public void onCheck$canViewReport(Event evt) {
    	setPermission(evt, "ViewReport");
    	
    }
    public void onCheck$canReceiveEmailReport(Event evt) {
    	setPermission(evt, "ReceiveEmailReport");
    }
    /**
     * Updates whether a recipient can view or receive the report
     * @param evt - the onCheck event when a user clicks on a checkbox
     * @param typeOfReport - "ViewReport" or "ReceiveEmailReport"
     */
    protected void setPermission(Event evt, String typeOfReport) {
    	Component target;
		// The clicked checkbox is the original target when the event was forwarded from a row.
		if(evt instanceof ForwardEvent){
			target = ((ForwardEvent)evt).getOrigin().getTarget();
		}else{
			 target = evt.getTarget();
		}
		Checkbox checkbox = ((Checkbox)target);
		UIReportRecipient rr = (UIReportRecipient) WebUtil.getRowBindingData(evt);
		// Looks up the model's own instance through equals, so the flag is changed on the object
		// the grid shows.
		int position = receipientsListModel.indexOf(rr);
		rr = receipientsListModel.get(position);
		// The view flag is only changed for user and group rows. For any other combination the
		// receive flag is set to the checkbox state.
		if(typeOfReport.equals("ViewReport") && !rr.getType().equals(UIReportRecipient.UIReportRecipientType.EMAIL_ADDRESS)) {
			rr.setCanView(checkbox.isChecked());
		}else {
			rr.setCanReceiveReport(checkbox.isChecked());
		}
		
    	// Putting the same object back at its index makes the model announce the change, so the
    	// row is drawn again.
    	receipientsListModel.set(position, rr);
    }
    

	public void onClick$addGroupButton(
			@SuppressWarnings("unused") Event event) {
    	// Same owner check as onClick$addUserButton.
    	if( getReportOwner() == null ) {
    		activate(reportOwnerListItem,reportOwnerPanel);
    		throw new WrongValueException(ownerCombobox,ELFunctions.getMessage("Messages.UI.you-must-select-a-report-owner"));
    	}
		AddGroupsWindow window = (AddGroupsWindow)Executions.createComponents( ADD_GROUPS_URL, this, null );
		window.setReportOwner(getReportOwner());
    	window.doHighlighted();
	}
    
    public void onAddGroups( Event event ) {
        @SuppressWarnings("unchecked")
        List<Group> groups = (List<Group>)event.getData();
        
        for(Group group : groups) {
        	UIReportRecipient rr = new UIReportRecipient(group);
        	// Groups are added like users: duplicates are skipped, and new ones can both view and
        	// receive.
        	if(!receipientsListModel.contains(rr)) {
        		rr.setCanView(true);
        		rr.setCanReceiveReport(true);
        		receipientsListModel.add(rr);
        		receipientsGrid.setVisible(true);
        	}
        }
        receipientsListModel.sort(WebUtil.REPORT_RECEIPIENT_COMPARATOR, true);
    }
	
	public void onClick$addEmailAddressButton(
			@SuppressWarnings("unused") Event event) {
		AddEmailAddressWindow window = (AddEmailAddressWindow)Executions.createComponents( ADD_EMAIL_ADDRESS_URL, this, null );
		window.doHighlighted();
	}
	
    public void onAddEmailAddress( Event event ) {
        // The event data must be the address as a String.
        String email = (String) event.getData();

    	UIReportRecipient rr = new UIReportRecipient(email);
    	if(!receipientsListModel.contains(rr)) {
    		// A plain address gets the report by email but is never given view access.
    		rr.setCanView(false);
    		rr.setCanReceiveReport(true);
    		receipientsListModel.add(rr);
    		receipientsGrid.setVisible(true);
    	}
        receipientsListModel.sort(WebUtil.REPORT_RECEIPIENT_COMPARATOR, true);
    }
	
	public void onClick$removeReceipientButton(Event event){
		UIReportRecipient receipient = (UIReportRecipient) WebUtil.getRowBindingData(event);
		
		// Clicks without row data do nothing.
		if(receipient == null){ 
			return; 
		}
		if(receipientsListModel.contains(receipient)){
			receipientsListModel.remove(receipient);
			// The grid is hidden once the last recipient is removed.
			receipientsGrid.setVisible(!receipientsListModel.isEmpty());
		}
		  
        receipientsListModel.sort(WebUtil.REPORT_RECEIPIENT_COMPARATOR, true);
	}
    
    public void onClick$reportFiltersListItem(
    		@SuppressWarnings("unused")Event event){
    	activate(new StepComponents(reportFiltersListItem, reportFiltersPanel));
    }
    
    public void onClick$agentsListItem(
    		@SuppressWarnings("unused")Event event){
    	try { 
    		// Agents are listed for the report owner, so the owner must be valid first. On failure
    		// the owner step is opened and the error is rethrown.
    		validateReportOwnerPanel();
    		activate(new StepComponents(agentsListItem, agentsPanel));
    	} catch(WrongValuesException ex) {
    		activate(reportOwnerListItem,reportOwnerPanel);
    		throw ex;
    	}
    }
    
    public void onClick$quotaAlertReportListItem(@SuppressWarnings("unused")Event event) {
    	try { 
    		// Volumes and disk safes are also listed for the owner, so the same owner check
    		// applies.
    		validateReportOwnerPanel();
    		activate(new StepComponents(quotaAlertReportListItem, quotaAlertReportPanel));
    	} catch(WrongValuesException ex) {
    		activate(reportOwnerListItem,reportOwnerPanel);
    		throw ex;
    	}
    }
    
    public void onClick$addVolumeButton(@SuppressWarnings("unused") Event event) {
    	addSelectedVolume();
	}
	
	public void onOK$volumeCombobox(@SuppressWarnings("unused") Event event) {
		addSelectedVolume();
	}
	
	public void addSelectedVolume() {
		Comboitem comboitem = volumeCombobox.getSelectedItem();
		// Nothing happens when no volume is chosen in the combobox.
		if(comboitem == null){ return; }
		Volume volume = (Volume)comboitem.getValue();
		// Moves the volume from the available list to the selected list. The selected list is kept
		// sorted, and the volume drops out of the combobox.
		if(!selectedVolumesListModel.contains(volume)) {
			selectedVolumesListModel.add(volume);
		}
		volumesGrid.setVisible(true);
		selectedVolumesListModel.sort(WebUtil.VOLUME_DROPDOWN_COMPARATOR, true);
		availableVolumesListModel.remove(volume);
	}
	
	public void onClick$removeVolumeButton(Event event) {
		// Moves the volume back to the available list, avoiding a duplicate entry, and keeps that
		// list sorted. The grid is hidden once no volume is left.
		Volume volume = (Volume) WebUtil.getRowBindingData(event);
		selectedVolumesListModel.remove(volume);
		volumesGrid.setVisible(!selectedVolumesListModel.isEmpty());
		if(!availableVolumesListModel.contains(volume)) {
			availableVolumesListModel.add(volume);
		}
		availableVolumesListModel.sort(WebUtil.VOLUME_DROPDOWN_COMPARATOR, true);
	}

    public void onClick$taskTypesListItem(
    		@SuppressWarnings("unused")Event event){
    	activate(new StepComponents(taskTypesListItem, taskTypesPanel));
    }
    
	public void onClick$addTaskTypeButton(@SuppressWarnings("unused") Event event){
		addSelectedTaskType();
	}
	
	public void onOK$taskTypesCombobox(@SuppressWarnings("unused") Event event){
		addSelectedTaskType();
	}
	
	protected void addSelectedTaskType() {
		// Clears any earlier error on the combobox before a new attempt is checked.
		taskTypesCombobox.clearErrorMessage();
		Comboitem comboitem = taskTypesCombobox.getSelectedItem();
		if(comboitem == null){ return; }
		
		@SuppressWarnings("unchecked")
		Class<? extends Task> taskClass = (Class<? extends Task>) comboitem.getValue();
		if(taskClass == null){ return; }
		// Moves the task class from the available list to the selected list. An already selected
		// class is not added again.
		if(!selectedTaskTypesListModel.contains(taskClass)){
			selectedTaskTypesListModel.add(taskClass);
		}
		taskTypesGrid.setVisible(true);	
		availableTaskTypesListModel.remove(taskClass);
	}
	
	public void onClick$removeTaskTypeButton(Event event){
		@SuppressWarnings("unchecked")
		Class<? extends Task> taskClass = (Class<? extends Task>) WebUtil.getRowBindingData(event);
		
		// Puts the class back among the available types and hides the grid when nothing is
		// selected. The available list is not re-sorted.
		selectedTaskTypesListModel.remove(taskClass);
		taskTypesGrid.setVisible(!selectedTaskTypesListModel.isEmpty());
		if(!availableTaskTypesListModel.contains(taskClass)){
			availableTaskTypesListModel.add(taskClass);
		}
	}
	
    public void onClick$taskStatesListItem(
    		@SuppressWarnings("unused")Event event){
        activate(new StepComponents(taskStatesListItem, taskStatesPanel));
    }
	
    public void onClick$taskAlertsListItem(
    		@SuppressWarnings("unused")Event event){
        activate(new StepComponents(taskAlertsListItem, taskAlertsPanel));
    }
	
    public void onClick$logMessageLevelsListItem(
    		@SuppressWarnings("unused")Event event){
        activate(new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel));
    }
    
    public void onClick$reportOptionsListItem(
    		@SuppressWarnings("unused")Event event){
        activate(new StepComponents(reportOptionsListItem, reportOptionsPanel));
    }
    
    public void onSelect$frequencyTypeCombobox(@SuppressWarnings("unused") Event event){
    	// The rows are redrawn on select, while onChange$frequencyTypeCombobox only records the
    	// type.
    	toggleFrequencyRows();
    }
    
   
	public void onChange$ownerCombobox(
			Event event) {
    	Component target;
		if(event instanceof ForwardEvent){
			target = ((ForwardEvent)event).getOrigin().getTarget(); 
		}else{
			target = event.getTarget();
		}
		Combobox combobox = (Combobox)target;
		
		// A chosen owner reloads every owner-specific model and then re-evaluates the bindings so
		// the steps show the new lists. A cleared choice puts the placeholder owner back without
		// reloading anything.
		if( combobox.getSelectedItem() != null && combobox.getSelectedItem().getValue() != null ) {
			setReportOwner( (User)combobox.getSelectedItem().getValue() );
			resetModelsForOwner();
			binder.loadAll();
		} else {
			setReportOwner( new User() );
		}
	}
	
    protected void resetModelsForOwner() {
		// Reloading clears the agent and disk-safe selections, because the entries are rebuilt
		// unselected.
		loadAvailableAgents();
		loadAvailableVolumes();
		loadDiskSafesList();
		getAvailableTaskTypesModel();
		// For an owner who is not a super user, the chosen task types and volumes are cleared, so
		// none picked from another owner's lists stay in the report. A super-user owner keeps
		// them.
		if( !getReportOwner().isSuperUser() ) {
			selectedTaskTypesListModel.clear();
			selectedVolumesListModel.clear();
		}
	}

	public void onChange$frequencyTypeCombobox(
			Event event){
		Component target;
		if(event instanceof ForwardEvent){
			target = ((ForwardEvent)event).getOrigin().getTarget(); 
		}else{
			target = event.getTarget();
		}
		Combobox combobox = (Combobox)target;
		
		// Only caches the type; the rows are updated by onSelect$frequencyTypeCombobox.
		selectedFrequencyType = (FrequencyType)combobox.getSelectedItem().getValue();
	}
	
	protected void toggleFrequencyRows(){
		Comboitem listitem = frequencyTypeCombobox.getSelectedItem();
		
		// Without a selected type the rows are left unchanged.
		if(listitem == null || listitem.getValue() == null){ return; }

		// Just toggle everything to false
		minutelyRow.setVisible(false);
		startingMinuteRow.setVisible(false);
		hoursOfDayRow.setVisible(false);
		startTimeRow.setVisible(false);
		whenRow.setVisible(false);
		dayOfWeekRow.setVisible(false);
		daysOfWeekRow.setVisible(false);
		daysOfMonthRow.setVisible(false);
		dayOfMonthRow.setVisible(false);
		monthsOfYearRow.setVisible(false);
		monthOfYearRow.setVisible(false);
		
		FrequencyType type = (FrequencyType)listitem.getValue();
		// The rows shown here are exactly the ones read by the matching get...CrontabEntry method.
		// For example, WEEKLY shows the start time and the single day-of-week row that
		// getWeeklyCrontabEntry reads.
		switch(type){
		case MINUTELY:
			// Enable minutelyRow only
			minutelyRow.setVisible(true);
			break;
		case HOURLY :
			// Enable hoursOfDayRow and startingMinuteRow only
			startingMinuteRow.setVisible(true);
			hoursOfDayRow.setVisible(true);
			break;
		case DAILY:
			startTimeRow.setVisible(true);
			whenRow.setVisible(true);
			// For DAILY the day rows also depend on the "when" choice: 2 shows the days-of-week
			// boxes, 3 the days-of-month boxes, and 1 neither.
			switch(getWhenSelection()) {
			case 2 :
				daysOfWeekRow.setVisible(true);
				break;
			case 3 :
				daysOfMonthRow.setVisible(true);
				break;
			default:
				
				break;
			}
			break;
		case WEEKLY:
			startTimeRow.setVisible(true);
			dayOfWeekRow.setVisible(true);
			break;
		case MONTHLY:
			startTimeRow.setVisible(true);
			dayOfMonthRow.setVisible(true);
			monthsOfYearRow.setVisible(true);
			break;
		case YEARLY:
			startTimeRow.setVisible(true);
			dayOfMonthRow.setVisible(true);
			monthOfYearRow.setVisible(true);
			break;
		default:
			break;
		}
	}
	
	protected void resetFrequencyValues(){
		// Gives each schedule combobox a selection, so the crontab getters and getWhenSelection
		// have an item to read. The day-of-week and month-of-year comboboxes are not reset here.
		frequencyTypeCombobox.setSelectedIndex(0);
		minutelyValueCombobox.setSelectedIndex(0);
		startingMinuteValueCombobox.setSelectedIndex(0); 
		startMinuteCombobox.setSelectedIndex(0);
		startHourCombobox.setSelectedIndex(0);
		
		whenCombobox.setSelectedIndex(0);
		dayOfMonthCombobox.setSelectedIndex(0);
		
		
		// Redraws the rows for the type that is now selected.
		toggleFrequencyRows();
	}
	/**
	 * Called when a step is activated; loads the data its panel needs.
	 * @param listItem - the step's list item
	 * @param panel - the step's panel
	 */
	@Override
	protected void activate(A listItem, Panel panel) {
		// Call base class before continuing
		super.activate(listItem, panel);
		
		// The first visit to the frequency panel sets default values and adds the summary
		// listeners once. The agents panel loads its agents if they have not been loaded. The
		// summary panel re-evaluates the bindings so its labels show the current inputs.
		if(panel.equals(frequencyPanel)){
			if(!frequencyLoaded){
				resetFrequencyValues();
				bindFrequencyHandlers();
				frequencyLoaded = true;
			}
		}else if(panel.equals(agentsPanel)) {
			if(!agentsLoaded){
				loadAvailableAgents();
			}
		}else if(panel.equals(summaryPanel)) {
			binder.loadAll();
		}
	}
	

	@Override
	protected StepComponents getNextStep() {
		// Moving forward validates the step being left; a WrongValue(s)Exception from that check
		// keeps the user on the step. null means there is no next step.
		Panel active = getActivePanel();
		
		if(introductionPanel.equals(active)){
			return new StepComponents(nameListItem, namePanel);
		}else if(namePanel.equals(active)){
			this.validateNamePanel();
			// Sub-users go straight from the name step to the report type. Outside the enterprise
			// edition the owner and type steps are skipped.
			if(SessionUtil.getCurrentUser().isSubUser()) {
				return new StepComponents(reportTypeListItem, reportTypePanel);
			}else if(!FeatureUtil.isEnterpriseEdition()) {
				return new StepComponents(frequencyListItem, frequencyPanel);
			}
			return new StepComponents(reportOwnerListItem, reportOwnerPanel);
		}else if(reportOwnerPanel.equals(active)){
			this.validateReportOwnerPanel();
			return new StepComponents(reportTypeListItem, reportTypePanel);
		}else if(reportTypePanel.equals(active)) {
			return new StepComponents(frequencyListItem, frequencyPanel);
		}else if(frequencyPanel.equals(active)){
			this.validateFrequency();
			return new StepComponents(receipientsListItem, receipientsPanel);
		}else if(receipientsPanel.equals(active)) {
			return new StepComponents(reportFiltersListItem, reportFiltersPanel);
		}else if(reportFiltersPanel.equals(active)){
			// Filter steps follow a fixed order: agents, task types, task states, task alerts, log
			// levels, then quota volumes, and finally the options step. For example, with only the
			// state and log-level filters ticked, the path is filters, states, log levels,
			// options. The volume step is only reached from the filters panel, because the other
			// filters are cleared for quota reports.
			if(filterByAgentCheckbox.isChecked()){
				return new StepComponents(agentsListItem, agentsPanel);
			}else if(filterByTaskTypeCheckbox.isChecked()){
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			}else if(filterByTaskStateCheckbox.isChecked()){
				return new StepComponents(taskStatesListItem, taskStatesPanel);
			}else if(filterByTaskAlertCheckbox.isChecked()){
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);
			}else if(filterByLogMsgLevelCheckbox.isChecked()){
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			}else if(filterByVolumesCheckbox.isChecked()) {
				return new StepComponents(quotaAlertReportListItem, quotaAlertReportPanel);
			}
			return new StepComponents(reportOptionsListItem, reportOptionsPanel);
		}else if(agentsPanel.equals(active)){
			// Leaving the agents step also checks the server-backup day count and that the owner
			// has agents; see validateAgents.
			this.validateAgents();
			if(filterByTaskTypeCheckbox.isChecked()){
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			}else if(filterByTaskStateCheckbox.isChecked()){
				return new StepComponents(taskStatesListItem, taskStatesPanel);
			}else if(filterByTaskAlertCheckbox.isChecked()){
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);
			}else if(filterByLogMsgLevelCheckbox.isChecked()){
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			}
			return new StepComponents(reportOptionsListItem, reportOptionsPanel);
		}else if(taskTypesPanel.equals(active)){
			this.validateTaskTypes();
			if(filterByTaskStateCheckbox.isChecked()){
				return new StepComponents(taskStatesListItem, taskStatesPanel);
			}else if(filterByTaskAlertCheckbox.isChecked()){
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);
			}else if(filterByLogMsgLevelCheckbox.isChecked()){
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			}
			return new StepComponents(reportOptionsListItem, reportOptionsPanel);
		}else if(taskStatesPanel.equals(active)){
			this.validateTaskStates();
			if(filterByTaskAlertCheckbox.isChecked()){
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);
			}else if(filterByLogMsgLevelCheckbox.isChecked()){
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			}
			return new StepComponents(reportOptionsListItem, reportOptionsPanel);
		}else if(taskAlertsPanel.equals(active)){
			this.validateTaskAlerts();
			if(filterByLogMsgLevelCheckbox.isChecked()){
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			}
			return new StepComponents(reportOptionsListItem, reportOptionsPanel);
		}else if(logMessageLevelsPanel.equals(active)){
			this.validateLogMessageLevels();
			return new StepComponents(reportOptionsListItem, reportOptionsPanel);
		} else if(quotaAlertReportPanel.equals(active)) {
			this.validateQuotaAlerts();
			return new StepComponents(reportOptionsListItem, reportOptionsPanel);
		} else if(reportOptionsPanel.equals(active)){
			this.validateReportOptions();
			return new StepComponents(summaryListItem, summaryPanel);
		}else{
			return null;
		}
	}

	@Override
	protected StepComponents getPrevStep() {
		Panel active = getActivePanel();
		// Backward moves need no validation. Each panel goes back to the nearest earlier step that
		// is enabled, in reverse filter order; null means there is no earlier step.
		if(namePanel.equals(active)){
			return new StepComponents(introductionListItem, introductionPanel);
		}else if(reportOwnerPanel.equals(active)){
			return new StepComponents(nameListItem, namePanel);
		}else if(reportTypePanel.equals(active)){
			// Mirrors getNextStep, which sends sub-users from the name step straight to the report
			// type.
			if(SessionUtil.getCurrentUser().isSubUser()) { 
				return new StepComponents(nameListItem, namePanel);
			}
			return new StepComponents(reportOwnerListItem, reportOwnerPanel);
		}else if(frequencyPanel.equals(active)){
			if(!FeatureUtil.isEnterpriseEdition()) { 
				return new StepComponents(nameListItem, namePanel);
			}
			return new StepComponents(reportTypeListItem, reportTypePanel);
		}else if(receipientsPanel.equals(active)){
			return new StepComponents(frequencyListItem, frequencyPanel);
		}else if(reportFiltersPanel.equals(active)){
			return new StepComponents(receipientsListItem, receipientsPanel);
		}else if(agentsPanel.equals(active)){
			return new StepComponents(reportFiltersListItem, reportFiltersPanel);
		}else if(taskTypesPanel.equals(active)){
			if(filterByAgentCheckbox.isChecked()){
				return new StepComponents(agentsListItem, agentsPanel);
			}
			return new StepComponents(reportFiltersListItem, reportFiltersPanel);
		}else if(taskStatesPanel.equals(active)){
			if(filterByTaskTypeCheckbox.isChecked()){
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			}else if(filterByAgentCheckbox.isChecked()){
				return new StepComponents(agentsListItem, agentsPanel);
			}
			return new StepComponents(reportFiltersListItem, reportFiltersPanel);
		}else if(taskAlertsPanel.equals(active)){
			if(filterByTaskStateCheckbox.isChecked()){
				return new StepComponents(taskStatesListItem, taskStatesPanel);
			}else if(filterByTaskTypeCheckbox.isChecked()){
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			}else if(filterByAgentCheckbox.isChecked()){
				return new StepComponents(agentsListItem, agentsPanel);
			}
			return new StepComponents(reportFiltersListItem, reportFiltersPanel);
		}else if(logMessageLevelsPanel.equals(active)){
			if(filterByTaskAlertCheckbox.isChecked()){
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);
			}else if(filterByTaskTypeCheckbox.isChecked()){
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			}else if(filterByAgentCheckbox.isChecked()){
				return new StepComponents(agentsListItem, agentsPanel);
			}
			return new StepComponents(reportFiltersListItem, reportFiltersPanel);
		} else if(quotaAlertReportPanel.equals(active)) {
			return new StepComponents(reportFiltersListItem, reportFiltersPanel);
		}else if(reportOptionsPanel.equals(active)){
			// Checks the filters from last to first. For example, with only the agent filter
			// ticked, going back from options leads to the agents step.
			if(filterByLogMsgLevelCheckbox.isChecked()){
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			}else if(filterByTaskAlertCheckbox.isChecked()){
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);
			}else if(filterByTaskTypeCheckbox.isChecked()){
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			}else if(filterByAgentCheckbox.isChecked()){
				return new StepComponents(agentsListItem, agentsPanel);
			} else if(filterByVolumesCheckbox.isChecked()) {
				return new StepComponents(quotaAlertReportListItem, quotaAlertReportPanel);
			}
			return new StepComponents(reportFiltersListItem, reportFiltersPanel);
		}else if(summaryPanel.equals(active)){
			return new StepComponents(reportOptionsListItem, reportOptionsPanel);
		}else{
			return null;
		}
	}
	
	@Override
	protected void submit() {
		// Demo users are stopped before any validation or work.
		if(denyDemoUser()){ return; }
		// Validate form
		this.validate();
		// The busy overlay is shown before the info is built. echoEvent delivers onCreateReport in
		// a later request, so the overlay appears before the handler runs.
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.creating-report", getName()));
		try{
			EmailReportInfo emailReportInfo = getReportInfo();
			
			Events.echoEvent("onCreateReport", this, emailReportInfo);
		}catch(WrongValueException e){
			Clients.clearBusy();
			throw e;
		}
		
	}
	protected EmailReportInfo getReportInfo() {
		// Query parameters keyed by "agent", "volume", "diskSafe", "taskClass", "state",
		// "taskAlert" and "logMessageLevels". Each one holds a field path, a parameter name, a
		// value and a comparison operator.
		Map<String, QueryParameter<?>> parameters = new HashMap<String, QueryParameter<?>>();
		// Agent scope is chosen in this order: selected agents when the agent filter is on;
		// volumes and disk safes for a quota report; otherwise all of the owner's agents when the
		// owner is not a super user. A super-user owner with neither filter gets no agent
		// parameter.
		if(filterByAgentCheckbox.isChecked()) {
			List<UUID> agentIDs = new ArrayList<UUID>();
			for( SelectableAgent agent : agentsListModel ) {
				if( agent.getSelected()) {
					agentIDs.add( agent.getId() ); 
				}
			}
			
			if( agentIDs.isEmpty()) {
				throw new WrongValueException(filterByAgentCheckbox, ELFunctions.getMessage("Messages.UI.selected-agent-list-can-not-be-empty"));
			}
			
			QueryParameter<Collection<UUID>> agentParam = new QueryParameter<Collection<UUID>>( "agent.id", "agentIDs", agentIDs, QueryComparisonOperator.IN );
			parameters.put( "agent", agentParam );
		} else if(quotaAlertReportRadio.isSelected()) {
			List<UUID> diskSafeIDs = new ArrayList<UUID>();
			for(ShallowDiskSafeEntry diskSafe : diskSafesListModel) {
				if(diskSafe.getSelected() ){
					diskSafeIDs.add(diskSafe.getId());
				}
			}
			//Check if non-superuser picked any volumes to report on.
			List<Volume> volumes = selectedVolumesListModel.getInnerList();
			// When neither volumes nor disk safes are selected, an owner who is not a super user
			// gets an error. A super-user owner instead gets every available volume and every
			// listed disk safe.
			if( selectedVolumesListModel.isEmpty() && diskSafeIDs.isEmpty() ) {
				if( !getReportOwner().isSuperUser() ) {
					throw new WrongValueException(filterByVolumesCheckbox, ELFunctions.getMessage("Errors.selected-volume-list-cannot-be-empty"));	
				} else {
					// If owner is super user, then include all volumes in the report.
					volumes = availableVolumesListModel.getInnerList(); 
					for(ShallowDiskSafeEntry diskSafe : diskSafesListModel) {
						diskSafeIDs.add(diskSafe.getId());
					}
				}
			}

			// The volume IDs come either from the selected volumes or from all available ones,
			// depending on the check above.
			List<UUID> volumeIDs = new ArrayList<UUID>();
			for( Volume volume : volumes ) {
				volumeIDs.add( volume.getId() ); 
			}
			QueryParameter<Collection<UUID>> volumeParam = new QueryParameter<Collection<UUID>>( "id", "volumeIDs", volumeIDs, QueryComparisonOperator.IN );
			parameters.put( "volume", volumeParam );
			QueryParameter<Collection<UUID>> diskSafeParam = new QueryParameter<Collection<UUID>>( "id", "diskSafeIDs", diskSafeIDs, QueryComparisonOperator.IN );
			parameters.put( "diskSafe", diskSafeParam );
		} else if( !getReportOwner().isSuperUser() ) {
			loadAvailableAgents();
			
			// The reload leaves no agent marked selected, so the owner's agents are all taken.
			List<UUID> agentIDs = new ArrayList<UUID>();
			for( SelectableAgent agent : agentsListModel ) {
				agentIDs.add( agent.getId() ); 
			}
			
			if( agentIDs.isEmpty() ) {
				if( !filterByAgentCheckbox.isChecked() ) {
					activate(reportFiltersListItem, reportFiltersPanel);
				}
				throw new WrongValueException(filterByAgentCheckbox,ELFunctions.getMessage("Messages.UI.selected-agent-list-can-not-be-empty"));	
			}
			
			QueryParameter<Collection<UUID>> agentParam = new QueryParameter<Collection<UUID>>( "agent.id", "agentIDs", agentIDs, QueryComparisonOperator.IN );
			parameters.put( "agent", agentParam );
		}
		
		// An explicit task-type filter must have at least one type. Without it, a non-super
		// owner's task history report is still limited to the types currently offered to that
		// owner.
		if(filterByTaskTypeCheckbox.isChecked()) {
			if(selectedTaskTypesListModel.isEmpty()) {
				throw new WrongValueException(filterByTaskTypeCheckbox,ELFunctions.getMessage("Messages.UI.selected-filter-by-task-type-can-not-be-empty"));		
			}
			QueryParameter<Collection<Class<? extends Task>>> taskTypeParam = new QueryParameter<Collection<Class<? extends Task>>>( "taskClass", "taskClass",selectedTaskTypesListModel.getInnerList(), QueryComparisonOperator.IN );
			parameters.put( "taskClass", taskTypeParam );
		}else if( !getReportOwner().isSuperUser() && taskHistoryReportRadio.isSelected()) {
			// Non-superusers are limited to the task types available to them.
			QueryParameter<Collection<Class<? extends Task>>> taskTypeParam = new QueryParameter<Collection<Class<? extends Task>>>( "taskClass", "taskClass", availableTaskTypesListModel.getInnerList(), QueryComparisonOperator.IN );
			parameters.put( "taskClass", taskTypeParam );
		}
		
		if(filterByTaskStateCheckbox.isChecked()) {
			QueryParameter<Collection<TaskState>> param = new QueryParameter<Collection<TaskState>>( "state", "state", getTaskStates(), QueryComparisonOperator.IN );
			parameters.put( "state", param );
		}
		
		if(filterByTaskAlertCheckbox.isChecked()) {
			// The value is true when tasks with alerts are to be included and false when they are
			// to be excluded.
			QueryParameter<Boolean> param = new QueryParameter<Boolean>( "taskAlert", "taskAlert", includeTasksWithAlertRadio.isChecked(), QueryComparisonOperator.EQUAL );
			parameters.put( "taskAlert", param );
		}
		
		if(filterByLogMsgLevelCheckbox.isChecked()) {
			QueryParameter<Collection<Level>> param = new QueryParameter<Collection<Level>>( "logMessageLevels", "logMessageLevels", getLogMessageLevels(), QueryComparisonOperator.IN );
			parameters.put( "logMessageLevels", param );
		}
		
		Map<String, String> extendedOptions = new HashMap<String, String>();
	    // Extended options are plain strings. For example, a server-backup report with 7 days
	    // gives alertBackupFailureAfterDays = "7", and a quota report with the slider at 90 gives
	    // alertQuotaReached = "90".
	    if( includeAlertDetailsCheckbox.isChecked() ){
	    	extendedOptions.put("includeAlertDetails", "true");
	    }
	    Integer agentAlert = null;
	    Integer hardQuota = null;
	    if(serverBackupReportRadio.isSelected()) {
	    	agentAlert = agentAlertAfterDays.getValue();
	    	// The server-backup report requires a day count; validateAgents also requires it to be
	    	// positive.
	    	if(agentAlert == null) {
	    		throw new WrongValueException(filterByAgentCheckbox,ELFunctions.getMessage("Errors.filter-by-agent-alter-after-days-cannot-be-empty"));	
	    	}
	    	extendedOptions.put("alertBackupFailureAfterDays", agentAlert.toString());
	    }
	    if(quotaAlertReportRadio.isSelected()) {
	    	hardQuota = hardQuotaSlider.getCurpos();
	    	extendedOptions.put("alertQuotaReached", hardQuota.toString());
	    }
	    
		// Every report type uses a single data table spec built on TaskExecutionContext; the type
		// is told apart by ReportType and the options above.
		EmailReportingDataTableSpec dtSpec = new EmailReportingDataTableSpec();
		dtSpec.setDataTableClass( TaskExecutionContext.class );
		dtSpec.setParameters( parameters );
		dtSpec.setExtendedOptions( extendedOptions );

		List<EmailReportingDataTableSpec> specs = new ArrayList<EmailReportingDataTableSpec>();
		specs.add( dtSpec );
		
		EmailReportInfo reportInfo = new EmailReportInfo();
		
		// VM_SCREENSHOT is the fallback when none of the other three radios is checked.
		if(taskHistoryReportRadio.isChecked()) {
			reportInfo.setReportType(EmailReportInfo.ReportType.TASK_HISTORY);
		}else if(serverBackupReportRadio.isChecked()) {
			reportInfo.setReportType(EmailReportInfo.ReportType.SERVER_BACKUP);
		}else if(quotaAlertReportRadio.isChecked()) {
			reportInfo.setReportType(EmailReportInfo.ReportType.QUOTA_ALERT);
		}else {
			reportInfo.setReportType(EmailReportInfo.ReportType.VM_SCREENSHOT);
		}
		
	    reportInfo.setEnabled(enabledCheckbox.isChecked());
		// Name and subject are trimmed, matching the trimmed lengths that validateName and
		// validateSubject check.
		reportInfo.setName( nameTextbox.getValue().trim() );
		reportInfo.setSubject( reportSubjectTextbox.getValue().trim());
		// May be null only if no frequency is selected, which validate rules out before this runs.
		reportInfo.setCrontabEntry(getCrontabEntry());
		reportInfo.setFrequencyType(getSelectedFrequencyType());
		reportInfo.setEmailAddresses(getEmailAddresses());
		reportInfo.setViewUsers(getViewUsers());
		reportInfo.setViewGroups(getViewGroups());
		reportInfo.setRecipientUsers(getRecipientUsers());
		reportInfo.setRecipientGroups(getRecipientGroups());
		reportInfo.setReportOwner(getReportOwner());
		reportInfo.setDataTableSpecs(specs);
		// The sender is only set when the custom-address checkbox is ticked.
		if(specifyFromAddressCheckbox.isChecked()){
			reportInfo.setFromAddress(fromAddressTextbox.getValue());
		} 
		reportInfo.setSendIfEmpty(sendEmptyReportsCheckbox.isChecked());
		reportInfo.setSendIndividualEmails(sendIndividualEmailsCheckbox.isChecked());
		return reportInfo;
	}
	@Override
	protected void validate() throws WrongValuesException {
		// Checks run in wizard order, and the first failure opens its step and rethrows. The user
		// therefore lands on the earliest step with a problem, and later steps are not checked
		// yet.
		try{
			validateNamePanel();
		}catch(WrongValuesException ex){
			activate(nameListItem, namePanel);
			
			throw ex;
		}

		try{
			validateReportOwnerPanel();
		}catch(WrongValuesException ex){
			activate(reportOwnerListItem, reportOwnerPanel);
			
			throw ex;
		}
		
try{
			
			validateFrequency();
		}catch(WrongValuesException ex){
			activate(frequencyListItem, frequencyPanel);
			
			throw ex;
		}
		
		
		try{
			
			// Always run, whichever filters are ticked, because it also covers the server-backup
			// day count and whether the owner has any agents.
			validateAgents();
		}catch(WrongValueException ex){
			activate(agentsListItem, agentsPanel);
			
			throw ex;
		}
		if(filterByTaskTypeCheckbox.isChecked()) {
			try{
				validateTaskTypes();
			}catch(WrongValueException ex){
				activate(taskTypesListItem, taskTypesPanel);
				
				throw ex;
			}
		}
		
		if(filterByTaskStateCheckbox.isChecked()) {
			try{
				validateTaskStates();
			}catch(WrongValueException ex){
				activate(taskStatesListItem, taskStatesPanel);
				
				throw ex;
			}
		}
		if(filterByTaskAlertCheckbox.isChecked()) {
		}
		if(filterByLogMsgLevelCheckbox.isChecked()) {
			try{
				validateLogMessageLevels();
			}catch(WrongValueException ex){
				activate(logMessageLevelsListItem, logMessageLevelsPanel);
				
				throw ex;
			}
		} 
		
		// A quota report that fails validation sends the user to the filters step when the volume
		// filter is off, with a hint to choose filters. Otherwise it opens the volume step with
		// the original error.
		if(quotaAlertReportRadio.isSelected()) {
			try{
				validateQuotaAlerts();
			}catch(WrongValueException wve){
				if(!filterByVolumesCheckbox.isChecked()) { 
					activate(reportFiltersListItem, reportFiltersPanel);
					throw new WrongValueException(filterByVolumesCheckbox,ELFunctions.getMessage("Labels.UI.choose-report-filters"));	
				} else {
						activate(quotaAlertReportListItem, quotaAlertReportPanel);
						throw wve;
				}
			}
		}
		// The delivery options are checked last, once every earlier step has passed.
		try{
			validateReportOptions();
		}catch(WrongValuesException ex){
			activate(reportOptionsListItem, reportOptionsPanel);
			
			throw ex;
		}
	}

	protected void validateNamePanel(){
		// Both fields are checked before anything is thrown, so the name and subject errors can be
		// shown together in one WrongValuesException.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try{
			validateName();
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		try{
			validateSubject();
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		
		if(!exs.isEmpty()){
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	protected void validateReportOwnerPanel(){
		// Wraps the single owner check so it can be thrown as WrongValuesException, like the other
		// panel checks.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try{
			ownerName();
		} catch(WrongValueException ex){
			exs.add(ex);
		}
		
		if(!exs.isEmpty()){
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	protected void validateName() {
		try{
			@SuppressWarnings("unused")
			String name = nameTextbox.getValue();
			// The limit is 255 characters after trimming. A 256-character name fails here, and so
			// does a name that looks like an HTML tag.
			if(nameTextbox.getValue().trim().length() > 255) {
				throw new WrongValueException(nameTextbox, 
						ELFunctions.getMessage("Messages.UI.report-name-can-not-be-greater-than"));
			}
			if(containsHTMLReference(nameTextbox.getValue().trim()))
				throw new WrongValueException(nameTextbox, 
						ELFunctions.getMessage("Messages.UI.report-name-can-not-have-script-references"));
		}catch(WrongValueException ex){
			throw ex;
		}
	} 
	
	protected Boolean containsHTMLReference(String value) {
		 // matches() must cover the whole string, so the text is flagged when it contains '<',
		 // then at least one character other than '>', then '>'. For example, "a<b>c" matches,
		 // while "a<>b" and "x < y" do not.
		 return value.matches(".*\\<[^>]+>.*");
	}
	
	protected void ownerName() {
		try{
			// The placeholder owner has no username, so it fails this check just like a cleared
			// selection.
			if(getReportOwner().getUsername() == null || getReportOwner().getUsername().isEmpty()) {
				throw new WrongValueException(ownerCombobox, ELFunctions.getMessage("Messages.UI.you-must-select-a-report-owner"));	
			}
		}catch(WrongValueException ex){
			throw ex;
		}
	}

	protected void validateSubject(){
		try{
			@SuppressWarnings("unused")
			String subject = reportSubjectTextbox.getValue();
			// The same 255-character limit and tag check as for the name, applied to the subject.
			if(reportSubjectTextbox.getValue().trim().length() > 255) {
				throw new WrongValueException(reportSubjectTextbox,ELFunctions.getMessage("Messages.UI.report-subject-name-can-not-be-greater-than"));
			}
			if(containsHTMLReference(reportSubjectTextbox.getValue().trim()))
				throw new WrongValueException(reportSubjectTextbox,ELFunctions.getMessage("Messages.UI.report-subject-can-not-have-script-references"));
		}catch(WrongValueException ex){
			throw ex;
		}
	}
	
	protected void validateFrequency(){
		// The type and value checks are collected together, so both errors can be reported at
		// once.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try{
			validateFrequencyType();
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		try{
			validateFrequencyValues();
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		if(!exs.isEmpty()){
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));			
		}
	}
	protected void validateFrequencyType(){
		Comboitem comboitem = frequencyTypeCombobox.getSelectedItem();
	
		if(comboitem == null){
			// Fails for both a missing selection and an item without a value.
			throw new WrongValueException(frequencyTypeCombobox, ELFunctions.getMessage("Messages.UI.you-must-choose-a-frequency-type"));
		}
		FrequencyType value = (FrequencyType)comboitem.getValue();
		if(value == null){
			throw new WrongValueException(frequencyTypeCombobox, ELFunctions.getMessage("Messages.UI.you-must-choose-a-frequency-type"));
		}
	}
	
	/**
	 * Does nothing without a type; validateFrequencyType reports that case.
	 */
	protected void validateFrequencyValues(){
		Comboitem selectedItem = frequencyTypeCombobox.getSelectedItem();
		if(selectedItem == null) {
			return; 
		}
		FrequencyType type = (FrequencyType)selectedItem.getValue();
		if(type == null){ 
			return; 
		}
		
		String errorMsgKey = null;
		Component[] rows = null;
		// HOURLY needs at least one hour, MONTHLY at least one month, and DAILY needs a ticked day
		// only in the "when" modes 2 and 3. Other types need no checkbox. The DAILY cases throw
		// directly, while the others pass their row to the shared check below.
		switch(type){
		case HOURLY:
			errorMsgKey = "Messages.UI.you-must-choose-at-least-one-hour-of-the-day";
			rows = new Component[]{hoursOfDayRow};
			break;
		case DAILY:
			switch(getWhenSelection()) {
				case 2: 
					if(!WebUtil.hasCheckedBox(daysOfWeekRow)){
						throw new WrongValueException(daysOfWeekRow, ELFunctions.getLabel("Errors.UI.at-least-one-day-of-week-must-be-selected"));
					}
					break;
				case 3:
					if(!WebUtil.hasCheckedBox(daysOfMonthRow)){
						throw new WrongValueException(daysOfMonthRow, ELFunctions.getLabel("Errors.UI.at-least-one-day-of-month-must-be-selected"));
					}
					break;
				default:
					break;
			}
			break;
		case MONTHLY:
			errorMsgKey = "Messages.UI.you-must-choose-at-least-one-month-of-the-year";
			rows = new Component[]{monthsOfYearRow};
			break;
		default:
			break;
		}
		if(rows == null){ return; }
		
		List<Integer> values = new ArrayList<Integer>();
		// Counts the ticked boxes in the chosen row. When none is ticked, the error is attached to
		// that row.
		for(Component row : rows){
			List<Checkbox> checkboxes = WebUtil.getChildrenByClass(row, Checkbox.class);
			for(Checkbox checkbox : checkboxes){
				if(checkbox.isChecked()){
					values.add(Integer.parseInt(checkbox.getValue().toString()));
				}
			}
		}
		if(values.isEmpty()){
			throw new WrongValueException(rows[0], ELFunctions.getMessage(errorMsgKey));
		}
	}

	protected void validateAgents(){
		// The server-backup day count must be at least 1; for example, 0 and an empty box are both
		// rejected.
		if(serverBackupReportRadio.isSelected()) {
			Integer days = agentAlertAfterDays.getValue();
			if(days == null || days <= 0) {
				throw new WrongValueException(agentAlertAfterDays,ELFunctions.getMessage("Errors.UI.specify-number-of-days"));
			}
		}
		
		List<Agent> agents = new ArrayList<Agent>();
		for(SelectableAgent agent : agentsListModel){
			if(agent.getSelected()){
				agents.add(agent.getAgent());
			}
		}
		// Checked only when the agent filter is on.
		if(filterByAgentCheckbox.isChecked() && agents.isEmpty()){
			throw new WrongValueException(agentsGrid, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-agent") );
		}
		
		// An empty list is reloaded once for the current owner before the error is raised. The
		// error therefore means the owner really has no agents, and it applies to every report
		// type.
		if(agentsListModel.getInnerList().isEmpty()){
			loadAvailableAgents();
			if(agentsListModel.getInnerList().isEmpty()){
				throw new WrongValueException(agentsGrid, ELFunctions.getMessage("Messages.UI.there-are-no-agents-associated-with-report-owner") );
			}
		}
		
	}

	protected void validateQuotaAlerts() {
		boolean isSelected = false;
		// Disk-safe selections only count when the volume filter is on. A super-user owner passes
		// with nothing selected, and getReportInfo then takes all volumes and disk safes.
		if( filterByVolumesCheckbox.isChecked() ) {
			for(ShallowDiskSafeEntry diskSafe : diskSafesListModel) {
				if(diskSafe.getSelected()) {
					isSelected = true;
					break;
				}
			}
		}
		if(!isSelected && selectedVolumesListModel.isEmpty() && !getReportOwner().isSuperUser()){
			throw new WrongValueException(volumeCombobox, ELFunctions.getMessage("Messages.you-must-select-at-least-one-volume") );
		}
	}

	protected void validateTaskTypes() {
		if(selectedTaskTypesListModel.isEmpty()){
			throw new WrongValueException(taskTypesCombobox, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-task-type"));
		}
	}
	
	protected void validateTaskStates() {
		if(getTaskStates().isEmpty()){
			throw new WrongValueException(taskStatesVbox, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-task-state"));
		}
	}
	
	protected void validateTaskAlerts()	{
		
	}

	protected void validateLogMessageLevels()	{
		if(getLogMessageLevels().isEmpty()){
			throw new WrongValueException(logMsgLevelVbox, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-message-level"));
		}
	}
	
	protected void validateReportOptions(){
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// The two checks depend on opposite states of the checkbox, so at most one of these errors
		// is ever reported. A custom address must not be empty, and without one the server must
		// have a default return address configured.
		if(specifyFromAddressCheckbox.isChecked()) {
			try{
				if(fromAddressTextbox.getValue() == null || fromAddressTextbox.getValue().isEmpty()) {
					throw new WrongValueException(fromAddressTextbox,ELFunctions.getMessage("Messages.UI.return-address-can-not-be-empty"));
				}
			}catch(WrongValueException ex){
				exs.add(ex);
			}
		}
		
		if(!CDPServerFacade.make().hasSmtpDefaultReturnAddress() && specifyFromAddressCheckbox.isChecked() == false){
			exs.add(new WrongValueException(fromAddressTextbox, 
				ELFunctions.getMessage("Messages.UI.default-return-address-empty")));
		}

		if(!exs.isEmpty()){
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	protected void loadAvailableAgents(){
		// Lists the owner's agents that have task-history permission, sorted for the dropdown. The
		// list is rebuilt unselected, so any earlier agent selection is dropped.
		List<Agent>  agents = UserFacade.make().getAgentsWithTaskHistoryPermissions(getReportOwner()); 
		Collections.sort(agents, WebUtil.AGENT_DROPDOWN_COMPARATOR);
		
		agentsListModel.clear();
		for(Agent agent : agents){
			agentsListModel.add(new SelectableAgent(agent));
		}
		agentsLoaded = true;
	}
	protected void loadAvailableVolumes() {
		// Replaces the available volumes for the owner, sorted for the dropdown. Volumes already
		// in the selected list are not removed from the available list here.
		List<Volume> volumes = VolumeFacade.make().getAvailableVolumesWithQuota(getReportOwner());
		Collections.sort(volumes, WebUtil.VOLUME_DROPDOWN_COMPARATOR);
		
		availableVolumesListModel.clear();
		availableVolumesListModel.addAll(volumes); 
		volumeLoaded = true;
	}
	
	protected void loadDiskSafesList() {
		
		User rptOwner = getReportOwner();
		List<DiskSafeCacheEntry> diskSafes = new ArrayList<DiskSafeCacheEntry>();
		// Each disk-safe pointer is resolved through the cache and wrapped in a shallow entry.
		// Rebuilding the list clears any earlier selection.
		for(DiskSafePointer pointer : DiskSafeFacade.make().getAvailableDiskSafesWithQuota(rptOwner)) {
				diskSafes.add((DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer));
		}
		 
		diskSafesListModel.clear();
		for(DiskSafeCacheEntry cacheEntry : diskSafes) {
			diskSafesListModel.add(new ShallowDiskSafeEntry(cacheEntry));
		}
	    diskSafesLoaded = true;
	}
	
	protected void loadAvailableUsers() {
		// Offers the users the current user can access, the current user too when that user is a
		// sub-user or power user, and the current user's administrators.
		availableReportOwnerUsersListModel.clear();
		
		User currentUser = SessionUtil.getCurrentUser();
		
		availableReportOwnerUsersListModel.addAll(UserFacade.make().getAccessibleUsers(currentUser));
		if(currentUser.isSubUser() || currentUser.isPowerUser()){
			availableReportOwnerUsersListModel.add(currentUser);
		}
		availableReportOwnerUsersListModel.addAll(currentUser.getAdministrators());
		
		// When the current user is among the offered users, that user becomes the default owner.
		if(availableReportOwnerUsersListModel.contains(SessionUtil.getCurrentUser())){
			setReportOwner(SessionUtil.getCurrentUser());
		}
		
		availableReportOwnerUsersListModel.sort(WebUtil.USER_DROPDOWN_COMPARATOR, true);
		availableUsersLoaded = true;
	}
	
	protected void bindFrequencyHandlers(){
		//List of check boxes
		List<Component> checkboxes = new ArrayList<Component>();
		// Every schedule checkbox and combobox refreshes only the next-run-time label of the
		// summary. bindFrequencyHandlers is called once, from the first activation of the
		// frequency panel.
		checkboxes.addAll(WebUtil.getChildrenByClass(hoursOfDayRow, Checkbox.class));
		checkboxes.addAll(WebUtil.getChildrenByClass(daysOfWeekRow, Checkbox.class));
		checkboxes.addAll(WebUtil.getChildrenByClass(daysOfMonthRow, Checkbox.class));
		checkboxes.addAll(WebUtil.getChildrenByClass(monthsOfYearRow, Checkbox.class));
		for(Component checkbox : checkboxes){
			checkbox.addEventListener("onCheck", new EventListener<Event>(){
				public void onEvent(
						@SuppressWarnings("unused") Event arg0)throws Exception {
					binder.loadComponent(summaryNextRunTime);
				}
			});
		}
		//List of combo boxes
		List<Component> freqCombos = new ArrayList<Component>();
		// The day-of-week, month-of-year and "when" comboboxes are not in this list.
		freqCombos.add(frequencyTypeCombobox);
		freqCombos.add(minutelyValueCombobox);
		freqCombos.add(startingMinuteValueCombobox);
		freqCombos.add(startHourCombobox);
		freqCombos.add(startMinuteCombobox);
		freqCombos.add(dayOfMonthCombobox);
		
		for(Component combobox : freqCombos){
			combobox.addEventListener("onChange", new EventListener<Event>(){
				public void onEvent(
						@SuppressWarnings("unused") Event arg0)throws Exception {
					binder.loadComponent(summaryNextRunTime);
				}
			});
			combobox.addEventListener("onSelect", new EventListener<Event>(){
				public void onEvent(
						@SuppressWarnings("unused") Event arg0)throws Exception {
					binder.loadComponent(summaryNextRunTime);
				}
			});
		}
	}
	
	public Integer getWhenSelection() {
		// Reads the key of the chosen "when" entry, defaulting to 1 (every day) when it has no
		// value. It needs a selected item, which afterCompose and resetFrequencyValues provide.
		Integer value = (Integer) whenCombobox.getSelectedItem().getValue();
		return value != null ? value : 1;
	}
	
	public void onChange$whenCombobox(
			@SuppressWarnings("unused") Event event) {
		Integer key = getWhenSelection();
		
		// Shows the day row that matches the key and hides the other. A key outside 1 to 3 leaves
		// the rows as they are and shows an error box.
		switch(key) {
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
		default: WebUtil.showErrorBox("Errors.Blockstore.unsupported-item-type", key);
		}
	}
}
