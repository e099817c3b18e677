/*
 * Collects bulk-edit settings for the items selected in a ZK window and hands them to the parent
 * component through an onBulkEdit event. Each setting group has a checkbox that turns it on. The
 * DPP and merge schedules are chosen in a trigger picker popup, which calls back through a named
 * event that stores a frequency type and crontab entry. Archive schedules live in a list model
 * that an archive-schedule picker adds to or replaces entries in. After every change,
 * setButtonStates recomputes which controls are enabled or visible, and the receiver of onBulkEdit
 * reads the results back through the public getters.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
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
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;

/**
 * A window whose selected objects are Controller.SelectableDPPInfo items; its getters are how the
 * receiver of onBulkEdit reads what the user chose.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BulkEditWindow extends GenericSelectedObjectsWindow<Controller.SelectableDPPInfo> {
    private static final long serialVersionUID = 1L;
    // Upper bound checked by validateRecoveryPointLimit, so 10000 passes and 10001 is rejected.
    private static final Integer MAX_RECOVERY_POINT_LIMIT = 10000;

    protected Button editButton;
    protected Checkbox dppScheduleCheckbox;
    protected Button setDPPScheduleButton;
    // Stays null until the DPP picker calls back; while the DPP box is checked and this is null,
    // hasAnyOptionSelected keeps the edit button disabled.
    protected FrequencyType dppScheduleFrequencyType;
    protected CrontabEntry dppScheduleCrontabEntry;

    protected Checkbox mergeScheduleCheckbox;
    protected Button setMergeScheduleButton;
    protected FrequencyType mergeScheduleFrequencyType;
    protected CrontabEntry mergeScheduleCrontabEntry;

    protected Checkbox rpLimitCheckbox;
    protected Intbox recoveryPointLimit;

    protected Checkbox forceFullBlockScanCheckbox;
    protected Combobox forceFullBlockScanCombobox;

    protected Checkbox archiveCheckbox;
    protected Combobox archiveCombobox;
    protected Button addArchiveScheduleButton;
    protected Listbox archiveListbox;
    protected Grid archiveGrid;
    // Archive schedules shown in the grid; setButtonStates disables the add button once it holds 5
    // entries.
    protected ListModelList archiveSchedulesListModel = new BindingListModelList(new ArrayList(), false);

    protected AnnotateDataBinder binder;

    // Selecting index 0 in both comboboxes gives them a selected item, because the getters and
    // setButtonStates call getSelectedItem().getValue() without a null check. The binder is built
    // only after super.afterCompose, so it binds the composed children.
    public void afterCompose() {
        super.afterCompose();
        forceFullBlockScanCombobox.setSelectedIndex(0);
        archiveCombobox.setSelectedIndex(0);
        this.binder = new AnnotateDataBinder(this);
        this.binder.loadAll();
    }

    public ListModelList getArchiveSchedulesModel() {
        return this.archiveSchedulesListModel;
    }

    public Boolean isDPPScheduleSet() {
        return this.dppScheduleCheckbox.isChecked();
    }

    public com.dalralin.backup.server.om.task.FrequencyType getDPPScheduleFrequencyType() {
        return this.dppScheduleFrequencyType;
    }

    public CrontabEntry getDPPScheduleCrontabEntry() {
        return this.dppScheduleCrontabEntry;
    }

    public Boolean isMergeScheduleSet() {
        return this.mergeScheduleCheckbox.isChecked();
    }

    public com.dalralin.backup.server.om.task.FrequencyType getMergeScheduleFrequencyType() {
        return this.mergeScheduleFrequencyType;
    }

    public CrontabEntry getMergeScheduleCrontabEntry() {
        return this.mergeScheduleCrontabEntry;
    }

    public Boolean isRecoveryPointLimitSet() {
        return this.rpLimitCheckbox.isChecked();
    }

    public Integer getRecoveryPointLimit() {
        return this.recoveryPointLimit.getValue();
    }

    public Boolean isArchiveSchedulesSet() {
        return this.archiveCheckbox.isChecked();
    }

    // Parses the selected item's string value as an Integer; the value "-1" is the mode that hides
    // the archive grid and needs no schedules.
    public Integer getArchiveSchedulesMode() {
        return Integer.valueOf((String) this.archiveCombobox.getSelectedItem().getValue());
    }

    // Returns the model's inner list itself, so the loop in onClick$editButton changes the same
    // objects the grid shows.
    public List<ArchiveScheduleInfo> getArchiveSchedules() {
        return (List<ArchiveScheduleInfo>) this.archiveSchedulesListModel.getInnerList();
    }

    public Boolean isForceFullBlockScanSet() {
        return this.forceFullBlockScanCheckbox.isChecked();
    }

    public Boolean getForceFullBlockScan() {
        // Boolean.valueOf yields true only for the string "true", ignoring case; any other value
        // gives false.
        return Boolean.valueOf((String) this.forceFullBlockScanCombobox.getSelectedItem().getValue());
    }

    // The check and select handlers only refresh the enabled and visible state; values are read
    // later through the getters.
    public void onCheck$dppScheduleCheckbox(Event event) {
        setButtonStates();
    }

    public void onCheck$mergeScheduleCheckbox(Event event) {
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
        // validate throws WrongValuesException when the limit is bad, so the event below is never
        // posted for invalid input.
        validate();
        List<ArchiveScheduleInfo> asis = getArchiveSchedules();
        if (asis != null) {
            for (ArchiveScheduleInfo asi : asis) {
                // After the ids are cleared, delete and replace can only match these entries by
                // archive type.
                asi.setId(null);
            }
        }

        // Posted to the parent, or to this window if it has no parent; postEvent queues the event,
        // so it is handled after this handler returns.
        Events.postEvent("onBulkEdit", getParent() != null ? getParent() : this, null);
    }

    private void setButtonStates() {
        this.editButton.setDisabled(!hasAnyOptionSelected());
        // The grid shows only when archiving is checked and the mode is anything other than "-1".
        this.archiveGrid.setVisible((this.archiveCheckbox.isChecked()) && (!((String) this.archiveCombobox.getSelectedItem().getValue()).equals("-1")));

        // Disabled at exactly 5 entries, which caps how many schedules the add button can create.
        this.addArchiveScheduleButton.setDisabled(this.archiveSchedulesListModel.getInnerList().size() == 5);
    }

    // Any checked option that is still incomplete vetoes the rest. For example, with DPP checked
    // but no frequency picked, the result is false even if the limit box is also checked.
    // Otherwise the result is true when at least one box is checked.
    private boolean hasAnyOptionSelected() {
        if ((this.dppScheduleCheckbox.isChecked()) && (this.dppScheduleFrequencyType == null)) {
            return false;
        }

        if ((this.mergeScheduleCheckbox.isChecked()) && (this.mergeScheduleFrequencyType == null)) {
            return false;
        }

        // Archive mode other than "-1" with an empty schedule list counts as incomplete.
        if ((this.archiveCheckbox.isChecked()) && (!((String) this.archiveCombobox.getSelectedItem().getValue()).equals("-1"))
                && (this.archiveSchedulesListModel.size() == 0)) {
            return false;
        }

        return (this.dppScheduleCheckbox.isChecked()) || (this.mergeScheduleCheckbox.isChecked())
                || (this.rpLimitCheckbox.isChecked()) || (this.forceFullBlockScanCheckbox.isChecked())
                || (this.archiveCheckbox.isChecked());
    }

    public void onClick$setDPPScheduleButton(Event event) {
        // The picker is created as a child of this window, so its callback event named below is
        // delivered here.
        TriggerPicker triggerPicker = (TriggerPicker) Executions.createComponents("/Pickers/triggers.zul", this, null);
        FrequencyPayload fpl = new FrequencyPayload(this.dppScheduleFrequencyType, this.dppScheduleCrontabEntry);
        // The triggers are built from the current type and crontab, so reopening the picker shows
        // the last choice.
        List<Trigger> triggers = Controller.getDPPScheduleTriggers(fpl);

        triggerPicker.setCallbackEvent("onDPPPickerSelection");

        triggerPicker.setTriggers(triggers);
        // Preselects the trigger whose type matches the stored frequency; with nothing stored, the
        // first trigger is used, which needs a non-empty list.
        if (this.dppScheduleFrequencyType != null) {
            for (Trigger t : triggers) {
                if (t.getType().equals(this.dppScheduleFrequencyType)) {
                    triggerPicker.setSelectedTrigger(t);
                    break;
                }
            }
        } else {
            triggerPicker.setSelectedTrigger(triggers.get(0));
        }

        triggerPicker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-replication-schedule"),
                ELFunctions.getImageURL("calendar", "medium"));
        triggerPicker.setTriggerType(ELFunctions.getLabel("Labels.UI.replication-frequency"), null);
        triggerPicker.doHighlighted();
    }

    // Callback from the DPP picker: it stores the chosen type and crontab, swaps the button image
    // to the enabled icon, and may enable the edit button.
    public void onDPPPickerSelection(Event event) {
        if (!(event.getData() instanceof FrequencyPayload)) {
            throw new IllegalArgumentException("Event data is not of type FrequencyPayload.");
        }
        FrequencyPayload fpl = (FrequencyPayload) event.getData();
        this.dppScheduleFrequencyType = fpl.getFrequencyType();
        this.dppScheduleCrontabEntry = fpl.getCrontabEntry();
        this.setDPPScheduleButton.setImage(ELFunctions.getImageURL("enabled", "small"));

        setButtonStates();
    }

    public void onClick$setMergeScheduleButton(Event event) {
        // Mirrors onClick$setDPPScheduleButton, but works on the merge fields and reports back
        // through onMergePickerSelection.
        TriggerPicker triggerPicker = (TriggerPicker) Executions.createComponents("/Pickers/triggers.zul", this, null);
        FrequencyPayload fpl = new FrequencyPayload(this.mergeScheduleFrequencyType, this.mergeScheduleCrontabEntry);
        List<Trigger> triggers = Controller.getMergeScheduleTriggers(fpl);

        triggerPicker.setCallbackEvent("onMergePickerSelection");
        triggerPicker.setTriggers(triggers);
        if (this.mergeScheduleFrequencyType != null) {
            for (Trigger t : triggers) {
                if (t.getType().equals(this.mergeScheduleFrequencyType)) {
                    triggerPicker.setSelectedTrigger(t);
                    break;
                }
            }
        } else {
            triggerPicker.setSelectedTrigger(triggers.get(0));
        }
        triggerPicker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-merge-schedule"),
                ELFunctions.getImageURL("calendar", "medium"));
        triggerPicker.setTriggerType(ELFunctions.getLabel("Labels.UI.merge-frequency"), null);
        triggerPicker.doHighlighted();
    }

    // Callback from the merge picker, storing the merge schedule fields the same way the DPP
    // callback does.
    public void onMergePickerSelection(Event event) {
        if (!(event.getData() instanceof FrequencyPayload)) {
            throw new IllegalArgumentException("Event data is not of type FrequencyPayload.");
        }
        FrequencyPayload fpl = (FrequencyPayload) event.getData();
        this.mergeScheduleFrequencyType = fpl.getFrequencyType();
        this.mergeScheduleCrontabEntry = fpl.getCrontabEntry();
        this.setMergeScheduleButton.setImage(ELFunctions.getImageURL("enabled", "small"));

        setButtonStates();
    }

    // A frequency may be offered if it is the one being edited or no existing archive schedule uses it yet.
    private boolean checkType(FrequencyType frequencyType, FrequencyPayload frequencyPayload) {
        // The frequency under edit is always offered. Otherwise any existing entry with the
        // converted archive type blocks it, so each frequency appears at most once in the list.
        // Example: adding a new schedule (payload NOW) while the list holds an hourly entry offers
        // daily through yearly, but not hourly.
        if (frequencyPayload.getFrequencyType().equals(frequencyType)) {
            return true;
        }
        for (ArchiveScheduleInfo asi : (List<ArchiveScheduleInfo>) this.archiveSchedulesListModel.getInnerList()) {
            if (asi.getArchiveType().equals(TaskFacade.make().convertFrequencyTypeToArchiveType(frequencyType))) {
                return false;
            }
        }
        return true;
    }

    public void launchArchiveSchedulePicker(ArchiveScheduleInfo asi) {
        // asi is null when adding and an existing row when editing.
        ArchiveSchedulePicker picker = (ArchiveSchedulePicker) Executions.createComponents("/Pickers/archive-schedule.zul",
                this, null);
        FrequencyPayload fpl = null;
        try {
            // A new schedule starts as NOW with the NOW crontab string; a parse failure is
            // rethrown unchecked.
            fpl = new FrequencyPayload(asi != null ? TaskFacade.make().convertArchiveTypeToFrequencyType(asi.getArchiveType())
                    : FrequencyType.NOW, asi != null ? asi.getCrontabEntry()
                    : new CrontabEntry(FrequencyType.getNOWCrontabString()));
        } catch (ParseException ex) {
            throw new IllegalStateException("Failed to parse crontab entry.");
        }

        List<Trigger> triggers = new ArrayList<Trigger>();

        // Only frequencies free per checkType get a trigger. The payload is passed only to the
        // trigger of the edited frequency, so the others open with no preset values.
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

        // Passing the id back lets onArchiveSchedulePickerSelection replace the edited row instead
        // of appending a new one.
        picker.setScheduleId(asi != null ? asi.getId() : null);
        // A new schedule opens with a retention count of 10.
        picker.setRetentionCount(asi != null ? asi.getRetentionCount().intValue() : 10);
        picker.setCallbackEvent("onArchiveSchedulePickerSelection");
        picker.setTriggers(triggers);

        // For a new schedule (NOW), the first offered trigger is selected; triggers.get(0) depends
        // on at least one frequency being free.
        if (!fpl.getFrequencyType().equals(FrequencyType.NOW)) {
            for (Trigger t : triggers) {
                if (t.getType().equals(fpl.getFrequencyType())) {
                    picker.setSelectedTrigger(t);
                    break;
                }
            }
        } else {
            picker.setSelectedTrigger(triggers.get(0));
        }

        picker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-archive-schedule"),
                ELFunctions.getImageURL("calendar", "medium"));
        picker.setTriggerType(ELFunctions.getLabel("Labels.UI.archive-frequency"), null);
        picker.doHighlighted();
    }

    public void onClick$addArchiveScheduleButton(Event event) {
        launchArchiveSchedulePicker(null);
    }

    public void onClick$editArchiveSchedule(Event event) {
        // The row's bound ArchiveScheduleInfo decides which schedule to edit.
        ArchiveScheduleInfo asi = (ArchiveScheduleInfo) WebUtil.getRowBindingData(event);
        launchArchiveSchedulePicker(asi);
    }

    public void onClick$deleteArchiveSchedule(Event event) {
        ArchiveScheduleInfo asi = (ArchiveScheduleInfo) WebUtil.getRowBindingData(event);
        // Matches by id when the row has one, otherwise by archive type. Example: a row with a
        // null id and a daily type removes the first daily entry.
        for (ArchiveScheduleInfo i : (List<ArchiveScheduleInfo>) this.archiveSchedulesListModel.getInnerList()) {
            if (((asi.getId() != null) && (asi.getId().equals(i.getId())))
                    || ((asi.getId() == null) && (asi.getArchiveType().equals(i.getArchiveType())))) {
                // Returning right after the removal stops the for-each loop from continuing over a
                // list it has changed, which would raise ConcurrentModificationException.
                this.archiveSchedulesListModel.getInnerList().remove(i);

                setButtonStates();
                // Reloading the binder redraws the grid from the changed inner list.
                this.binder.loadAll();
                return;
            }
        }
    }

    public void onArchiveSchedulePickerSelection(Event event) {
        // Callback from the archive picker; any data that is not an ArchiveScheduleInfo is
        // rejected.
        if (!(event.getData() instanceof ArchiveScheduleInfo)) {
            throw new IllegalArgumentException("Event data is not of type ArchiveScheduleInfo.");
        }
        ArchiveScheduleInfo asi = (ArchiveScheduleInfo) event.getData();
        for (ArchiveScheduleInfo i : (List<ArchiveScheduleInfo>) this.archiveSchedulesListModel.getInnerList()) {
            // Uses the same matching rule as delete; a match is replaced at its index, so the row
            // keeps its position in the grid.
            if (((asi.getId() != null) && (asi.getId().equals(i.getId())))
                    || ((asi.getId() == null) && (asi.getArchiveType().equals(i.getArchiveType())))) {
                this.archiveSchedulesListModel.getInnerList().set(this.archiveSchedulesListModel.getInnerList().indexOf(i), asi);

                setButtonStates();
                this.binder.loadAll();
                return;
            }
        }

        // With no match, the schedule is appended as a new row.
        this.archiveSchedulesListModel.add(asi);

        setButtonStates();
        this.binder.loadAll();
    }

    // The checks run in order: an empty value, then a value of zero or less, then a value above
    // the maximum. The first one that fails is thrown against the limit box.
    private void validateRecoveryPointLimit() {
        Integer value = this.recoveryPointLimit.getValue();
        if (value == null) {
            throw new WrongValueException(this.recoveryPointLimit,
                    ELFunctions.getMessage("Errors.UI.recovery-point-limit-cannot-be-empty"));
        }

        if (value.intValue() <= 0) {
            throw new WrongValueException(this.recoveryPointLimit,
                    ELFunctions.getMessage("Errors.UI.recovery-point-limit-must-be-greater-than-zero"));
        }

        if (value.intValue() > MAX_RECOVERY_POINT_LIMIT.intValue()) {
            throw new WrongValueException(this.recoveryPointLimit,
                    ELFunctions.getMessageWithParams("Messages.UI.recovery-point-limit-can-not-be-greater-than",
                            MAX_RECOVERY_POINT_LIMIT));
        }
    }

    // Failures are gathered into WrongValuesException so ZK can show each message beside its
    // component. The limit is checked only while its box is checked, so an empty box is accepted
    // when that option is off.
    public void validate() {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        try {
            if (this.rpLimitCheckbox.isChecked()) {
                validateRecoveryPointLimit();
            }
        } catch (WrongValueException ex) {
            exs.add(ex);
        }

        if (!exs.isEmpty()) {
            throw new WrongValuesException(
                    exs.toArray(new WrongValueException[exs.size()]));
        }
    }
}
