/*
 * Drives a ZK window that gathers one set of optional settings and applies them as a bulk edit to
 * the selected items. Each setting group is switched on by its own checkbox. Schedules come from
 * picker popups that report back through named callback events, and those handlers store the
 * chosen frequency and crontab entry in fields here. afterCompose must run first, since it creates
 * the data binder, fills the list models and picks the archiving layout for the edition. Clicking
 * edit validates, clears archive schedule IDs and posts onBulkEdit to the parent, whose handler
 * reads the results through the public getters.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericSelectedObjectsWindow;
import com.dalralin.backup.server.web.pickers.ArchiveSchedulePicker;
import com.dalralin.backup.server.web.pickers.TriggerPicker;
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
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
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
import org.zkoss.zul.Row;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Timebox;

public class BulkEditWindow extends GenericSelectedObjectsWindow<Controller.SelectableDPPInfo>{

	private static final long serialVersionUID = 1L;
    /**
     * Upper bound for the recovery point limit: validateRecoveryPointLimit accepts 1 through 10000
     * inclusive and rejects 10001.
     */
    private static final Integer MAX_RECOVERY_POINT_LIMIT = 10000;

	protected Button editButton;
	
	protected Checkbox dppScheduleCheckbox;
	protected Button setDPPScheduleButton;
	/**
	 * Null until the DPP picker reports a choice; hasAnyOptionSelected returns false while the DPP
	 * checkbox is checked and this is still null.
	 */
	protected FrequencyType dppScheduleFrequencyType;
	/**
	 * Set together with dppScheduleFrequencyType in onDPPPickerSelection, and passed back into the
	 * picker when it is reopened so it starts from the last choice.
	 */
	protected CrontabEntry dppScheduleCrontabEntry;
	
    protected Checkbox mergeScheduleCheckbox;
    protected Button setMergeScheduleButton;
    protected FrequencyType mergeScheduleFrequencyType;
    protected CrontabEntry mergeScheduleCrontabEntry;
	
    protected Checkbox diskSafeVerificationScheduleCheckbox;
    protected Button setDiskSafeVerificationScheduleButton;
    /**
     * Null until a verification schedule is picked; while null, the picker preselects its second
     * trigger instead of its first.
     */
    protected FrequencyType diskSafeVerifivationScheduleFrequencyType;
    protected CrontabEntry diskSafeVerificationScheduleCrontabEntry;
    
    protected Checkbox rpLimitCheckbox;
    protected Intbox recoveryPointLimit;
    
    protected Checkbox forceFullBlockScanCheckbox;
    protected Combobox forceFullBlockScanCombobox;

    /**
     * The item values of archiveCombobox are numeric strings; the value "-1" is the mode in which
     * setButtonStates hides the schedule row and hasAnyOptionSelected does not require schedules.
     */
    protected Checkbox  archiveCheckbox;
    protected Combobox  archiveCombobox;
    protected Button    addArchiveScheduleButton;
    protected Listbox   archiveListbox;
    protected Row       archiveSchedulesRow;

    /**
     * Holds the archive schedules built in this window. Entries are matched by ID, or by archive
     * type when the ID is null, when they are replaced or deleted, and the add button disables
     * once the list reaches a size of 5.
     */
    protected ListModelList<ArchiveScheduleInfo> archiveSchedulesListModel = new BindingListModelList<ArchiveScheduleInfo>(new ArrayList<ArchiveScheduleInfo>(), false);
    protected AnnotateDataBinder binder;
    
    /**
     * Filled in afterCompose only under IS_BIG_SKY_EDITION_CHECK; while it is empty,
     * getComplexFrequencyType returns null and flushComplexArchivingOptions does nothing.
     */
    protected ListModelList<FrequencyType> frequencyTypesModel = new BindingListModelList<FrequencyType>(new ArrayList<FrequencyType>(), false);
    /**
     * These models back the complex archiving comboboxes and are filled from Calendar field ranges
     * in afterCompose; the getters that read them require exactly one selected value and throw
     * IllegalStateException otherwise.
     */
    protected ListModelList<Integer> minutesOfHourModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
    protected ListModelList<Integer> daysOfWeekModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
    protected ListModelList<Integer> daysOfMonthModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
    protected ListModelList<Integer> monthsOfYearModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
    protected ListModelList<Integer> hourlyArchivePointsModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
    protected ListModelList<Integer> dailyArchivePointsModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
    protected ListModelList<Integer> weeklyArchivePointsModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
    protected ListModelList<Integer> monthlyArchivePointsModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
    
    /**
     * afterCompose hides the old section and shows the new one under IS_BIG_SKY_EDITION_CHECK,
     * hides only the old one under IS_STANDARD_EDITION_CHECK, and otherwise leaves both as the
     * page sets them.
     */
    protected Groupbox oldArchivingGroupbox;
    protected Groupbox newArchivingGroupbox;
    
    protected Checkbox enableArchivingCheckbox;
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
    
    /**
     * Supplies the hour and minute of the crontab entry for every frequency except HOURLY, which
     * uses minutesOfHourCombobox instead.
     */
    protected Timebox timeOfDayTimebox;
    
    protected Checkbox replicateAfterArchivingCheckbox;

    protected Spinner hourlyRetentionSpinner;
    /**
     * Spinners run from finest to coarsest retention; each points combobox declared after a
     * spinner is enabled or disabled by flushRetentionComboboxes from that spinner's value.
     */
    protected Spinner dailyRetentionSpinner;
    
    protected Combobox hourlyPointsCombobox;

    protected Spinner weeklyRetentionSpinner;
    protected Combobox dailyPointsCombobox;

    protected Spinner monthlyRetentionSpinner;
    protected Combobox weeklyPointsCombobox;
    
    protected Spinner yearlyRetentionSpinner;
    protected Combobox monthlyPointsCombobox;
    
	@Override
	public void afterCompose(){
		super.afterCompose();
		
		// Preselecting the first item means getForceFullBlockScan, getArchiveSchedulesMode and
		// setButtonStates never read a null selected item.
		forceFullBlockScanCombobox.setSelectedIndex(0);
		archiveCombobox.setSelectedIndex(0);

        // The binder must exist before setIntegerRangeAndBindModel and the other bindBean calls,
        // which register each model under a bean name; it is created for every edition because
        // loadAll runs at the end.
        binder = new AnnotateDataBinder(this);

        if (CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)) {
        	oldArchivingGroupbox.setVisible(false);
        	newArchivingGroupbox.setVisible(true);
        	
            // The order here is the order shown in the combobox, and index 0, HOURLY, becomes the
            // initial selection.
            frequencyTypesModel.add(FrequencyType.HOURLY);
            frequencyTypesModel.add(FrequencyType.DAILY);
            frequencyTypesModel.add(FrequencyType.WEEKLY);
            frequencyTypesModel.add(FrequencyType.MONTHLY);
            frequencyTypesModel.add(FrequencyType.YEARLY);
            binder.bindBean("frequencyTypesModel", frequencyTypesModel);
            frequencyTypesModel.setSelection(Arrays.asList(frequencyTypesModel.get(0)));

            Calendar cal = Calendar.getInstance(); 
            // The calendar is pinned to the first month, January, so the day-of-month and
            // week-of-month ranges below use January's actual bounds; DAY_OF_MONTH then yields 1
            // to 31 whatever the current month is.
            cal.set(Calendar.MONTH, cal.getActualMinimum(Calendar.MONTH));

        	// Worked ranges: MINUTE gives 0..59, HOUR_OF_DAY 0..23, DAY_OF_WEEK 1..7 (SUNDAY
        	// through SATURDAY), and DAY_OF_MONTH 1..31 followed by the extra value -1. Each model
        	// starts with its first value selected.
        	setIntegerRangeAndBindModel(minutesOfHourModel, "minutesOfHourModel", cal, Calendar.MINUTE);
        	setIntegerRangeAndBindModel(hourlyArchivePointsModel, "hourlyArchivePointsModel", cal, Calendar.HOUR_OF_DAY);
        	setIntegerRangeAndBindModel(daysOfWeekModel, "daysOfWeekModel", cal, Calendar.DAY_OF_WEEK);
        	setIntegerRangeAndBindModel(dailyArchivePointsModel, "dailyArchivePointsModel", cal, Calendar.DAY_OF_WEEK);
        	setIntegerRangeAndBindModel(daysOfMonthModel, "daysOfMonthModel", cal, Calendar.DAY_OF_MONTH, -1);
        	// WEEK_OF_MONTH bounds depend on January of the current year and on the default
        	// locale's first day of the week, so the number of choices can differ between years.
        	setIntegerRangeAndBindModel(weeklyArchivePointsModel, "weeklyArchivePointsModel", cal, Calendar.WEEK_OF_MONTH);
            
            // Calendar.MONTH is zero-based (0..11), so this loop stores 1..12 for the crontab
            // month choice, while monthlyArchivePointsModel below keeps the raw values 0..11.
            for (int x = cal.getActualMinimum(Calendar.MONTH); x <= cal.getActualMaximum(Calendar.MONTH); x++) {
                monthsOfYearModel.add(x + 1);
            }
            monthsOfYearModel.setSelection(Arrays.asList(monthsOfYearModel.get(0)));
            binder.bindBean("monthsOfYearModel", monthsOfYearModel);

            setIntegerRangeAndBindModel(monthlyArchivePointsModel, "monthlyArchivePointsModel", cal, Calendar.MONTH);

            // The time is reset to 00:00:00.000 so the time-of-day box starts at midnight;
            // getComplexCrontabEntry reads back only its hour and minute.
            cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));
            cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
            cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND));
            timeOfDayTimebox.setValue(cal.getTime());
            
            // Binds the text of the archive points label, looked up by message key through
            // ELFunctions.
            binder.bindBean("cloudArchivePointsLabel", ELFunctions.getLabel(
            	CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)
                       ? "Messages.cloud-archive-points":"Messages.remote-archive-points"));
            
            // Applies the visibility and enabled states for the initial HOURLY selection.
            flushComplexArchivingOptions();
        } else if (CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_STANDARD_EDITION_CHECK)) {
        	oldArchivingGroupbox.setVisible(false);
        }
		
		// Runs for every edition, so the edit button and the archive schedule row match the
		// initial checkbox states before loadAll pushes the models to the page.
		setButtonStates();
		binder.loadAll();		
	}

    /**
     * Replaces the model contents with every value from the field's actual minimum to its actual
     * maximum inclusive, appends additionalValues in order, binds the model under beanName and
     * selects the first value. For Calendar.MINUTE with no extras that is 0..59 with 0 selected.
     * Clearing first keeps repeated calls from leaving stale values.
     */
    protected void setIntegerRangeAndBindModel(ListModelList<Integer> model, String beanName, Calendar cal, int calendarField, int... additionalValues) {
    	model.clear();
    	model.clearSelection();
        for (int x = cal.getActualMinimum(calendarField); x <= cal.getActualMaximum(calendarField); x++) {
            model.add(x);
        }
        for (int x : additionalValues){
        	model.add(x);
        }
        binder.bindBean(beanName, model);
        model.setSelection(Arrays.asList(model.get(0)));
    }
	
	public ListModelList<ArchiveScheduleInfo> getArchiveSchedulesModel() {
		return archiveSchedulesListModel;
	}

	public Boolean isDPPScheduleSet() {
		return dppScheduleCheckbox.isChecked();
	}

	public FrequencyType getDPPScheduleFrequencyType() {
		return dppScheduleFrequencyType;
	}
	
	public CrontabEntry getDPPScheduleCrontabEntry() {
		return dppScheduleCrontabEntry;
	}
	
	public Boolean isMergeScheduleSet() {
		return mergeScheduleCheckbox.isChecked();
	}

	public FrequencyType getMergeScheduleFrequencyType() {
		return mergeScheduleFrequencyType;
	}
	
	public CrontabEntry getMergeScheduleCrontabEntry() {
		return mergeScheduleCrontabEntry;
	}
	
	public Boolean isDiskSafeVerificationScheduleSet() {
        return diskSafeVerificationScheduleCheckbox.isChecked();
	}

    public FrequencyType getDiskSafeVerificationScheduleFrequencyType() {
        return diskSafeVerifivationScheduleFrequencyType;
    }
	
    public CrontabEntry getDiskSafeVerificationScheduleCrontabEntry() {
        return diskSafeVerificationScheduleCrontabEntry;
    }

    public Boolean isRecoveryPointLimitSet() {
        return rpLimitCheckbox.isChecked();
    }

    /**
     * Returns the Intbox value as entered, which may be null or out of range; validate checks it
     * only when rpLimitCheckbox is checked.
     */
    public Integer getRecoveryPointLimit() {
        return recoveryPointLimit.getValue();
    }

    public Boolean isArchiveSchedulesSet() {
        return archiveCheckbox.isChecked();
    }

    /**
     * Combobox item values are strings, so the selected value is parsed to an Integer; a
     * non-numeric value raises NumberFormatException.
     */
    public Integer getArchiveSchedulesMode() {
        return Integer.valueOf((String) archiveCombobox.getSelectedItem().getValue());
    }

    /**
     * Returns the model's inner list itself, so changes made through it, such as the ID clearing
     * in onClick$editButton, affect the entries this window shows.
     */
    public List<ArchiveScheduleInfo> getArchiveSchedules() {
        return archiveSchedulesListModel.getInnerList();
    }

    public Boolean isForceFullBlockScanSet() {
        return forceFullBlockScanCheckbox.isChecked();
    }

    /**
     * Boolean.valueOf yields true only for the text "true", ignoring case; any other item value
     * reads as false.
     */
    public Boolean getForceFullBlockScan() {
        return Boolean.valueOf((String) forceFullBlockScanCombobox.getSelectedItem().getValue());
    }
    
    /**
     * These check and select handlers only refresh button and row state; the values themselves are
     * read when the bulk edit is posted.
     */
    public void onCheck$dppScheduleCheckbox(Event event){
    	setButtonStates();
    }

	public void onCheck$mergeScheduleCheckbox(Event event) {
		setButtonStates();		
	}

	public void onCheck$diskSafeVerificationScheduleCheckbox(Event event) {
		setButtonStates();		
	}

	public void onCheck$rpLimitCheckbox(Event event) {
		setButtonStates();		
	}

	public void onCheck$archiveCheckbox(Event event) {
		setButtonStates();		
	}
	
	public void onSelect$archiveCombobox(Event event) {
		setButtonStates();		
	}

	public void onCheck$forceFullBlockScanCheckbox(Event event) {
		setButtonStates();		
	}
	
    public void onClick$editButton(Event event) {
        // validate throws WrongValuesException on any bad field, which ends this handler before
        // any IDs are cleared or the event is posted.
        validate();

        // Clear the schedule IDs before posting the bulk edit.
        List<ArchiveScheduleInfo> asis = getArchiveSchedules();
        if (asis != null) {
            for (ArchiveScheduleInfo asi : asis) {
                asi.setId(null);
            }
        }
        
        // Posted with null data, so the receiver must pull the settings through this window's
        // getters; without a parent, the event goes to this window itself.
        Events.postEvent("onBulkEdit", (getParent() != null ? getParent() : this), null);
    }

	private void setButtonStates() {
		// The edit button is disabled only when IS_NOT_BIG_SKY_EDITION_CHECK holds and
		// hasAnyOptionSelected is false; where that check fails, the button stays enabled whatever
		// the settings are.
		editButton.setDisabled(
				CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK)
						&& !hasAnyOptionSelected());

        // The schedule row shows only when archiving is checked and the mode value is not "-1";
        // mode "-1" hides it even if schedules are listed.
        archiveSchedulesRow.setVisible(archiveCheckbox.isChecked() && !((String)archiveCombobox.getSelectedItem().getValue()).equals("-1"));
        // Adding is blocked once the list holds exactly five schedules.
        addArchiveScheduleButton.setDisabled(archiveSchedulesListModel.getInnerList().size() == 5);
	}
	
    /**
     * Returns false if a checked schedule setting has no picked frequency, or if archiving is
     * checked in a mode other than "-1" with no schedules; otherwise it returns true when at least
     * one of the six setting checkboxes is checked. Example: only rpLimitCheckbox checked gives
     * true, while dppScheduleCheckbox checked before a DPP schedule is picked gives false.
     */
    private boolean hasAnyOptionSelected() {
        if (dppScheduleCheckbox.isChecked() && dppScheduleFrequencyType == null) {
            return false;
        }

        if (mergeScheduleCheckbox.isChecked() && mergeScheduleFrequencyType == null) {
            return false;
        }

        if (diskSafeVerificationScheduleCheckbox.isChecked() && diskSafeVerifivationScheduleFrequencyType == null) {
            return false;
        }

        if (archiveCheckbox.isChecked() && !((String) archiveCombobox.getSelectedItem().getValue()).equals("-1")) {
            if (archiveSchedulesListModel.size() == 0) {
                return false;
            }
        }

        return (dppScheduleCheckbox.isChecked() ||
                mergeScheduleCheckbox.isChecked() ||
                diskSafeVerificationScheduleCheckbox.isChecked() ||
                rpLimitCheckbox.isChecked() ||
                forceFullBlockScanCheckbox.isChecked() ||
                archiveCheckbox.isChecked());
    }
	
	public void onClick$setDPPScheduleButton(Event event) {
		// The picker is created from its zul page as a child of this window and is shown in
		// highlighted mode by doHighlighted at the end.
		TriggerPicker triggerPicker = (TriggerPicker) Executions.createComponents("/Pickers/triggers.zul", this, null);
		
		// The payload carries the current choice, with both parts null before the first pick, so
		// the triggers can start from the previous settings.
		FrequencyPayload fpl = new FrequencyPayload(dppScheduleFrequencyType, dppScheduleCrontabEntry);
        List<Trigger> triggers = Controller.getDPPScheduleTriggers(fpl);
        // The callback name must match the onDPPPickerSelection handler below, which receives the
        // picker's FrequencyPayload.
        triggerPicker.setCallbackEvent("onDPPPickerSelection");
        triggerPicker.setTriggers(triggers);
		
		// Preselects the trigger whose type equals the stored frequency, or the first trigger when
		// none is stored; if a stored frequency matches no trigger, no selection is set here.
		if(dppScheduleFrequencyType != null){
            for (Trigger trigger : triggers) {
                if (trigger.getType().equals(dppScheduleFrequencyType)) {
                    triggerPicker.setSelectedTrigger(trigger);
                    break;
                }
            }
		} else {
			triggerPicker.setSelectedTrigger(triggers.get(0));
		}
		
		triggerPicker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-replication-schedule"), ELFunctions.getImageURL("calendar", "medium"));
		triggerPicker.setTriggerType(ELFunctions.getLabel("Labels.UI.replication-frequency"), null);
		
		triggerPicker.doHighlighted();
		return;
	}
	
	/**
	 * Rejects any event whose data is not a FrequencyPayload, then stores the chosen type and
	 * crontab entry, swaps the button image to show that a schedule is set, and refreshes the edit
	 * button.
	 */
	public void onDPPPickerSelection(Event event){
		if(!(event.getData() instanceof FrequencyPayload)){
			throw new IllegalArgumentException("Event data is not of type FrequencyPayload."); 
		}
		FrequencyPayload fpl = (FrequencyPayload)event.getData();
		dppScheduleFrequencyType = fpl.getFrequencyType();
		dppScheduleCrontabEntry = fpl.getCrontabEntry();
		setDPPScheduleButton.setImage(ELFunctions.getImageURL("enabled", "small"));
		setButtonStates();
	}
	
    /**
     * Same flow as the DPP picker, but with merge triggers, merge captions and the
     * onMergePickerSelection callback.
     */
    public void onClick$setMergeScheduleButton(Event event) {
        TriggerPicker triggerPicker = (TriggerPicker) Executions.createComponents("/Pickers/triggers.zul", this, null);
    	
        FrequencyPayload fpl = new FrequencyPayload(mergeScheduleFrequencyType, mergeScheduleCrontabEntry);
        List<Trigger> triggers = Controller.getMergeScheduleTriggers(fpl);
        triggerPicker.setCallbackEvent("onMergePickerSelection");
        triggerPicker.setTriggers(triggers);

        if(mergeScheduleFrequencyType != null){
            for (Trigger trigger : triggers) {
                if (trigger.getType().equals(mergeScheduleFrequencyType)) {
                    triggerPicker.setSelectedTrigger(trigger);
                    break;
                }
            }
        } else {
            triggerPicker.setSelectedTrigger(triggers.get(0));
        }
        
        triggerPicker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-merge-schedule"), ELFunctions.getImageURL("calendar", "medium"));
        triggerPicker.setTriggerType(ELFunctions.getLabel("Labels.UI.merge-frequency"), null);
        
        triggerPicker.doHighlighted();
        return;
    }
	   
    /**
     * Stores the merge choice from the payload; the image change marks the merge button as set.
     */
    public void onMergePickerSelection(Event event) {
        if(!(event.getData() instanceof FrequencyPayload)){
            throw new IllegalArgumentException("Event data is not of type FrequencyPayload."); 
        }
        FrequencyPayload fpl = (FrequencyPayload)event.getData();
        mergeScheduleFrequencyType = fpl.getFrequencyType();
        mergeScheduleCrontabEntry = fpl.getCrontabEntry();
        setMergeScheduleButton.setImage(ELFunctions.getImageURL("enabled", "small"));
        setButtonStates();
    }

    /**
     * Same flow as the other schedule pickers, except for the default selection below.
     */
    public void onClick$setDiskSafeVerificationScheduleButton(Event event) {
		TriggerPicker triggerPicker = (TriggerPicker) Executions.createComponents("/Pickers/triggers.zul", this, null);
		
		FrequencyPayload fpl = new FrequencyPayload(diskSafeVerifivationScheduleFrequencyType, diskSafeVerificationScheduleCrontabEntry);
        List<Trigger> triggers = Controller.getDiskSafeVerificationScheduleTriggers(fpl);
        triggerPicker.setCallbackEvent("onDiskSafeVerificationPickerSelection");
        triggerPicker.setTriggers(triggers);
		
		if(diskSafeVerifivationScheduleFrequencyType != null){
            for (Trigger trigger : triggers) {
                if (trigger.getType().equals(diskSafeVerifivationScheduleFrequencyType)) {
                    triggerPicker.setSelectedTrigger(trigger);
                    break;
                }
            }
		} else {
			// With no stored verification frequency, the second trigger in the list is preselected
			// rather than the first.
			triggerPicker.setSelectedTrigger(triggers.get(1));
		}
		
		triggerPicker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-verification-schedule"), ELFunctions.getImageURL("calendar", "medium"));
		triggerPicker.setTriggerType(ELFunctions.getLabel("Labels.UI.verification-frequency"), null);
		
		triggerPicker.doHighlighted();
		return;
	}
    
    /**
     * Stores the verification choice; until this runs, a checked verification checkbox makes
     * hasAnyOptionSelected return false.
     */
    public void onDiskSafeVerificationPickerSelection(Event event) {
        if(!(event.getData() instanceof FrequencyPayload)){
            throw new IllegalArgumentException("Event data is not of type FrequencyPayload."); 
        }
        FrequencyPayload fpl = (FrequencyPayload)event.getData();
        diskSafeVerifivationScheduleFrequencyType = fpl.getFrequencyType();
        diskSafeVerificationScheduleCrontabEntry = fpl.getCrontabEntry();
        setDiskSafeVerificationScheduleButton.setImage(ELFunctions.getImageURL("enabled", "small"));
        setButtonStates();
    }
    
	/**
	 * Decides whether a frequency may be offered: always when it is the frequency of the schedule
	 * being edited, and otherwise only if no listed schedule already has the archive type
	 * converted from it. Example: with a DAILY schedule listed, adding a new schedule omits the
	 * daily trigger, while editing that DAILY schedule keeps it.
	 */
	private boolean checkType (FrequencyType frequencyType, FrequencyPayload frequencyPayload){
		if (frequencyPayload.getFrequencyType().equals(frequencyType)){
			return true;
		}
		for (ArchiveScheduleInfo asi : archiveSchedulesListModel.getInnerList()){
			if (asi.getArchiveType().equals(TaskFacade.make().convertFrequencyTypeToArchiveType(frequencyType))){
				return false;
			}
		}
		return true;
	}
	
    /**
     * Opens the archive schedule picker for asi, or for a new schedule when asi is null, offering
     * only the frequencies that checkType allows.
     */
    public void launchArchiveSchedulePicker(ArchiveScheduleInfo asi) {
        ArchiveSchedulePicker picker = (ArchiveSchedulePicker) Executions.createComponents("/Pickers/archive-schedule.zul", this, null);
        
        FrequencyPayload fpl = null;
		try {
			// A new schedule starts from the NOW frequency and its crontab string; a
			// ParseException from parsing that string is rethrown as an unchecked
			// IllegalStateException.
			fpl = new FrequencyPayload(
				(asi != null ? TaskFacade.make().convertArchiveTypeToFrequencyType(asi.getArchiveType()) : FrequencyType.NOW),
				(asi != null ? asi.getCrontabEntry() : new CrontabEntry(FrequencyType.getNOWCrontabString()))
			);
		} catch (ParseException e) {
			throw new IllegalStateException ("Failed to parse crontab entry.");
		}
		

		// Each trigger gets the payload only when its type matches the payload's frequency, so
		// only the edited schedule's trigger is prefilled and the others start empty.
		List<Trigger> triggers = new ArrayList<Trigger>();
		if (checkType(FrequencyType.HOURLY, fpl)){
			triggers.add(new HourlyTrigger(FrequencyType.HOURLY.equals(fpl.getFrequencyType()) ? fpl : null));
		}
		if (checkType(FrequencyType.DAILY, fpl)){
			triggers.add(new DailyTrigger(FrequencyType.DAILY.equals(fpl.getFrequencyType()) ? fpl : null));
		}
		if (checkType(FrequencyType.WEEKLY, fpl)){
			triggers.add(new WeeklyTrigger(FrequencyType.WEEKLY.equals(fpl.getFrequencyType()) ? fpl : null));
		}
		if (checkType(FrequencyType.MONTHLY, fpl)){
			triggers.add(new MonthlyTrigger(FrequencyType.MONTHLY.equals(fpl.getFrequencyType()) ? fpl : null));
		}
		if (checkType(FrequencyType.YEARLY, fpl)){
			triggers.add(new YearlyTrigger(FrequencyType.YEARLY.equals(fpl.getFrequencyType()) ? fpl : null));
		}

        picker.setScheduleId(asi != null ? asi.getId() : null);
        // New schedules default to a retention count of 10; existing ones pass their own count,
        // unboxed through intValue.
        picker.setRetentionCount(asi != null ? asi.getRetentionCount().intValue() : 10);
        
        picker.setCallbackEvent("onArchiveSchedulePickerSelection");
        picker.setTriggers(triggers);
        
        // An edited schedule preselects its own trigger; a new one, with type NOW, preselects the
        // first trigger offered.
        if (!fpl.getFrequencyType().equals(FrequencyType.NOW)) {
            for (Trigger trigger : triggers) {
                if (trigger.getType().equals(fpl.getFrequencyType())) {
                    picker.setSelectedTrigger(trigger);
                    break;
                }
            }
        } else 
            picker.setSelectedTrigger(triggers.get(0));

        picker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-archive-schedule"), ELFunctions.getImageURL("calendar", "medium"));
        picker.setTriggerType(ELFunctions.getLabel("Labels.UI.archive-frequency"), null);

        picker.doHighlighted();
        return;
    }
    
    /**
     * Opens the picker for a new schedule; setButtonStates disables this button when five
     * schedules are listed.
     */
    public void onClick$addArchiveScheduleButton(Event event){
        launchArchiveSchedulePicker(null);
    }
    
    /**
     * Takes the ArchiveScheduleInfo bound to the clicked row; onArchiveSchedulePickerSelection
     * puts the picker's result in its place.
     */
    public void onClick$editArchiveSchedule(Event event) {
        ArchiveScheduleInfo asi = (ArchiveScheduleInfo) WebUtil.getRowBindingData(event);
        launchArchiveSchedulePicker(asi);
    }
    
    public void onClick$deleteArchiveSchedule(Event event) {
        ArchiveScheduleInfo asi = (ArchiveScheduleInfo) WebUtil.getRowBindingData(event);
        
        // Matches by ID when the clicked row has one, and otherwise by archive type.
        for(ArchiveScheduleInfo info : archiveSchedulesListModel.getInnerList()){
            if(asi.getId() != null && asi.getId().equals(info.getId())
                ||
               (asi.getId() == null && asi.getArchiveType().equals(info.getArchiveType()))
              )
            {
                // Returning right after the removal stops the loop before it touches the changed
                // list, which would otherwise risk a ConcurrentModificationException; only the
                // first match is removed.
                archiveSchedulesListModel.getInnerList().remove(info);
                setButtonStates();
                // loadAll pushes the changed model back to the bound components.
                binder.loadAll();
                return;
            }
        }
    }

    /**
     * Replaces the first listed schedule that matches the picked one, by ID or, when the ID is
     * null, by archive type; with no match, the schedule is appended. Example: editing a new DAILY
     * schedule that still has no ID replaces the existing DAILY entry instead of adding a second
     * one.
     */
    public void onArchiveSchedulePickerSelection(Event event) {
        if(!(event.getData() instanceof ArchiveScheduleInfo)){
            throw new IllegalArgumentException("Event data is not of type ArchiveScheduleInfo."); 
        }
        ArchiveScheduleInfo asi = (ArchiveScheduleInfo)event.getData();

        for(ArchiveScheduleInfo info : archiveSchedulesListModel.getInnerList()){
            if(asi.getId() != null && asi.getId().equals(info.getId())
                    ||
                    (asi.getId() == null && asi.getArchiveType().equals(info.getArchiveType()))
            )
            {
                // Setting the entry at the found index keeps the schedule's position in the list.
                archiveSchedulesListModel.getInnerList().set(archiveSchedulesListModel.getInnerList().indexOf(info), asi);
                setButtonStates();
                binder.loadAll();
                return;
            }
        }
        
        archiveSchedulesListModel.add(asi);
        setButtonStates();
        binder.loadAll();
    }
    
    /**
     * Checks in order for an empty value, a value not above zero, and a value above
     * MAX_RECOVERY_POINT_LIMIT. For example, 0 fails with the greater-than-zero message, 10000
     * passes and 10001 fails.
     */
    private void validateRecoveryPointLimit() {
        Integer value = recoveryPointLimit.getValue();
        if (value == null) {
            throw new WrongValueException(recoveryPointLimit, ELFunctions.getMessage("Errors.UI.recovery-point-limit-cannot-be-empty"));
        } else if (value <= 0) {
            throw new WrongValueException(recoveryPointLimit, ELFunctions.getMessage("Errors.UI.recovery-point-limit-must-be-greater-than-zero"));
        } else if (value > MAX_RECOVERY_POINT_LIMIT) {
            throw new WrongValueException(recoveryPointLimit, ELFunctions.getMessageWithParams("Messages.UI.recovery-point-limit-can-not-be-greater-than", MAX_RECOVERY_POINT_LIMIT));
        }
    }

    /**
     * Collects every failure from the recovery point limit, checked only when its checkbox is on,
     * and from the complex archiving checks, then throws them together so all bad fields are
     * flagged in one pass.
     */
    public void validate() {
    	List<WrongValueException> exs = new ArrayList<WrongValueException>();
        try{
        	if (rpLimitCheckbox.isChecked()){
        		validateRecoveryPointLimit();
        	}
        } catch (WrongValueException ex){
        	exs.add(ex);
        }
        
        try{
        	// Runs even when the complex section is hidden, but validateComplexArchiveSettings
        	// returns at once when complex archiving is disabled.
        	validateComplexArchiveSettings();
        } catch (WrongValuesException ex){
        	exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
        }
        
        if (! exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    /**
     * These handlers first update what is enabled and visible and then validate, so any errors
     * reflect the new frequency or switch state.
     */
    public void onCheck$enableArchivingCheckbox(Event checkEvent) {
        flushComplexArchivingOptions();
        validateComplexArchiveSettings();
    }

    public void onChange$archiveFrequencyTypeCombobox(Event changeEvent) {
        flushComplexArchivingOptions();
        validateComplexArchiveSettings();
    }

    public void onCheck$replicateAfterArchivingCheckbox(Event checkEvent) {
        flushComplexArchivingOptions();
        validateComplexArchiveSettings();
    }
    
	/**
	 * Negative values are clamped to 0 before validation; the hourly spinner drives no points
	 * combobox, so it skips flushRetentionComboboxes.
	 */
	public void onChange$hourlyRetentionSpinner(Event ev) {
		if (hourlyRetentionSpinner.getValue() < 0) {
			hourlyRetentionSpinner.setValue(0);
		}
		validateComplexArchiveSettings();
	}
	
	public void onChange$dailyRetentionSpinner(Event ev) {
		if (dailyRetentionSpinner.getValue() < 0) {
			dailyRetentionSpinner.setValue(0);
		}
		// If validation throws, the points comboboxes are not refreshed for this change.
		validateComplexArchiveSettings();
		flushRetentionComboboxes();
	}
	
	public void onChange$weeklyRetentionSpinner(Event ev) {
		if (weeklyRetentionSpinner.getValue() < 0) {
			weeklyRetentionSpinner.setValue(0);
		}
		validateComplexArchiveSettings();
		flushRetentionComboboxes();
	}

	public void onChange$monthlyRetentionSpinner(Event ev) {
		if (monthlyRetentionSpinner.getValue() < 0) {
			monthlyRetentionSpinner.setValue(0);
		}
		validateComplexArchiveSettings();
		flushRetentionComboboxes();
	}
	
    public void onChange$yearlyRetentionSpinner(Event ev) {
        if (yearlyRetentionSpinner.getValue() < 0) {
            yearlyRetentionSpinner.setValue(0);
        }
        validateComplexArchiveSettings();
        flushRetentionComboboxes();
    }
	
	/**
	 * Each points combobox is disabled when the next coarser retention spinner holds 0: hourly
	 * points follow daily retention, daily points follow weekly, weekly points follow monthly, and
	 * monthly points follow yearly. Example: a yearly retention of 0 disables
	 * monthlyPointsCombobox. Blank or non-numeric spinner text throws WrongValueException.
	 */
	protected void flushRetentionComboboxes() {
		hourlyPointsCombobox.setDisabled(
                getRawIntegerValue(dailyRetentionSpinner, "Messages.invalid-daily-retention-limit") == 0);
		dailyPointsCombobox.setDisabled(
                getRawIntegerValue(weeklyRetentionSpinner, "Messages.invalid-weekly-retention-limit") == 0);
		weeklyPointsCombobox.setDisabled(
                getRawIntegerValue(monthlyRetentionSpinner, "Messages.invalid-monthly-retention-limit") == 0);
		monthlyPointsCombobox.setDisabled(
                getRawIntegerValue(yearlyRetentionSpinner, "Messages.invalid-yearly-retention-limit") == 0);
	}
    
	/**
	 * Allows at most one selected frequency type and does nothing when none is selected; otherwise
	 * it switches the schedule inputs on or off with the archiving checkbox, then sets which
	 * layouts show and which retention inputs can be edited for that frequency.
	 */
	protected void flushComplexArchivingOptions() {
        Set<FrequencyType> selection = frequencyTypesModel.getSelection();
        if (selection.size() > 1) {
            throw new IllegalStateException("More than one frequency type is selected!");
        } else if (selection.size() == 0) {
            // Nothing is selected while the model has not been populated.
            return;
        }

        FrequencyType type = (FrequencyType) selection.iterator().next();

    	boolean archivingDisabled = !enableArchivingCheckbox.isChecked();
    	boolean replicationDisabled = (archivingDisabled || !replicateAfterArchivingCheckbox.isChecked());

        // All schedule inputs share one switch: unchecking enableArchivingCheckbox disables them
        // whatever the frequency is.
        archiveFrequencyTypeCombobox.setDisabled(archivingDisabled);
        monthsOfYearCombobox.setDisabled(archivingDisabled);
        daysOfMonthCombobox.setDisabled(archivingDisabled);
        daysOfWeekCombobox.setDisabled(archivingDisabled);
        minutesOfHourCombobox.setDisabled(archivingDisabled);
        timeOfDayTimebox.setDisabled(archivingDisabled);
        replicateAfterArchivingCheckbox.setDisabled(archivingDisabled);
        
    	// Each case shows only the schedule inputs its frequency needs; retention inputs finer
    	// than the frequency are forced disabled, and the others follow the archiving checkbox.
    	// Example: WEEKLY shows day of week and time of day, and disables hourly and daily
    	// retention.
    	switch (type) {
    	case HOURLY:
            // HOURLY shows only the minute-of-hour choice, because hourly entries do not use the
            // time of day.
            dateChoicesLayout.setVisible(false);
            hourlyLayout.setVisible(true);
            daysOfWeekLayout.setVisible(false);
            daysOfMonthLayout.setVisible(false);
            timeOfDayLayout.setVisible(false);
            monthsOfYearLayout.setVisible(false);
            hourlyRetentionSpinner.setDisabled(archivingDisabled);
            dailyRetentionSpinner.setDisabled(archivingDisabled);
            weeklyRetentionSpinner.setDisabled(archivingDisabled);
            monthlyRetentionSpinner.setDisabled(archivingDisabled);
            yearlyRetentionSpinner.setDisabled(archivingDisabled);
            hourlyPointsCombobox.setDisabled(archivingDisabled);
            dailyPointsCombobox.setDisabled(archivingDisabled);
            weeklyPointsCombobox.setDisabled(archivingDisabled);
            monthlyPointsCombobox.setDisabled(archivingDisabled);
    		break;
    	case DAILY:
            dateChoicesLayout.setVisible(false);
            hourlyLayout.setVisible(false);
            daysOfWeekLayout.setVisible(false);
            daysOfMonthLayout.setVisible(false);
            timeOfDayLayout.setVisible(true);
            monthsOfYearLayout.setVisible(false);
            hourlyRetentionSpinner.setDisabled(true);
            dailyRetentionSpinner.setDisabled(archivingDisabled);
            weeklyRetentionSpinner.setDisabled(archivingDisabled);
            monthlyRetentionSpinner.setDisabled(archivingDisabled);
            yearlyRetentionSpinner.setDisabled(archivingDisabled);
            hourlyPointsCombobox.setDisabled(true);
            dailyPointsCombobox.setDisabled(archivingDisabled);
            weeklyPointsCombobox.setDisabled(archivingDisabled);
            monthlyPointsCombobox.setDisabled(archivingDisabled);
    		break;
    	case WEEKLY:
            dateChoicesLayout.setVisible(true);
            hourlyLayout.setVisible(false);
            daysOfWeekLayout.setVisible(true);
            daysOfMonthLayout.setVisible(false);
            timeOfDayLayout.setVisible(true);
            monthsOfYearLayout.setVisible(false);
            hourlyRetentionSpinner.setDisabled(true);
            dailyRetentionSpinner.setDisabled(true);
            weeklyRetentionSpinner.setDisabled(archivingDisabled);
            monthlyRetentionSpinner.setDisabled(archivingDisabled);
            yearlyRetentionSpinner.setDisabled(archivingDisabled);
            hourlyPointsCombobox.setDisabled(true);
            dailyPointsCombobox.setDisabled(true);
            weeklyPointsCombobox.setDisabled(archivingDisabled);
            monthlyPointsCombobox.setDisabled(archivingDisabled);
    		break;
    	case MONTHLY:
            dateChoicesLayout.setVisible(true);
            hourlyLayout.setVisible(false);
            daysOfWeekLayout.setVisible(false);
            daysOfMonthLayout.setVisible(true);
            timeOfDayLayout.setVisible(true);
            monthsOfYearLayout.setVisible(false);
            hourlyRetentionSpinner.setDisabled(true);
            dailyRetentionSpinner.setDisabled(true);
            weeklyRetentionSpinner.setDisabled(true);
            monthlyRetentionSpinner.setDisabled(archivingDisabled);
            yearlyRetentionSpinner.setDisabled(archivingDisabled);
            hourlyPointsCombobox.setDisabled(true);
            dailyPointsCombobox.setDisabled(true);
            weeklyPointsCombobox.setDisabled(true);
            monthlyPointsCombobox.setDisabled(archivingDisabled);
    		break;
    	// YEARLY reuses the day-of-month choice and adds the month-of-year choice.
    	case YEARLY:
            dateChoicesLayout.setVisible(true);
            hourlyLayout.setVisible(false);
            daysOfWeekLayout.setVisible(false);
            daysOfMonthLayout.setVisible(true);
            timeOfDayLayout.setVisible(true);
            monthsOfYearLayout.setVisible(true);
            hourlyRetentionSpinner.setDisabled(true);
            dailyRetentionSpinner.setDisabled(true);
            weeklyRetentionSpinner.setDisabled(true);
            monthlyRetentionSpinner.setDisabled(true);
            yearlyRetentionSpinner.setDisabled(false);
            hourlyPointsCombobox.setDisabled(true);
            dailyPointsCombobox.setDisabled(true);
            weeklyPointsCombobox.setDisabled(true);
            monthlyPointsCombobox.setDisabled(true);
    		break;
    	// NOW or any other type leaves the current visibility and enabled states unchanged.
    	default:
    		break;
    	}
    }

    public boolean getComplexArchivingEnabled() {
        return enableArchivingCheckbox.isChecked();
    }

    /**
     * Setting the checkbox from code refreshes the layout and validation the same way the checkbox
     * handler does.
     */
    public void setComplexArchivingEnabled(boolean complexArchivingEnabled) {
        enableArchivingCheckbox.setChecked(complexArchivingEnabled);
        flushComplexArchivingOptions();
        validateComplexArchiveSettings();
    }

    /**
     * Builds the crontab entry from the complex archiving choices. HOURLY uses only the selected
     * minute; the other types use the minute and hour of the time-of-day box, plus the selected
     * day of week (WEEKLY), day of month (MONTHLY), or day of month and month (YEARLY). Example:
     * WEEKLY at 02:30 with day 2 selected calls getWeeklyEntry(30, 2, {2}).
     */
    public CrontabEntry getComplexCrontabEntry() {
        FrequencyType frequencyType = getComplexFrequencyType();
        if (FrequencyType.HOURLY.equals(frequencyType)) {
            Set<Integer> selection = minutesOfHourModel.getSelection();
            if (selection.size() > 1) {
                throw new IllegalStateException("More than one starting minute is selected!");
            } else if (selection.isEmpty()) {
                throw new IllegalStateException("No starting minute is selected!");
            }

            return CrontabEntryBuilder.getHourlyEntry(selection.iterator().next());

        } else {
            // Only the hour and minute of the timebox value are read; its date part is ignored.
            Calendar timeOfDay = Calendar.getInstance();
            timeOfDay.setTime(timeOfDayTimebox.getValue());

            Integer startingMinute = timeOfDay.get(Calendar.MINUTE);

            if (FrequencyType.DAILY.equals(frequencyType)) {
                // DAILY passes the hour as a one-element set, while WEEKLY and the later types
                // pass it as a single Integer.
                Set<Integer> startingHour = new HashSet<Integer>();
                startingHour.add(timeOfDay.get(Calendar.HOUR_OF_DAY));
                return CrontabEntryBuilder.getDailyEntry(startingMinute, startingHour);

            } else {
                Integer startingHour = timeOfDay.get(Calendar.HOUR_OF_DAY);

                if (FrequencyType.WEEKLY.equals(frequencyType)) {
                    Set<Integer> selection = daysOfWeekModel.getSelection();
                    if (selection.size() > 1) {
                        throw new IllegalStateException("More than one day of the week is selected!");
                    } else if (selection.isEmpty()) {
                        throw new IllegalStateException("No day of the week is selected!");
                    }

                    return CrontabEntryBuilder.getWeeklyEntry(startingMinute, startingHour, selection);
                } else {
                    Set<Integer> domSelection = daysOfMonthModel.getSelection();
                    if (domSelection.size() > 1) {
                        throw new IllegalStateException("More than one day of the month is selected!");
                    } else if (domSelection.isEmpty()) {
                        throw new IllegalStateException("No day of the month is selected!");
                    }

                    if (FrequencyType.MONTHLY.equals(frequencyType)) {
                        return CrontabEntryBuilder.getMonthlyEntry(startingMinute, startingHour, domSelection);
                    } else if (FrequencyType.YEARLY.equals(frequencyType)) {
                        Set<Integer> moySelection = monthsOfYearModel.getSelection();
                        if (moySelection.size() > 1) {
                            throw new IllegalStateException("More than one month of the year is selected!");
                        } else if (moySelection.isEmpty()) {
                            throw new IllegalStateException("No month of the year is selected!");
                        }

                        // YEARLY passes a single day of month but passes the month selection as a
                        // set.
                        return CrontabEntryBuilder.getYearlyEntry(startingMinute, 
                        										  startingHour, 
                        										  domSelection.iterator().next(), 
                        										  moySelection);

                    }
                }
            }
        }

        // Reached when no frequency type is selected, or when the type is none of the five handled
        // ones.
        return null;
    }

    /**
     * Copies a crontab entry back into the controls, and ignores a null entry. Hours, days of week
     * and months are skipped when empty or when they list every value (24, 7 or 12), which leaves
     * the current selection; minutes and days of month are skipped only when empty. Any field with
     * several values throws IllegalStateException.
     */
    public void setComplexCrontabEntry(CrontabEntry crontabEntry) {
        if (crontabEntry == null) {
            return;
        }

        Set<Integer> minutelyValue = crontabEntry.getMinutes();
        // The time starts at midnight today, so fields missing from the entry leave 00 in the
        // timebox. For minutes {15} and hours {3}, the timebox shows 03:15 and the minute choice
        // selects 15.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));

        if (!minutelyValue.isEmpty()) {
            if (minutelyValue.size() > 1) {
                throw new IllegalStateException("More than one minutely value was specified!");
            }
            int minute = minutelyValue.iterator().next();
            minutesOfHourModel.setSelection(Arrays.asList(minute));
            // The minute goes to both controls because HOURLY reads minutesOfHourModel and the
            // other types read the timebox.
            cal.set(Calendar.MINUTE, minute);
        }

        Set<Integer> hourlyValue = crontabEntry.getHours();
        if (!hourlyValue.isEmpty() && hourlyValue.size() != 24) {
            if (hourlyValue.size() > 1) {
                throw new IllegalStateException("More than one hourly value was specified!");
            }
            int hour = hourlyValue.iterator().next();
            cal.set(Calendar.HOUR_OF_DAY, hour);
        }

        Set<Integer> dowValue = crontabEntry.getDaysOfWeek();
        if (!dowValue.isEmpty() && dowValue.size() != 7) {
            if (dowValue.size() > 1) {
                throw new IllegalStateException("More than one day of the week was specified!");
            }
            daysOfWeekModel.setSelection(Arrays.asList(dowValue.iterator().next()));
        }

        Set<Integer> domValue = crontabEntry.getDaysOfMonth();
        if (!domValue.isEmpty()) {
            if (domValue.size() > 1) {
                throw new IllegalStateException("More than one day of the month was specified!");
            }
            daysOfMonthModel.setSelection(Arrays.asList(domValue.iterator().next()));
        }

        Set<Integer> monthsValue = crontabEntry.getMonths();
        if (!monthsValue.isEmpty() && monthsValue.size() != 12) {
            if (monthsValue.size() > 1) {
                throw new IllegalStateException("More than one month of the year was specified!");
            }
            monthsOfYearModel.setSelection(Arrays.asList(monthsValue.iterator().next()));
        }

        // Written last, so the hour and minute set above reach the timebox together.
        timeOfDayTimebox.setValue(cal.getTime());
    }

    /**
     * Returns null when nothing is selected, and each retention validator then returns without
     * checking; more than one selection throws.
     */
    public FrequencyType getComplexFrequencyType() {
        Set<FrequencyType> selection = frequencyTypesModel.getSelection();
        if (selection.isEmpty()) {
            // Nothing is selected while the model has not been populated.
            return null;
        }
        
        if (selection.size() > 1) {
            throw new IllegalStateException("More than one frequency type is selected!");
        }
        
        return (FrequencyType)selection.iterator().next();
    }

    public void setComplexFrequencyType(FrequencyType frequencyType) {
        if (frequencyType == null) {
            return;
        }

        // loadComponent refreshes the frequency combobox so it shows the new selection before the
        // layout is updated; binder is created in afterCompose, so this must not be called
        // earlier.
        frequencyTypesModel.setSelection(Arrays.asList(frequencyType));
        binder.loadComponent(archiveFrequencyTypeCombobox);

        flushComplexArchivingOptions();
        validateComplexArchiveSettings();
    }

    /**
     * Packs the five retention spinner values into a new spec as they stand, without validating
     * them.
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
     * A null spec is ignored; after the spinners are set, the limits are validated, which throws
     * if they break the retention rules for the current frequency.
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

    public boolean getComplexArchivingReplicationEnabled() {
        return replicateAfterArchivingCheckbox.isChecked();
    }

    /**
     * Changing replication only updates component states; no validation runs.
     */
    public void setComplexArchivingReplicationEnabled(boolean enabled) {
        replicateAfterArchivingCheckbox.setChecked(enabled);
        flushComplexArchivingOptions();
    }

    /**
     * Returns the spinner's parsed value, while the validators read the raw text instead so a
     * blank entry produces a message.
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

    /**
     * Returns the single selected hour, from the range 0..23 set in afterCompose; none or several
     * selected throws IllegalStateException. Each setter below replaces the selection with one
     * value.
     */
    public Integer getHourOfDayToRetain() {
        Set<Integer> selection = hourlyArchivePointsModel.getSelection();
        if (selection.size() > 1) {
            throw new IllegalStateException("More than one hour of the day is selected!");
        } else if (selection.isEmpty()) {
            throw new IllegalStateException("No hour of the day is selected!");
        }
        
        return selection.iterator().next();
    }

    public void setHourOfDayToRetain(int hourOfDayToRetain) {
        hourlyArchivePointsModel.setSelection(Arrays.asList(hourOfDayToRetain));
    }

    /**
     * Values are Calendar.DAY_OF_WEEK numbers, from 1 for SUNDAY through 7 for SATURDAY.
     */
    public Integer getDayOfWeekToRetain() {
        Set<Integer> selection = dailyArchivePointsModel.getSelection();
        if (selection.size() > 1) {
            throw new IllegalStateException("More than day of the week is selected!");
        } else if (selection.isEmpty()) {
            throw new IllegalStateException("No day of the week is selected!");
        }
        
        return selection.iterator().next();
    }

    public void setDayOfWeekToRetain(int dayOfWeekToRetain) {
        dailyArchivePointsModel.setSelection(Arrays.asList(dayOfWeekToRetain));
    }

    /**
     * Values come from the January WEEK_OF_MONTH range set up in afterCompose.
     */
    public Integer getWeekOfMonthToRetain() {
        Set<Integer> selection = weeklyArchivePointsModel.getSelection();
        if (selection.size() > 1) {
            throw new IllegalStateException("More than one week of the month is selected!");
        } else if (selection.isEmpty()) {
            throw new IllegalStateException("No week of the month is selected!");
        }
        
        return selection.iterator().next();
    }

    public void setWeekOfMonthToRetain(int weekOfMonthToRetain) {
        weeklyArchivePointsModel.setSelection(Arrays.asList(weekOfMonthToRetain));
    }

    /**
     * Unlike monthsOfYearModel, which holds 1..12, this model keeps Calendar.MONTH values 0..11,
     * so 0 stands for January.
     */
    public Integer getMonthOfYearToRetain() {
        Set<Integer> selection = monthlyArchivePointsModel.getSelection();
        if (selection.size() > 1) {
            throw new IllegalStateException("More than one month of the year is selected!");
        } else if (selection.isEmpty()) {
            throw new IllegalStateException("No month of the year is selected!");
        }
        
        return selection.iterator().next();
    }

    public void setMonthOfYearToRetain(int monthOfYearToRetain) {
        monthlyArchivePointsModel.setSelection(Arrays.asList(monthOfYearToRetain));
    }

    /**
     * Skipped when complex archiving is off. Otherwise it clears earlier error marks on all five
     * retention spinners, runs every per-level check and throws one WrongValuesException listing
     * all failures, so fixed fields lose their marks and each bad one is flagged.
     */
    protected void validateComplexArchiveSettings() {
        if (!getComplexArchivingEnabled()) {
            return;
        }
                 
        List<Component> comps = Arrays.asList(
            (Component) hourlyRetentionSpinner, 
            dailyRetentionSpinner, 
            weeklyRetentionSpinner,
            monthlyRetentionSpinner,
            yearlyRetentionSpinner
        );
        
        for (Component comp : comps) {
            Clients.clearWrongValue(comp);
        }

        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        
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

        if (! exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }
    
    /**
     * Reads the spinner's raw text rather than its value, so a blank or non-numeric entry raises
     * WrongValueException on that spinner with errorMsg; for example, "7" gives 7, while "" or "x"
     * throws.
     */
    protected int getRawIntegerValue(Spinner spinner, String errorMsg) {
        String rawText = spinner.getRawText();
        if (rawText == null || rawText.isEmpty()) {
            throw new WrongValueException(spinner, errorMsg);
        }
        
        try {
            return Integer.parseInt(rawText);
        } catch (NumberFormatException ex) {
            throw new WrongValueException(spinner, errorMsg);
        }
    }
    
    /**
     * Applies only to HOURLY archiving, where at least one hourly point must be kept, so 0 fails.
     */
    protected void validateComplexHourlyRetentionLimit() {
        if (!getComplexArchivingEnabled() || !FrequencyType.HOURLY.equals(getComplexFrequencyType())) {
            return;
        }

        int hourlyLimit = getRawIntegerValue(hourlyRetentionSpinner, "Messages.invalid-hourly-retention-limit");
        if (hourlyLimit <= 0) {
            throw new WrongValueException(hourlyRetentionSpinner,
                    ELFunctions.getLabel("Messages.you-must-keep-at-least-one-hourly-archive-point"));
        }
    }
    
    /**
     * Applies to HOURLY and DAILY: the daily limit must be positive when the frequency is DAILY or
     * when any coarser limit is positive. Example: HOURLY with daily 0 and all coarser limits 0
     * passes, but HOURLY with daily 0 and yearly 2 fails. Blank coarser spinners also throw here
     * through getRawIntegerValue.
     */
    protected void validateComplexDailyRetentionLimit() {
        FrequencyType selectedFrequencyType = getComplexFrequencyType();
        
        List<FrequencyType> allowedFrequencyTypes = Arrays.asList(FrequencyType.HOURLY, FrequencyType.DAILY);
        
        
        if (!getComplexArchivingEnabled() || !allowedFrequencyTypes.contains(selectedFrequencyType)) {
            return;
        }

        int dailyLimit = getRawIntegerValue(dailyRetentionSpinner, "Messages.invalid-daily-retention-limit");
        int weeklyLimit = getRawIntegerValue(weeklyRetentionSpinner, "Messages.invalid-weekly-retention-limit");
        int monthlyLimit = getRawIntegerValue(monthlyRetentionSpinner, "Messages.invalid-monthly-retention-limit");
        int yearlyLimit = getRawIntegerValue(yearlyRetentionSpinner, "Messages.invalid-yearly-retention-limit");
        if (dailyLimit <= 0 && (FrequencyType.DAILY.equals(selectedFrequencyType) || weeklyLimit > 0 || monthlyLimit > 0 || yearlyLimit > 0)) {
            throw new WrongValueException(dailyRetentionSpinner,
                    ELFunctions.getLabel("Messages.you-must-keep-at-least-one-daily-archive-point"));
        }
        

    }
    
    /**
     * Same rule one level up, for HOURLY, DAILY and WEEKLY: the weekly limit must be positive when
     * the frequency is WEEKLY or when the monthly or yearly limit is positive.
     */
    protected void validateComplexWeeklyRetentionLimit() {
        FrequencyType selectedFrequencyType = getComplexFrequencyType();

        List<FrequencyType> allowedFrequencyTypes = Arrays.asList(FrequencyType.HOURLY, FrequencyType.DAILY, FrequencyType.WEEKLY);

        if (!getComplexArchivingEnabled() || !allowedFrequencyTypes.contains(selectedFrequencyType)) {
            return;
        }

        int weeklyLimit = getRawIntegerValue(weeklyRetentionSpinner, "Messages.invalid-weekly-retention-limit");
        int monthlyLimit = getRawIntegerValue(monthlyRetentionSpinner, "Messages.invalid-monthly-retention-limit");
        int yearlyLimit = getRawIntegerValue(yearlyRetentionSpinner, "Messages.invalid-yearly-retention-limit");
        if (weeklyLimit <= 0 && (FrequencyType.WEEKLY.equals(selectedFrequencyType) || monthlyLimit > 0 || yearlyLimit > 0)) {
            throw new WrongValueException(weeklyRetentionSpinner,
                    ELFunctions.getLabel("Messages.you-must-keep-at-least-one-weekly-archive-point"));
        }
    }

    /**
     * For HOURLY through MONTHLY, the monthly limit must be positive when the frequency is MONTHLY
     * or when the yearly limit is positive; for example, MONTHLY with monthly 0 fails even if
     * yearly is 0.
     */
    protected void validateComplexMonthlyRetentionLimit() {
        FrequencyType selectedFrequencyType = getComplexFrequencyType();

        List<FrequencyType> allowedFrequencyTypes = Arrays.asList(
                    FrequencyType.HOURLY,
                    FrequencyType.DAILY,
                    FrequencyType.WEEKLY,
                    FrequencyType.MONTHLY
                );

        if (!getComplexArchivingEnabled() || !allowedFrequencyTypes.contains(selectedFrequencyType)) {
            return;
        }

        int monthlyLimit = getRawIntegerValue(monthlyRetentionSpinner, "Messages.invalid-monthly-retention-limit");
        int yearlyLimit = getRawIntegerValue(yearlyRetentionSpinner, "Messages.invalid-yearly-retention-limit");
        if (monthlyLimit <= 0 && (FrequencyType.MONTHLY.equals(selectedFrequencyType) || yearlyLimit > 0)) {
        	throw new WrongValueException(monthlyRetentionSpinner, 
        			ELFunctions.getLabel("Messages.you-must-keep-at-least-one-monthly-archive-point"));
        }
    }

    /**
     * Applies only to YEARLY archiving, where at least one yearly point is required.
     */
    protected void validateComplexYearlyRetentionLimit() {
        if (!getComplexArchivingEnabled() || !FrequencyType.YEARLY.equals(getComplexFrequencyType())) {
            return;
        }
        
        int yearlyLimit = getRawIntegerValue(yearlyRetentionSpinner, "Messages.invalid-yearly-retention-limit");
        if (yearlyLimit <= 0) {
            throw new WrongValueException(yearlyRetentionSpinner, ELFunctions.getLabel("Messages.you-must-keep-at-least-one-yearly-archive-point"));
        }
    }
}
