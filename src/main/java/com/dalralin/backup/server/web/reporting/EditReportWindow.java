/*
 * Fills the report creation form with an existing email report so it can be edited, then submits
 * the edited version under the same task IDs. setReportInfo is the entry point: it looks up the
 * report's task instance for recipients, resets the owner-dependent models, pushes each stored
 * setting into the inherited form components, and finally reloads the data binder. Filters and
 * extended options come only from the first data table spec. Several setters also select a
 * report-type radio, and setReportType runs last so the stored type decides the final selection.
 * On submit the parent rebuilds the report from the form, the stored task instance and schedule
 * IDs are copied onto it, and an onEditReport event is echoed to this window.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.facade.EmailReportInfo;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.agent.Controller.SelectableAgent;
import com.dalralin.backup.server.web.disksafe.ListWindow.ShallowDiskSafeEntry;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;

public class EditReportWindow extends CreateReportWindow {

    private static final long serialVersionUID = 1L;
    /**
     * The report being edited, null until setReportInfo runs; getTaskInstanceID returns null while
     * it is unset, but getReportInfo needs it set.
     */
    protected EmailReportInfo reportInfo;

    /**
     * Unwraps the list-row wrapper and delegates to the EmailReportInfo overload.
     */
    public void setReportInfo(Controller.SelectableEmailReportInfo reportInfo) {
        setReportInfo(reportInfo.getReportInfo());
    }

    public void setReportInfo(EmailReportInfo reportInfo) {
        // Recipients come from the reporting task instance looked up for this report, not from the
        // report info itself; only the plain email addresses are read from the report info.
        ReportingTaskInstance rti = UserFacade.make().getReportingTaskInstanceByEmailReportInfo(reportInfo);
        this.reportInfo = reportInfo;
        // The owner is set and the owner-dependent models reset before any field setter runs, so
        // the lists filled below belong to this owner.
        setReportOwner(this.reportInfo.getReportOwner());
        resetModelsForOwner();

        setEnabled(this.reportInfo.getEnabled());
        setName(this.reportInfo.getName());
        setSubject(this.reportInfo.getSubject());
        setFrequency(this.reportInfo.getFrequencyType(), this.reportInfo.getCrontabEntry());
        setReceipients(rti.getViewUsers(), rti.getViewGroups(), rti.getRecipientUsers(), rti.getRecipientGroups(), this.reportInfo.getEmailAddresses());
        setFromAddress(this.reportInfo.getFromAddress());
        setSendIfEmpty(this.reportInfo.getSendIfEmpty());


        // Only the first data table spec supplies filters and extended options; with no specs both
        // keep their current form values.
        if (reportInfo.getDataTableSpecs() != null && !reportInfo.getDataTableSpecs().isEmpty()) {
            EmailReportingDataTableSpec dtSpec = reportInfo.getDataTableSpecs().get(0);
            setReportFilters(dtSpec.getParameterMap());
            setExtendedOptions(dtSpec.getExtendedOptions());
        }

        setSendIndividualEmails(this.reportInfo.getSendIndividualEmails());
        // Runs after the filters, so a radio chosen by setReportFilters or setExtendedOptions
        // (quota alert for a volume filter, server backup for a backup-failure option) is replaced
        // by the stored report type; a null type keeps that earlier choice.
        setReportType(reportInfo.getReportType());

        // Pushes all the values set above into the bound components.
        binder.loadAll();
    }

    /**
     * Selects the radio for the type and applies that type's filter layout through the parent's
     * radio overload; SERVER_INFORMATION selects nothing and leaves the current radio as it is.
     */
    protected void setReportType(EmailReportInfo.ReportType reportType) {
        if (reportType == null) {
            return;
        }
        switch (reportType) {
            case TASK_HISTORY:
                taskHistoryReportRadio.setSelected(true);
                setReportFilters(taskHistoryReportRadio);
                break;
            case SERVER_BACKUP:
                serverBackupReportRadio.setSelected(true);
                setReportFilters(serverBackupReportRadio);
                break;
            case QUOTA_ALERT:
                quotaAlertReportRadio.setSelected(true);
                setReportFilters(quotaAlertReportRadio);
                break;
            case VM_SCREENSHOT:
                vmScreenshotReportRadio.setSelected(true);
                setReportFilters(vmScreenshotReportRadio);
                break;
            case SERVER_INFORMATION:
                break;
        }
    }

    public UUID getTaskInstanceID() {
        return (this.reportInfo != null ? this.reportInfo.getTaskInstanceID() : null);
    }

    @Override
    protected void submit() {
        // Demo users are stopped before validation or any busy message.
        if (denyDemoUser()) {
            return;
        }
        // Runs before the busy message is shown, so nothing needs clearing if it throws.
        validate();

        try {
            Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.saving-report", getName()));
            EmailReportInfo emailReportInfo = getReportInfo();
            // echoEvent sends the event round trip through the client, so the busy message is
            // displayed before the onEditReport handler runs with emailReportInfo as its data.
            Events.echoEvent("onEditReport", this, emailReportInfo);
        } catch (WrongValueException e) {
            // Building the info can reject a form value; the busy message is cleared before the
            // exception is passed on so the user can correct the field.
            Clients.clearBusy();
            throw e;
        }
    }

    @Override
    protected EmailReportInfo getReportInfo() {
        EmailReportInfo reportInfo = super.getReportInfo();
        reportInfo.setTaskInstanceID(this.reportInfo.getTaskInstanceID());
        reportInfo.setTaskScheduleID(this.reportInfo.getTaskScheduleID());
        return reportInfo;
    }

    protected void setEnabled(Boolean enabled) {
        this.enabledCheckbox.setChecked(enabled);
    }

    protected void setName(String name) {
        this.nameTextbox.setValue(name);
    }

    protected void setSubject(String subject) {
        this.reportSubjectTextbox.setValue(subject);
    }

    protected void setAgentAlertAfterDays(int days) {
        this.agentAlertAfterDays.setValue(days);
    }

    protected void setHardQuota(int quota) {
        this.hardQuotaSlider.setCurpos(quota);
    }

    /**
     * Sets the type, then restores that type's controls from the crontab entry; each first() call
     * reads only the first value of the stored set, so a multi-valued minute or hour field keeps
     * just that one value in the form.
     */
    protected void setFrequency(FrequencyType frequencyType, CrontabEntry crontabEntry) {
        setFrequencyType(frequencyType);
        String[] valueSplit;
        switch (frequencyType) {
            // Minutely options.
            case MINUTELY:
                valueSplit = crontabEntry.getMinutesString().split("/");
                setMinutelyValue(Integer.parseInt(valueSplit[1]));
                break;
            // Hourly options.
            case HOURLY:
                setStartingMinute(crontabEntry.getMinutes().first());
                WebUtil.setCheckboxesInRow(this.hoursOfDayRow, crontabEntry.getHours());
                break;

            // Daily options: the starting minute and the checked hours of the day, as the create
            // form builds them.
            case DAILY:
                setStartingMinute(crontabEntry.getMinutes().first());
                WebUtil.setCheckboxesInRow(this.hoursOfDayRow, crontabEntry.getHours());
                break;

            // Weekly options: start time and the checked days of the week.
            case WEEKLY:
                setStartingHour(crontabEntry.getHours().first());
                setStartMinute(crontabEntry.getMinutes().first());
                WebUtil.setCheckboxesInRow(this.daysOfWeekRow, crontabEntry.getDaysOfWeek());
                break;

            // Monthly options: start time and the checked days of the month.
            case MONTHLY:
                setStartingHour(crontabEntry.getHours().first());
                setStartMinute(crontabEntry.getMinutes().first());
                WebUtil.setCheckboxesInRow(this.daysOfMonthRow, crontabEntry.getDaysOfMonth());
                break;

            // Yearly options: start time, one day of the month and the checked months, whose
            // checkbox values are the stored month numbers.
            case YEARLY:
                setStartingHour(crontabEntry.getHours().first());
                setStartMinute(crontabEntry.getMinutes().first());
                setDayOfMonth(crontabEntry.getDaysOfMonth().first());
                WebUtil.setCheckboxesInRow(this.monthsOfYearRow, crontabEntry.getMonths());
                break;

        }
        // The frequency handlers are bound and frequencyLoaded set only after the controls hold
        // the stored values.
        bindFrequencyHandlers();
        frequencyLoaded = true;
    }

    /**
     * Builds one row per distinct user or group: view entries are added first with canView, then
     * each recipient user or group either flags the matching row (by the row's equality) as
     * receiving the report or is added as a new receive-only row. Example: a user in both
     * viewUsers and receipientUsers ends up as one row with both flags.
     */
    protected void setReceipients(Collection<User> viewUsers, Collection<Group> viewGroups, Collection<User> receipientUsers, Collection<Group> receipientGroups, Collection<String> emailAddresses) {
        // Clears any rows left from the create form or an earlier load.
        this.receipientsListModel.clear();
        for (User user : viewUsers) {
            UIReportRecipient tmpReceipient = new UIReportRecipient(user);
            tmpReceipient.setCanView(true);
            this.receipientsListModel.add(tmpReceipient);
        }

        for (Group group : viewGroups) {
            UIReportRecipient tmpReceipient = new UIReportRecipient(group);
            tmpReceipient.setCanView(true);
            this.receipientsListModel.add(tmpReceipient);
        }

        for (User user : receipientUsers) {
            UIReportRecipient tmpReceipient = new UIReportRecipient(user);
            if (this.receipientsListModel.contains(tmpReceipient)) {
                this.receipientsListModel.get(this.receipientsListModel.indexOf(tmpReceipient)).setCanReceiveReport(true);
            } else {
                tmpReceipient.setCanReceiveReport(true);
                this.receipientsListModel.add(tmpReceipient);
            }
        }

        for (Group group : receipientGroups) {
            UIReportRecipient tmpReceipient = new UIReportRecipient(group);
            if (this.receipientsListModel.contains(tmpReceipient)) {
                this.receipientsListModel.get(this.receipientsListModel.indexOf(tmpReceipient)).setCanReceiveReport(true);
            } else {
                tmpReceipient.setCanReceiveReport(true);
                this.receipientsListModel.add(tmpReceipient);
            }
        }

        // Plain addresses are appended without the duplicate check, each as a receive-only row.
        for (String emailAddress : emailAddresses) {
            UIReportRecipient tmpUIReportRecipient = new UIReportRecipient(emailAddress);
            tmpUIReportRecipient.setCanReceiveReport(true);
            this.receipientsListModel.add(tmpUIReportRecipient);
        }

        // Sorted ascending with the parent's comparator once every row is in.
        this.receipientsListModel.sort(RECEIPIENT_COMPARATOR, true);
    }

    /**
     * Restores each filter whose key is present in the stored parameter map; absent keys leave
     * their controls untouched, and each value is cast to the collection or Boolean type its
     * branch expects.
     */
    protected void setReportFilters(Map<String, QueryParameter<?>> parameters) {
        // A volume filter implies a quota alert report, so that radio is selected here; this also
        // makes the taskClass branch below skip.
        if (parameters.containsKey("volume")) {
            quotaAlertReportRadio.setSelected(true);
            setReportFilters(quotaAlertReportRadio);
            filterByVolumesCheckbox.setChecked(true);
            selectedVolumesListModel.clear();
            // If the available volumes are not yet loaded, the loaded flag is cleared and the list
            // loaded, so stored volumes can be moved out of it.
            if (availableVolumesListModel.isEmpty()) {
                volumeLoaded = false;
                loadAvailableVolumes();
            }

            // A volume ID moves from available to selected only if the volume still exists and is
            // still available, so unknown or repeated IDs are skipped.
            for (UUID volumeID : (Collection<UUID>) parameters.get("volume").getValue()) {
                // Ensure the volume exists.
                Volume volume = VolumeFacade.make().getVolumeById(volumeID);
                // If the volume isn't already in our selected list, then select the volume.
                if (volume != null && availableVolumesListModel.contains(volume)) {
                    selectedVolumesListModel.add(volume);
                    availableVolumesListModel.remove(volume);
                }
            }
            // Reassigns the combobox model after the removals.
            volumeCombobox.setModel(availableVolumesListModel);
        }

        if (parameters.containsKey("diskSafe")) {
            if (diskSafesListModel.isEmpty()) {
                diskSafesLoaded = false;
                loadDiskSafesList();
            }

            List<UUID> diskSafes = (List<UUID>) parameters.get("diskSafe").getValue();
            markDiskSafesSelected(diskSafes);

            this.diskSafesGrid.setModel(diskSafesListModel);
        }

        if (parameters.containsKey("agent")) {
            filterByAgentCheckbox.setChecked(true);

            if (agentsListModel.isEmpty()) {
                agentsLoaded = false;
                loadAvailableAgents();
            }

            // Marks each agent whose ID is in the stored collection, comparing every agent against
            // every ID; agents not listed keep their current selected state.
            for (UUID agentID : (Collection<UUID>) parameters.get("agent").getValue()) {
                for (SelectableAgent agent : agentsListModel) {
                    if (agent.getId().equals(agentID)) {
                        agent.setSelected(true);
                    }
                }
            }
            this.agentsGrid.setModel(agentsListModel);
        }

        // Task types are ignored for quota alert reports, including when the volume branch above
        // just selected that radio; otherwise the stored types move from the available list to the
        // selected list.
        if (!quotaAlertReportRadio.isSelected() && parameters.containsKey("taskClass")) {
            filterByTaskTypeCheckbox.setChecked(true);

            this.selectedTaskTypesListModel.clear();
            this.selectedTaskTypesListModel.addAll((Collection) parameters.get("taskClass").getValue());
            this.availableTaskTypesListModel.removeAll((Collection) parameters.get("taskClass").getValue());
        }

        if (parameters.containsKey("state")) {
            filterByTaskStateCheckbox.setChecked(true);
            // Each state checkbox is set from set membership, so states not stored are unchecked.
            Set<TaskState> states = new HashSet<TaskState>((Collection<TaskState>) parameters.get("state").getValue());

            cancelledStateCheckbox.setChecked(states.contains(TaskState.CANCELLED));
            duplicateStateCheckbox.setChecked(states.contains(TaskState.DUPLICATE));
            errorStateCheckbox.setChecked(states.contains(TaskState.ERROR));
            finishedStateCheckbox.setChecked(states.contains(TaskState.FINISHED));
            queuedStateCheckbox.setChecked(states.contains(TaskState.QUEUED));
            runningStateCheckbox.setChecked(states.contains(TaskState.RUNNING));
        }

        if (parameters.containsKey("taskAlert")) {
            filterByTaskAlertCheckbox.setChecked(true);
            Boolean filterByTaskAlert = (Boolean) parameters.get("taskAlert").getValue();

            // true selects the include-with-alert radio and false the exclude radio; a null value
            // fails on unboxing.
            if (filterByTaskAlert) {
                includeTasksWithAlertRadio.setChecked(true);
            } else {
                excludeTasksWithAlertRadio.setChecked(true);
            }
        }

        if (parameters.containsKey("logMessageLevels")) {
            filterByLogMsgLevelCheckbox.setChecked(true);
            Set<Level> levels = new HashSet<Level>((Collection<Level>) parameters.get("logMessageLevels").getValue());

            // Level.SEVERE maps to the error checkbox and Level.WARNING to the warn checkbox;
            // other levels have no checkbox.
            infoLevelCheckbox.setChecked(levels.contains(Level.INFO));
            errorLevelCheckbox.setChecked(levels.contains(Level.SEVERE));
            warnLevelCheckbox.setChecked(levels.contains(Level.WARNING));
        }
    }

    /**
     * Only sets the selected flag on disk safes whose ID is in the list and never clears one; a
     * null or empty list changes nothing.
     */
    protected void markDiskSafesSelected(List<UUID> diskSafes) {
        if (diskSafes == null || diskSafes.isEmpty()) {
            return;
        }
        for (ShallowDiskSafeEntry sdse : diskSafesListModel) {
            if (diskSafes.contains(sdse.getId())) {
                sdse.setSelected(true);
            }
        }
    }

    protected void setSendIfEmpty(Boolean sendIfEmpty) {
        this.sendEmptyReportsCheckbox.setChecked(sendIfEmpty);
    }

    protected void setSendIndividualEmails(Boolean sendIndividualEmails) {
        this.sendIndividualEmailsCheckbox.setChecked(sendIndividualEmails);
    }

    protected void setFromAddress(String fromAddress) {
        // A non-empty address fills the box and ticks the specify checkbox; null or empty clears
        // both.
        if (fromAddress != null && !fromAddress.isEmpty()) {
            this.fromAddressTextbox.setValue(fromAddress);
            this.specifyFromAddressCheckbox.setChecked(true);
        } else {
            // setRawValue stores the empty text without running the textbox constraint, which
            // setValue would apply.
            this.fromAddressTextbox.setRawValue("");
            this.specifyFromAddressCheckbox.setChecked(false);
        }
    }

    /**
     * includeAlertDetails is checked on the key's presence alone, not its value; the numeric
     * options go through Integer.parseInt, so non-numeric text throws NumberFormatException.
     */
    protected void setExtendedOptions(Map<String, String> extendedOptions) {
        if (extendedOptions.containsKey("includeAlertDetails")) {
            this.includeAlertDetailsCheckbox.setChecked(true);
        }

        if (extendedOptions.containsKey("alertBackupFailureAfterDays")) {
            String days = extendedOptions.get("alertBackupFailureAfterDays");
            setAgentAlertAfterDays(Integer.parseInt(days));
            // A backup-failure threshold implies a server backup report, so that radio and its
            // filters are selected here; setReportType may replace it later.
            serverBackupReportRadio.setSelected(true);
            setReportFilters(serverBackupReportRadio);
        }

        if (extendedOptions.containsKey("alertQuotaReached")) {
            String quota = extendedOptions.get("alertQuotaReached");
            // The stored quota value becomes the slider position.
            setHardQuota(Integer.parseInt(quota));
        }
    }
}
