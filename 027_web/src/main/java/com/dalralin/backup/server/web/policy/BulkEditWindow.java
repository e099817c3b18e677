/*
 * A ZK window for changing several selected policies at once. Each setting has a checkbox that
 * marks it for change: the replication (DPP), merge and verification schedules, a forced full
 * block scan, and local and cloud archive points with their retention spinners. afterCompose loads
 * default retention values and sets visibility by edition feature checks. Schedule buttons open a
 * trigger picker, and its callback event stores the chosen frequency type and crontab entry in
 * fields. The edit button runs validate, which gathers every error, and it posts onBulkEdit only
 * when all checks pass; the public getters expose the chosen values.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericSelectedObjectsWindow;
import com.dalralin.backup.server.web.pickers.TriggerPicker;
import com.dalralin.backup.server.web.pickers.triggers.FrequencyPayload;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.impl.InputElement;

public class BulkEditWindow extends GenericSelectedObjectsWindow<Controller.SelectablePolicy> {

    private static final long serialVersionUID = 1L;
    private static final Integer MAX_RECOVERY_POINT_LIMIT = 10000;

    /**
     * setButtonStates enables and disables this button. Clicking it validates the form and then
     * posts onBulkEdit.
     */
    protected Button editButton;

    protected Checkbox dppScheduleCheckbox;
    protected Button setDPPScheduleButton;
    /**
     * The frequency type and the crontab entry both stay null until onDPPPickerSelection stores
     * the picker's result. The checkbox alone only marks the setting for change and does not
     * supply a schedule.
     */
    protected FrequencyType dppScheduleFrequencyType;
    protected CrontabEntry dppScheduleCrontabEntry;

    protected Checkbox mergeScheduleCheckbox;
    protected Button setMergeScheduleButton;
    /**
     * Filled only by onMergePickerSelection; null until the merge picker has been confirmed.
     */
    protected FrequencyType mergeScheduleFrequencyType;
    protected CrontabEntry mergeScheduleCrontabEntry;

    protected Checkbox verificationScheduleCheckbox;
    protected Button setVerificationScheduleButton;
    /**
     * Filled only by onVerificationPickerSelection; null until the verification picker has been
     * confirmed.
     */
    protected FrequencyType verificationScheduleFrequencyType;
    protected CrontabEntry verificationScheduleCrontabEntry;

    protected Checkbox forceFullBlockScanCheckbox;
    /**
     * Each item's value is read as a String and turned into a Boolean by getForceFullBlockScan.
     * afterCompose selects index 0 so that a selection exists from the start.
     */
    protected Combobox forceFullBlockScanCombobox;

    /**
     * Created in afterCompose. Every bean is bound there before loadAll, so page expressions see
     * every value on the first load.
     */
    protected AnnotateDataBinder binder;

    /*
        Complex Archiving
     */
    protected Row cloudArchivePointsRow;
    /**
     * This row and cloudRetentionLayout are shown only when IS_BIG_SKY_EDITION_CHECK passes.
     * cloudArchivePointsRow follows IS_NOT_LOCAL_EDITION_CHECK instead.
     */
    protected Row archivingTipRow;

    protected Checkbox localArchivePointsCheckbox;
    protected Checkbox cloudArchivePointsCheckbox;
    /**
     * Ticking the replicate checkbox is what makes the cloud limits count in
     * validateComplexArchiveSettings. It is disabled unless the cloud checkbox is ticked and cloud
     * backup is enabled.
     */
    protected Checkbox replicateAfterArchivingCheckbox;


    protected Hlayout cloudRetentionLayout;

    /**
     * Only the local side has a minutely limit. The cloud spinners start at hourly, and the cloud
     * spec never sets a minutely value.
     */
    protected Spinner minutelyRetentionSpinner;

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
        super.afterCompose();
        // Starting with index 0 selected means getForceFullBlockScan has an item to read before
        // the user touches the combobox.
        forceFullBlockScanCombobox.setSelectedIndex(0);

        binder = new AnnotateDataBinder(this);
        CDPServerFacade facade = CDPServerFacade.make();
        binder.bindBean("defaultRecoveryPointLimit", facade.getDefaultRecoveryPointLimit());
        
        // The same check result drives the tip row, the cloud retention layout and the two labels
        // bound further down.
        boolean bigSkyEdition = facade.hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK);
        archivingTipRow.setVisible(bigSkyEdition);
        cloudRetentionLayout.setVisible(bigSkyEdition);
        
        
        boolean cloudReplicationAvailable = facade.hasFeatureAccess(CDPFeatureCheck.IS_NOT_LOCAL_EDITION_CHECK);
        this.cloudArchivePointsRow.setVisible(cloudReplicationAvailable);
        
        try {
            // Local and cloud defaults load in separate try blocks, so a PolicyException on one
            // side still lets the other side fill its spinners. Spinners that fail to load keep
            // their page values, and an error box is shown.
            ArchiveTask.ComplexArchivingSpec localRetentionDefaults = PolicyFacade.getInstance().getLocalRetentionDefaults();
            minutelyRetentionSpinner.setValue(localRetentionDefaults.getMinutelyRetentionLimit());
            hourlyRetentionSpinner.setValue(localRetentionDefaults.getHourlyRetentionLimit());
            dailyRetentionSpinner.setValue(localRetentionDefaults.getDailyRetentionLimit());
            weeklyRetentionSpinner.setValue(localRetentionDefaults.getWeeklyRetentionLimit());
            monthlyRetentionSpinner.setValue(localRetentionDefaults.getMonthlyRetentionLimit());
            yearlyRetentionSpinner.setValue(localRetentionDefaults.getYearlyRetentionLimit());
        } catch (PolicyException ex) {
            WebUtil.showErrorBox(ex, "Messages.could-not-load-default-retention-settings");
        }
        
        try {
            // The cloud defaults fill five spinners, hourly through yearly. Any minutely value in
            // the cloud spec is ignored.
            ArchiveTask.ComplexArchivingSpec cloudRetentionDefaults = PolicyFacade.getInstance().getCloudRetentionDefaults();
            this.cloudHourlyRetentionSpinner.setValue(cloudRetentionDefaults.getHourlyRetentionLimit());
            this.cloudDailyRetentionSpinner.setValue(cloudRetentionDefaults.getDailyRetentionLimit());
            this.cloudWeeklyRetentionSpinner.setValue(cloudRetentionDefaults.getWeeklyRetentionLimit());
            this.cloudMonthlyRetentionSpinner.setValue(cloudRetentionDefaults.getMonthlyRetentionLimit());
            this.cloudYearlyRetentionSpinner.setValue(cloudRetentionDefaults.getYearlyRetentionLimit());
        } catch (PolicyException ex) {
            WebUtil.showErrorBox(ex, "Messages.could-not-load-default-retention-settings");
        }

        binder.bindBean("cloudArchivePointsLabel", ELFunctions.getLabel(bigSkyEdition ? "Messages.cloud-archive-points" : "Labels.UI.replication"));
        binder.bindBean("replicationCheckboxLabel", ELFunctions.getLabel(bigSkyEdition ? "Messages.enable-cloud-archiving" : "Messages.replicate-after-archiving"));

        // Runs before the first render so the enabled state of each spinner already matches its
        // checkbox.
        flushComplexArchivingOptions();

        // setButtonStates comes after flushComplexArchivingOptions. loadAll comes last so that
        // every bean bound above exists before the binder loads.
        setButtonStates();
        binder.loadAll();
    }

    
    /**
     * Clears the model, then adds each integer from the field's actual minimum to its actual
     * maximum for the given Calendar, then appends the extra values. It binds the model and
     * selects the first entry. For example, HOUR_OF_DAY with one extra value of -1 gives 0..23
     * followed by -1, with 0 selected; DAY_OF_MONTH on a February calendar in a non-leap year
     * gives 1..28. The binder must already exist, so this can run only after afterCompose has
     * created it.
     */
    protected void setIntegerRangeAndBindModel(ListModelList<Integer> model, String beanName, Calendar cal, int calendarField, int... additionalValues) {
        model.clear();
        model.clearSelection();
        for (int x = cal.getActualMinimum(calendarField); x <= cal.getActualMaximum(calendarField); x++) {
            model.add(x);
        }
        for (int x : additionalValues) {
            model.add(x);
        }
        this.binder.bindBean(beanName, model);
        // Because the actual minimum never exceeds the actual maximum, the model holds at least
        // one value and get(0) has an entry to select.
        model.setSelection(Arrays.asList(model.get(0)));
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

    public Boolean isVerificationScheduleSet() {
        return verificationScheduleCheckbox.isChecked();
    }

    public FrequencyType getVerificationScheduleFrequencyType() {
        return verificationScheduleFrequencyType;
    }

    public CrontabEntry getVerificationScheduleCrontabEntry() {
        return verificationScheduleCrontabEntry;
    }

    public Boolean isForceFullBlockScanSet() {
        return forceFullBlockScanCheckbox.isChecked();
    }

    public Boolean getForceFullBlockScan() {
        // Boolean.valueOf returns TRUE only for the text "true" in any letter case; any other
        // value, null included, gives FALSE. This assumes an item is selected and that its value
        // is a String.
        return Boolean.valueOf((String) forceFullBlockScanCombobox.getSelectedItem().getValue());
    }
    
    public boolean isLocalArchivePointsSet() {
        return localArchivePointsCheckbox.isChecked();
    }
    
    public boolean isCloudArchivePointsSet() {
        return cloudArchivePointsCheckbox.isChecked();
    }
    
    /**
     * Each check or select handler of this kind only re-evaluates whether the edit button is
     * enabled. ZK routes each event by the name after the dollar sign.
     */
    public void onCheck$dppScheduleCheckbox(Event ev) {
        setButtonStates();
    }

    public void onCheck$mergeScheduleCheckbox(Event ev) {
        setButtonStates();
    }

    public void onCheck$verificationScheduleCheckbox(Event ev) {
        setButtonStates();
    }

    public void onCheck$rpLimitCheckbox(Event ev) {
        setButtonStates();
    }

    public void onCheck$archiveCheckbox(Event ev) {
        setButtonStates();
    }

    public void onSelect$archiveCombobox(Event ev) {
        setButtonStates();
    }

    public void onCheck$forceFullBlockScanCheckbox(Event ev) {
        setButtonStates();
    }

    public void onClick$editButton(Event ev) {
        // Causes validation to occur.
        validate();

        if (getParent() != null) {
            // The event is queued, not sent at once, with null data. It goes to the parent when
            // the window is attached, otherwise to the window itself.
            Events.postEvent("onBulkEdit", getParent(), null);
        } else {
            Events.postEvent("onBulkEdit", this, null);
        }
    }

    /**
     * The button is disabled only when IS_NOT_BIG_SKY_EDITION_CHECK passes and no option is
     * selected. When that check fails, the button stays enabled even with nothing chosen.
     */
    private void setButtonStates() {
        editButton.setDisabled(
                    CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK) &&
                    !hasAnyOptionSelected()
               );
    }

    /**
     * A schedule counts as selected only when its checkbox is ticked and a frequency type has been
     * picked. A ticked DPP checkbox with no picker result leaves the button disabled. The
     * force-scan and archive-point checkboxes count on their own, while the replicate checkbox
     * does not count.
     */
    private boolean hasAnyOptionSelected() {
        return forceFullBlockScanCheckbox.isChecked()
            || localArchivePointsCheckbox.isChecked()
            || cloudArchivePointsCheckbox.isChecked()
            || (dppScheduleCheckbox.isChecked() && dppScheduleFrequencyType != null)
            || (mergeScheduleCheckbox.isChecked() && mergeScheduleFrequencyType != null)
            || (verificationScheduleCheckbox.isChecked() && verificationScheduleFrequencyType != null);
    }

    public void onClick$setDPPScheduleButton(Event ev) {
        // The picker is created as a child of this window. The payload passes in the current type
        // and entry, both of which may be null, so that the trigger list can reflect the current
        // choice.
        TriggerPicker triggerPicker = (TriggerPicker) Executions.createComponents("/Pickers/triggers.zul", this, null);
        FrequencyPayload fpl = new FrequencyPayload(dppScheduleFrequencyType, dppScheduleCrontabEntry);
        List<Trigger> triggers = Controller.getDPPScheduleTriggers(fpl);
        // This event name must match onDPPPickerSelection, which is the method that stores the
        // result.
        triggerPicker.setCallbackEvent("onDPPPickerSelection");
        triggerPicker.setTriggers(triggers);

        if (dppScheduleFrequencyType != null) {
            for (Trigger t : triggers) {
                // The loop preselects the first trigger whose type equals the stored frequency
                // type. If none matches, this code makes no selection.
                if (t.getType().equals(dppScheduleFrequencyType)) {
                    triggerPicker.setSelectedTrigger(t);
                    break;
                }
            }
        } else {
            // With nothing picked yet, the first trigger is the default, so the trigger list must
            // not be empty.
            triggerPicker.setSelectedTrigger(triggers.get(0));
        }

        triggerPicker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-replication-schedule"));
        triggerPicker.setTriggerType(ELFunctions.getLabel("Labels.UI.replication-frequency"));

        triggerPicker.doHighlighted();
    }

    public void onDPPPickerSelection(Event ev) {
        // Any data other than a FrequencyPayload is rejected, so the fields below are only ever
        // set from a picker result.
        if (!(ev.getData() instanceof FrequencyPayload)) {
            throw new IllegalArgumentException("Event data is not of type FrequencyPayload.");
        }

        FrequencyPayload fpl = (FrequencyPayload) ev.getData();
        dppScheduleFrequencyType = fpl.getFrequencyType();
        dppScheduleCrontabEntry = fpl.getCrontabEntry();
        // The icon and green class mark the button to show that a schedule has been chosen.
        setDPPScheduleButton.setIconSclass("z-icon-circle");
        setDPPScheduleButton.setClass("r1-bold-green");

        setButtonStates();
    }

    /**
     * Follows the same flow as the DPP picker, but uses the merge triggers, the merge fields and
     * the onMergePickerSelection callback.
     */
    public void onClick$setMergeScheduleButton(Event ev) {
        TriggerPicker triggerPicker = (TriggerPicker) Executions.createComponents("/Pickers/triggers.zul", this, null);
        FrequencyPayload fpl = new FrequencyPayload(mergeScheduleFrequencyType, mergeScheduleCrontabEntry);
        List<Trigger> triggers = Controller.getMergeScheduleTriggers(fpl);
        triggerPicker.setCallbackEvent("onMergePickerSelection");
        triggerPicker.setTriggers(triggers);

        if (mergeScheduleFrequencyType != null) {
            for (Trigger t : triggers) {
                if (t.getType().equals(mergeScheduleFrequencyType)) {
                    triggerPicker.setSelectedTrigger(t);
                    break;
                }
            }
        } else {
            triggerPicker.setSelectedTrigger(triggers.get(0));
        }

        triggerPicker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-merge-schedule"));
        triggerPicker.setTriggerType(ELFunctions.getLabel("Labels.UI.merge-frequency"));

        triggerPicker.doHighlighted();
    }

    /**
     * Stores the merge picker's result, restyles its button and re-evaluates the edit button.
     */
    public void onMergePickerSelection(Event ev) {
        if (!(ev.getData() instanceof FrequencyPayload)) {
            throw new IllegalArgumentException("Event data is not of type FrequencyPayload.");
        }

        FrequencyPayload fpl = (FrequencyPayload) ev.getData();
        mergeScheduleFrequencyType = fpl.getFrequencyType();
        mergeScheduleCrontabEntry = fpl.getCrontabEntry();
        setMergeScheduleButton.setIconSclass("z-icon-circle");
        setMergeScheduleButton.setClass("r1-bold-green");

        setButtonStates();
    }

    /**
     * Follows the same flow as the DPP picker for verification. The one difference is the default:
     * with no stored type it preselects the second trigger, so the list needs at least two
     * entries.
     */
    public void onClick$setVerificationScheduleButton(Event ev) {
        TriggerPicker triggerPicker = (TriggerPicker) Executions.createComponents("/Pickers/triggers.zul", this, null);
        FrequencyPayload fpl = new FrequencyPayload(verificationScheduleFrequencyType, verificationScheduleCrontabEntry);
        List<Trigger> triggers = Controller.getVerificationScheduleTriggers(fpl);
        triggerPicker.setCallbackEvent("onVerificationPickerSelection");
        triggerPicker.setTriggers(triggers);

        if (verificationScheduleFrequencyType != null) {
            for (Trigger t : triggers) {
                if (t.getType().equals(verificationScheduleFrequencyType)) {
                    triggerPicker.setSelectedTrigger(t);
                    break;
                }
            }
        } else {
            triggerPicker.setSelectedTrigger(triggers.get(1));
        }

        triggerPicker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-verification-schedule"));
        triggerPicker.setTriggerType(ELFunctions.getLabel("Labels.UI.verification-frequency"));

        triggerPicker.doHighlighted();
    }

    /**
     * Stores the verification picker's result, restyles its button and re-evaluates the edit
     * button.
     */
    public void onVerificationPickerSelection(Event ev) {
        if (!(ev.getData() instanceof FrequencyPayload)) {
            throw new IllegalArgumentException("Event data is not of type FrequencyPayload.");
        }

        FrequencyPayload fpl = (FrequencyPayload) ev.getData();
        verificationScheduleFrequencyType = fpl.getFrequencyType();
        verificationScheduleCrontabEntry = fpl.getCrontabEntry();
        setVerificationScheduleButton.setIconSclass("z-icon-circle");
        setVerificationScheduleButton.setClass("r1-bold-green");

        setButtonStates();
    }

    // **** Validation Methods ****

    private void validateBackupSchedule() {
        // An unticked schedule is not changed, so it needs no value. A ticked one fails unless
        // both the crontab entry and the frequency type are set, and the error is attached to its
        // set button.
        if (!dppScheduleCheckbox.isChecked()) {
            return;
        }
        CrontabEntry crontabEntry = getDPPScheduleCrontabEntry();
        FrequencyType frequencyType = getDPPScheduleFrequencyType();
        if (crontabEntry == null || frequencyType == null) {
            throw new WrongValueException(setDPPScheduleButton, ELFunctions.getLabel("Messages.you-must-specify-a-new-schedule"));
        }
    }

    private void validateMergeSchedule() {
        if (!mergeScheduleCheckbox.isChecked()) {
            return;
        }
        // Passes only when the merge picker has supplied both values.
        CrontabEntry crontabEntry = getMergeScheduleCrontabEntry();
        FrequencyType frequencyType = getMergeScheduleFrequencyType();
        if (crontabEntry == null || frequencyType == null) {
            throw new WrongValueException(setMergeScheduleButton, ELFunctions.getLabel("Messages.you-must-specify-a-new-schedule"));
        }
    }

    private void validateVerifySchedule() {
        if (!verificationScheduleCheckbox.isChecked()) {
            return;
        }

        // Passes only when the verification picker has supplied both values.
        CrontabEntry crontabEntry = getVerificationScheduleCrontabEntry();
        FrequencyType frequencyType = getVerificationScheduleFrequencyType();
        if (crontabEntry == null || frequencyType == null) {
            throw new WrongValueException(setVerificationScheduleButton, ELFunctions.getLabel("Messages.you-must-specify-a-new-schedule"));
        }
    }

    /**
     * Runs every check, even after one fails, and combines all failures into one
     * WrongValuesException so the user sees each problem together. The archive check already
     * throws its own combined exception, so it is unpacked here and its entries are added one by
     * one.
     */
    public void validate() {
        List<WrongValueException> exs = new ArrayList<>();

        try {
            validateBackupSchedule();
        } catch (WrongValueException ex) {
            exs.add(ex);
        }

        try {
            validateMergeSchedule();
        } catch (WrongValueException ex) {
            exs.add(ex);
        }

        try {
            validateVerifySchedule();
        } catch (WrongValueException ex) {
            exs.add(ex);
        }
        
        try {
            validateComplexArchiveSettings();
        } catch (WrongValuesException ex) {
            exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
        }

        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }
    
    // **** Complex Archiving Methods ****
    public void onCheck$enableArchivingCheckbox(Event ev) {
        // Each of these three handlers re-applies the enabled states first, then re-validates, so
        // errors reflect the new state. A validation failure leaves the handler as a
        // WrongValuesException, which ZK shows on the spinners.
        flushComplexArchivingOptions();
        validateComplexArchiveSettings();
    }
    
    public void onChange$archiveFrequencyTypeCombobox(Event ev) {
        flushComplexArchivingOptions();
        validateComplexArchiveSettings();
    }
    
    public void onCheck$replicateAfterArchivingCheckbox(Event ev) {
        flushComplexArchivingOptions();
        validateComplexArchiveSettings();
    }
    
    /**
     * An empty or negative value is reset to 0 before re-validating. For example, if hourly is 2,
     * all other local spinners are 0 and the user clears hourly, it becomes 0, the sum becomes 0,
     * and the keep-one error appears on the yearly spinner.
     */
    public void onChange$minutelyRetentionSpinner(Event ev) {
        Integer value = this.minutelyRetentionSpinner.getValue();
        if(value == null || value < 0) {
            this.minutelyRetentionSpinner.setValue(0);
        }
        
        validateComplexArchiveSettings();
    }
    
    public void onChange$hourlyRetentionSpinner(Event ev) {
        Integer value = this.hourlyRetentionSpinner.getValue();
        if(value == null || value < 0) {
            this.hourlyRetentionSpinner.setValue(0);
        }
        
        validateComplexArchiveSettings();
    }
    
    public void onChange$dailyRetentionSpinner(Event ev) {
        Integer value = this.dailyRetentionSpinner.getValue();
        if(value == null || value < 0) {
            this.dailyRetentionSpinner.setValue(0);
        }
        
        validateComplexArchiveSettings();
    }
    
    public void onChange$weeklyRetentionSpinner(Event ev) {
        Integer value = this.weeklyRetentionSpinner.getValue();
        if(value == null || value < 0) {
            this.weeklyRetentionSpinner.setValue(0);
        }
        
        validateComplexArchiveSettings();
    }
    
    public void onChange$monthlyRetentionSpinner(Event ev) {
        Integer value = this.monthlyRetentionSpinner.getValue();
        if(value == null || value < 0) {
            this.monthlyRetentionSpinner.setValue(0);
        }
        
        validateComplexArchiveSettings();
    }
    
    public void onChange$yearlyRetentionSpinner(Event ev) {
        Integer value = this.yearlyRetentionSpinner.getValue();
        if(value == null || value < 0) {
            this.yearlyRetentionSpinner.setValue(0);
        }
        
        validateComplexArchiveSettings();
    }
    
    /**
     * The cloud spinners follow the same reset-to-0 rule. Their limits are checked only while the
     * replicate checkbox is ticked.
     */
    public void onChange$cloudHourlyRetentionSpinner(Event ev) {
        Integer value = this.cloudHourlyRetentionSpinner.getValue();
        if(value == null || value < 0) {
            this.cloudHourlyRetentionSpinner.setValue(0);
        }
        
        validateComplexArchiveSettings();
    }
    
    public void onChange$cloudDailyRetentionSpinner(Event ev) {
        Integer value = this.cloudDailyRetentionSpinner.getValue();
        if(value == null || value < 0) {
            this.cloudDailyRetentionSpinner.setValue(0);
        }
        
        validateComplexArchiveSettings();
    }
    
    public void onChange$cloudWeeklyRetentionSpinner(Event ev) {
        Integer value = this.cloudWeeklyRetentionSpinner.getValue();
        if(value == null || value < 0) {
            this.cloudWeeklyRetentionSpinner.setValue(0);
        }
        
        validateComplexArchiveSettings();
    }
    
    public void onChange$cloudMonthlyRetentionSpinner(Event ev) {
        Integer value = this.cloudMonthlyRetentionSpinner.getValue();
        if(value == null || value < 0) {
            this.cloudMonthlyRetentionSpinner.setValue(0);
        }
        
        validateComplexArchiveSettings();
    }
    
    public void onChange$cloudYearlyRetentionSpinner(Event ev) {
        Integer value = this.cloudYearlyRetentionSpinner.getValue();
        if(value == null || value < 0) {
            this.cloudYearlyRetentionSpinner.setValue(0);
        }
        
        validateComplexArchiveSettings();
    }

    public void onCheck$localArchivePointsCheckbox(Event ev) {
        // Unlike the spinner handlers, this one re-applies enabled states and gates the edit
        // button but does not re-validate.
        flushComplexArchivingOptions();
        setButtonStates();
    }
    
    public void onCheck$cloudArchivePointsCheckbox(Event ev) {
        flushComplexArchivingOptions();
        setButtonStates();
    }
    
    protected void flushComplexArchivingOptions() {
        CDPServerFacade facade = CDPServerFacade.make();
        
        // Local spinners are enabled only while the local archive points checkbox is ticked.
        boolean archivingDisabled = !localArchivePointsCheckbox.isChecked();
        boolean isRestrictedLicense = facade.hasFeatureAccess(CDPFeatureCheck.IS_SOLO_OR_COMPLETE_EDITION_CHECK);
        // Cloud spinners are disabled when the cloud checkbox is unticked, when
        // IS_SOLO_OR_COMPLETE_EDITION_CHECK passes, or when replicate is unticked. For example,
        // with cloud and replicate ticked and that check failing, they are enabled; unticking
        // cloud disables them again.
        boolean replicationDisabled = !cloudArchivePointsCheckbox.isChecked() || isRestrictedLicense
                || !replicateAfterArchivingCheckbox.isChecked();
        boolean cloudReplicationEnabled = facade.isCloudBackupEnabled();
        
        // Disabling the checkbox does not untick it. A replicate box ticked earlier keeps
        // getComplexArchivingReplicationEnabled returning true.
        this.replicateAfterArchivingCheckbox.setDisabled(!this.cloudArchivePointsCheckbox.isChecked() || !cloudReplicationEnabled);
        
        minutelyRetentionSpinner.setDisabled(archivingDisabled);
        
        hourlyRetentionSpinner.setDisabled(archivingDisabled);
        dailyRetentionSpinner.setDisabled(archivingDisabled);
        weeklyRetentionSpinner.setDisabled(archivingDisabled);
        monthlyRetentionSpinner.setDisabled(archivingDisabled);
        yearlyRetentionSpinner.setDisabled(archivingDisabled);
        
        cloudHourlyRetentionSpinner.setDisabled(replicationDisabled);
        cloudDailyRetentionSpinner.setDisabled(replicationDisabled);
        cloudWeeklyRetentionSpinner.setDisabled(replicationDisabled);
        cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled);
        cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
    }

    /**
     * This and the next three getters return fixed NOW values, whatever the window's state.
     */
    public CrontabEntry getComplexCrontabEntry() {
        return CrontabEntry.NOW_CRONTAB_ENTRY;
    }

    public CrontabEntry getCloudComplexCrontabEntry() {
        return CrontabEntry.NOW_CRONTAB_ENTRY;
    }

    public FrequencyType getComplexFrequencyType() {
        return FrequencyType.NOW;
    }

    public FrequencyType getCloudComplexFrequencyType() {
        return FrequencyType.NOW;
    }
    
    /**
     * Builds a new spec on each call from the six local spinner values as they stand. It does not
     * validate them.
     */
    public ArchiveTask.ComplexArchivingSpec getLocalArchivingSpec() {
        ArchiveTask.ComplexArchivingSpec spec = new ArchiveTask.ComplexArchivingSpec();
        spec.setMinutelyRetentionLimit(this.getMinutelyRetentionLimit());
        spec.setHourlyRetentionLimit(this.getHourlyRetentionLimit());
        spec.setDailyRetentionLimit(this.getDailyRetentionLimit());
        spec.setWeeklyRetentionLimit(this.getWeeklyRetentionLimit());
        spec.setMonthlyRetentionLimit(this.getMonthlyRetentionLimit());
        spec.setYearlyRetentionLimit(this.getYearlyRetentionLimit());
        return spec;
    }

    public void setLocalArchivingSpec(ArchiveTask.ComplexArchivingSpec spec) {
        // A null spec leaves the spinners unchanged.
        if(spec == null) {
            return;
        }
        
        this.setMinutelyRetentionLimit(spec.getMinutelyRetentionLimit());
        this.setHourlyRetentionLimit(spec.getHourlyRetentionLimit());
        this.setDailyRetentionLimit(spec.getDailyRetentionLimit());
        this.setWeeklyRetentionLimit(spec.getWeeklyRetentionLimit());
        this.setMonthlyRetentionLimit(spec.getMonthlyRetentionLimit());
        this.setYearlyRetentionLimit(spec.getYearlyRetentionLimit());
        
        // Validating here can throw WrongValuesException to the caller, for example when every
        // value in the spec is 0.
        validateComplexArchiveSettings();
    }

    /**
     * Copies only the five cloud spinners, so the minutely limit is never set in the returned
     * spec.
     */
    public ArchiveTask.ComplexArchivingSpec getCloudArchivingSpec() {
        ArchiveTask.ComplexArchivingSpec spec = new ArchiveTask.ComplexArchivingSpec();
        spec.setHourlyRetentionLimit(this.getCloudHourlyRetentionLimit());
        spec.setDailyRetentionLimit(this.getCloudDailyRetentionLimit());
        spec.setWeeklyRetentionLimit(this.getCloudWeeklyRetentionLimit());
        spec.setMonthlyRetentionLimit(this.getCloudMonthlyRetentionLimit());
        spec.setYearlyRetentionLimit(this.getCloudYearlyRetentionLimit());
        
        return spec;
    }
    
    public boolean getComplexArchivingReplicationEnabled() {
        // This reads the checked state even while the checkbox is disabled.
        return this.replicateAfterArchivingCheckbox.isChecked();
    }

    public void setComplexArchivingReplicationEnabled(boolean enabled) {
        // Refreshing afterwards makes the cloud spinners follow the new checked state.
        this.replicateAfterArchivingCheckbox.setChecked(enabled);
        flushComplexArchivingOptions();
    }

    /**
     * These getters return the spinner's converted value. The validators below read the raw text
     * instead.
     */
    public Integer getMinutelyRetentionLimit() {
        return minutelyRetentionSpinner.getValue();
    }

    public void setMinutelyRetentionLimit(Integer minutelyRetentionLimit) {
        this.minutelyRetentionSpinner.setValue(minutelyRetentionLimit);
    }

    public Integer getHourlyRetentionLimit() {
        return hourlyRetentionSpinner.getValue();
    }

    public void setHourlyRetentionLimit(Integer hourlyRetentionLimit) {
        this.hourlyRetentionSpinner.setValue(hourlyRetentionLimit);
    }

    public Integer getDailyRetentionLimit() {
        return dailyRetentionSpinner.getValue();
    }

    public void setDailyRetentionLimit(Integer dailyRetentionLimit) {
        this.dailyRetentionSpinner.setValue(dailyRetentionLimit);
    }
    
    public Integer getWeeklyRetentionLimit() {
        return weeklyRetentionSpinner.getValue();
    }

    public void setWeeklyRetentionLimit(Integer weeklyRetentionLimit) {
        this.weeklyRetentionSpinner.setValue(weeklyRetentionLimit);
    }
    
    public Integer getMonthlyRetentionLimit() {
        return monthlyRetentionSpinner.getValue();
    }

    public void setMonthlyRetentionLimit(Integer monthlyRetentionLimit) {
        this.monthlyRetentionSpinner.setValue(monthlyRetentionLimit);
    }
    
    public Integer getYearlyRetentionLimit() {
        return yearlyRetentionSpinner.getValue();
    }

    public void setYearlyRetentionLimit(Integer yearlyRetentionLimit) {
        this.yearlyRetentionSpinner.setValue(yearlyRetentionLimit);
    }

    public Integer getCloudHourlyRetentionLimit() {
        return cloudHourlyRetentionSpinner.getValue();
    }
    
    public Integer getCloudDailyRetentionLimit() {
        return cloudDailyRetentionSpinner.getValue();
    }
    
    public Integer getCloudWeeklyRetentionLimit() {
        return cloudWeeklyRetentionSpinner.getValue();
    }
    
    public Integer getCloudMonthlyRetentionLimit() {
        return cloudMonthlyRetentionSpinner.getValue();
    }
    
    public Integer getCloudYearlyRetentionLimit() {
        return cloudYearlyRetentionSpinner.getValue();
    }
    
    protected void validateComplexArchiveSettings() {
        // These are all eleven spinners, local and cloud, so old error marks are removed even from
        // spinners that are no longer checked.
        List<Component> comps = Arrays.asList((Component) minutelyRetentionSpinner, hourlyRetentionSpinner,
                dailyRetentionSpinner, weeklyRetentionSpinner, monthlyRetentionSpinner, yearlyRetentionSpinner,
                cloudHourlyRetentionSpinner, cloudDailyRetentionSpinner, cloudWeeklyRetentionSpinner,
                cloudMonthlyRetentionSpinner, cloudYearlyRetentionSpinner);
        for(Component comp : comps) {
            if(comp instanceof InputElement) {
                ((InputElement) comp).clearErrorMessage();
            }
            // Both the component's stored error message and the client-side wrong-value mark are
            // cleared, so a value that has been fixed loses its old message.
            Clients.clearWrongValue(comp);
        }
        
        List<WrongValueException> exs = new ArrayList<>();
        try {
            // Local limits are always checked. Cloud limits are checked only when the replicate
            // checkbox is ticked.
            this.validateLocalRetentionLimits();
        } catch (WrongValuesException ex) {
            exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
        } catch (WrongValueException ex) {
            exs.add(ex);
        }
        
        if(this.getComplexArchivingReplicationEnabled()) {
            try {
                this.validateCloudRetentionLimits();
            } catch (WrongValuesException ex) {
                exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
            } catch (WrongValueException ex) {
                exs.add(ex);
            }
        }
        
        if(!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }
    
    /**
     * Parses the raw text of the six local spinners and sums the values. Every parse error is
     * collected and thrown together before the sum is checked. Only when all six parse is the sum
     * tested: for example, hourly 3 with the rest 0 gives 3 and passes, while all zeros gives 0
     * and fails.
     */
    protected void validateLocalRetentionLimits() {
        List<WrongValueException> exs = new ArrayList<>();
        int archivePoints = 0;
        try {
            archivePoints += this.getRawIntegerValue(this.minutelyRetentionSpinner, "Messages.invalid-minutely-retention-limit");
        } catch(WrongValueException ex) {
            exs.add(ex);
        }

        try {
            archivePoints += this.getRawIntegerValue(this.hourlyRetentionSpinner, "Messages.invalid-hourly-retention-limit");
        } catch(WrongValueException ex) {
            exs.add(ex);
        }

        try {
            archivePoints += this.getRawIntegerValue(this.dailyRetentionSpinner, "Messages.invalid-daily-retention-limit");
        } catch(WrongValueException ex) {
            exs.add(ex);
        }

        try {
            archivePoints += this.getRawIntegerValue(this.weeklyRetentionSpinner, "Messages.invalid-weekly-retention-limit");
        } catch(WrongValueException ex) {
            exs.add(ex);
        }

        try {
            archivePoints += this.getRawIntegerValue(this.monthlyRetentionSpinner, "Messages.invalid-monthly-retention-limit");
        } catch(WrongValueException ex) {
            exs.add(ex);
        }

        try {
            archivePoints += this.getRawIntegerValue(this.yearlyRetentionSpinner, "Messages.invalid-yearly-retention-limit");
        } catch(WrongValueException ex) {
            exs.add(ex);
        }
        
        if(!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
        }
        
        if(archivePoints == 0) {
            // The zero-sum error is always attached to the yearly spinner, whichever spinner the
            // user last changed.
            throw new WrongValueException(this.yearlyRetentionSpinner, ELFunctions.getLabel("Messages.you-must-keep-at-least-one-archive-point"));
        }
    }
    
    /**
     * Same rules as the local check, over the five cloud spinners and using the same message keys.
     * A zero sum is reported on the cloud yearly spinner.
     */
    protected void validateCloudRetentionLimits() {
        List<WrongValueException> exs = new ArrayList<>();
        int archivePoints = 0;
        try {
            archivePoints += this.getRawIntegerValue(this.cloudHourlyRetentionSpinner, "Messages.invalid-hourly-retention-limit");
        } catch(WrongValueException ex) {
            exs.add(ex);
        }

        try {
            archivePoints += this.getRawIntegerValue(this.cloudDailyRetentionSpinner, "Messages.invalid-daily-retention-limit");
        } catch(WrongValueException ex) {
            exs.add(ex);
        }

        try {
            archivePoints += this.getRawIntegerValue(this.cloudWeeklyRetentionSpinner, "Messages.invalid-weekly-retention-limit");
        } catch(WrongValueException ex) {
            exs.add(ex);
        }

        try {
            archivePoints += this.getRawIntegerValue(this.cloudMonthlyRetentionSpinner, "Messages.invalid-monthly-retention-limit");
        } catch(WrongValueException ex) {
            exs.add(ex);
        }

        try {
            archivePoints += this.getRawIntegerValue(this.cloudYearlyRetentionSpinner, "Messages.invalid-yearly-retention-limit");
        } catch(WrongValueException ex) {
            exs.add(ex);
        }

        if(!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
        }
        
        if(archivePoints == 0) {
            throw new WrongValueException(this.cloudYearlyRetentionSpinner, ELFunctions.getLabel("Messages.you-must-keep-at-least-one-archive-point"));
        }
    }
    
    /**
     * Reads the raw text, not the converted value, so input the spinner could not convert is still
     * caught. Empty or null text fails, and so does any text Integer.parseInt rejects, such as
     * "12a" or "1.5". Each failure is a WrongValueException on this spinner, using the message
     * resolved from the given key.
     */
    protected int getRawIntegerValue(Spinner spinner, String errorMsg) {
        String rawText = spinner.getRawText();
        if(rawText == null || rawText.isEmpty()) {
            throw new WrongValueException(spinner, ELFunctions.getLabel(errorMsg));
        }
        int value;
        try {
            value = Integer.parseInt(rawText);
        } catch(NumberFormatException ex) {
            throw new WrongValueException(spinner, ELFunctions.getLabel(errorMsg));
        }
        
        return value;
    }
}
