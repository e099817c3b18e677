/*
 * Runs a ZK policy-form window that edits archive retention in two ways. One is a list of archive
 * schedules, at most one per archive type, each edited through a picker, shown with a recovery
 * point limit. The other, shown when the server passes the feature check in afterCompose, holds
 * local and cloud frequency selectors, schedule choosers and per-type retention spinners.
 * afterCompose wires the components, fills the choice models and creates the binder, so it must
 * run before setDPPInfo or any setter. Changes to the advanced controls pass through
 * flushComplexArchivingOptions, then through validators that gather their errors into one
 * WrongValuesException.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.pickers.ArchiveSchedulePicker;
import com.dalralin.backup.server.web.pickers.triggers.DailyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.FrequencyPayload;
import com.dalralin.backup.server.web.pickers.triggers.HourlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.MonthlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;
import com.dalralin.backup.server.web.pickers.triggers.WeeklyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.YearlyTrigger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Timebox;
import org.zkoss.zul.Vlayout;
import org.zkoss.zul.impl.InputElement;

/**
 * After composition the window acts as its own controller. ConventionWires fills the protected
 * component fields from child components with matching ids and routes onEvent$component methods to
 * events on those children, so every component field is null until afterCompose has run.
 */
public class RetentionWindow extends GenericAbstractWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Upper bound used by validateRecoveryPointLimit when the disk safe reports no limit (null or
	 * -1) or a limit above it. For example, a reported limit of 20000 is cut to 10000, and a
	 * reported -1 also becomes 10000.
	 */
	private final static Integer MAX_RECOVERY_POINT_LIMIT = 10000;
	/**
	 * There can be one schedule per archive type, so the add button is disabled once the list
	 * reaches this many entries.
	 */
	// One schedule per archive frequency: hourly, daily, weekly, monthly and yearly.
	protected final static Integer LIST_COUNT = 5;
	/**
	 * Policy data last passed to setDPPInfo, which copies its values into the controls; the
	 * getters in this class read the controls, not this object.
	 */
	protected Controller.SelectableDPPInfo dppInfo;
	/**
	 * Disk safe the policy applies to. It feeds the recovery point limit lookup in
	 * validateRecoveryPointLimit and the archive point limit handed to the schedule picker, and is
	 * passed on to the picker itself.
	 */
	protected DiskSafePointer diskSafePointer;
	/**
	 * Input holding the recovery point limit; it is checked on blur, on change and again in
	 * validate.
	 */
	protected Intbox recoveryPointLimit;
	protected Button addArchiveScheduleButton;
	/**
	 * Backing list for the schedule listbox. The delete and picker handlers edit its inner list
	 * directly and then call binder.loadAll so the listbox shows the change.
	 */
	protected ListModelList<ArchiveScheduleInfo> archiveSchedulesListModel = new BindingListModelList<ArchiveScheduleInfo>(new ArrayList<ArchiveScheduleInfo>(), false);
	/**
	 * Plain-list archiving flag. It starts true and is changed only through setIsArchivingEnabled,
	 * which also recomputes whether the add button is disabled.
	 */
	protected Boolean isArchivingEnabled = true;
	
	/**
	 * Choice models for the local advanced schedule: frequency types, minutes of the hour, days of
	 * the week, days of the month and months of the year. They start empty and are filled once in
	 * afterCompose when the feature check passes. Each is kept to a single selection, which the
	 * getters and flushComplexArchivingOptions check and enforce by throwing.
	 */
	protected ListModelList<FrequencyType> frequencyTypesModel = new BindingListModelList<FrequencyType>(new ArrayList<FrequencyType>(), false);
	protected ListModelList<Integer> minutesOfHourModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> daysOfWeekModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> daysOfMonthModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> monthsOfYearModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	
	/**
	 * The same set of models for the cloud schedule, kept separate so the local and cloud
	 * schedules can hold different selections.
	 */
	protected ListModelList<FrequencyType> cloudFrequencyTypesModel = new BindingListModelList<FrequencyType>(new ArrayList<FrequencyType>(), false);
	protected ListModelList<Integer> cloudMinutesOfHourModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> cloudDaysOfWeekModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> cloudDaysOfMonthModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> cloudMonthsOfYearModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	
	/**
	 * Only one of these two groupboxes is meant to be visible. The advanced group is shown in
	 * afterCompose when the feature check passes, and in setDPPInfo when the loaded policy uses
	 * complex archiving.
	 */
	protected Groupbox oldArchivingGroupbox;
	protected Groupbox newArchivingGroupbox;
	protected Checkbox enableArchivingCheckbox;
	protected Button localArchivePointsButton;
	protected Vlayout localArchivePointsLayout;
	protected Button cloudArchivePointsButton;
	protected Vlayout cloudArchivePointsLayout;
	protected Combobox archiveFrequencyTypeCombobox;
	protected Hlayout dateChoicesLayout;
	protected Hlayout daysOfWeekLayout;
	protected Hlayout daysOfMonthLayout;
	protected Hlayout monthsOfYearLayout;
	protected Hlayout hourlyLayout;
	protected Hlayout timeOfDayLayout;
	protected Combobox monthsOfYearCombobox;
	protected Combobox daysOfWeekCombobox;
	protected Combobox daysOfMonthCombobox;
	protected Combobox minutesOfHourCombobox;
	protected Timebox timeOfDayTimebox;
	protected Checkbox replicateAfterArchivingCheckbox;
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

	/**
	 * Data binder created in afterCompose. bindBean exposes each model to the page under its name,
	 * and loadAll or loadComponent must be called after a model or selection changes to push that
	 * change to the components.
	 */
	protected AnnotateDataBinder binder;
	
	protected Listbox archiveScheduleListbox;

	protected Combobox cloudArchiveFrequencyTypeCombobox;
	protected Hlayout cloudDateChoicesLayout;
	protected Hlayout cloudDaysOfWeekLayout;
	protected Hlayout cloudDaysOfMonthLayout;
	protected Hlayout cloudMonthsOfYearLayout;
	protected Hlayout cloudHourlyLayout;
	protected Hlayout cloudTimeOfDayLayout;
	protected Combobox cloudMonthsOfYearCombobox;
	protected Combobox cloudDaysOfWeekCombobox;
	protected Combobox cloudDaysOfMonthCombobox;
	protected Combobox cloudMinutesOfHourCombobox;
	protected Timebox cloudTimeOfDayTimebox;
	
	@Override
	public void afterCompose() {
		// Wiring comes first because every later step touches component fields that are null until
		// wireVariables fills them; addForwards then connects the onEvent$component handler
		// methods.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// The binder is created only here, so the set-up calls below and every later setter that
		// calls binder depend on afterCompose having run.
		this.binder = new AnnotateDataBinder(this);
		
		// With the feature, the advanced group replaces the old one and all choice models are
		// filled. Without it the models stay empty and only the archiving checkbox is cleared,
		// which makes every later flush return at once on the empty selection.
		if( CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK) ) {
			oldArchivingGroupbox.setVisible( false );
			newArchivingGroupbox.setVisible( true );
			frequencyTypesModel.add(FrequencyType.HOURLY);
			frequencyTypesModel.add(FrequencyType.DAILY);
			frequencyTypesModel.add(FrequencyType.WEEKLY);
			frequencyTypesModel.add(FrequencyType.MONTHLY);
			frequencyTypesModel.add(FrequencyType.YEARLY);
			binder.bindBean("frequencyTypesModel", frequencyTypesModel);
			// Local frequency starts on the first item, HOURLY.
			frequencyTypesModel.setSelection(Arrays.asList(frequencyTypesModel.get(0)));

			cloudFrequencyTypesModel.add(FrequencyType.HOURLY);
			cloudFrequencyTypesModel.add(FrequencyType.DAILY);
			cloudFrequencyTypesModel.add(FrequencyType.WEEKLY);
			cloudFrequencyTypesModel.add(FrequencyType.MONTHLY);
			cloudFrequencyTypesModel.add(FrequencyType.YEARLY);
			binder.bindBean("cloudFrequencyTypesModel", cloudFrequencyTypesModel);
			// Cloud frequency starts on DAILY, so the two schedules begin with different types.
			cloudFrequencyTypesModel.setSelection(Arrays.asList(FrequencyType.DAILY));

			/*
			 * This block sets up the value sweeps for the showcard selectors.
			 */
			Calendar cal = Calendar.getInstance();
			// January has 31 days, so getActualMaximum(DAY_OF_MONTH) returns 31 whatever the
			// current month; in a February calendar it would return 28 or 29 and shorten the day
			// list.
			cal.set(Calendar.MONTH, cal.getActualMinimum(Calendar.MONTH)); // setting the month to avoid day of the month issues
			//----------------------------------------------------------------------------
			setIntegerRangeAndBindModel(minutesOfHourModel,
										"minutesOfHourModel",
										cal,
										Calendar.MINUTE);
			// Minutes of the hour run 0 to 59 with 0 selected. The local and cloud schedules each
			// get their own model, so choosing a minute in one does not move the other.
			setIntegerRangeAndBindModel(cloudMinutesOfHourModel,
										"cloudMinutesOfHourModel",
										cal,
										Calendar.MINUTE);
			//----------------------------------------------------------------------------
			setIntegerRangeAndBindModel(daysOfWeekModel,
										"daysOfWeekModel",
										cal,
										Calendar.DAY_OF_WEEK);
			// Days of the week use Calendar numbering, 1 for Sunday through 7 for Saturday, with 1
			// selected first.
			setIntegerRangeAndBindModel(cloudDaysOfWeekModel,
					"cloudDaysOfWeekModel",
					cal,
					Calendar.DAY_OF_WEEK);
			//----------------------------------------------------------------------------
			setIntegerRangeAndBindModel(daysOfMonthModel,
										"daysOfMonthModel",
										cal,
										Calendar.DAY_OF_MONTH,
										-1);
			// Days of the month run 1 to 31 from the January calendar, and -1 is appended after 31
			// as an extra choice, so each list has 32 entries with 1 selected.
			setIntegerRangeAndBindModel(cloudDaysOfMonthModel,
					"cloudDaysOfMonthModel",
					cal,
					Calendar.DAY_OF_MONTH,
					-1);
			//----------------------------------------------------------------------------
			for(int x = cal.getActualMinimum(Calendar.MONTH); x <= cal.getActualMaximum(Calendar.MONTH); x++){
				// Calendar months run 0 to 11, so adding 1 offers 1 to 12; January (0) appears as
				// 1 and December (11) as 12.
				monthsOfYearModel.add(x + 1);
				cloudMonthsOfYearModel.add(x + 1);
			}
			// Here the selection is set before bindBean, while setIntegerRangeAndBindModel binds
			// first; both orders end with the first value, 1, selected once loadAll runs.
			monthsOfYearModel.setSelection(Arrays.asList(monthsOfYearModel.get(0)));
			binder.bindBean("monthsOfYearModel", monthsOfYearModel);
			cloudMonthsOfYearModel.setSelection(Arrays.asList(cloudMonthsOfYearModel.get(0)));
			binder.bindBean("cloudMonthsOfYearModel", cloudMonthsOfYearModel);
			//----------------------------------------------------------------------------
			cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
			cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));
			cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
			cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND));
			// The calendar has just been set to 00:00:00.000, so both time boxes start at midnight
			// of today. The crontab getters later read back only the hour and minute of these
			// values.
			timeOfDayTimebox.setValue(cal.getTime());
			cloudTimeOfDayTimebox.setValue(cal.getTime());

			// The label is bound under the name cloudArchivePointsLabel for the page's binding
			// expressions, with its key chosen by the same feature check as the enclosing branch.
			binder.bindBean("cloudArchivePointsLabel", ELFunctions.getLabel( CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)?"Messages.cloud-archive-points": "Messages.remote-archive-points") );
			// Flushing here works because both frequency selections now exist; with an empty
			// selection flushComplexArchivingOptions returns at once, and the controls would keep
			// their page defaults.
			flushComplexArchivingOptions();
		} else {
			// With the checkbox unchecked, getComplexArchivingEnabled returns false and
			// validateComplexArchiveSettings returns before reading any spinner.
			enableArchivingCheckbox.setChecked( false );
		}
		// One load at the end pushes every bound model and selection to the page.
		binder.loadAll();
	}

	/**
	 * Fills model with every value the calendar field allows, then the extra values in the given
	 * order, binds it under beanName and selects the first entry. For example, MINUTE gives 0 to
	 * 59 and selects 0, and DAY_OF_MONTH with extra -1 gives 1 to 31 then -1 and selects 1.
	 * Clearing first means a repeated call replaces the list rather than appending to it.
	 */
	protected void setIntegerRangeAndBindModel(ListModelList<Integer> model,
											   String beanName,
											   Calendar cal,
											   int calendarField,
											   int...additionalValues) {
		model.clear();
		model.clearSelection();
		for(int x = cal.getActualMinimum(calendarField); x <= cal.getActualMaximum(calendarField); x++){
			model.add(x);
		}

		for (int x : additionalValues) {
			model.add(x);
		}

		binder.bindBean(beanName, model);
		// The selection is set after binding and uses get(0), which needs at least one value;
		// every calendar field range has a minimum no larger than its maximum, so the list is
		// never empty here.
		model.setSelection(Arrays.asList(model.get(0)));
	}
	
	/**
	 * Loads a policy into the window; with null only the reference is stored. The archiving flag
	 * is set first, so setArchiveSchedules computes the add button from the new flag. The complex
	 * settings follow, and some of them flush and validate the controls as they go, using whatever
	 * the later fields still hold at that moment.
	 */
	public void setDPPInfo(Controller.SelectableDPPInfo dppInfo) {
		this.dppInfo = dppInfo;
		if(dppInfo != null) {
			

			setIsArchivingEnabled(dppInfo.isArchivingEnabled());
			setRecoveryPointLimit(dppInfo.getRecoveryPointLimit());
			setArchiveSchedules(dppInfo.getArchivingSchedules());
			
			setComplexArchivingEnabled(dppInfo.getComplexArchivingEnabled());
			setComplexFrequencyType(dppInfo.getComplexArchivingFrequencyType());
			setComplexCrontabEntry(dppInfo.getComplexArchivingCrontabEntry());
			setLocalArchivingSpec(dppInfo.getComplexArchivingSpec());
			setComplexArchivingReplicationEnabled(dppInfo.getComplexArchivingReplicationEnabled());
			// A single reload after all setters makes the listbox and the bound selections show
			// the loaded values.
			binder.loadAll();
			// This only switches to the advanced group; a policy without complex archiving leaves
			// the groupboxes as afterCompose set them.
			if( dppInfo.getComplexArchivingEnabled() ) {
				oldArchivingGroupbox.setVisible( false );
				newArchivingGroupbox.setVisible( true );
			} 

		}
	
	}
	
	public void setDiskSafePointer(DiskSafePointer diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}
	
	public DiskSafePointer getDiskSafePointer() {
		return this.diskSafePointer;
	}

	public ListModelList<ArchiveScheduleInfo> getArchiveSchedulesModel() {
		return archiveSchedulesListModel;
	}

	/**
	 * The intbox may return null when it is empty, which validateRecoveryPointLimit reports as an
	 * error.
	 */
	public Integer getRecoveryPointLimit() {
		return recoveryPointLimit.getValue();
	}

	public void setRecoveryPointLimit(Integer recoveryPointLimit) {
		this.recoveryPointLimit.setValue(recoveryPointLimit);
	}
	
	/**
	 * Returns the model's own backing list rather than a copy, so edits made later by the handlers
	 * are visible through it.
	 */
	public List<ArchiveScheduleInfo> getArchiveSchedules() {
		return archiveSchedulesListModel.getInnerList();
	}
	
	/**
	 * Replaces the whole list and disables the add button while archiving is off or once every
	 * archive type has a schedule.
	 */
	public void setArchiveSchedules(List<ArchiveScheduleInfo> archiveSchedules) {
		archiveSchedulesListModel.clear();
		archiveSchedulesListModel.addAll(archiveSchedules);
		// For example, with archiving on and 4 schedules the button stays enabled; a fifth
		// schedule reaches LIST_COUNT and disables it. With archiving off the button is disabled
		// at any count. The same expression recurs after every list change below.
		addArchiveScheduleButton.setDisabled(!isArchivingEnabled() || archiveSchedulesListModel.getInnerList().size() == LIST_COUNT);
	}
	
	/**
	 * Decides whether the picker may offer frequencyType. It is offered when it is the type of the
	 * schedule being edited, or when no listed schedule has the matching archive type. For
	 * example, editing a DAILY schedule while a WEEKLY one exists offers DAILY, hides WEEKLY, and
	 * offers HOURLY if no schedule uses it. For a new schedule the payload type is NOW, which
	 * equals none of the five types, so only unused types are offered.
	 */
	private boolean checkType( FrequencyType frequencyType, FrequencyPayload frequencyPayload ) {

		if ( frequencyPayload.getFrequencyType().equals( frequencyType ) ) {
			return true;
		} else {
			for(ArchiveScheduleInfo asi : archiveSchedulesListModel.getInnerList()) {
				// Listed schedules store an archive type, so frequencyType is converted through
				// TaskFacade before comparing; the first match ends the search.
				if( asi.getArchiveType().equals( TaskFacade.make().convertFrequencyTypeToArchiveType( frequencyType ) ) ) {
					return false;
				}
			}
		}
		return true;
		
	}
	
	/**
	 * Opens the schedule picker as a highlighted child of this window, either for asi or for a new
	 * schedule when asi is null. The callback event set below names
	 * onArchiveSchedulePickerSelection, which applies the picker's result; until then the schedule
	 * list is not changed.
	 */
	public void launchPicker(ArchiveScheduleInfo asi) {
	
		ArchiveSchedulePicker picker = (ArchiveSchedulePicker) Executions.createComponents("/Pickers/archive-schedule.zul", this, null);
		
		FrequencyPayload fpl = null;
		
		try {

			// A new schedule starts from a NOW payload built from FrequencyType's NOW crontab
			// string; an existing one converts its archive type back to a frequency type and
			// reuses its crontab entry. A ParseException here is rethrown as IllegalStateException
			// and stops the launch.
			fpl = new FrequencyPayload( ( asi != null ) ? TaskFacade.make().convertArchiveTypeToFrequencyType( asi.getArchiveType() ) : FrequencyType.NOW, ( asi != null ) ? asi.getCrontabEntry() : new CrontabEntry( FrequencyType.getNOWCrontabString() ) );
		
		} catch( ParseException ex ) {
			throw new IllegalStateException( "RetentionWindow failed to parse crontab entry." );
		}
		
		// Triggers are added in the order hourly, daily, weekly, monthly, yearly, skipping any
		// type that checkType rejects. Only the trigger for the edited type receives the payload;
		// the others get null.
		List<Trigger> triggers = new ArrayList<Trigger>();
		
		if( checkType( FrequencyType.HOURLY, fpl ) ) {
			triggers.add( new HourlyTrigger( ( FrequencyType.HOURLY.equals( fpl.getFrequencyType() ) ) ? fpl : null ));
		}
		
		if( checkType( FrequencyType.DAILY, fpl ) ) {
			triggers.add( new DailyTrigger( ( FrequencyType.DAILY.equals( fpl.getFrequencyType() ) ) ? fpl : null ));
		}
		
		if( checkType( FrequencyType.WEEKLY, fpl ) ) {
			triggers.add( new WeeklyTrigger( ( FrequencyType.WEEKLY.equals( fpl.getFrequencyType() ) ) ? fpl : null ));
		}

		if( checkType( FrequencyType.MONTHLY, fpl ) ) {
			triggers.add( new MonthlyTrigger( ( FrequencyType.MONTHLY.equals( fpl.getFrequencyType() ) ) ? fpl : null ));
		}
		
		if( checkType( FrequencyType.YEARLY, fpl ) ) {
			triggers.add( new YearlyTrigger( ( FrequencyType.YEARLY.equals( fpl.getFrequencyType() ) ) ? fpl : null ));
		}
		
		picker.setScheduleId( ( asi != null ) ? asi.getId() : null );
		// A new schedule defaults to keeping 10 archive points and to no replication.
		picker.setRetentionCount( ( asi != null ) ? asi.getRetentionCount() : 10 );
		picker.setReplicateDiskSafe( ( asi != null ) ? asi.getReplicate() : false );
		picker.setCallbackEvent("onArchiveSchedulePickerSelection");
		picker.setTriggers(triggers);
		// The disk safe's archive point limit, or -1 when it has none, is passed as the picker's
		// maximum retention value.
		picker.setMaxAllowedRetentionValue(getArchivePointLimit());
		
		// For a new schedule the first offered trigger is selected, which needs at least one
		// unused type; the add button rule disables the button once LIST_COUNT schedules exist.
		// When editing, the trigger of the edited type is selected, and checkType always lets that
		// type into the list.
		if(fpl.getFrequencyType().equals(FrequencyType.NOW)) {
			picker.setSelectedTrigger( triggers.get( 0 ) );
		} else {
			for(Trigger trigger : triggers) {
				if(trigger.getType().equals(fpl.getFrequencyType())) {
					picker.setSelectedTrigger( trigger );
					break;
				}
			}
		}
		
		picker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-archive-schedule"), ELFunctions.getImageURL("calendar", "medium"));
		picker.setTriggerType(ELFunctions.getLabel("Labels.UI.archive-frequency"), null );
		picker.setDiskSafePointer(diskSafePointer);
		picker.doHighlighted();
		
	}
	
	/**
	 * Uses the same picker as editing but with no schedule, so the picker opens on the first
	 * archive type not yet in use.
	 */
	public void onClick$addArchiveScheduleButton(Event event) {
		
		launchPicker( null );
		
	}
	
	public void onClick$editArchiveSchedule(Event event) {
		

		// The clicked row's bound ArchiveScheduleInfo, taken from the event through WebUtil.
		ArchiveScheduleInfo asi = (ArchiveScheduleInfo) WebUtil.getRowBindingData(event);
		
		launchPicker( asi );
		
	}

	/**
	 * Removes the list entry matching the clicked row: by id when the row has one, otherwise by
	 * archive type, which is unique in the list because the picker only offers unused types. For
	 * example, an unsaved DAILY row with a null id removes the entry whose type is DAILY.
	 */
	public void onClick$deleteArchiveSchedule(Event event) {
		
		ArchiveScheduleInfo asi = (ArchiveScheduleInfo) WebUtil.getRowBindingData(event);
		for(ArchiveScheduleInfo info : archiveSchedulesListModel.getInnerList()) {
			if( asi.getId() != null && asi.getId().equals(info.getId()) || (asi.getId() == null && asi.getArchiveType().equals(info.getArchiveType()))) {
				
				// Returning right after the removal stops the for-each loop from stepping on over
				// a list it has just changed, which would make its iterator fail.
				archiveSchedulesListModel.getInnerList().remove(info);
				addArchiveScheduleButton.setDisabled(!isArchivingEnabled() || archiveSchedulesListModel.getInnerList().size() == LIST_COUNT);
				binder.loadAll();
				return;
			}
		}
	}
	
	/**
	 * Applies the picker's result. A schedule matching an existing entry, by the same id or by the
	 * same archive type when the result has no id, replaces that entry; otherwise the result is
	 * appended. For example, re-editing an unsaved WEEKLY row replaces the WEEKLY entry instead of
	 * adding a second one.
	 */
	public void onArchiveSchedulePickerSelection(Event event) {
		
		// Any other payload is rejected here so the cast below cannot fail.
		if(!(event.getData() instanceof ArchiveScheduleInfo)) {
			throw new IllegalArgumentException("Event data is not of type ArchiveScheduleInfo.");
		}
		
		ArchiveScheduleInfo asi = (ArchiveScheduleInfo)event.getData();
		
		for(ArchiveScheduleInfo info : archiveSchedulesListModel.getInnerList()) {

			if((asi.getId() != null && asi.getId().equals(info.getId())) || (asi.getId() == null && asi.getArchiveType().equals(info.getArchiveType()))) {
				
				// Setting at indexOf keeps the row in its place in the listbox; set does not
				// change the list's size, and the method returns straight after.
				archiveSchedulesListModel.getInnerList().set(archiveSchedulesListModel.getInnerList().indexOf(info), asi);
				addArchiveScheduleButton.setDisabled(!isArchivingEnabled() || archiveSchedulesListModel.getInnerList().size() == LIST_COUNT);
				binder.loadAll();
				return;
			}

		}
		
		archiveSchedulesListModel.add(asi);
		addArchiveScheduleButton.setDisabled(!isArchivingEnabled() || archiveSchedulesListModel.getInnerList().size() == LIST_COUNT);
		binder.loadAll();
		
	}

	public boolean isArchivingEnabled() {
		return isArchivingEnabled;
	}

	/**
	 * Stores the flag and recomputes the add button. Turning archiving off also unchecks and
	 * disables the advanced checkbox and re-flushes, which disables every advanced control;
	 * turning it on leaves that checkbox as it was.
	 */
	public void setIsArchivingEnabled(Boolean isArchivingEnabled) {
		this.isArchivingEnabled = isArchivingEnabled;
		addArchiveScheduleButton.setDisabled(!isArchivingEnabled() || archiveSchedulesListModel.getInnerList().size() == LIST_COUNT);
		// Only the button is reloaded through the binder here; setDPPInfo runs a full loadAll
		// afterwards.
		binder.loadComponent(addArchiveScheduleButton);
		if(!isArchivingEnabled) {
			enableArchivingCheckbox.setChecked( isArchivingEnabled );
			enableArchivingCheckbox.setDisabled( !isArchivingEnabled );
			flushComplexArchivingOptions();
		}
	}

	/**
	 * The complex check's WrongValuesException is unpacked into its single errors, so one flat
	 * WrongValuesException carries the recovery point error and the spinner errors together.
	 * Nothing is thrown when every value passes.
	 */
	public void validate() {
		// Run through all the validation tests and report back all of the errors
		// instead of the first one encountered.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			validateRecoveryPointLimit();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			validateComplexArchiveSettings();
		} catch (WrongValuesException ex) {
			exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
		}
		if (! exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * Checked on blur as well as on change, so the error shows as soon as the user leaves the
	 * field even without editing it.
	 */
	public void onBlur$recoveryPointLimit(Event event) {
		validateRecoveryPointLimit();
	}
	
	public void onChange$recoveryPointLimit(Event event) {
		validateRecoveryPointLimit();
	}
	
	/**
	 * Accepts a positive value no larger than the disk safe's recovery point limit, using
	 * MAX_RECOVERY_POINT_LIMIT when that limit is null, -1 or above it. For example, with a limit
	 * of 500, 500 passes and 501 fails; with -1, anything up to 10000 passes. Null, 0 and negative
	 * values fail with the greater-than-zero message, and the facade is asked only for positive
	 * values.
	 */
	protected void validateRecoveryPointLimit() throws WrongValueException {
		
		Integer recoveryPointLimitValue = recoveryPointLimit.getValue();
		
		if (recoveryPointLimitValue != null && recoveryPointLimitValue > 0) {
			
			Integer maxRecoveryPointLimit = DiskSafeFacade.make().getRecoveryPointLimit(getDiskSafePointer());

			if ( (maxRecoveryPointLimit == null || maxRecoveryPointLimit == -1) || maxRecoveryPointLimit > MAX_RECOVERY_POINT_LIMIT ) {
				maxRecoveryPointLimit = MAX_RECOVERY_POINT_LIMIT; 
			}
			
			if (recoveryPointLimitValue > maxRecoveryPointLimit) {
				throw new WrongValueException(recoveryPointLimit, ELFunctions.getMessageWithParams("Messages.UI.recovery-point-limit-can-not-be-greater-than", maxRecoveryPointLimit));
			}
		} else {
			throw new WrongValueException(recoveryPointLimit, ELFunctions.getMessage("Errors.UI.recovery-point-limit-must-be-greater-than-zero"));
		}

	}

	/*
	 * These are validators for the "advanced" screen on
	 * the policy form.  This uses a series of spinners
	 * instead of lists of archive schedules and it has
	 * specific validations for each archive type.
	 */
	protected void validateComplexArchiveSettings() {
		// Nothing is checked and no error marker is cleared while the advanced checkbox is
		// unchecked.
		if (! getComplexArchivingEnabled()) {
			return;
		}

		// Clear the wrong values and error messages that might be around
		// when this function is called.
		List<Component> comps = Arrays.asList(hourlyRetentionSpinner,
											  dailyRetentionSpinner,
											  weeklyRetentionSpinner,
											  monthlyRetentionSpinner,
											  yearlyRetentionSpinner,
											  cloudHourlyRetentionSpinner,
											  cloudDailyRetentionSpinner,
											  cloudWeeklyRetentionSpinner,
											  cloudMonthlyRetentionSpinner,
											  cloudYearlyRetentionSpinner);
		// All ten spinners, cloud ones included, lose their old markers before the checks, so a
		// field fixed since the last run loses its error even when the cloud checks are skipped
		// below.
		for (Component comp: comps) {
			if (comp instanceof InputElement) {
				((InputElement)comp).clearErrorMessage();
			}
			Clients.clearWrongValue(comp);
		}

		// Run through all of the settings to check that the values
		// in them make sense.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// Each check runs whatever the previous one threw, so one call can report errors on
		// several spinners at once.
		try {
			validateComplexHourlyRetentionLimit();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			validateComplexDailyRetentionLimit();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			validateComplexWeeklyRetentionLimit();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			validateComplexMonthlyRetentionLimit();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			validateComplexYearlyRetentionLimit();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		/*
		 * Repeat for Cloud / replicated policies, 
		 * if replication is enabled.
		 */
		if (getComplexArchivingReplicationEnabled()) {
			try {
				validateComplexCloudHourlyRetentionLimit();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
			try {
				validateComplexCloudDailyRetentionLimit();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
			try {
				validateComplexCloudWeeklyRetentionLimit();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
			try {
				validateComplexCloudMonthlyRetentionLimit();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
			try {
				validateComplexCloudYearlyRetentionLimit();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}
		// All errors are thrown together so every wrong spinner is marked in the same response.
		if (! exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * Parses the spinner's displayed text instead of using getValue. Empty text, or text that is
	 * not an int such as abc or 1.5, throws WrongValueException on that spinner with errorMsg as
	 * its message; -1 parses and is returned as -1 for the caller's range check.
	 */
	protected int getRawIntegerValue(Spinner comp, String errorMsg) {
		String rawText = comp.getRawText();
		if (rawText == null || rawText.isEmpty()) {
			throw new WrongValueException(comp, errorMsg);
		}
		int value;
		try {
			value = Integer.parseInt(rawText);
		} catch(NumberFormatException ex) {
			throw new WrongValueException(comp, errorMsg);
		}
		return value;
	}

	/**
	 * Runs only when the advanced checkbox is on and the local schedule is HOURLY, and then needs
	 * at least one hourly point: a raw 0 or -2 fails, 3 passes.
	 */
	protected void validateComplexHourlyRetentionLimit() {
		if (! getComplexArchivingEnabled() ||
			! FrequencyType.HOURLY.equals(getComplexFrequencyType())) {
			return;
		}

		// This is a hack to get around a UI bug with spinner components.
		// The getValue method for Spinners clamps the value to the
		// given range (returning 0 if the value is empty or outside of
		// the range).  This does not fare well when trying to make sure
		// that 0 is an acceptable value and we want to prevent users
		// from putting in arbitrary -1 values.  To get around this we
		// get the rawText string that is displayed in the box and unmarshall
		// the string ourselves.
		int hourlyLimit = getRawIntegerValue(hourlyRetentionSpinner,
											 "Messages.invalid-hourly-retention-limit");
		if (hourlyLimit <= 0) {
			throw new WrongValueException(hourlyRetentionSpinner,
										  ELFunctions.getLabel("Messages.you-must-keep-at-least-one-hourly-archive-point"));
		}
	}

	/**
	 * Runs when the local frequency is HOURLY or DAILY. The daily count may be zero only under an
	 * HOURLY schedule, and only when every coarser count is zero too. For example, HOURLY with
	 * daily 0, weekly 0, monthly 0, yearly 0 passes; HOURLY with daily 0 and weekly 2 fails; DAILY
	 * with daily 0 always fails.
	 */
	protected void validateComplexDailyRetentionLimit() {
		FrequencyType selectedFrequencyType = getComplexFrequencyType();
		List<FrequencyType> allowedFrequencyTypes = Arrays.asList(FrequencyType.HOURLY,
																  FrequencyType.DAILY);
		if (! getComplexArchivingEnabled() ||
			! allowedFrequencyTypes.contains(selectedFrequencyType)) {
			return;
		}

		// See the comment in validateComplexHourlyRetentionLimit for why we
		// are pulling the raw text values here.
		int dailyLimit = getRawIntegerValue(dailyRetentionSpinner,
											"Messages.invalid-daily-retention-limit");
		// All four spinners are parsed before the rule, so a blank or non-numeric weekly, monthly
		// or yearly field fails here, marked on that spinner, before the daily rule is checked.
		int weeklyLimit = getRawIntegerValue(weeklyRetentionSpinner,
											 "Messages.invalid-weekly-retention-limit");
		int monthlyLimit = getRawIntegerValue(monthlyRetentionSpinner,
											  "Messages.invalid-monthly-retention-limit");
		int yearlyLimit = getRawIntegerValue(yearlyRetentionSpinner,
											 "Messages.invalid-yearly-retention-limit");
		if (dailyLimit <= 0 &&
			(FrequencyType.DAILY.equals(selectedFrequencyType) ||
			 weeklyLimit > 0 ||
			 monthlyLimit > 0 ||
			 yearlyLimit > 0)) {
			throw new WrongValueException(dailyRetentionSpinner,
										  ELFunctions.getLabel("Messages.you-must-keep-at-least-one-daily-archive-point"));
		}
	}

	/**
	 * The same rule one level up. Under HOURLY or DAILY, weekly may be zero only when monthly and
	 * yearly are zero too; under WEEKLY it must be positive. For example, DAILY with weekly 0 and
	 * monthly 1 fails. MONTHLY and YEARLY skip this check, matching flushComplexArchivingOptions
	 * disabling the weekly spinner for those types.
	 */
	protected void validateComplexWeeklyRetentionLimit() {
		FrequencyType selectedFrequencyType = getComplexFrequencyType();
		List<FrequencyType> allowedFrequencyTypes = Arrays.asList(FrequencyType.HOURLY,
																  FrequencyType.DAILY,
																  FrequencyType.WEEKLY);
		if (! getComplexArchivingEnabled() ||
			! allowedFrequencyTypes.contains(selectedFrequencyType)) {
			return;
		}

		// See the comment in validateComplexHourlyRetentionLimit for why we
		// are pulling the raw text values here.
		int weeklyLimit = getRawIntegerValue(weeklyRetentionSpinner,
											 "Messages.invalid-weekly-retention-limit");
		int monthlyLimit = getRawIntegerValue(monthlyRetentionSpinner,
											  "Messages.invalid-monthly-retention-limit");
		int yearlyLimit = getRawIntegerValue(yearlyRetentionSpinner,
											 "Messages.invalid-yearly-retention-limit");
		if (weeklyLimit <= 0 &&
			(FrequencyType.WEEKLY.equals(selectedFrequencyType) ||
			 monthlyLimit > 0 ||
			 yearlyLimit > 0)) {
			throw new WrongValueException(weeklyRetentionSpinner,
										  ELFunctions.getLabel("Messages.you-must-keep-at-least-one-weekly-archive-point"));
		}
	}

	/**
	 * Monthly may be zero only under a finer schedule with yearly also zero. For example, WEEKLY
	 * with monthly 0 and yearly 1 fails, and MONTHLY with monthly 0 fails whatever yearly holds.
	 */
	protected void validateComplexMonthlyRetentionLimit() {
		FrequencyType selectedFrequencyType = getComplexFrequencyType();
		List<FrequencyType> allowedFrequencyTypes = Arrays.asList(FrequencyType.HOURLY,
																  FrequencyType.DAILY,
																  FrequencyType.WEEKLY,
																  FrequencyType.MONTHLY);
		if (! getComplexArchivingEnabled() ||
			! allowedFrequencyTypes.contains(selectedFrequencyType)) {
			return;
		}

		// See the comment in validateComplexHourlyRetentionLimit for why we
		// are pulling the raw text values here.
		int monthlyLimit = getRawIntegerValue(monthlyRetentionSpinner,
											  "Messages.invalid-monthly-retention-limit");
		int yearlyLimit = getRawIntegerValue(yearlyRetentionSpinner,
											 "Messages.invalid-yearly-retention-limit");
		if (monthlyLimit <= 0 &&
			(FrequencyType.MONTHLY.equals(selectedFrequencyType) ||
			 yearlyLimit > 0)) {
			throw new WrongValueException(monthlyRetentionSpinner,
										  ELFunctions.getLabel("Messages.you-must-keep-at-least-one-monthly-archive-point"));
		}
	}

	/**
	 * Only a YEARLY schedule needs a positive yearly count. Under finer types yearly may be 0, and
	 * the checks above read it only to decide whether their own counts may be 0.
	 */
	protected void validateComplexYearlyRetentionLimit() {
		if (! getComplexArchivingEnabled() ||
			! FrequencyType.YEARLY.equals(getComplexFrequencyType())) {
			return;
		}

		// See the comment in validateComplexHourlyRetentionLimit for why we
		// are pulling the raw text values here.
		int yearlyLimit = getRawIntegerValue(yearlyRetentionSpinner,
											 "Messages.invalid-yearly-retention-limit");
		if (yearlyLimit <= 0) {
			throw new WrongValueException(yearlyRetentionSpinner,
										  ELFunctions.getLabel("Messages.you-must-keep-at-least-one-yearly-archive-point"));
		}
	}

	/**
	 * Cloud copy of the hourly check, keyed on the cloud frequency type. Unlike the other cloud
	 * checks it does not test the replication checkbox itself; validateComplexArchiveSettings
	 * calls it only when replication is on.
	 */
	protected void validateComplexCloudHourlyRetentionLimit() {
		if (! getComplexArchivingEnabled() ||
			! FrequencyType.HOURLY.equals(getCloudComplexFrequencyType())) {
			return;
		}

		// This is a hack to get around a UI bug with spinner components.
		// The getValue method for Spinners clamps the value to the
		// given range (returning 0 if the value is empty or outside of
		// the range).  This does not fare well when trying to make sure
		// that 0 is an acceptable value and we want to prevent users
		// from putting in arbitrary -1 values.  To get around this we
		// get the rawText string that is displayed in the box and unmarshall
		// the string ourselves.
		int hourlyLimit = getRawIntegerValue(cloudHourlyRetentionSpinner,
											 "Messages.invalid-hourly-retention-limit");
		if (hourlyLimit <= 0) {
			throw new WrongValueException(cloudHourlyRetentionSpinner,
										  ELFunctions.getLabel("Messages.you-must-keep-at-least-one-hourly-archive-point"));
		}
	}

	/**
	 * Cloud copy of the daily rule, reading the cloud spinners and the cloud frequency type. It
	 * also returns early when replication is off, so a direct call does nothing in that state.
	 */
	protected void validateComplexCloudDailyRetentionLimit() {
		FrequencyType selectedFrequencyType = getCloudComplexFrequencyType();
		List<FrequencyType> allowedFrequencyTypes = Arrays.asList(FrequencyType.HOURLY,
																  FrequencyType.DAILY);
		if (! getComplexArchivingEnabled() ||
			! getComplexArchivingReplicationEnabled() ||
			! allowedFrequencyTypes.contains(selectedFrequencyType)) {
			return;
		}

		// See the comment in validateComplexHourlyRetentionLimit for why we
		// are pulling the raw text values here.
		int dailyLimit = getRawIntegerValue(cloudDailyRetentionSpinner,
											"Messages.invalid-daily-retention-limit");
		int weeklyLimit = getRawIntegerValue(cloudWeeklyRetentionSpinner,
											 "Messages.invalid-weekly-retention-limit");
		int monthlyLimit = getRawIntegerValue(cloudMonthlyRetentionSpinner,
											  "Messages.invalid-monthly-retention-limit");
		int yearlyLimit = getRawIntegerValue(cloudYearlyRetentionSpinner,
											 "Messages.invalid-yearly-retention-limit");
		if (dailyLimit <= 0 &&
			(FrequencyType.DAILY.equals(selectedFrequencyType) ||
			 weeklyLimit > 0 ||
			 monthlyLimit > 0 ||
			 yearlyLimit > 0)) {
			throw new WrongValueException(cloudDailyRetentionSpinner,
										  ELFunctions.getLabel("Messages.you-must-keep-at-least-one-daily-archive-point"));
		}
	}

	/**
	 * Cloud copy of the weekly rule: for example, cloud DAILY with cloud weekly 0 and cloud yearly
	 * 2 fails on the cloud weekly spinner.
	 */
	protected void validateComplexCloudWeeklyRetentionLimit() {
		FrequencyType selectedFrequencyType = getCloudComplexFrequencyType();
		List<FrequencyType> allowedFrequencyTypes = Arrays.asList(FrequencyType.HOURLY,
																  FrequencyType.DAILY,
																  FrequencyType.WEEKLY);
		if (! getComplexArchivingEnabled() ||
			! getComplexArchivingReplicationEnabled() ||
			! allowedFrequencyTypes.contains(selectedFrequencyType)) {
			return;
		}

		// See the comment in validateComplexHourlyRetentionLimit for why we
		// are pulling the raw text values here.
		int weeklyLimit = getRawIntegerValue(cloudWeeklyRetentionSpinner,
											 "Messages.invalid-weekly-retention-limit");
		int monthlyLimit = getRawIntegerValue(cloudMonthlyRetentionSpinner,
											  "Messages.invalid-monthly-retention-limit");
		int yearlyLimit = getRawIntegerValue(cloudYearlyRetentionSpinner,
											 "Messages.invalid-yearly-retention-limit");
		if (weeklyLimit <= 0 &&
			(FrequencyType.WEEKLY.equals(selectedFrequencyType) ||
			 monthlyLimit > 0 ||
			 yearlyLimit > 0)) {
			throw new WrongValueException(cloudWeeklyRetentionSpinner,
										  ELFunctions.getLabel("Messages.you-must-keep-at-least-one-weekly-archive-point"));
		}
	}

	/**
	 * Cloud copy of the monthly rule, run only for cloud HOURLY, DAILY, WEEKLY or MONTHLY with
	 * replication on.
	 */
	protected void validateComplexCloudMonthlyRetentionLimit() {
		FrequencyType selectedFrequencyType = getCloudComplexFrequencyType();
		List<FrequencyType> allowedFrequencyTypes = Arrays.asList(FrequencyType.HOURLY,
																  FrequencyType.DAILY,
																  FrequencyType.WEEKLY,
																  FrequencyType.MONTHLY);
		if (! getComplexArchivingEnabled() ||
			! getComplexArchivingReplicationEnabled() ||
			! allowedFrequencyTypes.contains(selectedFrequencyType)) {
			return;
		}

		// See the comment in validateComplexHourlyRetentionLimit for why we
		// are pulling the raw text values here.
		int monthlyLimit = getRawIntegerValue(cloudMonthlyRetentionSpinner,
											  "Messages.invalid-monthly-retention-limit");
		int yearlyLimit = getRawIntegerValue(cloudYearlyRetentionSpinner,
											 "Messages.invalid-yearly-retention-limit");
		if (monthlyLimit <= 0 &&
			(FrequencyType.MONTHLY.equals(selectedFrequencyType) ||
			 yearlyLimit > 0)) {
			throw new WrongValueException(cloudMonthlyRetentionSpinner,
										  ELFunctions.getLabel("Messages.you-must-keep-at-least-one-monthly-archive-point"));
		}
	}

	/**
	 * Cloud copy of the yearly rule: under cloud YEARLY with replication on, a raw 0 in the cloud
	 * yearly spinner fails.
	 */
	protected void validateComplexCloudYearlyRetentionLimit() {
		if (! getComplexArchivingEnabled() ||
			! getComplexArchivingReplicationEnabled() ||
			! FrequencyType.YEARLY.equals(getCloudComplexFrequencyType())) {
			return;
		}

		// See the comment in validateComplexHourlyRetentionLimit for why we
		// are pulling the raw text values here.
		int yearlyLimit = getRawIntegerValue(cloudYearlyRetentionSpinner,
											 "Messages.invalid-yearly-retention-limit");
		if (yearlyLimit <= 0) {
			throw new WrongValueException(cloudYearlyRetentionSpinner,
										  ELFunctions.getLabel("Messages.you-must-keep-at-least-one-yearly-archive-point"));
		}
	}

	/**
	 * Toggling the advanced checkbox enables or disables every advanced control before the check
	 * runs again; when the box is unchecked, that check returns at once.
	 */
	public void onCheck$enableArchivingCheckbox(Event event) {
		flushComplexArchivingOptions();

		// Re-check the settings as soon as they change.
		validateComplexArchiveSettings();
	}

	/**
	 * The flush comes first because it enables the spinners and fills the default schedule
	 * selections for the new type, and the validators then read that new type.
	 */
	public void onChange$archiveFrequencyTypeCombobox(Event event) {
		flushComplexArchivingOptions();

		// Re-check the settings as soon as they change.
		validateComplexArchiveSettings();
	}

	/**
	 * Same order for the cloud type: flush first, then every setting is checked, including the
	 * local ones.
	 */
	public void onChange$cloudArchiveFrequencyTypeCombobox(Event event) {
		flushComplexArchivingOptions();

		// Re-check the settings as soon as they change.
		validateComplexArchiveSettings();
	}

	/**
	 * Replication only changes which cloud controls are enabled here; no check runs, so cloud
	 * errors first appear on the next validation.
	 */
	public void onCheck$replicateAfterArchivingCheckbox(Event event) {
		flushComplexArchivingOptions();
	}

	public void onChange$hourlyRetentionSpinner(Event event) {
		// ZK allows values that aren't within the range to be
		// assigned to the spinners components.  The getValue method
		// for Spinners clamps the value before returning it to the
		// range but wrong values that actually showup in the box
		// still give errors and generally confuse users.
		if (hourlyRetentionSpinner.getValue() != null && hourlyRetentionSpinner.getValue() < 0) {
			// A negative value is put back to 0.
			hourlyRetentionSpinner.setValue(0);
		}
		// Every advanced setting is checked again, not only this spinner, because one count
		// decides whether finer counts may be zero.
		validateComplexArchiveSettings();
	}

	public void onChange$cloudHourlyRetentionSpinner(Event event) {
		// ZK allows values that aren't within the range to be
		// assigned to the spinners components.  The getValue method
		// for Spinners clamps the value before returning it to the
		// range but wrong values that actually showup in the box
		// still give errors and generally confuse users.
		if (cloudHourlyRetentionSpinner.getValue() != null && cloudHourlyRetentionSpinner.getValue() < 0) {
			cloudHourlyRetentionSpinner.setValue(0);
		}
		// Same reset and full re-check for the cloud hourly count.
		validateComplexArchiveSettings();
	}

	public void onChange$dailyRetentionSpinner(Event event) {
		// ZK allows values that aren't within the range to be
		// assigned to the spinners components.  The getValue method
		// for Spinners clamps the value before returning it to the
		// range but wrong values that actually showup in the box
		// still give errors and generally confuse users.
		if (dailyRetentionSpinner.getValue() != null && dailyRetentionSpinner.getValue() < 0) {
			dailyRetentionSpinner.setValue(0);
		}
		// Changing the daily count can clear or raise the hourly-type rule, so the whole set is
		// checked.
		validateComplexArchiveSettings();
	}

	public void onChange$cloudDailyRetentionSpinner(Event event) {
		// ZK allows values that aren't within the range to be
		// assigned to the spinners components.  The getValue method
		// for Spinners clamps the value before returning it to the
		// range but wrong values that actually showup in the box
		// still give errors and generally confuse users.
		if (cloudDailyRetentionSpinner.getValue() != null && cloudDailyRetentionSpinner.getValue() < 0) {
			cloudDailyRetentionSpinner.setValue(0);
		}
		// Same handling for the cloud daily count.
		validateComplexArchiveSettings();
	}

	public void onChange$weeklyRetentionSpinner(Event event) {
		// ZK allows values that aren't within the range to be
		// assigned to the spinners components.  The getValue method
		// for Spinners clamps the value before returning it to the
		// range but wrong values that actually showup in the box
		// still give errors and generally confuse users.
		if (weeklyRetentionSpinner.getValue() != null && weeklyRetentionSpinner.getValue() < 0) {
			weeklyRetentionSpinner.setValue(0);
		}
		// The weekly count is read by the daily check as well as its own, so the full check runs.
		validateComplexArchiveSettings();
	}

	public void onChange$cloudWeeklyRetentionSpinner(Event event) {
		// ZK allows values that aren't within the range to be
		// assigned to the spinners components.  The getValue method
		// for Spinners clamps the value before returning it to the
		// range but wrong values that actually showup in the box
		// still give errors and generally confuse users.
		if (cloudWeeklyRetentionSpinner.getValue() != null && cloudWeeklyRetentionSpinner.getValue() < 0) {
			cloudWeeklyRetentionSpinner.setValue(0);
		}
		// Same handling for the cloud weekly count.
		validateComplexArchiveSettings();
	}

	public void onChange$monthlyRetentionSpinner(Event event) {
		// ZK allows values that aren't within the range to be
		// assigned to the spinners components.  The getValue method
		// for Spinners clamps the value before returning it to the
		// range but wrong values that actually showup in the box
		// still give errors and generally confuse users.
		if (monthlyRetentionSpinner.getValue() != null && monthlyRetentionSpinner.getValue() < 0) {
			monthlyRetentionSpinner.setValue(0);
		}
		// The monthly count feeds the daily, weekly and monthly checks.
		validateComplexArchiveSettings();
	}

	public void onChange$cloudMonthlyRetentionSpinner(Event event) {
		// ZK allows values that aren't within the range to be
		// assigned to the spinners components.  The getValue method
		// for Spinners clamps the value before returning it to the
		// range but wrong values that actually showup in the box
		// still give errors and generally confuse users.
		if (cloudMonthlyRetentionSpinner.getValue() != null && cloudMonthlyRetentionSpinner.getValue() < 0) {
			cloudMonthlyRetentionSpinner.setValue(0);
		}
		// Same handling for the cloud monthly count.
		validateComplexArchiveSettings();
	}

	public void onChange$yearlyRetentionSpinner(Event event) {
		// ZK allows values that aren't within the range to be
		// assigned to the spinners components.  The getValue method
		// for Spinners clamps the value before returning it to the
		// range but wrong values that actually showup in the box
		// still give errors and generally confuse users.
		if (yearlyRetentionSpinner.getValue() != null && yearlyRetentionSpinner.getValue() < 0) {
			yearlyRetentionSpinner.setValue(0);
		}
		// The yearly count feeds all four local coarser-count rules.
		validateComplexArchiveSettings();
	}

	public void onChange$cloudYearlyRetentionSpinner(Event event) {
		// ZK allows values that aren't within the range to be
		// assigned to the spinners components.  The getValue method
		// for Spinners clamps the value before returning it to the
		// range but wrong values that actually showup in the box
		// still give errors and generally confuse users.
		if (cloudYearlyRetentionSpinner.getValue() != null && cloudYearlyRetentionSpinner.getValue() < 0) {
			cloudYearlyRetentionSpinner.setValue(0);
		}
		// Same handling for the cloud yearly count.
		validateComplexArchiveSettings();
	}

	protected void flushComplexArchivingOptions() {
		/*
		 * Brings the enabled state, visibility and default selections of
		 * the policy form controls in line with the selected local and
		 * cloud frequency types.
		 */
		
		/* Local Archives */
		Set<FrequencyType> localSelection = frequencyTypesModel.getSelection();
		// More than one selection breaks the single-choice rule the setters keep. An empty
		// selection means the models were never filled, as without the feature check, and the
		// method then leaves every control as it is.
		if (localSelection.size() > 1) {
			throw new IllegalStateException("More than one local frequency type is selected!");
		}
		if (localSelection.size() == 0) {
			return;
		}
		FrequencyType localFrequencyType = localSelection.iterator().next();

		/* Remote Archives */
		Set<FrequencyType> cloudSelection = cloudFrequencyTypesModel.getSelection();
		if (cloudSelection.size() > 1) {
			throw new IllegalStateException("More than one cloud frequency type is selected!");
		}
		// Both selections must exist before anything changes, so enabled states are never updated
		// for one schedule only.
		if (cloudSelection.size() == 0) {
			return;
		}
		FrequencyType cloudFrequencyType = cloudSelection.iterator().next();

		/*
		 * Enable or disable individual options based on selections.
		 */
		boolean archivingDisabled = ! enableArchivingCheckbox.isChecked();
		// Replication counts as off when either archiving or the replicate checkbox is off. For
		// example, archiving on with replicate unchecked leaves the local controls usable but
		// disables every cloud schedule control.
		boolean replicationDisabled = (archivingDisabled ||
									   ! replicateAfterArchivingCheckbox.isChecked());
		archiveFrequencyTypeCombobox.setDisabled(archivingDisabled);
		monthsOfYearCombobox.setDisabled(archivingDisabled);
		daysOfMonthCombobox.setDisabled(archivingDisabled);
		daysOfWeekCombobox.setDisabled(archivingDisabled);
		minutesOfHourCombobox.setDisabled(archivingDisabled);
		timeOfDayTimebox.setDisabled(archivingDisabled);
		replicateAfterArchivingCheckbox.setDisabled(archivingDisabled);
		cloudArchiveFrequencyTypeCombobox.setDisabled(replicationDisabled);
		cloudMonthsOfYearCombobox.setDisabled(replicationDisabled);
		cloudDaysOfMonthCombobox.setDisabled(replicationDisabled);
		cloudDaysOfWeekCombobox.setDisabled(replicationDisabled);
		cloudMinutesOfHourCombobox.setDisabled(replicationDisabled);
		cloudTimeOfDayTimebox.setDisabled(replicationDisabled);
		// For each type, only the schedule inputs that type needs are shown, retention spinners
		// finer than the type are disabled, and coarser ones follow the archiving checkbox. For
		// example, WEEKLY shows day of week and time of day, disables hourly and daily retention,
		// and enables weekly, monthly and yearly when archiving is on.
		switch(localFrequencyType) {
			case HOURLY:
				// LocalHourly
				dateChoicesLayout.setVisible(false);
				hourlyLayout.setVisible(true);
				daysOfWeekLayout.setVisible(false);
				daysOfMonthLayout.setVisible(false);
				timeOfDayLayout.setVisible(false);
				monthsOfYearLayout.setVisible(false);
				// LocalRetention
				hourlyRetentionSpinner.setDisabled(archivingDisabled);
				dailyRetentionSpinner.setDisabled(archivingDisabled);
				weeklyRetentionSpinner.setDisabled(archivingDisabled);
				monthlyRetentionSpinner.setDisabled(archivingDisabled);
				yearlyRetentionSpinner.setDisabled(archivingDisabled);
				// Makes sure a minute is selected, since getComplexCrontabEntry throws on an empty
				// minute selection under HOURLY.
				setDefaultValue(minutesOfHourModel);
				break;
			case DAILY:
				// LocalDaily
				dateChoicesLayout.setVisible(false);
				hourlyLayout.setVisible(false);
				daysOfWeekLayout.setVisible(false);
				daysOfMonthLayout.setVisible(false);
				timeOfDayLayout.setVisible(true);
				monthsOfYearLayout.setVisible(false);
				// LocalRetention
				hourlyRetentionSpinner.setDisabled(true);
				dailyRetentionSpinner.setDisabled(archivingDisabled);
				weeklyRetentionSpinner.setDisabled(archivingDisabled);
				monthlyRetentionSpinner.setDisabled(archivingDisabled);
				yearlyRetentionSpinner.setDisabled(archivingDisabled);
				// DAILY reads only the time box, so no list needs a default.
				break;
			case WEEKLY:
				// LocalWeekly
				dateChoicesLayout.setVisible(true);
				hourlyLayout.setVisible(false);
				daysOfWeekLayout.setVisible(true);
				daysOfMonthLayout.setVisible(false);
				timeOfDayLayout.setVisible(true);
				monthsOfYearLayout.setVisible(false);
				// LocalRetention
				hourlyRetentionSpinner.setDisabled(true);
				dailyRetentionSpinner.setDisabled(true);
				weeklyRetentionSpinner.setDisabled(archivingDisabled);
				monthlyRetentionSpinner.setDisabled(archivingDisabled);
				yearlyRetentionSpinner.setDisabled(archivingDisabled);
				// RemoteRetention
				cloudHourlyRetentionSpinner.setDisabled(true);
				cloudDailyRetentionSpinner.setDisabled(true);
				cloudWeeklyRetentionSpinner.setDisabled(replicationDisabled);
				cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled);
				cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
				setDefaultValue(daysOfWeekModel);
				// Keeps a day of the week selected for getComplexCrontabEntry.
				break;
			case MONTHLY:
				// LocalMonthly
				dateChoicesLayout.setVisible(true);
				hourlyLayout.setVisible(false);
				daysOfWeekLayout.setVisible(false);
				daysOfMonthLayout.setVisible(true);
				timeOfDayLayout.setVisible(true);
				monthsOfYearLayout.setVisible(false);
				// LocalRetention
				hourlyRetentionSpinner.setDisabled(true);
				dailyRetentionSpinner.setDisabled(true);
				weeklyRetentionSpinner.setDisabled(true);
				monthlyRetentionSpinner.setDisabled(archivingDisabled);
				yearlyRetentionSpinner.setDisabled(archivingDisabled);
				// RemoteRetention
				cloudHourlyRetentionSpinner.setDisabled(true);
				cloudDailyRetentionSpinner.setDisabled(true);
				cloudWeeklyRetentionSpinner.setDisabled(true);
				cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled);
				cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
				setDefaultValue(daysOfMonthModel);
				// Keeps a day of the month selected for getComplexCrontabEntry.
				break;
			case YEARLY:
				// LocalYearly
				dateChoicesLayout.setVisible(true);
				hourlyLayout.setVisible(false);
				daysOfWeekLayout.setVisible(false);
				daysOfMonthLayout.setVisible(true);
				timeOfDayLayout.setVisible(true);
				monthsOfYearLayout.setVisible(true);
				// LocalRetention
				hourlyRetentionSpinner.setDisabled(true);
				dailyRetentionSpinner.setDisabled(true);
				weeklyRetentionSpinner.setDisabled(true);
				monthlyRetentionSpinner.setDisabled(true);
				yearlyRetentionSpinner.setDisabled(archivingDisabled);
				// YEARLY needs both a day of the month and a month for getComplexCrontabEntry.
				setDefaultValue(daysOfMonthModel);
				setDefaultValue(monthsOfYearModel);
				break;
			default:
				break;
		}
		// The cloud switch repeats the pattern for the cloud inputs, using replicationDisabled in
		// place of archivingDisabled and setting all five cloud retention spinners in each of its
		// cases.
		switch(cloudFrequencyType) {
			case HOURLY:
				// RemoteHourly
				cloudDateChoicesLayout.setVisible(false);
				cloudHourlyLayout.setVisible(true);
				cloudDaysOfWeekLayout.setVisible(false);
				cloudDaysOfMonthLayout.setVisible(false);
				cloudTimeOfDayLayout.setVisible(false);
				cloudMonthsOfYearLayout.setVisible(false);
				// RemoteRetention
				cloudHourlyRetentionSpinner.setDisabled(replicationDisabled);
				cloudDailyRetentionSpinner.setDisabled(replicationDisabled);
				cloudWeeklyRetentionSpinner.setDisabled(replicationDisabled);
				cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled);
				cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
				// Keeps a cloud minute selected for getOffsiteComplexCrontabEntry.
				setDefaultValue(cloudMinutesOfHourModel);
				break;
			case DAILY:
				// RemoteDaily
				cloudDateChoicesLayout.setVisible(false);
				cloudHourlyLayout.setVisible(false);
				cloudDaysOfWeekLayout.setVisible(false);
				cloudDaysOfMonthLayout.setVisible(false);
				cloudTimeOfDayLayout.setVisible(true);
				cloudMonthsOfYearLayout.setVisible(false);
				// RemoteRetention
				cloudHourlyRetentionSpinner.setDisabled(true);
				cloudDailyRetentionSpinner.setDisabled(replicationDisabled);
				cloudWeeklyRetentionSpinner.setDisabled(replicationDisabled);
				cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled);
				cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
				// Cloud DAILY reads only the cloud time box.
				break;
			case WEEKLY:
				// RemoteWeekly
				cloudDateChoicesLayout.setVisible(true);
				cloudHourlyLayout.setVisible(false);
				cloudDaysOfWeekLayout.setVisible(true);
				cloudDaysOfMonthLayout.setVisible(false);
				cloudTimeOfDayLayout.setVisible(true);
				cloudMonthsOfYearLayout.setVisible(false);
				// RemoteRetention
				cloudHourlyRetentionSpinner.setDisabled(true);
				cloudDailyRetentionSpinner.setDisabled(true);
				cloudWeeklyRetentionSpinner.setDisabled(replicationDisabled);
				cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled);
				cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
				setDefaultValue(cloudDaysOfWeekModel);
				break;
			case MONTHLY:
				// RemoteMonthly
				cloudDateChoicesLayout.setVisible(true);
				cloudHourlyLayout.setVisible(false);
				cloudDaysOfWeekLayout.setVisible(false);
				cloudDaysOfMonthLayout.setVisible(true);
				cloudTimeOfDayLayout.setVisible(true);
				cloudMonthsOfYearLayout.setVisible(false);
				// RemoteRetention
				cloudHourlyRetentionSpinner.setDisabled(true);
				cloudDailyRetentionSpinner.setDisabled(true);
				cloudWeeklyRetentionSpinner.setDisabled(true);
				cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled);
				cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
				setDefaultValue(cloudDaysOfMonthModel);
				break;
			case YEARLY:
				// RemoteYearly
				cloudDateChoicesLayout.setVisible(true);
				cloudHourlyLayout.setVisible(false);
				cloudDaysOfWeekLayout.setVisible(false);
				cloudDaysOfMonthLayout.setVisible(true);
				cloudTimeOfDayLayout.setVisible(true);
				cloudMonthsOfYearLayout.setVisible(true);
				// RemoteRetention
				cloudHourlyRetentionSpinner.setDisabled(true);
				cloudDailyRetentionSpinner.setDisabled(true);
				cloudWeeklyRetentionSpinner.setDisabled(true);
				cloudMonthlyRetentionSpinner.setDisabled(true);
				cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
				setDefaultValue(cloudDaysOfMonthModel);
				setDefaultValue(cloudMonthsOfYearModel);
				break;
			default:
				break;
		}
	}

	/**
	 * Selects the first item when nothing is selected, or when the selection holds a value the
	 * model lacks; an empty model is left alone. For example, days of the month with no selection
	 * gets 1, while a valid selection such as 15 is kept.
	 */
	protected void setDefaultValue(ListModelList<Integer> model) {
		if ((model.getSelection().isEmpty() || ! model.containsAll(model.getSelection())) &&
			! model.isEmpty()) {
			model.setSelection(Arrays.asList(model.get(0)));
		}
	}

	/*
	 * Getters and setters for the advanced archiving controls
	 */
	public boolean getComplexArchivingEnabled() {
		return enableArchivingCheckbox.isChecked();
	}
	/**
	 * Setting the checkbox from code fires no onCheck event, so the flush and the check are called
	 * directly.
	 */
	public void setComplexArchivingEnabled(boolean complexArchivingEnabled) {
		enableArchivingCheckbox.setChecked(complexArchivingEnabled);
		flushComplexArchivingOptions();
		validateComplexArchiveSettings();
	}

	/**
	 * Builds the local crontab entry from the current selections. HOURLY uses only the minute
	 * list; every other type takes hour and minute from the time box in the default time zone. For
	 * example, WEEKLY at 02:30 with day 2 selected gives getWeeklyEntry(30, 2, {2}). A frequency
	 * type outside the five, or null, reaches the end and returns null.
	 */
	public CrontabEntry getComplexCrontabEntry() {
		FrequencyType frequencyType = getComplexFrequencyType();
		if (FrequencyType.HOURLY.equals(frequencyType)) {
			Set<Integer> selection = minutesOfHourModel.getSelection();
			if (selection.size() > 1) {
				throw new IllegalStateException("More than one starting minute is selected!");
			}
			if (selection.isEmpty()) {
				throw new IllegalStateException("No starting minute is selected!");
			}
			return CrontabEntryBuilder.getHourlyEntry(selection.iterator().next());
		}

		Calendar timeOfDay = Calendar.getInstance();
		// Only the minute and hour of the time box value are used; its date part is ignored.
		timeOfDay.setTime(timeOfDayTimebox.getValue());
		Integer startingMinute = timeOfDay.get(Calendar.MINUTE);
		if (FrequencyType.DAILY.equals(frequencyType)) {
			Set<Integer> hoursOfDay = new HashSet<Integer>();
			hoursOfDay.add(timeOfDay.get(Calendar.HOUR_OF_DAY));
			return CrontabEntryBuilder.getDailyEntry(startingMinute,
													 hoursOfDay);
		}

		Integer startingHour = timeOfDay.get(Calendar.HOUR_OF_DAY);
		if (FrequencyType.WEEKLY.equals(frequencyType)) {
			Set<Integer> selection = daysOfWeekModel.getSelection();
			if (selection.size() > 1) {
				throw new IllegalStateException("More than one day of the week is selected!");
			}
			if (selection.isEmpty()) {
				throw new IllegalStateException("No day of the week is selected!");
			}
			return CrontabEntryBuilder.getWeeklyEntry(startingMinute,
													  startingHour,
													  selection);
		}

		// The day-of-month selection is checked for MONTHLY and YEARLY alike, so both throw when
		// it is empty or holds more than one value.
		Set<Integer> domSelection = daysOfMonthModel.getSelection();
		if (domSelection.size() > 1) {
			throw new IllegalStateException("More than one day of the month is selected!");
		}
		if (domSelection.isEmpty()) {
			throw new IllegalStateException("No day of the month is selected!");
		}
		if (FrequencyType.MONTHLY.equals(frequencyType)) {
			return CrontabEntryBuilder.getMonthlyEntry(startingMinute,
													   startingHour,
													   domSelection);
		}

		if (FrequencyType.YEARLY.equals(frequencyType)) {
			Set<Integer> moySelection = monthsOfYearModel.getSelection();
			if (moySelection.size() > 1) {
				throw new IllegalStateException("More than one month of the year is selected!");
			}
			if (moySelection.isEmpty()) {
				throw new IllegalStateException("No month of the year is selected!");
			}
			// Yearly takes the day as a single value but the months as a set.
			return CrontabEntryBuilder.getYearlyEntry(startingMinute,
													  startingHour,
													  domSelection.iterator().next(),
													  moySelection);
		}

		return null;
	}
	/**
	 * Copies a crontab entry into the local selections and time box; null is ignored. The time
	 * starts at 00:00 today and takes the entry's minute and hour when given. Hours holding all 24
	 * values, days of week holding all 7 and months holding all 12 count as unset and keep the
	 * current selection. For example, minute 15 with all 24 hours selects minute 15 and sets the
	 * time to 00:15.
	 */
	public void setComplexCrontabEntry(CrontabEntry crontabEntry) {
		if (crontabEntry == null) {
			return;
		}
		Set<Integer> minutelyValue = crontabEntry.getMinutes();

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));
		// Minutely, this will always be a single value.
		if (! minutelyValue.isEmpty()) {
			if (minutelyValue.size() > 1) {
				throw new IllegalStateException("More than one minutely value was specified!");
			}
			// The minute goes to both the minute list and the time box, so it is kept whichever
			// frequency type is shown.
			int minute = minutelyValue.iterator().next();
			minutesOfHourModel.setSelection(Arrays.asList(minute));
			cal.set(Calendar.MINUTE, minute);
		}

		// Hourly
		Set<Integer> hourlyValue = crontabEntry.getHours();
		if (! hourlyValue.isEmpty() && hourlyValue.size() != 24) {
			if (hourlyValue.size() > 1) {
				throw new IllegalStateException("More than one hourly value was specified!");
			}
			int hour = hourlyValue.iterator().next();
			cal.set(Calendar.HOUR_OF_DAY, hour);
		}

		// Day of the Week
		Set<Integer> dowValue = crontabEntry.getDaysOfWeek();
		if (! dowValue.isEmpty() && dowValue.size() != 7) {
			if (dowValue.size() > 1) {
				throw new IllegalStateException("More than one day of the week was specified!");
			}
			daysOfWeekModel.setSelection(Arrays.asList(dowValue.iterator().next()));
		}

		// Day of the month
		Set<Integer> domValue = crontabEntry.getDaysOfMonth();
		// Days of the month have no all-values exception: any set of more than one day throws.
		if (! domValue.isEmpty()) {
			if (domValue.size() > 1) {
				throw new IllegalStateException("More than one day of the month was specified!");
			}
			daysOfMonthModel.setSelection(Arrays.asList(domValue.iterator().next()));
		}

		// Month of the year
		Set<Integer> monthsValue = crontabEntry.getMonths();
		if (! monthsValue.isEmpty() && monthsValue.size() != 12) {
			if (monthsValue.size() > 1) {
				throw new IllegalStateException("More than one month of the year was specified!");
			}
			monthsOfYearModel.setSelection(Arrays.asList(monthsValue.iterator().next()));
		}
		// Seconds and the date keep their current values; the crontab getters read back only hour
		// and minute.
		timeOfDayTimebox.setValue(cal.getTime());
	}

	/**
	 * Cloud counterpart of getComplexCrontabEntry, reading the cloud frequency type, the cloud
	 * models and the cloud time box with the same rules and exceptions.
	 */
	public CrontabEntry getOffsiteComplexCrontabEntry() {
		FrequencyType frequencyType = getCloudComplexFrequencyType();
		if (FrequencyType.HOURLY.equals(frequencyType)) {
			Set<Integer> selection = cloudMinutesOfHourModel.getSelection();
			if (selection.size() > 1) {
				throw new IllegalStateException("More than one starting minute is selected!");
			}
			if (selection.isEmpty()) {
				throw new IllegalStateException("No starting minute is selected!");
			}
			return CrontabEntryBuilder.getHourlyEntry(selection.iterator().next());
		}

		Calendar timeOfDay = Calendar.getInstance();
		timeOfDay.setTime(cloudTimeOfDayTimebox.getValue());
		Integer startingMinute = timeOfDay.get(Calendar.MINUTE);
		if (FrequencyType.DAILY.equals(frequencyType)) {
			Set<Integer> hoursOfDay = new HashSet<Integer>();
			hoursOfDay.add(timeOfDay.get(Calendar.HOUR_OF_DAY));
			return CrontabEntryBuilder.getDailyEntry(startingMinute,
													 hoursOfDay);
		}

		Integer startingHour = timeOfDay.get(Calendar.HOUR_OF_DAY);
		if (FrequencyType.WEEKLY.equals(frequencyType)) {
			Set<Integer> selection = cloudDaysOfWeekModel.getSelection();
			if (selection.size() > 1) {
				throw new IllegalStateException("More than one day of the week is selected!");
			}
			if (selection.isEmpty()) {
				throw new IllegalStateException("No day of the week is selected!");
			}
			return CrontabEntryBuilder.getWeeklyEntry(startingMinute,
													  startingHour,
													  selection);
		}

		// As in the local getter, the cloud day-of-month selection must hold one value for both
		// MONTHLY and YEARLY.
		Set<Integer> domSelection = cloudDaysOfMonthModel.getSelection();
		if (domSelection.size() > 1) {
			throw new IllegalStateException("More than one day of the month is selected!");
		}
		if (domSelection.isEmpty()) {
			throw new IllegalStateException("No day of the month is selected!");
		}
		if (FrequencyType.MONTHLY.equals(frequencyType)) {
			return CrontabEntryBuilder.getMonthlyEntry(startingMinute,
													   startingHour,
													   domSelection);
		}

		if (FrequencyType.YEARLY.equals(frequencyType)) {
			Set<Integer> moySelection = cloudMonthsOfYearModel.getSelection();
			if (moySelection.size() > 1) {
				throw new IllegalStateException("More than one month of the year is selected!");
			}
			if (moySelection.isEmpty()) {
				throw new IllegalStateException("No month of the year is selected!");
			}
			return CrontabEntryBuilder.getYearlyEntry(startingMinute,
													  startingHour,
													  domSelection.iterator().next(),
													  moySelection);
		}

		return null;
	}
	/**
	 * Cloud counterpart of setComplexCrontabEntry, writing the cloud models and the cloud time box
	 * with the same full-set rules for hours, days of week and months.
	 */
	public void setCloudComplexCrontabEntry(CrontabEntry crontabEntry) {
		if (crontabEntry == null) {
			return;
		}
		Set<Integer> minutelyValue = crontabEntry.getMinutes();

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));
		// Minutely, this will always be a single value.
		if (! minutelyValue.isEmpty()) {
			if (minutelyValue.size() > 1) {
				throw new IllegalStateException("More than one minutely value was specified!");
			}
			int minute = minutelyValue.iterator().next();
			cloudMinutesOfHourModel.setSelection(Arrays.asList(minute));
			cal.set(Calendar.MINUTE, minute);
		}

		// Hourly
		Set<Integer> hourlyValue = crontabEntry.getHours();
		// Twenty-four hours means every hour, as in an hourly entry, so the time box keeps hour 0.
		if (! hourlyValue.isEmpty() && hourlyValue.size() != 24) {
			if (hourlyValue.size() > 1) {
				throw new IllegalStateException("More than one hourly value was specified!");
			}
			int hour = hourlyValue.iterator().next();
			cal.set(Calendar.HOUR_OF_DAY, hour);
		}

		// Day of the Week
		Set<Integer> dowValue = crontabEntry.getDaysOfWeek();
		if (! dowValue.isEmpty() && dowValue.size() != 7) {
			if (dowValue.size() > 1) {
				throw new IllegalStateException("More than one day of the week was specified!");
			}
			cloudDaysOfWeekModel.setSelection(Arrays.asList(dowValue.iterator().next()));
		}

		// Day of the month
		Set<Integer> domValue = crontabEntry.getDaysOfMonth();
		if (! domValue.isEmpty()) {
			if (domValue.size() > 1) {
				throw new IllegalStateException("More than one day of the month was specified!");
			}
			cloudDaysOfMonthModel.setSelection(Arrays.asList(domValue.iterator().next()));
		}

		// Month of the year
		Set<Integer> monthsValue = crontabEntry.getMonths();
		if (! monthsValue.isEmpty() && monthsValue.size() != 12) {
			if (monthsValue.size() > 1) {
				throw new IllegalStateException("More than one month of the year was specified!");
			}
			cloudMonthsOfYearModel.setSelection(Arrays.asList(monthsValue.iterator().next()));
		}
		cloudTimeOfDayTimebox.setValue(cal.getTime());
	}

	/**
	 * Returns null when nothing is selected, as before the models are filled, and throws when more
	 * than one type is selected.
	 */
	public FrequencyType getComplexFrequencyType() {
		Set<FrequencyType> selection = frequencyTypesModel.getSelection();
		if (selection.isEmpty()) {
			return null;
		}
		if (selection.size() > 1) {
			throw new IllegalStateException("More than one frequency type is selected!");
		}
		return selection.iterator().next();
	}
	/**
	 * Null is ignored. loadComponent makes the combobox show the new selection before the flush
	 * and the check.
	 */
	public void setComplexFrequencyType(FrequencyType frequencyType) {
		if (frequencyType == null) {
			return;
		}
		frequencyTypesModel.setSelection(Arrays.asList(frequencyType));
		binder.loadComponent(archiveFrequencyTypeCombobox);
		flushComplexArchivingOptions();
		validateComplexArchiveSettings();
	}

	/**
	 * Same rules as getComplexFrequencyType, applied to the cloud model.
	 */
	public FrequencyType getCloudComplexFrequencyType() {
		Set<FrequencyType> selection = cloudFrequencyTypesModel.getSelection();
		if (selection.isEmpty()) {
			return null;
		}
		if (selection.size() > 1) {
			throw new IllegalStateException("More than one frequency type is selected!");
		}
		return selection.iterator().next();
	}
	public void setCloudComplexFrequencyType(FrequencyType frequencyType) {
		setCloudComplexFrequencyType(frequencyType, true);
	}
	/**
	 * With validate false the controls are flushed but no check runs; the one-argument form passes
	 * true.
	 */
	public void setCloudComplexFrequencyType(FrequencyType frequencyType, boolean validate) {
		if (frequencyType == null) {
			return;
		}
		cloudFrequencyTypesModel.setSelection(Arrays.asList(frequencyType));
		binder.loadComponent(cloudArchiveFrequencyTypeCombobox);
		flushComplexArchivingOptions();
		if (validate) {
			validateComplexArchiveSettings();
		}
	}

	/**
	 * Reads the local spinners through getValue, which, as the validator comments explain, clamps
	 * to the spinner range, so these values can differ from the raw text the validators checked.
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
	 * Null is ignored. The check runs once after all five spinners are set, so a half-loaded
	 * combination of counts is never judged.
	 */
	public void setLocalArchivingSpec(ArchiveTask.ComplexArchivingSpec spec) {
		if (spec == null) {
			return;
		}
		setHourlyRetentionLimit(spec.getHourlyRetentionLimit());
		setDailyRetentionLimit(spec.getDailyRetentionLimit());
		setWeeklyRetentionLimit(spec.getWeeklyRetentionLimit());
		setMonthlyRetentionLimit(spec.getMonthlyRetentionLimit());
		setYearlyRetentionLimit(spec.getYearlyRetentionLimit());
		validateComplexArchiveSettings();
	}

	/**
	 * Cloud counterpart of getLocalArchivingSpec, reading the five cloud spinners.
	 */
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
	 * As with the local spec, null is ignored and the check runs only after all five cloud
	 * spinners are set.
	 */
	public void setCloudArchivingSpec(ArchiveTask.ComplexArchivingSpec spec) {
		if (spec == null) {
			return;
		}
		setCloudHourlyRetentionLimit(spec.getHourlyRetentionLimit());
		setCloudDailyRetentionLimit(spec.getDailyRetentionLimit());
		setCloudWeeklyRetentionLimit(spec.getWeeklyRetentionLimit());
		setCloudMonthlyRetentionLimit(spec.getMonthlyRetentionLimit());
		setCloudYearlyRetentionLimit(spec.getYearlyRetentionLimit());
		validateComplexArchiveSettings();
	}

	public boolean getComplexArchivingReplicationEnabled() {
		return replicateAfterArchivingCheckbox.isChecked();
	}
	/**
	 * Only flushes; unlike the other complex setters it runs no check.
	 */
	public void setComplexArchivingReplicationEnabled(boolean enabled) {
		replicateAfterArchivingCheckbox.setChecked(enabled);
		flushComplexArchivingOptions();
	}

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
	 * The disk safe's own archive point limit, or -1 (no limit) when it has none.
	 */
	protected Integer getArchivePointLimit() {
		// The cache is looked up only when a pointer is set. No pointer, no cache entry, or an
		// entry without a limit all return -1. The value comes from the disk safe cache, whereas
		// validateRecoveryPointLimit asks DiskSafeFacade.
		DiskSafeCacheEntry entry = diskSafePointer != null
				? (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(diskSafePointer) : null;
		if (entry != null && entry.getDiskSafeData().hasArchivePointLimit()) {
			return entry.getDiskSafeData().getArchivePointLimit();
		}
		return -1;
	}
}
