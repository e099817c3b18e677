/*
 * Drives a multi-step wizard window that collects the settings for a scheduled email report and
 * hands them on as an EmailReportInfo. Each step is a panel paired with a link. getNextStep and
 * getPrevStep pick the neighbouring step, skip filter panels whose checkbox on the filters step is
 * unchecked, and validate the current step when moving forward. Schedule choices sit in comboboxes
 * and checkbox rows and become a CrontabEntry only when read, while recipients, agents and task
 * types sit in list models that the add and remove handlers keep free of duplicates. Preset values
 * are held in fields and pushed into comboboxes once they render, and the frequency and agents
 * panels are set up lazily on their first visit.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.facade.EmailReportInfo;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.Group;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import com.dalralin.backup.server.web.policy.Controller.StringInteger;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Vbox;

public class CreateReportWindow extends AbstractWizardWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	
	/**
	 * Wraps one report recipient, which is a user, a group or a literal email address. The type
	 * field tells which single payload field is set, and equality, hashing and display all
	 * dispatch on it so the recipients model can reject duplicates.
	 */
	public static class ReportReceipient {
		public static enum ReportReceipientType {
			USER,
			GROUP,
			EMAIL_ADDRESS
		}
		
		protected User user;
		protected Group group;
		protected String emailAddress;
		protected ReportReceipientType type;
		
		
		/**
		 * Reached only through this() from the public constructors, which each set exactly one
		 * payload field and the matching type.
		 */
		private ReportReceipient() {
			
		}
		
		public ReportReceipient(User user) {
			this();
			this.user = user;
			this.type = ReportReceipientType.USER;
			
		}
		
		public ReportReceipient(Group group) {
			this();
			this.group = group;
			this.type = ReportReceipientType.GROUP;
		}
		
		public ReportReceipient(String emailAddress) {
			this();
			this.emailAddress = emailAddress;
			this.type = ReportReceipientType.EMAIL_ADDRESS;
		}

		/**
		 * @return the user
		 */
		public User getUser() {
			return user;
		}

		/**
		 * @return the group
		 */
		public Group getGroup() {
			return group;
		}

		/**
		 * @return the emailAddress
		 */
		public String getEmailAddress() {
			return emailAddress;
		}

		/**
		 * @return the type
		 */
		public ReportReceipientType getType() {
			return type;
		}
		
		/**
		 * Returns the text shown for the recipient: the address itself, the group name or the
		 * username, with an empty string when the user or group is null.
		 */
		public String getDisplayName() {
			String displayName = "";
			switch(type) {
				case EMAIL_ADDRESS: {
					displayName = emailAddress;
				}break;
				case GROUP: {
					displayName = group == null ? "" : group.getName();
				}break;
				case USER: {
					displayName = user == null ? "" : user.getUsername();
				}break;
			}
			return displayName;
		}
		
		/**
		 * Resolves the address the report would reach. For a group it walks the group's users and
		 * joins every non-null, non-empty address with "; ". A group of three users where one has
		 * an empty address yields two addresses with one separator, and users without an address
		 * leave no gap.
		 */
		public String getDisplayAddress() {
			switch(type) {
				
				case GROUP: {
					if( group == null ) {
						return "";
					}
					StringBuilder builder = new StringBuilder("");
					for(User user : group.getUsers()) {
						if(user.getEmailAddress() != null && ! user.getEmailAddress().equals("")) {
							if( builder.length() > 0 ) {
								builder.append("; ");
							}
							builder.append(user.getEmailAddress());
						}
					}
					return builder.toString();
				}
				case USER: {
					return user == null ? "" : user.getEmailAddress();
				}
				case EMAIL_ADDRESS: {
					return emailAddress;
				}
			}
			return "";
		}
		
		/**
		 * Two recipients are equal when the field chosen by this recipient's type is equal, so
		 * adding the same user twice is caught by the contains checks in onAddUsers and the other
		 * add handlers.
		 */
		@Override
		public boolean equals(Object obj) {
			if( obj == null ) {
				return false;
			}
			if( ! ( obj instanceof ReportReceipient ) ) {
				return false;
			}
			ReportReceipient receipient = (ReportReceipient)obj;
			switch(type) {
				case USER: {		
					return user.equals(receipient.user);
				}
				case GROUP: {
					return group.equals(receipient.group);
				}
				case EMAIL_ADDRESS: {
					return emailAddress.equals(receipient.emailAddress);
				}
					
			}
			throw new IllegalStateException("No type for receipient set");	
		}
		
		/**
		 * Hashes the same single field that equals compares, which keeps hashCode consistent with
		 * equals.
		 */
		@Override
		public int hashCode() {
			
			switch(type) {
				case USER: {		
					return user.hashCode();
				}
				case GROUP: {
					return group.hashCode();
				}
				case EMAIL_ADDRESS: {
					return emailAddress.hashCode();
				}
			}
			throw new IllegalStateException("No type for receipient set");
		}
		
	}
	/**
	 * Session user-data key under which the user's choice to show or skip the introduction step is
	 * stored.
	 */
	protected static final String SHOW_INTRO_KEY = "showCreateReportIntro";
	/**
	 * Choice lists for the schedule comboboxes, filled once in the static block below.
	 */
	protected final static List<Integer> MINUTELY_VALUES = new ArrayList<Integer>();
	protected final static List<Integer> MINUTES_OF_HOUR = new ArrayList<Integer>();
	protected final static List<Integer> HOURS_OF_DAY = new ArrayList<Integer>();
	protected final static List<StringInteger> DAYS_OF_MONTH = new ArrayList<StringInteger>();
	
	
	protected static final String ADD_EMAIL_ADDRESS_URL = "/Reporting/add-email-address.zul";
	protected static final String ADD_USERS_URL = "/Reporting/add-users.zul";
	protected static final String ADD_GROUPS_URL = "/Reporting/add-groups.zul";
	/**
	 * Orders recipients by display name, ignoring case, with null recipients first. For example
	 * "alice" sorts before "Bob" because both names are lowered before compareTo.
	 */
	public static final Comparator<ReportReceipient> RECEIPIENT_COMPARATOR = new Comparator<ReportReceipient>() {

		@Override
		public int compare(ReportReceipient rr1, ReportReceipient rr2) {
			if (rr1 == null && rr2 != null ) {
				return -1;
			}else if(rr1 != null && rr2 == null) {
				return 1;
			}else if(rr1 == null && rr2 == null) {
				return 0;
			}
			// A null display name on the first recipient sorts it first, or ties when both names
			// are null.
			if (rr1.getDisplayName() == null && rr2.getDisplayName() != null ) {
				return -1;
			}else if(rr1.getDisplayName() == null && rr2.getDisplayName()== null) {
				return 0;
			}
			
			return rr1.getDisplayName().toLowerCase().compareTo(rr2.getDisplayName().toLowerCase());
			
		}
	};

	static {
		// Derives the combobox ranges from Calendar bounds. For the Gregorian calendar MINUTE
		// spans 0 to 59, so MINUTES_OF_HOUR gets 0..59, and MINUTELY_VALUES, shifted by one, gets
		// 1..60 as interval lengths.
		Calendar calendar = Calendar.getInstance();
		
		int min = calendar.getMinimum(Calendar.MINUTE);
		int max = calendar.getMaximum(Calendar.MINUTE);
		for(Integer i=min;i<=max;i++){			
			MINUTELY_VALUES.add(Integer.valueOf(i.intValue()+1));
			MINUTES_OF_HOUR.add(i);
		}
		
		
		// HOUR_OF_DAY yields 0..23 for the start-hour choices.
		min = calendar.getMinimum(Calendar.HOUR_OF_DAY);
		max = calendar.getMaximum(Calendar.HOUR_OF_DAY);
		
		for(Integer i=min;i<=max;i++) {
			calendar.set(Calendar.HOUR_OF_DAY, i);
			HOURS_OF_DAY.add(i);
		}

		// The DAY_OF_MONTH maximum is taken across all months, which is 31 for Gregorian, so every
		// day from 1 to 31 is offered, each labelled with its own number.
		min = calendar.getMinimum(Calendar.DAY_OF_MONTH);
		max = calendar.getMaximum(Calendar.DAY_OF_MONTH);

		for(Integer i=min;i<=max;i++) {					
			DAYS_OF_MONTH.add(new StringInteger(i.toString(), i));
		}
		
		// A final localized "last" entry carries CrontabEntry.LAST_DAY_VALUE instead of a day
		// number. setDayOfMonth matches it by that integer like any other day.
		DAYS_OF_MONTH.add(new StringInteger(ELFunctions.getLabel("Labels.UI.last"), CrontabEntry.LAST_DAY_VALUE));
	
	}
	/**
	 * Step links of the wizard. Each is paired with the panel of the same stem in activate,
	 * getNextStep and getPrevStep.
	 */
	protected A nameListItem;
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
	protected Panel frequencyPanel;
	protected Panel receipientsPanel;
	protected Panel reportFiltersPanel;
	protected Panel agentsPanel;
	protected Panel taskTypesPanel;
	protected Panel taskStatesPanel;
	protected Panel taskAlertsPanel;
	protected Panel logMessageLevelsPanel;
	protected Panel reportOptionsPanel;
	
	
	
	protected Checkbox enabledCheckbox;
	protected Textbox nameTextbox;

	
	protected Combobox frequencyTypeCombobox;
	protected Row minutelyRow;
	protected Row startingMinuteRow;
	protected Row hoursOfDayRow;
	protected Row startTimeRow;
	protected Row daysOfWeekRow;
	protected Row daysOfMonthRow;
	protected Row dayOfMonthRow;
	protected Row monthsOfYearRow;
	
	/**
	 * Models behind the schedule comboboxes, built over the static lists and over the frequency
	 * types from TaskFacade.
	 */
	protected ListModelList frequencyTypesListModel = new BindingListModelList(TaskFacade.getFrequencyTypes(), false);
	protected ListModelList minutelyValuesListModel = new BindingListModelList(MINUTELY_VALUES, false);
	protected ListModelList minutesOfHourListModel = new BindingListModelList(MINUTES_OF_HOUR, false);
	protected ListModelList hoursOfDayListModel = new BindingListModelList(HOURS_OF_DAY, false);
	protected ListModelList daysOfMonthListModel = new BindingListModelList(DAYS_OF_MONTH, false);
	/**
	 * Set after the frequency panel's first activation so that its reset and listener binding run
	 * only once.
	 */
	protected Boolean frequencyLoaded = false;
	
	protected Combobox minutelyValueCombobox;
	protected Combobox startingMinuteValueCombobox;
	protected Combobox startHourCombobox;
	protected Combobox startMinuteCombobox;
	protected Combobox dayOfMonthCombobox;
	
	/**
	 * Pending schedule values. The onInitRenderLater handlers apply them to the comboboxes,
	 * because the setters can select an index only once the combobox has items.
	 */
	protected FrequencyType selectedFrequencyType = FrequencyType.NOW;
	protected Integer startHourInt = 0;
	protected Integer startMinuteInt = 0;
	protected Integer minutelyValueInt = 1;
	protected Integer startingMinuteValueInt = 0;
	protected Integer dayOfMonthInt = 1;
	
	

	
	protected Boolean receipientsLoaded = false;
	protected Grid receipientsGrid;
	protected Hbox receipientButtonHbox;
	/**
	 * Recipients chosen so far. The add handlers check contains before adding, so the list holds
	 * no two equal ReportReceipient values.
	 */
	protected ListModelList receipientsListModel = new BindingListModelList(new ArrayList<ReportReceipient>(), false);

	protected Checkbox filterByAgentCheckbox;
	protected Checkbox filterByTaskTypeCheckbox;	
	protected Checkbox filterByTaskStateCheckbox;
	protected Checkbox filterByTaskAlertCheckbox;
	protected Checkbox filterByLogMsgLevelCheckbox;
	
	/**
	 * Set by loadAvailableAgents so the available agent list is fetched only on the first visit to
	 * the agents step.
	 */
	protected Boolean agentsLoaded = false;	
	protected Combobox agentsCombobox;
	
	
	protected Grid agentsGrid;
	
	/**
	 * addSelectedAgent and onClick$removeAgentButton move an agent between these two models: it is
	 * removed from one and added to the other.
	 */
	protected ListModelList availableAgentsListModel = new BindingListModelList(new ArrayList<Agent>(), false);
	protected ListModelList selectedAgentsListModel = new BindingListModelList(new ArrayList<Agent>(), false);
	
	protected Combobox taskTypesCombobox;
	protected Grid taskTypesGrid;
	/**
	 * Available task types start as a new list of every class from TaskFacade.getTaskClasses.
	 * Selecting a class moves it to the selected model, and removing it moves it back.
	 */
	protected ListModelList availableTaskTypesListModel = new BindingListModelList(new ArrayList<Class<? extends Task>>(TaskFacade.getTaskClasses()), false);
	protected ListModelList selectedTaskTypesListModel = new BindingListModelList(new ArrayList<Class<? extends Task>>(), false);
	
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

	
	protected Checkbox sendEmptyReportsCheckbox;
	protected Checkbox includeAlertDetailsCheckbox;
	protected Textbox reportSubjectTextbox;
	protected Checkbox specifyFromAddressCheckbox;
	protected Textbox fromAddressTextbox;
	
	/**
	 * Whether the wizard opens on the introduction step. It is read from session user data in
	 * afterCompose and defaults to true.
	 */
	protected Boolean displayIntro;

	/**
	 * Summary labels. summaryNextRunTime is reloaded through the binder whenever a schedule
	 * control changes, once bindFrequencyHandlers has run.
	 */
	protected Row summaryNextRunTimeRow;
	protected Label summaryFrequencyType;
	protected Label summaryNextRunTime;

	/**
	 * Data binder over this window, created in afterCompose. activate reloads every binding when
	 * the summary step opens, and the frequency listeners reload only the next-run label.
	 */
	protected AnnotateDataBinder binder;

	
	/**
	 * Sets up the wizard after its child components are wired. It reads the intro preference,
	 * loads all bindings and opens either the introduction step or the name step.
	 */
	@Override
	public void afterCompose() {
		super.afterCompose();
		
		
		displayIntro = (Boolean)SessionUtil.getUserData(SHOW_INTRO_KEY);
		if(displayIntro == null) {
			displayIntro = true;
		}
		
		
		// The binder is created before activate so the later summary and frequency reloads can use
		// it. A WrongValueException raised during this initial load is ignored so the window still
		// opens.
		binder = new AnnotateDataBinder(this);
		try {
			binder.loadAll();
		}catch(WrongValueException ex) {

		}
		
		
		StepComponents firstStep = displayIntro ? 
				new StepComponents(introductionListItem, introductionPanel) : 
					new StepComponents(nameListItem, namePanel);
		
		activate(firstStep);		
		
	}	
	


	public Boolean getDisplayIntro() {
		return displayIntro;
	}

	public void setDisplayIntro(Boolean displayIntro) {
		this.displayIntro = displayIntro;
	}




	
	public Boolean getEnabled() {
		return enabledCheckbox.isChecked();
	}

	public String getName() {
		return (String)nameTextbox.getValue();
	}

	
	/**
	 * Returns null while no frequency type is selected, instead of failing.
	 */
	public FrequencyType getFrequencyType() {
		return frequencyTypeCombobox.getSelectedItem() != null ? (FrequencyType)frequencyTypeCombobox.getSelectedItem().getValue() : null;
	}
	
	/**
	 * Turns the selected frequency type into a CrontabEntry by delegating to the matching builder.
	 * NOW becomes an on-demand entry, and no selection gives null. Every other builder reads the
	 * selected items of its comboboxes, so those must hold a selection; resetFrequencyValues makes
	 * sure of that on the first visit to the frequency step.
	 */
	public CrontabEntry getCrontabEntry() {
		Comboitem comboitem = (Comboitem)frequencyTypeCombobox.getSelectedItem();
		if (comboitem == null) {
			return null;
		}
		FrequencyType selectedFrequencyType = (FrequencyType)comboitem.getValue();

		switch (selectedFrequencyType) {
		case NOW: {
			return (CrontabEntry) CrontabEntryBuilder.getOnDemandEntry();
		}
		case MINUTELY: {
			return getMinutelyCrontabEntry();
		}
		case HOURLY: {
			return getHourlyCrontabEntry();
		}
		case DAILY: {
			return getDailyCrontabEntry();
		}
		case WEEKLY: {
			return getWeeklyCrontabEntry();
		}
		case MONTHLY: {
			return getMonthlyCrontabEntry();
		}
		case YEARLY: {
			return getYearlyCrontabEntry();
		}
		}
		throw new IllegalStateException("No frequency type has been selected");
	}

	/**
	 * Uses the interval from minutelyValueCombobox, a value in 1..60 taken from MINUTELY_VALUES.
	 */
	protected CrontabEntry getMinutelyCrontabEntry() {
		Integer minute = (Integer) minutelyValueCombobox.getSelectedItem().getValue();
		return CrontabEntryBuilder.getMinutelyEntry(minute);
	}
	
	/**
	 * An hourly schedule uses only the starting minute, 0..59, from startingMinuteValueCombobox.
	 */
	protected CrontabEntry getHourlyCrontabEntry() {
		Integer minute = (Integer)this.startingMinuteValueCombobox.getSelectedItem().getValue();
		return CrontabEntryBuilder.getHourlyEntry(minute);
	}

	/**
	 * Combines the starting minute with each checked hour checkbox in hoursOfDayRow. Each
	 * checkbox's value string is parsed as the hour, so checked boxes with values "0" and "12"
	 * give the set {0, 12}, and the set form absorbs any repeated value.
	 */
	protected CrontabEntry getDailyCrontabEntry() {
		Integer minute = (Integer) this.startingMinuteValueCombobox.getSelectedItem().getValue();
		List<Checkbox> checkboxes = WebUtil.getChildrenByClass(hoursOfDayRow, Checkbox.class);
		Set<Integer> hours = new HashSet<Integer>();
		for(Checkbox checkbox : checkboxes) {
			if( checkbox.isChecked() ) {
				Integer value = Integer.parseInt(checkbox.getValue());
				hours.add(value);
			}
		}
		return CrontabEntryBuilder.getDailyEntry(minute, hours);
	}

	/**
	 * Weekly, monthly and yearly schedules take their time of day from startHourCombobox and
	 * startMinuteCombobox, not from the starting-minute combobox that hourly and daily schedules
	 * use.
	 */
	protected CrontabEntry getWeeklyCrontabEntry() {
		Integer minute = (Integer) this.startMinuteCombobox.getSelectedItem().getValue();
		Integer hour = (Integer) this.startHourCombobox.getSelectedItem().getValue();

		// Days of the week are the parsed values of the checked boxes in daysOfWeekRow.
		List<Checkbox> checkboxes = WebUtil.getChildrenByClass(daysOfWeekRow, Checkbox.class);
		Set<Integer> days = new HashSet<Integer>();
		for(Checkbox checkbox : checkboxes) {
			if( checkbox.isChecked() ) {
				Integer value = Integer.parseInt(checkbox.getValue());
				days.add(value);
			}
		}
		return CrontabEntryBuilder.getWeeklyEntry(minute, hour, days);
	}

	protected CrontabEntry getMonthlyCrontabEntry() {
		Integer minute = (Integer) this.startMinuteCombobox.getSelectedItem().getValue();
		Integer hour = (Integer) this.startHourCombobox.getSelectedItem().getValue();
		
		// Days of the month are the parsed values of the checked boxes in daysOfMonthRow.
		List<Checkbox> checkboxes = WebUtil.getChildrenByClass(daysOfMonthRow, Checkbox.class);
		Set<Integer> days = new HashSet<Integer>();
		for(Checkbox checkbox : checkboxes) {
			if( checkbox.isChecked() ) {
				Integer value = Integer.parseInt(checkbox.getValue().toString());
				days.add(value);
			}
		}
		
		return CrontabEntryBuilder.getMonthlyEntry(minute, hour, days);
	}

	/**
	 * A yearly schedule uses one day of the month from dayOfMonthCombobox plus the checked months
	 * in monthsOfYearRow.
	 */
	protected CrontabEntry getYearlyCrontabEntry() {
		Integer minute = (Integer) this.startMinuteCombobox.getSelectedItem().getValue();
		Integer hour = (Integer) this.startHourCombobox.getSelectedItem().getValue();
		Integer day = (Integer) this.dayOfMonthCombobox.getSelectedItem().getValue();

		List<Checkbox> checkboxes = WebUtil.getChildrenByClass(monthsOfYearRow, Checkbox.class);
		Set<Integer> months = new HashSet<Integer>();
		for(Checkbox checkbox : checkboxes) {
			if( checkbox.isChecked() ) {
				Integer value = Integer.parseInt(checkbox.getValue());
				months.add(value);
			}
		}
		
		
		return CrontabEntryBuilder.getYearlyEntry(minute, hour, day, months);
	}
	
	/**
	 * Collects the users from recipients of type USER. Together with getGroups and
	 * getEmailAddresses this splits the recipients model by type. Each of the three builds a fresh
	 * set, which is empty when no recipient matches.
	 */
	public Set<User> getUsers() {
		Set<User> users = new HashSet<User>();
		for (ReportReceipient rr : this.receipientsListModel.<ReportReceipient> getInnerList()) {
			if (rr.getType() == ReportReceipient.ReportReceipientType.USER) {
				users.add(rr.getUser());
			}
		}
		return users;
	}

	public Set<Group> getGroups() {
		Set<Group> groups = new HashSet<Group>();
		for (ReportReceipient rr : this.receipientsListModel.<ReportReceipient> getInnerList()) {
			if (rr.getType() == ReportReceipient.ReportReceipientType.GROUP) {
				groups.add(rr.getGroup());
			}
		}
		return groups;
	}

	public Set<String> getEmailAddresses() {
		Set<String> emailAddresses = new HashSet<String>();
		for (ReportReceipient rr : this.receipientsListModel.<ReportReceipient> getInnerList()) {
			if (rr.getType() == ReportReceipient.ReportReceipientType.EMAIL_ADDRESS) {
				emailAddresses.add(rr.getEmailAddress());
			}
		}
		return emailAddresses;
	}
	
	/**
	 * Returns the list inside the selected-agents model rather than a copy, so callers see later
	 * additions and removals.
	 */
	public List<Agent> getAgents() {
		return this.selectedAgentsListModel.<Agent>getInnerList();
	}
	
	public List<Class<? extends Task>> getTaskTypes() {
		return this.selectedTaskTypesListModel.<Class<? extends Task>>getInnerList();
	}
	
	/**
	 * Maps each checked state checkbox to its TaskState. With none checked the set is empty, which
	 * validateTaskStates rejects.
	 */
	public Set<TaskState> getTaskStates() {
		Set<TaskState> taskStates = new HashSet<TaskState>();
		if( queuedStateCheckbox.isChecked() ) {
			taskStates.add(TaskState.QUEUED);
		}
		if( runningStateCheckbox.isChecked() ) {
			taskStates.add(TaskState.RUNNING);
		}
		if( finishedStateCheckbox.isChecked() ) {
			taskStates.add(TaskState.FINISHED);
		}
		if( errorStateCheckbox.isChecked() ) {
			taskStates.add(TaskState.ERROR);
		}
		if( cancelledStateCheckbox.isChecked() ) {
			taskStates.add(TaskState.CANCELLED);
		}		
		if( duplicateStateCheckbox.isChecked() ) {
			taskStates.add(TaskState.DUPLICATE);
		}
		return taskStates;
	}
	/**
	 * The error, warning and info checkboxes map to the java.util.logging levels SEVERE, WARNING
	 * and INFO.
	 */
	public Set<Level> getLogMessageLevels() {
		Set<Level> msgLevels = new HashSet<Level>();
		if( errorLevelCheckbox.isChecked() ) {
			msgLevels.add(Level.SEVERE);
		}
		if( warnLevelCheckbox.isChecked() ) {
			msgLevels.add(Level.WARNING);
		}
		if( infoLevelCheckbox.isChecked() ) {
			msgLevels.add(Level.INFO);
		}
		return msgLevels;
		
	}
	
	public String getSubject() {
		return reportSubjectTextbox.getValue();
	}
	public Boolean getIncludeAlertDetails() {
		return (Boolean)includeAlertDetailsCheckbox.isChecked();
	}
	public Boolean getSendEmptyReports() {
		return (Boolean)sendEmptyReportsCheckbox.isChecked();
	}
	public Boolean getSpecifyFromAddress() {
		return (Boolean)specifyFromAddressCheckbox.isChecked();
	}
	/**
	 * Returns null when the from-address option is off, whatever the textbox holds.
	 */
	public String getFromAddress() {
		return specifyFromAddressCheckbox.isChecked() ? (String)fromAddressTextbox.getValue() : null;
	}
	
	
	public ListModel getAvailableAgentsModel() {
		return availableAgentsListModel;
	}
	
	public ListModel getSelectedAgentsModel() {
		return selectedAgentsListModel;
	}
	
	public ListModel getReceipientsModel() {
		return receipientsListModel;
	}
	
	public ListModel getFrequencyTypesModel() {
		return frequencyTypesListModel;
	}
	
	public ListModel getMinutelyValuesModel() {
		return minutelyValuesListModel;
	}
	
	public ListModel getMinutesOfHourModel() {
		return minutesOfHourListModel;
	}
	
	public ListModelList getHoursOfDayModel () {
		return hoursOfDayListModel;
	}
	
	public ListModelList getDaysOfMonthModel() {
		return daysOfMonthListModel;
	}
	
	public ListModel getAvailableTaskTypesModel() {
		return availableTaskTypesListModel;
	}
	
	public ListModel getSelectedTaskTypesModel() {
		return selectedTaskTypesListModel;
	}
	
	
	/**
	 * Fired once the combobox items have rendered, which is the first point at which the stored
	 * selection can become a selected index.
	 */
	public void onInitRenderLater$frequencyTypeCombobox(Event e) {
		
		
		setFrequencyType(selectedFrequencyType);
	}
	
	
	
	/**
	 * This handler and the other render-later handlers below each replay the pending field value
	 * into their combobox through its setter.
	 */
	public void onInitRenderLater$minutelyValueCombobox(Event e) {
		setMinutelyValue(minutelyValueInt);
	}
	
	public void onInitRenderLater$startingMinuteValueCombobox(Event e) {
		setStartingMinute(startingMinuteValueInt);
	}
	
	
	public void onInitRenderLater$startHourCombobox(Event e) {
		setStartingHour(startHourInt);
	}
	
	public void onInitRenderLater$startMinuteCombobox(Event e) {
		setStartMinute(startMinuteInt);
	}
	
	
	public void onInitRenderLater$dayOfMonthCombobox(Event e) {		
		setDayOfMonth(dayOfMonthInt);
	}
	
	
	/**
	 * Stores the type and, once the combobox has items, selects the type's position in
	 * frequencyTypesListModel, falling back to the first item for null. Row visibility is
	 * refreshed in every case so it matches the selection.
	 */
	protected void setFrequencyType(FrequencyType frequencyType) {
		this.selectedFrequencyType = frequencyType;
		if( this.frequencyTypeCombobox.getItemCount() > 0 ) {
			if( frequencyType != null ) {
				int index = frequencyTypesListModel.indexOf(frequencyType);
				this.frequencyTypeCombobox.setSelectedIndex(index);
			}else {
				this.frequencyTypeCombobox.setSelectedIndex(0);
			}
		}
		toggleFrequencyRows();
	}
	
	/**
	 * Hours map directly to indexes because HOURS_OF_DAY runs 0..23, so hour 14 selects index 14.
	 * Before the items render, only the field is updated.
	 */
	public void setStartingHour(Integer hour) {
		this.startHourInt = hour;		
		if( startHourCombobox.getItemCount() > 0 ) {
			if( hour != null ) {
				int index = hoursOfDayListModel.indexOf(hour);
				startHourCombobox.setSelectedIndex(index);
			}else {
				startHourCombobox.setSelectedIndex(0);
			}
		}
	}
	
	/**
	 * MINUTES_OF_HOUR starts at 0, so minute 30 selects index 30.
	 */
	public void setStartMinute(Integer minute) {
		this.startMinuteInt = minute;
		if( startMinuteCombobox.getItemCount() > 0 ) {
			if( minute != null ) {
				int index = minutesOfHourListModel.indexOf(minute);
				startMinuteCombobox.setSelectedIndex(index);
			}else {
				startMinuteCombobox.setSelectedIndex(0);
			}
		}
	}
	
	
	
	
	/**
	 * MINUTELY_VALUES starts at 1, so indexOf finds an interval of 5 at index 4.
	 */
	public void setMinutelyValue(Integer minute) {
		this.minutelyValueInt = minute;
		if( minutelyValueCombobox.getItemCount() > 0 ) {
			if( minute != null ) {
				int index = minutelyValuesListModel.indexOf(minute);
				minutelyValueCombobox.setSelectedIndex(index);
			}else {
				minutelyValueCombobox.setSelectedIndex(0);
			}
		}
	}
	
	/**
	 * Shares MINUTES_OF_HOUR with setStartMinute but drives the starting-minute combobox that
	 * hourly and daily schedules read.
	 */
	public void setStartingMinute(Integer minute) {
		this.startingMinuteValueInt = minute;
		if( startingMinuteValueCombobox.getItemCount() > 0 ) {
			if( minute != null ) {
				int index = minutesOfHourListModel.indexOf(minute);
				startingMinuteValueCombobox.setSelectedIndex(index);
			}else {
				startingMinuteValueCombobox.setSelectedIndex(0);
			}
		}
	}
	
	
	/**
	 * The days model holds StringInteger items, so indexOf on an Integer would not find them. The
	 * loop compares the integer parts instead, so day 31 selects index 30.
	 */
	public void setDayOfMonth(Integer day) {
		this.dayOfMonthInt = day;		
		if( dayOfMonthCombobox.getItemCount() > 0 ) {
			if( day != null ) {
				for(int i=0;i<daysOfMonthListModel.size();i++) {
					StringInteger stringInteger = (StringInteger)daysOfMonthListModel.get(i);
					if(stringInteger.getInteger() == day.intValue()) {
						dayOfMonthCombobox.setSelectedIndex(i);
						return;
					}
				}
				
				
			}else {
				dayOfMonthCombobox.setSelectedIndex(0);
			}
		}
	}
	
	
	
	

	/**
	 * Persists the intro preference as soon as the box changes. The event may arrive forwarded, so
	 * the original CheckEvent is unwrapped first. A persistence failure is printed and otherwise
	 * ignored.
	 */
	public void onCheck$showIntroCheckbox(Event event) {
		CheckEvent cEvent = event instanceof ForwardEvent ? (CheckEvent)((ForwardEvent)event).getOrigin() : (CheckEvent)event;
		try {
			SessionUtil.setUserData(SHOW_INTRO_KEY, cEvent.isChecked());
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each step link jumps straight to its panel through activate and does not validate the steps
	 * in between. submit's validate checks everything before the report is created.
	 */
	public void onClick$nameListItem(Event event) {
		activate(new StepComponents(nameListItem, namePanel));
	}
	
	public void onClick$frequencyListItem(Event event) {
		activate(new StepComponents(frequencyListItem, frequencyPanel));
	}	
	
	public void onClick$receipientsListItem(Event event) {
		activate(new StepComponents(receipientsListItem, receipientsPanel));
	}
	
	// ADD USER
	
	public void onClick$addUserButton(Event event) {
		// Opens the user picker as a child of this window and shows it highlighted over the
		// wizard.
		String uri = "/Reporting/add-users.zul";
		AddUsersWindow window = (AddUsersWindow)Executions.createComponents(uri, this, null);
		
		window.doHighlighted();
		
	}
	
	/**
	 * Takes a list of User from the event data and adds a USER recipient for each user not already
	 * present. The grid is shown only when at least one recipient is added, so it stays as it was
	 * if every user was a duplicate.
	 */
	public void onAddUsers(Event event) {
		
		List<User> users = (List<User>)event.getData();
		for(User user : users) {
			ReportReceipient rr = new ReportReceipient(user);
			if(! receipientsListModel.contains(rr)) {
				receipientsListModel.add(rr);
				receipientsGrid.setVisible(true);
			}
		}
	}
	
	// ADD GROUP
	public void onClick$addGroupButton(Event event) {
		String uri = "/Reporting/add-groups.zul";
		AddGroupsWindow window = (AddGroupsWindow)Executions.createComponents(uri, this, null);
		window.doHighlighted();
	}
	
	
	/**
	 * Works like onAddUsers for groups. A group already in the list is skipped through
	 * ReportReceipient.equals on the group.
	 */
	public void onAddGroups(Event event) {
		List<Group> groups = (List<Group>)event.getData();
		for(Group group : groups) {
			ReportReceipient rr = new ReportReceipient(group);
			if(! receipientsListModel.contains(rr)) {
				receipientsListModel.add(rr);
				receipientsGrid.setVisible(true);
			}
		}
	}
	
	// ADD EMAIL ADDRESS
	public void onClick$addEmailAddressButton(Event event) {
		String uri = "/Reporting/add-email-address.zul";
		AddEmailAddressWindow window = (AddEmailAddressWindow)Executions.createComponents(uri, this, null);
		window.doHighlighted();
	}
	
	/**
	 * Adds a single literal address and skips it if an equal EMAIL_ADDRESS recipient exists. The
	 * comparison is String.equals, so addresses that differ only in case count as distinct.
	 */
	public void onAddEmailAddress(Event event) {
		String email = (String)event.getData();
		ReportReceipient rr = new ReportReceipient(email);
		if(! receipientsListModel.contains(rr)) {
			receipientsListModel.add(rr);
			receipientsGrid.setVisible(true);
		}
	}
	
	/**
	 * Removes the recipient bound to the clicked row and hides the grid once the list is empty. A
	 * click with no bound data does nothing.
	 */
	public void onClick$removeReceipientButton(Event event) {
		ReportReceipient receipient = WebUtil.<ReportReceipient> getRowBindingData(event);
		if( receipient == null ) {
			return;
		}
		if(receipientsListModel.contains(receipient)) {
			receipientsListModel.remove(receipient);
			receipientsGrid.setVisible( ! receipientsListModel.isEmpty() );
		}
	}
	
	
	
	
	
	
	
	
	public void onClick$reportFiltersListItem(Event event) {
		activate(new StepComponents(reportFiltersListItem, reportFiltersPanel));
	}	

	public void onClick$agentsListItem(Event event) {
		activate(new StepComponents(agentsListItem, agentsPanel));
	}
	
	
	/**
	 * The add button and Enter in the agents combobox both go through addSelectedAgent.
	 */
	public void onClick$addAgentButton(Event event) {
		addSelectedAgent();
	}
	
	public void onOK$agentsCombobox(Event event) {
		addSelectedAgent();
	}
	
	/**
	 * Moves the combobox's selected agent from the available model to the selected model. The
	 * contains check keeps the selected list free of duplicates, and nothing happens when there is
	 * no selection or the value is null.
	 */
	protected void addSelectedAgent() {
		Comboitem comboitem = agentsCombobox.getSelectedItem();
		if( comboitem == null ) {
			return;
		}
		Agent agent = (Agent)comboitem.getValue();
		if( agent == null ) {
			return;
		}
		if( ! selectedAgentsListModel.contains(agent)) {
			selectedAgentsListModel.add(agent);
		}
		agentsGrid.setVisible(true);
		availableAgentsListModel.remove(agent);
	}
	
	/**
	 * Reverses addSelectedAgent. The agent goes back to the available model at most once, and the
	 * grid hides when no agents remain selected.
	 */
	public void onClick$removeAgentButton(Event event) {
		Agent agent = WebUtil.<Agent>getRowBindingData(event);
		selectedAgentsListModel.remove(agent);
		agentsGrid.setVisible(! selectedAgentsListModel.isEmpty());
		if( ! availableAgentsListModel.contains(agent)) {
			availableAgentsListModel.add(agent);
		}
		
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
	 * Makes the same move as addSelectedAgent, for task classes. Any error message shown earlier
	 * on the combobox, such as one from validateTaskTypes, is cleared first.
	 */
	protected void addSelectedTaskType() {
		taskTypesCombobox.clearErrorMessage();
		Comboitem comboitem = (Comboitem)taskTypesCombobox.getSelectedItem();
		if( comboitem == null ) {
			return;
		}
		@SuppressWarnings("unchecked")
		Class<? extends Task> taskClass = (Class<? extends Task>)comboitem.getValue();
		if( taskClass == null ) {
			return;
		}
		
		if( ! selectedTaskTypesListModel.contains(taskClass)) {
			selectedTaskTypesListModel.add(taskClass);
		}
		taskTypesGrid.setVisible(true);
		availableTaskTypesListModel.remove(taskClass);
	}
	
	/**
	 * Reverses addSelectedTaskType and hides the grid when no task types remain selected.
	 */
	public void onClick$removeTaskTypeButton(Event event) {
		@SuppressWarnings("unchecked")
		Class<? extends Task> taskClass = WebUtil.<Class<? extends Task>>getRowBindingData(event);
		selectedTaskTypesListModel.remove(taskClass);
		taskTypesGrid.setVisible(! selectedTaskTypesListModel.isEmpty());
		if( ! availableTaskTypesListModel.contains(taskClass)) {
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
	 * Row visibility follows every change of selection, not only the initial one.
	 */
	public void onSelect$frequencyTypeCombobox(Event event) {
		toggleFrequencyRows();
	}
	
	/**
	 * Shows only the rows the chosen schedule reads. MINUTELY shows the interval, HOURLY the
	 * starting minute, DAILY the starting minute and hours, WEEKLY the start time and weekdays,
	 * MONTHLY the start time and days of the month, and YEARLY the start time, one day and the
	 * months. NOW hides all rows. These match the controls read by the crontab builders and
	 * checked by validateFrequencyValues.
	 */
	protected void toggleFrequencyRows() {
		Comboitem listitem = (Comboitem)frequencyTypeCombobox.getSelectedItem();
		if( listitem == null || listitem.getValue() == null ) {
			return;
		}
		final FrequencyType type = (FrequencyType)listitem.getValue();
		switch(type) {
			case NOW: {
				minutelyRow.setVisible(false);
				startingMinuteRow.setVisible(false);
				hoursOfDayRow.setVisible(false);		
				startTimeRow.setVisible(false);
				daysOfWeekRow.setVisible(false);
				daysOfMonthRow.setVisible(false);
				dayOfMonthRow.setVisible(false);
				monthsOfYearRow.setVisible(false);
			}break;
			case MINUTELY: {
				minutelyRow.setVisible(true);
				startingMinuteRow.setVisible(false);
				hoursOfDayRow.setVisible(false);		
				startTimeRow.setVisible(false);
				daysOfWeekRow.setVisible(false);
				daysOfMonthRow.setVisible(false);
				dayOfMonthRow.setVisible(false);
				monthsOfYearRow.setVisible(false);
			}break;
			case HOURLY: {
				minutelyRow.setVisible(false);
				startingMinuteRow.setVisible(true);
				hoursOfDayRow.setVisible(false);		
				startTimeRow.setVisible(false);
				daysOfWeekRow.setVisible(false);
				daysOfMonthRow.setVisible(false);
				dayOfMonthRow.setVisible(false);
				monthsOfYearRow.setVisible(false);
			}break;
			case DAILY: {
				minutelyRow.setVisible(false);
				startingMinuteRow.setVisible(true);
				hoursOfDayRow.setVisible(true);		
				startTimeRow.setVisible(false);
				daysOfWeekRow.setVisible(false);
				daysOfMonthRow.setVisible(false);
				dayOfMonthRow.setVisible(false);
				monthsOfYearRow.setVisible(false);
			}break;
			case WEEKLY: {
				minutelyRow.setVisible(false);
				startingMinuteRow.setVisible(false);
				hoursOfDayRow.setVisible(false);		
				startTimeRow.setVisible(true);
				daysOfWeekRow.setVisible(true);
				daysOfMonthRow.setVisible(false);
				dayOfMonthRow.setVisible(false);
				monthsOfYearRow.setVisible(false);
			}break;
			case MONTHLY: {
				minutelyRow.setVisible(false);
				startingMinuteRow.setVisible(false);
				hoursOfDayRow.setVisible(false);		
				startTimeRow.setVisible(true);
				daysOfWeekRow.setVisible(false);
				daysOfMonthRow.setVisible(true);
				dayOfMonthRow.setVisible(false);
				monthsOfYearRow.setVisible(false);
			}break;
			case YEARLY: {
				minutelyRow.setVisible(false);
				startingMinuteRow.setVisible(false);
				hoursOfDayRow.setVisible(false);		
				startTimeRow.setVisible(true);
				daysOfWeekRow.setVisible(false);
				daysOfMonthRow.setVisible(false);
				dayOfMonthRow.setVisible(true);
				monthsOfYearRow.setVisible(true);
			}break;
		}
		
	}
	
	/**
	 * Selects the first entry of every schedule combobox, which replaces any pending values set
	 * through the setters, then refreshes the rows to match the first frequency type.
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
	 * Adds lazy per-panel setup to the base activation. The frequency panel is reset and given
	 * listeners only on its first visit, and the agent list is fetched only on its first visit.
	 * The summary is reloaded from the binder on every visit so it reflects the latest input.
	 */
	@Override
	protected void activate(A listItem, Panel panel) {
		super.activate(listItem, panel);
		if( panel.equals(frequencyPanel) ) {
			if( ! frequencyLoaded ) {
				resetFrequencyValues();
				bindFrequencyHandlers();
				frequencyLoaded = true;
			}
		}else if(panel.equals(agentsPanel)) {
			if( ! agentsLoaded ) {
				loadAvailableAgents();
			}
		}else if( panel.equals(summaryPanel)) {
			binder.loadAll();
		}
	}
	

	/**
	 * Validates the active step before choosing the next one, so a validation exception propagates
	 * out before any step is returned. After the filters step, the next panel is the first checked
	 * filter in the order agents, task types, task states, task alerts, log levels, followed by
	 * report options. For example, with only task states and log levels checked, the filters step
	 * leads to task states, then log levels, then options.
	 */
	@Override
	protected StepComponents getNextStep() {
		Panel active = getActivePanel();
		if( introductionPanel.equals(active) ) {
			return new StepComponents(nameListItem, namePanel);
		}else if( namePanel.equals(active) ) {
			validateNamePanel();
			return new StepComponents(frequencyListItem, frequencyPanel);
		}else if( frequencyPanel.equals(active) ) {
			validateFrequency();
			return new StepComponents(receipientsListItem, receipientsPanel);
		}else if( receipientsPanel.equals(active)) {
			validateReceipients();
			return new StepComponents(reportFiltersListItem, reportFiltersPanel);
		}else if( reportFiltersPanel.equals(active) ) {
			if( filterByAgentCheckbox.isChecked() ) {
				return new StepComponents(agentsListItem, agentsPanel);
			}else if( filterByTaskTypeCheckbox.isChecked() ) {
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			}else if( filterByTaskStateCheckbox.isChecked() ) {
				return new StepComponents(taskStatesListItem, taskStatesPanel);
			}else if( filterByTaskAlertCheckbox.isChecked() ) {
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);				
			}else if( filterByLogMsgLevelCheckbox.isChecked() ) {
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			}else {
				return new StepComponents(reportOptionsListItem, reportOptionsPanel);
			}
		}else if( agentsPanel.equals(active) ) {
			validateAgents();
			if( filterByTaskTypeCheckbox.isChecked() ) {
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			}else if( filterByTaskStateCheckbox.isChecked() ) {
				return new StepComponents(taskStatesListItem, taskStatesPanel);
			}else if( filterByTaskAlertCheckbox.isChecked() ) {
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);				
			}else if( filterByLogMsgLevelCheckbox.isChecked() ) {
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			}else {
				return new StepComponents(reportOptionsListItem, reportOptionsPanel);
			}
		}else if( taskTypesPanel.equals(active) ) {
			validateTaskTypes();
			if( filterByTaskStateCheckbox.isChecked() ) {
				return new StepComponents(taskStatesListItem, taskStatesPanel);
			}else if( filterByTaskAlertCheckbox.isChecked() ) {
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);				
			}else if( filterByLogMsgLevelCheckbox.isChecked() ) {
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			}else {
				return new StepComponents(reportOptionsListItem, reportOptionsPanel);
			}
		}else if( taskStatesPanel.equals(active) ) {
			validateTaskStates();
			if( filterByTaskAlertCheckbox.isChecked() ) {
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);				
			}else if( filterByLogMsgLevelCheckbox.isChecked() ) {
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			}else {
				return new StepComponents(reportOptionsListItem, reportOptionsPanel);
			}
		}else if( taskAlertsPanel.equals(active) ) {
			validateTaskAlerts();
			if( filterByLogMsgLevelCheckbox.isChecked() ) {
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			}else {
				return new StepComponents(reportOptionsListItem, reportOptionsPanel);
			}
		}else if( logMessageLevelsPanel.equals(active) ) {
			validateLogMessageLevels();
			return new StepComponents(reportOptionsListItem, reportOptionsPanel);
			
		}else if( reportOptionsPanel.equals(active) ) {
			validateReportOptions();
			return new StepComponents(summaryListItem, summaryPanel);
		}
		// Returns null for the summary step or any unknown panel, since no step follows them.
		return null;
	}



	/**
	 * Walks the same filter order backwards, landing on the nearest checked filter before the
	 * active one, or on the filters step if none is checked. Going back never validates. From the
	 * summary it always returns to report options.
	 */
	@Override
	protected StepComponents getPrevStep() {
		Panel active = getActivePanel();
		if( namePanel.equals(active) ) {
			return new StepComponents(introductionListItem, introductionPanel);
		}else if( frequencyPanel.equals(active) ) {
			return new StepComponents(nameListItem, namePanel);
		}else if( receipientsPanel.equals(active) ) {
			return new StepComponents(frequencyListItem, frequencyPanel);
		}else if( reportFiltersPanel.equals(active) ) {
			return new StepComponents(receipientsListItem, receipientsPanel);
		}else if( agentsPanel.equals(active)) {
			return new StepComponents(reportFiltersListItem, reportFiltersPanel);
		}else if( taskTypesPanel.equals(active) ) {
			if( filterByAgentCheckbox.isChecked() ) {
				return new StepComponents(agentsListItem, agentsPanel);
			}else {
				return new StepComponents(reportFiltersListItem, reportFiltersPanel);
			}
		}else if( taskStatesPanel.equals(active) ) {
			if( filterByTaskTypeCheckbox.isChecked() ) {
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			}else if( filterByAgentCheckbox.isChecked() ) {
				return new StepComponents(agentsListItem, agentsPanel);
			}else {
				return new StepComponents(reportFiltersListItem, reportFiltersPanel);
			}
		}else if( taskAlertsPanel.equals(active) ) {
			if( filterByTaskStateCheckbox.isChecked() ) {
				return new StepComponents(taskStatesListItem, taskStatesPanel);
			}else if( filterByTaskTypeCheckbox.isChecked() ) {
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			}else if( filterByAgentCheckbox.isChecked() ) {
				return new StepComponents(agentsListItem, agentsPanel);
			}else {
				return new StepComponents(reportFiltersListItem, reportFiltersPanel);
			}
		}else if( logMessageLevelsPanel.equals(active) ) {
			if( filterByTaskAlertCheckbox.isChecked() ) {
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);
			}else if( filterByTaskTypeCheckbox.isChecked() ) {
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			}else if( filterByAgentCheckbox.isChecked() ) {
				return new StepComponents(agentsListItem, agentsPanel);
			}else {
				return new StepComponents(reportFiltersListItem, reportFiltersPanel);
			}
		}else if( reportOptionsPanel.equals(active) ) {
			if( filterByLogMsgLevelCheckbox.isChecked() ) {
				return new StepComponents(logMessageLevelsListItem, logMessageLevelsPanel);
			}else if( filterByTaskAlertCheckbox.isChecked() ) {
				return new StepComponents(taskAlertsListItem, taskAlertsPanel);
			}else if( filterByTaskTypeCheckbox.isChecked() ) {
				return new StepComponents(taskTypesListItem, taskTypesPanel);
			}else if( filterByAgentCheckbox.isChecked() ) {
				return new StepComponents(agentsListItem, agentsPanel);
			}else {
				return new StepComponents(reportFiltersListItem, reportFiltersPanel);
			}
		}else if( summaryPanel.equals(active) ) {

			return new StepComponents(reportOptionsListItem, reportOptionsPanel);
		}
		return null;
	}
	
	
	/**
	 * Validates every step first, so an error opens the offending panel instead of submitting. The
	 * report info is built now and passed as data of the echoed onCreateReport event. ZK delivers
	 * that event in a later request, so the client can show the busy message before the event is
	 * handled.
	 */
	@Override
	protected void submit() {
		validate();
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.creating-report", getName()));
		Events.echoEvent("onCreateReport", this, getReportInfo());
	}
	
	/**
	 * Builds the report description from the controls. Each enabled filter adds one
	 * QueryParameter, keyed and named after the field it filters, with an IN match on a
	 * collection. The task-alert filter instead uses an EQUAL match that is true when tasks with
	 * alerts are included and false when they are excluded. All filters go into a single
	 * data-table spec over TaskExecutionContext.
	 */
	protected EmailReportInfo getReportInfo() {
		
		Map<String, QueryParameter<?>> parameters = new HashMap<String, QueryParameter<?>>();
		if( filterByAgentCheckbox.isChecked() ) {
			// The selected agents and task types are passed as the models' own inner lists.
			QueryParameter<Collection<Agent>> param = new QueryParameter<Collection<Agent>>("agent", "agent", selectedAgentsListModel.getInnerList(), QueryComparisonOperator.IN);
			parameters.put("agent", param);
		}
		if( filterByTaskTypeCheckbox.isChecked() ) {
			QueryParameter<Collection<Class<? extends Task>>> param = new QueryParameter<Collection<Class<? extends Task>>>("taskClass", "taskClass", (Collection<Class<? extends Task>>) selectedTaskTypesListModel.getInnerList(), QueryComparisonOperator.IN);
			parameters.put("taskClass", param);
			
		}
		if( filterByTaskStateCheckbox.isChecked() ) {
			QueryParameter<Collection<TaskState>> param = new QueryParameter<Collection<TaskState>>("state", "state", getTaskStates(), QueryComparisonOperator.IN);
			parameters.put("state", param);	
		}
		if( filterByTaskAlertCheckbox.isChecked() ) {
			QueryParameter<Boolean> param = new QueryParameter<Boolean>("taskAlert", "taskAlert", Boolean.valueOf(includeTasksWithAlertRadio.isChecked()), QueryComparisonOperator.EQUAL);
			parameters.put("taskAlert", param);
		}
		if( filterByLogMsgLevelCheckbox.isChecked() ) {
			QueryParameter<Collection<Level>> param = new QueryParameter<Collection<Level>>("logMessageLevels", "logMessageLevels", getLogMessageLevels(), QueryComparisonOperator.IN);
			parameters.put("logMessageLevels", param);
		}
		// The alert-details option is written only when checked. An unchecked box leaves the key
		// absent rather than storing "false".
		Map<String,String> extendedOptions = new HashMap<String, String>();
		if( includeAlertDetailsCheckbox.isChecked() ) {
			extendedOptions.put("includeAlertDetails", "true");
		}
		
		EmailReportingDataTableSpec dtSpec = new EmailReportingDataTableSpec();
		dtSpec.setDataTableClass(TaskExecutionContext.class);
		dtSpec.setParameters(parameters);
		dtSpec.setExtendedOptions(extendedOptions);
		List<EmailReportingDataTableSpec> specs = new ArrayList<EmailReportingDataTableSpec>();
		specs.add(dtSpec);
		
		EmailReportInfo reportInfo = new EmailReportInfo();		
		reportInfo.setEnabled(enabledCheckbox.isChecked());
		reportInfo.setName(nameTextbox.getValue());
		reportInfo.setSubject(reportSubjectTextbox.getValue());
		// getCrontabEntry reads the schedule controls at this point, so they must hold selections.
		reportInfo.setCrontabEntry(getCrontabEntry());
		reportInfo.setFrequencyType(getFrequencyType());
		reportInfo.setEmailAddresses(getEmailAddresses());
		reportInfo.setUsers(getUsers());
		reportInfo.setGroups(getGroups());		
		reportInfo.setDataTableSpecs(specs);
		
		// Without the option the from address stays unset, whatever the textbox holds.
		if( specifyFromAddressCheckbox.isChecked() ) {
			reportInfo.setFromAddress(fromAddressTextbox.getValue());
		}
		reportInfo.setSendIfEmpty(sendEmptyReportsCheckbox.isChecked());
		return reportInfo;
	}

	/**
	 * Checks the steps in wizard order and stops at the first failure, activating that step's
	 * panel before rethrowing so the error is visible. Filter steps are checked only when their
	 * filter is enabled, and the task-alert filter has nothing to check.
	 */
	@Override
	protected void validate() throws WrongValuesException {
		try {
			validateNamePanel();
		}catch(WrongValuesException ex) {
			activate(nameListItem, namePanel);
			throw ex;
		}
		
		try {
			validateFrequency();
		}catch(WrongValuesException ex) {
			activate(frequencyListItem, frequencyPanel);
			throw ex;
		}	
		
		try {
			validateReceipients();
		}catch(WrongValueException ex) {
			activate(receipientsListItem, receipientsPanel);
			throw ex;
		}
		
		if(filterByAgentCheckbox.isChecked()) {
			try {
				validateAgents();
			}catch(WrongValueException ex) {
				activate(agentsListItem, agentsPanel);
				throw ex;
			}
		}
		if( filterByTaskTypeCheckbox.isChecked() ) {
			try {
				validateTaskTypes();
			}catch(WrongValueException ex) {
				activate(taskTypesListItem, taskTypesPanel);
				throw ex;
			}
		}
		if(filterByTaskStateCheckbox.isChecked()) {
			try {
				validateTaskStates();
			}catch(WrongValueException ex) {
				activate(taskStatesListItem, taskStatesPanel);
				throw ex;
			}
		}
		if(filterByTaskAlertCheckbox.isChecked()) {
			
		}
		if(filterByLogMsgLevelCheckbox.isChecked()) {
			try {
				validateLogMessageLevels();
			}catch(WrongValueException ex) {
				activate(logMessageLevelsListItem, logMessageLevelsPanel);
				throw ex;
			}
		}
		
		
		
		
		
		try {
			validateReportOptions();
		}catch(WrongValuesException ex) {
			activate(reportOptionsListItem, reportOptionsPanel);
			throw ex;
		}
		
	}	
	
	/**
	 * Runs both checks before throwing, so errors on the name and the subject are reported
	 * together in one WrongValuesException.
	 */
	protected void validateNamePanel() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();		
		try {
			validateName();
		}catch(WrongValueException ex) {
			exs.add(ex);
		}
		try {
			validateSubject();
		}catch(WrongValueException ex) {
			exs.add(ex);
		}
		if( ! exs.isEmpty() ) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
		}
	}
	
	// Reading the value runs the textbox constraint, which throws on invalid input
	protected void validateName() {
		try {
			nameTextbox.getValue();
		}catch(WrongValueException ex) {
			throw ex;
		}
	}
	
	/**
	 * Uses the same constraint-triggering read as validateName, applied to the subject textbox.
	 */
	protected void validateSubject() {
		try {
			reportSubjectTextbox.getValue();
		}catch(WrongValueException ex) {
			throw ex;
		}
	}
	
	
	/**
	 * Collects the type check and the row check into one WrongValuesException, in the same way as
	 * validateNamePanel.
	 */
	protected void validateFrequency() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			validateFrequencyType();
		}catch(WrongValueException ex) {
			exs.add(ex);
		}
		try {
			validateFrequencyValues();
		}catch(WrongValueException ex) {
			exs.add(ex);
		}
		if( ! exs.isEmpty() ) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
		}
	}
	
	/**
	 * Rejects both an empty selection and an item without a value, with the same message on the
	 * combobox.
	 */
	protected void validateFrequencyType() {
		Comboitem comboitem = frequencyTypeCombobox.getSelectedItem();
		if( comboitem == null ) {
			throw new WrongValueException(frequencyTypeCombobox, ELFunctions.getMessage("Messages.UI.you-must-choose-a-frequency-type"));
		}
		FrequencyType value = (FrequencyType)comboitem.getValue();
		if( value == null ) {
			throw new WrongValueException(frequencyTypeCombobox, ELFunctions.getMessage("Messages.UI.you-must-choose-a-frequency-type"));			
		}		
	}
	
	/**
	 * Requires at least one checked box in the row the chosen schedule reads: hours for DAILY,
	 * weekdays for WEEKLY, days for MONTHLY and months for YEARLY. Other types return without a
	 * check, and so does a missing type, which validateFrequencyType already reports.
	 */
	protected void validateFrequencyValues() {
		Comboitem selectedItem = frequencyTypeCombobox.getSelectedItem();
		if( selectedItem == null ) {
			return;
		}
		FrequencyType type = (FrequencyType) selectedItem.getValue();
		if( type == null ) {
			return;
		}
		String errorMsgKey = null;
		Component row = null;
		switch(type) {
			case DAILY: {
				errorMsgKey = "Messages.UI.you-must-choose-at-least-one-hour-of-the-day";
				row = hoursOfDayRow;
			}break;
			case WEEKLY: {
				errorMsgKey = "Messages.UI.you-must-choose-at-least-one-day-of-the-week";
				row = daysOfWeekRow;
			}break;
			case MONTHLY: {
				errorMsgKey = "Messages.UI.you-must-choose-at-least-one-day-of-the-month";
				row = daysOfMonthRow;
			}break;
			case YEARLY:{
				errorMsgKey = "Messages.UI.you-must-choose-at-least-one-month-of-the-year";
				row = monthsOfYearRow;
			}
		}
		
		if( row == null ) {
			return;
		}
		
		// Only whether the resulting list is empty matters; the parsed values are not kept.
		List<Checkbox> checkboxes = WebUtil.getChildrenByClass(row, Checkbox.class);
		List<Integer> values = new ArrayList<Integer>();
		
		for(Checkbox checkbox : checkboxes) {
			if( checkbox.isChecked() ) {				
				values.add(Integer.parseInt(checkbox.getValue().toString()));
			}
		}
		
		if( values.isEmpty() ) {
			throw new WrongValueException(row, ELFunctions.getMessage(errorMsgKey));
		}
	}
	
	/**
	 * The error is attached to the box holding the buttons that add recipients.
	 */
	protected void validateReceipients() {
		if( this.receipientsListModel.isEmpty() ) {
			throw new WrongValueException(receipientButtonHbox, ELFunctions.getMessage("Messages.UI.you-must-specify-at-least-one-receipient"));
		}
	}
	
	protected void validateAgents() {
		if( selectedAgentsListModel.isEmpty() ) {
			throw new WrongValueException(agentsCombobox, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-agent"));			
		}
	}
	
	protected void validateTaskTypes() {
		if( selectedTaskTypesListModel.isEmpty() ) {
			throw new WrongValueException(taskTypesCombobox, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-task-type"));
		}		
	}
	
	protected void validateTaskStates() {
		if( getTaskStates().isEmpty() ) {
			throw new WrongValueException(taskStatesVbox, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-task-state"));
		}		
	}
	
	/**
	 * Has no rule to enforce. getReportInfo reads the include or exclude radio in either state.
	 */
	protected void validateTaskAlerts() {
		
	}
	
	protected void validateLogMessageLevels() {
		if( getLogMessageLevels().isEmpty() ) {
			throw new WrongValueException(logMsgLevelVbox, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-message-level"));
		}		
	}
	
	/**
	 * The from address is checked only when the option is on, and reading the textbox triggers its
	 * constraint as in validateName.
	 */
	protected void validateReportOptions() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		if(specifyFromAddressCheckbox.isChecked()) {
			try {
				fromAddressTextbox.getValue();
			}catch(WrongValueException ex) {
				exs.add(ex);
			}
		}
		
		
		if( ! exs.isEmpty() ) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
		}
		
		
	}

	/**
	 * Superusers get every agent from the entity manager, and other users get only their allowed
	 * agents. This runs only on the first visit to the agents step, so it does not redo the list
	 * after agents have been moved to the selected model.
	 */
	protected void loadAvailableAgents() {
		availableAgentsListModel.clear();
		availableAgentsListModel.addAll(SessionUtil.isSuperUser() ? EntityManagerFacade.findAll(Agent.class) : SessionUtil.getAllowedAgents());
		agentsLoaded = true;
	}
	
	/**
	 * Registers listeners that reload the next-run-time summary label whenever a schedule checkbox
	 * is toggled or a schedule combobox changes or gets a new selection. activate calls it only
	 * once, behind the frequencyLoaded guard, because each call would add another full set of
	 * listeners.
	 */
	protected void bindFrequencyHandlers() {
		
		List<Component> checkboxes = new ArrayList<Component>();
		checkboxes.addAll(WebUtil.getChildrenByClass(hoursOfDayRow, Checkbox.class));
		checkboxes.addAll(WebUtil.getChildrenByClass(daysOfWeekRow, Checkbox.class));
		checkboxes.addAll(WebUtil.getChildrenByClass(daysOfMonthRow, Checkbox.class));
		checkboxes.addAll(WebUtil.getChildrenByClass(monthsOfYearRow, Checkbox.class));
		
		for(Component checkbox : checkboxes) {
			checkbox.addEventListener("onCheck", new EventListener(){

				@Override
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
			combobox.addEventListener("onChange", new EventListener(){

				@Override
				public void onEvent(Event event) throws Exception {
					binder.loadComponent(summaryNextRunTime);
				}
				
			});
			
			combobox.addEventListener("onSelect", new EventListener(){

				@Override
				public void onEvent(Event event) throws Exception {
					binder.loadComponent(summaryNextRunTime);
				}
				
			});
		}
		
		
		
		
		
	}

}
