/*
 * Drives a ZK wizard that builds an email report from its intro, name, frequency, recipients,
 * options and summary steps, and on submit posts the result as an EmailReportInfo. getNextStep and
 * getPrevStep give the step order, and each forward move first runs that step's validation, so a
 * failing step keeps the user in place. The frequency step keeps its chosen values in fields and
 * reselects them once the comboboxes have rendered their items, and getCrontabEntry turns the
 * visible selections into a schedule. Recipients live in one ListModelList whose per-row view and
 * receive flags are split into the view and recipient sets of the report.
 */
package com.dalralin.control.web.reporting;

import com.dalralin.control.dao.FrequencyType;
import com.dalralin.control.dao.hibernate.entity.CrontabEntry;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.EmailReportInfo;
import com.dalralin.control.task.CrontabEntryBuilder;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.FrequencyUtil;
import com.dalralin.control.web.FrequencyUtil.StringInteger;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.AbstractWizardWindow;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;

/**
 * Wizard that collects the name, schedule, recipients and options of an email report: intro, name,
 * frequency, recipients, options and summary. On submit it echoes "onCreateReport" to itself (the
 * page forwards it to the reporting Controller) with an EmailReportInfo. Users and groups among the
 * recipients may view the report, receive it by email, or both.
 */
public class CreateReportWindow extends AbstractWizardWindow {
	static final long serialVersionUID = 1L;

	/**
	 * Key of the per-user session value, stored as "true" or "false", that
	 * onCheck$showIntroCheckbox writes and afterCompose reads to pick the first step.
	 */
	protected static final String SHOW_INTRO_KEY = "showCreateReportIntro";
	/**
	 * Pages created as child dialogs by the add buttons; each root is cast to its window type, so
	 * each page must have that type at its root.
	 */
	protected static final String ADD_EMAIL_ADDRESS_URL = "/Reporting/add-email-address.zul";
	protected static final String ADD_USERS_URL = "/Reporting/add-users.zul";
	protected static final String ADD_GROUPS_URL = "/Reporting/add-groups.zul";

	/**
	 * One row of the recipients grid: a user, a group or a plain email address (type tells which).
	 * Two rows are equal when they are of one type and hold equal users, groups or addresses; the
	 * permission flags take no part.
	 */
	public static class ReportReceipient {
		/**
		 * Tells which one of user, group or emailAddress holds the row's value; the constructors
		 * leave the other two null.
		 */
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
		 * Both flags start false; addReceipient sets them for a new row and setPermission changes
		 * them from the grid's checkboxes.
		 */
		protected boolean canView = false;
		protected boolean canReceive = false;

		public ReportReceipient(User user) {
			this.user = user;
			this.type = ReportReceipientType.USER;
		}

		public ReportReceipient(Group group) {
			this.group = group;
			this.type = ReportReceipientType.GROUP;
		}

		public ReportReceipient(String emailAddress) {
			this.emailAddress = emailAddress;
			this.type = ReportReceipientType.EMAIL_ADDRESS;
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

		public ReportReceipientType getType() {
			return type;
		}

		public boolean getCanView() {
			return canView;
		}

		public void setCanView(boolean canView) {
			this.canView = canView;
		}

		public boolean getCanReceive() {
			return canReceive;
		}

		public void setCanReceiveReport(boolean canReceive) {
			this.canReceive = canReceive;
		}

		/** The user name, group name or address; "" for a missing user or group. */
		public String getDisplayName() {
			// An EMAIL_ADDRESS row falls to the default branch and returns its address as given.
			switch (type) {
			case USER:
				return user == null ? "" : user.getUsername();
			case GROUP:
				return group == null ? "" : group.getName();
			default:
				return emailAddress;
			}
		}

		/**
		 * The address mail goes to; for a group, the addresses of its users that have one, joined
		 * with "; ".
		 */
		public String getDisplayAddress() {
			switch (type) {
			case USER:
				return user == null ? "" : user.getEmailAddress();
			case GROUP: {
				// A group with no user set yields "" instead of failing.
				if (group == null || group.getUsers() == null) {
					return "";
				}
				StringBuilder builder = new StringBuilder();
				for (User member : group.getUsers()) {
					// Members without an address are skipped, so users "a@x", no address, "b@y"
					// give "a@x; b@y" with no empty entry.
					if (member.getEmailAddress() != null && !member.getEmailAddress().equals("")) {
						if (builder.length() > 0) {
							builder.append("; ");
						}
						builder.append(member.getEmailAddress());
					}
				}
				return builder.toString();
			}
			default:
				return emailAddress;
			}
		}

		/**
		 * The one field that identifies a row of its type; equals and hashCode both use it, so
		 * list lookups match rows by value and ignore the flags.
		 */
		private Object key() {
			switch (type) {
			case USER:
				return user;
			case GROUP:
				return group;
			default:
				return emailAddress;
			}
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof ReportReceipient)) {
				return false;
			}
			ReportReceipient other = (ReportReceipient) obj;
			// Types are compared first, so a user and an address row never match even if their
			// keys were equal.
			if (type != other.type) {
				return false;
			}
			Object key = key();
			// Two rows of one type whose keys are both null count as equal.
			return key == null ? other.key() == null : key.equals(other.key());
		}

		@Override
		public int hashCode() {
			Object key = key();
			// Mixes the type in so that hashing agrees with equals, which also compares the type.
			return type.hashCode() * 31 + (key == null ? 0 : key.hashCode());
		}
	}

	/**
	 * By display name ignoring case; null rows and null names first.
	 */
	public static final Comparator<ReportReceipient> RECEIPIENT_COMPARATOR = new Comparator<ReportReceipient>() {
		public int compare(ReportReceipient rr1, ReportReceipient rr2) {
			if (rr1 == null || rr2 == null) {
				// A null row sorts before any row: (null, x) gives -1, (x, null) gives 1, (null,
				// null) gives 0.
				return rr1 == rr2 ? 0 : (rr1 == null ? -1 : 1);
			}
			String n1 = rr1.getDisplayName();
			String n2 = rr2.getDisplayName();
			if (n1 == null || n2 == null) {
				return n1 == n2 ? 0 : (n1 == null ? -1 : 1);
			}
			// Lower-casing both names puts "alice" before "Bob", whereas a plain compareTo would
			// put "Bob" first because uppercase letters order before lowercase ones.
			return n1.toLowerCase().compareTo(n2.toLowerCase());
		}
	};

	/**
	 * Each list item pairs with the panel below it in activate, getNextStep, getPrevStep and
	 * validate.
	 */
	protected A nameListItem;
	protected A frequencyListItem;
	protected A receipientsListItem;
	protected A reportOptionsListItem;

	protected Panel namePanel;
	protected Panel frequencyPanel;
	protected Panel receipientsPanel;
	protected Panel reportOptionsPanel;

	protected Checkbox enabledCheckbox;
	protected Textbox nameTextbox;
	protected Textbox reportSubjectTextbox;

	protected Combobox frequencyTypeCombobox;
	/**
	 * Rows that toggleFrequencyRows shows or hides; the checkbox rows are also read by
	 * checkedValues, so each checkbox value there must parse as an integer.
	 */
	protected Row minutelyRow;
	protected Row startingMinuteRow;
	protected Row hoursOfDayRow;
	protected Row startTimeRow;
	protected Row daysOfWeekRow;
	protected Row daysOfMonthRow;
	protected Row dayOfMonthRow;
	protected Row monthsOfYearRow;

	protected Combobox minutelyValueCombobox;
	protected Combobox startingMinuteValueCombobox;
	protected Combobox startHourCombobox;
	protected Combobox startMinuteCombobox;
	protected Combobox dayOfMonthCombobox;

	/**
	 * select uses an index into these models as the combobox item index, so each combobox's items
	 * must come from its model in the same order.
	 */
	protected ListModelList<FrequencyType> frequencyTypesListModel = new ListModelList<FrequencyType>(FrequencyUtil.getFrequencyTypes());
	protected ListModelList<Integer> minutelyValuesListModel = new ListModelList<Integer>(FrequencyUtil.getMinutelyValues());
	protected ListModelList<Integer> minutesOfHourListModel = new ListModelList<Integer>(FrequencyUtil.getMinutesOfHour());
	protected ListModelList<Integer> hoursOfDayListModel = new ListModelList<Integer>(FrequencyUtil.getHoursOfDay());
	protected ListModelList<StringInteger> daysOfMonthListModel = new ListModelList<StringInteger>(FrequencyUtil.getDaysOfMonth());

	/** Set once the frequency step has been set up (its values reset and its listeners bound). */
	protected Boolean frequencyLoaded = false;

	/**
	 * The values the comboboxes show once their items are rendered (see the onInitRenderLater
	 * handlers): on demand, 00:00, the first minutely interval, minute 0, day 1.
	 */
	protected FrequencyType selectedFrequencyType = FrequencyType.NOW;
	/**
	 * Kept values for the time comboboxes; null would select the first item.
	 */
	protected Integer startHourInt = 0;
	protected Integer startMinuteInt = 0;
	/**
	 * Null makes setMinutelyValue select index 0, the first minutely interval.
	 */
	protected Integer minutelyValueInt = null;
	protected Integer startingMinuteValueInt = 0;
	protected Integer dayOfMonthInt = 1;

	protected Grid receipientsGrid;
	protected Hbox receipientButtonHbox;
	/**
	 * The only store of recipients; contains, indexOf and remove match rows through
	 * ReportReceipient.equals, so one user, group or address appears at most once.
	 */
	protected ListModelList<ReportReceipient> receipientsListModel = new ListModelList<ReportReceipient>();

	protected Checkbox sendOnlyWhenNotOkCheckbox;
	protected Checkbox sendIndividualEmailsCheckbox;
	protected Checkbox specifyFromAddressCheckbox;
	protected Textbox fromAddressTextbox;

	/**
	 * True until afterCompose reads the stored session choice.
	 */
	protected Boolean displayIntro = Boolean.TRUE;
	protected Label summaryNextRunTime;
	/**
	 * Created in afterCompose; activate and the frequency reload listener use it, so neither may
	 * run before afterCompose.
	 */
	protected AnnotateDataBinder binder;

	/** The user the report belongs to; the current user unless set. */
	protected User reportOwner;

	@Override
	public void afterCompose() {
		// The superclass runs first, ahead of the binder and the first activate here.
		super.afterCompose();
		String stored = SessionUtil.getUserData(SHOW_INTRO_KEY);
		// No stored value shows the intro; any stored text other than "true" (case ignored) hides
		// it.
		displayIntro = stored == null ? Boolean.TRUE : Boolean.valueOf(stored);
		// A caller may set the owner before composition ends; only an unset owner falls back to
		// the session user.
		if (reportOwner == null) {
			reportOwner = SessionUtil.getCurrentUser();
		}
		binder = new AnnotateDataBinder(this);
		// The first load can reject a value before the form is filled in; that is swallowed here.
		try {
			binder.loadAll();
		} catch (WrongValueException ex) {
			// A value the first load rejects does not keep the wizard from opening.
		}
		// With the intro turned off the wizard opens directly on the name step.
		activate(displayIntro ? new StepComponents(introductionListItem, introductionPanel)
				: new StepComponents(nameListItem, namePanel));
	}

	public Boolean getDisplayIntro() {
		return displayIntro;
	}

	public void setDisplayIntro(Boolean displayIntro) {
		this.displayIntro = displayIntro;
	}

	public User getReportOwner() {
		return reportOwner;
	}

	public void setReportOwner(User reportOwner) {
		this.reportOwner = reportOwner;
	}

	public Boolean getEnabled() {
		return enabledCheckbox.isChecked();
	}

	public String getName() {
		return nameTextbox.getValue();
	}

	public String getSubject() {
		return reportSubjectTextbox.getValue();
	}

	/** Null unless a from address is to be given. */
	public String getFromAddress() {
		return specifyFromAddressCheckbox.isChecked() ? fromAddressTextbox.getValue() : null;
	}

	public ListModelList<ReportReceipient> getReceipientsModel() {
		return receipientsListModel;
	}

	public ListModelList<FrequencyType> getFrequencyTypesModel() {
		return frequencyTypesListModel;
	}

	public ListModelList<Integer> getMinutelyValuesModel() {
		return minutelyValuesListModel;
	}

	public ListModelList<Integer> getMinutesOfHourModel() {
		return minutesOfHourListModel;
	}

	public ListModelList<Integer> getHoursOfDayModel() {
		return hoursOfDayListModel;
	}

	public ListModelList<StringInteger> getDaysOfMonthModel() {
		return daysOfMonthListModel;
	}

	// ---------------------------------------------------------------- frequency

	public FrequencyType getFrequencyType() {
		// The selected item's value is cast, so the items must carry FrequencyType values.
		Comboitem item = frequencyTypeCombobox.getSelectedItem();
		return item != null ? (FrequencyType) item.getValue() : null;
	}

	/**
	 * The schedule chosen on the frequency step; null while no frequency type is chosen.
	 */
	public CrontabEntry getCrontabEntry() {
		FrequencyType type = getFrequencyType();
		if (type == null) {
			return null;
		}
		// Each type reads only the comboboxes and rows that toggleFrequencyRows shows for it; for
		// example DAILY with starting minute 15 and hours 8 and 17 checked passes 15 and {8, 17}.
		switch (type) {
		case NOW:
			return CrontabEntryBuilder.getOnDemandEntry();
		case MINUTELY:
			// With nothing selected selectedInteger passes null on to the builder.
			return CrontabEntryBuilder.getMinutelyEntry(selectedInteger(minutelyValueCombobox));
		case HOURLY:
			return CrontabEntryBuilder.getHourlyEntry(selectedInteger(startingMinuteValueCombobox));
		case DAILY:
			return CrontabEntryBuilder.getDailyEntry(selectedInteger(startingMinuteValueCombobox), checkedValues(hoursOfDayRow));
		case WEEKLY:
			return CrontabEntryBuilder.getWeeklyEntry(selectedInteger(startMinuteCombobox),
					selectedInteger(startHourCombobox), checkedValues(daysOfWeekRow));
		case MONTHLY:
			return CrontabEntryBuilder.getMonthlyEntry(selectedInteger(startMinuteCombobox),
					selectedInteger(startHourCombobox), checkedValues(daysOfMonthRow));
		case YEARLY: {
			Comboitem dayItem = dayOfMonthCombobox.getSelectedItem();
			// With no day item selected, the kept dayOfMonthInt is used instead.
			Integer day = dayItem != null ? ((StringInteger) dayItem.getValue()).getInteger() : dayOfMonthInt;
			return CrontabEntryBuilder.getYearlyEntry(selectedInteger(startMinuteCombobox),
					selectedInteger(startHourCombobox), day, checkedValues(monthsOfYearRow));
		}
		default:
			// Reached only by a FrequencyType value not handled above.
			throw new IllegalStateException("No frequency type has been selected");
		}
	}

	/** When the chosen schedule runs next; null for on demand or an unfinished schedule. */
	public Date getNextRunTime() {
		try {
			// On demand has no next run, so no entry is built.
			if (getFrequencyType() == null || getFrequencyType() == FrequencyType.NOW) {
				return null;
			}
			CrontabEntry entry = getCrontabEntry();
			return entry != null ? entry.getNextRunTime() : null;
		} catch (RuntimeException ex) {
			return null;
		}
	}

	private static Integer selectedInteger(Combobox combobox) {
		Comboitem item = combobox.getSelectedItem();
		// Items of these comboboxes must carry Integer values or the cast fails.
		return item != null ? (Integer) item.getValue() : null;
	}

	/** The values of the checked boxes of a row of checkboxes. */
	private static Set<Integer> checkedValues(Component row) {
		Set<Integer> values = new HashSet<Integer>();
		// Only checkbox children of the row count; a checked box with value "3" adds 3, and a
		// value that does not parse as an integer throws NumberFormatException.
		for (Checkbox checkbox : WebUtil.getChildrenByClass(row, Checkbox.class)) {
			if (checkbox.isChecked()) {
				values.add(Integer.parseInt(checkbox.getValue().toString()));
			}
		}
		return values;
	}

	/**
	 * The onInitRenderLater handlers reapply each kept value once the items exist, since before
	 * that select finds no items and changes nothing.
	 */
	public void onInitRenderLater$frequencyTypeCombobox(Event e) {
		setFrequencyType(selectedFrequencyType);
	}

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
	 * Only the row visibility follows a user selection; the kept selectedFrequencyType is not
	 * updated here.
	 */
	public void onSelect$frequencyTypeCombobox(Event event) {
		toggleFrequencyRows();
	}

	/**
	 * The value is kept so that it is shown once the combobox has its items; null picks the
	 * first item.
	 */
	protected void setFrequencyType(FrequencyType frequencyType) {
		this.selectedFrequencyType = frequencyType;
		// A type missing from the model gives index -1, which select ignores.
		select(frequencyTypeCombobox, frequencyType == null ? 0 : frequencyTypesListModel.indexOf(frequencyType));
		// Rows are toggled after the selection so that the visible rows match the selected type.
		toggleFrequencyRows();
	}

	public void setStartingHour(Integer hour) {
		this.startHourInt = hour;
		// The kept value is stored even when select cannot apply it yet, so the render handler can
		// apply it later.
		select(startHourCombobox, hour == null ? 0 : hoursOfDayListModel.indexOf(hour));
	}

	public void setStartMinute(Integer minute) {
		this.startMinuteInt = minute;
		select(startMinuteCombobox, minute == null ? 0 : minutesOfHourListModel.indexOf(minute));
	}

	public void setMinutelyValue(Integer minute) {
		this.minutelyValueInt = minute;
		select(minutelyValueCombobox, minute == null ? 0 : minutelyValuesListModel.indexOf(minute));
	}

	public void setStartingMinute(Integer minute) {
		this.startingMinuteValueInt = minute;
		select(startingMinuteValueCombobox, minute == null ? 0 : minutesOfHourListModel.indexOf(minute));
	}

	/** The day is found by its value, as the list ends with the "last day" entry. */
	public void setDayOfMonth(Integer day) {
		this.dayOfMonthInt = day;
		// Null selects the first entry; a day matching no entry leaves index -1, which select
		// ignores.
		int index = 0;
		if (day != null) {
			index = -1;
			for (int i = 0; i < daysOfMonthListModel.size(); i++) {
				// Compared by the entry's integer value, not by list position, so the day is found
				// wherever its entry sits.
				if (daysOfMonthListModel.get(i).getInteger() == day.intValue()) {
					index = i;
					break;
				}
			}
		}
		select(dayOfMonthCombobox, index);
	}

	/** Selects the item once the combobox has its items; an index not found leaves it as it is. */
	private static void select(Combobox combobox, int index) {
		// Before the items are rendered getItemCount is 0, so every index is ignored and the
		// combobox stays unselected.
		if (combobox != null && index >= 0 && index < combobox.getItemCount()) {
			combobox.setSelectedIndex(index);
		}
	}

	/**
	 * Shows the rows whose values the chosen frequency type's schedule is built from.
	 */
	protected void toggleFrequencyRows() {
		// With nothing selected the rows keep their current visibility.
		FrequencyType type = getFrequencyType();
		if (type == null) {
			return;
		}
		minutelyRow.setVisible(type == FrequencyType.MINUTELY);
		// DAILY shows both the starting minute and the hours of day, the two inputs
		// getCrontabEntry reads for it.
		startingMinuteRow.setVisible(type == FrequencyType.HOURLY || type == FrequencyType.DAILY);
		hoursOfDayRow.setVisible(type == FrequencyType.DAILY);
		startTimeRow.setVisible(type == FrequencyType.WEEKLY || type == FrequencyType.MONTHLY || type == FrequencyType.YEARLY);
		daysOfWeekRow.setVisible(type == FrequencyType.WEEKLY);
		daysOfMonthRow.setVisible(type == FrequencyType.MONTHLY);
		dayOfMonthRow.setVisible(type == FrequencyType.YEARLY);
		monthsOfYearRow.setVisible(type == FrequencyType.YEARLY);
	}

	/** Every frequency combobox back to its kept value (first item when none). */
	protected void resetFrequencyValues() {
		// The type goes first so its rows are toggled before the other values are reapplied.
		setFrequencyType(selectedFrequencyType);
		setMinutelyValue(minutelyValueInt);
		setStartingMinute(startingMinuteValueInt);
		setStartMinute(startMinuteInt);
		setStartingHour(startHourInt);
		setDayOfMonth(dayOfMonthInt);
	}

	/**
	 * Any change of the schedule reloads the next run time shown on the summary. Bound once.
	 */
	protected void bindFrequencyHandlers() {
		// The listener only reloads the summary's next run time label; it changes no schedule
		// values.
		EventListener<Event> reload = new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				if (summaryNextRunTime != null) {
					// Reloading makes the label read getNextRunTime again through the binder.
					binder.loadComponent(summaryNextRunTime);
				}
			}
		};
		// Checkboxes of all four rows are bound, hidden or not, so a later type change still
		// updates the label.
		List<Component> checkboxes = new ArrayList<Component>();
		checkboxes.addAll(WebUtil.getChildrenByClass(hoursOfDayRow, Checkbox.class));
		checkboxes.addAll(WebUtil.getChildrenByClass(daysOfWeekRow, Checkbox.class));
		checkboxes.addAll(WebUtil.getChildrenByClass(daysOfMonthRow, Checkbox.class));
		checkboxes.addAll(WebUtil.getChildrenByClass(monthsOfYearRow, Checkbox.class));
		for (Component checkbox : checkboxes) {
			checkbox.addEventListener("onCheck", reload);
		}
		Component[] combos = { frequencyTypeCombobox, minutelyValueCombobox, startingMinuteValueCombobox,
				startHourCombobox, startMinuteCombobox, dayOfMonthCombobox };
		for (Component combobox : combos) {
			// Both events are bound, so typed and picked changes each reload the label.
			combobox.addEventListener("onChange", reload);
			combobox.addEventListener("onSelect", reload);
		}
	}

	// ---------------------------------------------------------------- recipients

	/** Every user among the recipients. */
	public Set<User> getUsers() {
		// Includes every user row whatever its flags; the set drops duplicates.
		Set<User> users = new HashSet<User>();
		for (ReportReceipient rr : receipientsListModel.getInnerList()) {
			if (rr.getType() == ReportReceipient.ReportReceipientType.USER) {
				users.add(rr.getUser());
			}
		}
		return users;
	}

	/** Every group among the recipients. */
	public Set<Group> getGroups() {
		Set<Group> groups = new HashSet<Group>();
		for (ReportReceipient rr : receipientsListModel.getInnerList()) {
			if (rr.getType() == ReportReceipient.ReportReceipientType.GROUP) {
				groups.add(rr.getGroup());
			}
		}
		return groups;
	}

	/**
	 * view true keeps rows that may view, false keeps rows that receive by email; a user with
	 * canView true and canReceive false lands only in the view set.
	 */
	protected Set<User> getUsers(boolean view) {
		Set<User> users = new HashSet<User>();
		for (ReportReceipient rr : receipientsListModel.getInnerList()) {
			if (rr.getType() == ReportReceipient.ReportReceipientType.USER && (view ? rr.getCanView() : rr.getCanReceive())) {
				users.add(rr.getUser());
			}
		}
		return users;
	}

	protected Set<Group> getGroups(boolean view) {
		Set<Group> groups = new HashSet<Group>();
		for (ReportReceipient rr : receipientsListModel.getInnerList()) {
			if (rr.getType() == ReportReceipient.ReportReceipientType.GROUP && (view ? rr.getCanView() : rr.getCanReceive())) {
				groups.add(rr.getGroup());
			}
		}
		return groups;
	}

	/** The addresses that receive the report. */
	public Set<String> getEmailAddresses() {
		Set<String> emailAddresses = new HashSet<String>();
		for (ReportReceipient rr : receipientsListModel.getInnerList()) {
			// Address rows count only when they receive, as they can never view.
			if (rr.getType() == ReportReceipient.ReportReceipientType.EMAIL_ADDRESS && rr.getCanReceive()) {
				emailAddresses.add(rr.getEmailAddress());
			}
		}
		return emailAddresses;
	}

	/**
	 * Each add button opens its dialog as a child of this window, shown highlighted.
	 */
	public void onClick$addUserButton(Event event) {
		((AddUsersWindow) Executions.createComponents(ADD_USERS_URL, this, null)).doHighlighted();
	}

	public void onClick$addGroupButton(Event event) {
		((AddGroupsWindow) Executions.createComponents(ADD_GROUPS_URL, this, null)).doHighlighted();
	}

	public void onClick$addEmailAddressButton(Event event) {
		((AddEmailAddressWindow) Executions.createComponents(ADD_EMAIL_ADDRESS_URL, this, null)).doHighlighted();
	}

	/** The users picked in the dialog; new ones may view and receive the report. */
	@SuppressWarnings("unchecked")
	public void onAddUsers(Event event) {
		// The event data must be a List of User, or the cast fails.
		for (User user : (List<User>) event.getData()) {
			addReceipient(new ReportReceipient(user), true);
		}
	}

	/** The groups picked in the dialog; new ones may view and receive the report. */
	@SuppressWarnings("unchecked")
	public void onAddGroups(Event event) {
		for (Group group : (List<Group>) event.getData()) {
			addReceipient(new ReportReceipient(group), true);
		}
	}

	/** A plain address only receives the report. */
	public void onAddEmailAddress(Event event) {
		// The event data must be the address as a String.
		addReceipient(new ReportReceipient((String) event.getData()), false);
	}

	private void addReceipient(ReportReceipient rr, boolean canView) {
		// A recipient already present is not added again and keeps its current flags.
		if (!receipientsListModel.contains(rr)) {
			rr.setCanView(canView);
			rr.setCanReceiveReport(true);
			receipientsListModel.add(rr);
			// Sorting after every add keeps the grid ordered by display name.
			receipientsListModel.sort(RECEIPIENT_COMPARATOR, true);
		}
		if (receipientsGrid != null) {
			// The grid is shown even when nothing new was added.
			receipientsGrid.setVisible(true);
		}
	}

	public void onClick$removeReceipientButton(Event event) {
		ReportReceipient receipient = (ReportReceipient) WebUtil.getRowBindingData(event);
		// The grid is hidden only once the last recipient is removed, and only when the remove
		// succeeded.
		if (receipient != null && receipientsListModel.remove(receipient) && receipientsGrid != null) {
			receipientsGrid.setVisible(!receipientsListModel.isEmpty());
		}
	}

	public void onCheck$canViewReport(Event evt) {
		setPermission(evt, true);
	}

	public void onCheck$canReceiveEmailReport(Event evt) {
		setPermission(evt, false);
	}

	/**
	 * Sets the row's view (addresses cannot view) or receive flag from its checkbox and renders
	 * the row again.
	 */
	protected void setPermission(Event evt, boolean view) {
		// A forwarded event carries the real checkbox as its origin's target.
		Component target = evt instanceof ForwardEvent ? ((ForwardEvent) evt).getOrigin().getTarget() : evt.getTarget();
		Checkbox checkbox = (Checkbox) target;
		ReportReceipient rr = (ReportReceipient) WebUtil.getRowBindingData(evt);
		// The bound row is looked up by value; a row no longer in the list is ignored.
		int position = receipientsListModel.indexOf(rr);
		if (position < 0) {
			return;
		}
		// Flags are set on the list's own element, not on the bound object.
		rr = receipientsListModel.get(position);
		if (view) {
			// Address rows keep canView false whatever the checkbox shows.
			if (rr.getType() != ReportReceipient.ReportReceipientType.EMAIL_ADDRESS) {
				rr.setCanView(checkbox.isChecked());
			}
		} else {
			rr.setCanReceiveReport(checkbox.isChecked());
		}
		// Setting the element back at its position makes the model report a change, so the grid
		// re-renders that row.
		receipientsListModel.set(position, rr);
	}

	// ---------------------------------------------------------------- wizard

	public void onCheck$showIntroCheckbox(Event event) {
		// Unwraps a forwarded event so its CheckEvent origin can be read.
		Event origin = event instanceof ForwardEvent ? ((ForwardEvent) event).getOrigin() : event;
		if (!(origin instanceof CheckEvent)) {
			throw new IllegalArgumentException("onCheck event handler called with an event other than CheckEvent");
		}
		// Stored as text and read back by afterCompose the next time the wizard opens.
		SessionUtil.setUserData(SHOW_INTRO_KEY, String.valueOf(((CheckEvent) origin).isChecked()));
	}

	public void onClick$nameListItem(Event event) {
		activate(nameListItem, namePanel);
	}

	public void onClick$frequencyListItem(Event event) {
		activate(frequencyListItem, frequencyPanel);
	}

	public void onClick$receipientsListItem(Event event) {
		activate(receipientsListItem, receipientsPanel);
	}

	public void onClick$reportOptionsListItem(Event event) {
		activate(reportOptionsListItem, reportOptionsPanel);
	}

	/**
	 * The frequency step is set up on its first visit; the summary shows the current values on each.
	 */
	@Override
	protected void activate(A listItem, Panel panel) {
		super.activate(listItem, panel);
		if (panel.equals(frequencyPanel)) {
			// Values are reset and listeners bound only on the first visit, since binding again
			// would add a second copy of each listener.
			if (!frequencyLoaded) {
				resetFrequencyValues();
				bindFrequencyHandlers();
				frequencyLoaded = true;
			}
		} else if (panel.equals(summaryPanel)) {
			// The summary loads every bound value each time it is shown, so it reflects edits made
			// on any earlier step.
			binder.loadAll();
		}
	}

	@Override
	protected StepComponents getNextStep() {
		// Each validation throws before its next step is returned, so a failing step stays active.
		Panel active = getActivePanel();
		if (introductionPanel.equals(active)) {
			return new StepComponents(nameListItem, namePanel);
		} else if (namePanel.equals(active)) {
			validateNamePanel();
			return new StepComponents(frequencyListItem, frequencyPanel);
		} else if (frequencyPanel.equals(active)) {
			validateFrequency();
			return new StepComponents(receipientsListItem, receipientsPanel);
		} else if (receipientsPanel.equals(active)) {
			validateReceipients();
			return new StepComponents(reportOptionsListItem, reportOptionsPanel);
		} else if (reportOptionsPanel.equals(active)) {
			validateReportOptions();
			return new StepComponents(summaryListItem, summaryPanel);
		}
		// The summary and any unknown panel have no next step.
		return null;
	}

	@Override
	protected StepComponents getPrevStep() {
		Panel active = getActivePanel();
		if (namePanel.equals(active)) {
			// The intro is reachable backwards even when it was skipped at start.
			return new StepComponents(introductionListItem, introductionPanel);
		} else if (frequencyPanel.equals(active)) {
			return new StepComponents(nameListItem, namePanel);
		} else if (receipientsPanel.equals(active)) {
			return new StepComponents(frequencyListItem, frequencyPanel);
		} else if (reportOptionsPanel.equals(active)) {
			return new StepComponents(receipientsListItem, receipientsPanel);
		} else if (summaryPanel.equals(active)) {
			return new StepComponents(reportOptionsListItem, reportOptionsPanel);
		}
		return null;
	}

	/**
	 * The busy message reaches the browser before the report is saved in the echoed event.
	 */
	@Override
	protected void submit() {
		// A failing validate throws and activates the failing step, so nothing is sent.
		validate();
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.creating-report", getName()));
		// The info is built now, so changes to the form after this call do not reach it.
		Events.echoEvent("onCreateReport", this, getReportInfo());
	}

	/** The report as the form gives it. */
	protected EmailReportInfo getReportInfo() {
		EmailReportInfo reportInfo = new EmailReportInfo();
		reportInfo.setEnabled(enabledCheckbox.isChecked());
		// The name is stored trimmed, matching the trimmed checks of validateName.
		reportInfo.setName(nameTextbox.getValue().trim());
		reportInfo.setSubject(reportSubjectTextbox.getValue());
		reportInfo.setFrequencyType(getFrequencyType());
		reportInfo.setCrontabEntry(getCrontabEntry());
		// Falls back to the session user when no owner was set.
		reportInfo.setReportOwner(getReportOwner() != null ? getReportOwner() : SessionUtil.getCurrentUser());
		// The view sets take canView rows, the recipient sets take canReceive rows.
		reportInfo.setViewUsers(getUsers(true));
		reportInfo.setViewGroups(getGroups(true));
		reportInfo.setRecipientUsers(getUsers(false));
		reportInfo.setRecipientGroups(getGroups(false));
		reportInfo.setEmailAddresses(getEmailAddresses());
		reportInfo.setFromAddress(getFromAddress());
		reportInfo.setSendIndividualEmails(sendIndividualEmailsCheckbox.isChecked());
		reportInfo.setSendOnlyWhenNotOk(sendOnlyWhenNotOkCheckbox.isChecked());
		return reportInfo;
	}

	/**
	 * Checks the steps in order and shows the first failing one.
	 */
	@Override
	protected void validate() throws WrongValuesException {
		try {
			// Steps are checked in wizard order, and only the first failing one is activated.
			validateNamePanel();
		} catch (WrongValuesException ex) {
			activate(nameListItem, namePanel);
			throw ex;
		}
		try {
			validateFrequency();
		} catch (WrongValuesException ex) {
			activate(frequencyListItem, frequencyPanel);
			throw ex;
		}
		try {
			// validateReceipients throws a single WrongValueException, so that type is caught
			// here.
			validateReceipients();
		} catch (WrongValueException ex) {
			activate(receipientsListItem, receipientsPanel);
			throw ex;
		}
		try {
			validateReportOptions();
		} catch (WrongValuesException ex) {
			activate(reportOptionsListItem, reportOptionsPanel);
			throw ex;
		}
	}

	protected void validateNamePanel() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// Both checks run and their errors are collected, so name and subject can be flagged in
		// one pass.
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
		throwIfAny(exs);
	}

	/**
	 * Reading the value runs the box's constraint; the name must also be given, at most 255
	 * characters long and free of markup.
	 */
	protected void validateName() {
		String name = nameTextbox.getValue();
		// Checks use the trimmed name: "   " counts as empty, and 256 characters after trimming is
		// too long.
		if (name == null || name.trim().length() == 0) {
			throw new WrongValueException(nameTextbox, ELFunctions.getMessage("Messages.UI.report-name-cannot-be-empty"));
		} else if (name.trim().length() > 255) {
			throw new WrongValueException(nameTextbox, ELFunctions.getMessage("Messages.UI.report-name-can-not-be-greater-than"));
		} else if (containsHTMLReference(name.trim())) {
			throw new WrongValueException(nameTextbox, ELFunctions.getMessage("Messages.UI.report-name-can-not-have-script-references"));
		}
	}

	protected void validateSubject() {
		String subject = reportSubjectTextbox.getValue();
		// A missing subject passes, and so does an empty one.
		if (subject == null) {
			return;
		}
		if (subject.trim().length() > 255) {
			throw new WrongValueException(reportSubjectTextbox, ELFunctions.getMessage("Messages.UI.report-subject-name-can-not-be-greater-than"));
		} else if (containsHTMLReference(subject.trim())) {
			throw new WrongValueException(reportSubjectTextbox, ELFunctions.getMessage("Messages.UI.report-subject-can-not-have-script-references"));
		}
	}

	/** True for text with a tag in it, like "a<b>c". */
	protected Boolean containsHTMLReference(String value) {
		// Dotall mode lets a tag on any line match; "x < y" or "a<>b" do not match, as a tag needs
		// a closing bracket and at least one character inside.
		return value.matches("(?s).*<[^>]+>.*");
	}

	protected void validateFrequency() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// A missing type is reported on its combobox, and the value checks are skipped.
		if (getFrequencyType() == null) {
			exs.add(new WrongValueException(frequencyTypeCombobox, ELFunctions.getMessage("Messages.UI.you-must-choose-a-frequency-type")));
		} else {
			try {
				validateFrequencyValues();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}
		throwIfAny(exs);
	}

	/**
	 * Daily, weekly, monthly and yearly schedules need at least one hour, day or month checked.
	 */
	protected void validateFrequencyValues() {
		String errorMsgKey;
		Component row;
		// NOW, MINUTELY and HOURLY fall to the default branch and need nothing checked.
		switch (getFrequencyType()) {
		case DAILY:
			errorMsgKey = "Messages.UI.you-must-choose-at-least-one-hour-of-the-day";
			row = hoursOfDayRow;
			break;
		case WEEKLY:
			errorMsgKey = "Messages.UI.you-must-choose-at-least-one-day-of-the-week";
			row = daysOfWeekRow;
			break;
		case MONTHLY:
			errorMsgKey = "Messages.UI.you-must-choose-at-least-one-day-of-the-month";
			row = daysOfMonthRow;
			break;
		case YEARLY:
			errorMsgKey = "Messages.UI.you-must-choose-at-least-one-month-of-the-year";
			row = monthsOfYearRow;
			break;
		default:
			return;
		}
		if (checkedValues(row).isEmpty()) {
			// The error is shown on the row whose checkboxes are all unchecked.
			throw new WrongValueException(row, ELFunctions.getMessage(errorMsgKey));
		}
	}

	/** At least one user, group or address; shown on the buttons as the grid hides while empty. */
	protected void validateReceipients() {
		// The message is placed on the buttons because the grid is hidden while empty.
		if (receipientsListModel.isEmpty()) {
			throw new WrongValueException(receipientButtonHbox, ELFunctions.getMessage("Messages.UI.you-must-specify-at-least-one-receipient"));
		}
	}

	/**
	 * A from address to be given must be filled in; without a default return address on the
	 * server, one must be given.
	 */
	protected void validateReportOptions() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (specifyFromAddressCheckbox.isChecked()) {
			try {
				// Reading the value may itself throw the box's constraint error, which the catch
				// collects.
				String from = fromAddressTextbox.getValue();
				if (from == null || from.trim().isEmpty()) {
					exs.add(new WrongValueException(fromAddressTextbox, ELFunctions.getMessage("Messages.UI.return-address-can-not-be-empty")));
				}
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		} else if (!Controller.hasSmtpDefaultReturnAddress()) {
			exs.add(new WrongValueException(specifyFromAddressCheckbox, ELFunctions.getMessage("Messages.UI.default-return-address-empty")));
		}
		throwIfAny(exs);
	}

	private static void throwIfAny(List<WrongValueException> exs) {
		// An empty list passes; otherwise every collected error is thrown together.
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
}
